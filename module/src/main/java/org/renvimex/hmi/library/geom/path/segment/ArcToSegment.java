/*
 * Stores an elliptical arc command as a list of seven-value arcs with absolute end points, and
 * keeps the segment's end point in step with that list. The constructors fill the list and call
 * storeValues. fillPath draws the arcs, applyTransform and modifyPoint change them in place and
 * call storeValues again, and toString writes them back as one A command.
 */
package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.hmi.library.FormatStore;

/**
 * Elliptical arc command holding one or more arcs: rx ry x-axis-rotation large-arc sweep x y.
 */
public class ArcToSegment extends Segment
{
	/** The seven values of each arc. */
	private List<double[]> arcs = new ArrayList<double[]>();

	public ArcToSegment( Segment previousSegment, double[] commandPart )
	{
		super(previousSegment);
		initialize();
		if (commandPart != null)
		{
			// Only whole groups of seven are taken: with 15 values, index 0 and 7 pass (6 < 15, 13
			// < 15) and 14 fails, so two arcs are kept and the last value is dropped.
			for (int index = 0; index + 6 < commandPart.length; index += 7)
			{
				double[] arc = new double[7];
				System.arraycopy(commandPart, index, arc, 0, 7);
				arcs.add(arc);
			}
		}
		storeValues();
	}

	public ArcToSegment( Segment previousSegment, String command )
	{
		super(previousSegment);
		initialize();
		String pathData = command.trim();
		boolean relative = isRelativeCommand(pathData);
		double[] numbers = getNumbers(pathData.substring(1).replace(',', ' '));
		Point2D previousEndPoint = previousSegment != null ? previousSegment.getEndPoint() : null;
		for (int index = 0; index + 6 < numbers.length; index += 7)
		{
			double[] arc = new double[7];
			System.arraycopy(numbers, index, arc, 0, 7);
			// Only the end point is relative; radii, rotation and flags are read as written. Each
			// arc's end is the base of the next, so from (10,10) two arcs ending at relative (5,0)
			// end at (15,10) and (20,10).
			if (relative && previousEndPoint != null)
			{
				arc[5] += previousEndPoint.getX();
				arc[6] += previousEndPoint.getY();
			}
			arcs.add(arc);
			previousEndPoint = new Point2D.Double(arc[5], arc[6]);
		}
		storeValues();
	}

	public void initialize()
	{
		absoluteCmdName = "A";
		relativeCmdName = "a";
	}

	public void storeValues()
	{
		if (arcs.isEmpty())
		{
			endPoint = previousSegment != null ? previousSegment.getEndPoint() : new Point2D.Double();
		}
		else
		{
			double[] last = arcs.get(arcs.size() - 1);
			endPoint = new Point2D.Double(last[5], last[6]);
		}
		controlPoint = endPoint;
	}

	public void fillPath( ExtendedGeneralPath path )
	{
		for (double[] arc : arcs)
		{
			path.arcTo(( float ) arc[0], ( float ) arc[1], ( float ) arc[2], arc[3] != 0, arc[4] != 0, ( float ) arc[5], ( float ) arc[6]);
		}
		super.fillPath(path);
	}

	/**
	 * Moves the end points and scales the radii by the scale of the transform (exact for moves,
	 * rotations and uniform scales).
	 */
	public void applyTransform( AffineTransform transform )
	{
		// The length of each transformed unit axis scales the radii, and the angle of the
		// transformed x axis is added to the rotation: a uniform scale by 2 gives hypot(2, 0) = 2,
		// and a 90 degree rotation gives atan2(1, 0) = 90.
		double scaleX = Math.hypot(transform.getScaleX(), transform.getShearY());
		double scaleY = Math.hypot(transform.getShearX(), transform.getScaleY());
		double rotation = Math.toDegrees(Math.atan2(transform.getShearY(), transform.getScaleX()));
		for (double[] arc : arcs)
		{
			Point2D end = transform.transform(new Point2D.Double(arc[5], arc[6]), null);
			arc[0] *= scaleX;
			arc[1] *= scaleY;
			arc[2] += rotation;
			// A negative determinant means the transform mirrors, which reverses the turning
			// direction, so the sweep flag is flipped.
			if (transform.getDeterminant() < 0)
			{
				arc[4] = arc[4] != 0 ? 0 : 1;
			}
			arc[5] = end.getX();
			arc[6] = end.getY();
		}
		storeValues();
	}

	public void modifyPoint( Point2D newPoint, int number )
	{
		// number is the arc within this segment (Path passes index % 10); only that arc's end
		// moves.
		if (number >= 0 && number < arcs.size())
		{
			arcs.get(number)[5] = newPoint.getX();
			arcs.get(number)[6] = newPoint.getY();
			storeValues();
		}
	}

	public String toString()
	{
		StringBuilder part = new StringBuilder();
		for (double[] arc : arcs)
		{
			// Ends are stored absolute, so the command is written as A even when it was read as a;
			// flags are written as 0 or 1.
			part.append(part.length() == 0 ? absoluteCmdName : " ");
			part.append(FormatStore.format(arc[0])).append(" ").append(FormatStore.format(arc[1])).append(" ").append(FormatStore.format(arc[2]))
					.append(" ").append(arc[3] != 0 ? 1 : 0).append(" ").append(arc[4] != 0 ? 1 : 0).append(" ")
					.append(FormatStore.format(arc[5])).append(" ").append(FormatStore.format(arc[6]));
		}
		return part.toString();
	}
}

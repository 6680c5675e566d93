package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.hmi.library.FormatStore;

/**
 * Quadratic curve command holding one or more curves; points are kept in pairs of control and end.
 */
public class QuadraticToSegment extends Segment
{
	// Store all point (control / end ) x n
	private List<Point2D> points = new ArrayList<Point2D>();

	/**
	 * Constructor with coordinates given
	 * 
	 * @param previousSegment
	 *            the previous segment
	 * @param commandPart
	 *            the double array
	 */
	public QuadraticToSegment( Segment previousSegment, double[] commandPart )
	{
		super(previousSegment);
		initialize();
		if (commandPart != null && commandPart.length >= 4)
		{
			points.add(new Point2D.Double(commandPart[0], commandPart[1]));
			points.add(new Point2D.Double(commandPart[2], commandPart[3]));
		}
		storeValues();
	}

	/**
	 * Constructor with String given
	 * 
	 * @param previousSegment
	 *            the previous segment
	 * @param command
	 *            the string
	 */
	public QuadraticToSegment( Segment previousSegment, String command )
	{
		super(previousSegment);
		initialize();
		parseString(command);
		storeValues();
	}

	public void initialize()
	{
		absoluteCmdName = "Q";
		relativeCmdName = "q";
	}

	public void storeValues()
	{
		// A command with fewer than two points leaves the control and end points unset.
		if (points.size() >= 2)
		{
			controlPoint = points.get(points.size() - 2);
			endPoint = points.get(points.size() - 1);
		}
	}

	protected void parseString( String command )
	{
		String pathData = command.trim();
		boolean relative = isRelativeCommand(pathData);
		List<Point2D> listPoints;
		// The command letter is stripped; an odd value count yields no points.
		if (( listPoints = getPoints(pathData.substring(1, pathData.length())) ).size() > 0)
		{
			if (relative && previousSegment != null)
			{
				// For example "q1 1 2 2 1 1 2 2" after end (10,10) gives (11,11),(12,12), then
				// (13,13),(14,14) relative to (12,12).
				Point2D previousEndPoint = previousSegment.getEndPoint();
				Point2D lastPoint;
				int count = 0;
				for (Point2D point : listPoints)
				{
					count++;
					lastPoint = computeAbsolute(point, previousEndPoint);
					// each following curve is relative to the end of the previous one
					if (count == 2)
					{
						previousEndPoint = lastPoint;
						count = 0;
					}
					points.add(lastPoint);
				}
			}
			else
			{
				// Absolute commands
				points.addAll(listPoints);
			}
		}
	}

	public void fillPath( ExtendedGeneralPath path )
	{
		Point2D control;
		Point2D curveEnd;
		// With an odd number of points, the trailing unpaired point is skipped.
		for (int index = 0; index + 1 < points.size(); index += 2)
		{
			control = points.get(index);
			curveEnd = points.get(index + 1);
			path.quadTo(( float ) control.getX(), ( float ) control.getY(), ( float ) curveEnd.getX(), ( float ) curveEnd.getY());
		}
		// The base fillPath runs once after all curves.
		super.fillPath(path);
	}

	public void applyTransform( AffineTransform transform )
	{
		ArrayList<Point2D> list = new ArrayList<Point2D>();
		Point2D pt;
		for (Point2D point : points)
		{
			pt = transform.transform(point, null);
			list.add(pt);
		}
		points.clear();
		points.addAll(list);
	}

	public void modifyPoint( Point2D newPoint, int number )
	{
		points.set(number, newPoint);
		// Only the last point updates endPoint; controlPoint keeps its old value.
		if (number == (points.size() - 1))
		{
			endPoint = newPoint;
		}
	}

	/**
	 * Return the points list
	 * 
	 * @return
	 */
	public List<Point2D> getPointsList()
	{
		return points;
	}

	public String toString()
	{
		String part = "";
		Point2D control;
		Point2D curveEnd;
		for (int index = 0; index + 1 < points.size(); index += 2)
		{
			control = points.get(index);
			curveEnd = points.get(index + 1);
			part += absoluteCmdName + FormatStore.format(control.getX()) + " " + FormatStore.format(control.getY()) + " " + FormatStore.format(curveEnd.getX()) + " " + FormatStore.format(curveEnd.getY());
		}
		return part;
	}
}

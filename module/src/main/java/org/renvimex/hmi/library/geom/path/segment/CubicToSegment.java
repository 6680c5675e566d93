/*
 * Models an SVG cubic Bezier command ("C" or "c") holding one or more curves as a flat list of
 * points in triples: first control, second control, end. Constructors fill the list from six
 * numbers or from a command string, turning relative coordinates into absolute ones against the
 * previous segment's end point. storeValues then copies the last triple into the shared fields of
 * Segment. fillPath emits each triple as a curveTo, and toString writes each triple back as an
 * absolute command.
 */
package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.datamodule.data;
import org.renvimex.hmi.library.FormatStore;

public class CubicToSegment extends Segment
{
	// Store all point (control1 / control2 / end ) x n
	private List<Point2D> points = new ArrayList<Point2D>();

	/**
	 * Constructor with coordinates given
	 * 
	 * @param previousSegment
	 *            the previous segment
	 * @param commandPart
	 *            the double array
	 */
	public CubicToSegment( Segment previousSegment, double[] commandPart )
	{
		super(previousSegment);
		// This must run before parseString, because isRelativeCommand compares the command against
		// relativeCmdName.
		initialize();
		if (commandPart != null && commandPart.length >= 6)
		{
			points.add(new Point2D.Double(commandPart[0], commandPart[1]));
			points.add(new Point2D.Double(commandPart[2], commandPart[3]));
			points.add(new Point2D.Double(commandPart[4], commandPart[5]));
		}
		// With a null array or fewer than six numbers, the list stays empty and the shared points
		// stay unset.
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
	public CubicToSegment( Segment previousSegment, String command )
	{
		super(previousSegment);
		initialize();
		parseString(command);
		storeValues();
	}

	public void initialize()
	{
		absoluteCmdName = "C";
		relativeCmdName = "c";
	}

	public void storeValues()
	{
		if (points.size() >= 3)
		{
			// For two curves (six points), controlPoint is index 4, otherControlPoint is index 3
			// and endPoint is index 5.
			controlPoint = points.get(points.size() - 2);
			otherControlPoint = points.get(points.size() - 3);
			endPoint = points.get(points.size() - 1);
		}
	}

	protected void parseString( String command )
	{
		String pathData = command.trim();
		boolean relative = isRelativeCommand(pathData);
		List<Point2D> listPoints;
		// substring(1) drops the command letter. An odd count of numbers makes getPoints return an
		// empty list, so nothing is stored.
		if (( listPoints = getPoints(pathData.substring(1, pathData.length())) ).size() > 0)
		{
			if (relative && previousSegment != null)
			{
				Point2D previousEndPoint = previousSegment.getEndPoint();
				Point2D lastPoint;
				int count = 0;
				for (Point2D point : listPoints)
				{
					count++;
					lastPoint = computeAbsolute(point, previousEndPoint);
					// Each curve is relative to the previous curve's end. With a previous end of
					// (10,10), "c1 1 2 2 3 3" gives (11,11), (12,12) and (13,13), and the next
					// triple is then offset from (13,13).
					if (count == 3)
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
		if (points.size() >= 3)
		{
			Point2D control1, control2, curveEnd;
			for (int index = 0; index < points.size(); index += 3)
			{
				// If a triple cannot be read or drawn, the error is logged and the loop moves on
				// to the next index.
				try
				{
					control1 = points.get(index);
					control2 = points.get(index + 1);
					curveEnd = points.get(index + 2);
					path.curveTo(( float ) control1.getX(), ( float ) control1.getY(), ( float ) control2.getX(), ( float ) control2.getY(), ( float ) curveEnd.getX(), ( float ) curveEnd.getY());
					super.fillPath(path);
				}
				catch (Exception e)
				{
					data.printStackTrace(e);
				}
			}
		}
	}

	public void applyTransform( AffineTransform transform )
	{
		ArrayList<Point2D> list = new ArrayList<Point2D>();
		Point2D pt;
		for (Point2D point : points)
		{
			// Passing null makes transform return a new point, so the list is rebuilt rather than
			// changed in place.
			pt = transform.transform(point, null);
			list.add(pt);
		}
		points.clear();
		points.addAll(list);
	}

	public void modifyPoint( Point2D newPoint, int number )
	{
		points.set(number, newPoint);
		// Only a change to the last point updates endPoint. number must lie in 0..size-1.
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
		Point2D control1;
		Point2D control2;
		Point2D curveEnd;
		// The index + 2 bound skips a trailing incomplete triple. Each curve gets its own absolute
		// "C" prefix.
		for (int index = 0; index + 2 < points.size(); index += 3)
		{
			control1 = points.get(index);
			control2 = points.get(index + 1);
			curveEnd = points.get(index + 2);
			part += absoluteCmdName + FormatStore.format(control1.getX()) + " " + FormatStore.format(control1.getY()) + " " + FormatStore.format(control2.getX()) + " " + FormatStore.format(control2.getY()) + " " + FormatStore.format(curveEnd.getX()) + " " + FormatStore.format(curveEnd.getY());
		}
		return part;
	}
}

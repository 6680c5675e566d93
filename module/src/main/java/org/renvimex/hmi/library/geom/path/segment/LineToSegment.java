/*
 * Stores a line command as a list of absolute points; the move command extends it and shares this
 * storage. The end and control points follow the last point. fillPath adds one line per point, and
 * toString writes the points back under the absolute command name.
 */
package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.hmi.library.FormatStore;

/**
 * Line command holding one or more lines.
 */
public class LineToSegment extends Segment
{
	protected List<Point2D> points = new ArrayList<Point2D>();

	public LineToSegment( Segment previousSegment, double[] commandPart )
	{
		super(previousSegment);
		initialize();
		if (commandPart != null)
		{
			// Numbers are read in pairs; an odd last number has no partner and is dropped, so five
			// values give two points.
			for (int index = 0; index + 1 < commandPart.length; index += 2)
			{
				points.add(new Point2D.Double(commandPart[index], commandPart[index + 1]));
			}
		}
		storeValues();
	}

	public LineToSegment( Segment previousSegment, String command )
	{
		super(previousSegment);
		initialize();
		parseString(command);
		storeValues();
	}

	public void initialize()
	{
		absoluteCmdName = "L";
		relativeCmdName = "l";
	}

	public void storeValues()
	{
		if (points.size() > 0)
		{
			endPoint = points.get(points.size() - 1);
			controlPoint = endPoint;
		}
		else
		{
			// With no points the segment ends where the previous one did, or at the origin when it
			// is the first.
			endPoint = previousSegment != null ? previousSegment.getEndPoint() : new Point2D.Double();
			controlPoint = endPoint;
		}
	}

	protected void parseString( String command )
	{
		String pathData = command.trim();
		boolean relative = isRelativeCommand(pathData);
		List<Point2D> listPoints = getPoints(pathData.substring(1));
		// each relative point is relative to the point before it
		Point2D previousEndPoint = previousSegment != null ? previousSegment.getEndPoint() : null;
		for (Point2D point : listPoints)
		{
			Point2D p = relative ? computeAbsolute(point, previousEndPoint) : point;
			points.add(p);
			previousEndPoint = p;
		}
	}

	public void fillPath( ExtendedGeneralPath path )
	{
		for (Point2D point : points)
		{
			path.lineTo(( float ) point.getX(), ( float ) point.getY());
		}
		super.fillPath(path);
	}

	public void applyTransform( AffineTransform transform )
	{
		// The new points are gathered in a separate list so that points is not changed while it is
		// being iterated.
		ArrayList<Point2D> list = new ArrayList<Point2D>();
		for (Point2D point : points)
		{
			list.add(transform.transform(point, null));
		}
		points.clear();
		points.addAll(list);
		storeValues();
	}

	public void modifyPoint( Point2D newPoint, int number )
	{
		// number is the point within the segment (Path passes index % 10); a number out of range
		// changes nothing.
		if (number >= 0 && number < points.size())
		{
			points.set(number, newPoint);
			storeValues();
		}
	}

	/**
	 * Return the points list
	 */
	public List<Point2D> getPointsList()
	{
		// Returns the live list; ClosePathSegment reads its first point as the start of the sub
		// path.
		return points;
	}

	public String toString()
	{
		StringBuilder part = new StringBuilder();
		for (Point2D point : points)
		{
			part.append(part.length() == 0 ? absoluteCmdName : " ").append(FormatStore.format(point.getX())).append(" ").append(FormatStore.format(point.getY()));
		}
		return part.toString();
	}
}

/*
 * Holds a horizontal or vertical line command as absolute coordinates along one axis. Subclasses
 * supply along and at, which map between a value and a point whose other coordinate comes from the
 * previous segment's end. After applyTransform the values give way to a list of transformed
 * points. From then on drawing, editing and toString use those points, and the command is written
 * as a line command.
 */
package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.hmi.library.FormatStore;

/**
 * Horizontal or vertical line command holding one or more values along its axis.
 */
public abstract class AxisLineToSegment extends Segment
{
	/**
	 * Absolute coordinates along the axis, one per line, in drawing order.
	 */
	private List<Double> values = new ArrayList<Double>();

	/** The points after a transform: the command is then written as a line command. */
	private List<Point2D> transformed;

	/** The coordinate of the point along this command's axis. */
	protected abstract double along( Point2D point );

	/** The point at value along the axis, the other coordinate taken from start. */
	protected abstract Point2D at( double value, Point2D start );

	protected AxisLineToSegment( Segment previousSegment, double[] commandPart )
	{
		super(previousSegment);
		initialize();
		if (commandPart != null)
		{
			for (double value : commandPart)
			{
				values.add(value);
			}
		}
		storeValues();
	}

	protected AxisLineToSegment( Segment previousSegment, String command )
	{
		super(previousSegment);
		initialize();
		String pathData = command.trim();
		boolean relative = isRelativeCommand(pathData);
		// Relative values accumulate: after an end x of 10, h 5 5 stores 15 and 20, while H 5 5
		// stores 5 and 5. With no previous end the count starts at 0.
		double current = previousSegment != null && previousSegment.getEndPoint() != null ? along(previousSegment.getEndPoint()) : 0;
		for (double value : getNumbers(pathData.substring(1)))
		{
			current = relative ? current + value : value;
			values.add(current);
		}
		storeValues();
	}

	public abstract void initialize();

	private Point2D getStart()
	{
		return previousSegment != null && previousSegment.getEndPoint() != null ? previousSegment.getEndPoint() : new Point2D.Double();
	}

	public void storeValues()
	{
		if (transformed != null && !transformed.isEmpty())
		{
			endPoint = transformed.get(transformed.size() - 1);
			controlPoint = endPoint;
			return;
		}
		Point2D start = getStart();
		// With no values the end is the start itself; otherwise the last value is placed on the
		// start's other coordinate.
		double last = values.isEmpty() ? along(start) : values.get(values.size() - 1);
		endPoint = at(last, start);
		controlPoint = endPoint;
	}

	private List<Point2D> getLinePoints()
	{
		if (transformed != null)
		{
			return transformed;
		}
		// The end point gives the same points as the start would, since every point of the segment
		// shares the start's other coordinate.
		Point2D start = endPoint != null ? endPoint : getStart();
		List<Point2D> list = new ArrayList<Point2D>();
		for (double value : values)
		{
			list.add(at(value, start));
		}
		return list;
	}

	public void fillPath( ExtendedGeneralPath path )
	{
		if (transformed != null)
		{
			for (Point2D point : transformed)
			{
				path.lineTo(( float ) point.getX(), ( float ) point.getY());
			}
			super.fillPath(path);
			return;
		}
		Point2D start = getStart();
		for (double value : values)
		{
			Point2D point = at(value, start);
			path.lineTo(( float ) point.getX(), ( float ) point.getY());
		}
		super.fillPath(path);
	}

	/**
	 * The values are turned into a line command, since a transform may turn the line.
	 */
	public void applyTransform( AffineTransform transform )
	{
		// Points come from getLinePoints, so a second transform works on the points the first one
		// produced.
		List<Point2D> list = new ArrayList<Point2D>();
		for (Point2D point : getLinePoints())
		{
			list.add(transform.transform(point, null));
		}
		// Rotating H 10 from (0,0) by 90 degrees gives (0,10), which no horizontal command can
		// express; hence the switch to points.
		transformed = list;
		if (!list.isEmpty())
		{
			endPoint = list.get(list.size() - 1);
			controlPoint = endPoint;
		}
	}

	public void modifyPoint( Point2D newPoint, int number )
	{
		if (transformed != null && number >= 0 && number < transformed.size())
		{
			transformed.set(number, newPoint);
			storeValues();
		}
		else if (number >= 0 && number < values.size())
		{
			// Only the coordinate along the axis is kept: moving a point of an H command to (30,
			// 99) stores 30, and the line stays at the start's y.
			values.set(number, along(newPoint));
			storeValues();
		}
	}

	public String toString()
	{
		if (transformed != null)
		{
			StringBuilder line = new StringBuilder();
			for (Point2D point : transformed)
			{
				line.append(line.length() == 0 ? "L" : " ").append(FormatStore.format(point.getX())).append(" ").append(FormatStore.format(point.getY()));
			}
			return line.toString();
		}
		StringBuilder part = new StringBuilder(absoluteCmdName);
		for (int index = 0; index < values.size(); index++)
		{
			part.append(index == 0 ? "" : " ").append(FormatStore.format(values.get(index)));
		}
		return part.toString();
	}
}

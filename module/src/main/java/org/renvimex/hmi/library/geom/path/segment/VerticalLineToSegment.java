/*
 * Vertical line command: values are y coordinates, and each point keeps the x of the previous
 * segment's end.
 */
package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.Point2D;

/**
 * Vertical line command holding one or more values.
 */
public class VerticalLineToSegment extends AxisLineToSegment
{
	public VerticalLineToSegment( Segment previousSegment, double[] commandPart )
	{
		super(previousSegment, commandPart);
	}

	public VerticalLineToSegment( Segment previousSegment, String command )
	{
		super(previousSegment, command);
	}

	public void initialize()
	{
		absoluteCmdName = "V";
		relativeCmdName = "v";
	}

	protected double along( Point2D point )
	{
		return point.getY();
	}

	protected Point2D at( double value, Point2D start )
	{
		// For the value 30 and a start of (10, 5) the point is (10, 30).
		return new Point2D.Double(start.getX(), value);
	}
}

/*
 * Horizontal line command: values are x coordinates, and each point keeps the y of the previous
 * segment's end.
 */
package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.Point2D;

/**
 * Horizontal line command holding one or more values.
 */
public class HorizontalLineToSegment extends AxisLineToSegment
{
	public HorizontalLineToSegment( Segment previousSegment, double[] commandPart )
	{
		super(previousSegment, commandPart);
	}

	public HorizontalLineToSegment( Segment previousSegment, String command )
	{
		super(previousSegment, command);
	}

	public void initialize()
	{
		absoluteCmdName = "H";
		relativeCmdName = "h";
	}

	protected double along( Point2D point )
	{
		return point.getX();
	}

	/**
	 * For the value 30 and a start of (10, 5) the point is (30, 5).
	 */
	protected Point2D at( double value, Point2D start )
	{
		return new Point2D.Double(value, start.getY());
	}
}

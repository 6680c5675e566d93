/*
 * Move command that stores its points like a line command but draws the first one as a move, which
 * starts a new sub path.
 */
package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.Point2D;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;

/**
 * Move command: the first point starts a sub path, the next ones are lines to them.
 */
public class MoveToSegment extends LineToSegment
{
	public MoveToSegment( Segment previousSegment, double[] commandPart )
	{
		super(previousSegment, commandPart);
	}

	public MoveToSegment( Segment previousSegment, String command )
	{
		super(previousSegment, command);
	}

	/**
	 * Called from the LineToSegment constructors, so these names replace the line ones and
	 * toString writes M.
	 */
	public void initialize()
	{
		absoluteCmdName = "M";
		relativeCmdName = "m";
	}

	public void fillPath( ExtendedGeneralPath path )
	{
		for (int index = 0; index < points.size(); index++)
		{
			Point2D point = points.get(index);
			if (index == 0)
			{
				// For M 0 0 10 0 this moves to (0,0) and then draws a line to (10,0).
				path.moveTo(( float ) point.getX(), ( float ) point.getY());
			}
			else
			{
				path.lineTo(( float ) point.getX(), ( float ) point.getY());
			}
		}
	}
}

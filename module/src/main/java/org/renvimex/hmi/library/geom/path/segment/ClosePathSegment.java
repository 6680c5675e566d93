/*
 * Represents the close command, which holds no coordinates of its own. Its end point is the start
 * of its sub path, found by walking back through the chain.
 */
package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;

/**
 * Close command: a line back to the start of the sub path.
 */
public class ClosePathSegment extends Segment
{
	public ClosePathSegment( Segment previousSegment )
	{
		super(previousSegment);
		initialize();
		storeValues();
	}

	public void initialize()
	{
		absoluteCmdName = "Z";
		relativeCmdName = "z";
	}

	/** The end point is the first point of the last move command. */
	public void storeValues()
	{
		Segment segment = previousSegment;
		while (segment != null && !( segment instanceof MoveToSegment ))
		{
			segment = segment.getPreviousSegment();
		}
		// For M 0 0 L 10 0 Z the walk stops at the move and the end is (0,0). With no move before
		// it, the previous end, or the origin, is used.
		if (segment instanceof MoveToSegment && !( ( MoveToSegment ) segment ).getPointsList().isEmpty())
		{
			endPoint = ( ( MoveToSegment ) segment ).getPointsList().get(0);
		}
		else
		{
			endPoint = previousSegment != null ? previousSegment.getEndPoint() : new Point2D.Double();
		}
		controlPoint = endPoint;
	}

	public void fillPath( ExtendedGeneralPath path )
	{
		path.closePath();
		super.fillPath(path);
	}

	public void applyTransform( AffineTransform transform )
	{
		// There is nothing to transform; the end is read again from the move, which Path
		// transforms earlier in the chain.
		storeValues();
	}

	public void modifyPoint( Point2D newPoint, int number )
	{
	}

	public String toString()
	{
		return absoluteCmdName;
	}
}

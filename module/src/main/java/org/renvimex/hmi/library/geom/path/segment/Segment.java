package org.renvimex.hmi.library.geom.path.segment;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;

/**
 * Base of one path command in a doubly linked chain; subclasses set the command letters in
 * initialize and the shared points in storeValues.
 */
public abstract class Segment
{

	protected String absoluteCmdName = "";

	protected String relativeCmdName = "";

	/**
	 * Previous segment
	 */
	protected Segment previousSegment;

	/**
	 * Next segment
	 */
	protected Segment nextSegment;

	/**
	 * Shared values
	 */
	protected Point2D controlPoint;

	/**
	 * Set only by cubic segments; left null elsewhere in the shown code.
	 */
	protected Point2D otherControlPoint;

	protected Point2D endPoint;

	/**
	 * Segment index
	 */
	protected int segmentIndex;

	/**
	 * Constructor with the previous segment given
	 * 
	 * @param previousSegment
	 *            the previous segment
	 */
	public Segment( Segment previousSegment )
	{
		this.previousSegment = previousSegment;
		// Indexes count up from zero along the chain through previousSegment.
		segmentIndex = previousSegment != null ? previousSegment.getSegmentIndex() + 1 : 0;
	}

	/**
	 * Check if a given index match this segment
	 * 
	 * @param index
	 * @return
	 */
	public boolean indexMatchSegment( int index )
	{
		// Each segment owns a block of ten indexes: segment 2 matches 20 to 29.
		if (index >= ( segmentIndex * 10 ) && index < ( ( segmentIndex + 1 ) * 10 ))
		{
			return true;
		}
		return false;
	}

	/**
	 * Return the segment index
	 * 
	 * @return
	 */
	public int getSegmentIndex()
	{
		return segmentIndex;
	}

	/**
	 * Initialize method
	 */
	public abstract void initialize();

	/**
	 * Store the shared values
	 */
	public abstract void storeValues();

	/**
	 * Return the previous segment if it's defined. Else return null
	 * 
	 * @return
	 */
	public Segment getPreviousSegment()
	{
		return previousSegment;
	}

	/**
	 * Set the previous segment
	 * 
	 * @param previousSegment
	 */
	public void setPreviousSegment( Segment previousSegment )
	{
		this.previousSegment = previousSegment;
	}

	/**
	 * Return the next segment if it's defined. Else return null
	 * 
	 * @return
	 */
	public Segment getNextSegment()
	{
		return nextSegment;
	}

	/**
	 * Set the next segment
	 * 
	 * @param nextSegment
	 */
	public void setNextSegment( Segment nextSegment )
	{
		this.nextSegment = nextSegment;
	}

	/**
	 * Return the control point point
	 * 
	 * @return
	 */
	public Point2D getControlPoint()
	{
		return controlPoint;
	}

	/**
	 * Return the other control point point
	 * 
	 * @return
	 */
	public Point2D getOtherControlPoint()
	{
		return otherControlPoint;
	}

	/**
	 * Return the end point
	 * 
	 * @return
	 */
	public Point2D getEndPoint()
	{
		return endPoint;
	}

	/**
	 * Return the command name
	 * 
	 * @return
	 */
	public String getAbsoluteCmdName()
	{
		return absoluteCmdName;
	}

	/**
	 * Return the command relative name
	 * 
	 * @return
	 */
	public String getRelativeCmdName()
	{
		return relativeCmdName;
	}

	/**
	 * Fill the general path
	 * 
	 * @param path
	 */
	public void fillPath( ExtendedGeneralPath path )
	{
	}

	/**
	 * Apply a transformation
	 * 
	 * @param transform
	 */
	public abstract void applyTransform( AffineTransform transform );

	/**
	 * Modifying a point
	 * 
	 * @param newPoint
	 * @param number
	 */
	public abstract void modifyPoint( Point2D newPoint, int number );

	/**
	 * Verify a command is in relative mode
	 * 
	 * @param command
	 *            the svg command
	 * @return true if relative mode command identifier is currently the first character
	 */
	protected boolean isRelativeCommand( String command )
	{
		// Case matters: with names "C" and "c", "c1 2" is relative and "C1 2" absolute.
		return command.startsWith(relativeCmdName);
	}

	/**
	 * Get the values from the svg command
	 * 
	 * @param pathData
	 * @return
	 */
	protected double[] getNumbers( String pathData )
	{
		// A space is put before every minus not following an exponent mark so "1-2" splits into
		// 1 and -2; commas are not separators, so "1,2" fails to parse and is skipped.
		String command = pathData.replaceAll("(?<![eE])-", " -");
		String[] parts = command.split(" ");
		double value;
		List<Double> list = new ArrayList<Double>();
		if (parts != null && parts.length > 0)
		{
			for (String part : parts)
			{
				try
				{
					value = Double.parseDouble(part);
				}
				catch (Exception e)
				{
					value = Double.NaN;
				}
				// Tokens that fail to parse, including empty ones from repeated spaces, are
				// dropped instead of stopping the parse.
				if (!Double.isNaN(value))
				{
					list.add(value);
				}
			}
		}
		double[] numbers = new double[list.size()];
		for (int index = 0; index < list.size(); index++)
		{
			numbers[index] = list.get(index);
		}
		return numbers;
	}

	/**
	 * Get the list of points built from pairs of values
	 * 
	 * @param pathData
	 * @return
	 */
	protected List<Point2D> getPoints( String pathData )
	{
		List<Point2D> points = new ArrayList<Point2D>();
		double int1, int2;
		double[] array;
		if (( array = getNumbers(pathData) ) != null && array.length > 0)
		{
			// An odd number of values gives an empty list rather than dropping the last value.
			if (array.length % 2 == 0)
			{
				for (int index = 0; index < array.length;)
				{
					int1 = array[index++];
					int2 = array[index++];
					points.add(new Point2D.Double(int1, int2));
				}
			}
		}
		return points;
	}

	/**
	 * Compute absolute coordinates from given point and a source
	 * 
	 * @param point
	 * @param source
	 * @return
	 */
	protected Point2D computeAbsolute( Point2D point, Point2D source )
	{
		// If either argument is null the point is returned as given, not offset.
		Point2D newPoint = point;
		if (point != null && source != null)
		{
			double x = point.getX() + source.getX();
			double y = point.getY() + source.getY();
			newPoint = new Point2D.Double(x, y);
		}
		return newPoint;
	}

	/**
	 * Compute symetric coordinates from given point and a center
	 * 
	 * @param point
	 * @param center
	 * @return
	 */
	public static Point2D computeSymetric( Point2D point, Point2D center )
	{
		Point2D newPoint;
		if (point != null && center != null)
		{
			// Reflection through the center: point (2,3) around (5,5) gives (8,7).
			double x = center.getX() - ( point.getX() - center.getX() );
			double y = center.getY() - ( point.getY() - center.getY() );
			newPoint = new Point2D.Double(x, y);
		}
		else if (point != null)
		{
			newPoint = point;
		}
		else if (center != null)
		{
			newPoint = center;
		}
		else
		{
			newPoint = new Point2D.Double(0, 0);
		}
		return newPoint;
	}

	/**
	 * Compute symetric coordinates from given point and segments points round center
	 * 
	 * @param point
	 * @param start
	 * @param end
	 * @return
	 */
	public static Point2D computeSymetricRelCenter( Point2D point, Point2D start, Point2D end )
	{
		double minX, maxX, minY, maxY;
		if (start.getX() <= end.getX())
		{
			minX = start.getX();
			maxX = end.getX();
		}
		else
		{
			minX = end.getX();
			maxX = start.getX();
		}
		if (start.getY() <= end.getY())
		{
			minY = start.getY();
			maxY = end.getY();
		}
		else
		{
			minY = end.getY();
			maxY = start.getY();
		}
		// The center is the midpoint of the box spanned by start and end; a null start or end
		// throws.
		return computeSymetric(point, new Point2D.Double(( maxX - minX ) / 2 + minX, ( maxY - minY ) / 2 + minY));
	}

	/**
	 * Construct the right object from the right command
	 * 
	 * @param previousSegment
	 * @param command
	 * @return
	 */
	public static Segment createSegment( Segment previousSegment, String command )
	{
		Segment segment = null;
		// Letters are matched case-insensitively; an unknown letter returns null, and an empty
		// command throws.
		switch (Character.toLowerCase(command.charAt(0)))
		{
			case 'z':
				segment = new ClosePathSegment(previousSegment);
				break;
			case 'm':
				segment = new MoveToSegment(previousSegment, command);
				break;
			case 'l':
				segment = new LineToSegment(previousSegment, command);
				break;
			case 'h':
				segment = new HorizontalLineToSegment(previousSegment, command);
				break;
			case 'v':
				segment = new VerticalLineToSegment(previousSegment, command);
				break;
			case 'c':
				segment = new CubicToSegment(previousSegment, command);
				break;
			case 's':
				segment = new SmoothCubicToSegment(previousSegment, command);
				break;
			case 'q':
				segment = new QuadraticToSegment(previousSegment, command);
				break;
			case 't':
				segment = new SmoothQuadraticToSegment(previousSegment, command);
				break;
			case 'a':
				segment = new ArcToSegment(previousSegment, command);
				break;
		}
		return segment;
	}
}

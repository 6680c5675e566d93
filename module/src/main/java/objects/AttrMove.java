/*
 * Move animation settings for one tag, or for an X and a Y tag. The isXY, isX and isY flags are
 * kept as text. getType decides the move type from them, and isX and isY read that type.
 */
package objects;

public class AttrMove
{
	public static final int TypePath = 0;
	public static final int TypeX = 1;
	public static final int TypeY = 2;
	public static final int TypeXY = 3;

	/**
	 * Any isXY other than "" or "0" selects an axis type. For example isXY "1", isX "1", isY "0"
	 * gives TypeX. With both axis flags off it gives TypeY. A null flag throws
	 * NullPointerException.
	 */
	public int getType()
	{
		// without the XY flag the move follows a path
		if (isXY.isEmpty() || isXY.equals("0"))
		{
			return (TypePath);
		}
		else
		{
			boolean hasX = !isX.isEmpty() && !isX.equals("0");
			boolean hasY = !isY.isEmpty() && !isY.equals("0");

			if (hasX && hasY)
			{
				return (TypeXY);
			}
			else if (hasX)
			{
				return (TypeX);
			}
			else
			{
				return (TypeY);
			}
		}
	}

	/**
	 * A path move counts as X, so this is true for TypePath, TypeX and TypeXY.
	 */
	public boolean isX()
	{
		int type = getType();
		if (type == TypePath || type == TypeXY || type == TypeX)
		{
			return (true);
		}
		else
		{
			return (false);
		}
	}

	/**
	 * True only for TypeXY and TypeY; a path move is never Y.
	 */
	public boolean isY()
	{
		int type = getType();
		if (type == TypeXY || type == TypeY)
		{
			return (true);
		}
		else
		{
			return (false);
		}
	}

	public String attr = "move";
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public String pathID = "";
	public String min = "0";
	public String max = "100";
	public String absolute = "1";
	public String followPath = "";
	public String isXY = "0";
	public String isX = "0";
	public String isY = "0";
	public String lengthX = "200";
	public String lengthY = "200";
	public String tagY = "";
	public String aliasY = "";
	public String minY = "0";
	public String maxY = "100";
	// aliases of min/max when these are tags (shown instead of the tag names)
	public String aliasMin = "";
	public String aliasMax = "";
	public String aliasYMin = "";
	public String aliasYMax = "";
}

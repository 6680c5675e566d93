package objects;

/**
 * Reads only the "attr" member of an animation's JSON, to find out which kind of animation it is
 * before reading it as its own class.
 */
public class attrPomClass
{
	/**
	 * "" matches none of the attr values the Attr classes set.
	 */
	public String attr = "";

	public attrPomClass()
	{
	}
}

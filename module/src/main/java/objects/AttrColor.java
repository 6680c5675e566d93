/*
 * Holds a color attribute, keyed "color", as a list of color entries.
 */
package objects;

import java.util.ArrayList;
import java.util.List;

public class AttrColor
{
	public String attr = "color"; // = color
	public List<AttrColorInside> list = new ArrayList<AttrColorInside>();

	public void copy(AttrColor other)
	{
		// copy builds a new list of new entries, so later edits to entries of either object leave
		// the other unchanged.
		list = new ArrayList<AttrColorInside>();
		for (AttrColorInside i : other.list)
		{
			AttrColorInside add = new AttrColorInside();
			add.copy(i);
			list.add(add);
		}
	}
}

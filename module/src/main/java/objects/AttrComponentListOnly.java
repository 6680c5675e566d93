/*
 * A list of component parameters, created empty, together with a description.
 */
package objects;

import java.util.ArrayList;
import java.util.List;

public class AttrComponentListOnly
{
	public List<AttrComponentInside> list;
	{
		list = new ArrayList<AttrComponentInside>();
	}
	public String desc = "";
}

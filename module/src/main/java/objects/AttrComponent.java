/*
 * Describes a component: its name, description, author and ids, and its list of parameters.
 */
package objects;

import java.util.ArrayList;
import java.util.List;

public class AttrComponent
{

	/**
	 * attr and MasterID start as null, not "", so readers must check for null.
	 */
	public String attr = null;
	public String name = "Component Name";
	public String desc = "Component Description";
	public String author = "renviMex Team";
	public String uniqueID = "";
	public String MasterID = null;
	public List<AttrComponentInside> list = new ArrayList<AttrComponentInside>();

}

package objects;

import java.util.LinkedList;

/**
 * Set (write) and open actions of an element as written to the runtime's view data: the element
 * id, the type, the write level needed, the actions and the user groups allowed to run them.
 */
public class webAttrSetList
{
	public String id = "";
	public String type = "setlist";
	public String level = "-1";
	public AttrSetListOpen data = null;
	public LinkedList groupIDs = null;

	public webAttrSetList()
	{
	}

	/**
	 * All arguments are stored as given; the groupIDs list is shared with the caller, not copied.
	 */
	public webAttrSetList(String id, String type, String level, AttrSetListOpen data, LinkedList groupIDs)
	{
		this.id = id;
		this.type = type;
		this.level = level;
		this.data = data;
		this.groupIDs = groupIDs;
	}
}

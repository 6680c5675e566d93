package objects;

import java.util.LinkedList;

/**
 * Same attr value as AttrAccessWrite, but level defaults to empty instead of "-1".
 */
public class AttrPravaWrite
{
	public String attr = "pravaWrite";
	public String level ="";
	// user groups that are granted access besides the level
	public LinkedList<String> groupIDs = null;
}

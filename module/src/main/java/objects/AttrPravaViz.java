package objects;

import java.util.LinkedList;

/**
 * Same attr value as AttrAccessView, but level defaults to empty instead of "-1".
 */
public class AttrPravaViz
{
	public String attr = "pravaViz";
	public String level ="";
	// user groups that are granted access besides the level
	public LinkedList<String> groupIDs = null;
}

package objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Visibility rights of a view as written for the runtime: for each user level 0-9 the ids of the
 * elements that need it, and for each user group the ids of the elements it may see.
 */
public class webAttrPravaViz
{
	/**
	 * One list per level, fixed as level0 to level9, so a level outside 0–9 has no list.
	 */
	public List<String> level0 = new ArrayList<String>();
	public List<String> level1 = new ArrayList<String>();
	public List<String> level2 = new ArrayList<String>();
	public List<String> level3 = new ArrayList<String>();
	public List<String> level4 = new ArrayList<String>();
	public List<String> level5 = new ArrayList<String>();
	public List<String> level6 = new ArrayList<String>();
	public List<String> level7 = new ArrayList<String>();
	public List<String> level8 = new ArrayList<String>();
	public List<String> level9 = new ArrayList<String>();
	/**
	 * Keyed by group id; the lists are raw LinkedList, so any element type fits.
	 */
	public Map<String, LinkedList> groupID = new HashMap<String, LinkedList>();

	public webAttrPravaViz()
	{
	}
}

package objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Click handlers of an element as written for the runtime: the element id and the effect ids to
 * run on click, on release (up) and on press (down).
 */
public class webClickId
{
	public String id = "";
	/**
	 * The three lists start empty, never null, so ids can be added without a check.
	 */
	public List<Integer> onClick = new ArrayList<Integer>();
	public List<Integer> onUp = new ArrayList<Integer>();
	public List<Integer> onDown = new ArrayList<Integer>();

	public webClickId()
	{
	}

	public webClickId(String id)
	{
		this.id = id;
	}
}

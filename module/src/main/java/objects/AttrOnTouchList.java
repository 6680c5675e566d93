/*
 * Touch attribute, keyed "onTouch", holding a list of touch actions. It can add an action, remove
 * one by index, and copy another list deeply.
 */
package objects;

import java.util.ArrayList;
import java.util.List;

public class AttrOnTouchList
{
	public String attr = "onTouch";
	public List<AttrOnTouch> list = new ArrayList<AttrOnTouch>();

	public void add(AttrOnTouch ot)
	{
		list.add(ot);
	}

	/**
	 * An index out of range, or any other exception from the list, is ignored and the list stays
	 * as it was.
	 */
	public void remove(int index)
	{
		try
		{
			list.remove(index);
		}
		catch (Exception ex)
		{
		}
	}

	public boolean isEmpty()
	{
		return list.isEmpty();
	}

	/**
	 * Replaces the list with new AttrOnTouch copies, so the two lists share no entries.
	 */
	public void copy(AttrOnTouchList other)
	{
		list = new ArrayList<AttrOnTouch>();
		for (AttrOnTouch item : other.list)
		{
			AttrOnTouch copied = new AttrOnTouch();
			copied.copy(item);
			list.add(copied);
		}
	}
}

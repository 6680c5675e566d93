/*
 * A touch action, made of an id and its list of values.
 */
package objects;

import java.util.ArrayList;
import java.util.List;

public class AttrOnTouch
{
	public String id = "";
	public List<AttrOnTouchValue> onTouchs = new ArrayList<AttrOnTouchValue>();

	public AttrOnTouch()
	{
	}

	/**
	 * Keeps the given list itself, not a copy, so later changes through either reference are
	 * shared.
	 */
	public AttrOnTouch(String id, List<AttrOnTouchValue> onTouchs)
	{
		this.id = id;
		this.onTouchs = onTouchs;
	}

	/**
	 * Replaces id and the list with new copies, each value copied through AttrOnTouchValue.copy.
	 */
	public void copy(AttrOnTouch other)
	{
		this.id = new String(other.id);
		onTouchs = new ArrayList<AttrOnTouchValue>();
		for (AttrOnTouchValue item : other.onTouchs)
		{
			AttrOnTouchValue copied = new AttrOnTouchValue();
			copied.copy(item);
			onTouchs.add(copied);
		}
	}
}

/*
 * Sound list attribute; the constructor adds one default sound, so a new list is never empty.
 */
package objects;

import java.util.ArrayList;
import java.util.List;

public class AttrSoundList
{
	public String attr = "soundlist"; // soundlist

	public AttrSoundList()
	{
		list.add(new AttrSound());
	}

	public List<AttrSound> list = new ArrayList<AttrSound>();
}

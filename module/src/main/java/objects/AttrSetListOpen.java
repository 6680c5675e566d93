/*
 * Set actions for click, down and up, with a list of open actions, all starting empty.
 */
package objects;

import java.util.ArrayList;
import java.util.List;

public class AttrSetListOpen
{
	public String attr = "setlist";
	public List<AttrSet> listClick = new ArrayList<AttrSet>();
	public List<AttrSet> listDown = new ArrayList<AttrSet>();
	public List<AttrSet> listUp = new ArrayList<AttrSet>();
	public List<AttrOpen> listOpen = new ArrayList<AttrOpen>();
}

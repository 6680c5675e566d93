/*
 * Set actions grouped by event: click, down and up. copy copies all three lists deeply.
 * equationToType splits an "=" tag into type and tag. typeToEquation joins them again. The two are
 * meant to be called in turn, because a second typeToEquation call would add the type prefix
 * twice.
 */
package objects;

import java.util.ArrayList;
import java.util.List;

public class AttrSetList
{
	public String attr = "setlist";
	public List<AttrSet> listClick = new ArrayList<AttrSet>();
	public List<AttrSet> listDown = new ArrayList<AttrSet>();
	public List<AttrSet> listUp = new ArrayList<AttrSet>();

	public void copy(AttrSetList add)
	{
		// Each list is rebuilt with new AttrSet copies, taken through AttrSet.copy.
		listClick = new ArrayList<AttrSet>();
		listDown = new ArrayList<AttrSet>();
		listUp = new ArrayList<AttrSet>();
		for (AttrSet i : add.listClick)
		{
			AttrSet t = new AttrSet();
			t.copy(i);
			this.listClick.add(t);
		}
		for (AttrSet i : add.listDown)
		{
			AttrSet t = new AttrSet();
			t.copy(i);
			this.listDown.add(t);
		}
		for (AttrSet i : add.listUp)
		{
			AttrSet t = new AttrSet();
			t.copy(i);
			this.listUp.add(t);
		}
	}

	/**
	 * type is cleared for every set. A tag "=5;Tag1" then becomes type "=5" and tag "Tag1". A tag
	 * with no ';' keeps its text and gets type "". Parts after the second ';' are dropped.
	 */
	public void equationToType()
	{
		for (AttrSet i : listClick)
		{
			// Rovnostra
			i.type = "";
			if (i.tag.startsWith("="))
			{
				String[] vars = i.tag.split(";");
				if (vars.length > 1)
				{
					i.tag = vars[1];
					i.type = vars[0];
				}
			}
		}

		for (AttrSet i : listDown)
		{
			// Rovnostra
			i.type = "";
			if (i.tag.startsWith("="))
			{
				String[] vars = i.tag.split(";");
				if (vars.length > 1)
				{
					i.tag = vars[1];
					i.type = vars[0];
				}
			}
		}
		for (AttrSet i : listUp)
		{
			// Rovnostra
			i.type = "";
			if (i.tag.startsWith("="))
			{
				String[] vars = i.tag.split(";");
				if (vars.length > 1)
				{
					i.tag = vars[1];
					i.type = vars[0];
				}
			}
		}
	}

	/**
	 * Reverses equationToType: type "=5" and tag "Tag1" give tag "=5;Tag1". type is left
	 * unchanged. A type that is null or does not start with "=" leaves the tag as it is.
	 */
	public void typeToEquation()
	{
		for (AttrSet i : listClick)
		{
			// Rovnostra
			if (i.type != null)
			{
				if (i.type.startsWith("="))
				{
					i.tag = i.type + ";" + i.tag;
				}
			}
		}
		for (AttrSet i : listDown)
		{
			// Rovnostra
			if (i.type != null)
			{
				if (i.type.startsWith("="))
				{
					i.tag = i.type + ";" + i.tag;
				}
			}
		}

		for (AttrSet i : listUp)
		{
			// Rovnostra
			if (i.type != null)
			{
				if (i.type.startsWith("="))
				{
					i.tag = i.type + ";" + i.tag;
				}
			}
		}
	}
}

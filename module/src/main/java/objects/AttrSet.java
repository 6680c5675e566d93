/*
 * Set attribute: the tag that is written, its prompt, source, type, logging and format settings, a
 * write id and batch, and an AttrSetData with the value details. It can be built empty, from
 * another AttrSet, or from a tag passed through CheckTag.formulaParse. copy copies every field
 * except attr.
 */
package objects;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.objects.AttrSetData;
import org.renvimex.editor.svgeditor.svglib.CheckTag;

public class AttrSet
{
	public String attr = "set";
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public String prompt = "";
	public String src = "";
	public String type = "";
	public String memory = "NO";
	public String logging = "NO";
	public String loggingText = "";
	public String stringType = "10;0;Automatic";
	public String lockEnable = "NO";
	// title of the entry dialog
	public String title = "";
	// write id (index of the set stack in the runtime) and batch of writes it belongs to
	public Integer WRID = 0;
	public Integer batchID = 1;
	// what is written and how the value is entered
	public AttrSetData data = new AttrSetData();
	
	public AttrSet()
	{
	}

	/**
	 * attr is set here because copy leaves it out.
	 */
	public AttrSet(AttrSet set)
	{
		this.attr = set.attr;
		copy(set);
	}

	/**
	 * The tag is passed through CheckTag.formulaParse with these arguments, and the trimmed text
	 * of the result is kept. All fields other than tag and prompt keep their defaults.
	 */
	public AttrSet(String tag, String prompt, boolean s)
	{
		this.tag = CheckTag.formulaParse(tag, "Anim Tag", ProjectData.TYPE_All.name, true, false, s).text.trim();
		this.prompt = prompt;
	}

	/**
	 * The strings up to lockEnable become new Strings, so a null there throws
	 * NullPointerException. title, WRID and batchID are shared values. data is copied through the
	 * AttrSetData copy constructor, or stays null.
	 */
	public void copy(AttrSet set)
	{
		this.tag = new String(set.tag);
		this.alias = new String(set.alias);
		this.plcName = new String(set.plcName);
		this.prompt = new String(set.prompt);
		this.src = new String(set.src);
		this.type = new String(set.type);
		this.memory = new String(set.memory);
		this.logging = new String(set.logging);
		this.loggingText = new String(set.loggingText);
		this.stringType = new String(set.stringType);
		this.lockEnable = new String(set.lockEnable);
		this.title = set.title;
		this.WRID = set.WRID;
		this.batchID = set.batchID;
		this.data = set.data == null ? null : new AttrSetData(set.data);
	}
}

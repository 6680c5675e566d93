package objects;

import java.util.ArrayList;
import java.util.List;

public class AttrText
{
	public String attr = "text"; // text
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public List<String> map = new ArrayList<String>();

	/**
	 * The list is new, but its String elements are shared. Any null field in other throws
	 * NullPointerException.
	 */
	public void copy(AttrText other)
	{
		this.attr = new String(other.attr);
		this.tag = new String(other.tag);
		this.alias = new String(other.alias);
		this.plcName = new String(other.plcName);
		this.map = new ArrayList<String>();
		for (String item : other.map)
		{
			this.map.add(item);
		}
	}
}

/*
 * Text attribute: a tag, a list of value texts, and optional translations of the values per
 * language. copy makes a deep copy of all these.
 */
package objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.renvimex.datamodule.objects.MultipleChoiceData;

public class AttrText
{
	public String attr = "text"; // text
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public List<String> map = new ArrayList<String>();
	// per language: the texts of the value map (choice value -> text and its translation)
	public LinkedHashMap<String, MultipleChoiceData> translation = null;

	/**
	 * The map strings are shared, since strings don't change. translation becomes a new
	 * LinkedHashMap in the same key order. Each value is copied through the MultipleChoiceData
	 * copy constructor, and null values stay null.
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
		if (other.translation == null)
		{
			this.translation = null;
		}
		else
		{
			this.translation = new LinkedHashMap<String, MultipleChoiceData>();
			for (Map.Entry<String, MultipleChoiceData> e : other.translation.entrySet())
			{
				this.translation.put(e.getKey(), e.getValue() == null ? null : new MultipleChoiceData(e.getValue()));
			}
		}
	}
}

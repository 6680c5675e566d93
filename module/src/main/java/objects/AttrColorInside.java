/*
 * One color entry: the data and datamax values, a parameter, a tag with its alias and PLC name, a
 * type, and the aliases of min and max.
 */
package objects;

public class AttrColorInside
{
	/**
	 * Each of the nine string fields gets a new String built from the other's value. A null field
	 * in other throws NullPointerException.
	 */
	public void copy(AttrColorInside other)
	{
		data = new String(other.data);
		datamax = new String(other.datamax);
		param = new String(other.param);
		tag = new String(other.tag);
		alias = new String(other.alias);
		plcName = new String(other.plcName);
		type = new String(other.type);
		aliasMin = new String(other.aliasMin);
		aliasMax = new String(other.aliasMax);
	}

	public String data = "0";
	public String datamax = "100";
	public String param = "";
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public String type = "0";
	// aliases of min/max when these are tags (shown instead of the tag names)
	public String aliasMin = "";
	public String aliasMax = "";
}

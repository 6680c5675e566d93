package objects;

/**
 * Every value is a string; min and max default to "0.0" and "100.0".
 */
public final class AttrBar
{
	public String attr = "bar"; // = bar
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public String min = "0.0";
	public String max = "100.0";
	public String type = "0";
	// aliases of min/max when these are tags (shown instead of the tag names)
	public String aliasMin = "";
	public String aliasMax = "";
}

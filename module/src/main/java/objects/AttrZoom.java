package objects;

/**
 * point defaults to "cc"; scalemin and scalemax form a range separate from min and max.
 */
public class AttrZoom
{
	public String attr = "zoom"; // zoom
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public String min = "0.0";
	public String max = "100.0";
	public String scalemin = "0.0";
	public String scalemax = "100.0";
	public String point = "cc";
	// aliases of min/max when these are tags (shown instead of the tag names)
	public String aliasMin = "";
	public String aliasMax = "";
}

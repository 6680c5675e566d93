package objects;

/**
 * Both min and max default to "1.0", unlike AttrOpacity2's 0.0–100.0.
 */
public class AttrOpacity
{
	public String attr = "opac"; // = opac
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public String min = "1.0";
	public String max = "1.0";
	// aliases of min/max when these are tags (shown instead of the tag names)
	public String aliasMin = "";
	public String aliasMax = "";
}

package objects;

/**
 * Defaults to the range 0.0–100.0, unlike AttrOpacity's 1.0–1.0.
 */
public class AttrOpacity2
{
	public String attr = "opac2"; // = opac2
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public String min = "0.0";
	public String max = "100.0";
	// aliases of min/max when these are tags (shown instead of the tag names)
	public String aliasMin = "";
	public String aliasMax = "";
}

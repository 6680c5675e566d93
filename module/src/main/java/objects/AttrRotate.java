package objects;

/**
 * range defaults to "360"; min and max default to 0.0–100.0.
 */
public class AttrRotate
{
	public String attr = "rotate"; // = rotate
	public String tag = "";
	public String plcName = "";
	public String min = "0.0";
	public String max = "100.0";
	public String alias = "";
	public String range = "360";
	// aliases of min/max when these are tags (shown instead of the tag names)
	public String aliasMin = "";
	public String aliasMax = "";
}

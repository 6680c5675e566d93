package objects;

/**
 * reverse and isarc are "No" strings, not booleans; the angles default to 0.0–90.0.
 */
public class AttrCircleSector
{
	public String attr = "circleSector"; // = circleSector
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public String min = "0.0";
	public String max = "100.0";
	public String angleFrom = "0.0";
	public String angleTo = "90.0";
	// aliases of angleFrom/angleTo when these are tags (null or "" when they are numbers)
	public String aliasAngleFrom = null;
	public String aliasAngleTo = null;
	public String reverse = "No";
	public String isarc = "No";
	// aliases of min/max when these are tags (shown instead of the tag names)
	public String aliasMin = "";
	public String aliasMax = "";
}

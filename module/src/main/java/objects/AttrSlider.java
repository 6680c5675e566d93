package objects;

/**
 * length defaults to "1"; min and max default to 0 and 100.
 */
public class AttrSlider
{
	public String attr = "slider"; // slider
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public String type = "";
	public String length = "1";
	public String min = "0";
	public String max = "100";
	// second channel of a two-handle slider (null when not used)
	public String tag2 = null;
	public String alias2 = null;
	public String plcName2 = null;
	public String min2 = null;
	public String max2 = null;
	// tags written back when the value of each channel changes (null when not used)
	public String tagUpdate = null;
	public String aliasUpdate = null;
	public String plcNameUpdate = null;
	public String tagUpdate2 = null;
	public String aliasUpdate2 = null;
	public String plcNameUpdate2 = null;
	// aliases of min/max when these are tags (shown instead of the tag names)
	public String aliasMin = "";
	public String aliasMax = "";
	public String alias2Min = "";
	public String alias2Max = "";
}

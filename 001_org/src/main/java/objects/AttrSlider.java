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
}

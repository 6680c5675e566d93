/*
 * Get attribute: which tag is shown, and its alignment, type, number format and string format.
 */
package objects;

public class AttrGet
{
	public String align = "Right";
	public String attr = "get";
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	public String type = "Value";
	public String param = "Decimal";
	public String stringType = "10;0;Automatic";
}

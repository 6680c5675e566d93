package objects;

/**
 * target defaults to "-1"; lockEnable is the string "No", not a boolean.
 */
public class AttrOpen
{
	public String attr = "open";
	public String command = "";
	public String newWindow = "";
	public String target = "-1";
	public String lockEnable = "No";
}

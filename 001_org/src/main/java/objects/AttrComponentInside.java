package objects;

public class AttrComponentInside
{
	public String variableName = "";
	public String name = "";
	public String desc = "";
	public String value = "0";
	public String valueSub = "";
	/**
	 * type is a boxed Integer set to 0; the other fields are strings.
	 */
	public Integer type = 0;
}

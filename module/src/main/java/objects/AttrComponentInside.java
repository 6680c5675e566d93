package objects;

import java.util.HashMap;
import java.util.Map;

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
	// whether the value is a text that is translated, and its translation per language
	public Boolean translate = false;
	public Map<String, String> translations = new HashMap<String, String>();
}

package objects;

/**
 * One dynamic effect of an element (part of EffectListTag, kept as JSON in the view): its id,
 * the effect preset, the controlling tag (with alias and connection), the range, the action that
 * starts it ("0" by tag, "1" click, "2" release, "3" press) and the ids of the elements it
 * drives (separated by ";").
 */
public class EffectTag
{
	public String id = "";
	public String effect = "";
	public String tag = "";
	public String alias = "";
	public String plcName = "";
	/**
	 * min and max are the strings "0" and "100"; action defaults to "0", started by tag.
	 */
	public String min = "0";
	public String max = "100";
	public String action = "0";
	public String outputIDs = "";
	public String params = "";

	public EffectTag()
	{
	}
}

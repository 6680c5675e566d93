package objects;

/**
 * Bar animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrBar
{
	public String id = "";
	public String type = "bar";
	public AttrBar data = null;

	public webAttrBar()
	{
	}

	/**
	 * The given type replaces "bar"; data is stored as given, not copied.
	 */
	public webAttrBar(String id, String type, AttrBar data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

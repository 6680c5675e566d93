package objects;

/**
 * Text animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrText
{
	public String id = "";
	public String type = "text";
	public AttrText data = null;

	public webAttrText()
	{
	}

	/**
	 * The given type replaces "text"; data is stored as given, not copied.
	 */
	public webAttrText(String id, String type, AttrText data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

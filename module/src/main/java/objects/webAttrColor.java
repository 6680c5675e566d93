package objects;

/**
 * One colour rule of a colour animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrColor
{
	public String id = "";
	public String type = "color";
	public AttrColorInside data = null;

	public webAttrColor()
	{
	}

	/**
	 * The given type replaces "color"; data is stored as given, not copied.
	 */
	public webAttrColor(String id, String type, AttrColorInside data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

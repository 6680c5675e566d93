package objects;

/**
 * Value display (get) animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrGet
{
	public String id = "";
	public String type = "get";
	public AttrGet data = null;

	public webAttrGet()
	{
	}

	/**
	 * The given type replaces "get"; data is stored as given, not copied.
	 */
	public webAttrGet(String id, String type, AttrGet data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

package objects;

/**
 * Zoom animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrZoom
{
	public String id = "";
	public String type = "zoom";
	public AttrZoom data = null;

	public webAttrZoom()
	{
	}

	/**
	 * The given type replaces "zoom"; data is stored as given, not copied.
	 */
	public webAttrZoom(String id, String type, AttrZoom data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

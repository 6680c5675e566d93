package objects;

/**
 * Zoom-visibility animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrZoomVisibility
{
	public String id = "";
	public String type = "zoomVisibility";
	public AttrZoomVisibility data = null;

	public webAttrZoomVisibility()
	{
	}

	/**
	 * The given type replaces "zoomVisibility"; data is stored as given, not copied.
	 */
	public webAttrZoomVisibility(String id, String type, AttrZoomVisibility data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

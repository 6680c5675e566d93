package objects;

/**
 * Opacity animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrOpacity
{
	public String id = "";
	public String type = "opac";
	public AttrOpacity data = null;

	public webAttrOpacity()
	{
	}

	/**
	 * The given type replaces "opac", the attr default of AttrOpacity; data is not copied.
	 */
	public webAttrOpacity(String id, String type, AttrOpacity data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

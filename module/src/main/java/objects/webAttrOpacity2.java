package objects;

/**
 * Opacity (second form) animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrOpacity2
{
	public String id = "";
	public String type = "opac2";
	public AttrOpacity2 data = null;

	public webAttrOpacity2()
	{
	}

	/**
	 * The given type replaces "opac2", the attr default of AttrOpacity2; data is not copied.
	 */
	public webAttrOpacity2(String id, String type, AttrOpacity2 data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

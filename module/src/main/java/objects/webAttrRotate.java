package objects;

/**
 * Rotate animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrRotate
{
	public String id = "";
	public String type = "rotate";
	public AttrRotate data = null;

	public webAttrRotate()
	{
	}

	/**
	 * The given type replaces "rotate", the attr default of AttrRotate; data is not copied.
	 */
	public webAttrRotate(String id, String type, AttrRotate data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

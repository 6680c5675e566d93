package objects;

/**
 * Move animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrMove
{
	public String id = "";
	public String type = "move";
	public AttrMove data = null;

	public webAttrMove()
	{
	}

	/**
	 * The given type replaces "move"; data is stored as given, not copied.
	 */
	public webAttrMove(String id, String type, AttrMove data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

package objects;

/**
 * Circle-sector animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrCircleSector
{
	public String id = "";
	public String type = "circleSector";
	public AttrCircleSector data = null;

	public webAttrCircleSector()
	{
	}

	/**
	 * The given type replaces "circleSector", the attr default of AttrCircleSector; data is not
	 * copied.
	 */
	public webAttrCircleSector(String id, String type, AttrCircleSector data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

package objects;

/**
 * Sound animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrSound
{
	public String id = "";
	public String type = "sound";
	public AttrSound data = null;

	public webAttrSound()
	{
	}

	/**
	 * The given type replaces "sound"; data is stored as given, not copied.
	 */
	public webAttrSound(String id, String type, AttrSound data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}
}

package objects;

/**
 * Slider animation as written to the runtime's view data: the element id, the animation type and the
 * animation's settings.
 */
public class webAttrSlider
{
	public String id = "";
	public String type = "slider";
	public AttrSlider data = null;
	// index of the set stack that writes the slider's value
	public Integer WRID = null;

	public webAttrSlider()
	{
	}

	/**
	 * WRID stays null with this constructor; the four-argument one sets it after delegating here.
	 */
	public webAttrSlider(String id, String type, AttrSlider data)
	{
		this.id = id;
		this.type = type;
		this.data = data;
	}

	public webAttrSlider(String id, String type, AttrSlider data, Integer WRID)
	{
		this(id, type, data);
		this.WRID = WRID;
	}
}

package objects;

/**
 * An effect as written to the runtime's view data: the element id and the effect.
 */
public class WebEffectTag
{
	public String id = "";
	public String type = "effect";
	public EffectTag data = null;

	public WebEffectTag()
	{
	}

	/**
	 * type keeps "effect", since no constructor sets it.
	 */
	public WebEffectTag(String id, EffectTag data)
	{
		this.id = id;
		this.data = data;
	}
}

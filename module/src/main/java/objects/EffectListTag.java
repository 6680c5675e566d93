package objects;

import java.util.ArrayList;
import java.util.List;

/**
 * The dynamic effects of an element, kept as JSON in the element's effect attribute.
 */
public class EffectListTag
{
	public String attr = "effectlist";
	/**
	 * list starts empty, not null.
	 */
	public List<EffectTag> list = new ArrayList<EffectTag>();

	public EffectListTag()
	{
	}
}

package objects;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of one view as written for the runtime (a list of webTag).
 */
public class webTags
{
	/**
	 * Declared as Object, so the list accepts elements of any type.
	 */
	public List<Object> data = new ArrayList<Object>();

	public webTags()
	{
	}
}

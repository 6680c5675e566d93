package objects;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tags grouped by a key (connection name or TRQ id), each with its list of webTag, as written
 * for the runtime.
 */
public class webTagsMap
{
	/**
	 * LinkedHashMap keeps the keys in the order they were first put.
	 */
	public Map<String, List> tags = new LinkedHashMap<String, List>();

	public webTagsMap()
	{
	}
}

package objects;

/**
 * Lock of an element as written to the runtime's view data: the element id and its lock
 * settings.
 */
public class webAttrLock
{
	/**
	 * Unlike the animation wrappers, this one has no type field.
	 */
	public String id = "";
	public AttrLock data = null;

	public webAttrLock()
	{
	}

	public webAttrLock(String id, AttrLock data)
	{
		this.id = id;
		this.data = data;
	}
}

package objects;

/**
 * A tag that a view reads, as written for the runtime: the tag as written in the project, its
 * length (array size), connection, response type, runtime address, the ids of the animations and
 * effects that use it, the headline tag of a table, extra parameters and whether it is read as a table.
 */
public class webTag
{
	public String origTag = "";
	public Integer len = 1;
	public String plc = "";
	public Integer type = 0;
	public String address = "";
	public DataTagy data = null;
	public String headline = null;
	public String params = null;
	public boolean isSqlTable = false;

	public webTag()
	{
	}

	/**
	 * params is not among the arguments and stays null.
	 */
	public webTag(String origTag, Integer len, String plc, Integer type, String address, DataTagy data, String headline, boolean isSqlTable)
	{
		this.origTag = origTag;
		this.len = len;
		this.plc = plc;
		this.type = type;
		this.address = address;
		this.data = data;
		this.headline = headline;
		this.isSqlTable = isSqlTable;
	}

	public webTag(webTag t)
	{
		this.origTag = t.origTag;
		this.len = t.len;
		this.plc = t.plc;
		this.type = t.type;
		this.address = t.address;
		// The copy gets its own anim and effect lists, so adding ids to it leaves t's lists alone;
		// a null data stays null.
		if (t.data != null)
		{
			this.data = new DataTagy();
			this.data.anim.addAll(t.data.anim);
			this.data.effect.addAll(t.data.effect);
		}
		this.headline = t.headline;
		this.params = t.params;
		this.isSqlTable = t.isSqlTable;
	}
}

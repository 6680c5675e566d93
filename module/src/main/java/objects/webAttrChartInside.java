package objects;

/**
 * One curve of a chart as written for the runtime: the tag with its connection prefix.
 */
public class webAttrChartInside
{
	/**
	 * tag stays null until set; no constructor sets it.
	 */
	public String tag = null;

	public webAttrChartInside()
	{
	}
}

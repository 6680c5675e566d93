/*
 * One chart entry: a tag, its alias, and a parameter list that starts empty.
 */
package objects;

public class AttrChartInside
{
	public String tag = "";
	public String alias = "";
	public AttrComponentListOnly parameters = new AttrComponentListOnly();
}

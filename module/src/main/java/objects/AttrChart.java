/*
 * Holds a chart attribute, keyed "chart", with a list of chart entries that starts empty.
 */
package objects;

import java.util.ArrayList;
import java.util.List;

public class AttrChart
{
	public String attr = "chart"; // = chart
	public List<AttrChartInside> list = new ArrayList<AttrChartInside>();
}

package objects;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart of a view as written for the runtime: the element id and its curves.
 */
public class webAttrChart
{
	public String id = "";
	public String type = "chart";
	public List<webAttrChartInside> list = new ArrayList<webAttrChartInside>();

	public webAttrChart()
	{
	}

	/**
	 * Leaves the curve list empty.
	 */
	public webAttrChart(String id)
	{
		this.id = id;
	}
}

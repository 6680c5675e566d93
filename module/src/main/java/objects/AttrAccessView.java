/*
 * Holds the view-access attribute "pravaViz" and its level as text, which is "-1" by default.
 */
package objects;

public class AttrAccessView
{
	public String attr = "pravaViz";
	public String level = "-1";
}

package objects;

/**
 * Same attr value as AttrAccessView, but level defaults to empty instead of "-1".
 */
public class AttrPravaViz
{
	public String attr = "pravaViz";
	public String level ="";
}

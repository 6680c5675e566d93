/*
 * Touch settings of a component: a visibility number, and fill and stroke texts that are empty by
 * default.
 */
package objects;

public class AttrComponentOnTouch
{
	public Integer visibility = 0;
	public String fill = "";
	public String stroke = "";
}

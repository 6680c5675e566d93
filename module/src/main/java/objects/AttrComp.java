/*
 * Component attribute keyed "Component", with a parent id that is null until set.
 */
package objects;

public class AttrComp
{
	public String attr = "Component";
	public String parentID;

}

/*
 * Lock attribute, keyed "lock", with a flag that is false by default.
 */
package objects;

public class AttrLock
{
	public String attr = "lock";
	public Boolean lock = false;
}

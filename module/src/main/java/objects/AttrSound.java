/*
 * Sound attribute with the action, type, name, priority, volume and repeat count, all kept as
 * text.
 */
package objects;

public class AttrSound
{
	public String attr = "sound"; // sound
	public String action = "0";
	public String actionType = "1";
	public String soundName = "";
	public String priority = "0";
	public String volume = "50";
	public String repeatCount = "1";
}

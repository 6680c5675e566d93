/*
 * Zoom visibility attribute: an active flag and the min and max zoom, kept as text.
 */
package objects;

public class AttrZoomVisibility
{
	public String attr = "zoomVisibility"; // zoomVisibility
	public Boolean active = false;
	public String min = "0.0";
	public String max = "100.0";
}

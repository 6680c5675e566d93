/*
 * Holds two lists of Long values, anim and effect, both created empty.
 */
package objects;

import java.util.ArrayList;

public class DataTagy
{
	public ArrayList<Long> anim = null; // animace
	public ArrayList<Long> effect = null; // dynamic Effect

	public DataTagy()
	{
		anim = new ArrayList<Long>();
		effect = new ArrayList<Long>();
	}
}

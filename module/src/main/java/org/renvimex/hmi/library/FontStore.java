package org.renvimex.hmi.library;

import java.awt.Font;

/** A static class to store commonly used fonts. Use this class to avoid having to create new fonts all over the code
 * so you can easily change things with a single font change here.
 */
public class FontStore 
{
	/** the standard font */
	public static final Font theFont = new Font("theFont",Font.PLAIN, 12);
	
	/** a small font */ 
	public static final Font smallFont = new Font("smallFont",Font.PLAIN, 12);

}

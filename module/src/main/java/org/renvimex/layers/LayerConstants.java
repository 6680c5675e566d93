/*
 * Shared layer colours: a light green background, and black or blue for selection.
 */
package org.renvimex.layers;

import java.awt.Color;

/**
 * Layer constants
 */
public class LayerConstants {

	public static Color bgColor = new Color(139, 241, 139);

	/**
	 * Color for selection
	 */
	public static Color selColor = Color.BLACK;
	public static Color selBlueColor = new Color(96, 158, 214);
	
}

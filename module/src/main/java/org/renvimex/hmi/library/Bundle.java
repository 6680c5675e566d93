package org.renvimex.hmi.library;

import java.util.ResourceBundle;

/**
 * Static library class to make it easy to load and swap resource bundles for all 
 * user text. Is intended to be used like: <code>label1.setText(Bundle.bundle.getString("label1Key"));</code>
 *
 * @see java.util.ResourceBundle
 */
public class Bundle 
{
	/**
	 * the static resource bundle that you can use to do translation
	 */
	public static ResourceBundle bundle;
	
	// -----------------------------------------------------------------------------------------------------------------------------
	static
	{
		try
		{
			// If the bundle cannot be loaded, bundle stays null and any Bundle.bundle.getString
			// call will throw a NullPointerException.
			bundle = ResourceBundle.getBundle("org.renvimex.hmi.library.properties.LibraryStrings"); //$NON-NLS-1$
		} // end of try
		catch(Exception e)
		{
			bundle = null;
		} // end of catch
	} // end of static
	
} // end of class Bundle

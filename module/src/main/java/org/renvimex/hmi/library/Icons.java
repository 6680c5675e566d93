package org.renvimex.hmi.library;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;

import org.renvimex.datamodule.data;

/**
 * Static library class to provide easy handling of icons used throughout the scada application.
 *
 */
public class Icons 
{
	/**
	 * the resource bundle for the keys to icon names
	 */
	private static ResourceBundle iconBundle;

	/**
	 * the cache for loaded icons
	 */
	private static Map<String,ImageIcon> iconCache;

	/**
	 * the cache for the grayed, disabled versions of loaded icons
	 */
	private static Map<String,ImageIcon> disabledIconCache;
	
	// -----------------------------------------------------------------------------------------------------------------
	static
	{
		// load up the icon names bundle
		try
		{
			iconBundle = ResourceBundle.getBundle("org.renvimex.hmi.library.properties.icons"); //$NON-NLS-1$
		} // end of try
		catch(Exception e)
		{
			iconBundle = null;
		} // end of catch
		
		// The two caches are always filled together, so a key in iconCache also has a disabled
		// entry.
		iconCache = new HashMap<String,ImageIcon>();
		disabledIconCache = new HashMap<String,ImageIcon>();
	} // end of static
	
	// - ROUTINES -------------------------------------------------------------------------------------------
	/**
	 * general routine to get an icon
	 * @param sKey - the key of the icon as used in the icons properties file
	 * @param bDisabled - whether to return the grayed, disabled version of the icon
	 * @return the icon, or <code>null</code>
	 */
	public static ImageIcon getIcon(String sKey, boolean bDisabled)
	{
		ImageIcon theIcon = null;
		
		// sanity check
		if ( sKey != null && !sKey.equals("")) //$NON-NLS-1$
		{
			// see if we have it in the cache
			if (iconCache.containsKey(sKey))
			{
				if (bDisabled)
				{
					theIcon = disabledIconCache.get(sKey);
				} // end of if
				else
				{
					theIcon = iconCache.get(sKey); 
				} // end of else
			} // end of if we have it in the cache
			else if (iconBundle != null)
			{
				// A missing key is logged and leaves sName empty, so nothing is loaded or cached
				// and the lookup is retried on every call.
				String sName = ""; //$NON-NLS-1$
				try
				{
					sName = iconBundle.getString(sKey); 
				} // end of try
				catch(Exception e)
				{
					data.printStackTrace(e);
				} // end of catch
				
				if (sName != null && !sName.equals("")) //$NON-NLS-1$
				{
					// instantiate the icon
					try
					{
						// The path is resolved relative to this class's package. A missing file
						// gives a null URL, and the resulting exception is caught, so theIcon
						// stays null.
						URL iconUrl = Icons.class.getResource("icons/" + sName); //$NON-NLS-1$
						theIcon = new ImageIcon( new URL(iconUrl.toExternalForm()));
					} // end of try
					catch(Exception e)
					{
						data.printStackTrace(e);
					} // end of catch
					
					if (theIcon != null)
					{
						iconCache.put(sKey, theIcon);
						
						// this code is for disabled icons
						Image img = theIcon.getImage();
						// The gray version is built once, at first load, and cached for later
						// disabled requests.
						ImageIcon modifiedImage = new ImageIcon(GrayFilter.createDisabledImage(img));
						disabledIconCache.put(sKey, modifiedImage);
						
						if (bDisabled)
						{
							theIcon = modifiedImage;
						} // end of if
						
					} // end of if
				} // end of if
			} // end of if we have an iconBundle
		} // end of if
		
		return theIcon;
	} // end of getIcon

} // end of class Icons

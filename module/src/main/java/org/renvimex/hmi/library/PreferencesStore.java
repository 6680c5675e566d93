package org.renvimex.hmi.library;

import java.util.prefs.Preferences;

import org.renvimex.datamodule.data;

/**
 * Used to set and get persistant preferences which are stored by the OS machine, not in a config file.
 * 
 * When you come to use this class remember to create a node first as in the following example.
 * 
 * <code>Preferences preference = PreferencesStore.getPreferenceNode("the/preference/node");</code>
 * <code>String sVal = preference.get("theValue", null);</code>
 * <code>preference.put("theValue", "theNewValue");</code>
 * <code>preference.flush();</code>
 * 
 * 
 *
 */
public class PreferencesStore 
{
	
	/**
	 * our static class to store preferences
	 */
	private static Preferences rootPreferences;
	
	// ---------------------------------------------------------------------------------------------------
	static
	{
		try
		{
			// The root is the user node for this package. On failure it stays null and every
			// method below returns null or does nothing.
			rootPreferences = Preferences.userNodeForPackage(PreferencesStore.class);
		} // end of try
		catch(Exception e)
		{
			data.printStackTrace(e);
		} // end of catch
	} // end of static
	
	// -ROUTINES ---------------------------------------------------------------------------------------
	/**
	 * gets a node for a given individual preference, ie app, setting, etc.
	 * @param sPreferenceNode - the preference string, ie App/MainFrame
	 * @return Preferences
	 */
	public static Preferences getPreferenceNode(String sPreferenceNode)
	{
		Preferences response = null;
		
		// Returns null when the root node could not be created. Otherwise the path is relative to
		// the package node.
		if (rootPreferences != null)
		{
			response = rootPreferences.node(sPreferenceNode);
		} // end of if
		
		return response;
	} // end of getPreferenceNode
	
	/**
	 * gets a particular preference, ie DBConnect, Database, default
	 * @param sPreferenceNode - the preference string, ie App/MainFrame
	 * @param sPreferenceName - the preference name
	 * @return the value of the preference or <code>null</code>
	 */
	public static String getPreference(String sPreferenceNode, String sPreferenceName)
	{
		String response = null;
		try
		{
			Preferences thePreference;
			// A null or empty node name means the package root itself.
			if (sPreferenceNode == null || sPreferenceNode.equals("")) //$NON-NLS-1$
			{
				thePreference = rootPreferences;
			} // end of if
			else
			{
				// If the root is null, this throws; the exception is caught and logged, and null
				// is returned.
				thePreference = rootPreferences.node(sPreferenceNode);
			} // end of else
			
			// get the preference
			response = thePreference.get(sPreferenceName, null); 
		} // end of try
		catch(Exception e)
		{
			data.printStackTrace(e);
		} // end of catch
		return response;
	} // end of getPreference
	
	/**
	 * sets a particular preference, ie DBConnect, Database, default
	 * @param sPreferenceNode - the preference string, ie App/MainFrame
	 * @param sPreferenceName - the preference name
	 * @param sPreferenceValue - the value to set the preference to
	 */
	public static void setPreference(String sPreferenceNode, String sPreferenceName, String sPreferenceValue)
	{
		try
		{
			Preferences thePreference;
			if (sPreferenceNode == null || sPreferenceNode.equals("")) //$NON-NLS-1$
			{
				thePreference = rootPreferences;
			} // end of if
			else
			{
				thePreference = rootPreferences.node(sPreferenceNode);
			} // end of else
			
			// set the preference
			thePreference.put(sPreferenceName, sPreferenceValue);
			
			// flush to the backing store
			thePreference.flush();
		} // end of try
		catch(Exception e)
		{
			data.printStackTrace(e);
		} // end of catch
		return;
	} // end of setPreference

} // end of class PreferencesStore

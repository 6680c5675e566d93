package org.renvimex.hmi.library;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/** This class is so we can format numbers so
 * they don't print as in some places as 1.23456789E+11 but as 123456789012.
 * It's really a variation on a standard decimal formatter.  
 * You should return all values to display using @see org.renvimex.hmi.library.FormatStore#format(double) 
 *   
 */
public class FormatStore 
{
	/** the standard format */
	public static DecimalFormat format;
	
	/** the display format, using the default locale symbols */
	public static DecimalFormat displayFormat;
	
	/** A short format with at most two decimals.
	 * to use this do: <code>String sText = FormatStore.formatShort(number);</code> 
	 */
	public static DecimalFormat formatShort;
	
	// ------------------------------------------------------------------------------------------------
	static
	{
		// use the . not the ,
		DecimalFormatSymbols symbols  = new DecimalFormatSymbols();
		// Force '.' as the separator whatever the default locale, so output looks the same on
		// every machine.
		symbols.setDecimalSeparator('.');
		
		// The integer '#' count does not cap the digits, and the long fraction keeps full
		// precision: 123456789012.0 gives "123456789012" with no exponent and no trailing
		// separator.
		format = new DecimalFormat("############.#####################################################################################", symbols); //$NON-NLS-1$
		format.setDecimalSeparatorAlwaysShown(false);
		
        symbols  = new DecimalFormatSymbols(); 
		// This format uses the locale's own symbols and one decimal, so 3.14 shows as "3.1" or
		// "3,1" depending on the locale.
		displayFormat = new DecimalFormat("##########.#", symbols); //$NON-NLS-1$
		displayFormat.setDecimalSeparatorAlwaysShown(false);
		
		// short format symbols, use the . not the ,
		symbols  = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		
		// At most two decimals, and the separator is dropped for whole numbers: 1.0 gives "1" and
		// 2.5 gives "2.5".
		formatShort = new DecimalFormat("###.##", symbols); //$NON-NLS-1$
		formatShort.setDecimalSeparatorAlwaysShown(false);		

	} // end of static
	
	// - ROUTINES ------------------------------------------------------------------------------------------------
	/**
	 * @param dValue - the double to format
	 * @return the formatted string
	 */
	public static String format(double dValue)
	{
		String sResponse;
		// NaN is shown as "1". Both positive and negative infinity become the positive
		// Double.MAX_VALUE, printed as its full digit string.
		if (Double.isNaN(dValue))
		{
			dValue = 1.0;
		} // end of if
			
		if (Double.isInfinite(dValue))
		{
			dValue = Double.MAX_VALUE;
		} // end of if	
		
		sResponse = format.format(dValue);
		
		return sResponse;
	} // end of format
	
	/**
	 * @param dValue - the double to format
	 * @return the formatted string
	 */
	public static String formatShort(double dValue)
	{
		String sResponse;
		// Same NaN and infinity substitution as format(double).
		if (Double.isNaN(dValue))
		{
			dValue = 1.0;
		} // end of if
			
		if (Double.isInfinite(dValue))
		{
			dValue = Double.MAX_VALUE;
		} // end of if	
			
		sResponse = formatShort.format(dValue);
		return sResponse;
	} // end of formatShort
		
} // end of class FormatStore

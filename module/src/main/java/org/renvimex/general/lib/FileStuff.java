package org.renvimex.general.lib;

import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;

public class FileStuff
{
	public static String readFile(String sFileName) throws IOException 
	{
		// Reads the whole file into memory in 16384-character chunks; the loop ends when read
		// returns -1 at end of file.
		Reader fr = new FileReader(sFileName);
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[16384];
		for (int nRead; (nRead = fr.read(buf)) > 0; ) 
		    sb.append(buf, 0, nRead);
		fr.close();
		
		return sb.toString();
	} // end of readFile
	
	
	/**
	 * Overwrites any existing file. Write errors are swallowed, so callers cannot tell whether the
	 * save happened.
	 */
	public static void saveFile(String sFileName, String sText)
	{
		try 
		{
			BufferedWriter out = new BufferedWriter(new FileWriter(sFileName));
	        out.write(sText);
	        out.close();
		} 
		catch (IOException e) 
		{ 
			// write errors are ignored
		}
	}
	
	public static void stripSVGFromFile(String sFileName)
	{
		try
		{
			String sText = FileStuff.readFile(sFileName);
			int nStart = sText.indexOf("<?xml");
			int nEnd = -1;
			// A declaration found at the very first character does not count here, so such a file
			// is left untouched.
			if ( nStart > 0)
			{
				nEnd = sText.indexOf("?>", nStart);
			} // end of nStart
			if (nStart > 0 && nEnd > nStart)
			{
				sText = sText.substring(nStart);
				// The file is rewritten only when an opening "<?xml" is followed later by "?>".
				// Read errors leave it unchanged.
				FileStuff.saveFile(sFileName, sText);
			} // end of nStart and nEnd
			
		} // end of try
		catch(IOException e)
		{
			// read errors are ignored
		} // end of catch
		return;
	} // end of stripSVGFromFile
	
	

} // end of class FileStuff

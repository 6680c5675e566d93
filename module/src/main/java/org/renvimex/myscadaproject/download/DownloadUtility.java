/*
 * Prepares data for a project download: copies files and URL content, rewrites tag strings,
 * collects animation and effect tags into lookup maps and JSON, builds table requests from script
 * variables, reads a device's project ID and syncs font files. Tag strings have the form
 * name@connection@@factor@@phase, and the prefix table maps a connection alias to
 * "newAlias;prefix", which several methods apply the same way. Most methods fill maps and lists
 * passed in by the caller instead of returning new ones, so the caller owns that state and its
 * results build up over calls. Most failures are swallowed or printed through data.printStackTrace
 * and a default value is returned.
 */
package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import objects.DataTagy;
import objects.WebEffectTag;
import objects.webAttrBar;
import objects.webAttrCircleSector;
import objects.webAttrColor;
import objects.webAttrGet;
import objects.webAttrMove;
import objects.webAttrOpacity;
import objects.webAttrOpacity2;
import objects.webAttrRotate;
import objects.webAttrSlider;
import objects.webAttrSound;
import objects.webAttrText;
import objects.webAttrZoom;
import objects.webAttrZoomVisibility;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.objects.InitConfigRunninghoursStruct;
import org.renvimex.datamodule.objects.InitConfigSmallStruct;
import org.renvimex.datamodule.objects.InitConfigStruct;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.w3c.dom.Element;

/**
 * Has no fields, so every method works only on its arguments and on static project helpers.
 */
public class DownloadUtility {	
	
	/**
	 * Copies one file; a failed copy is ignored and leaves dest as it was.
	 */
	public void copyFile(String source, String dest){
		try {
			FileUtils.copyFile(new File(source), new File(dest));
		} catch (Exception e) {}
	}

	/**
	 * Uses the same 5 second limit for connecting and for reading, and hands the stream to
	 * copyFromStream; any exception, such as a bad URL or a timeout, yields false.
	 */
	public boolean copyFromURL(String url, File dest) {
		boolean ret = false;
		try {
			URL dwnUrl = new URL(url);
			URLConnection conn = dwnUrl.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			ret = copyFromStream(conn.getInputStream(), dest);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * Copies one byte at a time through buffered streams and returns true only after the output
	 * was flushed and closed without error; an IOException midway returns false and dest may hold
	 * the bytes written so far. Both streams are closed on exit, including the one the caller
	 * passed in.
	 */
	public boolean copyFromStream(InputStream is, File dest) {
		boolean ret = false;
		BufferedInputStream istream = null;
		BufferedOutputStream ostream = null;
		try {
			istream = new BufferedInputStream(is);
			ostream = new BufferedOutputStream(new FileOutputStream(dest));
			int b = -1;
			while ((b = istream.read()) != -1) {
				ostream.write((byte) b);
			}
			ostream.flush();
			// Closing here before setting ret means a failing final flush or close counts as a
			// failed copy.
			ostream.close();
			ret = true;
		} catch (IOException e) {
		} finally {
			// Each close has its own catch, so a failure closing one stream still lets the other
			// close; a null stream left by a failed open raises an exception that is caught here.
			try {
				istream.close();
			} catch (Exception e) {
			}
			try {
				ostream.close();
			} catch (Exception e) {
			}
		}
		return ret;
	}
	
	/**
	 * Returns "" both for an empty file and for a missing or unreadable one, so callers cannot
	 * tell these apart.
	 */
	public String readFileToString(String path)
	{
		String str = "";
		try
		{
			str= FileUtils.readFileToString(new File(path), "UTF-8");
		}
		catch(Exception e)
		{
		}
		return str;
	}
	
	/**
	 * Writes UTF-8 and replaces any existing content; a failure is printed, not thrown.
	 */
	public void writeStringToFile(String path, String text)
	{
		try
		{
			FileUtils.writeStringToFile(new File(path), text, "UTF-8");
		}
		catch(Exception e1)
		{
			data.printStackTrace(e1);
		}		
	}
	
	/**
	 * Returns an empty list when the file can't be read, so callers may iterate without a null
	 * check.
	 */
	public List<String> readLines(String path)
	{
		List<String> list = new ArrayList<String>();
		try
		{
			list = FileUtils.readLines(new File(path),"UTF-8");
		}
		catch(Exception e)
		{
		}		
		return list;
	}
	
	/**
	 * Writes one line per element of col in UTF-8; errors are ignored.
	 */
	public void writeLines(String path, Collection col)
	{
		try
		{
			FileUtils.writeLines(new File(path), "UTF-8", col);
		}
		catch(Exception e)
		{
		}		
	}
	
	/**
	 * Uses connectionTimeout in milliseconds for both connect and read, and returns null both on
	 * any failure and for an empty body, so callers need only test for null.
	 */
	private static String downloadText(String URL, int connectionTimeout) {
		BufferedInputStream in = null;
		String text = null;
		try {
			URL obj = new URL(URL);
			URLConnection conn = obj.openConnection();
			conn.setConnectTimeout(connectionTimeout);
			conn.setReadTimeout(connectionTimeout);
	
			// Buffer the result into a string
			in = new BufferedInputStream(conn.getInputStream());
			text = IOUtils.toString(in,"UTF-8");
		} catch (Exception ex) {

		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ex) {
				}
			}
		}
		if(text==null || text.isEmpty()){
			return null;
		} else {
			return text;	
		}
	}
	
	/**
	 * Splits tag at '@' and looks up the part after the first '@'; a value "newAlias;prefix" gives
	 * prefix+name+"@"+newAlias. Example: "T1@PLC1" with PLC1 -> "C2;000_" gives "000_T1@C2", and
	 * with PLC1 -> "C2" gives "T1@C2"; segments after the second '@' are dropped. A tag with no
	 * '@' throws inside the try and comes back unchanged, as it does with a null table or an alias
	 * not in it.
	 */
	public String addPrefix2Tag(Map<String, String> preTable, String tag)
	{
		try
		{
			if(preTable!=null)
			{
				String[] tagSpl=tag.split("@");
				String prep= preTable.get(tagSpl[1]);
				if(prep!=null)
				{
					String pre = "";
					String[] prepSpl= prep.split(";");
					if(prepSpl.length>1)pre=prepSpl[1];
					tag=pre+tagSpl[0]+"@"+prepSpl[0];
				}				
			}
		}
		catch(Exception e)
		{
		}	
		return tag;
	}
	
	/**
	 * Keeps a ';'-separated set of conn values under key tag: adding "A" then "B" stores "A;B",
	 * and adding "A" again changes nothing. The first value has no leading ';' because del stays
	 * "" while the key is absent.
	 */
	public void addName2equation(Map<String, String> preTable, String tag, String conn)
	{
		if(preTable!=null)
		{
			String table = preTable.get(tag);
			String del="";
			boolean isNew = true;
			if(table!=null)
			{			
				del=";";
				for(String i:table.split(del))
				{
					if(i.equals(conn)){isNew = false;break;}
				}
			}
			if(isNew)
			{
				preTable.put(tag,(table!=null ? table : "")+del+conn);
			}
		}
	}
	
	/**
	 * 
	 * @param project - project 
	 * @return 	return list of datalogs, which include at least one tag
	 */
	public List<ProjectData.datalog> getDatalogsNoEmpty(Project project)
	{
		List<ProjectData.datalog> il=new ArrayList<ProjectData.datalog>();
		//odstrani prazdne datalogy
		for(ProjectData.datalog d : project.getData().datalogs.datalogs)
		{
			// Only datalogs with at least one tag are kept, each added as a new datalog built from
			// the original.
			if(!d.tags.isEmpty())
			{
				il.add(new ProjectData.datalog(d));
			}
		}
		return il;
	}
	
	public void getElementDataAddTagEffect(Map<String, String> preTable, Map<String, DataTagy> element_data,
			String tag, String aliasTag, Map<String, Integer> tagPLC,
			Long effect) {
		try
		{
			String plcTag=tag;
			/**=(DPO)PLCID3141719934@@0;PLCID3141719934*1@@0*/
			if(tag.startsWith("=")) {
				String[] arrTag = tag.split(";");
				if(arrTag.length>=2)
				{
					plcTag=arrTag[1];
				}
			}
			
			String[] plc=plcTag.split("@");/**PLCID3141719934*1, 0*/
			// An empty connection means the tag gets aliasTag: "Y*1@@0" splits into "Y*1", "",
			// "0", so with alias "A" it becomes "Y*1@A@@1", and "Y*1@A" is marked with 1 in
			// tagPLC.
			if(plc.length<2 || plc[1].trim().isEmpty())
			{
				//@ check.. nema pripojeni
				String[] t=plc[0].split("@@");
				//@ check.. ma zadany pripojeni ke konkretni PLC
			
				if(t.length>1&&!t[1].isEmpty())plcTag=t[0]+"@"+aliasTag+"@@"+t[1];
				else plcTag=t[0]+"@"+aliasTag+"@@1";
		
				if(tagPLC!=null)tagPLC.put(t[0]+"@"+aliasTag,1);
			}
			//slo to do funkce preTable
			if(preTable!=null)
			{
				/**PLCID3141719934*1, 0*/
				String[] tagSpl=plcTag.split("@@");/**"PLCID3141719934", "1"*/
				// The part before "@@" is split again at '@' so its connection can be mapped:
				// "Y*1@A@@1" with A -> "C;000_" becomes "000_Y*1@C@@1". A tag with a connection
				// but no "@@" makes tagSpl[1] throw; the exception is printed and nothing is
				// stored.
				plc=tagSpl[0].split("@");/**"PLCID3141719934", "1"*/
				String prep= preTable.get(plc[1]);
				if(prep!=null)
				{
					String pre = "";
					String[] prepSpl= prep.split(";");
					if(prepSpl.length>1)pre=prepSpl[1];
					plcTag=pre+plc[0]+"@"+prepSpl[0]+"@@"+tagSpl[1];/**000_PLCID3141719934*1, 1*/
				}				
			}
			
			// A DataTagy is created the first time a key is seen and reused after that, so several
			// effects on the same key build up in one entry.
			DataTagy dt = element_data.get(plcTag);
			if(dt==null)
			{
				dt = new DataTagy();					
			}
			
			//vse ok, uloz do danych 
			dt.effect.add(effect);
			element_data.put(plcTag,dt);
		}
		catch(Exception e1)
		{
			data.printStackTrace(e1);
		}
		
	}
	/**
	 * Works like getElementDataAddTagEffect but records animation ids, and an equation may expand
	 * into several tags that each get their own entry. A null element_data does nothing.
	 */
	public void getElementDataAddTagAnim(Map<String, String> preTable, Map<String, DataTagy> element_data,
			String PLCTag, Long anim, String aliasTag, Map<String, Integer> tagPLC, boolean mGroup2Velocity) {
		try
		{
	
		if(element_data != null)
		{
			List<String> plcTags=new ArrayList<String>();
			/**=E(DMI)PLCID3100335356@@1@@1;PLC.28@0*BLABLA80_VLAK0 min*@0, =(DMO)PLCID3100335356@@1@@0*/
			if(PLCTag.startsWith("="))//kdyz je rovná tag 3xplc,1 zjisti nazvy plc
			{
				/**PLCID2143424583@@2@@1*/
				String factor="1", phase="0";
				// Factor and phase come from the second and third "@@" parts of the equation,
				// defaulting to "1" and "0"; e.g. "=(DMO)X@@2@@1" gives factor "2" and phase "1".
				String[] spl=PLCTag.split("@@");/**PLCID3100335356@@1@@1; PLC.28@0*min@0, (DMO)PLCID3100335356, 1@@0*/
				
				if(spl.length>1 && !spl[1].isEmpty())	factor=spl[1];
				if(spl.length>2 && !spl[2].isEmpty())	phase=spl[2];
				// When the text before the first "@@" holds ';', the single tag after the first
				// ';' is used; otherwise data.findTags lists the tags the equation refers to and
				// each gets the "@@factor@@phase" suffix.
				if(spl[0].contains(";"))
				{
					spl=PLCTag.split(";");/**PLC.28@0*min@0*/
					if(spl.length >=2)plcTags.add(spl[1]+"@@"+factor+"@@"+phase);
				}
				else
				{
					
					List<String> ilpom=data.findTags(PLCTag,false);	
					List<String> il=new ArrayList<String>();
								
					for(String i:ilpom)
					{
						il.add(i+"@@"+factor+"@@"+phase);
					}			
					
					plcTags=il;			
				}
			}
			else//byl to klasicky tag, zkopiruj do prom
			{
				plcTags.add(PLCTag);
			}
								
			//krok 3 - nyni projet vsechny a doplnit informace element_data do seznamu
			for(String i:plcTags)
			{
				// Each tag has its own try, so one malformed tag is printed and the rest are still
				// stored.
				try
				{
					String[] plc=i.split("@");/**PLCID3141719934*1, 0*/
					// A tag with no connection gets aliasTag. Because plc[0] was split at '@', it
					// never holds "@@": "T@@2@@1" with alias "A" becomes "T@A@@1@@0", or
					// "T@A@@1table@@0" when mGroup2Velocity is set.
					if(plc.length<2 || plc[1].trim().isEmpty())
					{
						//@ check.. nema pripojeni
						String[] t=plc[0].split("@@");
						//@ check.. ma zadany pripojeni ke konkretni PLC
						String tgr = "";
						// The "table" suffix sits in the factor field, so grouped keys stay apart
						// from plain keys for the same tag.
						if(mGroup2Velocity)tgr = "table";
						
						if(t.length>2&&!t[1].isEmpty()&&!t[2].isEmpty())i=t[0]+"@"+aliasTag+"@@"+t[1]+tgr+"@@"+t[2];
						else if(t.length>1&&!t[1].isEmpty())i=t[0]+"@"+aliasTag+"@@"+t[1]+tgr+"@@0";
						else i=t[0]+"@"+aliasTag+"@@1"+tgr+"@@0";
				
						if(tagPLC!=null)tagPLC.put(t[0]+"@"+aliasTag,1);
					}
					//slo to do funkce preTable
					if(preTable!=null)
					{
						/**PLCID3141719934*1, 0*/
						String[] tagSpl=i.split("@@");/**"PLCID3141719934", "1"*/
					
						// The prefix and mapped alias are applied while factor is kept, phase
						// defaults to "0" and a fourth "@@" part is kept: "T@A@@1@@0" with A ->
						// "C;p_" becomes "p_T@C@@1@@0".
						plc=tagSpl[0].split("@");/**"PLCID3141719934", "1"*/
						String prep= preTable.get(plc[1]);
						if(prep!=null)
						{
							String pre = "";
							String[] prepSpl= prep.split(";");
							if(prepSpl.length>1)pre=prepSpl[1];
							i=pre+plc[0]+"@"+prepSpl[0]+"@@"+tagSpl[1];/**000_PLCID3141719934*1, 1*/
							if(tagSpl.length>=3)i=i+"@@"+tagSpl[2];
							else i=i+"@@0";
							if(tagSpl.length>=4)i=i+"@@"+tagSpl[3];
						}							
					}
					
					DataTagy dt = element_data.get(i);
					if(dt==null)
					{
						dt = new DataTagy();					
					}
					
					//vse ok, uloz do danych 
					if(anim!=null)dt.anim.add(anim);
	
					element_data.put(i,dt);
				}
				catch(Exception e1)
				{
					data.printStackTrace(e1);
				}
			}
		
		}
		}
		catch(Exception e1)
		{
			data.printStackTrace(e1);
		}
	}
	
	/**
	 * Picks the (tag, alias) pairs of the attribute by its exact class, so subclasses match no
	 * branch; min and max enter only when data.isNumber rejects them, meaning they name tags. Each
	 * pair then passes through applyTagAliases in order, which fills tagPLC with the element id
	 * and aliasPLC with aliases. The returned allJson has the attribute's JSON appended, and a
	 * null allJson stays null with no JSON written.
	 */
	public String getElementDataCheckTag(Map<String,String> preTable, Map<String,String> tagPLC, Map<String,String> aliasPLC,
			String ext, Element element, String allJson, Object o) {
		LinkedList<String[]> strList=new LinkedList<String[]>();
		if(o.getClass().equals(webAttrRotate.class))
		{
			addTagPair(((webAttrRotate)(o)).data.tag, ((webAttrRotate)(o)).data.alias,	strList);
			if(!data.isNumber(((webAttrRotate)(o)).data.min)) addTagPair(((webAttrRotate)(o)).data.min, ((webAttrRotate)(o)).data.aliasMin,	strList);
			if(!data.isNumber(((webAttrRotate)(o)).data.max)) addTagPair(((webAttrRotate)(o)).data.max, ((webAttrRotate)(o)).data.aliasMax,	strList);
		}
		else if(o.getClass().equals(webAttrOpacity.class))
		{
			addTagPair(((webAttrOpacity)(o)).data.tag, ((webAttrOpacity)(o)).data.alias, strList);	
			if(!data.isNumber(((webAttrOpacity)(o)).data.min))	addTagPair(((webAttrOpacity)(o)).data.min, ((webAttrOpacity)(o)).data.aliasMin,	strList);
			if(!data.isNumber(((webAttrOpacity)(o)).data.max)) addTagPair(((webAttrOpacity)(o)).data.max, ((webAttrOpacity)(o)).data.aliasMax,	strList);
		}
		else if(o.getClass().equals(webAttrOpacity2.class))
		{
			addTagPair(((webAttrOpacity2)(o)).data.tag, ((webAttrOpacity2)(o)).data.alias,	strList); 
			if(!data.isNumber(((webAttrOpacity2)(o)).data.min)) addTagPair(((webAttrOpacity2)(o)).data.min, ((webAttrOpacity2)(o)).data.aliasMin,	strList);
			if(!data.isNumber(((webAttrOpacity2)(o)).data.max)) addTagPair(((webAttrOpacity2)(o)).data.max, ((webAttrOpacity2)(o)).data.aliasMax,	strList);
		}
		else if(o.getClass().equals(webAttrGet.class))
		{
			addTagPair(((webAttrGet)(o)).data.tag, ((webAttrGet)(o)).data.alias, strList);
		}
		else if(o.getClass().equals(webAttrBar.class))
		{
			addTagPair(((webAttrBar)(o)).data.tag, ((webAttrBar)(o)).data.alias,	strList);
			if(!data.isNumber(((webAttrBar)(o)).data.min)) addTagPair(((webAttrBar)(o)).data.min, ((webAttrBar)(o)).data.aliasMin,	strList);
			if(!data.isNumber(((webAttrBar)(o)).data.max)) addTagPair(((webAttrBar)(o)).data.max, ((webAttrBar)(o)).data.aliasMax,	strList);	
		}
		else if(o.getClass().equals(webAttrMove.class))
		{
			String[] tagPLCtmpMax = new String[2];
			
			// Type 3 counts as both axes, so its X and Y tags are all collected.
			if(((webAttrMove)(o)).data.isX() || ((webAttrMove)(o)).data.getType()==3)
			{
				addTagPair(((webAttrMove)(o)).data.tag, ((webAttrMove)(o)).data.alias,	strList);
				if(!data.isNumber(((webAttrMove)(o)).data.min)) addTagPair(((webAttrMove)(o)).data.min, ((webAttrMove)(o)).data.aliasMin,	strList);
				if(!data.isNumber(((webAttrMove)(o)).data.max)) addTagPair(((webAttrMove)(o)).data.max, ((webAttrMove)(o)).data.aliasMax,	strList);
			}
			if(((webAttrMove)(o)).data.isY() || ((webAttrMove)(o)).data.getType()==3)
			{
				addTagPair(((webAttrMove)(o)).data.tagY, ((webAttrMove)(o)).data.aliasY,	strList);
				if(!data.isNumber(((webAttrMove)(o)).data.minY)) addTagPair(((webAttrMove)(o)).data.minY, ((webAttrMove)(o)).data.aliasYMin,	strList);
				if(!data.isNumber(((webAttrMove)(o)).data.maxY)) addTagPair(((webAttrMove)(o)).data.maxY, ((webAttrMove)(o)).data.aliasYMax,	strList);
			}
			
			
		}
		else if(o.getClass().equals(webAttrText.class))
		{
			addTagPair(((webAttrText)(o)).data.tag, ((webAttrText)(o)).data.alias,	strList);
			
		}
		else if(o.getClass().equals(WebEffectTag.class))
		{
			addTagPair(((WebEffectTag)(o)).data.tag, ((WebEffectTag)(o)).data.alias,	strList);			
		}
		else if(o.getClass().equals(webAttrColor.class))
		{
			addTagPair(((webAttrColor)(o)).data.tag, ((webAttrColor)(o)).data.alias,	strList);			
			if(!data.isNumber(((webAttrColor)(o)).data.data)) addTagPair(((webAttrColor)(o)).data.data, ((webAttrColor)(o)).data.aliasMin,	strList);			
			if(!data.isNumber(((webAttrColor)(o)).data.datamax)) addTagPair(((webAttrColor)(o)).data.datamax, ((webAttrColor)(o)).data.aliasMax,	strList);			
		}
		else if(o.getClass().equals(webAttrSound.class))
		{
			// Sound and zoom-visibility attributes have no tags and go straight into the JSON as
			// they are.
			if(allJson!=null)
			allJson = appendAttrJson("","",allJson,o);
		}		
		else if(o.getClass().equals(webAttrZoom.class))
		{
			addTagPair(((webAttrZoom)(o)).data.tag, ((webAttrZoom)(o)).data.alias,	strList);			
			if(!data.isNumber(((webAttrZoom)(o)).data.min)) addTagPair(((webAttrZoom)(o)).data.min, ((webAttrZoom)(o)).data.aliasMin,	strList);	
			if(!data.isNumber(((webAttrZoom)(o)).data.max)) addTagPair(((webAttrZoom)(o)).data.max, ((webAttrZoom)(o)).data.aliasMax,	strList);			
		}
		else if(o.getClass().equals(webAttrZoomVisibility.class))
		{
			if(allJson!=null)allJson = appendAttrJson("","",allJson,o);
		}
		else if(o.getClass().equals(webAttrSlider.class))
		{
			// Slider tags are optional and are collected only when set.
			if(((webAttrSlider)(o)).data.tag!=null) addTagPair(((webAttrSlider)(o)).data.tag, ((webAttrSlider)(o)).data.alias,	strList);			
			if(((webAttrSlider)(o)).data.tagUpdate!=null) addTagPair(((webAttrSlider)(o)).data.tagUpdate, ((webAttrSlider)(o)).data.aliasUpdate,	strList);			
			if(!data.isNumber(((webAttrSlider)(o)).data.min)) addTagPair(((webAttrSlider)(o)).data.min, ((webAttrSlider)(o)).data.aliasMin,	strList);			
			if(!data.isNumber(((webAttrSlider)(o)).data.max)) addTagPair(((webAttrSlider)(o)).data.max, ((webAttrSlider)(o)).data.aliasMax,	strList);
			
			if(((webAttrSlider)(o)).data.tag2!=null) addTagPair(((webAttrSlider)(o)).data.tag2, ((webAttrSlider)(o)).data.alias2,	strList);			
			if(((webAttrSlider)(o)).data.tagUpdate2!=null) addTagPair(((webAttrSlider)(o)).data.tagUpdate2, ((webAttrSlider)(o)).data.aliasUpdate2,	strList);	
			if(!data.isNumber(((webAttrSlider)(o)).data.min2)) addTagPair(((webAttrSlider)(o)).data.min2, ((webAttrSlider)(o)).data.alias2Min,	strList);			
			if(!data.isNumber(((webAttrSlider)(o)).data.max2)) addTagPair(((webAttrSlider)(o)).data.max2, ((webAttrSlider)(o)).data.alias2Max,	strList);	
		}
		else if(o.getClass().equals(webAttrCircleSector.class))
		{
			addTagPair(((webAttrCircleSector)(o)).data.tag, ((webAttrCircleSector)(o)).data.alias,	strList);
			if(!data.isNumber(((webAttrCircleSector)(o)).data.min)) addTagPair(((webAttrCircleSector)(o)).data.min, ((webAttrCircleSector)(o)).data.aliasMin,	strList);
			if(!data.isNumber(((webAttrCircleSector)(o)).data.max)) addTagPair(((webAttrCircleSector)(o)).data.max, ((webAttrCircleSector)(o)).data.aliasMax,	strList);
			
			if(!data.isNumber(((webAttrCircleSector)(o)).data.aliasAngleFrom)) addTagPair(((webAttrCircleSector)(o)).data.aliasAngleFrom, ((webAttrCircleSector)(o)).data.aliasAngleFrom,	strList);
			if(!data.isNumber(((webAttrCircleSector)(o)).data.angleTo)) addTagPair(((webAttrCircleSector)(o)).data.angleTo, ((webAttrCircleSector)(o)).data.aliasAngleTo,	strList);
		}
	
		boolean first=true;
		 
		// Only the first pair in the list may write JSON; later pairs, such as min and max tags,
		// only fill the maps.
		for(String[] strArr:strList)
		{
			allJson=applyTagAliases(strArr[0], strArr[1], tagPLC, aliasPLC, ext, preTable, o,  element.getAttribute("id"), allJson, first);
			first = false;
		}
			return allJson;
	}
	
	
	/**
	 * Stores the two strings as one array, tag at index 0 and alias at index 1.
	 */
	private static void addTagPair(String s1,
			String s2, LinkedList<String[]> strList) {
		String[] strPair= new String[2];
		strPair[0] = s1;
		strPair[1] = s2;
		strList.add(strPair);
		
	}

	/**
	 * Normalizes plcTag with data.upravaTaguSjednoceni, registers each resulting tag in tagPLC and
	 * aliasPLC, and, when isFirst, appends the attribute's JSON. An empty plcTag changes nothing
	 * and allJson is returned as it came.
	 */
	private String applyTagAliases(String plcTag, String aliasTag, Map<String,String> tagPLC, Map<String,String> aliasPLC,
			String ext, Map<String,String> preTable, Object o, String elId, String allJson, boolean isFirst) {
		if(!plcTag.isEmpty())
		{
			String tmp = "";
			List<String> il=new ArrayList<String>();
			List<String> at=new ArrayList<String>();
			
			if(plcTag.startsWith("="))
			{
				//cele nazvy PLC for (jinak rovne 0*min*0)
				if(plcTag.contains(";"))//nahrazenka= a haknute PLC
				{
					// An equation with ';' is used only when it has exactly two parts: the head is
					// kept and the tag after ';' is normalized.
					String[] spl=plcTag.split(";");
					//kdyz je PLCSpl pouze 1 zaznam tak neni potreba hledat nazvy PLC v TRQ
					if(spl.length==2)
					{
						String tag= data.upravaTaguSjednoceni(spl[1],ext, preTable);
						il.add(spl[0]+";"+tag);				
						at.add(aliasTag);
					}
				}
				else
				{
					List<String> ilpom=null;
					ilpom=data.findTags(plcTag,false);					
					
					if(ilpom!=null && !ilpom.isEmpty())
					{
						List<String> il2=new ArrayList<String>();
						// Each tag the equation refers to is normalized and also replaced inside
						// the equation text as "(s)" -> "(tag)"; tmp keeps the rewritten equation
						// and marks the equation case for the JSON step.
						for(String s:ilpom)
						{
							String tag= data.upravaTaguSjednoceni(s,ext, preTable);
							il2.add(tag);
							plcTag = plcTag.replace("("+s+")","("+tag+")");
							tmp = plcTag;
						}				
						il=il2;						
					}						
					else
					{
						il.add(plcTag);
					}
					//slo by mit vic aliasu
					List<String> pomTag=data.findAliases(aliasTag,false);
					if(pomTag==null || pomTag.isEmpty()){pomTag=new ArrayList<String>(); pomTag.add(aliasTag);}
					at = pomTag;
					while(at.size()<il.size()){    at.add("");    }
				}
					
			}
			else
			{
				String tag= data.upravaTaguSjednoceni(plcTag,ext, preTable);
				il.add(tag);
				at.add(aliasTag);
			}
			
			//zapiš informace do tagPLC
			if(!il.isEmpty())
			{
				for(int i=0; i<il.size();i++)
				{
					String ii=il.get(i);
					String currentExt = ext;
					// The tag is split at its first '@' into name and extension, e.g. "T@C@@1"
					// gives "T" and "C@@1"; with no '@' the ext argument is used.
					if(ii.contains("@"))
					{
						String[] ia = ii.split("@",2);
						if(ia.length>0){ii=ia[0];}
						if(ia.length>1){currentExt=ia[1];}
					}
					addTagId(tagPLC, ii, currentExt, elId);
					if(aliasPLC!=null)
					{
						String a="";
						try{a=at.get(i);}catch(Exception e){}
						// Maps the same name@extension key to the alias at the same index; later
						// calls overwrite earlier ones.
						aliasPLC.put(ii+"@"+currentExt, a);
					}
					//zapis objekt element
					if(isFirst && allJson!=null && tmp.isEmpty())
					{
						allJson=appendAttrJson(ii, currentExt, allJson, o);	
						
					}
					
				}
				
				if(isFirst && allJson!=null && !tmp.isEmpty())
				{	
					allJson=appendAttrJson(tmp, ext, allJson, o);	
				}
			}
		}
		return allJson;
	}
	
	/**
	 * Puts a comma before the new JSON when allJson already has content, building a
	 * comma-separated list of objects. The tag and plcName fields are set on the passed object
	 * itself before Gson serializes it, so the object keeps the last written values after the
	 * call. Sound and zoom-visibility objects are serialized without changes.
	 */
	private static String appendAttrJson(String tag, String aliasTag, String allJson, Object o) {
		Gson gson = new Gson();
		if(!allJson.isEmpty())allJson+=",";
		if(o.getClass().equals(webAttrRotate.class))
		{
			((webAttrRotate)(o)).data.tag=tag;
			((webAttrRotate)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrRotate)(o), webAttrRotate.class);
		}
		else if(o.getClass().equals(webAttrOpacity.class))
		{
			((webAttrOpacity)(o)).data.tag=tag;
			((webAttrOpacity)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrOpacity)(o), webAttrOpacity.class);
		}
		else if(o.getClass().equals(webAttrOpacity2.class))
		{
			((webAttrOpacity2)(o)).data.tag=tag;
			((webAttrOpacity2)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrOpacity2)(o), webAttrOpacity2.class);
		}
		else if(o.getClass().equals(webAttrZoom.class))
		{
			((webAttrZoom)(o)).data.tag=tag;
			((webAttrZoom)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrZoom)(o), webAttrZoom.class);
		}
		else if(o.getClass().equals(webAttrZoomVisibility.class))
		{
			allJson +=  gson.toJson((webAttrZoomVisibility)(o), webAttrZoomVisibility.class);
		}
		else if(o.getClass().equals(webAttrSlider.class))
		{
			((webAttrSlider)(o)).data.tag=tag;
			((webAttrSlider)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrSlider)(o), webAttrSlider.class);
		}
		else if(o.getClass().equals(webAttrCircleSector.class))
		{
			((webAttrCircleSector)(o)).data.tag=tag;
			((webAttrCircleSector)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrCircleSector)(o), webAttrCircleSector.class);
		}
		else if(o.getClass().equals(webAttrGet.class))
		{
			((webAttrGet)(o)).data.tag=tag;
			((webAttrGet)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrGet)(o), webAttrGet.class);
		}
		else if(o.getClass().equals(webAttrBar.class))
		{
			((webAttrBar)(o)).data.tag=tag;
			((webAttrBar)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrBar)(o), webAttrBar.class);
		}
		else if(o.getClass().equals(webAttrMove.class))
		{
			((webAttrMove)(o)).data.tag=tag;
			((webAttrMove)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrMove)(o), webAttrMove.class);
		}
		else if(o.getClass().equals(webAttrText.class))
		{
			((webAttrText)(o)).data.tag=tag;
			((webAttrText)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrText)(o), webAttrText.class);
		}
		else if(o.getClass().equals(WebEffectTag.class))
		{
			((WebEffectTag)(o)).data.tag=tag;
			((WebEffectTag)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((WebEffectTag)(o), WebEffectTag.class);
		}
		else if(o.getClass().equals(webAttrColor.class))
		{
			((webAttrColor)(o)).data.tag=tag;
			((webAttrColor)(o)).data.plcName=aliasTag;
			allJson +=  gson.toJson((webAttrColor)(o), webAttrColor.class);
		}		
		else if(o.getClass().equals(webAttrSound.class))
		{
			allJson +=  gson.toJson((webAttrSound)(o), webAttrSound.class);
		}		
		return allJson;		
	}
	
	/**
	 * Adds value to the '@'-separated list stored under the key tag@aliasTag, unless it is already there
	 * @param tagPLC - map to which the value is added
	 * @param tag - tag
	 * @param aliasTag - alias
	 * @param value - value to be added to map
	 */
	public void addTagId(Map<String,String> tagPLC, String tag, String aliasTag, String value) {
		// Example: adding "el1" then "el2" under key "T@C" stores "el1@el2", and adding "el1"
		// again changes nothing; a null or empty tag is ignored.
		if(tagPLC!=null &&tag!=null && !tag.isEmpty()){
			String key = tag+"@"+aliasTag;
			String oldValue = tagPLC.get(key);
			if(oldValue!=null && !oldValue.isEmpty()) {
				boolean isNew=true;
				for(String s:oldValue.split("@"))
				{
					if(s.equals(value)){isNew=false;break;}
				}
				if(isNew){
					oldValue+="@"+value;
				}
			} else {
				oldValue = value; 
			}
			tagPLC.put(key, oldValue);
		}
	}
	
	//elementTAG_Table
	public void trqAddTag(String element, String tag, Map<String,List<String>> trqData, boolean isMGroup) 
	{
		try
		{
			// Grouped elements get a fixed suffix, so their tag list is stored apart from the
			// plain element's.
			if(isMGroup)	element+="__@@_sqlTABLE";
			
			List<String> tmpData = trqData.get(element);
			if(tmpData==null) tmpData=new ArrayList<>();
			// Each tag is kept once per key, in the order it was first added.
			if(!tmpData.contains(tag)){
				tmpData.add(tag);
				trqData.put(element, tmpData);
			}
		}
		catch(Exception e)
		{
			data.printStackTrace(e);
		}
	}

	/**
	 * For each script variable, builds a table request from its tags, connection index and
	 * refresh, and reuses an equal request already in trqData or adds a new one with the next
	 * index. It also records diagnostics, links "RunningHours_" variables into initConf, and can
	 * add a text line to trqNo.
	 */
	public void addVariableRequest(Project project, List<ProjectData.scriptVariables> scriptVariables,
			List<ProjectData.spojeniAll> spojeniAlls, List<String> trqNo, List<ProjectData.TrqData> trqData,
			Map<String, String> preTable,
			Map<Integer, List<ProjectData.TrqDiagnostic>> trqDiagnostics, InitConfigStruct initConf){
		
		for(ProjectData.scriptVariables sc: scriptVariables)
		{
			ProjectData.TrqData nd = new ProjectData.TrqData();
			if(sc.persistentRead) nd.persistantRead = true;
			String convConnAlias=sc.connection;
			
			String tags=""; //výstupní tagy
			
			//id pripojeni
			if(preTable!=null){
				// The connection alias is mapped to the first part of its "newAlias;prefix" entry.
				String prep= preTable.get(convConnAlias);
				if(prep!=null)
				{
					String[] prepSpl= prep.split(";");
					if(prepSpl.length>0)convConnAlias=prepSpl[0];
				}	
			}
			// Stays 0 when no connection alias matches, so the first connection in spojeniAlls is
			// used.
			int cislo=0;

			//ted tu bude doplnit vicero tagu, primo ze scriptvaribale s vyuzitim connection vezme tag a vynasobi
			for(ProjectData.scriptVariablesTag t: sc.tags)
			{
				try{
					if(!t.tag.isEmpty())
					{
						int count=1, tagType=0, tagSubType=0;
						ProjectData.paramsData params = null;
						try{
							// The database type sets count: type 1 reads the first path entry as
							// JSON paramsData and uses its length, and type 5 parses that entry as
							// an integer, e.g. path ["4"] gives 4. On any error the error is
							// printed and count stays 1.
							TagUnitNew tag = project.getData().db.getTagUnitForTag(t.tag);
							if(tag!=null)
							{		     
								tagType = tag.getType();
								tagSubType = tag.getSubType();
								if(tag.getType() == 1 || tag.getType() == 5){
									Type type = new TypeToken<LinkedList<String>>() {}.getType();
									LinkedList<String> path = new Gson().fromJson(tag.getPath(),type);
									
									if(path!=null && path.size()>0){
										String po = path.get(0);
										
										if(tag.getType() == 1){
											params = new Gson().fromJson(po, ProjectData.paramsData.class);
											count = params.length;
										} else if(tag.getType() == 5){
											count = Integer.valueOf(po);
										}
									}
								}
							}
						}catch(Exception ex){
							data.printStackTrace(ex);
						}
	
						List<String> tagy = new ArrayList<String>();
						// An equation expands into the tags it refers to, each becoming its own
						// TrqTagData.
						if(t.tag.startsWith("=")){
							tagy = data.findTags(t.tag, false);
						} else {
							tagy.add(t.tag);
						}
						
						for(String tagyS: tagy)
						{
							if(!tags.isEmpty())tags+=";";
							// After the prefix and alias mapping, sp[0] is the tag name and sp[1]
							// the mapped connection alias.
							String aliasTagS = addPrefix2Tag(preTable,tagyS);
							String[] sp = aliasTagS.split("@");//sp[0] = tag, sp[1] = ext
							if(sp!=null)
							{
								ProjectData.TrqTagData td = new ProjectData.TrqTagData();
								td.tag = sp[0];
								td.count = count;
								td.params = params;
								// Only types 1 and 2 are copied; every other type leaves td.type
								// as constructed.
								switch(tagType){
								case 1:
									td.type = 1;
									break;
								case 2:
									td.type = 2;
									break;
								default:
									break;
								}
								td.subType = tagSubType;
								nd.tags.add(td);
								
								// The tags text builds up as "tag@@count@@type" entries joined by
								// ';'.
								tags+=correctTagByConn(project, sp[0],convConnAlias)+"@@"+String.valueOf(td.count)+"@@"+td.type;
								if(sp.length>1)//tady slo dopsani nasledujicich extensi tagu pokud by nam vysly z @@
								{
									// The connection alias used after the loop comes from the last
									// tag that carries one.
									convConnAlias=sp[1];
								}
							}
						}
					}		
				}
				catch(Exception e)
				{
					data.printStackTrace(e);
				}
			}		
			
			
			for(int i=0;i<spojeniAlls.size();i++)
			{
				// Compares ignoring case and takes the first matching connection.
				if(convConnAlias.equalsIgnoreCase(spojeniAlls.get(i).getAlias())){cislo=i;break;}
			}
			
			nd.connID = cislo;
			nd.refresh = sc.refresh;
			
			//check if request already exists
			Integer trq_index=-1;
			// An equal existing request is reused through its trqID, and nd is dropped.
			for(int i=0;i<trqData.size();i++)
			{
				if(trqData.get(i).equal(nd)){trq_index=trqData.get(i).trqID;break;}
			}		
			
			// A new request is added only when it has tags; otherwise trq_index stays -1.
			if(trq_index<0){
				if(!nd.tags.isEmpty()){
					//create new request
					trq_index = trqData.size();
					nd.trqID = trq_index;
					nd.type = "tbl";
					trqData.add(nd);
				}
			}
			
			if(!nd.tags.isEmpty()){
				new Utility().addTrqDiagnostic(trqDiagnostics, trq_index, "table", sc.name);
			}
			
			if(!sc.runninghours){
				// The 13-character prefix is removed, e.g. "RunningHours_Pump1" gives "Pump1"; an
				// entry with that name gets the request index, or a new one is added.
				if(sc.name.startsWith("RunningHours_" ))
				{
					String tmpName = sc.name.substring(13);
					
					boolean found = false;
					for(InitConfigRunninghoursStruct i:initConf.runninghours)
					{
						if(i.name.equals(tmpName)){found = true;i.tableReqID = trq_index;break;}
					}
					
					if(!found)
					{
						InitConfigRunninghoursStruct i = new InitConfigRunninghoursStruct(tmpName);
						i.tableReqID=trq_index;
						initConf.runninghours.add(i);
					}
				}
			}
			
			// Builds "connection'refresh'tags" with "@@" turned into "~", and adds it only when no
			// entry has the same text after its first "'".
			if(ProjectData.MakeTrqFile && !tags.isEmpty()){//pokud existuje platný tag, který se vyskytl vickrat, tak se ignoruje
				String tmp=String.valueOf(cislo)+"'"+sc.refresh.toString()+"'"+tags.replace("@@", "~");
				Integer pom=checkTrqNo(trqNo, tmp);//pokud existuje tag pro konkretni pripojeni, tak se vrati >=0
				if(pom.intValue()<0)//neexistuje a pridam
				{
					// The number put in front is the list size before adding, minus one: an empty
					// list gives "-1", a list of three gives "2".
					String str = Integer.valueOf(trqNo.size()-1).toString()+"'"+tmp;
					trqNo.add(str);
				}
			}
		}
	}
	
	/**
	 * Returns tag as given; project and convConnAlias do not affect the result.
	 */
	public String correctTagByConn(Project project, String tag, String convConnAlias) {
		return tag;
	}
	
	/**
	 * Each entry is "number'text"; returns the number of the first entry whose text equals in, or
	 * -1.
	 */
	public Integer checkTrqNo(List<String> trqNo,String in)
	{
		Integer pom= -1;
		for(String str:trqNo)
		{
			String[] one=str.split("'",2);
			if(one.length==2 && one[1].equals(in) )
			{
				pom=Integer.parseInt(one[0]);
				break;
			}
		}
		return pom;
	}	
	
	

	/**
	 * Reads init.conf over HTTP with timeout in milliseconds; a failed or empty download gives
	 * null, while a malformed body throws from Gson to the caller.
	 */
	public InitConfigSmallStruct readInitConf(ProjectData.device d, int timeout) {
		
		InitConfigSmallStruct ics = null;
		String httppath = d.getHttpPath();		
		//read from device
		String psqlIni = httppath + "/data/every/init.conf";
		String text=downloadText(psqlIni, timeout);
		if(text!=null){
			ics = new Gson().fromJson(text, InitConfigSmallStruct.class);
		}	
		return ics;
	}

	/**
	 * Gets datalogs.json into the home directory by FTP, or, with no FTP client or a failed FTP
	 * download, over HTTP using the prefix and project id from init.conf. It then reads projectID
	 * from the file and returns "" on any failure.
	 */
	public String readProjectID(ProjectData.device d, BoxFTPClient ftpClientRTDS) {
		String projID = "";
		
		try
		{
			File fdatafile = new File(data.getHomeDir()+File.separator+"datalogs.json");
				
			if(ftpClientRTDS==null || !new org.renvimex.myscadaproject.Utility().download(ftpClientRTDS,"datalogs.json", fdatafile.getAbsolutePath(), true)) 
			{
				InitConfigSmallStruct ics = readInitConf(d, 10000);			
				if(ics!=null)
				{
					String httppath = d.getHttpPath();
					//pokus se precist datalogs.json z devicu
					String psqlIni = httppath + "/data/every/" + ics.prefix + "_" + ics.projId + "_datalogs.json?t="+ String.valueOf(System.currentTimeMillis() / 1000L);
	
					new org.renvimex.myscadaproject.Utility().getFromURL(d, psqlIni, fdatafile.getAbsoluteFile(), false);
				}			
			}
			
			if(fdatafile.exists())
			{
				String datafile=readFileToString(fdatafile.getAbsolutePath());
					
				//načti json a z něj projectID
				ProjectData.datalogJson dlj = new Gson().fromJson(datafile, ProjectData.datalogJson.class);
				if(dlj!=null)
				{
					projID = dlj.projectID;
				}		
				try{
					// The file is deleted after reading, so a later call does not read this copy.
					fdatafile.delete();	
				}
				catch(Exception e)
				{
				}
			}
		}
		catch(Exception e)
		{
			data.printStackTrace(e);
		}
		return projID;
	}

	/**
	 * Gathers font family names from both downloads and either deletes the project's Fonts folder,
	 * when removeAll is set, or copies each family's .ttf files into it and deletes the .ttf files
	 * no longer needed. With no families and removeAll false, nothing changes; any error is
	 * ignored.
	 */
	public void makeProjectFonts(Project project, boolean removeAll, Download d, Download dvelocity)
	{
		try{
			// The map works as a set of family names; its values are not used.
			Map<String,String> fonts = new HashMap<>();
			if(d!=null && d.getFamilyMap()!=null){
				for(Map.Entry<String, String> ds: d.getFamilyMap().entrySet()) fonts.put(ds.getKey(), "");
			}
			if(dvelocity!=null && dvelocity.getFamilyMap()!=null){
				for(Map.Entry<String, String> ds: dvelocity.getFamilyMap().entrySet()) fonts.put(ds.getKey(), "");
			}
			
			File dir = new File(project.getPathProj(),"Fonts");
			if(removeAll){
				new Utility().deleteDir(dir);
			} else if(!fonts.isEmpty()){
				try{					dir.mkdirs();				}catch(Exception e){}
				// Only .ttf files are looked at, so other files in the folder are never deleted;
				// if the folder can't be listed, the outer catch ends the method.
				File[] filesExisting = dir.listFiles(new FileFilter() {
	
					public boolean accept(File f) {
						return (f.isFile()) && (f.getName().toLowerCase().endsWith(".ttf"));
					}
				});
				
				Map<String,File> filesExistingMap = new HashMap<>();
				for(File f: filesExisting){
					// Names are lowercased so needed fonts match existing files regardless of
					// case.
					filesExistingMap.put(f.getName().toLowerCase(), f);
				}
				
				for(Map.Entry<String, String> f: fonts.entrySet()){
					List<String> ps = data.fontsTTF.getFontFilePaths(f.getKey());
					
					if(ps!=null){
						for(String p: ps){
							String filename = new File(p).getName();
							String targetPath = dir.getAbsolutePath()+File.separator+filename;
							if(!(new File(targetPath)).exists()) 
							{
								new Utility().fileCopy(p, targetPath);
							}
							// Removing a file from the map marks it as needed; whatever is left is
							// deleted below.
							filesExistingMap.remove(filename.toLowerCase());
						}
					}
				}
				
				//remove non required fonts
				for(Map.Entry<String, File> f : filesExistingMap.entrySet()){
					String s = f.getKey();
					File file = f.getValue();
					if(!s.isEmpty() && file.exists()){
						try{file.delete();}catch(Exception e){ data.printStackTrace(e);}
					}
				}
				
			}
		}catch(Exception e){}
				
	}
	
}

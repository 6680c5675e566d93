package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.TrqData;
import org.renvimex.datamodule.ProjectData.TrqDiagnostic;
import org.renvimex.datamodule.ProjectData.TrqTagData;
import org.renvimex.datamodule.ProjectData.alarmCAS;
import org.renvimex.datamodule.ProjectData.datalog;
import org.renvimex.datamodule.ProjectData.spojeniAll;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrOpenData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;

/**
 * Builds the alarm export (JSON, and an .arq text file when ProjectData.MakeTrqFile is set) and
 * the matching TRQ export from the project's alarms and connections.
 */
public class Download {

	/**
	 * Per connection and refresh group: the tags to read (values unused, only keys matter) and the
	 * alarm indexes that use them (used as a set).
	 */
	public class ArqData {
		public Map<String,String> tags = new HashMap<String, String>();
		public Map<Integer,Integer> poz = new HashMap<Integer,Integer>();		
	}
	
	public class ArqDataFile {
		public Integer alarmID = 0;
		public Integer trq = 0;
		public Integer pos = 0;
		public String equation = null;		
		public Integer severity = 0;
		public String area = "";
		public String activationText = "";
		public String device = "";
		public Double minValue = 0.0;
		public String minValueD = null;
		public Double minValueHyst = 0.0;
		public Double maxValue = 100.0;
		public String maxValueD = null;
		public Double maxValueHyst = 0.0;
		public Integer refresh = 1000;
		public Integer type = 0;
		public String format = "#";
		public Integer delay = 0;
		public Boolean hide = false;
		public AttrOpenData link = null;
		public List<ArqDataFileParam> parameter = null;		
	}
	
	public class ArqDataFileParam {
		public Integer trq = 0;
		public Integer pos = 0;
		public ArqDataFileParam() {
		}
		public ArqDataFileParam(Integer trq, Integer pos) {
			this.trq = trq;
			this.pos = pos;
		}
	}

	private final class StringPair
	{
		public String first = "";
		public String second = "";
	}

	
	private DownloadUtility utility;
	private RenvimexJS js;
	private Project project = null;
	private HashMap<String, String> aliasMap = null;
	private List<spojeniAll> connections = null;
	private  String lastTag = null;
	
	private String outputDir = null;
	
	private Map<String,List> listsByName = null;
	private String renvimexScript = "";
	private List<datalog> datalogs = null;
	private List<String> trqLines = null;
	private List<TrqData>trqData = null;
	private Map<Integer, List<TrqDiagnostic>> trqDiagnostics = null;
	
	/**
	 * Copies .mp3 and then .ogg files into outputDir/sounds; a file that fails to copy is skipped
	 * silently so the rest still go.
	 */
	private void copySounds() {
		showPreparingMessage("SOUNDS", "");
		new File(outputDir + "sounds").mkdirs();
		File[] files = data.loadFiles(project.getPathProj() + File.separator + "sounds", "mp3");
		for(File file : files){
			try{
				FileUtils.copyFile(file, new File(outputDir + "sounds" + File.separator + file.getName())); 	
			}catch(Exception e){
				
			}
		}
		files = data.loadFiles(project.getPathProj() + File.separator + "sounds", "ogg");
		for(File file : files){
			try{
				FileUtils.copyFile(file, new File(outputDir + "sounds", file.getName())); 
			}catch(Exception e){
				
			}
		}
	}
	
	/**
	 * Three passes over the alarms: group tags into read requests, give each tag a "trq.pos"
	 * address, then write alarms that point at those addresses.
	 */
	private void exportAlarms() {
		showPreparingMessage("ALARMS", "");
		Map<String,ArqData> tag2Arq = new HashMap<String,ArqData>();
		for(int i=0; i < project.getData().alarmyCAS.alarms.size(); i++) {
			alarmCAS alarm = (alarmCAS) project.getData().alarmyCAS.alarms.get(i);
			ArrayList <String> tags = new ArrayList<String>();
			// A tag starting with "=" is an equation, and every tag it references must be read.
			if (alarm.tag.startsWith("="))
			{	// rovnice
				tags = data.findTags(alarm.tag, false);
			}
			else
			{
				tags.add(alarm.tag);
			}
			// prevezmu i minTag a MaxTag (pokud nemaji konstantu)
			if (alarm.minTag != null && ! data.isNumber(alarm.minTag)) {
				tags.add(alarm.minTag);
			}
			if (alarm.maxTag != null && ! data.isNumber(alarm.maxTag)) {
				tags.add(alarm.maxTag);
			}
			
			for (String key : tags) {
				// Only "tag@alias" keys are grouped; keys without exactly one "@" are not read for
				// alarms.
				String[] buffALL = key.split("@");

				if (buffALL != null && buffALL.length == 2) {
					String buff = buffALL[1]; 
					String Powercon = "";
					String sAlias = "";
					if (aliasMap != null) {
						sAlias = aliasMap.get(buff);
						if (sAlias != null) {
							// An alias map entry is "connectionAlias;prefix"; the prefix goes in
							// front of the tag name and the alias replaces the original one.
							String[] bff = sAlias.split(";", 2);
							if (bff.length > 0) {
								buff = bff[0];
							}
							if (bff.length > 1) {
								Powercon = bff[1];
							}
						}
					}
					// Group key is alias plus refresh, so the same connection polled at 500 and
					// 1000 ms gives two separate requests.
					String sKey = buff + "@" + alarm.refresh;
					ArqData arqData = tag2Arq.get(sKey);
					if (arqData == null) {
						arqData = new ArqData();
					}
					String oldvalue = arqData.tags.get(Powercon + buffALL[0]);
					if (oldvalue == null) {
						arqData.tags.put(Powercon + buffALL[0], "");
					}
					arqData.poz.put(i, 0);
					tag2Arq.put(sKey, arqData);
				}
			}
		}
		Map<String,String> tagarqmap = new HashMap<String,String>();
		for (Entry<String, ArqData> entry : tag2Arq.entrySet()) {
			String slabel = entry.getKey();
			ArqData arqData = entry.getValue();
			String[] spc = slabel.split("@");
			if (spc != null && spc.length == 2) {
				int trq = 0;
				// Connection index defaults to 0 when no alias matches, case-insensitively.
				for (int k = 0; k < connections.size(); k++) {
					if (spc[0].equalsIgnoreCase(connections.get(k).getAlias())) {
						trq  = k;
						break;
					}
				}
				TrqData trqd = new TrqData();
				trqd.connID = trq;
				trqd.refresh = Integer.valueOf(spc[1]);
				for (Entry<String, String> entry2 : arqData.tags.entrySet()) {
					String tagName = entry2.getKey();
					TrqTagData trqtg = new TrqTagData();
					trqtg.tag = tagName;
					trqtg.count = 1;
					trqtg.type = 0;
					trqd.tags.add(trqtg);					
				}
				trqd.alarms = new ArrayList<Integer>();
				for (Entry<Integer, Integer> entry2 : arqData.poz.entrySet()) {
					Integer arqi = entry2.getKey();
					trqd.alarms.add(arqi);
				}
				Integer trqi = -1;
				// An equal existing request is reused; if several match, the last one's id wins.
				for (int m=0; m < trqData.size(); m++) {
					if (trqData.get(m).equal(trqd)) {
						trqi = trqData.get(m).trqID;
					}
				}
				// New requests get id = current list size, so ids stay equal to list indexes.
				if (trqi < 0) {  // nenalezeno vytvor
					trqi = trqData.size();
					trqd.trqID = trqi;
					trqData.add(trqd);
				} 			
				
				new org.renvimex.datamodule.Utility().addTrqDiagnostic(trqDiagnostics, trqi, "alarms", "");
				
				int poz = 0;
				// Position is the tag's order in arqData.tags; this map is not changed between
				// here and building trqd.tags, so the positions match that list. Example: the
				// third tag of request 4 becomes "4.2".
				for (Entry<String, String> entry2 : arqData.tags.entrySet()) {
					String tagName = entry2.getKey();
					tagarqmap.put(tagName + "@" + spc[0],trqi.toString() + "." + (poz++));
				}

				if (ProjectData.MakeTrqFile) {
					String listTag = "";
					for (Entry<String, String> entry2 : arqData.tags.entrySet()) {
						String tagName = entry2.getKey();
						if (!listTag.isEmpty())
							listTag = listTag + ";";
						listTag = listTag + tagName + "~1";
					}
					String listPos = "";
					for (Entry<Integer, Integer> entry2 : arqData.poz.entrySet()) {
						Integer key = entry2.getKey();
						if (!listPos.isEmpty())
							listPos = listPos + ";";
						listPos = listPos + key.toString();
					}
					// Line format is conn'refresh'tag~1;tag~1'alarmIndex;alarmIndex.
					String value = String.valueOf(trq) + "'" + spc[1] + "'" + listTag + "'" + listPos;
					// check
					Integer trqno = js.checkTrqNo(trqLines,value);
					if (trqno < 0) {
						// The number written is the list size before the add, one less than the
						// new line's index; exportTrq copies line 0 as is and parses only later
						// lines.
						trqno = trqLines.size() - 1;
						trqLines.add(trqno.toString() + "'" + value);
					}
				}
			}
		}
	
		// vytvor arq
		List<ArqDataFile> listArq = new ArrayList<ArqDataFile>();
		
		for(int i=0; i < project.getData().alarmyCAS.alarms.size(); i++) {
			alarmCAS alarm = (alarmCAS) project.getData().alarmyCAS.alarms.get(i);
			// najdi tag v tagarqmap
			String sTag = null;
			String sTagMin = null;
			String sTagMax = null;
			ArqDataFile poh = new ArqDataFile();
			List<ArqDataFileParam> para = new ArrayList<ArqDataFileParam>();
			if (alarm.tag.startsWith("=")) {
				// Turns any casing of "adr(" into lowercase so findTags and the later replace both
				// match.
				String sNewEquation = alarm.tag.replaceAll("(a|A)(d|D)(r|R)\\(", "adr(");
				ArrayList <String> tags = data.findTags(sNewEquation, true);
				int m=1;
				for (String key : tags) {
					// Keys look like "adr(name)"; substring(4, length-1) strips "adr(" and ")".
					String searchTag = key.substring(4, key.length() - 1);
					String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, searchTag));
					if (foundTag != null) {
						String trqi[] = foundTag.split("\\.");
						if (trqi != null && trqi.length >= 2) {
							try {
								ArqDataFileParam arqp = new ArqDataFileParam(Integer.valueOf(trqi[0]), Integer.valueOf(trqi[1])); 
								para.add(arqp);
							} catch (NumberFormatException nfe) {}
						}
						
						String oldExpr = "adr(" + key.substring(4, key.length() - 1) + ")";
						// Only tags that have an address get a variable, so x1, x2... line up with
						// the order of entries in para.
						String newExpr = "x" + (m++);
						sNewEquation = sNewEquation.replace(oldExpr, newExpr);
					}					
				}
				sTag = sNewEquation;
				poh.equation = sNewEquation;
			} else {
				String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, alarm.tag));
				if (foundTag != null) {
					sTag = foundTag;  
				} else {
					sTag = utility.addPrefix2Tag(this.aliasMap, alarm.tag);
				}
			}
			if (alarm.minTag != null && ! data.isNumber(alarm.minTag)) {
				String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, alarm.minTag));
				if (foundTag != null) {
					sTagMin = foundTag;
				} else {
					sTagMin = utility.addPrefix2Tag(this.aliasMap, alarm.minTag);
				}
			}
			if (alarm.maxTag != null && ! data.isNumber(alarm.maxTag)) {
				String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, alarm.maxTag));
				if (foundTag != null) {
					sTagMax = foundTag;
				} else {
					sTagMax = utility.addPrefix2Tag(this.aliasMap, alarm.maxTag);
				}
			}
			try {poh.alarmID = alarm.id;} catch (Exception e) {poh.alarmID = 0;}
			// sTag is "trq.pos" only when the tag was mapped; for equations or unmapped tags the
			// parse fails and trq/pos fall back to 0.
			try {poh.trq = Integer.valueOf(sTag.split("\\.")[0]);} catch (Exception e) {poh.trq = 0;}
			try {poh.pos = Integer.valueOf(sTag.split("\\.")[1]);} catch (Exception e) {poh.pos = 0;}
			try {poh.severity = alarm.severity;} catch (Exception e) {poh.severity = 0;}
			poh.area = alarm.area;
			// Percent signs are doubled and double quotes removed, the same as in the .arq output.
			poh.activationText = alarm.message.replace("%", "%%").replace("\"", "");
			poh.device = alarm.device;
			// A numeric minTag/maxTag is a constant limit; otherwise the limit comes from the tag
			// address in minValueD/maxValueD.
			if (alarm.minTag != null) {
				if (data.isNumber(alarm.minTag)) {
					poh.minValue = Double.valueOf(alarm.minTag);
				} else {
					poh.minValueD = sTagMin;
				}
			} else {
				try {poh.minValue = alarm.min;} catch (Exception e) {poh.minValue = 0.0;}
			}
			try {poh.minValueHyst = alarm.minHyst;} catch (Exception e) {poh.minValueHyst = 0.0;}
			if (alarm.maxTag != null) {
				if (data.isNumber(alarm.maxTag)) {
					poh.maxValue = Double.valueOf(alarm.maxTag);
				} else {
					poh.maxValueD = sTagMax;
				}
			} else {
				try {poh.maxValue = alarm.max;} catch (Exception e) {poh.maxValue = 100.0;}
			}
			try {poh.maxValueHyst = alarm.maxHyst;} catch (Exception e) {poh.maxValueHyst = 0.0;}
			try {poh.refresh = alarm.refresh;} catch (Exception e) {poh.refresh = 1000;}
			try {poh.type = alarm.type;} catch (Exception e) {poh.type = 0;}
			poh.format = alarm.format;			
			
			try {poh.delay = alarm.delay;} catch (Exception e) {poh.delay = 0;}
			poh.hide = alarm.hide;
			poh.link = alarm.link;
			poh.parameter = para;
			// defaulty
			if (poh.minValue == null) {
				poh.minValue = 0.0;
			}
			if (poh.minValueHyst == null) {
				poh.minValueHyst = 0.0;
			}
			if (poh.maxValue == null) {
				poh.maxValue = 100.0;
			}
			if (poh.maxValueHyst == null) {
				poh.maxValueHyst = 0.0;
			}
			if (poh.refresh == null) {
				// A missing refresh takes the project-wide refreshCAS2 setting.
				poh.refresh = project.getData().settings.refreshCAS2;
			}
			if (poh.severity == null) {
				poh.severity = 0;
			}
			if (poh.type == null) {
				poh.type = 0;
			}			
			if (poh.alarmID == null) {
				poh.alarmID = 0;
			}			
			listArq.add(poh);
		}
		Gson beJson2 = new Gson();
		String jsonoutput2 = beJson2.toJson(listArq, List.class);
		utility.writeStringToFile(outputDir + lastTag + project.getData().settings.projectID + "_arq.json", jsonoutput2.replace("\\u003d", "="));
		
		if (ProjectData.MakeTrqFile)
		{	
			// ARQ
			String arqdata = "alarmID'trq.pos'Severity'Area'ActivationText'DeactivationText'MinValue'MinValue+-'MaxValue'MaxValue+-'Refresh'Type'Format'Delay'Hide'Link'Parameter";
			for(int i=0; i < project.getData().alarmyCAS.alarms.size(); i++) {
				alarmCAS alarm = (alarmCAS) project.getData().alarmyCAS.alarms.get(i);
				// najdi tag v tagarqmap
				String sTag = null;
				String parameter = "";
				if (alarm.tag.startsWith("=")) {
					String sNewEquation = alarm.tag.replaceAll("(a|A)(d|D)(r|R)\\(", "adr(");
					ArrayList <String> tags = data.findTags(sNewEquation, true);
					int m=1;
					for (String key : tags) {
						String searchTag = key.substring(4, key.length() - 1);
						String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, searchTag));
						if (foundTag != null) {
							if (!parameter.isEmpty())
								parameter = parameter + ";";
							parameter = parameter + foundTag;
							
							String oldExpr = "adr(" + key.substring(4, key.length() - 1) + ")";
							String newExpr = "x" + (m++);
							sNewEquation = sNewEquation.replace(oldExpr, newExpr);
						}					
					}
					sTag = sNewEquation;
				} else {
					String foundTag = tagarqmap.get(utility.addPrefix2Tag(this.aliasMap, alarm.tag));
					if (foundTag != null) {
						sTag = foundTag;  
					} else {
						sTag = utility.addPrefix2Tag(this.aliasMap, alarm.tag);
					}
				}
				
				// "alarmID'trq.pos'Severity'Area'ActivationText'DeactivationText'MinValue'MinValue+-'MaxValue'MaxValue+-'Refresh'Type'Format'Delay'Hide'Link'Parameter"
				arqdata += "\n" + String.format("%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s'%s",
						alarm.id,
						sTag,
						alarm.severity,
						alarm.area,
						alarm.message.replace("%", "%%").replace("\"", ""),
						alarm.device,
						alarm.min,
						alarm.minHyst,
						alarm.max,
						alarm.maxHyst,
						alarm.refresh,
						alarm.type,
						alarm.format,
						alarm.delay,
						alarm.hide,
						alarm.link
						);
				if (!parameter.isEmpty())
					arqdata = arqdata + "'" + parameter;
			}
			utility.writeStringToFile(outputDir + lastTag + project.getData().settings.projectID + ".arq", data.removeZeroStringApostrof(arqdata));
		}
		
		
	}

	/**
	 * Adds scaling or equations from each tag's engineering unit, prefixes tags, normalises types,
	 * and writes the _trq.json, diagnostics.json and, when enabled, .trq files.
	 */
	private void exportTrq() {
		showPreparingMessage("TRQ", "");
		
		Map<String, spojeniAll> aliasConn = new HashMap<String, spojeniAll>();
		for (spojeniAll spal : connections) {
			aliasConn.put(spal.getAlias(), spal);
		}

		for (TrqData td : trqData) {
			int id = td.connID;
			String alias = "";
			String prefix = "";
			// A negative connID stands for the "$n$" alias; an index beyond the connection list is
			// treated as "script".
			if (id >= 0) {
				if (id < connections.size()) {
					alias = connections.get(id).getAlias();
					spojeniAll spAll = aliasConn.get(alias);
					if (spAll != null && spAll.spojPlc != null) {
						int plcID = spAll.spojPlc.id; 
						prefix = spAll.spojPlc.prefix == null ? "" : spAll.spojPlc.prefix;
					}	
				} else {
					alias = "script";										
				}
			} else {
				id = -id;
				alias = "$" + id + "$";								
			}
			
			for (TrqTagData t : (List<TrqTagData>) (List) td.tags) {
				// EqF z aliasu 
				String tagTest = data.upravaTaguSjednoceniZpet(t.tag + "@" + alias, aliasMap);
				TagUnitNew tagUN = project.getData().db.getTagUnitForTag(tagTest);
				if (tagUN != null && ! tagUN.getEngunit().isEmpty() && !tagUN.getEngunit().equalsIgnoreCase("Not Set") && td.refresh >= 0) {					
					String engunit = tagUN.getEngunit();
					String[] eng;
					// An engineering unit of "##expr" is an equation; "#a#b#c" gives three scale
					// factors.
					if (engunit.startsWith("##")) {
						//EQF
						try {
							t.equation = engunit.substring(2);
						} catch (Exception e) {}
					} else {
						// Scale - Scale
						if (engunit.startsWith("#") && (eng = engunit.substring(1).split("#")) != null && eng.length >= 3) {
							try {t.scaleA = Double.valueOf(eng[0]);} catch (NumberFormatException nfe) {}
							try {t.scaleB = Double.valueOf(eng[1]);} catch (NumberFormatException nfe) {}
							try {t.scaleC = Double.valueOf(eng[2]);} catch (NumberFormatException nfe) {}
							// Scaling is all or nothing: if any factor fails to parse, all three
							// are cleared.
							if (t.scaleA == null || t.scaleB == null || t.scaleC == null) {
								t.scaleA = null;
								t.scaleB = null;
								t.scaleC = null;
							}
						}
					}
				}
				// prefix
				t.tag = prefix + t.tag;
			}
		}
		// upravuj typ - raw z baliku
		for (TrqData td : trqData) {
			td.type = null;
			for (TrqTagData t : (List<TrqTagData>) (List) td.tags) {
				// Types 10 to 19 become type 1 with the last digit as subtype; for example, 13
				// becomes type 1 with subtype 3.
				if (t.type >= 10 && t.type < 20) {
					t.subType = t.type % 10;
					t.type = 1;
				}
			}
		}
		String jsonTrq = new Gson().toJson(trqData, List.class);
		if (jsonTrq.length() > 0) 
			utility.writeStringToFile(outputDir + lastTag + project.getData().settings.projectID + "_trq.json", jsonTrq);
		
		String jsonDiag = new Gson().toJson(trqDiagnostics, Map.class);
		if (jsonDiag.length() > 0)
			utility.writeStringToFile(outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "diagnostics.json", jsonDiag);
		
		
		if (ProjectData.MakeTrqFile)
		{
			StringBuilder trqdata = new StringBuilder();
			for (int i = 0; i < trqLines.size(); i++) {
				try
				{
				
				String line = trqLines.get(i);
				// Line 0 is written unchanged; the other lines are
				// number'conn'refresh'tags'alarms.
				if (i > 0) {
					String[] sapl = line.split("'");
					int connID = Integer.valueOf(sapl[1]);
					String alias = "";
					String prefix = "";
					if (connID >= 0) {
						spojeniAll sa = connections.get(connID);
						alias = sa.getAlias();
						spojeniAll spAll = aliasConn.get(alias);
						if (spAll != null && spAll.spojPlc != null) {
							connID = spAll.spojPlc.id; 
							prefix = spAll.spojPlc.prefix == null ? "" : spAll.spojPlc.prefix;
						}	
					} else {
						alias = "$" + (-connID) + "$";								
					}
					
					String scoreboardTags = "";
					String spar = sapl[3];
					String[] taglist = spar.split(";");
					boolean isExtension = false;
					int refresh = -1;
					try {refresh = Integer.parseInt(sapl[2]);} catch (Exception e) {};
					
					for (String tagAll : taglist) {
						// Entries without "~" are dropped from the rewritten tag list.
						if (tagAll.contains("~") == false) {
							continue;
						}	
						String[] tag = tagAll.split("\\~");
						// EqF z aliasu 
						String tagTest = data.upravaTaguSjednoceniZpet(tag[0] + "@" + alias, aliasMap);
						TagUnitNew tagUN = project.getData().db.getTagUnitForTag(tagTest);
						if (! scoreboardTags.isEmpty())
							scoreboardTags = scoreboardTags + ";";
						if (tagUN != null && ! tagUN.getEngunit().isEmpty() && !tagUN.getEngunit().equalsIgnoreCase("Not Set") && refresh >= 0) {					
							String engunit = tagUN.getEngunit();
							// With an engineering unit the unit text is inserted right after the
							// tag name and the third field is dropped.
							scoreboardTags = scoreboardTags + prefix + tag[0] + engunit + "~" + tag[1];
							isExtension = true;
						} else if (tag != null && tag.length >= 3) {
							scoreboardTags = scoreboardTags + prefix + tag[0] + "~" + tag[1] + "~";
							// A third field longer than one character is split into its first two
							// characters, each as its own "~" field.
							if (tag[2].length() > 1) {
								isExtension = true;
								scoreboardTags = scoreboardTags + tag[2].substring(0, 1) + "~" + tag[2].substring(1, 2);
							} else {
								scoreboardTags = scoreboardTags + tag[2];
							}
						} else {
							scoreboardTags = scoreboardTags + prefix + tagAll;
						}
					}
					// The line is rebuilt only when something changed; field 1 then holds the PLC
					// id in place of the connection index when a PLC is attached.
					if (isExtension || (prefix != null && ! prefix.isEmpty())) {
						StringBuilder value = new StringBuilder();
						for (int m=0; m < sapl.length; m++) {
							if (m > 0)
								value.append("'");
							if (m == 1) {
								value.append(connID);
							} else if (m == 3) {
								value.append(scoreboardTags);
							} else {
								value.append(sapl[m]);
							}
						}
						line = value.toString();
					}
				}
				trqdata.append(line).append("\n");
				} catch (Exception e)
				{
					data.printStackTrace(e);
				}
			}
			
			if (trqdata.length() > 0) {
				String trqtext = data.removeZeroStringApostrof(trqdata.toString());
				trqtext = data.removeZeroString(trqtext);
				utility.writeStringToFile(outputDir + lastTag + project.getData().settings.projectID + ".trq", trqtext);
			}
		}
	}
	
	
	public void makeLastDownloadInfo(String outputDir, boolean stagingOff) {
		showPreparingMessage("DOWNLOADINFO", "");
		// time in UTC
		try {
			Calendar calendar = Calendar.getInstance();
			// Subtracting the zone and DST offsets gives UTC, written as whole seconds.
			long utcTime = calendar.getTimeInMillis() - calendar.get(Calendar.ZONE_OFFSET) - calendar.get(Calendar.DST_OFFSET);
			String time = String.valueOf(utcTime/1000);
			utility.writeStringToFile(outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "last_download.info", time);	
			// With staging off, a second copy is also written to the output root.
			if (stagingOff) {
				utility.writeStringToFile(outputDir + "last_download.info", time);	
			}
		} catch (Exception e) {
			data.printStackTrace(e);
		}
	}
	
}

package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import objects.AttrSet;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.FindScriptFunctions;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.objects.AttrSetData;
import org.renvimex.datamodule.objects.AttrSetStack;
import org.renvimex.datamodule.objects.InitConfigDatalogViewsStruct;
import org.renvimex.datamodule.objects.InitConfigStruct;
import org.renvimex.datamodule.objects.InitConfigTrendsStruct;
import org.renvimex.datamodule.objects.InitConfigViewsStruct;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;

public class Download {

	private DownloadUtility utility;
	private RenvimexJS js;
	private FindScriptFunctions scriptFunctions;
	
    private int abortCode = 1;
    private Project project = null;
    
    // GUI control    
    private JLabel label = null;

    // Download settings
    private HashMap<String, String> aliasMap = null; 								// map of alias to the connection
    private List<ProjectData.spojeniAll> connections = null;   						// list of connections
    private String lastTag = null;                                 					// prefix added to exported names
    private String outputDir = null;     											// output dir
    private String pathPrefix = null;    											// prefix of export path for datalog views
    private InitConfigStruct initConfig = null;         			   				// init configuration structure
    private Map<String, List> listsByName = null;                    				// lists of data structures by name
    private List<ProjectData.datalog> datalogs = null;								// list of datalogs
    private String advTrendsDir = null;  							  				// advanced trends are exported only when not set
    private Map<String, String> imageFiles = null; 									// image files to be copied  
    private Map<String, String> layoutFiles = null; 								// layout image files to be copied    
    private List<AttrSetStack> attrSetStacks = new LinkedList<>();                  // list of AttrSetStacks
            
    // "private" NESTED CLASSES
    private final class ConnTarget {
    	public ProjectData.TrqData trqData = new ProjectData.TrqData();
    	public int connIndex = 0;
    	public String connName;
    	public String extra = "";
    	
    	public ConnTarget(String inputTag) {
			// find the connection name and its index
    		resolveConnection(inputTag);
		}

    	// metoda slouží k vyhledání skutečného jména připojení pro daný tag
    	// z inputTag se provede lookup do aliasMap a získá se skutečný název
    	private void resolveConnection(String inputTag) {
    		connIndex = 0;
    		connName = inputTag;
    		
    		// translate the alias into the connection name
            connName = aliasMap.get(connName);
            // Unaliased tags keep their own text as the connection name.
            if(connName == null) connName = inputTag;
            // z hodnoty se středníky beru jen první část
    		if(connName.contains(";")) {
    			try {
    				// A value containing ';' keeps only its text before the first ';', and that
    				// name is looked up again in aliasMap below.
    				connName = connName.split(";")[0];
    			} catch(Exception ecx) {}
    		}
    		extra = "";
    		// look up the connection name again for its parameters
            String tmp = aliasMap.get(connName);
            if(tmp != null) {
            	// Limit 2 keeps every later ';' inside extra, so "conn;a;b" gives connName "conn"
            	// and extra "a;b".
            	String[] pole = tmp.split(";", 2);
            	if(pole.length > 0) connName = pole[0];  
            	if(pole.length > 1) extra = pole[1];
            }                                              
 
            // get connection index from connName
            for(int i = 0; i < connections.size(); i++) {
                // Case-insensitive match against each connection alias; the first match wins.
                if(connName.equalsIgnoreCase(connections.get(i).getAlias())) {
                	connIndex = i;
                	return ;		
                }
            }
    	}
    }
        
    // vnořená třída pro dvojici řetězců
    private final class StringPair {    	
    	public StringPair() {}

    	public String first = "";
    	public String second = "";   
    }
    
    // klíče obrazovek
    private String translateKeysFile(String KeysFile) {
    	String data = utility.readFileToString(KeysFile);    	    	
    	
    	Gson gson = new Gson();
    	
    	ProjectData.obrazovkaKeys obrKeys = gson.fromJson(data, ProjectData.obrazovkaKeys.class);
    	
    	if (obrKeys != null) {
    		// dojdu k obrazovkám a dekoduji obrKey objekty
    		for (ProjectData.obrazovkaKey obrKey : obrKeys.keys) {
    			obrKey.onClick = translateAttrSets(obrKey.onClick);
    			obrKey.onUp = translateAttrSets(obrKey.onUp);
    			obrKey.onDown = translateAttrSets(obrKey.onDown);
    		}   
    		// serialize back the data                    			    		
    		data = gson.toJson(obrKeys, ProjectData.obrazovkaKeys.class);
    	}    	

    	return(data);   	    	
    }
    
    // převede dávky attrsetů na AttrSetStacky
    private String translateAttrSets(String compressedAttrSetData) {    
    	// Null or empty input comes back unchanged and adds no stacks.
    	if (compressedAttrSetData == null || compressedAttrSetData.isEmpty()) return(compressedAttrSetData);
    	Type typePage = new TypeToken<List<AttrSet>>(){}.getType();        // type
    	List<AttrSet> attrList = null;
    	
    	Gson gson = new Gson();    	                
    	
    	// iteruji přes attrsety a hledám jejich akce
    	attrList = gson.fromJson(compressedAttrSetData, typePage);
    	if(attrList != null) {    	 
    	 
    		int actualBatchId = -1;
    		AttrSetStack attrSetStack = null;    		
    		
			for (AttrSet attributeSet : attrList) {   				
				try {
					// Only attribute sets with data and a memory flag other than "YES" are
					// grouped; the rest pass through unchanged apart from serialization.
					if((attributeSet.data != null) && (attributeSet.memory != null) && !attributeSet.memory.equalsIgnoreCase("YES")) {                    
						// nový stack na první AttrSet nebo při změně batch Id
						if((attrSetStack == null) || (actualBatchId != attributeSet.batchID) ) {
							// uložení předchozího řetězce
							if(attrSetStack != null) addAttrSetStack(attrSetStack);
							actualBatchId = attributeSet.batchID;
							//vytvoření nového
							attrSetStack = new AttrSetStack(attrSetStacks.size());      
							attrSetStack.mainType = attributeSet.data.mainType;
							if((attributeSet.data.sql != null) && !attributeSet.data.sql.isEmpty()) attrSetStack.sql =  attributeSet.data.sql;
							// nastavení připojení
							applyConnection(attrSetStack, attributeSet);						
						}    
						// vrácení IDčka
						attributeSet.WRID = attrSetStack.WRID;                        
						AttrSetData dataCopy = new AttrSetData();
						// kopíruji data
						dataCopy.copy(attributeSet.data);
						// mainType is kept once on the stack, so it is cleared on each copied
						// entry.
						dataCopy.mainType = null;
						// add connection to tag if not found
						if((attributeSet.tag != null) && !attributeSet.tag.isEmpty() ) dataCopy.tag = appendConnection(attributeSet.tag, (attributeSet.data == null) ? null : attributeSet.data.connection);
						// kontrola připojení
						if(attrSetStack.connectionID != null) dataCopy.connection = null;
						// add Attrset data to stack
						js.addCheckRockwell(attrSetStack, dataCopy, false, false);                       
						// vymazání atributů pro efektivnější uložení
						attributeSet.plcName = null;
						attributeSet.prompt = null;
						attributeSet.src = null;
						attributeSet.type = null;
						attributeSet.stringType = null;                                                
						// příznak načítání paměti  
						attributeSet.memory = null;
					}                         
				} catch(Exception ex) {
					// A failing set is logged and skipped; later sets still go into the current
					// stack.
					data.printStackTrace(ex);    	
				}        	                                  
			} ;
    		
    		// The last open stack is never followed by a batch change, so it is added here.
    		if(attrSetStack != null) addAttrSetStack(attrSetStack);
	
    		// serialize the data back
    		compressedAttrSetData = gson.toJson(attrList, List.class);
    	}  
    		
    	return(compressedAttrSetData);
    }
                              
    // metoda k doplnění koncovky spojení
    private String appendConnection(String tag, String connection) {
    	// A connection is appended only when the tag has none; e.g. "T1" with "PLC" becomes
    	// "T1@PLC", then is resolved.
    	if(!tag.contains("@") && (connection != null)) tag = tag + "@" + connection;
    	tag = resolveAlias(tag);
    	return tag;
    }
    
    // metoda pro nahrazení koncovky spojení prefixem z aliasMap
    private String resolveAlias(String tag) {
        // Only the first two '@' parts are used; anything after a second '@' is dropped.
        String[] pole = tag.split("@");
        // kontrola formátu
        String out = tag;
        // provedení překladu aliasu
        String alias;
		if((pole != null) && (pole.length > 1)) {
			alias = null;
			if(aliasMap != null) alias = aliasMap.get(pole[1]);
			if(alias != null) {
				// prefix je druhá část hodnoty aliasu
				String[] alq = alias.split(";");
				String envPart = "";
				if(alq.length > 1) envPart = alq[1];                	
				// The connection suffix becomes a prefix: "T1@PLC" with alias "PLC;A_" gives
				// "A_T1"; with no second part it gives "T1".
				out = envPart + pole[0];
			} else out = pole[0];
		}
		return out;
    }
    
    // metoda pro provedení jednoduchého kopírování obrázků
    private void copyImages() {
    	showPreparingMessage("IMAGES", "");
    	
		// touch images from the images dir
		if (imageFiles != null && !imageFiles.isEmpty()) {
			for (Map.Entry<String, String> pair : imageFiles.entrySet()) {
				// build destination
				String fileName = pair.getKey();
				// Images go to the last subDir entry, the same folder used by the other copies.
				String dirName = outputDir + ProjectData.subDir[ProjectData.subDir.length - 1]
						+ File.separator + "images";
				try {
					File dir = new File(dirName);
					dir.mkdirs();
				} catch (Exception ex) {
				}
				String destination = dirName + File.separator + fileName;

				File destf = new File(destination);
				// Existing files are left alone, so re-running does not overwrite images already
				// in the output.
				if (!destf.exists()) {
					// kopírování ze zdroje
					try {
						File src = new File(project.getPathProj() + File.separator
								+ ProjectData.directoryDataEveryImages, fileName);
						// kopírování souboru obrázku
						FileUtils.copyFile(src, destf);
					} catch (Exception ex) {
					}
				}
			}
		}
		
		if (layoutFiles != null && !layoutFiles.isEmpty()) {
			for (Map.Entry<String, String> pair : layoutFiles.entrySet()) {
				// build destination
				String fileName = pair.getKey();
				String dirName = outputDir + ProjectData.subDir[ProjectData.subDir.length - 1]
						+ File.separator + "images" + File.separator + "Layouts";
				try {
					File dir = new File(dirName);
					dir.mkdirs();
				} catch (Exception ex) {
				}
				String destination = dirName + File.separator + fileName;
				File destf = new File(destination);
				if (!destf.exists()) {
					// kopírování ze zdroje
					try {
						File src = new File(project.getPathProj() + File.separator + "Layouts" +File.separator + ProjectData.directoryDataEveryImages, fileName);
						// kopírování souboru obrázku
						FileUtils.copyFile(src, destf);
					} catch (Exception ex) {
					}
				}
			}
		}
		// hotovo
    }
    
    private void copyJsFiles() {
    	showPreparingMessage("JSDIR", "");
    	
    	//adresář js
    	File lib = new File(project.getPathProj() + File.separator+ "js");
    	File lib2;                        
    	String[] fileNames = null;
    	List<String> externalFiles = new ArrayList<>();
    	
    	if(lib.exists()) {
    		// kopíruju js knihovnu
    		String dirName = outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "js";
    		try {
    			FileUtils.copyDirectory(lib, new File(dirName));
    			final String ext = ".js";
    			// File names are listed only if the directory copy did not throw; on failure only
    			// external files are listed.
    			fileNames = lib.list(new FilenameFilter() {
    				@Override
    				public boolean accept(final File dir, final String name) {
    					return name.toLowerCase().endsWith(ext);
    				}
    			});
    		} catch(Exception ecx) {}
    		// načtu list externích zdrojů
    		lib2 = new File(project.getPathProj(), "externalJSIncludes.json");
    		if(lib2.exists()) {
    			try {    				
    				String txt = FileUtils.readFileToString(lib2, "UTF-8");    				
    				Type typeLst = new TypeToken<List<String>>(){}.getType();    				
    				
    				externalFiles = new Gson().fromJson(txt, typeLst);
    			} catch(Exception ecx) {}
    		}
    		// připojím externí zdroje k interním zdrojům    		
    		List<String> toJsNames = new ArrayList<>();    		
    		if((fileNames != null) && (fileNames.length > 0)) {
    			for(int i = 0; i < fileNames.length; i++) toJsNames.add(fileNames[i]);
    		}    		
    		if((externalFiles != null) && (externalFiles.size() > 0)) {
    			// beru jen to, co není css    			
    			for(int i = 0; i < externalFiles.size(); i++) {
    				String sdu = externalFiles.get(i);
    				// The same external list feeds both js and css; non-.css entries go to js
    				// here.
    				if(!sdu.toLowerCase().endsWith(".css")) toJsNames.add(sdu);
    			}
    		}
    		// namapování listu do výsledného pole
    		this.initConfig.directoryJsFileName = new String[toJsNames.size()];
    		for(int i = 0; i < toJsNames.size(); i++) this.initConfig.directoryJsFileName[i] = toJsNames.get(i);
    		// hotovo pro js
    	}
    }
    
    private void copyCssFiles() {
    	// kopíruju css soubory
    	File lib = new File(project.getPathProj() + File.separator+ "css");
    	File lib2;
    	String[] fileNames = null;
    	List<String> externalFiles = new ArrayList<>();
    	
    	if(lib.exists()) {
    		String dirName = outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "css";
    		try {
    			FileUtils.copyDirectory(lib, new File(dirName));
    			final String ext = ".css";
    			fileNames = lib.list(new FilenameFilter() {
    				@Override
    				public boolean accept(final File dir, final String name) {    	    	
    					return name.toLowerCase().endsWith(ext);
    				}
    			});                         
    		} catch(Exception ecx) {
    			data.printStackTrace(ecx);
    		}
    	}
    	
    	// načtu list externích zdrojů
    	lib2 = new File(project.getPathProj(), "externalJSIncludes.json");
    	if(lib2.exists()) {
    		try {    				
    			String txt = FileUtils.readFileToString(lib2, "UTF-8");    				
    			Type typeLst = new TypeToken<List<String>>(){}.getType();
    			
    			externalFiles = new Gson().fromJson(txt, typeLst);    				
    		} catch(Exception ecx) {}
    	}
    	
    	// připojím externí zdroje k interním zdrojům    		
    	List<String> tocssNames = new ArrayList<>();    		
    	if((fileNames != null) && (fileNames.length > 0)) {
    		for(int i = 0; i < fileNames.length; i++) tocssNames.add(fileNames[i]);
    	}    		
    	if((externalFiles != null) && (externalFiles.size() > 0)) {
    		// beru jen css   
    		for(int i = 0; i < externalFiles.size(); i++) {
    			String sdu = externalFiles.get(i);
    			if(sdu.toLowerCase().endsWith(".css")) tocssNames.add(sdu);
    		}
    	}
    	// namapování listu do výsledného pole
    	this.initConfig.directoryCssFileName = new String[tocssNames.size()];
    	for(int i = 0; i < tocssNames.size(); i++) this.initConfig.directoryCssFileName[i] = tocssNames.get(i);
    	// hotovo pro css
    }
    
    // metoda pro zpracování advanced trends a jeho datalogů
    private void copyAdvancedTrends() {
        // Advanced trends are exported only when advTrendsDir is not set.
        if (advTrendsDir == null) {
        	for (trendAdv trendAdv : project.getData().trendyAdv) {        		
        		try {        			
        			showPreparingMessage("AdvancedTrend", trendAdv.name);
        			
        			// kopie souboru trendu
        			try {
        				FileUtils.copyFile(new File(project.getPathProj(), trendAdv.name + ".trnd"), 
        						new File(this.outputDir + lastTag + trendAdv.name + ".trnd"));
        			} catch(Exception ecx) {}
        			// target dir by view access level
        			StringBuilder dirName = new StringBuilder(this.outputDir);
        			// Access levels 0 to 9 get their own folder; anything else goes to the last
        			// subDir entry.
        			if((trendAdv.viewAccess >= 0) && (trendAdv.viewAccess <= 9)) {
        				dirName.append(trendAdv.viewAccess);
        			} else {
        				dirName.append(ProjectData.subDir[ProjectData.subDir.length - 1]);
        			}
        			// kopie trendu s tagy v obráceném pořadí
        			trendAdv nw = new trendAdv(trendAdv);         
        			nw.tags = new LinkedList<trendAdvTag>();
        			for(int m = trendAdv.tags.size() - 1; m >= 0; m--) nw.tags.add(new trendAdvTag(trendAdv.tags.get(m)));
        			// start writing right on the file system                    
        			project.getData().writeTrendAdv(nw, dirName.toString() + File.separator + lastTag, "");
        			project.getData().writeTrendsAdvDatalog(nw, dirName.toString() + File.separator + lastTag, datalogs);
        		} catch(Exception ecx) { data.printStackTrace(ecx);}                
        	}
        }
    }
        
    // metoda ke zpracování views.csv    
    private void writeViewsCsv() {
    	showPreparingMessage("VIEWS", "");
    	
    	for (ProjectData.obrazovka obr : project.getData().obrazovky) {
    		// Every view is registered in initConfig even when views.csv does not exist.
    		initConfig.viewsAccesses.add(new InitConfigViewsStruct(project, obr, lastTag));
    	}
    	
    	if(new File(project.getPathProj() + File.separator + "views.csv").exists()) {
    		List<String> source = utility.readLines(project.getPathProj() + File.separator + "views.csv");
    		StringBuilder output = new StringBuilder();
    		
    		for(String item : source) {
    			String itemFin = item;
    			// řádek hlavičky refresh;Name;Description;Connection Alias se neupravuje
    			if(!itemFin.toLowerCase().startsWith("refresh;name;description;connection alias")) {
    				// item cleaner from zeros
    				String[] polecko = data.removeZeroString(itemFin).split(";");
    				itemFin = "";
    				
    				for(int s = 0; s < polecko.length; s++) {
    					if(!itemFin.isEmpty()) itemFin = itemFin + ";";
    					// Column 1 is the name and gets the lastTag prefix; single-space columns
    					// elsewhere become empty.
    					if(s == 1) itemFin = itemFin + lastTag + polecko[s];
    					else if(!polecko[s].equals(" ")) itemFin = itemFin + polecko[s];
    				}
    				
    				// write all 12 parts
    				if(polecko.length < 12) {    				
    					for(int len = polecko.length; len < 12; len++) {
    						switch (len) {    		
							case 9:
								itemFin = itemFin + ";No";
								break;
							case 10:
								itemFin = itemFin + ";fittopage";
								break;
							case 11:
								itemFin = itemFin + ";YES";
								break;						
    						default:
    							itemFin = itemFin + "; ";
    						}
    					}    			
    				}   
    			}
    			
    			// cut zeros
    			itemFin = data.removeZeroString(itemFin);
    			
    			// add to output - check at least one string length > 0
    			if(!itemFin.trim().isEmpty()) output.append(itemFin).append("\n");    			    			
    		}
    		// write file - copy
    		utility.writeStringToFile(this.outputDir + "views.csv", output.toString());
    	}
    }
    
    // metoda ke zpracování trendsAdv.csv
    private void writeTrendsAdvCsv() {
    	showPreparingMessage("ADVTRENDS", "");
    	
    	if(new File(project.getPathProj() + File.separator + "trendsAdv.csv").exists()) {
    		List<String> source = utility.readLines(project.getPathProj() + File.separator + "trendsAdv.csv");
    		// trendsAdv table
    		StringBuilder output = new StringBuilder();
    		boolean firstLine = true;
    		// loop lines
    		for(String item : source) { 
    			
    			// The first line is the header and is copied without prefix or registration.
    			if(!firstLine) {
    				// need the right map for the output
    				InitConfigTrendsStruct strc = new InitConfigTrendsStruct(lastTag + item, item, "", -1, new LinkedList<>(), null, null);
    				int advIndex = project.getData().trendyAdvIndex(item);
    				if(advIndex >= 0) {
    					trendAdv adv = project.getData().trendyAdv.get(advIndex);
    					if(adv != null) strc = new InitConfigTrendsStruct(lastTag + item, item, adv.desc, adv.viewAccess, adv.groupIDs, adv.translationName, adv.translationDesc);     
    				}
    				this.initConfig.definiedTrendsAdv.add(strc);
    				// prefix the name
    				item = lastTag + item;
    			}    			
    			
    			String itemFin = item;
    			itemFin = data.removeZeroString(itemFin);
    			
    			if(!itemFin.trim().isEmpty()) output.append(itemFin).append("\n");
    			firstLine = false;
    		}        		 
    		// write file - copy
    		utility.writeStringToFile(this.outputDir + "trendsAdv.csv", output.toString());
    	}    		
    }
    
    // pro extrakci uživatelů do users.json
    public void makeUsers(boolean extract) {
    	showPreparingMessage("USERS", "");     	
    	
    	try {
    		List<ProjectData.userOne> usrs = new ArrayList<ProjectData.userOne>();
    		// hesla
    		for(ProjectData.userOne usr : project.getData().users) {
    			ProjectData.userOne usrToSave = new ProjectData.userOne(usr);
    			// vyplňuju hesla
    			if(extract) {                	                    	
    				// Only blank psw is filled from psw7; a set psw always wins.
    				if((usrToSave.psw == null) || usrToSave.psw.isBlank()) {    					
    					if((usrToSave.psw7 != null)) usrToSave.psw = usrToSave.psw7;
    				}    	
    				usrToSave.psw7 = null;
    				
    				// apr1 kontrola
    				if((usrToSave.pswApr1 == null) || usrToSave.pswApr1.isBlank()) {        					
    					if((usrToSave.psw7Apr1 != null)) usrToSave.pswApr1 = usrToSave.psw7Apr1;                    	
    				}                    
    			}
    			// v každém případě uvolním psw7 a psw7Apr1
    			usrToSave.psw7 = null;
    			usrToSave.psw7Apr1 = null;
    			usrs.add(usrToSave);
        	}        	
    		
    		Gson gson = new Gson();                	            	
        	String output = gson.toJson(usrs, List.class);    			
        	
        	// zapisuju
        	File jj = new File(this.outputDir, "users.json");
        	// The old file is deleted first so the new content replaces it fully.
        	if(jj.exists()) jj.delete();
        	FileUtils.writeStringToFile(jj, output, "UTF-8");
        	// With extract the same users.json is also written to the last subDir entry.
        	if(extract) {
        		jj = new File(this.outputDir + ProjectData.subDir[ProjectData.subDir.length - 1], "users.json");
            	FileUtils.writeStringToFile(jj, output, "UTF-8");
        	}
        	
    	} catch(Exception ecx) {
         }
        
         // kopíruju groups.json        	 
        	 try {
        		File ff = new File(project.getPathProj(), "groups.json");
        		FileUtils.copyFile(ff, new File(this.outputDir, "groups.json"));
        	 } catch(Exception ecx) {}
         
         // hotovo
     }
    
	// kopírování datových souborů tabulek datalogViews    
    private void copyDatalogViews() {
    	showPreparingMessage("DATALOGVIEWS", "");
    	
		try {
			File src = new File(project.getPathProj(), "datalogViews.json");
			// The same file is copied to the output root and to the last subDir entry; each copy
			// fails on its own.
			File dest = new File(this.outputDir + pathPrefix + "datalogViews.json");
			//provedu kopírování datového zdroje
			FileUtils.copyFile(src, dest);
		} catch (Exception ecx) {
		}
		
		try {
			File src = new File(project.getPathProj(), "datalogViews.json");
			File dest = new File(this.outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + pathPrefix + "datalogViews.json");
			//provedu kopírování datového zdroje
			FileUtils.copyFile(src, dest);
		} catch (Exception ecx) {
		}
    	
    	// přidám do struktury
    	for (datalogView datalogView : project.getData().datalogViews) {
    		initConfig.datalogViews.add(new InitConfigDatalogViewsStruct(datalogView));
    	}        	
    	// hotovo        	
    }
    
}

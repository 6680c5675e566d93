package org.renvimex.myscadaproject;

import com.google.gson.Gson;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.editor.svgeditor.open.LinkNewJDialog;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.editor.visu.VisuFile;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.svg.SVGDocument;

public final class Utility {
	private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");

	final class FtpConnectThread extends Thread {
		public boolean running = true;
		public BoxFTPClient ftpClient = null;
		private ProjectData.device device = null;

		public FtpConnectThread(ProjectData.device dev) {
			super();
			device = dev;
		}

		@Override
		public final void run() {
			if (device != null) {
				try {
					ftpClient = new BoxFTPClient();
					if (ftpClient != null) {
						// Device types are matched by name ignoring case, and only the first match
						// is used for FTP credentials. If no type matches, connect is never called
						// and ftpClient stays non-null but unconnected.
						for(ProjectData.TypeDevice td:ProjectData.typeDeviceArray) {
							if(td.name.equalsIgnoreCase(device.type)) {
								ftpClient.connect(device.ip, device.port, td.ftpName, td.ftpPassword);
								break;
							}
						}
					}
				} catch (Exception e) {
					// On failure the client is disconnected and set to null, so callers should
					// test ftpClient for null after running turns false.
					try {
						ftpClient.disconnect();
					} catch (Exception ex) {
						data.printStackTrace(e);
					}
					ftpClient = null;
				}
			}
			// running becomes false only after the connect attempt has finished or failed, so a
			// caller polling this flag knows when ftpClient has its final value.
			running = false;
		}
	}
	
	public static class tagdata {
		public String view, tagcon, alias, element;
		public tagdata(String v,String t, String a, String e) {
			view = v;
			tagcon = t;
			alias = a;
			element = e;
		}
	}
	
	public final Object[][] getProjectTags(final Project project, final ArrayList<String> notFoundTags,
			final Object screenToSearch, final Object layoutToSearch, final HashMap<String, Integer> connections4project, 
			HashMap<String, String> equations, final HashMap<String, String> selType) {
		// Rows always have 6 columns: source, tag, connection, element, count, alias. The method
		// returns an empty array, never null, when nothing is found.
		Object[][] rows = new Object[0][6];
		if (notFoundTags != null) {
			notFoundTags.clear();
		}
		// With no screen or layout given, the whole project is scanned. Screens already open in an
		// editor are read from the live canvas, so unsaved edits count, and are removed from
		// ostatni/layotyOstatni; the remaining ones are loaded from disk. The alarm, datalog,
		// recipe and script sections below run only in this mode.
		if (screenToSearch == null && layoutToSearch == null) {
			ArrayList<ProjectData.obrazovka> ostatni = new ArrayList<ProjectData.obrazovka>();
			ArrayList<ProjectData.obrazovka> layotyOstatni = new ArrayList<ProjectData.obrazovka>();
			for (ProjectData.obrazovka o : project.getData().obrazovky) {
				ostatni.add(o);
			}
			for (ProjectData.obrazovka o : project.getData().layoutObr) {
				layotyOstatni.add(o);
			}
			for (Mode mode : WindowManager.getDefault().getModes()) {
				for (TopComponent topCompO : WindowManager.getDefault().getOpenedTopComponents(mode)) {
					if (topCompO.getClass() == svgviewTopComponent.class) {
						// check if this file belongs to this project
						svgviewTopComponent topComp = (svgviewTopComponent) topCompO;
						File f = new File(topComp.getFilePath());
						// A screen file sits directly in the project folder. The else branch
						// treats a file one folder deeper (the "Layouts" folder) as a layout.
						if (project.getPathProj().equals(f.getParent())) {
							
							SVGDocument svg = (SVGDocument) topComp.svgHandle.getCanvas().getDocument();
							if (svg != null) {
								int o = project.getData().obrazovkyIndex(new RenvimexJS().getFileName(f));
								if (o >= 0) {
									ProjectData.obrazovka obr = project.getData().obrazovky.get(o);
									rows = addScreenTags(project, svg, obr, rows, notFoundTags, f.getAbsolutePath() + ".mem",
											connections4project, equations, obr.name, false, selType);
									ostatni.remove(obr);
								}
							}
						} else {

							if (project.getPathProj().equals(new File(f.getParent()).getParent())) {
								SVGDocument svg = (SVGDocument) topComp.svgHandle.getCanvas().getDocument();
								if (svg != null) {
									for (ProjectData.obrazovka o : project.getData().layoutObr) {
										if (o.name.equals(new RenvimexJS().getFileName(f))) {
											rows = addScreenTags(project, svg, o, rows, notFoundTags,
													f.getAbsolutePath() + ".mem", connections4project, equations, o.name, true, selType);
											layotyOstatni.remove(o);
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			for (ProjectData.obrazovka o : ostatni) {
				try {
					File f = new File(project.getPathProj(), o.name + ".svg");
					SVGDocument svg = new org.renvimex.datamodule.Utility().getSvg(f);
					if (svg != null) {
						rows = addScreenTags(project, svg, o, rows, notFoundTags, f.getAbsolutePath() + ".mem", connections4project,
								equations, o.name, false, selType);
					}
				} catch (Exception ee) {
					data.printStackTrace(ee);
				}
			}
			for (ProjectData.obrazovka o : layotyOstatni) {
				try {
					File f = new File(project.getPathProj() + File.separator + "Layouts", o.name + ".svg");
					SVGDocument svg = new org.renvimex.datamodule.Utility().getSvg(f);
					if (svg != null) {
						rows = addScreenTags(project, svg, o, rows, notFoundTags, f.getAbsolutePath() + ".mem", connections4project,
								equations, o.name, true, selType);
					}
				} catch (Exception ee) {
					data.printStackTrace(ee);
				}
			}
		} else if (screenToSearch != null) {
			// A screenToSearch of any other class yields no rows at all.
			if (screenToSearch.getClass().equals(ProjectData.obrazovka.class)) {
				try {
					File f = new File(project.getPathProj(), ((ProjectData.obrazovka) screenToSearch).name + ".svg");
					SVGDocument svg = new org.renvimex.datamodule.Utility().getSvg(f);
					if (svg != null) {
						rows = addScreenTags(project, svg, (ProjectData.obrazovka) screenToSearch, rows, notFoundTags, f.getAbsolutePath() + ".mem",
								connections4project, equations, ((ProjectData.obrazovka) screenToSearch).name, false, selType);
					}
				} catch (Exception ee) {
					data.printStackTrace(ee);
				}
			}
		} else if (layoutToSearch != null) {
			try {
				File f = new File(project.getPathProj() + File.separator + "Layouts",
						((ProjectData.obrazovka) layoutToSearch).name + ".svg");
				SVGDocument svg = new org.renvimex.datamodule.Utility().getSvg(f);
				if (svg != null) {
					rows = addScreenTags(project, svg, (ProjectData.obrazovka) layoutToSearch, rows, notFoundTags, f.getAbsolutePath() + ".mem",
							connections4project, equations, ((ProjectData.obrazovka) layoutToSearch).name, true, selType);
				}
			} catch (Exception ee) {
				data.printStackTrace(ee);
			}
		}

		// add iOS alarm tag from project
		if (screenToSearch == null && layoutToSearch == null) {
			String conName = project.getData().alarmyCon.tag;
			if (conName != null && !conName.isEmpty()) {
				rows = appendTagRow(rows, "iOS alarm:", conName, project.getData().alarmyCon.connection, "", "0", "");
			}
		}
		// add cas alarms
		if (screenToSearch == null && layoutToSearch == null) {
			Map<String, String> casAlarms = new HashMap<String, String>();
			for (ProjectData.alarmCAS al : project.getData().alarmyCAS.alarms) {
				List<String> foundTags = new ArrayList<String>();
				List<String> aliases = new ArrayList<String>();
				if (al.tag.startsWith("=")) {
					VisuFile.addName2equation(equations, al.tag, "CAS alarm:"+al.alias);
					foundTags = data.findTags(al.tag, false);
					aliases = data.findAliases(al.alias, false);
				} else {
					foundTags.add(al.tag);
					aliases.add(al.alias);
				}
				
				//add tags of the link filter
				if(al.link!=null) {
					List<String> tags = LinkNewJDialog.getFilterTags(al.link);
					for(String ti:tags) {
						foundTags.add(ti);
					}
				}
				
				// Aliases are padded with empty strings so each found tag, including link-filter
				// tags appended after the equation's own tags, has an alias slot at the same
				// index.
				while (aliases.size() < foundTags.size()) {
					aliases.add("");
				}
				int iti = 0;
				for (String ti : foundTags) {
					String tagFull = ti;
					String[] ti0 = ti.split("@");
					// add connection name if not set
					if (ti0.length < 2) {
						tagFull += "@" + project.getData().settings.casAlarmsConnection;
						if (connections4project != null) {
							connections4project.put(tagFull, 1);
						}
					}
					// The key is "tag@connection;alias". The read-back loop splits on ';' and then
					// on '@', so a tag or alias that itself holds ';' or '@' is cut short when the
					// row is built.
					String allias0 = tagFull + ";";
					if (iti < aliases.size()) {
						allias0 += aliases.get(iti); // set alias
					}
					// Counts how many times the same tag@connection;alias key occurs. The count is
					// kept as a String, so it is parsed, incremented and stored back; the empty
					// catch leaves a count that cannot be parsed at 0, so it becomes 1.
					String multipl = casAlarms.get(allias0);
					if (multipl == null)
						multipl = "0";
					Integer mult = 0;
					try {
						mult = Integer.parseInt(multipl);
					} catch (Exception e) {
					}
					mult++;
					casAlarms.put(allias0, mult.toString());
					iti++;
				}
			}
			for (Map.Entry<String, String> entry : casAlarms.entrySet()) {
				// With an empty alias the key ends in ';', and split drops trailing empty strings,
				// so keys has length 1 and the alias stays "".
				String[] keys = entry.getKey().split(";");
				String allias0 = "";
				if (keys.length > 1) {
					allias0 = keys[1];
				}
				String[] keys0 = keys[0].split("@");
				if (keys0 != null && keys0.length > 0) {
					rows = appendTagRow(rows, "CAS alarm:", keys0[0], keys0.length > 1 ? keys0[1] : "", "",
							entry.getValue(), allias0);
				}
			}
		}

		// add datalogs
		if (screenToSearch == null && layoutToSearch == null) {
			for (ProjectData.datalog dl : project.getData().datalogs.datalogs) {
				// Script datalogs are skipped here; their tags are not listed under datalogs.
				if (dl.scriptDatalog) {
					continue;
				}
				// The counting map is made new for each datalog, so the same tag in two datalogs
				// gives two rows, one per datalog name.
				Map<String, String> casAlarms = new HashMap<String, String>();
				for (ProjectData.datalogTag al : dl.tags) {
					List<String> foundTags = new ArrayList<String>();
					List<String> aliases = new ArrayList<String>();
					if (al.tag.startsWith("=")) {
						VisuFile.addName2equation(equations, al.tag, "datalog:"+dl.name);
						foundTags = data.findTags(al.tag, false);
						aliases = data.findAliases(al.alias, false);
					} else {
						foundTags.add(al.tag);
						aliases.add(al.alias);
					}
					int iti = 0;
					for (String ti : foundTags) {
						String tagFull = ti;
						String[] ti0 = ti.split("@");
						// add connection name if not set
						if (ti0.length < 2) {
							tagFull += "@" + dl.connection;
							if (connections4project != null) {
								connections4project.put(tagFull, 1);
							}
						}
						String allias0 = tagFull + ";";
						if (iti < aliases.size()) {
							allias0 += aliases.get(iti); // set alias
						}
						String multipl = casAlarms.get(allias0);
						if (multipl == null)
							multipl = "0";
						Integer mult = 0;
						try {
							mult = Integer.parseInt(multipl);
						} catch (Exception e) {
						}
						mult++;
						casAlarms.put(allias0, mult.toString());
						iti++;
					}
				}
				for (Map.Entry<String, String> entry : casAlarms.entrySet()) {
					String[] keys = entry.getKey().split(";");
					String allias0 = "";
					if (keys.length > 1) {
						allias0 = keys[1];
					}
					String[] keys0 = keys[0].split("@");
					if (keys0 != null && keys0.length > 0) {
						rows = appendTagRow(rows, "datalog: " + dl.name, keys0[0], keys0.length > 1 ? keys0[1] : "", "",
								entry.getValue(), allias0);
					}
				}
			}
		}

		// add recipes
		if (screenToSearch == null && layoutToSearch == null) {
			for (ProjectData.recipe r : project.getData().recipes) {
				Map<String, String> casAlarms = new HashMap<String, String>();
				for (ProjectData.recipeItem i : r.items) {
					String tagFull = i.tag;
					String[] ti0 = i.tag.split("@");
					// Recipe items are never expanded as equations; the tag is used as it stands,
					// with the recipe's connection added when none is given.
					if (ti0.length < 2) {
						tagFull += "@" + r.connection;
						if (connections4project != null) {
							connections4project.put(tagFull, 1);
						}
					}
					String allias0 = tagFull + ";";
					allias0 += i.alias; // set alias
					String multipl = casAlarms.get(allias0);
					if (multipl == null)
						multipl = "0";
					Integer mult = 0;
					try {
						mult = Integer.parseInt(multipl);
					} catch (Exception e) {
					}
					mult++;
					casAlarms.put(allias0, mult.toString());
				}
				for (Map.Entry<String, String> entry : casAlarms.entrySet()) {
					String[] keys = entry.getKey().split(";");
					String allias0 = "";
					if (keys.length > 1) {
						allias0 = keys[1];
					}
					String[] keys0 = keys[0].split("@");
					if (keys0 != null && keys0.length > 0) {
						rows = appendTagRow(rows, "recipe: " + r.name, keys0[0], keys0.length > 1 ? keys0[1] : "", "",
								entry.getValue(), allias0);
					}
				}
			}
		}

		// add script variables
		if (screenToSearch == null && layoutToSearch == null) {
			for (ProjectData.scriptVariables si : project.getData().scripts.variablesScript) {
				rows = addScriptVariableTags(rows, si, false, connections4project, equations);
			}
		}
		if (screenToSearch == null && layoutToSearch == null) {
			for (ProjectData.scriptVariables si : project.getData().scripts.variablesPLC) {
				rows = addScriptVariableTags(rows, si, true, connections4project, equations);
			}
		}

		return rows;
	}

	private Object[][] addScriptVariableTags(Object[][] rows, final ProjectData.scriptVariables si, final boolean plc,
			HashMap<String, Integer> connections4project, HashMap<String, String> equations) {
		Map<String, String> casAlarms = new HashMap<String, String>();
		try {
			for (ProjectData.scriptVariablesTag al : si.tags) {
				List<String> foundTags = new ArrayList<String>();
				List<String> aliases = new ArrayList<String>();
				if (al.tag.startsWith("=")) {
					VisuFile.addName2equation(equations, al.tag, "script:"+si.name);
					foundTags = data.findTags(al.tag, false);
					aliases = data.findAliases(al.alias, false);
				} else {
					foundTags.add(al.tag);
					aliases.add(al.alias);
				}
				int iti = 0;

				for (String ti : foundTags) {
					String tagFull = ti;
					String[] ti0 = ti.split("@");
					// add connection name if not set
					if (ti0.length < 2) {
						if (plc) {
							tagFull += "@" + si.connection;
						} else {
							// Non-PLC script tags without a connection are tied to the
							// pseudo-connection "script", not to si.connection.
							tagFull += "@script";
						}
						if (connections4project != null) {
							connections4project.put(tagFull, 1);
						}
					}else if (!plc) {
						if(!tagFull.endsWith("@script"))
							tagFull = ti0[0]+ "@" + si.connection;
					}
					String allias0 = tagFull + ";";
					if (iti < aliases.size()) {
						allias0 += aliases.get(iti); // set alias
					}
					String multipl = casAlarms.get(allias0);
					if (multipl == null)
						multipl = "0";
					Integer mult = 0;
					try {
						mult = Integer.parseInt(multipl);
					} catch (Exception e) {
					}
					mult++;
					casAlarms.put(allias0, mult.toString());
					iti++;
				}
			}
			for (Map.Entry<String, String> entry : casAlarms.entrySet()) {
				String[] keys = entry.getKey().split(";");
				String allias0 = "";
				if (keys.length > 1) {
					allias0 = keys[1];
				}
				String[] keys0 = keys[0].split("@");
				if (keys0 != null && keys0.length > 0) {
					rows = appendTagRow(rows, "script: " + si.name, keys0[0], keys0.length > 1 ? keys0[1] : "", "",
							entry.getValue(), allias0);
				}
			}
		} catch (Exception e) {
			data.printStackTrace(e);
		}
		return rows;
	}

	private static Object[][] appendTagRow(Object[][] arrays, Object col1, Object col2, Object col3, Object col4,
			Object col5, Object col6) {
		// Builds a new array one row longer and copies every existing row, so appending n rows
		// costs O(n²) copying; callers must always use the returned array, because the one passed
		// in is never grown in place.
		Object[][] output = new Object[arrays.length + 1][6];

		int index = 0;

		// copy existing rows
		if (arrays.length > 0) {
			for (Object[] element : arrays) {
				System.arraycopy(element, 0, output[index++], 0, 6);
			}
		}
		// strip leading '*' from the tag
		String col21 = (String) col2;
		// Every leading '*' is removed, so "**temp" is stored as "temp". col2 must be a non-null
		// String or this cast throws.
		while (col21.startsWith("*")) {
			col21 = col21.substring(1);
		}
		output[index][0] = col1; // set new value
		output[index][1] = col21; // set new value
		output[index][2] = col3; // set new value
		output[index][3] = col4; // set new value
		output[index][4] = col5; // set new value
		output[index][5] = col6; // set new value
		return output;
	}

	private Object[][] addScreenTags(final Project project, final SVGDocument svg, final ProjectData.obrazovka o, Object[][] data,
			final ArrayList<String> notFoundTags, final String exportFileName, final HashMap<String, Integer> connections4project,
			final HashMap<String, String> equations, final String exportName, final boolean layout, final HashMap<String, String> selType) {
		ArrayList<String> tTags = new ArrayList<String>();
		Object[][] elemetTags = VisuFile.findTagsMem(project, svg, tTags, o.connection, exportFileName, false, connections4project,
				equations, exportName, layout, selType, null);
		if (elemetTags != null && elemetTags.length > 0) {
			for (Object[] elemetTag : elemetTags) {
				// Columns from findTagsMem are reordered: index 3 prefixes the screen name as the
				// source, 0 is the tag, 1 the connection, 2 the element, 4 the alias. Found-screen
				// rows always get count "0".
				data = appendTagRow(data, elemetTag[3] + o.name, elemetTag[0], elemetTag[1], elemetTag[2], "0", elemetTag[4]);
			}
			// Not-found tags are reported only when the screen produced at least one tag row, each
			// as "screenName;tag".
			if (notFoundTags != null) {
				for (String s : tTags) {
					notFoundTags.add(o.name + ";" + s);
				}
			}
		}
		// add tags of sound animations
		Gson gson = new Gson();
		// A null or unparsable sound string, or one with no list, throws; the empty catch skips
		// sound tags for this screen only.
		try {
			String evtCAS = o.sound;
			ProjectData.soundAnim sa = gson.fromJson(evtCAS, ProjectData.soundAnim.class);
			for (ProjectData.soundAnimData sd : sa.list) {
				String tagx = sd.tag;
				String connectionxx = "";
				String[] tagAndConx = sd.tag.split("@");
				if (tagAndConx != null && tagAndConx.length > 1) {
					tagx = tagAndConx[0];
					connectionxx = tagAndConx[1];
				}
				data = appendTagRow(data, "viewSound: " + o.name, tagx, connectionxx, "", "0", sd.alias);
			}
		} catch (Exception ex) {

		}
		// add key shortcut tags
		ProjectData.obrazovkaKeys obrazovky = project.getData().readKeys(o.name, layout, null);
		for (ProjectData.obrazovkaKey ok : obrazovky.keys) {
			if (ok.openData != null) {
				// there is a shortcut, that needs some tag's connection
				List<String> tags = LinkNewJDialog.getFilterTags(ok.openData);
				for (String linkFilter : tags) {
					String tagLink = linkFilter;
					String connectionLink = "";
					String[] keys0 = linkFilter.split("@");
					if(keys0!=null && keys0.length>1) {
						tagLink = keys0[0];
						connectionLink = keys0[1];
					}	
					data = appendTagRow(data, "view: " + o.name, tagLink, connectionLink, "Key Shortcut",
							"0", "");
				}
			}
		}
		return data;
	}	
	
	public final void readTagsFromProject(Project proj, Project mainProj,
			TagDatabase tagsIndex, Object screen,
			final HashMap<String, Integer> connections4project) {
		// Passes mainProj as the project to read and proj as the extra project argument, with no
		// not-found list or layout.
		readTagsFromProject(mainProj, tagsIndex, null, screen, null, connections4project, false, proj, false);
	}
	
	public final void readTagsFromProject(Project proj, TagDatabase tagsIndex, ArrayList<tagdata> notFoundTags,
			Object screenToSearch, Object layoutToSearch, final HashMap<String, Integer> connections4project) {
		readTagsFromProject(proj, tagsIndex, notFoundTags, screenToSearch, layoutToSearch, connections4project, false, null, false);	
	}

	public final void readTagsFromProject(Project proj, TagDatabase tagsIndex, ArrayList<tagdata> notFoundTags,
			Object screenToSearch, Object layoutToSearch, final HashMap<String, Integer> connections4project, boolean set2uinonConnectedTagsScriptAndScr) {
		readTagsFromProject(proj, tagsIndex, notFoundTags, screenToSearch, layoutToSearch, connections4project, false, null, set2uinonConnectedTagsScriptAndScr);	
	}

}

/*
 * Helpers that prepare project data for a download. They wrap file and URL copying, most of them
 * swallowing or logging errors. They normalize tag strings to "name@connection~cycle" using a
 * connection map whose values read "connection;prefix". They record those tags in caller-owned
 * maps: effect and animation ids per tag, SVG element ids per tag, and tag lists per connection.
 * Attribute objects are serialized to JSON strings, script variables become request strings
 * grouped through a shared trqConns list, the project ID is read from a fetched datalogs.json, and
 * the project's .ttf font folder is kept in step with the fonts in use.
 */
package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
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
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.w3c.dom.Element;

public class DownloadUtility {
	
	/**
	 * Copies one file with Commons IO. Any failure, including a missing source, is dropped
	 * silently, so callers cannot tell whether the copy happened.
	 */
	public void copyFile(String source, String dest){
		try {
			FileUtils.copyFile(new File(source), new File(dest));
		} catch (Exception e) {}
	}

	/**
	 * Recursively copies a directory tree. Failures are logged through data.printStackTrace and
	 * not rethrown.
	 */
	public void copyDirectory(String source, String dest){
		try {
			FileUtils.copyDirectory(new File(source), new File(dest));
		} catch (Exception e) {
			data.printStackTrace(e);
		}
	}

	/**
	 * Returns the file's UTF-8 text, or "" when it cannot be read, so an empty result does not
	 * tell a missing file from an empty one.
	 */
	public String readFileToString(String filePath) {
		String ret = "";
		try {
			File file = new File(filePath);
			ret = FileUtils.readFileToString(file, "UTF-8");
		} catch (Exception e) {}
		return ret;
	}
	
	/**
	 * Writes content as UTF-8, replacing any existing file. Errors are logged, not thrown.
	 */
	public void writeStringToFile(String file, String content){
		try {
			FileUtils.writeStringToFile(new File(file), content, "UTF-8");
		} catch (Exception e) {
			data.printStackTrace(e);
		}
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public List<String> readLines(String fileName) {
		// Starts as an empty list so that a failed read still returns a list the caller can
		// iterate without a null check.
		List ret = new ArrayList();
		try {
			File file = new File(fileName);
			ret = FileUtils.readLines(file, "UTF-8");
		} catch (Exception e) {
		}
		return ret;
	}
	
	@SuppressWarnings("rawtypes")
	public void writeLines(String file, Collection lines){
		try {
			FileUtils.writeLines(new File(file), "UTF-8", lines);
		} catch (Exception e) {
		}
	}

	/**
	 * Streams the URL body into dest with 5-second connect and read timeouts. It returns true only
	 * when copyFromStream finished; a malformed URL, unreachable host or timeout gives false.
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
	 * Copies byte by byte through buffered streams until end of stream. It returns true only if
	 * the output was flushed and closed without an IOException. The finally block closes both
	 * streams, so the caller's input stream is closed as well.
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
			// Flushing and closing before setting ret means a failure while writing the last
			// buffer still yields false.
			ostream.flush();
			ostream.close();
			ret = true;
		} catch (IOException e) {
		} finally {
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
	 * Rewrites "name@conn" as prefix + "name@mapped" using the map value "mapped;prefix". Example:
	 * map {"PLC1" -> "PLC_A;X_"} turns "T1@PLC1" into "X_T1@PLC_A"; a value of just "PLC_A" gives
	 * "T1@PLC_A". A tag without "@" throws on s[1], which is caught, so it comes back unchanged,
	 * as does one whose connection is not in the map or any tag when the map is null.
	 */
	public String addPrefix2Tag(Map<String, String> connPrefixMap, String tag){
		try {
			if (connPrefixMap != null) {
				String[] s = tag.split("@");
				String s2 = connPrefixMap.get(s[1]);
				if(s2 != null){
					String[] s3 = s2.split(";");
					String prefix = "";
					if(s3.length > 1){
						prefix = s3[1] + "";
					}
					tag = prefix+s[0] + "@" + s3[0];
				}
			}
		} catch (Exception e) {
		}
		return tag;
	}
	
	/**
	 * Keeps a ";"-separated list of names per equation in namedVariables and appends name only if
	 * it is not already listed. Example: "a;b" plus "c" gives "a;b;c", plus "b" leaves it as is,
	 * and a missing key plus "c" gives "c". A null map does nothing.
	 */
	public void addName2equation(Map<String, String>namedVariables, final String eq, final String name){
		if (namedVariables != null) {
			String str = namedVariables.get(eq);
			boolean add = true;
			if (str != null) {
				for (String s : str.split(";")) {
					if (s.equals(name)) {
						add = false;
						break;
					}
				}
				str += ";";
			} else {
				str = "";
			}
			if (add) {
				namedVariables.put(eq, str + name);
			}
		}
	}
	
	/**
	 * Returns, in project order, new datalog objects filled by copy() from each datalog that has
	 * at least one tag; datalogs with no tags are left out.
	 */
	public List<ProjectData.datalog> getDatalogsNoEmpty(Project project){
		List<ProjectData.datalog> ret = new ArrayList<ProjectData.datalog>();
		for(ProjectData.datalog dl : project.getData().datalogs.datalogs){
			if(!dl.tags.isEmpty()){
				ProjectData.datalog d = new ProjectData.datalog();
				d.copy(dl);
				ret.add(d);
			}
		}
		return ret;
	}
	
	/**
	 * Normalizes tag to "name@conn~cycle" and adds idEffect to that tag's DataTagy in map.
	 * Example: "T1~3" with alias "PLC1" becomes "T1@PLC1~3"; with connPrefixMap {"PLC1" ->
	 * "PLC_A;X_"} it then becomes "X_T1@PLC_A~3". Exceptions, such as a null map or tag, are
	 * logged and the map is left as it was at that point.
	 */
	public void getElementDataAddTagEffect(final Map<String, String> connPrefixMap, final Map<String, DataTagy> map,
									String tag, final String alias, final Map<String, Integer> spojeniZarizeni, final Long idEffect){
		try {
			// For an equation such as "=expr;T1@PLC1", the part after the first ";" is the tag
			// used. An "=" tag without ";" goes on unchanged.
			if(tag.startsWith("=")){
				String[] s = tag.split(";");
				if(s.length >= 2){
					tag = s[1];
				}
			}
			String[] t = tag.split("@");
			// A tag with no "@", or only blanks after it, takes alias as its connection. The cycle
			// comes from the text after "~" in the name part and defaults to "1". "name@alias" is
			// recorded in spojeniZarizeni with the value 1.
			if(t.length < 2 || t[1].trim().isEmpty()){
				String[] t2 = t[0].split("\\~");
				String cycle = "1";
				if(t2.length > 1 && !t2[1].isEmpty()){
					cycle = t2[1];
				}
				tag = t2[0] + "@" + alias + "~" + cycle;
				
				if (spojeniZarizeni != null){
					spojeniZarizeni.put(t2[0] + "@" + alias, 1);
				}
			}

			if (connPrefixMap != null) {
				// This expects "name@conn~cycle"; a tag that already had a connection but no "~"
				// is rewritten without a cycle suffix.
				String[] t2 = tag.split("\\~");
				String[] t3 = t2[0].split("@");
				String conn = connPrefixMap.get(t3[1]);
				if(conn != null){
					String[] t4 = conn.split(";");
					String prefix = "";
					if(t4.length > 1){
						prefix = t4[1] + "";
					}
					tag = prefix+t3[0] + "@" + t4[0] + (t2.length > 1 ? "~" + t2[1] : "");
				}
			}
			DataTagy dt;
			// An existing DataTagy is reused, so effects from several elements on the same tag
			// accumulate in one entry.
			if ((dt = map.get(tag)) == null) {
				dt = new DataTagy();
			}
			dt.effect.add(idEffect);
			map.put(tag, dt);
		} catch (Exception e) {
			data.printStackTrace(e);
		}
	}
	
	/**
	 * Same normalization as getElementDataAddTagEffect, but one equation can yield several tags,
	 * and each of them is recorded. The cycle of an "=" tag is read from the text after the first
	 * "~" of the whole equation and appended to every tag taken from it. A null map makes the
	 * method do nothing.
	 */
	@SuppressWarnings("unchecked")
	public void getElementDataAddTagAnim(final Map<String, String> connPrefixMap, final Map<String, DataTagy> map,
									String tag, final Long idAnimation, final String alias, final Map<String, Integer> spojeniZarizeni){
		try {
			if(map != null){
				List<String> tags = new ArrayList<String>();
				if(tag.startsWith("=")){
					String cycle = "1";
					String[] s3 = tag.split("\\~");
					if(s3.length > 1 && !s3[1].isEmpty()){
						cycle = s3[1];
					}
					// With ";", only the part after the first ";" is used. Without it, each tag
					// returned by data.findTags gets "~" and the cycle appended.
					if(tag.contains(";")){
						String[] s = tag.split(";");
						if(s.length >= 2){
							tags.add(s[1] + "~" + cycle);
						}
					} else {
						List<String> t = data.findTags(tag, false);
						List<String> t2 = new ArrayList<String>();
						for(String t1: t){
							t2.add(t1 + "~" + cycle);
						}
						tags = t2;
					}
				} else {
					 tags.add(tag);
				}

				for(String tag2: tags){
					// Reassigning tag from the list entry makes each pass start from that entry,
					// not from the previous pass's result.
					tag = tag2;
					String[] t = tag.split("@");
					if(t.length < 2 || t[1].trim().isEmpty()){
						String[] t2 = t[0].split("\\~");
						String cycle = "1";
						if(t2.length > 1 && !t2[1].isEmpty()){
							cycle = t2[1];
						}
						tag = t2[0] + "@" + alias + "~" + cycle;
						
						if (spojeniZarizeni != null){
							spojeniZarizeni.put(t2[0] + "@" + alias, 1);
						}
					}
	
					if (connPrefixMap != null) {
						String[] t2 = tag.split("\\~");
						String[] t3 = t2[0].split("@");
						String conn = connPrefixMap.get(t3[1]);
						if(conn != null){
							String[] t4 = conn.split(";");
							String prefix = "";
							if(t4.length > 1){
								prefix = t4[1] + "";
							}
							tag = prefix+t3[0] + "@" + t4[0] + (t2.length > 1 ? "~" + t2[1] : "");
						}
					}
					DataTagy dt;
					if ((dt = map.get(tag)) == null) {
						dt = new DataTagy();
					}
					// A null idAnimation still creates or keeps the map entry, so the tag is
					// registered without an animation id.
					if(idAnimation != null){
						dt.anim.add(idAnimation);
					}
					map.put(tag, dt);
				}
			}
		} catch (Exception e) {
			data.printStackTrace(e);
		}
	}
	
	/**
	 * Takes the tag and alias from obj by its exact class; getClass().equals does not match
	 * subclasses. It normalizes them and registers each resulting tag with the element's SVG id in
	 * tagIdMap and its name in spojeniZarizeni. When tag is not null, it also appends JSON for obj
	 * to the comma-separated tag string and returns the result. A null tag updates only the maps,
	 * and null is returned.
	 */
	@SuppressWarnings("unchecked")
	public String getElementDataCheckTag(final Map<String, String> connPrefixMap, final Map<String, String> tagIdMap, final Map<String, String> spojeniZarizeni,
										final String alias, final Element element, String tag, final Object obj){
		
		String tag1 = "";
		String alias1 = "";
		
		String tag2 = "";
		String alias2 = "";
		
		if(obj.getClass().equals(webAttrRotate.class)){
				tag1 = ((webAttrRotate) obj).data.tag;
				alias1 = ((webAttrRotate) obj).data.alias;
		} else if(obj.getClass().equals(webAttrOpacity.class)){
				tag1 = ((webAttrOpacity) obj).data.tag;
				alias1 = ((webAttrOpacity) obj).data.alias;
		} else if(obj.getClass().equals(webAttrOpacity2.class)){
				tag1 = ((webAttrOpacity2) obj).data.tag;
				alias1 = ((webAttrOpacity2) obj).data.alias;
		} else if(obj.getClass().equals(webAttrGet.class)){
				tag1 = ((webAttrGet) obj).data.tag;
				alias1 = ((webAttrGet) obj).data.alias;
		} else if(obj.getClass().equals(webAttrBar.class)){
				tag1 = ((webAttrBar) obj).data.tag;
				alias1 = ((webAttrBar) obj).data.alias;
		} else if(obj.getClass().equals(webAttrMove.class)){
				// Type 3 uses both the X and the Y tag, and the Y tag is handled in the second
				// pass. Otherwise only one axis is used, chosen by isX and then isY.
				if(((webAttrMove) obj).data.getType() == 3){
					tag1 = ((webAttrMove) obj).data.tag;
					alias1 = ((webAttrMove) obj).data.alias;
					
					tag2 = ((webAttrMove) obj).data.tagY;
					alias2 = ((webAttrMove) obj).data.aliasY;
				} else {
					if(((webAttrMove) obj).data.isX()){
						tag1 = ((webAttrMove) obj).data.tag;
						alias1 = ((webAttrMove) obj).data.alias;
					} else if(((webAttrMove) obj).data.isY()){
						tag1 = ((webAttrMove) obj).data.tagY;
						alias1 = ((webAttrMove) obj).data.aliasY;
					}
				}
		} else if(obj.getClass().equals(webAttrText.class)){
				tag1 = ((webAttrText) obj).data.tag;
				alias1 = ((webAttrText) obj).data.alias;
		} else if(obj.getClass().equals(WebEffectTag.class)){
				tag1 = ((WebEffectTag) obj).data.tag;
				alias1 = ((WebEffectTag) obj).data.alias;
		} else if(obj.getClass().equals(webAttrColor.class)){
				tag1 = ((webAttrColor) obj).data.tag;
				alias1 = ((webAttrColor) obj).data.alias;
		} else if(obj.getClass().equals(webAttrSound.class)){
			// Sound objects are serialized once as they are. Because tag1 and tag2 stay empty, the
			// loop below adds nothing for them; zoom-visibility is treated the same way.
			if(tag != null){
				tag = appendTagJson("", "", tag, obj);
			}
		} else if(obj.getClass().equals(webAttrZoom.class)){
			tag1 = ((webAttrZoom) obj).data.tag;
			alias1 = ((webAttrZoom) obj).data.alias;
		} else if(obj.getClass().equals(webAttrZoomVisibility.class)){
			if(tag != null){
				tag = appendTagJson("", "", tag, obj);
			}
		} else if(obj.getClass().equals(webAttrSlider.class)){
			tag1 = ((webAttrSlider) obj).data.tag;
			alias1 = ((webAttrSlider) obj).data.alias;
		} else if(obj.getClass().equals(webAttrCircleSector.class)){
			tag1 = ((webAttrCircleSector) obj).data.tag;
			alias1 = ((webAttrCircleSector) obj).data.alias;
		}
		
        // The first pass handles tag1/alias1. The second handles tag2/alias2, which only a type-3
        // webAttrMove fills. A pass with an empty tag does nothing.
        for (int fT=0; fT<2; fT++){
        	// pro kazdou tag
			String tag_td = "";
			String alias_td = "";
			if(fT == 0){
				tag_td = tag1;
				alias_td = alias1;
			} else 	if(fT == 1){
				tag_td = tag2;
				alias_td = alias2;
			}
			
			List<String> tags_user = new ArrayList<String>();
			List<String> aliases_user = new ArrayList<String>();
			// equation with its tags replaced; empty when the tags are handled one by one
        	String tag_user = "";
        	if(!tag_td.isEmpty()){
        		// Three forms are handled. "=head;tag" with exactly two pieces keeps one entry
        		// with the second piece normalized. "=expr" is split into tags by data.findTags,
        		// each normalized by data.upravaTaguSjednoceni. A plain tag is normalized alone.
        		if(tag_td.startsWith("=")){
        			if(tag_td.contains(";")){
        				String[] atag = tag_td.split(";");
        				if(atag.length == 2){
        					atag[1] = data.upravaTaguSjednoceni(atag[1], alias, connPrefixMap);
                			tags_user.add(atag[0] + ";" + atag[1]);
                			aliases_user.add(alias_td);
        				}
        			} else {
        				tags_user = data.findTags(tag_td, false);
        				if(tags_user != null && !tags_user.isEmpty()){
	        				List<String> tags_user2 = new ArrayList<String>();
	        				for(String tt: tags_user){
	                			String tag_u = data.upravaTaguSjednoceni(tt, alias, connPrefixMap);
	        					tags_user2.add(tag_u);
	
	        					// Only occurrences wrapped in parentheses are replaced. If "T1" is
	        					// rewritten to "U1", "=(T1)+2" becomes "=(U1)+2", and a bare T1
	        					// elsewhere stays as it is.
	        					tag_td = tag_td.replace("(" + tt + ")", "(" + tag_u + ")");
	        				}
	        				tags_user = tags_user2;
	        				tag_user = tag_td;
        				} else {
        					tags_user = new ArrayList<String>();
        					tags_user.add(tag_td);
        				}
        				
        				aliases_user = data.findAliases(alias_td, false);
        				if(aliases_user == null || aliases_user.isEmpty()){
        					aliases_user = new ArrayList<String>();
        					aliases_user.add(alias_td);
        				}
        				// Aliases are padded with "" so that every tag index has a name entry.
        				while(aliases_user.size() < tags_user.size()){
        					aliases_user.add("");
        				}
        			}
        		} else {
    				tags_user.add(data.upravaTaguSjednoceni(tag_td, alias, connPrefixMap));
    				aliases_user.add(alias_td);
        		}
        	}
        	if(!tags_user.isEmpty()){
        		for(int t_i=0; t_i < tags_user.size(); t_i++){
        			String tag_user2 = tags_user.get(t_i);
        			// Each entry is split at its first "@" into name and connection; without "@",
        			// the method's alias is the connection. Example: "T1@PLC1~2" gives name "T1"
        			// and connection "PLC1~2".
        			String alias_user2 = alias;
        			if(tag_user2.contains("@")){
        				String[] atag_tag = tag_user2.split("@", 2);
        				if(atag_tag.length > 0){
        					tag_user2 = atag_tag[0];
        				}
        				if(atag_tag.length > 1){
        					alias_user2 = atag_tag[1];
        				}
        			}
        			addTagId(tagIdMap, tag_user2, alias_user2, element.getAttribute("id"));
        			if (spojeniZarizeni != null) {
        				String name_td;
        				try{
        					// The name for this index falls back to "" when the alias list is
        					// shorter than the tag list.
        					name_td = aliases_user.get(t_i);
        				} catch (Exception e){
        					name_td = "";
        				}
        				spojeniZarizeni.put(tag_user2 + "@" + alias_user2, name_td);
        			}
        			// JSON is appended per tag only when there is no rewritten equation. Otherwise
        			// a single JSON entry carrying the whole rewritten equation and the method's
        			// alias is appended after the loop.
        			if(tag != null && tag_user.isEmpty()){
        				tag = appendTagJson(tag_user2, alias_user2, tag, obj);
        			}
        		}
        		if(tag != null && !tag_user.isEmpty()){
        			tag = appendTagJson(tag_user, alias, tag, obj);
        		}
    		}
        }
	    
		return tag;
	}

	/**
	 * Sets obj.data.tag and plcName, except for sound and zoom-visibility objects, which are
	 * serialized unchanged. It then appends the Gson JSON to tag, adding "," first when tag is
	 * non-empty. Because obj itself is changed, each call overwrites the values the previous call
	 * set, and after the calls obj holds the last tag written. Example: starting from "", two
	 * calls give "{...},{...}".
	 */
	private static String appendTagJson(String tag_user, String alias_user2, String tag, Object obj){
		Gson gson = new Gson();
		if(!tag.isEmpty()){
			tag += ",";
		}
		if(obj.getClass().equals(webAttrRotate.class)){
			((webAttrRotate) obj).data.tag = tag_user;
    		((webAttrRotate) obj).data.plcName = alias_user2;
			tag += gson.toJson((webAttrRotate) obj, webAttrRotate.class);
		} else if(obj.getClass().equals(webAttrOpacity.class)){
			((webAttrOpacity) obj).data.tag = tag_user;
    		((webAttrOpacity) obj).data.plcName = alias_user2;
    		tag += gson.toJson((webAttrOpacity) obj, webAttrOpacity.class);
		} else if(obj.getClass().equals(webAttrOpacity2.class)){
			((webAttrOpacity2) obj).data.tag = tag_user;
    		((webAttrOpacity2) obj).data.plcName = alias_user2;
    		tag += gson.toJson((webAttrOpacity2) obj, webAttrOpacity2.class);
		} else if(obj.getClass().equals(webAttrZoom.class)){
			((webAttrZoom) obj).data.tag = tag_user;
    		((webAttrZoom) obj).data.plcName = alias_user2;
			tag += gson.toJson((webAttrZoom) obj, webAttrZoom.class);
		} else if(obj.getClass().equals(webAttrZoomVisibility.class)){
			tag += gson.toJson((webAttrZoomVisibility) obj, webAttrZoomVisibility.class);
		} else if(obj.getClass().equals(webAttrSlider.class)){
			((webAttrSlider) obj).data.tag = tag_user;
    		((webAttrSlider) obj).data.plcName = alias_user2;
    		tag += gson.toJson((webAttrSlider) obj, webAttrSlider.class);
		} else if(obj.getClass().equals(webAttrCircleSector.class)){
			((webAttrCircleSector) obj).data.tag = tag_user;
    		((webAttrCircleSector) obj).data.plcName = alias_user2;
    		tag += gson.toJson((webAttrCircleSector) obj, webAttrCircleSector.class);
		} else if(obj.getClass().equals(webAttrGet.class)){
			((webAttrGet) obj).data.tag = tag_user;
    		((webAttrGet) obj).data.plcName = alias_user2;
			tag += gson.toJson((webAttrGet) obj, webAttrGet.class);
		} else if(obj.getClass().equals(webAttrBar.class)){
			((webAttrBar) obj).data.tag = tag_user;
    		((webAttrBar) obj).data.plcName = alias_user2;
    		tag += gson.toJson((webAttrBar) obj, webAttrBar.class);
		} else if(obj.getClass().equals(webAttrMove.class)){
			((webAttrMove) obj).data.tag = tag_user;
    		((webAttrMove) obj).data.plcName = alias_user2;
    		tag += gson.toJson((webAttrMove) obj, webAttrMove.class);
		} else if(obj.getClass().equals(webAttrText.class)){
			((webAttrText) obj).data.tag = tag_user;
    		((webAttrText) obj).data.plcName = alias_user2;
    		tag += gson.toJson((webAttrText) obj, webAttrText.class);
		} else if(obj.getClass().equals(WebEffectTag.class)){
			((WebEffectTag) obj).data.tag = tag_user;
    		((WebEffectTag) obj).data.plcName = alias_user2;
    		tag += gson.toJson((WebEffectTag) obj, WebEffectTag.class);
		} else if(obj.getClass().equals(webAttrColor.class)){
			((webAttrColor) obj).data.tag = tag_user;
    		((webAttrColor) obj).data.plcName = alias_user2;
    		tag += gson.toJson((webAttrColor) obj, webAttrColor.class);
		} else if(obj.getClass().equals(webAttrSound.class)){
			tag += gson.toJson((webAttrSound) obj, webAttrSound.class);
		}
		return tag;
	}
	
	/**
	 * Keeps an "@"-separated list of SVG ids per "tag@alias" key and appends idSvg only if it is
	 * not listed yet. Example: "T1@PLC1" -> "r1"; adding "r2" gives "r1@r2", and adding "r1" again
	 * leaves it. A null map or a null or empty tag does nothing.
	 */
	public void addTagId(final Map<String, String> tagIdMap, final String tag, final String alias, final String idSvg){
		if(tagIdMap != null){
			if(tag != null && !tag.isEmpty()){
				String tagId = tag + "@" + alias;
				String idSvg2 = tagIdMap.get(tagId);
				if(idSvg2 != null && !idSvg2.isEmpty()){
					String[] ids = idSvg2.split("@");
					boolean notExist = true;
					for (String s : ids) {
						if (s.equals(idSvg)) {
							notExist = false;
							break;
						}
					}
					if(notExist){
						idSvg2 += "@" + idSvg;
					}
				} else {
					idSvg2 = idSvg;
				}
				
				tagIdMap.put(tagId, idSvg2);
			}
		}
	}
	
	/**
	 * Keeps a ";"-separated, duplicate-free tag list per connection alias. Example: "T1" then "T2"
	 * then "T1" gives "T1;T2". A null map throws, and the exception is caught and logged.
	 */
	public void trqAddTag(final String connAlias, final String tag, final Map<String, String> trqConnTagMap2){
		try {
			String tags = trqConnTagMap2.get(connAlias);
			if(tags == null){
				tags = "";
			}
			List<String> s = Arrays.asList(tags.split(";")); 
			if(!s.contains(tag)){
				if(!tags.isEmpty()) tags += ";";
				tags += tag;
				trqConnTagMap2.put(connAlias, tags);
			}
		} catch (Exception e) {
			data.printStackTrace(e);
		}
	}
	
	/**
	 * For each script variable, builds "name~number" entries joined by ";" and
	 * "varName|tag@conn|number|type" entries. It finds the connection's index in spojeni, gets a
	 * request number for "index'500'tags" from trqConns, reusing an existing entry found by
	 * checkTrqNo, and appends "number'varName'conn'names" to varRequest. Variables are separated
	 * by "^". Variables with no usable tags add nothing.
	 */
	public String addVariableRequest(Project project, List<ProjectData.scriptVariables> list, final List<ProjectData.spojeni> spojeni, List<String> trqConns, String varRequest, final Map<String, String> connPrefixMap){
		for(ProjectData.scriptVariables pvar : list){
			String variableTagy = "";
			String variableTagyNames = "";
			String conn = pvar.connection;
			// The variable's connection is replaced by the first ";" part of its mapped value, if
			// there is one.
			if (connPrefixMap != null) {
				String conn2 = connPrefixMap.get(conn);
				if(conn2 != null){
					String[] c3 = conn2.split(";");
					if(c3.length > 0){
						conn = c3[0];
					}
				}
			}
			for(ProjectData.scriptVariablesTag ptag : pvar.tags){
				try {
					// A non-numeric number throws, and the exception is caught per tag, so only
					// that tag is skipped. Empty tags and numbers of zero or less are also
					// skipped.
					int number = Integer.parseInt(ptag.number);
					if(!ptag.tag.isEmpty() && number > 0){
						List<String> tags = new ArrayList<String>();
						if(ptag.tag.startsWith("=")){
							tags = data.findTags(ptag.tag, false);
						} else {
							tags.add(ptag.tag);
						}
						for(String tag: tags){
							if(!variableTagy.isEmpty()) variableTagy += ";";
							tag = addPrefix2Tag(connPrefixMap, tag);
							String []s =  tag.split("@");
							if(s != null){
								variableTagy += correctTagByConn(project, s[0], conn) + "~" + number;
								if(s.length > 1){
									// conn becomes the connection of the last tag that has one,
									// and that connection is what the index lookup and the request
									// use.
									conn = s[1];
									if(!variableTagyNames.isEmpty()) variableTagyNames += ";";
									variableTagyNames += ptag.name + "|" + s[0]+"@"+s[1] + "|" + number+"|" + ptag.type;
								}
							}
						}
					}
				} catch (Exception e) {
					data.printStackTrace(e);
				}
			}
			if(!variableTagy.isEmpty()){
				int indexConn = 0;
				// The alias match ignores case. With no match, the index stays 0.
				for(int i0=0; i0 < spojeni.size(); i0++){
					ProjectData.spojeni sp = (ProjectData.spojeni)spojeni.get(i0);
					if(conn.equalsIgnoreCase(sp.alias)){
						indexConn = i0;
						break;
					}
				}
				// Example: index 2 and tags "T1~5;T2~5" give the group "2'500'T1~5;T2~5".
				String trqg = indexConn + "'500'" + variableTagy;
				Integer iTrq = checkTrqNo(trqConns, trqg);
				if(iTrq < 0){
					iTrq = trqConns.size()-1;
					trqConns.add(iTrq.toString() + "'" + trqg);
				}
				if(!varRequest.isEmpty()) varRequest += "^";
				// Example entry: "0'Var1'PLC1'v|T1@PLC1|5|int".
				varRequest += iTrq.toString() + "'" + pvar.name + "'" + conn + "'" + variableTagyNames;
			}
		}
		return varRequest;
	}
	
	public String correctTagByConn(Project project, String tag, final String con){
		return tag;
	}
	
	/**
	 * Each entry reads "number'group" and is split only at its first "'", so the group may contain
	 * more "'". Returns the number of the first entry whose group equals trqg, or -1 if none does.
	 * A non-numeric number part throws NumberFormatException to the caller.
	 */
	public Integer checkTrqNo(List<String> trqConns, String trqg){
		String s2 = "";
		Integer iTrq = -1;
		for(String ss: trqConns){
			s2 = ss;
			String s3[] = s2.split("'", 2);
			if(s3.length == 2){
				if(s3[1].equals(trqg)){
					iTrq = Integer.parseInt(s3[0]);
					break;
				}
			}
		}
		return iTrq;
	}

	/**
	 * Fetches datalogs.json into the home directory through the FTP client, then falls back to
	 * http and then https at "/data/every/datalogs.json" on host. It returns the parsed projectID
	 * and deletes the file afterwards. The file is read whenever it exists, and any exception
	 * gives "".
	 */
	public String readProjectID(final String host, final BoxFTPClient client){
		String ret = "";
		try {
			File ff = new File(data.getHomeDir() + File.separator + "datalogs.json");
			
			boolean isDown = new Utility().download(client, "datalogs.json", ff.getAbsolutePath(), true);
			if(!isDown){
				isDown = copyFromURL("http://" + host + "/data/every/datalogs.json", ff.getAbsoluteFile());
				if(!isDown){
					isDown = copyFromURL("https://" + host + "/data/every/datalogs.json", ff.getAbsoluteFile());
				}
			}
			if(ff.exists()){
				String ret2 = readFileToString(ff.getAbsolutePath());
				Gson gson = new Gson();
				// Inside this block the local name data refers to the parsed object, not to the
				// data class used elsewhere.
				ProjectData.datalogJson data = gson.fromJson(ret2, ProjectData.datalogJson.class);
				if(data != null){
					ret = data.projectID;
				}
				try {
					ff.delete();
				} catch (Exception e) {
				}			
			}
		} catch (Exception e) {
		}
		return ret;
	}
	
	/**
	 * Builds the set of font families from both downloads' family maps and syncs the project's
	 * Fonts folder to it. Each font with a known .ttf path is copied in if missing, and every
	 * other .ttf in the folder is deleted. With onlyRemove the whole folder is deleted first and
	 * nothing else happens. When no fonts are in use, the folder is left untouched. Exceptions are
	 * swallowed.
	 */
	public void makeProjectFonts(final Project project, final boolean onlyRemove, final Download download1, final Download download2){
		try {
	        // Used as a set: values are unused, and families named by both downloads merge into
	        // one key.
	        Map<String, String> files = new HashMap<String, String>();

	        if(download1 != null && download1.getFamilyMap() != null){
	        	for(Map.Entry<String, String> entry : download1.getFamilyMap().entrySet()){
	        		files.put(entry.getKey(), "");
	        	}
	        }
        	if(download2 != null && download2.getFamilyMap() != null){
        		for(Map.Entry<String, String> entry : download2.getFamilyMap().entrySet()){
	        		files.put(entry.getKey(), "");
	        	}
        	}
        	
        	File dir = new File(project.getPathProj(), "Fonts");
        	if(onlyRemove){
        		new org.renvimex.datamodule.Utility().deleteDir(dir);
        		return;
        	}
        	
			if(!files.isEmpty()){
				try {
					dir.mkdirs();
				} catch (Exception e) {
				}
				// Existing .ttf files keyed by lower-case name; entries still in the map after
				// matching are the ones deleted.
				File[] list = dir.listFiles(new FileFilter() {
					@Override
				   	public boolean accept(File file) {
						if (file.isFile() && file.getName().toLowerCase().endsWith(".ttf")) {
							return true;
				        }
				        return false;
				   	}
				});
				Map<String, File> filesMap = new HashMap<String, File>();
				for(File ff2 : list) {
					filesMap.put(ff2.getName().toLowerCase(), ff2);
				}
				
				for(Map.Entry<String, String> entry : files.entrySet()){
					String ttfPath = data.fontsTTF.getFontFilePath(entry.getKey());
					if(ttfPath != null){
						File ff4 = new File(ttfPath);
						String ttfFile = dir.getAbsolutePath() + File.separator + ff4.getName();
						File exist = new File(ttfFile);
						// A font already present under the same file name is not copied again.
						if(!exist.exists()){
							new org.renvimex.datamodule.Utility().fileCopy(ttfPath, ttfFile);
						}
						// Removing the lower-case name keeps this file out of the cleanup, so
						// "Arial.TTF" on disk matches a source "arial.ttf".
						filesMap.remove(ff4.getName().toLowerCase());
					}
				}
				// The files left in the map belong to no family in use and are deleted; a failed
				// delete is logged.
				for(Map.Entry<String, File> entry : filesMap.entrySet()){
					String fName = entry.getKey();
					File ff3 = entry.getValue();
					if(!fName.isEmpty() && ff3.exists()){
						try {
							ff3.delete();
						} catch (Exception e) {
							data.printStackTrace(e);
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}
}

/*
 * Helpers for tag text. findTags pulls every adr(...) call out of a string. returnConnType looks
 * up a project connection by name and returns the name of its type.
 */
package org.renvimex.datamodule.check;

import java.util.ArrayList;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.TypeDev;
import org.renvimex.datamodule.ProjectData.spojeni;
import org.renvimex.datamodule.project.Project;

public class CheckFunction {
	
	
	/**
	 * Matches "adr" in any letter case, "(" and everything up to the first ")". For
	 * "x=ADR(N7:0)+adr(B3:1)" findTags returns "ADR(N7:0)" and "adr(B3:1)".
	 */
	private final static String getTagPridat = "(a|A)(d|D)(r|R)\\([^\\)]*\\)";	
	
	public static ArrayList<String> findTags(String text){	
		java.util.regex.Pattern patternTag = java.util.regex.Pattern.compile(getTagPridat, 0);
		java.util.regex.Matcher matcherTag = patternTag.matcher(text);
		// vyhledam
		ArrayList<String> tagy = new ArrayList<String>();
		while (matcherTag.find()){
			String tag = matcherTag.group();
			if (tag!=null) tagy.add(tag);
		}
		return tagy;
	}		
	
	public static String returnConnType(final Project project, final String nazev) {
		// Stays Unknown when the connection is missing or the lookup throws.
		Integer connType = ProjectData.TYPE_Unknown.no;
		try { 
			spojeni spStr = project.getData().getSpoj(nazev); 
			if (spStr!=null) connType = spStr.type;
		} catch (Exception ex) { }
		
		for(TypeDev t:ProjectData.typeConArray){
			if(t.no == connType) {
				return t.name;
			}
		}
		// Used only when no typeConArray entry has the connection's number.
		if(connType ==ProjectData.TYPE_All.no)return ProjectData.TYPE_All.name;
		else return ProjectData.TYPE_Unknown.name;
	}	
}

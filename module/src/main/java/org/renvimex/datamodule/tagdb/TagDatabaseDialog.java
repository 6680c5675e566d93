/*
 * Makes sure the tags and aliases a diagram element uses are registered in a project's tag
 * database. It opens a RegisterTag dialog per missing name until one returns false, or registers
 * names silently through addWithoutDialog. showDialog normalises the name with data.addConn2Tag
 * into the static tagModifiedConn, which the five-argument showDialog reads back after its inner
 * call, so calls must not interleave. applyTagDef maps a stored data type code onto a unit's type,
 * and applyTagSets resolves a text to its tag and alias pair.
 */
package org.renvimex.datamodule.tagdb;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.openide.windows.WindowManager;

public class TagDatabaseDialog {

    /**
     * Holds the normalised name from the last showDialog, including after an early return; it is
     * only updated when ProjectDataConstants.newTagDB is set.
     */
    public static String tagModifiedConn = "";

    public static Boolean showDialog(Project aProject, final String aTag) {
        return TagDatabaseDialog.showDialog(aProject, aTag, "");
    }

    /**
     * Returns true when a RegisterTag dialog returned false, and also when the name is empty or
     * just "*". Returns false when every name is registered, when a plain name keeps a $digits$
     * part, or when newTagDB is off. An exception ends the checks with the value reached so far.
     */
    public static Boolean showDialog(Project aProject, final String aTag, final String aDiagramID) {
        Boolean aReturnValue = false;
        String aTag2 = aTag.trim();
        if (ProjectDataConstants.newTagDB) {
            tagModifiedConn = data.addConn2Tag(aTag2, aDiagramID);
            
            // For an equation, each member without a $digits$ part loses $, #, ^, ;, ~, ', ? and
            // |, and the cleaned text replaces it inside the equation; e.g. member "T#1" becomes
            // "T1".
            if(tagModifiedConn.startsWith("=")) {
                ArrayList<String> aTemp = data.findTags(tagModifiedConn, true);
                for(String aTag1:aTemp) {
                    String aToChTag = new String(aTag1);
                    if(aToChTag.matches("^.*\\$[0-9]*\\$.*$")) {
                        aToChTag.replaceAll("[#|^|;|~|'|\\?|\\|]+", "");
                    } else {
                        aToChTag = aToChTag.replaceAll("[#|\\$|^|;|~|'|\\?|\\|]+", "");
                        if(!aTag1.equals(aToChTag)) {
                            tagModifiedConn = tagModifiedConn.replace(aTag1, aToChTag);
                        }
                    }
                }
            } else {
                // A plain name is cleaned the same way; if a $digits$ part remains, the name is
                // not checked at all.
                tagModifiedConn = stripTagChars(tagModifiedConn);
                if (tagModifiedConn.matches("^.*\\$[0-9]*\\$.*$")) {
                    return false;
                } else {
                    if (tagModifiedConn.isEmpty() || tagModifiedConn.equals("*")) {
                        return true;
                    }
                }             
            }            
            
            
            try {                
                if(tagModifiedConn.startsWith("=")) {
                    ArrayList<String> aTemp = data.findTags(tagModifiedConn, false);
                    for(String aTag1:aTemp) {
                        // Once a dialog has returned false, no more dialogs open for the remaining
                        // names.
                        if(!aReturnValue) {                        
                            if(!aTag1.matches("^.*\\$[0-9]*\\$.*$")) {
                                if(!aProject.getData().db.hasTag(aTag1)) {
                                    // RegisterTag gets true for names checked with hasTag and
                                    // false for names checked with hasAlias.
                                    aReturnValue = !new RegisterTag(WindowManager.getDefault().getMainWindow(), true, aProject, aTag1, aDiagramID, true).showDialog();
                                } 
                            }
                        }
                    }
                    ArrayList<String> aTemp2 = data.findAliases(tagModifiedConn, false);
                    for(int i=0;i<aTemp2.size();++i) {
                        if(!aReturnValue) {                                        
                            String aTag1 = aTemp2.get(i);
                            if(!aProject.getData().db.hasAlias(aTag1)) {
                                aReturnValue = !new RegisterTag(WindowManager.getDefault().getMainWindow(), true, aProject, aTag1, aDiagramID, false).showDialog();
                            }
                        }
                    }                
                } else if(data.isAlias(tagModifiedConn)) {
                    if (!aProject.getData().db.hasAlias(tagModifiedConn)) {
                        // The leading '*' is removed before the alias is offered for registration.
                        aReturnValue = !new RegisterTag(WindowManager.getDefault().getMainWindow(), true, aProject, tagModifiedConn.substring(1), aDiagramID, false).showDialog();
                    }
                } else {
                    if(!data.isAlias(tagModifiedConn)) {
                        if (!aProject.getData().db.hasTag(tagModifiedConn)) {
                            aReturnValue = !new RegisterTag(WindowManager.getDefault().getMainWindow(), true, aProject, tagModifiedConn, aDiagramID, true).showDialog();
                        }                    
                    }
                }
            } catch (Exception e) {
            }
        }
        return aReturnValue;
    }

    /**
     * As showDialog(Project, String, String) for a tag that comes with its stored definition
     * (alarms, datalogs, recipes keep it as tagParam): the tag is taken on aConnection, or on
     * aDatabase when aConnection is empty; a tag that gets registered here takes the data type of
     * aTagParam (see addWithoutDialog). Same result meaning: true when the caller should stop.
     */
    public static Boolean showDialog(Project aProject, final String aTag, final String aConnection, final String[] aTagParam, final String aDatabase) {
        // A null or blank aConnection falls back to aDatabase, and a null aDatabase falls back to
        // "".
        String aConn = (aConnection == null || aConnection.trim().isEmpty()) ? (aDatabase == null ? "" : aDatabase) : aConnection;
        String aKey = data.addConn2Tag(aTag == null ? "" : aTag.trim(), aConn);
        // Decided before the dialog runs, so only a tag that the dialog itself registered gets
        // aTagParam applied; an equation or a null key counts as known.
        boolean aKnown = aKey == null || aKey.startsWith("=") || aProject.getData().db.hasTag(stripTagChars(aKey));
        Boolean aReturnValue = showDialog(aProject, aTag == null ? "" : aTag, aConn);
        // The definition is applied only when the dialog did not ask the caller to stop and the
        // normalised plain tag now exists.
        if (!aReturnValue && !aKnown && aTagParam != null && !tagModifiedConn.startsWith("=")
                && aProject.getData().db.hasTag(tagModifiedConn)) {
            applyTagDef(aProject.getData().db.getTagUnitForTag(tagModifiedConn), aTagParam);
        }
        return aReturnValue;
    }

    public static Boolean addWithoutDialog(Project aProject, String aTag, String aAlias, String aView, String aID, boolean aSaveTagDBToProject) {
        return addWithoutDialog(aProject, aTag, aAlias, aView, aID, aSaveTagDBToProject, null);
    }

    /**
     * As above, without adding a reference.
     */
    public static Boolean addWithoutDialog(Project aProject, String aTag, String aAlias, boolean aSaveTagDBToProject, String[] aTagDef) {
        return addWithoutDialog(aProject, aTag, aAlias, null, null, aSaveTagDBToProject, aTagDef);
    }

    /**
     * As above; a tag that is added gets the type given by aTagDef[0], a data type code:
     * MSTRING... string (MSTRINGMB Modbus, MSTRINGS7 Siemens, MSTRINGROCKWELL EtherNet/IP),
     * MDATE date, MBOOLEAN boolean, MMULTIPLECHOICE multiple choice, MVALUEARRAY array, anything
     * else (or no aTagDef) value. With a null view no reference is added.
     */
    public static Boolean addWithoutDialog(Project aProject, String aTag, String aAlias, String aView, String aID, boolean aSaveTagDBToProject, String[] aTagDef) {
        // aTemp holds the tags and aTagTemp the alias to give each one. Equation aliases are
        // paired with tags by position, and any missing alias is filled with the tag at the same
        // index. E.g. tags [T1, T2] with aliases [A1] give T1/A1 and T2/T2.
        ArrayList<String> aTemp = new ArrayList<String>();
        ArrayList<String> aTagTemp = new ArrayList<String>();
        if(aTag.startsWith("=")) {
            aTemp = data.findTags(aTag, false);
            aTagTemp = data.findAliases(aTag, false);
        } else {
            aTemp.add(aTag);
            aTagTemp.add(aAlias);
        }
        while(aTagTemp.size() < aTemp.size()) {
            aTagTemp.add(aTemp.get(aTagTemp.size()));
        }
        if(!aTemp.isEmpty()) {
            for(int i=0;i<aTemp.size();++i) {
                try {
                    if (!aProject.getData().db.hasTag(aTemp.get(i))) {
                        String aTempAlias = aTagTemp.get(i);
                        // At most 10000 renames through data.addIndex2Text while the alias is
                        // taken; addValue is then called anyway and returns false if the alias
                        // still exists.
                        int aMax = 10000;
                        while (aProject.getData().db.hasAlias(aTempAlias) && (--aMax >= 0)) {
                            aTempAlias = data.addIndex2Text(aTempAlias);
                        }
                        aProject.getData().db.addValue(aTempAlias, aTemp.get(i));
                        applyTagDef(aProject.getData().db.getTagUnitForAlias(aTempAlias), aTagDef);
                    }
                    // The reference is added for every tag, new or already known, whenever a view
                    // is given. An exception only skips the current tag.
                    if (aView != null) {
                        aProject.getData().db.increaseReference(aTemp.get(i), aView, aID);
                    }
                } catch (Exception ex) {
                }
            }
            if(aSaveTagDBToProject) {
                aProject.getData().writeTagDb();
            }
            // True whenever at least one tag was found, even if some adds failed.
            return true;       
        }
        
        return false;       
    }

    /**
     * A name with a $digits$ part keeps its $ signs; otherwise $ goes too. Either way #, ^, ;, ~,
     * ', ? and | are removed.
     */
    private static String stripTagChars(String t) {
        return t.matches("^.*\\$[0-9]*\\$.*$")
                ? t.replaceAll("[#|^|;|~|'|\\?|\\|]+", "") : t.replaceAll("[#|\\$|^|;|~|'|\\?|\\|]+", "");
    }

    /**
     * Only aTagDef[0] is read, case-insensitively. A string code also sets a path holding a
     * one-element JSON array whose element is the text {"name":"..."}; e.g. MSTRINGS7 gives the
     * string type with name Siemens, and a bare MSTRING gives General.
     */
    private static void applyTagDef(TagUnitNew aUnit, String[] aTagDef) {
        if (aUnit == null || aTagDef == null || aTagDef.length == 0 || aTagDef[0] == null) {
            return;
        }
        String aDef = aTagDef[0].toUpperCase();
        if (aDef.startsWith("MSTRING")) {
            String aName = "General";
            if (aDef.endsWith("MB")) {
                aName = "Modbus";
            } else if (aDef.endsWith("S7")) {
                aName = "Siemens";
            } else if (aDef.endsWith("ROCKWELL")) {
                aName = "EtherNet/IP";
            }
            aUnit.setType(TagUnitNew.TYPE_STRING);
            aUnit.setPath(new Gson().toJson(new String[]{"{\"name\":\"" + aName + "\"}"}));
        } else if (aDef.equals("MDATE")) {
            aUnit.setType(TagUnitNew.TYPE_DATE);
        } else if (aDef.equals("MBOOLEAN")) {
            aUnit.setType(TagUnitNew.TYPE_BOOLEAN);
        } else if (aDef.equals("MMULTIPLECHOICE")) {
            aUnit.setType(TagUnitNew.TYPE_MULTIPLECHOICE);
        } else if (aDef.equals("MVALUEARRAY")) {
            aUnit.setType(TagUnitNew.TYPE_ARRAY);
        } else {
            aUnit.setType(TagUnitNew.TYPE_VALUE);
        }
    }

    /**
     * Returns {tag, alias}, the reverse of convertEquation's {alias, tag}. An unknown alias gives
     * an empty tag and the alias without '*', and an unknown tag gives that tag with an empty
     * alias. An exception leaves the values set so far, starting from empty strings.
     */
    public static String[] applyTagSets(Project aProject, String aTText) {
        String aTag = "";
        String aAlias = "";
        try {
            if (aTText.startsWith("=")) {
                String[] aReturn = EquationConverter.convertEquation(aProject, aTText);
                aAlias = aReturn[0];
                aTag = aReturn[1];
            } else if(data.isAlias(aTText)) {
                    TagUnit aUnit = aProject.getData().db.getTagUnitForAlias(aTText);
                    if(aUnit != null) {
                        aTag = aUnit.getTag();
                        aAlias = aUnit.getAlias();
                    } else {
                        aAlias = aTText.replace("*", "");
                    }
            } else {
                TagUnit aUnit = aProject.getData().db.getTagUnitForTag(aTText);
                if(aUnit != null) {
                    aTag = aUnit.getTag();
                    aAlias = aUnit.getAlias();
                } else {
                    aTag = aTText;
                }
            }
        } catch (Exception ex) {
        }
        String[] aReturn = new String[2];
        aReturn[0] = aTag;
        aReturn[1] = aAlias;
        return aReturn;
    }
}

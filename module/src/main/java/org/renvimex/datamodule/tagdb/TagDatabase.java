/*
 * Indexes tag units by alias and by tag name, and tracks how often each unit is referenced per
 * view and diagram id. The reference methods accept an alias (leading '*'), a plain tag, or an
 * equation starting with '='. Equations are expanded through data.findTags and data.findAliases,
 * and each matched unit that exists is updated. A tag lookup goes through dbTag to reach the alias
 * and then through dbAlias to reach the unit. Most mutating methods set the changed flag in the
 * shared TagDatabaseData, and SaveView, SaveViews and DiscardView also write the project's tag
 * database.
 */
package org.renvimex.datamodule.tagdb;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

/**
 * Keeps two maps in step: dbAlias maps an alias (stored without '*') to its TagUnitNew, and dbTag
 * maps a tag name back to that alias. Every add or remove has to touch both maps, or lookups by
 * tag stop resolving.
 */
public class TagDatabase {

    /**
     * Every method reads the maps through this field, so data swapped in with setDBData is used
     * from the next call on.
     */
    private TagDatabaseData dbData;

    public TagDatabase() {
        // A fresh instance starts with empty maps.
        this.dbData = new TagDatabaseData();
    }

    /**
     * @return the dbData
     */
    public TagDatabaseData getDBData() {
        return dbData;
    }

    /**
     * @param dbData the dbData to set
     */
    public void setDBData(TagDatabaseData dbData) {
        this.dbData = dbData;
    }

    /**
     * Unlike SaveView, this neither writes the database nor touches the changed flag.
     */
    public void CopyIdData() {
        for (String aName : dbData.dbAlias.keySet()) {
            dbData.dbAlias.get(aName).copyIdsData();
        }
    }

    public void CopyTrData() {
        for (String aName : dbData.dbAlias.keySet()) {
            dbData.dbAlias.get(aName).copyTrData();
        }
    }

    /**
     * Each unit saves its ids data for aView first, then the project tag database is written once
     * for all units; the changed flag is left as it is.
     */
    public void SaveView(String aView, Project currentProject) {
        for (String aName : dbData.dbAlias.keySet()) {
            dbData.dbAlias.get(aName).saveIdsData(aView);
        }
        currentProject.getData().writeTagDb();
    }

    /**
     * Copies the tr data of every unit, with no view argument unlike SaveView, before writing the
     * project's tag database.
     */
    public void SaveViews(Project actProject) {
        this.CopyTrData();
        actProject.getData().writeTagDb();
    }

    public boolean hasAlias(String aAlias) {
        // '*' is removed anywhere in the string, not only at the front, because aliases are stored
        // without it; e.g. "*Pump1" and "Pump1" both look up key "Pump1".
        String aSearch = aAlias.replace("*", "");
        return dbData.dbAlias.containsKey(aSearch);
    }

    /**
     * Exact key lookup on the tag name; no '*' is stripped here.
     */
    public boolean hasTag(String aTag) {
        return dbData.dbTag.containsKey(aTag);
    }

    public boolean hasTagConnection(String aConName) {
        for (String aEntry : dbData.dbTag.keySet()) {
            if (aEntry.endsWith("@" + aConName)) {
                return true;
            }
        }
        return false;
    }

    public int hasTagConnectionWithoutReference(String aConName) {
        boolean aExis = false;
        int aRefs = 0;
        for (String aEntry : dbData.dbTag.keySet()) {
            String aTag = aEntry;
            if (aTag.endsWith("@" + aConName)) {
                aExis = true;
                TagUnitNew aUnit = this.getTagUnitForTag(aTag);
                if (aUnit != null) {
                    aRefs = aRefs + aUnit.getReferenceNo();
                }
            }
        }
        if (aExis) {
            return aRefs;
        } else {
            return -1;
        }
    }

    public Boolean hasChanged() {
        return dbData.changed;
    }

    public void setChanged() {
        dbData.changed = true;
    }

    public void resetChanged() {
        dbData.changed = false;
    }

    /**
     * After '*' is stripped, an equation gives one more reference to every tag and every alias
     * found in it; any other name updates only the unit for that alias. Names with no unit are
     * skipped, but the changed flag is still set.
     */
    public void increaseReferenceAlias(final String aAlias, final String aView, final String aDiagramId) {
        String aSearch = aAlias.replace("*", "");
        if (aSearch.startsWith("=")) {
            ArrayList<String> aTagList = data.findTags(aSearch, false);
            for (String aTag : aTagList) {
                // Names containing a $digits$ segment are skipped and never get a reference
                // through this path.
                if (!aTag.matches("^.*\\$[0-9]*\\$.*$")) {
                    TagUnitNew aUnit = this.getTagUnitForTag(aTag);
                    if (aUnit != null) {
                        aUnit.increaseReference(aView, aDiagramId);
                    }
                }
            }
            ArrayList<String> aAliasList = data.findAliases(aSearch, false);
            for (String aAlia : aAliasList) {
                TagUnitNew aUnit = this.getTagUnitForAlias(aAlia);
                if (aUnit != null) {
                    aUnit.increaseReference(aView, aDiagramId);
                }
            }
        } else {
            TagUnitNew aUnit = this.getTagUnitForAlias(aSearch);
            if (aUnit != null) {
                aUnit.increaseReference(aView, aDiagramId);
            }
        }
        dbData.changed = true;
    }

    /**
     * Mirror of increaseReferenceAlias; '*' is stripped first in the same way, so "*=..." is
     * treated as an equation on both sides.
     */
    public void decreaseReferenceAlias(final String aAlias, final String aView, final String aDiagramId) {
        String aSearch = aAlias.replace("*", "");
        if (aSearch.startsWith("=")) {
            ArrayList<String> aTagList = data.findTags(aSearch, false);
            for (String aTag : aTagList) {
                if (!aTag.matches("^.*\\$[0-9]*\\$.*$")) {
                    TagUnitNew aUnit = this.getTagUnitForTag(aTag);
                    if (aUnit != null) {
                        aUnit.decreaseReference(aView, aDiagramId);
                    }
                }
            }
            ArrayList<String> aAliasList = data.findAliases(aSearch, false);
            for (String aAlia : aAliasList) {
                TagUnitNew aUnit = this.getTagUnitForAlias(aAlia);
                if (aUnit != null) {
                    aUnit.decreaseReference(aView, aDiagramId);
                }
            }
        } else {
            // getTagUnitForAlias strips '*' itself, so passing the raw aAlias finds the same unit
            // that aSearch would.
            TagUnitNew aUnit = this.getTagUnitForAlias(aAlias);
            if (aUnit != null) {
                aUnit.decreaseReference(aView, aDiagramId);
            }
        }
        dbData.changed = true;
    }

    /**
     * There is no equality check here, unlike changeReference, so the same old and new name is
     * first decreased and then increased.
     */
    public void changeReferenceAlias(final String aOldAlias, final String aNewAlias, final String aView, final String aDiagramId) {
        decreaseReferenceAlias(aOldAlias, aView, aDiagramId);
        increaseReferenceAlias(aNewAlias, aView, aDiagramId);
    }

    /**
     * Each side is routed through data.isAlias on its own, so an alias can be swapped for a tag or
     * a tag for an alias. Equal names leave all counts untouched and do not set the changed flag.
     */
    public void changeReference(final String aOldName, final String aNewName, final String aView, final String aDiagramId) {
        if (!aOldName.equals(aNewName)) {
            if (data.isAlias(aOldName)) {
                decreaseReferenceAlias(aOldName, aView, aDiagramId);
            } else {
                decreaseReferenceTag(aOldName, aView, aDiagramId);
            }
            if (data.isAlias(aNewName)) {
                increaseReferenceAlias(aNewName, aView, aDiagramId);
            } else {
                increaseReferenceTag(aNewName, aView, aDiagramId);
            }
        }
    }

    /**
     * Sets the reference count of aTag (an alias, a tag or an equation, resolved as in
     * increaseReference) for the view aView and id aDiagramId to aCount; 0 removes the entry.
     */
    public void setReferenceNo(final String aTag, final String aView, final String aDiagramId, final int aCount) {
        // Any null argument makes the call a no-op, and the changed flag is not set.
        if (aTag == null || aView == null || aDiagramId == null) {
            return;
        }
        // A set, so a unit reached both as a tag and as an alias of the same equation is adjusted
        // only once. A null from a failed lookup is skipped in the loop below.
        java.util.LinkedHashSet<TagUnitNew> aUnits = new java.util.LinkedHashSet<>();
        String aName = aTag;
        // Only a name that data.isAlias accepts has '*' removed; a plain tag keeps its text.
        boolean aAlias = data.isAlias(aName);
        if (aAlias) {
            aName = aName.replace("*", "");
        }
        if (aName.startsWith("=")) {
            for (String aTag1 : data.findTags(aName, false)) {
                if (!aTag1.matches("^.*\\$[0-9]*\\$.*$")) {
                    aUnits.add(this.getTagUnitForTag(aTag1));
                }
            }
            for (String aAlia : data.findAliases(aName, false)) {
                aUnits.add(this.getTagUnitForAlias(aAlia));
            }
        } else if (aAlias) {
            aUnits.add(this.getTagUnitForAlias(aName));
        } else if (!aName.matches("^.*\\$[0-9]*\\$.*$")) {
            aUnits.add(this.getTagUnitForTag(aName));
        }
        for (TagUnitNew aUnit : aUnits) {
            if (aUnit == null) {
                continue;
            }
            // The current count is read from the unit's tr view map, view -> id -> count. A
            // missing view, a missing id or a non-Integer value counts as 0.
            java.util.HashMap aIds = aUnit.getTrView().getViews().get(aView);
            Object aNow = aIds == null ? null : aIds.get(aDiagramId);
            int aHave = aNow instanceof Integer ? (Integer) aNow : 0;
            // The count moves one step at a time through decreaseReference and increaseReference,
            // so the unit's own bookkeeping runs for each step. E.g. a count of 3 with aCount 1
            // gives two decreases, and 0 with aCount 2 gives two increases.
            for (; aHave > aCount; aHave--) {
                aUnit.decreaseReference(aView, aDiagramId);
            }
            for (; aHave < aCount; aHave++) {
                aUnit.increaseReference(aView, aDiagramId);
            }
            // For a target of 0 or less, the id entry is removed after the loops.
            if (aCount <= 0) {
                aUnit.removeID(aView, aDiagramId);
            }
        }
        dbData.changed = true;
    }

    /**
     * Anything data.isAlias rejects goes to increaseReferenceTag, which expands equations itself.
     */
    public void increaseReference(final String aTag, final String aView, final String aDiagramId) {
        if (data.isAlias(aTag)) {
            this.increaseReferenceAlias(aTag, aView, aDiagramId);
        } else {
            this.increaseReferenceTag(aTag, aView, aDiagramId);
        }
    }

    public void decreaseReference(final String aTag, final String aView, final String aDiagramId) {
        if (data.isAlias(aTag)) {
            this.decreaseReferenceAlias(aTag, aView, aDiagramId);
        } else {
            this.decreaseReferenceTag(aTag, aView, aDiagramId);
        }
    }

    /**
     * No '*' is stripped on this path. A plain name with a $digits$ segment is ignored, the same
     * as equation members.
     */
    public void increaseReferenceTag(final String aTag, final String aView, final String aDiagramId) {
        if (aTag.startsWith("=")) {
            ArrayList<String> aTagList = data.findTags(aTag, false);
            for (String aTag1 : aTagList) {
                if (!aTag1.matches("^.*\\$[0-9]*\\$.*$")) {
                    TagUnitNew aUnit = this.getTagUnitForTag(aTag1);
                    if (aUnit != null) {
                        aUnit.increaseReference(aView, aDiagramId);
                    }
                }
            }
            ArrayList<String> aAliaList = data.findAliases(aTag, false);
            for (String aAlia : aAliaList) {
                TagUnitNew aUnit = this.getTagUnitForAlias(aAlia);
                if (aUnit != null) {
                    aUnit.increaseReference(aView, aDiagramId);
                }
            }
        } else if (!aTag.matches("^.*\\$[0-9]*\\$.*$")) {
            TagUnitNew aUnit = this.getTagUnitForTag(aTag);
            if (aUnit != null) {
                aUnit.increaseReference(aView, aDiagramId);
            }
        }
        // The flag is set even when no unit matched.
        dbData.changed = true;
    }

    public void decreaseReferenceTag(final String aTag, final String aView, final String aDiagramId) {
        if (aTag.startsWith("=")) {
            ArrayList<String> aTagList = data.findTags(aTag, false);
            for (String aTag1 : aTagList) {
                if (!aTag1.matches("^.*\\$[0-9]*\\$.*$")) {
                    TagUnitNew aUnit = this.getTagUnitForTag(aTag1);
                    if (aUnit != null) {
                        aUnit.decreaseReference(aView, aDiagramId);
                    }
                }
            }
            ArrayList<String> aAliaList = data.findAliases(aTag, false);
            for (String aAlia : aAliaList) {
                TagUnitNew aUnit = this.getTagUnitForAlias(aAlia);
                if (aUnit != null) {
                    aUnit.decreaseReference(aView, aDiagramId);
                }
            }
        } else if (!aTag.matches("^.*\\$[0-9]*\\$.*$")) {
            TagUnitNew aUnit = this.getTagUnitForTag(aTag);
            if (aUnit != null) {
                aUnit.decreaseReference(aView, aDiagramId);
            }
        }
        dbData.changed = true;
    }

    public void changeReferenceTag(final String aOldTag, final String aNewTag, final String aView, final String aDiagramId) {
        decreaseReferenceTag(aOldTag, aView, aDiagramId);
        increaseReferenceTag(aNewTag, aView, aDiagramId);
    }

    /**
     * Each entry may be an alias, a tag or an equation; each one is resolved on its own.
     */
    public void changeReferenceIDforTags(final String aOldID, final String aNewID, final String aView, final ArrayList<String> aTags) {
        for (int i = 0; i < aTags.size(); ++i) {
            this.changeReferenceIDforTag(aOldID, aNewID, aView, aTags.get(i));
        }
    }

    /**
     * Adds one reference for aView and aDiagramId per list entry, so a name listed twice is
     * counted twice.
     */
    public void increseReferencesForID(final String aView, final String aDiagramId, final ArrayList<String> aList) {
        for (int i = 0; i < aList.size(); ++i) {
            this.increaseReference(aList.get(i), aView, aDiagramId);
        }
    }

    public void decreseReferencesForID(final String aView, final String aDiagramId, final ArrayList<String> aList) {
        for (int i = 0; i < aList.size(); ++i) {
            this.decreaseReference(aList.get(i), aView, aDiagramId);
        }
    }

    /**
     * Applies to every unit in the database, whether or not it holds aOldView.
     */
    public void changeReferenceView(final String aOldView, final String aNewView) {
        for (String aKey : dbData.dbAlias.keySet()) {
            dbData.dbAlias.get(aKey).changeView(aOldView, aNewView);
        }
        dbData.changed = true;
    }

    public void changeReferenceIDforAliases(final String aOldID, final String aNewID, final String aView, final ArrayList<String> aAliases) {
        for (int i = 0; i < aAliases.size(); ++i) {
            this.changeReferenceIDforAlias(aOldID, aNewID, aView, aAliases.get(i));
        }
    }

    /**
     * Resolves an equation like the reference methods do, then tries an alias, then a tag.
     * Equation members here are not filtered by the $digits$ pattern.
     */
    public void changeReferenceIDforTag(final String aOldID, final String aNewID, final String aView, final String aTag) {
        if (aTag.startsWith("=")) {
            ArrayList<String> aTagList = data.findTags(aTag, false);
            for (int j = 0; j < aTagList.size(); ++j) {
                TagUnitNew aUnit = this.getTagUnitForTag(aTagList.get(j));
                if (aUnit != null) {
                    aUnit.changeID(aOldID, aNewID, aView);
                }
            }
            ArrayList<String> aAliaList = data.findAliases(aTag, false);
            for (int j = 0; j < aAliaList.size(); ++j) {
                TagUnitNew aUnit = this.getTagUnitForAlias(aAliaList.get(j));
                if (aUnit != null) {
                    aUnit.changeID(aOldID, aNewID, aView);
                }
            }
        } else if (data.isAlias(aTag)) {
            TagUnitNew aUnit = this.getTagUnitForAlias(aTag);
            if (aUnit != null) {
                aUnit.changeID(aOldID, aNewID, aView);
            }
        } else {
            TagUnitNew aUnit = this.getTagUnitForTag(aTag);
            if (aUnit != null) {
                aUnit.changeID(aOldID, aNewID, aView);
            }
        }
        dbData.changed = true;
    }

    public void changeReferenceIDforAlias(final String aOldID, final String aNewID, final String aView, final String aAlias) {
        String aSearch = aAlias.replace("*", "");
        if (aSearch.startsWith("=")) {
            ArrayList<String> aTagList = data.findTags(aSearch, false);
            for (int j = 0; j < aTagList.size(); ++j) {
                TagUnitNew aUnit = this.getTagUnitForTag(aTagList.get(j));
                if (aUnit != null) {
                    aUnit.changeID(aOldID, aNewID, aView);
                }
            }
            ArrayList<String> aAliaList = data.findAliases(aSearch, false);
            for (int j = 0; j < aAliaList.size(); ++j) {
                TagUnitNew aUnit = this.getTagUnitForAlias(aAliaList.get(j));
                if (aUnit != null) {
                    aUnit.changeID(aOldID, aNewID, aView);
                }
            }
        } else {
            TagUnitNew aUnit = this.getTagUnitForAlias(aAlias);
            if (aUnit != null) {
                aUnit.changeID(aOldID, aNewID, aView);
            }
        }
        dbData.changed = true;
    }

    /**
     * Adds only when neither the stripped alias nor the tag is present yet, which keeps alias and
     * tag one-to-one. E.g. adding ("*P1", "T1") and then ("P1", "T2") returns false the second
     * time, because key "P1" is taken.
     */
    public boolean addValue(String aAlias, String aTag) {
        String aSearch = aAlias.replace("*", "");
        Boolean aAliaEx = dbData.dbAlias.containsKey(aSearch);
        Boolean aTagEx = dbData.dbTag.containsKey(aTag);
        if (!aAliaEx && !aTagEx) {
            TagUnitNew aTags = new TagUnitNew(aSearch, aTag);
            dbData.dbAlias.put(aSearch, aTags);
            dbData.dbTag.put(aTag, aSearch);
            dbData.changed = true;
            return true;
        }
        return false;
    }

    /**
     * Matching names are collected first and removed in a second pass, because removing from dbTag
     * while iterating its key set would invalidate the iterator.
     */
    public boolean removeConnection(final String aConName) {
        List<String> aDelTags = new ArrayList<String>();
        for (Iterator<String> it2 = dbData.dbTag.keySet().iterator(); it2.hasNext();) {
            String aEntry = it2.next();
            if (aEntry.endsWith("@" + aConName)) {
                aDelTags.add(aEntry);
            }
        }
        for (String aEntry : aDelTags) {
            // The alias is taken from dbTag, so the entry is removed from both maps.
            this.removeValue(dbData.dbTag.get(aEntry), aEntry);
        }
        // True when no tag for the connection is left after the removals.
        if (!this.hasTagConnection(aConName)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when neither key is present or a removal throws. If only one of alias and tag
     * is present, only that one is removed and the result is still true.
     */
    public boolean removeValue(String aAlias, String aTag) {
        String aSearch = aAlias.replace("*", "");
        Boolean aAliaEx = dbData.dbAlias.containsKey(aSearch);
        Boolean aTagEx = dbData.dbTag.containsKey(aTag);
        if (!aAliaEx && !aTagEx) {
            return false;
        }
        TagUnitNew aTempTB = null;
        if (aAliaEx) {
            aTempTB = dbData.dbAlias.get(aSearch);
            try {
                dbData.dbAlias.remove(aSearch);
            } catch (Exception e) {
                if (dbData.dbAlias.get(aSearch) == null) {
                    dbData.dbAlias.put(aSearch, aTempTB);
                }
                return false;
            }
        }
        if (aTagEx) {
            try {
                dbData.dbTag.remove(aTag);
            } catch (Exception e) {
                if (dbData.dbTag.get(aTag) != null) {
                    if (aTempTB == null) {
                        aTempTB = new TagUnitNew(aSearch, aTag);
                    }
                    dbData.dbAlias.put(aSearch, aTempTB);
                }
                return false;
            }
        }
        dbData.changed = true;
        return true;
    }

    /**
     * A leading '*' selects alias lookup, otherwise tag lookup. The pair is removed only when the
     * unit's tr view holds no views at all, and the result is false when the name is not found or
     * views remain.
     */
    public boolean removeValue(String aObjToDel) {
        aObjToDel = aObjToDel.trim();
        TagUnitNew aTUnit = null;
        if (aObjToDel.startsWith("*")) {
            if (this.hasAlias(aObjToDel)) {
                aTUnit = this.getTagUnitForAlias(aObjToDel);
            }
        } else {
            if (this.hasTag(aObjToDel)) {
                aTUnit = this.getTagUnitForTag(aObjToDel);
            }
        }
        if (aTUnit != null && aTUnit.getTrView().getViews().isEmpty()) {
            return this.removeValue(aTUnit.getAlias(), aTUnit.getTag());
        }
        return false;
    }

    /**
     * Uses the same existence rule as the two-argument form; the extra fields are set before the
     * unit is put into the maps.
     */
    public boolean addValue(String aAlias, String aTag, String aDescription, String aUnit, String aFormat, String aEngUnit) {
        String aSearch = aAlias.replace("*", "");
        Boolean aAliaEx = dbData.dbAlias.containsKey(aSearch);
        Boolean aTagEx = dbData.dbTag.containsKey(aTag);
        if (!aAliaEx && !aTagEx) {
            TagUnitNew aTags = new TagUnitNew(aSearch, aTag);
            aTags.setDescription(aDescription);
            aTags.setUnit(aUnit);
            aTags.setFormat(aFormat);
            aTags.setEngunit(aEngUnit);
            dbData.dbAlias.put(aSearch, aTags);
            dbData.dbTag.put(aTag, aSearch);
            dbData.changed = true;
            return true;
        }
        return false;
    }

    /**
     * As the six-argument form, and also sets the tag type and the path (type parameters, write
     * scale and limits as a JSON list).
     */
    public boolean addValue(String aAlias, String aTag, String aDescription, String aUnit, String aFormat, String aEngUnit, int aType, String aPath) {
        if (!addValue(aAlias, aTag, aDescription, aUnit, aFormat, aEngUnit)) {
            return false;
        }
        // After a successful add this lookup finds the unit, since addValue stored it under the
        // stripped alias and getTagUnitForAlias strips '*' the same way.
        TagUnitNew aTags = getTagUnitForAlias(aAlias);
        aTags.setType(aType);
        aTags.setPath(aPath);
        return true;
    }

    /**
     * An unknown alias gives null.
     */
    public TagUnitNew getTagUnitForAlias(String aAlias) {
        String aSearch = aAlias.replace("*", "");
        return dbData.dbAlias.get(aSearch);
    }

    /**
     * Two-step lookup, tag to alias and then alias to unit. An unknown tag ends in null, either
     * from the second lookup or through the catch.
     */
    public TagUnitNew getTagUnitForTag(String aTag) {
        try {
            String aAlia = dbData.dbTag.get(aTag);
            return dbData.dbAlias.get(aAlia);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Positional access in the alias key set's iteration order, and each call copies all keys into
     * an array. An index out of range or a null i returns null.
     */
    public TagUnitNew getTagUnit(Integer i) {
        Set<String> aSSet = dbData.dbAlias.keySet();
        try {
            String aAlia = (String) aSSet.toArray()[i];
            return dbData.dbAlias.get(aAlia);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns true only when both exist. Otherwise it deletes whichever one is present; the alias
     * is removed with '*' stripped, as in hasAlias.
     */
    public boolean hasAnyValue(String aAlia, String aTag) {
        Boolean aPTag = this.hasTag(aTag);
        Boolean aPAlia = this.hasAlias(aAlia);
        if (aPTag && aPAlia) {
            return true;
        }
        // Removals here do not set the changed flag.
        if (aPTag) {
            dbData.dbTag.remove(aTag);
        }
        if (aPAlia) {
            dbData.dbAlias.remove(aAlia.replace("*", ""));
        }
        return false;
    }

    /**
     * Returns the live map, not a copy, so a caller that changes it bypasses the pairing with
     * dbTag and the changed flag.
     */
    public LinkedHashMap<String, TagUnitNew> getDbAlias() {
        return dbData.dbAlias;
    }

    public LinkedHashMap<String, String> getDbTag() {
        return dbData.dbTag;
    }

    /**
     * Unlike SaveView, this marks the database changed after the write.
     */
    public void DiscardView(String aView, Project currentProject) {
        for (String aName : dbData.dbAlias.keySet()) {
            dbData.dbAlias.get(aName).discardIdsData(aView);
        }
        currentProject.getData().writeTagDb();
        dbData.changed = true;
    }

    /**
     * All leading '*' are removed, and only when there was at least one is the alias resolved to
     * its tag; an unknown alias leaves the stripped text. E.g. "**P1" with P1 -> T1 gives "T1",
     * "**X" unknown gives "X", and "T1" comes back trimmed and unchanged.
     */
    public String getTag(String aObjToGetT) {
        aObjToGetT = aObjToGetT.trim();
        Boolean aHasAlias = false;

        while (aObjToGetT.startsWith("*")) {
            aHasAlias = true;
            aObjToGetT = aObjToGetT.substring(1);
        }
        if (aHasAlias) {
            try {
                aObjToGetT = this.getTagUnitForAlias(aObjToGetT).getTag();
            } catch (Exception ex) {
            }
        }
        return aObjToGetT;
    }

    /**
     * Marks the database changed even when no unit had any reference.
     */
    public void removeAllReferences() {
        for (String aAlias : dbData.dbAlias.keySet()) {
            dbData.dbAlias.get(aAlias).removeAllReferences();
        }
        dbData.changed = true;
    }

    /**
     * Calls removeView on every unit, whether or not it holds aView.
     */
    public void removeViewReferences(String aView) {
        for (String aAlias : dbData.dbAlias.keySet()) {
            dbData.dbAlias.get(aAlias).removeView(aView);
        }
        dbData.changed = true;
    }
}

/*
 * Keeps the editor's list of named effects, which of them is active, and pending id deletions and
 * renames. It moves this data between that list, the time machine and an .eff JSON file that sits
 * next to the open SVG. copyEffectForSave copies the live TM_Effects tracks into the active item,
 * and EffectToTM and activeEffectToTM copy a stored item back. Deletions and renames are queued
 * while editing and applied only by saveChangesInSvg, which reloads the file, rewrites keys in
 * every effect, clears the queues and writes the file back.
 */
package org.renvimex.editor.svgeditor.timemachine.save;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.timemachine.TM_Effects;
import org.renvimex.editor.svgeditor.timemachine.TM_PositionArray;
import org.renvimex.editor.svgeditor.timemachine.TM_ValuesArray;
import org.renvimex.editor.svgeditor.timemachine.TimeMachine;
import org.renvimex.hmi.svgeditor.Editor;

public class TM_global {

    /**
     * loadFromFile replaces this list with a new one, so a list obtained earlier from getEffects
     * no longer reflects the state after a load.
     */
    private LinkedList<TMSAVE_item> effects = new LinkedList<>();

    /**
     * Index into effects; activeEffect moves it to the last element when it runs past the end.
     */
    private Integer activeIndex = 0;

    /**
     * Ids queued for removal from every effect on the next saveChangesInSvg; an id queued twice is
     * stored twice, and removeDeleteItemForFutureSave drops only its first occurrence.
     */
    private LinkedList<String> deletedItems = new LinkedList<>();
    /**
     * Each entry is old;new, split on ';' by saveChangesInSvg and applied in queue order, so
     * renaming a to b and then b to c ends with key c.
     */
    private LinkedList<String> renamedIds = new LinkedList<>();

    public TM_global() {

    }

    public void addDeleteItemForFutureSave(String id) {
        deletedItems.add(id);
    }

    public void removeDeleteItemForFutureSave(String id) {
        deletedItems.remove(id);
    }

    public void changeIDforFutureSave(String idOld, String idNew) {
        renamedIds.add(idOld + ";" + idNew);
    }

    /**
     * Derives the effect file from the open SVG by swapping its last four characters, e.g.
     * file:/work/plan.svg becomes file:/work/plan.eff. It first builds a path with file: stripped,
     * then replaces it with the File from the parsed URI; only a URISyntaxException leaves the
     * stripped path in use.
     */
    public File getConfFile(){
        String baseSvgFile = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getFile();
        String confFile = baseSvgFile.substring(0, baseSvgFile.length() - 4) + ".eff";

        File f = new File(confFile.replace("file:",""));

        try {
            URI fx = new URI(confFile);
            f = new File(fx);
        } catch (URISyntaxException ex) {
            data.printStackTrace(ex);
        }

        return f;
    }

    /**
     * Moves the value to newKey and drops oldKey; an existing entry under newKey is overwritten,
     * and nothing happens when oldKey is absent.
     */
    private static void renameKey(HashMap map, String oldKey, String newKey){
        if(map.containsKey(oldKey))
        {
            map.put(newKey, map.remove(oldKey));
        }
    }

    /**
     * Does nothing unless an id was queued for deletion or rename, so the file is only touched
     * here when keys must change.
     */
    public void saveChangesInSvg() {
        if(deletedItems.size() > 0 || renamedIds.size() > 0){
            // there is something to change in saved file:


            // firs load current file:
            File f = getConfFile();

            // Replaces the in-memory effects with the file contents when the file exists and is
            // non-empty, so keys are rewritten against the saved state.
            loadFromFile(f);

            int i = 0;


            // Renames run before deletions, so deleting an id queued under its new name also
            // removes the renamed entry.
            for(i = 0; i < renamedIds.size(); i++){
                String cmd = renamedIds.get(i);
                String[] cmds = cmd.split(";");

                String oldId = cmds[0];
                String newId = cmds[1];

                for(int j = 0; j < effects.size(); j++){
                    TMSAVE_item tmi = effects.get(j);

                    renameKey(tmi.fillsInitTimes, oldId,newId);
                    renameKey(tmi.fillsInitTimes, oldId,newId);
                    renameKey(tmi.fills, oldId,newId);
                    renameKey(tmi.opacitiesInitTimes, oldId,newId);
                    renameKey(tmi.opacities, oldId,newId);
                    renameKey(tmi.visibilitiesInitTimes, oldId,newId);
                    renameKey(tmi.visibilites, oldId,newId);
                    renameKey(tmi.sizesInitTimes, oldId,newId);
                    renameKey(tmi.sizes, oldId,newId);
                    renameKey(tmi.positionsInitTimes, oldId,newId);
                    renameKey(tmi.positions, oldId,newId);
                    renameKey(tmi.strokesInitTimes, oldId,newId);
                    renameKey(tmi.strokes, oldId,newId);
                    renameKey(tmi.rotationsInitTimes, oldId,newId);
                    renameKey(tmi.rotations, oldId,newId);

                }
            }

            for(i = 0; i < deletedItems.size(); i++){
                String id = deletedItems.get(i);
                for(int j = 0; j < effects.size(); j++) {
                    TMSAVE_item tmi = effects.get(j);

                    tmi.fillsInitTimes.remove(id);
                    tmi.fills.remove(id);

                    tmi.opacitiesInitTimes.remove(id);
                    tmi.opacities.remove(id);

                    tmi.visibilitiesInitTimes.remove(id);
                    tmi.visibilites.remove(id);

                    tmi.sizesInitTimes.remove(id);
                    tmi.sizes.remove(id);

                    tmi.positionsInitTimes.remove(id);
                    tmi.positions.remove(id);

                    tmi.strokesInitTimes.remove(id);
                    tmi.strokes.remove(id);

                    tmi.rotationsInitTimes.remove(id);
                    tmi.rotations.remove(id);

                }
            }

            // Queues are cleared before writing, so the same changes are not applied again on a
            // later call, even if the write fails.
            deletedItems.clear();
            renamedIds.clear();

            //save
            saveToFile(f);

        }
    }

    /**
     * Recreates a null list, adds an effect named New to an empty one, and pulls an index past the
     * end back to the last item; e.g. with three effects and activeIndex 5 the index becomes 2.
     */
    public TMSAVE_item activeEffect() {
        if (effects == null) {
            effects = new LinkedList<>();
        }

        if (effects.size() == 0) {
            addEffect("New");
        }

        if (activeIndex >= effects.size()) {
            activeIndex = effects.size() - 1;
        }

        return effects.get(activeIndex);
    }

    /**
     * Picks the first effect with that name; an unknown name leaves the active index unchanged.
     */
    public void setActiveEffect(String effectName) {
        for (int i = 0; i < effects.size(); i++) {
            TMSAVE_item tmi = effects.get(i);
            if (tmi.name.equals(effectName)) {
                activeIndex = i;
                return;
            }
        }
    }

    /**
     * Returns the first effect with a matching name, or null if none matches.
     */
    public TMSAVE_item getEffect(String name) {
        TMSAVE_item ret = null;
        for (int i = 0; i < effects.size(); i++) {
            TMSAVE_item tmi = effects.get(i);
            if (tmi.name.equals(name)) {
                ret = tmi;
                break;
            }
        }

        return ret;
    }

    /**
     * Names are not checked for duplicates; getEffect and setActiveEffect only ever find the first
     * effect with a given name.
     */
    public void addEffect(String name) {
        TMSAVE_item tmsave_item = new TMSAVE_item();
        tmsave_item.name = name;
        // The list is non-empty after this add, so the activeEffect call below only clamps the
        // index and returns an item.
        effects.add(tmsave_item);

        // if new active is not set, do it
        if (activeEffect() == null) {
            setActiveEffect(name);
        }
    }

    /**
     * Keeps the same effect active when an earlier one is removed: with active index 2, removing
     * index 0 makes it 1. Removing the active effect itself leaves the index on the following
     * effect, or on the new last one after the clamp below.
     */
    public void removeEffect(String name) {
        Iterator<TMSAVE_item> items = effects.iterator();
        while (items.hasNext()) {
            TMSAVE_item itm = items.next();
            if (itm.name.equals(name)) {
                if (effects.indexOf(itm) < activeIndex) {
                    activeIndex--;
                }
                effects.remove(itm);
                break;
            }
        }

        // clamp the active index, or create a default effect if none is left
        activeEffect();
    }

    /**
     * Rebuilds the target map from scratch: ids missing from in are dropped, and each track is
     * stored as the sorted values of its TM_PositionArray.
     */
    private static void convertPositionArrays(HashMap<String,Integer> positionsInitTimes, HashMap<String,TM_ValuesArray> positions, HashMap<String, TM_PositionArray> in){
        positions.clear();
        for (HashMap.Entry<String, TM_PositionArray> entry : in.entrySet()) {
            String key = entry.getKey();
            positions.put(key,entry.getValue().getSortedMyvals());
        }
    }

    /**
     * Overwrites the value tracks of the active effect with the time machine's current tracks;
     * duration, tags and the init-time maps of the item are left as they are.
     */
    public void copyEffectForSave(TM_Effects eff) {
        TMSAVE_item item = activeEffect();

        HashMap<String, Integer> positionsInitTimes = item.positionsInitTimes;
        convertPositionArrays(eff.positionsInitTimes, item.positions, eff.getPositions());

        HashMap<String, Integer> sizesInitTimes = item.sizesInitTimes;
        convertPositionArrays(eff.sizesInitTimes, item.sizes, eff.getSizes());

        HashMap<String, Integer> fillsInitTimes = item.fillsInitTimes;
        convertPositionArrays(eff.fillsInitTimes, item.fills, eff.getFills());

        HashMap<String, Integer> strokesInitTimes = item.strokesInitTimes;
        convertPositionArrays(eff.strokesInitTimes, item.strokes, eff.getStrokes());

        HashMap<String, Integer> opacitiesInitTimes = item.opacitiesInitTimes;
        convertPositionArrays(eff.opacitiesInitTimes, item.opacities, eff.getOpacities());


        HashMap<String, Integer> visibilitiesInitTimes = item.visibilitiesInitTimes;
        convertPositionArrays(eff.visibilitiesInitTimes, item.visibilites, eff.getOpacities());

        HashMap<String, Integer> rotationInitTimes = item.rotationsInitTimes;
        convertPositionArrays(eff.rotationsInitTimes, item.rotations, eff.getRotations());
    }

    /**
     * Serializes every effect with all of its fields, including init times and times.
     */
    public String toJSON() {
        String json;

        Gson gson = new Gson();
        json = gson.toJson(effects);

        return json;
    }

    /**
     * Clears target and gives each id a new TM_PositionArray bound to tm, whose vals are set from
     * the stored track, so ids absent from source disappear from the time machine.
     */
    public void activeEffectToTMInternal(HashMap<String, Integer> targetInitTimes, HashMap<String, Integer> sourceInitTimes, HashMap<String, TM_ValuesArray> source, HashMap<String, TM_PositionArray> target, TimeMachine tm) {
        target.clear();

        for (HashMap.Entry<String,TM_ValuesArray> entry : source.entrySet()) {
            String key = entry.getKey();
            TM_ValuesArray val = entry.getValue();

            TM_PositionArray pa = new TM_PositionArray(tm);
            pa.getMyvals().vals=val.vals;

            target.put(key, pa);
        }
    }

    /**
     * Loads the active effect, creating a default one first if none exists.
     */
    public void activeEffectToTM(TimeMachine tm) {
        EffectToTMInternal(tm, activeEffect());
    }

    /**
     * An unknown effect name is ignored and leaves the time machine unchanged.
     */
    public void EffectToTM(String effect, TimeMachine tm) {
        TMSAVE_item item = null;
        for (int i = 0; i < effects.size(); i++) {
            TMSAVE_item tmi = effects.get(i);
            if (tmi.name.equals(effect)) {
                item = tmi;
                break;
            }
        }

        if (item != null) {
            EffectToTMInternal(tm, item);
        }
    }

    /**
     * Ends by assigning the item's times set to the effects object itself, so both refer to the
     * same set afterwards.
     */
    public void EffectToTMInternal(TimeMachine tm, TMSAVE_item item) {
        if (item == null) {
            return;
        }

        TMSAVE_item act = item;
        TM_Effects eff = tm.getEffects();
        // convert positions to eff
        activeEffectToTMInternal(eff.positionsInitTimes, act.positionsInitTimes, act.positions, tm.getEffects().getPositions(), tm);
        activeEffectToTMInternal(eff.sizesInitTimes, act.sizesInitTimes, act.sizes, tm.getEffects().getSizes(), tm);
        activeEffectToTMInternal(eff.fillsInitTimes, act.fillsInitTimes, act.fills, tm.getEffects().getFills(), tm);
        activeEffectToTMInternal(eff.strokesInitTimes, act.strokesInitTimes, act.strokes, tm.getEffects().getStrokes(), tm);
        activeEffectToTMInternal(eff.opacitiesInitTimes, act.opacitiesInitTimes, act.opacities, tm.getEffects().getOpacities(), tm);
        activeEffectToTMInternal(eff.visibilitiesInitTimes, act.visibilitiesInitTimes, act.visibilites, tm.getEffects().getOpacities(), tm);
        activeEffectToTMInternal(eff.rotationsInitTimes, act.rotationsInitTimes, act.rotations, tm.getEffects().getRotations(), tm);

        // set times
        eff.times = item.times;
    }

    /**
     * A missing or empty file, or a read error, keeps the current effects; otherwise the whole
     * list is replaced by the parsed one.
     */
    public void loadFromFile(File f) {
        if (f.exists()) {
            Gson gson = new Gson();
            try {
                String json = readTextFile(f.getAbsolutePath(), StandardCharsets.UTF_8);
                if (!json.isEmpty()) {
                    effects = gson.fromJson(json, new TypeToken<LinkedList<TMSAVE_item>>(){}.getType());
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Reads the whole file into memory and decodes it with the given charset.
     */
    static String readTextFile(String fullPath, Charset encoding)
            throws IOException
    {
        byte[] encoded = Files.readAllBytes(Paths.get(fullPath));
        return new String(encoded, encoding);
    }

    /**
     * Overwrites f with the full JSON of all effects; write and close failures are swallowed, so
     * callers get no signal that saving failed.
     */
    public void saveToFile(File f) {
        String json = toJSON();
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(f));
            writer.write(json);
        } catch (IOException ex) {

        } finally {
            try {
                // Close the writer regardless of what happens...
                if(writer != null) {
                    writer.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Returns the names in list order, or an empty list if there are no effects.
     */
    public ArrayList<String> getEffectNames() {
        ArrayList<String> tmp = new ArrayList<String>();

        if (effects != null) {
            Iterator<TMSAVE_item> items = effects.iterator();
            while (items.hasNext()) {
                TMSAVE_item name = items.next();
                tmp.add(name.name);
            }
        }

        return tmp;
    }

    /**
     * Returns the live list, so changes made through it affect what is saved.
     */
    public LinkedList<TMSAVE_item> getEffects() {
        return effects;
    }
}

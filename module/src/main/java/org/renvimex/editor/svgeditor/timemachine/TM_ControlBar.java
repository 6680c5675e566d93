/*
 * Runs the editing bar for time sequences on the current SVG view. It lets the user pick, add,
 * rename and delete named effects, and set each effect's trigger (time, tag change or click) and
 * the effect it starts after. It also drives a 0–100 slider by hand or by playback, and saves the
 * result. The TimeMachine TM and the effect store GTM are taken from the current SVG frame by init
 * or reinit, and most handlers expect them to be set. Scrubbing animates TM to slider value × 100
 * and writes the document to temp file 1, while changing effect or start-on target first reloads
 * temp file 0, polls the editor's reloading flag with a Swing timer, and replays the predecessor
 * effects. save copies TM's effects into GTM, registers tag-triggered effects in the project's tag
 * database and writes the configuration file.
 */
package org.renvimex.editor.svgeditor.timemachine;

import java.awt.Cursor;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.Timer;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.controls.SliderJPanel;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.editor.svgeditor.timemachine.panels.TMClickPanel;
import org.renvimex.editor.svgeditor.timemachine.panels.TMRenamePanel;
import org.renvimex.editor.svgeditor.timemachine.panels.TMTagPanel;
import org.renvimex.editor.svgeditor.timemachine.panels.TMTimingPanel;
import org.renvimex.editor.svgeditor.timemachine.save.TMSAVE_item;
import org.renvimex.editor.svgeditor.timemachine.save.TM_global;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.layers.InternalLayerObjects;
import org.openide.util.NbBundle;
import org.w3c.dom.svg.SVGDocument;

/**
 * Localized texts for this bar; the code reads them back through ResourceBundle with the same
 * keys, and EMPTY-TAG and EMPTY-CLICK each take one %s that setModified fills with a
 * comma-separated list of effect names.
 */
@NbBundle.Messages({
    "STARTON-MAINVIEW=Main View",
    "STARTON-TIME=Time",
    "STARTON-TAG=Tag Change",
    "STARTON-CLICK=Click",
    "INFO-CLOSE=If you have made changes, please click Save first to keep them.",
    "TM=Unnamed",
    "ADD-TM=Add time machine",
    "ENTER-TM=Enter name of machine:",
    "THE-TIME-SEQUENCES-TO-CLOSE-HAS-NOT-BEEN-SAVED-DO-YOU-WANT-TO-SAVE-IT=The time sequences to close has not been saved. Do you want to save it?",
    "CLOSING-THE-TIME-SEQUENCES=Closing the time sequences.",
    "INFO-CLOSE-di=If you have made changes, use the SAVE button to save them.",
    "TMSAVED=Time sequence has been saved for "+data.LEFT2LEFT+"Play"+data.RIGHT2RIGHT+".",
    "MAINVIEW=Main View",
    "PLAY=Play",
    "STOP=STOP",
    "EMPTY-TAG=The trigger tag value has not been defined in at least one tag based trigger (%s).\nYou canot use the time sequence.",
    "EMPTY-CLICK=At least one click based trigger has not been associated with an object to be clicked (%s).\nYou canot use the time sequence.",
    "SAVED=Time sequence has been saved",
    "THE-EMPTY-ITEMS-OF-TAG-OR-CLICK=The items of tag or click",
})

public class TM_ControlBar extends javax.swing.JPanel
{
    // The play and pause icons are swapped on jButtonPlay when playback starts and stops, and play
    // is restored again when the play timer reaches the end of the sequence.
    final private Icon play = new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/play.png")); // NOI18N
    final private Icon pause = new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/pause.png")); // NOI18N

    //globální objekt s časovým algoritmem
    private TimeMachine TM;
    
    // Fires applyTimeState(false) once, 100 ms after the slider panel starts it; resetSlider also
    // starts it after putting the slider back to zero.
    private final Timer sliderTimer;
    // Fires once after a marker drag and moves the stored time from the old to the new marker
    // position.
    private final Timer sliderTimerMarker;
    // Fires once after a marker removal and deletes the stored time at the marker position, then
    // refreshes the preview.
    private final Timer sliderTimerMarkerRemove;
    // Single-shot 100 ms tick that the play tick restarts itself until the end is reached, so
    // stopping it between ticks ends playback.
    private Timer playTimer;
    // Playback position in time units where 10000 is the end of the slider; the slider shows time
    // / 100, so time 4500 is slider 45.
    private Integer time = 0;
    // Single-shot 100 ms polling timer shared by applyTimeState, reinit and init; each call
    // replaces the reference, and the handlers restart whatever timer the field holds at that
    // moment while the editor is still reloading.
    private Timer timerpom;
    // True while this class fills or selects the trigger and start-on combo boxes itself, so their
    // listeners do not write those changes back into the active effect.
    private boolean start = true;
    // Set to true around slider moves made by this class, such as during playback and in init.
    private Boolean blockSliderAction = false;
    // Starts true so that jComboBoxNameActionPerformed ignores events until init has finished;
    // refreshEffectNames also sets it while it rebuilds the name list.
    private Boolean blockComboBoxMainAction = true;
    // Second guard for the name combo box, raised by selectEffect while it refreshes the start-on
    // and trigger controls.
    private Boolean blockAllGUI = false;
    
    // Holds every named effect and which one is active; initGUI loads it from TM's configuration
    // file and save writes it back there.
    private TM_global GTM; //globalní objekt pro časové řady
    // Watches the open popup and closes it once the pointer has stayed away; null when no popup is
    // open.
    private Timer timerPopup;
    
    // Counts consecutive 200 ms checks in which the pointer was not near the popup; any check with
    // the pointer near sets it back to 0.
    private int timerPopupNotIn = 0;
    
    // The popup currently shown by showPopUp, or null after hidePopUp.
    public JPopupMenu popup;
    // Content panel placed in the popup; its class decides whether a pending tag edit keeps the
    // popup open.
    private JPanel panel;
    // Tracks unsaved changes; only setModified writes it, which also enables the save button and
    // refreshes the warning label.
    private boolean isModified = false;
    
    // Helper machine used only to pre-play the chain of effects that the active effect starts
    // after; init gives it the same directory and file name as TM.
    private final TimeMachine TMpomocna = new TimeMachine();
    private final String TMpomocnaprocessed = "";
    // Snapshot of the layer list taken just before applyTimeState reloads temp file 0; the reload
    // callback uses it to restore lock and visibility by layer name.
    private LinkedList<InternalLayerObjects> vrstvy;
    
    /**
     * Creates new form TM_ControlBar
     */
    public TM_ControlBar()
    {
        // Must run first because every following line uses components created here.
        initComponents();
        // Replaces the designer's fixed items with localized labels in the order Time, Tag, Click;
        // the effect type codes are 0 time, 1 click, 2 tag, so the code maps between them by label
        // text, never by index.
        jComboBoxTrigger.removeAllItems();
        jComboBoxTrigger.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-TIME"));
        jComboBoxTrigger.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-TAG"));
        jComboBoxTrigger.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-CLICK"));
        jButtonPlay.setText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("PLAY"));
        // GTM is still null here, so setModified skips the effect scan, disables the save button
        // and hides the warning label.
        setModified(false);
        
        // Shows only one close button: the one placed left of the settings row on macOS, the one
        // on the right elsewhere.
        jButtonCloseMac.setVisible(OS.isMacOSX());
        jButtonClose.setVisible(!OS.isMacOSX());
        
        // Rebuilds the preview at the slider position without a full reload unless the document
        // has changed.
        sliderTimer = new Timer(100, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                applyTimeState(false);
            }
        });
        // Single-shot, so each start gives one refresh.
        sliderTimer.setRepeats(false);
        
        // A 1 ms single-shot timer, so the move runs on the event thread right after the slider
        // panel starts it.
        sliderTimerMarker = new Timer(1, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                // Slider positions are scaled by 100 into time units, so dragging a marker from 25
                // to 40 moves the stored time 2500 to 4000.
                TM.moveTime(100*((SliderJPanel)TimeSlider).markerMovePos, 100*((SliderJPanel)TimeSlider).markerMovePosNew);
                ((SliderJPanel)TimeSlider).markerMovePos = ((SliderJPanel)TimeSlider).markerMovePosNew;
                TimeSlider.repaint();
                // A marker move changes the sequence, so the save button is enabled.
                setModified(true);
            }
        });
        sliderTimerMarker.setRepeats(false);
        
        // A 1 ms single-shot timer that deletes the marker the slider panel last recorded in
        // markerMovePos.
        sliderTimerMarkerRemove = new Timer(1, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                // Removes the time at marker position × 100, for example marker 60 removes time
                // 6000.
                TM.removeTime(100*((SliderJPanel)TimeSlider).markerMovePos);
                TimeSlider.repaint();
                setModified(true);
                // Redraws the preview because the state shown at the slider may have come from the
                // removed time.
                applyTimeState(false);
            }
        });
        sliderTimerMarkerRemove.setRepeats(false);
        
        ((SliderJPanel)TimeSlider).setTimers(sliderTimer, sliderTimerMarker, sliderTimerMarkerRemove);
        
        // Each tick advances time by one step, moves the slider and animates TM until time reaches
        // 10000.
        playTimer = new Timer(100, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                // The active effect's duration sets the playback speed, so a change of duration
                // takes effect on the next tick.
                TMSAVE_item effect = GTM.activeEffect();
                // Step per 100 ms tick so that 10000 units span the duration in ms: duration 5000
                // gives step 200, which needs 50 ticks, that is 5 s; duration 2000 gives step 500.
                Double step = (1000000 / Double.valueOf(effect.duration));                

                // intValue drops the fraction, so duration 3000 gives step 333 and the end is
                // reached after 31 ticks at time 10323.
                time += step.intValue();
                
                // Raised while the slider is moved from code, so the move is marked as not coming
                // from the user.
                blockSliderAction = true;
                ((SliderJPanel)TimeSlider).setValue(time/100);
                // Stores the rounded slider value, not the raw time, as TM's position.
                TM.timePosition = ((SliderJPanel)TimeSlider).getValue();
                blockSliderAction = false;
                
                // Animates with the unrounded time, so the preview moves more finely than the
                // slider's 0–100 steps.
                TM.animateToTime(time);
                // Any time below 10000 schedules the next tick; at or past it playback ends and
                // the button returns to Play.
                if(time < 10000)
                {
                    playTimer.start();
                }
                else
                {
                    jButtonPlay.setText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("PLAY"));
                    jButtonPlay.setIcon(play);
                    // Resets only the counter; the slider stays at the end, and the next Play
                    // moves it back to 0 because its value is at least 100.
                    time = 0;
                }
            }            
        });
        
        // Single-shot; the tick restarts it itself, so stopping it stops the loop.
        playTimer.setRepeats(false);
    }
    
    // Sets the active effect's name, rebuilds the name list so it shows the new name, closes the
    // popup and marks the sequence as changed.
    public void renameName(String n)
    {
        TMSAVE_item effect = GTM.activeEffect();
        effect.name = n;
        refreshEffectNames(false);
        // hidePopUp expects an open popup, so this method relies on being reached while the rename
        // popup is shown.
        hidePopUp();
        setModified(true);
    }
    
    public boolean isModified()
    {
        return isModified;
    }
    
    // Records the flag, enables saving, and lists effects that cannot run yet in the warning
    // label's tooltip.
    public final void setModified(boolean MODIFIED)
    {
        isModified = MODIFIED;
        
        // The save button is enabled only while there are changes.
        jButtonSave.setEnabled(isModified);
        
        String t = "";
        String c = "";
        
        try
        {
            // GTM is null before init, as in the constructor, so the scan is skipped and no
            // warnings are shown.
            if(GTM != null && GTM.getEffects() != null)
            {
                for (TMSAVE_item e : GTM.getEffects())
                {
                    TMSAVE_item ef = e;
                    // Type 2 is a tag trigger; a blank value means no trigger tag has been set, so
                    // its name is added to the tag list.
                    if(ef.type == 2)
                    {
                        if(ef.vals.trim().isEmpty())
                        {
                            if(!t.isEmpty())
                            {
                                t += ", ";
                            }
                            t+= ef.name;
                        }
                        // Tag effects are fully handled above, so the click check below is never
                        // reached for them.
                        continue;
                    }
                    
                    // Type 1 is a click trigger; a blank value means no object to click has been
                    // chosen. For effects A (tag, ""), B (tag, " ") and C (click, "") the lists
                    // end as "A, B" and "C".
                    if(ef.type == 1 && ef.vals.trim().isEmpty())
                    {
                        if(!c.isEmpty())
                        {
                            c += ", ";
                        }
                        c += ef.name;
                    }
                }
            }
        }
        catch( Exception ex )
        {
            data.printStackTrace(ex);
        }
        
        String tt = "";
        
        // Both messages can be present; they are joined directly, each already ending its own
        // sentence.
        if(!t.isEmpty())
        {
            tt += String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("EMPTY-TAG"), t);
        }
        
        if(!c.isEmpty())
        {
            tt += String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("EMPTY-CLICK"), c);
        }
        
        // A null tooltip removes the tooltip instead of showing an empty one.
        if(tt.trim().isEmpty())
        {
            tt = null;
        }
        
        jLabelInfo.setToolTipText(tt);
        // The warning icon is visible only while at least one effect is missing its trigger value.
        jLabelInfo.setVisible((tt != null && !tt.isEmpty()));
    }
    
    // Shows the sequence state at the slider position; processAll forces a full reload and replay
    // of predecessors, otherwise a reload happens only when the document is modified.
    private void applyTimeState(Boolean processAll)
    {
        // Read once here, so the delayed callback below animates to the position at call time even
        // if the slider moves during the reload.
        Integer t = ((SliderJPanel)TimeSlider).getValue()*100;
        File f;
        
        SVGHandle h = Editor.getEditor().getHandlesManager().getCurrentHandle();
        
        // A modified document or a forced run takes the reload path; otherwise only the animation
        // is updated.
        if(h.isModified() || processAll)
        {
            //pripadne je potreba animovat náhled
            f = TM.getFile(0);
            
            // Fetched again to work with the handle that holds the reloaded frame.
            h = Editor.getEditor().getHandlesManager().getCurrentHandle();
                                
            // The selection is cleared before the reload.
            if(h.getSelection() != null)
            {
                h.getSelection().clearSelection();
            }
            // The layer list is captured before the reload so the callback can put back lock and
            // visibility settings the user had.
            vrstvy = h.getLayers();
            // Temp file 0 holds the base document written in init; its state is reloaded before
            // the animation is applied again.
            Editor.getEditor().getIOManager().getFileOpenManager().reloadInternal(f, null, Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame(), false, true, true);
            // Polls every 100 ms until the editor reports the reload finished, restarting itself
            // while it is still reloading.
            timerpom = new Timer(100, new ActionListener()
            {
                @Override
                public void actionPerformed(ActionEvent ae)
                {
                    try
                    {
                        if(!Editor.getEditor().reloadingFile)
                        {
                            // An empty or missing start-on value, or the main-view marker, means
                            // the effect starts from the main view, so no predecessors are played.
                            if(GTM.activeEffect().startOn == null || GTM.activeEffect().startOn.isEmpty() || GTM.activeEffect().startOn.equalsIgnoreCase("__renvimex__mainview"))
                            {
                                //Startuje rovnou z main view
                                TM.setStartMain(true);
                            }
                            else
                            {
                                //je potreba dohrat video na b2 i kdyz je grafika
                                //ve stridu zakreslena na startu B2
                                TMpomocna.process(0); 
                            
                                //vytáhnou se potřebné efekty
                                final int INT_MAX = 100;
                                // Caps the walk through start-on links: it runs at most 101 times,
                                // so a chain that loops back on itself still ends.
                                int i1 = INT_MAX;
                                String m = GTM.activeEffect().startOn;
                                LinkedList<TMSAVE_item> popedEffects = new LinkedList<>();
                                while(i1 >= 0)
                                {
                                    // Stops at the main view or where the chain ends.
                                    if(m==null || m.equalsIgnoreCase("__renvimex__mainview"))
                                    {
                                        break;
                                    }
                                    i1--;
                                    // An unknown name returns no effect, so m stays null and the
                                    // next pass ends the walk.
                                    TMSAVE_item ef = GTM.getEffect(m);

                                    m = null;

                                    if(ef != null)
                                    {
                                        // Follows the link to the effect this one starts after.
                                        m= ef.startOn;
                                        //efekt do zasobniku
                                        popedEffects.add(ef);
                                    }

                                }

                                //poprehraji se efekty aktivni pro nas posuneme o jejich delku casu
                                for (int i = (popedEffects.size()-1); i >= 0; i--)
                                {
                                    TMSAVE_item et = popedEffects.get(i);
                                    if(et != null)
                                    {
                                        //prehraji
                                        GTM.EffectToTM(et.name, TMpomocna);
                                        //posunu
                                        TMpomocna.animateToTime(9999);
                                        //zastavim
                                        TMpomocna.process(-1);
                                    }
                                }
                                
                                // The active effect starts from the state left by its predecessors
                                // rather than from the main view.
                                TM.setStartMain(false);
                                TM.process(-1);
                            }

                            // Applies the active effect at the position read when this method was
                            // called.
                            TM.animateToTime(t);

                            File f2 = TM.getFile(1);
                            // Writes the animated document to temp file 1, then blocks until the
                            // save flag clears.
                            Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocumentToFile(Editor.getEditor().getHandlesManager().getCurrentHandle(), f2);
                            waitForSave();

                            //když se vrací předchozí korektní stav 
                            Boolean isModif = false;
                            // Matches the reloaded layers to the snapshot by name; a layer missing
                            // from the snapshot keeps its reloaded state.
                            LinkedList<InternalLayerObjects> vrs_curr = Editor.getEditor().getHandlesManager().getCurrentHandle().getLayers();
                            for (InternalLayerObjects it : vrs_curr)
                            {
                                for (InternalLayerObjects it2 : vrstvy)
                                {
                                    if(it.getName().equals(it2.getName()))
                                    {
                                        //nastavym stav locked
                                        it.setLocked(it2.getLocked());
                                        
                                        // Visibility is written into the SVG only when it differs,
                                        // and only then is a canvas refresh requested.
                                        if(!Objects.equals(it.getVisible(), it2.getVisible()))
                                        {
                                            //je potreba nastavit visible
                                            it.setVisible(it2.getVisible());
                                            try
                                            {
                                                //podle typu
                                                String id = it.getIdString();

                                                SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();

                                                SVGDocument doc = currentHandle.getCanvas().getDocument();

                                                // The layer's id string is used as the id of its SVG
                                                // element, whose display style is then set to none
                                                // or inline.
                                                org.w3c.dom.Element elm = doc.getElementById(id);

                                                getStyleFromElement fileextract = new getStyleFromElement(elm);
                                                
                                                // Set before the style is written, so a later
                                                // failure in setGeneral still leads to a refresh.
                                                isModif = true;

                                                if (!it.getVisible())
                                                {
                                                    fileextract.setGeneral(elm, "display", "none");
                                                }
                                                else
                                                {
                                                    fileextract.setGeneral(elm, "display", "inline");
                                                }
                                            }
                                            catch (Exception ex)
                                            {}
                                        }
                                        
                                        break;
                                    }
                                }
                            }
                            
                            // Redraws the canvas once after all layers are processed, only when a
                            // visibility change was written.
                            if(isModif)
                            {
                                //Refresh view
                                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
                            }
                        }
                        else
                        {
                            // Still reloading, so the check runs again in 100 ms.
                            timerpom.start();
                        }
                    }
                    catch( Exception ex )
                    {
                        data.printStackTrace(ex);
                    }
                }
            });
            // Single-shot; the restart above is what makes it poll.
            timerpom.setRepeats(false);
            timerpom.start();
        }
        else
        {
            //jinak staci animovat
            TM.animateToTime(t);
            // Without a reload the current document is animated in place and written to temp file
            // 1.
            f = TM.getFile(1);

            Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocumentToFile(Editor.getEditor().getHandlesManager().getCurrentHandle(), f);
            // Blocks the calling thread until the editor clears its saving flag.
            waitForSave();
        }
    }
    
    // Rebuilds the start-on list as Main View followed by every effect except the active one, so
    // an effect cannot start after itself.
    private void refreshStartOnItems()
    {
        // Raised so the start-on listener ignores the items added and selected below.
        start = true;
        // Remembered so the previous choice survives the rebuild.
        Object selItem = jComboBoxStartOn.getSelectedItem();
        jComboBoxStartOn.removeAllItems();
        jComboBoxStartOn.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("MAINVIEW"));
        ArrayList<String> ef = GTM.getEffectNames();
        String noMe = GTM.activeEffect().name;
        
        for (String it : ef)
        {
            if(!it.equals(noMe))
                jComboBoxStartOn.addItem(it);
        }
        
        // If the remembered item is gone, for example after that effect was deleted, the
        // uneditable combo box keeps its current selection, which is Main View because the first
        // added item is selected automatically.
        jComboBoxStartOn.setSelectedItem(selItem);
        start = false;
    }
    
    // Tells whether the mouse pointer is inside the popup area around the anchor point.
    private boolean isPointerNearPanel(Point point)
    {
        try
        {
            PointerInfo pointerInfo = MouseInfo.getPointerInfo();
            Point pointerCursor = pointerInfo.getLocation();

            // Grows the area by a margin: an anchor at (400, 300) with a 200 × 100 panel gives a
            // rectangle from x 395 to 610 and y 295 to 410.
            Rectangle targetArea = new Rectangle(
                    point.x - 5,
                    point.y - 5,
                    panel.getWidth() + 15,
                    panel.getHeight() + 15);

            return targetArea.contains(pointerCursor);
        }
        catch (Exception ex)
        {
            // Any failure, such as a null panel or no pointer information, counts as not near.
            return false;
        }
    }
    
    // Closes the popup and clears all popup state; it dereferences the timer and popup without
    // checks, so it needs a popup to be open.
    public void hidePopUp()
    {
        timerPopup.stop();
        timerPopup = null;
        popup.setVisible(false);
        popup = null;
        panel = null;
    }
    
    // Asks about unsaved changes, then reloads the original file and leaves time-machine mode.
    private void closeTimeMachine()
    {
        if(isModified)
        {
            int option = JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("THE-TIME-SEQUENCES-TO-CLOSE-HAS-NOT-BEEN-SAVED-DO-YOU-WANT-TO-SAVE-IT"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("CLOSING-THE-TIME-SEQUENCES"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoSave", false));

            // Yes saves before leaving; No leaves without saving.
            if(option == JOptionPane.YES_OPTION)
            {
                save();
            }
            else if(option == JOptionPane.CANCEL_OPTION)
            {
                // Cancel aborts closing; closing the dialog returns neither Yes nor Cancel and so
                // leaves without saving, like No.
                return;
            }
        }
        
        //reload ORIG
        Editor.getEditor().getIOManager().getFileOpenManager().reload(TM.fOrig, null, Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame());
        
        // Leaves time-machine mode only after the original document has been reloaded.
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().switchFromTimeMachine();
    }
    
    // Stores the effects from TM into GTM, refreshes this view's entries in the project's tag
    // database and writes the configuration file.
    public void save()
    {
        // TM's effects are copied into GTM before anything is written, so the file holds the
        // latest times.
        TM_Effects s = TM.getEffects();
        GTM.copyEffectForSave(s);
        File f = TM.getTMConfFile();
        
        //region DataBase
        Project proj = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject();
        // All references this view made earlier are removed first, so effects that were deleted or
        // changed to other triggers leave no entries.
        proj.getData().db.removeViewReferences("viewEff:"+Editor.getEditor().getView());
        String  connection = "";
        
        try
        {
            // A file in the project folder is looked up among the screens, any other among the
            // layout screens, by its name without ".svg"; the matched entry supplies the default
            // connection.
            if(TM.fOrig.getParent().equals(proj.getPathProj()))
            {
                int oin = proj.getData().obrazovkyIndex(TM.fOrig.getName().replace(".svg", ""));
                if(oin >= 0)
                {
                    ProjectData.obrazovka o = proj.getData().obrazovky.get(oin);
                    connection = o.connection;
                }
            }
            else
            {
                int olin = proj.getData().layoutObrIndex(TM.fOrig.getName().replace(".svg", ""));
                if(olin >= 0)
                {
                    ProjectData.obrazovka o = proj.getData().layoutObr.get(olin);
                    connection = o.connection;
                }
            }            
        }
        catch( Exception ex )
        {
            data.printStackTrace(ex);
        }
        
        for (TMSAVE_item ef : GTM.getEffects())
        {
            TMSAVE_item ek = ef;
            // Only tag-triggered effects (type 2) register tags; time and click effects add
            // nothing.
            if(ek.type == 2)
            {
                try
                {
                    ArrayList<String> el = new ArrayList<>();

                    // A value starting with "=" is an expression, so every tag found in it is
                    // registered; otherwise the value itself is the tag.
                    if(ek.vals.startsWith("="))
                    {
                        //je na tagu - najdu tag
                        el = data.findTags(ek.vals, false);
                    }
                    else
                    {
                        el.add(ek.vals);
                    }
                    
                    for (String it : el)
                    {
                        String thisCon = connection;
                        String p = it;

                        // "T1@C2" gives tag T1 on connection C2; with nothing after "@", as in
                        // "T1@", split returns one part and the "@" is dropped, giving T1 on the
                        // default connection.
                        if(p.contains("@"))
                        {
                            String p2 [] = p.split("@");

                            if (p2 != null && p2.length > 1)
                            {
                                p = p2[0].trim();
                                thisCon = p2[1].trim();
                            }
                            else
                            {
                                // Appending trim to an empty string leaves it empty, so this line
                                // removes every "@" from the value.
                                p = p.replace("@", "".trim());
                            }
                        }
                        else
                        {
                            p = p.trim();
                        }

                        //jestli je ruzne od prazdneho
                        if(!p.isEmpty())
                        {
                            // Registers the tag with connection, under this view's reference key
                            // and the effect name, without showing a dialog.
                            TagDatabaseDialog.addWithoutDialog(proj, p+"@"+thisCon, p, "viewEff:"+Editor.getEditor().getView(), ek.name, false);
                        }                    
                    }
                    
                    // The tag database is written after each tag effect.
                    proj.getData().writeTagDb();
                }
                catch( Exception ex )
                {
                    data.printStackTrace(ex);
                }
            }
        }
        //endregion
        
        GTM.saveToFile(f);
        // Clears the flag after saving, which also updates the missing-trigger warning.
        setModified(false);
    }
    
    // Moves the slider to 0 and schedules a preview refresh 100 ms later through sliderTimer.
    private void resetSlider()
    {
        ((SliderJPanel)TimeSlider).setValue(0);
        sliderTimer.start();
    }
    
    // Makes the effect chosen in the name combo the active one and rebuilds the preview and
    // controls for it.
    private void selectEffect()
    {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)); 
        TM.selectedIndex = jComboBoxName.getSelectedIndex();
        // No selection gives index -1, which is stored as 0.
        if(TM.selectedIndex < 0)
        {
            TM.selectedIndex = 0;
        }
        
        String name = (String)jComboBoxName.getSelectedItem();
        // The active effect is found by the shown name, so effect names are used as keys.
        GTM.setActiveEffect(name);
        GTM.activeEffectToTM(TM);
        // Forces the full reload and replay, because the new effect may start after a different
        // chain of predecessors.
        applyTimeState(true);
        // Blocks the name combo's handler while the dependent combos are refilled.
        blockAllGUI = true;
        refreshStartOnItems();
        updateTriggerControls();
        blockAllGUI = false;
        // Restored as soon as the reload is scheduled; the reload callback itself runs later.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    // Raises the editor's saving flag and sleeps in 100 ms steps until another part of the editor
    // clears it; this class only sets it to true, so the loop relies on a save in progress to end
    // it.
    private static void waitForSave()
    {
        Editor.getEditor().savingFile = true;

        while(Editor.getEditor().savingFile)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ex)
            {
                //ignoruji
            }
        }
    }
    
    // Takes TM and GTM again from the current frame, reloads temp file 0 and rebuilds the bar once
    // the reload has finished.
    public void reinit()
    {
        TM = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().TM;
        GTM = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().TM_effects;
        
        refreshEffectNames(false);
        refreshStartOnItems();
        
        //temp file
        File f = TM.getFile(0);
        // Reloads without touching the saved temp files, so the state from the earlier init is
        // reused.
        Editor.getEditor().getIOManager().getFileOpenManager().reloadInternal(f, null, Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame(), false, false, false, true, false);
        // Waits for the reload to finish, then loads the configuration and sets TM to time 0.
        timerpom = new Timer(100, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                if(!Editor.getEditor().reloadingFile)
                {
                    initGUI();
                    TM.process(0);                
                }
                else
                {
                    timerpom.start();
                }
            }
        });
        
        timerpom.setRepeats(false);
        timerpom.start();
        
        // The index is applied only when it is within the item count.
        if(TM.selectedIndex >= 0 && TM.selectedIndex < jComboBoxName.getItemCount())
        {
            jComboBoxName.setSelectedIndex(TM.selectedIndex);
        }
        
        blockAllGUI = true;
        blockAllGUI = false;
    }
    
    // Sets up a session for the current frame: resolves the original file, writes it and both temp
    // files, reloads temp file 0 and pre-plays the active effect's predecessors; the bar works
    // only after this has run.
    public void init()
    {
        TM = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().TM;
        
        // Guarded so the move to 0 is marked as made by this class.
        blockSliderAction = true;
        ((SliderJPanel)TimeSlider).setValue(0);
        blockSliderAction = false;
        //adresáře
        TM.SetDirectory();
        TMpomocna.SetDirectory();
        
        GTM = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().TM_effects;
        String s = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getFile();
        // The "file:" prefix is stripped first as a fallback in case the string is not a valid
        // URI.
        TM.fOrig = new File(s.replace("file:", ""));
                
        try
        {
            URI myURI = new URI(s);
            // When the string is a valid URI it replaces the fallback, which also decodes escaped
            // characters in the path.
            TM.fOrig = new File(myURI);
        }
        catch( URISyntaxException ex )
        {
            data.printStackTrace(ex);
        }
        
        TM.fileName = TM.fOrig.getName();
        // The helper machine uses the same file name as TM.
        TMpomocna.fileName = TM.fOrig.getName();
        
        // Saves the document to its own file first, so the reload done by closeTimeMachine finds
        // the current content.
        Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(Editor.getEditor().getHandlesManager().getCurrentHandle(), false, null);
        waitForSave();
        
        File f = TM.getFile(0);
        // Temp file 0 gets the base document that later reloads start from.
        Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocumentToFile(Editor.getEditor().getHandlesManager().getCurrentHandle(), f);
        waitForSave();
        
        File f1 = TM.getFile(1);
        // Temp file 1 starts with the same content; later time changes overwrite it.
        Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocumentToFile(Editor.getEditor().getHandlesManager().getCurrentHandle(), f1);
        waitForSave();
        
        //temp file
        Editor.getEditor().getIOManager().getFileOpenManager().reloadInternal(f, null, Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame(), false, false, false, true, false);
        timerpom = new Timer(100, new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent ae)
            {
                if(!Editor.getEditor().reloadingFile)
                {
                    initGUI();
                    // TM starts from the main view while its time-0 state is processed.
                    TM.setStartMain(true);
                    TM.process(0);
           
                    //preprocessing animace pro animaci za letu
                    if(GTM.activeEffect().startOn == null || GTM.activeEffect().startOn.isEmpty() || GTM.activeEffect().startOn.equalsIgnoreCase("__renvimex__mainview"))
                    {
                        //Startuje rovnou z main view
                        TM.setStartMain(true);
                    }
                    else
                    {
                        //je potreba dohrat video na b2 i kdyz je grafika
                        //ve stridu zakreslena na startu B2
                        TMpomocna.process(0); 

                        //vytáhnou se potřebné efekty
                        final int INT_MAX = 100;
                        // At most 101 passes, so a loop in start-on links cannot run forever.
                        int i1 = INT_MAX;
                        String m = GTM.activeEffect().startOn;
                        LinkedList<TMSAVE_item> popedEffects = new LinkedList<>();
                        while(i1 >= 0)
                        {
                            if(m==null || m.equalsIgnoreCase("__renvimex__mainview"))
                            {
                                break;
                            }
                            i1--;
                            TMSAVE_item ef = GTM.getEffect(m);

                            m = null;

                            if(ef != null)
                            {
                                m= ef.startOn;
                                //efekt do zasobniku
                                popedEffects.add(ef);
                            }

                        }

                        //poprehraji se efekty aktivni pro nas posuneme o jejich delku casu
                        for (int i = (popedEffects.size()-1); i >= 0; i--)
                        {
                            TMSAVE_item et = popedEffects.get(i);
                            if(et != null)
                            {
                                //prehraji
                                GTM.EffectToTM(et.name, TMpomocna);
                                //posunu
                                TMpomocna.animateToTime(9999);
                                //zastavim
                                TMpomocna.process(-1);
                            }
                        }

                        // The active effect then starts from the state its predecessors left.
                        TM.setStartMain(false);
                        TM.process(-1);
                    }
                }
                else
                {
                    timerpom.start();
                }
            }
        });
        
        timerpom.setRepeats(false);
        timerpom.start();
        
        // From here on the name combo box reacts to the user's choices.
        blockComboBoxMainAction = false;
    }
    
    // Loads all effects from TM's configuration file, loads the active one into TM and refreshes
    // every list and trigger control.
    public void initGUI()
    {
        File f = TM.getTMConfFile();
        GTM.loadFromFile(f);
        GTM.activeEffectToTM(TM);
        refreshEffectNames(false);
        refreshStartOnItems();
        updateTriggerControls();
    }
    
    // Fills the name combo with every effect name and selects the active one; the onlyFirst
    // argument has no effect on the result.
    private void refreshEffectNames(boolean onlyFirst)
    {
        // Blocks the name combo's handler so removing and adding items does not switch effects.
        blockComboBoxMainAction = true;
        jComboBoxName.removeAllItems();
        ArrayList<String> ef = GTM.getEffectNames();
        for (String it : ef)
        {
            jComboBoxName.addItem(it);
        }
        jComboBoxName.setSelectedItem(GTM.activeEffect().name);
        blockComboBoxMainAction = false;
    }
    
    // Stops the playback timer; the button text and icon are left as they are.
    public void stopAll()
    {
        playTimer.stop();
    }
    
    // Shows the active effect's start-on target and trigger in the combo boxes and loads its times
    // into the slider.
    private void updateTriggerControls()
    {
        // Raised so the trigger and start-on listeners do not store back what is being shown.
        start = true;
        try
        {
            TMSAVE_item ef = GTM.activeEffect();
                        
            // A null start-on makes this call throw; the exception is logged and the rest of the
            // update is skipped.
            if(ef.startOn.equals("__renvimex__mainview"))
            {
                jComboBoxStartOn.setSelectedItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("MAINVIEW"));
            }
            else
            {
                jComboBoxStartOn.setSelectedItem(ef.startOn);
            }
            
            // Type codes map to labels: 0 Time, 1 Click, 2 Tag; other values leave the combo as it
            // was.
            switch (ef.type)
            {
                case 0:jComboBoxTrigger.setSelectedItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-TIME"));
                        break;
                case 1:
                    jComboBoxTrigger.setSelectedItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-CLICK"));
                    break;
                case 2:
                    jComboBoxTrigger.setSelectedItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-TAG"));
                    break;
            }
            
            ((SliderJPanel)TimeSlider).setTimes(TM.getTimes());
            TimeSlider.repaint();

            String sel = (String)jComboBoxTrigger.getSelectedItem();
            // The time button is always hidden; the tag and click buttons appear only for their
            // own trigger.
            jButtonTime.setVisible(false);
            jButtonTag.setVisible(sel.equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-TAG")));
            jButtonClick.setVisible(sel.equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-CLICK")));
        }
        catch( Exception ex )
        {
            data.printStackTrace(ex);
        }
        
        start = false;
    }
    
    // Writes the trigger and start-on combo choices back into the active effect.
    private void storeTriggerSelection()
    {
        try
        {
            TMSAVE_item ef = GTM.activeEffect();
            
            // Logic for combobox and buttons

            if(((String)jComboBoxTrigger.getSelectedItem()).equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-TIME")))
            {
                ef.type = 0;
            }
            else if(((String)jComboBoxTrigger.getSelectedItem()).equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-TAG")))
            {
                // Switching to Tag from any other type clears the value, since a click value holds
                // object ids that are not a tag; choosing Tag again keeps it.
                if(ef.type != 2)
                {
                    ef.vals = "";
                }
                ef.type = 2;
            }
            else if(((String)jComboBoxTrigger.getSelectedItem()).equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STARTON-CLICK")))
            {
                // Switching to Click from any other type clears the value for the same reason.
                if(ef.type != 1)
                {
                    ef.vals = "";
                }
                ef.type = 1;
            }

            // Main View is stored as the main-view marker string, not as its localized label, so
            // saved data does not depend on the language.
            if(((String)jComboBoxStartOn.getSelectedItem()).equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("MAINVIEW")))
            {
                ef.startOn = "__renvimex__mainview";
            }
            else
            {
                ef.startOn = (String)jComboBoxStartOn.getSelectedItem();
            }
        }
        catch( Exception ex )
        {
            data.printStackTrace(ex);
        }
    }
    
    // Opens a popup with the panel that fits the request at a screen point and closes it
    // automatically once the pointer has stayed away.
    private void showPopUp(Point point, int type)
    {
        try
        {
            panel = null;
            
            TMSAVE_item ef = GTM.activeEffect();
            popup = new JPopupMenu();

            // A positive type picks a fixed panel: 1 timing, 2 rename; 0 picks a panel by the
            // effect's trigger.
            if(type > 0)
            {
                switch (type)
                {
                    case 0:
                        break;
                    case 1:
                        panel = new TMTimingPanel(ef, this);
                        break;
                    case 2:
                        panel = new TMRenamePanel(ef, this);
                        break;
                }
            }
            else
            {
                // Click effects get the click panel and tag effects the tag panel; a time effect
                // has no panel, so nothing is shown.
                switch (ef.type)
                {
                    case 0:break;
                    case 1:panel = new TMClickPanel(ef, this);
                            break;
                    case 2:
                        TMTagPanel p = new TMTagPanel(ef, this);
                        // The tag panel is given the original file.
                        p.origFile = TM.fOrig;
                        panel = p;
                        break;
                }
            }
            
            final TM_ControlBar bar = this;
            final Point anchor = point;

            try
            {
                if(panel != null)
                {
                    popup.add(panel);

                    // Screen coordinates are converted to coordinates relative to this bar, where
                    // the popup is placed.
                    popup.show(bar, anchor.x - bar.getLocationOnScreen().x, anchor.y - bar.getLocationOnScreen().y);

                    // Checks every 200 ms; pointer away for 5 checks in a row, about one second,
                    // closes the popup.
                    timerPopup = new Timer(200, new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent ae)
                        {
                            if(isPointerNearPanel(anchor))
                            {
                                // Pointer near the popup resets the count.
                                timerPopupNotIn = 0;
                                timerPopup.start();
                                return;
                            }
                            
                            timerPopupNotIn++;
                            if(timerPopupNotIn < 5)
                            {
                                timerPopup.start();
                                return;
                            }
                            
                            if(popup != null)
                            {
                                
                                //test jest to text nebo nejaky sezman tagu, pokud je neco edituji
                                if(panel.getClass().equals(TMTagPanel.class))
                                {
                                    // While the tag panel is still being edited, the popup stays
                                    // open and the count starts again.
                                    if(((TMTagPanel)panel).isTagEdit) //stale neco v tabulce edituji
                                    {
                                        //dale testuju
                                        timerPopupNotIn = 0;
                                        timerPopup.start();
                                        return;
                                    }
                                }

                                // Closes through hidePopUp, which also clears the popup state.
                                bar.hidePopUp();
                            }
                        }
                    });
                    // Single-shot; each check restarts it while the popup stays open.
                    timerPopup.setRepeats(false);
                    timerPopup.start();
                }
            }
            catch( Exception ex )
            {
                // A failure while showing clears the popup state without logging.
                panel = null;
                popup = null;
                timerPopup = null;
            }
        }
        catch( Exception ex )
        {
            // Any other failure is logged and leaves no panel.
            this.panel = null;
            data.printStackTrace( ex );
        }
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Component creation; the constructor later replaces the trigger items and play text with
        // localized ones.
        jButtonSave = new javax.swing.JButton();
        jButtonPlay = new javax.swing.JButton();
        jButtonAdd = new javax.swing.JButton();
        jPanelSet = new javax.swing.JPanel();
        jComboBoxName = new javax.swing.JComboBox<>();
        jButtonMinus = new javax.swing.JButton();
        jButtonPlus = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jComboBoxTrigger = new javax.swing.JComboBox<>();
        jButtonTiming = new javax.swing.JButton();
        jButtonTime = new javax.swing.JButton();
        jButtonTag = new javax.swing.JButton();
        jButtonClick = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jComboBoxStartOn = new javax.swing.JComboBox<>();
        jButtonRename = new javax.swing.JButton();
        jLabelInfo = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jButtonClose = new javax.swing.JButton();
        // The slider is a SliderJPanel declared as a JPanel, which is why the code casts it
        // wherever slider methods are needed.
        TimeSlider = new SliderJPanel();
        jButtonCloseMac = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        jButtonSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/save.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSave, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonSave.text")); // NOI18N
        jButtonSave.setFocusPainted(false);
        jButtonSave.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonSave.setIconTextGap(2);
        jButtonSave.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        jButtonPlay.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        jButtonPlay.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/play.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonPlay, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonPlay.text")); // NOI18N
        jButtonPlay.setFocusPainted(false);
        jButtonPlay.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonPlay.setMargin(new java.awt.Insets(2, 6, 2, 2));
        jButtonPlay.setMaximumSize(new java.awt.Dimension(80, 25));
        jButtonPlay.setMinimumSize(new java.awt.Dimension(80, 25));
        jButtonPlay.setPreferredSize(new java.awt.Dimension(80, 25));
        jButtonPlay.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPlayActionPerformed(evt);
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/Add-icon16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonAdd.setIconTextGap(2);
        jButtonAdd.setMargin(new java.awt.Insets(2, 4, 2, 4));
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jComboBoxName.setFont(new java.awt.Font("Lucida Grande", 0, 11)); // NOI18N
        // Placeholder item until refreshEffectNames fills in the real effect names.
        jComboBoxName.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "unnamed" }));
        jComboBoxName.setToolTipText(org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jComboBoxName.toolTipText")); // NOI18N
        jComboBoxName.setFocusable(false);
        jComboBoxName.setMinimumSize(new java.awt.Dimension(114, 32));
        jComboBoxName.setPreferredSize(new java.awt.Dimension(114, 32));
        jComboBoxName.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxNameActionPerformed(evt);
            }
        });

        jButtonMinus.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Minus16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonMinus, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonMinus.text")); // NOI18N
        jButtonMinus.setFocusPainted(false);
        jButtonMinus.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonMinus.setIconTextGap(2);
        jButtonMinus.setMaximumSize(new java.awt.Dimension(90, 25));
        jButtonMinus.setMinimumSize(new java.awt.Dimension(90, 25));
        jButtonMinus.setPreferredSize(new java.awt.Dimension(90, 25));
        jButtonMinus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonMinusActionPerformed(evt);
            }
        });

        jButtonPlus.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Plus16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonPlus, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonPlus.text")); // NOI18N
        jButtonPlus.setFocusPainted(false);
        jButtonPlus.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonPlus.setIconTextGap(2);
        jButtonPlus.setMaximumSize(new java.awt.Dimension(90, 25));
        jButtonPlus.setMinimumSize(new java.awt.Dimension(90, 25));
        jButtonPlus.setPreferredSize(new java.awt.Dimension(90, 25));
        jButtonPlus.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonPlusActionPerformed(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jLabel4.text")); // NOI18N

        jLabel5.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jLabel5.text")); // NOI18N

        // Placeholder items, replaced in the constructor by localized labels in the same order.
        jComboBoxTrigger.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Time", "Tag", "Click" }));
        jComboBoxTrigger.setToolTipText(org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jComboBoxTrigger.toolTipText")); // NOI18N
        jComboBoxTrigger.setFocusable(false);
        // An item listener runs for both the deselect and the select event of one change, so the
        // trigger handler runs twice per choice.
        jComboBoxTrigger.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxTriggerItemStateChanged(evt);
            }
        });
        // The mouse listener opens the trigger popup on right click.
        jComboBoxTrigger.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jComboBoxTriggerMouseReleased(evt);
            }
        });

        jButtonTiming.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/Clock.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonTiming, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonTiming.text")); // NOI18N
        jButtonTiming.setFocusPainted(false);
        jButtonTiming.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Release opens the timing popup; entering rebuilds the tooltip from the active effect.
        jButtonTiming.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButtonTimingMouseReleased(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButtonTimingMouseEntered(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonTime, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonTime.text")); // NOI18N
        jButtonTime.setFocusPainted(false);
        // This button is hidden by updateTriggerControls; its popup request has no panel for time
        // effects.
        jButtonTime.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButtonTimeMouseReleased(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButtonTimeMouseEntered(evt);
            }
        });

        jButtonTag.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/infEq.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonTag, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonTag.text")); // NOI18N
        jButtonTag.setFocusPainted(false);
        jButtonTag.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonTag.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButtonTagMouseReleased(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButtonTagMouseEntered(evt);
            }
        });

        jButtonClick.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/pointChooserSmall.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClick, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonClick.text")); // NOI18N
        jButtonClick.setFocusPainted(false);
        jButtonClick.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonClick.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jButtonClickMouseReleased(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jButtonClickMouseEntered(evt);
            }
        });

        jLabel2.setFont(new java.awt.Font("SansSerif", 0, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jLabel2.text")); // NOI18N

        jComboBoxStartOn.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Main View" }));
        jComboBoxStartOn.setFocusable(false);
        // An action listener, so every programmatic selection also calls the handler, which then
        // relies on the start flag.
        jComboBoxStartOn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxStartOnActionPerformed(evt);
            }
        });

        jButtonRename.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/rename20.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonRename, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonRename.text")); // NOI18N
        jButtonRename.setToolTipText(org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonRename.toolTipText")); // NOI18N
        jButtonRename.setContentAreaFilled(false);
        jButtonRename.setFocusPainted(false);
        jButtonRename.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRenameActionPerformed(evt);
            }
        });

        jLabelInfo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/invalid.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jLabelInfo.text")); // NOI18N

        javax.swing.GroupLayout jPanelSetLayout = new javax.swing.GroupLayout(jPanelSet);
        jPanelSet.setLayout(jPanelSetLayout);
        jPanelSetLayout.setHorizontalGroup(
            jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSetLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jButtonPlus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jButtonMinus, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel4)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxName, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonRename, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxStartOn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel5)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxTrigger, javax.swing.GroupLayout.PREFERRED_SIZE, 82, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonTiming)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonTime)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonTag)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonClick)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelInfo)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the trigger combo and the four trigger buttons the same width.
        jPanelSetLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClick, jButtonTag, jButtonTime, jButtonTiming, jComboBoxTrigger});

        jPanelSetLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonMinus, jButtonPlus});

        jPanelSetLayout.setVerticalGroup(
            jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSetLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jButtonPlus, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonMinus, javax.swing.GroupLayout.PREFERRED_SIZE, 22, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxName, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonRename, javax.swing.GroupLayout.PREFERRED_SIZE, 24, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxStartOn)
                    .addComponent(jComboBoxTrigger)
                    .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonTiming, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonTime, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonTag, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonClick, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(javax.swing.GroupLayout.Alignment.CENTER, jPanelSetLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jLabelInfo)
                .addGap(14, 14, 14))
        );

        // Gives every control in the settings row the same height.
        jPanelSetLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClick, jButtonMinus, jButtonPlus, jButtonRename, jButtonTag, jButtonTime, jButtonTiming, jComboBoxName, jComboBoxStartOn, jComboBoxTrigger});

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jLabel1.text")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout TimeSliderLayout = new javax.swing.GroupLayout(TimeSlider);
        TimeSlider.setLayout(TimeSliderLayout);
        // The slider panel has no children; it paints itself and grows with the bar.
        TimeSliderLayout.setHorizontalGroup(
            TimeSliderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        TimeSliderLayout.setVerticalGroup(
            TimeSliderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 49, Short.MAX_VALUE)
        );

        jButtonCloseMac.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCloseMac, org.openide.util.NbBundle.getMessage(TM_ControlBar.class, "TM_ControlBar.jButtonCloseMac.text")); // NOI18N
        jButtonCloseMac.setFocusPainted(false);
        jButtonCloseMac.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseMacActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The top row holds the macOS close button, the settings panel and the other close button;
        // the bottom row holds play, the slider, and add and save.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonCloseMac, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelSet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonClose, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(5, 5, 5)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jButtonPlay, javax.swing.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(TimeSlider, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonSave, javax.swing.GroupLayout.PREFERRED_SIZE, 77, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButtonAdd))))
                .addContainerGap())
        );

        // Add and save share one width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonSave});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelSet, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonClose, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonCloseMac, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(TimeSlider, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonPlay, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(5, 5, 5)
                                .addComponent(jButtonSave, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE))))))
        );
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonSaveActionPerformed
    {//GEN-HEADEREND:event_jButtonSaveActionPerformed
        // Delegates to save, which also disables this button again through setModified.
        save();
    }//GEN-LAST:event_jButtonSaveActionPerformed

    private void jButtonPlayActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonPlayActionPerformed
    {//GEN-HEADEREND:event_jButtonPlayActionPerformed
        // A second press while playing stops playback and restores the Play label and icon.
        if(playTimer.isRunning())
        {
            playTimer.stop();
            jButtonPlay.setText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("PLAY"));
            jButtonPlay.setIcon(play);
        }
        else
        {
            //vzít pozici a jedem
            if(((SliderJPanel)TimeSlider).getValue() >= 100)
            {
                ((SliderJPanel)TimeSlider).setValue(0);
            }
            
            TMSAVE_item ef = GTM.activeEffect();            
            // Playback starts from slider value v at time v * 100, the same units the play tick
            // uses.
                        
            time = ((SliderJPanel)TimeSlider).getValue() * 100;
            
            playTimer.start();
            jButtonPlay.setText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("STOP"));
            jButtonPlay.setIcon(pause);
        }
    }//GEN-LAST:event_jButtonPlayActionPerformed

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonAddActionPerformed
    {//GEN-HEADEREND:event_jButtonAddActionPerformed
        // Writes the current document to temp file 2 and records it into TM at the slider's time.
        File f = TM.getFile(2);
        Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocumentToFile(Editor.getEditor().getHandlesManager().getCurrentHandle(), f);
        // Slider value 35 records at time 3500.
        Integer pos = ((SliderJPanel)TimeSlider).getValue()*100;
        // Raised after the save call, then waited on the same way as waitForSave.
        Editor.getEditor().savingFile = true;
        
        while(Editor.getEditor().savingFile)
        {
            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException ex)
            {
                //ignoruji
            }
        }
        
        //zdrzim
        try
        {
            // A fixed extra 500 ms pause before TM reads the file.
            Thread.sleep(500);
        }
        catch (InterruptedException ex)
        {
            //ignoruji
        }

        // TM processes the state at the recorded time, and the change is marked for saving.
        TM.process(pos);
        setModified(true);
        JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("TMSAVED"),ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("SAVED"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false));
    }//GEN-LAST:event_jButtonAddActionPerformed

    private void jComboBoxNameActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jComboBoxNameActionPerformed
    {//GEN-HEADEREND:event_jComboBoxNameActionPerformed
        // Ignored while the list is being rebuilt or the bar refreshes itself, so only user
        // choices switch effects.
        if(blockComboBoxMainAction || blockAllGUI)
        {
            return;
        }

        // Yes saves and switches, No discards and switches. Cancel restores the combo box to the
        // active effect without loading the new one.
        if(this.isModified)
        {
            int option = JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("THE-TIME-SEQUENCES-TO-CLOSE-HAS-NOT-BEEN-SAVED-DO-YOU-WANT-TO-SAVE-IT"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("CLOSING-THE-TIME-SEQUENCES"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoSave", false));
            if(option == JOptionPane.YES_OPTION)
            {
                save();
                selectEffect();
            }
            else if(option == JOptionPane.NO_OPTION)
            {
                selectEffect();
            }
            else
            {
                // Cancel or closing the dialog rebuilds the list, which selects the active effect
                // again.
                refreshEffectNames(false);
            }
        }
        else
        {
            selectEffect();
        }
        
    }//GEN-LAST:event_jComboBoxNameActionPerformed

    private void jButtonMinusActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonMinusActionPerformed
    {//GEN-HEADEREND:event_jButtonMinusActionPerformed
        // Deletes the effect by its shown name and loads whichever effect GTM then reports as
        // active.
        GTM.removeEffect((String)jComboBoxName.getSelectedItem());
        GTM.activeEffectToTM(TM);
        // Back to time 0, with a preview refresh 100 ms later.
        resetSlider();
        refreshEffectNames(false);
        refreshStartOnItems();
        updateTriggerControls();
        setModified(true);
    }//GEN-LAST:event_jButtonMinusActionPerformed

    private void jButtonPlusActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonPlusActionPerformed
    {//GEN-HEADEREND:event_jButtonPlusActionPerformed
        String newName = (String) JOptionPane.showInputDialog(null, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("ENTER-TM"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("ADD-TM"), JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false), null, null);
        
        // Cancel returns null and blank names are refused, so nothing changes in either case.
        if(newName == null || newName.trim().isEmpty())
        {
            return;
        }
        
        // The trimmed name is used both to add and to activate, so "  Fade " becomes "Fade".
        GTM.addEffect(newName.trim());
        GTM.setActiveEffect(newName.trim());
        GTM.activeEffectToTM(TM);
        resetSlider();
        refreshEffectNames(false);
        refreshStartOnItems();
        updateTriggerControls();
        setModified(true);
    }//GEN-LAST:event_jButtonPlusActionPerformed

    private void jComboBoxTriggerItemStateChanged(java.awt.event.ItemEvent evt)//GEN-FIRST:event_jComboBoxTriggerItemStateChanged
    {//GEN-HEADEREND:event_jComboBoxTriggerItemStateChanged
        // Only user changes are stored; changes made while the start flag is raised are skipped.
        if(!start)
        {
            //zmena combo boxu
            storeTriggerSelection();
            // Refreshes the buttons so only the one for the new trigger shows.
            updateTriggerControls();
            setModified(true);
        }
    }//GEN-LAST:event_jComboBoxTriggerItemStateChanged

    private void jButtonTimingMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jButtonTimingMouseReleased
    {//GEN-HEADEREND:event_jButtonTimingMouseReleased
        // Timing popup at the release point.
        showPopUp(evt.getLocationOnScreen(), 1);
    }//GEN-LAST:event_jButtonTimingMouseReleased

    private void jButtonTimingMouseEntered(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jButtonTimingMouseEntered
    {//GEN-HEADEREND:event_jButtonTimingMouseEntered
        String panTitle = "<html><table>";

        TMSAVE_item ef = GTM.activeEffect();
        //per state
        //trvani
        panTitle += "<tr><td>" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTimingPanel.jLabelDuration.text") + "</td><td>" + String.format("%.1f ", Double.valueOf(ef.duration.doubleValue() / 1000.0)) + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTimingPanel.jLabelSec.text") + "</td></tr>";

        //ofset
        panTitle += "<tr><td>" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTimingPanel.jLabelOffset.text") + "</td><td>" + String.format("%.1f ", Double.valueOf(ef.timeoffset.doubleValue() / 1000.0)) + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTimingPanel.jLabelSec1.text") + "</td></tr>";

        //opakování
        if(ef.repeatCount > 0)
        {
            panTitle += "<tr><td>" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTimingPanel.jLabelRepeat.text") + "</td><td>" + ef.repeatCount.toString() + "</td></tr>";
        }
        else
        {
            panTitle += "<tr><td>" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTimingPanel.jCheckBoxContinuous.text") + "</td></tr>";
        }

        //preservestateonfinish
        panTitle += "<tr><td>" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTimingPanel.jLabelPreserve.text") + "</td><td>";
        // Shown as the localized ON or OFF text.
        if(ef.preserveStateOnFinish)
        {
            panTitle += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("ON");
        }
        else
        {
            panTitle += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("OFF");
        }
        panTitle += "</td></tr>";

        panTitle += "</table></html>";

        // Rebuilt on every hover, so it always reflects the active effect.
        jButtonTiming.setToolTipText(panTitle);
    }//GEN-LAST:event_jButtonTimingMouseEntered

    private void jButtonTimeMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jButtonTimeMouseReleased
    {//GEN-HEADEREND:event_jButtonTimeMouseReleased
        showPopUp(evt.getLocationOnScreen(), 0);
    }//GEN-LAST:event_jButtonTimeMouseReleased

    private void jButtonTimeMouseEntered(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jButtonTimeMouseEntered
    {//GEN-HEADEREND:event_jButtonTimeMouseEntered
        TMSAVE_item ef = GTM.activeEffect();
        String panTitle = "<html><table>";
        // The tooltip is an empty table.
        panTitle += "</table></html>";
        jButtonTime.setToolTipText(panTitle);
    }//GEN-LAST:event_jButtonTimeMouseEntered

    private void jButtonTagMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jButtonTagMouseReleased
    {//GEN-HEADEREND:event_jButtonTagMouseReleased
        // With request type 0 the panel is chosen by the effect's trigger.
        showPopUp(evt.getLocationOnScreen(), 0);
    }//GEN-LAST:event_jButtonTagMouseReleased

    private void jButtonTagMouseEntered(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jButtonTagMouseEntered
    {//GEN-HEADEREND:event_jButtonTagMouseEntered
        String panTitle = "<html><table>";

        TMSAVE_item ef = GTM.activeEffect();
        //per state

        //hodnotove
        panTitle += "<tr><td>" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTagPanel.jLabelTag.text") + "</td><td>" + ef.vals + "</td></tr>";

        //intervalové
        panTitle += "<tr><td>" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTagPanel.jLabelTagMin.text") + "</td><td>" + ef.tagMin + "</td></tr>";
        panTitle += "<tr><td>" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTagPanel.jLabelTagMax.text") + "</td><td>" + ef.tagMax + "</td></tr>";

        //stopwhennotvalid
        panTitle += "<tr><td>" + ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMTagPanel.jCheckBoxstopwhennotvalid.text") + "</td><td>";
        // Whether the sequence stops when the tag is not valid, shown as ON or OFF.
        if(ef.stopwhentagnotvalid)
        {
            panTitle += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("ON");
        }
        else
        {
            panTitle += ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("OFF");
        }
        panTitle += "</td></tr>";

        panTitle += "</table></html>";

        jButtonTag.setToolTipText(panTitle);
    }//GEN-LAST:event_jButtonTagMouseEntered

    private void jButtonClickMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jButtonClickMouseReleased
    {//GEN-HEADEREND:event_jButtonClickMouseReleased
        showPopUp(evt.getLocationOnScreen(), 0);
    }//GEN-LAST:event_jButtonClickMouseReleased

    private void jButtonClickMouseEntered(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jButtonClickMouseEntered
    {//GEN-HEADEREND:event_jButtonClickMouseEntered
        TMSAVE_item ef = GTM.activeEffect();
        String panTitle = "<html>"+ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/panels/Bundle").getString("TMClickPanel.jLabelTitle.text");
        
        // Click values are object ids separated by ";", each shown on its own line: "a;b" shows a
        // and b; an empty value shows one empty line.
        String [] ids = ef.vals.split(";");
        for (String it : ids)
        {
            panTitle += "<br>"+it;
        }
        
        panTitle += "</html>";
        
        jButtonClick.setToolTipText(panTitle);
    }//GEN-LAST:event_jButtonClickMouseEntered

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonCloseActionPerformed
    {//GEN-HEADEREND:event_jButtonCloseActionPerformed
        closeTimeMachine();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jComboBoxTriggerMouseReleased(java.awt.event.MouseEvent evt)//GEN-FIRST:event_jComboBoxTriggerMouseReleased
    {//GEN-HEADEREND:event_jComboBoxTriggerMouseReleased
        // Only the right button opens the popup, so left clicks keep opening the list.
        if(evt.getButton() == java.awt.event.MouseEvent.BUTTON3)
        {
            showPopUp(evt.getLocationOnScreen(), 0);
        }
    }//GEN-LAST:event_jComboBoxTriggerMouseReleased

    private void jButtonRenameActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonRenameActionPerformed
    {//GEN-HEADEREND:event_jButtonRenameActionPerformed
        // Anchored at the rename button's screen position.
        showPopUp(jButtonRename.getLocationOnScreen(), 2);
    }//GEN-LAST:event_jButtonRenameActionPerformed

    private void jComboBoxStartOnActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jComboBoxStartOnActionPerformed
    {//GEN-HEADEREND:event_jComboBoxStartOnActionPerformed
        // A user change of start-on target is stored and forces a full replay, since the chain of
        // predecessor effects has changed.
        if(!start)
        {
            storeTriggerSelection();
            applyTimeState(true);
            setModified(true);
        }
    }//GEN-LAST:event_jComboBoxStartOnActionPerformed

    private void jButtonCloseMacActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonCloseMacActionPerformed
    {//GEN-HEADEREND:event_jButtonCloseMacActionPerformed
        // Same close path as the other close button.
        closeTimeMachine();
    }//GEN-LAST:event_jButtonCloseMacActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel TimeSlider;
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClick;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonCloseMac;
    private javax.swing.JButton jButtonMinus;
    private javax.swing.JButton jButtonPlay;
    private javax.swing.JButton jButtonPlus;
    private javax.swing.JButton jButtonRename;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JButton jButtonTag;
    // Always hidden by updateTriggerControls.
    private javax.swing.JButton jButtonTime;
    private javax.swing.JButton jButtonTiming;
    // Holds effect names; the selected name picks the active effect.
    private javax.swing.JComboBox jComboBoxName;
    private javax.swing.JComboBox jComboBoxStartOn;
    private javax.swing.JComboBox jComboBoxTrigger;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    // Warning icon whose tooltip lists effects without a trigger value; setModified shows or hides
    // it.
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JPanel jPanelSet;
    // End of variables declaration//GEN-END:variables
}

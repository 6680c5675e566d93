/*
 * Deletes a project sound after checking every screen of the project for animations that play it.
 * A first pass over the screen documents only collects references, reading open screen windows
 * from their in-memory canvas and all other screens from their SVG files, with each screen handled
 * once. If references exist, the user can confirm a second pass that strips them: open views are
 * marked modified and changed files are written back at once. Otherwise a plain delete
 * confirmation is shown. After either confirmation the alarm sound setting is cleared if needed,
 * the MP3 file is deleted, and the sound list and tree are refreshed.
 */
package org.renvimex.myscadaproject.action;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import objects.AttrSoundList;
import objects.attrPomClass;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.io.managers.monitor.SaveMonitor;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteSoundCookie;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public final class DeleteSoundAction extends AbstractAction implements ActionListener {

    /**
     * Supplies the sound name (without the .mp3 extension) and the owning project used by every
     * step below.
     */
    private DeleteSoundCookie context = null;

    public DeleteSoundAction(DeleteSoundCookie context) {
        this.context = context;
        // The menu label is the bundle's DELETE-S pattern with the sound name filled in.
        putValue(NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-S"), context.name));
        putValue("hideWhenDisabled", Boolean.TRUE);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        TopComponent selectedtc;
        svgviewTopComponent view;
        // Titles of screens already read from an open window, so the file loop below skips them.
        // The match is by view title against the screen name.
        ArrayList<String> alreadyCheckedsScreen = new ArrayList<String>();
        // Readable references to the sound, capped at five entries plus an ellipsis. Only whether
        // the list is empty decides which dialog appears.
        ArrayList<String> links = new ArrayList<String>();

        //otevřu okna, která jsou otevřena
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        for (Mode m : modes) {
            TopComponent[] topComponent = WindowManager.getDefault().getOpenedTopComponents(m);
            for (TopComponent t : topComponent) {
                selectedtc = t;
                if (selectedtc.getClass() == svgviewTopComponent.class) { // zjištění otevřeného okna s obrazovkou 
                    view = (svgviewTopComponent) selectedtc; // pokud je to obrazovka tak se vezme    
                    File path = new File(view.getFilePath());
                    // Only windows whose file lies directly in the project folder count; for
                    // example /p/Main.svg has parent /p, which must equal getPathProj.
                    if (context.project.getPathProj().equals(path.getParent())) {
                        // An open window is read from its in-memory canvas document, not from
                        // disk, so unsaved edits are included.
                        SVGDocument origDoc = view.svgHandle.getCanvas().getDocument();
                        //kontrola jestli se název nachází v animacích    
                        this.removeSoundReferences(origDoc, view.getTitle(), origDoc.getRootElement(), this.context.name + ".mp3", links, false);
                        //zapíšu si, že jsem dané okno prozkoumal
                        alreadyCheckedsScreen.add(view.getTitle());
                    }
                }
            }
        }

        //načtu všechny obrazovky a zkontroluju ještě zbylé    
        Iterator it2 = context.project.getData().obrazovky.iterator();
        ProjectData.obrazovka screen2;
        while (it2.hasNext()) {
            screen2 = (ProjectData.obrazovka) it2.next();

            // A screen already read from its open window is not parsed again from disk, so unsaved
            // window content wins over the file.
            if (!alreadyCheckedsScreen.contains(screen2.name)) { //pokud jsem jí zatím neprozkoumal
                try {
                    String parser = XMLResourceDescriptor.getXMLParserClassName();
                    SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                    // Screen files are expected at <project folder>/<screen name>.svg.
                    File f2 = new File(context.project.getPathProj() + File.separator + screen2.name + ".svg");

                    SVGDocument origDoc = f.createSVGDocument(Utilities.toURI(f2).toASCIIString());
                    this.removeSoundReferences(origDoc, screen2.name, origDoc.getRootElement(), this.context.name + ".mp3", links, false);
                } catch (Exception e2) {
                    // A screen that fails to load is logged and the scan goes on with the next
                    // one.
                    data.printStackTrace(e2);
                }
            }
        }

        // Set only when the user answers Yes in one of the two dialogs.
        boolean canDelete = false;
        if (!links.isEmpty()) {

            if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                    String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("SOUND-S-IS-IN-USED-REMOVE-SOUND-AND-ALL-LINKS-(IN-VIEWS)-TO-IT"), context.name),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-SOUND"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {

                // Both lists are emptied so the removal pass rescans every screen from scratch and
                // rebuilds the links.
                alreadyCheckedsScreen.clear();
                links.clear();

                //otevřu okna, která jsou otevřena
                modes = WindowManager.getDefault().getModes();
                for (Mode m : modes) {
                    TopComponent[] topComponent = WindowManager.getDefault().getOpenedTopComponents(m);
                    for (TopComponent t : topComponent) {
                        selectedtc = t;
                        if (selectedtc.getClass() == svgviewTopComponent.class) { // zjištění otevřeného okna s obrazovkou 
                            view = (svgviewTopComponent) selectedtc; // pokud je to obrazovka tak se vezme    
                            File path = new File(view.getFilePath());
                            if (context.project.getPathProj().equals(path.getParent())) {
                                SVGDocument origDoc = view.svgHandle.getCanvas().getDocument();
                                // An open view is edited in memory only and flagged modified,
                                // leaving saving to its editor; nothing is written to its file
                                // here.
                                if (this.removeSoundReferences(origDoc, view.getTitle(), origDoc.getRootElement(), this.context.name + ".mp3", links, true)) {
                                    view.svgHandle.setModified(true);
                                }
                                //zapíšu si, že jsem dané okno prozkoumal
                                alreadyCheckedsScreen.add(view.getTitle());
                            }
                        }
                    }
                }

                //načtu všechny obrazovky a zkontroluju ještě zbylé    
                it2 = context.project.getData().obrazovky.iterator();
                while (it2.hasNext()) {
                    screen2 = (ProjectData.obrazovka) it2.next();

                    if (!alreadyCheckedsScreen.contains(screen2.name)) { //pokud jsem jí zatím neprozkoumal
                        try {
                            String parser = XMLResourceDescriptor.getXMLParserClassName();
                            SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                            File f2 = new File(context.project.getPathProj() + File.separator + screen2.name + ".svg");

                            SVGDocument origDoc = f.createSVGDocument(Utilities.toURI(f2).toASCIIString());
                            // Screens not open in a window are saved straight back to their file
                            // when something was removed.
                            if (this.removeSoundReferences(origDoc, screen2.name, origDoc.getRootElement(), this.context.name + ".mp3", links, true)) {
                                int srcSize = XMLPrinter.getNodesCount(origDoc);
                                // The progress maximum is the node count plus a fifth, e.g. 500
                                // nodes gives 600.
                                SaveMonitor progressPanel = new SaveMonitor(Editor.getParent(), null, 0, srcSize + srcSize / 5);
                                XMLPrinter.printXML(origDoc, f2, progressPanel);
                            }
                        } catch (Exception e2) {
                        }
                    }
                }

                // Reached only after the removal pass over all screens has finished.
                canDelete = true;
            }
        } else {
            OptionPaneDialogs opn = new OptionPaneDialogs();
            int n = opn.ConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-SOUND-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), this.context.name), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-SOUND"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
            if (n == JOptionPane.YES_OPTION) {
                canDelete = true;
            }
        }

        if (canDelete) {
            // The project alarm sound setting is cleared when it names the deleted sound, whether
            // or not the sound was found in screens.
            if (context.project.getData().settings.alarmSound.equals(context.name)) {
                context.project.getData().settings.alarmSound = "";
                context.project.getData().writeSettings();
            }
            // The sound file is <project data cesta>/sounds/<name>.mp3.
            File file = new File(context.project.getData().cesta + File.separator + "sounds" + File.separator + this.context.name + ".mp3");
            try {
                file.delete();
                // The sound list is reloaded after the file is gone so the refreshed Sounds node
                // no longer shows it.
                context.project.getData().readSounds();
                Utility util = new Utility();
                util.showElement(context.project, "Sounds"); //pro obnovení zobrazení provedených změn 
            } catch (Exception e2) {
                data.printStackTrace(e2);
            }
        }
    }

    /**
     * Walks the children of e depth-first and returns true if any label in the subtree was
     * changed. Each label wrapped in braces is a JSON list of animation objects. It is parsed
     * twice: typed as attrPomClass to read attr, and generically via getParseAnimace so it can be
     * serialized again. Both lists are assumed to share indices. A soundlist entry whose first
     * list item has soundName equal to soundName is reported in links, and when remove is true it
     * is dropped from the label.
     */
    private boolean removeSoundReferences(SVGDocument doc, String viewName, Element e, String soundName, ArrayList<String> links, boolean remove) {
        NodeList list;
        Element item;
        String label;
        boolean removed = false;

        try {
            if (doc != null && e != null && (list = e.getChildNodes()) != null) {
                for (int i = 0; i < list.getLength(); i++) {
                    try {
                        // Children that are not elements, such as text nodes, fail this cast and
                        // are skipped by the catch below.
                        item = (Element) list.item(i);
                        label = MS.getAttributeMS(item, "label");

                        //kontrola jestli je to datonotace
                        if (label.startsWith("{") && label.endsWith("}")) {

                            boolean edited = false;
                            Type listType = new TypeToken<List<attrPomClass>>() {
                            }.getType();
                            // Brackets turn the comma-joined objects into a JSON array; e.g.
                            // {"attr":"soundlist",...},{"attr":"color",...} becomes a two-element
                            // list.
                            List<attrPomClass> animace = new Gson().fromJson("[" + label + "]", listType);
                            LinkedList jsonAnimace = new org.renvimex.datamodule.Utility().getParseAnimace(label);

                            for (int x = 0; x < animace.size(); x++) {
                                String jsonAnimace2 = new Gson().toJson(jsonAnimace.get(x));
                                if (animace.get(x).attr.equals("soundlist")) {
                                    //zkontroluju jestli soundName je součástí 

                                    Gson gson1 = new Gson();
                                    AttrSoundList attrsound = gson1.fromJson(jsonAnimace2, AttrSoundList.class);
                                    if (attrsound.list.get(0).soundName.equals(soundName)) {

                                        // The first five references get a full line; the sixth
                                        // adds "..." and later ones add nothing. For example, at
                                        // size 5 the ellipsis makes it 6, and at 6 nothing more is
                                        // added.
                                        if (links.size() < 5) {
                                            links.add(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("VIEW-S-ELEMENT-S"), viewName, item.getAttribute("id")));
                                        } else {
                                            if (links.size() < 6) {
                                                links.add("...");
                                            }
                                        }
                                        if (remove == true) {
                                            // marked here and dropped after the loop, so the
                                            // indices still match animace
                                            jsonAnimace.set(x, null);
                                            edited = true;
                                        }
                                    }
                                }
                            }
                            if (edited) {
                                // Drops every entry nulled above in one step, after indexing by x
                                // is finished.
                                jsonAnimace.removeAll(java.util.Collections.singleton(null));
                                String newLabel;
                                newLabel = new Gson().toJson(jsonAnimace);
                                // Strips the outer array brackets to restore the label format;
                                // e.g. [{"a":1}] becomes {"a":1}, and [] becomes an empty string.
                                if (newLabel != null && newLabel.startsWith("[") && newLabel.endsWith("]")) {
                                    newLabel = newLabel.substring(1, newLabel.length() - 1);
                                }
                                if (newLabel != null && !newLabel.isEmpty()) { //pokud mám prázdný string tak to smažu
                                    // The label is written back in the namespace given here with
                                    // the inkscape prefix.
                                    item.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", newLabel);
                                } else {
                                    // An empty result means no animations are left, so the label
                                    // attribute is removed instead.
                                    MS.removeAttributeMS(item, "label");
                                }
                                removed = true;
                            }
                        }

                        // Recursion runs for every child element, labelled or not, so nested
                        // groups are searched too.
                        if (removeSoundReferences(doc, viewName, item, soundName, links, remove) == true) {
                            removed = true;
                        }
                    } catch (Exception e2) {
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return removed;
    }
}

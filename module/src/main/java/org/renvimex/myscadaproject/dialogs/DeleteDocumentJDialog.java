/*
 * Shows a small indeterminate progress dialog that deletes a document from a project once the
 * event queue reaches the queued task. It first scans every SVG view of the project for elements
 * whose label holds an "open" action whose command contains "v;cmdPDF:<name>:". Open editor tabs
 * in the project folder are scanned in memory, and the remaining views listed in the project data
 * are loaded from disk. If any such links exist, the user is asked to remove the document together
 * with them, and a second scan strips the links and saves each changed view; otherwise a plain
 * delete confirmation is shown. On a yes answer, the document's open tab is closed and
 * closeDocument is called with the project and the name.
 */
package org.renvimex.myscadaproject.dialogs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import objects.AttrOpen;
import objects.attrPomClass;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.io.managers.monitor.SaveMonitor;
import org.renvimex.myscadaproject.Document.DocumentTopComponent;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteDocCookie;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public class DeleteDocumentJDialog extends JDialog {

    /**
     * Supplies both confirmation texts and the per-element message format used by
     * removeDocumentLinks.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * Provides the project (its folder path and its list of views) and the document name; it is
     * read only by the deferred deletion.
     */
    private final DeleteDocCookie context;
    
    public DeleteDocumentJDialog(Frame parent, boolean modal, final DeleteDocCookie context) {
        super(parent, modal);
        initComponents();
        
        this.context = context;
        
        Utility.setEditorIcon(this);
        
        // The deletion runs later on the event thread. If the caller shows this dialog modally,
        // the queued task is dispatched from the modal event loop, so the progress bar is visible
        // during the work and dispose closes the dialog afterwards.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                deleteDocument();                
                dispose();
            }
        });
        
    }
    
    /**
     * Runs the scan twice at most. The first pass only collects messages, and whether any were
     * collected decides which confirmation is shown. Only after a yes does the second pass remove
     * the links, and only then is the document itself closed.
     */
    private void deleteDocument(){
        try {
            // Holds the titles of open views handled from memory, so the disk pass skips any view
            // whose obra.name equals one of those titles.
            List<String> alreadyProgeded = new ArrayList<String>();
            // Only its emptiness is used here; removeDocumentLinks stores at most five entries
            // plus "...".
            List<String> messages = new ArrayList<String>();
            
            //open views
            for (Mode m : WindowManager.getDefault().getModes()) {
                for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(m)) {
                    // Exact class comparison, so subclasses of svgviewTopComponent are not
                    // scanned.
                    if (t.getClass() == svgviewTopComponent.class) {
                        String filePath = ((svgviewTopComponent) t).getFilePath();
                        File file = new File(filePath);
                        // A view counts only if its file sits directly in the project folder. For
                        // example, "/p/Main.svg" has parent "/p", and this is compared by string
                        // equality with getPathProj, so both path forms must agree exactly.
                        if (this.context.project.getPathProj().equals(file.getParent())) {

                            // Uses the live canvas document, so unsaved edits in the open tab are
                            // scanned as well.
                            SVGDocument doc = ((svgviewTopComponent) t).svgHandle.getCanvas().getDocument();
                            removeDocumentLinks(doc, ((svgviewTopComponent) t).getTitle(), doc.getRootElement(), context.name, messages, false);

                            alreadyProgeded.add(((svgviewTopComponent) t).getTitle());
                        }
                    }
                }
            }

            //views in project
            List<ProjectData.obrazovka> obrazovky = this.context.project.getData().obrazovky;
            for (ProjectData.obrazovka obra : obrazovky) {
                if (!alreadyProgeded.contains(obra.name)) {
                    try {
                        String xmlParser = XMLResourceDescriptor.getXMLParserClassName();
                        SAXSVGDocumentFactory doc_factory = new SAXSVGDocumentFactory(xmlParser);
                        // Each remaining view is parsed from <project>/<name>.svg. A missing or
                        // unparsable file is logged and skipped.
                        SVGDocument doc = doc_factory.createSVGDocument(Utilities.toURI(new File(this.context.project.getPathProj() + File.separator + obra.name + ".svg")).toASCIIString());

                        removeDocumentLinks(doc, obra.name, doc.getRootElement(), context.name, messages, false);

                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }

                }
            }

            // Becomes true only when the user answers yes to one of the two confirmations below.
            boolean confiEvent = false;
            if (!messages.isEmpty()) {
                if (new OptionPaneDialogs().ConfirmDialog(DeleteDocumentJDialog.this, String.format(bundle.getString("DOCUMENT-IS-IN-USED-REMOVE-DOCUMENT-AND-ALL-LINKS-(IN-VIEWS)-TO-IT"), this.context.name), bundle.getString("DELETE-DOCUMENT"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {
                    confiEvent = true;

                    // Both lists are reset so the second pass repeats the full scan; the messages
                    // it refills are not read again.
                    alreadyProgeded.clear();
                    messages.clear();

                    //open views
                    for (Mode m : WindowManager.getDefault().getModes()) {
                        for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(m)) {
                            if (t.getClass() == svgviewTopComponent.class) {
                                String filePath = ((svgviewTopComponent) t).getFilePath();
                                File file = new File(filePath);
                                if (this.context.project.getPathProj().equals(file.getParent())) {

                                    SVGDocument doc = ((svgviewTopComponent) t).svgHandle.getCanvas().getDocument();
                                    // Only a view that actually lost a link is saved. Its handle
                                    // is flagged as modified before the save call and cleared
                                    // after it.
                                    if (removeDocumentLinks(doc, ((svgviewTopComponent) t).getTitle(), doc.getRootElement(), context.name, messages, true)) {
                                        ((svgviewTopComponent) t).svgHandle.setModified(true);
                                        Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) t).svgHandle, false, null);
                                        ((svgviewTopComponent) t).svgHandle.setModified(false);
                                    }

                                    alreadyProgeded.add(((svgviewTopComponent) t).getTitle());
                                }
                            }
                        }
                    }

                    //views in project
                    List<ProjectData.obrazovka> obrazovkys = this.context.project.getData().obrazovky;
                    for (ProjectData.obrazovka obra : obrazovkys) {
                        if (!alreadyProgeded.contains(obra.name)) {
                            try {
                                String xmlParser = XMLResourceDescriptor.getXMLParserClassName();
                                SAXSVGDocumentFactory doc_factory = new SAXSVGDocumentFactory(xmlParser);
                                File file = new File(this.context.project.getPathProj() + File.separator + obra.name + ".svg");
                                SVGDocument doc = doc_factory.createSVGDocument(Utilities.toURI(file).toASCIIString());

                                // A view loaded from disk is written back to the same file only if
                                // a link was removed from it.
                                if (removeDocumentLinks(doc, obra.name, doc.getRootElement(), context.name, messages, true)) {
                                    Container parent = Editor.getParent();
                                    int nodesCount = XMLPrinter.getNodesCount(doc);
                                    // The monitor total is the node count plus one fifth of it,
                                    // using integer division: 500 nodes gives 600, and 4 nodes
                                    // gives 4.
                                    XMLPrinter.printXML(doc, file, new SaveMonitor(parent, null, 0, nodesCount + (nodesCount / 5)));
                                }

                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }

                        }
                    }

                }

            } else {
                // With no links found, only a simple are-you-sure question is asked.
                if (new OptionPaneDialogs().ConfirmDialog(DeleteDocumentJDialog.this, String.format(bundle.getString("DELETE-DOCUMENT-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), this.context.name), bundle.getString("DELETE-DOCUMENT"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {
                    confiEvent = true;
                }
            }

            if (confiEvent) {

                //close tab
                for (Mode m : WindowManager.getDefault().getModes()) {
                    for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(m)) {
                        if (t.getClass() == DocumentTopComponent.class) {
                            String filePath = ((DocumentTopComponent) t).getFilePath();
                            File file = new File(filePath);
                            // The tab matches only when its file path equals
                            // <project>/Documents/<name>. The break leaves only the current mode's
                            // loop, so the other modes are still scanned.
                            String documentPath = this.context.project.getPathProj()+File.separator+"Documents" +File.separator+ this.context.name;
                            if (documentPath.equals(file.getPath())) {
                                t.close();
                                break;
                            }

                        }
                    }
                }
                // Runs after the tab is closed, and only on confirmation.
                new org.renvimex.myscadaproject.Utility().closeDocument(this.context.project, this.context.name);
            }

        } catch (Exception e) {

        }
    }

    
    //collect view elements that open the document and optionally remove those links
    private boolean removeDocumentLinks(SVGDocument doc, String nameOfElemnt, Element element, String name, List<String> messages, boolean removeLink) {
        // Walks the children of element depth first. It returns true if a link was removed
        // anywhere in this subtree. nameOfElemnt is passed down unchanged, so every message names
        // the view and not the parent element.
        boolean result = false;
        try {
            if (doc != null && element != null) {
                NodeList nodesChilds = element.getChildNodes();
                if (nodesChilds != null) {
                    for (int i = 0; i < nodesChilds.getLength(); i++) {
                        try {
                            // Non-element children such as text nodes fail this cast and are
                            // skipped by the inner catch; they have no child elements to visit.
                            Element elmList = (Element) nodesChilds.item(i);
                            String attrAnime = MS.getAttributeMS(elmList, "label");
                            String nameOfThis = nameOfElemnt;
                            // Only labels wrapped in braces are parsed. Such a label is a
                            // comma-separated run of JSON objects, so wrapping it in brackets
                            // gives an array: for example, {"attr":"open",...},{"attr":"x",...}
                            // becomes a list of two.
                            if (attrAnime.startsWith("{") && attrAnime.endsWith("}")) {

                                java.lang.reflect.Type listType = new TypeToken<List<attrPomClass>>() {
                                }.getType();
                                List<attrPomClass> attrPoms = new Gson().fromJson("[" + attrAnime + "]", listType);

                                // The entries of anime are matched by index with attrPoms, so
                                // entry j of both must describe the same action.
                                LinkedList anime = new Utility().getParseAnimace(attrAnime);

                                List<Integer> toremove = new ArrayList<Integer>();
                                String values = null;

                                for (int j = 0; j < attrPoms.size(); j++) {
                                    String jsonAnime = new Gson().toJson(anime.get(j));
                                    // Only "open" entries are examined; every other action type is
                                    // left in place.
                                    switch (attrPoms.get(j).attr) {
                                        case "open": {
                                            AttrOpen open = new Gson().fromJson(jsonAnime, AttrOpen.class);
                                            // Substring match. A document named manual.pdf matches
                                            // any command containing "v;cmdPDF:manual.pdf:".
                                            if (open.command.contains("v;cmdPDF:" + name + ":")) {
                                                //insert to info
                                                if (messages.size() < 5) {
                                                    messages.add(String.format(bundle.getString("VIEW-S-ELEMENT-S"), nameOfThis, elmList.getAttribute("id")));
                                                } else if (messages.size() < 6) {
                                                    messages.add("...");
                                                }
                                                
                                                if (removeLink) {
                                                    toremove.add(j);
                                                }
                                            }

                                            break;
                                        }

                                    }

                                }

                                if (!toremove.isEmpty()) {

                                    // Removing from the highest index down keeps the lower indices
                                    // valid. For example, toremove [0, 2] removes 2 first and then
                                    // 0. The int cast selects remove(int index) instead of
                                    // remove(Object).
                                    for (int j = toremove.size() - 1; j >= 0; j--) {
                                        anime.remove((int) toremove.get(j));
                                    }
                                    // The remaining actions are serialized again and the outer
                                    // brackets stripped, so the label returns to its brace-list
                                    // form.
                                    values = new Gson().toJson(anime);
                                    if (values != null && values.startsWith("[") && values.endsWith("]")) {
                                        values = values.substring(1, values.length() - 1);
                                    }

                                    // If every action was removed, toJson yields "[]", which
                                    // strips to "", so the label attribute is removed instead of
                                    // being left empty.
                                    if (values != null && !values.isEmpty()) {
                                        elmList.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", values);
                                    } else {
                                        MS.removeAttributeMS(elmList, "label");
                                    }

                                    result = true;
                                }

                            }

                            // Every element child is visited whether or not its own label matched,
                            // and a true result from any subtree is passed upward.
                            if (removeDocumentLinks(doc, nameOfElemnt, elmList, name, messages, removeLink)) {
                                result = true;
                            }

                        } catch (Exception ex) {
                        }
                    }

                }

            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return result;
    }
    
    
    
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jProgressBar1 = new JProgressBar();
        jLabel1 = new JLabel();

        // The window's close button does nothing; the dialog ends only through dispose after the
        // deletion task.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        jProgressBar1.setForeground(new Color(75, 173, 221));
        // Indeterminate because the deletion reports no progress counts to this bar.
        jProgressBar1.setIndeterminate(true);

        jLabel1.setFont(new Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        // The label text is taken from the NbBundle key, with the mnemonic marker handled by
        // Mnemonics.
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(DeleteDocumentJDialog.class, "DeleteDocumentJDialog.jLabel1.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBar1, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
                .addContainerGap())
        );

        // Sizes the dialog from the layout: the label is 380 wide by 60 high, and the bar is 18
        // high, with container gaps around both.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel jLabel1;
    private JProgressBar jProgressBar1;
    // End of variables declaration//GEN-END:variables
}

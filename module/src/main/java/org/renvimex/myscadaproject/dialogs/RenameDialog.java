/*
 * Renames one project item and carries the new name into the project data, files, open windows and
 * project tree that refer to it. A constructor maps a type string to a dialog title, cleans the
 * proposed name and queues the matching rename method on the Swing event thread while an
 * indeterminate progress bar runs. The rename methods either explain in the two labels why a name
 * is refused, or rename the backing file or record, rewrite dependent project files, refresh or
 * close open windows of the same project, reselect the tree node and dispose the dialog.
 */
package org.renvimex.myscadaproject.dialogs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import objects.AttrOpen;
import objects.AttrSound;
import objects.AttrSoundList;
import objects.attrPomClass;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.io.managers.monitor.SaveMonitor;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.renvimex.myscadaproject.timeline.TimelineTopComponent;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.renvimex.ohen.ohenDialog;
import org.renvimex.property.wwwfxbrowser.webBrowserEditReport;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * The dialog has no input field; the new name arrives through a constructor, so the window serves
 * only as a progress indicator and, when a rename is refused, as the place where the reason is
 * shown in the title and text labels.
 */
public class RenameDialog extends javax.swing.JDialog {

    /**
     * Every rename method reads its titles and refusal messages from this bundle; the formatted
     * messages take the rejected name and sometimes the list of forbidden characters as arguments.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * Tree node being renamed when the first constructor is used; the layout-view constructor
     * never sets it, so it stays null there and renameViewLayout works from part instead.
     */
    private org.renvimex.myscadaproject.node.Element element = null;
    /**
     * Read by renameViewLayout and by the script-datalog branch of renameDatalog; the other rename
     * methods use element.
     */
    private org.renvimex.myscadaproject.node.Part part = null;
    
    /**
     * Creates new form RenameDialog
     */
    public RenameDialog(java.awt.Frame parent, boolean modal, org.renvimex.myscadaproject.node.Element e, org.renvimex.myscadaproject.node.Part p, String type, String name, final String secondName) {
        // type selects both the title and the rename method, name is the proposed new name, and
        // secondName is handed to the recipe, timeline and running-hours methods as the old name,
        // because their records are matched by that string rather than by the element's name.
        super(parent, modal);
        // initComponents creates the labels, buttons and progress bar, so it must run before any
        // of them is touched below.
        initComponents();
        element = e;
        part = p;
        // A local copy of the same bundle shadows the field inside this constructor; both resolve
        // the same base name.
        final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");

        Utility.setEditorIcon(this);

        // The close button stays hidden while work is pending; the queued task shows it and hides
        // the progress bar once the rename method returns, so a refusal message stays on screen
        // with a way to close the dialog.
        jButtonClose.setVisible(false);
        
        // This chain only chooses the title; which rename method runs is decided by the switch
        // inside the queued task, using the same type strings.
        if(type.equals("view")){
            setTitle(bundle.getString("RenameView"));
        } else if(type.equals("document")){
            setTitle(bundle.getString("RenameDocument"));
        } else if(type.equals("report")){
            setTitle(bundle.getString("RenameReport"));
        } else if(type.equals("recipe")){
            setTitle(bundle.getString("RenameRecipe"));
            dispose();
        } else if(type.equals("timeline")){
            setTitle(bundle.getString("RenameTimeline"));
            dispose();
        } else if(type.equals("runninghours")){
            setTitle(bundle.getString("RenameRunninghours"));
            dispose();
        } else if(type.equals("trend")){
            setTitle(bundle.getString("RenameTrend"));
        } else if(type.equals("trendAdv")){
            setTitle(bundle.getString("RenameTrendAdv"));
        } else if(type.equals("sound")){
            setTitle(bundle.getString("RenameSound"));
        } else if(type.equals("datalog")){
            setTitle(bundle.getString("RenameDatalog"));
        } else if(type.equals("aggregate")){
            setTitle(bundle.getString("RenameAggregateDatalog"));
        }
        
        
        
        // VÃ½mena
        org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        // Forbidden characters are not rejected here but stripped: any run of , ; : @ # $ % ^ & *
        // = + < > ? \ / | is removed, so "Pump#1/A" becomes "Pump1A". Inside the bracket class the
        // | separators are literal characters, so pipes are removed as well.
        if(!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")){
            name = name.replaceAll("[,|;|:|@|#|\\$|%|\\^|\\&|\\*|=|\\+|<|>|\\?|\\\\|/|\\|]+", "");
        }
        // Stripping runs before removeDoubleSpace, so the cleanup also sees spaces left next to
        // removed characters; the result is what every rename method receives as the new name.
        final String cleanName = u.removeDoubleSpace(name);

        // A name that cleans down to nothing, such as "###", starts no rename; only a dispose is
        // queued on the event thread.
        if(!cleanName.isEmpty()){
            // Copied into a final local so the anonymous Runnable can capture it.
            final String type_ = type;
            // invokeLater defers the rename until the constructor has returned, so the dialog and
            // its components exist before a rename method writes into the labels or disposes the
            // window.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // An unknown type falls to default, which does no rename and only swaps the
                    // progress bar for the close button below.
                    switch (type_) {
                        case "view":
                            renameView(cleanName);
                            break;
                        case "document":
                            renameDocument(cleanName);
                            break;
                        case "report":
                            renameReport(cleanName);
                            break;
                        case "recipe":
                            renameRecipe(cleanName, secondName);
                            break;
                        case "timeline":
                            renameTimeline(cleanName, secondName);
                            break;
                        case "runninghours":
                            renameRunninghours(cleanName, secondName);
                            break;
                        // Advanced trends arrive as "trendAdv" and are handled by renameTrend,
                        // which works on .trnd files and advanced-trend records.
                        case "trendAdv":
                            renameTrend(cleanName);
                            break;
                        case "sound":
                            renameSound(cleanName);
                            break;
                        case "datalog":
                            renameDatalog(cleanName);
                            break;
                        case "aggregate":
                            renameAggregateDatalog(cleanName);
                            break;
                        default:
                            break;
                    }
                    // Runs after every case, including a refused rename, so a message left in the
                    // labels can be read and the dialog closed by the user.
                    jProgressBar.setVisible(false);
                    jButtonClose.setVisible(true);
                }
            });
        }else{
            SwingUtilities.invokeLater(this::dispose);
        }
        dispose();
        return;
    }
    
    /**
     * Used for layout views, which are addressed through part; unlike the first constructor it
     * does not strip forbidden characters, so renameViewLayout's own check can refuse the name and
     * list the characters in its message.
     */
    public RenameDialog(java.awt.Frame parent, boolean modal, org.renvimex.myscadaproject.node.Part p, String type, final String name) {
        super(parent, modal);
        initComponents();
        part = p;
        
        jButtonClose.setVisible(false);
        
        
        // Only "layoutView" sets a title; the queued task below tests type again and runs the
        // rename only for that value.
        if(type.equals("layoutView")){
            setTitle(bundle.getString("RenameLayoutView"));
        }

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // type and name are captured by the anonymous Runnable; any other type value just
                // swaps the progress bar for the close button.
                if(type.equals("layoutView")){
                    renameViewLayout(name);
                }
                jProgressBar.setVisible(false);
                jButtonClose.setVisible(true);
            }
        });
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabelTitle = new javax.swing.JLabel();
        jLabelText = new javax.swing.JLabel();
        jProgressBar = new javax.swing.JProgressBar();
        jButtonClose = new org.renvimex.myscadaproject.buttons.CustomButton().Cancel();
        jButtonOnlineHelp = new org.renvimex.myscadaproject.buttons.CustomButton().OnlineHelp();

        // Closing the window disposes it, the same end state the rename methods reach by calling
        // dispose on success.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabelTitle.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        jLabelTitle.setText(org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.jLabelTitle.text")); // NOI18N

        jLabelText.setText(org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.jLabelText.text")); // NOI18N
        jLabelText.setToolTipText(org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.jLabelText.toolTipText")); // NOI18N

        jProgressBar.setForeground(new java.awt.Color(75, 173, 221));
        // Indeterminate because the rename methods report no progress; the bar only shows that the
        // queued work has not finished.
        jProgressBar.setIndeterminate(true);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        jButtonClose.setText(org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        jButtonOnlineHelp.setText(org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(RenameDialog.class, "RenameDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelText, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelTitle, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jProgressBar, javax.swing.GroupLayout.DEFAULT_SIZE, 388, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTitle, javax.swing.GroupLayout.PREFERRED_SIZE, 19, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelText, javax.swing.GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBar, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonClose, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );

        // Both buttons share one height regardless of their icons and text.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        openOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    /**
     * Prejmenovanie obrazovky
     */
    private void renameView(String name) {

        final org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        // Refuses rather than strips: the message names the rejected name and lists the forbidden
        // characters so the user can see which ones to remove.
        if(!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")){
            jLabelTitle.setText(bundle.getString("NOT-RENAME-VIEW"));
            jLabelText.setText(String.format(bundle.getString("VIEW-NAME-S-CONTAINS-BAD-CHARACTER-S"),name,",;:@#$%^&*=+<>?\\/|"));
            return;
        }

        String cleanName = u.removeDoubleSpace(name);

        // A view name may carry the [PAR] marker, which is kept only as a suffix: every occurrence
        // is removed and one is appended, so "Main[PAR] Hall" becomes "Main Hall[PAR]".
        if(cleanName.contains("[PAR]")&&!cleanName.endsWith("[PAR]")){
            String tmp = cleanName.replace("[PAR]", "");
            cleanName = tmp+"[PAR]";
        }

        try{
            // Accepted when the new name equals the current one apart from [PAR], so adding or
            // removing only the marker (e.g. "Main" to "Main[PAR]") passes without consulting
            // viewExist; otherwise accepted only when viewExist reports no view of that name.
            if(element.getName().replace("[PAR]","").equals(cleanName.replace("[PAR]","")) || !u.viewExist(element.getProject(), cleanName)){
                // renameViewName receives the element's current name as the old name; on success
                // the dialog closes immediately and no message is set.
                u.renameViewName(element.getProject(), element, element.getName(), cleanName);
                dispose();
                return;
            }else{
                jLabelTitle.setText(bundle.getString("NOT-RENAME-VIEW"));
                jLabelText.setText(String.format(bundle.getString("VIEW-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),cleanName));
                return;
            }
        }catch(Exception razError){
            data.printStackTrace(razError);
        }

        return;
    }

    private void renameViewLayout(String name) {

        if(!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")){
            jLabelTitle.setText(bundle.getString("NOT-RENAME-VIEW"));
            jLabelText.setText(String.format(bundle.getString("VIEW-NAME-S-CONTAINS-BAD-CHARACTER-S"),name,",;:@#$%^&*=+<>?\\/|"));
            return;
        }

        // A name equal to the bundle's NONE text is refused as reserved; the comparison uses the
        // raw name, before double-space cleanup.
        if(name.equals(bundle.getString("NONE"))){
            jLabelTitle.setText(bundle.getString("NOT-RENAME-VIEW"));
            jLabelText.setText(String.format(bundle.getString("VIEW-NAME-S-IS-RESERVED"),name));
            return;
        }

        final org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        String cleanName = u.removeDoubleSpace(name);

        try{
            // Only a name for which viewExist reports false is accepted; there is no [PAR]
            // handling and no allowance for the current name here, and the part's current name is
            // passed as the old name.
            boolean viewexist = u.viewExist(part.getProject(), cleanName);
            if(!viewexist){
                u.renameViewLayoutName(part.getProject(), part, part.getName(), cleanName);
                dispose();
                return;
            }else{
                jLabelTitle.setText(bundle.getString("NOT-RENAME-VIEW"));
                jLabelText.setText(String.format(bundle.getString("VIEW-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),cleanName));
                return;
            }
        }catch(Exception razError){
            data.printStackTrace(razError);
        }

        return;
    }
    /**
     * Prejmenovanie dokumentu
     */
    private void renameDocument(String name) {
        if(!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")){
            jLabelTitle.setText(bundle.getString("NOT-RENAME-DOCUMENT"));
            jLabelText.setText(String.format(bundle.getString("DOCUMENT-NAME-S-CONTAINS-BAD-CHARACTER-S"),name,",;:@#$%^&*=+<>?\\/|"));
            return;
        }

        final org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();       
        String cleanName = u.removeDoubleSpace(name);
        // Captured before anything changes, because it names the existing file and is also the
        // text searched for in view links.
        String oldName = element.getName();

        // Prida2 priponu .pdf
        if(!cleanName.endsWith(".pdf")){
            // A name not ending in .pdf gets the extension: the first element returned by
            // getFileName plus ".pdf" becomes the new file name; if it returns null or an empty
            // array, the name is used as typed without an extension.
            RenvimexJS d = new RenvimexJS();
            String[] fileName = d.getFileName(cleanName);
            if(fileName != null && fileName.length > 0){
                cleanName = fileName[0] + ".pdf";
            }
        }

        // Nova cesta
        File from = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + "Documents" + File.separator + oldName);
        // Both paths sit in the project's Documents folder; the element's name is used as the full
        // old file name, extension included.
        File to = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + "Documents" + File.separator + cleanName);
        // An existing target stops the rename before any file or view is touched, so no document
        // is overwritten.
        if (to.exists()) {
            jLabelTitle.setText(bundle.getString("NOT-RENAME-DOCUMENT"));
            jLabelText.setText(String.format(bundle.getString("DOCUMENT-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),cleanName));
            return;
        }


        try{
            // Nazov suboru
            from.renameTo(to);
            // Obnov
            element.getProjectData().readDocuments();
            // readDocuments runs after the move and before the tree is refreshed, so the Documents
            // node lists the renamed file when the new name is selected.
            u.showElement(element.getProject(), "Documents");
            u.selectNode(element.getProject(), "Documents", cleanName, null, null, ProjectData.TypeProject);
            // Uprava vsetkych pohladov
            List<String> skipList = new ArrayList<String>();
            // Uprava to editronu, ktore je otvorene
            for (Mode mode : WindowManager.getDefault().getModes()) {
                // Has opened components?
                for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode) ) {
                    // Open editors are patched in their live canvas document, saved through the
                    // editor's save manager and marked unmodified; their titles go into skipList
                    // so the disk pass below does not parse and rewrite the same view again.
                    if (elementTopComponent.getClass() == svgviewTopComponent.class) {
                        String lObrazovka = ((svgviewTopComponent)elementTopComponent).getFilePath();
                        File f = new File(lObrazovka);
                        // Only editors whose file sits directly in this project's folder are
                        // touched, so views of other open projects that link a file of the same
                        // name are left alone.
                        if (element.getProject().getPathProj().equals(f.getParent() )) {
                            boolean save = replacePdfLinks(((svgviewTopComponent)elementTopComponent).svgHandle.getCanvas().getDocument(),oldName,cleanName);
                            if(save){
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent)elementTopComponent).svgHandle, false, null);
                                ((svgviewTopComponent)elementTopComponent).svgHandle.setModified(false);
                            }
                            // The disk pass compares these titles with view names, so skipping
                            // relies on an editor's title being its view name.
                            skipList.add(((svgviewTopComponent)elementTopComponent).getTitle() );
                        }
                    }
                }
            }

            // Uprava vsetkych pohladov, ktore nie su otvorene
            for (ProjectData.obrazovka item : element.getProjectData().obrazovky) {
                // Views not open in an editor are parsed from <project>/<view>.svg with Batik's
                // SAX factory and written back only when a link changed; a failure on one view is
                // printed and the loop moves on to the next.
                if (!skipList.contains(item.name) ) {
                    try {
                        String parser = XMLResourceDescriptor.getXMLParserClassName();
                        SAXSVGDocumentFactory df = new SAXSVGDocumentFactory(parser);
                        File f = new File(element.getProject().getPathProj() + File.separator + item.name + ".svg");
                        String url = Utilities.toURI(f).toASCIIString();
                        SVGDocument svgDocument = df.createSVGDocument(url);

                        boolean save = replacePdfLinks(svgDocument,oldName,cleanName);
                        if(save){
                            // The save monitor is sized by estimateProgressSteps for this document
                            // before XMLPrinter writes it over the same file.
                            XMLPrinter.printXML(svgDocument, f, new SaveMonitor(Editor.getParent(), null, 0, estimateProgressSteps(svgDocument)));
                        }
                    }catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
            }

            // Reached only when the outer try completes; an exception from the file move or
            // refresh leaves the dialog open instead.
            dispose();
            return;

        }catch(Exception razError){
            data.printStackTrace(razError);
        }
        return;
    }

    private void renameReport(String name) {
        // No forbidden-character check here; names coming from the first constructor have already
        // had those characters stripped.
        final org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        String cleanName = u.removeDoubleSpace(name);
        // Kept before the .mrt extension is added and written into trend tags: typing "Weekly"
        // gives the file Weekly.mrt and tags beginning "Weekly|".
        String nameWithoutExt = cleanName;

        // Prida2 priponu .mrt
        if(!cleanName.endsWith(".mrt")){
            RenvimexJS d = new RenvimexJS();
            String[] fileName = d.getFileName(cleanName);
            if(fileName != null && fileName.length > 0){
                cleanName = fileName[0] + ".mrt";
            }
        }


        // Nova cesta
        File from = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + "Scripts" + File.separator + "UserFiles" + File.separator + element.getName());
        // Reports live under Scripts/UserFiles; the element's name is the full old file name with
        // .mrt.
        File to = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + "Scripts" + File.separator + "UserFiles" + File.separator + cleanName);
        if (to.exists()) {
            jLabelTitle.setText(bundle.getString("NOT-RENAME-REPORT"));
            jLabelText.setText(String.format(bundle.getString("REPORT-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),cleanName));
            return;
        }


        try{
            // okno

            for (Mode mode : WindowManager.getDefault().getModes()) {
                // Has opened components?
                for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode) ) {
                    // Open report editors of the same project get saveSilent set, then saveMe and
                    // close, all before the file is moved, so their pending content is stored
                    // under the old file first.
                    if (elementTopComponent.getClass() == webBrowserEditReport.class) {
                        org.renvimex.datamodule.project.Project p = element.getProject();
                        if (p.equals(((webBrowserEditReport)elementTopComponent).getProject())
                                ) {
                            ((webBrowserEditReport)elementTopComponent).saveSilent = true;
                            ((webBrowserEditReport)elementTopComponent).saveMe();
                            elementTopComponent.close();
                        }
                    }
                }
            }

            // Nazov suboru
            from.renameTo(to);

            // Trend tags store the report name without extension, so only a trailing .mrt is cut:
            // "Daily.mrt" becomes "Daily".
            String oldName = element.getName().replaceFirst("\\.mrt$", "");
            boolean replace = false;

            // Nastavenia zobrazenia trendov
            try{
                // Any exception while scanning trends is swallowed, so the trend pass may stop
                // partway while the rename itself still completes.
                for(trendAdv trendy : element.getProjectData().trendyAdv){
                    for(trendAdvTag tag : trendy.tags){
                        // A tag has the form source|rest; it is rewritten only when the split
                        // gives at least two parts and the first equals the old name, e.g.
                        // "Daily|Temp" becomes "Weekly|Temp". Only the first two parts are
                        // rebuilt, so text after a second pipe is not carried over.
                        String[] rozdel = tag.tag.split("\\|"); // 0 - oldName
                        if(rozdel != null && rozdel.length > 1){
                            if(oldName.equals(rozdel[0])){
                                tag.tag = nameWithoutExt + "|"+ rozdel[1];
                                replace = true;
                            }
                        }
                    }
                }
            } catch (Exception nullReportTrend) {
            }

            // Trends are written and open trend tables of the project redrawn only when at least
            // one tag changed.
            if (replace) {
                element.getProjectData().writeTrendsAdv();
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    // Has opened components?
                    for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode) ) {
                        if (elementTopComponent.getClass() == TrendAdvTopComponent.class) {
                            org.renvimex.datamodule.project.Project p = element.getProject();
                            if (((TrendAdvTopComponent)elementTopComponent).getProject().equals(p)) {
                                ((TrendAdvTopComponent)elementTopComponent).showTable();
                            }
                        }
                    }
                }
            }

            // readScripts runs after the move so the Reports node can show and select the renamed
            // file.
            element.getProjectData().readScripts();
            u.showElement(element.getProject(), "Reports");
            u.selectNode(element.getProject(), "Reports", cleanName, null, null, ProjectData.TypeProject);
            dispose();
            return;
        }catch(Exception razError){
            data.printStackTrace(razError);
            return;
        }
    }

    /**
     * Rename recept
     */
    private void renameRecipe(String recipeName, String oldName) {
        final org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();

        final String recipeName_ = recipeName;
        // oldName is the secondName passed by the caller, not the element's name; renaming to the
        // same name is refused with its own message.
        if (recipeName_.equals(oldName) ) {
            jLabelTitle.setText(bundle.getString("NOT-RENAME-RECIPE"));
            jLabelText.setText(bundle.getString("SAME-RECIPE-NAME"));
            return;
        }

        // Kontrola ci neexistuje
        for (ProjectData.recipe rec : element.getProjectData().recipes) {
            // The record that still has the old name is skipped, so only another recipe already
            // using the new name blocks the rename.
            if (rec.name.equals(oldName) ) {
            } else if (rec.name.equals(recipeName_) ) {
                jLabelTitle.setText(bundle.getString("NOT-RENAME-RECIPE"));
                jLabelText.setText(String.format(bundle.getString("RECIPE-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),recipeName_));
                return;
            }
        }


        // Each recipe has two companion datalog files, <recipe>_changes.dlg.json and
        // <recipe>_edits.dlg.json, in the project folder; their source paths are built from the
        // element's name, while the recipe record is matched by oldName.
        File changesNew = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + element.getName() + "_changes.dlg.json");
        File editsNew = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + element.getName() + "_edits.dlg.json");
        File changesDest = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + recipeName_ + "_changes.dlg.json");
        File editsDest = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + recipeName_ + "_edits.dlg.json");
        // Either target file already existing stops the rename before any window is closed or file
        // moved.
        if (changesDest.exists() || editsDest.exists()) {
            jLabelTitle.setText(bundle.getString("NOT-RENAME-RECIPE"));
            jLabelText.setText(String.format(bundle.getString("AGGREGATEDATALOG-WITH-NAME-S-EXISTS"),recipeName_));
            return;
        }


        try {
            // okno
            for (Mode mode : WindowManager.getDefault().getModes()) {
                // Has opened components?
                for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Open recipe windows of this project are saved and closed first, so their
                    // pending edits are stored under the current name before the files and records
                    // change.
                    if (elementTopComponent.getClass() == RecipeTopComponent.class) {
                        org.renvimex.datamodule.project.Project p = element.getProject();
                        if (p.equals(((RecipeTopComponent) elementTopComponent).getProject())) {
                            ((RecipeTopComponent)elementTopComponent).SaveRecipe();
                            elementTopComponent.close();
                        }
                    }
                }
            }

            String nameI = element.getName();

            // Zmen aj nazov suborov
            changesNew.renameTo(changesDest);
            editsNew.renameTo(editsDest);


            // Zmen v zobrazeni logov;
            boolean replace = false;
            // Datalog records named after the recipe follow the files: renaming "Mix" to "Blend"
            // turns "Mix_changes" into "Blend_changes" and "Mix_edits" into "Blend_edits";
            // writeDatalogs runs only if one matched.
            for (ProjectData.datalog log : element.getProjectData().datalogs.datalogs) {
                if (log.name.equals(nameI + "_changes")) {
                    log.name = recipeName_ + "_changes";
                    replace = true;
                }
                if (log.name.equals(nameI + "_edits")) {
                    log.name = recipeName_ + "_edits";
                    replace = true;
                }
            }
            if (replace) {
                element.getProjectData().writeDatalogs();
            }


            // Only the first record with oldName is renamed; the recipe list is written even if
            // none matched.
            for (ProjectData.recipe rec : element.getProjectData().recipes) {
                if (rec.name.equals(oldName) ) {
                    rec.name = recipeName_;
                    break;
                }
            }
            element.getProjectData().writeRecipes();

            // The Recipes node is shown and the new name selected so the tree follows the rename.
            u.showElement(element.getProject(), "Recipes");
            u.selectNode(element.getProject(), "Recipes", recipeName_, null, null, ProjectData.TypeProject);
            dispose();
            return;
        } catch (Exception nullRecipeExport) {
            data.printStackTrace(nullRecipeExport);
            return;
        }
    }


    /**
     * Rename timeline
     */
    private void renameTimeline(String timelineName, String oldName) {
        final org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();

        final String timelineName_ = timelineName;
        // oldName here is also the caller's secondName; a rename to the same name is refused with
        // its own message.
        if (timelineName_.equals(oldName) ) {
            jLabelTitle.setText(bundle.getString("NOT-RENAME-TIMELINE"));
            jLabelText.setText(bundle.getString("SAME-TIMELINE-NAME"));
            return;
        }

        // Kontrola ci neexistuje
        for (ProjectData.Timeline rec : element.getProjectData().timeline) {
            // Every timeline is compared, the old one included, but the same-name case has already
            // returned above, so a hit means another timeline owns the name.
            if (rec.name.equals(timelineName_) ) {
                jLabelTitle.setText(bundle.getString("NOT-RENAME-TIMELINE"));
                jLabelText.setText(String.format(bundle.getString("TIMELINE-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),timelineName_));
                return;
            }
        }


        try {
            // okno
            for (Mode mode : WindowManager.getDefault().getModes()) {
                // Has opened components?
                for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Open timeline windows of this project are closed before the record changes;
                    // they are not asked to save first.
                    if (elementTopComponent.getClass() == TimelineTopComponent.class) {
                        org.renvimex.datamodule.project.Project p = element.getProject();
                        if (p.equals(((TimelineTopComponent) elementTopComponent).getProject())) {
                            elementTopComponent.close();
                        }
                    }
                }
            }

            // The first timeline with oldName takes the new name, then the timeline list is
            // written whether or not one matched.
            for (ProjectData.Timeline rec : element.getProjectData().timeline) {
                if (rec.name.equals(oldName) ) {
                    rec.name = timelineName_;
                    break;
                }
            }
            element.getProjectData().writeTimeline();

            u.showElement(element.getProject(), "Timeline");
            u.selectNode(element.getProject(), "Timeline", timelineName_, null, null, ProjectData.TypeProject);
            dispose();
            return;
        } catch (Exception nullTimeline) {
            data.printStackTrace(nullTimeline);
            return;
        }
    }

    /**
     * Rename runninghours
     */
    private void renameRunninghours(String name, String oldName) {
        final org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();

        final String name_ = name;
        if (name_.equals(oldName) ) {
            jLabelTitle.setText(bundle.getString("NOT-RENAME-RUNNINGHOURS"));
            jLabelText.setText(bundle.getString("SAME-RUNNINGHOURS-NAME"));
            return;
        }

        // Kontrola ci neexistuje
        for (ProjectData.Runninghours rec : element.getProjectData().runninghours) {
            // A hit here means another set already uses the name, because the same-name case
            // returned above.
            if (rec.name.equals(name_) ) {
                jLabelTitle.setText(bundle.getString("NOT-RENAME-RUNNINGHOURS"));
                jLabelText.setText(String.format(bundle.getString("RUNNINGHOURS-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),name_));
                return;
            }
        }


        try {
            // okno
            for (Mode mode : WindowManager.getDefault().getModes()) {
                // Has opened components?
                for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Both running-hours windows and script-variable windows of the project are
                    // closed, since both show data renamed further down.
                    if (elementTopComponent.getClass() == RunninghoursTopComponent.class) {
                        org.renvimex.datamodule.project.Project p = element.getProject();
                        if (p.equals(((RunninghoursTopComponent) elementTopComponent).getProject())) {
                            elementTopComponent.close();
                        }
                    } else if (elementTopComponent.getClass() == ScriptVariableTopComponent.class) {
                        org.renvimex.datamodule.project.Project p = element.getProject();
                        if (p.equals(((ScriptVariableTopComponent) elementTopComponent).getProject())) {
                            elementTopComponent.close();
                        }
                    }
                }
            }

            // tmpRH keeps the renamed record for the alarm pass; it stays null when no record
            // matches oldName, which skips that pass entirely.
            ProjectData.Runninghours tmpRH = null;
            for (ProjectData.Runninghours rec : element.getProjectData().runninghours) {
                if (rec.name.equals(oldName) ) {
                    tmpRH = rec;
                    rec.name = name_;

                    // Tag database references of the form "runninghours:<name>" move to the new
                    // name and the tag database is written, only for the matched record.
                    element.getProjectData().db.changeReferenceView("runninghours:"+oldName, "runninghours:"+name_);
                    element.getProjectData().writeTagDb();
                    break;
                }
            }
            // Written even when no record matched oldName.
            element.getProjectData().writeRunninghours();

            // Zmena nazov v CAS Alarmoch
            if (tmpRH != null) {
                // Je otvoreny ?
                CASAlarmsTopComponent alarmsTopComponent = null;
                // An open alarm window of this project is found first; it is saved before the
                // alarm records are edited and redrawn from the updated data afterwards.
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    // Has opened components?
                    for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (elementTopComponent.getClass() == CASAlarmsTopComponent.class) {
                            org.renvimex.datamodule.project.Project p = element.getProject();
                            if (((CASAlarmsTopComponent) elementTopComponent).getProject().equals(p)) {
                                alarmsTopComponent = (CASAlarmsTopComponent) elementTopComponent;
                            }
                        }
                    }
                }
                // uloz CAS Alarmy, ak boli zmenene
                if (alarmsTopComponent != null) {
                    alarmsTopComponent.SaveCASAlarms();
                }

                boolean writeCas = false;
                // Each item carries a warning and an error alarm id; every alarm matching either
                // gets the new device name and a tag and alias rebuilt from tmpRH.name, which
                // already holds the new name. The last argument is false for the warning alarm and
                // true for the error alarm.
                for (ProjectData.RunninghoursItem item : tmpRH.items) {
                    for (ProjectData.alarmCAS alarm : element.getProjectData().alarmyCAS.alarms) {
                        // intValue compares the numbers; == on two boxed Integer values would
                        // compare object identity instead.
                        if (alarm.id.intValue() == item.warningAlmID.intValue() || alarm.id.intValue() == item.errorAlmID.intValue()) {
                            writeCas = true;
                            alarm.device = name_;
                            if (alarm.id.intValue() == item.warningAlmID.intValue()) {
                                alarm.tag = new org.renvimex.myscadaproject.Utility().getRunninghoursTag(tmpRH.name, item.name, tmpRH.direction, false);
                                alarm.alias = new org.renvimex.myscadaproject.Utility().getRunninghoursAlias(tmpRH.name, item.name, tmpRH.direction, false);
                            } else if (alarm.id.intValue() == item.errorAlmID.intValue()) {
                                alarm.tag = new org.renvimex.myscadaproject.Utility().getRunninghoursTag(tmpRH.name, item.name, tmpRH.direction, true);
                                alarm.alias = new org.renvimex.myscadaproject.Utility().getRunninghoursAlias(tmpRH.name, item.name, tmpRH.direction, true);
                            }
                        }
                    }
                }
                
                // Alarms are written only when at least one was changed.
                if (writeCas) {
                    element.getProjectData().writeCASAlarms();
                }
                
                // Reload Alarmov
                if (alarmsTopComponent != null) {
                    alarmsTopComponent.repaintTable(false);
                }
            }


            // Big script variable
            int position = element.getProjectData().scriptVariablesScriptIndex("RunningHours_" + oldName);
            // The script variable table for this set is named "RunningHours_<name>"; when none
            // exists, the script tags and the tag database are left as they are.
            if (position >= 0) {
                ProjectData.scriptVariables scriptVars = element.getProjectData().scripts.variablesScript.get(position);
                scriptVars.name = "RunningHours_" + name_;

                // reload
                if(ProjectDataVersion.IsAMIT){
                    new org.renvimex.myscadaproject.Utility().showElement(element.getProject(), "Variables Tables");
                }else{
                    new org.renvimex.myscadaproject.Utility().showPart(element.getProject(), "Scripts", "Script Variables Tables");
                }

                // Premenuj tagy v tagoch
                String oldTagName = "RunningHours_" + oldName + ".";
                // Tag names are taken to start with "RunningHours_<old>.", so exactly that many
                // characters are replaced: old "Pump", new "Fan" turns "RunningHours_Pump.total"
                // into "RunningHours_Fan.total", with tag "RunningHours_Fan.total@script".
                String newTagName = "RunningHours_" + name_ + ".";
                for (ProjectData.scriptVariablesTag tag : scriptVars.tags) {
                    // The old database entry is removed before the name is rewritten, while
                    // tag.alias and tag.name still hold the old values it is stored under.
                    element.getProjectData().db.removeValue(tag.alias, tag.name + "@script");

                    tag.name = newTagName + tag.name.substring(oldTagName.length());
                    tag.tag = tag.name + "@script";
                    tag.alias = tag.name;

                    String refName = "script:" + "RunningHours_" + name_;
                    // The renamed tag is added under the reference "script:RunningHours_<new>"
                    // without showing a dialog, then the reference for the old table name is
                    // decreased.
                    TagDatabaseDialog.addWithoutDialog(element.getProject(), tag.name + "@script", tag.name, refName, "script", false);
                    // decrease reference
                    element.getProjectData().db.decreaseReferenceTag(tag.tag, "script:"+"RunningHours_" + oldName, "script");
                }
                // Scripts and the tag database are written once, after every tag of the table has
                // been renamed.
                element.getProjectData().writeScripts();
                element.getProjectData().writeTagDb();

                // reload v databaze
                for (final Mode mode : WindowManager.getDefault().getModes()) {
                    for (final TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        // Open tag database windows of the project rebuild their tree; break
                        // leaves only the inner loop, so a matching window in another mode is
                        // still refreshed.
                        if (tc.getClass() == TagsDatabaseTopComponent.class) {
                            org.renvimex.datamodule.project.Project p = element.getProject();
                            if (((TagsDatabaseTopComponent) tc).getProject().equals(p)) {
                                // aktualizuj strom                               
                                ((TagsDatabaseTopComponent) tc).switchTree();
                                break;
                            }
                        }
                    }
                }
            }

            u.showElement(element.getProject(), "Runninghours");
            u.selectNode(element.getProject(), "Runninghours", name_, null, null, ProjectData.TypeProject);
            dispose();
            return;
        } catch (Exception nullRunninghours) {
            data.printStackTrace(nullRunninghours);
            return;
        }
    }
    /**
     * Prejmenovanie trendu
     */
    private void renameTrend(String name) {

        // Same forbidden-character refusal as for views, with trend-specific messages.
        if(!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")){
            jLabelTitle.setText(bundle.getString("NOT-RENAME-TREND"));
            jLabelText.setText(String.format(bundle.getString("TREND-NAME-S-CONTAINS-BAD-CHARACTER-S"),name,",;:@#$%^&*=+<>?\\/|"));
            return;
        }

        final org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        String cleanName = u.removeDoubleSpace(name);

        // Nova cesta

        File from = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + element.getName() + ".trnd");
        // Trend files are <name>.trnd in the project folder; the old path is built from the
        // element's current name.
        File to = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + cleanName + ".trnd");
        if (to.exists()) {
            jLabelTitle.setText(bundle.getString("NOT-RENAME-TREND"));
            jLabelText.setText(String.format(bundle.getString("TREND-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),cleanName));
            return;
        }


        try{
            // Nazov suboru
            from.renameTo(to);
            
            String oldName = element.getName();
            
            // The advanced-trend record is looked up by the element's name, which element.setName
            // further down has not changed yet; after renaming, trends are written and read back.
            int position = element.getProjectData().trendyAdvIndex(element.getName());
            if(position >= 0){
                trendAdv trend = element.getProjectData().trendyAdv.get(position);
                trend.name = cleanName;
                // zapis
                element.getProjectData().writeTrendsAdv();
                element.getProjectData().readTrendsAdv();
                
            }
            
            
            // Uprava jej obrazovky, ak je otvorena
            try{
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    // Has opened components?
                    for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (elementTopComponent.getClass() == TrendAdvTopComponent.class) {
                            // An open trend window is matched by project path and old trend name;
                            // its trendName and window name are updated in place, e.g.
                            // "<project>/<category> - Boiler2", and the search stops at the first
                            // hit in that mode.
                            if (element.getProject().getPathProj().equals(((TrendAdvTopComponent)elementTopComponent).getPath())) {
                                if(((TrendAdvTopComponent)elementTopComponent).trendName.equals(oldName)){
                                    ((TrendAdvTopComponent)elementTopComponent).trendName = cleanName;
                                    ((TrendAdvTopComponent)elementTopComponent).setName(element.getProject().getName() + "/" +bundle.getString("CATEGORY-AdvancedTrends") + " - " + cleanName);
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (Exception nullData) {
            }
            
            // Zmen aj nazov trendu vo vybranom strome
            element.setName(cleanName);
            
            u.showElement(element.getProject(), "AdvancedTrends");
            // The node is selected by the target file name with .trnd removed, which equals
            // cleanName.
            u.selectNode(element.getProject(), "AdvancedTrends", to.getName().replace(".trnd", ""), null, null, ProjectData.TypeProject);
            
            // Zmen zobrazenie v Setup okne
            if(element.getProject().getData().settings.startupScreen.equals("b;"+oldName)){
                // A startup screen pointing at this trend is stored as "b;<name>", so "b;Boiler"
                // becomes "b;Boiler2" and the settings are written.
                element.getProject().getData().settings.startupScreen = "b;"+cleanName;
                element.getProject().getData().writeSettings();
            }
            
            dispose();
            return;
            
            
        }catch(Exception razError){
            data.printStackTrace(razError);
        }
        return;
    }
    
    private void renameSound(String name) {
        
        // Same refusal as for the other item types, before the sound-specific cleanup.
        if(!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")){
            jLabelTitle.setText(bundle.getString("NOT-RENAME-SOUND"));
            jLabelText.setText(String.format(bundle.getString("SOUND-NAME-S-CONTAINS-BAD-CHARACTER-S"),name,",;:@#$%^&*=+<>?\\/|"));
            return;
        }
        
        
        org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        
        // Vymaz vsetky Medzery
        String cleanName = name.replace(" ", "");
        
        // Vymaz vsetky znaky . 
        cleanName = cleanName.replace(".", "");
        
        // Unlike other items, sound names lose every space and every dot rather than only double
        // spaces: "Alarm 2.v1" becomes "Alarm2v1". Both names are file names with .mp3 appended,
        // in the sounds folder.
        String oldFileName = element.getName() + ".mp3";
        String newFileName = cleanName + ".mp3";
        
        // Nova cesta
        File from = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + "sounds" + File.separator + oldFileName);
        File to = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + "sounds" + File.separator + newFileName);
        // "SoundsDef" is refused as a new name, as is a target file that already exists.
        if(cleanName.equals("SoundsDef")||to.exists()){
            jLabelTitle.setText(bundle.getString("NOT-RENAME-SOUND"));
            jLabelText.setText(String.format(bundle.getString("SOUND-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),cleanName));
            return;
        }
        
        
        try{
            // Nazov suboru
            from.renameTo(to);
            // Obnov
            element.getProjectData().readSounds();
            // Zmen aj nazov zvuku vo vybranom strome
            element.setName(cleanName);
            u.showElement(element.getProject(), "Sounds");
            // The node is selected by the target file name without .mp3, which equals cleanName.
            u.selectNode(element.getProject(), "Sounds", to.getName().replace(".mp3", ""), null, null, ProjectData.TypeProject);
            
            // Zmen zobrazenie v Setup okne
            if(element.getProjectData().settings.alarmSound.equals(oldFileName.replace(".mp3", ""))){
                // The alarm sound setting holds the name without .mp3; if it named the old sound
                // it is switched to the new name and the settings written.
                element.getProjectData().settings.alarmSound = cleanName;
                element.getProjectData().writeSettings();
            }
            
            // Uprava vsetkych pohladov
            List<String> skipList = new ArrayList<String>();
            // Uprava to editronu, ktore je otvorene
            for (Mode mode : WindowManager.getDefault().getModes()) {
                // Has opened components?
                for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode) ) {
                    // Same two-pass view update as for documents, but links are matched by full
                    // file names including .mp3 through replaceSoundLinks.
                    if (elementTopComponent.getClass() == svgviewTopComponent.class) {
                        String lObrazovka = ((svgviewTopComponent)elementTopComponent).getFilePath();
                        File f = new File(lObrazovka);
                        if (element.getProject().getPathProj().equals(f.getParent() )) {
                            boolean save = replaceSoundLinks(((svgviewTopComponent)elementTopComponent).svgHandle.getCanvas().getDocument(),oldFileName,newFileName);
                            if(save){
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent)elementTopComponent).svgHandle, false, null);
                                ((svgviewTopComponent)elementTopComponent).svgHandle.setModified(false);
                            }
                            
                            skipList.add(((svgviewTopComponent)elementTopComponent).getTitle() );
                        }
                    }
                }
            }
            
            // Uprava vsetkych pohladov, ktore nie su otvorene
            for (ProjectData.obrazovka item : element.getProjectData().obrazovky) {
                if (!skipList.contains(item.name) ) {
                    try {
                        String parser = XMLResourceDescriptor.getXMLParserClassName();
                        SAXSVGDocumentFactory df = new SAXSVGDocumentFactory(parser);
                        File f = new File(element.getProject().getPathProj() + File.separator + item.name + ".svg");
                        String url = Utilities.toURI(f).toASCIIString();
                        SVGDocument svgDocument = df.createSVGDocument(url);
                        
                        boolean save = replaceSoundLinks(svgDocument,oldFileName,newFileName);
                        if(save){
                            XMLPrinter.printXML(svgDocument, f, new SaveMonitor(Editor.getParent(), null, 0, estimateProgressSteps(svgDocument)));
                        }
                    }catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
            }
            
            
            
            dispose();
            return;
            
        }catch(Exception razError){
            data.printStackTrace(razError);
        }
        return;
    }
    
    private void renameDatalog(String name) {
        
        if(!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")){
            jLabelTitle.setText(bundle.getString("NOT-RENAME-DATALOG"));
            jLabelText.setText(String.format(bundle.getString("DATALOG-NAME-S-CONTAINS-BAD-CHARACTER-S"),name,",;:@#$%^&*=+<>?\\/|"));
            return;
        }
        
        
        final org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        String cleanName = u.removeDoubleSpace(name);
        
        // Datalogs are renamed either from a project element or from a script part; the element
        // path also updates the tag database and aggregates, the part path does not.
        if(element != null){
            // Nova cesta
            File from = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + element.getName() + ".dlg.json");
            File to = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + cleanName + ".dlg.json");
            // "CAS Alarms" is refused in any letter case, as is an existing <name>.dlg.json.
            if (cleanName.equalsIgnoreCase("CAS Alarms")||to.exists()) {
                jLabelTitle.setText(bundle.getString("NOT-RENAME-DATALOG"));
                jLabelText.setText(String.format(bundle.getString("DATALOG-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),cleanName));
                return;
            }
            
            
            try{
                // Nazov suboru
                if(!from.renameTo(to)){
                    jLabelTitle.setText(bundle.getString("NOT-RENAME-DATALOG"));
                    return;
                }
                
                String oldName = element.getName();
                
                // Looked up by the element's name before setName below changes it; writeSettings
                // and writeDatalog both run after the record name is changed.
                int position = element.getProjectData().datalogsIndex(element.getName());
                if(position >= 0){
                    ProjectData.datalog log = element.getProjectData().datalogs.datalogs.get(position);
                    log.name = cleanName;
                    // zapis
                    element.getProjectData().writeSettings();
                    element.getProjectData().writeDatalog(log);
                    
                }
                
                
                // Zmen aj nazov datalogu vo vybranom strome
                element.setName(cleanName);
                
                // Uprava zobrazenia Log-Prehladu
                boolean change = false;
                // Datalog views referencing the old name are pointed at the new one and written
                // only if at least one changed.
                for (datalogView logPrehlad : element.getProjectData().datalogViews) {
                    if ( logPrehlad.datalog.equals(oldName) ) {
                        logPrehlad.datalog = cleanName;
                        change = true;
                    }
                }
                if (change) {
                    element.getProjectData().writeDatalogViews();
                }
                
                // Uprava zobrazenia Tahov z log-prehladov v DB
                element.getProjectData().db.changeReferenceView("datalog:"+oldName, "datalog:"+cleanName);
                // Tag database references "datalog:<old>" were moved to "datalog:<new>" just
                // before this write.
                element.getProjectData().writeTagDb();
                
                // Uprava aktualne otvorenych Log-Prehladov
                try{
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        // Has opened components?
                        for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            // An open datalog window with the same project path showing the old
                            // name is renamed in place; exceptions in this search are ignored.
                            if (elementTopComponent.getClass() == DatalogTopComponent.class) {
                                // Je otvoreny 
                                if (element.getProject().getPathProj().equals(((DatalogTopComponent)elementTopComponent).getPath()) && ((DatalogTopComponent)elementTopComponent).name.equals(oldName)) {
                                    ((DatalogTopComponent)elementTopComponent).changeName(cleanName);
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception otmodule) {
                }
                
                // Uprava aktualne zobrazenych trendov
                boolean changeTrend = false;
                try{
                    for(trendAdv trendy : element.getProjectData().trendyAdv){
                        for(trendAdvTag tag : trendy.tags){
                            // Same source|rest rewrite as for reports, keyed by the datalog name:
                            // "Line1|Temp" becomes "Line2|Temp".
                            String[] rozdel = tag.tag.split("\\|"); // 0 - name
                            if(rozdel != null && rozdel.length > 1){
                                if(oldName.equals(rozdel[0])){
                                    tag.tag = cleanName + "|"+ rozdel[1];
                                    changeTrend = true;
                                }
                            }
                        }
                    }
                } catch (Exception nullData) {
                }
                
                if (changeTrend) {
                    element.getProjectData().writeTrendsAdv();
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        // Has opened components?
                        for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode) ) {
                            if (elementTopComponent.getClass() == TrendAdvTopComponent.class) {
                                org.renvimex.datamodule.project.Project p = element.getProject();
                                if (((TrendAdvTopComponent)elementTopComponent).getProject().equals(p)) {
                                    ((TrendAdvTopComponent)elementTopComponent).showTable();
                                }
                            }
                        }
                    }
                }
                
                // Zatvor otvorene agregovane datalogy a uprav ich odkazy na datalog
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode) ) {
                        // Open aggregate datalog windows of the project are closed, with canClose
                        // called first, before their datalog references change below.
                        if (elementTopComponent.getClass() == AggregateDatalogTopComponent.class) {
                            org.renvimex.datamodule.project.Project p = element.getProject();
                            if (((AggregateDatalogTopComponent)elementTopComponent).getProject().equals(p)) {
                                ((AggregateDatalogTopComponent)elementTopComponent).canClose();
                                elementTopComponent.close();
                            }
                        }
                    }
                }
                // Each aggregate lists source datalogs; entries naming the old datalog are
                // renamed, and aggregates written only on change.
                boolean changeAggregateDatalog = false;
                for (ProjectData.aggregate ag : element.getProjectData().aggregates.data) {
                    for (ProjectData.aggregateDatalog adt : ag.datalog) {
                        if (adt.datalog.equals(oldName)) {
                            adt.datalog = cleanName;
                            changeAggregateDatalog = true;
                        }
                    }
                }
                if (changeAggregateDatalog) {
                    element.getProjectData().writeAggregates();
                }
                
                u.showElement(element.getProject(), "Datalogs");
                // The node is selected by the target file name with .dlg.json removed.
                u.selectNode(element.getProject(), "Datalogs", to.getName().replace(".dlg.json", ""), null, null, ProjectData.TypeProject);
                dispose();
                return;
                
                
            }catch(Exception razError){
                data.printStackTrace(razError);
            }
        }else if(part != null){
            // Script datalogs are renamed only when ProjectData.debugMode.IsChoice6 is set;
            // otherwise the dialog is disposed and a modal ohenDialog is shown instead.
            if(ProjectData.debugMode.IsChoice6){
                File from = new File(part.getProjectData().cesta.getAbsolutePath()+File.separator + part.getName() + ".dlg.json");
                // Same file layout as element datalogs, but without the reserved "CAS Alarms"
                // check.
                File to = new File(part.getProjectData().cesta.getAbsolutePath()+File.separator + cleanName + ".dlg.json");
                if (to.exists()) {
                    jLabelTitle.setText(bundle.getString("NOT-RENAME-DATALOG"));
                    jLabelText.setText(String.format(bundle.getString("DATALOG-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"),cleanName));
                    return;
                }
                
                try{
                    // Nazov suboru
                    from.renameTo(to);

                    String oldName = part.getName();

                    int position = part.getProjectData().datalogsIndex(part.getName());
                    if(position >= 0){
                        ProjectData.datalog log = part.getProjectData().datalogs.datalogs.get(position);
                        log.name = cleanName;
                        // zapis
                        part.getProjectData().writeSettings();
                        part.getProjectData().writeDatalog(log);

                    }


                    // Zmen aj nazov objektu vo vybranom strome
                    part.setName(cleanName);

                    // Uprava zobrazenia Log-Prehladu
                    boolean change = false;
                    for (datalogView logPrehlad : part.getProjectData().datalogViews) {
                        if ( logPrehlad.datalog.equals(oldName) ) {
                            logPrehlad.datalog = cleanName;
                            change = true;
                        }
                    }
                    if (change) {
                        part.getProjectData().writeDatalogViews();
                    }

                    // Uprava aktualne otvorenych Log-Prehladov
                    try{
                        for (Mode mode : WindowManager.getDefault().getModes()) {
                            // Has opened components?
                            for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                if (elementTopComponent.getClass() == DatalogTopComponent.class) {
                                    // Je otvoreny
                                    if (part.getProject().getPathProj().equals(((DatalogTopComponent)elementTopComponent).getPath()) && ((DatalogTopComponent)elementTopComponent).name.equals(oldName)) {
                                        ((DatalogTopComponent)elementTopComponent).changeName(cleanName);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception otmodule) {
                    }

                    // Uprava aktualne zobrazenych trendov
                    boolean changeTrend = false;
                    try{
                        for(trendAdv trendy : part.getProjectData().trendyAdv){
                            for(trendAdvTag tag : trendy.tags){
                                String[] rozdel = tag.tag.split("\\|"); // 0 - name
                                if(rozdel != null && rozdel.length > 1){
                                    if(oldName.equals(rozdel[0])){
                                        tag.tag = cleanName + "|"+ rozdel[1];
                                        changeTrend = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception nullData) {
                    }

                    if (changeTrend) {
                        part.getProjectData().writeTrendsAdv();
                        for (Mode mode : WindowManager.getDefault().getModes()) {
                            // Has opened components?
                            for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode) ) {
                                if (elementTopComponent.getClass() == TrendAdvTopComponent.class) {
                                    org.renvimex.datamodule.project.Project p = part.getProject();
                                    if (((TrendAdvTopComponent)elementTopComponent).getProject().equals(p)) {
                                        ((TrendAdvTopComponent)elementTopComponent).showTable();
                                    }
                                }
                            }
                        }
                    }


                    // The tree is refreshed under Scripts > Script Data-logs and the new name
                    // selected there.
                    u.showPart(part.getProject(),"Scripts","Script Data-logs");
                    u.selectNode(part.getProject(), "Scripts", "Script Data-logs", to.getName().replace(".dlg.json", ""), null, ProjectData.TypeProject);
                    dispose();
                }catch(Exception razError){
                    data.printStackTrace(razError);
                }
            }else{
                dispose();
                ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                dialog.setVisible(true);
                return;
            }
        }
        return;
    }


    private void renameAggregateDatalog(String name){
        // Renaming to the identical raw name returns with no message; the queued task then shows
        // the close button.
        if(element.getName().equals(name)) {
            return;
        }

        if(!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")){
            jLabelTitle.setText(bundle.getString("NOT-RENAME-AGGREGATEDATALOG"));
            jLabelText.setText(String.format(bundle.getString("AGGREGATEDATALOG-NAME-S-CONTAINS-BAD-CHARACTER-S"),name,",;:@#$%^&*=+<>?\\/|"));
            return;
        }

        org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        String cleanName = u.removeDoubleSpace(name);
        final String oldName;

        if(element != null){
            // Looked up with the new name: a non-negative index means an aggregate already uses
            // it, and together with an existing target file this refuses the rename.
            int position = element.getProjectData().aggregateDatalogsIndex(cleanName);
            // Nova cesta
            File from = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + element.getName() + ".dlg.json");
            File to = new File(element.getProjectData().cesta.getAbsolutePath() + File.separator + cleanName + ".dlg.json");
            if (position < 0 && !to.exists()) {

                try{
                    // Captured before element.setName below, since every later reference update
                    // searches for the old name.
                    oldName = element.getName();

                    // Nazov suboru
                    from.renameTo(to);

                    // ak bolo ulozene ako datalog - premenuj
                    boolean changeSimple = false;
                    // An aggregate may also appear as a plain datalog record; any record with the
                    // old name is renamed too and datalogs written only on change.
                    for(ProjectData.datalog log : element.getProjectData().datalogs.datalogs){
                        if(log.name.equals(oldName)){
                            log.name = cleanName;
                            changeSimple = true;
                        }
                    }
                    if(changeSimple){
                        element.getProjectData().writeDatalogs();
                    }

                    // The variable is reused: the lookup now uses the element's name, still the
                    // old one here, to find the aggregate record itself.
                    position = element.getProjectData().aggregateDatalogsIndex(element.getName());
                    if(position >= 0){
                        ProjectData.aggregate log = element.getProjectData().aggregates.data.get(position);
                        log.name = cleanName;
                        // zapis
                        element.getProjectData().writeAggregates();

                    }


                    // Zmen aj nazov objektu vo vybranom strome
                    element.setName(cleanName);

                    // Uprava zobrazenia Log-Prehladu
                    boolean change = false;
                    for (datalogView logPrehlad : element.getProjectData().datalogViews) {
                        if ( logPrehlad.datalog.equals(oldName) ) {
                            logPrehlad.datalog = cleanName;
                            change = true;
                        }
                    }
                    if (change) {
                        element.getProjectData().writeDatalogViews();
                    }

                    // Uprava aktualne otvorenych Agregovanych trendov
                    try{
                        for (Mode mode : WindowManager.getDefault().getModes()) {
                            // Has opened components?
                            for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode) ) {
                                // Open aggregate windows are matched by project identity (==) and
                                // the old name, then renamed in place; the search stops at the
                                // first hit in a mode.
                                if (elementTopComponent.getClass() == AggregateDatalogTopComponent.class) {
                                    // Je otvoreny
                                    if (element.getProject() == ((AggregateDatalogTopComponent)elementTopComponent).getProject())
                                    if (((AggregateDatalogTopComponent)elementTopComponent).name.equals(oldName)) {
                                        ((AggregateDatalogTopComponent)elementTopComponent).changeName(cleanName);
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception otmodule) {
                    }

                    // Uprava aktualne zobrazenych trendov
                    boolean changeTrend = false;
                    try{
                        for(trendAdv trendy : element.getProjectData().trendyAdv){
                            for(trendAdvTag tag : trendy.tags){
                                String[] rozdel = tag.tag.split("\\|"); // 0 - name
                                if(rozdel != null && rozdel.length > 1){
                                    if(oldName.equals(rozdel[0])){
                                        tag.tag = cleanName + "|"+ rozdel[1];
                                        changeTrend = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception nullData) {
                    }

                    if (changeTrend) {
                        element.getProjectData().writeTrendsAdv();
                        for (Mode mode : WindowManager.getDefault().getModes()) {
                            // Has opened components?
                            for (TopComponent elementTopComponent : WindowManager.getDefault().getOpenedTopComponents(mode) ) {
                                if (elementTopComponent.getClass() == TrendAdvTopComponent.class) {
                                    org.renvimex.datamodule.project.Project p = element.getProject();
                                    if (((TrendAdvTopComponent)elementTopComponent).getProject().equals(p)) {
                                        ((TrendAdvTopComponent)elementTopComponent).showTable();
                                    }
                                }
                            }
                        }
                    }



                    // The Aggregate node is shown and the new name selected.
                    u.showElement(element.getProject(), "Aggregate");
                    u.selectNode(element.getProject(), "Aggregate", cleanName, null, null, ProjectData.TypeProject);
                    dispose();
                    return;


                }catch(Exception razError){
                    data.printStackTrace(razError);
                }

            }else{
                // Reached when an aggregate or a target file already has the new name.
                jLabelTitle.setText(bundle.getString("NOT-RENAME-AGGREGATEDATALOG"));
                jLabelText.setText(String.format(bundle.getString("AGGREGATEDATALOG-WITH-NAME-S-EXISTS"),cleanName));
                return;
            }
        }
        return;
    }
    
    /**
     * *    Prejde elementy a ak sa naslo PDFKO, tak ho nahradi novym    *
     */
    private boolean replacePdfLinks(SVGDocument svgDocument, String oldName, String newName){
        boolean updated = false;
        if (svgDocument != null) {
            // Search starts at the root svg element; a null document yields false and nothing is
            // changed.
            SVGSVGElement svg = svgDocument.getRootElement();
            updated = replacePdfLinksInNodes(svgDocument, svg, oldName, newName,false);
        }
        return updated;
    }
    
    
    /**
     * updated is carried down and back up the recursion: each call starts from the caller's value
     * and can only set it true, so one match anywhere makes the top call return true.
     */
    private boolean replacePdfLinksInNodes(SVGDocument svgDocument, org.w3c.dom.Element element, String oldName, String newName, boolean updated){
        try{
            NodeList children;
            if (element != null && (children = element.getChildNodes() ) != null) {
                for (int index = 0, size = children.getLength(); index < size; ++index) {
                    try{
                        // A child that is not an element, such as a text node, fails the cast; the
                        // empty catch skips it and its subtree, as it does for any other exception
                        // raised for a child.
                        org.w3c.dom.Element el = (org.w3c.dom.Element) children.item(index);
                        String inkscapeLabel = MS.getAttributeMS(el, "label");
                        // Only labels that look like a JSON object are parsed; wrapping them in
                        // brackets lets a label holding several comma-separated objects parse as a
                        // list whose attr fields name each entry's kind.
                        if (inkscapeLabel.startsWith("{") && inkscapeLabel.endsWith("}")) {
                            java.lang.reflect.Type listType = new TypeToken<List<attrPomClass>>() {
                            }.getType();
                            List<attrPomClass> inkscape = new Gson().fromJson("[" + inkscapeLabel + "]", listType);
                            // getParseAnimace is given the same label, and its list is read by the
                            // same index i, so entry i there is the full form of the entry whose
                            // kind is checked next.
                            LinkedList<Object> linked = new Utility().getParseAnimace(inkscapeLabel);
                            
                            
                            for(int i = 0; i < inkscape.size(); i++) {
                                String jLinked = new Gson().toJson(linked.get(i));
                                if (inkscape.get(i).attr.equals("open")) {
                                    AttrOpen open = new Gson().fromJson(jLinked, AttrOpen.class);
                                    if(open.command.contains("v;cmdPDF:" + oldName + ":")){
                                        // Oprav zlinkovanie v elementoch
                                        inkscapeLabel = inkscapeLabel.replace("v;cmdPDF:" + oldName + ":","v;cmdPDF:" + newName + ":");
                                        // The label is written back under its namespaced attribute
                                        // after each replacement, so later entries in the loop
                                        // work on the already updated text.
                                        el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", inkscapeLabel);
                                        updated = true;
                                    }
                                }
                            }
                        }
                        // Recursion runs for every element child whether or not its own label
                        // matched, so links inside nested groups are found too.
                        updated = replacePdfLinksInNodes(svgDocument, el, oldName, newName,updated);
                    }catch(Exception ex){}
                }
            }
        }catch(Exception nullparent){
            data.printStackTrace(nullparent);
        }
        return updated;
    }
    
    /**
     * *    Prejde elementy a ak sa naslo ZVUKOVE LINKO, tak ho nahradi novym    *
     */
    private boolean replaceSoundLinks(SVGDocument svgDocument, String oldName, String newName){
        boolean updated = false;
        if (svgDocument != null) {
            SVGSVGElement svg = svgDocument.getRootElement();
            // Same entry point as replacePdfLinks, but the search looks for sound lists instead of
            // open commands.
            updated = replaceSoundLinksInNodes(svgDocument, svg, oldName, newName,false);
        }
        return updated;
    }
    
    
    private boolean replaceSoundLinksInNodes(SVGDocument svgDocument, org.w3c.dom.Element element, String oldName, String newName, boolean updated){
        try{
            NodeList children;
            if (element != null && (children = element.getChildNodes() ) != null) {
                for (int index = 0, size = children.getLength(); index < size; ++index) {
                    try{
                        org.w3c.dom.Element el = (org.w3c.dom.Element) children.item(index);
                        String inkscapeLabel = MS.getAttributeMS(el, "label");
                        // Same JSON-label parsing as for PDF links.
                        if (inkscapeLabel.startsWith("{") && inkscapeLabel.endsWith("}")) {
                            java.lang.reflect.Type listType = new TypeToken<List<attrPomClass>>() {
                            }.getType();
                            List<attrPomClass> inkscape = new Gson().fromJson("[" + inkscapeLabel + "]", listType);
                            LinkedList<Object> linked = new Utility().getParseAnimace(inkscapeLabel);
                            
                            
                            for(int i = 0; i < inkscape.size(); i++) {
                                String jLinked = new Gson().toJson(linked.get(i));
                                if (inkscape.get(i).attr.equals("soundlist")) {
                                    AttrSoundList soundSet = new Gson().fromJson(jLinked, AttrSoundList.class);
                                    // Only the first entry of a sound list is compared with the
                                    // old file name; an empty list throws and the child is
                                    // skipped. On a match every quoted occurrence is replaced,
                                    // e.g. "\"siren.mp3\"" becomes "\"horn.mp3\"", so other
                                    // entries naming that file change as well.
                                    if(soundSet.list.get(0).soundName.equals(oldName)){
                                        inkscapeLabel = inkscapeLabel.replace("\""+oldName+"\"","\""+newName+"\"");
                                        el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", inkscapeLabel);
                                        updated = true;
                                    }
                                }
                            }
                        }
                        // Children are searched whether or not this element matched, carrying
                        // updated through as in the PDF search.
                        updated = replaceSoundLinksInNodes(svgDocument, el, oldName, newName,updated);
                    }catch(Exception ex){}
                }
            }
        }catch(Exception nullparent){
            data.printStackTrace(nullparent);
        }
        return updated;
    }

    // Odhad poctu krokov pre progres pri ukladani
    private static int estimateProgressSteps(Document document) {
        // Adds a fifth of the node count as headroom using integer division: 1000 nodes give 1200
        // steps, 4 nodes give 4.
        int steps = XMLPrinter.getNodesCount(document);
        return steps + (steps / 5);
    }

    /** 
     * Otvor Online HELP
     */
    private static void openOnlineHelp() {
        // Opens the help page for this dialog by its fixed identifier; no dialog state is used.
        openHelp.openHelp("110");
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    /**
     * Start with bundle text and are overwritten with the refusal title and reason when a rename
     * method stops early.
     */
    private javax.swing.JLabel jLabelText;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JProgressBar jProgressBar;
    // End of variables declaration//GEN-END:variables
    
}

/*
 * Finds image files in the project's image folder and in the Layouts image folder that no screen
 * or layout SVG refers to, lists them, and deletes them on request. After the constructor builds
 * the controls, a deferred task first saves this project's modified editor documents. It then
 * walks every screen SVG and every layout SVG and collects the referenced image file names into
 * two maps. Each folder is then listed, and any file whose name is not in its matching map goes
 * into one of two lists. The label shows up to 20 names per list, and pressing the delete button
 * removes every listed file and closes the dialog.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Dimension;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

/**
 *
 * Dialog pro smazani nepouzivanych obrazku
 */
public class DeleteUnusedImagesJDialog extends javax.swing.JDialog {
            
    /**
     * Project whose folder and screen lists are scanned; it is assigned after initComponents, but
     * the scan only reads it later in the deferred task.
     */
    private final Project project;
         
    public DeleteUnusedImagesJDialog(java.awt.Frame parent,boolean modal,Project project) {
        super(parent,modal);              
        initComponents(); 
        this.project= project;
        Utility.setEditorIcon(this);
        // Stays hidden until showUnusedInfo finds at least one unused file, so the delete action
        // cannot run on lists that are still empty or partly filled.
        jButtonDelete.setVisible(false);
        
        // The scan runs after the constructor returns, still on the event thread, so the
        // indeterminate progress bar is set up before the work starts.
        SwingUtilities.invokeLater(new Runnable() {            
            @Override
            public void run() {
                try{
                    //pred skenovanim mapy ulozim vsechny ramy, kterz jsou ulozeny editoru
                    //mohlo by jich jit ulozit, je nutne i kontrolovat obrazky, ktere jsou nakresleny na plose editoru
                    saveModifiedDocuments();
                    
                    // Both maps must be filled before the find steps run; with an empty map every
                    // file in that folder would be judged unused and offered for deletion.
                    scanScreens();//nascanuju si vsechny obrazovky
                    scanLayoutScreens();//nascanuju si vsechny layouty
                    findUnusedImages(); //a proiteruju nad obrazkama
                    findUnusedLayoutImages();//proiteruju nad obrazkama v layoutu
                    
                    
                    // Builds the result text and reveals the delete button only when something was
                    // found.
                    showUnusedInfo();
                }catch(Exception ex){
                    data.printStackTrace(ex);
                }
                // Placed after the catch, so the progress bar is hidden even when a step throws.
                jProgressBar1.setVisible(false);
            }
        });
    }
    
    
    //------------------------------------------------------------------------
    private void showUnusedInfo() {
        try{
            // When nothing is unused, only the bundle message is shown and the method returns
            // early, leaving the delete button hidden.
            if(listImages.isEmpty() && listLayoutsImages.isEmpty()){
                jLabelInfo.setText(ResourceBundle.getBundle(
                    "org/renvimex/myscadaproject/dialogs/Bundle").getString("NO-UNUSED-IMAGES"));
                return;
            }
            
          
            String s= "";
            if(!listImages.isEmpty()){
                s= "<b>"+ResourceBundle.getBundle(
                    "org/renvimex/myscadaproject/dialogs/Bundle").getString("UNUSED-IMAGES")+"</b><br>";            
                // The counter is raised before the check, so names 1 to 20 are appended and the
                // 21st entry adds "..." and stops the loop; with 25 files the text ends "name20,
                // ...".
                int i=0;
                for(File file:listImages){
                    i++;
                    if(i>20) {s+= "...";break;}
                    s+= file.getName()+",  ";
                }
                // Trims the three-character separator left after the last name; with "..." at the
                // end nothing is trimmed.
                if(s.endsWith(",  ")) s= s.substring(0, s.length()-3);
            }
            
            if(!listLayoutsImages.isEmpty()){
                // Adds a blank line between the two sections only when the first section was
                // written.
                if(!s.isEmpty()) s+= "<br><br>";
                s+= "<b>"+ResourceBundle.getBundle(
                    "org/renvimex/myscadaproject/dialogs/Bundle").getString("UNUSED-LAYOUTS-IMAGES")+"</b><br>";            
                int i=0;
                for(File file:listLayoutsImages){
                    i++;
                    if(i>20) {s+= "...";break;}
                    s+= file.getName()+",  ";
                }
                if(s.endsWith(",  ")) s= s.substring(0, s.length()-3);
            }
            
            // The html wrapper makes the JLabel render the bold headings and line breaks.
            jLabelInfo.setText("<html>"+s+"</html>");
            jButtonDelete.setVisible(true);
        }catch(Exception ex){}
    }
    
    //------------------------------------------------------------------------
    /**
     * Najde nepouzivane obrazky
     */
    private void findUnusedImages(){
        try{
            // Screen images live in the project's image subfolder; a missing folder makes
            // listFiles return null, the loop throws, and the catch leaves the list empty.
            File file = new File(project.getPathProj()+File.separator+ProjectData.directoryDataEveryImages);
           
            for(File imgFile:file.listFiles()){
                String obr;
                // Only the presence of the file name as a key matters; the stored value is always
                // an empty string.
                if((obr=images.get(imgFile.getName()))==null) {    
                    listImages.add(imgFile);
                }
            }
        }catch(Exception ex){}        
    }
    
    /**
     * Najde nepouzivane obrazky v layoutech
     */
    private void findUnusedLayoutImages(){
        try{
            // Same image subfolder name, but under the project's Layouts folder, checked against
            // the layout map.
            File file = new File(project.getPathProj()+File.separator+"Layouts"+File.separator+ProjectData.directoryDataEveryImages);
           
            for(File imgFile:file.listFiles()){
                String obr;
                if((obr=imagesLayouts.get(imgFile.getName()))==null) { 
                    listLayoutsImages.add(imgFile);
                }
            }
        }catch(Exception ex){}        
    }
    
    //------------------------------------------------------------------------
    //prohledani vsech obrazovek
    private final Map<String,String> images= new HashMap<String,String>();
    /**
     * Fills images with the file names referenced from each screen SVG at the project root; the
     * map is used only as a set of names.
     */
    private void scanScreens(){
        try{
            //proiteruju nad obrazovkami
            for(ProjectData.obrazovka obj:project.getData().obrazovky){
                try{
                File fileSvg = new File(project.getPathProj(), obj.name+".svg");
                Utility ut = new Utility();
                SVGDocument svgseek = ut.getSvg(fileSvg);
                // One screen that fails to load is skipped, so screens after it still add their
                // references.
                collectImageReferences(svgseek.getRootElement(),images);
                }catch(Exception ex){}
           }            
        }catch(Exception ex){                          
        }
    }    
    
    //prohledani vsech layoutu
    private final Map<String,String> imagesLayouts= new HashMap<String,String>();
    /**
     * Fills imagesLayouts from each layout SVG in the Layouts folder; as with screens, a layout
     * that fails to load is skipped and the others still add their references.
     */
    private void scanLayoutScreens(){
        try{
            //proiteruju nad obrazovkami
            for(ProjectData.obrazovka obj:project.getData().layoutObr){
                try{
                File fileSvg = new File(project.getPathProj()+File.separator+"Layouts", obj.name+".svg");
                Utility ut = new Utility();
                SVGDocument svgseek = ut.getSvg(fileSvg);
                collectImageReferences(svgseek.getRootElement(),imagesLayouts);
                }catch(Exception ex){}
           }            
        }catch(Exception ex){                          
        }
    }
    
    
    
    //------------------------------------------------------------------------
    //Prohledavam obrazovku, jestli obsahuje image
    private void collectImageReferences(Element element,Map<String,String> imagesCollect) {
        // Walks the element tree depth first; each descendant element whose tag name is "image"
        // and whose xlink href is non-empty adds the last path segment of that href. The walk
        // descends into every element, image elements included, so nested references are found at
        // any depth.
        try{            
            if(element==null) return;
            if(element.getChildNodes().getLength()==0) return;                        
            NodeList nodeList = element.getChildNodes();

            for(int i = 0; i < nodeList.getLength(); i++) {
                // Each child has its own try, so one failing node does not stop its siblings from
                // being scanned.
                try{                
                    Node node = nodeList.item(i);
                    if(node instanceof Element) {
                        Element elementNested = (Element) node;
                        //provedu kontrolu, jestli to neni image
                        if(elementNested.getTagName().equals("image")){
                            //nascal jsem ji, ziskam href
                            String href = elementNested.getAttributeNS("http://www.w3.org/1999/xlink", "href");
                            //pokud ma href, muzu rozlusknout, o jaky nazev obrazku jde
                            if(href!=null && !href.isEmpty()){
                                // Only the last path segment is kept, so "../img/pump.png" and
                                // "img/pump.png" both record "pump.png" and match any file of that
                                // name in the folder.
                                File f= new File(href);
                                String nameFile= f.getName();
                                // A href ending in a separator gives an empty name, which is not
                                // recorded.
                                if(!nameFile.isEmpty()) imagesCollect.put(nameFile,"");
                            }
                        }
                        //provedu scan dale, jestli imaga nejsou ve vyssich urovnich
                        collectImageReferences(elementNested, imagesCollect);
                    }
                }catch(Exception ex){
                }
            }
        }catch(Exception ex){
        }
    }   
    //------------------------------------------------------------------------
    //ulozi vsechny editory, které obsahují image, pro uložení vsech stranek
    //krem toho v editorech mohou existovat layouty
    private void saveModifiedDocuments(){
        // Goes through the opened components of every window mode and saves each modified SVG
        // editor that belongs to this project, so images placed on the canvas but not yet saved
        // are in the files the scan reads.
        try{
            for (Mode m : WindowManager.getDefault().getModes()) {                
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                   // The exact class is compared, so subclasses of svgviewTopComponent are not
                   // saved.
                   if(tc.getClass()==svgviewTopComponent.class){
                       Project proj= ((svgviewTopComponent)tc).getProject();
                       if(proj!=null){
                           if(proj.equals(project)){
                               // A failed save skips only that editor; the loop goes on to the
                               // others.
                               try{
                                   //ukladam, pokud je modifikovano
                                   if(((svgviewTopComponent)tc).svgHandle.isModified()){
                                        Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent)tc).svgHandle, false,null);  
                                   }
                               }catch(Exception ex){}                                                        
                           } 
                       }
                   }
               }
            }
        }catch(Exception ex){
        }
    }
    //------------------------------------------------------------------------
    //List souboru obrazku v projektu, ktere nejsou pouzity
    private final List<File> listImages= new ArrayList<File>();
    /**
     * Both lists are filled by the find methods and read by showUnusedInfo and deleteUnusedFiles.
     */
    private final List<File> listLayoutsImages = new ArrayList<File>();

    /**
     * Attempts to delete every listed file independently; the boolean result of File.delete is
     * ignored, so a file that cannot be removed is passed over silently. The dialog is disposed
     * afterwards in every case, and the lists are not cleared.
     */
    private void deleteUnusedFiles() {
        try{
            for(File file:listImages){
                try{
                    file.delete();
                }catch(Exception ex){}
            }
        }catch(Exception ex){}
        try{
            for(File file:listLayoutsImages){
                try{
                    file.delete();  
                }catch(Exception ex){}
            }
       }catch(Exception ex){}

        this.dispose();
    }
      
    private static void openOnlineHelp() {
        openHelp.openHelp("101");
    }
    //------------------------------------------------------------------------
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jButtonClose = new CustomButton().Cancel();
        jLabelInfo = new javax.swing.JLabel();
        jProgressBar1 = new javax.swing.JProgressBar();
        jButtonDelete = new CustomButton("eraser");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(DeleteUnusedImagesJDialog.class, "DeleteUnusedImagesJDialog.title")); // NOI18N
        // Keeps the dialog from shrinking below 400 by 300 pixels when a long result list is
        // shown.
        setMinimumSize(new Dimension(400, 300)); //nastavim minimalni velikost dialogu

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(DeleteUnusedImagesJDialog.class, "DeleteUnusedImagesJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabelInfo.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(DeleteUnusedImagesJDialog.class, "DeleteUnusedImagesJDialog.jLabelInfo.text")); // NOI18N

        jProgressBar1.setForeground(new java.awt.Color(75, 173, 221));
        // The bar animates without a known end and is hidden by the deferred task once the scan
        // finishes.
        jProgressBar1.setIndeterminate(true);

        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/eraser.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(DeleteUnusedImagesJDialog.class, "DeleteUnusedImagesJDialog.jButtonDelete.text")); // NOI18N
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(DeleteUnusedImagesJDialog.class, "DeleteUnusedImagesJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(DeleteUnusedImagesJDialog.class, "DeleteUnusedImagesJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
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
                    .addComponent(jProgressBar1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonDelete)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 211, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBar1, javax.swing.GroupLayout.PREFERRED_SIZE, 14, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonDelete))
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        // Gives the three buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonDelete, jButtonOnlineHelp});

        pack();
    }

    /**
     * Closes without deleting anything.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        deleteUnusedFiles();
    }

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {
        openOnlineHelp();
    }

    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JProgressBar jProgressBar1;
}

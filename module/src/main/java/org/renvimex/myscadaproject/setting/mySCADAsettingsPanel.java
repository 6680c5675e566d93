/*
 * Options tab that shows an HTML table of the installed modules, each row with the display name,
 * the specification version and a build or modification time. The constructor first finds the
 * directory that holds this class's jar. It then walks the installed update units from the
 * UpdateManager and opens each matching module's jar in that directory, reading entry timestamps
 * to build the rows. Finally it puts the HTML into the label. load and store are empty, and valid
 * always returns true.
 */
package org.renvimex.myscadaproject.setting;

import java.io.File;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.util.List;
import java.util.ResourceBundle;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import javax.swing.JPanel;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.netbeans.api.autoupdate.UpdateElement;
import org.netbeans.api.autoupdate.UpdateManager;
import org.netbeans.api.autoupdate.UpdateUnit;

public final class mySCADAsettingsPanel extends JPanel {

    /**
     * Creates new form and fills it with the installed module versions.
     */
    public mySCADAsettingsPanel() {
        initComponents();
        String path = ""; 
        try {         
            // The code source location gives the jar's path. Any "file:" and "!/" parts of a jar
            // URL are stripped, and URL escapes such as %20 are decoded as UTF-8.
            String url=this.getClass().getProtectionDomain().getCodeSource().getLocation().getFile();
            path=URLDecoder.decode(url.replace("file:","").replace("!/",""), "UTF-8");
            File f=new File(path);
            path=f.getParent(); //directory where our application resides
        } catch (Exception e) {
            data.printStackTrace(e);
        }     
        // The header line comes first. If the loop below throws, the rows built so far are still
        // shown, but without the closing table and html tags.
        String s="<html>"+ResourceBundle.getBundle("org/renvimex/myscadaproject/setting/Bundle").getString("MODULE'S-VERSION");
        s=s+"<table>";
        
        try {
                List<UpdateUnit> all = UpdateManager.getDefault().getUpdateUnits();
                for (UpdateUnit unit : all) {
                    UpdateElement current = unit.getInstalled();
                    // Units that have no installed element are skipped.
                    if (current!=null){
                        String codeName=current.getCodeName();
                        // Only modules whose code name starts with "org.renvimex." are listed, plus
                        // "org.cef" on Windows when ProjectData.isCefInApplicationInfo is set.
                        if (codeName.startsWith("org.renvimex.") || (ProjectData.isCefInApplicationInfo && OS.isWindows() && codeName.equals("org.cef"))){
                        // The jar name is the code name with dots as dashes, e.g.
                        // "org.renvimex.core" gives "org-renvimex-core.jar".
                        String fileName=current.getCodeName().replace(".", "-")+".jar";
                        File jarPath = new File(path, fileName);
                            // A jar that is missing from the directory makes this throw, which
                            // ends the whole listing at the outer catch.
                            JarFile jarFile=new JarFile(jarPath.getPath());
                            // Looks for an entry named a.class in the code name's package folder,
                            // for example "org/renvimex/core/a.class". When it is found, the row
                            // gets an extra cell holding "o".
                            ZipEntry aClass=jarFile.getEntry(codeName.replace(".", "/")+"/a.class");
                            long t=0;
                            try {
                                // The manifest's stored time is taken as the build time. A missing
                                // manifest gives a null entry, so getTime throws and t stays 0.
                                ZipEntry m=jarFile.getEntry("META-INF/MANIFEST.MF");
                                t=m.getTime();
                            } catch (Exception e) {
                                t=0;
                            }

                        // Each cell is padded on the left by four non-breaking spaces, and the
                        // name and version are in bold.
                        s=s+"<tr><td>&nbsp;&nbsp;&nbsp;&nbsp;<b>"+current.getDisplayName()+"</b>"+"</td><td>&nbsp;&nbsp;&nbsp;&nbsp;"+
                                ResourceBundle.getBundle("org/renvimex/myscadaproject/setting/Bundle").getString("VERSION")+"<b>"+current.getSpecificationVersion()+"</b></td><td>&nbsp;&nbsp;&nbsp;&nbsp;";
                            // A time above 1400000000000 ms since the epoch is shown under
                            // CREATED. A zero or smaller time shows the jar file's last-modified
                            // time under MODIFIED instead.
                            if (t>1400000000000L){
                                s=s+ResourceBundle.getBundle("org/renvimex/myscadaproject/setting/Bundle").getString("CREATED")+"<b>"+
                                        DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.SHORT).format(t)+"</b>";
                            } else {
                                s=s+ResourceBundle.getBundle("org/renvimex/myscadaproject/setting/Bundle").getString("MODIFIED")+"<b>"+
                                        DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.SHORT).format(jarPath.lastModified())+"</b>";
                            }

                            if (aClass!=null){
                                s=s+"</td><td>o";
                            }
                            s=s+"</td></tr>";
                        }
                    }
                }
                s=s+"</table></html>";
         } catch (Exception e) {
                data.printStackTrace(e);
         }
        // The built HTML replaces the bundle text that initComponents put on the label.
        jLabelInfo.setText(s);
         
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPaneSetting = new javax.swing.JTabbedPane();
        jLabelInfo = new javax.swing.JLabel();

        setFocusable(false);
        setFont(new java.awt.Font("Lucida Grande", 0, 18)); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(mySCADAsettingsPanel.class, "mySCADAsettingsPanel.jLabelInfo.text")); // NOI18N
        jLabelInfo.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        // The info label is the content of the only tab.
        jTabbedPaneSetting.addTab(org.openide.util.NbBundle.getMessage(mySCADAsettingsPanel.class, "mySCADAsettingsPanel.jLabelInfo.TabConstraints.tabTitle"), jLabelInfo); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jTabbedPaneSetting)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jTabbedPaneSetting)
                .addContainerGap())
        );
    }// </editor-fold>//GEN-END:initComponents
          
   public final void load() {
   }

    public final void store() {
    }

    /**
     * This always accepts, so the controller's isValid is always true.
     */
    public final boolean valid() {
        return true;
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JTabbedPane jTabbedPaneSetting;
    // End of variables declaration//GEN-END:variables
  
}

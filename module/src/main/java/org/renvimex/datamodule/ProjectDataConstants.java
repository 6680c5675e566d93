/*
 * Holds shared table colours and flags, and static helpers used across the project module.
 * setDefaultSounds copies every mp3 in the default sound folder, plus an .ogg beside it, into
 * outDir/sounds and returns their names. The two getVersion methods read a module's specification
 * version, from a jar manifest or from the installed update units. sortAllRowsBy sorts a table
 * model with RowComparator. readTagDb and writeTagDb keep the tag database in outDir/tag.db with
 * Java serialization, and loading goes through loadTagDb and the class-filtering stream from
 * openTagDbStream.
 */
package org.renvimex.datamodule;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.jar.Manifest;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.tagdb.TagDatabaseData;
import org.netbeans.api.autoupdate.UpdateElement;
import org.netbeans.api.autoupdate.UpdateManager;
import org.netbeans.api.autoupdate.UpdateUnit;
import org.openide.filesystems.FileUtil;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ProjectDataConstants {               
   
	public static final Boolean newTagDB = true;
        public static final Color tableGridColor=new Color(204,204,204);
        /**
         * Not final, so any code can change it at run time.
         */
        public static Boolean isAndroid = false;
        
        public static File getProjectDirectoryFile() {
            return null;
	}
	
	public static List<ProjectData.datalog> getDatalogs(){
            return null;
	}
	
        public static final Color tableColumnColor=new Color(0xFF, 0xFF, 0xd2);
        /** Alternating row backgrounds of the tables: light look and feel. */
        public static final Color tableLightRowColor1=new Color(0xFF, 0xFF, 0xFF);
        public static final Color tableLightRowColor2=new Color(0xF2, 0xF5, 0xF9);
        /** Alternating row backgrounds of the tables: dark look and feel. */
        public static final Color tableDarkRowColor1=new Color(0x3C, 0x3F, 0x41);
        public static final Color tableDarkRowColor2=new Color(0x45, 0x49, 0x4A);
           
    /**
     * Returns the names of all mp3 files found, even those whose copy failed, or an empty list
     * when data.loadFiles gives null.
     */
    public static ArrayList<String> setDefaultSounds(String outDir){
        ArrayList<String> tmp=new ArrayList<String>();
                File[] coll=data.loadFiles(data.getSoundDefaultDir(), "mp3");
                String txt="";
                if(coll!=null){
                    for(File item: coll){
                        // The name is added before any copy is tried, so a failed copy still
                        // leaves it in the list.
                        txt=data.getFileName(item);                        
                        tmp.add(txt);
                        try{//mp3 -soubor
                            InputStream inp=new FileInputStream(item);
                            // The sounds folder must already exist under outDir, since a
                            // FileOutputStream cannot create it; any error is swallowed and the
                            // loop goes on.
                            File out_file = new File(new File(outDir,"sounds"), item.getName());
                            OutputStream ouput=new FileOutputStream(out_file);
                            FileUtil.copy(inp, ouput);
                            inp.close();
                            ouput.close();
                        }catch(Exception ex){;}
                        
                        try{//ogg -soubor
                            // The ogg counterpart is looked for in the mp3's own folder, named
                            // data.getFileName(item) plus ".ogg"; if it is missing the copy is
                            // simply skipped.
                            File fNew=new File(item.getParent(), data.getFileName(item)+".ogg");
                            InputStream inp=new FileInputStream(fNew);
                            File out_file = new File(new File(outDir,"sounds"), fNew.getName());
                            OutputStream ouput=new FileOutputStream(out_file);
                            FileUtil.copy(inp, ouput);
                            inp.close();
                            ouput.close();
                        }catch(Exception ex){;}
                    }
                }           
        return tmp;
    }
    /**
     * vraci verzi dane tridy, ktera je zadana jako vstupni parametr
     * @param vstupTrida    druh objektu, pro ktery zjistuji verzi
     * @return 
     */
    public static String getVersion(Class vstupTrida){
        String vstupTridaS=vstupTrida.getSimpleName();
        // For a class inside a jar this URL looks like jar:file:/m/mod.jar!/org/x/A.class.
        String orig=vstupTrida.getResource(vstupTridaS+".class").toString();
        // With that example, index points just past '!', so file is "jar:file:/m/mod.jar!" and the
        // manifest URL becomes jar:file:/m/mod.jar!/META-INF/MANIFEST.MF. Without a '!', index is
        // 0 and the URL "/META-INF/MANIFEST.MF" is malformed, which raises an IOException and
        // leads to UNKNOWN.
        int index=orig.indexOf("!")+1;
        String file=orig.substring(0, index);
        String manifest = file+"/META-INF/MANIFEST.MF";
        try {
            // Gives null when the manifest has no OpenIDE-Module-Specification-Version attribute.
            return new Manifest(new URL(manifest).openStream()).getMainAttributes().getValue("OpenIDE-Module-Specification-Version");
        } catch (IOException ex) {
            data.printStackTrace(ex);
            return ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("UNKNOWN");
        }
        
    }
     /**
     * vraci verzi modulu, jehoz code name je zadano jako vstupni parametr
     * @param vstupTrida    code name modulu, pro ktery zjistuji verzi
     * @return 
     */
    public static String getVersion(String vstupTrida){
        // Returns the version of the first installed unit whose code name equals vstupTrida
        // exactly (case-sensitive); units with no installed element are skipped, and no match
        // gives UNKNOWN.
        List<UpdateUnit> units = UpdateManager.getDefault().getUpdateUnits();
        for(UpdateUnit unit:units){
            UpdateElement el = unit.getInstalled();
            if(el==null){
               //na jednotce nenajdena installed podjednotka
               continue;
            } 
            if(vstupTrida.equals(el.getCodeName())){
                return el.getSpecificationVersion();
            }
        }
        return ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("UNKNOWN");        
    }
        
        public void addAdminShowInfo(){            
        }
        /**
         * Sorts the given {@link DefaultTableModel} by column.
         *
         * @param model
         * @param column
         * @param ascending  true for ascending or false for descending.
         */
        public static void sortAllRowsBy(DefaultTableModel model, int column, boolean ascending) {
            Vector<?> data = model.getDataVector();
            // Sorts the model's own row vector in place rather than a copy.
            Collections.sort(data, new RowComparator(column, ascending));
            // A structure change is fired, not a data change, so listening tables rebuild
            // everything from the model.
            model.fireTableStructureChanged();
        }

        /**
         * Row comparator where blank rows are of lowest value disregarding the sort
         * order.
         */
        static final class RowComparator implements Comparator {

            private int column;
            private boolean ascending;

            public RowComparator(int column, boolean ascending) {
                this.column = column;
                this.ascending = ascending;
            }
            @Override
            public final int compare(Object o1, Object o2) {
                Vector<?> row1 = (Vector<?>) o1;
                Vector<?> row2 = (Vector<?>) o2;
                Object a = row1.get(column);
                Object b = row2.get(column);
                // Empty strings count as blank, just like null cells.
                if (a instanceof String && ((String) a).length() == 0) {
                    a = null;
                }
                if (b instanceof String && ((String) b).length() == 0) {
                    b = null;
                }
                // The blank branches ignore ascending, so blanks always go last: ascending
                // "b","","a" becomes a, b, "" and descending becomes b, a, "".
                if (a == null && b == null) {
                    return 0;
                } else if (a == null) {
                    return 1;
                } else if (b == null) {
                    return -1;
                } else if (a instanceof Comparable) {
                    if (ascending) {
                        return ((Comparable) a).compareTo(b);
                    } else {
                        return ((Comparable) b).compareTo(a);
                    }
                } else {
                    // Values that are not Comparable are ordered by their toString text.
                    if (ascending) {
                        return a.toString().compareTo(b.toString());
                    } else {
                        return b.toString().compareTo(a.toString());
                    }
                }
            }
        }
        /**
         * Returns true only when deserialization and CopyIdData both succeeded; any exception
         * leaves the database data null and gives false.
         */
        private static boolean loadTagDb(String name, TagDatabase db){
          FileInputStream fis=null;
          ObjectInputStream in = null;
          try
          {
            fis = new FileInputStream(name);
            in = openTagDbStream(fis);
            db.setDBData((TagDatabaseData) in.readObject());
            db.CopyIdData();
          }
          catch (Exception ex)
          {
            db.setDBData(null);
          }finally{
            try {
                // in is still null when the file could not be opened; the NullPointerException
                // that follows is swallowed here.
                in.close();
            } catch (Exception ex) {}
          }
          if(db.getDBData() != null)
            return true;
          else
            return false;          
        }

        private static ObjectInputStream openTagDbStream(InputStream is) throws IOException {
          return new ObjectInputStream(is) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
              // Array classes arrive as descriptors: "[I" or "[[I" (length dims+1) are primitive
              // arrays and resolve directly, while "[Ljava.lang.String;" is cut to
              // "java.lang.String" before the prefix check.
              String name = desc.getName();
              int dims = 0;
              while (dims < name.length() && name.charAt(dims) == '[') dims++;
              if (dims > 0) {
                if (name.length() == dims + 1) return super.resolveClass(desc);
                if (name.charAt(dims) == 'L' && name.endsWith(";")) name = name.substring(dims + 1, name.length() - 1);
              }
              // Only JDK and org.renvimex classes may be deserialised from tag.db; anything else
              // aborts loading.
              if (!name.startsWith("java.") && !name.startsWith("org.renvimex.")) {
                throw new InvalidClassException(desc.getName(), "unexpected class in tag.db");
              }
              return super.resolveClass(desc);
            }
          };
        }
        
        public static TagDatabase readTagDb(File outDir, TagDatabase db,
                ArrayList<ProjectData.spojeni> connections, boolean error){
           String filename = outDir.getAbsolutePath() + File.separatorChar + "tag.db";
           // --cycle>=0 runs the load at most three times (cycle 2, 1, 0), stopping at the first
           // success.
           int cycle=3;
           boolean readed=false;
           if (new File(filename).exists()){
               while(!readed && (--cycle>=0)){
                   readed=ProjectDataConstants.loadTagDb(filename, db);//nacist db tagu
               }
           }
           // On failure the database gets fresh empty data, so callers always receive non-null
           // data; the user is told only when the file existed but could not be read, not when it
           // is absent.
           if(!readed){
             db.setDBData(new TagDatabaseData());
             if(new File(filename).exists()){
                if(error){
                    // The dialog runs later on the event thread; because it is modal, the property
                    // change below fires only after the user closes it.
                    SwingUtilities.invokeLater(new Runnable() {
                        public final void run() {
                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                    ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("TAGDB-DONT-READED"),
                                    ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("OPEN-PROJECT-ERROR"),
                                    JOptionPane.INFORMATION_MESSAGE);
                            try {
                                
                                TopComponent etc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                                if (etc != null) {
                                    // The property name carries the project directory, so
                                    // listeners can tell which project's tag.db failed.
                                    etc.firePropertyChange("renviMexTagDBReadFromProject#" + outDir.getAbsolutePath(), false, true);
                                }
                            } catch (Exception ex) {
                            }
                        }
                    });
                }
             }
             
           }
           // The same db instance that was passed in, now filled with data.
           return db;
        }
        
        /**
         * Overwrites outDir/tag.db; errors are only printed, so callers cannot tell whether the
         * write succeeded.
         */
        public static void writeTagDb(File outDir, TagDatabase db){
           FileOutputStream fos = null;
           ObjectOutputStream out = null;
           String outStr = outDir.getAbsolutePath() + File.separatorChar + "tag.db";
           try
           {
             fos = new FileOutputStream(outStr);
             out = new ObjectOutputStream(fos);
             out.writeObject(db.getDBData());
             out.flush();
           }
           catch(Exception ex)
           {
             data.printStackTrace(ex);  
           }finally{
            try {
                // Closing the object stream also closes the file stream beneath it.
                if(out != null)
                   out.close();
            } catch (IOException ex) {}
           }
        }

        
    public static void viewsTrqsRead(File projectDir, ArrayList<ProjectData.obrazovka> datas){
                   
    }
    
}

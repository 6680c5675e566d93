/*
 * A read-only table model that lists the files found in the custom fonts directory, one row per
 * file. Its columns show the file name, the loaded font's name twice and a mark for files that
 * have an entry in data.fontsTTF.deleteCustom. The files and fonts are loaded once when the model
 * is created, so later changes to the directory are not shown. Each fonts slot belongs to the
 * files entry with the same index.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Font;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.data;

public class FontsTableModel extends AbstractTableModel {
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    private final String[] colName = new String[]{bundle.getString("FILE"),
        bundle.getString("FONT"),bundle.getString("LOOK"),"",};
    public File [] files = new File(data.getFontsCustomDir()).listFiles();
    // listFiles() returns null when the custom fonts directory is missing
    public Font [] fonts = new Font[files != null ? files.length : 0];
    
    public FontsTableModel(){
        int i=0;
        if (files != null)
        for (File plik:files)
            try {
            // The fonts are loaded as TrueType and scaled to 18 points.
            fonts[i++] = Font.createFont(Font.TRUETYPE_FONT, plik).deriveFont(18f);
        } catch (Exception ex) {
            // The index inside fonts[i++] is evaluated before createFont runs, so i has already
            // advanced and i-1 is the failed file's slot; the slot stays null and the rows stay
            // aligned with files.
            fonts[i-1]=null;
        }
        
    }
    
    @Override
    public boolean isCellEditable(int r, int c) {
        return false;
    }
    

    @Override
    public int getRowCount() {
        if (files!=null)
            return files.length;
        return 0;
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public String getColumnName(int c) {
        if (c<colName.length)
            return colName[c];
        return "";
    }

    @Override
    public Class getColumnClass(int c) {
        return String.class;
    }

    @Override
    public Object getValueAt(int r, int c) {
        if (files!=null && r<files.length){
            try{
                switch(c){
                    case 0: return files[r].getName();
                    case 1:
                    case 2: 
                        // A null font from a failed load throws inside the try; the exception is
                        // printed and the cell shows null.
                        return fonts[r].getName();
                    // An X marks a file whose name has an entry in data.fontsTTF.deleteCustom; any
                    // other file shows an empty cell.
                    case 3: if (data.fontsTTF.deleteCustom.get(files[r].getName())!=null)
                            return "X";
                        return "";
                    default:return null;
                }
            }catch(Exception e){data.printStackTrace(e);}
        }
        return null;
    }
}

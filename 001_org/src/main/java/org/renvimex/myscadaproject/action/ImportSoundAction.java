/*
 * Copies one or more user-chosen MP3 files into the project's sounds folder, then reloads the
 * project's sounds and selects each new sound in the project tree. Each selected file is handled
 * on its own: its name is cleaned into a safe file name, and it is skipped with a message when a
 * sound of that name already exists or its name does not end in .mp3. Copying uses plain streams
 * with a fixed buffer. Errors are only printed, and the loop then goes on to the next file.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.ImportSoundCookie;
import org.openide.windows.WindowManager;

public final class ImportSoundAction extends AbstractAction implements ActionListener{
    
    /**
     * Gives the project whose directory is both the dialog's starting point and the copy target.
     */
    private ImportSoundCookie context = null;
    
    /**
     * Akce pro import zvuku.
     * @param context 
     */
    public ImportSoundAction(ImportSoundCookie context) {
        // hideWhenDisabled is a key read by NetBeans platform menus, which then hide the item
        // instead of greying it out when the action is disabled.
        putValue("hideWhenDisabled", Boolean.TRUE); 
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT"));
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        //vytvorim soubor dialog
        JFileChooser chooser = new JFileChooser();
        //nastavim jen soubory jako mod
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setDialogTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-SOUND"));
        // The filter only narrows the listing; the extension is checked again below because the
        // accept-all filter remains available.
        chooser.setFileFilter(new FileNameExtensionFilter(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("SOUND-FILE"), "mp3"));
        chooser.setCurrentDirectory(new File(context.project.getPathProj()));
        // Several files can be picked at once, and getSelectedFiles below returns all of them.
        chooser.setMultiSelectionEnabled(true);
        //zobrazim dialog
        int rVal = chooser.showOpenDialog(WindowManager.getDefault().getMainWindow());
        //kliknuto na ok
        if (rVal == JFileChooser.APPROVE_OPTION) {
            // Each file goes through the whole name, check, copy and refresh sequence separately.
            // The name cleanup replaces every backslash, slash, colon, asterisk, question mark,
            // angle bracket, dot, space and pipe with an underscore, e.g. "my song.v2" becomes
            // "my_song_v2". The target is then <project>/sounds/my_song_v2.mp3.
            for(File file : chooser.getSelectedFiles()) {
                //izsekani jmena souboru pokud ma i priponu
                String nameNew = new RenvimexJS().getFileName(file);
                //osetreni znaku, ktere nejsou povolene v nazvu souboru
                nameNew = nameNew.replaceAll("[\\\\/:\\*\\?<>\\. |]","_");
                //cil souboru
                File toFile = new File(context.project.getPathProj() + File.separator + "sounds" + File.separator + nameNew + ".mp3");
                //kdyz zvuk v mych zvukach existuje vyhod chybu importu
                if(toFile.exists()) {
                    // An existing target is never overwritten: this file is skipped after the
                    // message and the remaining files continue.
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("SELECTED-SOUND-EXISTS"), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE,new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                }
                else {
                    //kdyz neni selectnuty soubor mp3
                    if(!file.getName().toLowerCase().endsWith(".mp3")) {
                        // The check ignores case, so "Alarm.MP3" passes; the target is always
                        // written with a lower-case .mp3 ending.
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("SELECTED-SOUND-ISN'T-MP3-TYPE"), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-ERROR"), JOptionPane.INFORMATION_MESSAGE,new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                    }
                    else {
                        // This outer try only catches FileNotFoundException from opening either
                        // stream, for instance when the sounds folder does not exist or the source
                        // cannot be read.
                        try {
                            //precte soubor ze vstupu
                            FileInputStream in = new FileInputStream(file);
                            FileOutputStream out = new FileOutputStream(toFile);

                            // kopiruje obsah bufferu - velikost bufferu muze byt libovolna
                            byte[] buffer =  new byte[2048];
                            try {
                                // read returns -1 at the end of the file, which ends the loop, and
                                // each pass writes only the nNumRead bytes actually filled; a
                                // 5000-byte file, for example, can be copied as 2048, 2048 and 904
                                // bytes.
                                for (int nNumRead; (nNumRead = in.read(buffer)) > 0; ) {
                                    out.write(buffer, 0, nNumRead);
                                }
                            } 
                            catch (Exception ex) {
                                // A read or write failure is printed, and the streams are still
                                // closed by the steps below.
                                data.printStackTrace(ex);
                            }
                            // Each close runs in its own try, so a failure closing the input does
                            // not stop the output from being flushed and closed.
                            try {
                                in.close();
                            } catch(Exception e){}
                            try {
                                out.flush();
                            } catch(Exception e){}
                            try {
                                out.close();
                            } catch(Exception e){}
                        } catch (FileNotFoundException ex) {
                            data.printStackTrace(ex);
                        }
                        
                        //znovu nacte zvuky a zaroven je označi v projekt tree
                        //priradi nove zvuky
                        context.project.getData().readSounds();
                        // The sounds are reloaded before showElement and selectNode look for the
                        // new entry. The node name given to selectNode is the target file name
                        // with .mp3 removed, i.e. the cleaned name.
                        Utility util = new Utility();
                        //zobrazi vlastnost sounds ve vybranem uzlu
                        util.showElement(context.project,"Sounds");
                        //oznaci importovany zvuk
                        util.selectNode(context.project,"Sounds",toFile.getName().replace(".mp3",""),null,null,0);
                    }
                }
            }
        }
    }
}

/*
 * Copies MP3 files the user picks into the project's "sounds" folder, then rereads the project's
 * sound list and selects the new entry in the project tree. The cookie's project supplies both the
 * folder path and the data object that is refreshed. actionPerformed opens a chooser that starts
 * in the project folder and allows several files. For each file it builds a target name, reports
 * an error and skips the file if the target already exists, the name does not end in ".mp3" or the
 * source is missing, and otherwise streams the bytes across. Copy errors are only printed, and the
 * loop moves on to the next file.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.ImportSoundCookie;
import org.openide.windows.WindowManager;

@SuppressWarnings("serial")
public final class ImportSoundAction extends AbstractAction implements ActionListener {
	
	/**
	 * Source of the project used for the start folder, the target path and the refresh;
	 * actionPerformed dereferences it without a null check.
	 */
	private ImportSoundCookie context=null;

	public ImportSoundAction(ImportSoundCookie context) {
		// Sets the "hideWhenDisabled" key so that NetBeans menu presenters that honour it hide the
		// item while the action is disabled.
		putValue("hideWhenDisabled", true);
		this.context=context;
		putValue(NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT"));
	}

	public final void actionPerformed(ActionEvent evt) {
		JFileChooser fc = new JFileChooser(); 
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.setDialogTitle(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-SOUND"));
		FileNameExtensionFilter filter = new FileNameExtensionFilter(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("SOUND-FILE"), "mp3");
		fc.setFileFilter(filter);
		fc.setCurrentDirectory(new File(context.project.getPathProj()));
		// With multi-selection on, getSelectedFiles returns every chosen file, and the loop below
		// handles each one independently.
		fc.setMultiSelectionEnabled(true);
		int r = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
		if (r==JFileChooser.APPROVE_OPTION){
			for (File sf : fc.getSelectedFiles()) {
				RenvimexJS js = new RenvimexJS();
				String soundname = js.getFileName(sf);
				// Turns each backslash, slash, colon, asterisk, question mark, angle bracket, dot,
				// space and pipe into an underscore, so a name such as "alarm tone.v2" becomes
				// "alarm_tone_v2"; the result therefore contains no dot.
				soundname = soundname.replaceAll("[\\\\/:\\*\\?<>\\. |]", "_");
				File outsound = new File(context.project.getPathProj()+File.separator+"sounds"+File.separator+soundname+".mp3");
				// An existing sound is never overwritten; the user is told and the loop continues
				// with the next selected file.
				if (outsound.exists()){
					new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), 
						java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("SELECTED-SOUND-EXISTS"), 
						java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-ERROR"),
						JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
				} else {
					// The chooser's "All Files" option can still return other types, so the
					// extension is checked again here, case-insensitively ("BELL.MP3" passes).
					if (!sf.getName().toLowerCase().endsWith(".mp3")){
						new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), 
								java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("SELECTED-SOUND-ISN\'T-MP3-TYPE"), 
								java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-ERROR"),
								JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
					} else if (sf.exists()) {						
						FileInputStream in=null;
						FileOutputStream out=null;
						try {
							in = new FileInputStream(sf);
							out = new FileOutputStream(outsound);
							// Copies in 2048-byte chunks; read returns -1 at end of file, which
							// ends the loop.
							byte[] mas = new byte[2048];
							int count = 0;
							try {
								while ((count = in.read(mas)) > 0) {
									out.write(mas, 0, count);
								}
							} catch (Exception ex) {
                                                            data.printStackTrace(ex);
							}
							// Each close or flush has its own try, so a failure in one step does
							// not skip the steps after it; flush runs before close.
							try { in.close(); } catch (Exception ex) {}
							try { out.flush(); } catch (Exception ex) {}
							try { out.close(); } catch (Exception ex) {}
						} catch (FileNotFoundException ex) {
                                                    data.printStackTrace(ex);
						}
                                                // Runs even when the copy failed, so the sound list
                                                // always reflects what is on disk.
                                                context.project.getData().readSounds();
                                                Utility util = new Utility();
                                                util.showElement(context.project, "Sounds");
						// The sanitised base name has no dots, so removing ".mp3" leaves only that
						// base; "alarm_tone_v2.mp3" selects node "alarm_tone_v2".
						util.selectNode(context.project, "Sounds", outsound.getName().replace(".mp3", ""), null, null,ProjectData.TypeProject );
						
					} else {
						// Reached when the chosen file is missing on disk; its absolute path is
						// filled into the bundle's format string.
						new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), 
								String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("SELECTED-SOUND-NOT-EXISTS"), sf.getAbsolutePath()), 
								java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-ERROR"),
								JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
					}
				}
			}
			
		}
	}

}

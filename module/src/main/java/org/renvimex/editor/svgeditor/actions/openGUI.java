/*
 * Lets the user pick an .svg file and opens it in the shared editor. If no editor exists yet, it
 * first creates one and initialises it without its GUI, showing a progress indicator while that
 * runs.
 */
package org.renvimex.editor.svgeditor.actions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.Editor;
import org.netbeans.api.progress.ProgressHandle;
import org.netbeans.api.progress.ProgressHandleFactory;
import org.openide.windows.WindowManager;

public final class openGUI implements ActionListener {

	@Override
	public final void actionPerformed(ActionEvent prop) {
		JFileChooser jFileChooser;
		(jFileChooser = new JFileChooser()).setFileFilter(new FileNameExtensionFilter(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/actions/Bundle").getString("SVG-FILE"), "svg"));
		// Cancelling or an error leaves everything untouched.
		if (jFileChooser.showOpenDialog(WindowManager.getDefault().getMainWindow()) == JFileChooser.APPROVE_OPTION) {
			// The editor is created only on first use. Exceptions from construction are caught and
			// printed, so the progress handle is always finished.
			if (Editor.getEditor() == null) {
				ProgressHandle progressHandle;
				(progressHandle = ProgressHandleFactory.createHandle(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/actions/Bundle").getString("INITIALIZING..."))).start();
				try {
					Editor.EditorData editorData = new Editor.EditorData();
					Editor editor = new Editor(editorData);
					Editor.isRtdaAnimationsVersion = false;
					editor.initNoGUI();
				} catch (Exception ex) {
					data.printStackTrace(ex);
				}
				progressHandle.finish();
			}
			// The svg filter only narrows what the dialog lists. The chooser's accept-all filter
			// stays available, so any file can still be chosen and is passed on unchanged.
			File selectedFile = jFileChooser.getSelectedFile();
			Editor.getEditor().openFile(selectedFile);
		}
	}
}

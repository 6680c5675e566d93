/*
 * Opens the component library dialog for the SVG view that is currently showing. The method walks
 * every open window in every mode to find that view's project path. It then resets and shows the
 * dialog kept in the editor's main bar, or creates a new one when none exists yet.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Set;

import javax.swing.JFrame;

import org.renvimex.editor.newLibrary.libraryDialog;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ComponentsAction implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent e) {
    	
    	File fp=null;
    	
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        TopComponent[] arr;
        for (Mode mo:modes) {            
            arr = WindowManager.getDefault().getOpenedTopComponents(mo);
            for (TopComponent tc:arr) {
            	// Only exact svgviewTopComponent instances count, not subclasses. If several are
            	// showing, the last one met wins, and fp stays null when none is.
            	if(tc.getClass()==svgviewTopComponent.class) {
            		if(tc.isShowing()) {
            			svgviewTopComponent svgtc=(svgviewTopComponent)tc;
            			fp=svgtc.getProjectPath();
            		}
            	}
            }
        }
        
    	if(Editor.getEditor().mainGUIbar.LibraryDialog==null) {
    		new libraryDialog((JFrame) WindowManager.getDefault().getMainWindow(), null,fp,false,null,null);
    	} else {
    		Editor.getEditor().mainGUIbar.LibraryDialog.reset((JFrame) WindowManager.getDefault().getMainWindow(), null,fp);
    		Editor.getEditor().mainGUIbar.LibraryDialog.setVisible(true);
    	}    	
    }
    
}

/*
 * Asks the user to confirm before opening the data creation dialog. actionPerformed shows a
 * two-button option dialog over the main window with the cancel button preselected. Only an
 * OK_OPTION result builds a MakeDataJDialog, which is placed relative to the project window when
 * that window is found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.renvimex.files.MakeDataJDialog;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AppDataAction extends AbstractAction implements ActionListener {

	/**
	 * Shared by the constructor and actionPerformed for the caption and every dialog text.
	 */
	private ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");

    public AppDataAction() {
    	putValue(NAME, bundle.getString("CTL_AppDataAction"));
    	
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
		OptionPaneDialogs optPaneDialogs=new OptionPaneDialogs(); 
		
    	Object[] options = {bundle.getString("CREATE-DATA"), bundle.getString("CANCEL")};
    	
    	// Icons are matched to the options array by position: the first goes with the create
    	// button, the second with cancel.
    	Icon g=ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/down.svg"));
    	
		Icon c=ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"));
    	Icon [] icons={g,c};
    	
    	String msg=bundle.getString("AppCreateText");
    	
	    switch(optPaneDialogs.OptionDialog(WindowManager.getDefault().getMainWindow(),
	    		 msg,
	    		 bundle.getString("AppCreateQ"),
			    JOptionPane.YES_NO_CANCEL_OPTION,
			    JOptionPane.QUESTION_MESSAGE,null,options,options[1],icons)){
			// Any other result, including cancel, falls through and does nothing.
			case JOptionPane.OK_OPTION:
			{
		    	MakeDataJDialog zd=new MakeDataJDialog(WindowManager.getDefault().getMainWindow(),true);  
				TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
				// If no window with that id is open, the dialog keeps its default position.
				if(tc!=null) zd.setLocationRelativeTo(tc.getRootPane()); 
				zd.setVisible(true);	    	
				break;
			}	
	    }
	  
    }}

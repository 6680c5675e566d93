/*
 * Shows ProjectData.isUpdate as an information message on the main window, with a title from the
 * CTL_UpdateAction bundle key. It implements only ActionListener, so it sets no action name of its
 * own.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

public final class UpdateAction implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
        ResourceBundle bundle=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");        
        new OptionPaneDialogs().MessageDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(),
                                ProjectData.isUpdate, bundle.getString("CTL_UpdateAction"), JOptionPane.INFORMATION_MESSAGE, 
                                new OptionPaneDialogs().getIcon("info100"));  

    }
}

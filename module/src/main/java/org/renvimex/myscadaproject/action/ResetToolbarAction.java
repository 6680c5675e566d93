/*
 * Calls setToolbar on the ProjectTopComponent when that window is found, and does nothing
 * otherwise. Unlike the other actions here, it holds no cookie and sets no name in a constructor.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.ProjectTopComponent;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ResetToolbarAction extends AbstractAction{
    @Override
    public final void actionPerformed(ActionEvent e) {
        TopComponent tc = null;
        if ((tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
            ((ProjectTopComponent) tc).setToolbar();
        }
    }
}

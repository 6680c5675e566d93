/*
 * Deletes a named layout from a project, but only when no screen still refers to it. The click
 * handler scans the project's screens for the layout as either the main or the mobile layout. If
 * any screen matches, it shows their names and stops. Otherwise it asks for confirmation, closes
 * the layout's open editor, removes the layout from the project's layout list, writes the list
 * back and refreshes the Layouts element.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteLayoutCookie;
import org.renvimex.myscadaproject.layout.LayoutTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteLayoutAction extends AbstractAction implements ActionListener {

    /**
     * Supplies the project and the layout name. The constructor reads it for the menu label, and
     * each click reads it again.
     */
    private final DeleteLayoutCookie context;

    public DeleteLayoutAction(DeleteLayoutCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // check whether any screen uses this layout
        String names="";
        int i=0;
        // Builds a comma-separated list of the screens that refer to the layout. A screen that
        // matches as main layout is not tested for mobile, so it is named once. The counter caps
        // the list: the 11th match makes i equal 11, appends ",..." and ends the scan, so at most
        // 11 names appear.
        for(ProjectData.obrazovka obr: (List<ProjectData.obrazovka>) context.project.getData().obrazovky) {
            // main layout
            if(obr.layout.equals(context.name)) {
                if(!names.isEmpty()) names+=",";
                names+=obr.name;
                i++;
                if(i>10) {names+=",...";break;}
            } else 
                // mobile layout
                if(obr.layoutMobile.equals(context.name)) {
                    if(!names.isEmpty()) names+=",";
                    names+=obr.name;
                    i++;
                    if(i>10) {names+=",...";break;}
                }
                        
        }
        // Any referring screen blocks deletion. The dialog shows the layout name and the collected
        // list, and nothing in the project is changed.
        if(!names.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow()
                    , String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("LAYOUT-DONT-DELETE"), new Object[]{context.name,names})
                    , java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("LAYOUT-DELETE-ERROR")
                    , JOptionPane.INFORMATION_MESSAGE
                    , new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
        
        int n = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow()
                , String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-LAYOUT-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), new Object[]{context.name})
                , java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-LAYOUT")
                , JOptionPane.YES_NO_OPTION
                , JOptionPane.QUESTION_MESSAGE
                , new OptionPaneDialogs().getIcon("faq100"));
        if(n==JOptionPane.YES_OPTION) {
            // close if open
            String windowName=context.project.getName()+"/"+
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ELEMENT-Layouts")+" - "+context.name;
            TopComponent[] views;
            for (Mode mode : WindowManager.getDefault().getModes()) {
                views=WindowManager.getDefault().getOpenedTopComponents(mode);
                for(TopComponent tc:views) {
                    if(tc.getClass()==LayoutTopComponent.class) {
                        if(tc.getName().equals(windowName)){
                            tc.close();
                            // Leaves only the current mode's list of components; the outer loop
                            // still scans the remaining modes.
                            break;
                        }
                    }
                }
            }            
            // Only the first layout with this name is removed. The loop ends right after the
            // removal, so the for-each iterator is never advanced over the changed list.
            for(Layout l: context.project.getData().layouts.list) {
                if(l.getName().equals(context.name)) {
                    context.project.getData().layouts.list.remove(l);
                    break;
                }
            }
            // Persists the shortened layout list before the project view is refreshed.
            context.project.getData().writeLayouts();
            new Utility().showElement(context.project, "Layouts");
        }
    }
}

/*
 * Deletes a layout view, the file that layouts reference by name in their top, bottom, left, right
 * or overlay positions, but only when no layout uses it. If any layout refers to the view, the
 * dialog lists those layouts and nothing changes. On confirmation it deletes the view's files in
 * the project's Layouts folder and closes its open SVG editor. It then reloads the project's
 * layout SVGs, refreshes the Layout Views part, removes the view's tag references under four keys
 * and writes the tag database.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.layouts.LayoutInt;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteLayoutViewCookie;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteLayoutViewAction extends AbstractAction implements ActionListener {

    private final DeleteLayoutViewCookie context;

    public DeleteLayoutViewAction(DeleteLayoutViewCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // check whether any layout uses this view
        String names="";
        int i=0;
        // Each layout is named once, for the first of top, bottom, left or right whose file name
        // matches, tested in that order; null positions are skipped. As in the other checks, the
        // 11th match appends ",..." and stops the scan.
        for(Layout l: context.project.getData().layouts.list) {
            if( l.top!=null && l.top.fileName.equals(context.name)) {
                if(!names.isEmpty()) names+=",";
                names+=l.name;
                i++;
                if(i>10) {names+=",...";break;}
            } else if( l.bottom!=null && l.bottom.fileName.equals(context.name)) {
                if(!names.isEmpty()) names+=",";
                names+=l.name;
                i++;
                if(i>10) {names+=",...";break;}
            } else if( l.left!=null && l.left.fileName.equals(context.name)) {
                if(!names.isEmpty()) names+=",";
                names+=l.name;
                i++;
                if(i>10) {names+=",...";break;}
            } else if( l.right!=null && l.right.fileName.equals(context.name)) {
                if(!names.isEmpty()) names+=",";
                names+=l.name;
                i++;
                if(i>10) {names+=",...";break;}
            } else {
                // check overlay layouts
                for(LayoutInt l1: l.overlay){
                    if(l1.fileName.equals(context.name)) {
                        if(!names.isEmpty()) names+=",";
                        names+=l.name;
                        i++;
                        if(i>10) {names+=",...";
                            break;
                        }
                    }
                }
            }
        }
        // A layout that still uses the view blocks deletion, and the dialog lists those layouts.
        if(!names.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow()
                    , String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("LAYOUTVIEW-DONT-DELETE"), new Object[]{context.name,names})
                    , java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("LAYOUTVIEW-DELETE-ERROR")
                    , JOptionPane.INFORMATION_MESSAGE
                    , new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
        
        // 0 - yes, 1 - no
        int n = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow()
                , String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-LAYOUTVIEW-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), new Object[]{context.name})
                , java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-LAYOUTVIEW")
                , JOptionPane.YES_NO_OPTION
                , JOptionPane.INFORMATION_MESSAGE
                , new OptionPaneDialogs().getIcon("faq100"));
        if(n==JOptionPane.YES_OPTION) {
            // delete the files, close the open view and remove its tag references

            try {
                // This is the base path without an extension. The effects file is deleted at
                // base.eff before the base gets the .svg suffix; for view pump, that is
                // Layouts/pump.eff.
                String path = context.project.getPathProj()+File.separator+"Layouts"+File.separator+context.name;
                // Each delete has its own try, so a failure on one file does not stop the rest.
                // File.delete returns false for a missing file instead of throwing.
                try {
                    new File(path+".eff").delete();
                } catch(Exception ex) {
                    data.printStackTrace(ex);
                }
                // remove SVG 
                path+=".svg";
                try {
                    new File(path).delete();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    new File(path+".mem").delete();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    new File(path+".js").delete();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    new File(path+".key").delete();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                // close the files
                TopComponent[] views;
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    views=WindowManager.getDefault().getOpenedTopComponents(mode);
                    for(TopComponent tc:views) {
                        if(tc.getClass()==svgviewTopComponent.class) {
                            // An SVG editor matches when its file path, normalized through File,
                            // equals the deleted .svg path. Its modified flag is cleared before it
                            // closes, so its unsaved state is dropped together with the deleted
                            // file.
                            if(path.equals(new File(((svgviewTopComponent)tc).getFilePath()).getPath())) {
                                ((svgviewTopComponent)tc).svgHandle.setModified(false);
                                tc.close();
                                break;
                            }
                        }
                    }
                }
                // Reloads the project's layout SVGs after the files are gone, then refreshes the
                // Layout Views part of the tree.
                context.project.getData().readLayoutSVGs();
                new Utility().showPart(context.project, "Layouts", "Layout Views");
                // remove tags
                context.project.getData().db.removeViewReferences("viewLayout:"+context.name);
                // Together with the viewLayout: call above, references are removed under four
                // keys, one for each kind of view file; for view pump these include
                // viewLayoutMem:pump.
                context.project.getData().db.removeViewReferences("viewLayoutMem:"+context.name);
                context.project.getData().db.removeViewReferences("viewLayoutEff:"+context.name);
                context.project.getData().db.removeViewReferences("viewLayoutKey:"+context.name);
                // The tag database is written once, after all four removals.
                context.project.getData().writeTagDb();
            } catch(Exception ex) {
                // An exception ends the remaining steps and is only printed; files already deleted
                // stay deleted.
                data.printStackTrace(ex);
            }

        }
        
        
        
    }
}

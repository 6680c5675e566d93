/*
 * A label showing a tags icon that, on mouse release, opens a dialog listing the tags used by the
 * screen in the editor's current handle. Time-machine frames get an information message instead.
 * When elements are selected, a dialog for just those elements is shown. Otherwise the whole
 * screen's tags are shown for the project in the file's parent directory. Exceptions along the way
 * are only passed to data.printStackTrace.
 */
package org.renvimex.hmi.svgeditor.buttons;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.gui.UsedTagsDialog;
import org.renvimex.editor.svgeditor.gui.UsedTagsSelDialog;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class UsedTagsLabel extends javax.swing.JLabel implements MouseListener
{

    /**
     * The label listens to its own mouse events, and only mouseReleased does any work.
     */
    public UsedTagsLabel(){
        this.setBorder(null);
        ImageIcon icons = new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/tags.png"));
        this.setIcon(icons);
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle");
        this.setToolTipText(bundle.getString("USED-TAGS"));
        this.addMouseListener(this);
    }

    public void mouseClicked(MouseEvent e_) {
    }

    public void mousePressed(MouseEvent e_) {
    }

    public void mouseEntered(MouseEvent e_) {
    }

    public void mouseExited(MouseEvent e_) {
    }

    /**
     * Every step reads the current handle from the editor anew, so the dialog reflects whichever
     * screen is active at release time.
     */
    public void mouseReleased(MouseEvent e_) {
        try{
            // Time-machine frames stop here, before any screen or project lookup.
            if(Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine)
            {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("NOT-AVAILABLE-FOR-TM-USED-TAGS"),
                        ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("NOT-AVAILABLE"),
                        JOptionPane.INFORMATION_MESSAGE,
                        ResourcesManager.getIcon("bad100", false));
                return;
            }
            
            // The connection stays empty when the screen has no record in data or its record has
            // no connection, and the dialogs get the empty string rather than null.
            String connection = "";
            ProjectData.obrazovka scrn = data.getScreen( Editor.getEditor().getHandlesManager().getCurrentHandle().getPath() );
            if( scrn != null && scrn.connection != null ) connection = scrn.connection; 
            
            // With a selection, show only the tags of the selected elements
            Set elements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
            // The return at the end of this branch keeps the whole-screen dialog from also opening
            // after the selection dialog closes.
            if( elements != null && elements.size() > 0 ){
                UsedTagsSelDialog d = new UsedTagsSelDialog( WindowManager.getDefault().getMainWindow(), true, connection);
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if( tc != null ) d.setLocationRelativeTo( tc.getRootPane() );
                d.setVisible( true );
                // The flag is read after the dialog has been shown, and when it is set, a message
                // tells the user the selection carries no tag.
                if( d.noTag ) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow()
                    , ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("ELEMENT-HASN'T-ANY-TAG")
                    , ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("NO-TAG")
                    , JOptionPane.INFORMATION_MESSAGE
                    , ResourcesManager.getIcon("InfoDialog", false));
                }
                return;
            }
            
            String scrName = Editor.getEditor().getHandlesManager().getCurrentHandle().getShortName();
            try{
                // The short name may be URL-encoded, so "Main%20Screen" becomes "Main Screen". If
                // decoding fails, the undecoded name is kept.
                scrName = java.net.URLDecoder.decode(scrName ,"UTF-8");
            }catch(UnsupportedEncodingException e) {
                data.printStackTrace(e);
            }
            // The project is found by the directory holding the screen file. If no project
            // matches, nothing is shown.
            Project project = data.getProject( new File( Editor.getEditor().getHandlesManager().getCurrentHandle().getPath() ).getParent() );
            if( project != null ){
                UsedTagsDialog dialog = new UsedTagsDialog(WindowManager.getDefault().getMainWindow(), true, project, connection, scrName, Editor.getEditor().getHandlesManager().getCurrentHandle().getPath() );
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if( tc != null ) dialog.setLocationRelativeTo( tc.getRootPane() );
                dialog.setVisible(true);
            }
        }catch(Exception e){
            data.printStackTrace(e);
        }
    }

}

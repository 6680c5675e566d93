/*
 * Opens the modal dialog that imports tags from an OPC connection into the project's tag database,
 * but only when OPC UA is among the connection types in ProjectData, the project is set and it has
 * at least one OPC connection. Otherwise it shows one information message that covers all three
 * failed conditions. The dialog is centred over the project window when that window can be found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.cookie.ImportOpc2TagDBCookie;
import org.renvimex.myscadaproject.tagsdatabase.ImportFromOpcJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ImportOpc2TagDBAction extends AbstractAction implements ActionListener{

    /**
     * Final and set once in the constructor; its project may be null, which the check in
     * actionPerformed handles before the project is used.
     */
    private final ImportOpc2TagDBCookie context;
    
    /**
     * Akce pro import tagů z opc.
     * @param context 
     */
    public ImportOpc2TagDBAction(ImportOpc2TagDBCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_ImportOpc2TagDBAction"));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The static array is wrapped in a list so contains can test for TYPE_OPCUA; the null and
        // empty checks that follow run left to right and stop at the first that fails.
        List conn = Arrays.asList(ProjectData.typeConArray);

        //je nastavene spojeni
        if(conn.contains(ProjectData.TYPE_OPCUA) && context.project != null && !context.project.getData().getSpojeniOPC().isEmpty()) {
            // The dialog is modal (true), so setVisible below blocks until the user closes it.
            ImportFromOpcJDialog dialog = new ImportFromOpcJDialog(WindowManager.getDefault().getMainWindow(),true,context.project);
            
            // findTopComponent looks the window up by its ID; when it returns null the dialog
            // keeps its default position.
            TopComponent project = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            //kdyz se podari najit komponenta projektu, centruje dialog na ni
            if(project != null)
                dialog.setLocationRelativeTo(project.getRootPane());
            
            dialog.setVisible(true);
        }
        else {
            // Reached when OPC UA is not listed, the project is null or its OPC connection list is
            // empty; the info100 icon is shown with the message.
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-OPC-NOT-CONNECTION"), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-OPC-ERROR"), JOptionPane.INFORMATION_MESSAGE,new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
        }
        
    }
}

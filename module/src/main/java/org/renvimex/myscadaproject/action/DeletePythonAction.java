/*
 * Deletes a Python script or script folder of a project. It builds the path under the project's
 * Python folder, optionally inside a subfolder named by part, and refuses main.py at the top
 * level. It asks for confirmation with wording for either a file or a directory. It then saves and
 * closes a script editor open on that exact path and passes project, name and part to
 * Utility.closePython.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeletePythonCookie;
import org.netbeans.api.actions.Savable;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeletePythonAction extends AbstractAction implements ActionListener {

    private final DeletePythonCookie context;

    public DeletePythonAction(DeletePythonCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The path is the project's data folder plus Python, with part as a subfolder when it is
        // not empty. For part lib and name a.py, the target is <folder>/Python/lib/a.py.
        String path=context.project.getData().cesta+File.separator+"Python";
        if(!context.part.isEmpty()) path+=File.separator+context.part;
        // Only main.py directly in the Python folder is protected; a main.py inside a subfolder
        // passes this check.
        if(context.part.isEmpty() && context.name.equals("main.py")) {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow()
                    , String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-PYTHON-FILE"), new Object[]{"main.py"})
                    , java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-PYTHON-ERROR")
                    , JOptionPane.INFORMATION_MESSAGE
                    , new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
        File f=new File(path,context.name);
        String message,title;
        // isDirectory is false for a path that does not exist, so a missing target gets the file
        // wording.
        if(f.isDirectory()) {
            title=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-DIRECTORY");
            message=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-DIRECTORY-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), new Object[]{context.name});
        } else {
            title=java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-FILE");
            message=String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-FILE-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), new Object[]{context.name});
        }
        // 0 - yes, 1 - no
        int n = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow()
                , message
                , title
                , JOptionPane.YES_NO_OPTION
                , JOptionPane.QUESTION_MESSAGE
                , new OptionPaneDialogs().getIcon("faq100"));
        if(n==JOptionPane.YES_OPTION) {
            String filePath;
                File dir;
                // save and close open script editors of this file
                TopComponent[] views;
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    views=WindowManager.getDefault().getOpenedTopComponents(mode);
                    for(TopComponent tc:views) {
                        // Only components that carry the mySCRIPT client property are treated as
                        // script editors; all others are skipped.
                        if(tc.getClientProperty("mySCRIPT")==null) continue;
                        // A failure for one component, such as a missing file property that makes
                        // new File throw, is ignored, and the scan moves on to the next component.
                        try {
                            filePath=(String)tc.getClientProperty("file");
                            dir=new File(filePath);
                            filePath=dir.getParent();
                            // The editor's project is looked up from its file's parent folder and
                            // compared by identity. An editor of a same-named file in another
                            // project is therefore left open.
                            Project project=data.getProject(filePath);
                            if(project == context.project) {
                                // Only an editor whose file is exactly f matches. When f is a
                                // directory, editors of files inside it do not match here.
                                if(dir.getAbsoluteFile().equals(f.getAbsoluteFile())) {
                                    // If the editor has a Savable, its pending edits are saved
                                    // before the editor closes.
                                    Savable cockie = tc.getLookup().lookup(Savable.class);
                                    if(cockie!=null)
                                        cockie.save();
                                    tc.close();
                                } 
                            }
                        } catch(Exception ex) {
                        }
                    }
                }
            // Runs only after the editor scan, with the same name and part that were used to build
            // the path.
            new Utility().closePython(context.project, context.name, context.part);
        }
    }
}

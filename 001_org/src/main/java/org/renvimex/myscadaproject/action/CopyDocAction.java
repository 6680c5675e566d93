/*
 * Copies a PDF from the project's Documents folder to a free "_copy" name next to it, byte by
 * byte, then reloads the document list and selects the new file in the project tree. The base name
 * ends in a single "_copy", and a counter from 2 upward is added until no file with that name
 * exists.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.CopyDocCookie;

public final class CopyDocAction extends AbstractAction
        implements ActionListener {

    private CopyDocCookie context = null;

    public CopyDocAction(CopyDocCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(NAME, String.format(bundle.getString("COPY-S"), context.name));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            // For example, "Manual" gives Documents/Manual_copy, and "Manual_copy4" is cut back to
            // the same base, so the first candidate is Manual_copy.pdf, then Manual_copy2.pdf.
            String name = context.project.getPathProj() + File.separator + "Documents" + File.separator + context.name + "_copy";
            if (context.name.contains("_copy")) {
                name = (context.project.getPathProj() + File.separator + "Documents" + File.separator + context.name);
                name = name.substring(0, name.length() - context.name.length() + context.name.indexOf("_copy") + 5);
            }
            boolean xx = true;
            String newFile = null;
            int cc = 0;
            // There is no upper limit on tries; the loop ends at the first name with no existing
            // file.
            while (xx == true) {
                xx = false;
                cc++;
                if (cc > 1) {
                    newFile = name + cc + ".pdf";
                } else {
                    newFile = name + ".pdf";
                }
                if ((new File(newFile)).exists()) {
                    xx = true;
                }
            }

            File oldFile = new File(context.project.getPathProj() + File.separator + "Documents" + File.separator + context.name + ".pdf");
            File newFile1 = new File(newFile);
            //copy file
            FileInputStream fis;
            try {
                fis = new FileInputStream(oldFile);
                FileOutputStream fos = new FileOutputStream(newFile1);

                // Copies in 2048-byte chunks until read reports the end of the stream; a read or
                // write error is printed and the partial output is still closed.
                byte[] buf = new byte[2048];
                int i = 0;
                try {
                    while ((i = fis.read(buf)) > 0) {
                        fos.write(buf, 0, i);
                    }
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
                // Each close has its own try, so a failure closing the input doesn't stop the
                // output from being flushed and closed.
                try {
                    fis.close();
                } catch (Exception ex) {
                }
                try {
                    fos.flush();
                } catch (Exception ex) {
                }
                try {
                    fos.close();
                } catch (Exception ex) {
                }
            } catch (FileNotFoundException e) {
                data.printStackTrace(e);
            }
            //read Documents from folder
            context.project.getData().readDocuments();
            Utility u = new Utility();
            u.showElement(context.project, "Documents");
            // The node is selected by the new file's name as given by getFileName.
            u.selectNode(context.project, "Documents", new RenvimexJS().getFileName(newFile1), null, null, 0);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
}

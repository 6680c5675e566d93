package org.renvimex.editor.newLibrary;

import java.io.File;
import java.util.ResourceBundle;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.apache.commons.io.FileUtils;
import org.openide.windows.WindowManager;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.importSVG;

/**
 * Imports SVG files chosen by the user into a category of the user library.
 */
public class newLibraryImportComponent {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle");

    public newLibraryImportComponent() {
    }

    /**
     * Asks for SVG files and copies them into the category; files that are no SVG documents are
     * skipped with a message.
     *
     * @return the number of imported files
     */
    public int doImport(String category) {
        JFileChooser fc = new JFileChooser();
        fc.setMultiSelectionEnabled(true);
        fc.setFileFilter(new FileNameExtensionFilter("SVG", "svg"));
        fc.setDialogTitle(bundle.getString("IMPORTLIB-TITLE"));
        // Cancel or a dialog error imports nothing and returns 0.
        if (fc.showOpenDialog(WindowManager.getDefault().getMainWindow()) != JFileChooser.APPROVE_OPTION) {
            return 0;
        }
        // A null or empty category goes to the "Import" folder of the library. mkdirs creates the
        // folder when it is missing; its result is not checked.
        File dir = new File(data.getLibDir(), category == null || category.isEmpty() ? "Import" : category);
        dir.mkdirs();
        int count = 0;
        for (File f : fc.getSelectedFiles()) {
            try {
                // parse first: the library shows only SVG documents
                new org.apache.batik.anim.dom.SAXSVGDocumentFactory(importSVG.getXMLParserClassName()).createSVGDocument(f.toURI().toString());
                // A file of the same name already in the category is overwritten.
                FileUtils.copyFile(f, new File(dir, f.getName()));
                count++;
            } catch (Exception ex) {
                // A failing file is reported and skipped; the remaining files are still imported.
                data.printStackTrace(ex);
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        String.format(bundle.getString("IMPORTLIB-ERROR"), f.getName()), bundle.getString("IMPORTLIB-TITLE"), JOptionPane.ERROR_MESSAGE);
            }
        }
        return count;
    }
}

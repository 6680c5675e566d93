package org.renvimex.datamodule;

import java.io.File;

import org.renvimex.datamodule.project.Project;

/**
 * Prepares the Python folder of a project (Python in the project folder) so that the IDE can open
 * it as a Python project for debugging: the folder, its UserFiles folder and the nbproject
 * description (written once; later runs leave it as the user changed it).
 */
public class pythonHelpClass {

    public static final String PYTHON_DIR = "Python";

    /** The project's Python folder. */
    public File getPythonDir(Project project) {
        return new File(project.getPathProj(), PYTHON_DIR);
    }

    /**
     * A null project does nothing. The folders are created on every call, but project.xml and
     * project.properties are written only when absent, so edits made to them are kept.
     */
    public void createProjectFiles(Project project) {
        if (project == null) {
            return;
        }
        File dir = getPythonDir(project);
        File nb = new File(dir, "nbproject");
        nb.mkdirs();
        // UserFiles goes under the project's Scripts folder, not under the Python folder.
        new File(new File(project.getPathProj(), "Scripts"), "UserFiles").mkdirs();
        Utility u = new Utility();
        File xml = new File(nb, "project.xml");
        if (!xml.exists()) {
            u.setFileText(xml.getAbsolutePath(), String.format("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<project xmlns=\"http://www.netbeans.org/ns/project/1\">\n"
                    + "    <type>org.netbeans.modules.python.project</type>\n"
                    + "    <configuration>\n"
                    + "        <data xmlns=\"http://nbpython.dev.java.net/ns/php-project/1\">\n"
                    + "            <name>%s</name>\n"
                    + "            <sources>\n"
                    + "                <root id=\"src.dir\"/>\n"
                    + "            </sources>\n"
                    + "            <tests/>\n"
                    + "        </data>\n"
                    + "    </configuration>\n"
                    + "</project>\n", escape(project.getName())));
        }
        File props = new File(nb, "project.properties");
        if (!props.exists()) {
            u.setFileText(props.getAbsolutePath(), "main.file=renvimex.py\nsrc.dir=.\n");
        }
    }

    /**
     * Only &, < and > are replaced, which is enough inside element text. A null name gives an
     * empty name element.
     */
    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

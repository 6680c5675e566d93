package org.renvimex.datamodule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.windows.TopComponent;
import org.renvimex.datamodule.project.Project;

/**
 * The CSV/Power BI export of a datalog: a block of script code, kept in a script file of the
 * project (Scripts/&lt;file&gt;) between the marker lines "//Export CSV/PowerBi for datalog
 * &lt;name&gt;" and "//End of Export CSV/PowerBi for datalog &lt;name&gt;". The dialog edits that
 * block; the static methods find, move, replace and delete such marked blocks.
 */
public class PowerBIDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final Project project;
    private final String fileName;
    private final String first;
    private final String last;
    private final JTextArea text = new JTextArea(18, 70);

    /**
     * A dialog that edits the export block of datalog name in Scripts/fileName; with show it is
     * shown at once.
     */
    public PowerBIDialog(Window parent, boolean modal, boolean show, String name, Project project, String fileName) {
        super(parent, "Export CSV/PowerBi: " + name, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.project = project;
        this.fileName = fileName;
        this.first = firstMarker(name);
        this.last = lastMarker(name);
        String block = checkInFileName(project, fileName, first, last, false);
        text.setText(block != null ? block : "// export of datalog " + name + "\n");
        text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        JPanel content = new JPanel(new BorderLayout(6, 6));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JLabel("Scripts/" + fileName), BorderLayout.NORTH);
        content.add(new JScrollPane(text), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> {
            save();
            dispose();
        });
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        Utility.setEditorIcon(this);
        pack();
        setLocationRelativeTo(parent);
        if (show) {
            setVisible(true);
        }
    }

    private void save() {
        String body = text.getText();
        if (!body.isEmpty() && !body.endsWith("\n")) {
            body += "\n";
        }
        replaceExportCSVMainInt(project, fileName, first, last, body, false);
    }

    public static String firstMarker(String datalog) {
        return "//Export CSV/PowerBi for datalog " + datalog + "\n";
    }

    public static String lastMarker(String datalog) {
        return "//End of Export CSV/PowerBi for datalog " + datalog + "\n";
    }

    private static File scriptFile(Project project, String fileName) {
        return new File(new File(project.getPathProj(), "Scripts"), fileName);
    }

    private static String read(File f) {
        try {
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return null;
        }
    }

    private static void write(File f, String s) {
        try {
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * The text between the markers first and last in Scripts/fileName, null when the block is not
     * there; with remove the block (markers included) is taken out of the file.
     */
    public static String checkInFileName(Project project, String fileName, String first, String last, boolean remove) {
        if (project == null) {
            return null;
        }
        File f = scriptFile(project, fileName);
        String s = read(f);
        if (s == null) {
            return null;
        }
        int a = s.indexOf(first);
        if (a < 0) {
            return null;
        }
        int b = s.indexOf(last, a + first.length());
        if (b < 0) {
            return null;
        }
        String block = s.substring(a + first.length(), b);
        if (remove) {
            write(f, s.substring(0, a) + s.substring(b + last.length()));
        }
        return block;
    }

    /** Adds the block (between its markers) to the end of Scripts/fileName when it is not there yet. */
    public static void checkAndAddInFileName(Project project, String fileName, String first, String last, String block) {
        if (project == null || checkInFileName(project, fileName, first, last, false) != null) {
            return;
        }
        File f = scriptFile(project, fileName);
        String s = read(f);
        if (s == null) {
            return;
        }
        if (!s.isEmpty() && !s.endsWith("\n")) {
            s += "\n";
        }
        String b = (block == null) ? "" : block;
        if (!b.isEmpty() && !b.endsWith("\n")) {
            b += "\n";
        }
        write(f, s + first + b + last);
    }

    /**
     * Puts content between the markers in Scripts/fileName (adding the block when missing); an
     * empty content with removeWhenEmpty takes the whole block out. True when the file changed.
     */
    public static boolean replaceExportCSVMainInt(Project project, String fileName, String first, String last, String content,
            boolean removeWhenEmpty) {
        if (project == null) {
            return false;
        }
        String c = (content == null) ? "" : content;
        if (c.isEmpty() && removeWhenEmpty) {
            return checkInFileName(project, fileName, first, last, true) != null;
        }
        File f = scriptFile(project, fileName);
        String s = read(f);
        if (s == null) {
            return false;
        }
        int a = s.indexOf(first);
        int b = (a < 0) ? -1 : s.indexOf(last, a + first.length());
        if (a < 0 || b < 0) {
            checkAndAddInFileName(project, fileName, first, last, c);
            return true;
        }
        write(f, s.substring(0, a + first.length()) + c + s.substring(b));
        return true;
    }

    /** True when the datalog has an export block (in the datalog script file). */
    public static boolean hasFunctionForExportCSVMain(Project project, String datalog) {
        return checkInFileName(project, ProjectData.DLG_FILE, firstMarker(datalog), lastMarker(datalog), false) != null;
    }

    /** Removes the export block of the datalog (from the datalog script file). */
    public static void deleteExportCSVMain(Project project, String datalog) {
        checkInFileName(project, ProjectData.DLG_FILE, firstMarker(datalog), lastMarker(datalog), true);
    }

    /** Closes the script editor of Scripts/main.js of the project, so it does not write the file back. */
    public static void closeMainJs(Project project) {
        if (project == null) {
            return;
        }
        File main = scriptFile(project, "main.js");
        String mem = main.getAbsolutePath().substring(0, main.getAbsolutePath().length() - 2) + "mem";
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            Object f = tc.getClientProperty("file");
            if (f != null && (mem.equals(f.toString()) || main.getAbsolutePath().equals(f.toString()))) {
                tc.close();
            }
        }
    }
}

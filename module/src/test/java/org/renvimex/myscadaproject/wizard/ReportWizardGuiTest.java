/*
 * Walks the report wizard from its action to its last step and checks the three files it leaves in
 * the project's Scripts folder. A project with a two-tag datalog is put in the global
 * data.projects. The action is started through GuiDriver, and the test clicks through the steps by
 * button text. FTP fields are filled by matching their rows to the labels beside them. The Word
 * template is then read with POI, the send settings with Gson, and the script is syntax-checked by
 * running node. The finally block empties data.projects so later tests see no project.
 */
package org.renvimex.myscadaproject.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.GuiDriver;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.action.ReportWizardAction;
import org.renvimex.myscadaproject.cookie.ReportWizardCookie;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The report wizard (ReportWizardAction -> NewReportWizardDialog) is walked through its
 * steps with a datalog, no chart, two of the three alarm tables and FTP
 * sending; it writes the Word template, the send
 * settings and a timed script that node accepts.
 */
class ReportWizardGuiTest {

    @TempDir
    Path tmp;

    /** The text field on the same row as the label with this text, inside the panel. */
    private static JTextField beside(JPanel panel, String label) {
        // Matches on position rather than on a label-field link. It takes the label's vertical
        // centre and looks for a text field whose centre is within 8 pixels of it. For example, a
        // label at y=40 with height 20 gives y=50, and a field at y=42 with height 16 also centres
        // at 50, so it matches. Coordinates are only meaningful once the panel is laid out, which
        // is why the test waits for the FTP panel to show first.
        JLabel l = GuiDriver.find(panel, JLabel.class, x -> label.equals(x.getText()));
        int y = l.getY() + l.getHeight() / 2;
        return GuiDriver.find(panel, JTextField.class, f -> Math.abs(f.getY() + f.getHeight() / 2 - y) < 8);
    }

    private static void set(JTextField f, String text) throws Exception {
        // The text is set through GuiDriver.onEdt, which takes a value-returning task, so the
        // lambda returns null.
        GuiDriver.onEdt(() -> {
            f.setText(text);
            return null;
        });
    }

    private static AbstractButton button(Component c, String text) {
        // The wait for the finish step compares this result with null to tell whether the Close
        // button exists yet.
        return GuiDriver.find((java.awt.Container) c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    @Test
    void wizardWritesTemplateSendSettingsAndARunnableScript() throws Exception {
        Project project = new Project(tmp.resolve("plant").toString(), ProjectData.TypeProject);
        data.projects = new Project[]{project};
        try {
            // getEmptyMaxID supplies the datalog's ID. The aliases are lower-cased tag names,
            // which is the text the template header is expected to show (plc1_q).
            ProjectData.datalog dl = new ProjectData.datalog(false, project.getData().datalogs.getEmptyMaxID(), "Energy");
            for (String tag : new String[]{"PLC1_P", "PLC1_Q"}) {
                ProjectData.datalogTag t = new ProjectData.datalogTag();
                t.name = tag;
                t.tag = tag;
                t.alias = tag.toLowerCase();
                dl.tags.add(t);
            }
            new Utility().addDatalog(project, dl);

            // The action is started through GuiDriver.later instead of being called directly, so
            // the test thread stays free to find and drive the dialog it opens.
            GuiDriver.later(() -> new ReportWizardAction(new ReportWizardCookie(project)).actionPerformed(null));
            NewReportWizardDialog wiz = GuiDriver.window(NewReportWizardDialog.class);

            GuiDriver.click(wiz, "Next");   // datalog -> chart
            GuiDriver.click(wiz, "Report without chart");
            GuiDriver.click(wiz, "Next");   // chart -> alarms
            GuiDriver.click(wiz, "Historical alarms");
            GuiDriver.click(wiz, "Next");   // alarms -> send
            GuiDriver.click(wiz, "Send FTP");
            JPanel ftp = GuiDriver.find(wiz, JPanel.class, p -> p.getBorder() instanceof TitledBorder
                    && "FTP".equals(((TitledBorder) p.getBorder()).getTitle()));
            // The fields are found by geometry in beside, so the panel has to be showing before
            // their rows can be compared.
            GuiDriver.waitFor("the FTP settings", ftp::isShowing);
            set(beside(ftp, "Host"), "ftp.example.org");
            set(beside(ftp, "User"), "rep\"ort");
            set(beside(ftp, "Port"), "2121");
            set(beside(ftp, "Directory"), "/in");
            GuiDriver.click(wiz, "Finish");
            GuiDriver.waitFor("the finish step", () -> button(wiz, "Close") != null);

            File scripts = new File(project.getPathProj(), "Scripts");
            File template = new File(scripts, "UserFiles/generatedReportTemplate001.docx");
            try (XWPFDocument doc = new XWPFDocument(new FileInputStream(template))) {
                List<String> paragraphs = doc.getParagraphs().stream().map(XWPFParagraph::getText).collect(Collectors.toList());
                // The filter keeps only paragraphs made of capitalised words separated by single
                // spaces, so body text, placeholders and empty paragraphs are left out of the
                // comparison.
                assertEquals(List.of("Report", "Datalog Data", "Online Alarms", "Occurence Alarms"),
                        paragraphs.stream().filter(t -> t.matches("[A-Z][a-z]+( [A-Z][a-z]+)*")).collect(Collectors.toList()));
                assertEquals(3, doc.getTables().size());
                // In the first table, row 0 holds the column captions and row 1 the repeated data
                // cells. The last data cell is expected to close with {/TableDlg}.
                assertEquals("Time", doc.getTables().get(0).getRow(0).getCell(0).getText());
                assertEquals("plc1_q", doc.getTables().get(0).getRow(0).getCell(2).getText());
                assertTrue(doc.getTables().get(0).getRow(1).getCell(2).getText().endsWith("{/TableDlg}"));
            }

            JsonObject send = JsonParser.parseString(Files.readString(new File(scripts, "UserFiles/generatedReportSend001.json").toPath())).getAsJsonObject();
            assertEquals("ftp.example.org", send.get("ftphost").getAsString());
            assertEquals("rep\"ort", send.get("ftpuser").getAsString());
            assertEquals(2121, send.get("ftpport").getAsInt());
            assertEquals("/in", send.get("ftpdir").getAsString());

            File script = new File(scripts, "generatedReport001.js");
            assertTrue(Files.readString(script.toPath()).contains("function generatedReport(start,end)"));
            // node --check only parses the file. redirectErrorStream merges stderr into the
            // output, and that output is read before waitFor so any syntax errors appear in the
            // assertion message.
            Process node = new ProcessBuilder("node", "--check", script.getPath()).redirectErrorStream(true).start();
            String out = new String(node.getInputStream().readAllBytes());
            assertEquals(0, node.waitFor(), "node --check: " + out);

            GuiDriver.click(wiz, "Close");
            // Close only queues the click, so the test waits until the dialog has actually
            // disappeared.
            GuiDriver.waitFor("the wizard closed", () -> !wiz.isShowing());
        } finally {
            // Runs even when an assertion fails, so a failed run leaves no project behind.
            data.projects = new Project[0];
        }
    }
}

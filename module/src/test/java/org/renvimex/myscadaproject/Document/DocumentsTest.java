/*
 * Builds a minimal one-page PDF in memory, imports it into a project through
 * Utility.importDocument and checks the stored file, the project's document list and the page
 * rendered by DocumentTopComponent. The rendered page is found by walking the Swing component tree
 * for the first label that carries an ImageIcon. The second test writes a non-PDF file straight
 * into the Documents folder and expects PDFJPanel to report zero pages and show no image. The
 * first test sets the shared static data.projects and always resets it to an empty array
 * afterwards.
 */
package org.renvimex.myscadaproject.Document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.panels.PDFJPanel;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;

/**
 * A PDF is imported into the project's Documents (ImportDocAction) and opened in
 * DocumentTopComponent, whose PDFJPanel renders its page.
 */
class DocumentsTest {

    @TempDir
    Path tmp;

    /** A one-page PDF (200 x 100 points) with a filled rectangle. */
    static byte[] onePagePdf() {
        // Page content stream: one fill colour, one rectangle and a fill, all inside the 200 x 100
        // MediaBox.
        String content = "0 0 1 rg 20 20 100 50 re f\n";
        String[] objs = {
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 200 100] /Contents 4 0 R /Resources << >> >>",
            "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        // sb.length() serves as a byte offset for the same reason; offs[i] is where object i+1
        // starts, which is the value its xref entry must hold.
        int[] offs = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offs[i] = sb.length();
            // Objects are numbered from 1, so "1 0 R" in the trailer and "2 0 R", "3 0 R", "4 0 R"
            // in the objects match array positions 0 to 3.
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        // The xref section covers objs.length + 1 entries because entry 0 is the fixed free-list
        // head, written as the first line.
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offs) {
            // Each entry is a 10-digit offset, a 5-digit generation and "n", 20 bytes in all; for
            // example the first object starts right after the 9-byte "%PDF-1.4\n" header, giving
            // "0000000009 00000 n ".
            sb.append(String.format("%010d 00000 n \n", o));
        }
        // startxref must hold the offset of the "xref" keyword, which was captured before the
        // table was appended.
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }

    private static ImageIcon firstImage(Container c) {
        // Depth-first: a component's children are searched before its later siblings. The first
        // labelled ImageIcon found wins, and null is returned only after the whole tree has been
        // searched.
        for (Component k : c.getComponents()) {
            if (k instanceof JLabel && ((JLabel) k).getIcon() instanceof ImageIcon) {
                return (ImageIcon) ((JLabel) k).getIcon();
            }
            // JLabel is itself a Container, so labels without an image are searched too.
            if (k instanceof Container) {
                ImageIcon i = firstImage((Container) k);
                if (i != null) {
                    return i;
                }
            }
        }
        return null;
    }

    @Test
    void aPdfIsImportedAndItsPageRendered() throws Exception {
        String dir = tmp.resolve("plant").toString();
        Project p = new Project(dir, ProjectData.TypeProject);
        // Registers the project as the only open one so code that looks projects up in
        // data.projects finds it; the finally block puts back an empty list for later tests.
        data.projects = new Project[]{p};
        try {
            // The source name has two spaces; the assertions below expect the stored document to
            // be named with one.
            File src = tmp.resolve("Manual  v1.pdf").toFile();
            Files.write(src.toPath(), onePagePdf());

            new Utility().importDocument(src.getPath(), p, new OptionPaneDialogs().getIcon("bad100"));
            // An empty task run with invokeAndWait waits until everything the import queued on the
            // event thread has run, so the checks below see its results.
            SwingUtilities.invokeAndWait(() -> { });

            File stored = new File(dir, "Documents" + File.separator + "Manual v1.pdf");
            assertTrue(stored.isFile());
            assertEquals(1, p.getData().documents.size());
            assertEquals("Manual v1.pdf", p.getData().documents.get(0).name);

            DocumentTopComponent tc = new DocumentTopComponent(p, "Manual v1.pdf", false);
            // The component is expected to resolve the document name to the file inside the
            // project's Documents folder.
            assertEquals(stored.getPath(), tc.getFilePath());
            ImageIcon page = firstImage(tc);
            assertTrue(page != null && page.getIconWidth() > 0, "the page is rendered");
            // The page is 200 x 100 points, so any rendering scale gives a width/height ratio of
            // 2.0; the 0.05 tolerance allows for rounding to whole pixels.
            assertEquals(2.0, (double) page.getIconWidth() / page.getIconHeight(), 0.05);
        } finally {
            data.projects = new Project[0];
        }
    }

    @Test
    void aDamagedPdfIsReportedInThePanel() throws Exception {
        String dir = tmp.resolve("p2").toString();
        // Only the constructor's side effects on the folder are needed; the Project itself is not
        // used.
        new Project(dir, ProjectData.TypeProject);
        Files.createDirectories(Path.of(dir, "Documents"));
        Files.writeString(Path.of(dir, "Documents", "bad.pdf"), "not a pdf");
        // The panel is built directly on the bad file; the test expects it to yield zero pages and
        // no image rather than throw.
        PDFJPanel panel = new PDFJPanel(dir, "bad.pdf", false);
        assertEquals(0, panel.getPageCount());
        assertTrue(firstImage(panel) == null);
    }
}

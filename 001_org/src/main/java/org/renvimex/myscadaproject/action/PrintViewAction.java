/*
 * Prints a project view's SVG file on one page. actionPerformed first finds an open
 * svgviewTopComponent showing the same canonical file path. If its handle is modified, it saves it
 * through the editor's save manager and waits up to about one second for the file's modification
 * time to catch up. It then loads the SVG into a static JSVGCanvas sized from the root width and
 * height attributes and picks the page orientation. The print dialog and job then call print,
 * which scales the canvas onto the page. The preview field carries the canvas from actionPerformed
 * to print and is cleared after the job returns.
 */
package org.renvimex.myscadaproject.action;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.cookie.PrintViewCookie;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Document;

public final class PrintViewAction extends AbstractAction implements ActionListener, Printable {

    private PrintViewCookie context = null;
    /**
     * Set only while actionPerformed runs; print reads it during job.print() and depends on it
     * being non-null at that time.
     */
    private JSVGCanvas preview = null;

    public PrintViewAction(PrintViewCookie context) {
        this.context = context;
        // The localized pattern is filled with the view name.
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("PRINT-S"), this.context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Set<? extends Mode> mody = WindowManager.getDefault().getModes();
        for (Mode modul : mody) {
            TopComponent[] top = WindowManager.getDefault().getOpenedTopComponents(modul);
            for (TopComponent topcomp : top) {
                if (topcomp.getClass() == svgviewTopComponent.class) {
                    try {
                        File file1 = new File(((svgviewTopComponent) topcomp).getFilePath());
                        String path1 = file1.getCanonicalPath();
                        // Canonical paths are compared, so relative segments or links that resolve
                        // to the same file still match.
                        File file2 = new File(this.context.project.getPathProj() + File.separatorChar + this.context.name + ".svg");
                        String path2 = file2.getCanonicalPath();
                        if (path2.equals(path1)) {
                            if (((svgviewTopComponent) topcomp).svgHandle.isModified()) {
                                // The time is taken before the save, so a modification time at or
                                // after it shows the save has written the file.
                                long time = System.currentTimeMillis();
                                //ulozi
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) topcomp).svgHandle, false, null);
                                // 100 tries of 10 ms each bound the wait to about one second,
                                // after which printing goes on regardless.
                                int countsleep = 100;
                                File file = new File(((svgviewTopComponent) topcomp).svgHandle.getPath());
                                while (--countsleep >= 0) {
                                    if (file.lastModified() < time) {
                                        try {
                                            Thread.sleep(10);
                                        } catch (Exception et) {
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
        String path = this.context.project.getPathProj() + File.separatorChar + this.context.name + ".svg";
        preview = new JSVGCanvas();
        try {
            File f = new File(path);
            InputStream is = new FileInputStream(path);
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
            Document document = factory.createDocument(parser, is);
            document.setDocumentURI(f.toURI().toASCIIString());
            // The width and height attributes must be plain numbers. A value such as "800px" or an
            // empty attribute makes parseDouble throw, and the outer catch only logs it, so no
            // printing happens.
            String tagName = document.getDocumentElement().getAttribute("width");
            double width = Double.parseDouble(tagName);
            tagName = document.getDocumentElement().getAttribute("height");
            double height = Double.parseDouble(tagName);
            document.setStrictErrorChecking(false);
            is.close();
            // ALWAYS_STATIC renders the document without dynamic or scripted updates.
            preview.setDocumentState(JSVGCanvas.ALWAYS_STATIC);
            preview.setDocument(document);
            // The canvas size in pixels is the truncated SVG size, and print scales from these
            // dimensions.
            preview.setSize(new Dimension((int) width, (int) height));
            PrinterJob job = PrinterJob.getPrinterJob();
            PageFormat pf = job.defaultPage();
            // For example, a 1200x800 drawing prints in landscape; equal sides fall to portrait.
            if (width > height) {
                pf.setOrientation(PageFormat.LANDSCAPE);
            } else {
                pf.setOrientation(PageFormat.PORTRAIT);
            }
            job.setPrintable(this, pf);
            // job.print() runs only if the user confirms the dialog.
            boolean ok = job.printDialog();
            if (ok) {
                try {
                    job.print();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // Cleared after the job has finished printing, since job.print() returns only then.
        preview = null;
    }

    @Override
    public final int print(Graphics g, PageFormat pf, int pageIndex) {
        // Only page index 0 exists, so the whole view always fits on a single page.
        if (pageIndex > 0) {
            return (NO_SUCH_PAGE);
        }
        Graphics2D g2 = (Graphics2D) g;
        if (pf.getOrientation() == PageFormat.PORTRAIT) {
            // In portrait, the drawing is shifted right by twice the left margin and down by the
            // top margin. The scale keeps the smaller of the two ratios so the whole canvas fits.
            // For example, imageable width 468, X 72 and canvas width 800 give scaleX (468 − 72) /
            // 800 = 0.495.
            g2.translate(2 * pf.getImageableX(), pf.getImageableY());
            double scaleX = (pf.getImageableWidth() - pf.getImageableX()) / (double) this.preview.getWidth();
            double scaleY = (pf.getImageableHeight() - pf.getImageableY()) / (double) this.preview.getHeight();
            double scale = (scaleX > scaleY) ? scaleY : scaleX;
            g2.scale(scale, scale);
        } else {
            // In landscape, the shift is doubled vertically instead, and twice the top margin is
            // taken off the height before the smaller ratio is chosen.
            g2.translate(pf.getImageableX(), 2 * pf.getImageableY());
            double scaleX = pf.getImageableWidth() / (double) this.preview.getWidth();
            double scaleY = (pf.getImageableHeight() - 2 * pf.getImageableY()) / (double) this.preview.getHeight();
            double scale = (scaleX > scaleY) ? scaleY : scaleX;
            g2.scale(scale, scale);
        }
        this.preview.print(g2);
        g2.setColor(Color.lightGray);
        Stroke stroke = new BasicStroke(0.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER);
        g2.setStroke(stroke);
        // Draws a light gray 0.5-wide outline around the canvas bounds in the scaled coordinates,
        // after the drawing itself.
        g2.drawRect(-1, 0, this.preview.getWidth(), this.preview.getHeight() - 1);
        return (PAGE_EXISTS);
    }
}

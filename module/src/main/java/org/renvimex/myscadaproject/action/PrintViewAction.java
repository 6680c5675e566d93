/*
 * Prints the SVG view named by the cookie. actionPerformed first checks every open
 * svgviewTopComponent in every window mode. If one shows the same file as the project's <name>.svg
 * and has unsaved changes, it saves that view and waits up to about a second for the file's
 * timestamp to move. It then parses the file into a Batik canvas sized from the root width and
 * height attributes and picks landscape or portrait from them. After the print dialog, the printer
 * job calls print, which draws the canvas held in the preview field; that field is filled only
 * while actionPerformed runs.
 */
package org.renvimex.myscadaproject.action;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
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

import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.svg.JSVGComponent;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.cookie.PrintViewCookie;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Document;

public final class PrintViewAction extends AbstractAction implements ActionListener,Printable {
    /**
     * Supplies the view name and its project; the file printed is the project folder plus name
     * plus ".svg".
     */
    private PrintViewCookie context = null;
    /**
     * Canvas that print draws; it is set at the start of actionPerformed and cleared to null at
     * its end.
     */
    private JSVGCanvas preview = null;

    public PrintViewAction(PrintViewCookie context) {
        this.context = context;
        String Text=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("PRINT-S");
        // The bundle text is a format string whose placeholder receives the view name to make the
        // menu label.
        putValue(NAME, String.format(Text, context.name));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // if the view is open and modified, save it first and wait until the file is written
        Set<? extends Mode> modeSet = WindowManager.getDefault().getModes();
          for( Mode mode : modeSet ) {
          TopComponent win[] = WindowManager.getDefault().getOpenedTopComponents(mode);
            for (TopComponent topComp : win) {
                // The class is compared exactly, so subclasses of svgviewTopComponent are not
                // matched.
                if (topComp.getClass() == svgviewTopComponent.class) {
                    try {
                        String PathFrameDocumentSVG=((svgviewTopComponent) topComp).getFilePath();
                        File fPathFrameDocumentSVG= new File( PathFrameDocumentSVG );
                        // Both paths are made canonical so that different spellings of the same
                        // file, such as ones with ".." parts, compare equal.
                        String cPathFrameDocumentSVG = fPathFrameDocumentSVG.getCanonicalPath();
                        String PathProjectSVG=context.project.getPathProj()+File.separator+context.name+".svg";
                        File fPathProjectSVG= new File( PathProjectSVG );
                        String cPathProjectSVG = fPathProjectSVG.getCanonicalPath(); 
                        if ((cPathProjectSVG.equals(cPathFrameDocumentSVG))&&(((svgviewTopComponent) topComp).svgHandle.isModified())){
                            // The time is taken before the save starts; the file counts as written
                            // once its lastModified reaches this value.
                            long LastModified=System.currentTimeMillis();
                            Editor.getEditor().getIOManager().getFileSaveManager().
                            saveHandleDocument(((svgviewTopComponent) topComp).svgHandle, false, null);
                            // 100 tries of 10 ms bound the wait to about one second; if the
                            // timestamp never reaches LastModified, printing goes ahead with the
                            // file as it is on disk.
                            int count=100;
                            File f = new File(((svgviewTopComponent) topComp).svgHandle.getPath());
                            while ((--count>=0)&&(f.lastModified()<LastModified)){
                                try {Thread.sleep(10);} catch(Exception ex){}
                            }
                        }
                    } catch(Exception ex){};
                }
            }
          }
        // load the document and print it
        String filePath = context.project.getPathProj()+File.separator+context.name+".svg";
        preview = new JSVGCanvas();
        try {
            Document document = null;
            // Both stay 0.0 if parsing fails before the attributes are read.
            double width=0.0,height=0.0;
            InputStream fis = null;
            // If the file cannot be opened, the outer catch logs the exception and nothing is
            // printed.
            fis = new FileInputStream(filePath);
            try {
                String parser = org.apache.batik.util.XMLResourceDescriptor.getXMLParserClassName();
                org.apache.batik.anim.dom.SAXSVGDocumentFactory f = new org.apache.batik.anim.dom.SAXSVGDocumentFactory(parser);
                // If parsing throws, the inner catch leaves document null and both sizes at 0.0,
                // and the steps below still run with those values.
                document = f.createDocument(parser, fis);
                File pFile=new File(filePath);
                // Gives the document a base URI so that relative references inside the SVG resolve
                // against the file's folder.
                document.setDocumentURI(pFile.toURI().toASCIIString());
                Utility utl = new Utility();
                width=utl.string2Double(document.getDocumentElement().getAttribute("width"));
                height=utl.string2Double(document.getDocumentElement().getAttribute("height"));
                document.setStrictErrorChecking(false);
            } catch (Exception ex) {};
            try {fis.close();} catch (Exception ex){}
            // Static state makes Batik render the document without scripting or animation, which
            // is enough for a one-off print.
            preview.setDocumentState(JSVGComponent.ALWAYS_STATIC);
            preview.setDocument(document);
            // The canvas is never placed in a window, so its size is set by hand; print divides by
            // these dimensions to get its scale.
            preview.setSize(new Dimension((int)width,(int)height));
            PrinterJob pj = PrinterJob.getPrinterJob();
            PageFormat pf = pj.defaultPage();
            // A drawing wider than it is tall prints landscape, for example 1024 by 768; a square
            // drawing takes portrait.
            if (width>height)
                pf.setOrientation(PageFormat.LANDSCAPE);
            else
                pf.setOrientation(PageFormat.PORTRAIT);
            // Registers this object as the Printable, so the job calls print below with this page
            // format.
            pj.setPrintable(this, pf);
            // printDialog returns false when the user cancels, and nothing is printed in that
            // case.
            if (pj.printDialog()) {
                try {
                    pj.print();
                }
                catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        } catch (Exception ex) {data.printStackTrace(ex);}
        preview=null;
    }
    
    @Override
    public final int print(Graphics g, PageFormat pf, int pageIndex) {
        // Only page 0 exists; any higher index returns NO_SUCH_PAGE, which ends the job after one
        // page.
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D) g;
        if (pf.getOrientation()==PageFormat.PORTRAIT) {
            // Portrait: the drawing is shifted right by twice the imageable X and down by the
            // imageable Y. Both available spans have the margin subtracted before dividing by the
            // canvas size; for example, with an imageable X of 72, an imageable width of 468 and a
            // canvas width of 800, ScaleX is (468-72)/800 = 0.495.
            g2.translate(2*pf.getImageableX(), pf.getImageableY());
            double ScaleX=((pf.getImageableWidth()-pf.getImageableX())/preview.getWidth());
            double ScaleY=((pf.getImageableHeight()-pf.getImageableY())/preview.getHeight());
            // The smaller of the two factors is used on both axes, so the whole drawing fits and
            // keeps its proportions.
            double Scale=(ScaleX>ScaleY)?ScaleY:ScaleX;
            g2.scale(Scale,Scale);

        } else {
            // Landscape: the drawing is shifted down by twice the imageable Y, and twice that
            // margin is subtracted from the height before the vertical factor is computed.
            g2.translate(pf.getImageableX(), 2*pf.getImageableY());
            double ScaleX=(pf.getImageableWidth()/preview.getWidth());
            double ScaleY=((pf.getImageableHeight()-(2*pf.getImageableY()))/preview.getHeight());
            double Scale=(ScaleX>ScaleY)?ScaleY:ScaleX;
            g2.scale(Scale,Scale);
        }
        // The canvas draws in its own units, and the scale above maps them onto the page.
        preview.print(g2);
        g2.setColor(ProjectData.colorLightGray);
        g2.setStroke(new BasicStroke(0.5f,   BasicStroke.CAP_BUTT,   BasicStroke.JOIN_MITER));
        // A thin light-gray frame is drawn in canvas units after the drawing, so it scales with it
        // and outlines the printed area.
        g2.drawRect(-1, 0,preview.getWidth(), preview.getHeight() - 1);
        return PAGE_EXISTS;
    }
}

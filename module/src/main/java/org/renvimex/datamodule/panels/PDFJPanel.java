/*
 * Opens the document once in the constructor and then rebuilds the page view through render()
 * whenever the zoom changes, the page changes in single-page mode, or the view is resized while
 * fitting the width. render() clears pagesPanel and adds one bordered image label per shown page.
 * In allPages mode each label is followed by an 8-pixel spacer, so page k sits at component index
 * (k-1)*2, which showPage relies on when scrolling. The fields pdf and page are the shared state:
 * pdf null means nothing can be shown, and page is the current 1-based page that render, showPage
 * and updateLabel all read.
 */
package org.renvimex.datamodule.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import org.renvimex.datamodule.data;

/**
 * Shows a PDF document of the project (file "Documents/&lt;name&gt;" in the project folder).
 * With allPages the pages are shown one under another in a scrolling view; otherwise one page at
 * a time with previous/next buttons. The zoom box fits the page width or sets a fixed scale. The
 * file is read into memory, so it stays free for copying, renaming or deleting while shown.
 */
public class PDFJPanel extends JPanel {

    /**
     * Marker for the first zoom entry. The combo box shows the localized text instead, and the
     * code treats selected index 0 as fit-width, so this entry must stay first.
     */
    private static final String FIT_WIDTH = "fit";
    /**
     * Every entry after the first must be digits followed by "%", because scaleFor strips the last
     * character and parses the rest; for example, "125%" gives 1.25.
     */
    private static final String[] ZOOMS = {FIT_WIDTH, "50%", "75%", "100%", "125%", "150%", "200%"};

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/panels/Bundle");
    private final String path;
    private final File file;
    private final boolean allPages;
    private PDFFile pdf = null;
    /**
     * Current page, 1-based; showPage clamps it into 1..page count.
     */
    private int page = 1;

    private final JPanel pagesPanel = new JPanel();
    private final JScrollPane scroll = new JScrollPane(pagesPanel);
    private final JLabel jLabelPage = new JLabel();
    private final JButton jButtonPrev = new JButton("<");
    private final JButton jButtonNext = new JButton(">");
    private final JComboBox<String> jComboBoxZoom = new JComboBox<String>();

    /**
     * @param projectPath folder of the project
     * @param name document file name in the project's Documents folder ("manual.pdf")
     * @param allPages true to show every page in one scrolling view
     */
    public PDFJPanel(String projectPath, String name, boolean allPages) {
        super(new BorderLayout());
        this.path = projectPath;
        // Resolves to <projectPath>/Documents/<name>.
        this.file = new File(projectPath + File.separator + "Documents", name);
        this.allPages = allPages;
        // The components must exist before openFile, since it calls render, which fills pagesPanel
        // and updates the label and buttons.
        initComponents();
        openFile();
    }

    private void initComponents() {
        for (String z : ZOOMS) {
            jComboBoxZoom.addItem(FIT_WIDTH.equals(z) ? bundle.getString("PDFJPanel.fitWidth") : z);
        }
        jComboBoxZoom.setSelectedIndex(0);
        // The listener is added after the initial selection, so filling the box does not render
        // before a document is open; from then on each zoom choice rebuilds every page image.
        jComboBoxZoom.addActionListener(e -> render());
        jButtonPrev.setToolTipText(bundle.getString("PDFJPanel.previous"));
        jButtonNext.setToolTipText(bundle.getString("PDFJPanel.next"));
        // Out-of-range targets are clamped by showPage, and updateLabel disables each button at
        // its end of the document.
        jButtonPrev.addActionListener(e -> showPage(page - 1));
        jButtonNext.addActionListener(e -> showPage(page + 1));

        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
        // In allPages mode the previous/next buttons are left out, and the label shows only the
        // page count.
        if (!allPages) {
            toolbar.add(jButtonPrev);
            toolbar.add(jLabelPage);
            toolbar.add(jButtonNext);
        } else {
            toolbar.add(jLabelPage);
        }
        toolbar.add(new JLabel(bundle.getString("PDFJPanel.zoom")));
        toolbar.add(jComboBoxZoom);

        pagesPanel.setLayout(new BoxLayout(pagesPanel, BoxLayout.Y_AXIS));
        pagesPanel.setBackground(Color.GRAY);
        scroll.getVerticalScrollBar().setUnitIncrement(24);
        // Only the fit-width scale depends on the viewport width, so a resize re-renders only when
        // index 0 is selected; fixed percentages keep their images.
        scroll.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                if (jComboBoxZoom.getSelectedIndex() == 0) {
                    render();
                }
            }
        });
        add(toolbar, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);
    }

    private void openFile() {
        try {
            byte[] bytes = Files.readAllBytes(file.toPath());
            pdf = new PDFFile(ByteBuffer.wrap(bytes));
        } catch (Exception e) {
            // Any failure in reading or parsing leaves pdf null, and render then shows the
            // cannot-open message instead of pages.
            pdf = null;
            data.printStackTrace(e);
        }
        // Starts at the first page, also after a failed open.
        page = 1;
        render();
    }

    /** Folder of the project the document belongs to. */
    public String getPath() {
        return path;
    }

    /** Full path of the shown PDF file. */
    public String getFilePath() {
        return file.getPath();
    }

    /** Releases the document (when its window closes). */
    public void closeFile() {
        // With pdf null, getPageCount returns 0, so later showPage calls return at once; the label
        // and buttons are not updated here.
        pdf = null;
        pagesPanel.removeAll();
        pagesPanel.revalidate();
    }

    public int getPageCount() {
        return pdf == null ? 0 : pdf.getNumPages();
    }

    /** Shows the given page (1-based) in single-page mode, or scrolls to it with allPages. */
    public void showPage(int p) {
        // With no document (n == 0) nothing changes.
        int n = getPageCount();
        if (n == 0) {
            return;
        }
        // Clamps p into 1..n; with 5 pages, showPage(0) gives 1 and showPage(9) gives 5.
        page = Math.max(1, Math.min(n, p));
        if (allPages) {
            // Each page label is followed by a spacer, so page k is component (k-1)*2; for
            // example, page 3 is component 4. The count check avoids an index error when fewer
            // pages were rendered.
            Component c = pagesPanel.getComponentCount() > (page - 1) * 2 ? pagesPanel.getComponent((page - 1) * 2) : null;
            if (c != null) {
                // The label's bounds are in pagesPanel coordinates, so the scroll pane moves to
                // that page without re-rendering.
                pagesPanel.scrollRectToVisible(c.getBounds());
            }
            updateLabel();
        } else {
            render();
        }
    }

    private void updateLabel() {
        int n = getPageCount();
        if (allPages) {
            jLabelPage.setText(String.format(bundle.getString("PDFJPanel.pages.D"), n));
        } else {
            // With no document the text shows page 0 of 0.
            jLabelPage.setText(String.format(bundle.getString("PDFJPanel.page.D.D"), n == 0 ? 0 : page, n));
        }
        // With n = 0 both buttons end up disabled.
        jButtonPrev.setEnabled(page > 1);
        jButtonNext.setEnabled(page < n);
    }

    /** Scale of the page image: fit to the view width, or the chosen percentage. */
    private double scaleFor(PDFPage p) {
        int idx = jComboBoxZoom.getSelectedIndex();
        // Index 0 is fit-width, and -1 (no selection) is treated the same way.
        if (idx <= 0) {
            // Keeps 20 pixels of the viewport width as margin.
            int width = scroll.getViewport().getWidth() - 20;
            // Before layout the viewport width can be 0 or tiny, so 600 pixels is used instead.
            // For example, a viewport of 820 gives a width of 800, and a page 612 units wide gets
            // scale 800/612 ≈ 1.31.
            if (width <= 50) {
                width = 600;
            }
            return width / p.getBBox().getWidth();
        }
        String z = ZOOMS[idx];
        return Integer.parseInt(z.substring(0, z.length() - 1)) / 100.0;
    }

    private JLabel pageImage(int number) {
        PDFPage p = pdf.getPage(number, true);
        Rectangle2D box = p.getBBox();
        double scale = scaleFor(p);
        // Rounded to pixels and kept at least 1; a 612 x 792 box at scale 1.25 gives 765 x 990.
        int w = Math.max(1, (int) Math.round(box.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(box.getHeight() * scale));
        // Renders the page's whole bounding box into a w x h image.
        Image img = p.getImage(w, h, box, null, true, true);
        JLabel label = new JLabel(new ImageIcon(img));
        label.setAlignmentX(Component.CENTER_ALIGNMENT);
        label.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY));
        return label;
    }

    private void render() {
        // The view is rebuilt from scratch each time, so every call rasterizes all shown pages
        // again.
        pagesPanel.removeAll();
        if (pdf == null) {
            JLabel err = new JLabel(String.format(bundle.getString("PDFJPanel.cannotOpen.S"), file.getPath()), SwingConstants.CENTER);
            err.setAlignmentX(Component.CENTER_ALIGNMENT);
            err.setForeground(Color.WHITE);
            pagesPanel.add(err);
        } else {
            // A page that throws stops the loop; pages already added stay shown, and the error is
            // only printed.
            try {
                if (allPages) {
                    for (int i = 1; i <= pdf.getNumPages(); i++) {
                        pagesPanel.add(pageImage(i));
                        pagesPanel.add(Box.createRigidArea(new Dimension(0, 8)));
                    }
                } else {
                    pagesPanel.add(pageImage(page));
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }
        updateLabel();
        pagesPanel.revalidate();
        pagesPanel.repaint();
        if (!allPages) {
            // Deferred until after the revalidated layout so each newly shown page starts at its
            // top; in allPages mode the scroll position is left alone.
            SwingUtilities.invokeLater(() -> scroll.getVerticalScrollBar().setValue(0));
        }
    }
}

/*
 * Reads the background element of the current view's SVG document into the dialog's controls and,
 * on OK, either removes that element or hands the file, mode and alignment to svglib.loadBgImage.
 * The document is looked up through the editor's current handle on each use; when there is no
 * handle or document, loading shows the defaults and OK closes without change. The alignment combo
 * and ASPECTS share one index, so the nine combo entries and the nine preserveAspectRatio keywords
 * must stay in the same order.
 */
package org.renvimex.editor.svgeditor.gui;

import java.io.File;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.openide.windows.WindowManager;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * Background image of the view being edited: the image file, and whether it keeps its size at
 * one of nine positions, is stretched over the view, or is fitted keeping its aspect ratio. An empty file removes the background image.
 */
public class AnimBgJPanel extends AnimDialogBase {

    /**
     * Index i here matches combo index i; e.g. index 5 is RightCenter and xMaxYMid.
     */
    private static final String[] ASPECTS = {"xMinYMin", "xMidYMin", "xMaxYMin", "xMinYMid", "xMidYMid", "xMaxYMid", "xMinYMax", "xMidYMax", "xMaxYMax"};
    private final JTextField jTextFile = new JTextField(28);
    private final JRadioButton jRadioAlign = new JRadioButton(bundle.getString("BG-MODE-ALIGN"));
    private final JRadioButton jRadioStretch = new JRadioButton(bundle.getString("BG-MODE-STRETCH"));
    private final JRadioButton jRadioMeet = new JRadioButton(bundle.getString("BG-MODE-MEET"));
    private final JComboBox<String> jComboAlign = new JComboBox<String>();

    public AnimBgJPanel() {
        super(WindowManager.getDefault().getMainWindow(), true, bundle.getString("BG-TITLE"));
        JPanel file = new JPanel(new java.awt.BorderLayout(4, 0));
        file.add(jTextFile, java.awt.BorderLayout.CENTER);
        JButton browse = new JButton("...");
        browse.addActionListener(e -> browse());
        file.add(browse, java.awt.BorderLayout.EAST);
        addRow(bundle.getString("BG-FILE"), file);
        ButtonGroup g = new ButtonGroup();
        for (JRadioButton r : new JRadioButton[]{jRadioAlign, jRadioStretch, jRadioMeet}) {
            g.add(r);
            addRow("", r);
        }
        java.util.ResourceBundle tb = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");
        for (String k : new String[]{"LeftTop", "CenterTop", "RightTop", "LeftCenter", "Center", "RightCenter", "LeftBottom", "CenterBottom", "RightBottom"}) {
            jComboAlign.addItem(tb.getString(k));
        }
        addRow(bundle.getString("BG-ALIGN"), jComboAlign);
        load();
        finish();
    }

    private SVGDocument document() {
        try {
            SVGHandle h = Editor.getEditor().getHandlesManager().getCurrentHandle();
            return h == null ? null : h.getCanvas().getDocument();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The defaults are set first, so they remain when there is no document or no pozadi2NoSeL
     * element.
     */
    private void load() {
        jRadioAlign.setSelected(true);
        jComboAlign.setSelectedIndex(0);
        SVGDocument doc = document();
        if (doc == null) {
            return;
        }
        Element el = doc.getElementById("pozadi2NoSeL");
        if (el == null) {
            return;
        }
        jTextFile.setText(el.getAttributeNS(doc.getNamespaceURI(), "bgImage"));
        String stretch = el.getAttributeNS("http://www.renvimex.org", "renviMex_Background_stretch");
        String par = el.getAttribute("preserveAspectRatio");
        // A stretched background is told apart by preserveAspectRatio: a value starting with none
        // means stretched, and any other value means fitted, with its first word picking the
        // alignment. For example, xMaxYMid meet gives index 5, and an unknown word gives 4, the
        // centre.
        if ("YES".equalsIgnoreCase(stretch)) {
            if (par == null || par.startsWith("none")) {
                jRadioStretch.setSelected(true);
            } else {
                jRadioMeet.setSelected(true);
                String[] p = par.split(" ");
                int i = java.util.Arrays.asList(ASPECTS).indexOf(p[0]);
                jComboAlign.setSelectedIndex(i < 0 ? 4 : i);
            }
        } else {
            try {
                // An unstretched background keeps a 1-based position from 1 to 9; e.g. 6 selects
                // index 5, while a missing, non-numeric or out-of-range value selects the first
                // entry.
                int a = Integer.parseInt(el.getAttributeNS("http://www.renvimex.org", "renviMex_Background_zarovnani"));
                jComboAlign.setSelectedIndex(a >= 1 && a <= 9 ? a - 1 : 0);
            } catch (Exception ex) {
                jComboAlign.setSelectedIndex(0);
            }
        }
    }

    /**
     * Opens the chooser in the project's images folder when it exists. Any failure to find it,
     * such as no current handle, is ignored. Only the chosen path is written into the text field;
     * nothing is applied until OK.
     */
    private void browse() {
        JFileChooser fc = new JFileChooser();
        try {
            SVGHandle h = Editor.getEditor().getHandlesManager().getCurrentHandle();
            File dir = new File(h.getSVGFrame().getProject().getPathProj(), "images");
            if (dir.isDirectory()) {
                fc.setCurrentDirectory(dir);
            }
        } catch (Exception ignored) {
            // no project: the chooser starts in the home folder
        }
        fc.setFileFilter(new FileNameExtensionFilter(bundle.getString("BG-FILTER"), "png", "jpg", "jpeg", "gif", "bmp", "svg"));
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            jTextFile.setText(fc.getSelectedFile().getAbsolutePath());
        }
    }

    @Override
    protected boolean apply() {
        SVGDocument doc = document();
        if (doc == null) {
            // With no document there is nothing to write, and returning true still closes the
            // dialog.
            return true;
        }
        String bg = jTextFile.getText().trim();
        try {
            // A blank file name removes the background element and redraws the canvas; when there
            // is no such element nothing is redrawn, but the view is still marked modified below.
            if (bg.isEmpty()) {
                Element el = doc.getElementById("pozadi2NoSeL");
                if (el != null && el.getParentNode() != null) {
                    el.getParentNode().removeChild(el);
                    Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
                }
            } else {
                boolean stretch = jRadioStretch.isSelected();
                boolean meet = jRadioMeet.isSelected();
                // The index is clamped to 0 in case the combo has no selection. It is passed
                // 1-based, which is what load reads back, together with the matching ASPECTS
                // keyword.
                int i = Math.max(0, jComboAlign.getSelectedIndex());
                svglib.loadBgImage(bg, stretch, meet, i + 1, ASPECTS[i]);
            }
            Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        } catch (Exception ex) {
            // Failures are only logged; the dialog still closes because true is returned.
            data.printStackTrace(ex);
        }
        return true;
    }
}

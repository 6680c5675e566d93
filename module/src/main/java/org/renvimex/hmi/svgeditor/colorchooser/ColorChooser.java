/*
 * Wraps a JColorChooser in a panel and can add a swatch palette tab and a tab listing the gradient
 * ids of the current document. It converts between Color and SVG paint strings through
 * SVGColorsManager. A url(#id) paint resolves to the first stop color of the gradient, following
 * href links. The same chooser component is either shown in this panel or, for the modal dialog,
 * moved into the dialog and put back afterwards.
 */
package org.renvimex.hmi.svgeditor.colorchooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import org.renvimex.hmi.library.color.SVGColorsManager;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.library.Toolkit;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The color chooser of the editor: a Swing color chooser, optionally with a palette tab and a tab
 * of the gradients of the current document. It can be shown in a dialog or placed in a panel.
 */
public class ColorChooser extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Twenty swatches; with 10 columns the palette tab shows two rows.
     */
    private static final Color[] PALETTE = {
        Color.black, Color.darkGray, Color.gray, Color.lightGray, Color.white, new Color(0x800000), Color.red,
        new Color(0xff8000), Color.yellow, new Color(0x808000), new Color(0x008000), Color.green, new Color(0x008080),
        Color.cyan, new Color(0x000080), Color.blue, new Color(0x800080), Color.magenta, new Color(0xa52a2a), Color.pink};

    private final Editor editor;
    private final JColorChooser chooser = new JColorChooser();
    private MyChooserPanel resourcesPanel;
    /**
     * Guards addPanel, so repeated calls add only one palette tab.
     */
    private boolean paletteAdded = false;

    public ColorChooser(Editor editor) {
        super(new BorderLayout());
        this.editor = editor;
        add(chooser, BorderLayout.CENTER);
    }

    /** Adds a tab with a palette of common colors. */
    public void addPanel() {
        if (paletteAdded) {
            return;
        }
        paletteAdded = true;
        chooser.addChooserPanel(new AbstractColorChooserPanel() {
            private static final long serialVersionUID = 1L;

            // Left empty because the swatches do not show the current color; they only set it.
            @Override
            public void updateChooser() {
            }

            @Override
            protected void buildChooser() {
                // Rows are 0, so the grid grows with the palette: 10 columns with 2-pixel gaps.
                setLayout(new GridLayout(0, 10, 2, 2));
                for (final Color c : PALETTE) {
                    JButton b = new JButton();
                    b.setBackground(c);
                    b.setPreferredSize(new Dimension(20, 20));
                    b.setBorder(BorderFactory.createLineBorder(Color.gray));
                    b.setToolTipText(SVGColorsManager.getColorString(c));
                    b.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            // The panel's selection model belongs to the chooser, so a click
                            // changes the color that every tab and getColor see.
                            getColorSelectionModel().setSelectedColor(c);
                        }
                    });
                    add(b);
                }
            }

            @Override
            public String getDisplayName() {
                return "Palette";
            }

            @Override
            public Icon getSmallDisplayIcon() {
                return null;
            }

            @Override
            public Icon getLargeDisplayIcon() {
                return null;
            }
        });
    }

    /** Adds a tab that picks a gradient of the current document (see getGradient). */
    public void addResTab() {
        // Only the first call builds the tab, so its list holds the gradients of the document that
        // was current at that time.
        if (resourcesPanel != null) {
            return;
        }
        resourcesPanel = new MyChooserPanel();
        chooser.addChooserPanel(resourcesPanel);
        resourcesPanel.cb.removeAllItems();
        // Falls back to the global editor when none was given.
        Editor ed = editor != null ? editor : Editor.getEditor();
        SVGHandle handle = ed != null ? ed.getHandlesManager().getCurrentHandle() : null;
        if (handle != null && handle.getDocument() != null) {
            for (String tag : new String[]{"linearGradient", "radialGradient"}) {
                // The "*" namespace matches gradients in any namespace. Linear gradients are
                // listed before radial ones, and gradients without an id are skipped.
                NodeList list = handle.getDocument().getElementsByTagNameNS("*", tag);
                for (int i = 0; i < list.getLength(); i++) {
                    String id = ((Element) list.item(i)).getAttribute("id");
                    if (!id.isEmpty()) {
                        resourcesPanel.cb.addItem(id);
                    }
                }
            }
        }
    }

    /** The gradient picked on the resources tab, or "" when none. */
    public String getGradient() {
        // Empty when the tab was never added.
        return resourcesPanel != null ? resourcesPanel.gradient : "";
    }

    public Color getColor() {
        return chooser.getColor();
    }

    public void setColor(Color color) {
        if (color != null) {
            chooser.setColor(color);
        }
    }

    /** "#rrggbb" (or "none" for null). */
    public String getColorString(Color color) {
        return SVGColorsManager.getColorString(color);
    }

    /**
     * The color of an SVG paint value of the handle's document: a color, or for url(#id) the first
     * stop color of the gradient.
     */
    public Color getColor(SVGHandle handle, String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim();
        // Without a handle or document, a url value is not resolved and goes to SVGColorsManager
        // as plain text.
        if (v.startsWith("url(") && handle != null && handle.getDocument() != null) {
            // Toolkit.toUnURLValue turns the paint value into the id that is looked up.
            Element res = handle.getDocument().getElementById(Toolkit.toUnURLValue(v));
            while (res != null) {
                NodeList children = res.getChildNodes();
                for (int i = 0; i < children.getLength(); i++) {
                    Node n = children.item(i);
                    if (n instanceof Element && "stop".equals(n.getLocalName())) {
                        Element stop = (Element) n;
                        String c = stop.getAttribute("stop-color");
                        String style = stop.getAttribute("style");
                        // A stop-color in the style attribute wins over the stop-color attribute.
                        // Example: for style "offset:0;stop-color: #ff0000;opacity:1", the text
                        // after the 11 characters of "stop-color:" is cut at the next ";" and
                        // trimmed, giving "#ff0000".
                        int k = style.indexOf("stop-color:");
                        if (k >= 0) {
                            c = style.substring(k + 11).split(";")[0].trim();
                        }
                        // Only the first stop element counts.
                        return SVGColorsManager.getColor(c);
                    }
                }
                // A gradient with no stops may reference another by xlink:href. The chain is
                // followed until an element with a stop is found or a href does not start with
                // "#", which ends in null.
                String href = res.getAttributeNS("http://www.w3.org/1999/xlink", "href");
                res = href.startsWith("#") ? handle.getDocument().getElementById(href.substring(1)) : null;
            }
            return null;
        }
        return SVGColorsManager.getColor(v);
    }

    /**
     * Shows the chooser in a modal dialog.
     *
     * @return the chosen color, or null when cancelled
     */
    public Color showColorChooserDialog(Color initial) {
        if (initial != null) {
            chooser.setColor(initial);
        }
        // A one-element array, so the anonymous OK listener can write the result.
        final Color[] result = new Color[1];
        Component parent = Editor.getParent();
        // A Swing component has only one parent, so the chooser leaves this panel while the dialog
        // holds it.
        remove(chooser);
        JDialog dialog = JColorChooser.createDialog(parent, "", true, chooser, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                result[0] = chooser.getColor();
            }
        }, null);
        // The dialog is modal, so this call blocks until OK or Cancel. Cancel has no listener, so
        // it leaves the result null.
        dialog.setVisible(true);
        dialog.dispose();
        // The chooser goes back into the panel whichever button closed the dialog.
        add(chooser, BorderLayout.CENTER);
        return result[0];
    }
}

/*
 * A Swing panel for a rotate dialog: the user picks a rotation centre and an angle, watches a live
 * preview, and on OK rotates the editor's current selection. The constructor copies the selected
 * elements into a private preview SVG document, and the spinner, label and toggle listeners all
 * feed `rotatePreviewElements`, which rewrites the `transform` of the copied elements and
 * redisplays them. `syncSpinnersWithCorner` copies a corner of the real selection into the X/Y
 * spinners, and those spinners' own listeners then update the preview. The `kartezskaSoustava`
 * flag is shared by the preview, the OK action and the toggle button, and it decides whether the
 * spinner angle is applied as-is or as 360 minus it.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.LinkedHashSet;

import javax.swing.SwingUtilities;

import org.apache.batik.swing.JSVGCanvas;
import org.renvimex.editor.svgeditor.svglib.aritmetics.Aritmetics;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;

public class RotateElementsJPanel extends javax.swing.JPanel {

    /**
     * Dialog that hosts the panel; both OK and Cancel dispose it.
     */
    private javax.swing.JDialog dialog = null;
    /**
     * Preview document built from the selection; it stays null when nothing is selected, and every
     * preview update then fails inside `rotatePreviewElements`' own catch.
     */
    private org.w3c.dom.svg.SVGDocument doc2 = null;
    /**
     * Index of the centre point chosen on `jLabelCenter`; the constructor replaces the initial 4
     * with the label's last point index.
     */
    private int selectedBod = 4;
    /**
     * When true, the spinner angle is applied as 360 minus its value, both in the preview and on
     * OK; when false, it is applied unchanged.
     */
    private boolean kartezskaSoustava = true;

    /** Creates new form RotateElementsJPanel
     * @param dialog dialog that hosts this panel and is closed by OK and Cancel
     */
    public RotateElementsJPanel(javax.swing.JDialog dialog) {
        // Components must exist before the selection preview and label colours are set on them
        // below.
        initComponents();
        this.dialog = dialog;
        // Only positioned selected elements are copied; an empty or null selection leaves the
        // canvas without a document.
        LinkedHashSet selection = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getPositionedSelectedElements();
        if (selection != null && selection.size() > 0) {
            doc2 = ZobrazSVG.zobrazSVG(selection, 2.0, new Rectangle2D.Double());
            // ALWAYS_DYNAMIC is set before the document is attached, so that the later DOM
            // `transform` changes can be shown.
            jSVGCanvasPreview.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
            jSVGCanvasPreview.setDocument(doc2);
        }
        ((ScaleLabel) jLabelCenter).setColor(new Color(100, 160, 100));
        ((RotateLabel) jLabelPicture).setColor(new Color(100, 160, 100), new Color(50, 130, 50));

        // Preselects the label's last point; with nine points this is index 8, which is also the
        // only index that the label's listeners accept for a multi-element selection.
        selectedBod = ((ScaleLabel) jLabelCenter).getBodNumber() - 1;
        ((ScaleLabel) jLabelCenter).setBod(((ScaleLabel) jLabelCenter).getBod(selectedBod));
        // Deferred to the event queue, so the spinners are filled after construction finishes;
        // setting them fires their listeners, which draw the first preview.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                syncSpinnersWithCorner();
            }
        });
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jSplitPaneRotate = new javax.swing.JSplitPane();
        jPanelLeft = new javax.swing.JPanel();
        jPanelCenter = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jSpinnerX = new javax.swing.JSpinner();
        jSpinnerY = new javax.swing.JSpinner();
        jLabelCenter = new ScaleLabel();
        jPanelAngle = new javax.swing.JPanel();
        jSpinnerAngle = new javax.swing.JSpinner();
        jLabelPicture = new RotateLabel();
        jButtonKartez = new javax.swing.JButton();
        jSVGCanvasPreview = new org.apache.batik.swing.JSVGCanvas();

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOK, org.openide.util.NbBundle.getMessage(RotateElementsJPanel.class, "RotateElementsJPanel.jButtonOK.text")); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The real rotation uses the same angle convention as the preview, so OK applies
                // exactly what was last shown; for example, 90 in cartesian mode becomes 270.
                if (kartezskaSoustava) {
                    Aritmetics.RotateSelection((Double) jSpinnerX.getValue(),
                            (Double) jSpinnerY.getValue(),
                            360.0 - (Double) jSpinnerAngle.getValue());
                } else {
                    Aritmetics.RotateSelection((Double) jSpinnerX.getValue(),
                            (Double) jSpinnerY.getValue(),
                            (Double) jSpinnerAngle.getValue());
                }

                dialog.dispose();
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(RotateElementsJPanel.class, "RotateElementsJPanel.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dialog.dispose();
            }
        });

        // Gives the left side with the controls 220 pixels; the preview canvas takes the rest.
        jSplitPaneRotate.setDividerLocation(220);

        jPanelCenter.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(RotateElementsJPanel.class, "RotateElementsJPanel.jPanelCenter.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(RotateElementsJPanel.class, "RotateElementsJPanel.jLabel1.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(RotateElementsJPanel.class, "RotateElementsJPanel.jLabel2.text")); // NOI18N

        // The centre coordinates have no bounds and change by 1 per step.
        jSpinnerX.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));
        jSpinnerX.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                try {
                    // The preview is refreshed first, then the label marker is moved to the
                    // centre's position relative to the selection bounds.
                    rotatePreviewElements((Double) jSpinnerX.getValue(), (Double) jSpinnerY.getValue(), (Double) jSpinnerAngle.getValue());
                    java.awt.geom.Rectangle2D.Double bod = svglib.getBoundingBoxOfSelection();
                    Double args[] = new Double[2];
                    // Fraction across the selection bounding box: with box x = 10, width = 40 and
                    // spinner X = 30, this gives (30 - 10) / 40 = 0.5.
                    args[0] = ((Double) jSpinnerX.getValue() - bod.x) / bod.width;
                    args[1] = ((Double) jSpinnerY.getValue() - bod.y) / bod.height;
                    ((ScaleLabel) jLabelCenter).setBod(args);
                } catch (Exception ex) {
                }
            }
        });

        jSpinnerY.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), null, null, Double.valueOf(1.0d)));
        // Same handling as the X spinner: refresh the preview, then place the label marker as a
        // fraction of the selection bounds.
        jSpinnerY.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                try {
                    rotatePreviewElements((Double) jSpinnerX.getValue(), (Double) jSpinnerY.getValue(), (Double) jSpinnerAngle.getValue());
                    java.awt.geom.Rectangle2D.Double bod = svglib.getBoundingBoxOfSelection();
                    Double args[] = new Double[2];
                    args[0] = ((Double) jSpinnerX.getValue() - bod.x) / bod.width;
                    args[1] = ((Double) jSpinnerY.getValue() - bod.y) / bod.height;
                    ((ScaleLabel) jLabelCenter).setBod(args);
                } catch (Exception ex) {
                }
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelCenter, org.openide.util.NbBundle.getMessage(RotateElementsJPanel.class, "RotateElementsJPanel.jLabelCenter.text")); // NOI18N
        jLabelCenter.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                // `isBod` returns the index of the label point under the mouse, or a value outside
                // 0..`getBodNumber()`-1 when there is none.
                int index = ((ScaleLabel) jLabelCenter).isBod(evt.getPoint());
                if (index >= 0 && index < ((ScaleLabel) jLabelCenter).getBodNumber()) {
                    // Point 8 is always offered; other points are offered only when
                    // `isSingleElementAndGood` holds. If the index is in range but this test
                    // fails, the cursor and tooltip are left as they were.
                    if (index == 8 || ((ScaleLabel) jLabelCenter).isSingleElementAndGood()) {
                        setCursor(new Cursor(Cursor.HAND_CURSOR));
                        jLabelCenter.setToolTipText(((ScaleLabel) jLabelCenter).getText(index));
                    }
                } else {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    jLabelCenter.setToolTipText(null);
                }
            }
        });
        jLabelCenter.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                int index = ((ScaleLabel) jLabelCenter).isBod(evt.getPoint());
                // Uses the same eligibility rule as the hover handler; a click on any other point
                // is ignored.
                if (index == 8 || ((ScaleLabel) jLabelCenter).isSingleElementAndGood()) {
                    if (index >= 0 && index < ((ScaleLabel) jLabelCenter).getBodNumber()) {
                        selectedBod = index;
                        ((ScaleLabel) jLabelCenter).setBod(((ScaleLabel) jLabelCenter).getBod(index));
                        // Setting the spinners fires their listeners, which refresh the preview;
                        // the call below also refreshes it with the final values.
                        syncSpinnersWithCorner();
                            rotatePreviewElements((Double) jSpinnerX.getValue(), (Double) jSpinnerY.getValue(), (Double) jSpinnerAngle.getValue());
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                // Resets the hover feedback so the hand cursor does not linger once the pointer
                // leaves the label.
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                jLabelCenter.setToolTipText(null);
            }
        });

        // The X and Y rows sit above the point label, and the label takes the remaining height.
        org.jdesktop.layout.GroupLayout jPanelCenterLayout = new org.jdesktop.layout.GroupLayout(jPanelCenter);
        jPanelCenter.setLayout(jPanelCenterLayout);
        jPanelCenterLayout.setHorizontalGroup(
            jPanelCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelCenterLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanelCenterLayout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jSpinnerX))
                    .add(jPanelCenterLayout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jSpinnerY)))
                .add(50, 50, 50))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabelCenter, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelCenterLayout.setVerticalGroup(
            jPanelCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelCenterLayout.createSequentialGroup()
                .add(jPanelCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jSpinnerX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelCenterLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jSpinnerY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabelCenter, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 37, Short.MAX_VALUE))
        );

        jPanelAngle.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(RotateElementsJPanel.class, "RotateElementsJPanel.jPanelAngle.border.title"))); // NOI18N
        jPanelAngle.addHierarchyBoundsListener(new java.awt.event.HierarchyBoundsListener() {
            public void ancestorMoved(HierarchyEvent e) {
            }

            // Rescales both drawing labels whenever an ancestor is resized, so their figures
            // follow the label sizes.
            public void ancestorResized(HierarchyEvent e) {
                ScaleLabel scale = ((ScaleLabel) jLabelCenter);
                // The scale figure is inset by 20% on each side and takes the middle 60%; a
                // 200x100 label gets origin (40, 20) and size 120x60.
                scale.setSize((int) (0.2 * jLabelCenter.getWidth()), (int) (0.2 * jLabelCenter.getHeight()), (int) (0.6 * jLabelCenter.getWidth()), (int) (0.6 * jLabelCenter.getHeight()));
                RotateLabel picture = ((RotateLabel) jLabelPicture);
                // The dial is centred, and its radius is 42% of the shorter side; a 200x100 label
                // gets centre (100, 50) and radius 42.
                picture.setSize(jLabelPicture.getWidth() / 2, jLabelPicture.getHeight() / 2, (int) (0.42 * Math.min(jLabelPicture.getWidth(), jLabelPicture.getHeight())));
            }
        });

        // The angle is limited to 0..360 degrees and moves in 15-degree steps, matching the 24
        // lines of the dial.
        jSpinnerAngle.setModel(new javax.swing.SpinnerNumberModel(0.0d, 0.0d, 360.0d, 15.0d));
        jSpinnerAngle.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                ((RotateLabel) jLabelPicture).setSelectedAngle((Double) jSpinnerAngle.getValue());
                rotatePreviewElements((Double) jSpinnerX.getValue(), (Double) jSpinnerY.getValue(), (Double) jSpinnerAngle.getValue());
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelPicture, org.openide.util.NbBundle.getMessage(RotateElementsJPanel.class, "RotateElementsJPanel.jLabelPicture.text")); // NOI18N
        jLabelPicture.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // `isLine` gives the index of the dial line under the point, or a negative value
                // for none.
                Integer number = ((RotateLabel) jLabelPicture).isLine(evt.getPoint());
                if (number >= 0) {
                    Integer i = number * 360 / 24;
                    jSpinnerAngle.setValue(i.doubleValue());
                    // The spinner model fires a change only when the value differs, so re-clicking
                    // the current angle still redraws through this explicit call.
                    rotatePreviewElements((Double) jSpinnerX.getValue(), (Double) jSpinnerY.getValue(), (Double) jSpinnerAngle.getValue());
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                jLabelPicture.setToolTipText(null);
            }
        });
        jLabelPicture.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            @Override
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                int number = ((RotateLabel) jLabelPicture).isLine(evt.getPoint());
                if (number >= 0) {
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                    String angle = String.valueOf(number * 360 / 24) + "\u00B0";
                    jLabelPicture.setToolTipText(angle);
                } else {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    jLabelPicture.setToolTipText(null);
                }
            }
        });

        jButtonKartez.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/toolbar/kartez.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonKartez, org.openide.util.NbBundle.getMessage(RotateElementsJPanel.class, "RotateElementsJPanel.jButtonKartez.text")); // NOI18N
        jButtonKartez.setToolTipText(org.openide.util.NbBundle.getMessage(RotateElementsJPanel.class, "RotateElementsJPanel.jButtonKartez.toolTipText")); // NOI18N
        jButtonKartez.setBorderPainted(false);
        jButtonKartez.setContentAreaFilled(false);
        jButtonKartez.setFocusPainted(false);
        jButtonKartez.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Switching the convention mirrors the spinner value (a becomes 360 - a), so the
                // preview rotation stays the same. For example, cartesian 90 previews as 270;
                // after switching, the spinner shows 270 and the preview stays at 270.
                kartezskaSoustava = !kartezskaSoustava;
                ((RotateLabel) jLabelPicture).setKartez(kartezskaSoustava);
                // An angle of 0 becomes 360, which is still within the spinner's maximum.
                jSpinnerAngle.setValue(360 - (Double) jSpinnerAngle.getValue());
                ((RotateLabel) jLabelPicture).setSelectedAngle((Double) jSpinnerAngle.getValue());
                rotatePreviewElements((Double) jSpinnerX.getValue(), (Double) jSpinnerY.getValue(), (Double) jSpinnerAngle.getValue());

                // The icon shows the convention that is now active.
                if (kartezskaSoustava) {
                    jButtonKartez.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/toolbar/kartez.png")));
                } else {
                    jButtonKartez.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/toolbar/polar.png")));
                }
            }
        });

        org.jdesktop.layout.GroupLayout jPanelAngleLayout = new org.jdesktop.layout.GroupLayout(jPanelAngle);
        jPanelAngle.setLayout(jPanelAngleLayout);
        // The angle spinner and toggle button share a row, and the dial below fills the remaining
        // space.
        jPanelAngleLayout.setHorizontalGroup(
            jPanelAngleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelAngleLayout.createSequentialGroup()
                .addContainerGap()
                .add(jSpinnerAngle, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                .add(48, 48, 48)
                .add(jButtonKartez, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabelPicture, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelAngleLayout.setVerticalGroup(
            jPanelAngleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelAngleLayout.createSequentialGroup()
                .add(jPanelAngleLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jSpinnerAngle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jButtonKartez, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 30, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabelPicture, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 67, Short.MAX_VALUE))
        );

        // The centre panel and angle panel are stacked and share the left side's height.
        org.jdesktop.layout.GroupLayout jPanelLeftLayout = new org.jdesktop.layout.GroupLayout(jPanelLeft);
        jPanelLeft.setLayout(jPanelLeftLayout);
        jPanelLeftLayout.setHorizontalGroup(
            jPanelLeftLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelLeftLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelLeftLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanelCenter, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanelAngle, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelLeftLayout.setVerticalGroup(
            jPanelLeftLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelLeftLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelCenter, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelAngle, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPaneRotate.setLeftComponent(jPanelLeft);

        jSVGCanvasPreview.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));

        // Only the canvas' preferred size is set here; the canvas paints the preview itself.
        org.jdesktop.layout.GroupLayout jSVGCanvasPreviewLayout = new org.jdesktop.layout.GroupLayout(jSVGCanvasPreview);
        jSVGCanvasPreview.setLayout(jSVGCanvasPreviewLayout);
        jSVGCanvasPreviewLayout.setHorizontalGroup(
            jSVGCanvasPreviewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 270, Short.MAX_VALUE)
        );
        jSVGCanvasPreviewLayout.setVerticalGroup(
            jSVGCanvasPreviewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 278, Short.MAX_VALUE)
        );

        jSplitPaneRotate.setRightComponent(jSVGCanvasPreview);

        // The split pane fills the panel, and OK and Cancel sit at the bottom corners.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jButtonOK, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 77, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonCancel)
                .addContainerGap())
            .add(jSplitPaneRotate, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
        );

        // OK and Cancel are forced to the same width, and further down to the same height.
        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonOK}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jSplitPaneRotate)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonOK)
                    .add(jButtonCancel))
                .addContainerGap())
        );

        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonOK}, org.jdesktop.layout.GroupLayout.VERTICAL);

    }// </editor-fold>

    /**
     * Rotates every direct child of the preview root whose id starts with "mylongidcopy" about (x,
     * y). Any `transform` those elements had is replaced.
     */
    private void rotatePreviewElements(double x, double y, double angle) {
        try {
            // Only the root's direct children are visited; nested elements inherit the rotation
            // from their parent.
            org.w3c.dom.NodeList nl = this.doc2.getRootElement().getChildNodes();
            String elementId = null;
            for (int i = 0; i < nl.getLength(); i++) {
                org.w3c.dom.Node n = nl.item(i);
                if (n instanceof org.w3c.dom.Element) {
                    org.w3c.dom.Element elm = (org.w3c.dom.Element) n;
                    // DOM `getAttribute` returns an empty string for a missing id, so elements
                    // without an id fail the prefix test.
                    elementId = elm.getAttribute("id");
                    if (elementId.startsWith("mylongidcopy")) {
                        if (kartezskaSoustava) {
                            // In cartesian mode, an angle of 30 about (10, 20) is written as
                            // "rotate(330.0 10.0 20.0)".
                            elm.setAttributeNS(null, "transform", "rotate(" + (360 - angle) + " " + x + " " + y + ")");
                        } else {
                            elm.setAttributeNS(null, "transform", "rotate(" + angle + " " + x + " " + y + ")");
                        }
                    }
                }
            }
            // The same document is set again so that the canvas redisplays it with the new
            // transforms.
            jSVGCanvasPreview.setDocument(doc2);
        } catch (Exception ex) {
        }
    }

    /**
     * Puts the coordinates of the real selection's point that matches `selectedBod` into the X/Y
     * spinners; their listeners then redraw the preview and move the label marker.
     */
    private void syncSpinnersWithCorner() {
        if (selectedBod >= 0 && selectedBod < ((ScaleLabel) jLabelCenter).getBodNumber()) {
            java.awt.geom.Point2D.Double[] corners = svglib.getCornerPointsOfSelection();
            // map the label's point index to the index of the selection's corner points
            int index = selectedBod;
            // Indices 0, 1, 2 and 6 keep their value; the others are swapped, so `selectedBod` 8
            // reads `corners[4]` and 3 reads `corners[5]`.
            if (index == 3) {
                index = 5;
            } else if (index == 8) {
                index = 4;
            } else if (index == 7) {
                index = 3;
            } else if (index == 5) {
                index = 7;
            } else if (index == 4) {
                index = 8;
            }
            // With no corner points available, the spinners keep their current values.
            if (corners != null) {
                jSpinnerX.setValue(corners[index].getX());
                jSpinnerY.setValue(corners[index].getY());
            }
        }
    }
    // Variables declaration
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonKartez;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    /**
     * Created as a `ScaleLabel`, and cast to it wherever centre points are read or drawn.
     */
    private javax.swing.JLabel jLabelCenter;
    /**
     * Created as a `RotateLabel`, and cast to it for the angle dial's colours, lines, mode and
     * selected angle.
     */
    private javax.swing.JLabel jLabelPicture;
    private javax.swing.JPanel jPanelAngle;
    private javax.swing.JPanel jPanelCenter;
    private javax.swing.JPanel jPanelLeft;
    private org.apache.batik.swing.JSVGCanvas jSVGCanvasPreview;
    private javax.swing.JSpinner jSpinnerAngle;
    private javax.swing.JSpinner jSpinnerX;
    private javax.swing.JSpinner jSpinnerY;
    private javax.swing.JSplitPane jSplitPaneRotate;
    // End of variables declaration
}

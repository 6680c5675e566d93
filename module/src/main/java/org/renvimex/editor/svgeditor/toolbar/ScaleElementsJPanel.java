/*
 * Builds the dialog content for scaling the editor's current selection, either by one percentage
 * or to an absolute width and height, about a point picked in a small handle picture. The
 * constructor reads the selection's bounding box and renders the selected elements into a separate
 * preview SVG document, indexing its paired original and copy elements by id. Each spinner change
 * or handle click runs updatePreview, which asks Aritmetics for a resize transform of each
 * original, writes it onto the matching copy and reloads the canvas. OK passes the same scale
 * factors and mapped point to Aritmetics.ScaleSelection and closes the dialog, while Cancel only
 * closes it. The width and height spinners can be linked so that editing one recomputes the other
 * from the bounding box's aspect ratio.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyBoundsListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.batik.swing.JSVGCanvas;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.editor.svgeditor.svglib.aritmetics.Aritmetics;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

/**
 * The constructor reads the editor's current selection and its bounding box once, so the panel
 * reflects the selection as it was when the panel was created.
 */
public class ScaleElementsJPanel extends JPanel{
    
    /**
     * Dialog hosting the panel; both OK and Cancel dispose it.
     */
    private JDialog dialog = null;
    
    /**
     * Preview document shown in the canvas; its root's direct children carry the ids collected
     * into listNode, and updatePreview edits it in place before reloading it.
     */
    private SVGDocument doc2;
    /**
     * When true the width and height spinners are linked, so changing one rescales the other by
     * the bounding box ratio; the chain button toggles it.
     */
    private boolean slave = true;
    /**
     * Guard raised while one spinner listener writes the other spinner, so the second listener
     * skips its own linking step instead of writing back.
     */
    private boolean slaveChange = false;
    
    /**
     * Bounding box of the selection taken at construction; its width and height seed the absolute
     * spinners and are the divisors for both the absolute scale factors and the aspect ratio.
     */
    private java.awt.geom.Rectangle2D.Double okraje = null;
    private final JRadioButton jRadioButtonRelative = null;
    private final JRadioButton jRadioButtonAbsolute = null;
    
    /**
     * Index of the chosen handle in the picture; the constructor replaces this start value with
     * the last handle index, and clicks update it.
     */
    private int selectedBod = 4;
    
    // preview elements by id: originals ("mylongidorg...") and their copies ("mylongidcopy...")
    private final Map<String, Element> listNode = new HashMap<String, Element>();
    
    /** Creates new form ScaleElementsJPanel
     * @param dialog the dialog hosting this panel
     */
    public ScaleElementsJPanel(JDialog dialog) {
        
        // The widgets must exist before anything below touches them, and jLabelPicture is created
        // there as a ScaleLabel, which is what makes the casts in this class valid.
        initComponents();
        
        ((ScaleLabel)jLabelPicture).isRotate = false;
        
        this.dialog = dialog;
       
        okraje  = svglib.getBoundingBoxOfSelection();
        // Only a non-empty selection builds the preview, and the id scan below depends on doc2.
        LinkedHashSet<Element> selectedElements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getPositionedSelectedElements();  
        if (selectedElements != null && selectedElements.size() > 0) {
            doc2 = ZobrazSVG.zobrazSVG(selectedElements, 2.0, new Rectangle2D.Double());
            // ALWAYS_DYNAMIC makes Batik treat the document as dynamic, so that DOM edits such as
            // the transform attributes written by updatePreview can be reflected in the rendering.
            jSVGCanvasPreview.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
            jSVGCanvasPreview.setDocument(doc2);


            // Only direct children of the root are scanned; an element without an id gives an
            // empty string from getAttribute and fails the prefix test.
            NodeList nl = doc2.getRootElement().getChildNodes();

            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                if(n instanceof Element){
                    final Element el = (Element)n;
                    final String elId = el.getAttribute("id");
                    // Originals and copies share the text after their prefix, which is how
                    // updatePreview pairs, for example, mylongidorg5 with mylongidcopy5.
                    if(elId.startsWith("mylongidorg") || elId.startsWith("mylongidcopy")){
                        listNode.put(elId, el);
                    }

                }
            }
        }
        
        // These run after listNode is filled because setting a spinner fires its listener, which
        // calls updatePreview. With slave still true, setting the width also recomputes the
        // height, and setting the height then recomputes the width; casting truncates, so a 120.8
        // by 40.2 box ends at 120 by 40.
        jSpinnerWidth.setValue((int)(okraje.width));
        jSpinnerHeight.setValue((int)(okraje.height));
        
        // Makes the chain icon match the initial linked state.
        updateSlaveIcon(slave);
        
        this.buttonGroup.add(jRadioButtonRelative);
        this.buttonGroup.add(jRadioButtonAbsolute);
       
        // Starts on the last handle the picture reports and passes that handle's point back to the
        // label through setBod, the same call a click makes.
        selectedBod = ((ScaleLabel)jLabelPicture).getBodNumber() - 1;
        ((ScaleLabel)jLabelPicture).setBod(((ScaleLabel)jLabelPicture).getBod(selectedBod));
        ((ScaleLabel)jLabelPicture).setColor(new Color(100,160,100));
    }
    
    /**
     * Swaps the chain button icon between the linked and unlinked images; the image resource is
     * loaded again on each call.
     */
    private void updateSlaveIcon(boolean slave) {
        if(slave) {
            jButtonSlave.setIcon(new ImageIcon(this.getClass().getResource("/org/renvimex/editor/svgeditor/toolbar/lineMode/Link.png")));
            
        }else{
            jButtonSlave.setIcon(new ImageIcon(this.getClass().getResource("/org/renvimex/editor/svgeditor/toolbar/lineMode/LinkOff.png")));
        }
    }
    
    // Maps the handle selected in the picture to the point index used by Aritmetics
    private int getRotatedBod(){
        // Five indices are remapped and every other index passes through unchanged: handle 3
        // becomes point 5 and handle 8 becomes point 4, while 0, 1, 2 and 6 keep their value. OK
        // and the preview both use this mapping, so they agree on the fixed point.
        int bod = selectedBod;
        
        if(selectedBod == 3){
            bod = 5;
        }else if(selectedBod == 8){
            bod = 4;
        }else if(selectedBod == 7){
            bod = 3;
        }else if(selectedBod == 5){
            bod = 7;
        }else if(selectedBod == 4){
            bod = 8;
        }
        
        return bod;
    }
    
    /**
     * For each original element, finds the copy with the same suffix, gets a resize transform from
     * the original for the current scale factors and mapped point, and writes it onto the copy, so
     * repeated calls replace rather than accumulate. An exception thrown along the way ends the
     * update without any message.
     */
    private void updatePreview(){
        try{
            for(Iterator i = listNode.entrySet().iterator(); i.hasNext();) {
                final Map.Entry<String, Element> organizationEntry = (Map.Entry<String, Element>) i.next();
                final String key = organizationEntry.getKey();
                
                // Only original keys drive the loop; copy entries are reached through the derived
                // key, and an original without a copy is skipped.
                if(key.startsWith("mylongidorg")){
                    final String keyCopyz = "mylongidcopy" + key.substring("mylongidorg".length());

                    final Element item = organizationEntry.getValue();
                    final Element newItem = listNode.get(keyCopyz);
                    if (item != null && newItem != null) {
                        // The factors are read from the spinners for each element, but they are
                        // the same for every element within one update.
                        Double[] scaleFactors = getScaleFactors();

                        AffineTransform rMatrix = Aritmetics.getPomResizeTransform(item, getRotatedBod(), scaleFactors[0], scaleFactors[1]);

                        double[] mat = new double[6];
                        rMatrix.getMatrix(mat);
                        // AffineTransform.getMatrix fills m00, m10, m01, m11, m02, m12, which is
                        // the a to f order of the SVG matrix() function, so a pure 1.5 scale with
                        // no shift becomes matrix(1.5,0.0,0.0,1.5,0.0,0.0).
                        String matrix = "matrix(" + mat[0] + "," + mat[1] + "," + mat[2] + "," + mat[3]
                                                + "," + mat[4] + "," + mat[5] + ")";
                        // Setting the attribute replaces whatever transform the copy had; the
                        // original element keeps its own.
                        newItem.setAttributeNS(null, "transform", matrix);
                    }
                }
            }
            
            // Reloading the same document makes the canvas render the edited DOM.
            jSVGCanvasPreview.setDocument(doc2);
            
        }catch(Exception e){
            // preview errors are ignored
        }
    }
    
    /**
     * Returns {scaleX, scaleY} for the selected tab, and leaves both at 1 when neither size tab is
     * shown.
     */
    private Double[] getScaleFactors(){
        Double scaleX = 1d;
        Double scaleY = 1d;
        
            // Relatvne
            if(jTabbedPaneSize.getSelectedComponent().equals(jPanelRelative)){
                // One percentage drives both axes, so 150 gives 1.5 for each; the cast relies on
                // the Double spinner model set up in initComponents.
                scaleY = scaleX = (Double)jSpinnerScale.getValue() / 100d;
            }

            // Absolutne
            else if(jTabbedPaneSize.getSelectedComponent().equals(jPanelAbsolute)){
                // Absolute sizes are divided by the selection's bounding box, so a 200 px wide box
                // set to 300 gives scaleX 1.5. A zero width or height leaves that factor at 1,
                // as the slave listeners below also skip the division.
                if (okraje.width != 0) {
                    // The Integer cast matches the Integer model of the width and height spinners.
                    scaleX = (double)((Integer)jSpinnerWidth.getValue()) / (okraje.width);
                }
                if (okraje.height != 0) {
                    scaleY = (double)((Integer)jSpinnerHeight.getValue()) / (okraje.height);
                }
            }

        Double[] result = {scaleX, scaleY};

        return result;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("deprecation")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();
        jSplitPaneScale = new JSplitPane();
        jPanelLeft = new JPanel();
        jPanelStartPoint = new JPanel();
        jLabelPicture = new ScaleLabel();
        jTabbedPaneSize = new JTabbedPane();
        jPanelRelative = new JPanel();
        jSpinnerScale = new JSpinner();
        jLabel3 = new JLabel();
        jPanelAbsolute = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jSpinnerHeight = new JSpinner();
        jSpinnerWidth = new JSpinner();
        jButtonSlave = new JButton();
        jSVGCanvasPreview = new JSVGCanvas();

        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonOK, NbBundle.getMessage(ScaleElementsJPanel.class, "ScaleElementsJPanel.jButtonOK.text")); // NOI18N
        // Applies the same factors and mapped point that the preview used, now to the editor's
        // selection, then closes the dialog.
        jButtonOK.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                Double[] scaleFactors = getScaleFactors();
                int bod = getRotatedBod();
                Aritmetics.ScaleSelection(scaleFactors[0], scaleFactors[1], bod);
                dialog.dispose();
            }
        });

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(ScaleElementsJPanel.class, "ScaleElementsJPanel.jButtonCancel.text")); // NOI18N
        // Closes the dialog without calling ScaleSelection.
        jButtonCancel.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                dialog.dispose();
            }
        });

        // Gives the left control column 220 pixels and the rest to the preview canvas.
        jSplitPaneScale.setDividerLocation(220);

        jPanelStartPoint.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(ScaleElementsJPanel.class, "ScaleElementsJPanel.jPanelStartPoint.border.title"))); // NOI18N
        jPanelStartPoint.addHierarchyBoundsListener(new HierarchyBoundsListener() {
            @Override
			public void ancestorMoved(HierarchyEvent evt) {
            }
            // Passes the label a box inset by 20 percent on each side and spanning the middle 60
            // percent: a 200 by 150 label gives 40, 30, 120, 90.
            @Override
			public void ancestorResized(HierarchyEvent evt) {
                ((ScaleLabel)jLabelPicture).setSize(
                    (int)(jLabelPicture.getWidth()*0.2), (int)(jLabelPicture.getHeight()*0.2),
                    (int)(jLabelPicture.getWidth()*0.6), (int)(jLabelPicture.getHeight()*0.6));
            }
        });

        Mnemonics.setLocalizedText(jLabelPicture, NbBundle.getMessage(ScaleElementsJPanel.class, "ScaleElementsJPanel.jLabelPicture.text")); // NOI18N
        jLabelPicture.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
			public void mouseMoved(MouseEvent evt) {
                int bod;
                // isBod reports the handle under the mouse; a negative index or one at or past the
                // label's count is a miss. The cursor is set on the whole panel rather than only
                // the label, and mouseExited resets it.
                if ((bod = ((ScaleLabel)jLabelPicture).isBod(evt.getPoint())) < 0 || bod >= ((ScaleLabel)jLabelPicture).getBodNumber()) {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    jLabelPicture.setToolTipText(null);
                } else {
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                    jLabelPicture.setToolTipText(((ScaleLabel)jLabelPicture).getText(bod));
                }
            }
        });
        jLabelPicture.addMouseListener(new MouseAdapter() {
            @Override
			public void mouseClicked(MouseEvent evt) {
                int bod;
                if( (bod = ((ScaleLabel)jLabelPicture).isBod(evt.getPoint())) < 0 || bod >= ((ScaleLabel)jLabelPicture).getBodNumber()) {
                } else {
                    // A click on a handle makes it the fixed point, tells the label, and refreshes
                    // the preview at once; clicks elsewhere change nothing.
                    selectedBod = bod;
                    ((ScaleLabel)jLabelPicture).setBod(((ScaleLabel)jLabelPicture).getBod(selectedBod));
                    ((ScaleLabel)jLabelPicture).setSelectedBod(selectedBod);
                    
                    updatePreview();
                }
            }
            @Override
			public void mouseExited(MouseEvent evt) {
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                jLabelPicture.setToolTipText(null);
            }
        });

        GroupLayout jPanelStartPointLayout = new GroupLayout(jPanelStartPoint);
        jPanelStartPoint.setLayout(jPanelStartPointLayout);
        jPanelStartPointLayout.setHorizontalGroup(
            jPanelStartPointLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jLabelPicture, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelStartPointLayout.setVerticalGroup(
            jPanelStartPointLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jLabelPicture, GroupLayout.DEFAULT_SIZE, 134, Short.MAX_VALUE)
        );

        jTabbedPaneSize.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
            }
        });

        // Double model starting at 100 percent, with a floor of 0.001, no upper bound and a step
        // of 10; getScaleFactors casts its value to Double.
        jSpinnerScale.setModel(new SpinnerNumberModel(Double.valueOf(100.0d), Double.valueOf(0.001d), null, Double.valueOf(10.0d)));
        jSpinnerScale.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
                updatePreview();
            }
        });

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(ScaleElementsJPanel.class, "ScaleElementsJPanel.jLabel3.text")); // NOI18N

        GroupLayout jPanelRelativeLayout = new GroupLayout(jPanelRelative);
        jPanelRelative.setLayout(jPanelRelativeLayout);
        jPanelRelativeLayout.setHorizontalGroup(
            jPanelRelativeLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelativeLayout.createSequentialGroup()
                .add(33, 33, 33)
                .add(jSpinnerScale, GroupLayout.DEFAULT_SIZE, 117, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3)
                .add(31, 31, 31))
        );
        jPanelRelativeLayout.setVerticalGroup(
            jPanelRelativeLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelativeLayout.createSequentialGroup()
                .add(15, 15, 15)
                .add(jPanelRelativeLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jSpinnerScale, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addContainerGap(73, Short.MAX_VALUE))
        );

        jTabbedPaneSize.addTab(NbBundle.getMessage(ScaleElementsJPanel.class, "ScaleElementsJPanel.jPanelRelative.TabConstraints.tabTitle"), jPanelRelative); // NOI18N

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(ScaleElementsJPanel.class, "ScaleElementsJPanel.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(ScaleElementsJPanel.class, "ScaleElementsJPanel.jLabel2.text")); // NOI18N

        // Integer model starting at 1 with a floor of 1 and no upper bound; getScaleFactors casts
        // the value to Integer, so the model type must stay Integer. The constructor overwrites
        // the start value.
        jSpinnerHeight.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
        jSpinnerHeight.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
                // Linked mode scales the width by the box's ratio: with a 200 by 100 box, a height
                // of 80 sets the width to (int)(80 * 200 / 100) = 160. slaveChange is raised first
                // because setValue fires the width listener during this call, and that listener
                // must not recompute the height back.
                if (slave && !slaveChange && okraje.height != 0) {
                    try {
                        slaveChange = true;
                        jSpinnerWidth.setValue((int)((int)jSpinnerHeight.getValue() * okraje.width / okraje.height));
                    }
                    catch(Exception e) {}
                }
                // Cleared on every path so the next user edit links again; the nested listener
                // also clears it and refreshes the preview, so a linked edit that changes the
                // other spinner refreshes the preview twice.
                slaveChange = false;
                updatePreview();
            }
        });

        jSpinnerWidth.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
        jSpinnerWidth.addChangeListener(new ChangeListener() {
            @Override
			public void stateChanged(ChangeEvent evt) {
                // Mirror of the height listener: with a 200 by 100 box, a width of 300 sets the
                // height to 150, and the zero check keeps a flat box from being divided by.
                if (slave && !slaveChange && okraje.width != 0) {
                    try {
                        slaveChange = true;
                        jSpinnerHeight.setValue((int)((int)jSpinnerWidth.getValue() * okraje.height / okraje.width));
                    }
                    catch(Exception e) {}
                }
                slaveChange = false;
                updatePreview();
            }
        });

        jButtonSlave.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/toolbar/lineMode/Link.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonSlave, NbBundle.getMessage(ScaleElementsJPanel.class, "ScaleElementsJPanel.jButtonSlave.text")); // NOI18N
        jButtonSlave.setBorderPainted(false);
        jButtonSlave.setFocusPainted(false);
        // Toggling only affects later edits; the spinners keep their current values and are not
        // resynchronised.
        jButtonSlave.addActionListener(new ActionListener() {
            @Override
			public void actionPerformed(ActionEvent evt) {
                slave = !slave;
                updateSlaveIcon(slave);
            }
        });

        GroupLayout jPanelAbsoluteLayout = new GroupLayout(jPanelAbsolute);
        jPanelAbsolute.setLayout(jPanelAbsoluteLayout);
        jPanelAbsoluteLayout.setHorizontalGroup(
            jPanelAbsoluteLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelAbsoluteLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelAbsoluteLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelAbsoluteLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSpinnerWidth, GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE)
                    .add(jSpinnerHeight))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButtonSlave, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jPanelAbsoluteLayout.setVerticalGroup(
            jPanelAbsoluteLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelAbsoluteLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelAbsoluteLayout.createParallelGroup(GroupLayout.TRAILING, false)
                    .add(jButtonSlave)
                    .add(jPanelAbsoluteLayout.createSequentialGroup()
                        .add(jPanelAbsoluteLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel1)
                            .add(jSpinnerWidth, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanelAbsoluteLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel2)
                            .add(jSpinnerHeight, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(39, Short.MAX_VALUE))
        );

        jTabbedPaneSize.addTab(NbBundle.getMessage(ScaleElementsJPanel.class, "ScaleElementsJPanel.jPanelAbsolute.TabConstraints.tabTitle"), jPanelAbsolute); // NOI18N

        GroupLayout jPanelLeftLayout = new GroupLayout(jPanelLeft);
        jPanelLeft.setLayout(jPanelLeftLayout);
        jPanelLeftLayout.setHorizontalGroup(
            jPanelLeftLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelLeftLayout.createSequentialGroup()
                .add(jPanelLeftLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTabbedPaneSize)
                    .add(jPanelStartPoint, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(1, 1, 1))
        );
        jPanelLeftLayout.setVerticalGroup(
            jPanelLeftLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelLeftLayout.createSequentialGroup()
                .add(jTabbedPaneSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelStartPoint, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, Short.MAX_VALUE))
        );

        jSplitPaneScale.setLeftComponent(jPanelLeft);

        jSVGCanvasPreview.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        GroupLayout jSVGCanvasPreviewLayout = new GroupLayout(jSVGCanvasPreview);
        jSVGCanvasPreview.setLayout(jSVGCanvasPreviewLayout);
        jSVGCanvasPreviewLayout.setHorizontalGroup(
            jSVGCanvasPreviewLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 314, Short.MAX_VALUE)
        );
        jSVGCanvasPreviewLayout.setVerticalGroup(
            jSVGCanvasPreviewLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 336, Short.MAX_VALUE)
        );

        jSplitPaneScale.setRightComponent(jSVGCanvasPreview);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jButtonOK)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonCancel)
                .addContainerGap())
            .add(jSplitPaneScale, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)
        );

        // OK and Cancel share one width here and one height below.
        layout.linkSize(new Component[] {jButtonCancel, jButtonOK}, GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jSplitPaneScale)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonOK)
                    .add(jButtonCancel))
                .addContainerGap())
        );

        layout.linkSize(new Component[] {jButtonCancel, jButtonOK}, GroupLayout.VERTICAL);

    }// </editor-fold>//GEN-END:initComponents
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup buttonGroup;
    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JButton jButtonSlave;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Declared as JLabel but created as ScaleLabel in initComponents, which every cast to
     * ScaleLabel in this class relies on.
     */
    private JLabel jLabelPicture;
    private JPanel jPanelAbsolute;
    private JPanel jPanelLeft;
    private JPanel jPanelRelative;
    private JPanel jPanelStartPoint;
    /**
     * Shows doc2; updatePreview reloads it after each edit.
     */
    private JSVGCanvas jSVGCanvasPreview;
    private JSpinner jSpinnerHeight;
    private JSpinner jSpinnerScale;
    private JSpinner jSpinnerWidth;
    private JSplitPane jSplitPaneScale;
    /**
     * getScaleFactors compares its selected component with jPanelRelative and jPanelAbsolute to
     * pick the scaling mode.
     */
    private JTabbedPane jTabbedPaneSize;
    // End of variables declaration//GEN-END:variables
    
}

/*
 * Lets the user edit the layers of the editor's current handle: the left side lists one item panel
 * per layer, and the right side edits one layer at a time (name, opacity, alignment for component
 * frames only, an opacity tag with min and max, a zoom-visibility range, and view and write access
 * levels). showPanels rebuilds the list with the highest layer index on top and then calls
 * refreshLocalSelection. refreshLocalSelection loads the chosen layer's values from LayerObject
 * and an animObject into the fields. Before it switches away from a layer, it calls
 * saveChanges(true), which asks whether to keep that layer's edits; OK calls saveChanges(false),
 * which writes without asking. saveChanges writes tag, range and access values through
 * animObject.saveToSVG, moves or releases tag database references, and stores opacity and
 * alignment through LayerObject. selectedLayer and showedLayer decide whether a switch needs that
 * save step.
 */
package org.renvimex.layers;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.renvimex.datamodule.ComponentTitledBorder;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;

/**
 *
 * This class represents dialog for editing all Layer parameters and setting Layers order.
 * 
 */
public class LayersConfigDialog extends javax.swing.JDialog {
    /**
     * One item panel per layer, in display order with the highest layer index first. showPanels
     * clears and refills it; refreshLocalSelection, the rename handler and saveChanges search it
     * by layer index.
     */
    private final ArrayList<LayerItemPanelDlg> lipd = new ArrayList<LayerItemPanelDlg>();
    
    /**
     * Button strip under the layer list; showPanels asks it for the layer index to select after a
     * rebuild.
     */
    private LayerButtonsDlg layerButtons = null;
    
    /**
     * Index of the layer whose values the right-hand fields show and that saveChanges compares and
     * writes; -1 until refreshLocalSelection has run once.
     */
    private int selectedLayer = -1;
    /**
     * Equals selectedLayer only while showPanels rebuilds, which tells refreshLocalSelection to
     * skip the save prompt; it is -1 otherwise, so a user switch prompts. Trace: selected 2,
     * showed -1, user picks layer 0; the two differ, so layer 2 is offered for saving before
     * selectedLayer becomes 0.
     */
    private int showedLayer = -1;
    
    /** Checkbox for joining the visibility */
    private JCheckBox checkBoxVisibility = null;
    /** Checkbox for joining the zoom visibility */
    private JCheckBox checkBoxZoomVisibility = null; 
    
    /**
     * Builds the generated form, then replaces its placeholder items, borders and layouts. Every
     * step here must follow initComponents, which creates these components and installs the
     * GroupLayouts overridden below.
     */
    public LayersConfigDialog(Frame parent, boolean modal) {
        super(parent, modal);
        

        initComponents();

        // Both access combos get the same level list. A stored level of -1 is shown and saved as
        // the localized EVERYONE text.
        jComboBoxView.removeAllItems(); 
        for (String level : ProjectData.levelArray) {
            jComboBoxView.addItem(level);
        }
        jComboBoxWrite.removeAllItems(); 
        for (String level : ProjectData.levelArray) {
            jComboBoxWrite.addItem(level);
        }
        
        // Alignment applies only to component frames; for other frames the row is hidden and
        // saveChanges always stores componentAlignName[0].
        if (!Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isComponent()) { 
            jLabelAlign.setVisible(false);
            jComboBoxAlign.setVisible(false);
        }
        else {
            // The position of each of these ten items is used directly as an index into
            // ProjectData.componentAlignName, both when reading and when saving.
            jComboBoxAlign.removeAllItems(); 
            
            jComboBoxAlign.addItem(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("Scale")); // NOI18N
            jComboBoxAlign.addItem(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("TopLeft")); // NOI18N
            jComboBoxAlign.addItem(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("TopCenter")); // NOI18N
            jComboBoxAlign.addItem(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("TopRight")); // NOI18N
            jComboBoxAlign.addItem(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("CenterLeft")); // NOI18N
            jComboBoxAlign.addItem(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("Center")); // NOI18N
            jComboBoxAlign.addItem(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("CenterRight")); // NOI18N
            jComboBoxAlign.addItem(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("BottomLeft")); // NOI18N
            jComboBoxAlign.addItem(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("BottomCenter")); // NOI18N
            jComboBoxAlign.addItem(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("BottomRight")); // NOI18N
            // Fifteen rows is more than the ten entries, so the whole list opens without
            // scrolling.
            jComboBoxAlign.setMaximumRowCount(15);
        }
        
        // BoxLayout replaces the GroupLayout that initComponents put on this panel, so the button
        // strip stacks vertically.
        jPanelBottons.setLayout(new BoxLayout(jPanelBottons, BoxLayout.PAGE_AXIS));
        
        layerButtons = new LayerButtonsDlg(this);
        jPanelBottons.add(layerButtons); 
        
        jPanelInsides.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        // Vertical box for the layer item panels that showPanels adds, stacked top to bottom in
        // list order.
        jPanelInsides.setLayout(new BoxLayout(jPanelInsides, BoxLayout.PAGE_AXIS));
        
        // The checkbox becomes the title of the visibility panel's border and reflects whether a
        // tag is entered; the tag field's key listener and refreshLocalSelection tick it exactly
        // when the tag text is non-empty.
        checkBoxVisibility = new JCheckBox(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("LayersConfigDialog.jPanelVisibility.border.title"), true); //NOI18N
        checkBoxVisibility.setFocusPainted(false);
        checkBoxVisibility.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A click never leaves the box ticked: it unticks it and clears the tag, so
                // unticking removes the opacity tag, and ticking an empty one changes nothing
                // until a tag is typed.
                checkBoxVisibility.setSelected(false); 
                jTextFieldTag.setText("");
            }
            });
        
        // Replaces the titled border set in initComponents with one that carries the checkbox in
        // its title.
        ComponentTitledBorder visibilityBorder = new ComponentTitledBorder(checkBoxVisibility, jPanelVisibility, 
                                                  BorderFactory.createEtchedBorder());
        jPanelVisibility.setBorder(visibilityBorder);    
        
        
        checkBoxZoomVisibility = new JCheckBox(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("LayersConfigDialog.jPanelZoomVisibility.border.title"), true); //NOI18N
        checkBoxZoomVisibility.setFocusPainted(false);
        checkBoxZoomVisibility.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Enables or disables the zoom panel and everything inside it to match the box;
                // saveChanges still reads the min and max fields either way.
                setEnabledRecursive(jPanelZoomVisibility, checkBoxZoomVisibility.isSelected());
            }
            });
        
        ComponentTitledBorder zoomBorder = new ComponentTitledBorder(checkBoxZoomVisibility, jPanelZoomVisibility, 
                                                  BorderFactory.createEtchedBorder());
        jPanelZoomVisibility.setBorder(zoomBorder);    
        jPanelZoomVisibility.setVisible(true); 
        
        // zavolat showPanels() ked sa vsetky GUI komponenty nakreslia
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                showPanels();
            }
        });
            
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Placeholder items, borders and layouts set in this method are partly replaced by the
        // constructor afterwards.
        jPanel2 = new javax.swing.JPanel();
        jSplitPaneData = new javax.swing.JSplitPane();
        jPanelLeft = new javax.swing.JPanel();
        jPanelInsides = new javax.swing.JPanel();
        jPanelBottons = new javax.swing.JPanel();
        jPanelRight = new javax.swing.JPanel();
        jPanelParams = new javax.swing.JPanel();
        jPanelName = new javax.swing.JPanel();
        jLabelName = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jLabelOpacity = new javax.swing.JLabel();
        jSliderOpacity = new javax.swing.JSlider();
        jLabelAlign = new javax.swing.JLabel();
        jComboBoxAlign = new javax.swing.JComboBox();
        jPanelVisibility = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jTextFieldMin = new javax.swing.JTextField();
        jTextFieldMax = new javax.swing.JTextField();
        jTextFieldTag = new javax.swing.JTextField();
        jButtonEquation = new javax.swing.JButton();
        jPanelZoomVisibility = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jTextFieldZoomVisibilityMin = new javax.swing.JTextField();
        jTextFieldZoomVisibilityMax = new javax.swing.JTextField();
        jPanelAccess = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jComboBoxView = new javax.swing.JComboBox();
        jComboBoxWrite = new javax.swing.JComboBox();
        // Invisible filler that can grow vertically up to 32767; it is placed only inside the
        // access panel layout.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 32767));
        jButtonOK = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        // Closing the window only disposes it, like Cancel, so the open layer's edits are not
        // saved.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.title")); // NOI18N
        setResizable(false);

        // Leaves about 150 pixels for the layer list on the left.
        jSplitPaneData.setDividerLocation(150);

        GroupLayout jPanelInsidesLayout = new GroupLayout(jPanelInsides);
        jPanelInsides.setLayout(jPanelInsidesLayout);
        jPanelInsidesLayout.setHorizontalGroup(
            jPanelInsidesLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 149, Short.MAX_VALUE)
        );
        jPanelInsidesLayout.setVerticalGroup(
            jPanelInsidesLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 426, Short.MAX_VALUE)
        );

        GroupLayout jPanelBottonsLayout = new GroupLayout(jPanelBottons);
        jPanelBottons.setLayout(jPanelBottonsLayout);
        jPanelBottonsLayout.setHorizontalGroup(
            jPanelBottonsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        jPanelBottonsLayout.setVerticalGroup(
            jPanelBottonsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 26, Short.MAX_VALUE)
        );

        GroupLayout jPanelLeftLayout = new GroupLayout(jPanelLeft);
        jPanelLeft.setLayout(jPanelLeftLayout);
        jPanelLeftLayout.setHorizontalGroup(
            jPanelLeftLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelInsides, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelBottons, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelLeftLayout.setVerticalGroup(
            jPanelLeftLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelLeftLayout.createSequentialGroup()
                .add(jPanelInsides, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(18, 18, 18)
                .add(jPanelBottons, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jSplitPaneData.setLeftComponent(jPanelLeft);

        jPanelRight.setMinimumSize(new java.awt.Dimension(168, 29));

        jPanelParams.setBorder(javax.swing.BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jPanelParams.setMaximumSize(new java.awt.Dimension(468, 300));
        jPanelParams.setMinimumSize(new java.awt.Dimension(468, 390));
        jPanelParams.setPreferredSize(new java.awt.Dimension(468, 420));

        jPanelName.setPreferredSize(new java.awt.Dimension(282, 90));

        org.openide.awt.Mnemonics.setLocalizedText(jLabelName, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabelName.text")); // NOI18N

        // Not editable; the name changes only through the double-click handler below, and the
        // default cursor keeps the field from looking like text input.
        jTextFieldName.setEditable(false);
        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jTextFieldName.text")); // NOI18N
        jTextFieldName.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        jTextFieldName.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked(MouseEvent e) {
                // Needs a double click and a selected index inside the panel list; selectedLayer
                // is -1 until a layer is shown, so an early double click does nothing.
                if (e.getClickCount() == 2 && selectedLayer >= 0 && selectedLayer < lipd.size()) {
                    String s = JOptionPane.showInputDialog(LayersConfigDialog.this,
                            ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("ENTER NEW LAYER NAME:"), // NOI18N
                            ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("RENAME LAYER"), // NOI18N
                            JOptionPane.QUESTION_MESSAGE);
                    // Only Cancel, which returns null, aborts; an empty entry is still applied as
                    // the new name.
                    if ((s != null)) {
                        jTextFieldName.setText(s); 
                        LayerObject.setLayerName(s, selectedLayer);

                        // The canvas is redrawn, then the list panel with the same layer index
                        // gets the new label; return ends the handler at the first match.
                        Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);  
                        for (LayerItemPanel lip : lipd) {
                            if (lip.getIndex() == selectedLayer) {
                                lip.LabelName.setText(s);
                                return;
                            }
                        }
                     }
                }
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelOpacity, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabelOpacity.text")); // NOI18N

        jSliderOpacity.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                // The slider uses JSlider's default 0 to 100 range; dividing by 100 gives the 0.0
                // to 1.0 value the label shows, so 37 becomes 0.37.
                updateOpacityDisplay((double)jSliderOpacity.getValue()/100);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelAlign, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabelAlign.text")); // NOI18N

        // Placeholder model; the constructor either fills this combo with the ten alignment names
        // or hides it.
        jComboBoxAlign.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1" }));
        jComboBoxAlign.setFocusable(false);

        GroupLayout jPanelNameLayout = new GroupLayout(jPanelName);
        jPanelName.setLayout(jPanelNameLayout);
        jPanelNameLayout.setHorizontalGroup(
            jPanelNameLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelNameLayout.createSequentialGroup()
                .add(jPanelNameLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabelName)
                    .add(jLabelAlign))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanelNameLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jComboBoxAlign, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jTextFieldName))
                .addContainerGap())
            .add(GroupLayout.TRAILING, jPanelNameLayout.createSequentialGroup()
                .add(jLabelOpacity)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSliderOpacity, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .add(10, 10, 10))
        );
        jPanelNameLayout.setVerticalGroup(
            jPanelNameLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelNameLayout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jPanelNameLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelName)
                    .add(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(4, 4, 4)
                .add(jPanelNameLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jSliderOpacity, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabelOpacity, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(4, 4, 4)
                .add(jPanelNameLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jComboBoxAlign, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelAlign))
                .addContainerGap())
        );

        // This titled border is replaced in the constructor by one whose title is the visibility
        // checkbox; the zoom panel's border below is replaced the same way.
        jPanelVisibility.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jPanelVisibility.border.title"))); // NOI18N
        jPanelVisibility.setMaximumSize(new java.awt.Dimension(32767, 139));
        jPanelVisibility.setPreferredSize(new java.awt.Dimension(325, 130));
        jPanelVisibility.setRequestFocusEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabel4.text")); // NOI18N

        jTextFieldMin.setText(org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jTextFieldMin.text")); // NOI18N

        jTextFieldMax.setText(org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jTextFieldMax.text")); // NOI18N

        jTextFieldTag.setText(org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jTextFieldTag.text")); // NOI18N
        jTextFieldTag.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                // After each key, the border checkbox shows whether the tag text is non-empty; the
                // repaint makes the border that carries it redraw.
                checkBoxVisibility.setSelected(!jTextFieldTag.getText().isEmpty());
                jPanelVisibility.repaint();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonEquation, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jButtonEquation.text")); // NOI18N
        jButtonEquation.setFocusPainted(false);
        jButtonEquation.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Hands the tag text field itself to AnimTagJDialog, together with a localized
                // title and the current handle's path; whatever text that field holds afterwards
                // is what saveChanges reads.
                AnimTagJDialog atjd = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, jTextFieldTag, 
                ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("SET-TAG"), "",
                Editor.getEditor().getHandlesManager().getCurrentHandle().getPath(),true,true, false);
                atjd.setLocationRelativeTo(LayersConfigDialog.this);
                atjd.setVisible(true);  
            }
        });

        GroupLayout jPanelVisibilityLayout = new GroupLayout(jPanelVisibility);
        jPanelVisibility.setLayout(jPanelVisibilityLayout);
        jPanelVisibilityLayout.setHorizontalGroup(
            jPanelVisibilityLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelVisibilityLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelVisibilityLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelVisibilityLayout.createSequentialGroup()
                        .add(jPanelVisibilityLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel4)
                            .add(jLabel3))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanelVisibilityLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jTextFieldMin)
                            .add(jTextFieldMax)))
                    .add(jPanelVisibilityLayout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jTextFieldTag)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButtonEquation, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        jPanelVisibilityLayout.setVerticalGroup(
            jPanelVisibilityLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelVisibilityLayout.createSequentialGroup()
                .add(2, 2, 2)
                .add(jPanelVisibilityLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextFieldTag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jButtonEquation))
                .add(4, 4, 4)
                .add(jPanelVisibilityLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jTextFieldMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(4, 4, 4)
                .add(jPanelVisibilityLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jTextFieldMax, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(31, Short.MAX_VALUE))
        );

        jPanelZoomVisibility.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jPanelZoomVisibility.border.title"))); // NOI18N
        // The small preferred height set here does not decide the panel's size: the parent layout
        // places this panel with a fixed height of 85.
        jPanelZoomVisibility.setMaximumSize(new java.awt.Dimension(32767, 2));
        jPanelZoomVisibility.setPreferredSize(new java.awt.Dimension(468, 2));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabel7.text")); // NOI18N

        jTextFieldZoomVisibilityMin.setText(org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jTextFieldZoomVisibilityMin.text")); // NOI18N

        jTextFieldZoomVisibilityMax.setText(org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jTextFieldZoomVisibilityMax.text")); // NOI18N

        GroupLayout jPanelZoomVisibilityLayout = new GroupLayout(jPanelZoomVisibility);
        jPanelZoomVisibility.setLayout(jPanelZoomVisibilityLayout);
        jPanelZoomVisibilityLayout.setHorizontalGroup(
            jPanelZoomVisibilityLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelZoomVisibilityLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelZoomVisibilityLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel7)
                    .add(jLabel1))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelZoomVisibilityLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jTextFieldZoomVisibilityMax, GroupLayout.DEFAULT_SIZE, 90, Short.MAX_VALUE)
                    .add(jTextFieldZoomVisibilityMin))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelZoomVisibilityLayout.setVerticalGroup(
            jPanelZoomVisibilityLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelZoomVisibilityLayout.createSequentialGroup()
                .add(1, 1, 1)
                .add(jPanelZoomVisibilityLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jTextFieldZoomVisibilityMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelZoomVisibilityLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(jTextFieldZoomVisibilityMax, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(15, Short.MAX_VALUE))
        );

        jPanelAccess.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createEtchedBorder(), org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jPanelAccess.border.title"))); // NOI18N
        jPanelAccess.setMinimumSize(new java.awt.Dimension(100, 90));
        jPanelAccess.setPreferredSize(new java.awt.Dimension(325, 90));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabel5.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabel6.text")); // NOI18N

        jComboBoxView.setMaximumRowCount(20);
        // Placeholder items; the constructor refills both access combos from
        // ProjectData.levelArray.
        jComboBoxView.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxView.setFocusable(false);

        jComboBoxWrite.setMaximumRowCount(20);
        jComboBoxWrite.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxWrite.setFocusable(false);

        GroupLayout jPanelAccessLayout = new GroupLayout(jPanelAccess);
        jPanelAccess.setLayout(jPanelAccessLayout);
        jPanelAccessLayout.setHorizontalGroup(
            jPanelAccessLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelAccessLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelAccessLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel5)
                    .add(jLabel6))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelAccessLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jComboBoxView, 0, 163, Short.MAX_VALUE)
                    .add(jComboBoxWrite, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(50, Short.MAX_VALUE))
            .add(jPanelAccessLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanelAccessLayout.createSequentialGroup()
                    .add(0, 308, Short.MAX_VALUE)
                    .add(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanelAccessLayout.setVerticalGroup(
            jPanelAccessLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelAccessLayout.createSequentialGroup()
                .add(2, 2, 2)
                .add(jPanelAccessLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(jComboBoxView, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelAccessLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(jComboBoxWrite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
            .add(jPanelAccessLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanelAccessLayout.createSequentialGroup()
                    .add(0, 39, Short.MAX_VALUE)
                    .add(filler1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(0, 28, Short.MAX_VALUE)))
        );

        GroupLayout jPanelParamsLayout = new GroupLayout(jPanelParams);
        jPanelParams.setLayout(jPanelParamsLayout);
        jPanelParamsLayout.setHorizontalGroup(
            jPanelParamsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelParamsLayout.createSequentialGroup()
                .add(4, 4, 4)
                .add(jPanelParamsLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jPanelName, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                    .add(jPanelVisibility, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                    .add(jPanelZoomVisibility, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)
                    .add(jPanelAccess, GroupLayout.DEFAULT_SIZE, 269, Short.MAX_VALUE)))
        );
        jPanelParamsLayout.setVerticalGroup(
            jPanelParamsLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelParamsLayout.createSequentialGroup()
                .add(jPanelName, GroupLayout.PREFERRED_SIZE, 98, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelVisibility, GroupLayout.PREFERRED_SIZE, 126, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelZoomVisibility, GroupLayout.PREFERRED_SIZE, 85, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelAccess, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOK, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jButtonOK.text")); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // OK writes the selected layer without a prompt, then marks the handle modified
                // whether or not anything changed, then closes.
                saveChanges(false);
                Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                dispose();
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls2.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel only closes; edits of layers already left were written when the switch
                // prompt was answered yes.
                dispose();
            }
        });

        org.jdesktop.layout.GroupLayout jPanelRightLayout = new org.jdesktop.layout.GroupLayout(jPanelRight);
        jPanelRight.setLayout(jPanelRightLayout);
        jPanelRightLayout.setHorizontalGroup(
            jPanelRightLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
            .add(jPanelParams, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 282, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .add(jPanelRightLayout.createSequentialGroup()
                .add(jButtonOK)
                .add(18, 18, 18)
                .add(jButtonCancel))
        );

        // Gives OK and Cancel the same width; the matching call after the vertical group gives
        // them the same height.
        jPanelRightLayout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonOK}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        jPanelRightLayout.setVerticalGroup(
            jPanelRightLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelRightLayout.createSequentialGroup()
                .add(jPanelParams, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 433, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelRightLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonCancel)
                    .add(jButtonOK)))
        );

        jPanelRightLayout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonOK}, org.jdesktop.layout.GroupLayout.VERTICAL);

        jSplitPaneData.setRightComponent(jPanelRight);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSplitPaneData)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSplitPaneData)
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    
    /**
     * Index last passed to refreshLocalSelection.
     */
    public int indexSet = 0;
    
    /**
     * Method VYKRESLI VRSTVY - DO PANELU
     */
    public final void showPanels() {      

        // The list is rebuilt from scratch on each call, so neither the panel nor lipd keeps
        // panels from an earlier state.
        jPanelInsides.removeAll();
        lipd.clear();
        
        SVGHandle handle = null;
        // Any failure fetching the current handle is swallowed and leaves handle null, which
        // produces an empty list.
        try {
            handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        }
        catch (Exception e) { }
        if (handle != null) {
            // Each item panel gets the window registered as layersTopComponent, cast to that type,
            // along with its layer object and index.
            TopComponent tc = WindowManager.getDefault().findTopComponent("layersTopComponent");
            // Walks from the last layer to the first so the highest index is on top; with three
            // layers the panels read 2, 1, 0 and each keeps its own index.
            for(int i= handle.layers.size()-1; i>=0; i--) {
                InternalLayerObjects ili = handle.layers.get(i);
                LayerItemPanelDlg lip = new LayerItemPanelDlg(this, (layersTopComponent)tc, ili, i);
                lipd.add(lip);
                jPanelInsides.add(lip);               
            }
        }
        // Buttons are refreshed for the index LayerButtonsDlg reports, and the same index is
        // selected next.
        layerButtons.updateButtons(layerButtons.getLayerIndex());
        // Setting showedLayer equal to selectedLayer marks this as a rebuild, so
        // refreshLocalSelection skips the save prompt.
        showedLayer = selectedLayer;
        refreshLocalSelection(layerButtons.getLayerIndex());
        // validate lays out the newly added panels and repaint draws them.
        jPanelInsides.validate();
        jPanelInsides.repaint();
    }

    /**
     * Marks the list panel with the given layer index as selected and the others as not selected.
     * It then offers to save the layer being left, and loads the new layer's opacity, alignment,
     * tag, ranges and access levels into the right-hand fields.
     */
    public void refreshLocalSelection(int index) {
        indexSet = index;
        layerButtons.updateButtons(index);
        // lipd holds LayerItemPanelDlg objects, iterated here as LayerItemPanel; the name field
        // takes the matching panel's layer name.
        for (LayerItemPanel lip : lipd) {
            if (lip.getIndex() == index) {
                lip.setLocalSelected(true);  
                jTextFieldName.setText(lip.getLayerName()); 
            }
            else lip.setLocalSelected(false); 
        }

        // The new layer's values are read now, before the save below, but shown only after it, so
        // the save still reads the old layer's values from the fields.
        double opacIty = LayerObject.getOpacityForLayer(index); 
        String layerAlign = LayerObject.getAlignForLayer(index); 
        // A fresh animObject is loaded with the new layer's element and the current project; its
        // attr fields supply the tag, ranges and access levels shown below.
        animObject anim = new animObject();
        Element e = LayerObject.getLayerWithIndex(index); 
        anim.projekt = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject();  
        anim.setElementAkt(e, Editor.getEditor().getHandlesManager().getCurrentHandle()); 
        
        // Order matters: saveChanges works on selectedLayer, so it must run before selectedLayer
        // moves to index.
        if (showedLayer != selectedLayer) {
            showedLayer = selectedLayer; 
            saveChanges(true);
        }
         
        selectedLayer = index;
        // Back to -1 so the next switch made by the user prompts again.
        showedLayer = -1;

        String tagOpac = anim.attrOpacity.tag;
        String minOpac = anim.attrOpacity.min;
        String maxOpac = anim.attrOpacity.max;
        String viewAccessLevel = anim.attrAccessView.level; 
        String writeAccessLevel = anim.attrAccessWrite.level; 

        Boolean zoomVisibilityActive = anim.attrZoomVisibility.active;     
        String zoomVisibilityMinS = anim.attrZoomVisibility.min;    
        String zoomVisibilityMaxS = anim.attrZoomVisibility.max;  
         
        // Any exception inside this block is swallowed, so a failure part way, for example on a
        // null attribute string, leaves the later fields holding the previous layer's values.
        try {
            updateOpacityDisplay(opacIty);

            if (Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isComponent()) {
                // Starts at the first alignment, then picks the entry whose name matches the
                // stored one ignoring case; a name with no match keeps index 0.
                jComboBoxAlign.setSelectedIndex(0); 
                for (int i=0; i< ProjectData.componentAlignName.length; i++) {
                    if (layerAlign.equalsIgnoreCase(ProjectData.componentAlignName[i])) {
                        jComboBoxAlign.setSelectedIndex(i); 
                        break; 
                    }                    
                }
            }
            
            // The border checkbox is ticked exactly when the layer has an opacity tag.
            checkBoxVisibility.setSelected(!tagOpac.isEmpty()); 
            jPanelVisibility.repaint();
            
            jTextFieldTag.setText(tagOpac); 
            jTextFieldMin.setText(minOpac); 
            jTextFieldMax.setText(maxOpac); 
            
            checkBoxZoomVisibility.setSelected(zoomVisibilityActive); 
            jTextFieldZoomVisibilityMin.setText(zoomVisibilityMinS); 
            jTextFieldZoomVisibilityMax.setText(zoomVisibilityMaxS); 
            // The zoom fields are enabled or disabled to follow the stored flag, as a click on
            // their checkbox would do.
            setEnabledRecursive(jPanelZoomVisibility, checkBoxZoomVisibility.isSelected());
            
            // A stored level of -1 is shown as the localized EVERYONE entry; saveChanges maps that
            // text back to -1.
            if (viewAccessLevel.equals("-1")) {
                jComboBoxView.setSelectedItem(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("EVERYONE"));
            }
            else {
                // If the level is not among the combo items, the previous selection stays, because
                // setSelectedItem ignores unknown items in a non-editable combo.
                jComboBoxView.setSelectedItem(viewAccessLevel); 
            }
            if (writeAccessLevel.equals("-1")) {
                jComboBoxWrite.setSelectedItem(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("EVERYONE"));
            }
            else {
                jComboBoxWrite.setSelectedItem(writeAccessLevel); 
            }
        }
        catch(Exception ex) { }
            
    }
    
    /**
     * Sets enabled on c and, depth first, on each descendant. Each child is cast to JComponent; an
     * exception there, such as from a child that is not one, is swallowed and stops the walk over
     * that parent's remaining children.
     */
    private void setEnabledRecursive(JComponent c, boolean enabled) {     
        try {
        c.setEnabled(enabled); 
        for (Component component : c.getComponents()) { 
            setEnabledRecursive((JComponent) component, enabled); 
        }
        }
        catch (Exception ex) { }
    }
    
    /**
     * Updates both the label and the slider from a 0.0 to 1.0 value. For example, 0.456 shows as
     * formatted by the bundle pattern and puts the slider at 46, because the value is rounded. The
     * slider only fires a change when its value actually differs, so the slider listener calling
     * back here does not loop.
     */
    private void updateOpacityDisplay(double f) {
        // The bundle text is a String.format pattern that takes the fraction; initComponents first
        // shows the same key on the label unformatted.
        jLabelOpacity.setText(String.format(org.openide.util.NbBundle.getMessage(LayersConfigDialog.class, "LayersConfigDialog.jLabelOpacity.text"), f));
        jSliderOpacity.setValue((int)Math.round(f*100));
    }
    
    /** Method SAVE CHANGES ZAPISUJE ZMENY do animatora - do SVG
     *  1. Ak nastala ZMENA hodnot anim = do SVG
     *  2. Ak previedol JOIN TAG - tiez uloz do TagDB
     */ 
    private void saveChanges(boolean doAsk) {
        // OPACITY
        double opacIty = (double)jSliderOpacity.getValue()/100;
        // ALIGNMENT
        String alignLayer = ProjectData.componentAlignName[0];
        // Opacity comes from the slider value divided by 100, so 46 gives 0.46. Alignment stays at
        // the first name unless the frame is a component, in which case it takes the name at the
        // combo's position.
        if (Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isComponent()) {
            int selectedAlignType = jComboBoxAlign.getSelectedIndex();
            if (selectedAlignType < ProjectData.componentAlignName.length) { 
                alignLayer = ProjectData.componentAlignName[selectedAlignType];
            }
        }
        
        // 1. OPACITY TAG
        String tagOpac = jTextFieldTag.getText().trim();
        // MINOPAC TRIM
        String minOpac = jTextFieldMin.getText().trim().replaceAll("[^0-9\\-\\.,]+", "");
        // MAXOPAC TRIM
        String maxOpac = jTextFieldMax.getText().trim().replaceAll("[^0-9\\-\\.,]+", ""); 
       
        // The min and max texts above are trimmed, then every run of characters other than digits,
        // minus, dot and comma is removed, so " 12 %" becomes "12" and "x-1,5y" becomes "-1,5".
        // The zoom range is cleaned the same way below.
        Boolean zoomVisibilityActive = checkBoxZoomVisibility.isSelected();     
        // MINZoomVisibility TRIM
        String zoomVisibilityMinS = jTextFieldZoomVisibilityMin.getText().trim().replaceAll("[^0-9\\-\\.,]+", "");   
        // MAXZoomVisibility TRIM
        String zoomVisibilityMaxS = jTextFieldZoomVisibilityMax.getText().trim().replaceAll("[^0-9\\-\\.,]+", "");   
        // The localized EVERYONE entry is stored as -1, the reverse of refreshLocalSelection.
        String viewAccessLevel = (String)jComboBoxView.getSelectedItem();
        if (viewAccessLevel.equals(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("EVERYONE"))) viewAccessLevel = "-1";
        String writeAccessLevel = (String)jComboBoxWrite.getSelectedItem();   
        if (writeAccessLevel.equals(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("EVERYONE"))) writeAccessLevel = "-1";
        
        // A fresh animObject loaded from the selected layer's element supplies the stored values
        // to compare against, and is the object saveToSVG writes back.
        animObject anim = new animObject();
        Element e = LayerObject.getLayerWithIndex(selectedLayer); 
        anim.projekt = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject();  
        anim.setElementAkt(e, Editor.getEditor().getHandlesManager().getCurrentHandle()); 
         
        // SAVE OPACITY PARAMS 
        // AK NASTALA ZMENA v VISIBILITY PARAMS - TAK SA DIALOGOVICKA UKAZE
        boolean anyChange = false; 
        /*
         * kontrola ak nastala ZMENA hodnot 
         */
        if (opacIty != LayerObject.getOpacityForLayer(selectedLayer) || 
            !alignLayer.equalsIgnoreCase(LayerObject.getAlignForLayer(selectedLayer)) || 
            !tagOpac.equals(anim.attrOpacity.tag) || 
            !minOpac.equals(anim.attrOpacity.min) || 
            !maxOpac.equals(anim.attrOpacity.max) ||
            !viewAccessLevel.equals(anim.attrAccessView.level) ||
            !writeAccessLevel.equals(anim.attrAccessWrite.level) ||
            zoomVisibilityActive.booleanValue() != anim.attrZoomVisibility.active.booleanValue() ||
            !zoomVisibilityMinS.equals(anim.attrZoomVisibility.min) ||  
            !zoomVisibilityMaxS.equals(anim.attrZoomVisibility.max)) {
            	// A single differing value counts as a change. Opacity is compared as an exact
            	// double, so a stored 0.456, shown on the slider as 46, reads back as 0.46 and
            	// counts as changed.
            	anyChange = true;
        }
        // With doAsk the user must confirm; No, or closing the prompt, leaves anyChange false and
        // the edits are dropped. Without doAsk, as from OK, a change is written directly.
        if (doAsk) {
          if (anyChange) {
              anyChange = false; 
              if (JOptionPane.showConfirmDialog(LayersConfigDialog.this, ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("SAVE-CHANGES-TEXT"), 
                  ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("SAVE-CHANGES"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, 
                  ResourcesManager.getIcon("InfoDialog",false)) == JOptionPane.YES_OPTION)
              {
            	  anyChange = true;
              }
          }
        } 
        // Nothing below runs when no value changed or the user declined, so the SVG, the tag
        // database and the canvas stay untouched.
        if (anyChange) {
         // GET CONNECTION
            String myConnection = ""; 
            // The connection passed to the tag dialog comes from CheckTag.aktSpojeni(), or stays
            // empty when that returns null.
            ProjectData.obrazovka obraz = CheckTag.aktSpojeni();
            if (obraz != null) {
                myConnection = obraz.connection;
            }
 
            // There are three cases for the opacity tag: it was cleared while the layer had one,
            // the entry is non-empty, or both are empty.
            if (tagOpac.isEmpty() && !anim.getAttrOpacityTag().isEmpty()) {
                try {
                    for (LayerItemPanel lip : lipd) {
                        if (lip.getIndex() == selectedLayer) {
                            String allTagName = lip.getLayerName(); 
                            // The old tag's reference for this layer is released in the tag
                            // database, keyed by the animObject's prefix plus view and by the
                            // layer name from the matching list panel. Any failure is ignored and
                            // the tag is cleared anyway.
                            anim.projekt.getData().db.decreaseReferenceTag(anim.getAttrOpacityTag(), anim.tagDbPrefix+anim.getView(), allTagName);
                            break; 
                        }
                    }
                 }
                 catch(Exception ex) { }
                anim.setAttrOpacityTag("");
            }
            
            else if (!tagOpac.isEmpty()) { 
                // A non-empty tag goes through TagDatabaseDialog. Only when it returns false are
                // the tag, min and max written, and the tag used is the name left in
                // tagModifiedConn, not the typed text. When it returns true, these three
                // attributes keep their loaded values.
                Boolean changeOK = TagDatabaseDialog.showDialog(anim.projekt, tagOpac, myConnection);
                if (!changeOK) {
                    String tynam1 = TagDatabaseDialog.tagModifiedConn;
                    try {
                        for (LayerItemPanel lip : lipd) {
                            if (lip.getIndex() == selectedLayer) {
                                String allTagName = lip.getLayerName(); 
                                // The reference moves from the old tag to the new one under the
                                // same prefix, view and layer name; errors are ignored.
                                anim.projekt.getData().db.changeReference(anim.getAttrOpacityTag(), tynam1, anim.tagDbPrefix+anim.getView(), allTagName);
                                break; 
                            }
                        }
                    }
                    catch(Exception ex) { }
                    anim.setAttrOpacityTag(tynam1);
                    anim.setAttrOpacityMinS(minOpac);
                    anim.setAttrOpacityMaxS(maxOpac);
                }
            }
            
            else anim.setAttrOpacityTag(tagOpac); 
                       
            // In the both-empty case the tag is set to the empty string. The zoom flag, zoom range
            // and access levels are applied in every case, and then saveToSVG writes the
            // animObject's attributes to the layer element.
            anim.setAnimZoomVisibility(zoomVisibilityActive); 
            anim.setAttrZoomVisibilityMinS(zoomVisibilityMinS); 
            anim.setAttrZoomVisibilityMaxS(zoomVisibilityMaxS); 
            anim.attrAccessView.level = viewAccessLevel;
            anim.attrAccessWrite.level = writeAccessLevel;
            
            anim.saveToSVG(); 
            
            // Opacity and alignment are stored through LayerObject, separately from animObject,
            // and the canvas is redrawn last so that it shows all the new values.
            LayerObject.changeOpacityForLayer(selectedLayer, opacIty); 
            LayerObject.changeAlignForLayer(selectedLayer, alignLayer);
            Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
        }
        
    }
    
    
    private javax.swing.Box.Filler filler1;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonEquation;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JComboBox jComboBoxAlign;
    private javax.swing.JComboBox jComboBoxView;
    private javax.swing.JComboBox jComboBoxWrite;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabelAlign;
    private javax.swing.JLabel jLabelName;
    private javax.swing.JLabel jLabelOpacity;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanelAccess;
    private javax.swing.JPanel jPanelBottons;
    /**
     * Container for the layer item panels, stacked by the BoxLayout set in the constructor.
     */
    private javax.swing.JPanel jPanelInsides;
    private javax.swing.JPanel jPanelLeft;
    private javax.swing.JPanel jPanelName;
    private javax.swing.JPanel jPanelParams;
    private javax.swing.JPanel jPanelRight;
    /**
     * Holds the opacity tag, min and max fields; its border carries checkBoxVisibility.
     */
    private javax.swing.JPanel jPanelVisibility;
    private javax.swing.JPanel jPanelZoomVisibility;
    private javax.swing.JSlider jSliderOpacity;
    private javax.swing.JSplitPane jSplitPaneData;
    private javax.swing.JTextField jTextFieldMax;
    private javax.swing.JTextField jTextFieldMin;
    /**
     * Shows the selected layer's name; it changes only through refreshLocalSelection and the
     * double-click rename.
     */
    private javax.swing.JTextField jTextFieldName;
    /**
     * Source of the opacity tag that saveChanges trims and compares; its text also drives the
     * border checkbox.
     */
    private javax.swing.JTextField jTextFieldTag;
    private javax.swing.JTextField jTextFieldZoomVisibilityMax;
    private javax.swing.JTextField jTextFieldZoomVisibilityMin;
    // End of variables declaration//GEN-END:variables
 

    
}

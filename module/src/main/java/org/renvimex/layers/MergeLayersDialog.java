/*
 * Lets the user tick layers of the editor's current document and merge them into one layer with a
 * chosen name. The constructor builds the widgets, then process() fills a scrolling panel with one
 * check box per layer, listed top layer first. When Merge is pressed, the ticks are turned back
 * into a flag array in the layer list's own order. That array and the typed name go to
 * LayerObject.mergeLayers, then the document is marked modified and the dialog closes. Cancel and
 * the window close button just dispose the dialog.
 */
package org.renvimex.layers;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class MergeLayersDialog extends JDialog
{
    /**
     * Panel inside the scroll pane that holds the layer check boxes; process() empties and refills
     * it.
     */
    private JPanel Insides;
    private JButton jButtonCancel;
    private JButton jButtonMerge;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JTextField layerName;
    /**
     * Check boxes in display order, so entry i stands for layer list index size-1-i; it is cleared
     * together with the panel so positions always match the shown boxes.
     */
    private ArrayList<JCheckBox> checkBoxes = new ArrayList<JCheckBox>();

    public MergeLayersDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        setLocationRelativeTo(parent);
        initComponents();
        // Replaces the GroupLayout set in initComponents so the check boxes stack vertically; this
        // must run before process() adds them.
        Insides.setLayout(new BoxLayout(Insides, BoxLayout.PAGE_AXIS));
        process();
    }

    /**
     * Rebuilds the check boxes from the current document's layers, so calling it again drops old
     * boxes and their ticks. With no current document the panel stays empty, and Merge then does
     * nothing because no box can be ticked.
     */
    public void process()
    {
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        // The panel is hidden while its children are swapped, then shown and repainted once the
        // list is complete.
        Insides.setVisible(false);
        Insides.removeAll();
        checkBoxes.clear();
        if(handle != null)
        {
            LinkedList <InternalLayerObjects> list = handle.layers;
            // Top layer first
            for (int i=list.size()-1; i>=0; i--)
            {
                // With three layers, box 0 shows layer 2 and box 2 shows layer 0.
                InternalLayerObjects layer = list.get(i);
                JCheckBox cb = new JCheckBox(layer.getName());
                checkBoxes.add(cb);
                Insides.add(cb);
            }
        }

        Insides.setVisible(true);
        Insides.repaint();
    }

    
    private void initComponents() {//GEN-BEGIN:initComponents
        jLabel1 = new JLabel();
        jScrollPane1 = new JScrollPane();
        Insides = new JPanel();
        jButtonMerge = new JButton();
        jButtonCancel = new JButton();
        jLabel2 = new JLabel();
        layerName = new JTextField();

        //Set working style; DO_NOTHING; HIDE; DISPOSE
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Keeps room for the layer list and the buttons when the user shrinks the window.
        setMinimumSize(new Dimension(300, 300));

        // Loaded from the classpath, so the image must be packaged with the module under this
        // path.
        ImageIcon icon = new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Layers32.png"));
        jLabel1.setIcon(icon);
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(MergeLayersDialog.class, "MergeLayersDialog.jLabel1.text"));

        // Gives the empty panel a 281 by 237 preferred area; the constructor later swaps this
        // layout for a BoxLayout.
        GroupLayout InsidesLayout = new GroupLayout(Insides);
        Insides.setLayout(InsidesLayout);
        InsidesLayout.setHorizontalGroup(InsidesLayout.createParallelGroup(GroupLayout.LEADING).add(0, 281, Short.MAX_VALUE));
        InsidesLayout.setVerticalGroup(InsidesLayout.createParallelGroup(GroupLayout.LEADING).add(0, 237, Short.MAX_VALUE));
        jScrollPane1.setViewportView(Insides);

        Mnemonics.setLocalizedText(jButtonMerge, NbBundle.getMessage(MergeLayersDialog.class, "MergeLayersDialog.jButtonMerge.text"));
        jButtonMerge.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                	// sel records whether any box is ticked; with none, the click is ignored and
                	// the dialog stays open.
                	boolean sel = false;
                	boolean bools[] = new boolean[checkBoxes.size()];
                	for (int i=0; i<checkBoxes.size(); i++)
                	{
                		JCheckBox cb = checkBoxes.get(i);
                		// Undoes the reversed display order so bools uses layer list indexes: with
                		// three boxes, box 0 (layer 2) fills bools[2] and box 2 (layer 0) fills
                		// bools[0].
                		bools[checkBoxes.size()-i-1] = cb.isSelected();
                		if(cb.isSelected()) sel = true;
                	} // Merging layers
                	if(sel)
                	{
                		// The name is passed exactly as typed, with no trimming or checks here.
                		LayerObject.mergeLayers(bools, layerName.getText());
                		Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                		// Hides and releases the dialog, so a new dialog must be built to merge
                		// again.
                		setVisible(false);
                		dispose();
                	}
            }
        });

        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(MergeLayersDialog.class, "MergeLayersDialog.jButtonCancel.text"));
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setVisible(false);
                dispose();
            }
        });

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(MergeLayersDialog.class, "MergeLayersDialog.jLabel2.text"));

        // Pre-fills a default layer name from the resource bundle.
        layerName.setText(NbBundle.getMessage(MergeLayersDialog.class, "MergeLayersDialog.layerName.text"));

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The scroll pane spans the full width; below it the name label and field share a row, and
        // Cancel sits left with Merge pushed right by a stretching gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jButtonCancel)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jButtonMerge))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(layout.createSequentialGroup()
                                .add(jLabel2)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(layerName)))
                        .addContainerGap())))
        );
        // Only the scroll pane grows vertically, starting from 181 pixels, so extra height goes to
        // the layer list.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(layerName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonMerge)
                    .add(jButtonCancel))
                .addContainerGap())
        );
        // Sizes the dialog to its preferred layout, but never below the 300 by 300 minimum set
        // above.
        pack();
    }//GEN-END:initComponents
}

/*
 * A Swing dialog in which the user picks one animatable property from a list, enters a target
 * value for it, and may either start a new time group or finish a section before confirming. The
 * constructor fills the property combo from an ordered list of name/unit pairs split by separator
 * entries, and a custom renderer draws those entries as horizontal lines. Choosing a property
 * swaps the value input: a clickable color swatch for fill and stroke, otherwise a numeric spinner
 * plus a one-entry unit combo when the property has a unit. Confirming with jButton1 sets process
 * and hides the dialog, while jButton2 only hides it, so the code that showed it reads process and
 * the public components afterwards.
 */
package org.renvimex.editor.svgeditor.newEffects;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

import org.renvimex.editor.svgeditor.newEffects.easing.easingCombo;
import org.renvimex.editor.svgeditor.newEffects.easing.easingHelpDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Results are exposed through public fields and the process flag, not returned from a method;
 * owner frame and modality come from the constructor arguments.
 */
public class newEffectDialogAddItem extends javax.swing.JDialog {

    /**
     * Stays false unless jButton1 is pressed while a real property is selected; jButton2 and the
     * window close button leave it false.
     */
    public Boolean process = false;
    /**
     * Ordered property list whose order becomes the combo order; jComboBoxActionPerformed also
     * searches it by name to find the unit for the chosen entry.
     */
    private ArrayList<PropertyItem> items = new ArrayList<PropertyItem>();
    /**
     * Sentinel used both as the name of separator rows and as the marker that the renderer and
     * jButton1ActionPerformed test with a case-sensitive equals; a property with this exact name
     * would be drawn as a line and could not be confirmed.
     */
    final String SEPARATOR = "SEPARATOR";

    /**
     * Name/unit pair for one combo entry; a null unit means the unit combo stays hidden for that
     * property.
     */
    final class PropertyItem {

        String name;
        String unit = null;

        public PropertyItem(String n, String u, Double start, Double end) {
            name = n;
            unit = u;
        }
    }

    /**
     * A single JLabel reused for every row, so each call must fully reset its colors, font and
     * text.
     */
    class ComboBoxRenderer extends JLabel implements ListCellRenderer {

JSeparator separator;

        public ComboBoxRenderer() {
            // A JLabel is transparent by default, so without this the per-row background would
            // never be painted.
            setOpaque(true);
            setBorder(new EmptyBorder(1, 1, 1,
                    1));
            // One separator instance is shared by every separator row and returned without
            // selection colors, so separators never look highlighted.
            separator = new JSeparator(JSeparator.HORIZONTAL);
        }

        // Reconfigures this label for each cell; separator entries are drawn as a JSeparator.
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // A null value, as when nothing is selected, renders as an empty label.
            String s = value == null ? "" : value.toString();
            if (SEPARATOR.equals(s)) {
                return separator;
            }
            // The colors are reset on every call because the same label paints all rows; otherwise
            // one row's highlight would carry over to the next row painted.
            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            setFont(list.getFont());
            setText(s);
            return this;
        }
    }

    /**
     * Builds the form, replaces the designer's placeholder entries with the names from items,
     * installs the renderer and positions the dialog; owner and modality go straight to JDialog.
     */
    public newEffectDialogAddItem(java.awt.Frame parent, boolean modal) {
        super(parent, modal);



        initComponents();
        // The spinner starts hidden; from here on, jComboBoxActionPerformed decides whether the
        // spinner or the color swatch is shown.
        jSpinnerValue.setVisible(false);
        // The add-group checkbox starts unselected, so this hides the time and easing panel.
        updateTimeGroupVisibility();

        ((easingCombo) jComboBoxEasing).initMe();

        // fill and stroke carry no unit; jComboBoxActionPerformed gives them the color swatch
        // instead of the spinner.
        items.add(new PropertyItem("fill", null, null, null));
        items.add(new PropertyItem("stroke", null, null, null));

        // Separator rows are ordinary entries named SEPARATOR; they stay selectable, but the
        // renderer draws them as lines and jButton1 refuses them.
        items.add(new PropertyItem(SEPARATOR, null, null, null));

        items.add(new PropertyItem("opacity", null, null, null));
        items.add(new PropertyItem("fillOpacity", null, 0.0, 1.0));
        items.add(new PropertyItem("strokeOpacity", null, 0.0, 1.0));

        items.add(new PropertyItem(SEPARATOR, null, null, null));
        items.add(new PropertyItem("width", "px", 0.0, null));
        items.add(new PropertyItem("height", "px", 0.0, null));

        items.add(new PropertyItem(SEPARATOR, null, null, null));
        items.add(new PropertyItem("translateX", "px", null, null));
        items.add(new PropertyItem("translateY", "px", null, null));
        items.add(new PropertyItem("translateZ", "px", null, null));


        items.add(new PropertyItem(SEPARATOR, null, null, null));
        // The scale entries use the text 0-1 as their unit label, which the unit combo shows like
        // any other unit.
        items.add(new PropertyItem("scale", "0-1", 0.0, null));
        items.add(new PropertyItem("scaleX", "0-1", 0.0, null));
        items.add(new PropertyItem("scaleY", "0-1", 0.0, null));


        items.add(new PropertyItem(SEPARATOR, null, null, null));
        items.add(new PropertyItem("rotateZ", "deg", null, null));
        items.add(new PropertyItem("rotateX", "deg", null, null));
        items.add(new PropertyItem("rotateY", "deg", null, null));

        items.add(new PropertyItem(SEPARATOR, null, null, null));
        items.add(new PropertyItem("fontSize", "px", 1.0, null));

        items.add(new PropertyItem(SEPARATOR, null, null, null));
        items.add(new PropertyItem("x", "px", 0.0, null));
        items.add(new PropertyItem("y", "px", 0.0, null));
        items.add(new PropertyItem("cx", "px", 0.0, null));
        items.add(new PropertyItem("cy", "px", 0.0, null));
        items.add(new PropertyItem("r", "px", 0.0, null));
        items.add(new PropertyItem("rx", "px", 0.0, null));
        items.add(new PropertyItem("ry", "px", 0.0, null));
        items.add(new PropertyItem("x1", "px", 0.0, null));
        items.add(new PropertyItem("x2", "px", 0.0, null));
        items.add(new PropertyItem("y1", "px", 0.0, null));
        items.add(new PropertyItem("y2", "px", 0.0, null));

        items.add(new PropertyItem(SEPARATOR, null, null, null));
        items.add(new PropertyItem("strokeDasharray", "px", 0.0, null));
        items.add(new PropertyItem("strokeDashoffset", "px", 0.0, null));
        items.add(new PropertyItem("strokeWidth", "px", 0.0, null));
        items.add(new PropertyItem("strokeMiterlimit", null, 0.0, null));

        // startOffset follows strokeMiterlimit with no separator between them and uses % as its
        // unit.
        items.add(new PropertyItem("startOffset", "%", 0.0, null));


        // Drops the designer's placeholder entries, including skewX, skewY and the blank one,
        // which have no counterpart in items, so the combo ends up holding exactly the names from
        // items, in list order.
        jComboBox.removeAllItems();

        // Adding to the emptied DefaultComboBoxModel makes it select the first entry, so
        // jComboBoxActionPerformed runs for fill and shows the color swatch.
        for (PropertyItem s : items) {
            jComboBox.addItem(s.name);
        }
        // Installed after the entries exist; the default renderer would show separator rows as the
        // literal text SEPARATOR.
        jComboBox.setRenderer(new ComboBoxRenderer());

        // Centers the dialog over the window component with this id when the window system has it;
        // otherwise no location is set here.
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            setLocationRelativeTo(tc.getRootPane());
        }

    }

    /**
     * Field initializers run before the constructor body, so this already holds the dialog when
     * handlers fire during construction.
     */
    private newEffectDialogAddItem dialog = this;

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		jLabel1 = new javax.swing.JLabel();
		jComboBox = new javax.swing.JComboBox();
		jButton1 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();
		jLabel4 = new javax.swing.JLabel();
		jSpinnerValue = new javax.swing.JSpinner();
		jLabelColor = new javax.swing.JLabel();
		jCheckBoxAddNewTimeGroup = new javax.swing.JCheckBox();
		jCheckBoxFinishSection = new javax.swing.JCheckBox();
		jComboBox1 = new javax.swing.JComboBox();
		jPanelTimeGroup = new javax.swing.JPanel();
		jButton3 = new javax.swing.JButton();
		jComboBoxEasing = new easingCombo();
		jLabelEasing = new javax.swing.JLabel();
		jLabelTime = new javax.swing.JLabel();
		jSpinnerValueTime = new javax.swing.JSpinner();
		jLabelProcent = new javax.swing.JLabel();

		// The window close button disposes the dialog without touching process, so that path reads
		// the same as jButton2.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.title")); // NOI18N

		org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jLabel1.text")); // NOI18N

		// Shows up to 20 rows before scrolling; the constructor replaces this placeholder model's
		// contents.
		jComboBox.setMaximumRowCount(20);
		jComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "fill", "stroke", "opacity", "fillOpacity", "strokeOpacity", "width", "height", "translateX", "translateY", "scale", "scaleX", "scaleY", "rotateZ", "skewX", "skewY", "rotateX", "rotateY",
				"translateZ", "fontSize", "x", "y", "cx", "cy", "r", "rx", "ry", "x1", "x2", "y1", "y2", " " }));
		jComboBox.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jComboBoxActionPerformed(evt);
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jButton1.text")); // NOI18N
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(jButton2, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jButton2.text")); // NOI18N
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jLabel4.text")); // NOI18N

		// Value spinner: starts at 0.0, steps by 1.0 and has no minimum or maximum.
		jSpinnerValue.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0), null, null, Double.valueOf(1.0)));

		// White swatch with a black border; it is made opaque because its background is where the
		// chosen color is shown and stored.
		jLabelColor.setBackground(new java.awt.Color(255, 255, 255));
		org.openide.awt.Mnemonics.setLocalizedText(jLabelColor, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jLabelColor.text")); // NOI18N
		jLabelColor.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
		jLabelColor.setOpaque(true);
		jLabelColor.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mouseClicked(final java.awt.event.MouseEvent evt) {
				jLabelColorMouseClicked(evt);
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAddNewTimeGroup, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jCheckBoxAddNewTimeGroup.text")); // NOI18N
		jCheckBoxAddNewTimeGroup.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jCheckBoxAddNewTimeGroupActionPerformed(evt);
			}
		});

		org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxFinishSection, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jCheckBoxFinishSection.text")); // NOI18N
		jCheckBoxFinishSection.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jCheckBoxFinishSectionActionPerformed(evt);
			}
		});

		// Placeholder units; jComboBoxActionPerformed replaces them with the single unit of the
		// chosen property.
		jComboBox1.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "px", "%" }));

		org.openide.awt.Mnemonics.setLocalizedText(jButton3, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jButton3.text")); // NOI18N
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(final java.awt.event.ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});

		// Placeholder entry; the constructor calls initMe on this easingCombo after
		// initComponents.
		jComboBoxEasing.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "\t\t\t\t\t" }));

		org.openide.awt.Mnemonics.setLocalizedText(jLabelEasing, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jLabelEasing.text")); // NOI18N

		org.openide.awt.Mnemonics.setLocalizedText(jLabelTime, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jLabelTime.text")); // NOI18N

		// Time spinner with the same unbounded model and step of 1.0; jLabelProcent sits beside
		// it.
		jSpinnerValueTime.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0), null, null, Double.valueOf(1.0)));

		org.openide.awt.Mnemonics.setLocalizedText(jLabelProcent, org.openide.util.NbBundle.getMessage(newEffectDialogAddItem.class, "newEffectDialogAddItem.jLabelProcent.text")); // NOI18N

		// Time panel: the time spinner row on top, then the easing label, then the easing combo
		// with jButton3 beside it.
		final javax.swing.GroupLayout jPanelTimeGroupLayout = new javax.swing.GroupLayout(jPanelTimeGroup);
		jPanelTimeGroup.setLayout(jPanelTimeGroupLayout);
		jPanelTimeGroupLayout.setHorizontalGroup(jPanelTimeGroupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelTimeGroupLayout.createSequentialGroup().addContainerGap().addGroup(
						jPanelTimeGroupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
								jPanelTimeGroupLayout.createSequentialGroup().addComponent(jComboBoxEasing, javax.swing.GroupLayout.PREFERRED_SIZE, 150, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton3, javax.swing.GroupLayout.PREFERRED_SIZE, 34, javax.swing.GroupLayout.PREFERRED_SIZE)).addGroup(
								jPanelTimeGroupLayout.createSequentialGroup().addGap(8, 8, 8).addGroup(
										jPanelTimeGroupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelEasing).addGroup(
												jPanelTimeGroupLayout.createSequentialGroup().addComponent(jLabelTime).addGap(15, 15, 15).addComponent(jSpinnerValueTime, javax.swing.GroupLayout.PREFERRED_SIZE, 92, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabelProcent))))).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		jPanelTimeGroupLayout.setVerticalGroup(jPanelTimeGroupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanelTimeGroupLayout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								jPanelTimeGroupLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(jSpinnerValueTime, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabelProcent).addComponent(jLabelTime)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabelEasing)
						.addGap(6, 6, 6)
						.addGroup(
								jPanelTimeGroupLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jComboBoxEasing, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jButton3)).addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		final javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		// All rows share one leading column; jComboBox and jLabelColor are 178 pixels wide, and
		// the unit combo is aligned to the trailing edge.
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addContainerGap().addGroup(
						layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jSpinnerValue, javax.swing.GroupLayout.PREFERRED_SIZE, 104, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGroup(
										layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabel1).addGroup(
												layout.createSequentialGroup().addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 83, javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jButton2)).addComponent(jLabel4).addComponent(jComboBox,
												javax.swing.GroupLayout.PREFERRED_SIZE, 178, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jLabelColor,
												javax.swing.GroupLayout.PREFERRED_SIZE, 178, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jCheckBoxAddNewTimeGroup).addComponent(
												jCheckBoxFinishSection).addComponent(jComboBox1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)).addComponent(jPanelTimeGroup, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)).addGap(2, 2, 2)));

		// Both action buttons get the same width.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] { jButton1, jButton2 });

		// The swatch and the property combo keep one width, so switching between them leaves that
		// column unchanged.
		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] { jComboBox, jLabelColor });

		// Top to bottom: label, property combo, label, color swatch, then spinner and unit combo
		// on one baseline row, add-group checkbox, time panel, finish-section checkbox and the
		// buttons; only the gap above the buttons stretches.
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel1)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabel4)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jLabelColor, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jSpinnerValue, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jComboBox1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jCheckBoxAddNewTimeGroup)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jPanelTimeGroup, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jCheckBoxFinishSection).addGap(18, 18, Short.MAX_VALUE)
						.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jButton1).addComponent(jButton2)).addContainerGap()));

		// The dialog size is fixed here, while every component is still visible; later visibility
		// changes only revalidate and do not repack.
		pack();
	}// </editor-fold>//GEN-END:initComponents

    /**
     * Selecting this clears the finish-section checkbox; setSelected fires no ActionEvent, so that
     * box's handler does not run, and the panel is updated here.
     */
    private void jCheckBoxAddNewTimeGroupActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAddNewTimeGroupActionPerformed

        if (jCheckBoxAddNewTimeGroup.isSelected()) {
            jCheckBoxFinishSection.setSelected(false);
        }

        updateTimeGroupVisibility();
    }//GEN-LAST:event_jCheckBoxAddNewTimeGroupActionPerformed

    /**
     * Mirror of the add-group handler: the two options exclude each other, and because unchecking
     * add-group from code fires no event, the panel is updated directly.
     */
    private void jCheckBoxFinishSectionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxFinishSectionActionPerformed

        if (jCheckBoxFinishSection.isSelected()) {
            jCheckBoxAddNewTimeGroup.setSelected(false);
        }
        updateTimeGroupVisibility();

    }//GEN-LAST:event_jCheckBoxFinishSectionActionPerformed

    /**
     * Creates an easingHelpDialog owned by the main window, which is cast to JFrame; the reference
     * is not kept.
     */
    private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        new easingHelpDialog((JFrame) WindowManager.getDefault().getMainWindow(), true);
    }//GEN-LAST:event_jButton3ActionPerformed

    /**
     * Only the add-group checkbox drives the time panel; finish-section has no panel of its own.
     */
    private void updateTimeGroupVisibility() {
        if (jCheckBoxAddNewTimeGroup.isSelected()) {
            jPanelTimeGroup.setVisible(true);
        } else {
            jPanelTimeGroup.setVisible(false);
        }
    }

    /**
     * The picker always opens at white rather than the current swatch color; cancelling returns
     * null and leaves the swatch unchanged.
     */
    private void jLabelColorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelColorMouseClicked
        Color newColor = JColorChooser.showDialog(
                null,
                "Choose Color",
                Color.white);
        if (newColor != null) {
            jLabelColor.setBackground(newColor);
        }
    }//GEN-LAST:event_jLabelColorMouseClicked

    /**
     * Swaps the value editor to match the chosen property. For example, width shows the spinner
     * and a unit combo holding only px, opacity shows the spinner with the unit combo hidden, and
     * fill shows only the swatch.
     */
    private void jComboBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxActionPerformed
        // GEN-HEADEREND:event_jComboBoxActionPerformed

        final String item;
        // Null occurs when removeAllItems empties the combo in the constructor, and in that case
        // nothing is changed.
        if ((item = (String) jComboBox.getSelectedItem()) != null) {
            // The match ignores case, so only these two names, in any case, get the swatch.
            if (item.equalsIgnoreCase("fill") || item.equalsIgnoreCase("stroke")) {
                jLabelColor.setVisible(true);
                jSpinnerValue.setVisible(false);
                jComboBox1.setVisible(false);
            } else {

                jLabelColor.setVisible(false);
                jSpinnerValue.setVisible(true);
                // The unit combo is hidden first and shown again only when a matching entry has a
                // unit, so the previous property's unit never stays on screen.
                jComboBox1.setVisible(false);

                // The loop has no early exit; every name except SEPARATOR occurs once and
                // separator rows have no unit, so at most one entry acts.
                for (PropertyItem a : items) {

                    if (a.name.equalsIgnoreCase(item)) {
                        if (a.unit != null) {
                            // removeAllItems followed by addItem leaves exactly one unit, which
                            // the model then selects by itself.
                            jComboBox1.removeAllItems();
                            jComboBox1.addItem(a.unit);

                            jComboBox1.setVisible(true);

                        }
                    }
                }

            }
            // Visibility changed, so the layout is recomputed to give space to the shown
            // components; the window keeps its packed size.
            dialog.revalidate();
            dialog.repaint();

        }

    }                                        // GEN-LAST:event_jComboBoxActionPerformed

    /**
     * Hides the dialog without setting process, which stays false.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
        setVisible(false);
    }//GEN-LAST:event_jButton2ActionPerformed

    /**
     * A separator row cannot be confirmed: the click is ignored and the dialog stays open.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed

        if (SEPARATOR.equals(jComboBox.getSelectedItem())) {
            return;
        }
        // The flag is set before hiding, so when a modal setVisible(true) returns in the caller,
        // process already reads true.
        process = true;
        setVisible(false);

    }//GEN-LAST:event_jButton1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton3;
	/**
	 * The checkboxes are public so the code that opened the dialog can read these choices after it
	 * closes.
	 */
	public javax.swing.JCheckBox jCheckBoxAddNewTimeGroup;
	public javax.swing.JCheckBox jCheckBoxFinishSection;
	public javax.swing.JComboBox jComboBox;
	/**
	 * Unit combo; while visible it holds only the unit of the selected property.
	 */
	private javax.swing.JComboBox jComboBox1;
	public javax.swing.JComboBox jComboBoxEasing;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel4;
	/**
	 * The swatch's background holds the chosen color for fill or stroke.
	 */
	public javax.swing.JLabel jLabelColor;
	private javax.swing.JLabel jLabelEasing;
	public javax.swing.JLabel jLabelProcent;
	public javax.swing.JLabel jLabelTime;
	private javax.swing.JPanel jPanelTimeGroup;
	/**
	 * The value spinner is public; the caller reads the entered number from it, and it is visible
	 * only for non-color properties.
	 */
	public javax.swing.JSpinner jSpinnerValue;
	public javax.swing.JSpinner jSpinnerValueTime;
	// End of variables declaration//GEN-END:variables
}

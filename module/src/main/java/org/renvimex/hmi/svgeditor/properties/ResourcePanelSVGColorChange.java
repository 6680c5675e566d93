/*
 * Builds one editing row for a gradient stop: a clickable color swatch, a color text field, an
 * opacity spinner, a delete button and a stop-position slider below them. Every control reports
 * its change to the owning resourcePanel through mmodifySVGLinearResource with this row's index,
 * passing the changed value and leaving the other arguments null or -1; the delete button passes
 * only the final true flag. The public mydisable flag stops slider and spinner changes from being
 * forwarded, so the owner can set those controls in code without echoing updates back. The
 * constructor must create the widgets before configuring, wiring and laying them out.
 */
package org.renvimex.hmi.svgeditor.properties;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.renvimex.hmi.library.color.SVGColorsManager;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;

public class ResourcePanelSVGColorChange extends JPanel {

	/**
	 * Position of this stop row; sent with every change so the owner knows which stop to modify.
	 */
	int index = 0;
	resourcePanel rodic = null;
	private JSlider jSlider1;
	public JLabel labelColor;
	public JTextField textColor;
	public JSlider stopSlider;
	private JButton jButton1;
	public JSpinner jSpinnerOpacity;
	/**
	 * While true, slider and spinner changes are not forwarded to the owner.
	 */
	public Boolean mydisable = false;
	/**
	 * Starts true so text-field actions are ignored during construction; cleared as the
	 * constructor's last step.
	 */
	private Boolean disableText = true;

	/**
	 * Creates new form ResourcePanelSVGColorChange
	 */
	public ResourcePanelSVGColorChange(int index, resourcePanel rodic) {
		// Lets the anonymous listeners below read this row's index and mydisable flag.
		final ResourcePanelSVGColorChange self = this;
		this.index = index;
		this.rodic = rodic;
		// Creates the widgets that every following statement configures; nothing below works
		// before it runs.
		initComponents();
		labelColor.setBackground(new java.awt.Color(255, 51, 51));
		org.openide.awt.Mnemonics.setLocalizedText(labelColor,
				org.openide.util.NbBundle.getMessage(ResourcePanelSVGColorChange.class, "ResourcePanelSVGColorChange.labelColor.text")); // NOI18N
		labelColor
				.setToolTipText(org.openide.util.NbBundle.getMessage(ResourcePanelSVGColorChange.class, "ResourcePanelSVGColorChange.labelColor.toolTipText")); // NOI18N
		labelColor.setBorder(BorderFactory.createLineBorder(new java.awt.Color(
				0, 0, 0)));
		labelColor.setOpaque(true);
		labelColor.addMouseListener(new java.awt.event.MouseAdapter() {

			public final void mouseClicked(java.awt.event.MouseEvent evt) {
				// The chooser always opens on white, not on the swatch's current color; a null
				// result means the user cancelled and nothing changes.
				ColorChooser colorChooser = new ColorChooser(null);
				Color color = colorChooser.showColorChooserDialog(Color.white);
				if (color == null) {
					return;
				}
				labelColor.setBackground(color);
				String colorString = SVGColorsManager.getColorString(color);
				disableText = true;
				textColor.setText(colorString);
				disableText = false;
				// Only the color argument is set, so this reports a color change for this stop
				// alone.
				rodic.mmodifySVGLinearResource(self.index, color, -1, -1, false);
			}
		});
		textColor.setFont(new java.awt.Font("Lucida Grande", 0, 11));
		textColor
				.setText(org.openide.util.NbBundle.getMessage(ResourcePanelSVGColorChange.class, "ResourcePanelSVGColorChange.textColor.text")); // NOI18N
		textColor.addActionListener(new java.awt.event.ActionListener() {

			public final void actionPerformed(java.awt.event.ActionEvent evt) {
				// On Enter the text is parsed with SVGColorsManager.getColor; unparsable text
				// yields null and is ignored, leaving swatch and text as typed, while a valid
				// color is rewritten in getColorString's form and reported.
				if (!disableText) {
					Color color = SVGColorsManager.getColor(textColor.getText());
					if (color != null) {
						labelColor.setBackground(color);
						String colorString = SVGColorsManager.getColorString(color);
						textColor.setText(colorString);
						rodic.mmodifySVGLinearResource(self.index, color, -1, -1, false);
					}
				}
			}
		});
		textColor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

			public final void propertyChange(java.beans.PropertyChangeEvent evt) {
			}
		});

		stopSlider.addChangeListener(new javax.swing.event.ChangeListener() {

			public final void stateChanged(javax.swing.event.ChangeEvent evt) {
				if (!self.mydisable) {
					// The slider value is sent as the stop position; a default JSlider ranges 0 to
					// 100 unless the owner changes it.
					rodic.mmodifySVGLinearResource(self.index, null, stopSlider.getValue(), -1, false);
				}
			}
		});

		jButton1.setFont(new java.awt.Font("Lucida Grande", 0, 10));
		jButton1.setIcon(new ImageIcon(this.getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/delete.png"))); // NOI18N
		org.openide.awt.Mnemonics.setLocalizedText(jButton1,
				org.openide.util.NbBundle.getMessage(ResourcePanelSVGColorChange.class, "ResourcePanelSVGColorChange.jButton1.text")); // NOI18N
		jButton1.setAlignmentY(0.0F);
		jButton1.setPreferredSize(new Dimension(26, 26));
		jButton1.addActionListener(new java.awt.event.ActionListener() {

			public final void actionPerformed(java.awt.event.ActionEvent evt) {
				// Sends only the delete flag for this row; removing the row is left to the owner.
				rodic.mmodifySVGLinearResource(self.index, null, -1, -1, true);
			}
		});

		jSpinnerOpacity.setFont(new java.awt.Font("Lucida Grande", 0, 12));
		// Starts at 100 with a range of 0 to 100 in steps of 1; the model holds Integer values,
		// matching the cast in the listener below.
		jSpinnerOpacity.setModel(new javax.swing.SpinnerNumberModel(100, 0, 100, 1));
		jSpinnerOpacity.addChangeListener(new javax.swing.event.ChangeListener() {

			public final void stateChanged(javax.swing.event.ChangeEvent evt) {
				if (!mydisable) {
					rodic.mmodifySVGLinearResource(index, null, -1, (Integer) jSpinnerOpacity.getValue(), false);
				}
			}
		});

		// One row of 25 px swatch, text field, 58 px spinner and delete button separated by 2 px
		// gaps, with the stop slider spanning the full width.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(
						layout.createParallelGroup(GroupLayout.TRAILING).add(
								GroupLayout.LEADING, stopSlider,
								GroupLayout.PREFERRED_SIZE, 0,
								Short.MAX_VALUE).add(
								layout.createSequentialGroup().add(labelColor,
										GroupLayout.PREFERRED_SIZE, 25,
										GroupLayout.PREFERRED_SIZE).add(2, 2, 2)
										.add(textColor)
										.add(2, 2, 2).add(
												jSpinnerOpacity,
												GroupLayout.PREFERRED_SIZE,
												58,
												GroupLayout.PREFERRED_SIZE)
										.add(2, 2, 2)
										.add(jButton1,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))).add(0, 0, 0)));
		// The button sits beside a group of 20 px high fields offset 3 px down, followed after 3
		// px by the 17 px stop slider.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(
						layout.createParallelGroup(GroupLayout.LEADING).add(
								jButton1,
								GroupLayout.PREFERRED_SIZE,
								GroupLayout.DEFAULT_SIZE,
								GroupLayout.PREFERRED_SIZE).add(
								layout.createSequentialGroup().add(3, 3, 3).add(
										layout.createParallelGroup(
												GroupLayout.LEADING).add(
												jSpinnerOpacity,
												GroupLayout.PREFERRED_SIZE,
												20,
												GroupLayout.PREFERRED_SIZE).add(
												textColor,
												GroupLayout.PREFERRED_SIZE,
												20,
												GroupLayout.PREFERRED_SIZE).add(
												labelColor,
												GroupLayout.PREFERRED_SIZE,
												20,
												GroupLayout.PREFERRED_SIZE)))).add(3, 3, 3).add(stopSlider,
						GroupLayout.PREFERRED_SIZE, 17,
						GroupLayout.PREFERRED_SIZE).addContainerGap()));

		// Keeps swatch and text field at the same height.
		layout.linkSize(new Component[] { labelColor, textColor },
				GroupLayout.VERTICAL);

		// Text edits are acted on only from here, once every widget is wired.
		disableText = false;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 * WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Only instantiates the widgets; all their settings, listeners and layout come from the
		// constructor after this returns.
		jSlider1 = new javax.swing.JSlider();
		labelColor = new javax.swing.JLabel();
		textColor = new javax.swing.JTextField();
		stopSlider = new javax.swing.JSlider();
		jButton1 = new javax.swing.JButton();
		jSpinnerOpacity = new javax.swing.JSpinner();

	} // </editor-fold>

}

/*
 * Builds one editing row for a gradient stop: a clickable color swatch, a fixed-size color text
 * field, an opacity slider, a close button and a stop-position slider beneath. Each control
 * reports changes to the owning resourcePanel through mmodifySVGLinearResource with this row's
 * index, filling only the argument it changed and leaving the rest null or -1, while the close
 * button passes just the final true flag. Typed colors are applied both on Enter and when the
 * field loses focus, both through applyTextColor. The public mydisable flag stops slider changes
 * from being forwarded, so the owner can set them in code without echoing updates back.
 */
package org.renvimex.hmi.svgeditor.properties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.renvimex.hmi.library.color.SVGColorsManager;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;

public class ResourcePanelSVGColorChange2 extends JPanel {

	/**
	 * Position of this stop row, sent with every change so the owner can tell stops apart.
	 */
	int index = 0;
	resourcePanel rodic = null;
	private JSlider jSlider1;
	private JSlider jSlider2;
	public JLabel labelColor;
	public JTextField textColor;
	public JSlider stopSlider;
	private JButton jButton1;
	public JSlider sliderOpacity;
	/**
	 * While true, stop and opacity slider movements are not forwarded to the owner.
	 */
	public Boolean mydisable = false;
	/**
	 * Starts true so text handling stays off during construction; cleared at the end of the
	 * constructor.
	 */
	private Boolean disableText = true;

	public ResourcePanelSVGColorChange2(int index, resourcePanel rodic) {
		// Captured so the anonymous listeners can read this row's index and mydisable flag.
		final ResourcePanelSVGColorChange2 self = this;
		this.index = index;
		this.rodic = rodic;
		// Must run first, because it creates every widget configured below.
		initComponents();

		labelColor.setBackground(new java.awt.Color(255, 51, 51));
		org.openide.awt.Mnemonics.setLocalizedText(labelColor,
				org.openide.util.NbBundle.getMessage(ResourcePanelSVGColorChange2.class, "ResourcePanelSVGColorChange2.labelColor.text")); // NOI18N
		labelColor
				.setToolTipText(org.openide.util.NbBundle.getMessage(ResourcePanelSVGColorChange2.class, "ResourcePanelSVGColorChange2.labelColor.toolTipText")); // NOI18N
		labelColor.setBorder(BorderFactory.createLineBorder(new java.awt.Color(
				0, 0, 0)));
		labelColor.setOpaque(true);
		labelColor.addMouseListener(new java.awt.event.MouseAdapter() {

			@Override
			public final void mouseClicked(java.awt.event.MouseEvent evt) {
				ColorChooser colorChooser = new ColorChooser(null);
				// The chooser opens on the swatch's current color; a null result means the dialog
				// was cancelled and the row stays unchanged.
				Color color = colorChooser.showColorChooserDialog(labelColor.getBackground());

				if (color != null) {
					labelColor.setBackground(color);
					String colorString = SVGColorsManager.getColorString(color);
					disableText = true;
					textColor.setText(colorString);
					disableText = false;
					// Only the color argument carries a value, so the owner updates just this
					// stop's color.
					rodic.mmodifySVGLinearResource(self.index, color, -1, -1, false);
				}
			}
		});
		textColor.setFont(new java.awt.Font("Lucida Grande", 0, 11));
		textColor
				.setText(org.openide.util.NbBundle.getMessage(ResourcePanelSVGColorChange2.class, "ResourcePanelSVGColorChange2.textColor.text")); // NOI18N
		// Minimum, preferred and maximum all set to 66 by 26 fix the text field's size regardless
		// of its content.
		textColor.setMaximumSize(new Dimension(66, 26));
		textColor.setMinimumSize(new Dimension(66, 26));
		textColor.setPreferredSize(new Dimension(66, 26));
		textColor.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public final void actionPerformed(java.awt.event.ActionEvent evt) {
				applyTextColor();
			}
		});
		// Applying on focus loss commits a typed color even when the user clicks elsewhere instead
		// of pressing Enter.
		textColor.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				applyTextColor();
			}
		});
		
		textColor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {

			@Override
			public final void propertyChange(java.beans.PropertyChangeEvent evt) {
			}
		});

		stopSlider.addChangeListener(new javax.swing.event.ChangeListener() {

			@Override
			public final void stateChanged(javax.swing.event.ChangeEvent evt) {
				if (!self.mydisable) {
					// The stop slider value is sent as the stop position; a default JSlider ranges
					// 0 to 100 unless the owner changes it.
					rodic.mmodifySVGLinearResource(self.index, null, stopSlider.getValue(), -1, false);
				}
			}
		});

		jButton1.setFont(new java.awt.Font("Lucida Grande", 0, 10));
		jButton1.setIcon(new ImageIcon(this.getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/close.png"))); // NOI18N
		org.openide.awt.Mnemonics.setLocalizedText(jButton1,
				org.openide.util.NbBundle.getMessage(ResourcePanelSVGColorChange2.class, "ResourcePanelSVGColorChange2.jButton1.text")); // NOI18N
		jButton1.setAlignmentY(0.0F);
		jButton1.setIconTextGap(0);
		jButton1.setPreferredSize(new Dimension(26, 26));
		jButton1.addActionListener(new java.awt.event.ActionListener() {

			@Override
			public final void actionPerformed(java.awt.event.ActionEvent evt) {
				// Sends only the delete flag for this row; removing it is left to the owner.
				rodic.mmodifySVGLinearResource(self.index, null, -1, -1, true);
			}
		});


		sliderOpacity.addChangeListener(new javax.swing.event.ChangeListener() {

			@Override
			public final void stateChanged(javax.swing.event.ChangeEvent evt) {
				if (!mydisable) {
					// The default 0 to 100 range is passed as the opacity percentage, e.g. 40 for
					// 40%.
					rodic.mmodifySVGLinearResource(index, null, -1, sliderOpacity.getValue(), false);
				}
				// The tooltip is refreshed even when mydisable is set, so values set in code also
				// show, e.g. the localized opacity label followed by " 40%"; before the first
				// change the slider has no tooltip.
				String toolTip = ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("opacity");
				sliderOpacity.setToolTipText(toolTip+ " "+sliderOpacity.getValue()+"%");
			}
		});

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// One row of 1 px gap, 20 px swatch, text field at its fixed size, opacity slider
		// stretching from 47 px, and 20 px button, with the stop slider spanning the full width
		// beneath.
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(
						layout.createParallelGroup(GroupLayout.TRAILING).add(
								GroupLayout.LEADING, stopSlider,
								GroupLayout.PREFERRED_SIZE, 0,
								Short.MAX_VALUE).add(
								GroupLayout.LEADING,
								layout.createSequentialGroup().add(1, 1, 1)
										.add(labelColor,
												GroupLayout.PREFERRED_SIZE, 20,
												GroupLayout.PREFERRED_SIZE).add(2, 2, 2).add(
												textColor,
												GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE).add(1, 1, 1).add(
												sliderOpacity,
												GroupLayout.DEFAULT_SIZE, 47,
												Short.MAX_VALUE).add(2, 2, 2).add(
												jButton1,
												GroupLayout.PREFERRED_SIZE, 20,
												GroupLayout.PREFERRED_SIZE))).add(
						0, 0, 0)));
		// The controls row starts 3 px down, with the button and opacity slider at 17 px and the
		// swatch and text at 20 px, then 3 px, the stop slider and a final 3 px.
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.LEADING).add(
				layout.createSequentialGroup().add(3, 3, 3).add(
						layout.createParallelGroup(GroupLayout.LEADING).add(
								jButton1, GroupLayout.PREFERRED_SIZE, 17,
								GroupLayout.PREFERRED_SIZE).add(sliderOpacity,
								GroupLayout.PREFERRED_SIZE, 17,
								GroupLayout.PREFERRED_SIZE).add(textColor,
								GroupLayout.PREFERRED_SIZE, 20,
								GroupLayout.PREFERRED_SIZE).add(labelColor,
								GroupLayout.PREFERRED_SIZE, 20,
								GroupLayout.PREFERRED_SIZE)).add(3, 3, 3).add(
						stopSlider, GroupLayout.PREFERRED_SIZE,
						GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(3, 3, 3)));

		// Forces button, swatch, opacity slider and text field to share one height.
		layout.linkSize(new java.awt.Component[] { jButton1, labelColor, sliderOpacity, textColor}, layout.VERTICAL);

		// Text edits take effect only from here, once all widgets are wired.
		disableText = false;
	}

	/**
	 * Shared by Enter and focus loss; it does nothing while disableText is set, ignores text
	 * getColor cannot parse (leaving the field as typed), and otherwise normalizes the text to
	 * getColorString's form before reporting the color.
	 */
	private void applyTextColor() {
    if (!disableText) {
			Color color = SVGColorsManager.getColor(textColor.getText());
			if (color != null) {
				labelColor.setBackground(color);
				String colorString = SVGColorsManager.getColorString(color);
				textColor.setText(colorString);
				rodic.mmodifySVGLinearResource(index, color, -1, -1, false);
			}
		}
  }

	/**
	 * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
	 */
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		// Only instantiates the widgets; all settings, listeners and layout come from the
		// constructor afterwards.
		jSlider1 = new javax.swing.JSlider();
		jSlider2 = new javax.swing.JSlider();
		labelColor = new javax.swing.JLabel();
		textColor = new javax.swing.JTextField();
		stopSlider = new javax.swing.JSlider();
		jButton1 = new javax.swing.JButton();
		sliderOpacity = new javax.swing.JSlider();
	} // </editor-fold>

}

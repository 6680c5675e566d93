/*
 * Edits one colour value that the caller keeps as text in a label. The constructor reads that
 * label, and the user then either ticks the default option or sets a colour in the text field, by
 * typing or by picking from a chooser opened with a click on the swatch. The Set button writes the
 * result back into the same label. The text field is the working state: chooseColor writes into
 * it, updatePreview parses it into the swatch background, and applySelection copies it out. The
 * checkbox controls the colour panel through a change listener, so ticking it in code hides the
 * panel just as a click would, and the public isSet flag tells the caller whether Set was pressed.
 */
package org.renvimex.myscadaproject.layout;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.renvimex.datamodule.check.CheckTagGui;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;
import org.renvimex.myscadaproject.buttons.CustomButton;

public class TabColorJDialog extends javax.swing.JDialog {

    /**
     * colorLabel is both input and output: its text is read here as the starting value and
     * overwritten later by applySelection, so the caller reads the result from the same label.
     */
    public TabColorJDialog(java.awt.Frame parent, boolean modal, JLabel colorLabel, String element) {
        super(parent, modal);
        // initComponents must run first: it creates every widget used below and sets an
        // unformatted title text that the next line replaces.
        initComponents();

        labelColor = colorLabel; // kleur Label aan variabele binden

        // The bundle text is used as a String.format pattern with element as its single argument.
        jLabelTitle.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/layout/Bundle").getString("TabColorJDialog.jLabelTitle.text"), element)); // melding met naam van het element boven aan dialog

        // The comparison ignores case, so "Default" or "DEFAULT" also selects the default option;
        // any other text, an empty one included, is treated as a colour.
        if (colorLabel.getText().equalsIgnoreCase("default")) { // als lettertekstkleur 'default' is

            // Selecting the box fires its change listener, which hides the colour panel, so the
            // swatch is not painted and the text field keeps its bundle text.
            jCheckBoxDefault.setSelected(true); // de default optie aanvinken

            // dialog hoeft verder niet opgebouwd te worden
        } else { // er is een waarde aanwezig

            // tekstvak vullen met huidige waarde
            jTextFieldColor.setText(colorLabel.getText());

            // voorbeeld bijwerken
            updatePreview();
        }
    }

    /**
     * The checked text is read past its first character as three two-digit hex pairs at positions
     * 1-2, 3-4 and 5-6, for example "#FF8000" gives red 255, green 128, blue 0.
     */
    private void updatePreview() {

        Color previewColor; // voorbeeld opbouwen

        String color = CheckTagGui.checkColor(jTextFieldColor.getText(), 6); // kleur in de vorm #RRGGBB

        try { // met nette kleur een kleurvoorbeeld opbouwen

            previewColor = new Color(Integer.valueOf(color.substring(1, 3), 16).intValue(), Integer.valueOf(color.substring(3, 5), 16).intValue(), Integer.valueOf(color.substring(5, 7), 16).intValue()); // voorbeeld kleur opbouwen met leesbare RGB kleur
        } catch (Exception ex) { // kleur niet juist opgebouwd

            // Any failure while parsing, such as a string shorter than seven characters, a non-hex
            // pair or a null result, lands here, so the swatch shows the dialog background instead
            // of throwing.
            previewColor = getBackground(); // achtergrond kleur als voorbeeld tonen
        }

        // het voorbeeld tonen
        jLabelColor.setBackground(previewColor);
    }

    /**
     * Seeds the chooser with the colour parsed from the text field in the same way as
     * updatePreview, writes a picked colour back as text, and refreshes the preview whether or not
     * a colour was picked.
     */
    private void chooseColor() {

        ColorChooser cc = new ColorChooser(null); // verkrijg de color chooser

        String color = CheckTagGui.checkColor(jTextFieldColor.getText(), 6); // kleur in de vorm #RRGGBB

        Color choosenColor = cc.showColorChooserDialog(new Color(Integer.valueOf(color.substring(1, 3), 16).intValue(), Integer.valueOf(color.substring(3, 5), 16).intValue(), Integer.valueOf(color.substring(5, 7), 16).intValue())); // huidige kleur als beginwaarde doorgeven en keuze verkrijgen

        // A null result means no colour was picked, so the text field keeps its current value.
        if (choosenColor != null) { // er is een keuze gemaakt

            // Each component becomes two upper-case hex digits, for example 255, 128, 0 gives
            // "#FF8000", the same layout updatePreview reads back.
            jTextFieldColor.setText(String.format("#%02X%02X%02X", choosenColor.getRed(), choosenColor.getGreen(), choosenColor.getBlue())); // gekozen kleur in het tekstvak zetten
        }

        // voorbeeld bijwerken
        updatePreview();
    }

    /**
     * Copies the result into the caller's label: the literal "default" when the box is ticked,
     * otherwise the text field exactly as typed, without passing it through checkColor.
     */
    private void applySelection() {

        if (jCheckBoxDefault.isSelected()) { // de default optie is aangevinkt

            // aan label woord default binden
            labelColor.setText("default");
        } else {

            // de keuze aan het object binden
            labelColor.setText(jTextFieldColor.getText());
        }

        // Set only on this path; Cancel and closing the window dispose the dialog with isSet still
        // false and the label untouched.
        isSet = true; // er is een keuze bevestigd

        // dialog sluiten
        dispose();
    }

    /**
     * Create the dialog.
     */
    private void initComponents() {

        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jCheckBoxDefault = new javax.swing.JCheckBox();
        jPanelColor = new javax.swing.JPanel();
        jTextFieldColor = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabelColor = new javax.swing.JLabel();
        jLabelTitle = new javax.swing.JLabel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing from the title bar only disposes, so it has the same effect as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.title")); // NOI18N

        // sluiten venster knop configureren
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png")));


        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jButtonCancel.text")); // NOI18N
        // Cancel disposes without touching labelColor or isSet.
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {

                // dialog sluiten
                TabColorJDialog.this.dispose();
            }
        });

        // knop configureren
        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png")));

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {

                // keuze toepassen en dialog sluiten
                applySelection();
            }
        });

        // checkbox melding
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxDefault, org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jCheckBoxDefault.text")); // NOI18N
        // A checkbox's change listener fires for press and rollover as well as for selection, so
        // updatePanelVisibility can run several times per click; each run gives the same result.
        jCheckBoxDefault.addChangeListener(new javax.swing.event.ChangeListener() {

            @Override
            public void stateChanged(javax.swing.event.ChangeEvent e) {

                // zichtbaarheid van de pannel instellen
                updatePanelVisibility();
            }
        });

        // tekst in kleur paneel zetten
        jPanelColor.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jPanelColor.border.title"))); // NOI18N
        jPanelColor.setToolTipText(org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jPanelColor.toolTipText")); // NOI18N

        // tekst in kleur tekst veld zetten
        jTextFieldColor.setText(org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jTextFieldColor.text")); // NOI18N

        // melding in kleur paneel zetten
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jLabel2.text")); // NOI18N

        // tekst in voorbeeld kleur label zetten
        org.openide.awt.Mnemonics.setLocalizedText(jLabelColor, org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jLabelColor.text")); // NOI18N

        // voorbeeld kleur label lijn zetten
        jLabelColor.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));

        // voorbeeld kleur label kleur zetten
        jLabelColor.setOpaque(true);

        // gaan naar kleur kiezen als je op het kleurenvakje klikt
        jLabelColor.addMouseListener(new java.awt.event.MouseAdapter() {

            // This click is the only place that calls chooseColor.
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {

                // kleur kiezen
                chooseColor();
            }
        });

        javax.swing.GroupLayout jPanelColorLayout = new javax.swing.GroupLayout(jPanelColor);
        jPanelColor.setLayout(jPanelColorLayout);
        // The text field takes the spare width, preferred 209 and growing without limit, while the
        // swatch is fixed at 36 wide and, in the vertical group, 20 high.
        jPanelColorLayout.setHorizontalGroup(
                jPanelColorLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelColorLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldColor, javax.swing.GroupLayout.DEFAULT_SIZE, 209, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelColor, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)));
        jPanelColorLayout.setVerticalGroup(
                jPanelColorLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(jPanelColorLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelColorLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                .addComponent(jLabel2)
                .addComponent(jTextFieldColor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelColor, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // titel tekst in label zetten
        org.openide.awt.Mnemonics.setLocalizedText(jLabelTitle, org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jLabelTitle.text")); // NOI18N

        // knop configureren
        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png")));


        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(TabColorJDialog.class, "TabColorJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                showOnlineHelp(); // open de online help
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Title and checkbox stack at the left, the colour panel stretches over the full width,
        // and below it the help button sits left while Set and Cancel are pushed right by a
        // growing gap.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jCheckBoxDefault)
                .addComponent(jLabelTitle))
                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jPanelColor, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonSet)
                .addGap(18, 18, 18)
                .addComponent(jButtonCancel)))
                .addContainerGap()))));

        // Set and Cancel get one shared width, the larger of their preferred widths.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonCancel, jButtonSet});
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelTitle)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxDefault)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanelColor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jButtonOnlineHelp)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonCancel)
                .addComponent(jButtonSet)))
                .addContainerGap()));
        // All three buttons share one height, so the 30-wide help button lines up with Set and
        // Cancel.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonCancel, jButtonOnlineHelp, jButtonSet});


        // Sizes the dialog while the colour panel is still visible; hiding the panel later does
        // not call pack again.
        pack(); // venster pakken
    }

    /**
     * Keeps the colour panel hidden while the default option is ticked. When the panel is shown,
     * the swatch is repainted from the current text, which matters on the first untick after
     * opening with "default", because the constructor skipped updatePreview in that case.
     */
    private void updatePanelVisibility() {

        jPanelColor.setVisible(!jCheckBoxDefault.isSelected()); // zichtbaar tenzij de default optie is geselecteerd

        if (jPanelColor.isVisible()) { // het pannel is zichtbaar

            // voorbeeld bijwerken
            updatePreview();
        }
    }

    /**
     * Static because it uses no dialog state; it passes a fixed topic id.
     */
    private static void showOnlineHelp() {

        // toon een help topic
        openHelp.openHelp("118");
    }
    // kleur van de betreffende tekst
    private JLabel labelColor = null;
    // geef aan of er een optie is geselecteerd
    public boolean isSet = false;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JCheckBox jCheckBoxDefault;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelColor;
    private javax.swing.JLabel jLabelTitle;
    private javax.swing.JPanel jPanelColor;
    /**
     * Holds the working colour text that the preview, the chooser and applySelection all read.
     */
    private javax.swing.JTextField jTextFieldColor;
}

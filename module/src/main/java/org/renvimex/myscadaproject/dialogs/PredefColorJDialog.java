/*
 * Shows a dialog where the user picks a color, either from twelve preset swatches or from a custom
 * color chooser. The swatch colors come from the hex strings in ProjectData.trendColors. A clicked
 * swatch, or a color returned by the custom chooser, becomes the background of the preview label
 * jLabelSelected, which starts out as the caller's defaultColor. OK copies the preview background
 * into the public field color and disposes the dialog. Cancel and the window close box dispose it
 * without touching color, so it stays null. The start flag ignores swatch clicks until the
 * constructor has finished building and coloring every component.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Dialog for choose a color.
 */
public class PredefColorJDialog extends javax.swing.JDialog {
    
    /**
     * Creates new form PredefColorJDialog 
     */
    public PredefColorJDialog(java.awt.Frame parent, boolean modal, Color defaultColor) 
    {
        super(parent, modal);
        
        // The anonymous listeners below cannot use this for the dialog, because inside them this
        // means the listener object, so the dialog is captured in this effectively final local
        // instead.
        PredefColorJDialog self=this;

        jPanelColor = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        jLabel12 = new JLabel();
        
        // The OK, Cancel and help buttons come from CustomButton factory methods, while the
        // custom-color button is a plain JButton, so their default look comes from different
        // sources.
        jButtonCancel=new CustomButton().Cancel();
        jButtonOK=new CustomButton().OK();
        
        jLabel13 = new JLabel();
        jLabelSelected = new JLabel();
        jButtonCustom = new JButton();
        jButtonOnlineHelp=new CustomButton().OnlineHelp();
        
        // With DISPOSE_ON_CLOSE, closing through the title bar behaves like Cancel: the dialog is
        // disposed and color keeps its initial null.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.title")); // NOI18N
        // The minimum size is set before pack, and setResizable(false) then keeps the dialog at
        // its packed size.
        setMinimumSize(new java.awt.Dimension(306, 264));
        setResizable(false);
        jPanelColor.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jPanelColor.border.title"))); // NOI18N
        
        // Each swatch label gets bundle text through Mnemonics, so any mnemonic marker in that
        // text becomes a keyboard mnemonic rather than a visible character.
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel1.text")); // NOI18N
        // The black line border keeps a swatch visible even when its color is close to the panel
        // background, for example the light gray used for out-of-range indexes.
        jLabel1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // JLabel is not opaque by default, so without this the background color set later would
        // never be painted and the swatch would show nothing.
        jLabel1.setOpaque(true);
        // Only mouseClicked is overridden, so a swatch reacts to a full press and release on the
        // label and not to a drag off it.
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel2.text")); // NOI18N
        jLabel2.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel2.setOpaque(true);
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel3.text")); // NOI18N
        jLabel3.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel3.setOpaque(true);
        jLabel3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel3MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel4.text")); // NOI18N
        jLabel4.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel4.setOpaque(true);
        jLabel4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel4MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel5.text")); // NOI18N
        jLabel5.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel5.setOpaque(true);
        jLabel5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel5MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel6.text")); // NOI18N
        jLabel6.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel6.setOpaque(true);
        jLabel6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel6MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel7.text")); // NOI18N
        jLabel7.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));    
        jLabel7.setOpaque(true);
        jLabel7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel7MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel8, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel8.text")); // NOI18N
        jLabel8.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel8.setOpaque(true);
        jLabel8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel8MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel9, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel9.text")); // NOI18N
        jLabel9.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel9.setOpaque(true);
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel10, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel10.text")); // NOI18N
        jLabel10.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel10.setOpaque(true);
        jLabel10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel10MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel11, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel11.text")); // NOI18N
        jLabel11.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel11.setOpaque(true);
        jLabel11.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel11MouseClicked(evt);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel12, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel12.text")); // NOI18N
        jLabel12.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabel12.setOpaque(true);
        jLabel12.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel12MouseClicked(evt);
            }
        });
        
        GroupLayout jPanelColorLayout = new GroupLayout(jPanelColor);
        jPanelColor.setLayout(jPanelColorLayout);
        // Horizontally the panel holds three rows of four swatches, each fixed at 60 pixels wide.
        // The first gap in a row is UNRELATED and the next two are RELATED, and the trailing
        // container gap of at least 20 pixels can stretch.
        jPanelColorLayout.setHorizontalGroup(
            jPanelColorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelColorLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelColorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelColorLayout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelColorLayout.createSequentialGroup()
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelColorLayout.createSequentialGroup()
                        .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(20, Short.MAX_VALUE))
        );
        
        // Vertically each row is a fixed 30 pixels high, with UNRELATED gaps between rows.
        // Swatches 1 to 4, 5 to 8 and 9 to 12 line up as the three rows that the horizontal group
        // builds.
        jPanelColorLayout.setVerticalGroup(
            jPanelColorLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelColorLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelColorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelColorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelColorLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel11, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel12, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jButtonCancel.text")); // NOI18N
        
        // Cancel only disposes the dialog, so any color picked in the preview is discarded and
        // color stays null.
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                self.dispose();
            }
        });
        
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonOK, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jButtonOK.text")); // NOI18N
        
        // OK goes through acceptSelection, which is the only place that assigns the color field.
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                acceptSelection();
            }
        });
        
        Mnemonics.setLocalizedText(jLabel13, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabel13.text")); // NOI18N
        // The preview label is made opaque and bordered like the swatches, because its background
        // is the current selection that OK will return.
        Mnemonics.setLocalizedText(jLabelSelected, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jLabelSelected.text")); // NOI18N
        jLabelSelected.setBorder(BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabelSelected.setOpaque(true);
        
        Mnemonics.setLocalizedText(jButtonCustom, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jButtonCustom.text")); // NOI18N
        jButtonCustom.setFocusPainted(false);
        
        // The custom button opens a separate chooser that is seeded with the current preview
        // color. It changes only the preview, and OK still has to be pressed afterwards.
        jButtonCustom.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chooseCustomColor();
            }
        });
        
        // The help button uses an icon, a bundle label and a tooltip. Its handler calls a static
        // method, so it needs no reference to the dialog.
        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(PredefColorJDialog.class, "PredefColorJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOnlineHelp();
            }
        });
        
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The content pane stacks three areas: the swatch panel stretched to full width, a row
        // with the caption, the 60-pixel preview and the 32-pixel custom button, and a bottom row.
        // In the bottom row a stretchable gap pushes OK and Cancel to the right, away from the
        // help button.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelColor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel13)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabelSelected, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonCustom, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        
        // Linking the horizontal size makes OK and Cancel the same width, taken from the wider of
        // the two.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonCancel, jButtonOK});
        
        // In the middle row the preview and custom button stretch to the row height, while the
        // caption is held at 22 pixels. A gap of at least 14 pixels, which can stretch, separates
        // that row from the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jLabelSelected, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonCustom, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel13, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonOK))
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );
        
        // OK, Cancel and help are linked vertically, so all three share the tallest preferred
        // height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonCancel, jButtonOK, jButtonOnlineHelp});
        
        // pack sizes the dialog from the layouts above. The swatch colors are set afterwards
        // because backgrounds do not affect preferred sizes.
        pack(); 
		Utility.setEditorIcon(this);
        
        // Swatch jLabelN shows trendColors[N-1]. If the array has fewer than twelve entries, the
        // remaining swatches fall back to the light gray returned for out-of-range indexes.
        jLabel1.setBackground(parseTrendColor(0));
        jLabel2.setBackground(parseTrendColor(1));
        jLabel3.setBackground(parseTrendColor(2));
        jLabel4.setBackground(parseTrendColor(3));
        jLabel5.setBackground(parseTrendColor(4));
        jLabel6.setBackground(parseTrendColor(5));
        jLabel7.setBackground(parseTrendColor(6));
        jLabel8.setBackground(parseTrendColor(7));
        jLabel9.setBackground(parseTrendColor(8));
        jLabel10.setBackground(parseTrendColor(9));
        jLabel11.setBackground(parseTrendColor(10));
        jLabel12.setBackground(parseTrendColor(11));
        // The preview starts at the caller's color, so pressing OK without clicking anything
        // returns that same color.
        jLabelSelected.setBackground(defaultColor);
        
        // Clearing start last means a swatch click only takes effect once every swatch has its
        // final color.
        start=false;
    }

    /**
     * Get color by setting numbber
     * @param colorID selected color
     * @return Color
     */
    private static Color parseTrendColor(int colorID)
    {
        // Only an index inside trendColors is parsed, and any other index, negative or too large,
        // returns ProjectData.colorLightGray. Each entry is read as a leading character followed
        // by three two-digit hex pairs, so "#FF8000" gives red 255, green 128 and blue 0. A
        // shorter string makes substring throw, and a non-hex pair makes Integer.valueOf throw.
        if(colorID>=0 && colorID<ProjectData.trendColors.length)
            return new Color(Integer.valueOf(ProjectData.trendColors[colorID].substring(1,3),16).intValue(),Integer.valueOf(ProjectData.trendColors[colorID].substring(3,5),16).intValue(),Integer.valueOf(ProjectData.trendColors[colorID].substring(5,7),16).intValue());
        else
            return ProjectData.colorLightGray;
    }

    /**
     * Reads the selection from the preview label's background rather than from a separate field,
     * so both swatch clicks and custom choices end up here the same way.
     */
    private void acceptSelection() 
    {
        color = jLabelSelected.getBackground();
        dispose();
    }

    /**
     * Builds a new ColorChooser each time with a null argument and calls addPanel before showing
     * it, seeded with the current preview color.
     */
    private void chooseCustomColor() 
    {
        PredefColorJDialog self=this;
        
        ColorChooser colorChooser=new ColorChooser(null);
        colorChooser.addPanel();
        Color newColor = colorChooser.showColorChooserDialog(self.jLabelSelected.getBackground());
        // A null result from the chooser leaves the preview unchanged, so the previous selection
        // survives.
        if(newColor!=null)
            self.jLabelSelected.setBackground(newColor);                
    }

    /**
     * Each of the twelve swatch handlers copies its own label's background into the preview, and
     * is gated on start so clicks during construction are ignored.
     */
    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel1.getBackground());
    } 

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel2.getBackground());
    } 

    private void jLabel3MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel3.getBackground());
    } 

    private void jLabel4MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel4.getBackground());
    } 

    private void jLabel5MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel5.getBackground());
    } 

    private void jLabel6MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel6.getBackground());
    } 

    private void jLabel7MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel7.getBackground());
    } 

    private void jLabel8MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel8.getBackground());
    } 

    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel9.getBackground());
    } 

    private void jLabel10MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel10.getBackground());
    } 

    private void jLabel11MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel11.getBackground());
    } 

    /**
     * The handler for the last swatch works like the others: while start is false it copies
     * jLabel12's background into the preview.
     */
    private void jLabel12MouseClicked(java.awt.event.MouseEvent evt) 
    {
        if(!start)
            jLabelSelected.setBackground(jLabel12.getBackground());
    } 

    /**
     * Passes a fixed topic identifier to openHelp.openHelp, and uses no dialog state.
     */
    private static void openOnlineHelp() 
    {
        openHelp.openHelp("106");
    }

       
    /**
     * Stays true until the end of the constructor, and every swatch click handler checks it before
     * changing the preview.
     */
    private boolean start=true;
    /** Returned color */
    public Color color=null;
    /**
     * The four buttons are assigned once in the constructor, and their listeners are added there
     * as well.
     */
    private JButton jButtonCancel;
    private JButton jButtonCustom;
    private JButton jButtonOK;
    private JButton jButtonOnlineHelp;
    /**
     * The twelve swatch labels jLabel1 to jLabel12 hold the preset colors in their backgrounds,
     * which the click handlers read back.
     */
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    /**
     * This label is the caption next to the preview, and its text comes from the resource bundle.
     */
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    /**
     * The preview label's background is the single source of the current selection, read by
     * acceptSelection and written by the swatch handlers, the custom chooser and the constructor.
     */
    private JLabel jLabelSelected;
    /**
     * The panel has a titled border and a GroupLayout holding the twelve swatches.
     */
    private JPanel jPanelColor;
    
}

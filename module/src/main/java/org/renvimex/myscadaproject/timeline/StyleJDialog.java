/*
 * Modal editor for one timeline style: it edits a separate TimelineStyle built from the caller's
 * object, shows each change at once in a preview StyleJLabel, and writes the edits back only on
 * Set. The constructor creates the controls, wires each one to its handler and lays them out. It
 * then stores the project and both style objects and fills in the preview and the border spinner.
 * The color buttons go through ColorChooser, the image button through the project's image gallery
 * or a file chooser, and Default resets the working copy. Set passes the working copy to the
 * original's copy method and raises the public set flag. Close or the window close button dispose
 * without touching the original, so the caller checks set after the modal call returns.
 */
package org.renvimex.myscadaproject.timeline;

import java.awt.Color;
import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;
import org.renvimex.imageview.ShowImagesDialog;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.windows.WindowManager;

/**
 * Dialog - nastaveni stylu
 */
public class StyleJDialog extends JDialog {
    
    /**
     * Project whose directory holds data/every/images; the image handler looks for pictures there
     * and copies new ones into it.
     */
    private final Project project;          // projekt
    /**
     * The object handed in by the caller; nothing is written to it until Set passes the working
     * copy to its copy method.
     */
    private ProjectData.TimelineStyle styleOrg; // puvodni styl

    /**
     * Working copy that every handler edits; it is public so the caller can read the result after
     * the dialog closes, as StyleJLabel does when set is true.
     */
    public ProjectData.TimelineStyle style;

    /**
     * Set style.
     */
    public StyleJDialog(Frame parent, boolean modal, Project project,
        ProjectData.TimelineStyle style) {
        
        // With modal true, setVisible blocks the caller until dispose runs, which is what lets
        // StyleJLabel read set and style right after showing the dialog.
        super(parent, modal);

        // Used only to resolve the button icons from the classpath through absolute resource
        // paths.
        StyleJDialog self = this;

        // Close, Set and help buttons come from CustomButton factories; their icon, text and
        // listener are set further down.
        jButtonClose = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        // Built with false so that clicking the preview never opens a nested style dialog; it only
        // mirrors the working copy.
        jLabelStyle = new StyleJLabel(false);
        jButtonBackground = new javax.swing.JButton();
        jButtonForeground = new javax.swing.JButton();
        jButtonImage = new javax.swing.JButton();
        jButtonBorder = new javax.swing.JButton();
        jSpinnerBorder = new javax.swing.JSpinner();
        jButtonDefault = new javax.swing.JButton();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window disposes it without calling applyStyle, so set stays false and the
        // edits are dropped, the same as with the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle
            (org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.title")); // NOI18N
        // Keeps the button rows readable when the user shrinks the dialog.
        setMinimumSize(new java.awt.Dimension(307, 200));

        jButtonClose.setIcon(new javax.swing.ImageIcon(self.getClass().getResource
                ("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                // Cancels the dialog: the working copy is discarded and the caller's style keeps
                // its old values.
                StyleJDialog.this.dispose();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(self.getClass().getResource
                ("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.setFocusPainted(false);
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jLabelStyle.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelStyle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelStyle, org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jLabelStyle.text")); // NOI18N
        // Placeholder look only; the setStyle call at the end of the constructor replaces
        // background, foreground, border and icon with the style's values.
        jLabelStyle.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(0, 0, 0), 1, true));
        jLabelStyle.setFocusable(false);
        jLabelStyle.setOpaque(true);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonBackground, org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jButtonBackground.text")); // NOI18N
        jButtonBackground.setFocusPainted(false);
        jButtonBackground.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                jButtonBackgroundActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonForeground, org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jButtonForeground.text")); // NOI18N
        jButtonForeground.setFocusPainted(false);
        jButtonForeground.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                jButtonForegroundActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonImage, org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jButtonImage.text")); // NOI18N
        jButtonImage.setFocusPainted(false);
        jButtonImage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                jButtonImageActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonBorder, org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jButtonBorder.text")); // NOI18N
        jButtonBorder.setFocusPainted(false);
        jButtonBorder.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                jButtonBorderActionPerformed(evt);
            }
        });

        // Border width is limited to whole values from 1 to 20, starting at 1 until the
        // constructor sets the style's own width.
        jSpinnerBorder.setModel(new javax.swing.SpinnerNumberModel(1, 1, 20, 1));
        jSpinnerBorder.setToolTipText(org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jSpinnerBorder.toolTipText")); // NOI18N
        // Every change, including the one caused by setValue in the constructor, writes the width
        // into the working copy and refreshes the preview.
        jSpinnerBorder.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(final javax.swing.event.ChangeEvent evt) {
                jSpinnerBorderStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDefault, org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jButtonDefault.text")); // NOI18N
        jButtonDefault.setToolTipText(org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jButtonDefault.toolTipText")); // NOI18N
        jButtonDefault.setFocusPainted(false);
        jButtonDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                jButtonDefaultActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(self.getClass().getResource
                ("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(StyleJDialog.class, "StyleJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        // Places the preview on top, then a two-row grid of Background, Foreground and Image over
        // Border and the width spinner, then help on the left and Default, Set and Close on the
        // right; the trailing gap (preferred 169) takes up spare width in the grid row.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout
            .setHorizontalGroup(layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                    layout
                        .createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                            layout
                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jLabelStyle,
                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                    javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(
                                    javax.swing.GroupLayout.Alignment.TRAILING,
                                    layout
                                        .createSequentialGroup()
                                        .addComponent(jButtonOnlineHelp,
                                            javax.swing.GroupLayout.PREFERRED_SIZE, 30,
                                            javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
                                            javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonDefault)
                                        .addGap(18, 18, 18)
                                        .addComponent(jButtonSet)
                                        .addGap(18, 18, 18)
                                        .addComponent(jButtonClose))
                                .addGroup(
                                    layout
                                        .createSequentialGroup()
                                        .addGroup(
                                            layout
                                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                                .addComponent(jButtonBackground)
                                                .addComponent(jButtonBorder))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addGroup(
                                            layout
                                                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING,
                                                    false)
                                                .addComponent(jButtonForeground,
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE)
                                                .addComponent(jSpinnerBorder))
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jButtonImage).addGap(0, 169, Short.MAX_VALUE)))
                        .addContainerGap()));

        // Set and Close get one common width whatever their localized texts are.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {
            jButtonClose, jButtonSet });

        // The five style controls share one width so the two grid rows line up in columns.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {
            jButtonBackground, jButtonBorder, jButtonForeground, jButtonImage, jSpinnerBorder });

        layout
            .setVerticalGroup(layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                    javax.swing.GroupLayout.Alignment.TRAILING,
                    layout
                        .createSequentialGroup()
                        .addGap(16, 16, 16)
                        .addComponent(jLabelStyle, javax.swing.GroupLayout.DEFAULT_SIZE, 38,
                            Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addGroup(
                            layout
                                .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jButtonBackground)
                                .addComponent(jButtonForeground)
                                .addComponent(jButtonImage))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(
                            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                .addComponent(jButtonBorder)
                                .addComponent(jSpinnerBorder, javax.swing.GroupLayout.PREFERRED_SIZE,
                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                    javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(30, 30, 30)
                        .addGroup(
                            layout
                                .createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                                    false)
                                .addGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING,
                                    layout
                                        .createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonClose,
                                            javax.swing.GroupLayout.DEFAULT_SIZE,
                                            javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonSet)
                                        .addComponent(jButtonDefault))
                                .addComponent(jButtonOnlineHelp,
                                    javax.swing.GroupLayout.Alignment.LEADING,
                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                    javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap()));

        // The bottom buttons share one height, so the 30-wide help button matches the others.
        layout
            .linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] { jButtonClose,
                jButtonDefault, jButtonOnlineHelp, jButtonSet });

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {
            jButtonBackground, jButtonBorder, jButtonForeground, jButtonImage, jSpinnerBorder });

        // Sizes the dialog from the layout's preferred sizes before the style is applied;
        // setLocationRelativeTo then centres it over the parent using that size.
        pack();

        this.project = project;
        // Keeps the caller's reference and edits a new TimelineStyle built from it, so Close
        // leaves the caller's values as they were.
        styleOrg = style;
        this.style = new ProjectData.TimelineStyle(style);
        Utility.setEditorIcon(this);
        ((StyleJLabel) jLabelStyle).setStyle(project, style);
        // The preview received the project just above, which its later setStyle(style) calls need
        // to locate images; this line shows the style's width, and if it is not 1 the change
        // listener fires, stores it back and refreshes the preview from the working copy.
        jSpinnerBorder.setValue(this.style.borderWidth);
        setLocationRelativeTo(parent);
    }

    //---------------------------------------------------------------------
    private void applyStyle() {
        // Passes the working copy to the original's copy method, so the object the caller still
        // holds receives the edits.
        styleOrg.copy(style);
        // Read by the caller after the modal setVisible returns; it is the only sign that Set,
        // rather than Close, ended the dialog.
        set = true;
        // Disposing returns control to the caller blocked in setVisible.
        dispose();
    }
    
    //---------------------------------------------------------------------
    private void jButtonBackgroundActionPerformed(final java.awt.event.ActionEvent evt) {
        // A new chooser is made on each click and opens at the current background color.
        ColorChooser pColorChooser = new ColorChooser(null);
        pColorChooser.addPanel();
        final Color color = pColorChooser.showColorChooserDialog(style.getColorBk());
        // A null result means the chooser was cancelled, so the style and preview stay as they
        // are.
        if (color != null) {
            style.setColorBk(color);
            ((StyleJLabel) jLabelStyle).setStyle(style);
        }
    }

    //---------------------------------------------------------------------
    private void jButtonForegroundActionPerformed(final java.awt.event.ActionEvent evt) {
        ColorChooser pColorChooser = new ColorChooser(null);
        pColorChooser.addPanel();
        // Opens at the current text color; a null result again leaves everything unchanged.
        final Color color = pColorChooser.showColorChooserDialog(style.getColorFr());
        if (color != null) {
            style.setColorFr(color);
            ((StyleJLabel) jLabelStyle).setStyle(style);
        }
    }
    
    //---------------------------------------------------------------------
    private void jButtonImageActionPerformed(final java.awt.event.ActionEvent evt) {
        
        // Raised when the user must pick a file from disk, either because the project has no
        // images yet or because they asked for it in the gallery.
        boolean _openFileChooser = false;
        String path = null;
        // Project-relative image folder; StyleJLabel later rebuilds the same path from the project
        // path plus the stored file name.
        File f = new File(project.getPathProj(), "data/every/images");
        // A missing path or an empty directory skips the gallery; a directory with files, or a
        // plain file of that name, opens it.
        if (!f.exists() || (f.exists() && f.isDirectory() && f.listFiles().length == 0)) { //neni adresar data/every/images
            _openFileChooser = true; //nebudu ho ani otvirat
        }
        else { //je adresar data/every/images a jeho obsah
            // Modal gallery of the project's images; when it closes, either chooseFromFile is set
            // or selectedFile names the picked image.
            ShowImagesDialog SID = new ShowImagesDialog(WindowManager.getDefault().getMainWindow(), true, project.getPathProj());
            SID.setVisible(true);
            if (SID.chooseFromFile == true) {
                _openFileChooser = true;
            } else {
                try {
                    // If selectedFile is null, the exception is swallowed and path stays null, so
                    // the style is left unchanged.
                    path = SID.selectedFile.getAbsolutePath();
                } catch (Exception ex) {
                }
            }
        }
        
        //otevreni projevodiciho okna
        if (_openFileChooser) {
            // Offers only png, jpg and jpeg files; the all-files filter is turned off below.
            final JFileChooser chooser = new JFileChooser();
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setDialogTitle(java.util.ResourceBundle.
                getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("CHOOSE-PICT")); //NOI18N

            chooser.setFileFilter(new FileNameExtensionFilter(java.util.ResourceBundle.
                getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ALL-IMAGE-FILE"), "png", "jpg", "jpeg")); //NOI18N
            chooser.addChoosableFileFilter(new FileNameExtensionFilter(java.util.ResourceBundle.
                getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("PNG-FILE"), "png")); //NOI18N
            chooser.addChoosableFileFilter(new FileNameExtensionFilter(java.util.ResourceBundle.
                getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("JPG-FILE"), "jpg", "jpeg")); //NOI18N
            chooser.setAcceptAllFileFilterUsed(false);

            final int returnVal = chooser.showOpenDialog(this);
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                final File pFile1 = chooser.getSelectedFile();
                path = pFile1.getAbsolutePath();
                //copy original file
                try {
                    // Creates the images folder when it is missing, then copies the picture in,
                    // replacing a file of the same name; for example /tmp/logo.png becomes
                    // data/every/images/logo.png under the project.
                    f.mkdirs();
                    FileUtils.copyFile(pFile1, new File(f, pFile1.getName()));
                } catch (Exception ex) {
                    // A failed copy is only printed; path is already set, so the name is still
                    // stored below.
                    data.printStackTrace(ex);
                }
            }
        }
        
        // Blank or null paths change nothing; otherwise only the bare file name is kept, e.g.
        // logo.png, because StyleJLabel resolves it against the project's images folder.
        if (path != null && !path.trim().isEmpty()) {
            style.image = new File(path).getName();
            ((StyleJLabel) jLabelStyle).setStyle(style);
        }
    }
    
    //---------------------------------------------------------------------
    private void jButtonBorderActionPerformed(final java.awt.event.ActionEvent evt) {
        ColorChooser pColorChooser = new ColorChooser(null);
        pColorChooser.addPanel();
        // Opens at the current border color; a null result leaves the border as it is.
        final Color color = pColorChooser.showColorChooserDialog(style.getColorBorder());
        if (color != null) {
            style.setColorBorder(color);
            ((StyleJLabel) jLabelStyle).setStyle(style);
        }
    }
    
    //---------------------------------------------------------------------
    private void jSpinnerBorderStateChanged(final javax.swing.event.ChangeEvent evt) {
        // The spinner's number model holds Integer values, so the cast matches the style's Integer
        // field.
        style.borderWidth = (Integer)jSpinnerBorder.getValue();
        ((StyleJLabel) jLabelStyle).setStyle(style);
    }

    //---------------------------------------------------------------------
    private void jButtonDefaultActionPerformed(final java.awt.event.ActionEvent evt) {
        
        // Resets only the working copy; the defaults reach the caller only if Set is pressed
        // afterwards.
        style.setColorBorder (ProjectData.colorBlack);
        style.setColorBk     (ProjectData.colorLightGray);
        style.setColorFr     (ProjectData.colorBlack);
        style.borderWidth    = 1;
        // An empty name makes the preview drop its icon.
        style.image          = "";
        ((StyleJLabel) jLabelStyle).setStyle(style);
    }
    
    //---------------------------------------------------------------------
    private void jButtonOnlineHelpActionPerformed(final java.awt.event.ActionEvent evt) {
        
        openOnlineHelp();
    }

    //---------------------------------------------------------------------
    private static void openOnlineHelp() {
        // Opens the help page under this fixed identifier.
        openHelp.openHelp("156"); //NOI18N
    }

    //---------------------------------------------------------------------
    private void jButtonSetActionPerformed(final java.awt.event.ActionEvent evt) {
        
        applyStyle();
    }

    //---------------------------------------------------------------------
    public boolean set = false;

    // Variables declaration - do not modify
    private javax.swing.JButton jButtonBackground;
    private javax.swing.JButton jButtonBorder;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDefault;
    private javax.swing.JButton jButtonForeground;
    private javax.swing.JButton jButtonImage;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    /**
     * Declared as JLabel but holds a StyleJLabel, which is why the handlers cast it before calling
     * setStyle.
     */
    private javax.swing.JLabel jLabelStyle;
    private javax.swing.JSpinner jSpinnerBorder;
    // End of variables declaration
}

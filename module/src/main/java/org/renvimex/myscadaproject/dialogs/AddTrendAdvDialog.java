/*
 * Shows a dialog that collects a name, description, refresh interval and chart style for a new
 * advanced trend, then adds that trend to the given project and opens it in its own window. The
 * constructor fills the refresh combo from ProjectData.refreshArray and shows the line-chart
 * preview. The three radio buttons only swap that preview through updateTypeIcon and getTypeIcon.
 * The chosen style is read again only when Add is pressed. addTrendAdv cleans and checks the name,
 * builds a trendAdv, registers it, selects its tree node, and may make it the startup screen. It
 * then queues the trend window to open on the event thread and disposes the dialog.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;

/**
 * Dialog for creating one advanced trend in the Project passed to the constructor. It keeps that
 * project in a field for the Add handler. It provides no help context of its own; help comes from
 * the online-help button instead.
 */
public class AddTrendAdvDialog extends JDialog implements HelpCtx.Provider {

    /**
     * Creates new form AddTrendAdvDialog
     */
    public AddTrendAdvDialog(Frame parent, boolean modal,Project project) {
        super(parent, modal);
        initComponents();
        Utility.setEditorIcon(this);
        setFocusable(true);
        // The project is stored after initComponents. This is safe because the listeners attached
        // there read it only when a button is clicked, never during construction.
        this.project=project;
         // Clears the combo so it holds exactly one string per entry of ProjectData.refreshArray,
         // in array order. addTrendAdv later turns the selected string back into an Integer.
         jComboBoxRefresh.removeAllItems();
         for (Integer refreshValue : ProjectData.refreshArray) {             
             String refresh=refreshValue.toString();
              jComboBoxRefresh.addItem(refresh);
          }
        // The selection changes only if the string "1000" is among the added items. Otherwise the
        // first value added stays selected, because adding to an empty combo selects that first
        // item.
        jComboBoxRefresh.setSelectedItem("1000");
        // Replaces the fixed Line.png set by initComponents with the look-and-feel aware line
        // icon. This matches the Line radio button, which starts selected.
        updateTypeIcon(0);
        jTextFieldName.requestFocus();
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Returning null means the dialog offers no help context to the platform help system.
        return null;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        buttonGroupType = new javax.swing.ButtonGroup();
        // The three buttons come from CustomButton builders rather than plain JButton
        // constructors; their icons and texts are still set further down.
        jButtonAdd = new CustomButton().Add();
        jButtonClose = new CustomButton().Cancel();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jTextFieldDesc = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jComboBoxRefresh = new javax.swing.JComboBox<>();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jLabel1 = new javax.swing.JLabel();
        jRadioButtonLine = new javax.swing.JRadioButton();
        jRadioButtonBox = new javax.swing.JRadioButton();
        jRadioButtonGantt = new javax.swing.JRadioButton();
        jLabelPicture = new javax.swing.JLabel();

        // Closing the window disposes the dialog, the same effect as the Close button, so no trend
        // is added.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(600, 450));
        setResizable(false);

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addTrendAdv();
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jLabel2.text")); // NOI18N

        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jTextFieldName.text")); // NOI18N

        jTextFieldDesc.setText(org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jTextFieldDesc.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jLabel5.text")); // NOI18N

        // Lets up to 20 refresh values show in the open list before a scroll bar is needed.
        jComboBoxRefresh.setMaximumRowCount(20);

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOnlineHelp();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jLabel1.text")); // NOI18N

        // Grouping the three radio buttons makes the chart styles mutually exclusive. Line starts
        // selected, and addTrendAdv treats "neither Box nor Gantt" as the line style.
        buttonGroupType.add(jRadioButtonLine);
        jRadioButtonLine.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonLine, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jRadioButtonLine.text")); // NOI18N
        jRadioButtonLine.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectLineType();
            }
        });

        buttonGroupType.add(jRadioButtonBox);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonBox, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jRadioButtonBox.text")); // NOI18N
        jRadioButtonBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectBoxType();
            }
        });

        buttonGroupType.add(jRadioButtonGantt);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonGantt, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jRadioButtonGantt.text")); // NOI18N
        jRadioButtonGantt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectGanttType();
            }
        });

        // This static PNG is only the design-time picture; the constructor replaces it straight
        // away through updateTypeIcon(0).
        jLabelPicture.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Line.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelPicture, org.openide.util.NbBundle.getMessage(AddTrendAdvDialog.class, "AddTrendAdvDialog.jLabelPicture.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addGap(47, 47, 47)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldName)
                            .addComponent(jTextFieldDesc)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jComboBoxRefresh, javax.swing.GroupLayout.PREFERRED_SIZE, 110, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jRadioButtonLine)
                                        .addGap(18, 18, 18)
                                        .addComponent(jRadioButtonBox)
                                        .addGap(18, 18, 18)
                                        .addComponent(jRadioButtonGantt)))
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(jLabelPicture, javax.swing.GroupLayout.DEFAULT_SIZE, 502, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel3))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Gives Add and Close the same width; the vertical link below gives all three bottom
        // buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonClose});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextFieldDesc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jComboBoxRefresh, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jRadioButtonLine)
                    .addComponent(jRadioButtonBox)
                    .addComponent(jRadioButtonGantt))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelPicture, javax.swing.GroupLayout.DEFAULT_SIZE, 262, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonAdd))
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonOnlineHelp});

        // Sizes the window to the layout's preferred size, with the 600 by 450 minimum set above
        // as the lower bound.
        pack();
    }// </editor-fold>                        

    /**
     * Maps a chart style number to its preview icon: 1 gives Box, 2 gives Gantt, and any other
     * value gives Line. It first reads the PNG, with a "Dark" suffix unless the light look and
     * feel is active. It then tries the SVG of the same base name through ImageUtilities, falling
     * back to the PNG when that call throws. An IOException from reading the PNG returns null. For
     * example, Type 2 under a dark theme reads GanttDark.png and then tries GanttDark.svg.
     */
    public static Icon getTypeIcon(int Type){
        try {
            BufferedImage img = null;
            String name;
            switch (Type) {
                case 1:
                    name="Box";
                     img=ImageIO.read(AddTrendAdvDialog.class.getResource("/org/renvimex/myscadaproject/icon/"+name+(new Utility().isLaFLight() ?".png":"Dark.png")));
                    break;
                case 2:
                   name="Gantt";
                     img=ImageIO.read(AddTrendAdvDialog.class.getResource("/org/renvimex/myscadaproject/icon/"+name+(new Utility().isLaFLight() ?".png":"Dark.png")));
                    break;
                default:
                   name="Line";
                    img=ImageIO.read(AddTrendAdvDialog.class.getResource("/org/renvimex/myscadaproject/icon/"+name+(new Utility().isLaFLight() ?".png":"Dark.png")));
                    break;
            }
             // From here on, name holds the SVG file name rather than the base name used for the
             // PNG path.
             name=name+(new Utility().isLaFLight() ?".svg":"Dark.svg");
            Icon icon;
            try {
                Image svgImg = ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/"+name);
                icon= ImageUtilities.image2Icon(svgImg);
            
            }
            catch (Exception ex) {
                // The PNG read above is only used when loading or converting the SVG raises an
                // exception.
                icon = new ImageIcon(img);
            }
            return icon;
        }
        catch (IOException ex) {
           // A null result tells updateTypeIcon to leave the current picture in place.
           return null;
        }
    }
    /**
     * Shared by the constructor and the three radio handlers. A null icon keeps whatever picture
     * is already shown instead of blanking the label.
     */
    private void updateTypeIcon(int Type) {
        Icon icon = getTypeIcon(Type);
        if (icon != null) {
            jLabelPicture.setIcon(icon);
        }

    }
    /**
     * Runs when Add is pressed. It cleans the name, lets the user strip forbidden characters, and
     * rejects an empty name or one already used by an advanced trend in the project, ignoring
     * case. It then builds and registers the trend. Each rejection returns early and leaves the
     * dialog open, so the user can edit and press Add again.
     */
    private void addTrendAdv() {
        org.renvimex.myscadaproject.Utility utility = new org.renvimex.myscadaproject.Utility();
        // Doubled spaces are collapsed before trimming, so "  Pump   A " becomes "Pump A" before
        // any other check.
        String name = utility.removeDoubleSpace(jTextFieldName.getText()).trim();
        // This is the body of a regex character class, with the regex metacharacters escaped. The
        // same set is shown unescaped to the user in the message below: , ; : @ # $ % ^ & * = + <
        // > ? \ / |.
        String badChar = ",;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|";
        // The pattern accepts a name only if none of its characters is in the set. An empty name
        // also passes here and is caught by the empty check further down.
        if(!name.matches("^[^" + badChar + "]*$")) {          
              String str = String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TREND-NAME-S-CONTAINS-BAD-CHARACTER-S"),name,  ",;:@#$%^&*=+<>?\\/|");
              // Choosing anything but Yes returns focus to the name field and adds nothing.
              // Choosing Yes removes the forbidden characters instead of rejecting the name.
              int ret = new OptionPaneDialogs().ConfirmDialog(this, str, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("AddTrendAdvDialog.title"),  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
              if (ret != JOptionPane.YES_OPTION) {
                jTextFieldName.requestFocus();
                return;
              } else {
                 // Each run of forbidden characters is deleted. For example, "pump#1/a" becomes
                 // "pump1a". Spaces are not collapsed again, so "a # b" becomes "a  b", and a name
                 // made only of forbidden characters becomes empty.
                 name = name.replaceAll(  "[" + badChar + "]+","");
              }
         }                 
        
        // Reached both for a blank entry and for a name that became empty after stripping; a
        // message is shown and the dialog stays open.
        if (name.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(this, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NAME-EMPTY") , java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TREND-NOT-ADDED"),  JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
        boolean exists = false;
        // Linear scan over the project's existing advanced trends using a case-insensitive
        // compare. If "Pump" already exists, "PUMP" is refused.
        for (int i = 0; i < project.getData().trendyAdv.size(); i++) {
            if (name.compareToIgnoreCase(project.getData().trendyAdv.get(i).name)==0) {
                exists = true;
                break;
            }
        }
        if (exists) {

            String text = String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TREND-WITH-NAME-S-ALREADY-EXISTS-PLEASE-CHANGE-TREND-NAME"),name);
            new OptionPaneDialogs().MessageDialog(this, text, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TREND-NOT-ADDED"),  JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
        // Fields not set below keep the defaults of a fresh trendAdv, and that default state is
        // what the Line style relies on.
        trendAdv ta= new trendAdv();
        ta.name = name;
        ta.desc = jTextFieldDesc.getText();
        // The combo holds the Integer values of refreshArray as strings, so parsing the selected
        // item gives back the chosen number, for example "1000" gives 1000.
        ta.refresh= Integer.valueOf( (String)jComboBoxRefresh.getSelectedItem());
         // Box style sets boxChart and Gantt style sets chartType to 1; only one branch can apply
         // because the radio buttons are grouped.
         if (jRadioButtonBox.isSelected()) {
            ta.boxChart=true;
        } else   if (jRadioButtonGantt.isSelected()) {
            ta.chartType=1;
        }
        // The new trend starts with an empty tag list rather than null.
        ta.tags= new ArrayList<>();
       
          // Registers the trend in the project first. The node under "AdvancedTrends" is selected
          // afterwards so the tree shows the newly added entry.
          utility.addTrend( project,ta);
          utility.selectNode(project,"AdvancedTrends",name,null,null,ProjectData.TypeProject);
         // When the project's startup screen does not begin with "v;", "g;" or "b;", it becomes
         // "b;" plus this trend's name, and the settings are written out at once. A startup screen
         // that already has one of those prefixes is left untouched.
         if (!(project.getData().settings.startupScreen.startsWith("v;") || project.getData().settings.startupScreen.startsWith("g;") || project.getData().settings.startupScreen.startsWith("b;"))) {        
              project.getData().settings.startupScreen="b;"+name;
              project.getData().writeSettings();                            
          }
          // A final copy is needed because name is reassigned above, and the anonymous Runnable
          // can only capture a final or effectively final variable.
          final String trendName=name;  
          // Opening is queued on the event thread, so it runs after this handler returns and the
          // dialog has been disposed.
          SwingUtilities.invokeLater(new Runnable() {
              @Override
              public void run() {
                TrendAdvTopComponent trendTopComponent = new TrendAdvTopComponent();
                // The window title is the project name, a file separator, the localized
                // advanced-trends category name, " - " and the trend name.
                trendTopComponent.setName(project.getName()+File.separator+ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CATEGORY-AdvancedTrends") + " - "+trendName);
                trendTopComponent.showTrend(project,trendName);
                trendTopComponent.open();
                trendTopComponent.requestActive();
              }
            });                           
        // Closes the dialog right after queuing the trend window; the early returns above skip
        // this line, which keeps the dialog open for correction.
        dispose();
    }
   /**
    * Opens the online help with the fixed topic identifier "96".
    */
   private static void openOnlineHelp() {        
        openHelp.openHelp("96");
    }

    /**
     * The radio handlers only change the preview picture; the chart style is taken from the radio
     * buttons again inside addTrendAdv.
     */
    private void selectLineType() {
        updateTypeIcon(0);
    }

    private void selectBoxType() {
        updateTypeIcon(1);
    }

    private void selectGanttType() {
        updateTypeIcon(2);
    }
    
    
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupType;
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    /**
     * Holds the refresh values as strings, filled by the constructor.
     */
    private javax.swing.JComboBox<String> jComboBoxRefresh;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabelPicture;
    private javax.swing.JRadioButton jRadioButtonBox;
    private javax.swing.JRadioButton jRadioButtonGantt;
    private javax.swing.JRadioButton jRadioButtonLine;
    private javax.swing.JTextField jTextFieldDesc;
    /**
     * Its text is collapsed and trimmed before validation. The description field is stored exactly
     * as typed.
     */
    private javax.swing.JTextField jTextFieldName;
    // End of variables declaration//GEN-END:variables
private Project project= null;   
    
 
}

/*
 * Edits, in a Swing dialog, a comma-separated key=value string that says where and how large a new
 * window opens, and hands the edited string back through getNewWin. The constructor stores the
 * string, builds the form, then applySettings parses it into three location tabs (default,
 * absolute, relative to the mouse), three size tabs (default, scaled, user-defined) and a
 * resizable box. Positioning over the window registered as ProjectTopComponent is queued on the
 * event thread. The OK handler turns the visible choices back into the same string format,
 * replaces the stored value and disposes; Cancel and closing the window dispose without touching
 * it. The active checkbox switches between an empty result and a filled one, and updateVisibility
 * hides the other controls while it is off.
 */
package org.renvimex.datamodule.editors;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The whole state shared between construction and getNewWin is the newWin string; the form
 * controls only mirror it while the dialog is open, and getNewWin gives the outcome once OK or
 * Cancel has disposed the dialog.
 */
public class AnimOpenNewWindowJDialog extends javax.swing.JDialog
{
    /**
     * Settings string, read by applySettings and rewritten by the OK handler, in the form
     * left=120,top=40,width=def,height=def,resizable=1. A null value stays null for the dialog's
     * whole life, because OK only overwrites a non-null value.
     */
    private String newWin = null;

    /** 
     * Creates new form AnimOpenNewWindowJDialog 
     * @param parent owner frame
     * @param modal is modal
     * @param newWin list of params of new window
     */

    public AnimOpenNewWindowJDialog(java.awt.Frame parent, boolean modal, final String newWin)
    {
        super(parent, modal);

        // Must run before applySettings, because the parser writes straight into the tabs,
        // spinners and checkboxes created here. It also registers the active-box listener, so the
        // setSelected calls made while parsing already trigger updateVisibility.
        initComponents();

        // The field has to be set before applySettings runs, since the parser reads the field and
        // not the constructor argument.
        this.newWin = newWin;
        applySettings();
        
        // Positioning is queued on the event thread instead of being done here, after pack has
        // already given the dialog its size. If no window with that id is found, the dialog keeps
        // whatever location it already has.
        javax.swing.SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                TopComponent topComponent = null;
                if((topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null)
                {
                    setLocationRelativeTo(topComponent.getRootPane());
                }
            }
        });
    }

    /** Apply settings on component */
    private void applySettings()
    {
        // Values that stand when a key is missing: location mode 0 (default tab), size mode 0
        // (default tab), scale 100, and width and height 100. These match the initial values of
        // the spinner models, so an unset field shows the same number either way.
        int mode = 0, locLeft = 0, locTop = 0, sizeMode = 0, sizeScale = 100, sizeWidth = 100, sizeHeight = 100;
        String dsStr = "";

        // get string with splitted data
        if ((newWin != null)) dsStr = newWin;
        try
        {
            // Null and empty input both leave the active box off; the untouched defaults then
            // select the default location and default size tabs.
            if ((dsStr == null) || (dsStr.isEmpty()))
            {
                jCheckBoxActive.setSelected(false);
            }
            else
            {
                // Any non-empty string counts as active, even one with no recognised key, e.g.
                // "foo" ticks the box and shows both default tabs.
                jCheckBoxActive.setSelected(true);
                // process position and size
                String[] params;
                // Each comma-separated entry is handled on its own, so entry order does not matter
                // and a repeated key is decided by its last occurrence, e.g. left=mouseX+5,left=9
                // ends in absolute mode with left 9.
                if ((params = dsStr.split(",")) != null)
                {
                    for (String val : params)
                    {
                        String[] valLst;
                        // split drops trailing empty pieces, so "left=" and an entry without "="
                        // both give one element and are skipped. With several "=" only the text
                        // between the first and second is used, e.g. left=1=2 reads 1.
                        if ((valLst = val.split("=")) != null)
                        {
                            if (valLst.length > 1)
                            {
                                // Keys are compared ignoring case. Only left decides the location
                                // mode; top merely supplies the second coordinate for whichever
                                // mode left chose.
                                if (valLst[0].equalsIgnoreCase("left"))
                                {
                                    // A mouseX prefix in any case selects relative mode. The
                                    // six-character prefix is cut off and the rest, sign included,
                                    // is parsed: mouseX+10 leaves "+10", which parseInt reads as
                                    // 10, mouseX-5 leaves -5, and a bare mouseX leaves an empty
                                    // string that fails and falls back to 0.
                                    if (valLst[1].toLowerCase().startsWith("mousex"))
                                    {
                                        mode = 2;
                                        try
                                        {
                                            locLeft = Integer.parseInt(valLst[1].substring(6));
                                        }
                                        catch(Exception ex)
                                        {
                                            locLeft = 0;
                                        }
                                    }
                                    else
                                    {
                                        // Any other value is read as an absolute pixel position,
                                        // e.g. left=120 gives 120; a non-number gives 0 but still
                                        // selects absolute mode.
                                        mode = 1;
                                        try
                                        {
                                            locLeft = Integer.parseInt(valLst[1]);
                                        }
                                        catch(Exception ex)
                                        {
                                            locLeft = 0;
                                        }
                                    }
                                }
                                else if (valLst[0].equalsIgnoreCase("top"))
                                {
                                    // Same six-character prefix cut as for left, but the mode is
                                    // left alone. So top=mouseY+7 paired with an absolute left
                                    // lands in the absolute spinners as 7, and a top without any
                                    // left is parsed but never shown, because mode stays 0.
                                    if (valLst[1].toLowerCase().startsWith("mousey"))
                                    {
                                        try
                                        {
                                            locTop = Integer.parseInt(valLst[1].substring(6));
                                        }
                                        catch(Exception ex)
                                        {
                                            locTop = 0;
                                        }
                                    }
                                    else
                                    {
                                        try
                                        {
                                            locTop = Integer.parseInt(valLst[1]);
                                        }
                                        catch(Exception ex)
                                        {
                                            locTop = 0;
                                        }
                                    }
                                }
                                else if (valLst[0].equalsIgnoreCase("width"))
                                {
                                    // def* must be tested before def because every def* value also
                                    // starts with def. width=def*150 gives size mode 1 with scale
                                    // 150 after cutting the four-character prefix; a value that
                                    // doesn't parse falls back to 100 but still picks the scaled
                                    // tab.
                                    if (valLst[1].toLowerCase().startsWith("def*"))
                                    {
                                        sizeMode = 1;
                                        try
                                        {
                                            sizeScale = Integer.parseInt(valLst[1].substring(4));
                                        }
                                        catch(Exception ex)
                                        {
                                            sizeScale = 100;
                                        }
                                    }
                                    else if (valLst[1].toLowerCase().startsWith("def"))
                                    {
                                        // Plain def selects the default size tab and reads no
                                        // number.
                                        sizeMode = 0;
                                    }
                                    else
                                    {
                                        // Any other width selects the user-defined tab; width=640
                                        // gives 640, a non-number gives 100.
                                        sizeMode = 2;
                                        try
                                        {
                                            sizeWidth = Integer.parseInt(valLst[1]);
                                        }
                                        catch(Exception ex)
                                        {
                                            sizeWidth = 100;
                                        }
                                    }
                                }
                                else if (valLst[0].equalsIgnoreCase("height"))
                                {
                                    // Height only feeds the user-defined tab and never changes the
                                    // size mode. def and def* heights are ignored, so the scale
                                    // always comes from width, and a numeric height next to
                                    // width=def is parsed but not shown.
                                    if (!valLst[1].toLowerCase().startsWith("def*") && !valLst[1].toLowerCase().startsWith("def"))
                                    {
                                        try
                                        {
                                            sizeHeight = Integer.parseInt(valLst[1]);
                                        }
                                        catch(Exception ex)
                                        {
                                            sizeHeight = 100;
                                        }
                                    }
                                }
                                else if (valLst[0].equalsIgnoreCase("resizable"))
                                {
                                    // Only the exact text 1 ticks the box; 0, true or 01 untick
                                    // it. Without a resizable entry the box keeps the unticked
                                    // state it was created with.
                                    this.jCheckBoxResizable.setSelected(valLst[1].equals("1"));
                                }
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
        }
        // apply on loc
        try
        {
            // Tabs are selected by component, not index, so their display order can change freely.
            // Mode 1 fills the absolute spinners and mode 2 the relative ones, while the other
            // pair keeps its model default of 0. A failure here is swallowed and skips only the
            // rest of this block.
            switch (mode)
            {
                case 0:
                    jTabbedPaneLoc.setSelectedComponent(jPanelLocDefault);
                    break;
                case 1:
                    jTabbedPaneLoc.setSelectedComponent(jPanelLocAbsolute);
                    jSpinnerLocationAbsoluteLeft.setValue(locLeft);
                    jSpinnerLocationAbsoluteTop.setValue(locTop);
                    break;
                case 2:
                    jTabbedPaneLoc.setSelectedComponent(jPanelLocRelative);
                    jSpinnerLocationRelativeLeft.setValue(locLeft);
                    jSpinnerLocationRelativeTop.setValue(locTop);
                    break;
            }
        }
        catch(Exception ex)
        {
        }
        // apply on size
        try
        {
            // Size works the same way: mode 1 sets the scale spinner and mode 2 the width and
            // height pair, and the spinners on other tabs keep their defaults of 100. The
            // updateVisibility call after this block syncs the controls with the active box even
            // when setSelected above did not change the state and so fired no listener.
            switch (sizeMode)
            {
                case 0:
                    jTabbedPaneSize.setSelectedComponent(jPanelSizeDefault);
                    break;
                case 1:
                    jTabbedPaneSize.setSelectedComponent(jPanelSizeScaled);
                    jSpinnerSizeScale.setValue(sizeScale);
                    break;
                case 2:
                    jTabbedPaneSize.setSelectedComponent(jPanelSizeUserdef);
                    jSpinnerSizeWidth.setValue(sizeWidth);
                    jSpinnerSizeHeight.setValue(sizeHeight);
                    break;
            }
        }
        catch(Exception ex)
        {
        }
        // update visibility
        updateVisibility();
    }

    /**
     * Returns the string as it stands: unchanged after Cancel or closing the window, rebuilt after
     * OK (an empty string when the active box was off), and null whenever null was passed in.
     */
    public String getNewWin()
    {
        return newWin;
    }

    /**
     * The location tabs, the size panel and the resizable box are shown or hidden together from
     * the active box's current selection. The active box and both buttons stay visible, so the
     * user can always turn the settings back on.
     */
    private void updateVisibility()
    {
        jTabbedPaneLoc.setVisible(jCheckBoxActive.isSelected());
        jPanelSize.setVisible(jCheckBoxActive.isSelected());
        jCheckBoxResizable.setVisible(jCheckBoxActive.isSelected());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jButtonCancel = new javax.swing.JButton();
        jButtonOK = new javax.swing.JButton();
        jTabbedPaneLoc = new javax.swing.JTabbedPane();
        jPanelLocDefault = new javax.swing.JPanel();
        jPanelLocAbsolute = new javax.swing.JPanel();
        jSpinnerLocationAbsoluteLeft = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jSpinnerLocationAbsoluteTop = new javax.swing.JSpinner();
        jPanelLocRelative = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jSpinnerLocationRelativeTop = new javax.swing.JSpinner();
        jSpinnerLocationRelativeLeft = new javax.swing.JSpinner();
        jCheckBoxActive = new javax.swing.JCheckBox();
        jPanelSize = new javax.swing.JPanel();
        jTabbedPaneSize = new javax.swing.JTabbedPane();
        jPanelSizeDefault = new javax.swing.JPanel();
        jPanelSizeScaled = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        jSpinnerSizeScale = new javax.swing.JSpinner();
        jPanelSizeUserdef = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jSpinnerSizeHeight = new javax.swing.JSpinner();
        jSpinnerSizeWidth = new javax.swing.JSpinner();
        jCheckBoxResizable = new javax.swing.JCheckBox();

        // Closing through the window frame disposes just like Cancel, so newWin keeps the value it
        // was given.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.title")); // NOI18N
        // The user cannot resize the dialog; pack at the end of this method fixes its size from
        // the layouts below.
        setResizable(false);
        // Icons are loaded as class-path resources of the module, relative to the class path root.
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/datamodule/icon/cls2.png")));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jButtonCancel.text")); // NOI18N
        // Both button listeners only forward to the handler methods below, where the actual
        // behaviour lives.
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/datamodule/icon/OK.png")));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOK, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jButtonOK.text")); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        jTabbedPaneLoc.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jTabbedPaneLoc.border.title"))); // NOI18N
        javax.swing.GroupLayout jPanelLocDefaultLayout = new javax.swing.GroupLayout(jPanelLocDefault);
        jPanelLocDefault.setLayout(jPanelLocDefaultLayout);
        jPanelLocDefaultLayout.setHorizontalGroup(
            jPanelLocDefaultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 363, Short.MAX_VALUE)
        );
        jPanelLocDefaultLayout.setVerticalGroup(
            jPanelLocDefaultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 89, Short.MAX_VALUE)
        );
        // Location tabs are added as default, absolute, relative. Code elsewhere picks tabs by
        // component, so this order affects display only.
        jTabbedPaneLoc.addTab(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jPanelLocDefault.TabConstraints.tabTitle"), jPanelLocDefault); // NOI18N
        // Absolute spinners start at 0 with 0 as lower bound, no upper bound and step 1.
        jSpinnerLocationAbsoluteLeft.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel1.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel2.text")); // NOI18N
        jSpinnerLocationAbsoluteTop.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        javax.swing.GroupLayout jPanelLocAbsoluteLayout = new javax.swing.GroupLayout(jPanelLocAbsolute);
        jPanelLocAbsolute.setLayout(jPanelLocAbsoluteLayout);
        jPanelLocAbsoluteLayout.setHorizontalGroup(
            jPanelLocAbsoluteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLocAbsoluteLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelLocAbsoluteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelLocAbsoluteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jSpinnerLocationAbsoluteLeft)
                    .addComponent(jSpinnerLocationAbsoluteTop, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(229, Short.MAX_VALUE))
        );
        jPanelLocAbsoluteLayout.setVerticalGroup(
            jPanelLocAbsoluteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLocAbsoluteLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelLocAbsoluteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jSpinnerLocationAbsoluteLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanelLocAbsoluteLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jSpinnerLocationAbsoluteTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addGap(124, 124, 124))
        );
        jTabbedPaneLoc.addTab(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jPanelLocAbsolute.TabConstraints.tabTitle"), jPanelLocAbsolute); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel3.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel4.text")); // NOI18N
        // The relative spinners use an unbounded integer model starting at 0, so negative offsets
        // such as -5 can be entered and are written as mouseY-5 on OK.
        jSpinnerLocationRelativeTop.setModel(new javax.swing.SpinnerNumberModel());
        jSpinnerLocationRelativeLeft.setModel(new javax.swing.SpinnerNumberModel());
        javax.swing.GroupLayout jPanelLocRelativeLayout = new javax.swing.GroupLayout(jPanelLocRelative);
        jPanelLocRelative.setLayout(jPanelLocRelativeLayout);
        jPanelLocRelativeLayout.setHorizontalGroup(
            jPanelLocRelativeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLocRelativeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelLocRelativeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelLocRelativeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jSpinnerLocationRelativeLeft)
                    .addComponent(jSpinnerLocationRelativeTop, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(229, Short.MAX_VALUE))
        );
        jPanelLocRelativeLayout.setVerticalGroup(
            jPanelLocRelativeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLocRelativeLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelLocRelativeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jSpinnerLocationRelativeLeft, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(6, 6, 6)
                .addGroup(jPanelLocRelativeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jSpinnerLocationRelativeTop, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jTabbedPaneLoc.addTab(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jPanelLocRelative.TabConstraints.tabTitle"), jPanelLocRelative); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxActive, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jCheckBoxActive.text")); // NOI18N
        // A ChangeListener on a button fires on every model change, rollover and press included,
        // not only on selection. updateVisibility only reads the current selection, so the extra
        // calls just reapply the same visibility.
        jCheckBoxActive.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCheckBoxActiveStateChanged(evt);
            }
        });

        jPanelSize.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jPanelSize.border.title"))); // NOI18N
        javax.swing.GroupLayout jPanelSizeDefaultLayout = new javax.swing.GroupLayout(jPanelSizeDefault);
        jPanelSizeDefault.setLayout(jPanelSizeDefaultLayout);
        jPanelSizeDefaultLayout.setHorizontalGroup(
            jPanelSizeDefaultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 363, Short.MAX_VALUE)
        );
        jPanelSizeDefaultLayout.setVerticalGroup(
            jPanelSizeDefaultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 93, Short.MAX_VALUE)
        );
        jTabbedPaneSize.addTab(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jPanelSizeDefault.TabConstraints.tabTitle"), jPanelSizeDefault); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel7.text")); // NOI18N
        // The scale spinner runs from 1 to 300, starts at 100 and steps by 1; the OK handler
        // writes this one value as both the width and the height factor.
        jSpinnerSizeScale.setModel(new javax.swing.SpinnerNumberModel(100, 1, 300, 1));
        javax.swing.GroupLayout jPanelSizeScaledLayout = new javax.swing.GroupLayout(jPanelSizeScaled);
        jPanelSizeScaled.setLayout(jPanelSizeScaledLayout);
        jPanelSizeScaledLayout.setHorizontalGroup(
            jPanelSizeScaledLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizeScaledLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel7)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jSpinnerSizeScale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelSizeScaledLayout.setVerticalGroup(
            jPanelSizeScaledLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizeScaledLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSizeScaledLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jSpinnerSizeScale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(62, Short.MAX_VALUE))
        );
        jTabbedPaneSize.addTab(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jPanelSizeScaled.TabConstraints.tabTitle"), jPanelSizeScaled); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel5.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel6.text")); // NOI18N
        // Height and width spinners start at 100 with 100 as minimum, no maximum and step 1.
        jSpinnerSizeHeight.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(100), Integer.valueOf(100), null, Integer.valueOf(1)));
        jSpinnerSizeWidth.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(100), Integer.valueOf(100), null, Integer.valueOf(1)));
        javax.swing.GroupLayout jPanelSizeUserdefLayout = new javax.swing.GroupLayout(jPanelSizeUserdef);
        jPanelSizeUserdef.setLayout(jPanelSizeUserdefLayout);
        jPanelSizeUserdefLayout.setHorizontalGroup(
            jPanelSizeUserdefLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizeUserdefLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSizeUserdefLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel6, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel5, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSizeUserdefLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jSpinnerSizeHeight, javax.swing.GroupLayout.DEFAULT_SIZE, 91, Short.MAX_VALUE)
                    .addComponent(jSpinnerSizeWidth))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelSizeUserdefLayout.setVerticalGroup(
            jPanelSizeUserdefLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelSizeUserdefLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSizeUserdefLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jSpinnerSizeWidth, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(7, 7, 7)
                .addGroup(jPanelSizeUserdefLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jSpinnerSizeHeight, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jTabbedPaneSize.addTab(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jPanelSizeUserdef.TabConstraints.tabTitle"), jPanelSizeUserdef); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxResizable, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jCheckBoxResizable.text")); // NOI18N
        // The resizable box sits inside the size panel beneath the size tabs, so it follows the
        // panel's layout; updateVisibility still sets its visibility on its own.
        javax.swing.GroupLayout jPanelSizeLayout = new javax.swing.GroupLayout(jPanelSize);
        jPanelSize.setLayout(jPanelSizeLayout);
        jPanelSizeLayout.setHorizontalGroup(
            jPanelSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jTabbedPaneSize)
            .addGroup(jPanelSizeLayout.createSequentialGroup()
                .addComponent(jCheckBoxResizable)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanelSizeLayout.setVerticalGroup(
            jPanelSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizeLayout.createSequentialGroup()
                .addComponent(jTabbedPaneSize)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxResizable))
        );
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addGap(40, 40, 40)
                        .addComponent(jButtonCancel))
                    .addComponent(jTabbedPaneLoc)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jCheckBoxActive)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jPanelSize, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // OK and Cancel share one width, and the vertical link below also gives them one height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});
        // The location tabs get a fixed height of 140, while the size panel takes up the remaining
        // vertical space.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxActive)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPaneLoc, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelSize, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonOK))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOK});
        // Sizes the dialog from the layouts before the constructor goes on; the queued
        // setLocationRelativeTo later centres it using this size.
        pack();
    }// </editor-fold>                                          

    /**
     * Disposes without writing anything, so getNewWin returns exactly the string the dialog was
     * constructed with.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt)
    {                                              
        dispose();
    }                                             

    /**
     * Builds the location entries, then the size entries, and joins them. Relative offsets 10 and
     * -5 with scale 150 and resizable off give
     * left=mouseX+10,top=mouseY-5,width=def*150,height=def*150,resizable=0, which applySettings
     * reads back into the same controls.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt)
    {                                          
        // Both parts stay empty when the active box is off, so the result becomes the empty
        // string, which applySettings reads back as inactive.
        String strLoc = "", strSize = "";

        // create string with data
        if (jCheckBoxActive.isSelected())
        {
            // process loc
            if (!jTabbedPaneLoc.getSelectedComponent().equals(jPanelLocDefault))
            {
                // The default location tab writes no left or top entry at all, which the parser
                // turns back into mode 0.
                if (jTabbedPaneLoc.getSelectedComponent().equals(jPanelLocAbsolute))
                {
                    // Absolute values are written as plain numbers, e.g. left=120,top=40, which is
                    // the form the parser treats as absolute.
                    strLoc = "left=" + jSpinnerLocationAbsoluteLeft.getValue();
                    strLoc += ",top=" + jSpinnerLocationAbsoluteTop.getValue();
                }
                else if (jTabbedPaneLoc.getSelectedComponent().equals(jPanelLocRelative))
                {
                    strLoc = "left=mouseX+" + jSpinnerLocationRelativeLeft.getValue();
                    strLoc += ",top=mouseY+" + jSpinnerLocationRelativeTop.getValue();
                    // Concatenation always puts + before the value, so a spinner value of -5 first
                    // yields mouseY+-5. The parser would cut that to "+-5", fail to parse it and
                    // fall back to 0; replacing "+-" with "-" gives mouseY-5, which reads back as
                    // -5.
                    strLoc = strLoc.replace("+-", "-");
                }
            }
            // The size part is always present when active, so a separating comma is needed only if
            // a location part came first.
            if (!strLoc.isEmpty()) strLoc += ",";
            // process size
            if (jTabbedPaneSize.getSelectedComponent().equals(jPanelSizeDefault))
            {
                // def for both keys parses back to size mode 0; the height entry is ignored when
                // read.
                strSize = "width=def";
                strSize += ",height=def";
            }
            else if (jTabbedPaneSize.getSelectedComponent().equals(jPanelSizeScaled))
            {
                // The same factor is written for both keys, but only the width entry is read back,
                // so the height factor cannot differ.
                strSize = "width=def*" + jSpinnerSizeScale.getValue();
                strSize += ",height=def*" + jSpinnerSizeScale.getValue();
            }
            else if (jTabbedPaneSize.getSelectedComponent().equals(jPanelSizeUserdef))
            {
                // Plain numbers select the user-defined tab on reading, e.g. width=640,height=480.
                strSize = "width=" + jSpinnerSizeWidth.getValue();
                strSize += ",height=" + jSpinnerSizeHeight.getValue();
            }
            // resizable is appended whenever the active box is on, so every active string ends
            // with this entry whatever size tab was chosen.
            strSize += ",resizable=" + (jCheckBoxResizable.isSelected() ? "1" : "0");
        }
        // The result replaces newWin only when a non-null string was passed in; a dialog built
        // with null keeps null after OK.
        if (this.newWin != null)
        {
            this.newWin = strLoc + strSize;
        }
        // Disposal comes after the write, so the value is already updated when getNewWin is
        // called.
        dispose();
    }                                         

    /**
     * Routes every change of the active box to updateVisibility; this is also how the setSelected
     * calls inside applySettings reach it.
     */
    private void jCheckBoxActiveStateChanged(javax.swing.event.ChangeEvent evt)
    {                                             
        updateVisibility();
    }                                            


    // Variables declaration - do not modify                     
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    /**
     * The main switch: when it is off, OK writes an empty string and updateVisibility hides every
     * other setting.
     */
    private javax.swing.JCheckBox jCheckBoxActive;
    /**
     * Written as resizable=1 or resizable=0, and only the exact text 1 ticks it again on reading.
     */
    private javax.swing.JCheckBox jCheckBoxResizable;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanelLocAbsolute;
    private javax.swing.JPanel jPanelLocDefault;
    private javax.swing.JPanel jPanelLocRelative;
    private javax.swing.JPanel jPanelSize;
    private javax.swing.JPanel jPanelSizeDefault;
    private javax.swing.JPanel jPanelSizeScaled;
    private javax.swing.JPanel jPanelSizeUserdef;
    private javax.swing.JSpinner jSpinnerLocationAbsoluteLeft;
    private javax.swing.JSpinner jSpinnerLocationAbsoluteTop;
    private javax.swing.JSpinner jSpinnerLocationRelativeLeft;
    private javax.swing.JSpinner jSpinnerLocationRelativeTop;
    private javax.swing.JSpinner jSpinnerSizeHeight;
    /**
     * Shared factor for width and height in scaled mode, written after def* and read from the
     * width entry only.
     */
    private javax.swing.JSpinner jSpinnerSizeScale;
    private javax.swing.JSpinner jSpinnerSizeWidth;
    /**
     * The selected tab stands for the location mode: default writes nothing, absolute writes plain
     * numbers, relative writes mouseX and mouseY offsets.
     */
    private javax.swing.JTabbedPane jTabbedPaneLoc;
    /**
     * The selected tab stands for the size mode: default writes def, scaled writes def* with a
     * factor, user-defined writes plain numbers.
     */
    private javax.swing.JTabbedPane jTabbedPaneSize;
    // End of variables declaration                   
}

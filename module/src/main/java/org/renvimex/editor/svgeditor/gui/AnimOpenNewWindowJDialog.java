/*
 * Lets the user edit a comma-separated window specification of left, top, width and height
 * entries, stored either on an animObject or in a plain string. Each constructor builds the Swing
 * form, stores its target and then calls AnimOpenNewWindowJDialogPom. That method parses the
 * current string into a location mode, a size mode and numbers, selects the matching tabs and
 * spinner values, and centres the dialog over the project window. The OK handler rebuilds a string
 * from whichever tabs are selected, writes it back to the same target and disposes the dialog;
 * Cancel and closing the window dispose it without writing. With the string-based constructor,
 * callers read the result through getNewWin after the dialog closes.
 */
package org.renvimex.editor.svgeditor.gui;

import javax.swing.SwingUtilities;

import org.renvimex.editor.svgeditor.animations.animObject;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AnimOpenNewWindowJDialog extends javax.swing.JDialog {

    /**
     * Target whose getAnimOpenNewWindow value is loaded and whose setAnimOpenNewWindow receives
     * the rebuilt string on OK; it is null when the string constructor was used.
     */
    private animObject obj = null;
    /**
     * Specification passed to the string constructor. The OK handler overwrites it only when it is
     * non-null, so a null argument means no result is ever stored here.
     */
    private String newWin = null;

    /**
     * Dialog bound to an animation object: the spec is read from aObj and written back to it, and
     * newWin stays null.
     */
    public AnimOpenNewWindowJDialog(java.awt.Frame parent, boolean modal, animObject aObj) {
        super(parent, modal);
        initComponents();
        obj = aObj;
        // Runs after initComponents and after the target is stored, because it reads obj or newWin
        // and writes into the tabs and spinners that initComponents creates.
        AnimOpenNewWindowJDialogPom();
    }
      
    /**
     * Dialog bound to a bare string: obj stays null, so the result is only available afterwards
     * through getNewWin.
     */
    public AnimOpenNewWindowJDialog(java.awt.Frame parent, boolean modal, String newWin) {
        super(parent, modal);
        initComponents();
        this.newWin = newWin;
        AnimOpenNewWindowJDialogPom();
    }

    /**
     * Loads the current spec into the form in two passes. The first parses the entries into local
     * mode codes and numbers; the second applies them to the tabbed panes. A malformed number
     * resets only its own value and does not stop the remaining entries from being read.
     */
    public final void AnimOpenNewWindowJDialogPom()
    {
        // locMode picks the location tab (0 default, 1 absolute, 2 relative to the mouse) and
        // sizeMode picks the size tab (0 default, 1 scaled, 2 user-defined). Both stay 0 when the
        // matching key is absent, so a spec without a left entry opens the default location tab
        // even if top is present.
        int sizeMode = 0;
        int locMode = 0;
        int left = 0;
        int top = 0;
        // Fallback numbers for keys that are missing. The left, top, width and height fallbacks
        // match the starting values of the corresponding spinner models created in initComponents.
        int width = 100;
        int height = 100;
        int scale = 1;
        
        String spec = "";
        // Each constructor sets only one target, so at most one of these branches applies. A null
        // returned by getAnimOpenNewWindow leaves spec null, and the test below treats it like an
        // empty string.
        if (obj != null)
        {
            spec = obj.getAnimOpenNewWindow();
        }
        else if (newWin != null)
        {
            spec = newWin;
        }
        
        try{
        // Any non-empty spec ticks the checkbox, even if none of its entries parse. A null or
        // empty spec unticks it and leaves both modes at 0.
        if (spec != null && !spec.isEmpty())
            {
                jCheckBoxActive.setSelected(true);

                // Entries are separated by commas and each is split at '='. For example
                // "left=10,top=20,width=def,height=def" gives four key/value pairs.
                String[] sVals = spec.split(",");
                if (sVals != null)
                {
                    for(String val : sVals)  {                                          
                        String[] opVal = val.split("=");
                        // Entries without '=', or with nothing after it, are skipped because the
                        // split yields a single element. Keys match ignoring case but are not
                        // trimmed, so " top=5" with a leading space matches no key.
                        if (opVal != null && opVal.length > 1)
                        {
                            if (opVal[0].equalsIgnoreCase("left"))
                            {
                                // substring(6) drops the six characters of "mouseX", so
                                // "mouseX+15" parses "+15" to 15 and "mouseX-5" parses to -5. A
                                // remainder that does not parse gives 0.
                                if (opVal[1].toLowerCase().startsWith("mousex")) //left=MousexNNN 
                                {                                    
                                    locMode = 2;
                                    try{ left = Integer.parseInt(opVal[1].substring(6)); } catch (Exception eee) {left = 0;}
                                }
                                else
                                {
                                    // Any other left value selects the absolute tab, so "left=abc"
                                    // still switches to absolute, with left set to 0.
                                    locMode = 1;
                                    try{ left = Integer.parseInt(opVal[1]); } catch (Exception eee) {left = 0;}
                                }
                            }
                            else if (opVal[0].equalsIgnoreCase("top"))
                            {
                                // top never changes locMode. The same number is parsed whether or
                                // not the mouseY prefix is present, and which spinner receives it
                                // depends on the mode chosen from left.
                                if (opVal[1].toLowerCase().startsWith("mousey")) //top=MouseyNNN 
                                {
                                    try{ top = Integer.parseInt(opVal[1].substring(6)); } catch (Exception eee) {top = 0;}
                                }
                                else
                                    try{ top = Integer.parseInt(opVal[1]); } catch (Exception eee) {top = 0;}
                            }
                            else if (opVal[0].equalsIgnoreCase("width"))
                            {
                                // "def*150" sets the scaled mode and substring(4) leaves "150"; a
                                // remainder that does not parse gives 100, the scale spinner's own
                                // default. This test must come before the plain def test, because
                                // "def*150" also starts with "def".
                                if (opVal[1].toLowerCase().startsWith("def*")) //width=def*NNN
                                {                                    
                                    sizeMode = 1;
                                    try{ scale = Integer.parseInt(opVal[1].substring(4)); } catch (Exception eee) {scale = 100;}
                                }
                                else if (opVal[1].toLowerCase().startsWith("def")) //width=def
                                {                                    
                                    // Plain def keeps the default size tab, and width keeps its
                                    // fallback.
                                    sizeMode = 0;
                                }
                                else    //width=NNN
                                {                                    
                                    // Anything else is taken as a pixel width: "width=300" gives
                                    // mode 2 with width 300, and a bad number falls back to 100.
                                    sizeMode = 2;
                                    try{ width = Integer.parseInt(opVal[1]); } catch (Exception eee) {width = 100;}
                                }
                            }
                            else if (opVal[0].equalsIgnoreCase("height"))
                            {
                                // height never changes sizeMode. Its def and def* forms leave
                                // every value as it is, because the scaled tab has a single
                                // spinner filled from width. Only a numeric height is stored, for
                                // use by the user-defined tab.
                                if (opVal[1].toLowerCase().startsWith("def*")) //height=def*NNN
                                {                                    
                                }
                                else if (opVal[1].toLowerCase().startsWith("def")) //height=def
                                {                                    
                                }
                                else    //height=NNN
                                {   try{ height = Integer.parseInt(opVal[1]); } catch (Exception eee) {height = 100;} }
                            }
                        }
                    }
                }
            }
        else //spec is not set!!!
        {
            // No spec means the feature is off; the tabs are hidden by the updateTabsVisibility
            // call below.
            jCheckBoxActive.setSelected(false);
        }
        }catch(Exception ee){}
        //-------------------------------------
        //Set our gui
        //-------------------------------------
        try{
            // Selecting the tab matters as much as the spinner values, because the OK handler
            // decides which keys to write from the selected tab. In the default case the spinners
            // keep their initial values.
            switch (locMode) {
                case 0:
                  jTabbedPaneLoc.setSelectedComponent(jPanelLocDefault);
                  break;
                case 1:
                  jTabbedPaneLoc.setSelectedComponent(jPanelLocAbsolute);
                  jSpinnerLocationAbsoluteLeft.setValue(left);
                  jSpinnerLocationAbsoluteTop.setValue(top);
                  break;
                case 2:
                  jTabbedPaneLoc.setSelectedComponent(jPanelLocRelative);
                  jSpinnerLocationRelativeLeft.setValue(left);
                  jSpinnerLocationRelativeTop.setValue(top);
                  break;
              }
        }catch(Exception ee){}
        
         try{
            // Same approach for size. In mode 2 the width from the spec pairs with height, which
            // is still 100 when the spec gave def, def* or no height.
            switch (sizeMode) {
                case 0:
                  jTabbedPaneSize.setSelectedComponent(jPanelSizeDefault);
                  break;
                case 1:
                  jTabbedPaneSize.setSelectedComponent(jPanelSizeScaled);
                  jSpinnerSizeScale.setValue(scale);
                  break;
                case 2:
                  jTabbedPaneSize.setSelectedComponent(jPanelSizeUserdef);
                  jSpinnerSizeWidth.setValue(width);
                  jSpinnerSizeHeight.setValue(height);
                  break;
              }
        }catch(Exception ee){}  
        
        // setSelected fires the change listener only when the state actually changes. This
        // explicit call covers the case where the checkbox was already in its target state, such
        // as an empty spec on a fresh, unticked checkbox.
        updateTabsVisibility();
         
        //SET DIALOG LOCATION-----------------------------------------------------------------------
        SwingUtilities.invokeLater(new Runnable() { public void run() {
                // Deferred to the event queue so the centring happens after construction. The
                // dialog is centred over the project window's root pane when the window manager
                // finds a top component with that ID, and keeps its default position otherwise.
                TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (projectTC != null)
                    setLocationRelativeTo(projectTC.getRootPane());
            } });
        //-------------------------------------------------------------------------------------------
        
    }
   
    /**
     * After OK this holds the rebuilt spec, which is empty when the checkbox was unticked. After
     * Cancel or closing it still holds the string passed in, and it is null for dialogs built
     * around an animObject.
     */
    public final String getNewWin()
    {
        return newWin;
    }
   
    /**
     * Both tabbed panes are visible only while the checkbox is ticked; the checkbox and the
     * buttons stay visible either way.
     */
    private void updateTabsVisibility() {
        jTabbedPaneLoc.setVisible(jCheckBoxActive.isSelected());      
        jTabbedPaneSize.setVisible(jCheckBoxActive.isSelected());
    }
    
    
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created here before any layout is built, and
        // AnimOpenNewWindowJDialogPom relies on all of them existing.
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
        jCheckBoxActive = new javax.swing.JCheckBox();

        // Closing the window disposes it without writing anything back, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Texts come from the resource bundle of this class's package through NbBundle, keyed by
        // dialog name and component name.
        setTitle(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.title")); // NOI18N

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png"))); // NOI18N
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
            .addGap(0, 277, Short.MAX_VALUE)
        );
        jPanelLocDefaultLayout.setVerticalGroup(
            jPanelLocDefaultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 85, Short.MAX_VALUE)
        );

        jTabbedPaneLoc.addTab(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jPanelLocDefault.TabConstraints.tabTitle"), jPanelLocDefault); // NOI18N

        // Absolute coordinates start at 0, have a minimum of 0 and have no upper bound.
        jSpinnerLocationAbsoluteLeft.setModel(new javax.swing.SpinnerNumberModel(0, 0, null, 1));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel2.text")); // NOI18N

        jSpinnerLocationAbsoluteTop.setModel(new javax.swing.SpinnerNumberModel(0, 0, null, 1));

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
                .addContainerGap(138, Short.MAX_VALUE))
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

        // The relative offsets use an unbounded integer model starting at 0, so negative offsets
        // are allowed; the OK handler rewrites the resulting "+-" as "-".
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
                .addContainerGap(135, Short.MAX_VALUE))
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

        jTabbedPaneSize.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jTabbedPaneSize.border.title"))); // NOI18N

        javax.swing.GroupLayout jPanelSizeDefaultLayout = new javax.swing.GroupLayout(jPanelSizeDefault);
        jPanelSizeDefault.setLayout(jPanelSizeDefaultLayout);
        jPanelSizeDefaultLayout.setHorizontalGroup(
            jPanelSizeDefaultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 277, Short.MAX_VALUE)
        );
        jPanelSizeDefaultLayout.setVerticalGroup(
            jPanelSizeDefaultLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 76, Short.MAX_VALUE)
        );

        jTabbedPaneSize.addTab(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jPanelSizeDefault.TabConstraints.tabTitle"), jPanelSizeDefault); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel7.text")); // NOI18N

        // Scale spinner: default 100, range 1 to 300, step 1. Its value is written for both width
        // and height in the scaled spec.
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
                .addContainerGap(135, Short.MAX_VALUE))
        );
        jPanelSizeScaledLayout.setVerticalGroup(
            jPanelSizeScaledLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizeScaledLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSizeScaledLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jSpinnerSizeScale, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(42, Short.MAX_VALUE))
        );

        jTabbedPaneSize.addTab(org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jPanelSizeScaled.TabConstraints.tabTitle"), jPanelSizeScaled); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel5.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jLabel6.text")); // NOI18N

        // Pixel width and height start at 100 and cannot be spun below 100, with no upper bound.
        jSpinnerSizeHeight.setModel(new javax.swing.SpinnerNumberModel(100, 100, null, 1));

        jSpinnerSizeWidth.setModel(new javax.swing.SpinnerNumberModel(100, 100, null, 1));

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
                .addContainerGap(122, Short.MAX_VALUE))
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

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxActive, org.openide.util.NbBundle.getMessage(AnimOpenNewWindowJDialog.class, "AnimOpenNewWindowJDialog.jCheckBoxActive.text")); // NOI18N
        // Every tick or untick shows or hides the two tabbed panes.
        jCheckBoxActive.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCheckBoxActiveStateChanged(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jCheckBoxActive)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addGap(40, 40, 40)
                        .addComponent(jButtonCancel))
                    .addComponent(jTabbedPaneLoc)
                    .addComponent(jTabbedPaneSize))
                .addContainerGap())
        );

        // Cancel and OK share one width here and one height further down.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxActive)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPaneLoc, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTabbedPaneSize, javax.swing.GroupLayout.PREFERRED_SIZE, 146, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonOK))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

        // Sizes the dialog to its preferred layout before the deferred centring positions it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Leaves obj and newWin untouched, so the stored spec keeps its previous value.
        this.dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jCheckBoxActiveStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jCheckBoxActiveStateChanged
        updateTabsVisibility();
    }//GEN-LAST:event_jCheckBoxActiveStateChanged

    /**
     * Builds the spec from the selected tabs, location part first and size part second, joined by
     * a comma, and stores it in whichever target this dialog has. When the checkbox is ticked the
     * size part is always added, so the result is never empty. For example, absolute 10,20 with
     * the scaled tab at 150 gives "left=10,top=20,width=def*150,height=def*150".
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        String spec = "";
        // An unticked checkbox leaves spec empty, and that empty string is still written below,
        // clearing the stored setting.
        if (jCheckBoxActive.isSelected())
        {
            //LOCATION-----------------------------------------------------------------------------------------------------------
            if (!jTabbedPaneLoc.getSelectedComponent().equals(jPanelLocDefault))
            {
                // The default location tab adds no location keys, so the parser falls back to
                // locMode 0 when the dialog is opened again.
                if (jTabbedPaneLoc.getSelectedComponent().equals(jPanelLocAbsolute))
                {
                    spec = "left=" + jSpinnerLocationAbsoluteLeft.getValue() +
                                       ",top=" + jSpinnerLocationAbsoluteTop.getValue();
                }
                else if (jTabbedPaneLoc.getSelectedComponent().equals(jPanelLocRelative))
                {
                    // Offsets are written after a plus sign, so a negative spinner value first
                    // produces "mouseY+-5", which the replace turns into "mouseY-5". Both forms
                    // read back through parseInt after the six-character prefix, since it accepts
                    // a leading plus or minus.
                    spec = "left=mouseX+" + jSpinnerLocationRelativeLeft.getValue() +
                                       ",top=mouseY+" + jSpinnerLocationRelativeTop.getValue();
                    spec = spec.replace("+-", "-");
                }        
            }
           
            //SIZE----------------------------------------------------------------------------------------------------------------
            if (!spec.isEmpty())
                spec = spec + ",";
            
            // Each size tab writes both width and height. The parser derives the mode from width
            // alone and reads a numeric height only for the user-defined tab.
            if (jTabbedPaneSize.getSelectedComponent().equals(jPanelSizeDefault))
            {            
                spec = spec + "width=def";         
                spec = spec + ",height=def";       
            }
            else if (jTabbedPaneSize.getSelectedComponent().equals(jPanelSizeScaled))
            {
                // Both keys get the same factor, but only the width factor is read back when the
                // dialog is opened again.
                spec = spec + "width=def*" + jSpinnerSizeScale.getValue();
                
                spec = spec + ",height=def*" + jSpinnerSizeScale.getValue();
            }
            else if (jTabbedPaneSize.getSelectedComponent().equals(jPanelSizeUserdef))
            {
                // Pixel values are written as shown in the spinners, for example
                // "width=300,height=200".
                spec = spec + "width=" + jSpinnerSizeWidth.getValue();
                
                spec = spec + ",height=" + jSpinnerSizeHeight.getValue();
            }
        }
        
        //COPY THE STRING
        if (newWin != null)
        {
            // Written only when the string constructor received a non-null value; the caller reads
            // it back with getNewWin.
            newWin = spec;  //returns a new set value
        }
        
        if (obj != null)
        {
            // Writes through to the animation object before the dialog is disposed.
            obj.setAnimOpenNewWindow(spec);
        }
        
        this.dispose();
    }//GEN-LAST:event_jButtonOKActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOK;
    /**
     * Master switch: when unticked it hides both panes and makes OK store an empty spec.
     */
    private javax.swing.JCheckBox jCheckBoxActive;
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
    private javax.swing.JPanel jPanelSizeDefault;
    private javax.swing.JPanel jPanelSizeScaled;
    private javax.swing.JPanel jPanelSizeUserdef;
    private javax.swing.JSpinner jSpinnerLocationAbsoluteLeft;
    private javax.swing.JSpinner jSpinnerLocationAbsoluteTop;
    private javax.swing.JSpinner jSpinnerLocationRelativeLeft;
    private javax.swing.JSpinner jSpinnerLocationRelativeTop;
    private javax.swing.JSpinner jSpinnerSizeHeight;
    private javax.swing.JSpinner jSpinnerSizeScale;
    private javax.swing.JSpinner jSpinnerSizeWidth;
    /**
     * The selected tab of each pane, not only its spinners, decides which keys OK writes and which
     * mode the spec reopens in.
     */
    private javax.swing.JTabbedPane jTabbedPaneLoc;
    private javax.swing.JTabbedPane jTabbedPaneSize;
    // End of variables declaration//GEN-END:variables
}

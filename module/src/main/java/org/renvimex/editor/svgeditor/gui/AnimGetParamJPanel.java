/*
 * Swing panel that edits the extra format settings of a read ("get") value, held either by an
 * element animation or by a datalog or recipe item, both reached through the private Target
 * interface. The target's get type is compared with the localized VALUE, STRING and DATE texts,
 * and that choice picks which of three side-by-side sub-panels shows: number-base radios, a string
 * type, length and ends group, or date and time radios. setParam loads the target's stored
 * settings into the controls on the Swing event thread and only then clears isLoading. After that,
 * every control listener calls applyParam, which writes the current selection back into the
 * target; before setParam has run, control changes are never written.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Izbor dodatnih parametara get 
 */
public class AnimGetParamJPanel extends JPanel {
    
    /**
     * Keeps the four number-base radios mutually exclusive, so exactly one base stays selected
     * once Decimal is set as the default.
     */
    private ButtonGroup buttonGroupValue;
    /**
     * Keeps the Date, Time and Date+Time radios mutually exclusive; Date+Time is the default.
     */
    private ButtonGroup buttonGroupDate;
    /**
     * Lists the localized type names (nameLoc) from ProjectData.dataTypeString once setParam fills
     * it; applyParam maps the shown name back to the stored name.
     */
    private JComboBox    jComboBoxType;
    private JLabel       jLabel1;
    private JLabel       jLabel2;
    private JLabel       jLabelEnds;
    private JPanel       jPanelDate;
    private JPanel       jPanelString;
    private JPanel       jPanelValue;
    private JRadioButton jRadioButtonBinary;
    private JRadioButton jRadioButtonDate;
    private JRadioButton jRadioButtonDateTime;
    private JRadioButton jRadioButtonDecimal;
    private JRadioButton jRadioButtonHexadecimal;
    private JRadioButton jRadioButtonOctal;
    private JRadioButton jRadioButtonTime;
    /**
     * Ends count, range 0 to 255; it is written into the string settings only for types whose
     * number is 3 or 4, and 0 is stored otherwise.
     */
    private JSpinner     jSpinnerEnds;
    /**
     * String length, range 1 to 255; it is the first field of the stored string settings.
     */
    private JSpinner     jSpinnerLength;
    
    /**
     * True from construction until setParam's deferred load finishes; while it is true applyParam
     * returns at once, so events raised by building the controls or by loading values into them
     * never write into the target, which is still null during construction.
     */
    private boolean isLoading = true;

    /**
     * Assigned as the last constructor step and read by both setParam and applyParam.
     */
    private Target obj = null;

    /** What the panel edits: the display animation of an element or the value of a datalog/recipe item. */
    private interface Target {
        /**
         * Compared with the localized VALUE, STRING and DATE texts to choose the active sub-panel
         * and the fields written back.
         */
        String getAnimGetType();
        /**
         * Holds the chosen base name, the non-localized string type name or the date mode,
         * depending on the get type.
         */
        String getAnimGetParam();
        void setAnimGetParam(String s);
        /**
         * Semicolon-separated string settings, written as length;ends;type name; setParam reads
         * back only the first two fields.
         */
        String getAnimGetStringType();
        void setAnimGetStringType(String s);
    }

    /**
     * Adapts an element animation to Target by forwarding each call unchanged, so one body of
     * panel code serves both kinds of target.
     */
    private static Target of(final animObject o) {
        return new Target() {
            public String getAnimGetType() { return o.getAnimGetType(); }
            public String getAnimGetParam() { return o.getAnimGetParam(); }
            public void setAnimGetParam(String s) { o.setAnimGetParam(s); }
            public String getAnimGetStringType() { return o.getAnimGetStringType(); }
            public void setAnimGetStringType(String s) { o.setAnimGetStringType(s); }
        };
    }

    /**
     * Adapts a datalog or recipe item to Target by forwarding each call in the same way as the
     * animation adapter.
     */
    private static Target of(final org.renvimex.editor.svgeditor.animations.animDatalog o) {
        return new Target() {
            public String getAnimGetType() { return o.getAnimGetType(); }
            public String getAnimGetParam() { return o.getAnimGetParam(); }
            public void setAnimGetParam(String s) { o.setAnimGetParam(s); }
            public String getAnimGetStringType() { return o.getAnimGetStringType(); }
            public void setAnimGetStringType(String s) { o.setAnimGetStringType(s); }
        };
    }

    /** Creates new form AnimGetParamJPanel for the display animation of an element. */
    public AnimGetParamJPanel(animObject objP) {
        // Delegates to the private constructor; the int argument only selects that overload.
        this(of(objP), 0);
    }

    /** For the value format of a datalog or recipe item (the flag is not used). */
    public AnimGetParamJPanel(org.renvimex.editor.svgeditor.animations.animDatalog objP, boolean unused) {
        this(of(objP), 0);
    }
    
    /**
     * The int parameter is never read. All controls and layouts are built first and the target is
     * stored last; the listeners registered here stay inert until setParam clears isLoading.
     */
    private AnimGetParamJPanel(Target objP, int marker) {
        
        buttonGroupValue = new ButtonGroup();
        buttonGroupDate = new ButtonGroup();
        jPanelValue = new JPanel();
        jRadioButtonDecimal = new JRadioButton();
        jRadioButtonHexadecimal = new JRadioButton();
        jRadioButtonOctal = new JRadioButton();
        jRadioButtonBinary = new JRadioButton();
        jPanelString = new JPanel();
        jLabel1 = new JLabel();
        jComboBoxType = new JComboBox<String>();
        jLabel2 = new JLabel();
        jSpinnerLength = new JSpinner();
        jLabelEnds = new JLabel();
        jSpinnerEnds = new JSpinner();
        jPanelDate = new JPanel();
        jRadioButtonDate = new JRadioButton();
        jRadioButtonTime = new JRadioButton();
        jRadioButtonDateTime = new JRadioButton();

        jPanelValue.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jPanelValue.border.title"))); // NOI18N

        buttonGroupValue.add(jRadioButtonDecimal);
        // Decimal is the default base; the change event this raises reaches applyParam, which
        // ignores it because isLoading is still true.
        jRadioButtonDecimal.setSelected(true);
        Mnemonics.setLocalizedText(jRadioButtonDecimal,NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jRadioButtonDecimal.text")); // NOI18N
        jRadioButtonDecimal.setFocusPainted(false);
        // ChangeListener also fires on rollover, press and arm changes, so applyParam may run
        // several times per click; each run writes the currently selected base again.
        jRadioButtonDecimal.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                applyParam();
            }
        });
        
        buttonGroupValue.add(jRadioButtonHexadecimal);
        Mnemonics.setLocalizedText(jRadioButtonHexadecimal,NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jRadioButtonHexadecimal.text")); // NOI18N
        jRadioButtonHexadecimal.setFocusPainted(false);
        jRadioButtonHexadecimal.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                applyParam();
            }
        });
        
        buttonGroupValue.add(jRadioButtonOctal);
        Mnemonics.setLocalizedText(jRadioButtonOctal,NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jRadioButtonOctal.text")); // NOI18N
        jRadioButtonOctal.setFocusPainted(false);
        jRadioButtonOctal.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                applyParam();
            }
        });
        
        buttonGroupValue.add(jRadioButtonBinary);
        Mnemonics.setLocalizedText(jRadioButtonBinary,NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jRadioButtonBinary.text")); // NOI18N
        jRadioButtonBinary.setFocusPainted(false);
        jRadioButtonBinary.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                applyParam();
            }
        });

        // Radios form one left-aligned column, stacked top to bottom with related spacing.
        GroupLayout jPanelValueLayout = new GroupLayout(jPanelValue);
        jPanelValue.setLayout(jPanelValueLayout);
        jPanelValueLayout.setHorizontalGroup(
            jPanelValueLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelValueLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelValueLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jRadioButtonDecimal)
                    .add(jRadioButtonHexadecimal)
                    .add(jRadioButtonOctal)
                    .add(jRadioButtonBinary)))
        );
        jPanelValueLayout.setVerticalGroup(
            jPanelValueLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelValueLayout.createSequentialGroup()
                .addContainerGap()
                .add(jRadioButtonDecimal)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRadioButtonHexadecimal)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRadioButtonOctal)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jRadioButtonBinary)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelString.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jPanelString.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(jLabel1,NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jLabel1.text")); // NOI18N

        // This list is replaced by the localized type names when setParam loads a STRING target.
        jComboBoxType.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxType.setFocusable(false);
        // ItemListener runs for both the deselected and the newly selected item; the ends controls
        // stay visible only while the selection equals the localized GENERAL or OPC text from the
        // data module bundle.
        jComboBoxType.addItemListener(new ItemListener() {

            @Override
            public final void itemStateChanged(ItemEvent evt) {
                // If nothing is selected, getSelectedItem returns null and equals throws; the
                // exception is swallowed, visibility stays as it was, and applyParam still runs.
                try {
                    if (!((String)jComboBoxType.getSelectedItem()).equals(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("GENERAL"))
                        && !((String)jComboBoxType.getSelectedItem()).equals(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("OPC"))) {
                        jLabelEnds.setVisible(false);
                        jSpinnerEnds.setVisible(false);
                    } else {
                        jLabelEnds.setVisible(true);
                        jSpinnerEnds.setVisible(true);
                    }
                } catch (Exception exc) {
                }
                applyParam();
            }
        });
        
        Mnemonics.setLocalizedText(jLabel2,NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jLabel2.text")); // NOI18N
        
        // Starts at the minimum of 1; setParam replaces it from the stored settings.
        jSpinnerLength.setModel(new SpinnerNumberModel(1, 1, 255, 1));
        jSpinnerLength.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                applyParam();
            }
        });
        
        Mnemonics.setLocalizedText(jLabelEnds,NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jLabelEnds.text")); // NOI18N
        
        jSpinnerEnds.setModel(new SpinnerNumberModel(0, 0, 255, 1));
        jSpinnerEnds.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                applyParam();
            }
        });
        
        GroupLayout jPanelStringLayout = new GroupLayout(jPanelString);
        jPanelString.setLayout(jPanelStringLayout);
        // Labels sit in one column and the combo (139 px wide) and length spinner (74 px wide) in
        // a second column 18 px to the right; the ends label and spinner share a row beneath.
        jPanelStringLayout.setHorizontalGroup(
            jPanelStringLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelStringLayout.createSequentialGroup()
                .add(6, 6, 6)
                .add(jPanelStringLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelStringLayout.createSequentialGroup()
                        .add(jPanelStringLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(jLabel1))
                        .add(18, 18, 18)
                        .add(jPanelStringLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE)
                            .add(jSpinnerLength, GroupLayout.PREFERRED_SIZE, 74, GroupLayout.PREFERRED_SIZE)))
                    .add(jPanelStringLayout.createSequentialGroup()
                        .add(jLabelEnds)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jSpinnerEnds, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Each label and its control share a baseline row; the trailing flexible gap takes up any
        // extra height.
        jPanelStringLayout.setVerticalGroup(
            jPanelStringLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelStringLayout.createSequentialGroup()
                .add(jPanelStringLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelStringLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jSpinnerLength, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelStringLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelEnds)
                    .add(jSpinnerEnds, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE))
                .add(0, 0, Short.MAX_VALUE))
        );

        jPanelDate.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jPanelDate.border.title"))); // NOI18N

        buttonGroupDate.add(jRadioButtonDate);
        Mnemonics.setLocalizedText(jRadioButtonDate,NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jRadioButtonDate.text")); // NOI18N
        jRadioButtonDate.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                applyParam();
            }
        });
        
        buttonGroupDate.add(jRadioButtonTime);
        Mnemonics.setLocalizedText(jRadioButtonTime,NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jRadioButtonTime.text")); // NOI18N
        jRadioButtonTime.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                applyParam();
            }
        });
        
        buttonGroupDate.add(jRadioButtonDateTime);
        jRadioButtonDateTime.setSelected(true);
        Mnemonics.setLocalizedText(jRadioButtonDateTime,NbBundle.getMessage(AnimGetParamJPanel.class, "AnimGetParamJPanel.jRadioButtonDateTime.text")); // NOI18N
        jRadioButtonDateTime.addChangeListener(new ChangeListener() {
            @Override
            public final void stateChanged(ChangeEvent evt) {
                applyParam();
            }
        });

        GroupLayout jPanelDateLayout = new GroupLayout(jPanelDate);
        jPanelDate.setLayout(jPanelDateLayout);
        jPanelDateLayout.setHorizontalGroup(
            jPanelDateLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelDateLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelDateLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jRadioButtonDate)
                    .add(jRadioButtonTime)
                    .add(jRadioButtonDateTime))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Unrelated, wider gaps separate the three date radios vertically.
        jPanelDateLayout.setVerticalGroup(
            jPanelDateLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelDateLayout.createSequentialGroup()
                .addContainerGap()
                .add(jRadioButtonDate)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jRadioButtonTime)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jRadioButtonDateTime)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The three sub-panels sit left to right in one row, with the string panel at least 167 px
        // wide; setParam hides all but one of them, and before it runs all three show.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jPanelValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelString, GroupLayout.PREFERRED_SIZE, 167, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelValue, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelString, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jPanelDate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        
        obj = objP;
    }
    
    public void setParam() {
        // Deferred to the event thread, so callers may use any thread; the controls are updated
        // and isLoading is cleared only when the runnable runs.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
                
                try {
                    
                    // The stored type must equal the localized VALUE text from the editors bundle
                    // exactly to match; the STRING and DATE checks work the same way.
                    if (obj.getAnimGetType().equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE"))) {
                        
                        jPanelValue.setVisible(true);
                        jPanelString.setVisible(false);
                        jPanelDate.setVisible(false);
                        
                        // In a ButtonGroup, setSelected(false) on the selected button has no
                        // effect, so if the stored param matches none of the names (case ignored),
                        // the previous choice stays selected, which at first is Decimal.
                        jRadioButtonDecimal.setSelected(obj.getAnimGetParam().equalsIgnoreCase("Decimal"));
                        jRadioButtonHexadecimal.setSelected(obj.getAnimGetParam().equalsIgnoreCase("Hexadecimal"));
                        jRadioButtonOctal.setSelected(obj.getAnimGetParam().equalsIgnoreCase("Octal"));
                        jRadioButtonBinary.setSelected(obj.getAnimGetParam().equalsIgnoreCase("Binary"));
                        
                    } else if (obj.getAnimGetType().equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("STRING"))) {
                        
                        jPanelValue.setVisible(false);
                        jPanelString.setVisible(true);
                        jPanelDate.setVisible(false);
                        
                        // Refills the combo on each load from ProjectData.dataTypeString, showing
                        // localized names.
                        jComboBoxType.removeAllItems();
                        
                        for (ProjectData.DataTypeString d : ProjectData.dataTypeString) {
                            jComboBoxType.addItem(d.nameLoc);
                        }
                        
                        String tmp = obj.getAnimGetParam();
                        
                        // Matches the stored name case-insensitively against the non-localized
                        // names; with no match the combo keeps the first item, which adding items
                        // to an empty model selects.
                        for (ProjectData.DataTypeString d : ProjectData.dataTypeString) {
                            if (tmp.equalsIgnoreCase(d.name)) {
                                jComboBoxType.setSelectedItem(d.nameLoc);
                                break;
                            }
                        }
                        
                        // For stored settings "12;2;X" the length becomes 12 and ends becomes 2;
                        // the third field is not read here.
                        String[] settings = obj.getAnimGetStringType().split(";");
                        
                        try {
                            // A missing or non-numeric field, or a value the model rejects outside
                            // 1 to 255 (for example 0), falls back to a length of 10.
                            jSpinnerLength.setValue(Integer.parseInt(settings[0]));
                        } catch (Exception exc) {
                            jSpinnerLength.setValue(10);
                        }
                        
                        int ends = 0;
                        
                        try {
                            // A missing or non-numeric ends field defaults to 0.
                            ends = Integer.parseInt(settings[1]);
                        } catch (Exception exc) {
                            ends = 0;
                        }
                        
                        // Negative ends would be rejected by the 0 to 255 model, so they are
                        // clamped to 0 first.
                        if (ends < 0) {
                            ends = 0;
                        }
                        
                        try {
                            // Values above 255 make setValue throw, so they fall back to 0.
                            jSpinnerEnds.setValue(ends);
                        } catch (Exception exc) {
                            jSpinnerEnds.setValue(0);
                        }
                        
                    } else if (obj.getAnimGetType().equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("DATE"))) {
                        
                        jPanelValue.setVisible(false);
                        jPanelString.setVisible(false);
                        jPanelDate.setVisible(true);
                        
                        // As with the base radios, a param matching none of these names leaves the
                        // earlier selection, at first Date+Time.
                        jRadioButtonDate.setSelected(obj.getAnimGetParam().equalsIgnoreCase("Date"));
                        jRadioButtonTime.setSelected(obj.getAnimGetParam().equalsIgnoreCase("Time"));
                        jRadioButtonDateTime.setSelected(obj.getAnimGetParam().equalsIgnoreCase("Date+Time"));
                        
                    }
                    
                } catch (Exception exc) {
                    // Any failure, such as a null type or param, is printed and the rest of the
                    // load is skipped; isLoading is still cleared below, so later edits are saved.
                    data.printStackTrace(exc);
                }
                
                // Cleared last so that the listener events raised by the loads above are ignored
                // by applyParam.
                isLoading = false;
                
            }
        });
    }
    
    /**
     * Writes the visible controls back into the target for its current type; a type matching none
     * of VALUE, STRING or DATE writes nothing.
     */
    private void applyParam() {
        
        if (isLoading) {
            return;
        }
        
        try {
            
            if (obj.getAnimGetType().equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE"))) {
                
                // Writes the name of whichever base radio is selected; the group guarantees at
                // most one is.
                if (jRadioButtonDecimal.isSelected()) {
                    obj.setAnimGetParam("Decimal");
                } else if (jRadioButtonHexadecimal.isSelected()) {
                    obj.setAnimGetParam("Hexadecimal");
                } else if (jRadioButtonOctal.isSelected()) {
                    obj.setAnimGetParam("Octal");
                } else if (jRadioButtonBinary.isSelected()) {
                    obj.setAnimGetParam("Binary");
                }
                
            } else if (obj.getAnimGetType().equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("STRING"))) {
                
                // Builds length;ends;name. For example, length 12, ends spinner 5 and a type whose
                // number is 3 gives "12;5;" plus the type name, while the same choices with a type
                // numbered 1 give "12;0;" plus its name.
                String output = ((Integer)jSpinnerLength.getValue()) + ";";
                String strEnds = "0";
                
                String nameLoc = (String)jComboBoxType.getSelectedItem();
                
                // Looks up the shown localized name; if none matches, neither the param nor the
                // string settings change.
                for (ProjectData.DataTypeString d : ProjectData.dataTypeString) {
                    if (nameLoc.equals(d.nameLoc)) {
                        // Stores the non-localized name, which setParam later matches to reselect
                        // the type.
                        obj.setAnimGetParam(d.name);
                        if (d.number == 3) {
                            strEnds = String.valueOf((Integer)jSpinnerEnds.getValue());
                        } else if (d.number == 4) {
                            strEnds = String.valueOf((Integer)jSpinnerEnds.getValue());
                        }
                        output += strEnds;
                        
                        output += ";" + d.name;
                        
                        obj.setAnimGetStringType(output);
                        break;
                    }
                }
                
            } else if (obj.getAnimGetType().equals(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("DATE"))) {
                
                // Writes the selected date mode using the same names setParam compares against.
                if (jRadioButtonDate.isSelected()) {
                    obj.setAnimGetParam("Date");
                } else if (jRadioButtonTime.isSelected()) {
                    obj.setAnimGetParam("Time");
                } else if (jRadioButtonDateTime.isSelected()) {
                    obj.setAnimGetParam("Date+Time");
                }
                
            }
            
        } catch (Exception exc) {
            // Failures, including a null combo selection, are printed rather than thrown, so they
            // never propagate out of a listener callback.
            data.printStackTrace(exc);
        }
        
    }
    
}

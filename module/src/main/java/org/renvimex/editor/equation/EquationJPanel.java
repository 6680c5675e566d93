/*
 * Provides a Swing editor for typing an equation into a text pane, helped by a palette of 24
 * buttons whose labels and tooltips come from EquationDef symbol arrays chosen by five mutually
 * exclusive category toggles. A palette click inserts its label at the caret, adding "()" with the
 * caret between the parentheses for function-like categories and a leading underscore while the
 * constants toggle is selected; a combo box inserts variable names in a similar way. The shared
 * flag isFunction carries each category's insertion mode from refreshButtons to insertAtCaret. The
 * constructor only builds the widgets, so init is called afterwards to fill the combo box, select
 * the functions category and label the palette. A test button runs the overridable
 * checkEquationString and reports the result in a dialog, while mouse movement over the text and
 * Shift key presses update the tooltip and the address button label.
 */
package org.renvimex.editor.equation;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.definition.EquationDef;
import org.renvimex.datamodule.math.Check;
import org.renvimex.editor.svgeditor.svglib.tagStuff;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * Utility panel for creating math equations
 *
 */
public class EquationJPanel extends javax.swing.JPanel {    
    
    /**
     * Runs the equation check in ButtonTestActionPerformed; it sits at the end of the text row and
     * shares width and height with the palette buttons through linkSize.
     */
    private JButton ButtonTest;
    /**
     * Inserts its own label at the caret: "tag" is inserted bare, while "adr" or "alias" are
     * inserted as a call with parentheses. The label becomes "tag" after init with forAddress true
     * and then stays; otherwise setShift switches it between "alias" and "adr".
     */
    private JButton Button_adr;
    /**
     * Palette buttons; the number gives each button's position in the buttons list and thus which
     * symbol index it shows. The layout places 1 to 8 in the first row, 9 to 16 in the second and
     * 17 to 24 in the third, with 23 and 24 under 15 and 16, so list order matches left-to-right,
     * top-to-bottom reading order.
     */
    private JButton Button_equation1;
    private JButton Button_equation10;
    private JButton Button_equation11;
    private JButton Button_equation12;
    private JButton Button_equation13;
    private JButton Button_equation14;
    private JButton Button_equation15;
    private JButton Button_equation16;
    private JButton Button_equation17;
    private JButton Button_equation18;
    private JButton Button_equation19;
    private JButton Button_equation2;
    private JButton Button_equation20;
    private JButton Button_equation21;
    private JButton Button_equation22;
    private JButton Button_equation23;
    private JButton Button_equation24;
    private JButton Button_equation3;
    private JButton Button_equation4;
    private JButton Button_equation5;
    private JButton Button_equation6;
    private JButton Button_equation7;
    private JButton Button_equation8;
    private JButton Button_equation9;
    /**
     * Groups the five category toggles so selecting one deselects the others; refreshButtons
     * depends on this, because its if-else chain honours only the first selected toggle it finds.
     */
    private ButtonGroup buttonGroup1;
    /**
     * Lists variable names after a "Variables" header at index 0; choosing any later entry inserts
     * it into the text and the box jumps back to the header. It is hidden when init receives no
     * names.
     */
    private JComboBox jComboBoxVariables;
    private JLabel jLabel7;
    /**
     * Inner panel holding every widget; it fills this panel through the outer group layout and
     * carries a key listener for Shift.
     */
    private JPanel jPanelEquation;
    private JScrollPane jScrollPaneTxt;
    /**
     * Besides choosing the constants category, its selected state makes insertAtCaret prefix every
     * inserted label with an underscore, including the address button's label.
     */
    private JToggleButton jToggleButtonConst;
    /**
     * Selected by init, so the functions category is the one the palette shows first.
     */
    private JToggleButton jToggleButtonFunc;
    private JToggleButton jToggleButtonOper;
    private JToggleButton jToggleButtonTrig;
    private JToggleButton jToggleButtonVers;
    /**
     * Holds the equation being edited; init may swap in a caller's Document, after which setText,
     * getText and every insertion work on that document.
     */
    private JTextPane txt;

    /**
     * Insertion mode read by insertAtCaret: true appends "()" and places the caret inside.
     * refreshButtons sets it per category, and Button_adrActionPerformed overrides it for one
     * insertion and then restores it.
     */
    private Boolean isFunction = false;
    /**
     * The 24 palette buttons in symbol-index order; refreshButtons pairs buttons.get(i) with
     * symbols[i] and the matching tooltip, so the order in which the constructor adds them decides
     * which symbol each button shows.
     */
    private final ArrayList buttons = new ArrayList();
    
    /** Creates new form Equation */
    public EquationJPanel() {
        
        // Has to come first: the button fields stay null until initComponents creates them, and
        // adding them earlier would fill the list with nulls. The palette keeps its bundle labels
        // and the combo box its placeholder items until init is called.
        initComponents();

        // Adds Button_equation1 to Button_equation24 in numeric order as indices 0 to 23;
        // refreshButtons reads exactly 24 entries, so the list has to keep all of them in this
        // order.
        buttons.add(Button_equation1);
        buttons.add(Button_equation2);
        buttons.add(Button_equation3);
        buttons.add(Button_equation4);
        buttons.add(Button_equation5);
        buttons.add(Button_equation6);
        buttons.add(Button_equation7);
        buttons.add(Button_equation8);
        buttons.add(Button_equation9);
        buttons.add(Button_equation10);
        buttons.add(Button_equation11);
        buttons.add(Button_equation12);
        buttons.add(Button_equation13);
        buttons.add(Button_equation14);
        buttons.add(Button_equation15);
        buttons.add(Button_equation16);
        buttons.add(Button_equation17);
        buttons.add(Button_equation18);
        buttons.add(Button_equation19);
        buttons.add(Button_equation20);
        buttons.add(Button_equation21);
        buttons.add(Button_equation22);
        buttons.add(Button_equation23);
        buttons.add(Button_equation24);
    }

    /**
     * Completes the setup the constructor leaves undone. tagnames, a raw list whose elements are
     * cast to String, fills the variable combo box; a null or empty list hides the box instead. A
     * non-null doc replaces the text pane's document, and forAddress true turns the address button
     * into the fixed "tag" button; forAddress is unboxed, so it must not be null. Finally the
     * functions category is selected and the palette relabelled.
     */
    public void init(final ArrayList tagnames, final Document doc, final Boolean forAddress) {
        if (tagnames == null || tagnames.isEmpty()) {
            // With no names the placeholder entries stay in the model, but the box is not visible,
            // so no variable can be chosen.
            jComboBoxVariables.setVisible(false);
        } else {
            // Replaces the placeholder entries. The "Variables" header goes in first so it takes
            // index 0: adding the first item to an empty DefaultComboBoxModel selects it and fires
            // a SELECTED event, which jComboBoxVariablesItemStateChanged ignores because the index
            // is 0. Names then occupy indices 1 onward; a non-String element throws
            // ClassCastException at the cast.
            jComboBoxVariables.removeAllItems();
            jComboBoxVariables.addItem("Variables");
            for (Object name : tagnames) {
                jComboBoxVariables.addItem((String) name);
            }
        }
        if (doc != null) {
            // The text pane now edits the caller's document, so text already in it appears at once
            // and edits made here are visible to anything else using that document.
            txt.setDocument(doc);
        }
        if (forAddress) {
            // Once the label is "tag", setShift leaves it alone and Button_adrActionPerformed
            // inserts it without parentheses.
            Button_adr.setText("tag");
        }
        // setSelected on a toggle does not fire an ActionEvent, so
        // jToggleButtonFuncActionPerformed does not run here and refreshButtons is called directly
        // to label the palette and set isFunction to true.
        jToggleButtonFunc.setSelected(true);
        refreshButtons();

        // invokeLater makes the focus request run after the events already queued instead of
        // during init. With focus on the functions toggle, its key listener sees Shift before the
        // user clicks into the text.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jToggleButtonFunc.requestFocus();
            }
        });
    }
    
    /**
     * Replaces the whole content of the current document, which after init may be the caller's
     * shared document.
     */
    public void setText(String text) {
        txt.setText(text);
    }
    
    public String getText() {
        return txt.getText();
    }
    
    /**
     * Inserts txtStr at the text pane's caret and moves the caret past it, or into the parentheses
     * in function mode. With function mode on and the caret at 5, "sin" becomes "sin()" at offsets
     * 5 to 9 and the caret goes to 5 + 3 + 1 = 9, just before ")". Without function mode, "+" at 5
     * leaves the caret at 6. Selected text is left in place, as only the caret's dot is used.
     */
    private void insertAtCaret(String txtStr) {
        try {
            if (jToggleButtonConst.isSelected()) {
                // The underscore is counted in txtStr.length() below, so the caret still lands
                // after it: "pi" with the caret at 0 becomes "_pi" and the caret moves to 3.
                txtStr = "_" + txtStr;
            }
            int caretPosition = txt.getCaret().getDot();
            if (isFunction) {
                txt.getDocument().insertString(caretPosition, txtStr + "()", null);
                // The extra 1 skips the "(" so the caret sits inside the empty parentheses, ready
                // for the argument.
                txt.setCaretPosition(caretPosition + txtStr.length() + 1);
            } else {
                txt.getDocument().insertString(caretPosition, txtStr, null);
                txt.setCaretPosition(caretPosition + txtStr.length());
            }
            // Hands focus back to the text pane after a palette click so typing continues at the
            // new caret.
            txt.requestFocusInWindow();
        } catch (BadLocationException ex) {
            // On a bad offset the stack trace goes to data.printStackTrace and neither the caret
            // move nor the focus request happens.
            data.printStackTrace(ex);
        }
    }

    /**
     * Mirrors the Shift key on the address button: pressed shows "alias", released shows "adr".
     * The "tag" label set by init is never changed here. Key listeners reach this through
     * handleShiftKey; being public, it can also be driven from outside this panel.
     */
    public void setShift(boolean down) {
        if (!Button_adr.getText().equals("tag")) {
            if (down) {
                Button_adr.setText("alias");
            } else {
                Button_adr.setText("adr");
            }
        }
    }

    // Default: an empty result means the equation is valid
    protected String checkEquationString(final String eqStr) {
        // ButtonTestActionPerformed reads three outcomes from this: null brings up the generic
        // formula error dialog, an empty string the valid dialog, and any other text is shown as
        // the error and searched for "at position N:" to move the caret. Subclasses can override
        // it; the mouse-over tooltip calls Check directly and does not go through this method.
        return "";
    }
    
    /**
     * Relabels the palette for the selected category. Each of the five toggles picks a symbol
     * array and a tooltip array from EquationDef and sets isFunction. A tooltip array has to be at
     * least as long as its symbol array for the indices shown, or the loop below throws.
     */
    private void refreshButtons() {
        // Start empty rather than null so that, when no toggle is selected, the loop below treats
        // the category as length zero and hides all 24 buttons.
        String[] symbols = new String[0];
        String[] toolTime = new String[0];
        if (jToggleButtonOper.isSelected()) {
            symbols = EquationDef.Operators;
            toolTime = EquationDef.OperatorsTT;
            isFunction = false;
        } else if (jToggleButtonFunc.isSelected()) {
            symbols = EquationDef.Functions;
            toolTime = EquationDef.FunctionsTT;
            // Function, trigonometric and versine symbols are all inserted as calls with "()",
            // while operators and constants are inserted bare.
            isFunction = true;
        } else if (jToggleButtonTrig.isSelected()) {
            symbols = EquationDef.Trigonometric;
            toolTime = EquationDef.TrigonometricTT;
            isFunction = true;
        } else if (jToggleButtonVers.isSelected()) {
            symbols = EquationDef.Versine;
            toolTime = EquationDef.VersineTT;
            isFunction = true;
        } else if (jToggleButtonConst.isSelected()) {
            symbols = EquationDef.Constants;
            toolTime = EquationDef.ConstantsTT;
            isFunction = false;
        }

        // Index i shows symbols[i] on buttons.get(i), and indices at or past the symbol count are
        // hidden. For a category with 10 symbols, buttons 1 to 10 get labels and tooltips and
        // buttons 11 to 24 disappear; symbols past index 23 are never shown. Hidden buttons keep
        // their old label but cannot be clicked.
        for (int buttonIndex = 0; buttonIndex < 24; buttonIndex++) {
            final JButton button = (JButton) buttons.get(buttonIndex);
            if (buttonIndex >= symbols.length) {
                button.setVisible(false);
            } else {
                button.setVisible(true);
                button.setText(symbols[buttonIndex]);
                button.setToolTipText(toolTime[buttonIndex]);
            }
        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {                 

        buttonGroup1 = new javax.swing.ButtonGroup();
        jPanelEquation = new javax.swing.JPanel();
        jScrollPaneTxt = new javax.swing.JScrollPane();
        txt = new javax.swing.JTextPane();
        jLabel7 = new javax.swing.JLabel();
        Button_equation23 = new javax.swing.JButton();
        Button_equation24 = new javax.swing.JButton();
        Button_equation1 = new javax.swing.JButton();
        Button_equation2 = new javax.swing.JButton();
        Button_equation3 = new javax.swing.JButton();
        Button_equation4 = new javax.swing.JButton();
        Button_equation5 = new javax.swing.JButton();
        Button_equation6 = new javax.swing.JButton();
        Button_equation7 = new javax.swing.JButton();
        Button_equation8 = new javax.swing.JButton();
        Button_equation16 = new javax.swing.JButton();
        Button_equation15 = new javax.swing.JButton();
        Button_equation14 = new javax.swing.JButton();
        Button_equation13 = new javax.swing.JButton();
        Button_equation12 = new javax.swing.JButton();
        Button_equation11 = new javax.swing.JButton();
        Button_equation10 = new javax.swing.JButton();
        Button_equation9 = new javax.swing.JButton();
        Button_equation17 = new javax.swing.JButton();
        Button_equation18 = new javax.swing.JButton();
        Button_equation19 = new javax.swing.JButton();
        Button_equation20 = new javax.swing.JButton();
        Button_equation21 = new javax.swing.JButton();
        Button_equation22 = new javax.swing.JButton();
        jComboBoxVariables = new javax.swing.JComboBox();
        jToggleButtonOper = new javax.swing.JToggleButton();
        jToggleButtonFunc = new javax.swing.JToggleButton();
        jToggleButtonTrig = new javax.swing.JToggleButton();
        jToggleButtonVers = new javax.swing.JToggleButton();
        jToggleButtonConst = new javax.swing.JToggleButton();
        Button_adr = new javax.swing.JButton();
        ButtonTest = new javax.swing.JButton();

        // The inner panel forwards Shift presses and releases to setShift, as the text pane and
        // the five toggles do, so the address label follows Shift whichever of them has focus.
        jPanelEquation.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jPanelEquationKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jPanelEquationKeyReleased(evt);
            }
        });

        // Each mouse move over the text re-runs the equation check, so hovering shows the check
        // result for the text as it is at that moment.
        txt.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                txtMouseMoved(evt);
            }
        });
        txt.addInputMethodListener(new java.awt.event.InputMethodListener() {
            public void caretPositionChanged(java.awt.event.InputMethodEvent evt) {
            }
            public void inputMethodTextChanged(java.awt.event.InputMethodEvent evt) {
            }
        });
        // Same Shift forwarding as the inner panel, active while the user is typing in the text
        // pane.
        txt.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtKeyReleased(evt);
            }
        });
        // The text pane scrolls inside jScrollPaneTxt, which the layout gives a preferred width of
        // 683.
        jScrollPaneTxt.setViewportView(txt);

        jLabel7.setFont(new java.awt.Font("Lucida Grande", 1, 14));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        // The text comes from the package's NetBeans bundle; Mnemonics.setLocalizedText also turns
        // an ampersand in that text into the mnemonic key.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.jLabel7.text")); // NOI18N

        // Bundle labels set here are only initial; refreshButtons overwrites the text and tooltip
        // of every palette button it shows.
        org.openide.awt.Mnemonics.setLocalizedText(Button_equation23, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation23.text")); // NOI18N
        Button_equation23.setFocusPainted(false);
        Button_equation23.setIconTextGap(1);
        // Zero top and bottom and one-pixel side margins leave more room for longer symbol labels
        // within the shared button width.
        Button_equation23.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation23.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation23ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation24, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation24.text")); // NOI18N
        Button_equation24.setFocusPainted(false);
        Button_equation24.setIconTextGap(1);
        Button_equation24.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation24.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation24ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation1, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation1.text")); // NOI18N
        Button_equation1.setFocusPainted(false);
        Button_equation1.setIconTextGap(0);
        Button_equation1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation1ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation2, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation2.text")); // NOI18N
        Button_equation2.setFocusPainted(false);
        Button_equation2.setIconTextGap(0);
        Button_equation2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation2ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation3, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation3.text")); // NOI18N
        Button_equation3.setFocusPainted(false);
        Button_equation3.setIconTextGap(1);
        Button_equation3.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation3ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation4, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation4.text")); // NOI18N
        Button_equation4.setFocusPainted(false);
        Button_equation4.setIconTextGap(1);
        Button_equation4.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation4ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation5, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation5.text")); // NOI18N
        Button_equation5.setFocusPainted(false);
        Button_equation5.setIconTextGap(0);
        Button_equation5.setMargin(new java.awt.Insets(0, 1, 0, 1));
        // Fixed 80 by 29 sizes are set here, but horizontally the group layout below asks for a
        // preferred width of 100 and linkSize ties the width to the other buttons.
        Button_equation5.setMaximumSize(new java.awt.Dimension(80, 29));
        Button_equation5.setMinimumSize(new java.awt.Dimension(80, 29));
        Button_equation5.setPreferredSize(new java.awt.Dimension(80, 29));
        Button_equation5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation5ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation6, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation6.text")); // NOI18N
        Button_equation6.setFocusPainted(false);
        Button_equation6.setIconTextGap(1);
        Button_equation6.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation6ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation7, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation7.text")); // NOI18N
        Button_equation7.setFocusPainted(false);
        Button_equation7.setIconTextGap(1);
        Button_equation7.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation7ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation8, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation8.text")); // NOI18N
        Button_equation8.setFocusPainted(false);
        Button_equation8.setIconTextGap(1);
        Button_equation8.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation8ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation16, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation16.text")); // NOI18N
        Button_equation16.setFocusPainted(false);
        Button_equation16.setIconTextGap(1);
        Button_equation16.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation16.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation16ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation15, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation15.text")); // NOI18N
        Button_equation15.setFocusPainted(false);
        Button_equation15.setIconTextGap(1);
        Button_equation15.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation15.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation15ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation14, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation14.text")); // NOI18N
        Button_equation14.setFocusPainted(false);
        Button_equation14.setIconTextGap(1);
        Button_equation14.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation14.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation14ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation13, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation13.text")); // NOI18N
        Button_equation13.setFocusPainted(false);
        Button_equation13.setIconTextGap(0);
        Button_equation13.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation13.setMaximumSize(new java.awt.Dimension(80, 29));
        Button_equation13.setMinimumSize(new java.awt.Dimension(80, 29));
        Button_equation13.setPreferredSize(new java.awt.Dimension(80, 29));
        Button_equation13.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation13ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation12, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation12.text")); // NOI18N
        Button_equation12.setFocusPainted(false);
        Button_equation12.setIconTextGap(1);
        Button_equation12.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation12.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation12ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation11, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation11.text")); // NOI18N
        Button_equation11.setFocusPainted(false);
        Button_equation11.setIconTextGap(1);
        Button_equation11.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation11.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation11ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation10, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation10.text")); // NOI18N
        Button_equation10.setFocusPainted(false);
        Button_equation10.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation10ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation9, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation9.text")); // NOI18N
        Button_equation9.setFocusPainted(false);
        Button_equation9.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation9ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation17, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation17.text")); // NOI18N
        Button_equation17.setFocusPainted(false);
        Button_equation17.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation17ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation18, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation18.text")); // NOI18N
        Button_equation18.setFocusPainted(false);
        Button_equation18.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation18ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation19, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation19.text")); // NOI18N
        Button_equation19.setFocusPainted(false);
        Button_equation19.setIconTextGap(1);
        Button_equation19.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation19.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation19ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation20, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation20.text")); // NOI18N
        Button_equation20.setFocusPainted(false);
        Button_equation20.setIconTextGap(1);
        Button_equation20.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation20.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation20ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation21, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation21.text")); // NOI18N
        Button_equation21.setFocusPainted(false);
        Button_equation21.setIconTextGap(0);
        Button_equation21.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation21.setMaximumSize(new java.awt.Dimension(80, 29));
        Button_equation21.setMinimumSize(new java.awt.Dimension(80, 29));
        Button_equation21.setPreferredSize(new java.awt.Dimension(80, 29));
        Button_equation21.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation21ActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(Button_equation22, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_equation22.text")); // NOI18N
        Button_equation22.setFocusPainted(false);
        Button_equation22.setIconTextGap(1);
        Button_equation22.setMargin(new java.awt.Insets(0, 1, 0, 1));
        Button_equation22.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_equation22ActionPerformed(evt);
            }
        });

        // Design-time entries; init replaces them with the header and the real names, or hides the
        // box when there are none.
        jComboBoxVariables.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Not focusable, so picking a variable with the mouse leaves keyboard focus and the caret
        // on the text pane, where the name is inserted.
        jComboBoxVariables.setFocusable(false);
        // Only the item listener does work; the mouse, action and key listeners added below call
        // empty handlers.
        jComboBoxVariables.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxVariablesItemStateChanged(evt);
            }
        });
        jComboBoxVariables.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jComboBoxVariablesMouseClicked(evt);
            }
        });
        jComboBoxVariables.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxVariablesActionPerformed(evt);
            }
        });
        jComboBoxVariables.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jComboBoxVariablesKeyPressed(evt);
            }
        });

        // Added to buttonGroup1 so at most one category toggle is selected at a time.
        buttonGroup1.add(jToggleButtonOper);
        jToggleButtonOper.setForeground(new java.awt.Color(51, 51, 255));
        org.openide.awt.Mnemonics.setLocalizedText(jToggleButtonOper, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.jToggleButtonOper.text")); // NOI18N
        jToggleButtonOper.setFocusPainted(false);
        // A click selects the toggle through the group before this action fires, so refreshButtons
        // sees the new category.
        jToggleButtonOper.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonOperActionPerformed(evt);
            }
        });
        // Toggle key listeners pass Shift to handleShiftKey; since init gives focus to the
        // functions toggle, Shift works before the text is clicked.
        jToggleButtonOper.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jToggleButtonOperKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jToggleButtonOperKeyReleased(evt);
            }
        });

        buttonGroup1.add(jToggleButtonFunc);
        jToggleButtonFunc.setForeground(new java.awt.Color(0, 0, 255));
        org.openide.awt.Mnemonics.setLocalizedText(jToggleButtonFunc, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.jToggleButtonFunc.text")); // NOI18N
        jToggleButtonFunc.setFocusPainted(false);
        jToggleButtonFunc.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonFuncActionPerformed(evt);
            }
        });
        jToggleButtonFunc.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jToggleButtonFuncKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jToggleButtonFuncKeyReleased(evt);
            }
        });

        buttonGroup1.add(jToggleButtonTrig);
        jToggleButtonTrig.setForeground(new java.awt.Color(0, 0, 255));
        org.openide.awt.Mnemonics.setLocalizedText(jToggleButtonTrig, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.jToggleButtonTrig.text")); // NOI18N
        jToggleButtonTrig.setFocusPainted(false);
        jToggleButtonTrig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonTrigActionPerformed(evt);
            }
        });
        jToggleButtonTrig.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jToggleButtonTrigKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jToggleButtonTrigKeyReleased(evt);
            }
        });

        buttonGroup1.add(jToggleButtonVers);
        jToggleButtonVers.setForeground(new java.awt.Color(0, 0, 255));
        org.openide.awt.Mnemonics.setLocalizedText(jToggleButtonVers, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.jToggleButtonVers.text")); // NOI18N
        jToggleButtonVers.setFocusPainted(false);
        jToggleButtonVers.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonVersActionPerformed(evt);
            }
        });
        jToggleButtonVers.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jToggleButtonVersKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jToggleButtonVersKeyReleased(evt);
            }
        });

        buttonGroup1.add(jToggleButtonConst);
        jToggleButtonConst.setForeground(new java.awt.Color(0, 0, 255));
        org.openide.awt.Mnemonics.setLocalizedText(jToggleButtonConst, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.jToggleButtonConst.text")); // NOI18N
        jToggleButtonConst.setFocusPainted(false);
        jToggleButtonConst.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jToggleButtonConstActionPerformed(evt);
            }
        });
        jToggleButtonConst.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                jToggleButtonConstKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jToggleButtonConstKeyReleased(evt);
            }
        });

        // Starting label from the bundle; setShift later replaces it with "alias" or "adr", and
        // init with "tag" in address mode.
        org.openide.awt.Mnemonics.setLocalizedText(Button_adr, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_adr.text")); // NOI18N
        Button_adr.setToolTipText(org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.Button_adr.toolTipText")); // NOI18N
        Button_adr.setFocusPainted(false);
        Button_adr.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                Button_adrActionPerformed(evt);
            }
        });

        ButtonTest.setForeground(new java.awt.Color(0, 51, 153));
        org.openide.awt.Mnemonics.setLocalizedText(ButtonTest, org.openide.util.NbBundle.getMessage(EquationJPanel.class, "EquationJPanel.ButtonTest.text")); // NOI18N
        ButtonTest.setFocusPainted(false);
        ButtonTest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ButtonTestActionPerformed(evt);
            }
        });

        // Lays the widgets out in rows from top to bottom: label, text and test button; category
        // toggles, address button and variable box; then three palette rows of eight. Each button
        // cell is 100 wide with one-pixel gaps, and the text row is 17 plus 683 wide.
        org.jdesktop.layout.GroupLayout jPanelEquationLayout = new org.jdesktop.layout.GroupLayout(jPanelEquation);
        jPanelEquation.setLayout(jPanelEquationLayout);
        // Horizontally, buttons 5 to 7 share a column group with the constants toggle and the
        // 191-wide variable box, and the rightmost column holds the test button, the address
        // button and button 8.
        jPanelEquationLayout.setHorizontalGroup(
            jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelEquationLayout.createSequentialGroup()
                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jPanelEquationLayout.createSequentialGroup()
                        .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanelEquationLayout.createSequentialGroup()
                                .add(Button_equation9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(Button_equation10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(Button_equation11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(Button_equation12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(Button_equation13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(Button_equation14, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(jPanelEquationLayout.createSequentialGroup()
                                .add(Button_equation17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(Button_equation18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(Button_equation19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(Button_equation20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(Button_equation21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(1, 1, 1)
                                .add(Button_equation22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(1, 1, 1)
                        .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(Button_equation15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(Button_equation23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(1, 1, 1)
                        .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(Button_equation16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(Button_equation24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(jPanelEquationLayout.createSequentialGroup()
                        .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jPanelEquationLayout.createSequentialGroup()
                                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(Button_equation1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jToggleButtonOper, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(1, 1, 1)
                                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(Button_equation2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jToggleButtonFunc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(1, 1, 1)
                                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(Button_equation3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jToggleButtonTrig, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(1, 1, 1)
                                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(Button_equation4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(jToggleButtonVers, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                .add(1, 1, 1)
                                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jPanelEquationLayout.createSequentialGroup()
                                        .add(jToggleButtonConst, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                        .add(jComboBoxVariables, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 191, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                                    .add(jPanelEquationLayout.createSequentialGroup()
                                        .add(Button_equation5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(1, 1, 1)
                                        .add(Button_equation6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                        .add(1, 1, 1)
                                        .add(Button_equation7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                            .add(jPanelEquationLayout.createSequentialGroup()
                                .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(0, 0, 0)
                                .add(jScrollPaneTxt, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 683, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, 0)
                        .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(ButtonTest, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 69, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(Button_adr, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, Button_equation8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 100, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .add(0, 0, Short.MAX_VALUE))
        );

        // Gives all 31 buttons and toggles the same width, the largest among them, so the palette
        // stays a regular grid.
        jPanelEquationLayout.linkSize(new java.awt.Component[] {ButtonTest, Button_adr, Button_equation1, Button_equation10, Button_equation11, Button_equation12, Button_equation13, Button_equation14, Button_equation15, Button_equation16, Button_equation17, Button_equation18, Button_equation19, Button_equation2, Button_equation20, Button_equation21, Button_equation22, Button_equation23, Button_equation24, Button_equation3, Button_equation4, Button_equation5, Button_equation6, Button_equation7, Button_equation8, Button_equation9, jToggleButtonConst, jToggleButtonFunc, jToggleButtonOper, jToggleButtonTrig, jToggleButtonVers}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        // Stacks the text row, the toggle row and the three palette rows with related gaps between
        // them; the buttons in each row share a baseline.
        jPanelEquationLayout.setVerticalGroup(
            jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelEquationLayout.createSequentialGroup()
                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jScrollPaneTxt)
                    .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(ButtonTest, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jToggleButtonOper)
                    .add(jToggleButtonFunc)
                    .add(jToggleButtonTrig)
                    .add(jToggleButtonVers)
                    .add(jToggleButtonConst)
                    .add(Button_adr)
                    .add(jComboBoxVariables, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(Button_equation1)
                    .add(Button_equation2)
                    .add(Button_equation3)
                    .add(Button_equation4)
                    .add(Button_equation5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(Button_equation6)
                    .add(Button_equation7)
                    .add(Button_equation8))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(Button_equation9)
                    .add(Button_equation10)
                    .add(Button_equation11)
                    .add(Button_equation12)
                    .add(Button_equation13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(Button_equation14)
                    .add(Button_equation15)
                    .add(Button_equation16))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(Button_equation17)
                        .add(Button_equation18)
                        .add(Button_equation19)
                        .add(Button_equation20)
                        .add(Button_equation21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(Button_equation22))
                    .add(jPanelEquationLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(Button_equation24)
                        .add(Button_equation23)))
                .addContainerGap())
        );

        // Same equal sizing for height, so every button and toggle is as tall as the tallest of
        // them.
        jPanelEquationLayout.linkSize(new java.awt.Component[] {ButtonTest, Button_adr, Button_equation1, Button_equation10, Button_equation11, Button_equation12, Button_equation13, Button_equation14, Button_equation15, Button_equation16, Button_equation17, Button_equation18, Button_equation19, Button_equation2, Button_equation20, Button_equation21, Button_equation22, Button_equation23, Button_equation24, Button_equation3, Button_equation4, Button_equation5, Button_equation6, Button_equation7, Button_equation8, Button_equation9, jToggleButtonConst, jToggleButtonFunc, jToggleButtonOper, jToggleButtonTrig, jToggleButtonVers}, org.jdesktop.layout.GroupLayout.VERTICAL);

        // The inner panel fills this panel in both directions.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelEquation, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanelEquation, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>

    /**
     * Each palette handler inserts the clicked button's current label, which refreshButtons set
     * from the selected category; the same button therefore inserts a different symbol under
     * another category.
     */
    private void Button_equation1ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation2ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation3ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation4ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation5ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation6ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation7ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation8ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation9ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation10ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation11ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation12ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation13ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation14ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation15ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation16ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation17ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation18ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation19ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation20ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation21ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation22ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    /**
     * Buttons 23 and 24 are list indices 22 and 23, the last two symbols a category can show.
     */
    private void Button_equation23ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void Button_equation24ActionPerformed(ActionEvent evt) {
        insertAtCaret(((JButton) evt.getSource()).getText());
    }

    private void jComboBoxVariablesActionPerformed(ActionEvent evt) {
    }

    /**
     * Each category toggle's action only relabels the palette; isFunction changes with it, so the
     * next insertion follows the new category.
     */
    private void jToggleButtonOperActionPerformed(ActionEvent evt) {
        refreshButtons();
    }

    private void jToggleButtonFuncActionPerformed(ActionEvent evt) {
        refreshButtons();
    }

    private void jToggleButtonTrigActionPerformed(ActionEvent evt) {
        refreshButtons();
    }

    private void jToggleButtonVersActionPerformed(ActionEvent evt) {
        refreshButtons();
    }

    private void jToggleButtonConstActionPerformed(ActionEvent evt) {
        refreshButtons();
    }

    /**
     * Inserts the address button's label: "adr" or "alias" as a call with the caret inside the
     * parentheses, "tag" bare. With the caret at 0 and the label "alias", the text gains "alias()"
     * and the caret moves to 0 + 5 + 1 = 6; if the constants toggle is selected, the underscore
     * rule in insertAtCaret still applies.
     */
    private void Button_adrActionPerformed(ActionEvent evt) {
        JButton btn = (JButton) evt.getSource();
        // The category's mode is saved and restored around the insertion because isFunction is
        // shared; leaving it changed would make the next operator or constant click insert "()" as
        // well.
        Boolean wasFunction = isFunction;
        isFunction = !btn.getText().equals("tag");
        insertAtCaret(btn.getText());
        isFunction = wasFunction;
    }

    /**
     * Checks the text on demand. Empty or whitespace-only text is reported without calling the
     * checker. Otherwise checkEquationString chooses between the error, valid and detailed-error
     * dialogs, which share one title and show a bad or ok icon from ResourcesManager.
     */
    private void ButtonTestActionPerformed(ActionEvent evt) {
        if (txt.getText().trim().isEmpty()) {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("org/renvimex/editor/equation/Bundle").getString("EMPTY-FORMULA"), ResourceBundle.getBundle("org/renvimex/editor/equation/Bundle").getString("CHECK-EQUATION"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));
            return;
        }
        // The text is passed untrimmed, so offsets in the result refer to the text exactly as it
        // is in the pane, which the caret code below relies on.
        String errStr = checkEquationString(txt.getText());
        if (errStr == null) {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("org/renvimex/editor/equation/Bundle").getString("YOU-HAVE-AN-ERROR-IN-THE-FORMULA"), ResourceBundle.getBundle("org/renvimex/editor/equation/Bundle").getString("CHECK-EQUATION"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));
        } else if (errStr.isEmpty()) {
            JOptionPane.showMessageDialog(this, ResourceBundle.getBundle("org/renvimex/editor/equation/Bundle").getString("YOUR-FORMULA-IS-VALID"), ResourceBundle.getBundle("org/renvimex/editor/equation/Bundle").getString("CHECK-EQUATION"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("ok100", false));
        } else {
            // The dialog is modal, so the caret moves below only after the user closes it. The
            // message is then searched for "at position N:", where N is taken as a caret offset.
            JOptionPane.showMessageDialog(this, String.format(ResourceBundle.getBundle("org/renvimex/editor/equation/Bundle").getString("ERROR-S"), errStr), ResourceBundle.getBundle("org/renvimex/editor/equation/Bundle").getString("CHECK-EQUATION"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));
            // The number starts 12 characters after the match because "at position " is 12
            // characters long. For "unexpected ')' at position 7: near end", posEnd is the next
            // colon, numStr is "7" and the caret goes to offset 7.
            int posStart = errStr.indexOf("at position ");
            if (posStart >= 0) {
                // Searching from posStart skips colons earlier in the message, and the posEnd
                // check rejects a message with no colon after the marker.
                int posEnd = errStr.indexOf(":", posStart);
                if (posEnd > posStart) {
                    try {
                        final String numStr = errStr.substring(posStart + 12, posEnd);
                        final int pos = Integer.parseInt(numStr);
                        // Offsets outside the text are ignored, and so is an offset equal to the
                        // text length, the very end of the text.
                        if (pos >= 0 && pos < txt.getText().length()) {
                            txt.setCaretPosition(pos);
                            txt.requestFocusInWindow();
                        }
                    } catch (final Exception e) {
                        data.printStackTrace(e);
                    }
                }
            }
        }
    }

    /**
     * Recomputes the tooltip on each mouse move from Check.checkEquationString, given the current
     * text and the variable list from tagStuff.getVariables. A non-empty result becomes the
     * tooltip; null or empty sets it to null, which removes the tooltip, so hovering shows a
     * message only while the check reports something.
     */
    private void txtMouseMoved(MouseEvent evt) {
        String toolTipStr = null;
        String tmp;
        if ((tmp = Check.checkEquationString(txt.getText(), false, tagStuff.getVariables(false, ""), false)) != null
                && !tmp.isEmpty()) {
            toolTipStr = tmp;
        }
        txt.setToolTipText(toolTipStr);
    }

    private void jComboBoxVariablesMouseClicked(MouseEvent evt) {
    }

    /**
     * Toggle key handlers pass Shift events on, true for a press and false for a release; every
     * toggle has the same pair.
     */
    private void jToggleButtonOperKeyPressed(KeyEvent evt) {
        handleShiftKey(evt, true);
    }

    private void jToggleButtonOperKeyReleased(KeyEvent evt) {
        handleShiftKey(evt, false);
    }

    private void jToggleButtonFuncKeyPressed(KeyEvent evt) {
        handleShiftKey(evt, true);
    }

    private void jToggleButtonFuncKeyReleased(KeyEvent evt) {
        handleShiftKey(evt, false);
    }

    private void jToggleButtonTrigKeyPressed(KeyEvent evt) {
        handleShiftKey(evt, true);
    }

    private void jToggleButtonTrigKeyReleased(KeyEvent evt) {
        handleShiftKey(evt, false);
    }

    private void jToggleButtonVersKeyPressed(KeyEvent evt) {
        handleShiftKey(evt, true);
    }

    private void jToggleButtonVersKeyReleased(KeyEvent evt) {
        handleShiftKey(evt, false);
    }

    private void jToggleButtonConstKeyPressed(KeyEvent evt) {
        handleShiftKey(evt, true);
    }

    private void jToggleButtonConstKeyReleased(KeyEvent evt) {
        handleShiftKey(evt, false);
    }

    /**
     * Only events whose key code is Shift itself change the label; other keys, including ones
     * typed while Shift is held, are ignored.
     */
    private void handleShiftKey(KeyEvent evt, boolean shiftPressed) {
        if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
            setShift(shiftPressed);
        }
    }

    /**
     * The inner panel forwards Shift in the same way as the toggles.
     */
    private void jPanelEquationKeyPressed(KeyEvent evt) {
        handleShiftKey(evt, true);
    }

    private void jPanelEquationKeyReleased(KeyEvent evt) {
        handleShiftKey(evt, false);
    }

    /**
     * While typing in the text pane, holding Shift switches the address button to "alias" and
     * releasing it switches back to "adr".
     */
    private void txtKeyPressed(KeyEvent evt) {
        handleShiftKey(evt, true);
    }

    private void txtKeyReleased(KeyEvent evt) {
        handleShiftKey(evt, false);
    }

    private void jComboBoxVariablesKeyPressed(KeyEvent evt) {
    }

    /**
     * Inserts the chosen variable name and resets the box, so the same name can be chosen again.
     * Only SELECTED events act; the DESELECTED event for the previous item is ignored.
     */
    private void jComboBoxVariablesItemStateChanged(ItemEvent evt) {
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // Index 0 is the "Variables" header, which this handler itself reselects below, so the
            // check keeps that reset from inserting anything or recursing.
            if (jComboBoxVariables.getSelectedIndex() > 0) {
                final String value = (String) jComboBoxVariables.getSelectedItem();
                if (value != null) {
                    // Non-empty text gets the name at the caret, like insertAtCaret but without
                    // the underscore or parentheses. Empty text is filled with setText instead,
                    // and that branch does not request focus.
                    if (txt.getText().length() > 0) {
                        try {
                            final int caretPosition = txt.getCaret().getDot();
                            txt.getDocument().insertString(caretPosition, value, null);
                            // For example, "speed" inserted with the caret at 4 leaves the caret
                            // at 9, right after the name.
                            txt.setCaretPosition(caretPosition + value.length());
                            txt.requestFocusInWindow();
                        } catch (final BadLocationException ex) {
                            data.printStackTrace(ex);
                        }
                    } else {
                        txt.setText(value);
                    }
                }
                // Resetting fires a SELECTED event for index 0 that the check above ignores;
                // without the reset, choosing the same name again would not change the selection
                // and nothing would be inserted.
                jComboBoxVariables.setSelectedIndex(0);
            }
        }
    }

}

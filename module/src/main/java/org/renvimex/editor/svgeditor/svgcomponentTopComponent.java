/*
 * Lets the user edit a component's variable definitions, which are kept as a JSON string in an
 * inkscape-namespace componentData attribute on the root element of the SVG drawing open in the
 * editor. nactiHodnotyComponenty parses that attribute with Gson into attrComponent and fills the
 * header fields and the attribute table. The Add, Delete, Up and Down handlers change
 * attrComponent.list and hand the model back to svgcomponentTopComponentLogic. validateAndApply
 * checks the table rows in order, then applySetComponent writes the JSON back and an undo entry is
 * queued that runs walk over the root element and refreshes the canvas. Loading happens when the
 * window opens or activates and when the first label is clicked; writing happens on Save and when
 * the window is deactivated.
 */
package org.renvimex.editor.svgeditor;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import objects.AttrComponent;
import objects.AttrComponentInside;
import objects.AttrComponentListOnly;

import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.walk;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * Registers the class with the window system under this preferred ID and icon; PERSISTENCE_ALWAYS
 * asks the window system to keep the window's state whether it is open or closed.
 */
@TopComponent.Description(
    preferredID = "svgcomponentTopComponent",
    iconBase = "org/renvimex/editor/svgeditor/Calculator16.png", 
    persistenceType = TopComponent.PERSISTENCE_ALWAYS
)
public final class svgcomponentTopComponent extends TopComponent {

    /**
     * Working model of the loaded component. nactiHodnotyComponenty sets it from the SVG
     * attribute, the table handlers edit it and applySetComponent serialises it. It is null when
     * no component is loaded, and validateAndApply then returns at once.
     */
    public AttrComponent attrComponent=null;
    /**
     * Target of the deferred refocus timers in testStringFormat. Each corrective branch stores its
     * field here before starting its timer, and the timer reads this field when it fires, so a
     * later call replaces the target of a timer that has not fired yet.
     */
    private JTextField testStringFormatJtf=null;
    /**
     * Combo-box cell editor offering the attrTypes names. It is passed to
     * svgcomponentTopComponentLogic.setTableComponent on every table rebuild, and its listener
     * re-checks the selected value and the type buttons whenever editing ends.
     */
    private final DefaultCellEditor editor;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAttrAdd;
    private javax.swing.JButton jButtonAttrDelete;
    private javax.swing.JButton jButtonAttrDown;
    private javax.swing.JButton jButtonAttrUp;
    private javax.swing.JButton jButtonColor;
    private javax.swing.JButton jButtonCombo;
    private javax.swing.JButton jButtonObject;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPaneAttr;
    /**
     * Created as a JXTable in initComponents, which the Add handler relies on when it casts to
     * call scrollRowToVisible. Code in this class reads column 0 as the variable name, 2 as the
     * description, 3 as the value and 4 as the type name.
     */
    private javax.swing.JTable jTableAttr;
    private javax.swing.JTextField jTextFieldAuthor;
    private javax.swing.JTextField jTextFieldDesc;
    private javax.swing.JTextField jTextFieldName;
    // End of variables declaration//GEN-END:variables

    public boolean jeVidet=false;
    /**
     * Returns the help ID that the IDE's help system opens for this window.
     */
    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.component");
    }
    
    /**
     * Attribute types list
     */
    private static final String[] attrTypes = new String[] {
        "tag","string","int","double",
        "color", "boolean", "object", "combo"
    };    
    
    /**
     * Builds the form first, because every later step uses its components. It then creates the
     * type combo editor and hides the type buttons. The window name and tooltip are set from the
     * Bundle only once the window system reports the UI ready.
     */
    public svgcomponentTopComponent() {
        initComponents();

        // Set window title and tooltip once the UI is ready:
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
            @Override
            public void run() {
                // Every user-visible text in this class comes from this same Bundle, so each key
                // used must exist there, or getString throws MissingResourceException.
                setName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("COMPONENT-VARIABLES"));
                setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("SPECIFY-COMPONENT-VARIABLES-A-DESCRIPTION"));
            }
        });

        //--------------------------------------
        // Classname polozky listu:
        JComboBox jComboBoxValueType=new JComboBox(attrTypes);
        // The combo cannot take keyboard focus, so a type can be picked with the mouse without the
        // combo taking focus.
        jComboBoxValueType.setFocusable(false);

        //--------------------------------------
        // Nastaveni editace:
        final svgcomponentTopComponent me=this;
                
        // The order of attrTypes matters beyond this combo: validateAndApply picks its check by
        // the index of the type name in that array (0 tag, 2 int, 3 double, 4 color).
        editor = new DefaultCellEditor(jComboBoxValueType);
        // Stopping and cancelling an edit run the same two steps. resetInvalidValue may first
        // rewrite column 3 of the selected row, then updateTypeButtons shows the button that
        // matches the row's type.
        editor.addCellEditorListener(new CellEditorListener() {
            @Override
            public void editingStopped(ChangeEvent ce) {
                // Runs before updateTypeButtons, so the value already fits the row's type when the
                // buttons change. For example, a row whose type reads int and whose value is "abc"
                // gets the value "0".
                resetInvalidValue();
                me.updateTypeButtons();
                
            }
            @Override
            public void editingCanceled(ChangeEvent ce) {
                resetInvalidValue();
                me.updateTypeButtons();
                
            }
        });
        
        // Pri startu:
        me.updateTypeButtons();
        
    }

    /**
     * Resets the value of the selected row when it does not fit its type.
     */
    private void resetInvalidValue() {
        // Takes the type from column 4 and the value from column 3 of the selected row and
        // compares the type without regard to case. A value that does not match its type's pattern
        // is replaced by a default. Only color, int, double and boolean rows are ever changed.
        try {
            // With no selection getSelectedRow returns -1 and there is no cell to read.
            if(jTableAttr.getSelectedRow()<0) return;
            // Patterns and examples: color needs # plus one to six hex digits, so "#FFF" stays and
            // "red" becomes "#000000". int allows digits only, so "-5" or "1.5" becomes "0".
            // double allows digits, dots and commas, so "1,5" stays. boolean allows exactly "0" or
            // "1". validateAndApply later asks for a stricter color form: exactly six digits or a
            // url(#id) reference.
            if( ((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 4)).compareToIgnoreCase("Color")==0) {
                // Je color:

                
                //Barva: 
                if(!( ((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 3)).matches("^#[0-9a-fA-F]{1,6}$") )) {
                    // Nenabyva spravnych hodnot, resetuju:
                    jTableAttr.setValueAt("#000000", jTableAttr.getSelectedRow(), 3);
                }
                
                
            } else if( ((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 4)).compareToIgnoreCase("int")==0) {
                // Je 'int':
                if(!( ((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 3)).matches("^[0-9]+$") )) {
                    // Nenabyva spravnych hodnot, resetuju:
                    jTableAttr.setValueAt("0", jTableAttr.getSelectedRow(), 3);
                }
            } else if( ((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 4)).compareToIgnoreCase("double")==0) {
                // Je 'double':
                if(!( ((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 3)).matches("^[0-9\\.,]+$") )) {
                    // Nenabyva spravnych hodnot, resetuju:
                    jTableAttr.setValueAt("0", jTableAttr.getSelectedRow(), 3);
                }
            } else if( ((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 4)).compareToIgnoreCase("boolean")==0) {
                // Je 'boolean':
                if(!( ((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 3)).matches("^[0-1]{1}$") )) {
                    // Nenabyva spravnych hodnot, resetuju:
                    jTableAttr.setValueAt("0", jTableAttr.getSelectedRow(), 3);
                }

            }
            
            
        } catch (Exception e) {
            // Any exception, for example from a non-String cell, is only printed through
            // data.printStackTrace. Changes made before the failing step stay in the table.
            data.printStackTrace(e);
        }
    }


    /**
     * Copies name, description and author from attrComponent into the header fields. With no
     * component loaded, the fields keep their current text.
     */
    public void updateHeader() {
        if(attrComponent!=null) {
            jTextFieldName.setText(attrComponent.name);
            jTextFieldDesc.setText(attrComponent.desc);
            jTextFieldAuthor.setText(attrComponent.author);
            
        }
    }
    /**
     * Nacte hodnoty componenty a nastavi vhodne fieldy.
     */
    public void nactiHodnotyComponenty() {
        // Becomes true as soon as a matching attribute is found, even when its JSON then fails to
        // parse. The controls then stay enabled with whatever attrComponent held before this call.
        Boolean isComponentSelected=false;
        
        // Nacist data componenty rovnou:
        if(Editor.getEditor()!=null &&
            Editor.getEditor().getHandlesManager()!=null &&
            Editor.getEditor().getHandlesManager().getCurrentHandle()!=null
            ) {
            
            // The document of the editor's current handle. The three null checks above guard each
            // link in this chain.
            SVGDocument document=Editor.getEditor().
                    getHandlesManager().
                    getCurrentHandle().
                    getCanvas().getDocument();
            SVGSVGElement rootElement=document.getRootElement();
            
            // Zpracovat atributy
            NamedNodeMap nnm=rootElement.getAttributes();
            // Tests every attribute of the root element with a loose match: any namespace URI
            // containing "inkscape" and any local name containing "componentData". If several
            // attributes match, each is parsed in turn and the last one wins.
            for(int x=0; x<nnm.getLength(); x++) {
                // getLocalName is null for attributes created without namespace support, so the
                // null checks skip such attributes.
                String loc = nnm.item(x).getLocalName();
                String ns = nnm.item(x).getNamespaceURI();
                if(loc!=null && ns!=null && ns.contains("inkscape") && loc.contains("componentData")) {
                    // Nalezena data komponenty.
                    // Ziskat hodnotu:
                    String value=nnm.item(x).getNodeValue();
                    
                    // Nacist do atributu componenty:
                    try {
                        // Gson maps the JSON onto AttrComponent. applySetComponent serialises the
                        // same class, so a field added to AttrComponent is both read and written
                        // through this attribute.
                        Gson gs=new Gson();
                        attrComponent=gs.fromJson(value, AttrComponent.class);
                        jTextFieldName.setText(attrComponent.name);
                        jTextFieldDesc.setText(attrComponent.desc);
                        jTextFieldAuthor.setText(attrComponent.author);
                        updateHeader();
                        // setTableComponent gets the parsed model, the table, the type names and
                        // the combo editor. The Add, Delete, Up and Down handlers make the same
                        // call after each change to attrComponent.list.
                        svgcomponentTopComponentLogic.setTableComponent(attrComponent, jTableAttr, attrTypes, editor);

                        
                    } catch (Exception ex) {
                        // A JSON error leaves attrComponent as it was before this call, yet the
                        // component still counts as selected below.
                        data.printStackTrace(ex);
                    }
                    
                    // Je to komponenta.
                    isComponentSelected=true;
                    
                }
            }
            
        } // Je current handle?
        
        
        // With no open handle or no componentData attribute, the fields show the "no component"
        // texts and attrComponent is cleared.
        if(!isComponentSelected) {
            // Neni komponenta:
            attrComponent=null;
            // Clearing attrComponent also makes validateAndApply return at once, so deactivating
            // the window with no component loaded writes nothing to the document.
            jTextFieldName.setText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("NO-COMPONENT-SELECTED"));
            jTextFieldDesc.setText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("OPEN-COMPONENT-TO-EDIT"));
            jTextFieldAuthor.setText("");
            
        }
        // Enables or disables only the direct children of this window. The table sits inside the
        // scroll pane, so it is hidden separately below.
        Component[] comps = this.getComponents();
        for (Component c : comps) {
            c.setEnabled(isComponentSelected);
        }
        // Vypnout i Table:
        jTableAttr.setVisible(isComponentSelected);
        
    }
    
    /**
     * Shows at most one of the Color, Combo and Object buttons, chosen by the type in column 4 of
     * the selected row, compared without regard to case. All three are hidden when no row is
     * selected. Each button is tested on its own, so each follows only its own type name.
     */
    private void updateTypeButtons() {
        // A row typed "COLOR" or "color" shows the color button alike.
        if(jTableAttr.getSelectedRowCount()>0 && (((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 4)).compareToIgnoreCase("Color")==0)) {
            jButtonColor.setVisible(true);
        } else {
            jButtonColor.setVisible(false);
        }
        
            
        if(jTableAttr.getSelectedRowCount()>0 && (((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 4)).compareToIgnoreCase("Combo")==0)) {
            jButtonCombo.setVisible(true);
        } else {
            jButtonCombo.setVisible(false);
        }
        
        if(jTableAttr.getSelectedRowCount()>0 && (((String)jTableAttr.getValueAt(jTableAttr.getSelectedRow(), 4)).compareToIgnoreCase("Object")==0)) {
            jButtonObject.setVisible(true);
        } else {
            jButtonObject.setVisible(false);
        }
        
    }
        /**
     * Test validity of given string (formatted) and try to fix it,
     * apply specified format.
     * @param jtf  edit field to check/fix
     * @param format  format to apply: integer, float, entry, entry with filter
     * @param param  parameter used based on format
     * @param name  text for message
     * @return whenever the fild is valid or not (and attempted to fix)
     */
    protected final boolean testStringFormat(JTextField jtf,int format,int param,String name,boolean showDialog) {
        
        // Format 0 parses an int, 1 a float, 2 limits the length to param characters, and 3 runs
        // the formula parser; any other format returns false. Dialogs, corrections written back
        // into jtf and the refocus timer happen only when showDialog is true.
        switch(format) {
            // In format 0, a nonzero param forbids negative numbers and param 0 allows them.
            case 0:
                // Je integer:

                try{
                    // Integer.parseInt rejects values outside the int range. "2147483648"
                    // therefore goes to the catch below, where the digit filter leaves it
                    // unchanged.
                    int num=Integer.parseInt(jtf.getText());
                    
                    // For a parsed negative number with negatives forbidden: with showDialog,
                    // "-12" becomes "12" through the digit filter below and the method returns
                    // true. Without showDialog it returns false and leaves the field as it is.
                    if(param!=0 && num<0) {
                        // Nesmi byt negativni:
                        if(showDialog) {
                            JOptionPane.showMessageDialog(
                                WindowManager.getDefault().getMainWindow(),
                                String.format(
                                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INTEGER-S-IS-NEGATIVE-VALUE"),
                                    jtf.getText()
                                ),
                                ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INTEGER-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE,
                                ResourcesManager.getIcon("InfoDialog",false));
                            // Pokud je kladne cislo, ponecham:
                            String val="";
                            // Keeps each single digit character in order and drops signs and
                            // everything else. Text with no digits becomes "0".
                            for(int i=0; i<jtf.getText().length(); i++) {
                                if(jtf.getText().substring(i, i+1).matches("^[0-9]{1}$"))   {
                                    val+=jtf.getText().substring(i, i+1);

                                }
                            }
                            if(val.isEmpty()) val="0";
                            jtf.setText(val);
                            testStringFormatJtf=jtf;
                            // A single-shot 10 ms Swing timer requests focus on the field after
                            // the modal dialog has returned, so the user lands back in the
                            // corrected field. The field is read from testStringFormatJtf when the
                            // timer fires, not captured here.
                            Timer t=new Timer(10,new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent ae) {
                                    testStringFormatJtf.requestFocus();
                                }

                            });
                            t.setRepeats(false);
                            t.start();
                            
                            // Returns true because the field now holds the non-negative digits.
                            return true;
                        }
                        return false;
                    }
                    // The number parsed and is allowed, so the field is valid without any change.
                    return true;
                    
                } catch(NumberFormatException ex) {
                    // Empty text without showDialog stays empty. With showDialog it silently
                    // becomes "0", with no message, and the method returns false through the final
                    // return.
                    if(showDialog) {
                        if(jtf.getText().isEmpty()) {
                            jtf.setText("0");
                            break;
                        }
                        JOptionPane.showMessageDialog(
                            WindowManager.getDefault().getMainWindow(),
                            String.format(
                                ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INPUT-TEXT-S-IS-NOT-INTEGER-VALUE"),
                                jtf.getText()
                            ),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INPUT-TEXT-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("InfoDialog",false));
                         // The filter depends on param. With negatives forbidden, "12a" becomes
                         // "12". With negatives allowed, "-3x" becomes "-3", but minus signs are
                         // kept wherever they stand, so "1-2" stays "1-2" and still does not
                         // parse.
                         String val="";
                        for(int i=0; i<jtf.getText().length(); i++) {
                            if(param!=0) {
                                // Kladne
                                if(jtf.getText().substring(i, i+1).matches("[0-9]"))
                                    val+=jtf.getText().substring(i, i+1);
                            } else {
                                // Mohou i zaporne
                                if(jtf.getText().substring(i, i+1).matches("[0-9-]"))
                                    val+=jtf.getText().substring(i, i+1);
                            }
                            
                            
                        }
                        if(val.isEmpty()) val="0";
                        jtf.setText(val);
                        testStringFormatJtf=jtf;
                        Timer t=new Timer(10,new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent ae) {
                                testStringFormatJtf.requestFocus();
                            }

                        });
                        t.setRepeats(false);
                        t.start();
                        
                        
                    }
                    // Leaving the switch reaches the final return false, even when the text was
                    // corrected into a valid number.
                    break;
                    
                }
                
            // Float.parseFloat also accepts forms such as "1e3", "NaN", "Infinity" or a trailing
            // "f", and surrounding whitespace, so all of these count as valid here.
            case 1:
                // Je float:

                try{
                    Float.parseFloat(jtf.getText());
                    return true;
                    
                } catch(NumberFormatException ex) {
                    if(showDialog) {
                        if(jtf.getText().isEmpty()) {
                            jtf.setText("0");
                            break;
                        }
                        JOptionPane.showMessageDialog(
                            WindowManager.getDefault().getMainWindow(),
                            String.format(
                                ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INPUT-TEXT-S-IS-NOT-FLOAT-VALUE"),
                                jtf.getText()
                            ),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INPUT-TEXT-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("InfoDialog",false));
                        
                        String val="";
                        for(int i=0; i<jtf.getText().length(); i++) {
                            // Keeps digits, dots and minus signs, so "1,5x" becomes "15" and a
                            // comma decimal separator is lost.
                            if(jtf.getText().substring(i, i+1).matches("[0-9.-]"))   {
                                val+=jtf.getText().substring(i, i+1);

                            }
                        }
                        if(val.isEmpty()) val="0";
                        jtf.setText(val);
                            
                        testStringFormatJtf=jtf;
                        Timer t=new Timer(10,new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent ae) {
                                testStringFormatJtf.requestFocus();
                            }

                        });
                        t.setRepeats(false);
                        t.start();
                        
                    }
                // As with integers, a corrected float still returns false.
                break;
                    
                }
            
            // The limit is param characters. With param 10, "abcdefghijkl" is cut to "abcdefghij"
            // when showDialog is true, and the result is false either way. Text at or under the
            // limit returns true.
            case 2:
                // Je entry:

                if(jtf.getText().length()>param) {
                    // Neco je spatne, prilis mnoho textu:
                    if(showDialog) {
                        // The message is formatted with three arguments: the text, its length and
                        // the limit.
                        JOptionPane.showMessageDialog(
                            WindowManager.getDefault().getMainWindow(),
                            String.format(
                                ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INPUT-TEXT-S-IS-TOO-LARGE-(D>D)"),
                                jtf.getText(), jtf.getText().length(), param
                            ),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INPUT-TEXT-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("InfoDialog",false));
                        
                        String val=jtf.getText().substring(0, param);
                        jtf.setText(val);
                            
                        testStringFormatJtf=jtf;
                        Timer t=new Timer(10,new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent ae) {
                                testStringFormatJtf.requestFocus();
                            }

                        });
                        t.setRepeats(false);
                        t.start();
                        
                        return false;
                    }
                    return false;
                    
                }
                
                
            // Text within the limit is valid. This return also keeps case 2 from running on into
            // case 3.
            return true;
            
            // The text is checked by CheckTag.formulaParse against the ProjectData.TYPE_All type
            // name, with name and three fixed flags passed along. validateAndApply uses this
            // format for tag values.
            case 3:
                // Musi to byt osekany formula parser:
                String classname=ProjectData.TYPE_All.name;
                CheckTag.FormulaParseRes res=CheckTag.formulaParse(jtf.getText(), name, classname, true, true, false);
                if(res.ok) {
                    return true;
                } else {
                    if(showDialog) {
                        JOptionPane.showMessageDialog(
                            WindowManager.getDefault().getMainWindow(),
                            res.errorText,
                            res.errorTitle,
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("InfoDialog",false));
                        // On failure the text is replaced by the parser's res.textOK, and the
                        // result stays false.
                        jtf.setText(res.textOK);

                            
                        testStringFormatJtf=jtf;
                        Timer t=new Timer(10,new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent ae) {
                                testStringFormatJtf.requestFocus();
                            }

                        });
                        t.setRepeats(false);
                        t.start();                        
                    }
                }
                
                
            // An invalid formula leaves the switch here and falls to the final return false.
            break;
        }
        
        // Reached by every failure path that does not return earlier, and by unknown formats.
        return false;
    }
    
    /**
     * Checks the rows top to bottom and stops at the first problem. It shows a dialog, selects the
     * offending row and returns without writing anything. Only when every row passes are the data
     * written into the drawing and an undoable update queued.
     */
    private void validateAndApply() {
        // Bez nactene komponenty neni co ukladat:
        if(attrComponent==null) return;
        // Ulozit data do svg
        // Vytvorit nove unikatni id:
        java.util.UUID uuid= java.util.UUID.randomUUID(); 
        // A new ten-character ID is set on every call, before validation, from the first ten hex
        // digits of a random UUID with hyphens removed. A failed validation has therefore still
        // changed uniqueID in memory.
        attrComponent.uniqueID=uuid.toString().replace("-","").substring(0,10);
        
        //------------------------
        // Projit kazdou hodnotu j validni:
        int row=0;
        boolean isValid=true;
        // Rows are read from the table, not from attrComponent.list, so the current cell contents
        // are what gets checked.
        while(row<jTableAttr.getRowCount()) {
            // typeNumber is the index of the row's type in attrTypes, found by an exact,
            // case-sensitive match. An unknown type name keeps 0 and is checked as a tag.
            int typeNumber=0;
            for(int i=0; i<attrTypes.length; i++) {
                if( ((String)jTableAttr.getValueAt(row, 4)).compareTo(attrTypes[i])==0 ){
                    // Nalezen type:
                    typeNumber=i;
                    break;
                }
            }
            // Column 3 holds the value. The empty checks below treat null and "" alike.
            Object oValue=jTableAttr.getValueAt(row, 3);
            
            // Only tag (0), int (2), double (3) and color (4) values are checked here. String,
            // boolean, object and combo rows go straight to the name and description checks.
            switch(typeNumber) {
                case 0:
                    if(oValue==null || ((String)oValue).isEmpty()) {
                        JOptionPane.showMessageDialog(
                            WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("TAG-VALUE-MUST-BE-FILLED"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("TAG-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("InfoDialog",false));
                        jTableAttr.setRowSelectionInterval(row, row);
                        isValid=false;
                        break;
                    }
                    // Tag values go through format 3, the formula parser. The JTextField is
                    // created just for this check, so any correction made into it never reaches
                    // the table; only the true or false result is used.
                    if (!testStringFormat(new JTextField((String)oValue),3,0,
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("COMPONENT"),true)
                            ) {
                        jTableAttr.setRowSelectionInterval(row, row);
                        isValid=false;
                        break;
                    }
                        
                break;
                
                case 2:
                    // INT, musi byt cislo integer:
                    if(oValue==null || ((String)oValue).isEmpty()) {
                        JOptionPane.showMessageDialog(
                            WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INT-VALUE-MUST-BE-FILLED"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INT-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("InfoDialog",false));
                        jTableAttr.setRowSelectionInterval(row, row);
                        isValid=false;
                        break;
                    }
                    
                    // Int values use format 0 with param 0, so negatives pass. Because the field
                    // is temporary, text that needed correcting fails here even though
                    // testStringFormat repaired its copy.
                    if (!testStringFormat(new JTextField((String)oValue),0,0,"Component",true)) {
                        jTableAttr.setRowSelectionInterval(row, row);
                        isValid=false;
                        break;
                    }
                    
                break;

                case 3:
                    // FLOAT, musi byt cislo float:
                    if(oValue==null || ((String)oValue).isEmpty()) {
                        JOptionPane.showMessageDialog(
                            WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("FLOAT-VALUE-MUST-BE-FILLED"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("FLOAT-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("InfoDialog",false));
                        jTableAttr.setRowSelectionInterval(row, row);
                        isValid=false;
                        break;
                    }
                    
                    // Double values are checked as floats through format 1, so "1,5", which
                    // resetInvalidValue lets through, fails here.
                    if (!testStringFormat(new JTextField((String)oValue),1,0,"Component",true)) {
                        jTableAttr.setRowSelectionInterval(row, row);
                        isValid=false;
                        break;
                    }
                    
                break;

                
                case 4:
                    // COLOR     
                    // Musi to byt zadano:
                    if(oValue==null || ((String)oValue).isEmpty()) {
                        JOptionPane.showMessageDialog(
                            WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("COLOR-VALUE-MUST-BE-FILLED"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("COLOR-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            ResourcesManager.getIcon("InfoDialog",false));
                        jTableAttr.setRowSelectionInterval(row, row);
                        isValid=false;
                        break;
                    }
 
                    // A color passes either as # with exactly six hex digits, for example
                    // "#00ff7A", or as a url(#id) reference to an element in the document's defs.
                    // "#FFF" fails this test and, not being a reference, is rejected below.
                    if(!((String)oValue).matches("#[0-9a-fA-F]{6}")) {
                        // Udelat misto svg:
                        String s=((String)oValue).replaceAll("(u|U)(r|R)(l|L)\\(#", "url(#");
                        
                        
                        // Set only once a reference has been found in defs. Anything else is
                        // reported as a bad color format.
                        boolean isResourceOk=false;
                        
                        // Jestli jsou to resources, pak je to OK.
                        if(s.startsWith("url(#") && s.endsWith(")")) {
                            // The regex above fixes the case of the url prefix, so "URL(#grad1)"
                            // becomes "url(#grad1)". Stripping the prefix and the closing
                            // parenthesis gives the ID "grad1", which is compared with each id
                            // below without regard to case.
                            String resourceID=s.replace("url(#","");
                            resourceID=resourceID.substring(0, resourceID.length()-1);
                            Boolean exists=false;
                            // The defs element comes from the current handle's resources manager,
                            // so this check needs a drawing open in the editor.
                            Element defsElement=Editor.getEditor().
                                getHandlesManager().
                                getCurrentHandle().
                                getSvgResourcesManager().
                                getDefsElement();
                            
                            // Zpracovat atributy
                            NamedNodeMap nnm=defsElement.getAttributes();

                            // Only direct children of defs are searched. An element nested deeper,
                            // such as inside a group within defs, is not found.
                            org.w3c.dom.NodeList childNodes = defsElement.getChildNodes();
                            for (int i = 0; i < childNodes.getLength(); i++) {
                                String value = childNodes.item(i).getNodeValue();
                                // Only element children of defs are compared. Text and comment
                                // nodes among the children are skipped.
                                if(!(childNodes.item(i) instanceof Element)) continue;
                                Element e=(Element)childNodes.item(i);
                                
                                if(resourceID.equalsIgnoreCase( e.getAttribute("id") ) ) {
                                    // je :
                                    exists=true;
                                }
                            }
                            
                            // The break below leaves the switch, and the isValid check after it
                            // returns.
                            if(!exists) {
                                JOptionPane.showMessageDialog(
                                    WindowManager.getDefault().getMainWindow(),
                                    String.format(
                                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("COLOR-REFERENCE-S-DOES-NOT-EXIST-CHOOSE-CORRECT-RESOURCE"),
                                        (String)oValue),
                                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("FILL-RESOURCE-ERROR"),
                                    JOptionPane.INFORMATION_MESSAGE,
                                    ResourcesManager.getIcon("InfoDialog",false));
                                jTableAttr.setRowSelectionInterval(row, row);
                                isValid=false;
                                break;
                            }
                            isResourceOk=true;
                            
                        }
                        
                        
                        // Reached for values that are neither six-digit hex nor a url(#...) form,
                        // for example "red" or "#FFF".
                        if(!isResourceOk) {
                            JOptionPane.showMessageDialog(
                                WindowManager.getDefault().getMainWindow(),
                                String.format(
                                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("COLOR-NAME-S-HAS-BAD-FORMAT-CORRECT-FORMAT-IS-RRGGBB-RR-RED-COLOR-GG-GREEN-COLOR-BB-BLUE-COLOR-ALLOWED-VALUES-ARE-00-FF-[HEX]"),
                                    (String)oValue),
                                ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("COLOR-NAME-ERROR"),
                                JOptionPane.INFORMATION_MESSAGE,
                                ResourcesManager.getIcon("InfoDialog",false));
                            jTableAttr.setRowSelectionInterval(row, row);
                            isValid=false;
                            break;
                        
                        }
                    }
                    

                break;
                
            } // switch type
            
            // Any failed type check ends the whole save here, leaving later rows unchecked.
            if(!isValid) {
                return;
            }
            
            
            // Every row, whatever its type, also needs a variable name in column 0 and a
            // description in column 2.
            String name= (String)jTableAttr.getValueAt(row, 0);
            if(name==null || name.isEmpty()) {
                JOptionPane.showMessageDialog(
                    WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("VARIABLE-MUST-BE-FILLED"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INPUT-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    ResourcesManager.getIcon("InfoDialog",false));
                jTableAttr.setRowSelectionInterval(row, row);
                
                isValid=false;
                return;
            }
            
            String desc= (String)jTableAttr.getValueAt(row, 2);
            if(desc==null || desc.isEmpty()) {
                JOptionPane.showMessageDialog(
                    WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("DESCRIPTION-MUST-BE-FILLED"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("INPUT-ERROR"),
                    JOptionPane.INFORMATION_MESSAGE,
                    ResourcesManager.getIcon("InfoDialog",false));
                jTableAttr.setRowSelectionInterval(row, row);
                
                isValid=false;
                return;
            }
            
            // Advances only after every check of this row has passed.
            row++;
        }
        
        //------------------------
        // Ulozeni
        applySetComponent();
        
        //----------------------
        // Komponenta nastavena, aktualizovat polozky dle componenty:
        //--------------------------
        
        
        
        SVGDocument document=
            Editor.getEditor().
                getHandlesManager().
                getCurrentHandle().
                getCanvas().getDocument();
        // Reached only after applySetComponent has rewritten the componentData attribute. The rest
        // of the method queues the update of the drawing as one undo step.
        final SVGSVGElement rootElement=document.getRootElement();
        
        // The set of affected elements holds just the root element and is given to the undo
        // action.
        HashSet hashSet=new HashSet<>();
        hashSet.add(rootElement);
        final Element element2Update=rootElement;
        // dofunt applies the component to the drawing. walk.walk gets the root element as its
        // first and third arguments, with attrComponent between them; then the handle is marked
        // modified and its canvas refreshed. It reads the attrComponent field when it runs, not a
        // copy made now.
        Runnable dofunt=new Runnable() {
            @Override
            public void run() {
                
                walk.walk(element2Update,attrComponent, rootElement);
                Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);


            }
        };
        // utndofunt has an empty body, so the step it fills changes nothing in the drawing.
        Runnable utndofunt=new Runnable() {
            @Override
            public void run() {



            }
        };

        // dofunt goes in both the second and the fourth argument positions, and utndofunt in the
        // third.
        UndoRedoAction undoRedoAction=new UndoRedoAction("comp",dofunt,utndofunt,dofunt,hashSet);
        UndoRedoActionList undoRedoActionList=new UndoRedoActionList("comp", false);
        undoRedoActionList.add(undoRedoAction);

        // The one-action list is added to the current handle's undo/redo history. Nothing in this
        // method calls dofunt directly; it reaches the editor only through this list.
        Editor.getEditor().getHandlesManager().getCurrentHandle().getUndoRedo().addActionList(undoRedoActionList, true);

    }
    
    /**
     * Copy values of edit fields to component.
     */
    private void copyFieldsToComponent() {
        // Needs a non-null attrComponent. After the header fields, attrTableToData gets
        // attrComponent.list, the table and the type names. Every list handler calls this before
        // it changes attrComponent.list.
        attrComponent.name=jTextFieldName.getText();        
        attrComponent.desc=jTextFieldDesc.getText();        
        attrComponent.author=jTextFieldAuthor.getText();        

        svgcomponentTopComponentLogic.attrTableToData(attrComponent.list, jTableAttr, attrTypes);
    }
    /**
     * Pokusi se nastavit komponentu.
     */
    public final void applySetComponent() {
        // Data k ulozeni do svg:
        attrComponent.name=jTextFieldName.getText();        
        // The header fields are also copied by copyFieldsToComponent below, which also passes the
        // table to attrTableToData before serialising.
        attrComponent.desc=jTextFieldDesc.getText();        
        attrComponent.author=jTextFieldAuthor.getText();        

        copyFieldsToComponent();
        
        //-----------------------------------
        // Ulozit zpet do komponenty:
        Gson gs=new Gson();
        String val=gs.toJson(attrComponent,AttrComponent.class);
        if(!val.isEmpty()) {
            SVGDocument document=Editor.getEditor().
                    getHandlesManager().
                    getCurrentHandle().
                    getCanvas().getDocument();
            SVGSVGElement rootElement=document.getRootElement();
            // Both removals run before the set, so neither a prefixed attribute without a
            // namespace nor an earlier namespaced one survives beside the new value. Otherwise
            // nactiHodnotyComponenty, which keeps the last matching attribute, could read a stale
            // one.
            rootElement.removeAttribute("inkscape:componentData");
            rootElement.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
            // The value is stored in the Inkscape namespace under the inkscape prefix, which is
            // what the loose match in nactiHodnotyComponenty looks for.
            rootElement.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", 
                    "inkscape:componentData", val.replace("\\u003d", "="));
            
            
        }
        
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        jTextFieldDesc = new javax.swing.JTextField();
        jTextFieldAuthor = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jButtonAttrAdd = new javax.swing.JButton();
        jButtonAttrDelete = new javax.swing.JButton();
        jButtonAttrUp = new javax.swing.JButton();
        jButtonAttrDown = new javax.swing.JButton();
        jButtonColor = new javax.swing.JButton();
        jScrollPaneAttr = new javax.swing.JScrollPane();
        jTableAttr = new JXTable();
        jButtonSave = new javax.swing.JButton();
        jButtonObject = new javax.swing.JButton();
        jButtonCombo = new javax.swing.JButton();

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jLabel1.text")); // NOI18N
        // Clicking the first label reloads the component from the current drawing through
        // nactiHodnotyComponenty.
        jLabel1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel1MouseClicked(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jLabel2.text")); // NOI18N

        jTextFieldName.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jTextFieldName.text")); // NOI18N

        jTextFieldDesc.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jTextFieldDesc.setText(org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jTextFieldDesc.text")); // NOI18N

        jTextFieldAuthor.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jTextFieldAuthor.setText(org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jTextFieldAuthor.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel9, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jLabel9.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAttrAdd, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jButtonAttrAdd.text")); // NOI18N
        jButtonAttrAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAttrAddActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAttrDelete, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jButtonAttrDelete.text")); // NOI18N
        jButtonAttrDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAttrDeleteActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAttrUp, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jButtonAttrUp.text")); // NOI18N
        jButtonAttrUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAttrUpActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAttrDown, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jButtonAttrDown.text")); // NOI18N
        jButtonAttrDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAttrDownActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonColor, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jButtonColor.text")); // NOI18N
        jButtonColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonColorActionPerformed(evt);
            }
        });

        jScrollPaneAttr.setMinimumSize(new java.awt.Dimension(300, 100));

        // Five columns: variable name, name, description, value and type. Code in this class reads
        // them by index 0 to 4, so a change in their order changes what every handler reads.
        jTableAttr.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Variable Name", "Name", "Desc", "Value", "Type"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Integer.class, java.lang.Integer.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        jTableAttr.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        // Single selection means getSelectedRow names the only row any handler needs to act on.
        jTableAttr.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Focus changes and clicks on the table refresh the type buttons through
        // updateTypeButtons.
        jTableAttr.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTableAttrFocusLost(evt);
            }
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTableAttrFocusGained(evt);
            }
        });
        jTableAttr.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableAttrMouseClicked(evt);
            }
        });
        jScrollPaneAttr.setViewportView(jTableAttr);

        jButtonSave.setForeground(new java.awt.Color(255, 51, 0));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSave, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jButtonSave.text")); // NOI18N
        jButtonSave.setFocusPainted(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSaveActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonObject, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jButtonObject.text")); // NOI18N
        jButtonObject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonObjectActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonCombo, org.openide.util.NbBundle.getMessage(svgcomponentTopComponent.class, "svgcomponentTopComponent.jButtonCombo.text")); // NOI18N
        jButtonCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonComboActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10)
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldDesc, javax.swing.GroupLayout.PREFERRED_SIZE, 160, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jLabel9)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jTextFieldAuthor, javax.swing.GroupLayout.PREFERRED_SIZE, 121, javax.swing.GroupLayout.PREFERRED_SIZE))
            .addComponent(jScrollPaneAttr, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                .addComponent(jButtonAttrAdd, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jButtonAttrDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jButtonAttrUp, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jButtonAttrDown, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jButtonColor, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonCombo)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonObject)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSave, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 3, Short.MAX_VALUE))
        );
        // All eight buttons share one width here and one height below.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAttrAdd, jButtonAttrDelete, jButtonAttrDown, jButtonAttrUp, jButtonColor, jButtonCombo, jButtonObject, jButtonSave});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addComponent(jLabel1))
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(jTextFieldDesc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jTextFieldAuthor, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel9)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPaneAttr, javax.swing.GroupLayout.DEFAULT_SIZE, 120, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonAttrAdd)
                    .addComponent(jButtonAttrDelete)
                    .addComponent(jButtonAttrUp)
                    .addComponent(jButtonAttrDown)
                    .addComponent(jButtonColor)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonObject)
                        .addComponent(jButtonCombo))
                    .addComponent(jButtonSave))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAttrAdd, jButtonAttrDelete, jButtonAttrDown, jButtonAttrUp, jButtonColor, jButtonCombo, jButtonObject, jButtonSave});

    }// </editor-fold>//GEN-END:initComponents

    private void jTableAttrFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTableAttrFocusGained
        updateTypeButtons();
    }//GEN-LAST:event_jTableAttrFocusGained

    private void jTableAttrFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_jTableAttrFocusLost
        updateTypeButtons();
    }//GEN-LAST:event_jTableAttrFocusLost

    /**
     * Save runs the same validation and write as deactivating the window.
     */
    private void jButtonSaveActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSaveActionPerformed
        validateAndApply();
    }//GEN-LAST:event_jButtonSaveActionPerformed

    private void jTableAttrMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableAttrMouseClicked
        updateTypeButtons();
    }//GEN-LAST:event_jTableAttrMouseClicked

    /**
     * Syncs the model from the table, makes sure a model and a list exist, and appends an empty
     * AttrComponentInside. The table is then rebuilt and the new last row selected and scrolled
     * into view.
     */
    private void jButtonAttrAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAttrAddActionPerformed
        copyFieldsToComponent();
        if(attrComponent==null) {
            // A new, empty model is created when none exists.
            attrComponent=new AttrComponent();
        }
        if(attrComponent.list==null) {
            attrComponent.list=new ArrayList<>();
        }
        
        AttrComponentInside bs=new AttrComponentInside();
        attrComponent.list.add(bs);
        updateHeader();
        // After the rebuild the model is synced from the table again. The new row at index
        // getRowCount()-1 is then selected; with three rows before the add, that is row 3.
        svgcomponentTopComponentLogic.setTableComponent(attrComponent, jTableAttr, attrTypes, editor);
        
        // Ulozeni:
        copyFieldsToComponent();
        
        //---------------------------------
        // Aktualizace polozky:
        // Vybrat posledni radek:
        jTableAttr.setRowSelectionInterval(jTableAttr.getRowCount()-1, jTableAttr.getRowCount()-1);
        ((JXTable)jTableAttr).scrollRowToVisible(jTableAttr.getRowCount()-1);
 
        
        
        
        
    }//GEN-LAST:event_jButtonAttrAddActionPerformed

    /**
     * Needs a selected row that is also a valid index into attrComponent.list. For example, with
     * row 2 selected and a two-item list, the handler returns here.
     */
    private void jButtonAttrDeleteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAttrDeleteActionPerformed
        if(jTableAttr.getSelectedRow()<0) return;
        if(attrComponent==null) return;
        if(attrComponent.list==null) return;
        if(attrComponent.list.size()<=jTableAttr.getSelectedRow()) return;
        //----------------------------
        // Smazat radek
        copyFieldsToComponent();
        // The removal follows copyFieldsToComponent, so the remaining items keep their edited
        // values when the table is rebuilt from the model.
        attrComponent.list.remove(jTableAttr.getSelectedRow());
        
        updateHeader();
        svgcomponentTopComponentLogic.setTableComponent(attrComponent, jTableAttr, attrTypes, editor);

        
    }//GEN-LAST:event_jButtonAttrDeleteActionPerformed

    private void jButtonAttrUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAttrUpActionPerformed

        // The first row cannot move up, so row 0 returns here, as does no selection.
        if(jTableAttr.getSelectedRow()<=0) return;
        if(attrComponent==null) return;
        if(attrComponent.list==null) return;
        
        int y=jTableAttr.getSelectedRow();
        if(attrComponent.list.size()<=y) return;
        
        //--------------------------
        // zjistit index:
        copyFieldsToComponent();
        AttrComponentInside ai=attrComponent.list.get(y);
        attrComponent.list.remove(y);
        // Remove, then insert one slot earlier. With y = 2 the item moves from index 2 to 1, the
        // former item at index 1 moves to 2, and the moved row is selected again after the
        // rebuild.
        attrComponent.list.add(y-1, ai);
        
        updateHeader();
        svgcomponentTopComponentLogic.setTableComponent(attrComponent, jTableAttr, attrTypes, editor);
        
        jTableAttr.setRowSelectionInterval(y-1, y-1);
        

        
    }//GEN-LAST:event_jButtonAttrUpActionPerformed

    private void jButtonAttrDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAttrDownActionPerformed
        if(jTableAttr.getSelectedRow()<0) return;
        if(attrComponent==null) return;
        if(attrComponent.list==null) return;
        
        int y=jTableAttr.getSelectedRow();
        // The last row cannot move down: with four items, y must be at most 2.
        if(attrComponent.list.size()-1<=y) return;
        
        //--------------------------
        // zjistit index:
        copyFieldsToComponent();
        AttrComponentInside ai=attrComponent.list.get(y);
        attrComponent.list.remove(y);
        // Insert one slot later. With y = 1 the item ends at index 2, and the selection follows
        // it.
        attrComponent.list.add(y+1, ai);
        
        updateHeader();
        svgcomponentTopComponentLogic.setTableComponent(attrComponent, jTableAttr, attrTypes, editor);
        
        jTableAttr.setRowSelectionInterval(y+1, y+1);
        
        
    }//GEN-LAST:event_jButtonAttrDownActionPerformed

    private void jButtonColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonColorActionPerformed
        // Reads the row's value as #RRGGBB to seed the chooser, then writes the picked color back
        // as uppercase hex.
        int y=jTableAttr.getSelectedRow();
        if(y<0) return;
        
        ColorChooser cc=new ColorChooser(null);
        
        //--------------------------
        // Ziskat puvodni barvu:
        Color col=Color.black;
        String s=(String)jTableAttr.getValueAt(y, 3);
        // Short values are padded with zeros to seven characters. "#F0" becomes "#F00000" and
        // seeds red 240, green 0, blue 0. A value not starting with # leaves the seed black.
        while(s.length()<7) {
            s+="0";
        }
        // Always true after the padding loop above.
        if(s.length()>=7) {
            if(s.startsWith("#")) {
                String soldColorHexR=s.substring(1, 3);
                String soldColorHexG=s.substring(3, 5);
                String soldColorHexB=s.substring(5, 7);
                int oldColorR=Integer.valueOf(soldColorHexR, 16);
                int oldColorG=Integer.valueOf(soldColorHexG, 16);
                int oldColorB=Integer.valueOf(soldColorHexB, 16);
                col=new Color(oldColorR,oldColorG,oldColorB);
            }
            
        }
        
                
        // A null result means no color was chosen, and the cell stays as it is.
        Color c=cc.showColorChooserDialog(col);
        if(c!=null) {
            // vložení barvy
            String val=String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
            
            // Each channel is formatted with %02X, so red 255, green 128, blue 0 becomes
            // "#FF8000", which passes the six-digit check in validateAndApply.
            jTableAttr.setValueAt(val, y, 3);
            
        }
    }//GEN-LAST:event_jButtonColorActionPerformed

    private void jLabel1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel1MouseClicked
        nactiHodnotyComponenty();
    }//GEN-LAST:event_jLabel1MouseClicked

    /**
     * Column 3 holds JSON for an AttrComponentListOnly. Unparsable JSON gives a new empty
     * instance, while a null or empty value leaves attrComp null. Either result is handed to the
     * dialog both as od.list and through initMe.
     */
    private void jButtonObjectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonObjectActionPerformed
        int y=jTableAttr.getSelectedRow();
        if(y<0) return;
        
        String s_val=(String)jTableAttr.getValueAt(y, 3);
        Gson gs = null;
        AttrComponentListOnly attrComp=null;
        if(s_val!=null && !s_val.isEmpty()) {
            try {
                gs=new Gson();
                attrComp = gs.fromJson(s_val,AttrComponentListOnly.class);
            } catch(Exception e) {
                attrComp=new AttrComponentListOnly();
            }
        }
        
        userDefinedObjectDialog od=new userDefinedObjectDialog(
            WindowManager.getDefault().getMainWindow(),
            true);
        
        // Najit prave otevrene okno a nastavit do stredu:
        TopComponent pane=WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if(pane!=null) {
            od.setLocationRelativeTo(pane.getRootPane());
        } else {
            od.setLocationRelativeTo(this);
        }

        od.list=attrComp;
        od.initMe(attrComp);
        od.setVisible(true);
        
        // The table changes only when the dialog has left a non-null objektVal by the time
        // setVisible returns.
        if(od.objektVal!=null) {
            jTableAttr.setValueAt(od.objektVal, y, 3);
        }
        
    }//GEN-LAST:event_jButtonObjectActionPerformed

    /**
     * Passes the current value to comboDialog. Once setVisible returns, od.value is written back
     * only when od.isSet is true.
     */
    private void jButtonComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonComboActionPerformed
        int y=jTableAttr.getSelectedRow();
        if(y<0) return;
        
        String s_val=(String)jTableAttr.getValueAt(y, 3);
        
        comboDialog od=new comboDialog(
            WindowManager.getDefault().getMainWindow(),
            true,
            s_val);
        
        // Najit prave otevrene okno a nastavit do stredu:
        TopComponent pane=WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if(pane!=null) {
            od.setLocationRelativeTo(pane.getRootPane());
        } else {
            od.setLocationRelativeTo(this);
        }

        od.setVisible(true);
        
        if(od.isSet) {
            jTableAttr.setValueAt(od.value, y, 3);
            
        }
        
    }//GEN-LAST:event_jButtonComboActionPerformed



	/**
	 * Opening sets jeVidet and loads the component of the current drawing.
	 */
	@Override
    public void componentOpened() {
        jeVidet=true;
        nactiHodnotyComponenty();
    }
    
    /**
     * Each activation reloads from the document, so the window shows the drawing's current
     * componentData attribute.
     */
    @Override
    public void componentActivated() {
        nactiHodnotyComponenty();
    }
    
    /**
     * Leaving the window validates and saves. A valid table is written into the drawing and adds
     * one undo entry each time; an invalid one shows its dialog, and nothing is written.
     */
    @Override
    public void componentDeactivated() {
        validateAndApply();
        
        
    }
    
    /**
     * Closing clears jeVidet, which componentOpened sets.
     */
    @Override
    public void componentClosed() {
        jeVidet=false;
    }

    /**
     * Stores a single "version" key with the value "1.0" in the given properties.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        // Reads the "version" key into a local variable.
        String version = p.getProperty("version");
    }
}

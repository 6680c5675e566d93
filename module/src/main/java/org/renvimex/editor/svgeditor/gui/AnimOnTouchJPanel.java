/*
 * Swing dialog that edits what happens to SVG elements when an animated object is touched: each
 * table row names a target element (the object itself or a view ID from the current selection) and
 * optional visibility, fill and stroke values. The constructor fills the working AttrOnTouchList
 * from the object, builds the table from it and selects the first row. Moving to another row by
 * click or navigation key goes through onSelectionChanged, which writes the side panel back into
 * the previously loaded row (selOld) before loading the new one. Add and Delete change the list
 * and rebuild the table. Set saves the open row, stores the list on the object and marks the
 * current handle modified, while Cancel or closing only disposes the dialog.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import objects.AttrOnTouch;
import objects.AttrOnTouchList;
import objects.AttrOnTouchValue;

import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * zakladni nastaveni
 */
public class AnimOnTouchJPanel extends javax.swing.JDialog
{

    /**
     * Working list edited by the dialog; table row i always shows list element i, and every index
     * used by the selection, save and delete code relies on that match.
     */
    private AttrOnTouchList animOnTouchList = new AttrOnTouchList();
    /**
     * Object whose on-touch list is read in the constructor and written back only by the Set
     * button.
     */
    private animObject obj;
	/**
	 * Index of the row whose values are loaded in the side panel; -2 means none. It starts at -2
	 * rather than -1 so that the first onSelectionChanged call differs from any JTable result,
	 * including -1 for an empty selection, and always loads or hides the panel.
	 */
	private int selOld = -2;
    /** 
     * zakladni nastaveni
     * @param parent parent frame
     * @param modal modal
     * @param obj animated object
     */
    public AnimOnTouchJPanel(java.awt.Frame parent, boolean modal,animObject obj)
    {
        // Parent frame and modality go straight to JDialog.
        super(parent, modal);
	
        // Creates every widget; it must run before the combos and table below are touched.
        initComponents();
        this.obj = obj;
	// Clears the builder placeholder items. Index 0 is reserved for the localized "this element"
	// entry, which saveSelectedRow and onSelectionChanged map to and from the stored key
	// "ThisElement".
	jComboBoxID.removeAllItems();
	jComboBoxID.addItem(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ThisElement"));
	SVGHandle dh = svglib.getLastHandle();
        // View IDs for the elements selected in the last handle, in TreeSet order, so the choices
        // appear sorted.
        TreeSet<String> ts = dh.getSvgElementsManager().getViewIDs(dh.getSelection().getSelectedElements());
        for (String s : ts)
        {
	    jComboBoxID.addItem(s);
	}

	// Item order matters: the selected index is stored as the visibility value, so 0 is no change,
	// 1 is hide and 2 is show.
	jComboBoxVisibility.removeAllItems();
	jComboBoxVisibility.addItem(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NoChange"));
	jComboBoxVisibility.addItem(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HideOnTouch"));
	jComboBoxVisibility.addItem(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ShowOnTouch"));
	
	// Fills the working list from the object's current list through AttrOnTouchList.copy; the
	// object itself is only written by the Set button.
	animOnTouchList.copy(obj.getElementOnTouch());
	
	reloadTable();
	try
	{
	    // setRowSelectionInterval throws on an empty table; the exception is swallowed, nothing is
	    // selected and onSelectionChanged then hides the editor panel.
	    jTableList.setRowSelectionInterval(0, 0);
	}
	catch(Exception e)
	{}
	
	// Loads the first row into the panel, or hides it when the list is empty, because selOld is
	// still -2 here.
	onSelectionChanged();
	
	
	// Deferred until after construction so the dialog is centered over the project window once it
	// exists; if that top component is not found the default location is kept.
	SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if(tc!=null)
                    {
                        setLocationRelativeTo(tc.getRootPane());
                    }
                }
            });
    
    }
    
    /**
     * naplni tabulku daty
     */
    private void reloadTable()
    {	
        // Column order ID, visibility, fill, stroke must match the data indexes below, the fixed
        // widths for columns 1 to 3 and the setValueAt calls in saveSelectedRow.
        String[] columnNames = new String[] {java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ID"),java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("VISIBILITY"),java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("FILL"),java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("STROKE")};
	
	int i = 0;
	// One row per list entry in list order, so row index equals list index.
	Object[][] data = new Object[animOnTouchList.list.size()][4];
	for(AttrOnTouch attr:animOnTouchList.list)
	{
	    // The stored key "ThisElement" is shown as its localized label; any other ID is shown as
	    // stored.
	    if(attr.id.equals("ThisElement"))
	    {
		data[i][0] = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("ThisElement");
	    }
	    else
	    {
		data[i][0] = attr.id;
	    }
	    // Defaults shown when an entry has no value of that type.
	    data[i][1] = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NoChange");
	    data[i][2] = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
	    data[i][3] = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
	    // Values of an unknown type are ignored, and if a type occurs more than once the last one
	    // wins. For example, entries fill "#FF0000" then fill "#00FF00" show "#00FF00".
	    for(AttrOnTouchValue value:attr.onTouchs)
	    {
		switch(value.typ)
		{
		    case "fill":
			data[i][2] = value.value;
			break;
		    case "stroke":
			data[i][3] = value.value;
			break;
		    case "visibility":
			switch(value.value)
			{
			    // Visibility "0" keeps the no-change label; any value other than "1" or "2" does
			    // the same.
			    case "0":
				break;
			    
			    case "1":
				data[i][1] = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HideOnTouch");
				break;
			    case "2":
				data[i][1] = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ShowOnTouch");
				break;
			}
			break;
		}
	    }
	    i++;
	}

        // Rebuilt on every reload; callers then select a row again and call onSelectionChanged.
        DefaultTableModel model = new DefaultTableModel(data, columnNames)
	{
	    // Users cannot edit cells directly; all changes go through the side panel, and
	    // programmatic setValueAt still works.
	    @Override
	    public boolean isCellEditable(int row, int col)
	    {
		    return false;
	    }
            @Override
            public String getColumnName(int c)
            {
                    
                    // Reads the local columnNames array captured by this anonymous model.
                    return columnNames[c];
            }
            @Override
            public Class getColumnClass(int columnIndex)
            {
                // Every column is reported as String, so all cells use the plain text renderer.
                return String.class;
            }
            
        };
	
        jTableList.setModel(model);
        // JTable.setValueAt takes view column indexes; keeping columns fixed lets saveSelectedRow
        // write columns 0 to 3 as model columns.
        jTableList.getTableHeader().setReorderingAllowed(false);
        
        TableColumn column = null;
        // Visibility, fill and stroke are fixed at 90 pixels, leaving the remaining width to the
        // ID column.
        column = jTableList.getColumnModel().getColumn(1);
        column.setMaxWidth(90);
        column.setMinWidth(90);
        column = jTableList.getColumnModel().getColumn(2);
        column.setMaxWidth(90);
        column.setMinWidth(90);
        column = jTableList.getColumnModel().getColumn(3);
        column.setMaxWidth(90);
        column.setMinWidth(90);
        
    }
    
    private void saveSelectedRow()
    {
	// Writes the editor widgets back into the row at selOld, not the current selection, so it must
	// run before selOld is updated. A delete sets selOld to -2, so nothing is written then. Any
	// failure is swallowed and the row is left as it was.
	if(selOld >= 0)
	{
	    try
	    {
		AttrOnTouch attr = animOnTouchList.list.get(selOld);
		// The entry is rebuilt from the widgets, so clearing a checkbox or choosing no change
		// removes that value from the entry.
		attr.onTouchs.clear();
		// Combo index 0 is the localized "this element" item, stored back as the key "ThisElement"
		// rather than its label.
		if(jComboBoxID.getSelectedIndex() == 0)
		{
		    attr.id = "ThisElement";
		}
		else
		{
		    attr.id = (String)jComboBoxID.getSelectedItem();
		}
		Integer select = jComboBoxVisibility.getSelectedIndex();
		if(select > 0)
		{
		    // The selected index becomes the stored value; choosing show (index 2) stores "2", and
		    // index 0 stores nothing.
		    attr.onTouchs.add(new AttrOnTouchValue("", "visibility", select.toString()));
		}
		// Fill and stroke are stored only when their checkbox is ticked; the text is stored as
		// typed.
		if(jCheckBoxFill.isSelected())
		{
		    attr.onTouchs.add(new AttrOnTouchValue("", "fill", jTextFieldFill.getText()));
		}
		if(jCheckBoxStroke.isSelected())
		{
		    attr.onTouchs.add(new AttrOnTouchValue("", "stroke", jTextFieldStroke.getText()));
		}
		// The display strings are recomputed from the rebuilt entry by the same rules as
		// reloadTable, so the row matches the list without a full reload.
		String visibility = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NoChange");
		String fill = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
		String stroke = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
		for(AttrOnTouchValue value:attr.onTouchs)
		{
		    switch(value.typ)
		    {
			case "fill":
			    fill = value.value;
			    break;
			case "stroke":
			    stroke = value.value;
			    break;
			case "visibility":
			    switch(value.value)
			    {
				case "0":
				    break;

				case "1":
				    visibility = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HideOnTouch");
				    break;
				case "2":
				    visibility = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ShowOnTouch");
				    break;
			    }
			    break;
		    }
		}
		// Writes into row selOld of the current model; the ID column gets attr.id as stored.
		jTableList.setValueAt(attr.id, selOld, 0);
		jTableList.setValueAt(visibility, selOld, 1);
		jTableList.setValueAt(fill, selOld, 2);
		jTableList.setValueAt(stroke, selOld, 3);
	    }
	    catch(Exception e){}
	}
	
    }
    
    /**
     * Saves the previously selected row and loads the newly selected one into the editor panel.
     */
    private void onSelectionChanged()
    {
	// -1 when no row is selected.
	int sel = jTableList.getSelectedRow();
	// A repeated event for the same row does nothing, so clicking the open row again does not
	// reset unsaved panel edits.
	if(selOld != sel)
	{
	    // The old row must be saved before selOld changes, since saveSelectedRow writes into
	    // selOld.
	    if(selOld >= 0)
	    {
		saveSelectedRow();
	    }
	    if(sel >= 0)
	    {
		jPanelParametr.setVisible(true);
		// Widgets are reset to defaults first so that values the new entry lacks show as no
		// change, unchecked and "#999999".
		jComboBoxVisibility.setSelectedIndex(0);
		jTextFieldFill.setText("#999999");
		jCheckBoxFill.setSelected(false);
		jTextFieldStroke.setText("#999999");
		jCheckBoxStroke.setSelected(false);
		try
		{
		    AttrOnTouch attr = animOnTouchList.list.get(sel);
		    
		    if(attr.id.equals("ThisElement"))
		    {
			jComboBoxID.setSelectedIndex(0);
		    }
		    else
		    {
			// On a non-editable JComboBox an ID that is not in the list leaves the current choice
			// unchanged, and that choice is what a later save stores.
			jComboBoxID.setSelectedItem(attr.id);
		    }
		    for(AttrOnTouchValue value:attr.onTouchs)
		    {
			switch(value.typ)
			{
			    case "fill":
				jTextFieldFill.setText(value.value);
				jCheckBoxFill.setSelected(true);
				break;
			    case "stroke":
				jTextFieldStroke.setText(value.value);
				jCheckBoxStroke.setSelected(true);
				break;
			    case "visibility":
				try
				{
				    // A stored "1" selects index 1 (hide). A non-numeric value or an index beyond
				    // the list throws and is swallowed, leaving index 0.
				    jComboBoxVisibility.setSelectedIndex(Integer.valueOf(value.value));
				}
				catch(Exception e)
				{ }
				break;
			}
		    }
		    
		}
		catch(Exception e){}
		// Preview labels are refreshed from the loaded text after all values are applied.
		updateColorPreview(jLabelFill,jTextFieldFill);
		updateColorPreview(jLabelStroke,jTextFieldStroke);
	    }
	    else
	    {
		// With no selected row the panel is hidden, so nothing can be edited.
		jPanelParametr.setVisible(false);
	    }
	    // Recorded last, after the save that used the previous value.
	    selOld = sel;
	}
    }
    
    
    /**
     * Colors the preview label from the field text after CheckTag.checkColor, reading characters 1
     * to 6 as three hex pairs. For example "#FF8000" gives red 255, green 128 and blue 0. A result
     * that is too short, not hex or null throws, and the label takes the dialog background.
     */
    private void updateColorPreview(JLabel label,JTextField text){
        
        String fillColor = CheckTag.checkColor(text.getText(),6);
        
        try {
            label.setBackground(
                    
                    new Color(Integer.valueOf(fillColor.substring( 1, 3 ), 16),
                    Integer.valueOf(fillColor.substring( 3, 5 ), 16),
                    Integer.valueOf(fillColor.substring( 5, 7 ), 16)));
        } catch (Exception e) {
            
            label.setBackground(this.getBackground());
        }
    }
    
    
    /**
     * Does nothing unless a row is selected. Like updateColorPreview, a value that checkColor does
     * not turn into a parseable "#RRGGBB" starts the chooser from the dialog background.
     */
    private void pickColor(JLabel label,JTextField text){
        int sel = jTableList.getSelectedRow();
        if(sel >= 0)
        {
            // A new chooser is built for each pick, with the extra tab added by addResTab.
            ColorChooser colorChooser = new ColorChooser(null);
            colorChooser.addResTab();

            // Syncs the label with the current text first, so the chooser opens on that color.
            updateColorPreview(label, text);
            Color c = colorChooser.showColorChooserDialog(label.getBackground());
            if (c != null)
            {
                // A chosen gradient takes precedence over the color and is written as a url
                // reference; updateColorPreview cannot parse that text, so the preview then shows
                // the dialog background.
                if (colorChooser.getGradient() != null && colorChooser.getGradient().length() > 0){
                    text.setText("url(#"+colorChooser.getGradient()+")");
                } else {
                    // Uppercase two-digit hex per channel; red 255, green 128, blue 0 becomes
                    // "#FF8000".
                    text.setText(String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue()));
                }
            }
            else
            {
                // Even when no color is returned, a gradient set in the chooser is still written.
                if (colorChooser.getGradient() != null && colorChooser.getGradient().length() > 0){
                    text.setText("url(#"+colorChooser.getGradient()+")");
                }
            }
            updateColorPreview(label, text);
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jScrollPaneList = new JScrollPane();
        jTableList = new JTable();
        jButtonAdd = new JButton();
        jButtonDelete = new JButton();
        jButtonCancel = new JButton();
        jButtonSet = new JButton();
        jPanelSetting = new JPanel();
        jPanelParametr = new JPanel();
        jLabel1 = new JLabel();
        jComboBoxID = new JComboBox<>();
        jLabel2 = new JLabel();
        jComboBoxVisibility = new JComboBox<>();
        jTextFieldFill = new JTextField();
        jLabelFill = new JLabel();
        jLabelStroke = new JLabel();
        jTextFieldStroke = new JTextField();
        jCheckBoxFill = new JCheckBox();
        jCheckBoxStroke = new JCheckBox();

        // Closing the window disposes it without storing anything, the same as Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.title")); // NOI18N
        // The dialog has a fixed size of 770 by 300 and cannot be resized.
        setMinimumSize(new Dimension(770, 300));
        setPreferredSize(new Dimension(770, 300));
        setResizable(false);

        jScrollPaneList.setMinimumSize(new Dimension(452, 220));
        jScrollPaneList.setPreferredSize(new Dimension(452, 220));

        // Placeholder model from the form builder; reloadTable replaces it in the constructor.
        jTableList.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTableList.setMinimumSize(new Dimension(375, 190));
        jTableList.setPreferredSize(new Dimension(375, 190));
        // A click may or may not change the selection; onSelectionChanged compares against selOld
        // and ignores a repeat.
        jTableList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                onSelectionChanged();
            }
        });
        // Runs on key release, after the table has moved the selection. Only these six navigation
        // keys trigger a save and load; other keys do not.
        jTableList.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                switch(evt.getKeyCode()) {
                    case KeyEvent.VK_PAGE_DOWN:
                    case KeyEvent.VK_PAGE_UP:
                    case KeyEvent.VK_UP:
                    case KeyEvent.VK_DOWN:
                    case KeyEvent.VK_HOME:
                    case KeyEvent.VK_END:
                        onSelectionChanged();
                        break;
                }
            }
        });
        jScrollPaneList.setViewportView(jTableList);

        jButtonAdd.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Plus16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jButtonAdd.text")); // NOI18N
        jButtonAdd.setToolTipText(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jButtonAdd.toolTipText")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The new entry is appended, so the rebuilt table keeps earlier rows at the same
                // indexes and saveSelectedRow can still write the old row at selOld.
                animOnTouchList.add(new AttrOnTouch());
                reloadTable();
                try
                {
                    // Selects the new last row; onSelectionChanged then saves the previous row and
                    // loads the empty new entry with default widgets.
                    jTableList.setRowSelectionInterval(jTableList.getRowCount()-1,jTableList.getRowCount()-1);
                }
                catch(Exception e){}
                onSelectionChanged();
            }
        });

        jButtonDelete.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Minus16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jButtonDelete.text")); // NOI18N
        jButtonDelete.setToolTipText(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jButtonDelete.toolTipText")); // NOI18N
        jButtonDelete.setFocusPainted(false);
        jButtonDelete.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The row is removed and selOld is reset, so the deleted row's editor values are
                // discarded and not written into another row. After the table is rebuilt, the same
                // index is selected again and loaded; if it was the last row, nothing is selected.
                int sel = jTableList.getSelectedRow();
                // Does nothing when no row is selected.
                if( sel >= 0)
                {
                    animOnTouchList.remove(sel);
                    selOld = -2;
                    reloadTable();
                    try
                    {
                        jTableList.setRowSelectionInterval(sel, sel);
                    }
                    catch(Exception e){}
                    onSelectionChanged();
                }
            }
        });

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls2.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jButtonCancel.text")); // NOI18N
        jButtonCancel.setToolTipText(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jButtonCancel.toolTipText")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Disposes without touching obj, so edits made in the dialog are dropped.
                dispose();
            }
        });

        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jButtonSet.text")); // NOI18N
        jButtonSet.setToolTipText(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jButtonSet.toolTipText")); // NOI18N
        jButtonSet.setFocusPainted(false);
        jButtonSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Saves the open row first, since panel edits reach the list only through
                // saveSelectedRow.
                saveSelectedRow();
                // zapise hodnotu animaci do objektu
                obj.setElementOnTouch(animOnTouchList); 
                
                // Marks the editor's current handle modified; any failure, such as no current
                // handle, is swallowed and the dialog still closes.
                try
                {
                    SVGHandle dh = Editor.getEditor().getHandlesManager().getCurrentHandle();
                    dh.setModified(true);
                }
                catch(Exception e){}
                dispose();
            }
        });

        jPanelSetting.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jPanelSetting.border.title"))); // NOI18N
        jPanelSetting.setMinimumSize(new Dimension(279, 300));
        jPanelSetting.setPreferredSize(new Dimension(279, 240));

        jPanelParametr.setMinimumSize(new Dimension(267, 257));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jLabel1.text")); // NOI18N

        // Placeholder items, replaced in the constructor by removeAllItems and the real entries.
        jComboBoxID.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxID.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jLabel2.text")); // NOI18N

        jComboBoxVisibility.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxVisibility.setFocusable(false);

        jTextFieldFill.setText(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jTextFieldFill.text")); // NOI18N
        // Any key release in the field refreshes the preview and ticks the fill checkbox, so typed
        // text will be saved.
        jTextFieldFill.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                updateColorPreview(jLabelFill,jTextFieldFill);
                jCheckBoxFill.setSelected(true);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelFill, NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jLabelFill.text")); // NOI18N
        jLabelFill.setToolTipText(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jLabelFill.toolTipText")); // NOI18N
        jLabelFill.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jLabelFill.setOpaque(true);
        // Clicking the preview swatch opens the color chooser for the fill field.
        jLabelFill.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                pickColor(jLabelFill,jTextFieldFill);
                // The checkbox is ticked after pickColor returns, even when no row was selected or
                // the chooser was closed without a choice.
                jCheckBoxFill.setSelected(true);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelStroke, NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jLabelStroke.text")); // NOI18N
        jLabelStroke.setToolTipText(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jLabelStroke.toolTipText")); // NOI18N
        jLabelStroke.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        jLabelStroke.setOpaque(true);
        jLabelStroke.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                pickColor(jLabelStroke,jTextFieldStroke);
                jCheckBoxStroke.setSelected(true);
            }
        });

        jTextFieldStroke.setText(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jTextFieldStroke.text")); // NOI18N
        // Same behavior as the fill field: any key release refreshes the stroke preview and ticks
        // its checkbox.
        jTextFieldStroke.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                updateColorPreview(jLabelStroke,jTextFieldStroke);
                jCheckBoxStroke.setSelected(true);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxFill, NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jCheckBoxFill.text")); // NOI18N
        jCheckBoxFill.setToolTipText(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jCheckBoxFill.toolTipText")); // NOI18N
        jCheckBoxFill.setMargin(new Insets(2, 0, 2, 2));

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxStroke, NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jCheckBoxStroke.text")); // NOI18N
        jCheckBoxStroke.setToolTipText(NbBundle.getMessage(AnimOnTouchJPanel.class, "AnimOnTouchJPanel.jCheckBoxStroke.toolTipText")); // NOI18N
        jCheckBoxStroke.setMargin(new Insets(2, 0, 2, 2));

        // Labels sit in the left column; the fill and stroke fields share a column with their 30
        // pixel swatches to the right.
        GroupLayout jPanelParametrLayout = new GroupLayout(jPanelParametr);
        jPanelParametr.setLayout(jPanelParametrLayout);
        jPanelParametrLayout.setHorizontalGroup(
            jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelParametrLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jCheckBoxFill)
                    .addComponent(jCheckBoxStroke)
                    .addComponent(jLabel1))
                .addGap(8, 8, 8)
                .addGroup(jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelParametrLayout.createSequentialGroup()
                        .addGroup(jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldFill)
                            .addComponent(jTextFieldStroke))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelStroke, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelFill, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)))
                    .addComponent(jComboBoxVisibility, 0, 184, Short.MAX_VALUE)
                    .addComponent(jComboBoxID, GroupLayout.Alignment.TRAILING, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelParametrLayout.setVerticalGroup(
            jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelParametrLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBoxID, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jComboBoxVisibility, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldFill, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jCheckBoxFill))
                    .addComponent(jLabelFill, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(18, 18, 18)
                .addGroup(jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelParametrLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldStroke, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jCheckBoxStroke))
                    .addComponent(jLabelStroke, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        GroupLayout jPanelSettingLayout = new GroupLayout(jPanelSetting);
        jPanelSetting.setLayout(jPanelSettingLayout);
        jPanelSettingLayout.setHorizontalGroup(
            jPanelSettingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelParametr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelSettingLayout.setVerticalGroup(
            jPanelSettingLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSettingLayout.createSequentialGroup()
                .addComponent(jPanelParametr, GroupLayout.PREFERRED_SIZE, 198, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonAdd)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDelete)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonCancel))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPaneList, GroupLayout.PREFERRED_SIZE, 461, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelSetting, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Set and Cancel share one width, and Add and Delete share another.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonCancel, jButtonSet});

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonAdd, jButtonDelete});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jScrollPaneList, GroupLayout.DEFAULT_SIZE, 221, Short.MAX_VALUE)
                    .addComponent(jPanelSetting, GroupLayout.PREFERRED_SIZE, 221, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 7, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonDelete)
                    .addComponent(jButtonAdd)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonSet))
                .addGap(10, 10, 10))
        );

        // All four buttons are given the same height.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonAdd, jButtonCancel, jButtonDelete, jButtonSet});

        // Sizes the dialog to the preferred sizes set above.
        pack();
    }

   
    private JButton jButtonAdd;
    private JButton jButtonCancel;
    private JButton jButtonDelete;
    private JButton jButtonSet;
    private JCheckBox jCheckBoxFill;
    private JCheckBox jCheckBoxStroke;
    private JComboBox jComboBoxID;
    /**
     * Holds the three visibility choices; its selected index is the stored visibility value.
     */
    private JComboBox jComboBoxVisibility;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelFill;
    private JLabel jLabelStroke;
    private JPanel jPanelParametr;
    private JPanel jPanelSetting;
    private JScrollPane jScrollPaneList;
    private JTable jTableList;
    private JTextField jTextFieldFill;
    private JTextField jTextFieldStroke;
}

/*
 * Lets a NetBeans property sheet pick a value from a combo box filled from ElementNode.conns.
 * attachEnv registers this object as the inplace editor factory, so the sheet edits through the
 * inner ComboInplaceEditor. The sheet hands that editor a PropertyModel, which both classes share
 * through the outer model field. Choosing an item writes it into the model and then notifies the
 * sheet's listeners.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.renvimex.datamodule.data;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;

public class ConnPropertyEditor extends java.beans.PropertyEditorSupport  implements ExPropertyEditor, InplaceEditor.Factory {

	/**
	 * Set by the inplace editor through setPropertyModel and cleared by its clear(). While it is
	 * null, getAsText falls back to the combo selection.
	 */
	private PropertyModel model = null;
	
	private ComboInplaceEditor editor = new ComboInplaceEditor();
	
	public ConnPropertyEditor()  {}

    /**
     * Prefers the model value's toString(). If reading it throws InvocationTargetException, the
     * error is printed and the combo's selected item is returned instead.
     */
    public String getAsText() {
        if(model != null)  {
            try {
                return model.getValue().toString();
            } catch (java.lang.reflect.InvocationTargetException e) {
        		data.printStackTrace(e);
            }
        }
        return (String)editor.comboBox.getSelectedItem();
    }

    public java.awt.Component getCustomEditor() {
        return editor.comboBox;
    }

    public boolean supportsCustomEditor() { return true; }

    /**
     * Selects each item equal to the text in turn, so the last match ends up selected. Text that
     * matches no item leaves the selection unchanged.
     */
    public void setAsText(String text) {
    	for (int i=0;i<editor.comboBox.getItemCount();i++)
    		if (editor.comboBox.getItemAt(i).equals(text))
    			editor.comboBox.setSelectedIndex(i);
    }

    public void attachEnv(PropertyEnv env) {
        env.registerInplaceEditorFactory(this);
    }

    public InplaceEditor getInplaceEditor() {
        if(editor == null) {
            editor = new ComboInplaceEditor();
        }
        return editor;
    }

    final class ComboInplaceEditor implements ActionListener, InplaceEditor  {

        private PropertyEditor pe = null;
        private Vector<ActionListener> listeners = new Vector<ActionListener>();
    	public JComboBox comboBox;
                 
        public ComboInplaceEditor()  {
        	comboBox = new JComboBox(ElementNode.conns);
    	}

        /**
         * reset() runs before this editor registers as the combo's listener, so selecting index 0
         * there does not write into the model.
         */
        public void connect(PropertyEditor pe, PropertyEnv env) {
            this.pe = pe;
            reset();
            comboBox.addActionListener(this);
        }

        public JComponent getComponent() {
        	comboBox.setFocusable(false);
            return comboBox;
        }

        /**
         * Drops the property editor and the shared model and unhooks from the combo. After this,
         * getValue and actionPerformed have no model to work with.
         */
        public void clear() {
            pe = null;
            model = null;
            comboBox.removeActionListener(this);
        }

        public Object getValue() {
            try {
                return model.getValue();
            } catch (InvocationTargetException ex)  {
    			data.printStackTrace(ex);
            }
            return null;
        }

        public void setValue(Object object) {
        	for (int i=0;i<comboBox.getItemCount();i++)
        		if (comboBox.getItemAt(i).equals(object))
        			comboBox.setSelectedIndex(i);
        }

        public boolean supportsTextEntry() {
            return true;
        }

        public void reset() {
        	// On an empty combo, JComboBox.setSelectedIndex(0) throws IllegalArgumentException.
        	comboBox.setSelectedIndex(0);
        }

        public KeyStroke[] getKeyStrokes() {
            return new KeyStroke[0];
        }

        public PropertyEditor getPropertyEditor() {
            return pe;
        }

        public PropertyModel getPropertyModel() {
            return model;
        }

        public void setPropertyModel(PropertyModel pm) {
            model = pm;
        }

        public boolean isKnownComponent(Component c) {
            return c == comboBox || comboBox.isAncestorOf(c);
        }

        public void addActionListener(ActionListener al) {
            listeners.add(al);
        }

        public void removeActionListener(ActionListener al) {
            listeners.remove(al);
        }

        /**
         * Copies the selected item into the model, printing any InvocationTargetException. It then
         * passes one new event, with this editor as source and an empty command, to every listener
         * the sheet registered.
         */
        public void actionPerformed(ActionEvent e) {
            ActionEvent evt = new ActionEvent(this, 0, "");
            try {
                model.setValue(comboBox.getSelectedItem());
            } catch (InvocationTargetException ex) {
                data.printStackTrace(ex);
            }
            Iterator it = listeners.iterator();
            while(it.hasNext())  {
                ActionListener l = (ActionListener)it.next();
                l.actionPerformed(evt);
            }
        }
    }

}

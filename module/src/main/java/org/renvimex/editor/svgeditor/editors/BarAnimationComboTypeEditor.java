/*
 * Shows a bar animation's orientation as an in-place combo offering Horizontal, Vertical or Both.
 * attachEnv takes the animObject from the first selected node and registers this object as the
 * in-place editor factory. The property sheet then gets a single lazily created ComboInplaceEditor
 * per editor instance. Picking an item writes type code "0", "1" or "2" into the bar attributes
 * and saves to SVG at once, outside the property model.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;

public class BarAnimationComboTypeEditor  extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory  {

	/**
	 * Kept from attachEnv; the inner editor does not read it.
	 */
	private PropertyEnv env;
	/**
	 * Created on the first request and then reused.
	 */
	private InplaceEditor ed = null;
	/**
	 * The bar attached to this editor instance; the combo acts on it.
	 */
	private animObject barObject = null;

    public void attachEnv(PropertyEnv envCopy) {
        env = envCopy;
        // set bar bean from environment
        Object[] beanArray = env.getBeans();
        animNode node = (animNode) beanArray[0];
        barObject = node.obj;

       
        // With this registration the sheet shows the combo instead of a plain text field.
        env.registerInplaceEditorFactory(this);

    }

    public InplaceEditor getInplaceEditor() {
        if (ed == null) {
            ed = new ComboInplaceEditor();
        }

        return ed;
    }

    

    // inner class ----------------------------------
    final class ComboInplaceEditor implements InplaceEditor {

        private PropertyEditor editor = null;
        private PropertyModel model = null;
        /**
         * Item order matters: the index is the type code written to the bar (0 Horizontal, 1
         * Vertical, 2 Both), and the labels are localized.
         */
        private final JComboBox combo = new JComboBox( new String[] {
        	ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("Horizontal"),
        	ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("Vertical"),
        	ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("Both")
        } );

        private ComboInplaceEditor() {
        }

        public JComponent getComponent() {
            combo.setFocusable(false);                
            combo.addActionListener(
                    new ActionListener(){
                        private ComboInplaceEditor owner = ComboInplaceEditor.this;
                        public void actionPerformed(ActionEvent ev){
                            ev.getActionCommand();
                            
                            // An index of -1 (no selection) matches none of the branches and
                            // changes nothing.
                            if (owner.combo.getSelectedIndex() == 0) {
                                barObject.attrBar.type = "0";
                                barObject.saveToSVG();
                                }
                            else if(owner.combo.getSelectedIndex() == 1) {
                                barObject.attrBar.type = "1";
                                barObject.saveToSVG();
                                }
                            else if(owner.combo.getSelectedIndex() == 2) {
                                barObject.attrBar.type = "2";
                                barObject.saveToSVG();
                                }
                    }
            });
            return combo;
        }

        /**
         * Returns the localized label, not the code; any index other than 0 or 1, including -1,
         * reports Both.
         */
        public Object getValue() {
        	
        	
                if(combo.getSelectedIndex() == 0) return  ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("Horizontal");
                else if(combo.getSelectedIndex() == 1) return  ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("Vertical");
                else return  ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("Both");
            
        }

        /**
         * Selection matches by label; on this non-editable combo, a value not in the list leaves
         * the selection as it was.
         */
        public void setValue(Object o) {
            combo.setSelectedItem(o);
        }

        public boolean supportsTextEntry() {
            return true;
        }

        /**
         * Called by connect right after editor is set; before connect or after clear, editor is
         * null.
         */
        public void reset() {
            String text = (String) editor.getValue();
            if (text != null) {
                combo.setSelectedItem(text);
            }
        }

        public void addActionListener(ActionListener l) {
            // XXX listeners are never fired!
        }

        public void removeActionListener(ActionListener l) {
        }

        /**
         * No extra key strokes are claimed from the property sheet.
         */
        public KeyStroke[] getKeyStrokes() {
            return new KeyStroke[0];
        }

        public PropertyEditor getPropertyEditor() {
            return editor;
        }

        public PropertyModel getPropertyModel() {
            return model;
        }

        public void setPropertyModel(PropertyModel pm) {
            this.model = pm;
        }

        /**
         * Lets the sheet tell whether a focused or clicked component belongs to this editor.
         */
        public boolean isKnownComponent(Component c) {
            return ((c == combo) || combo.isAncestorOf(c));
        }

        /**
         * Drops both references; a later connect sets editor again.
         */
        public void clear() {
            editor = null;
            model = null;
        }

        /**
         * The env argument is not kept; reset then syncs the combo with the editor's current
         * value.
         */
        public void connect(PropertyEditor pe, PropertyEnv env) {
            editor = pe;
            reset();
        }
    }

    
}

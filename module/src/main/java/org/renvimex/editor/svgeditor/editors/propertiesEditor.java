/*
 * Property editor that, once attached to a property sheet, registers itself as the factory for a
 * single inplace editor serving the SVG property item in obj. The inplace editor builds its widget
 * from that item on each getComponent call and reads its value from the item as well, turning
 * #rrggbb text into a Color; values pushed in through setValue or reset are ignored.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.propPropSupport;
import org.renvimex.editor.svgeditor.svglib.propertiesWidgets;
import org.renvimex.hmi.svgeditor.properties.SVGPropertyItem;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;

public class propertiesEditor
        extends PropertyEditorSupport
        implements ExPropertyEditor, InplaceEditor.Factory {

    /**
     * Created on first request and then reused for the life of this editor.
     */
    private InplaceEditor inplaceEditor = null;
    /**
     * The item of this editor's property, set by the property support; its inplace editor acts
     * on it.
     */
    public SVGPropertyItem obj=null;

    /**
     * With this registered, the property sheet asks getInplaceEditor for its inline editor.
     */
    @Override
    public void attachEnv(PropertyEnv env) {
        //register this editor as the inplace editor factory
        env.registerInplaceEditorFactory(this);
    }

    @Override
    public InplaceEditor getInplaceEditor() {

        if (inplaceEditor == null) {
            inplaceEditor = new InplaceEditorImpl();
        }

        return inplaceEditor;
    }

    final class InplaceEditorImpl implements InplaceEditor {

        private PropertyEditor editor = null;
        private PropertyModel model = null;
        private JComponent component = null;

        private InplaceEditorImpl() {
            super();
        }

        public final JComponent getComponent() {
            // A widget is fetched for obj on each call and remembered for isKnownComponent.
            component =  propertiesWidgets.getPropertyComponents(obj).getComponent();
            return component;
        }

        public final Object getValue() {
            String text = propPropSupport.getValue(obj);
            // Only the first seven characters count: #1A2B3C becomes Color(26, 43, 60), and a
            // longer string like #1A2B3CFF gives the same colour.
            if(text!=null && !text.isEmpty() && text.length()>=7 && text.startsWith("#")){
                try {
                    return new Color(Integer.valueOf(text.substring(1, 3), 16), Integer.valueOf(text.substring(3, 5), 16), Integer.valueOf(text.substring(5, 7), 16));
                } catch (Exception ex) {
                     // Non-hex digits make valueOf throw NumberFormatException; it is logged and
                     // the raw text is returned instead.
                     data.printStackTrace(ex);
                }

            }
            return text;
        }

        public final void setValue(Object o) {
        }

        public final void reset() {
        }

        public final boolean isKnownComponent(Component component) {
            // getComponent must have been called first, since this.component is dereferenced.
            return component == this.component || this.component.isAncestorOf(component);
        }

        public final void connect(PropertyEditor propEd, PropertyEnv env) {
            // Only the editor is kept; the environment argument is not used.
            editor = propEd;
            reset();
        }

        /**
         * The cached widget is kept; only the editor and model references are dropped.
         */
        public final void clear() {
            //avoid memory leaks:
            editor = null;
            model = null;
        }

        public final KeyStroke[] getKeyStrokes() {
            return new KeyStroke[0];
        }

        public final PropertyEditor getPropertyEditor() {
            return editor;
        }

        public final PropertyModel getPropertyModel() {
            return model;
        }

        public final void setPropertyModel(PropertyModel propertyModel) {
            this.model = propertyModel;
        }

        public final boolean supportsTextEntry() {
            return true;
        }

        public final void addActionListener(ActionListener actionListener) {
            //not needed by this editor
        }

        public final void removeActionListener(ActionListener actionListener) {
            //not needed by this editor
        }
    }
}

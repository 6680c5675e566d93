/*
 * Exposes one colour string of a categoryObj as a read/write node property named "Status" of type
 * Color, with kind 0 for the errbox stroke colour and 1 for the fill colour. Reads turn a
 * "#rrggbb" string into a Color and return any other value as the raw string. Writes store the
 * value as a String. Editing goes through a colorEditor built with the same object and kind.
 */
package org.renvimex.myscadaproject.script;

import java.awt.Color;
import java.beans.PropertyEditor;
import java.util.ResourceBundle;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.openide.nodes.PropertySupport;

public class propertyColorReadWrite extends PropertySupport.ReadWrite {
    private final categoryObj treeObject;
    private final int colorKind;

    public propertyColorReadWrite(categoryObj treeObject,int kind) {
        super("Status", Color.class, 
            ResourceBundle.getBundle("org/renvimex/myscadaproject/script/Bundle").getString("COLOR"), 
            ResourceBundle.getBundle("org/renvimex/myscadaproject/script/Bundle").getString("COLOR"));

        this.treeObject = treeObject;
        this.colorKind=kind;
        
    }

    @Override
    public Object getValue(){ //object can be Color or String
        try {
            // This value is returned only when the kind is neither 0 nor 1.
            String c="#ff0000";
            switch (colorKind){
                case 0:
                    c =treeObject.getErrboxStrokeColor();
                    break;
                case 1:
                    c =treeObject.getErrboxFillColor();
                    break;
            }
            // For example "#1a2B3c" gives Color(26, 43, 60). Shorter, longer or non-hex strings,
            // and null, are returned as they are.
            if (c!=null && c.matches("#[0-9a-fA-F]{6}")){
                return new Color(Integer.valueOf( c.substring( 1, 3 ), 16 ),Integer.valueOf( c.substring( 3, 5 ), 16 ),Integer.valueOf( c.substring( 5, 7 ), 16 ));
            }else { //no valid color
                return c;
            }
        } catch (Exception e) {
                // The catch returns the stored raw string for kinds 0 and 1. Other kinds fall
                // through to the red text below.
                switch (colorKind){
                    case 0:
                        return treeObject.getErrboxStrokeColor();
                    case 1:
                        return treeObject.getErrboxFillColor();
                }
        }
        return "#ff0000"; 
    }

    @Override
    public void setValue(Object value) {
        try {
            // A Color or any other non-String value makes this cast throw, so the catch logs it
            // and nothing is stored.
            String s=(String)value;
            switch (colorKind){
                case 0:
                    treeObject.setErrboxStrokeColor(s);
                    break;
                case 1:
                    treeObject.setErrboxFillColor(s);
                    break;
            }  
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return new colorEditor(treeObject,colorKind);
    }
}

/*
 * Property editor for one of two colour strings on a categoryObj, picked by an integer kind: 0 is
 * the errbox stroke colour and 1 the errbox fill colour. Text reads and writes go straight to the
 * matching getter or setter. The custom editor is a new ColorDialog on the main window.
 */
package org.renvimex.myscadaproject.script;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class colorEditor extends PropertyEditorSupport {
    private categoryObj treeObject;
    private int colorKind;

    public colorEditor(categoryObj treeObject, int kind) {
        this.treeObject = treeObject;
        this.colorKind =kind;
    }
    
    @Override
    public String getAsText() {
        switch(colorKind){
           case 0:
                return treeObject.getErrboxStrokeColor();
            case 1:
                return treeObject.getErrboxFillColor();
        }
        // Any kind other than 0 or 1 shows as empty text.
        return "";
    }

    @Override
    public void setAsText(String text) {
        // For a kind other than 0 or 1 the text is dropped and nothing is stored.
        switch(colorKind){
           case 0:
               treeObject.setErrboxStrokeColor(text);
               break;
            case 1:
                treeObject.setErrboxFillColor(text);
                break;
        }
    }  

    @Override
    public Object getValue() {
        return ProjectData.colorRed;
    }

    @Override
    public void setValue(Object value) {
    }
    
    @Override
    public Component getCustomEditor() {
        // A new dialog is built on every call and gets the same tree object and kind as this
        // editor.
        ColorDialog guiColorPicker = new ColorDialog(WindowManager.getDefault().getMainWindow(), true,treeObject,colorKind);
	TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
	// findTopComponent gives null when no window has that id, and the dialog then keeps its
	// default position.
	if (tc != null) {
		guiColorPicker.setLocationRelativeTo(tc.getRootPane());
	}
        return guiColorPicker;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
    
}

package org.renvimex.myscadaproject.recipes;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.gui.AnimGetParamJPanel;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

/**
 * Property editor whose value lives in the shared RecipesNode.objDlg rather than in this instance,
 * so all editors of this kind read and write the same dialog state.
 */
public class ParamEditor extends PropertyEditorSupport implements ExPropertyEditor {
    /*implementacja ExPropertyEditor*/

    @Override
    public void attachEnv(PropertyEnv env) {
        // set data
        node = (RecipesNode)env.getBeans()[0];
        // Loads the shared dialog from the first selected bean only; with several nodes selected,
        // the others are ignored.
        RecipesNode.objDlg.setType(node.getType());
        RecipesNode.objDlg.setParam(node.getParameter());
        RecipesNode.objDlg.setStringType(node.getRecipesEditorOptions().params);
    }

    /*zwraca tekst aktualnej wartości tego editora */
    @Override
    public String getAsText() {
        // Text comes from the shared dialog, so it reflects whichever node last called attachEnv.
        return RecipesNode.objDlg.getParam();
    }

    /*ignoruje podany tekst */
    @Override
    public void setAsText(String text) {
    }

    /*ignoruje podaną wartość */
    @Override
    public void setValue(Object value) {
    }

    /* zwraca komponent, który służy jako customowy edytor tego editora*/
    @Override
    public Component getCustomEditor() {
        // A new panel is built on each request; setParam fills it from the dialog state loaded in
        // attachEnv.
        AnimGetParamJPanel genPanel = new AnimGetParamJPanel(RecipesNode.objDlg, false);
        genPanel.setParam();
        return genPanel;
    }

    /* do propertySheet - czy jest standardowy, czy customowy */
    @Override
    public boolean supportsCustomEditor() {
        return true;
    }

    private RecipesNode node;
}

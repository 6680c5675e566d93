/*
 * Edits the active-area link of the animated object behind the first selected node. The property
 * sheet must call attachEnv first, because it stores the object that the other methods read.
 * getAsText shows the object's area value type. getCustomEditor runs a modal link dialog seeded
 * with the current area value, parses the link out of its text and writes it back before
 * returning.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.editors.CloseJDialog;
import org.renvimex.datamodule.editors.LinkJDialog;
import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Edits the active-area link of the selected node through a modal link dialog; text shown comes
 * from this editor's own area object, and typed text is ignored.
 */
public class ActiveAreaInitPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {
	/**
	 * The node attached to this editor instance.
	 */
	private animObject areaObject = null;

	/**
	 * Only the first bean is used, and it is cast to animNode; an empty bean array or another bean
	 * type throws here and leaves areaObject null.
	 */
	public void attachEnv(PropertyEnv envCopy) {
		Object[] beanArray = envCopy.getBeans();
		animNode node = (animNode) beanArray[0];
		areaObject = node.obj;

	}

	public String getAsText() {
		return areaObject.getAreaValueType();
	}

	public void setAsText(String s) {
	}

	public void setValue(Object o) {

	}

	public Component getCustomEditor() {
		ProjectData pd = null;
		if (areaObject != null && areaObject.projekt != null) {
			pd = areaObject.projekt.getData();
		}
		// The dialog starts with " ;" followed by the current area value. The layout-view flag is
		// read through the current handle's SVG frame with no null check, unlike pd above.
		LinkJDialog dlg = new LinkJDialog(WindowManager.getDefault()
				.getMainWindow(), true, pd, 0, false,
				 " ;" + areaObject.getAreaValue(), Color.GRAY, true, Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isLayoutView(), null, false);
		TopComponent tc = WindowManager.getDefault().findTopComponent(
				"ProjectTopComponent");
		if (tc != null) {
			dlg.setLocationRelativeTo(tc.getRootPane());
		}
		try{
		// Key handling in the SVG frame is switched off before the dialog shows; any exception
		// from this chain is swallowed so the dialog still opens.
		Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;
		}catch(Exception e){}
		dlg.setVisible(true);
		String result = dlg.getText();
		// parse link from dialog text
		String arealink = data.getLinkFromCASAlarmLinkColorText(result);
		// After the modal dialog returns, the parsed link always replaces the stored area value.
		areaObject.setAreaValue(arealink);
		return new CloseJDialog(WindowManager.getDefault().getMainWindow(),
				true);
	}

	public boolean supportsCustomEditor() {
		return true;
	}

}

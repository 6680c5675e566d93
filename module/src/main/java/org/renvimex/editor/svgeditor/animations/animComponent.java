/*
 * Wraps one SVG element whose component parameters are stored as JSON in the inkscape
 * componentData attribute. setElementAkt parses that JSON into an AttrComponent. Values are then
 * read and changed by list index or by variable name. saveSVG serialises the list back onto the
 * element and re-applies it through walk, either in the library panel or in the editor's current
 * handle. Id changes are validated by the current handle and reported to registered listeners.
 */
package org.renvimex.editor.svgeditor.animations;

import com.google.gson.Gson;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import objects.AttrComponent;
import objects.AttrComponentInside;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.editor.newLibrary.NewLibraryInternalPanel;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.svgeditor.svglib.walk;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;

public final class animComponent {
	public Element                      elementAkt          = null;
	public Project projekt            = null;
	private     AttrComponent           attrComponent       = null;
	private String                      id                  = "";
	public NewLibraryInternalPanel newLibraryInternalPanel = null;
	/**
	 * setId copies this synchronized list to an array before notifying, so listeners can add or
	 * remove themselves during a notification.
	 */
	private final List listeners = Collections.synchronizedList(new LinkedList());

	public final AttrComponent getAttrComponent() {
		return this.attrComponent;
	}

	/**
	 * Must run before any getter or setter that touches attrComponent, since that stays null until
	 * this parses the element's JSON.
	 */
	public final void setElementAkt(Element elementAkt) {
		this.elementAkt = elementAkt;
		String json = this.elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
		Gson gson = new Gson();
		this.attrComponent = gson.fromJson(json, AttrComponent.class);
		svglib.parseAktVelikost(this.elementAkt);
	}

	public final String getId() {
		// The id is re-read from the element on every call. When it is empty, replaceEmptyID is
		// called, but this call still returns the empty string it read.
		this.id = this.elementAkt.getAttribute("id");
		if (id == null) {
			this.id = "";
		}
		if (this.elementAkt != null && this.id.isEmpty()) {
			svglib.replaceEmptyID(this.elementAkt, false);
		}
		return this.id;
	}

	public final void setId(String id) {
		String idPrevious = this.id;
		this.id = id;
		// Nothing happens unless the id actually changes. A rejected id is rolled back on this
		// field and is never written to the element.
		if (!idPrevious.contentEquals(this.id)) {
			Boolean b;
			if (b = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().checkId(this.id)) {
				svglib.setID(this.id, this.elementAkt, b);
				String idPrevious1 = this.id;
				PropertyChangeListener[] array;
				int length = (array = (PropertyChangeListener[]) this.listeners.toArray(new PropertyChangeListener[0])).length;
				for (int i = 0; i < length; i++) {
					// Listeners receive the old and new id, and the handle is marked modified only
					// after the element has been updated.
					array[i].propertyChange(new PropertyChangeEvent(this, "id", idPrevious, idPrevious1));
				}
				Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
			} else {
				this.id = idPrevious;
			}
		}
	}

	public final String getType() {
		return "component";
	}

	public final String getV(Integer integer) {
		return this.attrComponent.list.get(integer).value;
	}

	/**
	 * Every write saves at once, so each edit rewrites the attribute and re-runs walk.
	 */
	public final void setV(Integer integer, String s) {
		this.attrComponent.list.get(integer).value = s;
		this.saveSVG();
	}

	public final void saveSVG() {
		Gson gson = new Gson();
		String json;
		if (!(json = gson.toJson(this.attrComponent, AttrComponent.class)).isEmpty()) {
			// Both the prefixed and the namespaced forms are removed before setting, so the
			// element keeps a single copy of the attribute.
			this.elementAkt.removeAttribute("inkscape:componentData");
			this.elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
			this.elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:componentData", json.replace("\\u003d", "="));
			svglib.nactiRozmery(this.elementAkt);
			// With a library panel, the panel is notified and walk gets the current handle.
			// Otherwise the selection is refreshed and the handle is marked modified.
			if (this.newLibraryInternalPanel != null) {
				this.newLibraryInternalPanel.processParametereChange();
				SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
				walk.walk(this.elementAkt, this.attrComponent, this.elementAkt, currentHandle, true);
			} else {
				walk.walk(this.elementAkt, this.attrComponent, this.elementAkt);
				Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().refreshWithResources();
				Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
			}
		}
	}

	public final void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
		this.listeners.add(propertyChangeListener);
	}

	public final void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
		this.listeners.remove(propertyChangeListener);
	}

	public final String getTag(Integer integer) {
		return this.attrComponent.list.get(integer).value;
	}

	private String resolveTagValue(String value) {
		String value1;
		// A value starting with "=" is kept as is. Any other value is looked up in the project's
		// tag map, and any exception there, such as with no project, falls back to the raw value.
		if (value.startsWith("=")) {
			value1 = value;
		} else {
			try {
				value1 = this.projekt.getData().db.getDbTag().get(value);
			} catch (Exception ex) {
				value1 = value;
			}
		}
		return data.getTagAliasForShow(value, value1);
	}

	/**
	 * Unlike setV, this stores the value without saving it to the element.
	 */
	public final void setTag(String value, Integer integer) {
		this.attrComponent.list.get(integer).value = value;
	}

	public final String getTag(String value) {
		AttrComponentInside attrComponentInside;
		Iterator iterator = this.attrComponent.list.iterator();
		while (iterator.hasNext()) {
			// Returns the first entry whose variableName matches, resolved and then assembled.
			// Returns null when nothing matches.
			if ((attrComponentInside = (AttrComponentInside) iterator.next()).variableName.equals(value)) {
				return svglib.formulaAssemble(this.resolveTagValue(attrComponentInside.value));
			}
		}
		return null;
	}

	public final void setTag(String tagName, String property) {
		// The project is borrowed from the library panel when none is set.
		if (this.projekt == null && this.newLibraryInternalPanel != null) {
			this.projekt = this.newLibraryInternalPanel.getProject();
		}
		Iterator iterator = this.attrComponent.list.iterator();
		AttrComponentInside attrComponentInside;
		Boolean b;
		String[] applyTagSets;
		while (iterator.hasNext()) {
			// Every entry matching the property is processed, not just the first. Each one opens
			// the tag database dialog with the parsed text and the current connection.
			if ((attrComponentInside = (AttrComponentInside) iterator.next()).variableName.equals(property)) {
				CheckTag.FormulaParseRes formulaParseRes;
				String s1 = (formulaParseRes = CheckTag.formulaParse(tagName, "Bar Tag", ProjectData.TYPE_All.name, true, false, false)).text.trim();
				String aktSpojeni = "";
				ProjectData.obrazovka obrazovka1;
				if ((obrazovka1 = CheckTag.aktSpojeni()) != null) {
					aktSpojeni = obrazovka1.connection;
				}
				// Only when showDialog returns false are the applied tag sets taken: element 0
				// becomes value, element 1 becomes valueSub, and the result is saved.
				if (!(b = TagDatabaseDialog.showDialog(this.projekt, s1, aktSpojeni))) {
					applyTagSets = TagDatabaseDialog.applyTagSets(this.projekt, TagDatabaseDialog.tagModifiedConn);
					attrComponentInside.value = applyTagSets[0];
					attrComponentInside.valueSub = applyTagSets[1];
					this.saveSVG();
				}
			}
		}
	}
}

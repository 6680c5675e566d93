/*
 * Makes sure the current document's root carries a usable inkscape:componentData attribute holding
 * JSON for an AttrComponent. The attribute is parsed with Gson. If it is missing, empty, fails to
 * parse, or parses to null, it is replaced with the JSON of a default AttrComponent, and the
 * handle is marked modified so the change is saved. Any other failure is only logged.
 */
package org.renvimex.editor.svgeditor.svglib;

import com.google.gson.Gson;

import objects.AttrComponent;

import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.Editor;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class componentSpecific {

	public static void checkComponent() {
		try {

			SVGDocument svgDocument = Editor.getEditor().getHandlesManager().getCurrentHandle()
					.getCanvas().getDocument();
			Element rootElement = svgDocument.getRootElement();

			Boolean reInitNeeded = false;

			try {
				String jsonRootElement = rootElement.getAttributeNS("http://www.inkscape.org/namespaces/inkscape",
						"componentData");

				if (jsonRootElement != null && !jsonRootElement.isEmpty()) {
					Gson gson = new Gson();

					AttrComponent mappings = gson.fromJson(jsonRootElement, AttrComponent.class);

					if (mappings == null) {
						reInitNeeded = true;
					}

				} else {
					reInitNeeded = true;
				}

			} catch (Exception ex) {
				reInitNeeded = true;
			}

			if (reInitNeeded) {
				AttrComponent mappings = new AttrComponent();

				Gson gson = new Gson();
				String json = gson.toJson(mappings);

				// Both the prefixed-name form and the namespaced form are removed before setting,
				// so no second copy of the attribute remains under another name.
				rootElement.removeAttribute("inkscape:componentData");
				rootElement.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");

				rootElement.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:componentData",
						json);

				Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
			}
		} catch (Exception ex) {
			data.printStackTrace(ex);
		}
	}

}

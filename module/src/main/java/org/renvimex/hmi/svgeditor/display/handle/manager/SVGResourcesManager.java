package org.renvimex.hmi.svgeditor.display.handle.manager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Maps a resource id (stroke1 for url(#stroke1)) to the elements whose style refers to it.
 */
public class SVGResourcesManager {
	private SVGHandle svgHandle;
	private HashMap<String, LinkedList<Element>> nodesByResource = new HashMap<String, LinkedList<Element>>();

	public SVGResourcesManager(SVGHandle svgHandle) {
		this.svgHandle = svgHandle;
	}

	/**
	 * The map is null afterwards, so any later call that uses it throws.
	 */
	public void dispose() {
		nodesByResource.clear();
		svgHandle = null;
		nodesByResource = null;
	}

	/**
	 * Add a node to the list of nodes using a resource
	 * 
	 * @param res
	 *            The unique identifier of the resource Example: url(#stroke1) =>
	 *            The resource id is stroke1
	 * @param node
	 *            The node to add to the nodesByResource
	 */
	public void addNodeUsingResource(String res, Node node) {
		// Null or empty ids and null nodes are ignored. A node that is not an Element throws on
		// the cast. Adding the same node twice stores it twice.
		if (res != null && !res.equals("") && node != null) {
			LinkedList<Element> v = null;
			if (nodesByResource.containsKey(res)) {
				try {
					v = nodesByResource.get(res);
				} catch (Exception e) {
					data.printStackTrace(e);
				}
			}

			// The resource isn't in the HashMap
			if (v == null) {
				v = new LinkedList<Element>();
				nodesByResource.put(res, v);
			}

			// Ajout dans le HashMap du noeud node
			v.add((Element) node);

		}
	}

	/**
	 * Add a list of nodes from a list to the nodesByResource
	 * 
	 * @param res
	 *            The resource unique id
	 * @param u
	 *            The list of node to add to the nodesByResource
	 */
	public void addNodesUsingResource(String res, LinkedList<Element> u) {
		if (res != null && !res.equals("") && u != null) {
			LinkedList<Element> v = null;
			if (nodesByResource.containsKey(res)) {
				try {
					v = nodesByResource.get(res);
				} catch (Exception e) {
					data.printStackTrace(e);
				}
			}

			// The resource isn't in the HashMap
			if (v == null) {
				v = new LinkedList<Element>();
				nodesByResource.put(res, v);
			}

			// The set drops duplicates within u only, so elements already in the list are appended
			// again. They are added in hash order, not in the order of u.
			Set<Element> hs = new HashSet<Element>(u);
			for (Element el : hs)
				if (el != null) {
					v.add(el);
				}
		}
	}

	/**
	 * Remove a node from the list of nodes using a resource
	 * 
	 * @param res
	 *            The unique identifier of the resource Example: url(#stroke1) =>
	 *            The resource id is stroke1
	 * @param node
	 *            The node to remove from the nodesByResource
	 */
	public void removeNodeUsingResource(String res, Node node) {
		if (res != null && !res.equals("") && node != null) {
			LinkedList<Element> v = null;
			if (nodesByResource.containsKey(res)) {
				try {
					v = nodesByResource.get(res);
				} catch (Exception e) {
					data.printStackTrace(e);
				}
			}
			if (v != null) {
				// LinkedList.remove drops only the first occurrence, so a node added twice stays
				// registered once. An emptied list keeps its key.
				if (v.contains(node)) {
					v.remove(node);
				}
			}
		}
	}

	public void removeNodeUsingResourceForLine(String res, Node node) {
		if (res != null && !res.equals("") && node != null) {
			LinkedList<Element> v = null;
			if (nodesByResource.containsKey(res)) {
				try {
					v = nodesByResource.get(res);
				} catch (Exception e) {
					data.printStackTrace(e);
				}
			}
			if (v != null) {
				v.remove(node);
			}
		}
	}

	/**
	 * Remove a list of nodes from the nodesByResource
	 * 
	 * @param res
	 *            The resource unique id
	 * @param u
	 *            The list of node to remove from the nodesByResource
	 */
	public void removeNodesUsingResource(String res, LinkedList<Element> u) {
		if (res != null && !res.equals("") && u != null) {
			LinkedList<Element> v = null;
			if (nodesByResource.containsKey(res)) {
				try {
					v = nodesByResource.get(res);
				} catch (Exception e) {
					data.printStackTrace(e);
				}
			}
			if (v != null) {
				for (Element el : u)
					if (el != null) {
						v.remove(el);
					}
			}
		}
	}

	/**
	 * Get the list of node using a resource
	 * 
	 * @param resource
	 *            The unique id of resource Example: url(#stroke1) => The
	 *            resource is stroke1
	 * @return The list of node using the resource
	 */
	public Set<Element> getNodeUsingResource(String resource) {
		LinkedList<Element> v = null;
		if ((v = nodesByResource.get(resource)) != null)
			return new HashSet<Element>(v);
		return new HashSet<Element>();
	}

	/**
	 * Refresh the list of node using a resource
	 * 
	 * @param resource
	 *            The unique id of resource Example: url(#stroke1) => The
	 *            resource is stroke1
	 */
	public void refreshNodesUsingResource(String resource) {
		if (resource != null && !resource.equals("")) {
			LinkedList<Element> v = null;
			try {
				v = nodesByResource.get(resource);
			} catch (Exception e) {
				data.printStackTrace(e);
			}
			if (v != null) {
				for (Element e : v)
					if (e != null) {
						// Setting display and then removing it leaves the attribute absent either
						// way, so an existing display value is lost.
						e.setAttributeNS(null, "display", "none");
						e.removeAttribute("display");
					}
			}
		}
	}

	public void modifyResourceId(String res, String old) {
		if (res != null && !res.equals("") && old != null && !old.equals("") && !old.equals(res)) {
			if (nodesByResource.containsKey(old)) {
				LinkedList<Element> v = null;
				try {
					v = nodesByResource.get(old);
				} catch (Exception e) {
					data.printStackTrace(e);
				}
				if (v != null) {
					for (Element e : v)
						if (e != null) {
							String style = e.getAttribute("style");
							if (style != null && !style.equals(""))
								e.setAttributeNS(null, "style", style.replaceAll("#" + old + "[)]", "#" + res + ")"));
						}
					// Any list already stored under res is replaced, not merged.
					nodesByResource.remove(old);
					nodesByResource.put(res, v);
				}
			}
		}
	}

	/**
	 * Returns true if the resource is used
	 */
	public boolean isResourceUsed(String res) {
		boolean tag = false;
		if (res != null && !res.equals("")) {
			LinkedList<Element> v = null;
			try {
				v = nodesByResource.get(res);
			} catch (Exception e) {
				data.printStackTrace(e);
			}
			// An id whose list was emptied by removals is still a key but counts as unused.
			if (v != null && v.size() > 0)
				tag = true;
		}
		return tag;
	}

	/**
	 * Register all nodes that are using a resource. HashMap nodesByResource
	 * attribute is updated
	 */
	public void registerUsedResource(Node node) {
		// Only ids already in the map are matched, by the substring "(#id)", so id "a" does not
		// match "url(#ab)". Child elements are visited even when this node has no style.
		if (node != null && node instanceof Element) {
			HashMap<String, LinkedList<Element>> tab = getUsedResources();
			String style = ((Element) node).getAttribute("style");
			if (style != null && !style.equals("")) {
				// The key already exists and its list is non-null, so addNodeUsingResource does
				// not call put, and this key iteration stays valid.
				Iterator<String> e = tab.keySet().iterator();
				while (e.hasNext()) {
					String cstSvgId = e.next();
					LinkedList<Element> v = null;
					try {
						v = tab.get(cstSvgId);
					} catch (Exception ex) {
						cstSvgId = null;
						v = null;
					}
					if (cstSvgId != null && !cstSvgId.equals("")) {
						if (style.indexOf("(#" + cstSvgId + ")") != -1 && v != null) {
							if (!v.contains(node))
								addNodeUsingResource(cstSvgId, node);
						}
					}
				}
			}
			for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					registerUsedResource(n);
		}
	}

	/**
	 * UnRegister all nodes that are using a resource. HashMap nodesByResource
	 * attribute is updated
	 */
	public void unregisterAllUsedResource(Node node) {
		if (node != null && node instanceof Element) {
			HashMap<String, LinkedList<Element>> tab = getUsedResources();
			String style = ((Element) node).getAttribute("style");
			if (style != null && !style.equals("")) {
				// removeNodeUsingResource never adds or removes keys, so this iteration stays
				// valid.
				Iterator<String> e = tab.keySet().iterator();
				while (e.hasNext()) {
					String cstSvgId = e.next();
					LinkedList<Element> v = null;
					try {
						v = tab.get(cstSvgId);
					} catch (Exception ex) {
						cstSvgId = null;
						v = null;
					}
					if (cstSvgId != null && !cstSvgId.equals("")) {
						if (style.indexOf("(#" + cstSvgId + ")") != -1 && v != null) {
							removeNodeUsingResource(cstSvgId, node);
						}
					}
				}
			}
			for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					unregisterAllUsedResource(n);
		}
	}

	/**
	 * Retrieve the elements of the defs nodes of a document whose tag name is
	 * in the given list, keyed by their id.
	 */
	public HashMap<String, Element> getResourcesFromDefs(Document d, LinkedList<String> tab) {
		HashMap<String, Element> result = new HashMap<String, Element>();

		if (d != null && tab != null && tab.size() > 0) {
			// get resources from the defs tag of the document
			NodeList lg = d.getElementsByTagName("defs");
			Element de = null;
			if ((lg != null) && (lg.getLength() > 0)) {
				// Search in all the defs elements of the document
				for (int i = 0; i < lg.getLength(); i++)
					if ((de = (Element) lg.item(i)) != null) {
						// Search in the child of the defs tag
						for (Node n = de.getFirstChild(); n != null; n = n.getNextSibling())
							if (n instanceof Element) {
								if (tab.contains(((Element) n).getNodeName())) {
									Element eGradient = (Element) n;
									String resourceId = eGradient.getAttribute("id");
									if (resourceId != null && !resourceId.equals("")) {
										result.put(resourceId, eGradient);
									}
								}
							}
					}
			}
		}

		return result;
	}

	public Element getDefsElement() {
		Element result = null;

		// Only the first defs element counts. Returns null when the document has none.
		NodeList lg = svgHandle.getCanvas().getDocument().getElementsByTagName("defs");

		if (lg.getLength() > 0) {
			result = (Element) lg.item(0);
		}
		return result;
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public HashMap<String, LinkedList<Element>> getUsedResources() {
		return nodesByResource;
	}
}

/*
 * Rewrites an SVG document in place for web display and returns the same document, or null if an
 * exception escapes the outer block. getWebSvg first calls processSvgDocument, which builds a
 * Batik graphics tree, briefly shows every layer, fills the shared AttrOnTouchList with onTouch
 * entries, adds transparent hit rectangles to groups with actions, and turns GUI_Ext components
 * into extension records. It then hides flagged elements, moves gradients, filters and patterns
 * into defs, and wraps the root's children in one group. Last, it appends a hidden text element
 * holding the patched project JSON, which is also kept in the static textAllCorr.
 */
package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import objects.AttrComponent;
import objects.AttrComponentInside;
import objects.AttrOnTouch;
import objects.AttrOnTouchList;
import objects.AttrOnTouchValue;
import objects.AttrOpen;
import objects.webTagsMap;

import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.DynamicGVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.parser.AWTTransformProducer;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.visu.extensions.ExtInside;
import org.renvimex.editor.visu.extensions.GenerateExtensions;
import org.renvimex.hmi.svgeditor.NodeIterator;
import org.renvimex.hmi.svgeditor.shape.AreaShape;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public class WebSvg {

	/**
	 * Static and shared by every call. It stays null until some call reaches the marker
	 * replacement, and each such call overwrites it.
	 */
	public static String textAllCorr = null;

	public static Document getWebSvg(SVGDocument svgDoc, ProjectData.setting set, String textall, webTagsMap tagsmap, String text_corr) {
		SVGDocument doc = svgDoc;
		try {
			String AreaDef = "";
			AttrOnTouchList wplist = new AttrOnTouchList();
			try {
				// A failure in this step is only logged. AreaDef then stays "" and wplist keeps
				// whatever entries were added before the failure, so the rest of the export still
				// runs.
				AreaDef = processSvgDocument(doc, wplist, tagsmap);
			} catch (Exception ex) {
				data.printStackTrace(ex);
			};
			try {
				// Runs after processSvgDocument. Layer display values have been restored by then,
				// and elements flagged setDisplayNone get display none on top of them.
				hideDisplayNoneElements(doc);
			} catch (Exception ex) {
				data.printStackTrace(ex);
			};
			Element defse = null;
			// Only the first defs element is used. If the document has no defs, a new one is
			// inserted as the first child of the root.
			NodeList defs = doc.getElementsByTagName("defs");
			if (defs.getLength() > 0) {
				defse = (Element) defs.item(0);
			} else if (doc.getDocumentElement() != null) {
				defse = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "defs");
				doc.getDocumentElement().insertBefore(defse, doc.getDocumentElement().getFirstChild());
			}
			// pokud existuji ID objekty
			if (doc != null && doc.getDocumentElement() != null) {
				NodeIterator iterator = new NodeIterator(doc.getDocumentElement());
				while (iterator.hasNext()) {
					Node node = iterator.next();
					if (node instanceof Element) {
						// Matches on the lowercased Batik implementation class name, for example
						// SVGOMLinearGradientElement contains "gradient". Elements whose parent is
						// already the chosen defs element are left where they are.
						String classnodestr = node.getClass().toString().toLowerCase();
						if (classnodestr.contains("gradient") || classnodestr.contains("filter") || classnodestr.contains("pattern")) {
							if (node.getParentNode() != defse) {
								defse.appendChild(node);
							}
						}
					}
				}
				// wrap all root children into the scale group
				LinkedList<Node> children = new LinkedList<Node>();
				// The children are copied into a list first because root.getChildNodes() is live.
				// Moving nodes out of it while indexing would shift the positions and skip
				// children.
				Element root = doc.getRootElement();
				NodeList childNodes = root.getChildNodes();
				for (int i = 0; i < childNodes.getLength(); i++) {
					children.add(childNodes.item(i));
				}
				Element new_group_element = doc.createElement("g");
				new_group_element.setAttributeNS(null, "id", "myscalegroup");
				for (Node n : children) {
					new_group_element.appendChild(n);
				}
				// After this step the root's only child is myscalegroup. The hidden text element
				// appended below follows it.
				root.appendChild(new_group_element);
				Element el = doc.createElement("text");
				el.setAttributeNS(null, "id", "MYSCADAEDITORGEN__allfile");
				el.setAttributeNS(null, "style", "display:none");
				// onTouch replace
				if (!wplist.isEmpty()) {
					Gson gson = new Gson();
					String onTouchString = gson.toJson(wplist, AttrOnTouchList.class);
					// Only the literal empty placeholder "onTouch":[] is replaced, and every
					// occurrence of it is. If textall lacks that text, it is left unchanged. A
					// null textall throws here, and the outer catch then returns null.
					textall = textall.replace("\"onTouch\":[]", "\"onTouch\":" + onTouchString);
				}
				// areas replace
				if (AreaDef != null && !AreaDef.isEmpty()) {
					// AreaDef is the JSON built by AreaShape while all layers were shown. It fills
					// only the empty "areas":[] placeholder.
					textall = textall.replace("\"areas\":[]", "\"areas\":" + AreaDef);
				}
				// correction text
				textAllCorr = textall.replace("__llasfb&*^)(aufuill__", text_corr);
				el.setTextContent(textAllCorr);
				root.appendChild(el);
			}
			return doc;
		} catch (Exception ex) {
			data.printStackTrace(ex);
			return null;
		}
	}

	/**
	 * Walks the subtree depth first and adds one copy of touch per descendant element, carrying
	 * that descendant's id; the starting element itself is not added. For A with children B and C,
	 * where C holds D, the copies get ids B, C, D in that order. Any exception, such as a null
	 * element, silently ends the walk.
	 */
	private static void collectChildTouchValues(List<AttrOnTouchValue> listTouches, AttrOnTouchValue touch, Element element) {
		try {
			NodeList childNodes = element.getChildNodes();
			for (int j = 0; j < childNodes.getLength(); j++) {
				Node n = childNodes.item(j);
				if (n instanceof Element) {
					String renviMex2UUID = ((Element) n).getAttribute("id");
					AttrOnTouchValue av2 = new AttrOnTouchValue(touch);
					av2.id = renviMex2UUID;
					listTouches.add(av2);
					collectChildTouchValues(listTouches, touch, (Element) n);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Builds a dynamic Batik graphics tree for the document before any bounding box is read, then
	 * walks every element. It fills list with onTouch entries and appends the GUI extension text.
	 * The return value is the areas JSON, or "" when the document has no root.
	 */
	private static String processSvgDocument(SVGDocument doc, AttrOnTouchList list, webTagsMap webtagsmap) {
		UserAgentAdapter u = new UserAgentAdapter();
		BridgeContext b = new BridgeContext(u, null, new DocumentLoader(u));
		DynamicGVTBuilder d = new DynamicGVTBuilder();
		b.setDynamicState(BridgeContext.DYNAMIC);
		d.build(b, doc);
		List<Element> listgroups = new ArrayList<Element>();
		List<Element> listgroupsRemove = new ArrayList<Element>();
		String AreaDef = "";
		if (doc != null && doc.getDocumentElement() != null) {
			List<ExtInside> listext = new ArrayList<ExtInside>();
			// A live list of the root's direct children, so only top-level layer groups are shown
			// here. The same list is used again at the end to restore them.
			NodeList childNodes = doc.getRootElement().getChildNodes();
			// temporarily show all layer groups, remembering their display
			HashMap<String, String> mapstyles = new HashMap<String, String>();
			// Display values are keyed by id. Layers without an id, or with duplicate ids, share
			// one key, so the last stored value is the one restored for all of them.
			for (int j = 0; j < childNodes.getLength(); j++) {
				Node n = childNodes.item(j);
				if (n instanceof Element) {
					Element ee = (Element) n;
					if (isLayerGroup(ee)) {
						getStyleFromElement gst = new getStyleFromElement(ee);
						mapstyles.put(ee.getAttribute("id"), gst.display);
						gst.setGeneral(ee, "display", "inline");
					}
				}
			}
			//Vysledky z AreaList
			AreaDef = AreaShape.getActiveAreasJSONsForDocument(doc, webtagsmap);
			// Each GUI_Ext gets the next zindex before use, so the first is 11, then 12, and so
			// on. The same number makes its id unique, for example renviMex_GenId_ext11.
			Integer zindex = 10;
			NodeIterator iterator = new NodeIterator(doc.getDocumentElement());
			while (iterator.hasNext()) {
				Node node = iterator.next();
				if (node instanceof Element) {
					Element ee = (Element) node;
					String elementId = ee.getAttribute("id");
					// Skips the hit rectangles this loop creates and appends inside groups, in
					// case the iterator reaches them later.
					if (!elementId.startsWith("renviMexGroupSet_")) {
						Element element = (Element) node;
						String stringAnim = MS.getAttributeMS(ee, "componentData");
						boolean processAnimation = (stringAnim != null && !stringAnim.isEmpty());
						// NEJDRIVE nastavim rozmery a vypoctu je spravne
						if (processAnimation) {
							svglib.nactiRozmery(element);
						}
						AttrOnTouchList listOnTouchOfAllChilds = new AttrOnTouchList();
						// POKUD JE TO GROUP - zjisti vsechny prvky v GROUPu
						boolean grouped = node.getClass().toString().endsWith("SVGOMGElement");
						if (grouped) {

							String stringCompo = MS.getAttributeMS(ee, "componentData");
							if (stringCompo != null && !stringCompo.isEmpty()) {
								collectElementTouches(ee, listOnTouchOfAllChilds);
							}
							for (AttrOnTouch ot : listOnTouchOfAllChilds.list) {
								list.add(ot);
							}
						}
						// element ma animace
						String stringLabel = MS.getAttributeMS(ee, "label");
						// The element is processed when it has a label or when its descendants
						// produced onTouch entries.
						boolean processS = ((stringLabel != null && !stringLabel.isEmpty()) || !listOnTouchOfAllChilds.isEmpty());
						if (processS) {
							animObject ao = new animObject();
							ao.setElementAkt(element, null); // POUZE REF NA ELEMENT
							// ONTOUCH SETTING
							// pokud je ontouch v group
							boolean infoAboutIDObject = false;
							if (ao.attrOnTouchList != null && !ao.attrOnTouchList.isEmpty()) {
								if (grouped) {
									infoAboutIDObject = true;
								}
								// For each entry, each value is aimed at the entry's target id.
								// Unless the type is visibility, copies are added for every
								// descendant of that target. The copies are appended only after
								// the inner loop so that at.onTouchs is not changed while it is
								// being iterated. Finally the entry is re-targeted to this
								// element's id. Example: target "lamp" with children l1 and l2 and
								// one color value gives values for lamp, l1 and l2.
								for (AttrOnTouch at : ao.attrOnTouchList.list) {
									// pokud jsou vnitrni animace ke zpracovani
									List<AttrOnTouchValue> listInnerAnimations = new ArrayList<AttrOnTouchValue>();
									for (AttrOnTouchValue atv : at.onTouchs) {
										atv.id = at.id;
										// pokud neni visibility
										if (!atv.typ.equalsIgnoreCase("visibility")) {
											Element e = doc.getElementById(atv.id);
											collectChildTouchValues(listInnerAnimations, atv, e);
										}
									}
									for (AttrOnTouchValue av : listInnerAnimations) {
										at.onTouchs.add(av);
									}
									at.id = elementId;
									// pridej vystupni seznam
									list.add(at);
								}
							}
							// POKUD je to GROUP nebo ma ontouch
							if (grouped || infoAboutIDObject // NASTAVY ROZMERY
									|| !listOnTouchOfAllChilds.isEmpty()) {
								try {
									// The bounding box ignores parent transforms and is stored as
									// "x;y;width;height", for example "10.0;20.0;30.0;40.0".
									Rectangle2D rsvg = svglib.getBBOX_NoParentTransformComputationsDouble(ee);
									if (rsvg != null) {
										String sbox = rsvg.getX() + ";" + rsvg.getY() + ";" + rsvg.getWidth() + ";" + rsvg.getHeight();
										element.setAttributeNS(null, "myscadabbox", sbox);
									}
									// group has a non-empty open command
									boolean processRobustF = false;
									if (grouped && ao.attrOpens != null && !ao.attrOpens.isEmpty()) {
										for (AttrOpen oo : ao.attrOpens) {
											if (oo != null && oo.command != null && !oo.command.isEmpty()) {
												processRobustF = true;
												break;
											}
										}
									}
									// A hit rectangle is added when a group has click, up or down
									// set actions, a group has an open command that is not empty,
									// a group has its own onTouch entries, or touches were
									// collected from descendants.
									if ((grouped && ao.attrSetList != null && (!ao.attrSetList.listClick.isEmpty() || !ao.attrSetList.listUp.isEmpty() || !ao.attrSetList.listDown.isEmpty())) || processRobustF || infoAboutIDObject || !listOnTouchOfAllChilds.isEmpty()) {
										Element newelement = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "rect");
										newelement.setAttributeNS(null, "id", "renviMexGroupSet_" + elementId);
										if (rsvg != null) {
											newelement.setAttributeNS(null, "x", "" + rsvg.getX());
											newelement.setAttributeNS(null, "y", "" + rsvg.getY());
											newelement.setAttributeNS(null, "width", "" + rsvg.getWidth());
											newelement.setAttributeNS(null, "height", "" + rsvg.getHeight());
										}
										newelement.setAttributeNS(null, "fill", "#999999");
										newelement.setAttributeNS(null, "fill-opacity", "0.001");
										newelement.setAttributeNS(null, "stroke-opacity", "0.001");
										animObject ao1 = new animObject();
										ao1.setElementAkt(newelement, null); // POUZE REF NA ELEMENT
										ao1.attrSetList = ao.attrSetList;
										ao1.attrOpens = ao.attrOpens;
										ao1.animOpen = ao.animOpen;
										ao1.animOpenType = ao.animOpenType;
										ao1.attrAccessWrite = ao.attrAccessWrite;
										// Touches collected from descendants take precedence over
										// the element's own list.
										if (listOnTouchOfAllChilds.list.size() > 0) {
											ao1.attrOnTouchList = listOnTouchOfAllChilds;
										} else {
											ao1.attrOnTouchList = ao.attrOnTouchList;
										}
										// The rectangle takes the actions. The references were
										// copied into ao1 before ao's fields are nulled, so
										// clearing them and re-saving the group leaves each action
										// stored only on the rectangle.
										ao1.saveToSVG(false);
										ee.appendChild(newelement);
										ao.attrSetList = null;
										ao.attrOpens = null;
										ao.attrOnTouchList = null;
										ao.saveToSVG(false);
									}
								} catch (Exception ex) {
								}
							}
						}
						// template transform center
						String stringTemplX = MS.getAttributeMS(ee, "transform-center-template-x");
						String stringTemplY = MS.getAttributeMS(ee, "transform-center-template-y");
						// The template center is a fraction of the bounding box. For example, x
						// 0.5 with a width of 80 gives an inkscape:transform-center-x of 40.0.
						if (stringTemplX != null && !stringTemplX.isEmpty() && stringTemplY != null && !stringTemplY.isEmpty()) {
							double trcx = Double.parseDouble(stringTemplX);
							double trcy = Double.parseDouble(stringTemplY);
							Rectangle2D.Double rect2 = svglib.getBBOXDouble(element);
							ee.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:transform-center-x", String.valueOf(trcx * rect2.getWidth()));
							ee.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:transform-center-y", String.valueOf(trcy * rect2.getHeight()));
						}
						// Pridej extenze
						String guiExtStr = MS.getAttributeMS(ee, "componentData");
						if (guiExtStr != null && guiExtStr.length() > 0) {
							String varlbl = MS.getAttributeMS(ee, "label");
							Gson gs = new Gson();
							AttrComponent ac = gs.fromJson(guiExtStr, AttrComponent.class);
							// A JSON body of null yields a null AttrComponent, and continue then
							// skips the rest of this node.
							if (ac == null) {
								continue;
							}
							if (ac.desc.equalsIgnoreCase("GUI_Ext")) {
								listgroups.add(ee);
								Rectangle2D.Double rect2 = svglib.getBBOXDouble(element);
								String inc_transform = "";
								// The transform and layoutType are taken from the parent. Each one
								// falls back to the grandparent when it is empty.
								Node parentknode = ee.getParentNode();
								String typeEle = null;
								if (parentknode != null && parentknode instanceof Element) {
									Element potncl = (Element) parentknode;
									inc_transform = potncl.getAttribute("transform");
									typeEle = MS.getAttributeMS(potncl, "layoutType");
									if (inc_transform == null || inc_transform.isEmpty()) {
										Node pr2 = potncl.getParentNode();
										if (pr2 != null && pr2 instanceof Element) {
											inc_transform = ((Element) pr2).getAttribute("transform");
										}
									}
									if (typeEle == null || typeEle.isEmpty()) {
										Node pr2 = potncl.getParentNode();
										if (pr2 != null && pr2 instanceof Element) {
											typeEle = MS.getAttributeMS((Element) pr2, "layoutType");
										}
									}
									AWTTransformProducer.createAffineTransform(inc_transform);
								}
								ExtInside ei = new ExtInside();
								ei.x = rect2.getX();
								ei.y = rect2.getY();
								ei.width = rect2.getWidth();
								ei.height = rect2.getHeight();
								// The counter is incremented before use, so the first extension
								// gets zindex 11 and the id renviMex_GenId_ext11.
								zindex++;
								ei.zindex = zindex;
								ei.originalElementId = ee.getAttribute("id");
								ei.liveData = varlbl;
								if(typeEle!=null && !typeEle.isEmpty()){
									try{
									// A non-numeric layoutType is ignored, and insideLayout keeps
									// its default.
									ei.insideLayout = Integer.parseInt(typeEle);}catch(Exception tex){};
								}
								String newId = "renviMex_GenId_ext" + zindex;
								ei.id = newId;
								String inside = "";
								// The first pass reads settings. The last "val" gives the
								// template, any scale value other than "1" turns scaling off, and
								// a zoom that cannot be parsed becomes 1.
								for (AttrComponentInside aci : ac.list) {
									if (aci.variableName.equals("val")) {
										inside = aci.value;
										
									}
									if (aci.variableName.equals("scale") ) {
										String vl=aci.value;
										if(!vl.equalsIgnoreCase("1")){
											ei.scale=false;
										}
									}
									if (aci.variableName.equals("zoom") ) {
										String vl=aci.value;
										double zoomd = 1;
										try{zoomd = Double.parseDouble(vl);}catch(Exception cx){};
										ei.initialScale = zoomd;
									}
									
								}
								// The second pass replaces each "$name" with its value as plain
								// text, in list order, and "$id" is replaced last. Example:
								// template "chart:BarChart $id $color" with color=red becomes
								// "chart:BarChart renviMex_GenId_ext11 red". A name that is the
								// prefix of another, such as "c" and "color", also hits the longer
								// placeholder.
								for (AttrComponentInside aci : ac.list) {
									if (!aci.variableName.equals("val")) {
										inside = inside.replace("$" + aci.variableName, aci.value);
									}
								}
								inside = inside.replace("$id", newId);
								ei.inside = inside;
								// The three chart types keep their source group in the DOM but
								// hidden. Every other GUI_Ext group is removed.
								if(inside.startsWith("chart:OnlineChart") || inside.startsWith("chart:BarChart") || inside.startsWith("chart:PieChart")){
									listgroupsRemove.add(ee);
								}
								listext.add(ei);
							}
						}
					}
				}
			}
			// NEJDRIVE naplnit extenze pak maazat group
			for (Element ee : listgroups) {
				// Removal waits until the walk has finished, so the iterator never meets detached
				// nodes.
				if(listgroupsRemove.contains(ee)){
					ee.setAttributeNS(null, "display", "none");
					
				}else{
					ee.getParentNode().removeChild(ee);
				}
				
			}
			// NAPLNIT vsechny group styly zpet
			for (int j = 0; j < childNodes.getLength(); j++) {
				Node n = childNodes.item(j);
				if (n instanceof Element) {
					Element ee = (Element) n;
					if (isLayerGroup(ee)) {
						String idee = ee.getAttribute("id");
						getStyleFromElement gst = new getStyleFromElement(ee);
						// The display saved before processing is written back. A layer whose id
						// was not stored gets the map's null value.
						gst.setGeneral(ee, "display", mapstyles.get(idee));
					}
				}
			}
			// GUI extensions into the SVG
			String exttxt = GenerateExtensions.generateExt(listext);
			if (exttxt != null && exttxt.length() > 0) {
				Element el = doc.createElement("text");
				el.setAttributeNS(null, "id", "MYSCADAEDITORGEN__guiext");
				el.setAttributeNS(null, "style", "display:none");
				el.setTextContent(exttxt);
				// Appended to the root before getWebSvg wraps the root's children, so this element
				// ends up inside myscalegroup.
				doc.getRootElement().appendChild(el);
			}
		}
		return AreaDef;
	}

	/**
	 * Any element whose setDisplayNone attribute equals YES, ignoring case, gets display none.
	 * Other values and the flag itself are left as they are.
	 */
	private static void hideDisplayNoneElements(SVGDocument doc) {
		if (doc != null && doc.getDocumentElement() != null) {
			List<Element> listgroups = new ArrayList<Element>();
			NodeIterator iterator = new NodeIterator(doc.getDocumentElement());
			while (iterator.hasNext()) {
				Node node = iterator.next();
				if (node instanceof Element) {
					Element ee = (Element) node;
					String SMYSCADAUUID = MS.getAttributeMS(ee, "setDisplayNone");
					if (SMYSCADAUUID != null && SMYSCADAUUID.equalsIgnoreCase("YES")) {
						ee.setAttributeNS(null, "display", "none");
					}
				}
			}
		}
	}

	/**
	 * True only for Batik g elements whose groupmode or inkscape:groupmode attribute equals
	 * "layer", ignoring case.
	 */
	private static Boolean isLayerGroup(Element ee) {
		Boolean layergr = false;
		if (!ee.getClass().toString().endsWith("SVGOMGElement")) {
			return layergr;
		}
		String strmyscada = MS.getAttributeMS(ee, "groupmode");
		String strinkscape = ee.getAttribute("inkscape:groupmode");
		if (strmyscada != null && !strmyscada.isEmpty() && strmyscada.equalsIgnoreCase("layer")) {
			layergr = true;
		}
		if (strinkscape != null && !strinkscape.isEmpty() && strinkscape.equalsIgnoreCase("layer")) {
			layergr = true;
		}
		return layergr;
	}

	/**
	 * Depth first over all descendants, adding each descendant's onTouch entries in document
	 * order, with the target "ThisElement" replaced by that descendant's own id. An exception on
	 * one child skips that child and its subtree, but its siblings are still processed.
	 */
	private static void collectElementTouches(Element ele, AttrOnTouchList onTouchList) {
		NodeList list = ele.getChildNodes();
		for (int i = 0; i < list.getLength(); i++) {
			try {
				if (list.item(i) instanceof Element) {
					Element e = (Element) list.item(i);
					animObject ao = new animObject();
					ao.setElementAkt(e, null); 
					for (int k = 0; k < ao.attrOnTouchList.list.size(); k++) {
						AttrOnTouch at = ao.attrOnTouchList.list.get(k);
						if (at.id.equalsIgnoreCase("ThisElement")) {
							at.id = e.getAttribute("id");
						}
						onTouchList.add(at);
					}
					collectElementTouches(e, onTouchList);
				}
			} catch (Exception ex) {
			}
		}
	}
	
	
	
}

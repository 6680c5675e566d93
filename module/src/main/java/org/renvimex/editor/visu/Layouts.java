/*
 * Merges the side-panel and overlay SVG files described by a Layout into a main SVG document, and
 * merges their saved effect lists into the project's effects file. addLayout imports each enabled
 * part and computes its scale and offset, then hands it to addSlidingTab. That method copies the
 * part's elements and defs into the main document, either placed directly or wrapped in a group
 * with two clickable tab polygons. Afterwards addLayout enlarges the root viewport and shifts the
 * original content. Graphic ID prefixes and effect prefixes share one digit scheme: top 0, bottom
 * 1, left 2, right 3, and overlays from 4 in addEffect.
 */
package org.renvimex.editor.visu;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.layouts.LayoutInt;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.editor.svgeditor.svglib.svgImport.importSVG;
import org.renvimex.editor.svgeditor.timemachine.TM_ValuesArray;
import org.renvimex.editor.svgeditor.timemachine.save.TMSAVE_item;
import org.renvimex.editor.svgeditor.timemachine.save.TM_global;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * Has no fields, so each call works only on the documents, layout and paths passed to it.
 */
public class Layouts
{

	/*
	 * prida layout do konkretniho Flow
	 */
	public void addLayout(SVGDocument doc, Layout layout, String projectDir)
	{
		SVGSVGElement root = doc.getRootElement();

		// Receives every child of each imported part's defs element, so gradients and other
		// references resolve in the merged document.
		Element defs = svgHelper.getDefsElement(doc);
		//import layoutu
		SVGDocument docLeft = null;
		SVGDocument docBottom = null;
		SVGDocument docR = null;
		SVGDocument docTop = null;

		// posunX and posunY total the extra width (left plus right) and height (top plus bottom)
		// taken by non-sliding parts, and they size the enlarged viewport. posunX2 and posunY2
		// count only the left and top parts, because only those push the original content away
		// from the origin.
		double posunX = 0;
		double posunY = 0;

		double posunX2 = 0;//posun od leveho layoutu
		double posunY2 = 0;//posun od horniho layoutu

		Point2D.Double sizeOfDocMain = svgHelper.getSizeOfDoc(doc);

		//layout left
		Boolean layoutLeftEnabled = false;
		importSVG importSvgLeft = null;
		Point2D.Double sizeOfDocLeft = null;
		// Scale factor that matches the left part's height to the main height; for example, main
		// 600 tall and left 300 tall gives 2.
		double coLeft = 1;
		if (layout != null && layout.left != null && layout.left.fileName != null && layout.left.enabled)
		{
			layoutLeftEnabled = true;
			String fileNameLeft=projectDir+layout.left.fileName+".svg";
			importSvgLeft=new importSVG(fileNameLeft);
			importSvgLeft.prefix="PfxU_x2";
			importSvgLeft.addPrefixesToIDS();
			docLeft=importSvgLeft.doc;
			
			//fix pro efekty
			String XXX2=docLeft.getTextContent();
			String from="\"id\":\"EFFECT_";
			String to="\"id\":\"EFFECT_";
			if (XXX2 != null)
			{
				XXX2=XXX2.replace(from, to);
				docLeft.setTextContent(XXX2);
			}
			
			sizeOfDocLeft = svgHelper.getSizeOfDoc(docLeft);
			if (layout.left.scaled)
			{
				coLeft = sizeOfDocMain.y / sizeOfDocLeft.y;
			}

			if (layout.left.sliding == false)
			{
				// Only non-sliding parts reserve space; a sliding part is drawn over the main
				// content, so it adds nothing here.
				posunX2 += sizeOfDocLeft.x * coLeft + layout.left.spacing;
				posunX += sizeOfDocLeft.x * coLeft + layout.left.spacing;
			}

		}

		//layout right
		Boolean layoutRightEnabled = false;
		importSVG importSvgRight = null;
		Point2D.Double sizeOfDocRight = null;
		double coRight = 1;
		if (layout != null && layout.right != null && layout.right.fileName != null && layout.right.enabled)
		{
			layoutRightEnabled = true;
			String fileNameRight=projectDir+layout.right.fileName+".svg";
			importSvgRight=new importSVG(fileNameRight);
			importSvgRight.prefix="PfxU_x3";
			importSvgRight.addPrefixesToIDS();
			docR=importSvgRight.doc;
			sizeOfDocRight = svgHelper.getSizeOfDoc(docR);
			if (layout.right.scaled)
			{
				coRight = sizeOfDocMain.y / sizeOfDocRight.y;
			}

			if (layout.right.sliding == false)
			{
				posunX += sizeOfDocRight.x * coRight + layout.right.spacing;
			}
		}

		//layout top
		
		importSVG importSvgTop = null;
		double coTop = 1;
		Boolean layoutTopEnabled = false;
		Point2D.Double sizeOfDocTop = null;
		
		if (layout != null && layout.top != null && layout.top.fileName != null && layout.top.enabled)
		{
			layoutTopEnabled = true;
			String fileNameTop=projectDir+layout.top.fileName+".svg";
			importSvgTop=new importSVG(fileNameTop);
			importSvgTop.prefix="PfxU_x0";
			importSvgTop.addPrefixesToIDS();
			docTop=importSvgTop.doc;

			sizeOfDocTop = svgHelper.getSizeOfDoc(docTop);
			if (layout.top.scaled)
			{
				// Top and bottom scale to the main width plus both side columns, which is why left
				// and right must be measured first; for example, main 800 plus posunX 315 with a
				// top 500 wide gives 1115 / 500 = 2.23.
				coTop = (sizeOfDocMain.x + posunX) / sizeOfDocTop.x;
			}

			if (layout.top.sliding == false)
			{
				posunY2 += sizeOfDocTop.y * coTop + layout.top.spacing;
				posunY += sizeOfDocTop.y * coTop + layout.top.spacing;
			}
		}

		//layout bottom
	
		importSVG importSvgBottom = null;
		
		double coBottom = 1;
		Boolean layoutBottomEnabled = false;
		Point2D.Double sizeOfDocBottom = null;
		if (layout != null && layout.bottom != null && layout.bottom.fileName != null && layout.bottom.enabled)
		{
			layoutBottomEnabled = true;
			String fileNameBottom=projectDir+layout.bottom.fileName+".svg";
			importSvgBottom=new importSVG(fileNameBottom);
			importSvgBottom.prefix="PfxU_x1";
			importSvgBottom.addPrefixesToIDS();
			docBottom=importSvgBottom.doc;

			sizeOfDocBottom = svgHelper.getSizeOfDoc(docBottom);
			if (layout.bottom.scaled)
			{
				coBottom = (sizeOfDocMain.x + posunX) / sizeOfDocBottom.x;
			}

			if (layout.bottom.sliding == false)
			{
				posunY += sizeOfDocBottom.y * coBottom + layout.bottom.spacing;

			}
		}

	//overlay
		if (layout != null && layout.overlay != null && layout.overlay.size() > 0)
		{

			// The index ii goes into the prefixes and advances for null or disabled entries too;
			// addEffect counts overlays the same way so the two stay aligned.
			for (int ii = 0; ii < layout.overlay.size(); ++ii)
			{
				LayoutInt layoutOverlay = layout.overlay.get(ii);
				if (layoutOverlay != null && layoutOverlay.enabled)
				{
					double coOverlay = 1.0;
					
					String fileNameOverlay=projectDir+layoutOverlay.fileName+".svg";
					importSVG importSvgOverlay=new importSVG(fileNameOverlay);
					importSvgOverlay.prefix="ImPOlaYx_3"+ii;
					importSvgOverlay.addPrefixesToIDS();
					SVGDocument docOverlay = importSvgOverlay.doc;
				
					Point2D.Double sizeOfDocOverlay = svgHelper.getSizeOfDoc(docOverlay);

					if (layoutOverlay.scaled)
					{
						// Takes the smaller of the two ratios so the overlay fits inside the main
						// area with its aspect kept; for example, main 800x600 and overlay 400x400
						// give 2 and 1.5, so 1.5 is used.
						coOverlay = sizeOfDocMain.x / sizeOfDocOverlay.x;
						double coOverlayY = sizeOfDocMain.y / sizeOfDocOverlay.y;
						if (coOverlayY < coOverlay)
						{
							coOverlay = coOverlayY;
						}
					}

					String prefixOverl = "Layout_overlay"+ii+"_"+"_";

					ArrayList<String> namesOverl = visulib.getMem(projectDir+layoutOverlay.fileName+".svg.mem");
					if (namesOverl != null && namesOverl.size() > 0)
					{
						prefixAnimations(prefixOverl, docOverlay, namesOverl);
					}
					
					// Overlays are placed at the origin as non-sliding, with their backgrounds
					// removed and direction 10. Their renamed ids start with ImPOlaYx_3, so the
					// shift at the end moves them together with the original content.
					addSlidingTab(doc, docOverlay, defs, 0, 0,"ImPOlaYx_3"+ii, coOverlay, false, sizeOfDocMain, sizeOfDocOverlay, 10,posunX2, posunX,posunY,true,0, null,1.0);
				}
			}
		}
		

		
		// Side parts are appended after the overlays, and later children paint over earlier ones,
		// so the side parts render above the overlays.
		if (layoutLeftEnabled)
		{
			String prefixLeft = "Layout_left__";

			ArrayList<String> namesLeft = visulib.getMem(projectDir+layout.left.fileName+".svg.mem");
			if (namesLeft != null && namesLeft.size() > 0)
			{
				prefixAnimations(prefixLeft, docLeft, namesLeft);
			}

			addSlidingTab(doc, docLeft, defs, 0,posunY2, importSvgLeft.prefix, coLeft, layout.left.sliding, sizeOfDocMain, sizeOfDocLeft,2,posunX2, posunX,posunY,
					layout.left.background, layout.left.sizeOfTab, parseTabColor(layout.left), layout.left.opacityOfTab);
		}
		

		if (layoutRightEnabled)
		{
			String prefixRight = "Layout_right__";

			ArrayList<String> namesRight = visulib.getMem(projectDir+layout.right.fileName+".svg.mem");
			if (namesRight != null && namesRight.size() > 0)
			{
				prefixAnimations(prefixRight, docR, namesRight);
			}

			double xx = 0;
			if (layout.right.sliding == false)
			{
				xx = sizeOfDocRight.x * coRight + layout.right.spacing;
			}
			// Worked example: left non-sliding 100 wide plus spacing 10 gives posunX2 = 110; with
			// main 800 and right 200 wide, spacing 5, unscaled, x = 110 + 205 + 800 - 200 = 915,
			// just past the main area plus spacing. When sliding, xx is 0 and the right edge lines
			// up with the main area's right edge.
			addSlidingTab(doc, docR, defs, posunX2 + xx + sizeOfDocMain.x - sizeOfDocRight.x*coRight, posunY2,importSvgRight.prefix, coRight, layout.right.sliding, sizeOfDocMain, sizeOfDocRight,3,posunX2, posunX,posunY,
					layout.right.background, layout.right.sizeOfTab, parseTabColor(layout.right), layout.right.opacityOfTab);
		}
		

		if (layoutTopEnabled)
		{
			String prefixTop = "Layout_top__";

			ArrayList<String> namesTop = visulib.getMem(projectDir+layout.top.fileName+".svg.mem");
			if (namesTop != null && namesTop.size() > 0)
			{
				prefixAnimations(prefixTop, docTop, namesTop);
			}

			addSlidingTab(doc, docTop, defs, 0, 0, importSvgTop.prefix, coTop, layout.top.sliding, sizeOfDocMain, sizeOfDocTop,0,posunX2, posunX,posunY,
					layout.top.background, layout.top.sizeOfTab, parseTabColor(layout.top), layout.top.opacityOfTab);
		}
		

		if (layoutBottomEnabled)
		{
			String prefixBottom = "Layout_bottom__";

			ArrayList<String> namesBottom = visulib.getMem(projectDir+layout.bottom.fileName+".svg.mem");
			if (namesBottom != null && namesBottom.size() > 0)
			{
				prefixAnimations(prefixBottom, docBottom, namesBottom);
			}

			double yy = 0;
			if (layout.bottom.sliding == false)
			{
				yy = sizeOfDocBottom.y * coBottom + layout.bottom.spacing;
			}

			// Same rule vertically: a non-sliding bottom starts at main height + top offset +
			// spacing, and a sliding bottom ends at the main area's bottom edge.
			addSlidingTab(doc, docBottom, defs, 0, sizeOfDocMain.y + posunY2 + yy - sizeOfDocBottom.y * coBottom, importSvgBottom.prefix,coBottom, layout.bottom.sliding, sizeOfDocMain, sizeOfDocBottom,1,posunX2, posunX,posunY,
					layout.bottom.background, layout.bottom.sizeOfTab, parseTabColor(layout.bottom), layout.bottom.opacityOfTab);
		}

	
		//zvetseni viewportu o pevne layouty
		if (posunX > 0 || posunY > 0)
		{
			// Runs only after every addSlidingTab call, because those calls received this same
			// Point2D object and must see the unenlarged size; with main 800x600, posunX 315 and
			// posunY 0, the result is 1115 wide.
			sizeOfDocMain.x += posunX;
			sizeOfDocMain.y += posunY;
			root.setAttributeNS(null, "width", sizeOfDocMain.x + "");
			root.setAttributeNS(null, "height", sizeOfDocMain.y + "");
			root.setAttributeNS(null, "viewBox", "0 0 " + sizeOfDocMain.x + " " + sizeOfDocMain.y);
		}
		
	

		//posun puvodniho obsahu za levy a horni layout
		if (posunX2 > 0 || posunY2 > 0)
		{
			NodeList nodes = root.getChildNodes();
			if(nodes!=null)
			{
				for (int i = 0; i < nodes.getLength(); i++)
				{
					try
					{
						// Text and comment children fail this cast, and the empty catch skips
						// them.
						Element el = (Element) nodes.item(i);
						if(el instanceof Element)
						if (!el.getNodeName().equalsIgnoreCase("defs"))
						{
							String id = el.getAttribute("id");
							if (id != null)
							{
								// Elements whose id carries the side prefix keep their own
								// placement; this covers side layers, sliding groups and tabs. A
								// missing id reads as an empty string, so unlabeled original
								// content is shifted.
								if (!id.startsWith("PfxU_x"))
								{
									// The translate is prepended to any existing transform; trim
									// removes the trailing space when there was none.
									el.setAttributeNS(null, "transform", ("translate(" + posunX2 + "," + posunY2 + ") " + el.getAttribute("transform")).trim());
								}
							}
						}
	
					} catch (Exception e)
					{}
				}
	
			}
		}
		

	
	}
	
	
	

/*
 * prida efekty z layoutu do projektoveho
 */
public void addEffect(Layout layout,String projectDir,String flowId,String dirId)
	{
	
		// A null layout means the effects file is neither loaded nor saved.
		if (layout != null)
		{
			String layoutsDir = projectDir + File.separator + "Layouts" +File.separator;
			TM_global tmg = new TM_global();
			// Target is the file dirId + flowId + ".eff" in the directory whose path is projectDir
			// followed by ".visu".
			File fileTarget = new File(projectDir + ".visu", dirId + flowId + ".eff");
			tmg.loadFromFile(fileTarget);
			LinkedList<TMSAVE_item> effects = tmg.getEffects();

			// The digits after PfxU_eff match the PfxU_x digits used for the same sides in
			// addLayout.
			loadLayoutEffects(effects, layout.left, layoutsDir, "PfxU_eff2");
			loadLayoutEffects(effects, layout.right, layoutsDir, "PfxU_eff3");
			loadLayoutEffects(effects, layout.top, layoutsDir, "PfxU_eff0");
			loadLayoutEffects(effects, layout.bottom, layoutsDir, "PfxU_eff1");

			if (layout.overlay != null)
			{
				// Overlays start at 4 and rr - 4 equals the overlay's list index, the same ii used
				// in addLayout.
				Integer rr = 4;
				for (LayoutInt layoutOverlay : layout.overlay)
				{
					String prefixOverl = "PfxU_eff" +rr.toString();
					String prIdOvrl="ImPOlaYx_3" + (rr - 4);

					loadLayoutEffects(effects, layoutOverlay, layoutsDir, prefixOverl);
					rr++;
				}
			}

			// Writes the loaded effects plus the appended ones; entries are only appended, so a
			// second call for the same file adds the layout effects again.
			tmg.saveToFile(fileTarget);

		}
	

	}

/**
 * Appends one part's effects to the shared list; a null or disabled part, a part with no file
 * name, or a missing .eff file adds nothing.
 */
private void loadLayoutEffects(LinkedList<TMSAVE_item> effects, LayoutInt layout, String projectDir, String prefix)
{
	if (layout != null && layout.fileName != null && layout.enabled)
	{
		File fileRead = new File(projectDir, layout.fileName + ".eff");
		if (fileRead.exists())
		{
			// Example: prefix PfxU_eff2, file menu and effect blink give the name
			// PfxU_eff2menu_blink.
			String prider2 = prefix + layout.fileName + "_";
			TM_global tmg2 = new TM_global();
			tmg2.loadFromFile(fileRead);
			LinkedList<TMSAVE_item> effects2 = tmg2.getEffects();
			for (TMSAVE_item i : effects2)
			{
				i.name = prider2 + i.name;
				// Every per-attribute map is replaced by a copy whose keys carry the PfxU_x
				// prefix.
				i.positions=prefixValueKeys(i.positions);
				i.sizes=prefixValueKeys(i.sizes);
				i.fills=prefixValueKeys(i.fills);
				i.strokes=prefixValueKeys(i.strokes);
				i.opacities=prefixValueKeys(i.opacities);
				i.visibilites=prefixValueKeys(i.visibilites);
				i.rotations=prefixValueKeys(i.rotations);
				
				i.positionsInitTimes=prefixIntegerKeys(i.positionsInitTimes);
				i.sizesInitTimes=prefixIntegerKeys(i.sizesInitTimes);
				i.fillsInitTimes=prefixIntegerKeys(i.fillsInitTimes);
				i.strokesInitTimes=prefixIntegerKeys(i.strokesInitTimes);
				i.opacitiesInitTimes=prefixIntegerKeys(i.opacitiesInitTimes);
				i.visibilitiesInitTimes=prefixIntegerKeys(i.visibilitiesInitTimes);
				i.rotationsInitTimes=prefixIntegerKeys(i.rotationsInitTimes);
				
				effects.add(i);
			}

		}

	}

}
	
/**
 * Builds a new map with "PfxU_x" before each key, so abc becomes PfxU_xabc; the value objects are
 * the same references, and an empty map yields an empty map.
 */
private static HashMap<String,TM_ValuesArray> prefixValueKeys(HashMap<String,TM_ValuesArray> in)
	{
		HashMap<String,TM_ValuesArray> out=new HashMap<String,TM_ValuesArray>();
		
		for(Map.Entry<String, TM_ValuesArray> e : in.entrySet())
		{
			String key=e.getKey();
			TM_ValuesArray value=e.getValue();
			key="PfxU_x"+key;
			out.put(key, value);
		}
		
		return out;
	}

/**
 * Same key prefixing for the maps of initial times.
 */
private static HashMap<String,Integer> prefixIntegerKeys(HashMap<String,Integer> in)
{
	HashMap<String,Integer> out=new HashMap<String,Integer>();
	
	for(Map.Entry<String,Integer> e : in.entrySet())
	{
		String key=e.getKey();
		Integer value=e.getValue();
		key="PfxU_x"+key;
		out.put(key, value);
	}
	
	return out;
}

	/**
	 * Accepts only the seven-character form #RRGGBB. Any other length, a null string or a non-hex
	 * pair returns null, which leaves the tab fill at its default.
	 */
	private static Color parseTabColor(LayoutInt layoutPart)
	{
		Color ret = null;

		if (layoutPart.colorOfTab != null)
		{
			if (layoutPart.colorOfTab.length() == 7)
			{
				try
				{
					String hexColorString2 = layoutPart.colorOfTab;

					// Example: #FF8000 parses as 255, 128, 0.
					Integer r = Integer.valueOf(hexColorString2.substring(1, 3), 16);
					Integer g2 = Integer.valueOf(hexColorString2.substring(3, 5), 16);
					Integer b2 = Integer.valueOf(hexColorString2.substring(5, 7), 16);

					ret = new Color(r, g2, b2);
				} 
				catch (Exception e)
				{}
			}
		}

		return ret;
	}
	
	/**
	 * Copies the children of an imported part into doc. Sliding parts go into a group with id
	 * kontGRid, followed by two trapezoid tab polygons that toggle it. Other parts are appended to
	 * the root with their own transform. direction 0, 1, 2 and 3 select the top, bottom, left and
	 * right edges for the tab; offX, offY and co give the placement and scale.
	 */
	private static void addSlidingTab(SVGDocument doc, SVGDocument docImport, Element defs, double offX, double offY,
			String idSVG, double co, Boolean sliding, Point2D.Double sizeOfDoc, Point2D.Double sizeImport, Integer direction,double posunX2,double posunX,double posunY, Boolean removeBG, Integer sizeOfTab, Color colorTab,Double opacityTab)
	{
		Element groupNew = null;
		String fillTab = "gray";
		// Group id, for example PfxU_x2kontGR2 for a sliding left part; the tab scripts refer to
		// it by this id.
		String kontGRid = idSVG + "kontGR" + direction;
		if (sliding)
		{
			groupNew = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "g");
			
			groupNew.setAttributeNS(null, "id", kontGRid);
			// A translate is written only when an offset is positive, and scale is omitted when co
			// is exactly 1.
			if (offX > 0 || offY > 0)
			{
				if (co != 1)
				{
					groupNew.setAttributeNS(null, "transform", "translate(" + offX + "," + offY + ") scale(" + co + "," + co + ")");
				}
				else
				{
					groupNew.setAttributeNS(null, "transform", "translate(" + offX + "," + offY + ")");
				}
			}
			else
			{
				if (co != 1)
				{
					groupNew.setAttributeNS(null, "transform", "scale(" + co + "," + co + ")");
				}
			}
			// The group gets no display attribute here; it carries these two inkscape attributes,
			// which record the hidden marker and the edge number.
			groupNew.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:setDisplayNone", "YES");
			groupNew.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:layoutType", direction + "");

			// The part's background element supplies the default tab fill when it has a non-empty
			// fill.
			Element pozadi2 = docImport.getElementById("pozadiNoSeL");
			if (pozadi2 != null)
			{
				getStyleFromElement sPozadi2 = new getStyleFromElement(pozadi2);
				if (sPozadi2.fill != null && !sPozadi2.fill.isEmpty())
				{
					fillTab = sPozadi2.fill;
				}
			}

		}

		NodeList nodes2 = docImport.getRootElement().getChildNodes();
		if (nodes2 != null)
		{
			for (int i = 0; i < nodes2.getLength(); i++)
			{
				try
				{
					Element el2 = (Element) nodes2.item(i);
					// Children of the imported defs are copied into the main defs; each one is
					// cast, so text nodes fail and are skipped.
					if (el2.getNodeName().equalsIgnoreCase("defs"))
					{
						NodeList nodesDefs = el2.getChildNodes();
						if (nodesDefs != null)
						{
							for (int ii = 0; ii < nodesDefs.getLength(); ii++)
							{
								try
								{
									Element chEl2 = (Element) nodesDefs.item(ii);
									defs.appendChild((Element) doc.importNode(chEl2, true));
								} catch (Exception e)
								{}
							}
						}

					}
					else if (el2.getNodeName().equalsIgnoreCase("style"))
					{

					}
					else if (el2.getNodeName().equalsIgnoreCase("def"))
					{

					}
					else
					{
						String idd = el2.getAttribute("id");
						if (removeBG && idd.startsWith("pozadiNoSeL"))
						{
							// Removing from the import document shortens the live child NodeList,
							// so i is stepped back to avoid skipping the next sibling.
							el2.getParentNode().removeChild(el2);
							i--;
						}
						else
						{

							// Only an unscaled background is stretched: to the widened width for
							// top and bottom, or to the main height for left and right.
							if (co == 1 && idd.equals("pozadiNoSeL"))
							{
								if (direction == 0 || direction == 1)
								{
									el2.setAttributeNS(null, "width", (posunX + sizeOfDoc.x) + "");
								}
								else if (direction == 2 || direction == 3)
								{
									el2.setAttributeNS(null, "height", sizeOfDoc.y + "");
								}
							}

							String idPerm = el2.getAttribute("id");
							// Layer and background ids get the part's prefix, which keeps them
							// unique across parts and keeps side elements out of the final shift
							// in addLayout.
							if (idPerm.startsWith("layer") || idPerm.startsWith("pozadiNoSeL"))
							{
								String idXyz = "" + idPerm;
								el2.setAttributeNS(null, "id", idSVG + idXyz);
							}

							Element inElement = (Element) doc.importNode(el2, true);
							// For non-sliding parts the transform is set on each top-level element
							// and replaces any transform it already had.
							if (!sliding)
							{
								if (offX > 0 || offY > 0)
								{
									if (co != 1)
									{
										inElement.setAttributeNS(null, "transform", "translate(" + offX + "," + offY + ") scale(" + co+ "," + co + ")");
									}
									else
									{
										inElement.setAttributeNS(null, "transform", "translate(" + offX + "," + offY + ")");
									}
								}
								else
								{
									if (co != 1)
									{
										inElement.setAttributeNS(null, "transform", "scale(" + co + "," + co + ")");
									}
								}
							}

							
							if (sliding)
							{
								groupNew.appendChild(inElement);
							}
							else
							{
								doc.getRootElement().appendChild(inElement);
							}

						}
					}
				} catch (Exception e)
				{}

			}

			//tahaci prvky pro vysunuti a zasunuti layoutu
			if (sliding)
			{
				Double kk = 75d, kkY = 30d, kkX = 15d;

				// sizeOfTab is a percentage of 20 units; for example, 10 gives 2, so the tab is
				// 150 wide (wh), 60 deep (hg), with 30-unit slanted ends (xx).
				Double sizeOfTabD = 20d * sizeOfTab / 100d;

				Double wh = sizeOfTabD * kk;
				Double hg = sizeOfTabD * kkY;
				Double xx = sizeOfTabD * kkX;

				if (colorTab != null)
				{
					// An explicit tab colour overrides both gray and the background fill and is
					// written as #RRGGBB.
					fillTab = String.format("#%02X%02X%02X", colorTab.getRed(), colorTab.getGreen(), colorTab.getBlue());
				}

				double colorTabX=sizeOfDoc.x / 2 - wh / 2;
				double colorTabY=sizeOfDoc.y - hg;
				
				String groupId = idSVG + "tahaciPrvekHorniEl" + direction;
				String groupId2 = idSVG + "tahaciPrvekHorniEl2" + direction;

				Element tahaci = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "polygon");

				if (direction == 0)
				{
					// Top tab: the trapezoid hangs from y = 0, centred over the main width plus
					// both side columns.
					double cc=colorTabX+posunX/2;
					tahaci.setAttributeNS(null, "points", cc + "," + 0.0 + " " + (cc + xx) + "," + (0.0+ hg)+ " " + (cc + wh - xx)+ "," + (0.0 + hg)+ " " +( cc + wh) + "," + 0.0);
				}
				else if (direction == 1)
				{
					double cc=colorTabX+posunX/2;
					// Bottom tab: the base sits at the bottom edge, which is the main height plus
					// posunY, and the trapezoid points upward.
					double cc2=colorTabY+posunY;
					tahaci.setAttributeNS(null, "points", cc + "," + (cc2+ hg)+ " " + (cc+ xx) + "," + (cc2)+ " " + (cc + wh - xx)+ "," + (cc2) + " " + (cc + wh)+ "," + (cc2 + hg));
				}
				else if (direction == 2)
				{
					// Left and right tabs are centred vertically over the main height plus posunY,
					// and reach inward by hg from their edge.
					double cc=(posunY+sizeOfDoc.y)/2 - wh / 2;
					tahaci.setAttributeNS(null, "points", 0.0+ "," + cc+ " "+ (0.0 + hg) + "," + (cc + xx) + " " + (0.0 + hg) + "," + (cc + wh - xx) + " "+ 0.0 + "," + (cc + wh));
				}
				else if (direction == 3)
				{
					double cc=(posunY+sizeOfDoc.y)/2 - wh / 2;
					// Right tab edge is the right side of the main area after the left offset.
					double cc2=posunX2+sizeOfDoc.x;
					tahaci.setAttributeNS(null, "points", cc2 + "," + cc+ " " + (cc2 - hg) + "," + (cc + xx) + " " + (cc2 - hg) + "," + (cc + wh - xx) + " "+ cc2 + "," + (cc + wh));
				}

				tahaci.setAttributeNS(null, "width", wh + "");
				tahaci.setAttributeNS(null, "height", hg + "");
				tahaci.setAttributeNS(null, "fill", fillTab);
				tahaci.setAttributeNS(null, "stroke", "gray");
				tahaci.setAttributeNS(null, "opacity", opacityTab + "");
				tahaci.setAttributeNS(null, "id", groupId);

				// The first tab shows the group and the second tab, hides itself, then calls the
				// parent frame's layoutSlidingShow inside a try so a missing handler is ignored.
				tahaci.setAttributeNS(null, "onclick",
						kontGRid + ".setAttributeNS(null,\"display\",\"visible\"); "+ groupId2+ ".setAttributeNS(null,\"display\",\"visible\"); "+ groupId+ ".setAttributeNS(null,\"display\",\"none\"); "
								+ "try {parent.layoutSlidingShow(" + (direction) + ")}catch(err) {}");

				tahaci.setAttributeNS(null, "ontouchend", "top.layoutSlidingIDS(evt,'" + kontGRid + "','" + groupId2 + "','" + groupId + "');");

				// The clone starts hidden and fully opaque. It reverses the toggle and calls
				// layoutSlidingHide.
				Element tahaci2 = (Element) tahaci.cloneNode(true);
				tahaci2.setAttributeNS(null, "id", groupId2);
				tahaci2.setAttributeNS(null, "onclick", kontGRid + ".setAttributeNS(null,\"display\",\"none\"); " + groupId2+ ".setAttributeNS(null,\"display\",\"none\"); "+ groupId+ ".setAttributeNS(null,\"display\",\"visible\"); "
								+ "try {parent.layoutSlidingHide(" + (direction) + ")}catch(err) {}");
				tahaci2.setAttributeNS(null, "ontouchend", "top.layoutSlidingIDS2(evt,'" + kontGRid + "','" + groupId2 + "','" + groupId + "');");

				tahaci2.setAttributeNS(null, "display", "none");
				tahaci2.setAttributeNS(null, "opacity", "1.0");

				if (direction == 0)
				{
					// Moves the second tab by the scaled part size toward the inside, so it sits
					// at the edge of the opened panel; for example, a top part 100 tall with co 2
					// moves it down by 200.
					tahaci2.setAttributeNS(null, "transform", "translate(0," + (sizeImport.y * co) + ")");
				}
				else if (direction == 1)
				{
					tahaci2.setAttributeNS(null, "transform", "translate(0,-" + (sizeImport.y * co) + ")");
				}
				else if (direction == 2)
				{
					tahaci2.setAttributeNS(null, "transform", "translate(" + (sizeImport.x * co) + ",0)");
				}
				else if (direction == 3)
				{
					tahaci2.setAttributeNS(null, "transform", "translate(-" + (sizeImport.x * co) + ",0)");
				}


				// Tabs are appended before the group, so the opened group paints over them.
				doc.getRootElement().appendChild(tahaci);
				doc.getRootElement().appendChild(tahaci2);
				doc.getRootElement().appendChild(groupNew);

			}
		}

		
	}
	
	/**
	 * Prefixes the animation variables listed in names throughout doc2, starting at its root
	 * element.
	 */
	private void prefixAnimations(String prefix, SVGDocument doc2,ArrayList<String>names)
	{
		prefixAnimationsIn(doc2.getRootElement(), prefix, names);
	}

	/**
	 * Depth-first walk over element children. Each element with a non-empty inkscape:label is
	 * loaded into an animObject that prefixes the listed variables in place. Any exception on one
	 * child is swallowed so its siblings are still processed.
	 */
	private void prefixAnimationsIn(Element root, String prefix, ArrayList<String> names)
	{
		if(root!=null)
		{
			if (root.getChildNodes().getLength() != 0)
			{
				NodeList n = root.getChildNodes();

				for (int i = 0; i < n.getLength(); i++)
				{
					try
					{
						Node nNode = n.item(i);
						if (nNode instanceof Element)
						{
							Element e = (Element) nNode;
							String label = e.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
							if (label != null && !label.isEmpty())
							{

								animObject ao = new animObject();
								ao.setElementAkt(e, null);
								ao.addPrefixToVariables(prefix, names);
								if (ao.attrSetList != null)
								{
									if (ao.attrSetList.listClick.isEmpty() && ao.attrSetList.listUp.isEmpty())
									{
										if (!ao.attrSetList.listDown.isEmpty())
										{
	
										}
	
	
									}
								}
	
							}
	
							// Recursion covers children of unlabeled elements too, so labeled
							// elements nested in plain groups are still reached.
							prefixAnimationsIn(e, prefix, names);
	
						}
					} catch (Exception E)
					{}
	
				}
			}
		}

	}
	


}

/*
 * Scans the current SVG document for gradient and style information. convert first asks the
 * resources manager for linearGradient entries in defs, and queries isResourceUsed by id for those
 * whose gradientUnits is userSpaceOnUse. It then calls parseStyles, which walks every node from
 * the root. For CDATA sections it parses the text as a CSS media list into a new StyleSheet, and
 * on every node it reads the SVGStylable style. walk and processThisNode form a separate recursion
 * over nested SVGSVGElement nodes; they read fill, class and style values and look up an element
 * whose id equals the class attribute.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.apache.batik.css.engine.StyleSheet;
import org.apache.batik.css.parser.Parser;
import org.apache.batik.dom.GenericCDATASection;
import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.css.sac.CSSException;
import org.w3c.css.sac.SACMediaList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGElement;
import org.w3c.dom.svg.SVGSVGElement;
import org.w3c.dom.svg.SVGStylable;

public class convertGradient {


	/**
	 * The tag names passed to getResourcesFromDefs; only linearGradient is registered, in the
	 * static initializer.
	 */
	private static LinkedList<String> gradientTags = new LinkedList<String>();

	static {
		gradientTags.add("linearGradient");
	}


	public static void convert() {

		SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		Document document = currentHandle.getSVGFrame().getCanvas().getDocument();

		HashMap resourcesOfType = currentHandle.getSvgResourcesManager().getResourcesFromDefs(document, gradientTags);

		for(Iterator i = resourcesOfType.entrySet().iterator(); i.hasNext(); ) {

			Map.Entry entry = (Map.Entry) i.next();
			Element resource = (Element) entry.getValue();
			SVGHandle hdlm = Editor.getEditor().getHandlesManager().getCurrentHandle();
			
			String spaceuse = resource.getAttribute("gradientUnits");
			
			// The comparison is case-insensitive, and an absent gradientUnits attribute reads as
			// an empty string, which does not match.
			if(spaceuse.equalsIgnoreCase("userSpaceOnUse"))
			{
				String id = resource.getAttribute("id");
				hdlm.getSvgResourcesManager().isResourceUsed(id);
			}
			
		}
        
        SVGDocument svgDocument = (SVGDocument) document;
        SVGSVGElement root = svgDocument.getRootElement();
        parseStyles(root);
		
	}

	
	private static void parseStyles(Node nde)
	{
		// CDATA sections are detected by the runtime class name, not by node type, so only Batik's
		// GenericCDATASection is handled here.
		if(nde.getClass().getCanonicalName().endsWith("GenericCDATASection"))
		{
			GenericCDATASection svg = (GenericCDATASection)nde;
			String css = svg.getData().toString(); // CSS text of the CDATA section
			StyleSheet sts = new StyleSheet();
			Parser p = new Parser(); 
			try {
				SACMediaList ml = p.parseMedia(css);
				sts.setMedia(ml);
				
			} catch (CSSException e) {
				data.printStackTrace(e);
			} catch (IOException e) {
				data.printStackTrace(e);
			} 
		}
		try
		{
			// Nodes that are not SVGStylable, such as text and CDATA nodes and the document's
			// non-SVG elements, throw ClassCastException here. That is logged, and the recursion
			// into their children below still runs.
			SVGStylable el = (SVGStylable)nde;
			el.getStyle();

		}
		catch(Exception ex)
		{
			data.printStackTrace(ex);
		}
		
		
		NodeList nde2 = nde.getChildNodes();

		for (int i = 0; i < nde2.getLength(); i++) {

			Node ch = nde2.item(i);
			
			parseStyles(ch);
					
		}
		
	}
	
	
	public static void walk(SVGSVGElement e, SVGSVGElement root) {
				
		if(e == null || e.getChildNodes().getLength()==0) {
			return;
		}
		
		NodeList nl = e.getChildNodes();

		for (int i = 0; i < nl.getLength(); i++) {

			try {
				// Only children that are themselves SVGSVGElement nodes get processed and recursed
				// into. Any other child falls into the catch, where only its style is read, and
				// its subtree is not visited.
				SVGSVGElement e2 = (SVGSVGElement) nl.item(i);
				
				processThisNode(e2, root);
				walk(e2, root);
			} catch (Exception ex) {
				try
				{
					SVGStylable el = (SVGStylable)nl.item(i);
					el.getStyle();

				}
				catch(Exception ex2)
				{
					data.printStackTrace(ex2);
				}


	        	
			}
					
		}
	}

	public static void processThisNode(SVGSVGElement e, SVGSVGElement root) {
		
		
		String type = e.getContentStyleType();
		String id = e.getAttribute("id");
		String fill = e.getAttribute("fill");
		
		String currentClass = 	e.getAttribute("class");
		
		
		((SVGStylable)e).getStyle().getPropertyCSSValue("fill");
				
		String cssText = ((SVGStylable)e).getStyle().getCssText();
		
		
		// look up an element whose id equals the class attribute
		if(currentClass!=null && !currentClass.isEmpty())
		{
			SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
			Document document = currentHandle.getSVGFrame().getCanvas().getDocument();

	        SVGDocument svgDocument = (SVGDocument) document;
			// The class attribute's value is used as an id lookup in the current document; when no
			// element has that id, the result is null and nothing more is read.
			SVGElement rootelm = (SVGElement) svgDocument.getElementById(currentClass);
			
			if(rootelm != null)
			{
				String cssTextcss = ((SVGStylable)e).getStyle().getCssText();
				
			}
						
		}
		

		
	}






}

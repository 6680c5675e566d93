/*
 * Builds a text block with one renvimexSetText("id","text"); line for every text element in the
 * current document. processTexts clears the shared generatedCode buffer, then walk recurses
 * depth-first from the root. processThisNode appends a line for each node whose runtime class name
 * ends in SVGOMTextElement, with id and content escaped for a double-quoted string literal.
 */
package org.renvimex.editor.svgeditor.svglib;

import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.Editor;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

public class cliwalk {
	
	/**
	 * Shared buffer that processThisNode appends to; it is cleared at the start of each
	 * processTexts call.
	 */
	private static String generatedCode = "";
	
    public static String processTexts(){
    	generatedCode = "";
        SVGDocument svgDocument = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
        SVGSVGElement root = svgDocument.getRootElement();
        walk(root);
        return generatedCode;
    }
	
	public static void walk(Element e) {
			
		 if(e == null || e.getChildNodes().getLength()==0)
        {
            return;
        }

        NodeList nl = e.getChildNodes();

        for (int i = 0; i < nl.getLength(); i++) 
        {
            try 
            {
            	Node cmp = nl.item(i);
            	
                // Child nodes that are not Elements, such as whitespace text nodes, fail this
                // cast. The catch logs it and the loop continues with the next sibling, so their
                // subtrees are not visited.
                Element e2 = (Element) cmp;
                processThisNode(e2);

                walk(e2);

            } 
            catch (Exception ex) 
            {
                data.printStackTrace(ex);
            }
        }
        
        
	}

	public static void processThisNode(Element e) {
		String cName = e.getClass().toString();
        
        if(cName.endsWith("SVGOMTextElement"))
        {
        	String text = e.getTextContent();
        	String id = e.getAttribute("id");
        	
        	// Text and id are escaped so quotes or line breaks in them stay inside the string
        	// literals of the generated line.
        	generatedCode += "renvimexSetText(\"" + escapeLiteral(id) +"\",\"" + escapeLiteral(text) +"\");\n";
        	

        }
		
		
	}
	
	private static String escapeLiteral(String s) {
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again; a"b becomes a\"b, and a\b becomes a\\b.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r")
				.replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
	}
	
	

}

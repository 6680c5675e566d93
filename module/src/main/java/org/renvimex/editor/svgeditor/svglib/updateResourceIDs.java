/*
 * Rewrites id references in DOM subtrees according to a map from old ids to new ones. walk hands
 * each root in the list to walkInt, which recurses over child nodes and passes each one to
 * processThisNode. That method updates script text inside renamed components, url(#...) and
 * embedded href references in attribute values, whole href attribute values, and the pathID
 * entries inside inkscape label attributes. replacePathIds is the shared scanner that swaps an id
 * found between a start marker and an end marker when the map has a new id for it.
 */
package org.renvimex.editor.svgeditor.svglib;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import objects.AttrComponent;

import org.apache.batik.anim.dom.SVGOMScriptElement;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class updateResourceIDs
{
	/**
	 * Handles the inkscape lblTemplate and label attributes when they hold a "pathID":"..." entry.
	 * The id between the colon-quote and the closing quote is replaced if the map renames it, and
	 * any exception is swallowed.
	 */
	private static void renamePathIdAttributes(Element element, HashMap<String, String> renameMAP)
	{
		try
		{

			if(element != null)
			{
				String _newLblTemplateId = "";
				String _lblTemplate = element.getAttributeNS("http://www.inkscape.org/namespaces/inkscape","lblTemplate");
				if(_lblTemplate != null && _lblTemplate.contains("\"pathID\":\""))
				{					
					_newLblTemplateId = replacePathIds(_lblTemplate, "pathID", ":\"", "\"",renameMAP);
					element.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:lblTemplate",_newLblTemplateId);
				}
				String _newLabelId = "";
				String _label =element.getAttributeNS("http://www.inkscape.org/namespaces/inkscape","label");
				if(_label != null && _label.contains("\"pathID\":\""))
				{					
					_newLabelId = replacePathIds(_label, "pathID", ":\"", "\"",renameMAP);
					element.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:label",_newLabelId);
				}
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	public static void walk(LinkedList<Element> _list, HashMap<String, String> renameMAP)
	{
		for(int i=0;i<_list.size();i++)
		{
			Element ee = _list.get(i);
			walkInt(ee, renameMAP);
		}
	}
	
	public static void walkInt(Node elem, HashMap<String, String> renameMAP)
	{
		if(elem == null) return;
		processThisNode(elem,renameMAP);				
		NodeList List = elem.getChildNodes();
		for(int li=0;li<List.getLength();li++)
		{
			try
			{
				Node ee = List.item(li);
				processThisNode(ee,renameMAP);
				walkInt(ee, renameMAP);
			}catch(Exception eex) {}				
		}				
	}	
	
	public static void processThisNode(Node elem, HashMap<String, String> renameMAP)
	{
		NamedNodeMap attrs = elem.getAttributes();
		
		
		
		try
		{
			// scripts inside a renamed component get the component id inside their text replaced
			if(elem.getClass().toString().endsWith("SVGOMScriptElement"))
			{
				SVGOMScriptElement scrEl = (SVGOMScriptElement)elem;
				Node el = scrEl;
				String txt = scrEl.getTextContent();
				if(txt != null && !txt.isEmpty())
				{					
					Node pElem = elem.getParentNode();
					Boolean grabOK = false;
					// Climbs to the nearest ancestor element with a non-empty inkscape
					// componentData attribute. grabOK stops the climb there, so only that one
					// component is considered.
					while(pElem != null && !grabOK)
					{
						if(pElem instanceof Element)
						{
							Element cmpEl = (Element)pElem;
							String cmpEl_COMPDATA = cmpEl.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
							if(cmpEl_COMPDATA != null && !cmpEl_COMPDATA.isEmpty())
							{
								Gson gs = new Gson();
								// A componentData value that is not valid JSON for AttrComponent
								// throws here, and the catch below leaves the script text
								// untouched.
								gs.fromJson(cmpEl_COMPDATA,AttrComponent.class);
								String currentComp_OLD_ID = cmpEl.getAttribute("id");
								for (Map.Entry<String, String> entry : renameMAP.entrySet())
								{
									String comp_OLD_ID = entry.getKey();
									String comp_NEW_ID = entry.getValue();									
									// The component already carries its new id, so the map entry
									// whose value equals that id supplies the old id to look for
									// in the script.
									if(comp_NEW_ID.equals(currentComp_OLD_ID))
									{
										// Both ids must be 12 characters and start with "Comp".
										// The 8 characters after the prefix are then replaced
										// throughout the script: CompAAAA1111 to CompBBBB2222
										// turns every AAAA1111 into BBBB2222. replaceAll reads the
										// old part as a regular expression.
										if(comp_OLD_ID != null && comp_NEW_ID != null && comp_OLD_ID.length() == 12 && comp_OLD_ID.startsWith("Comp") && comp_NEW_ID.length() == 12 && comp_NEW_ID.startsWith("Comp"))
										{
											String pattern_OLD = comp_OLD_ID.substring(4);
											String pattern_NEW = comp_NEW_ID.substring(4);
											
											String newTxt = txt.replaceAll(pattern_OLD, pattern_NEW);
											while(el.getFirstChild() != null) el.removeChild(el.getFirstChild());
											el.appendChild(el.getOwnerDocument().createCDATASection(newTxt));
										}
									}
								}	
								grabOK = true;																
							}						
							
						}
						pElem = pElem.getParentNode();
					}
				}	
			}			
		}
		catch(Exception ex)
		{
			
		}		
		
		for(int ai=0;ai<attrs.getLength();ai++)
		{
			String _data = attrs.item(ai).getNodeValue();
			String _localNodeName = attrs.item(ai).getLocalName();
			String _nodeName = attrs.item(ai).getNodeName();
			
			if(_data != null && !_data.isEmpty())
			{
				// Covers values such as url(#grad): the id between "#" and ")" is looked up in the
				// map.
				if(_data.toLowerCase().contains("url"))
				{
					_data = replacePathIds(_data,"url","#",")",renameMAP);
					attrs.item(ai).setNodeValue(_data);
				}
				if(_data.toLowerCase().contains("href"))
				{
					_data = replacePathIds(_data,"href","#","\"",renameMAP);
					attrs.item(ai).setNodeValue(_data);
				}	
				// For an href attribute, the whole value with "#" removed and trimmed is the id.
				// "#a" with a mapped to b becomes "#b", and an unmapped id leaves the value as it
				// was.
				if( (_localNodeName != null && _localNodeName.toLowerCase().contains("href")) || (_nodeName != null && _nodeName.toLowerCase().contains("href")))
				{
					String href_OLD_ID = _data.replace("#", "").trim();
					String href_NEW_ID = renameMAP.get(href_OLD_ID);
					String newHref = "";
					if(href_NEW_ID != null && !href_NEW_ID.isEmpty())
					{
						newHref = "#" + href_NEW_ID;
						attrs.item(ai).setNodeValue(newHref);
					}
					
				}
			}
		}
		Element thisElement = null;
		if(elem instanceof Element)
		{
			thisElement = (Element)elem;
			renamePathIdAttributes(thisElement,renameMAP);
		}
		
	}
	
	/**
	 * Finds the keyword, then the first begin marker at or after it, then the end marker after
	 * that, and replaces the text between the markers when the map gives a non-empty new id. With
	 * url(#a) url(#c) and a mapped to bb, the first match becomes url(#bb) and the next search
	 * starts at index 8. The loop ends once any of the three searches fails.
	 */
	private static String replacePathIds(String str,String what, String begin, String end, HashMap<String, String> renameMAP)
	{
		String currentData = str;
		int pt = 0;
		
		while(pt >=0)
		{
			pt = currentData.indexOf(what,pt);
			int beginIdx = currentData.indexOf(begin,pt);
			int endPos = currentData.indexOf(end,beginIdx+begin.length());
			
			if(endPos > 0 && pt >= 0 && beginIdx >= 0)
			{
				String pth = currentData.substring(beginIdx+begin.length(), endPos);
				Boolean doReplace = false;
				String compData = pth;
				String newComp =  renameMAP.get(compData);
				if(newComp != null && !newComp.isEmpty()) 
				{
					doReplace = true;
				}
				if(doReplace)
				{
					currentData = currentData.substring(0, beginIdx+begin.length()) + newComp + currentData.substring(endPos,currentData.length());
				}
				
				if(endPos > 0)
				{
					if(doReplace)
					{
						// Resumes past the end marker that now follows the new id.
						pt = 1 + beginIdx + begin.length() + newComp.length();	
					}	
					else
					{
						pt = 1 + endPos;	
					}						
				}				
			}
			else pt = -1;			
		}	
		return currentData;
	}
}

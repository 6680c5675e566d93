/*
 * Appends a suffix to id references that point at any id in a given list, across the elements
 * below a starting element; the starting element itself is not processed. walk recurses over child
 * nodes, and processThisNode rewrites each attribute value. replaceIdReferences inserts the suffix
 * inside url(#...) and embedded href references.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.util.ArrayList;

import org.renvimex.datamodule.data;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class walkIDrefChange
{
	public static void walk(Element el, Element _parent, String _newId, ArrayList<String> _list)
	{
		if(el == null) return;
		if(el.getChildNodes().getLength() == 0) return;
		NodeList List = el.getChildNodes();
		for(int li=0;li<List.getLength();li++)
		{
			try
			{
				// Text and comment children fail this cast. The exception goes to
				// data.printStackTrace and the loop moves on to the next child.
				Element ee = (Element)List.item(li);
				processThisNode(ee,_list,_newId);
				walk(ee, _parent,_newId, _list);
			}catch(Exception eex) 	{	data.printStackTrace(eex);}
			
		}		
	}	
	public static void processThisNode(Element elem,ArrayList<String> _list,String _newId)
	{
		NamedNodeMap attrs = elem.getAttributes();
		for(int ai=0;ai<attrs.getLength();ai++)
		{
			String _data = attrs.item(ai).getNodeValue();			
			if(_data != null && !_data.isEmpty())
			{
				if(_data.toLowerCase().contains("url"))
				{					
					_data = replaceIdReferences(_data,"url","#",")",_newId,_list);					
				}
				// Unlike the url check above, this match is case-sensitive.
				if(_data.contains("href"))
				{					
					_data = replaceIdReferences(_data,"href","#","\"",_newId,_list);					
				}	
				// A plain href attribute holds only "#id"; the suffix is appended to the id.
				if(attrs.item(ai).getNodeName().endsWith("href") && _data.startsWith("#") && _list.contains(_data.substring(1)))
				{
					_data = _data + _newId;
				}
				attrs.item(ai).setNodeValue(_data);
			}
		}		
	}	
	/**
	 * The begin marker is taken to be one character long. With url(#g1), list [g1] and suffix _2,
	 * the suffix goes right before ")" to give url(#g1_2), and the next search starts just past
	 * that ")".
	 */
	private static String replaceIdReferences(String str,String what, String begin, String end, String _newID, ArrayList<String> _list)
	{
		String currentData = str;
		int pt = 0;
		
		while(pt >=0)
		{
				pt = currentData.indexOf(what,pt);
				int beginIdx = currentData.indexOf(begin,pt);
				int endPos = currentData.indexOf(end,beginIdx+1);
				
				if(endPos > 0 && pt >= 0 && beginIdx >= 0)
				{
					String pth = currentData.substring(beginIdx+1, endPos);
					Boolean doReplace = false;

					for(int ii=0;ii<_list.size();ii++)
					{						
						String ref = _list.get(ii);
						if(ref.compareTo(pth) == 0)
						{
							doReplace = true;
							break;
						}
					}
					
					// the new id is appended right after the referenced id
					if(doReplace)
					{
						currentData = currentData.substring(0, endPos) + _newID + currentData.substring(endPos,currentData.length());
					}
					
					if(endPos > 0)
					{
						pt = 1 + endPos + _newID.length();	
					}				
				}
				else pt = -1;			
		}	
		return currentData;
	}
}

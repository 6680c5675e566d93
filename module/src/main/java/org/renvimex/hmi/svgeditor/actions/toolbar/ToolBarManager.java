/*
 * Assembles the editor's main tool bar. initializeParts gathers the tool buttons offered by every
 * loaded module into one map, then reads tool.xml and turns each child element of its root into a
 * ToolBar nested inside this bar. initializeParts must run before the bar returned by getToolsBar
 * holds anything.
 */
package org.renvimex.hmi.svgeditor.actions.toolbar;

import java.awt.FlowLayout;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.Module;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ToolBarManager
{

	private JToolBar toolBar;

	public ToolBarManager()
	{
		toolBar = new JToolBar();
	}

	public void initializeParts()
	{
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		Editor svge = Editor.getEditor();
		Collection parts = svge.getSVGModuleLoader().getModules();
		Map buttonsMap = new HashMap();
		for (Iterator it = parts.iterator(); it.hasNext();)
		{
			Module part = (Module) it.next();
			if (part != null)
			{
				HashMap map = part.getToolItems();
				if (map != null)
					buttonsMap.putAll(map);
			}
		}

		Document doc = ResourcesManager.getXMLDocument("tool.xml");
		Element root = doc.getDocumentElement();

		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				Element element = (Element) n;
				ToolBar toolBar = new ToolBar(buttonsMap, element);
				this.toolBar.add(toolBar.getToolBar());
			}
		}

	}

	public JComponent getToolsBar()
	{
		return toolBar;
	}
}

/*
 * Builds one Swing tool bar from an XML element whose child elements list buttons by name, looking
 * each name up in a map of ready-made buttons. The constructor sets up a borderless, rollover,
 * left-flowing JToolBar and then calls build, which fills it in document order. getToolBar returns
 * the result so a caller can nest it in a larger bar.
 */
package org.renvimex.hmi.svgeditor.actions.toolbar;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToolBar;

import org.renvimex.datamodule.data;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ToolBar
{
	protected static final String separatorName = "separator";
	protected static final String exclusiveAtt = "exclusive";
	protected static final String nameAtt = "name";

	private JToolBar toolBar;
	private boolean exclusive;

	public ToolBar(Map<String, AbstractButton> buttonsMap, Element e)
	{

		exclusive = false;

		toolBar = new JToolBar();
		toolBar.setOpaque(false);
		toolBar.setRollover(true);
		toolBar.setFloatable(true);
		toolBar.setBorderPainted(false);
		toolBar.setMargin(new Insets(0, 0, 0, 0));
		toolBar.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		build(buttonsMap, e);
	}

	protected void build(Map<String, AbstractButton> buttonsMap, Element e)
	{
		try
		{
			// parseBoolean gives true only for the text "true" in any letter case, so any other
			// value leaves the bar non-exclusive.
			exclusive = Boolean.parseBoolean(e.getAttribute(exclusiveAtt));
		}
		catch (Exception ex)
		{
			data.printStackTrace(ex);
		}

		// Created only when first needed; in an exclusive bar every found button joins this one
		// group, so selecting one deselects the others.
		ButtonGroup buttonGroup = null;

		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				Element buttonInfo = (Element) n;
				String nodeName = buttonInfo.getNodeName();
				if (nodeName.equals(separatorName))
				{
					toolBar.addSeparator(new Dimension(4, 10));
				}
				else
				{
					String name = buttonInfo.getAttribute(nameAtt);
					AbstractButton button = buttonsMap.get(name);
					// A name with no matching button in the map is skipped without notice.
					if (button != null)
					{
						if (exclusive)
						{
							if (buttonGroup == null)
								buttonGroup = new ButtonGroup();
							buttonGroup.add(button);
						}
						toolBar.add(button);
					}
				}
			}
		}
	}

	public JToolBar getToolBar()
	{
		return toolBar;
	}

}

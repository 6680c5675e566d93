/*
 * Wraps a tool panel in a scrollable property window and pairs it with a toggle button and a menu
 * item that show or hide that window. The constructor builds all of this only for window type 6.
 * The toggle's listener swaps both labels between the hidden and shown texts and, for most window
 * titles, sets the window's visibility and runs an optional callback set through
 * setVisibilityChangedRunnable. The menu item just clicks the toggle, so both controls stay in
 * step.
 */
package org.renvimex.hmi.svgeditor.actions.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svgpropTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

public class ToolsFrame
{
	private Editor editor;
	private svgpropTopComponent frame = null;
	protected JPanel toolPanel = new JPanel();
	private JToggleButton toolBarButton = new JToggleButton();
	private JMenuItem menuItem = new JMenuItem();
	private Runnable visibilityChangedRunnable = null;
	private String toolId = "";
	private String hiddenLabel = "";
	private String shownLabel = "";
	
	public Integer type = 0;
	
	public ToolsFrame(Editor svge, String id, String title, JPanel toolPanel, Boolean defaultVisible, Integer wtype)
	{
		type = 0;
		// For any other type the constructor returns at once: frame stays null, and the button,
		// menu item and labels keep their empty defaults.
		if(wtype!=6)
			return;
		try
		{
			this.editor = svge;
			this.toolPanel = toolPanel;
			this.toolId = id;
			this.type = wtype;
			frame = new svgpropTopComponent();
			
			ImageIcon mi = ResourcesManager.getIcon(id, false);
			
			if (mi != null)
			{
				menuItem.setIcon(mi);
			}
	
			frame.setTitle(title);
			
			toolPanel.setVisible(true);
			JScrollPane pane = new JScrollPane(toolPanel);
			frame.setLayout(new BoxLayout(frame, BoxLayout.X_AXIS));
			frame.add(pane);
	
			if (ResourcesManager.bundle != null)
			{
				try
				{
					// Both keys are built from the lower-cased id; if a lookup fails, the trace is
					// printed and any label not yet read stays empty.
					hiddenLabel = ResourcesManager.bundle.getString("label_hidden_" + id.toLowerCase());
					shownLabel = ResourcesManager.bundle.getString("label_shown_" + id.toLowerCase());
				}
				catch (Exception ex)
				{
					data.printStackTrace(ex);
				}
			}
	
			ImageIcon toolBarImageIcon = ResourcesManager.getIcon(id + "Window", false);

			toolBarButton.setIcon(toolBarImageIcon);
			toolBarButton.setToolTipText(hiddenLabel);

			menuItem.setText(hiddenLabel);
			toolBarButton.addActionListener(new ActionListener()
			{
				public final void actionPerformed(ActionEvent e)
				{
					if (toolBarButton.isSelected())
					{
						menuItem.setText(shownLabel);
						toolBarButton.setToolTipText(shownLabel);
					}
					else
					{
						menuItem.setText(hiddenLabel);
						toolBarButton.setToolTipText(hiddenLabel);
					}
					String windowName = frame.getTitle();
					// A window with either of these two titles is never shown or hidden here; only
					// the menu text and tooltip change, and the callback does not run.
					if (windowName.compareTo("Rtda database editor") != 0 && windowName.compareTo("Rtda animations and actions") != 0)
					{
						frame.setVisible(toolBarButton.isSelected());
						if (visibilityChangedRunnable != null)
							visibilityChangedRunnable.run();
					}
				}
			});
			menuItem.addActionListener(new ActionListener()
			{
				public final void actionPerformed(ActionEvent e)
				{
					// doClick toggles the button and fires its listener, so the menu and the
					// button share one code path.
					toolBarButton.doClick();
				}
			});
		}
		catch (Exception ex)
		{
			data.printStackTrace(ex);
		}
	}
	
	public String getId()
	{
		return toolId;
	}

	public boolean isVisible()
	{
		return frame.isVisible();
	}

	public void setVisible(boolean value)
	{
		frame.setVisible(value);
	}

	public JToggleButton getToolBarButton()
	{
		return toolBarButton;
	}

	public JMenuItem getMenuItem()
	{
		return menuItem;
	}

	public Editor getSVGEditor()
	{
		return editor;
	}

	public void revalidate()
	{
		try
		{
		frame.revalidate();
		frame.repaint();
		}
		catch (Exception ex)
		{
			
		}
	}

	public void setVisibilityChangedRunnable(Runnable runnable)
	{
		visibilityChangedRunnable = runnable;
	}
}

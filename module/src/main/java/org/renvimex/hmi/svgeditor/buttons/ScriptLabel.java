/*
 * Provides a label that manages two files kept beside the current SVG view, the view's path plus
 * .js and plus .mem. A quick press and release on the icon area (x up to 16) opens the script
 * editor. A release further right opens a popup, and holding the icon for 500 ms opens that popup
 * through a timer. The popup offers opening the script, deleting it after closing its editor tab,
 * and deleting the variables file. None of this is available while the view is in time-machine
 * mode.
 */
package org.renvimex.hmi.svgeditor.buttons;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.renvimex.datamodule.data;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ScriptLabel extends JLabel implements MouseListener
{
	private JPopupMenu popupMenuScript;
	/**
	 * Single-shot timer that exists only between a press on the icon and either its firing or the
	 * next release; it is null otherwise.
	 */
	private javax.swing.Timer timer;
	
	public ScriptLabel()
	{
		super();
		setBorder(null);
		setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/script.png")));
		setToolTipText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("SCRIPT"));
		addMouseListener(this);
	}

	protected void showPopup()
	{
		// Each call builds a new menu and replaces the field, which mouseReleased checks for
		// visibility.
		popupMenuScript = new JPopupMenu();
		JRadioButtonMenuItem menuOpenScript = new JRadioButtonMenuItem(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("OPEN-SCRIPT"));
		menuOpenScript.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				openScriptEditor();
			}
		});
		popupMenuScript.add(menuOpenScript);

		JRadioButtonMenuItem menuDeleteScript = new JRadioButtonMenuItem(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("DELETE-SCRIPT"));
		menuDeleteScript.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("DO-YOU-WANT-TO-DELETE-SCRIPT"), ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("DELETE-SCRIPT"), JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE ,ResourcesManager.getIcon("InfoDialog", false)) == JOptionPane.YES_OPTION)
				{
					String delFile = Editor.getEditor().getHandlesManager().getCurrentHandle().getShortName();
					
					try
					{
						delFile = URLDecoder.decode(delFile,"UTF-8");
					}
					catch (UnsupportedEncodingException e2)
					{
						data.printStackTrace(e2);
					}
					String delJsFileName = delFile+".js";
					// Any open script editor tab for this view is closed first; it must belong to
					// the same project and edit a file named the decoded short name plus .js. The
					// break leaves only the inner loop, so every mode is still searched.
					Set<? extends Mode> modes = WindowManager.getDefault().getModes();
					for (Mode mode : modes)
					{
						for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(mode))
						{
							if (t.getClass() == JSEditorTopComponent.class && ((JSEditorTopComponent) t).getProject().equals(Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject()) && ((JSEditorTopComponent) t).getFile().getName().equals(delJsFileName))
							{
								t.close();
								break;
							}
						}
					}
					// The file deleted is the full path plus .js, not the short name used to find
					// the tab, and the result of delete is ignored.
					String jsPath = Editor.getEditor().getHandlesManager().getCurrentHandle().getPath() + ".js";

					try
					{
						File jsFile = new File(jsPath);
						jsFile.delete();
					}
					catch (Exception ex)
					{
					}
					
				}
			}
		});

		popupMenuScript.add(menuDeleteScript);
		
		JRadioButtonMenuItem menuDeleteVariables = new JRadioButtonMenuItem(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("DELETE-VARIABLES"));
		menuDeleteVariables.addActionListener(new ActionListener()
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("DO-YOU-WANT-TO-DELETE-VARIABLES"), ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("DELETE-VARIABLES"), JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE ,ResourcesManager.getIcon("InfoDialog", false)) == JOptionPane.YES_OPTION)
				{
					String delFile = Editor.getEditor().getHandlesManager().getCurrentHandle().getShortName();
					try
					{
						delFile = URLDecoder.decode(delFile,"UTF-8");
					}
					catch (UnsupportedEncodingException e2)
					{
						data.printStackTrace(e2);
					}
					String delVarFile = delFile + ".mem";
					// Only the .mem file beside the view's path is deleted; no open editor is
					// looked for or closed.
					String memPath = Editor.getEditor().getHandlesManager().getCurrentHandle().getPath() + ".mem";

					try
					{
						File memFile = new File(memPath);
						memFile.delete();
					}
					catch (Exception ex)
					{
					}
				}
			}
		});
		
		popupMenuScript.add(menuDeleteVariables);
		// Showing is put off until a later event, so the popup appears after the current mouse
		// event finishes, centered on the label.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				Rectangle r = getBounds();
				popupMenuScript.pack();
				popupMenuScript.show(ScriptLabel.this, (int)(r.getWidth()/2), (int)(r.getHeight()/2));

			}
		});
	}

	private static void openScriptEditor()
	{
		svgviewTopComponent currentEditor = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame();
		if (currentEditor != null)
		{
			// A component has no script, so the user is told and nothing opens; in time-machine
			// mode the method does nothing.
			if(currentEditor.isComponent())
			{
				JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("COMPONENT-HASN'T-SCRIPT"), ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("NO-SCRIPT"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false));
				return;
			}if (!currentEditor.isTimeMachine)
			{

				File jsFile = new File(Editor.getEditor().getHandlesManager().getCurrentHandle().getPath() + ".js");
				// An empty script file is created on first open; if creation fails, the exists
				// check below ends the method without opening an editor.
				if (!jsFile.exists())
				{
					try
					{
						jsFile.createNewFile();
					}
					catch (IOException e1)
					{
						data.printStackTrace(e1);
					}
				}
				if (jsFile.exists())
				{
					boolean exists = false;

					Set<? extends Mode> modes = WindowManager.getDefault().getModes();
					// An editor already open on the same absolute path is reused and brought to
					// the front, so this path does not open a second tab for the file.
					for (Mode mode : modes)
					{
						for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(mode))
						{
							if (t.getClass() == JSEditorTopComponent.class && ((JSEditorTopComponent) t).getFile().getAbsolutePath().equals(jsFile.getAbsolutePath()))
							{
								exists = true;
								// Key handling in the SVG frame is switched off before focus moves
								// to the script editor.
								currentEditor.enableKeys=false;
								t.open();
								t.requestActive();
								break;
							}
						}
					}

					if (!exists)
					{
						JSEditorTopComponent jsEditor = new JSEditorTopComponent(Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject(), jsFile);
						currentEditor.enableKeys=false;
						jsEditor.open();
						jsEditor.requestActive();
					}
				}
			}
		}

	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
	
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		// Only a press on the icon area arms the long-press timer; after 500 ms it shows the popup
		// and clears itself.
		if (!Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine && e.getX() <= 16)
		{
			timer = new javax.swing.Timer(500, new ActionListener()
			{

				@Override
				public void actionPerformed(ActionEvent e)
				{
					showPopup();
					timer.stop();
					timer = null;
				}
			});
			timer.setRepeats(false);
			timer.start();
		}
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// Releasing before 500 ms cancels the timer, so the long-press popup does not appear.
		if(timer!=null)
		{
			timer.stop();
			timer = null;
		}
		
		if (!Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine)
		{
			// If the long press already opened the popup, the release does nothing more; otherwise
			// x decides. Example: a release at x = 10 opens the script editor, and at x = 30 it
			// opens the popup.
			if (popupMenuScript == null || !popupMenuScript.isVisible())
			{
				if (e.getX() > 16)
					showPopup();
				else
					openScriptEditor();
			}
		}
		else
		{
			JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("NOT-AVAILABLE-FOR-TM-SCRIPT"), ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("NOT-AVAILABLE"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));
		}
		
		
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{
	
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
	
	}

}

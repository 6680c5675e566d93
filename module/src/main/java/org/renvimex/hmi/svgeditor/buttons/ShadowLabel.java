/*
 * Provides a label that, on mouse release, opens a modal 800 by 520 dialog for editing the current
 * view's .mem variables file. The dialog is centered on the project window when that window is
 * found, and otherwise placed at 100,100.
 */
package org.renvimex.hmi.svgeditor.buttons;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.renvimex.editor.svgeditor.editors.VariablesEditorJSPanel;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ShadowLabel extends JLabel implements MouseListener
{

	public ShadowLabel()
	{
		super();
		setBorder(null);
		setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/shadow.png")));
		setToolTipText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("SHADOW"));
		addMouseListener(this);
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
	
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
	}
	@Override
	public void mouseReleased(MouseEvent e)
	{
		JDialog memoryDialog = new JDialog(WindowManager.getDefault().getMainWindow(), true);
		memoryDialog.setSize(800, 520);
		TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");

		if (win != null)
			memoryDialog.setLocationRelativeTo(win.getRootPane());
		else
			memoryDialog.setLocation(100, 100);
		memoryDialog.setTitle(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("VIEW'S-MEMORY"));
		// The path plus .mem is the same file that ScriptLabel's delete-variables action removes.
		memoryDialog.setContentPane(new VariablesEditorJSPanel(Editor.getEditor().getHandlesManager().getCurrentHandle().getPath()+".mem"));
		
		// The frame's key flag is saved and switched off while the modal dialog runs. It is
		// restored once setVisible returns, which happens only after the dialog closes; without
		// saving it first, the earlier setting would be lost.
		boolean value=Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys;
		
		Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys=false;
		
		memoryDialog.setVisible(true);
		Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys=value;

		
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

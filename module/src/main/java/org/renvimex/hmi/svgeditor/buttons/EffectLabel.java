/*
 * Provides a clickable label that opens the effects dialog for the elements selected in the
 * current SVG view. On mouse release it uses the current selection if that is non-empty. Otherwise
 * it shows a modal info dialog about the view's effects and goes on only if the user
 * double-clicked there, reading the selection again afterwards. The other mouse callbacks are
 * empty.
 */
package org.renvimex.hmi.svgeditor.buttons;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.gui.EffectInfoDialog;
import org.renvimex.editor.svgeditor.newEffects.effectsDialogMain;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class EffectLabel extends JLabel implements MouseListener
{

	/**
	 * Created on first use and then reused, so its position comes from the SVG frame's screen
	 * location only once.
	 */
	effectsDialogMain effectsDialog = null;
	
	public EffectLabel()
	{
		super();
		setBorder(null);
		setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/wizard.png")));
		setToolTipText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("EFFECTS"));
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
		boolean isCorrect = false;
		Set selectedElements = null;
		if ((selectedElements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements()) != null && selectedElements.size() > 0)
		{
			isCorrect = true;
		}
		else
		{
			String shortName = Editor.getEditor().getHandlesManager().getCurrentHandle().getShortName();
			try
			{
				// The short name is URL-decoded before it is shown; if decoding fails, the encoded
				// name is kept.
				shortName = URLDecoder.decode(shortName,"UTF-8");
			}
			catch (UnsupportedEncodingException e1)
			{
				data.printStackTrace(e1);
			}
			EffectInfoDialog ei = new EffectInfoDialog(WindowManager.getDefault().getMainWindow(), true, shortName);
			// Set position of the effect info dialog
			TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");

			if (win != null)
				ei.setLocationRelativeTo(win.getRootPane());

			ei.setVisible(true);
			// The dialog is modal, so these flags are read only after it closes; when doubleClick
			// is set, the selection is fetched again from the current handle instead of being
			// reused.
			if (ei.doubleClick)
			{
				isCorrect = true;
				selectedElements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
			}
			else if (ei.noEffect)
				JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("VIEW-S-HASN'T-ANY-EFFECT"), Editor.getEditor().getHandlesManager().getCurrentHandle().getViewName()), ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/Bundle").getString("NO-EFFECTS"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false));
		}

		// The selection is checked again because the one read after the info dialog may still be
		// null or empty.
		if(isCorrect && selectedElements != null && selectedElements.size() > 0)
		{
			Point frameLocationOnScreen=Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getLocationOnScreen();
			
			if(effectsDialog == null)
				effectsDialog = new effectsDialogMain((JFrame)WindowManager.getDefault().getMainWindow(), frameLocationOnScreen);
				
			// Key handling in the SVG frame is switched off before the effects dialog is shown.
			Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys=false;
			effectsDialog.setVisible(true);
			effectsDialog.initme();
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

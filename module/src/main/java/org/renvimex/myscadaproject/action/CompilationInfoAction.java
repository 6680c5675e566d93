/*
 * Shows the settings panel in a modal dialog over the main window with a single hide button. Each
 * call builds the dialog, panel and button from scratch and lays them out with the panel in the
 * centre and the button at the bottom right. It then blocks in setVisible until the button
 * disposes the dialog.
 */
package org.renvimex.myscadaproject.action;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;

import org.renvimex.datamodule.Utility;
import org.renvimex.myscadaproject.setting.mySCADAsettingsPanel;
import org.openide.util.ImageUtilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class CompilationInfoAction implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent e) {
    	
    	final mySCADAsettingsPanel panel=new mySCADAsettingsPanel();
    	final javax.swing.JButton button=new javax.swing.JButton(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("Hide"));
    	final javax.swing.JDialog dialog=new javax.swing.JDialog(WindowManager.getDefault().getMainWindow(),java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_CompilationInfoAction"),true);	
    	Utility.setEditorIcon(dialog);
        // Setting the minimum, maximum and preferred size to the same 90 by 25 keeps the button at
        // that size in the east slot of the BorderLayout.
        Dimension sizeb=new Dimension(90,25);
        
        button.setMaximumSize(sizeb);
        button.setMinimumSize(sizeb);
        button.setPreferredSize(sizeb);
       
        // If loading the SVG icon throws, a PNG icon from the same folder is used instead.
        try{	
        	button.setIcon(ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg")));
		} catch (Exception ex) {
	        button.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png")));
		}
        button.setFocusPainted(false);
        button.addActionListener(new java.awt.event.ActionListener() {
	        @Override
	        public final void actionPerformed(ActionEvent e) {
	        	dialog.dispose();
	        }});    	

        javax.swing.JPanel buttonpanel=new javax.swing.JPanel(); 
        buttonpanel.setLayout(new java.awt.BorderLayout());
        buttonpanel.setSize(600, 30);
        
        buttonpanel.add(button,java.awt.BorderLayout.EAST);        

        dialog.add(panel,java.awt.BorderLayout.CENTER);
        dialog.add(buttonpanel,java.awt.BorderLayout.SOUTH);
        dialog.setSize(600,380);
     
		TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
		// Without an open project window the dialog stays at its default position.
		if(tc!=null) dialog.setLocationRelativeTo(tc.getRootPane());
		
        dialog.setVisible(true);            

    }
}

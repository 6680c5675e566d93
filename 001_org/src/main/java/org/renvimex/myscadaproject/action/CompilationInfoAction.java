/*
 * Builds and shows, on each invocation, a modal dialog holding a new mySCADA settings panel with a
 * Hide button that closes it. The dialog is owned by the main window, sized 600 by 380, and
 * centered on ProjectTopComponent when that component is found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.renvimex.myscadaproject.setting.mySCADAsettingsPanel;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class CompilationInfoAction implements ActionListener {

    @Override
    public final void actionPerformed( ActionEvent e ) {
        final mySCADAsettingsPanel settingPanel = new mySCADAsettingsPanel();
        final JButton button = new JButton( ResourceBundle.getBundle( "org/renvimex/myscadaproject/action/Bundle" ).getString( "Hide" ) );
        // The third JDialog argument makes the dialog modal, so setVisible at the end blocks until
        // the dialog is disposed.
        final JDialog dialog = new JDialog( WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle( "org/renvimex/myscadaproject/action/Bundle" ).getString( "CTL_CompilationInfoAction" ), true );
        // Setting minimum, maximum and preferred size all to 90 by 25 pins the button to that size
        // whatever the layout offers.
        Dimension buttonsDim = new Dimension( 90, 25 );
        button.setMaximumSize( buttonsDim );
        button.setMinimumSize( buttonsDim );
        button.setPreferredSize( buttonsDim );
        button.setIcon( new ImageIcon( getClass().getResource( "/org/renvimex/myscadaproject/dialogs/resources/cls.png" ) ) );
        button.setFocusPainted( false );
        button.addActionListener( new ActionListener() {
            @Override
            public final void actionPerformed( ActionEvent e ) {
                // Disposing rather than hiding releases the dialog's resources; a new dialog and
                // panel are built on the next invocation.
                dialog.dispose();
            }
        } );
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout( new BorderLayout() );
        buttonPanel.setSize( 600, 30 );
        buttonPanel.add( button, BorderLayout.EAST );
        dialog.add( settingPanel, BorderLayout.CENTER );
        dialog.add( buttonPanel, BorderLayout.SOUTH );
        dialog.setSize( 600, 380 );

        TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if( projectTC!=null) dialog.setLocationRelativeTo( projectTC.getRootPane() );
        dialog.setVisible( true );
    }    
}

/*
 * Waits 100 ms on a one-shot Swing timer, then switches the look and feel to Metal and restyles
 * and repacks the main window; the constructor ignores its argument.
 */
package org.renvimex.myscadaproject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;

import org.renvimex.datamodule.data;
import org.openide.windows.WindowManager;

final class LookAndFeelUpdater implements Runnable {


        LookAndFeelUpdater(ProjectTopComponent aThis) {
        }

        public final void run() {
             // switch the main window to the Metal look and feel once, after a short delay
             Timer timer = new Timer (100, new ActionListener(){
                   public final void actionPerformed(ActionEvent event){
                         try {
                            UIManager.setLookAndFeel( "javax.swing.plaf.metal.MetalLookAndFeel" );
                            // Components that already exist keep their old UI delegates until the
                            // tree is updated, so the main window would not change without this
                            // call.
                            SwingUtilities.updateComponentTreeUI(WindowManager.getDefault().getMainWindow());
                            // Resizes the window to the preferred sizes of the new delegates.
                            WindowManager.getDefault().getMainWindow().pack();
                        } catch (Exception e) {
                            // If the look and feel cannot be loaded or applied, the error is only
                            // printed and the window stays as it was.
                            data.printStackTrace(e);
                        }

                    }
                });
             timer.setRepeats(false);
             timer.start();
        }
    }

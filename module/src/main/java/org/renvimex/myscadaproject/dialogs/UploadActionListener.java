/*
 * Handles a Swing action by queuing an UploadStarter, which later starts the upload on its own
 * thread.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class UploadActionListener implements ActionListener
{
    final UploadDialogBonjourListener owner;

    UploadActionListener(UploadDialogBonjourListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event)
    {
        // The event itself is ignored; only the owner reference is passed on.
        SwingUtilities.
                invokeLater(new UploadStarter(this));
    }
}

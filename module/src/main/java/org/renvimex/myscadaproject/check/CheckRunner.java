package org.renvimex.myscadaproject.check;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.data;

/**
 * Simple task to run checks on a thread.
 */
final class CheckRunner implements Runnable
{
    final Point location;
    final CheckProjectSettingDialog dialog;

    CheckRunner(final CheckProjectSettingDialog dialog, final Point location)
    {
        this.dialog = dialog;
        this.location = location;
    }

    @SuppressWarnings("CallToThreadDumpStack")
    @Override
    public final void run()
    {

        Map res = new HashMap<>();
        try
        {
            res = dialog.check.check();
        }
        catch (Exception ex)
        {
            data.printStackTrace(ex);
        }

        // shows result only if it was not cancelled.
        if (dialog.checking)
        {
            final Map finalRes = res;

            // creates and shows the result dialog on the event dispatch thread.

            SwingUtilities.invokeLater(new CheckResultShower(this, finalRes));
        }
        // Closes the settings dialog whether the run was cancelled or not.
        dialog.dispose();
    }
}

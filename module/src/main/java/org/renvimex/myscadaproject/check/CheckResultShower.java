/*
 * Runnable that CheckRunner queues on the event dispatch thread. It opens the modal result dialog
 * with the check results and the settings dialog's project and flag, centred on the point the
 * runner carries.
 */
package org.renvimex.myscadaproject.check;

import java.awt.Dimension;
import java.util.Map;

import org.renvimex.hmi.svgeditor.Editor;

final class CheckResultShower implements Runnable
{

    private Map res;
    private CheckRunner runner;

    CheckResultShower(CheckRunner runner, Map res)
    {
        this.runner = runner;
        this.res = res;
    }

    @Override
    public final void run()
    {
        final CheckProjectResultDialog cpres = new CheckProjectResultDialog(Editor.getParent(), true, runner.dialog.project, res, runner.dialog.fromTopComponent);
        Dimension size = cpres.getPreferredSize();
        cpres.setLocation(runner.location.x - size.width / 2, runner.location.y - size.height / 2);
        cpres.setVisible(true);
    }
}

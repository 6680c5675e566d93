package org.renvimex.myscadaproject;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import org.renvimex.datamodule.data;

/**
 * Timer listener of ProjectRefreshStarter: rebuilds the project tree from the list of open
 * projects, once the timer fires.
 */
final class ProjectRefreshListener implements ActionListener {

    final ProjectRefreshStarter starter;

    ProjectRefreshListener(ProjectRefreshStarter starter) {
        this.starter = starter;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            new Utility().showProject();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}

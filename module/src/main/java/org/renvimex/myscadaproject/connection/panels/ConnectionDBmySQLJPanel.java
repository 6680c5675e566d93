package org.renvimex.myscadaproject.connection.panels;

import org.renvimex.datamodule.ProjectData;

/**
 * Settings of a MySQL database connection (server, port, database, user, password).
 */
public class ConnectionDBmySQLJPanel extends ConnectionDBServerJPanel {

    public ConnectionDBmySQLJPanel(ProjectData.spojeniDb db) {
        // 3306 is the port the spinner starts with and setDefault restores.
        super(ProjectData.TYPE_DB_mySQL, 3306, db);
    }
}

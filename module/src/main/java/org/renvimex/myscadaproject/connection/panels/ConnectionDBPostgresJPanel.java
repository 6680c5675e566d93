package org.renvimex.myscadaproject.connection.panels;

import org.renvimex.datamodule.ProjectData;

/**
 * Settings of a PostgreSQL database connection (server, port, database, user, password).
 */
public class ConnectionDBPostgresJPanel extends ConnectionDBServerJPanel {

    public ConnectionDBPostgresJPanel(ProjectData.spojeniDb db) {
        // 5432 is the port the spinner starts with and setDefault restores.
        super(ProjectData.TYPE_DB_PostgreSQL, 5432, db);
    }
}

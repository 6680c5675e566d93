package org.renvimex.myscadaproject.connection.panels;

import org.renvimex.datamodule.ProjectData;

/**
 * Settings of a Oracle database connection (server, port, database, user, password).
 */
public class ConnectionDBOracleJPanel extends ConnectionDBServerJPanel {

    /**
     * 1521 is the port the spinner starts with and setDefault restores.
     */
    public ConnectionDBOracleJPanel(ProjectData.spojeniDb db) {
        super(ProjectData.TYPE_DB_Oracle, 1521, db);
    }
}

/*
 * Event object that carries a tag and a connection string along with its event source.
 */
package org.renvimex.datamodule.events;

import java.util.EventObject;

public class OpcEvent extends EventObject {

    public String tag;

    public String conn;

    public OpcEvent(final Object source, final String tag, final String connection) {
        super(source);
        this.tag = tag;
        this.conn = connection;
    }
}

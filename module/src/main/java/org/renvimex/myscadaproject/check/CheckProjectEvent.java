package org.renvimex.myscadaproject.check;

import java.util.EventObject;

/**
 * Dogodek preverjanja projekta. <br><br>
 * Pri tem dogodku ni dodatnih podatkov.
 */
public class CheckProjectEvent extends EventObject {

    /**
     * Source must not be null, since EventObject rejects null.
     */
    public CheckProjectEvent(Object source) {
        super(source);
    }
}

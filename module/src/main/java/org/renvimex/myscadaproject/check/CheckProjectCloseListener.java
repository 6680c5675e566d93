/*
 * Listener that receives a CheckProjectEvent through its method of the same name.
 */
package org.renvimex.myscadaproject.check;

import java.util.EventListener;

public interface CheckProjectCloseListener extends EventListener {

    public void CheckProjectCloseListener(CheckProjectEvent evt);
}

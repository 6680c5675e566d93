/*
 * On application exit, this manager closes every opened svgviewTopComponent and
 * JSEditorTopComponent window. For an svgviewTopComponent it sets applExit to true before closing
 * it. It then calls exit on every other LifecycleManager registered in the default Lookup. If one
 * window or one manager throws, the exception is logged through data.printStackTrace and the loop
 * carries on with the rest. saveAll does nothing, and other kinds of opened windows are not
 * touched here.
 */
package org.renvimex.nbservices;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import org.renvimex.datamodule.data;
import org.renvimex.editor.JSEditor.JSEditorTopComponent;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.openide.LifecycleManager;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;

public class MyLifecycleManager extends LifecycleManager {

    public void saveAll() {
    }

    @Override
    public void exit() {

        Set<TopComponent> opened;
        opened = TopComponent.getRegistry().getOpened();

        for (final TopComponent tc : opened) {
            if (tc instanceof svgviewTopComponent) {
                try {
                   ((svgviewTopComponent)tc).applExit= true;
                   tc.close();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            } else if (tc instanceof JSEditorTopComponent) {
                try {
                    tc.close();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        }

        // tady zavedeme vsechny zbyle
        Collection<? extends LifecycleManager> elements = Lookup.getDefault().lookup(new Lookup.Template<LifecycleManager>(LifecycleManager.class)).allInstances();

        for (Iterator<? extends LifecycleManager> elementIterator = elements.iterator(); elementIterator.hasNext();) {
            try {
                LifecycleManager actual = elementIterator.next();

                // The default Lookup can return this instance among all LifecycleManager
                // instances, and calling exit on it would recurse back into this method.
                if (actual != this) {
                    actual.exit();
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }



    }

}

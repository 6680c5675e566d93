/*
 * Duplicates a layout entry in the project's layout list under a free "_copy" name, checking names
 * against the list in memory rather than files on disk. The new entry is a copy of the source with
 * only the name changed. The list is then saved and the copy is selected in the Layouts tree.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.CopyLayoutCookie;

public final class CopyLayoutAction extends AbstractAction implements ActionListener {

    private final CopyLayoutCookie context;

    public CopyLayoutAction(CopyLayoutCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(NAME, String.format(bundle.getString("COPY-S"), context.name));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        try {
            // For example, "Main" gives base "Main_copy", and "Main_copy2" is cut back to
            // "Main_copy".
            String name = context.name + "_copy";
            if (context.name.contains("_copy")) {
                name = context.name;
                name = name.substring(0, name.indexOf("_copy") + 5);
            }
            boolean xx;
            int cc = 0;
            // Candidates are base, base2, base3 and so on. The first name that layoutExists
            // reports as free leads to the copy and the return, so the loop only repeats while
            // names are taken.
            do {
                xx = false;
                cc++;
                String newFile;
                if (cc > 1) {
                    newFile = name + cc;
                } else {
                    newFile = name;

                }
                xx = layoutExists(newFile);
                if (!xx) {
                    //vyfiltruj vyskute entery
                    Utility u = new Utility();
                    // The name is cleaned by removeDoubleSpace after the free-name check, so the
                    // stored name is the cleaned one.
                    String newFile1 = u.removeDoubleSpace(newFile);
                    //skopiruj zaznam zo settings
                    for (Layout gg : context.project.getData().layouts.list) {
                        if (gg.getName().equals(context.name)) {
                            Layout lll = new Layout();
                            lll.copy(gg);
                            lll.setName(newFile1);
                            context.project.getData().layouts.list.add(lll);
                            context.project.getData().writeLayouts();
                            //show part
                            u.showElement(context.project, "Layouts");
                            u.selectNode(context.project, "Layouts", newFile1, null, null, 0);
                        }
                    }
                    return;
                }
            } while (xx);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Returns true when any layout's name equals the given one ignoring case; for example,
     * "main_copy" matches "Main_copy".
     */
    private boolean layoutExists(String layoutName) {
        for (Layout l : context.project.getData().layouts.list) {
            if (l.name.equalsIgnoreCase(layoutName)) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Activates an open layout window named "<project>/<localized Layouts> - <layout name>". If none
 * is open, it looks up the layout with that name in the project's layout list and opens a new
 * LayoutTopComponent bound to the project and that layout. If no layout in the list has that name,
 * nothing opens.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.myscadaproject.cookie.OpenLayoutCookie;
import org.renvimex.myscadaproject.layout.LayoutTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public final class OpenLayoutAction extends AbstractAction implements ActionListener {
	
    private final OpenLayoutCookie context;
	
    public OpenLayoutAction(OpenLayoutCookie context) {
        this.context=context;
        putValue(NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), context.name));
    }

    public final void actionPerformed(ActionEvent evt) {
        boolean opened=false;
        // With the bundle text "Layouts", project "Plant" and layout "Main", the name is
        // "Plant/Layouts - Main".
        String name =  context.project.getName()+"/"+java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ELEMENT-Layouts")+" - "+context.name;
        Set<Mode> modis = (Set<Mode>) (Set) WindowManager.getDefault().getModes();
        for (Mode modu : modis){
            TopComponent[] opens = WindowManager.getDefault().getOpenedTopComponents(modu);
            for (TopComponent open : opens){
                if (open.getClass()==LayoutTopComponent.class){
                    if (open.getName().equals(name)){
                        opened=true;
                        open.open();
                        open.requestActive();
                        // Leaves only the inner loop; other modes are still scanned, though a
                        // match found there sets the same flag.
                        break;
                    }
                }
            }
        }
        if (!opened){
            // Raw cast so the list can be iterated as List<Layout>.
            List<Layout> layouts = (List<Layout>) (List) context.project.getData().layouts.list;
            for (Layout layout: layouts){
                // Exact, case-sensitive match; only the first layout with this name is opened.
                if (layout.getName().equals(context.name)){
                    final Layout layout1 = layout;
                    LayoutTopComponent ltc = new LayoutTopComponent();
                    // Named before opening, so a later call finds this window instead of opening a
                    // second one.
                    ltc.setName(name);
                    ltc.setData(context.project, layout1);
                    ltc.open();
                    ltc.requestActive();
                    break;
                }
            }
        }

    }

}

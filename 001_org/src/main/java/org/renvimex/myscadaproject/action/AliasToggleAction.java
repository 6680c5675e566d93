/*
 * Toolbar toggle that switches the application between showing tag names and their aliases. The
 * button and the showAlias flag both live in GlobalData, so every instance of this action shares
 * them; the constructor syncs the button with the stored flag, and getToolbarPresenter attaches
 * one listener that flips the flag, saves it and refreshes the views that show tags.
 */
package org.renvimex.myscadaproject.action;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.propertyview.mypropTopComponent;
import org.openide.util.actions.Presenter;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AliasToggleAction extends AbstractAction implements Presenter.Toolbar  {

    /**
     * Static so the check in getToolbarPresenter covers all instances, matching the one shared
     * button in GlobalData.
     */
    private static boolean listenerAdded = false;

    public AliasToggleAction() {
        // Stored settings are read first so showAlias holds the saved value before the button's
        // state and label are set from it.
        GlobalData.readData();
        GlobalData.toggleButtonTagAlias.setSelected( GlobalData.showAlias );
        if (GlobalData.showAlias)
            GlobalData.toggleButtonTagAlias.setText( ResourceBundle.getBundle( "org/renvimex/myscadaproject/action/Bundle" ).getString( "ALIAS" ) );
        else
            GlobalData.toggleButtonTagAlias.setText( ResourceBundle.getBundle( "org/renvimex/myscadaproject/action/Bundle" ).getString( "TAG" ) );
    }
    
    @Override
    public final Component getToolbarPresenter() {
        // The listener is added only once; if it were added twice, each
        // click would flip showAlias twice and leave it unchanged.
        if (!listenerAdded) {
        listenerAdded = true;
        GlobalData.toggleButtonTagAlias.addItemListener(new ItemListener() {
            @Override
            public final void itemStateChanged(ItemEvent e) {
                // we reverse the state
                GlobalData.showAlias = !GlobalData.showAlias;
                // The new value is persisted straight away through writeData, before any view is
                // refreshed.
                GlobalData.writeData();
                //some component repaint
                try {
                    Set<? extends Mode> modeSet = WindowManager.getDefault().getModes();
                    for( Mode mode : modeSet ) {
                        TopComponent[] TCList = WindowManager.getDefault().getOpenedTopComponents(mode);
                        for( TopComponent singleTC : TCList ) {
                            try {
                                // This is an exact class comparison, so subclasses of
                                // mypropTopComponent are not refreshed; a failure in one component
                                // is swallowed and the loop moves on.
                                if( singleTC.getClass() == mypropTopComponent.class) 
                                    ((mypropTopComponent)singleTC).refresh();
                            } catch( Exception ex) {
                            }
                        }
                    }
                } catch ( Exception ex) {
                }
                
                // Tables that show the tag database are repainted after the property views, and
                // then the label is updated to match the new flag.
                data.repaintTablesWithTagDB();
                if (GlobalData.showAlias)
                    GlobalData.toggleButtonTagAlias.setText( ResourceBundle.getBundle( "org/renvimex/myscadaproject/action/Bundle" ).getString( "ALIAS" ) );
                else
                    GlobalData.toggleButtonTagAlias.setText( ResourceBundle.getBundle( "org/renvimex/myscadaproject/action/Bundle" ).getString( "TAG" ) );
            }
            
        });
        }
        // Every call returns the same shared button.
        return GlobalData.toggleButtonTagAlias;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
    }
}

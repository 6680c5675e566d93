/*
 * Enables a context-menu item that unlocks the current handle's selection. Each call to
 * getPopupItem first disables the item. It then re-enables the item and adds an unlock listener
 * only when a handle is current, at least one element is selected and the selection reports being
 * locked.
 */
package org.renvimex.hmi.svgeditor.selection;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.Set;

import javax.swing.JMenuItem;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.actions.popup.PopupItem;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.Selection;
import org.w3c.dom.Element;

final class UnlockPopupItem extends PopupItem
{
    UnlockPopupItem( final SelectionModule module, final Editor editor, final String id, final String label, final String iconName ) {
    super( editor, id, label, iconName);
}

    @Override
    public final JMenuItem getPopupItem( final LinkedList<Element> stack ) {
        // Starts disabled, so the item stays off when there is no current handle or nothing
        // locked.
        menuItem.setEnabled( false );
        final SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        if ( currentHandle != null ) {
            final Selection selection = currentHandle.getSelection();
            final Set<Element> selectedElements = selection.getSelectedElements();
            if ( selectedElements.size() > 0 && selection.isSelectionLocked() ) {
                menuItem.setEnabled( true );
                menuItem.addActionListener( new ActionListener() {
                    // Holds the selection found while the menu was built, so a click unlocks that
                    // same selection.
                    private Selection target = selection;
                    
                    @Override
                    public final void actionPerformed( final ActionEvent actionEvent ) {
                        this.target.unLock();
                    }
                } );
            }
        }
        return super.getPopupItem( stack );
    }
}

package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu that closes itself when the pointer leaves its items, unless another item is armed.
 */
public class myPopupMenu extends JPopupMenu {
    
    private MouseListener closeMouseListener;

    /**
   * Sets up a mouse listener that will trigger the auto-closing behavior.
   */
    public myPopupMenu() {

        this.closeMouseListener = new PopupCloseListener();
    }
    
    /**
   * Overridden to take into account our extra mouse listener.
   */
    @Override
    public JMenuItem add(final JMenuItem menuItem) {

        // Every item shares the one listener instance, so remove can detach exactly what was
        // attached here.
        menuItem.addMouseListener(this.closeMouseListener);
        return super.add(menuItem);
    }

    /**
   * Before removing the given menu item, removes the mouse listener we
   * used to implement auto-closing behavior.
   */
    @Override
    public void remove(final int idx) {

      // Indexes are checked before getComponent so that out-of-range values get a localized
      // message from the toolbar bundle.
      if (idx < 0) {
        throw new IllegalArgumentException(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("INDEX LESS THAN ZERO."));
      }
      if (idx > this.getComponentCount() - 1) {
        throw new IllegalArgumentException(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("INDEX GREATER THAN THE NUMBER OF ITEMS."));
      }

      final Component comp = this.getComponent(idx);
      if (comp instanceof JMenuItem) {
        ((JMenuItem) comp).removeMouseListener(this.closeMouseListener);
      }

      super.remove(idx);
    }
    
    /**
   * Named inner class to implement the logic of when to close the popup menu.
   */
    final class PopupCloseListener extends MouseAdapter {

      @Override
      public final void mouseExited(final MouseEvent e) {

        // Deferred so the check runs after the item the pointer moved onto has been armed.
        // Checking at once would find nothing armed when moving between items and close the menu.
        EventQueue.invokeLater(new Runnable() {
          @Override public final void run() {
            final myPopupMenu menu = PopupCloseListener.this.outer();
            boolean itemArmed = false; 
            for (final Component comp : menu.getComponents()) {
              if (comp instanceof JMenuItem) {
                final JMenuItem item = (JMenuItem) comp;
                if (item.isArmed()) {
                  itemArmed = true;
                  break;
                }
              }
            }
            /*
             * If no menu item is armed, cause the popup to close:
             */
            if (!itemArmed) {
              // Listeners are told the menu was cancelled without a choice before it is hidden.
              menu.firePopupMenuCanceled();
              menu.setVisible(false);
            }
          }
        });       
      }

      final myPopupMenu outer() {
        return myPopupMenu.this;
      }
    }
}

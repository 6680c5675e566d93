/*
 * Options panel controller that creates one mySCADAsettingsPanel lazily and hands the options
 * lifecycle to it: update loads the panel, applyChanges stores it, and isValid asks the panel.
 * getComponent returns that same panel, so the dialog shows the instance that was loaded and
 * stored. Listeners are kept in a PropertyChangeSupport owned by the controller.
 */
package org.renvimex.myscadaproject.setting;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComponent;

import org.netbeans.spi.options.OptionsPanelController;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

public final class mySCADAsettingsOptionsPanelController extends OptionsPanelController {

     private mySCADAsettingsPanel settingsPanel;
     private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
     private boolean changed;

    @Override
    public void update() {
        // The options framework calls update before showing the panel, so each opening reloads the
        // panel and clears the changed flag.
        getSettingsPanel().load();
        changed = false;
    }

    @Override
    public void applyChanges() {
        getSettingsPanel().store();
        changed = false;
    }

    @Override
    public void cancel() {
    }

    @Override
    public boolean isValid() {
        return getSettingsPanel().valid();
    }

    @Override
    public boolean isChanged() {
        return false;
    }

    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    @Override
    public JComponent getComponent(Lookup masterLookup) {
        return getSettingsPanel();
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    /**
     * The panel is made on the first call and reused after that. Because of this, getComponent,
     * update, applyChanges and isValid all act on one instance.
     */
    private mySCADAsettingsPanel getSettingsPanel() {
        if (settingsPanel == null) {
            settingsPanel = new mySCADAsettingsPanel();
        }
        return settingsPanel;
    }
}

/*
 * Builds a left-aligned row of three buttons whose texts come from ResourcesManager.bundle. The
 * new button runs the Runnable given to the constructor, while duplicate and delete call
 * duplicateGradient and removeGradient on the shared panel. The public constructor wires new to
 * the panel's addNewGradient under the key "resourceNew"; the protected one lets a subclass choose
 * another key and action.
 */
package org.renvimex.hmi.svgeditor.properties;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * The buttons under the user gradients of the resource panel: new, duplicate, delete.
 */
public class resourcePanelButtons extends JPanel {

    private static final long serialVersionUID = 1L;

    public final JButton buttonNew;
    public final JButton buttonDuplicate;
    public final JButton buttonDelete;
    protected final resourcePanel panel;

    public resourcePanelButtons(final resourcePanel panel) {
        // The method reference is bound here, so a null panel throws NullPointerException at this
        // point.
        this(panel, "resourceNew", panel::addNewGradient);
    }

    /** The new button gets the text of newKey and runs onNew. */
    protected resourcePanelButtons(final resourcePanel panel, String newKey, final Runnable onNew) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        this.panel = panel;
        // getString throws MissingResourceException when a key is absent from the bundle.
        buttonNew = new JButton(ResourcesManager.bundle.getString(newKey));
        buttonNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onNew.run();
            }
        });
        buttonDuplicate = new JButton(ResourcesManager.bundle.getString("resourceDuplicate"));
        buttonDuplicate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panel.duplicateGradient();
            }
        });
        buttonDelete = new JButton(ResourcesManager.bundle.getString("resourceDelete"));
        buttonDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panel.removeGradient();
            }
        });
        // The buttons appear left to right in the order they are added.
        add(buttonNew);
        add(buttonDuplicate);
        add(buttonDelete);
    }
}

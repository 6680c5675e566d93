package org.renvimex.hmi.svgeditor.properties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * The buttons under the user patterns of the resource panel: a pattern from the selection or from
 * a picture, duplicate, delete.
 */
public class resourcePanelButtonsPattern extends resourcePanelButtons {

    private static final long serialVersionUID = 1L;

    public final JButton buttonPicture;

    public resourcePanelButtonsPattern(final resourcePanel panel) {
        // Here the first button makes a pattern from the selection instead of a new gradient.
        super(panel, "resourcePatternFromSelection", panel::addNewPatternFromSelection);
        buttonPicture = new JButton(ResourcesManager.bundle.getString("resourcePatternFromPicture"));
        buttonPicture.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panel.addNewPatternPicture();
            }
        });
        // Index 1 puts the picture button right after the first one: from selection, from picture,
        // duplicate, delete. It must be added after super has added its three buttons.
        add(buttonPicture, 1);
    }
}

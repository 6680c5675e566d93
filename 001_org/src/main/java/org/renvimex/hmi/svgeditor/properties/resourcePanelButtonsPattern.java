package org.renvimex.hmi.svgeditor.properties;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * The buttons under the user patterns of the resource panel: a pattern from the selection or from
 * a picture, duplicate, delete.
 */
public class resourcePanelButtonsPattern extends JPanel {

    private static final long serialVersionUID = 1L;

    public final JButton buttonNew;
    public final JButton buttonPicture;
    public final JButton buttonDuplicate;
    public final JButton buttonDelete;
    protected final resourcePanel panel;

    public resourcePanelButtonsPattern(final resourcePanel panel) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        this.panel = panel;
        buttonNew = new JButton(ResourcesManager.bundle.getString("resourcePatternFromSelection"));
        buttonNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panel.addNewPatternFromSelection();
            }
        });
        buttonPicture = new JButton(ResourcesManager.bundle.getString("resourcePatternFromPicture"));
        buttonPicture.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                panel.addNewPatternPicture();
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
        add(buttonNew);
        add(buttonPicture);
        add(buttonDuplicate);
        add(buttonDelete);
    }
}

/*
 * A small panel showing one label in a 10 point font, with its text taken from the module's
 * resource bundle.
 */
package org.renvimex.layers;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jdesktop.layout.GroupLayout;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class TitleBar extends JPanel
{
    /**
     * Public, so other classes can change the shown text directly.
     */
    public JLabel title;

    public TitleBar()
    {
        super();
        title = new JLabel();
        title.setFont(new Font("Lucida Grande", Font.PLAIN, 10)); // NOI18N
        Mnemonics.setLocalizedText(title, NbBundle.getMessage(TitleBar.class, "TitleBar.title.text")); // NOI18N
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The label is held at a fixed 97 pixel width, while its height starts at 16 and may
        // stretch.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(title, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(title, GroupLayout.DEFAULT_SIZE, 16, Short.MAX_VALUE));
    }
}

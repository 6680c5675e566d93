package org.renvimex.datamodule.controls;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.ToolTipManager;

/**
 * Small icon button for tool bars: the constructor names its icon (file name without ".png" in
 * {@link #getIconDir()}); its tool tip shows at once while the pointer is on the button.
 * Subclasses point getIconDir() at their own module's icon folder.
 */
public class ToolTipButton extends JButton {

    /**
     * -1 means no delay is saved; only a value saved on entry is restored.
     */
    private int savedInitialDelay = -1;

    public ToolTipButton(String toolTip) {
        super();
        setFocusPainted(false);
        setMargin(new Insets(2, 2, 2, 2));
        if (toolTip != null && !toolTip.isEmpty()) {
            // getIconDir is called from the constructor, before subclass fields are set, so
            // overrides must return a constant; without a matching file the button has no icon.
            URL url = getClass().getResource(getIconDir() + toolTip + ".png");
            if (url != null) {
                setIcon(new ImageIcon(url));
            }
        }
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                ToolTipManager tm = ToolTipManager.sharedInstance();
                // ToolTipManager is shared, so the zero delay affects every component until the
                // pointer leaves this button.
                savedInitialDelay = tm.getInitialDelay();
                tm.setInitialDelay(0);
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (savedInitialDelay >= 0) {
                    ToolTipManager.sharedInstance().setInitialDelay(savedInitialDelay);
                    savedInitialDelay = -1;
                }
            }
        });
    }

    /**
     * Resource folder holding the icons named in the constructor.
     */
    protected String getIconDir() {
        return "/org/renvimex/datamodule/icon/";
    }
}

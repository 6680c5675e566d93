/*
 * Label that previews a timeline style: background, foreground and border color, border width and,
 * when an image name is set, a scaled icon from the project's images folder. Built with a
 * TimelineTopComponent, or with true, a click opens a modal StyleJDialog on the current style. If
 * the user pressed Set, the label shows the dialog's edited copy and, when a component is present,
 * calls its modify and show2Datalog. setStyle(project, style) must run before an image can load,
 * since the icon path is built from the project.
 */
package org.renvimex.myscadaproject.timeline;

import java.awt.Color;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.openide.windows.WindowManager;

/**
 * Label - zobrazeni stylu
 */
public class StyleJLabel extends JLabel {
    
    private final java.util.ResourceBundle bundle = 
        java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/timeline/Bundle"); //NOI18N
    ProjectData.TimelineStyle style;
    /**
     * Stays null unless setStyle(project, style) is called; an image name with no project fails
     * inside setStyle and the failure is swallowed.
     */
    private Project project = null;
    private TimelineTopComponent tc = null;
    
    //---------------------------------------------------------------------
    public StyleJLabel(TimelineTopComponent tc) {
        this.tc = tc;
        StyleJLabelPom(true);
    }

    //---------------------------------------------------------------------
    public StyleJLabel(boolean enabled) {
        StyleJLabelPom(enabled);
    }

    //---------------------------------------------------------------------
    public void StyleJLabelPom(final boolean enabled) {
        
        // a click opens the style dialog when editing is enabled
        addMouseListener(new MouseListener() {
            public void mouseClicked(final MouseEvent e) {
                // Editing needs both the flag given at construction and the component's current
                // enabled state.
                if (enabled == true && isEnabled()) {
                    final StyleJDialog dlg = new StyleJDialog(WindowManager.getDefault().getMainWindow(), true,
                        project, style);
                    dlg.setVisible(true);
                    if (dlg.set) {
                        // From here on the label holds the dialog's working copy, and the next
                        // click passes that object to a new dialog.
                        setStyle(dlg.style);
                        if (tc != null) {
                            tc.modify();
                            tc.show2Datalog();
                        }
                    }
                }
            }

            public void mousePressed(final MouseEvent e) {
            }

            public void mouseReleased(final MouseEvent e) {
            }

            public void mouseEntered(final MouseEvent e) {
            }

            public void mouseExited(final MouseEvent e) {
            }
        });

        // The default look is applied later on the event thread. If setStyle runs earlier, the
        // style is applied again after the default look.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
                setText(bundle.getString("Style")); //NOI18N
                setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
                setOpaque(true);
                setBorder(javax.swing.BorderFactory.createLineBorder(new Color (0, 0, 0), 1, true));
                if (style != null) {
                    setStyle(style);
                }
            }
        });
        
    }
        
    //---------------------------------------------------------------------
    public void setStyle(final Project project, final ProjectData.TimelineStyle style) {
        this.project = project;
        setStyle(style);
    }
    
    //---------------------------------------------------------------------
    public void setStyle(final ProjectData.TimelineStyle style) {
        
        this.style = style;
        // Any exception, such as a null style or a missing project when an image is named, is
        // swallowed; setters that already ran keep their effect.
        try {
            setBackground(style.getColorBk());
            setForeground(style.getColorFr());
            setBorder(javax.swing.BorderFactory.createLineBorder(style.getColorBorder(),
                style.borderWidth.intValue()));
            if (style.image == null || style.image.isEmpty()) {
                setIcon(null);
            } else {
                // scaleIcon caps the icon at 16 pixels per side.
                setIcon(scaleIcon(new ImageIcon(project.getPathProj() + "/data/every/images/" + style.image), 16, 16));
            }
        } catch (Exception ex) {
        }
    }
    
    //---------------------------------------------------------------------
    private static ImageIcon scaleIcon(final javax.swing.ImageIcon icon1, final int largura1, final int altura1) {
        ImageIcon imagemRedimensionada = null;
        try {
            int largura, altura;
            largura = icon1.getIconWidth();
            altura = icon1.getIconHeight();
            // Scales the longer side to 16 and keeps the ratio with integer math (<< 4 multiplies
            // by 16): 64x32 becomes 16x8, 20x40 becomes 8x16, 10x40 becomes 4x16, and images
            // within 16x16 keep their size.
            if (largura > 16) {
                altura = ((altura << 4) / largura);
                largura = 16;
                if (altura > 16) {
                    largura = 256 / altura;
                    altura = 16;
                }
            } else if (altura > 16) {
                largura = ((largura << 4) / altura);
                altura = 16;
            }

            final Image iim = icon1.getImage();
            // A very flat image can truncate to zero, e.g. 400x10 gives 16x0; getScaledInstance
            // then throws, the catch prints it, and null is returned, so the label shows no icon.
            final Image img = iim.getScaledInstance(largura, altura, Image.SCALE_SMOOTH);

            imagemRedimensionada = new ImageIcon(img);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return imagemRedimensionada;
    }
}

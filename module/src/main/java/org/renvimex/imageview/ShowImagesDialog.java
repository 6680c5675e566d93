/*
 * Lists the image files found directly in the project's data/every/images folder as a wrapping
 * grid of thumbnails, sorted by path. The caller reads the result from the two public fields after
 * the modal dialog has closed. OK, Enter or a double-click stores the selected file. The file
 * button sets chooseFromFile and clears the selection. Cancel, and closing the window, leave
 * selectedFile null. ThumbRenderer loads each thumbnail when its cell is first painted and keeps
 * it for later paints.
 */
package org.renvimex.imageview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Modal gallery of the project's images (data/every/images of the project folder). After it
 * closes, selectedFile holds the picked image (null when none), and chooseFromFile is true when
 * the user asked for the file chooser instead.
 */
public class ShowImagesDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * Largest side of a thumbnail in pixels. Each cell is 104 by 94 pixels: this value plus room
     * around the icon and for the file name.
     */
    private static final int THUMB = 64;

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/imageview/Bundle");

    public File selectedFile = null;
    public boolean chooseFromFile = false;

    private final DefaultListModel<File> model = new DefaultListModel<>();
    private final JList<File> list = new JList<>(model);

    public ShowImagesDialog(java.awt.Frame parent, boolean modal, String projectPath) {
        super(parent, modal);
        setTitle(bundle.getString("TITLE"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        File dir = new File(projectPath, "data/every/images");
        // listFiles returns null when the folder does not exist or cannot be read; the check below
        // then leaves the gallery empty.
        File[] files = dir.listFiles(f -> f.isFile() && isImage(f.getName()));
        if (files != null) {
            // File ordering compares the path strings, so the grid is in name order within the one
            // folder.
            Arrays.sort(files);
            for (File f : files) {
                model.addElement(f);
            }
        }

        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
        // With HORIZONTAL_WRAP, a row count of -1 fits as many cells on a row as the width allows.
        list.setVisibleRowCount(-1);
        list.setFixedCellWidth(THUMB + 40);
        list.setFixedCellHeight(THUMB + 30);
        list.setCellRenderer(new ThumbRenderer());
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click only closes the dialog when a cell is selected; the first click
                // of the pair selects it.
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
                    ok();
                }
            }
        });

        JScrollPane scroll = new JScrollPane(list);
        scroll.setPreferredSize(new Dimension(560, 380));

        JButton jButtonOK = new JButton(bundle.getString("OK"));
        jButtonOK.addActionListener(e -> ok());
        JButton jButtonFile = new JButton(bundle.getString("FROM-FILE"));
        // Returns with no file so the caller can open its own file chooser.
        jButtonFile.addActionListener(e -> {
            chooseFromFile = true;
            selectedFile = null;
            dispose();
        });
        JButton jButtonCancel = new JButton(bundle.getString("CANCEL"));
        jButtonCancel.addActionListener(e -> {
            selectedFile = null;
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(jButtonFile);
        buttons.add(jButtonOK);
        buttons.add(jButtonCancel);

        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(scroll, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter runs ok(), which stores null when nothing is selected.
        getRootPane().setDefaultButton(jButtonOK);
        pack();
        setLocationRelativeTo(parent);
    }

    private void ok() {
        selectedFile = list.getSelectedValue();
        dispose();
    }

    private static boolean isImage(String name) {
        // ROOT locale keeps the lower-casing independent of the user's language, so ".PNG" always
        // matches ".png".
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") || n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".gif") || n.endsWith(".bmp");
    }

    /** Each image as a thumbnail with its file name below. */
    private static final class ThumbRenderer extends DefaultListCellRenderer {
        private static final long serialVersionUID = 1L;
        /**
         * Keyed by File. A null thumbnail is not stored by computeIfAbsent, so an unreadable file
         * is read again at its next paint.
         */
        private final java.util.Map<File, ImageIcon> cache = new java.util.HashMap<>();

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Passing "" instead of the File keeps the default renderer from showing the full
            // path; the text is then set to the bare name.
            JLabel label = (JLabel) super.getListCellRendererComponent(list, "", index, isSelected, cellHasFocus);
            File f = (File) value;
            label.setText(f.getName());
            label.setToolTipText(f.getName());
            label.setIcon(cache.computeIfAbsent(f, ThumbRenderer::thumb));
            label.setHorizontalTextPosition(SwingConstants.CENTER);
            label.setVerticalTextPosition(SwingConstants.BOTTOM);
            label.setHorizontalAlignment(SwingConstants.CENTER);
            return label;
        }

        private static ImageIcon thumb(File f) {
            try {
                BufferedImage img = ImageIO.read(f);
                if (img != null) {
                    // Fits the image inside THUMB by THUMB and never enlarges it. For 200 by 100
                    // the scale is min(1, 0.32, 0.64) = 0.32, which gives 64 by 32. A 32 by 16
                    // image keeps scale 1.
                    double scale = Math.min(1.0, Math.min((double) THUMB / img.getWidth(), (double) THUMB / img.getHeight()));
                    // Keeps each side at least one pixel. A 1000 by 5 image scales by 0.064, and
                    // its height rounds to 0 before this raises it to 1.
                    int w = Math.max(1, (int) Math.round(img.getWidth() * scale));
                    int h = Math.max(1, (int) Math.round(img.getHeight() * scale));
                    return new ImageIcon(img.getScaledInstance(w, h, Image.SCALE_SMOOTH));
                }
            } catch (Exception e) {
                // not readable: no thumbnail
            }
            // With a null icon the cell shows just the file name.
            return null;
        }
    }
}

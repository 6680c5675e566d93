/*
 * Plots the easing selected in the list as a curve of value over time. The list selection drives a
 * repaint, and the panel asks Easing.value for 200 points along a frame inset from its edges. The
 * constructor selects the first name, lays the dialog out and shows it.
 */
package org.renvimex.editor.svgeditor.newEffects.easing;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Shows the curve of each easing: pick a name to see how the value moves over the time of the
 * time group. The dialog shows itself when created.
 */
public class easingHelpDialog extends JDialog {

    private final JList<String> list = new JList<String>(Easing.NAMES);
    /**
     * Draws the curve for the current list selection each time it is painted.
     */
    private final JPanel curve = new JPanel() {
        @Override
        protected void paintComponent(Graphics g1) {
            super.paintComponent(g1);
            Graphics2D g = (Graphics2D) g1;
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Margin in pixels around the frame that marks 0..1 on both axes; the title and any
            // curve parts that leave 0..1 are drawn into it.
            int m = 30;
            int w = getWidth() - 2 * m;
            int h = getHeight() - 2 * m;
            g.setColor(Color.LIGHT_GRAY);
            g.drawRect(m, m, w, h);
            String name = list.getSelectedValue();
            // With no selection, only the empty frame is drawn.
            if (name == null) {
                return;
            }
            g.setColor(new Color(30, 90, 200));
            g.setStroke(new BasicStroke(2f));
            int px = m;
            // The curve starts at the bottom-left corner, time 0 and value 0.
            int py = m + h;
            for (int i = 1; i <= 200; i++) {
                double t = i / 200.0;
                int x = m + (int) Math.round(t * w);
                // Screen y grows downward, so the value is subtracted from the bottom edge. At the
                // preferred 360x300 size, w is 300 and h is 240, so linear at t 0.5 plots at x
                // 180, y 150.
                int y = m + h - (int) Math.round(Easing.value(name, t) * h);
                g.drawLine(px, py, x, y);
                px = x;
                py = y;
            }
            g.setColor(Color.DARK_GRAY);
            g.drawString(name, m, m - 8);
        }
    };

    public easingHelpDialog(JFrame parent, boolean modal) {
        super(parent, modal);
        ResourceBundle b = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/newEffects/Bundle");
        setTitle(b.getString("EASING-HELP-TITLE"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each change of selection repaints the curve.
        list.addListSelectionListener(e -> curve.repaint());
        // Selecting the first name before showing means the first paint already has a curve.
        list.setSelectedIndex(0);
        curve.setPreferredSize(new Dimension(360, 300));
        curve.setBackground(Color.WHITE);
        setLayout(new BorderLayout());
        add(new JScrollPane(list), BorderLayout.WEST);
        add(curve, BorderLayout.CENTER);
        JButton close = new JButton(b.getString("EASING-HELP-CLOSE"));
        close.addActionListener(e -> dispose());
        JPanel south = new JPanel();
        south.add(close);
        add(south, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
        // The constructor shows the dialog itself; when modal, it returns only after the dialog is
        // closed.
        setVisible(true);
    }
}

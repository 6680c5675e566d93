/*
 * A dialog that compares an old and a new component file before one replaces the other. The
 * constructor loads both SVG documents and derives scale from their root widths. It lists the old
 * component's parameters as check boxes, each enabled only when the new component has a parameter
 * with the same variableName, and offers a choice between keeping the size and taking the new
 * size. OK copies the checked names into keepParams and sets aspectRatio and change; cancel or
 * closing leaves change false and keepParams empty.
 */
package org.renvimex.editor.newLibrary;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import objects.AttrComponent;
import objects.AttrComponentInside;
import org.w3c.dom.svg.SVGDocument;

/**
 * Confirms the replacement of a master component of the project by another component: which
 * parameter values of the placed instances are kept (those the new component also has), and
 * whether the instances keep their size or take the size of the new component. OK sets
 * {@link #change}, {@link #keepParams}, {@link #aspectRatio} (1 keep size, 0 new size) and
 * {@link #scale} (width of the new component over the width of the old one).
 */
public class newLibraryReplaceMasterComponent extends JDialog {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle");
    /**
     * Stays false unless OK is pressed.
     */
    public boolean change = false;
    public ArrayList<String> keepParams = new ArrayList<String>();
    public int aspectRatio = 1;
    /**
     * Computed in the constructor whether or not OK is pressed.
     */
    public Double scale = 1.0;
    /**
     * Holds one box per parameter of the old component, in its order; each box's name holds the
     * variableName that is read back on OK.
     */
    private final List<JCheckBox> boxes = new ArrayList<JCheckBox>();
    private final JRadioButton jRadioKeepSize = new JRadioButton(bundle.getString("REPLACE-KEEP-SIZE"), true);
    private final JRadioButton jRadioNewSize = new JRadioButton(bundle.getString("REPLACE-NEW-SIZE"));

    public newLibraryReplaceMasterComponent(JFrame parent, boolean modal, File oldFile, File newFile) {
        super(parent, modal);
        setTitle(bundle.getString("REPLACE-TITLE"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        newLibrarySVGstuff stuff = new newLibrarySVGstuff();
        SVGDocument oldDoc = stuff.getDoc(oldFile.getAbsolutePath());
        SVGDocument newDoc = stuff.getDoc(newFile.getAbsolutePath());
        // Example: a new width of "200px" and an old width of "100" give 200 / 100 = 2.0; a
        // missing or unreadable width on either side gives 1.0.
        scale = widthOf(newDoc) > 0 && widthOf(oldDoc) > 0 ? widthOf(newDoc) / widthOf(oldDoc) : 1.0;

        JPanel top = new JPanel();
        top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
        top.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        top.add(new JLabel(String.format(bundle.getString("REPLACE-TEXT"), oldFile.getName(), newFile.getName())));
        JPanel params = new JPanel();
        params.setLayout(new BoxLayout(params, BoxLayout.Y_AXIS));
        params.setBorder(BorderFactory.createTitledBorder(bundle.getString("REPLACE-KEEP-PARAMS")));
        // Holds the variableNames of the new component, and is empty when its file cannot be read
        // or has no parameters.
        List<String> newNames = new ArrayList<String>();
        AttrComponent newComp = newDoc == null ? null : stuff.getAttrComponent(newDoc);
        if (newComp != null && newComp.list != null) {
            for (AttrComponentInside in : newComp.list) {
                newNames.add(in.variableName);
            }
        }
        AttrComponent oldComp = oldDoc == null ? null : stuff.getAttrComponent(oldDoc);
        if (oldComp != null && oldComp.list != null) {
            for (AttrComponentInside in : oldComp.list) {
                // The label is "name (variableName)", or the bare variableName when the parameter
                // has no name.
                JCheckBox cb = new JCheckBox(in.name == null || in.name.isEmpty() ? in.variableName : in.name + " (" + in.variableName + ")");
                cb.setName(in.variableName);
                boolean inNew = newNames.contains(in.variableName);
                cb.setSelected(inNew);
                // A parameter that the new component lacks is shown unticked and greyed out, so it
                // can never be kept.
                cb.setEnabled(inNew);
                boxes.add(cb);
                params.add(cb);
            }
        }
        JScrollPane sp = new JScrollPane(params);
        sp.setPreferredSize(new java.awt.Dimension(380, 180));
        top.add(sp);
        ButtonGroup g = new ButtonGroup();
        g.add(jRadioKeepSize);
        g.add(jRadioNewSize);
        top.add(jRadioKeepSize);
        top.add(jRadioNewSize);
        setLayout(new BorderLayout());
        add(top, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(bundle.getString("COPYLIB-OK"));
        ok.addActionListener(e -> {
            // keepParams is rebuilt from the boxes each time OK is pressed, which drops any
            // earlier content.
            keepParams.clear();
            for (JCheckBox cb : boxes) {
                // isEnabled is checked as well, so only parameters present in both components are
                // returned.
                if (cb.isSelected() && cb.isEnabled()) {
                    keepParams.add(cb.getName());
                }
            }
            aspectRatio = jRadioKeepSize.isSelected() ? 1 : 0;
            change = true;
            dispose();
        });
        JButton cancel = new JButton(bundle.getString("COPYLIB-CANCEL"));
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
        // For a modal dialog this call blocks until OK or cancel disposes it, so the caller can
        // read the results once the constructor returns.
        setVisible(true);
    }

    private static double widthOf(SVGDocument doc) {
        if (doc == null) {
            return 0;
        }
        try {
            // Every character except digits and dots is stripped, so "120.5mm" gives 120.5 and
            // "100%" gives 100, while "1.2.3" fails to parse and gives 0.
            String w = doc.getRootElement().getAttribute("width").replaceAll("[^0-9.]", "");
            return w.isEmpty() ? 0 : Double.parseDouble(w);
        } catch (Exception ex) {
            // A root without a width gives "" and therefore 0 above. Any other failure also gives
            // 0, which makes the constructor use a scale of 1.0.
            return 0;
        }
    }
}

/*
 * Shows a tag's write scale as three number spinners and writes the edited values back into the
 * same tag. The constructor builds the controls, fills them from the stored scale, then sizes and
 * places the window. OK runs save, which formats the spinner values into the stored form, sets
 * isOK on success and closes. Cancel and the window's close button close without writing, so isOK
 * stays false.
 */
package org.renvimex.datamodule.tagdb;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.objects.TagObj;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Edits the write scale of a tag of the tag database: the value written to the PLC is
 * value * A / B + C. It is stored in the tag's path as "#A#B#C" (the form of the read scale); the
 * neutral scale 1, 1, 0 is stored as "" (not set).
 */
public class ScaleJDialog extends javax.swing.JDialog {

    /**
     * Tag being edited: load reads its write scale and save replaces it, both through
     * getTreeTagUnit().
     */
    private final TagObj obj;

    public ScaleJDialog(java.awt.Frame parent, boolean modal, TagObj obj) {
        // initComponents must run before load, because load writes into the spinners it creates;
        // pack comes after so the window fits the finished controls, and centering on the parent
        // comes last so it uses the final size.
        super(parent, modal);
        this.obj = obj;
        initComponents();
        load();
        pack();
        setLocationRelativeTo(parent);
    }

    private void load() {
        try {
            String ws = obj.getTreeTagUnit().getWriteScale();
            // The text is trimmed and must start with exactly one '#'; for example " #2#1#0 "
            // becomes "2#1#0" and splits into 2, 1, 0. Null, empty text or text starting with "##"
            // skips parsing, so the spinners keep their model defaults 1, 1, 0.
            if (ws != null && ws.trim().startsWith("#") && !ws.trim().startsWith("##")) {
                String[] parts = ws.trim().substring(1).split("#");
                // String.split drops trailing empty pieces, so "#2#1#" yields two parts and is
                // ignored like any count other than three.
                if (parts.length == 3) {
                    jSpinnerA.setValue(Double.valueOf(parts[0]));
                    jSpinnerB.setValue(Double.valueOf(parts[1]));
                    jSpinnerC.setValue(Double.valueOf(parts[2]));
                }
            }
        } catch (Exception e) {
            // an unreadable scale shows the neutral values
        }
    }

    /** Writes the scale into the tag and closes; B near zero is taken as 1. */
    private void save() {
        try {
            // The spinner models hold Double values, read here as Number and boxed into Double.
            Double a = ((Number) jSpinnerA.getValue()).doubleValue();
            Double b = ((Number) jSpinnerB.getValue()).doubleValue();
            Double c = ((Number) jSpinnerC.getValue()).doubleValue();
            // Guards the division by B in value * A / B; a B of 0.0 is saved as 1.0.
            if (Math.abs(b) < ProjectData.ZeroLimit) {
                b = 1d;
            }
            // Double.toString keeps the decimal point, so A=2, B=1, C=0 is stored as
            // "#2.0#1.0#0.0", which load reads back with Double.valueOf.
            String ws = "#" + a + "#" + b + "#" + c;
            // Tested after B was replaced, so A=1, B=0, C=0 is also treated as neutral; each value
            // counts as matching when it lies within ProjectData.ZeroLimit of 1, 1 and 0.
            if (Math.abs(a - 1) <= ProjectData.ZeroLimit && Math.abs(b - 1) <= ProjectData.ZeroLimit && Math.abs(c) <= ProjectData.ZeroLimit) {
                ws = "";
            }
            obj.getTreeTagUnit().setWriteScale(ws);
            // Reached only when setWriteScale returned without throwing; on any exception above
            // the flag stays false.
            isOK = true;
        } catch (Exception e) {
            org.renvimex.datamodule.data.printStackTrace(e);
        }
        // Runs after both success and failure, so the dialog always closes after OK.
        dispose();
    }

    private void initComponents() {
        jLabelA = new JLabel();
        jLabelB = new JLabel();
        jLabelC = new JLabel();
        jLabelInfo = new JLabel();
        // Each model starts at the neutral value (1 for A and B, 0 for C), allows -1e12 to 1e12
        // and steps by 1.
        jSpinnerA = new JSpinner(new SpinnerNumberModel(1.0d, -1.0E12d, 1.0E12d, 1.0d));
        jSpinnerB = new JSpinner(new SpinnerNumberModel(1.0d, -1.0E12d, 1.0E12d, 1.0d));
        jSpinnerC = new JSpinner(new SpinnerNumberModel(0.0d, -1.0E12d, 1.0E12d, 1.0d));
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        // Closing the window only disposes it, the same as Cancel, without calling save.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ScaleJDialog.class, "ScaleJDialog.title")); // NOI18N
        Mnemonics.setLocalizedText(jLabelInfo, NbBundle.getMessage(ScaleJDialog.class, "ScaleJDialog.jLabelInfo.text")); // NOI18N
        // The letter labels are fixed text and are not taken from the bundle.
        Mnemonics.setLocalizedText(jLabelA, "A:");
        Mnemonics.setLocalizedText(jLabelB, "B:");
        Mnemonics.setLocalizedText(jLabelC, "C:");
        Mnemonics.setLocalizedText(jButtonOK, NbBundle.getMessage(ScaleJDialog.class, "ScaleJDialog.jButtonOK.text")); // NOI18N
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(ScaleJDialog.class, "ScaleJDialog.jButtonCancel.text")); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                save();
            }
        });
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelA)
                            .addComponent(jLabelB)
                            .addComponent(jLabelC))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSpinnerA, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSpinnerB, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSpinnerC, GroupLayout.PREFERRED_SIZE, 140, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        // Gives OK and Cancel the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonOK, jButtonCancel});
        // Vertically: the info text, then one row per label and spinner aligned on their baseline,
        // then an 18-pixel gap before the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelA)
                    .addComponent(jSpinnerA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelB)
                    .addComponent(jSpinnerB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelC)
                    .addComponent(jSpinnerC, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonOK)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );
    }

    /** True after the scale was saved. */
    public boolean isOK = false;

    private JButton jButtonCancel;
    private JButton jButtonOK;
    private JLabel jLabelA;
    private JLabel jLabelB;
    private JLabel jLabelC;
    private JLabel jLabelInfo;
    /**
     * The three spinners hold A, B and C; load fills them and save reads them.
     */
    private JSpinner jSpinnerA;
    private JSpinner jSpinnerB;
    private JSpinner jSpinnerC;
}

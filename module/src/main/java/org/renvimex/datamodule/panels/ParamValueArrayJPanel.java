package org.renvimex.datamodule.panels;

import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.renvimex.datamodule.objects.TagObj;

/**
 * Parameter of a value-array tag: the array parameter text (the number of items, or the item
 * range the PLC driver reads), stored as written. {@link #saveParameter(boolean)} stores it.
 */
public class ParamValueArrayJPanel extends JPanel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/panels/Bundle");
    private final TagObj obj;
    private final boolean isDatalog;
    private final JTextField jTextFieldParam = new JTextField(20);

    public ParamValueArrayJPanel(TagObj obj, boolean isDatalog) {
        super();
        this.obj = obj;
        this.isDatalog = isDatalog;
        JLabel label = new JLabel(bundle.getString("ParamValueArrayJPanel.param"));
        jTextFieldParam.setToolTipText(bundle.getString("ParamValueArrayJPanel.param.tip"));
        // Shows entry 0 of the tag's path, or "" when there is none.
        jTextFieldParam.setText(ParamSupport.getParamText(obj));
        // In a datalog only Enter applies the text. Other typing waits for saveParameter.
        if (isDatalog) {
            jTextFieldParam.addActionListener(e -> apply());
        }
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addComponent(label)
                .addComponent(jTextFieldParam, 120, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(label)
                        .addComponent(jTextFieldParam, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    private void apply() {
        // The text is trimmed and stored without any check of its form.
        ParamSupport.setParamText(obj, jTextFieldParam.getText().trim());
    }

    /**
     * Puts the edited parameter into the tag; with write true also into the tag database, which
     * is then saved.
     */
    public void saveParameter(boolean write) {
        // writeToTagDb copies the tag's path, so entry 0 must be set first.
        apply();
        if (write) {
            // A null sub type leaves the stored sub type unchanged.
            ParamSupport.writeToTagDb(obj, null);
        }
    }
}

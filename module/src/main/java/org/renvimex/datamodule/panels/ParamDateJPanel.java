package org.renvimex.datamodule.panels;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.renvimex.datamodule.objects.TagObj;

/**
 * Parameter of a date tag: shown as date, time, date and time, or as an interval (a duration).
 * The index is the one the tag database stores (0 date, 1 time, 2 date and time, 3 interval).
 * Datalog edits go into the TagObj at once; in the tag database {@link #saveParameter(boolean)}
 * stores them.
 */
public class ParamDateJPanel extends JPanel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/panels/Bundle");
    private final TagObj obj;
    private final boolean isDatalog;
    private final JRadioButton[] buttons = new JRadioButton[4];
    private final JLabel jLabelSample = new JLabel();
    private final boolean showSample;

    /**
     * @param obj the tag
     * @param isDatalog true when editing a datalog item (edits apply at once)
     * @param showSample true to show how the current time looks in the chosen form
     */
    public ParamDateJPanel(TagObj obj, boolean isDatalog, boolean showSample) {
        super();
        this.obj = obj;
        this.isDatalog = isDatalog;
        this.showSample = showSample;
        initComponents();
        // For datalog the tag's integer parameter is used. Otherwise the tag database text is
        // used, and text that is not a number keeps the integer parameter.
        int p = obj.getIntegerParam();
        if (!isDatalog) {
            try {
                p = Integer.parseInt(ParamSupport.getParamText(obj).trim());
            } catch (NumberFormatException e) {
                // keep the sub type
            }
        }
        // Any index outside 0..3 selects date and time (2).
        buttons[p >= 0 && p < 4 ? p : 2].setSelected(true);
        refreshSample();
    }

    private void initComponents() {
        String[] keys = {"DATE", "TIME", "DATETIME", "INTERVAL"};
        ButtonGroup group = new ButtonGroup();
        for (int i = 0; i < 4; i++) {
            buttons[i] = new JRadioButton(bundle.getString(keys[i]));
            group.add(buttons[i]);
            buttons[i].addActionListener(e -> {
                refreshSample();
                if (isDatalog) {
                    apply();
                }
            });
        }
        jLabelSample.setVisible(showSample);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(buttons[0]).addComponent(buttons[1]).addComponent(buttons[2]).addComponent(buttons[3])
                .addComponent(jLabelSample));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addComponent(buttons[0]).addComponent(buttons[1]).addComponent(buttons[2]).addComponent(buttons[3])
                .addGap(12)
                .addComponent(jLabelSample)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
    }

    private int selected() {
        for (int i = 0; i < 4; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }
        // With no button selected, date and time is assumed, matching the constructor's default.
        return 2;
    }

    private void refreshSample() {
        String s;
        switch (selected()) {
            case 0:
                s = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                break;
            case 1:
                s = new SimpleDateFormat("HH:mm:ss").format(new Date());
                break;
            case 3:
                // The interval sample is a fixed duration, not the current time.
                s = "1d 02:03:04";
                break;
            default:
                s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        jLabelSample.setText(String.format(bundle.getString("ParamDateJPanel.sample.S"), s));
    }

    private void apply() {
        obj.setParam(selected());
    }

    /**
     * Puts the edited parameter into the tag; with write true also into the tag database, which
     * is then saved.
     */
    public void saveParameter(boolean write) {
        apply();
        if (write) {
            // The index is stored both as the parameter text and as the value written to the tag
            // database.
            ParamSupport.setParamText(obj, String.valueOf(selected()));
            ParamSupport.writeToTagDb(obj, selected());
        }
    }
}

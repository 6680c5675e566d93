package org.renvimex.myscadaproject.alarm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.DocumentListener;
import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.check.CheckTag;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.math.Check;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagStuff;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.editor.svgeditor.open.SelectColumnsJPanel;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.explorer.ExplorerManager;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

@TopComponent.Description(
        preferredID = "CASAlarmsTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/alarm.png",
        persistenceType = 2)
public final class CASAlarmsTopComponent extends TopComponent implements DocumentListener, ExplorerManager.Provider {

    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");
    public Project project = null;
    public JXTable jXTableAlarms;


    /**
     * Walks the SVG element tree and fills every <text> element by its id. Non-text elements are
     * descended into. Child nodes that are not Elements (text, comments) raise ClassCastException,
     * which is swallowed so the walk goes on.
     */
    private void fillAlarmTexts(Element el, Integer type, String minValue, String minHyst, String maxValue, String maxHyst) {
        try {
            // A <text> element is never descended into, so nested ids below it are not visited.
            if (el.getNodeName().equals("text")) {
                switch (el.getAttribute("id")) {
                    case "textTitle":
                        // With a null type the title is left as it is in the SVG; types outside
                        // 0..5 also leave it unchanged.
                        if (type != null) {
                            switch (type) {
                                case 0:
                                    el.setTextContent(bundle.getString("ALARM-REG-TITLE"));
                                    break;
                                case 1:
                                    el.setTextContent(bundle.getString("ALARM-INV-TITLE"));
                                    break;
                                case 2:
                                    el.setTextContent(bundle.getString("ALARM-MIN-TITLE"));
                                    break;
                                case 3:
                                    el.setTextContent(bundle.getString("ALARM-MAX-TITLE"));
                                    break;
                                case 4:
                                    el.setTextContent(bundle.getString("ALARM-MIN-INV-TITLE"));
                                    break;
                                case 5:
                                    el.setTextContent(bundle.getString("ALARM-MAX-INV-TITLE"));
                                    break;
                            }
                        }
                        break;
                    case "textMin":
                        el.setTextContent(bundle.getString("MIN-VALUE"));
                        break;
                    case "textMinHyst":
                        el.setTextContent(bundle.getString("MIN-VALUE-HYST"));
                        break;
                    case "textMax":
                        el.setTextContent(bundle.getString("MAX-VALUE"));
                        break;
                    case "textMaxHyst":
                        el.setTextContent(bundle.getString("MAX-VALUE-HYST"));
                        break;
                    case "textMinValue":
                        el.setTextContent(minValue);
                        break;
                    case "textMinHystValue":
                        // hysteresis lies below the limit for types 0 and 4, above it for types 1 and 2
                        Float min = 0f;
                        try {
                            min = Float.valueOf(minValue);
                        } catch (Exception ex) {
                        }
                        if (type == 0 || type == 4) {
                            try {
                                min = min - Float.valueOf(minHyst);
                            } catch (Exception ex) {
                            }
                        } else if (type == 1 || type == 2) {
                            try {
                                min = min + Float.valueOf(minHyst);
                            } catch (Exception ex) {
                            }
                        }
                        el.setTextContent(String.valueOf(min));
                        break;
                    case "textMaxValue":
                        el.setTextContent(maxValue);
                        break;
                    case "textMaxHystValue":
                        // hysteresis lies above the limit for types 0 and 5, below it for types 1 and 3
                        Float max = 0f;
                        try {
                            max = Float.valueOf(maxValue);
                        } catch (Exception ex) {
                        }
                        if (type == 0 || type == 5) {
                            try {
                                max = max + Float.valueOf(maxHyst);
                            } catch (Exception ex) {
                            }
                        } else if (type == 1 || type == 3) {
                            try {
                                max = max - Float.valueOf(maxHyst);
                            } catch (Exception ex) {
                            }
                        }
                        el.setTextContent(String.valueOf(max));
                        break;
                }
            } else {
                NodeList list = el.getChildNodes();
                if (list != null) {
                    for (int x = 0; x < list.getLength(); x++) {
                        try {
                            // Recursion carries the same values down, so every matching id
                            // anywhere in the subtree gets the same text.
                            fillAlarmTexts((Element) list.item(x), type, minValue, minHyst, maxValue, maxHyst);
                        } catch (ClassCastException ex) {
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }
                    }
                }
            }
        } catch (ClassCastException ex) {
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }


    /**
     * Shows the alarm-type diagram for the selected row. Col is the column the user just clicked;
     * it only matters when both limits end up disabled. The fixed column layout is: 6 enable min,
     * 7 min value, 8 min hysteresis, 9 enable max, 10 max value, 11 max hysteresis, 12 inverted.
     */
    public final void mouseClickOnAnalog(int col) {
        int row = jXTableAlarms.getSelectedRow();
        if (row >= 0) {
            // A cell that is not a Boolean leaves the flag true, so a broken cell still counts as
            // enabled.
            Boolean enMin = true;
            try {
                enMin = (Boolean) jXTableAlarms.getValueAt(row, 6);
            } catch (Exception ex) {
            }
            Boolean enMax = true;
            try {
                enMax = (Boolean) jXTableAlarms.getValueAt(row, 9);
            } catch (Exception ex) {
            }
            Boolean inverted = true;
            try {
                inverted = (Boolean) jXTableAlarms.getValueAt(row, 12);
            } catch (Exception ex) {
            }
            // These defaults stay in place whenever a cell has the wrong type. Hysteresis cells
            // must hold a Double, and value cells must hold a String.
            String minValue = "0", minHyst = "0", maxValue = "0", maxHyst = "0";
            Integer type = 0;
            if (row >= 0) {
                try {
                    minValue = (String) jXTableAlarms.getValueAt(row, 7);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    minHyst = ((Double) jXTableAlarms.getValueAt(row, 8)).toString();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    maxValue = (String) jXTableAlarms.getValueAt(row, 10);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                try {
                    maxHyst = ((Double) jXTableAlarms.getValueAt(row, 11)).toString();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                // The row is flattened to strings for resolveAlarmType: Strings as they are,
                // Integers in decimal, Booleans as "true"/"false". Any other type or a null cell
                // becomes "".
                String values[] = new String[jXTableAlarms.getColumnCount()];
                for (int x = 0; x < jXTableAlarms.getColumnCount(); x++) {
                    Object o = jXTableAlarms.getValueAt(row, x);
                    try {
                        if (o.getClass().equals(String.class)) {
                            values[x] = (String) jXTableAlarms.getValueAt(row, x);
                        } else if (o.getClass().equals(Integer.class)) {
                            values[x] = String.valueOf((Integer) jXTableAlarms.getValueAt(row, x));
                        } else if (o.getClass().equals(Boolean.class)) {
                            values[x] = ((Boolean) jXTableAlarms.getValueAt(row, x)) ? "true" : "false";
                        } else {
                            values[x] = "";
                        }
                    } catch (Exception ex) {
                        values[x] = "";
                    }
                }
                type = resolveAlarmType(row, values);
            }
            org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();
            // Hysteresis that does not convert counts as 0, which picks the diagram variant
            // without that hysteresis band.
            Double minHystVal = 0d, maxHystVal = 0d;
            try {
                minHystVal = u.string2Double(minHyst);
            } catch (Exception ex) {
            }
            try {
                maxHystVal = u.string2Double(maxHyst);
            } catch (Exception ex) {
            }
            // at least one of the limits has to stay enabled
            if (enMin == false && enMax == false) {
                // Column 6 means min was just unchecked, so max is switched back on. Any other
                // click turns min back on. This keeps at least one limit active in the table, not
                // only in the diagram.
                if (col == 6) {
                    jXTableAlarms.setValueAt(true, row, 9);
                    enMax = true;
                } else {
                    jXTableAlarms.setValueAt(true, row, 6);
                    enMin = true;
                }
            }

            // The file name is built as: "dark" prefix unless the look and feel is light, then Reg
            // or Inv, or Min/Max alone, and a suffix. The suffix is "01" when both hystereses are
            // zero, "0" when only min hysteresis is zero, and "1" when only max hysteresis is
            // zero. For example, inverted with both limits, min hysteresis 0 and max hysteresis 2
            // on a dark theme gives "darkalarmTypeInv0.svg".
            if (enMin && enMax) {
                if (inverted) {
                    if (minHystVal == 0 && maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeInv01.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else if (minHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeInv0.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else if (maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeInv1.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeInv.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                } else {
                    if (minHystVal == 0 && maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeReg01.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else if (minHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeReg0.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else if (maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeReg1.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeReg.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                }
            } else if (enMin) {
                if (inverted) {
                    if (minHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMinInv0.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMinInv.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                } else {
                    if (minHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMin0.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMin.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                }
            } else {
                if (inverted) {
                    if (maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMaxInv1.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMaxInv.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                } else {
                    if (maxHystVal == 0) {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMax1.svg", minValue, minHyst, maxValue, maxHyst, type);
                    } else {
                        loadSvgDocument(data.getAlmTypeDir() + File.separator + (u.isLaFLight() ? "" : "dark") + "alarmTypeMax.svg", minValue, minHyst, maxValue, maxHyst, type);
                    }
                }
            }
        } else {
            // With no selection the diagram is cleared.
            loadSvgFile("");
        }
    }

    /**
     * Sets the table tooltip for the cell under the mouse. The row is found by adding up row
     * heights, and the column by adding up header column widths in view order. If the pointer is
     * below the last row, or anything fails, the tooltip is cleared to null.
     */
    private void updateCellTooltip(JXTable jXTabListOfTags, MouseEvent me) {
        String tipText = null;
        int col, colWidth = 0, row, rowHeight;
        int x = me.getPoint().x;
        col = 0;
        rowHeight = jXTabListOfTags.getRowHeight(0);
        row = 0;

        while (me.getPoint().y > rowHeight && row < jXTabListOfTags.getRowCount()) {
            row++;
            rowHeight += jXTabListOfTags.getRowHeight(row);
        }

        if (row < jXTabListOfTags.getRowCount()) {
            try {
                String limitMessage = null;
                // Every column except the tag column shows this note for limit alarm rows, and no
                // tooltip otherwise.
                if (isLimitAlarmRow(jXTabListOfTags, row)) {
                    limitMessage = bundle.getString("LimitAlarm");
                }
                for (col = 0; col < jXTabListOfTags.getColumnCount(); col++) {
                    
                    if (x >= colWidth && x < colWidth
                            + jXTabListOfTags.getTableHeader().getColumnModel().getColumn(col).getWidth()) {

                        switch (col) {

                            case 1:
                                String string = (String) jXTabListOfTags.getValueAt(row, 1);
                                
                                if(!string.trim().isEmpty()){
                                    
                                    // An equation is checked first. A non-empty result from Check
                                    // is shown as it is, and only an empty result falls through to
                                    // the tag syntax check. A blank cell gets no tooltip.
                                    if (string.startsWith("=")) {
                                        String equationResult = Check.checkEquationString(string, false, tagStuff.getVariables(), tagStuff.getFunctions(), false);
                                        if (equationResult != null && !equationResult.isEmpty()) {
                                            tipText = equationResult;
                                        } else if (checkTagSyntax(string)) {
                                            tipText = "Tag Syntax OK";
                                        } else {
                                            tipText = "Tag Syntax ERROR";
                                        }
                                    } else if (checkTagSyntax(string)) {
                                        tipText = "Tag Syntax OK";
                                    } else {
                                        tipText = "Tag Syntax ERROR";
                                    }
                                }
                                
                                break;
                           
                            default:
                                tipText = limitMessage;
                                break;

                        }
                        break;
                    }
                    colWidth += jXTabListOfTags.getTableHeader().getColumnModel().getColumn(col).getWidth();
                }

            } catch (Exception ex) {
            }
        }

        jXTabListOfTags.setToolTipText(tipText);
    }

    /**
     * Returns false at the first tag that fails CheckTag. An equation with no tags, or an empty
     * list, passes.
     */
    private boolean checkTagSyntax(String value) {
        List<String> tags = new LinkedList();
        if (value.startsWith("=")) {
            tags = data.findTags(value, false);
        } else {
            tags.add(value);
        }
        for (String tag : tags) {
            String typeS = ProjectData.TYPE_Unknown.name;
            ProjectData.spojeniAll con = null;
            // "tag@connection" is split at the first "@" only. The part after it picks the
            // connection whose PLC type decides the syntax rules. Without "@", or with an unknown
            // connection, the Unknown type is used.
            if (tag.contains("@")) {
                String columnValueArray[] = tag.split("@", 2);
                tag = columnValueArray[0];
                con = data.getSpojeni(project.getPathProj() + "/neco", columnValueArray[1]);
            }
            if (con != null) {
                if (con.getPlcType().intValue() == ProjectData.TYPE_Database.no) {
                    typeS = ProjectData.TYPE_Database.name;
                } else if (con.getPlcType().intValue() == ProjectData.TYPE_IoT.no) {
                    typeS = ProjectData.TYPE_IoT.name;
                } else {
                    // Database and IoT are tested apart from the list of possible types. A PLC
                    // type absent from the list stays Unknown.
                    for (ProjectData.TypeDev type : ProjectData.typeConArrayPosible) {
                        if (type.no == con.getPlcType().intValue()) {
                            typeS = type.name;
                            break;
                        }
                    }
                }
            }
            if (!CheckTag.checkTag(tag, typeS)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Modal editor for column order and hidden columns. Online selects the online settings;
     * otherwise the history settings are used. Close drops the edits, and only Save writes them
     * back and persists the settings.
     */
    private void showColumnsDialog(boolean online) {
        JDialog d = new JDialog();
        d.setSize(300, 400);
        d.setMinimumSize(new Dimension(250, 350));
        d.setTitle(bundle.getString("ItemsOnlineTitle"));
        org.renvimex.datamodule.Utility.setEditorIcon(d);
        SelectColumnsJPanel panel = new SelectColumnsJPanel(online ? project.getData().settings.colsReorderOnline : project.getData().settings.colsReorderHistory, online ? project.getData().settings.disabledColumnsOnline : project.getData().settings.disabledColumnsHistory, online);
        panel.setSize(300, 400);
        d.add(panel, BorderLayout.CENTER);
        JPanel control = new JPanel();
        control.setLayout(new BorderLayout());
        control.setSize(300, 30);
        d.add(control, BorderLayout.SOUTH);

        JButton close = new JButton(bundle.getString("CLOSE"));
        close.setSize(40, 30);
        close.setIcon(new OptionPaneDialogs().getIcon("cls"));
        close.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                d.dispose();
            }
        });
        control.add(close, BorderLayout.EAST);

        JButton save = new JButton(bundle.getString("SAVE"));
        save.setSize(40, 30);
        save.setIcon(new OptionPaneDialogs().getIcon("OK"));
        save.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent e) {
                if (online) {
                    project.getData().settings.colsReorderOnline = panel.getColsReorder();
                    project.getData().settings.disabledColumnsOnline = panel.getDisabledColumns();
                } else {
                    project.getData().settings.colsReorderHistory = panel.getColsReorder();
                    project.getData().settings.disabledColumnsHistory = panel.getDisabledColumns();
                }
                project.getData().writeSettings();
                d.dispose();
            }
        });
        control.add(save, BorderLayout.WEST);

        // The dialog is centred on the project window only when that window is found; otherwise
        // the default placement applies.
        TopComponent topc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (topc != null) {
            d.setLocationRelativeTo(topc.getRootPane());
        }
        // Modal, so setVisible blocks until the dialog is disposed by one of the buttons or
        // closed.
        d.setModal(true);
        d.setVisible(true);
    }
    
    /**
     * The row is passed through convertRowIndexToView before it indexes the alarm list. Any
     * failure, such as a missing alias, an index out of range or a null field, yields false.
     */
    private boolean isLimitAlarmRow(JTable table, int row) {
        try {
            ProjectData.alarmCAS alarm = (ProjectData.alarmCAS) project.getData().alarmyCAS.alarms.get(table.convertRowIndexToView(row));
            TagObj obj = new TagObj();
            
            String description = "";
            // An alias with no tag entry compares against messages generated from an empty
            // description.
            TagUnitNew tun = (TagUnitNew) project.getData().db.getDbAlias().get(alarm.alias);
            if (tun != null) {
                description = tun.getDescription();
            }

            // a limit alarm still carries its generated message and no hysteresis
            return ((alarm.type.intValue() == 2 && alarm.message.equals(obj.getAlarmMessage("wl", description)) && alarm.minHyst.doubleValue() == 0)
                    || (alarm.type.intValue() == 3 && alarm.message.equals(obj.getAlarmMessage("wh", description)) && alarm.maxHyst.doubleValue() == 0)
                    || (alarm.type.intValue() == 2 && alarm.message.equals(obj.getAlarmMessage("cl", description)) && alarm.minHyst.doubleValue() == 0)
                    || (alarm.type.intValue() == 3 && alarm.message.equals(obj.getAlarmMessage("ch", description)) && alarm.maxHyst.doubleValue() == 0));
            
        } catch (Exception ex) {
        }

        return false;
    }

}

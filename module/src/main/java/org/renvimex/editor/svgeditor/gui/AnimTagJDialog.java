package org.renvimex.editor.svgeditor.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.definition.EquationDef;
import org.renvimex.datamodule.dialog.OpcJPanel;
import org.renvimex.datamodule.events.OpcEvent;
import org.renvimex.datamodule.events.OpcEventListener;
import org.renvimex.datamodule.math.Check;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.datamodule.tagdb.TagUnit;
import org.renvimex.editor.equation.EquationJPanel;
import org.renvimex.editor.svgeditor.animations.animComponent;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.exp4j.mathDocument;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.tagStuff;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Dialog for picking the tag an animation, component or text field is bound to. It offers a free
 * tag with per-protocol editors, a parametric tag, the tag database, an OPC browser and an
 * equation. On OK the result is written back to whichever target was passed in, and `apply`
 * becomes true.
 */
public class AnimTagJDialog extends JDialog implements HelpCtx.Provider {

    private JComboBox ComboBoxLGX;
    private JComboBox ComboBoxMLBit;
    private JComboBox ComboBoxMLType;
    private JComboBox ComboBoxModbusAdr;
    private JComboBox ComboBoxModbusBit;
    private JComboBox ComboBoxModbusSwap;
    private JComboBox ComboBoxModbusType;
    private JComboBox ComboBoxSiemensBit;
    private JComboBox ComboBoxSiemensDataType;
    private JComboBox ComboBoxSiemensMemType;
    private JSpinner SpinnerMLIndex;
    private JSpinner SpinnerMLReg;
    private JSpinner SpinnerModbus;
    private JSpinner SpinnerSiemensAdr;
    private JSpinner SpinnerSiemensIndex;
    private ButtonGroup buttonGroup1;
    private JButton jButton1;
    private JButton jButtonCancel;
    private JButton jButtonInsertConn;
    private JButton jButtonInsertTag;
    private JButton jButtonOK;
    private JComboBox jComboBoxConn;
    private JComboBox jComboBoxKnxBit;
    private JComboBox jComboBoxKnxType;
    private JComboBox jComboBoxMelsecType;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel14;
    private JLabel jLabel15;
    private JLabel jLabel16;
    private JLabel jLabel17;
    private JLabel jLabel18;
    private JLabel jLabel19;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel28;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JLabel jLabelKnx12;
    private JLabel jLabelKnx23;
    private JLabel jLabelKnxBit;
    private JLabel jLabelModbusBit;
    private JLabel jLabelModbusBitDiv;
    private JLabel jLabelRange;
    private JPanel jPanelEquation;
    private JPanel jPanelEthIP;
    private JPanel jPanelKNX;
    private JPanel jPanelMELSEC;
    private JPanel jPanelMicrologix;
    private JPanel jPanelModbus;
    private JPanel jPanelOPC;
    private JPanel jPanelParametr;
    private JPanel jPanelParametricTag;
    private JPanel jPanelSiemens;
    private JPanel jPanelTag;
    private JPanel jPanelTagDatabase;
    private JRadioButton jRadioButtonPrg;
    private JRadioButton jRadioButtonScope;
    private JScrollPane jScrollPaneAlias;
    private JScrollPane jScrollPaneTag;
    private JSpinner jSpinnerKnxNo1;
    private JSpinner jSpinnerKnxNo2;
    private JSpinner jSpinnerKnxNo3;
    private JSpinner jSpinnerMelsecAddress;
    private JSpinner jSpinnerParamConn;
    private JSpinner jSpinnerParamTag;
    private JSplitPane jSplitPaneTagDB;
    private JTabbedPane jTabbedPane;
    private JTabbedPane jTabbedPaneType;
    private JTable jTableAlias;
    private JTable jTableTag;
    private JTextField jTextFieldConn;
    private JTextField jTextFieldParamConn;
    private JTextField jTextFieldParamTag;
    private JTextField jTextFieldProgram;
    private JTextField jTextFieldTag;
    private JTextField jTextFieldTagLGX;
    /**
     * Stays null until setupDialog looks it up from the project folder, unless the no-GUI
     * constructor supplies it. Every later use checks for null.
     */
    private Project project = null;
    /**
     * Chart series index. Negative means the plain tag of animObj. Zero or more means the
     * setTagChart/getTagChart slot with that index. animComp has no chart slots: it always reads
     * and writes the tag named by the setter.
     */
    private Integer io = -1;
    /**
     * False while setupDialog is still filling the controls. jComboBoxConnActionPerformed ignores
     * the combo events fired during that filling.
     */
    private Boolean afterInit = false;
    private String screenCon = "";
    private Boolean enableChangePLC = true;
    /**
     * Type name of the selected connection, set by onConnectionChanged. updateConnTabs uses it to
     * choose and show the matching protocol tab. TYPE_All and "script" hide the protocol editors.
     */
    private String conn = ProjectData.TYPE_All.name;
    /**
     * Connection that was selected before the latest combo change. It is compared with the new
     * choice to see whether the connection type changed.
     */
    private String puvodniSpojeni = "";
    private boolean forSet = false;
    private boolean isEquation = true;
    private boolean isTagDb = true;
    private boolean isComponent = false;
    private ArrayList variables = null;
    private String path;
    private JTextField jtf = new JTextField();
    private String def;
    private boolean formulaEnable;
    /**
     * Set to true only after a result has been written back. Callers read it after the dialog
     * closes to tell OK from Cancel.
     */
    public boolean apply = false;
    /**
     * Filled only when the result comes from the tag database tab.
     */
    public TagUnit tagUnit = null;
    private animObject animObj = null;
    private animComponent animComp = null;
    private String setter = "";
    /**
     * Guard for the updateXxxTag builders. It is false while controls are being set from code
     * (parseTagToControls, updateModbusSwap, updateSiemensBits), so listeners fired by those
     * changes do not overwrite jTextFieldTag.
     */
    private boolean change = false;
    /**
     * True only during setupDialog. The tag builders do nothing while it is set, so building the
     * dialog does not rewrite the incoming tag.
     */
    private boolean first = true;
    /**
     * Re-entry guard. updateModbusTag changes combo boxes whose item listeners call it again.
     */
    private boolean evaluateModbusRun = false;
    private String tagOld;
    private String onlyConn = "";
    private boolean noGUI = false;
    /**
     * KNX group address form taken from the connection's slot: 0 is one number, 1 is two parts
     * (5/11 bits), 2 is three parts (5/3/8 bits). The default is the three-part form until a
     * connection says otherwise.
     */
    private int knxSlot = 2;
    private PanelEq panelEq;
    private OpcJPanel panelOPC;
    /** Run after the tag was applied (writes the tag of a running-hours counter or recipe item). */
    private Runnable onApply = null;
    /** A tag field of a tag database entry edited by this dialog (named by setter). */
    private org.renvimex.datamodule.objects.TagObj tagObj = null;

    public AnimTagJDialog(java.awt.Frame parent, boolean modal, String def, boolean formulaEnable, animObject animObj, String setter) {
        super(parent, modal);
        initComponents();
        this.setFocusable(true);
        // Components get no tag database tab.
        isTagDb = !animObj.isComponent; // po komponente nechceme zobrazit aliasy
        isComponent = animObj.isComponent;
        try {
            // The dialog's project path is the file of the document currently open in the editor.
            // setupDialog uses its parent folder to find the project. If the URI is malformed,
            // path stays null and the project lookup there fails silently.
            path = Utilities.toFile(new URI(Editor.getEditor().getHandlesManager().getCurrentHandle().getName())).getAbsolutePath();
        } catch (URISyntaxException ex) {
            data.printStackTrace(ex);
        }
        setupDialog(def, formulaEnable, animObj, null, null, setter);
    }

    public AnimTagJDialog(java.awt.Frame parent, boolean modal, String def, boolean formulaEnable, animObject animObj, String setter,Integer io) {
        super(parent, modal);
        this.io=io;
        initComponents();
        try {
            path = Utilities.toFile(new URI(Editor.getEditor().getHandlesManager().getCurrentHandle().getName())).getAbsolutePath();
        } catch (URISyntaxException ex) {
            data.printStackTrace(ex);
        }
        setupDialog(def, formulaEnable, animObj, null, null, setter);
    }
    public AnimTagJDialog(java.awt.Frame parent, boolean modal, String def, boolean formulaEnable, animComponent animComp, String setter) {
        super(parent, modal);
        initComponents();
        try {
            path = Utilities.toFile(new URI(Editor.getEditor().getHandlesManager().getCurrentHandle().getName())).getAbsolutePath();
        } catch (URISyntaxException ex) {
            data.printStackTrace(ex);
        }
        setupDialog(def, formulaEnable, null, animComp, null, setter);
    }
    public AnimTagJDialog(Frame parent, boolean modal, String def, boolean formulaEnable, animComponent animComp, String setterName, Integer io) {
        super(parent, modal);
        this.io=io;
        initComponents();
        try {
            path = Utilities.toFile(new URI(Editor.getEditor().getHandlesManager().getCurrentHandle().getName())).getAbsolutePath();
        } catch (URISyntaxException ex) {
            data.printStackTrace(ex);
        }
        setupDialog(def, formulaEnable, null, animComp, null, setterName);
    }
    
    /**
     * Text-field variant. The result goes into jt. screenCon forces the default connection, and
     * enableChangePLC=false locks the connection combo.
     */
    public AnimTagJDialog(java.awt.Frame parent, boolean modal, JTextField jt, String def, String forma, String path, String screenCon, boolean isEquation, boolean enableChangePLC) {
        super(parent, modal);
        initComponents();
        this.path = path;
        this.isEquation = isEquation;
        this.enableChangePLC = enableChangePLC;
        this.screenCon = screenCon;
        setupDialog(def, true, null, null, jt, "");
    }

       
    public AnimTagJDialog(java.awt.Frame parent, boolean modal, JTextField jt, String def, String forma, 
            String path, boolean forSet, boolean isEquation, boolean isComponent) {
        super(parent, modal);
        initComponents();
        this.path = path;
        this.forSet = forSet;
        this.isEquation = isEquation;
        this.isComponent = isComponent;
        setupDialog(def, true, null, null, jt, "");
    }
    
    public AnimTagJDialog(java.awt.Frame parent, boolean modal, JTextField jt, String def, String forma, String path,
            boolean forSet, boolean isEquation, boolean isComponent, boolean isTagDb) {
        super(parent, modal);
        initComponents();
        this.path = path;
        this.forSet = forSet;
        this.isEquation = isEquation;
        this.isComponent = isComponent;
        this.isTagDb = isTagDb;
        setupDialog(def, true, null, null, jt, "");
    }

    /**
     * No-GUI variant. With noGUI set, setupDialog schedules applyAndClose right away, so the
     * dialog only runs the parse/build pipeline on jt's text and writes the result back.
     */
    public AnimTagJDialog(java.awt.Frame parent, boolean modal, JTextField jt, Project project, boolean noGUI) {
        super(parent, modal);
        initComponents();
        this.path=project.getPathProj();
        this.forSet = false;
        this.isEquation = false;
        this.isComponent = false;
        this.isTagDb = false;
        this.project=project;
        this.noGUI=noGUI;
        setupDialog("", true, null, null, jt, "");
    }
    
    /**
     * Edits the tag field named setter of a tag database entry.
     */
    public AnimTagJDialog(java.awt.Frame parent, boolean modal, String def, boolean formulaEnable, org.renvimex.datamodule.objects.TagObj tagObj, String setter) {
        super(parent, modal);
        initComponents();
        this.tagObj = tagObj;
        this.isTagDb = false;
        this.project = tagObj == null ? null : tagObj.getProject();
        this.path = project == null ? "" : project.getPathProj() + File.separator + "tagdb";
        setupDialog(def, formulaEnable, null, null, null, setter);
    }

    /**
     * Edits the tag of the running-hours counter named name of the project.
     */
    public AnimTagJDialog(java.awt.Frame parent, boolean modal, Project project, String tag, String name) {
        super(parent, modal);
        initComponents();
        this.project = project;
        this.path = project.getPathProj() + File.separator + "runninghours";
        final JTextField field = new JTextField(tag == null ? "" : tag);
        this.onApply = () -> {
            for (ProjectData.Runninghours r : project.getData().runninghours) {
                if (r != null && r.name.equals(name)) {
                    r.tag = field.getText();
                }
            }
        };
        setupDialog(tag, true, null, null, field, "");
    }

    /**
     * Edits the tag of item row of the recipe named recipeName of the project.
     */
    public AnimTagJDialog(java.awt.Frame parent, boolean modal, Project project, String tag, String recipeName, int row) {
        super(parent, modal);
        initComponents();
        this.project = project;
        this.path = project.getPathProj() + File.separator + "recipes";
        final JTextField field = new JTextField(tag == null ? "" : tag);
        this.onApply = () -> {
            for (ProjectData.recipe r : project.getData().recipes) {
                if (r != null && r.name.equals(recipeName) && row >= 0 && row < r.items.size()) {
                    r.items.get(row).tag = field.getText();
                }
            }
        };
        setupDialog(tag, true, null, null, field, "");
    }

    /**
     * As the onlyConn variant, for a given project; noGUI as in the no-GUI variant.
     */
    public AnimTagJDialog(java.awt.Frame parent, boolean modal, JTextField jt, String def, String forma, String path, boolean forSet,
            boolean isEquation, boolean isComponent, boolean isTagDb, String onlyConn, Project project, boolean noGUI) {
        super(parent, modal);
        initComponents();
        this.path = path;
        this.forSet = forSet;
        this.isEquation = isEquation;
        this.isComponent = isComponent;
        this.isTagDb = isTagDb;
        this.onlyConn = onlyConn == null ? "" : onlyConn;
        this.project = project;
        this.noGUI = noGUI;
        setupDialog(def, true, null, null, jt, "");
    }

    /**
     * onlyConn is a ';'-separated list of connection aliases. When it is non-empty, only those
     * aliases appear in the combo and the alias table.
     */
    public AnimTagJDialog(java.awt.Frame parent, boolean modal, JTextField jt, String def, String forma, String path, boolean forSet, boolean isEquation, boolean isComponent, boolean isTagDb, String onlyConn) {
        super(parent, modal);
        initComponents();
        this.path = path;
        this.forSet = forSet;
        this.isEquation = isEquation;
        this.isComponent = isComponent;
        this.isTagDb = isTagDb;
        this.onlyConn = onlyConn;  // z necho mohu naplnit jen spoje
        setupDialog(def, true, null, null, jt, "");
    }  

    /**
     * Shared initialisation for all constructors. The order matters: tabs are removed before
     * selection, listeners are attached after the initial text is set, and afterInit/first are
     * switched only at the end, so the setup itself does not trigger tag rebuilding or
     * connection-change handling.
     */
    private void setupDialog(String def, boolean formulaEnable, animObject animObj, animComponent animComp, JTextField jt, String setter) {
        this.setter = setter;
        this.animObj = animObj;
        this.animComp = animComp;
        this.jtf = jt;
        this.def = def;
        this.formulaEnable = formulaEnable;
        try {
            // A failed lookup leaves project null. The dialog then works without connections, tag
            // database or OPC.
            if (project==null) project = data.getProject(new File(path).getParent());
        } catch (Exception ex) {}
        // naleni name knx
        {
            // Replaces the designer placeholder items with the KNX type list. Indexes in this
            // combo must match ProjectData.knxArray, because updateKnxTag and
            // jComboBoxKnxTypeItemStateChanged index that array by selected index.
            jComboBoxKnxType.removeAllItems();
            for (ProjectData.KnxType o : ProjectData.knxArray) {
                jComboBoxKnxType.addItem(o.text);
            }
            jComboBoxKnxType.setMaximumRowCount(20);
        }
        // jestli nejsou spojeni tak nezobrazim panely        
        boolean modb = false, mlogix = false, ethIp = false, s7 = false, melsec = false, knx = false;
        if (project != null) {
             for (ProjectData.spojeni sp : project.getData().getSpojeNonHide()) {
                 if (sp.type == ProjectData.TYPE_MB.no || sp.type == ProjectData.TYPE_MBSer.no || sp.type == ProjectData.TYPE_WAGO.no) {
                    modb = true;
                } else if (sp.type == ProjectData.TYPE_Micro.no || sp.type == ProjectData.TYPE_PLC5.no || sp.type == ProjectData.TYPE_SLC500.no) {
                    mlogix = true;
                } else if (sp.type == ProjectData.TYPE_Compact.no || sp.type == ProjectData.TYPE_Control.no) {
                    ethIp = true;
                } else if (sp.type == ProjectData.TYPE_S7.no || sp.type == ProjectData.TYPE_S7New.no) {
                    s7 = true;
                } else if (sp.type == ProjectData.TYPE_MELSEC.no) {
                    melsec = true;
                }  else if (sp.type == ProjectData.TYPE_KNX.no) {
                    knx = true;
                }
            }
        }
        if (!modb) {
            jTabbedPaneType.remove(jPanelModbus);
        }
        if (!mlogix) {
            jTabbedPaneType.remove(jPanelMicrologix);
        }
        if (!ethIp) {
            jTabbedPaneType.remove(jPanelEthIP);
        }
        if (!s7) {
            jTabbedPaneType.remove(jPanelSiemens);
        }
        if (!melsec) {
            jTabbedPaneType.remove(jPanelMELSEC);
        }
        if (!knx) {
            jTabbedPaneType.remove(jPanelKNX);
        }
        // Item 0 of each bit combo is the localized "No" entry. The tag builders treat index 0 as
        // "no bit", so this slot must stay first.
        ComboBoxModbusBit.removeItemAt(0);
        ComboBoxModbusBit.insertItemAt(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NO"), 0);
        ComboBoxModbusBit.setSelectedIndex(0);
        ComboBoxMLBit.removeItemAt(0);
        ComboBoxMLBit.insertItemAt(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NO"), 0);
        ComboBoxMLBit.setSelectedIndex(0);
        ComboBoxLGX.removeItemAt(0);
        ComboBoxLGX.insertItemAt(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NO"), 0);
        ComboBoxLGX.setSelectedIndex(0);
        ComboBoxSiemensBit.removeItemAt(0);
        ComboBoxSiemensBit.insertItemAt(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NO"), 0);
        ComboBoxSiemensBit.setSelectedIndex(0);

        ComboBoxModbusBit.setMaximumRowCount(17);
        ComboBoxMLBit.setMaximumRowCount(17);
        ComboBoxLGX.setMaximumRowCount(33);
        ComboBoxSiemensBit.setMaximumRowCount(33);
        ComboBoxSiemensMemType.setMaximumRowCount(20);
        ComboBoxSiemensDataType.setMaximumRowCount(20);
        jComboBoxMelsecType.setMaximumRowCount(33);
        // Hides the tab headers of the protocol pane by giving them zero size. The protocol tab is
        // chosen only from code (updateConnTabs), never by the user.
        jTabbedPaneType.setUI(new BasicTabbedPaneUI() {

            @Override
            protected int calculateTabAreaHeight(int tab_placement, int run_count, int max_tab_height) {
                return 0;
            }

            @Override
            protected int calculateTabHeight(int tabPlacement, int tabIndex, int fontHeight) {
                return 0;
            }

            @Override
            protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
                return 0;
            }

            @Override
            protected int calculateTabAreaWidth(int tab_placement, int run_count, int max_tab_width) {
                return 0;
            }
        });
        
        boolean p=false;
        ProjectData.obrazovka ob;
        // Settings that depend on the current screen. A screen whose name ends in "[PAR]" keeps
        // the parametric tab, and its connection becomes the default when none was given. With no
        // current screen, the parametric tab stays.
        if ((ob=CheckTag.aktSpojeni())!=null) {
            if (screenCon.isEmpty()) screenCon=ob.connection;
            p=ob.name.endsWith("[PAR]");
            if (!p) {
                jTabbedPane.remove(jPanelParametricTag);
            }
        }    
        List<ProjectData.TypeDev> typeL = Arrays.asList(ProjectData.typeConArray);
        // The OPC tab is shown only when OPC UA is a known connection type and the project has OPC
        // connections.
        if (typeL.contains(ProjectData.TYPE_OPCUA) &&
                    project!=null && !project.getData().getSpojeniOPC().isEmpty()) {
            panelOPC = new OpcJPanel(project, screenCon);
            panelOPC.setSize(jPanelOPC.getPreferredSize());
            OpcEventListener oel = new OpcEventListener() {

                public void opcEventOccurred(OpcEvent e) {
                    // Picking an OPC item offers to add it to the tag database. When showDialog
                    // returns false, the tag produced by that dialog is applied to the target
                    // immediately and this dialog closes.
                    Boolean added = TagDatabaseDialog.showDialog(project, e.tag, e.conn);
                    if (!added) {
                        try {
                            String tagNew=TagDatabaseDialog.tagModifiedConn;
                            if (animObj != null && io < 0) {
                                animObj.setTag(tagNew, setter);
                            } else if (animObj != null && io >= 0) {
                                animObj.setTagChart( io, tagNew, setter);
                            }
                            if (animComp != null) {
                                animComp.setTag(tagNew, setter);
                            }
                            if (tagObj != null) {
                                tagObj.setTag(tagNew, setter);
                            }
                            if (jt != null) {
                                jt.setText(tagNew);
                            }
                            apply = true;
                            if (onApply != null) {
                                onApply.run();
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }

                        // zavrit
                        dispose();
                    }
                }
            };
            panelOPC.addOpcEventListener(oel);
            jPanelOPC.add(panelOPC);
        } else {
            jTabbedPane.remove(jPanelOPC);
        }
        // naleni TYPE_MELSEC
        {
            jComboBoxMelsecType.removeAllItems();
            for (ProjectData.TypeMelsec o : ProjectData.melsecType) {
                jComboBoxMelsecType.addItem(melsecLabel(o));
            }
            jComboBoxMelsecType.setSelectedIndex(0);
            // Resets the address and then clamps the spinner range to the first MELSEC type.
            jSpinnerMelsecAddress.setValue(0);
            updateMelsecRange();
        }
        // naplnim promenne a pouziju je pro equation
        variables = tagStuff.getVariables(forSet, "", true);
        if (!isEquation) {
            jTabbedPane.remove(jPanelEquation);
        }
        panelEq = new PanelEq();
        panelEq.setSize(panelEq.getPreferredSize());
        jPanelEquation.add(panelEq);
        Hashtable<String, Object> ht = new Hashtable<String, Object>();
        Object o = new Object();
        for (Object field : variables) {
            ht.put((String) field, o);
        }
        panelEq.init(variables, new mathDocument(ht, EquationDef.functionsListHash(), false, true),false);
        // zjistim zadany tag        
        tagOld = "";
        // The incoming tag is read from the first target that applies. A text field, if given,
        // overrides animObj/animComp.
        if (animObj != null && io < 0) {
            tagOld = animObj.getTag(setter);
        } else if (animObj != null && io >= 0) {
            tagOld = animObj.getTagChart(io, setter);
        }
        if (animComp != null) {
            tagOld = animComp.getTag(setter);
        }
        if (tagObj != null) {
            tagOld = tagObj.getTag(setter);
        }
        if (jt != null) {
            tagOld = jt.getText();
        }
        // jestli je to component tak udelam textbox misto comboboxu
        jComboBoxConn.setVisible(!isComponent);
        jTextFieldConn.setVisible(isComponent);
        //
        // doplnim connection combobox a nastavim aktualni spojeni
        // doplnim alias table a pak hledam ve spojenych tagach
        String tagName=tagOld;
        String scon=screenCon;
        try {
            jComboBoxConn.removeAllItems();
            String tag = "";
            // For an equation, the first tag referenced in it is used to preselect the connection
            // and the database row.
            if (tagOld.startsWith("=")) {
                ArrayList arr = data.findTags(tagOld, false);
                if (arr != null && arr.size() > 0) {
                    tag = (String) arr.get(0);
                }
            } else {
                tag = tagOld;
            }
            tagName = tag;
            scon = screenCon;
            // Splits "tag@connection", for example "N7:0@PLC1" into tag "N7:0" and connection
            // "PLC1". A missing or extra part keeps screenCon as the connection.
            if (tag.contains("@")) {
                String[] t = tag.split("@");
                if (t.length > 0) {
                    tagName = t[0];
                }
                if (t.length == 2) {
                    scon = t[1];
                }
            }

            if (project != null) {
                for (ProjectData.spojeni sp : project.getData().getSpojeNonHide()) {
                    if (isConnAllowed(sp.alias))
                        jComboBoxConn.addItem(sp.alias);
                }
                // If scon is not among the allowed aliases, the combo keeps its first item.
                jComboBoxConn.setSelectedItem(scon);
                jTextFieldParamConn.setText(scon);
                if (!enableChangePLC) {
                    jComboBoxConn.setEnabled(false);
                }
            }
            if (isComponent) {
                jTextFieldConn.setText(scon);
            }
        } catch (Exception err) {
            data.printStackTrace(err);
        }
        // naplnim alias
        if (isTagDb) {
            // The alias table must be filled first: fillTagTable reads its selected row.
            fillAliasTable(scon);
            fillTagTable(tagOld);
        } else {
            jTabbedPane.remove(jPanelTagDatabase);
        }
        // necham tag podle connection nastavit na picture
        CheckTag.FormulaParseRes res = CheckTag.formulaParse(tagOld, def, ProjectData.TYPE_All.name, formulaEnable, false, forSet);
        String[] s = res.text.split(";");
        if (s.length > 1) {
            jTabbedPane.setSelectedComponent(jPanelEquation);
            setTagText(s[1]);
            String equation = data.replaceX(s[0], s[1]).replaceFirst("=", "");
            panelEq.setText(equation);
        } else if (res.text.startsWith("=")) {
            jTabbedPane.setSelectedComponent(jPanelEquation);
            panelEq.setText(res.text.replaceFirst("=", ""));
            setTagText(tagName);
        } else {
            jTabbedPane.setSelectedComponent(p ? jPanelParametricTag : jPanelTag);
            setTagText(s[0]);
            
        }
        {
            // spinnery commituji kazdou platnou editaci a prepocitaji tag
            SpinnerMLIndex.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent evt) {
                    updateMicrologixTag();
                }
            });
            JComponent comp = SpinnerMLIndex.getEditor();
            JFormattedTextField field = (JFormattedTextField) comp.getComponent(0);
            DefaultFormatter formatter = (DefaultFormatter) field.getFormatter();
            // Makes each valid keystroke commit the value, so the tag text follows typing rather
            // than only focus loss.
            formatter.setCommitsOnValidEdit(true);
            SpinnerMLReg.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent evt) {
                    updateMicrologixTag();
                }
            });
            comp = SpinnerMLReg.getEditor();
            field = (JFormattedTextField) comp.getComponent(0);
            formatter = (DefaultFormatter) field.getFormatter();
            formatter.setCommitsOnValidEdit(true);
            SpinnerModbus.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent evt) {
                    updateModbusTag();
                }
            });
            comp = SpinnerModbus.getEditor();
            field = (JFormattedTextField) comp.getComponent(0);
            formatter = (DefaultFormatter) field.getFormatter();
            formatter.setCommitsOnValidEdit(true);
            SpinnerSiemensIndex.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent evt) {
                    updateSiemensTag();
                }
            });
            comp = SpinnerSiemensIndex.getEditor();
            field = (JFormattedTextField) comp.getComponent(0);
            formatter = (DefaultFormatter) field.getFormatter();
            formatter.setCommitsOnValidEdit(true);
            SpinnerSiemensAdr.addChangeListener(new ChangeListener() {

                public void stateChanged(ChangeEvent evt) {
                    updateSiemensTag();
                }
            });
            comp = SpinnerSiemensAdr.getEditor();
            field = (JFormattedTextField) comp.getComponent(0);
            formatter = (DefaultFormatter) field.getFormatter();
            formatter.setCommitsOnValidEdit(true);
        }
        // From here on, combo changes count as user changes. The calls below pick the protocol tab
        // for the connection, spread the tag into that tab's controls, rebuild it and fill the
        // swap list.
        afterInit = true;
        onConnectionChanged();
        updateConnTabs();
        parseTagToControls();
        updateSelectedTab();
        updateModbusSwap();
        // Baseline for detecting a connection type change in jComboBoxConnActionPerformed.
        puvodniSpojeni = (String) jComboBoxConn.getSelectedItem();

        // jestli je tovo tak bez okna
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                if (noGUI) {
                    applyAndClose();
                } else {
                    // hledam parent okno    
                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null) {
                        setLocationRelativeTo(tc.getRootPane());
                    }
                }
            }
        });
        // Only after this do the updateXxxTag builders respond to control changes.
        first = false;
    }
    // HELP CONTEXT

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.about");
    }

    private void setTagText(String s) {
        String[] t;
        s = s.trim();
        if (s.contains("@")) {
            t = s.split("@");
            if (t != null && t.length > 0) {
                s = t[0].trim();
            }
        }
        jTextFieldTag.setText(s);
        jTextFieldParamTag.setText(s);
        updateTagColor();
    }

    /**
     * Rebuilds the tag text from the controls of whichever protocol tab is selected. KNX also
     * re-reads the slot layout of the current connection.
     */
    void updateSelectedTab() {
        if (jTabbedPaneType.isVisible()) {
            try {
                if (jTabbedPaneType.getSelectedComponent().equals(jPanelModbus)) {
                    updateModbusTag();
                } else if (jTabbedPaneType.getSelectedComponent().equals(jPanelMicrologix)) {
                    updateMicrologixTag();
                } else if (jTabbedPaneType.getSelectedComponent().equals(jPanelEthIP)) {
                    updateLgxTag();
                } else if (jTabbedPaneType.getSelectedComponent().equals(jPanelSiemens)) {
                    updateSiemensTag();
                } else if (jTabbedPaneType.getSelectedComponent().equals(jPanelMELSEC)) {
                    updateMelsecTag();
                } else if (jTabbedPaneType.getSelectedComponent().equals(jPanelKNX)) {
                    updateKnxTag();
                    updateKnxSpinners();
                }
            } catch (Exception err) {
                data.printStackTrace(err);
            }
        }
    }
    /**
     * With no onlyConn filter every alias is allowed. Otherwise only an exact, case-sensitive
     * match with one of its ';'-separated entries is allowed.
     */
    private boolean isConnAllowed(String conn) {
        if (onlyConn!=null && !onlyConn.isEmpty()) {
            boolean allow=false;
            String[] s=onlyConn.split(";");
            for (String str : s) {
                if (conn.equals(str)) {
                    allow=true;
                    break;
                }
            }
            return allow;
        }
        return true;
    }

    private void fillAliasTable(String connName) {
        try {
            Object rowData[][] = new Object[0][1];
            int row = 0;
            if (project != null) {
                HashMap hm = new HashMap<String, String>();
                for (Iterator iter = project.getData().db.getDbTag().entrySet().iterator(); iter.hasNext();) {
                    Map.Entry me = (Map.Entry) iter.next();
                    String key = (String) me.getKey();
                    String[] k = key.split("@");
                    if (k.length > 1 && !k[1].trim().isEmpty() && isConnAllowed(k[1].trim())) {
                        hm.put(k[1].trim(), "");
                    }
                }
                // With a filter and no matching database entries, the filter string itself is
                // listed so the table is not empty.
                if (onlyConn!=null && !onlyConn.isEmpty() && hm.isEmpty()) hm.put(onlyConn, "" );
                rowData = new Object[hm.size()][1];
                int idx = 0;
                for (Iterator iter = hm.entrySet().iterator(); iter.hasNext();) {
                    Map.Entry me = (Map.Entry) iter.next();
                    String key = (String) me.getKey();
                    if (key.equals(connName)) row=idx;
                    rowData[idx][0]=key;
                    idx++;
                }

            }
            // Create a new table instance                 
            String[] colNameInput = new String[]{ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("CONN")};

            DefaultTableModel tmInput = new DefaultTableModel(rowData, colNameInput) {

                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }

                @Override
                public String getColumnName(int column) {
                    return colNameInput[column];
                }

                @Override
                public Class getColumnClass(int columnIndex) {
                    return String.class;
                }
            };

            jTableAlias.setModel(tmInput);
            jTableAlias.setGridColor(ProjectDataConstants.tableGridColor);
            jTableAlias.getTableHeader().setReorderingAllowed(false);
            // Selection fails on an empty table and is skipped.
            try {
                jTableAlias.setRowSelectionInterval(row, row);
            } catch (Exception er) {
            }
            ;
        } catch (Exception err) {
        }
    }

    /**
     * Lists the database entries whose tag suffix equals the alias selected in the alias table,
     * sorted by alias name, and selects the row whose tag equals `tag`. With no alias selected the
     * table is empty.
     */
    private void fillTagTable(String tag) {
        Object rowData[][] = new Object[0][3];
        int row = 0;
        // vyberu radek v alias
        int idx = jTableAlias.getSelectedRow();
        if (idx >= 0) {
            String alias = (String) jTableAlias.getValueAt(idx, 0);
            if (project != null) {
                HashMap hm = new HashMap<String, String>();
                for (Iterator iter = project.getData().db.getDbAlias().entrySet().iterator(); iter.hasNext();) {
                    Map.Entry me = (Map.Entry) iter.next();
                    TagUnit value = (TagUnit) me.getValue();
                    // vezmu jen tagy od daného spojení
                    String[] k = value.getTag().split("@");
                    if (k.length > 1 && !k[1].trim().isEmpty()) {
                        if (k[1].equals(alias)) {
                            // The alias and description are packed as "alias;description" and
                            // split again below. A description containing ';' is cut at that ';'.
                            hm.put(value.getTag(), value.getAlias() + ";" + value.getDescription());
                        }
                    }
                }
                rowData = new Object[hm.size()][3];
                for (Iterator iter = hm.entrySet().iterator(); iter.hasNext();) {
                    Map.Entry me = (Map.Entry) iter.next();
                    String key = (String) me.getKey();
                    String value = (String) me.getValue();
                    String[] va = value.split(";");
                    rowData[row][1] = key;
                    if (va.length > 1) {
                        rowData[row][0] = va[0];
                        rowData[row][2] = va[1];
                    } else {
                        // An empty description leaves "alias;", which split returns as one
                        // element. The trailing ';' is removed here.
                        if (value.endsWith(";")) {
                            rowData[row][0] = value.substring(0, value.length() - 1);
                        } else {
                            rowData[row][0] = value;
                        }
                        rowData[row][2] = "";

                    }
                    row++;
                }
            }
        }
        String[] colNameInput = new String[]{ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ALIAS"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("DESC")};

        DefaultTableModel tmInput = new DefaultTableModel(rowData, colNameInput) {

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public String getColumnName(int column) {
                return colNameInput[column];
            }

            @Override
            public Class getColumnClass(int columnIndex) {
                return String.class;
            }
        };

        jTableTag.setModel(tmInput);
        jTableTag.setGridColor(ProjectDataConstants.tableGridColor);
        jTableTag.getTableHeader().setReorderingAllowed(false);
        // aplikuju sorter na alias
        try {
            final TableRowSorter<TableModel> sorter =
                    new TableRowSorter<TableModel>(jTableTag.getModel());
            ArrayList list = new ArrayList();
            list.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
            sorter.setSortKeys(list);
            jTableTag.setRowSorter(sorter);
        } catch (Exception err) {
            data.printStackTrace(err);
        }
        ;
        // najdu vybrany tag
        for (int i = 0; i < jTableTag.getRowCount(); i++) {
            if (!tag.isEmpty() && ((String) jTableTag.getValueAt(i, 1)).equals(tag)) {
                try {
                    jTableTag.setRowSelectionInterval(i, i);
                } catch (Exception er) {
                }
                ;

                break;
            }
        }
    }

    /**
     * Rebuilds the address spinner model with the selected type's upper bound and clamps the
     * current value to it. For example, a value of 5000 under a type with range 4095 becomes 4095.
     */
    private void updateMelsecRange() {
        String vybrano = (String) jComboBoxMelsecType.getSelectedItem();
        for (ProjectData.TypeMelsec o : ProjectData.melsecType) {
            if (vybrano.equals(melsecLabel(o))) {
                // updatnu range u spineru podle vybraneho typu
                int val = ((Integer) jSpinnerMelsecAddress.getValue()).intValue();
                if (val > o.range) {
                    val = o.range;
                }
                jSpinnerMelsecAddress.setModel(new SpinnerNumberModel(val, 0, (int) o.range, 1));
                jSpinnerMelsecAddress.setValue(val);
                break;
            }
        }
    }

    /**
     * ControlLogix/CompactLogix syntax: "Program:<name>.<tag>[.<bit>]" for program scope, or
     * "<tag>[.<bit>]" for controller scope. Example: "Program:main.Motor.3".
     */
    private void updateLgxTag() {
        if (!first && change) {
            String tag = "";
            if (!jRadioButtonScope.isSelected()) {
                tag += "Program:" + jTextFieldProgram.getText() + ".";
            }
            tag += jTextFieldTagLGX.getText();
            String bit = (String) ComboBoxLGX.getSelectedItem();
            if (ComboBoxLGX.getSelectedIndex() > 0) {
                tag += "." + bit;
            }
            jTextFieldTag.setText(tag);
            updateTagColor();
        }
    }

    private void updateMicrologixTag() {
        if (!first && change) {
            String typ = (String) ComboBoxMLType.getSelectedItem();
            String adr = ((Integer) SpinnerMLIndex.getValue()).toString();
            String reg = ((Integer) SpinnerMLReg.getValue()).toString();
            String bit = (String) ComboBoxMLBit.getSelectedItem();
            String tag = typ + adr + ":" + reg;
            if (ComboBoxMLBit.getSelectedIndex() > 0) {
                tag += "/" + bit;
            }
            jTextFieldTag.setText(tag);
            updateTagColor();
        }
    }

    /**
     * Siemens syntax "<area>[<db>,]<data type><address>[.<bit>]". Example: DB 10, type DBW... more
     * precisely area DB, block 10, type W, address 4 gives "DB10,W4". Only the DB area uses the
     * block spinner.
     */
    private void updateSiemensTag() {
        if (!first && change) {
            String db = ((Integer) SpinnerSiemensIndex.getValue()).toString();
            String adr = ((Integer) SpinnerSiemensAdr.getValue()).toString();
            String[] temp = ((String) ComboBoxSiemensMemType.getSelectedItem()).split("-");
            String type = temp[0];
            if (type.equalsIgnoreCase("DB")) {
                SpinnerSiemensIndex.setEnabled(true);
                type += db + ",";
            } else {
                SpinnerSiemensIndex.setEnabled(false);
            }
            String[] dataTypestr = ((String) ComboBoxSiemensDataType.getSelectedItem()).split("-");
            type += dataTypestr[0];
            // změním maximální adresu podle typu
            String dType = (String) ComboBoxSiemensDataType.getSelectedItem();
            
            {
                // The address spinner model is replaced here, and that fires its change listener,
                // which calls back into this method. Clearing change makes that nested call a
                // no-op.
                change = false;
                int max = Integer.MAX_VALUE, addr = ((Integer) SpinnerSiemensAdr.getValue()).intValue();
                String[] ll = dType.split("-");
                if (ll != null && ll.length > 0) {
                    switch (ll[0]) {
                        default:
                            // 2-byte-aligned limits, derived from 65535. Byte-sized types allow
                            // 65535. 4-byte types allow 65532, so the last 4-byte value ends
                            // within 65535. 2-byte and bit types allow 65534.
                            max = Short.MAX_VALUE * 2 + 1;
                            break;
                        case "DWORD":
                        case "D":
                        case "DI":
                        case "DINT":
                        case "REAL":
                        case "STRING":
                            max = Short.MAX_VALUE * 2 - 2;
                            break;
                        case "X":
                        case "W":
                        case "WORD":
                        case "I":
                        case "INT":
                            max = Short.MAX_VALUE * 2;
                            break;
                    }
                    SpinnerSiemensAdr.setModel(new SpinnerNumberModel(0, 0, max, 1));
                    if (addr > max) {
                        addr = max;
                    }
                    
                }
                try {
                    SpinnerSiemensAdr.setValue(addr);
                } catch (Exception ex) {
                }
                change = true;
            }            
            // The bit list is rebuilt for the new data type before the bit is read below, so an
            // out-of-range bit has already been clamped.
            updateSiemensBits((String) ComboBoxSiemensDataType.getSelectedItem());
            String tag = type + adr;
            String bit = (String) ComboBoxSiemensBit.getSelectedItem();
            if (ComboBoxSiemensBit.getSelectedIndex() > 0) {
                tag += "." + bit;
            }
            jTextFieldTag.setText(tag);
            updateTagColor();
        }
    }

    private void updateModbusTag() {
        if (!first && !evaluateModbusRun) {
            evaluateModbusRun = true;            
            if (change) {
                String adr = ((Integer) SpinnerModbus.getValue()).toString();
                String tag;
                if (ComboBoxModbusAdr.getSelectedIndex() == 2) {
                    ComboBoxModbusType.setEnabled(false);
                    ComboBoxModbusSwap.setEnabled(false);
                    ComboBoxModbusBit.setSelectedIndex(0);
                    ComboBoxModbusBit.setEnabled(false);
                    jLabelRange.setText("10000-19999");
                    tag = "I:" + adr;                
                } else if (ComboBoxModbusAdr.getSelectedIndex() == 3) {
                    ComboBoxModbusType.setEnabled(false);
                    ComboBoxModbusSwap.setEnabled(false);
                    ComboBoxModbusBit.setSelectedIndex(0);
                    ComboBoxModbusBit.setEnabled(false);
                    jLabelRange.setText("1-9999");
                    tag = "O:" + adr;                
                } else {
                // updatnu typ                                                                                
                ComboBoxModbusType.setEnabled(true);
                {
                    // Type indexes follow the ComboBoxModbusType list: 0 UInt, 1 Int, 2 Int 32bit,
                    // 3 Float 32bit, 4 and 5 unsigned low/high byte, 6 and 7 signed low/high byte.
                    ComboBoxModbusSwap.setEnabled(ComboBoxModbusType.getSelectedIndex() < 4);
                    boolean holding = (ComboBoxModbusAdr.getSelectedIndex() == 0);
                    String tt = "";
                    if (holding) {
                        jLabelRange.setText("40000-49999");
                        tt += "H";
                    } else {
                        jLabelRange.setText("30000-39999");
                        tt += "R";
                    }
                    if (ComboBoxModbusType.getSelectedIndex() == 1) {
                        tt += "n";
                    } else if (ComboBoxModbusType.getSelectedIndex() == 2) {
                        tt += "d";
                    } else if (ComboBoxModbusType.getSelectedIndex() == 3) {
                        tt += "f";
                    } else if (ComboBoxModbusType.getSelectedIndex() == 4) {
                        tt += "l";
                    } else if (ComboBoxModbusType.getSelectedIndex() == 5) {
                        tt += "h";
                    } else if (ComboBoxModbusType.getSelectedIndex() == 6) {
                        tt += "ln";
                    } else if (ComboBoxModbusType.getSelectedIndex() == 7) {
                        tt += "hn";
                    }
                    // ted rozkecam swap
                    if (((String) ComboBoxModbusSwap.getSelectedItem()).equalsIgnoreCase("Byte and word")) {
                        tt += "s";
                    } else if (((String) ComboBoxModbusSwap.getSelectedItem()).equalsIgnoreCase("Byte swap")) {
                        tt += "sb";
                    } else if (((String) ComboBoxModbusSwap.getSelectedItem()).equalsIgnoreCase("Word swap")) {
                        tt += "sw";
                    }
                    tag = tt;
                }
                tag += ":" + adr;

                // 32-bit values get no bit selection.
                if (ComboBoxModbusType.getSelectedIndex() == 2 || ComboBoxModbusType.getSelectedIndex() == 3) {
                    ComboBoxModbusBit.setSelectedIndex(0);
                    ComboBoxModbusBit.setEnabled(false);
                } else {
                    ComboBoxModbusBit.setEnabled(true);
                    String bit = (String) ComboBoxModbusBit.getSelectedItem();
                    if (ComboBoxModbusBit.getSelectedIndex() > 0) {
                        tag += "/" + bit;
                    }
                }
                }
                jTextFieldTag.setText(tag);
                updateTagColor();
            }
            // Cleared on every path that set it, so the next real change is processed.
            evaluateModbusRun = false;           
        }
    }

    /**
     * MELSEC syntax is the type prefix followed directly by the address. The prefix is the part of
     * the combo label before " - ".
     */
    private void updateMelsecTag() {
        if (!first && change) {
            String a = (String) jComboBoxMelsecType.getSelectedItem();
            a = a.split(" - ")[0];
            String adr = ((Integer) jSpinnerMelsecAddress.getValue()).toString();
            String tag = a + adr;
            jTextFieldTag.setText(tag);
            updateTagColor();
        }
    }

    /**
     * KNX syntax "<DPT number>:<group address>[.<bit>]". The group address form follows knxSlot,
     * for example "1:1/2/3" in the three-part form.
     */
    private void updateKnxTag() {
        if (!first && change) {
            int idx = jComboBoxKnxType.getSelectedIndex();
            if (idx < 0) {
                idx = 0;
            }
            ProjectData.KnxType knx = ProjectData.knxArray[idx];
            String tag = knx.type + ":";
            // v podle slotu
            if (knxSlot == 0) {
                // jedno cislo: 0-65535
                tag += ((Integer) jSpinnerKnxNo1.getValue()).toString();
            } else if (knxSlot == 1) {
                // 2: 5 bitů, 0-31; 11 bitů: 0-2047
                tag += ((Integer) jSpinnerKnxNo1.getValue()).toString() + "/" + ((Integer) jSpinnerKnxNo2.getValue()).toString();
            } else {
                //3: 5 bitů 0-31; 3 bity: 0-7; 8 bitů: 0-255
                tag += ((Integer) jSpinnerKnxNo1.getValue()).toString() + "/" + ((Integer) jSpinnerKnxNo2.getValue()).toString() + "/" + ((Integer) jSpinnerKnxNo3.getValue()).toString();
            }
            if (jComboBoxKnxBit.getSelectedIndex() > 0) {
                tag += "." + (String) jComboBoxKnxBit.getSelectedItem();
            }
            jTextFieldTag.setText(tag);
            updateTagColor();
        }
    }

    /**
     * Refills the swap list for the current type. Only 32-bit types (index 2 and 3) offer swaps.
     * Any other type falls back to "No swap". The previous choice is restored if it still exists.
     * change is cleared so the refill does not rebuild the tag.
     */
    private void updateModbusSwap() {
        String swap = (String) ComboBoxModbusSwap.getSelectedItem();
        change = false;
        ComboBoxModbusSwap.removeAllItems();
        ComboBoxModbusSwap.addItem("No swap");
        if (ComboBoxModbusType.getSelectedIndex() >= 2 && ComboBoxModbusType.getSelectedIndex() <= 3) {
            ComboBoxModbusSwap.addItem("Byte and word");
            ComboBoxModbusSwap.addItem("Byte swap");
            ComboBoxModbusSwap.addItem("Word swap");
            ComboBoxModbusSwap.setEnabled(true);
        } else {
            // After the refill only "No swap" exists, so any other previous choice must be
            // replaced.
            if (!swap.isEmpty() && !swap.equalsIgnoreCase("No swap")) {
                swap = "No swap";
            }
            ComboBoxModbusSwap.setEnabled(false);
        }
        try {
            ComboBoxModbusSwap.setSelectedItem(swap);
        } catch (Exception er) {
        }
        ;
        change = true;
    }

    /**
     * Rebuilds the Siemens bit list for the data type: 32 bits for 4-byte integers, 16 for words,
     * 8 otherwise. REAL and STRING keep the list of 8 but disabled and reset to "No". The previous
     * bit is clamped to the new width, for example bit 20 under WORD becomes 15.
     */
    private void updateSiemensBits(String typeStr) {
        // aktualni bit
        String bit = (String) ComboBoxSiemensBit.getSelectedItem();
        change = false;
        boolean changeRequired = true;
        // vytahnu typ, ktery padne na typ dat
        String[] dataTypestr = typeStr.split("-");
        if (dataTypestr != null && dataTypestr.length > 0) {
            int max = 8;  // bit length
            switch (dataTypestr[0]) {
                default:
                    max = 8;
                    break;
                case "DWORD":
                case "D":
                case "DI":
                case "DINT":
                    max = 32;
                    break;
                case "W":
                case "WORD":
                case "I":
                case "INT":
                    max = 16;
                    break;
                case "REAL":
                case "STRING":
                    changeRequired = false;
                    break;
            }
            // na základě typeu vyrobim bity
            ComboBoxSiemensBit.removeAllItems();
            ComboBoxSiemensBit.addItem(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NO"));
            for (Integer i = 0; i < max; i++) {
                ComboBoxSiemensBit.addItem(i.toString());
            }
            ComboBoxSiemensBit.setEnabled(changeRequired);
            // nemohu posilat když nemam
            if (!changeRequired) {
                bit = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NO");
                try {
                    ComboBoxSiemensBit.setSelectedIndex(0);
                } catch (Exception ex) {
                }
            }
            // zkontroluju bit zda tam nevychod cislo
            if (!bit.equalsIgnoreCase(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NO"))) {
                try {
                    int bt = Integer.valueOf(bit);
                    if (bt >= max) {
                        bit = (max - 1) + "";
                    }
                } catch (Exception err) {
                }
            }
        }
        try {
            ComboBoxSiemensBit.setSelectedItem(bit);
        } catch (Exception er) {
        }
        ;
        change = true;
    }

    /**
     * Returns a bit set: 2 when the tag names a connection after '@', and 4 when the formula
     * parser accepts the tag for that connection's type. It also colours the tag field red on
     * rejection. The update argument has no effect here.
     */
    private int evaluateTag(String tag, boolean update) {
        // vyhodonotím tag
        int ret = 0;
        try {
            String typeCon = ProjectData.TYPE_Unknown.name;
            if (tag.contains("@")) {
                ret = 2;
                String[] ll = tag.split("@", 2); // beru první @
                // Splits at the first '@' only, so a connection part containing '@' stays intact.
                ProjectData.spojeni sp = data.getSpojeni(path, ll[1]); // podle aliasu najdu spojeni
                if (sp != null) {
                    for (ProjectData.TypeDev td : ProjectData.typeConArray) {
                        if (td.no == sp.type) {
                            typeCon = td.name;
                            break;
                        }
                    }
                }
            } else {
                ProjectData.spojeni sp = data.getSpojeni(path, screenCon); // podle aliasu najdu spojeni
                if (sp != null) {
                    for (ProjectData.TypeDev td : ProjectData.typeConArray) {
                        if (td.no == sp.type) {
                            typeCon = td.name;
                            break;
                        }
                    }
                }

            }
            CheckTag.FormulaParseRes res = CheckTag.formulaParse(tag, def, typeCon, formulaEnable, false, forSet);        
            jTextFieldTag.setForeground(res.ok ? Color.BLACK : Color.RED);
            if (res.ok) {
                ret |= 4;
            }
        } catch (Exception err) {
            data.printStackTrace(err);
        }
        return ret;
    }

    /**
     * The combo's current connection is always appended, so validation uses that connection's type
     * and not screenCon.
     */
    private void updateTagColor() {
        int ret = evaluateTag(jTextFieldTag.getText() + "@" + (String) jComboBoxConn.getSelectedItem(), false);
        if ((ret & 4) == 0) {
            jTextFieldTag.setForeground(Color.RED);
        } else {
            jTextFieldTag.setForeground(Color.BLACK);
        }
    }

    /**
     * Re-reads the group address from the text before switching layouts, then reshapes the
     * spinners for the slot of the selected connection and redistributes the same number into
     * them.
     */
    private void updateKnxSpinners() {
        int knx = parseKnxTag(); // v zavislosti od toho co je zobrazeno
        // jaky je slot
        String con = (String) jComboBoxConn.getSelectedItem();
        // Assumes project is non-null. It is reached only when the KNX tab exists, and that tab
        // exists only when a project with a KNX connection was found.
        for (ProjectData.spojeni sp : project.getData().getSpojeNonHide()) {
            if (isConnAllowed(sp.alias) && sp.alias.equals(con)) {
                knxSlot = sp.slot;
                break;
            }
        }
        // podle toho zobrazim spinnery
        switch (knxSlot) {
            case 0: // jedno cislo 0-65535
                jLabelKnx12.setVisible(false);
                jSpinnerKnxNo2.setVisible(false);
                jLabelKnx23.setVisible(false);
                jSpinnerKnxNo3.setVisible(false);
                jSpinnerKnxNo1.setModel(new SpinnerNumberModel(0, 0, Short.MAX_VALUE * 2 + 1, 1));
                jSpinnerKnxNo1.setValue(knx);
                break;
            case 1: // dva bity 5 a 11
                jLabelKnx12.setVisible(true);
                jSpinnerKnxNo2.setVisible(true);
                jLabelKnx23.setVisible(false);
                jSpinnerKnxNo3.setVisible(false);
                jSpinnerKnxNo1.setModel(new SpinnerNumberModel(0, 0, 31, 1));
                // Two-part form, 5/11 bits. For example, 2053 splits into 2053/2048 = 1 and 2053 &
                // 0x7FF = 5, giving "1/5".
                jSpinnerKnxNo1.setValue(knx / 2048);
                jSpinnerKnxNo2.setModel(new SpinnerNumberModel(0, 0, 2047, 1));
                jSpinnerKnxNo2.setValue(knx & 0x07FF);
                break;
            case 2: // 3 bity 5, 3 a 8
                jLabelKnx12.setVisible(true);
                jSpinnerKnxNo2.setVisible(true);
                jLabelKnx23.setVisible(true);
                jSpinnerKnxNo3.setVisible(true);
                jSpinnerKnxNo1.setModel(new SpinnerNumberModel(0, 0, 31, 1));
                // Three-part form, 5/3/8 bits. For example, 2563 gives 1, then (2563 & 0x7FF)/256
                // = 2, then 2563 & 0xFF = 3, giving "1/2/3". Spinner 3 keeps its fixed 0-255 model
                // from initComponents.
                jSpinnerKnxNo1.setValue(knx / 2048);
                jSpinnerKnxNo2.setModel(new SpinnerNumberModel(0, 0, 7, 1));
                jSpinnerKnxNo2.setValue((knx & 0x07FF) / 256);
                jSpinnerKnxNo3.setValue(knx & 0x00FF);
                break;
            default:
                break;
        }
        // updatnu aktualni stav tagu
        updateKnxTag();
    }

    /**
     * Reads the KNX tag text into the type and bit combos and returns the group address packed
     * into one integer, regardless of how many parts it was written with. A tag without ':' resets
     * the type and address. An unparsable DPT number falls back to 1.
     */
    private int parseKnxTag() {
        int ret = 0;
        try {
            String knx = jTextFieldTag.getText().trim();
            if (!knx.isEmpty()) {
                String[] sp = knx.split(":");
                if (sp != null && sp.length >= 2) {
                    int typ = 1;  // DPT1
                    try {
                        typ = Integer.valueOf(sp[0]);
                    } catch (Exception er) {
                    }
                    // vyberu typ
                    for (ProjectData.KnxType t : ProjectData.knxArray) {
                        if (t.type == typ) {
                            jComboBoxKnxType.setSelectedItem(t.text);
                            break;
                        }
                    }
                    // rozkecam zbytek
                    String[] arrList = sp[1].split("\\.");
                    if (arrList != null && arrList.length > 0) {
                        if (arrList.length >= 2) {
                            // bít
                            jComboBoxKnxBit.setSelectedItem(arrList[1]);
                        } else {
                            jComboBoxKnxBit.setSelectedIndex(0);
                        }
                        String[] arrBit = arrList[0].split("/");
                        if (arrBit != null && arrBit.length > 0) {
                                                          
                            switch (arrBit.length) {
                                case 1:
                                    ret = Integer.valueOf(arrBit[0]);
                                    break;
                                case 2:
                                    ret = Integer.valueOf(arrBit[0]);
                                    // Packs "a/b" as a·2048 + b. For example, "1/5" gives 2053.
                                    ret = (ret << 11) + Integer.valueOf(arrBit[1]);
                                    break;
                                default:
                                    if (arrBit.length >= 3) {
                                        ret = Integer.valueOf(arrBit[0]);
                                        // Packs "a/b/c" as ((a·8)+b)·256 + c. For example, "1/2/3"
                                        // gives 2563.
                                        ret = (ret << 3) + Integer.valueOf(arrBit[1]);
                                        ret = (ret << 8) + Integer.valueOf(arrBit[2]);
                                    }
                                    break;
                            }
                            // GUI updatnu podle toho jestli mam 3 nebo 2 bity                        
                            switch (knxSlot) {
                                case 0: // jedno cislo
                                    jSpinnerKnxNo1.setValue(ret);
                                    break;
                                case 1: // dva bity 5 a 11
                                    jSpinnerKnxNo1.setValue(ret / 2048);
                                    jSpinnerKnxNo2.setValue(ret & 0x07FF);
                                    break;
                                case 2: // 3 bity 5, 3 a 8
                                    jSpinnerKnxNo1.setValue(ret / 2048);
                                    jSpinnerKnxNo2.setValue((ret & 0x07FF) / 256);
                                    jSpinnerKnxNo3.setValue(ret & 0x00FF);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            jSpinnerKnxNo1.setValue(0);
                        }
                    }
                } else {
                    jComboBoxKnxType.setSelectedIndex(0);
                    jSpinnerKnxNo1.setValue(0);
                }
            }
        } catch (Exception err) {
            data.printStackTrace(err);
        }
        return ret;
    }

    private static String melsecLabel(ProjectData.TypeMelsec o) {
        return o.type + " - " + o.desc;
    }

    /**
     * Spreads the tag text into the controls of the selected protocol tab, the reverse of the
     * updateXxxTag builders. change is cleared for the whole method, so setting the controls does
     * not rebuild the text. Parse failures for one protocol leave its controls partly set.
     */
    private void parseTagToControls() {
        change = false;
        if (jTabbedPaneType.isVisible()) {
            //  rozpirsuju si MODBUS                                
            try {
                if (jTabbedPaneType.getSelectedComponent().equals(jPanelModbus)) {
                    try {
                        // vezmu text a rozparsuju
                        String tag = jTextFieldTag.getText().trim();
                        if (tag.isEmpty()) {
                            ComboBoxModbusAdr.setSelectedIndex(0); // default
                        } else {
                            boolean holding = false;
                            if (tag.toUpperCase().startsWith("H")) {
                                ComboBoxModbusAdr.setSelectedItem("Holding Reg");
                                holding = true;
                            } else if (tag.toUpperCase().startsWith("R")) {
                                ComboBoxModbusAdr.setSelectedItem("Input Reg");
                                // Input registers take the same type/swap suffixes as holding
                                // registers. The flag means "register with suffixes", not only
                                // holding.
                                holding = true;
                            } else if (tag.toUpperCase().startsWith("I")) {
                                ComboBoxModbusAdr.setSelectedItem("Input");
                            } else if (tag.toUpperCase().startsWith("O")) {
                                ComboBoxModbusAdr.setSelectedItem("Coil/Output");
                            }
                            String[] s = tag.split(":");
                            if (holding) {
                                String tmp = s[0].substring(1);
                                // updatnu type
                                if (tmp.contains("ln")) {
                                    ComboBoxModbusType.setSelectedItem("Byte Low");
                                } else if (tmp.contains("l")) {
                                    ComboBoxModbusType.setSelectedItem("UByte Low");
                                } else if (tmp.contains("hn")) {
                                    ComboBoxModbusType.setSelectedItem("Byte High");
                                } else if (tmp.contains("h")) {
                                    ComboBoxModbusType.setSelectedItem("UByte High");
                                } else if (tmp.contains("n")) {
                                    ComboBoxModbusType.setSelectedItem("Int");
                                } else if (tmp.contains("d")) {
                                    ComboBoxModbusType.setSelectedItem("Int 32bit");
                                } else if (tmp.contains("f")) {
                                    ComboBoxModbusType.setSelectedItem("Float 32bit");
                                } else {
                                    ComboBoxModbusType.setSelectedItem("UInt");
                                }
                                // a swap
                                if (tmp.contains("s")) {
                                    if (tmp.contains("b")) {
                                        ComboBoxModbusSwap.setSelectedItem("Byte swap");
                                    } else if (tmp.contains("w")) {
                                        ComboBoxModbusSwap.setSelectedItem("Word swap");
                                    } else {
                                        ComboBoxModbusSwap.setSelectedItem("Byte and word");
                                    }
                                } else {
                                    ComboBoxModbusSwap.setSelectedItem("No swap");
                                }
                            }
                            // updatnu index
                            SpinnerModbus.setValue(0);
                            ComboBoxModbusBit.setSelectedIndex(0);
                            if (s.length >= 2) {
                                // ještě prasi index!!
                                String[] ss;
                                // The bit may be written after '/' or '.', for example "H:100/3"
                                // or "H:100.3".
                                if (s[1].contains("/")) {
                                    //  1234/1 nebo 1234
                                    ss = s[1].split("/");
                                } else {
                                    // 3452.1 nebo 3452
                                    ss = s[1].split("\\.");
                                }
                                try {
                                    SpinnerModbus.setValue(Integer.parseInt(ss[0]));
                                } catch (Exception err) {
                                    SpinnerModbus.setValue(0);
                                }
                                if (ss.length >= 2) {
                                    // tak jdu na bit
                                    ComboBoxModbusBit.setSelectedItem(ss[1]);
                                }
                            }
                        }
                    } catch (Exception err) {
                        data.printStackTrace(err);
                    }
                }
            } catch (Exception er) {
            }
            // rozpirsuju si Allen Bradley 500/5
            try {
                if (jTabbedPaneType.getSelectedComponent().equals(jPanelMicrologix)) {
                    try {
                        // vezmu text a rozparsuju
                        String tag = jTextFieldTag.getText().trim();
                        if (!tag.isEmpty()) {
                            if (tag.toUpperCase().startsWith("N")) {
                                ComboBoxMLType.setSelectedItem("N");
                            } else if (tag.toUpperCase().startsWith("B")) {
                                ComboBoxMLType.setSelectedItem("B");
                            } else if (tag.toUpperCase().startsWith("F")) {
                                ComboBoxMLType.setSelectedItem("F");
                            } else if (tag.toUpperCase().startsWith("L")) {
                                ComboBoxMLType.setSelectedItem("L");
                            } else if (tag.toUpperCase().startsWith("O")) {
                                ComboBoxMLType.setSelectedItem("O");
                            } else if (tag.toUpperCase().startsWith("I")) {
                                ComboBoxMLType.setSelectedItem("I");
                            }

                            // The first character is the file type, so for "N7:0/3" this gives "7"
                            // and "0/3".
                            String[] s = tag.substring(1).split(":");
                            // updatnu index
                            try {
                                SpinnerMLIndex.setValue(Integer.parseInt(s[0]));
                            } catch (Exception err) {
                                SpinnerMLIndex.setValue(0);
                            }

                            if (s.length >= 2) {
                                String[] ss = s[1].split("/");
                                try {
                                    SpinnerMLReg.setValue(Integer.parseInt(ss[0]));
                                } catch (Exception err) {
                                    SpinnerMLReg.setValue(0);
                                }
                                ComboBoxMLBit.setSelectedIndex(0);
                                if (ss.length >= 2) {
                                    // tak jdu na bit
                                    ComboBoxMLBit.setSelectedItem(ss[1]);
                                }
                            }
                        }
                    } catch (Exception err) {
                        data.printStackTrace(err);
                    }
                }
            } catch (Exception er) {
            }
            // rozpirsuju si AB Logix
            try {
                if (jTabbedPaneType.getSelectedComponent().equals(jPanelEthIP)) {
                    try {
                        // vezmu text a rozparsuju
                        String lgx = jTextFieldTag.getText().trim();
                        if (!lgx.isEmpty()) {
                            // rozkecam zbytek
                            String[] arrList = lgx.split("\\.");
                            // Only a purely numeric part after the last '.' is treated as a bit.
                            // For example, "Motor.3" is tag "Motor" with bit 3, while
                            // "Motor.Speed" stays one tag name.
                            int bodKarentni = lgx.lastIndexOf(".");
                            if (bodKarentni >= 0) {
                                // on rezitky je cifra???
                                if (lgx.substring(bodKarentni + 1).matches("^[0-9]+$")) {
                                    arrList = new String[2];
                                    arrList[0] = lgx.substring(0, bodKarentni);
                                    arrList[1] = lgx.substring(bodKarentni + 1);
                                } else {
                                    // neni ciflra, vezmu jen jedno
                                    arrList = new String[1];
                                    arrList[0] = lgx;
                                }
                            }
                            jTextFieldProgram.setText("main");
                            jTextFieldTagLGX.setText("");
                            ComboBoxLGX.setSelectedIndex(0);
                            jRadioButtonScope.setSelected(true);
                            // jede o program
                            if (lgx.toLowerCase().startsWith("program:")) {
                                jRadioButtonPrg.setSelected(true);
                                // For "Program:main.Motor" this takes "main" as the program and
                                // "Motor" as the tag.
                                String body = arrList[0].substring(arrList[0].indexOf(':') + 1);
                                int bodProgram = body.indexOf(".");
                                if (bodProgram >= 0) {
                                    jTextFieldProgram.setText(body.substring(0, bodProgram));
                                    // tag
                                    jTextFieldTagLGX.setText(body.substring(bodProgram + 1));
                                } else {
                                    jTextFieldProgram.setText(body);
                                }
                                if (arrList.length > 1) {
                                    ComboBoxLGX.setSelectedItem(arrList[1]);
                                }
                            } else {
                                
                                jTextFieldTagLGX.setText(arrList[0]);
                                if (arrList.length > 1) {
                                    // bít
                                    ComboBoxLGX.setSelectedItem(arrList[1]);
                                }                               
                            }
                        }
                    } catch (Exception err) {
                        data.printStackTrace(err);
                    }
                }
            } catch (Exception er) {
            }
            // rozpirsuju si Siemens
            try {
                if (jTabbedPaneType.getSelectedComponent().equals(jPanelSiemens)) {
                    try {
                        // vezmu text a rozparsuju
                        String tag = jTextFieldTag.getText().trim();  
                        if (!tag.isEmpty()) {
                            // Defaults first, so parts missing from the tag end up at inputs, bit
                            // type, address 0 and no bit.
                            ComboBoxSiemensMemType.setSelectedItem("I-Inputs");
                            SpinnerSiemensIndex.setValue(0);
                            ComboBoxSiemensDataType.setSelectedItem("X-Bit");
                            SpinnerSiemensAdr.setValue(0);
                            ComboBoxSiemensBit.setSelectedIndex(0);
                             
                            // pameti type
                            if (!tag.startsWith("DB")) {
                                for (int i = 0; i < ComboBoxSiemensMemType.getItemCount(); i++) {
                                    String s = (String) ComboBoxSiemensMemType.getItemAt(i);
                                    //  najdu to co je pred [-]
                                    String[] type = s.split("-", 2);
                                    // jestli to je to co hledam
                                    if (type.length == 2 && tag.startsWith(type[0])) {
                                        ComboBoxSiemensMemType.setSelectedItem(s);
                                        tag = tag.substring(type[0].length());
                                        break;
                                    }
                                }

                            } else {
                                // vytahnu mi DB
                                ComboBoxSiemensMemType.setSelectedItem("DB-Data Blocks");  
                                // "DB10,W4" becomes block 10 with remainder "W4". Without a ','
                                // the remainder stays unparsed.
                                tag = tag.substring(2);
                                // zbytek musim rozparsovat
                                String[]  ss = tag.split(",");
                                if (ss.length >= 2) {
                                    try {
                                        SpinnerSiemensIndex.setValue(Integer.parseInt(ss[0]));
                                    } catch (Exception err) {
                                        SpinnerSiemensIndex.setValue(0);
                                    }
                                    tag = ss[1];                                   
                                }
                            }                      

                            // typ dat
                            for (int i = 0; i < ComboBoxSiemensDataType.getItemCount(); i++) {
                                String s = (String) ComboBoxSiemensDataType.getItemAt(i);
                                //  najdu to co je pred [-]
                                String[] type = s.split("-", 2);
                                // jestli to je to co hledam
                                if (type.length == 2 && tag.startsWith(type[0])) {
                                    ComboBoxSiemensDataType.setSelectedItem(s);
                                    tag = tag.substring(type[0].length());
                                    break;
                                }
                            }
                            
                            // rozkecam zbytek
                            String[] arrList = tag.split("\\.");                        
                            // adresa
                            try {
                                SpinnerSiemensAdr.setValue(Integer.parseInt(arrList[0]));
                            } catch (Exception err) {
                            }
                            
                            if (arrList.length >= 2) {
                                // bít
                                ComboBoxSiemensBit.setSelectedItem(arrList[1]);
                            }                           
                        }
                    } catch (Exception err) {
                        data.printStackTrace(err);
                    }
                }
            } catch (Exception er) {
            }
            // MELSEC update
            try {
                if (jTabbedPaneType.getSelectedComponent().equals(jPanelMELSEC)) {
                    try {
                        // vezmu text a rozparsuju
                        String tag = jTextFieldTag.getText().trim();  
                        if (!tag.isEmpty()) {
                            // Removing all digits leaves the type prefix. The address is the tag
                            // with that prefix removed. A type containing digits would not match
                            // any entry.
                            String typ = tag.replaceAll("[0-9]","");
                            for (ProjectData.TypeMelsec t : ProjectData.melsecType) {
                                if (typ.equals(t.type)) {
                                    jComboBoxMelsecType.setSelectedItem(melsecLabel(t));
                                    jSpinnerMelsecAddress.setValue(Integer.parseInt(tag.replace(typ, "")));
                                }
                            }                                                                            
                        }
                    } catch (Exception err) {
                        data.printStackTrace(err);
                    }
                }
            } catch (Exception er) {
            }
            // rozpirsuju si KNX
            try {
                if (jTabbedPaneType.getSelectedComponent().equals(jPanelKNX)) {
                    parseKnxTag();       
                }                
            } catch (Exception er) {
            }
        }
        change = true;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButton1 = new JButton();
        buttonGroup1 = new ButtonGroup();
        jTabbedPane = new JTabbedPane();
        jPanelTag = new JPanel();
        jLabel2 = new JLabel();
        jTabbedPaneType = new JTabbedPane();
        jPanelModbus = new JPanel();
        ComboBoxModbusAdr = new JComboBox<>();
        ComboBoxModbusSwap = new JComboBox<>();
        ComboBoxModbusType = new JComboBox<>();
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        ComboBoxModbusBit = new JComboBox<>();
        jLabelModbusBit = new JLabel();
        SpinnerModbus = new JSpinner();
        jLabel3 = new JLabel();
        jLabelRange = new JLabel();
        jLabel25 = new JLabel();
        jLabelModbusBitDiv = new JLabel();
        jPanelMicrologix = new JPanel();
        jLabel5 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        ComboBoxMLType = new JComboBox<>();
        jLabel12 = new JLabel();
        ComboBoxMLBit = new JComboBox<>();
        SpinnerMLIndex = new JSpinner();
        SpinnerMLReg = new JSpinner();
        jLabel22 = new JLabel();
        jLabel23 = new JLabel();
        jPanelEthIP = new JPanel();
        jRadioButtonScope = new JRadioButton();
        jRadioButtonPrg = new JRadioButton();
        jLabel14 = new JLabel();
        jTextFieldProgram = new JTextField();
        jLabel15 = new JLabel();
        jTextFieldTagLGX = new JTextField();
        jLabel16 = new JLabel();
        ComboBoxLGX = new JComboBox<>();
        jPanelSiemens = new JPanel();
        ComboBoxSiemensBit = new JComboBox<>();
        ComboBoxSiemensDataType = new JComboBox<>();
        ComboBoxSiemensMemType = new JComboBox<>();
        jLabel17 = new JLabel();
        jLabel18 = new JLabel();
        jLabel19 = new JLabel();
        jLabel21 = new JLabel();
        SpinnerSiemensIndex = new JSpinner();
        SpinnerSiemensAdr = new JSpinner();
        jLabel20 = new JLabel();
        jPanelMELSEC = new JPanel();
        jLabel4 = new JLabel();
        jComboBoxMelsecType = new JComboBox<>();
        jLabel24 = new JLabel();
        jSpinnerMelsecAddress = new JSpinner();
        jPanelKNX = new JPanel();
        jSpinnerKnxNo1 = new JSpinner();
        jLabelKnx12 = new JLabel();
        jSpinnerKnxNo2 = new JSpinner();
        jLabelKnx23 = new JLabel();
        jSpinnerKnxNo3 = new JSpinner();
        jLabel13 = new JLabel();
        jLabel26 = new JLabel();
        jComboBoxKnxType = new JComboBox<>();
        jLabelKnxBit = new JLabel();
        jComboBoxKnxBit = new JComboBox<>();
        jComboBoxConn = new JComboBox<>();
        jTextFieldConn = new JTextField();
        jTextFieldTag = new JTextField();
        jPanelParametricTag = new JPanel();
        jPanelParametr = new JPanel();
        jLabel28 = new JLabel();
        jSpinnerParamTag = new JSpinner();
        jButtonInsertTag = new JButton();
        jButtonInsertConn = new JButton();
        jSpinnerParamConn = new JSpinner();
        jLabel29 = new JLabel();
        jTextFieldParamTag = new JTextField();
        jLabel30 = new JLabel();
        jTextFieldParamConn = new JTextField();
        jPanelTagDatabase = new JPanel();
        jSplitPaneTagDB = new JSplitPane();
        jScrollPaneAlias = new JScrollPane();
        jTableAlias = new JTable();
        jScrollPaneTag = new JScrollPane();
        jTableTag = new JTable();
        jPanelOPC = new JPanel();
        jPanelEquation = new JPanel();
        jButtonOK = new JButton();
        jButtonCancel = new JButton();

        jButton1.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jButton1.text")); // NOI18N

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.title")); // NOI18N
        setMinimumSize(new Dimension(825, 330));
        setPreferredSize(new Dimension(929, 330));
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                formKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("SansSerif", 0, 12)); // NOI18N
        jLabel2.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel2.text")); // NOI18N

        jTabbedPaneType.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jTabbedPaneType.border.title"))); // NOI18N
        jTabbedPaneType.setFocusable(false);
        jTabbedPaneType.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jTabbedPaneTypeStateChanged(evt);
            }
        });

        ComboBoxModbusAdr.setModel(new DefaultComboBoxModel<String>(new String[] { "Holding Reg", "Input Reg", "Input", "Coil/Output" }));
        ComboBoxModbusAdr.setFocusable(false);
        ComboBoxModbusAdr.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxModbusAdrItemStateChanged(evt);
            }
        });

        ComboBoxModbusSwap.setModel(new DefaultComboBoxModel<String>(new String[] { "No swap", "Byte and word", "Byte swap", "Word swap" }));
        ComboBoxModbusSwap.setFocusable(false);
        ComboBoxModbusSwap.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxModbusSwapItemStateChanged(evt);
            }
        });

        ComboBoxModbusType.setModel(new DefaultComboBoxModel<String>(new String[] { "UInt", "Int", "Int 32bit", "Float 32bit", "UByte Low", "UByte High", "Byte Low", "Byte High" }));
        ComboBoxModbusType.setFocusable(false);
        ComboBoxModbusType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxModbusTypeItemStateChanged(evt);
            }
        });

        jLabel1.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel1.text")); // NOI18N

        jLabel6.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel6.text")); // NOI18N

        jLabel8.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel8.text")); // NOI18N

        jLabel9.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel9.text")); // NOI18N

        ComboBoxModbusBit.setModel(new DefaultComboBoxModel<String>(new String[] { "No", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15" }));
        ComboBoxModbusBit.setFocusable(false);
        ComboBoxModbusBit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxModbusBitItemStateChanged(evt);
            }
        });

        jLabelModbusBit.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabelModbusBit.text")); // NOI18N

        SpinnerModbus.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
        SpinnerModbus.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                SpinnerModbusInputPropertyChange(evt);
            }
        });

        jLabel3.setFont(new Font("SansSerif", 0, 12)); // NOI18N
        jLabel3.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel3.text")); // NOI18N

        jLabelRange.setFont(new Font("SansSerif", 0, 12)); // NOI18N
        jLabelRange.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabelRange.text")); // NOI18N

        jLabel25.setFont(new Font("SansSerif", 1, 13)); // NOI18N
        jLabel25.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel25.text")); // NOI18N

        jLabelModbusBitDiv.setFont(new Font("SansSerif", 1, 13)); // NOI18N
        jLabelModbusBitDiv.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelModbusBitDiv.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabelModbusBitDiv.text")); // NOI18N

        GroupLayout jPanelModbusLayout = new GroupLayout(jPanelModbus);
        jPanelModbus.setLayout(jPanelModbusLayout);
        jPanelModbusLayout.setHorizontalGroup(
            jPanelModbusLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelModbusLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelModbusLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelModbusLayout.createSequentialGroup()
                        .add(jPanelModbusLayout.createParallelGroup(GroupLayout.CENTER)
                            .add(ComboBoxModbusAdr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel1))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanelModbusLayout.createParallelGroup(GroupLayout.CENTER)
                            .add(jLabel6)
                            .add(ComboBoxModbusType, GroupLayout.PREFERRED_SIZE, 110, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanelModbusLayout.createParallelGroup(GroupLayout.CENTER)
                            .add(jLabel8)
                            .add(ComboBoxModbusSwap, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel25, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanelModbusLayout.createParallelGroup(GroupLayout.CENTER)
                            .add(jLabel9)
                            .add(SpinnerModbus, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE))
                        .add(jPanelModbusLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jPanelModbusLayout.createSequentialGroup()
                                .add(2, 2, 2)
                                .add(jLabelModbusBitDiv, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                .add(4, 4, 4)
                                .add(ComboBoxModbusBit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                            .add(jPanelModbusLayout.createSequentialGroup()
                                .add(40, 40, 40)
                                .add(jLabelModbusBit))))
                    .add(jPanelModbusLayout.createSequentialGroup()
                        .add(jLabel3)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabelRange)))
                .addContainerGap(437, Short.MAX_VALUE))
        );

        jPanelModbusLayout.linkSize(new Component[] {ComboBoxModbusAdr, ComboBoxModbusBit, ComboBoxModbusSwap, ComboBoxModbusType, SpinnerModbus}, GroupLayout.VERTICAL);

        jPanelModbusLayout.setVerticalGroup(
            jPanelModbusLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelModbusLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelModbusLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelModbusLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel8)
                        .add(GroupLayout.TRAILING, jLabel6)
                        .add(GroupLayout.TRAILING, jLabel1))
                    .add(jPanelModbusLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel9)
                        .add(jLabelModbusBit)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelModbusLayout.createParallelGroup(GroupLayout.CENTER)
                    .add(ComboBoxModbusAdr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(ComboBoxModbusType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(ComboBoxModbusSwap)
                    .add(jLabel25)
                    .add(SpinnerModbus, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelModbusBitDiv)
                    .add(ComboBoxModbusBit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanelModbusLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jLabelRange))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jTabbedPaneType.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelModbus.TabConstraints.tabTitle"), jPanelModbus); // NOI18N

        jLabel5.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel5.text")); // NOI18N

        jLabel10.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel10.text")); // NOI18N

        jLabel11.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel11.text")); // NOI18N

        ComboBoxMLType.setModel(new DefaultComboBoxModel<String>(new String[] { "N", "B", "F", "L", "O", "I" }));
        ComboBoxMLType.setFocusable(false);
        ComboBoxMLType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxMLTypeItemStateChanged(evt);
            }
        });

        jLabel12.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel12.text")); // NOI18N

        ComboBoxMLBit.setModel(new DefaultComboBoxModel<String>(new String[] { "No", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15" }));
        ComboBoxMLBit.setFocusable(false);
        ComboBoxMLBit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxMLBitItemStateChanged(evt);
            }
        });

        SpinnerMLIndex.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
        SpinnerMLIndex.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                SpinnerMLIndexPropertyChange(evt);
            }
        });

        SpinnerMLReg.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
        SpinnerMLReg.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                SpinnerMLRegPropertyChange(evt);
            }
        });

        jLabel22.setFont(new Font("SansSerif", 1, 13)); // NOI18N
        jLabel22.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel22.text")); // NOI18N

        jLabel23.setFont(new Font("SansSerif", 1, 13)); // NOI18N
        jLabel23.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel23.text")); // NOI18N

        GroupLayout jPanelMicrologixLayout = new GroupLayout(jPanelMicrologix);
        jPanelMicrologix.setLayout(jPanelMicrologixLayout);
        jPanelMicrologixLayout.setHorizontalGroup(
            jPanelMicrologixLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelMicrologixLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelMicrologixLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(ComboBoxMLType, GroupLayout.PREFERRED_SIZE, 79, GroupLayout.PREFERRED_SIZE)
                    .add(jPanelMicrologixLayout.createSequentialGroup()
                        .add(25, 25, 25)
                        .add(jLabel5)))
                .add(jPanelMicrologixLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelMicrologixLayout.createSequentialGroup()
                        .add(21, 21, 21)
                        .add(jLabel10))
                    .add(jPanelMicrologixLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(SpinnerMLIndex, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)))
                .add(jPanelMicrologixLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, jPanelMicrologixLayout.createSequentialGroup()
                        .add(28, 28, 28)
                        .add(jLabel11)
                        .add(56, 56, 56)
                        .add(jLabel12))
                    .add(GroupLayout.LEADING, jPanelMicrologixLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel22)
                        .add(4, 4, 4)
                        .add(SpinnerMLReg, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel23, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(ComboBoxMLBit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(587, Short.MAX_VALUE))
        );

        jPanelMicrologixLayout.setVerticalGroup(
            jPanelMicrologixLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelMicrologixLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelMicrologixLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(jLabel10)
                    .add(jLabel11)
                    .add(jLabel12))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelMicrologixLayout.createParallelGroup(GroupLayout.CENTER)
                    .add(ComboBoxMLType)
                    .add(SpinnerMLIndex)
                    .add(SpinnerMLReg)
                    .add(ComboBoxMLBit, GroupLayout.DEFAULT_SIZE, 20, Short.MAX_VALUE)
                    .add(jLabel22, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel23))
                .addContainerGap(194, Short.MAX_VALUE))
        );

        jPanelMicrologixLayout.linkSize(new Component[] {jLabel10, jLabel11, jLabel12, jLabel5}, GroupLayout.VERTICAL);

        jPanelMicrologixLayout.linkSize(new Component[] {ComboBoxMLBit, ComboBoxMLType, SpinnerMLIndex, SpinnerMLReg}, GroupLayout.VERTICAL);

        jTabbedPaneType.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelMicrologix.TabConstraints.tabTitle"), jPanelMicrologix); // NOI18N

        buttonGroup1.add(jRadioButtonScope);
        jRadioButtonScope.setSelected(true);
        jRadioButtonScope.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jRadioButtonScope.text")); // NOI18N
        jRadioButtonScope.setFocusPainted(false);
        jRadioButtonScope.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonScopeActionPerformed(evt);
            }
        });

        buttonGroup1.add(jRadioButtonPrg);
        jRadioButtonPrg.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jRadioButtonPrg.text")); // NOI18N
        jRadioButtonPrg.setFocusPainted(false);
        jRadioButtonPrg.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRadioButtonPrgActionPerformed(evt);
            }
        });

        jLabel14.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel14.text")); // NOI18N

        jTextFieldProgram.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jTextFieldProgram.text")); // NOI18N
        jTextFieldProgram.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextFieldProgramActionPerformed(evt);
            }
        });
        jTextFieldProgram.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldProgramKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                jTextFieldProgramKeyReleased(evt);
            }
        });

        jLabel15.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel15.text")); // NOI18N

        jTextFieldTagLGX.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jTextFieldTagLGX.text")); // NOI18N
        jTextFieldTagLGX.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jTextFieldTagLGXActionPerformed(evt);
            }
        });
        jTextFieldTagLGX.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jTextFieldTagLGXKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                jTextFieldTagLGXKeyReleased(evt);
            }
        });

        jLabel16.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel16.text")); // NOI18N

        ComboBoxLGX.setModel(new DefaultComboBoxModel<String>(new String[] { "No", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" }));
        ComboBoxLGX.setFocusable(false);
        ComboBoxLGX.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxLGXItemStateChanged(evt);
            }
        });

        GroupLayout jPanelEthIPLayout = new GroupLayout(jPanelEthIP);
        jPanelEthIP.setLayout(jPanelEthIPLayout);
        jPanelEthIPLayout.setHorizontalGroup(
            jPanelEthIPLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelEthIPLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelEthIPLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel14)
                    .add(jLabel15))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelEthIPLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelEthIPLayout.createSequentialGroup()
                        .add(jTextFieldTagLGX, GroupLayout.PREFERRED_SIZE, 191, GroupLayout.PREFERRED_SIZE)
                        .add(12, 12, 12)
                        .add(jLabel16)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(ComboBoxLGX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanelEthIPLayout.createSequentialGroup()
                        .add(jRadioButtonScope)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jRadioButtonPrg)
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jTextFieldProgram, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(491, Short.MAX_VALUE))
        );
        jPanelEthIPLayout.setVerticalGroup(
            jPanelEthIPLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelEthIPLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelEthIPLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jRadioButtonScope)
                    .add(jRadioButtonPrg)
                    .add(jLabel14)
                    .add(jTextFieldProgram, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanelEthIPLayout.createParallelGroup(GroupLayout.CENTER)
                    .add(jLabel15)
                    .add(jTextFieldTagLGX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel16)
                    .add(ComboBoxLGX, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(184, Short.MAX_VALUE))
        );

        jPanelEthIPLayout.linkSize(new Component[] {ComboBoxLGX, jTextFieldProgram, jTextFieldTagLGX}, GroupLayout.VERTICAL);

        jTabbedPaneType.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelEthIP.TabConstraints.tabTitle"), jPanelEthIP); // NOI18N

        ComboBoxSiemensBit.setModel(new DefaultComboBoxModel<String>(new String[] { "No", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" }));
        ComboBoxSiemensBit.setFocusable(false);
        ComboBoxSiemensBit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxSiemensBitItemStateChanged(evt);
            }
        });

        ComboBoxSiemensDataType.setModel(new DefaultComboBoxModel<String>(new String[] { "X-Bit", "BYTE-Unsigned byte", "B-Unsigned byte", "CHAR-Signed Byte", "C-Signed Byte", "WORD-Unsigned Word", "W-Unsigned Word", "INT-Signed Word", "I-Signed Word", "DINT-Unsigned Double Word", "DI-Signed Double Word", "DWORD-Unsigned Double Word", "D-Unsigned Double Word", "REAL-IEEE Float", "STRING-String" }));
        ComboBoxSiemensDataType.setFocusable(false);
        ComboBoxSiemensDataType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxSiemensDataTypeItemStateChanged(evt);
            }
        });
        ComboBoxSiemensDataType.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                ComboBoxSiemensDataTypePropertyChange(evt);
            }
        });

        ComboBoxSiemensMemType.setModel(new DefaultComboBoxModel<String>(new String[] { "I-Inputs", "E-Inputs", "Q-Outputs", "A-Outputs", "PI-Peripheral Inputs", "PE-Peripheral Inputs", "PQ-Peripheral Outputs", "PA-Peripheral Outputs", "M-Flag Memory", "F-Flag Memory", "DB-Data Blocks", "T-Timers", "C-Counters", "Z-Counters" }));
        ComboBoxSiemensMemType.setFocusable(false);
        ComboBoxSiemensMemType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                ComboBoxSiemensMemTypeItemStateChanged(evt);
            }
        });

        jLabel17.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel17.text")); // NOI18N

        jLabel18.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel18.text")); // NOI18N

        jLabel19.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel19.text")); // NOI18N

        jLabel21.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel21.text")); // NOI18N

        SpinnerSiemensIndex.setModel(new SpinnerNumberModel(0, 0, 65535, 1));

        SpinnerSiemensAdr.setModel(new SpinnerNumberModel(0, 0, 65535, 1));

        jLabel20.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel20.text")); // NOI18N

        GroupLayout jPanelSiemensLayout = new GroupLayout(jPanelSiemens);
        jPanelSiemens.setLayout(jPanelSiemensLayout);
        jPanelSiemensLayout.setHorizontalGroup(
            jPanelSiemensLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelSiemensLayout.createSequentialGroup()
                .add(jPanelSiemensLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelSiemensLayout.createSequentialGroup()
                        .add(43, 43, 43)
                        .add(jLabel17))
                    .add(jPanelSiemensLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(ComboBoxSiemensMemType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .add(jPanelSiemensLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelSiemensLayout.createSequentialGroup()
                        .add(18, 18, 18)
                        .add(jLabel20))
                    .add(jPanelSiemensLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(SpinnerSiemensIndex, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelSiemensLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(ComboBoxSiemensDataType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jPanelSiemensLayout.createSequentialGroup()
                        .add(47, 47, 47)
                        .add(jLabel18)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelSiemensLayout.createParallelGroup(GroupLayout.CENTER)
                    .add(SpinnerSiemensAdr, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel19))
                .add(jPanelSiemensLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelSiemensLayout.createSequentialGroup()
                        .add(29, 29, 29)
                        .add(jLabel21))
                    .add(jPanelSiemensLayout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(ComboBoxSiemensBit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(245, Short.MAX_VALUE))
        );

        jPanelSiemensLayout.setVerticalGroup(
            jPanelSiemensLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelSiemensLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelSiemensLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelSiemensLayout.createSequentialGroup()
                        .add(1, 1, 1)
                        .add(jPanelSiemensLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel20)
                            .add(jLabel18)))
                    .add(jPanelSiemensLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel19)
                        .add(jLabel21))
                    .add(jLabel17))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelSiemensLayout.createParallelGroup(GroupLayout.CENTER)
                    .add(ComboBoxSiemensMemType)
                    .add(SpinnerSiemensIndex)
                    .add(ComboBoxSiemensDataType)
                    .add(SpinnerSiemensAdr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(ComboBoxSiemensBit))
                .addContainerGap(194, Short.MAX_VALUE))
        );

        jPanelSiemensLayout.linkSize(new Component[] {ComboBoxSiemensBit, ComboBoxSiemensDataType, ComboBoxSiemensMemType, SpinnerSiemensAdr, SpinnerSiemensIndex}, GroupLayout.VERTICAL);

        jTabbedPaneType.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelSiemens.TabConstraints.tabTitle"), jPanelSiemens); // NOI18N

        jLabel4.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel4.text")); // NOI18N

        jComboBoxMelsecType.setFocusable(false);
        jComboBoxMelsecType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxMelsecTypeItemStateChanged(evt);
            }
        });

        jLabel24.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel24.text")); // NOI18N

        jSpinnerMelsecAddress.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                jSpinnerMelsecAddressStateChanged(evt);
            }
        });
        jSpinnerMelsecAddress.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jSpinnerMelsecAddressPropertyChange(evt);
            }
        });

        GroupLayout jPanelMELSECLayout = new GroupLayout(jPanelMELSEC);
        jPanelMELSEC.setLayout(jPanelMELSECLayout);
        jPanelMELSECLayout.setHorizontalGroup(
            jPanelMELSECLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelMELSECLayout.createSequentialGroup()
                .add(jPanelMELSECLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelMELSECLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jComboBoxMelsecType, GroupLayout.PREFERRED_SIZE, 379, GroupLayout.PREFERRED_SIZE))
                    .add(jPanelMELSECLayout.createSequentialGroup()
                        .add(141, 141, 141)
                        .add(jLabel4)))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelMELSECLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSpinnerMelsecAddress, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                    .add(GroupLayout.TRAILING, jPanelMELSECLayout.createSequentialGroup()
                        .add(jLabel24)
                        .add(23, 23, 23)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelMELSECLayout.setVerticalGroup(
            jPanelMELSECLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelMELSECLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelMELSECLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(jLabel24))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelMELSECLayout.createParallelGroup(GroupLayout.CENTER)
                    .add(jComboBoxMelsecType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jSpinnerMelsecAddress, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelMELSECLayout.linkSize(new Component[] {jComboBoxMelsecType, jSpinnerMelsecAddress}, GroupLayout.VERTICAL);

        jTabbedPaneType.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelMELSEC.TabConstraints.tabTitle"), jPanelMELSEC); // NOI18N

        jSpinnerKnxNo1.setModel(new SpinnerNumberModel(0, 0, 65535, 1));
        jSpinnerKnxNo1.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jSpinnerKnxNo1PropertyChange(evt);
            }
        });

        jLabelKnx12.setFont(new Font("SansSerif", 1, 18)); // NOI18N
        jLabelKnx12.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabelKnx12.text")); // NOI18N

        jSpinnerKnxNo2.setModel(new SpinnerNumberModel(0, 0, 2047, 1));
        jSpinnerKnxNo2.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jSpinnerKnxNo2PropertyChange(evt);
            }
        });

        jLabelKnx23.setFont(new Font("SansSerif", 1, 18)); // NOI18N
        jLabelKnx23.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabelKnx23.text")); // NOI18N

        jSpinnerKnxNo3.setModel(new SpinnerNumberModel(0, 0, 255, 1));
        jSpinnerKnxNo3.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                jSpinnerKnxNo3PropertyChange(evt);
            }
        });

        jLabel13.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel13.text")); // NOI18N

        jLabel26.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel26.text")); // NOI18N

        jComboBoxKnxType.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxKnxType.setFocusable(false);
        jComboBoxKnxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxKnxTypeItemStateChanged(evt);
            }
        });

        jLabelKnxBit.setFont(new Font("SansSerif", 1, 18)); // NOI18N
        jLabelKnxBit.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabelKnxBit.text")); // NOI18N

        jComboBoxKnxBit.setMaximumRowCount(33);
        jComboBoxKnxBit.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxKnxBit.setFocusable(false);
        jComboBoxKnxBit.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxKnxBitItemStateChanged(evt);
            }
        });

        GroupLayout jPanelKNXLayout = new GroupLayout(jPanelKNX);
        jPanelKNX.setLayout(jPanelKNXLayout);
        jPanelKNXLayout.setHorizontalGroup(
            jPanelKNXLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelKNXLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelKNXLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel26)
                    .add(jLabel13))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanelKNXLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelKNXLayout.createSequentialGroup()
                        .add(jSpinnerKnxNo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabelKnx12)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jSpinnerKnxNo2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabelKnx23)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jSpinnerKnxNo3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabelKnxBit)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jComboBoxKnxBit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jComboBoxKnxType, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(460, Short.MAX_VALUE))
        );

        jPanelKNXLayout.setVerticalGroup(
            jPanelKNXLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelKNXLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelKNXLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel13)
                    .add(jComboBoxKnxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jPanelKNXLayout.createParallelGroup(GroupLayout.CENTER)
                    .add(jSpinnerKnxNo1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelKnx12, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .add(jSpinnerKnxNo2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabelKnx23, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .add(jSpinnerKnxNo3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel26)
                    .add(jLabelKnxBit, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                    .add(jComboBoxKnxBit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(184, Short.MAX_VALUE))
        );

        jPanelKNXLayout.linkSize(new Component[] {jComboBoxKnxBit, jComboBoxKnxType, jLabelKnx12, jLabelKnx23, jLabelKnxBit, jSpinnerKnxNo1, jSpinnerKnxNo2, jSpinnerKnxNo3}, GroupLayout.VERTICAL);

        jTabbedPaneType.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelKNX.TabConstraints.tabTitle"), jPanelKNX); // NOI18N

        jComboBoxConn.setMaximumRowCount(20);
        jComboBoxConn.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxConn.setFocusable(false);
        jComboBoxConn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxConnActionPerformed(evt);
            }
        });

        jTextFieldConn.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jTextFieldConn.text")); // NOI18N

        jTextFieldTag.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jTextFieldTag.text")); // NOI18N
        jTextFieldTag.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldTagKeyReleased(evt);
            }
        });

        GroupLayout jPanelTagLayout = new GroupLayout(jPanelTag);
        jPanelTag.setLayout(jPanelTagLayout);
        jPanelTagLayout.setHorizontalGroup(
            jPanelTagLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanelTagLayout.createSequentialGroup()
                .add(jTextFieldTag)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jComboBoxConn, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextFieldConn, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jTabbedPaneType)
        );
        jPanelTagLayout.setVerticalGroup(
            jPanelTagLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelTagLayout.createSequentialGroup()
                .add(1, 1, 1)
                .add(jPanelTagLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jComboBoxConn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldConn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldTag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTabbedPaneType)
            )
        );

        jTabbedPane.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelTag.TabConstraints.tabTitle"), jPanelTag); // NOI18N

        jPanelParametr.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelParametr.border.title"))); // NOI18N

        jLabel28.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel28.text")); // NOI18N

        // A null maximum leaves the parameter number unbounded above.
        jSpinnerParamTag.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));

        jButtonInsertTag.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jButtonInsertTag.text")); // NOI18N
        jButtonInsertTag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonInsertTagActionPerformed(evt);
            }
        });

        jButtonInsertConn.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jButtonInsertConn.text")); // NOI18N
        jButtonInsertConn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonInsertConnActionPerformed(evt);
            }
        });

        jSpinnerParamConn.setModel(new SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));

        jLabel29.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel29.text")); // NOI18N

        GroupLayout jPanelParametrLayout = new GroupLayout(jPanelParametr);
        jPanelParametr.setLayout(jPanelParametrLayout);
        jPanelParametrLayout.setHorizontalGroup(
            jPanelParametrLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelParametrLayout.createSequentialGroup()
                .add(jLabel28)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSpinnerParamTag, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButtonInsertTag)
                .addPreferredGap(LayoutStyle.RELATED, 458, Short.MAX_VALUE)
                .add(jLabel29)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSpinnerParamConn, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jButtonInsertConn)
                .add(78, 78, 78))
        );
        jPanelParametrLayout.setVerticalGroup(
            jPanelParametrLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelParametrLayout.createSequentialGroup()
                .add(jPanelParametrLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanelParametrLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel29)
                        .add(jSpinnerParamConn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jButtonInsertConn))
                    .add(jPanelParametrLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel28)
                        .add(jSpinnerParamTag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jButtonInsertTag)))
                .add(0, 0, Short.MAX_VALUE))
        );

        jTextFieldParamTag.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jTextFieldParamTag.text")); // NOI18N

        jLabel30.setFont(new Font("SansSerif", 0, 12)); // NOI18N
        jLabel30.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jLabel30.text")); // NOI18N

        jTextFieldParamConn.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jTextFieldParamConn.text")); // NOI18N

        GroupLayout jPanelParametricTagLayout = new GroupLayout(jPanelParametricTag);
        jPanelParametricTag.setLayout(jPanelParametricTagLayout);
        jPanelParametricTagLayout.setHorizontalGroup(
            jPanelParametricTagLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelParametricTagLayout.createSequentialGroup()
                .add(jTextFieldParamTag)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel30)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jTextFieldParamConn, GroupLayout.PREFERRED_SIZE, 300, GroupLayout.PREFERRED_SIZE))
            .add(jPanelParametr, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jPanelParametricTagLayout.setVerticalGroup(
            jPanelParametricTagLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelParametricTagLayout.createSequentialGroup()
                .add(1, 1, 1)
                .add(jPanelParametricTagLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel30)
                    .add(jTextFieldParamConn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldParamTag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jPanelParametr, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(239, Short.MAX_VALUE))
        );

        jTabbedPane.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelParametricTag.TabConstraints.tabTitle"), jPanelParametricTag); // NOI18N

        jSplitPaneTagDB.setDividerLocation(220);

        jTableAlias.setAutoCreateRowSorter(true);
        jTableAlias.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTableAlias.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTableAlias.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTableAlias.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTableAliasMouseClicked(evt);
            }
        });
        jTableAlias.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTableAliasKeyReleased(evt);
            }
        });
        jScrollPaneAlias.setViewportView(jTableAlias);

        jSplitPaneTagDB.setLeftComponent(jScrollPaneAlias);

        jTableTag.setAutoCreateRowSorter(true);
        jTableTag.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTableTag.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTableTag.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jTableTag.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTableTagMouseClicked(evt);
            }
        });
        jScrollPaneTag.setViewportView(jTableTag);

        jSplitPaneTagDB.setRightComponent(jScrollPaneTag);

        GroupLayout jPanelTagDatabaseLayout = new GroupLayout(jPanelTagDatabase);
        jPanelTagDatabase.setLayout(jPanelTagDatabaseLayout);
        jPanelTagDatabaseLayout.setHorizontalGroup(
            jPanelTagDatabaseLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSplitPaneTagDB, GroupLayout.DEFAULT_SIZE, 820, Short.MAX_VALUE)
        );
        jPanelTagDatabaseLayout.setVerticalGroup(
            jPanelTagDatabaseLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSplitPaneTagDB, GroupLayout.DEFAULT_SIZE, 324, Short.MAX_VALUE)
        );

        jTabbedPane.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelTagDatabase.TabConstraints.tabTitle"), jPanelTagDatabase); // NOI18N

        GroupLayout jPanelOPCLayout = new GroupLayout(jPanelOPC);
        jPanelOPC.setLayout(jPanelOPCLayout);
        jPanelOPCLayout.setHorizontalGroup(
            jPanelOPCLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 820, Short.MAX_VALUE)
        );
        jPanelOPCLayout.setVerticalGroup(
            jPanelOPCLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 324, Short.MAX_VALUE)
        );

        jTabbedPane.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelOPC.TabConstraints.tabTitle"), jPanelOPC); // NOI18N

        GroupLayout jPanelEquationLayout = new GroupLayout(jPanelEquation);
        jPanelEquation.setLayout(jPanelEquationLayout);
        jPanelEquationLayout.setHorizontalGroup(
            jPanelEquationLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 820, Short.MAX_VALUE)
        );
        jPanelEquationLayout.setVerticalGroup(
            jPanelEquationLayout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 324, Short.MAX_VALUE)
        );

        jTabbedPane.addTab(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jPanelEquation.TabConstraints.tabTitle"), jPanelEquation); // NOI18N

        jButtonOK.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png"))); // NOI18N
        jButtonOK.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jButtonOK.text")); // NOI18N
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls.png"))); // NOI18N
        jButtonCancel.setText(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.TRAILING)
            .add(jTabbedPane)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(jButtonOK)
                .add(10, 10, 10)
                .add(jButtonCancel)
                .addContainerGap())
        );

        layout.linkSize(new Component[] {jButtonCancel, jButtonOK}, GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jTabbedPane)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonCancel)
                    .add(jButtonOK))
                .addContainerGap())
        );

        layout.linkSize(new Component[] {jButtonCancel, jButtonOK}, GroupLayout.VERTICAL);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * A protocol tab switched from code also re-parses the current text into that tab's controls.
     */
    private void jTabbedPaneTypeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jTabbedPaneTypeStateChanged
        parseTagToControls();
    }//GEN-LAST:event_jTabbedPaneTypeStateChanged

    private void ComboBoxModbusAdrItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ComboBoxModbusAdrItemStateChanged
        updateModbusTag();
    }//GEN-LAST:event_ComboBoxModbusAdrItemStateChanged

    private void ComboBoxModbusSwapItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ComboBoxModbusSwapItemStateChanged
        updateModbusTag();
    }//GEN-LAST:event_ComboBoxModbusSwapItemStateChanged

    private void ComboBoxModbusTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ComboBoxModbusTypeItemStateChanged
        updateModbusTag();
        updateModbusSwap();
    }//GEN-LAST:event_ComboBoxModbusTypeItemStateChanged

    private void ComboBoxModbusBitItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ComboBoxModbusBitItemStateChanged
        updateModbusTag();
    }//GEN-LAST:event_ComboBoxModbusBitItemStateChanged

    /**
     * Property changes also come from code. Only a focused spinner counts as a user edit.
     */
    private void SpinnerModbusInputPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_SpinnerModbusInputPropertyChange
        if (SpinnerModbus.hasFocus()) {
            updateModbusTag();
        }
    }//GEN-LAST:event_SpinnerModbusInputPropertyChange

    private void jRadioButtonScopeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButtonScopeActionPerformed
        if (jRadioButtonScope.hasFocus()) {
            updateLgxTag();
        }
    }//GEN-LAST:event_jRadioButtonScopeActionPerformed

    private void jRadioButtonPrgActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRadioButtonPrgActionPerformed
        if (jRadioButtonPrg.hasFocus()) {
            updateLgxTag();
        }
    }//GEN-LAST:event_jRadioButtonPrgActionPerformed

    private void jTextFieldProgramActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldProgramActionPerformed
        if (jTextFieldProgram.hasFocus()) {
            updateLgxTag();
        }
    }//GEN-LAST:event_jTextFieldProgramActionPerformed

    private void jTextFieldProgramKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextFieldProgramKeyPressed
        if (jTextFieldProgram.hasFocus()) {          
            updateLgxTag();
        }
    }//GEN-LAST:event_jTextFieldProgramKeyPressed

    private void jTextFieldProgramKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextFieldProgramKeyReleased
        if (jTextFieldProgram.hasFocus()) {     
            updateLgxTag();
        }
    }//GEN-LAST:event_jTextFieldProgramKeyReleased

    private void jTextFieldTagLGXActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jTextFieldTagLGXActionPerformed
        if (jTextFieldTagLGX.hasFocus()) {
            updateLgxTag();
        }
    }//GEN-LAST:event_jTextFieldTagLGXActionPerformed

    private void jTextFieldTagLGXKeyPressed(KeyEvent evt) {//GEN-FIRST:event_jTextFieldTagLGXKeyPressed
        if (jTextFieldTagLGX.hasFocus()) { 
            updateLgxTag();
        }
    }//GEN-LAST:event_jTextFieldTagLGXKeyPressed

    private void jTextFieldTagLGXKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextFieldTagLGXKeyReleased
        if (jTextFieldTagLGX.hasFocus()) { 
            updateLgxTag();
        }
    }//GEN-LAST:event_jTextFieldTagLGXKeyReleased

    private void ComboBoxLGXItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ComboBoxLGXItemStateChanged
        updateLgxTag();
    }//GEN-LAST:event_ComboBoxLGXItemStateChanged

    private void ComboBoxMLTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ComboBoxMLTypeItemStateChanged
        updateMicrologixTag();
    }//GEN-LAST:event_ComboBoxMLTypeItemStateChanged

    private void SpinnerMLIndexPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_SpinnerMLIndexPropertyChange
        if (SpinnerMLIndex.hasFocus()) {
            updateMicrologixTag();
        }
    }//GEN-LAST:event_SpinnerMLIndexPropertyChange

    private void SpinnerMLRegPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_SpinnerMLRegPropertyChange
        if (SpinnerMLReg.hasFocus()) {          
            updateMicrologixTag();
        }
    }//GEN-LAST:event_SpinnerMLRegPropertyChange

    private void ComboBoxMLBitItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ComboBoxMLBitItemStateChanged
        updateMicrologixTag();
    }//GEN-LAST:event_ComboBoxMLBitItemStateChanged

    private void ComboBoxSiemensMemTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ComboBoxSiemensMemTypeItemStateChanged
        updateSiemensTag();
    }//GEN-LAST:event_ComboBoxSiemensMemTypeItemStateChanged

    private void ComboBoxSiemensDataTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ComboBoxSiemensDataTypeItemStateChanged
        updateSiemensTag();
    }//GEN-LAST:event_ComboBoxSiemensDataTypeItemStateChanged

    private void ComboBoxSiemensDataTypePropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_ComboBoxSiemensDataTypePropertyChange
        if (ComboBoxSiemensDataType.hasFocus()) {
            updateSiemensTag();
        }
    }//GEN-LAST:event_ComboBoxSiemensDataTypePropertyChange

    private void ComboBoxSiemensBitItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_ComboBoxSiemensBitItemStateChanged
        updateSiemensTag();
    }//GEN-LAST:event_ComboBoxSiemensBitItemStateChanged

    private void jComboBoxMelsecTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBoxMelsecTypeItemStateChanged
        updateMelsecTag();
        updateMelsecRange();
    }//GEN-LAST:event_jComboBoxMelsecTypeItemStateChanged

    /**
     * Refills the bit list to the selected type's width, with "No" at index 0, and keeps the
     * previous index where possible. A type without bits hides the bit selector.
     */
    private void jComboBoxKnxTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBoxKnxTypeItemStateChanged
        // naleni bity            
        int i = jComboBoxKnxBit.getSelectedIndex();
        int idx = jComboBoxKnxType.getSelectedIndex();
        if (idx < 0) {
            idx = 0;
        } else if (idx >= ProjectData.knxArray.length) {
            idx = ProjectData.knxArray.length - 1;
        }
        jComboBoxKnxBit.removeAllItems();
        jComboBoxKnxBit.addItem(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("NO"));
        ProjectData.KnxType m = ProjectData.knxArray[idx];
        for (int j = 0; j < m.bits; j++) {
            jComboBoxKnxBit.addItem(((Integer) j).toString());
        }
        if (i < 0) {
            i = 0;
        }
        // Index m.bits is the last entry, because "No" shifts the bits up by one.
        if (i > m.bits) {
            i = m.bits;
        }
        jLabelKnxBit.setVisible(m.bits > 0);
        jComboBoxKnxBit.setVisible(m.bits > 0);
        jComboBoxKnxBit.setSelectedIndex(i);
        // a updatnu stav tagu
        updateKnxTag();
    }//GEN-LAST:event_jComboBoxKnxTypeItemStateChanged

    private void jComboBoxKnxBitItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBoxKnxBitItemStateChanged
        updateKnxTag();
    }//GEN-LAST:event_jComboBoxKnxBitItemStateChanged

    private void jSpinnerKnxNo1PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_jSpinnerKnxNo1PropertyChange
        updateKnxTag();
    }//GEN-LAST:event_jSpinnerKnxNo1PropertyChange

    private void jSpinnerKnxNo2PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_jSpinnerKnxNo2PropertyChange
        updateKnxTag();
    }//GEN-LAST:event_jSpinnerKnxNo2PropertyChange

    private void jSpinnerKnxNo3PropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_jSpinnerKnxNo3PropertyChange
        updateKnxTag();
    }//GEN-LAST:event_jSpinnerKnxNo3PropertyChange

    private void jTextFieldTagKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextFieldTagKeyReleased
        updateTagColor();
    }//GEN-LAST:event_jTextFieldTagKeyReleased

    private void jSpinnerMelsecAddressStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSpinnerMelsecAddressStateChanged
        updateMelsecTag();
    }//GEN-LAST:event_jSpinnerMelsecAddressStateChanged

    private void jSpinnerMelsecAddressPropertyChange(PropertyChangeEvent evt) {//GEN-FIRST:event_jSpinnerMelsecAddressPropertyChange
        if (jSpinnerMelsecAddress.hasFocus()) {
            updateMelsecTag();
        }
    }//GEN-LAST:event_jSpinnerMelsecAddressPropertyChange

    /**
     * Inserts the placeholder "$n$" at the caret. For example, with caret 0, n = 2 and text "PLC"
     * the result is "$2$PLC". The caret is put back at the insertion point.
     */
    private void jButtonInsertConnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonInsertConnActionPerformed
       // vezmu caret
        int caret = jTextFieldParamConn.getCaretPosition();
        if (caret < 0) {
            caret = 0;            
        }
        String f = jTextFieldParamConn.getText().substring(0, caret);
        String param = f + "$" + ((Integer)jSpinnerParamConn.getValue()).toString() + "$";
        // zbytek
        param += jTextFieldParamConn.getText().substring(caret);
        jTextFieldParamConn.setText(param);
        jTextFieldParamConn.setCaretPosition(caret);
}//GEN-LAST:event_jButtonInsertConnActionPerformed

    private void jButtonInsertTagActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonInsertTagActionPerformed
        // vezmu caret
        int caret = jTextFieldParamTag.getCaretPosition();
        if (caret < 0) {
            caret = 0;            
        }
        String f = jTextFieldParamTag.getText().substring(0, caret);
        String param = f + "$" + ((Integer)jSpinnerParamTag.getValue()).toString() + "$";
        // zbytek
        param += jTextFieldParamTag.getText().substring(caret);
        jTextFieldParamTag.setText(param);
        jTextFieldParamTag.setCaretPosition(caret);
    }//GEN-LAST:event_jButtonInsertTagActionPerformed

    private void jButtonCancelActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Shift state is forwarded to the equation panel.
     */
    private void formKeyPressed(KeyEvent evt) {//GEN-FIRST:event_formKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
            panelEq.setShift(true);            
        }
    }//GEN-LAST:event_formKeyPressed

    private void formKeyReleased(KeyEvent evt) {//GEN-FIRST:event_formKeyReleased
        if (evt.getKeyCode() == KeyEvent.VK_SHIFT) {
            panelEq.setShift(false);            
        }        
    }//GEN-LAST:event_formKeyReleased

    private void jButtonOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        applyAndClose();
    }//GEN-LAST:event_jButtonOKActionPerformed

    /**
     * Handles a user's connection change. If both the old and new connections exist and their
     * types differ, a deferred SelectedTabRefresher runs for this dialog. Otherwise only the
     * KNX layout is refreshed.
     */
    private void jComboBoxConnActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBoxConnActionPerformed
        if (afterInit) {
            String s = (String) jComboBoxConn.getSelectedItem();
            // getSelectedItem can be null when the combo is empty; puvodniSpojeni.equals(null) is
            // false here.
            if (!puvodniSpojeni.equals(s)) {
                boolean restart = false;
                // pri zmene spojeni porovnam typ puvodniho a noveho spojeni
                if (project != null) {
                    int puv = -1, akt = -1;
                    for (ProjectData.spojeni sp : project.getData().getSpojeNonHide()) {
                        if (!puvodniSpojeni.isEmpty() && puvodniSpojeni.equals(sp.alias)) {
                            puv = sp.type;
                        }
                        if (!s.isEmpty() && s.equals(sp.alias)) {
                            akt = sp.type;
                        }
                    }
                    // jestli je puvodni non zero->nyi byla definovana a stejne tak nove spojeni
                    if (puv >= 0 && akt >= 0 && puv != akt) {
                        restart = true;
                    }
                }

                // provedu akci
                onConnectionChanged();
                puvodniSpojeni=s;
                if (restart) {
                    SwingUtilities.invokeLater(new SelectedTabRefresher(this));
                } else if (jPanelKNX.equals(jTabbedPaneType.getSelectedComponent())) {
                    // natavim knx sloty
                    updateKnxSpinners();
                }
            }
        }
    }//GEN-LAST:event_jComboBoxConnActionPerformed

    private void jTableAliasMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTableAliasMouseClicked
        fillTagTable(tagOld);
    }//GEN-LAST:event_jTableAliasMouseClicked

    /**
     * Arrow keys move the alias selection, so the tag list must follow it.
     */
    private void jTableAliasKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTableAliasKeyReleased
         if (evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN) {
            fillTagTable(tagOld);    
         }
    }//GEN-LAST:event_jTableAliasKeyReleased

    private void jTableTagMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTableTagMouseClicked
        if (evt.getClickCount() == 2) {
            applyAndClose();
        }
    }//GEN-LAST:event_jTableTagMouseClicked

    /**
     * Builds the final string from the selected main tab and writes it into every target passed to
     * the constructor. An empty equation, or an erroneous equation the user declines, returns
     * without closing. Any other failure is logged, and the dialog still closes without apply
     * being set.
     */
    private void applyAndClose() {
        try {
            String tag = "";
            if (jTabbedPane.getSelectedComponent().equals(jPanelTag)) {
                String conn = (String) jComboBoxConn.getSelectedItem();
                tag = jTextFieldTag.getText().trim();
                if (!tag.isEmpty()) {
                    if (isComponent) {
                        conn = jTextFieldConn.getText();
                    }
                    // Any connection already in the text is replaced by the chosen one, for
                    // example "MW10@old" becomes "MW10@PLC1".
                    if (conn != null && !conn.isEmpty()) {
                        String[] ll;
                        if (tag.contains("@")) {
                            ll = tag.split("@");
                            tag = ll[0].replace("@", "");
                        }
                        tag += "@" + conn;
                    }

                    try {
                        if (project != null) {
                            for (ProjectData.spojeni sp : project.getData().getSpojeNonHide()) {
                                if (sp.alias.equals(conn)) {
                                    // mam conn tak jdu jetli mam S% upernout na velka pismena
                                    if (sp.type == ProjectData.TYPE_S7.no || sp.type == ProjectData.TYPE_S7New.no) {
                                        String[] ll = tag.split("@");
                                        if (ll.length >= 2) {
                                            tag = ll[0].toUpperCase() + "@" + ll[1];
                                        } else {
                                            tag = tag.toUpperCase();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception err) {
                        data.printStackTrace(err);
                    }
                }

            } else if (jTabbedPane.getSelectedComponent().equals(jPanelParametricTag)) {
                String conn = jTextFieldParamConn.getText();
                tag = jTextFieldParamTag.getText().trim();
                if (!tag.isEmpty()) {
                    if (conn != null && !conn.isEmpty()) {
                        String[] ll;
                        if (tag.contains("@")) {
                            ll = tag.split("@");
                            tag = ll[0].replace("@", "");
                        }
                        tag += "@" + conn;
                    }

                    // Same connection suffix and Siemens upper-casing as the plain tag tab. The
                    // connection is matched against the literal parametric text, so a "$n$"
                    // placeholder matches no alias.
                    try {
                        if (project != null) {
                            for (ProjectData.spojeni sp : project.getData().getSpojeNonHide()) {
                                if (sp.alias.equals(conn)) {
                                    // mam conn tak jdu jetli mam S% upernout na velka pismena
                                    if (sp.type == ProjectData.TYPE_S7.no || sp.type == ProjectData.TYPE_S7New.no) {
                                        String[] ll = tag.split("@");
                                        if (ll.length >= 2) {
                                            tag = ll[0].toUpperCase() + "@" + ll[1];
                                        } else {
                                            tag = tag.toUpperCase();
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Exception err) {
                        data.printStackTrace(err);
                    }
                }
            } else if (jTabbedPane.getSelectedComponent().equals(jPanelTagDatabase)) {
                // tag z tagdb
                int idx = jTableTag.getSelectedRow();
                if (idx >= 0) {
                    tag = (String) jTableTag.getValueAt(idx, 1);
                    if (project != null) {
                        tagUnit = project.getData().db.getTagUnitForTag(tag);
                    }
                }
            } else if (jTabbedPane.getSelectedComponent().equals(jPanelEquation)) {
                String eq = panelEq.getText().trim();
                if (eq.isEmpty()) {
                    JOptionPane.showMessageDialog(this, java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("EMPTY-EQUATION-IS-NOT-ALLOWED"), java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("EQUATION-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false));
                    return;
                }
                String err = Check.checkEquationString(eq, forSet, tagStuff.getVariables(forSet, ""), false);
                if (err != null && !err.isEmpty()) {
                    int ret = JOptionPane.showConfirmDialog(this, String.format(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("EQUATION-HAS-ERROR-QUESTION"), err), java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("EQUATION-ERROR"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon(("faq100"), false));
                    if (ret != JOptionPane.YES_OPTION) {
                        return;
                    }
                }
                // Equations are marked by a leading '='. setupDialog and formulaParse recognise
                // that marker.
                tag = "=" + eq;
            } else if (jTabbedPane.getSelectedComponent().equals(jPanelOPC)) {
                tag = panelOPC.getSelTag();
            }
            if (animObj != null && io < 0) {
                animObj.setTag(tag, setter);
            } else if (animObj != null && io >= 0) {
                animObj.setTagChart(io, tag, setter);
            }
            if (animComp != null) {
                animComp.setTag(tag, setter);
            }
            if (tagObj != null) {
                tagObj.setTag(tag, setter);
            }
            if (jtf != null) {
                jtf.setText(tag);
            }
            apply = true;
            if (onApply != null) {
                onApply.run();
            }
        } catch (Exception err) {
            data.printStackTrace(err);
        }
        dispose();
    }

    /**
     * Disables every protocol tab, selects and enables the one matching the connection type, and
     * shows the pane only for a recognised type. The tab's title is appended to the border because
     * the tab headers are hidden.
     */
    private void updateConnTabs() {
        String ss = conn;
        for (int i = 0; i < jTabbedPaneType.getTabCount(); i++) {
            try {
                jTabbedPaneType.setEnabledAt(i, false);
            } catch (Exception er) {
            }
        }
        boolean vis = false;
        if (!ss.equals(ProjectData.TYPE_All.name) && !ss.equalsIgnoreCase("script")) {
            for (ProjectData.TypeDev td : ProjectData.typeConArray) {
                if (ss.equals(td.name)) {
                    vis = true;
                    if (td.no == ProjectData.TYPE_Control.no || td.no == ProjectData.TYPE_Compact.no) {
                        jTabbedPaneType.setSelectedComponent(jPanelEthIP);
                    } else if (td.no == ProjectData.TYPE_Micro.no || td.no == ProjectData.TYPE_SLC500.no || td.no == ProjectData.TYPE_PLC5.no) {
                        jTabbedPaneType.setSelectedComponent(jPanelMicrologix);
                    } else if (td.no == ProjectData.TYPE_MB.no || td.no == ProjectData.TYPE_MBSer.no || td.no == ProjectData.TYPE_WAGO.no) {
                        jTabbedPaneType.setSelectedComponent(jPanelModbus);
                    } else if (td.no == ProjectData.TYPE_S7.no || td.no == ProjectData.TYPE_S7New.no) {
                        jTabbedPaneType.setSelectedComponent(jPanelSiemens);
                    } else if (td.no == ProjectData.TYPE_MELSEC.no) {
                        jTabbedPaneType.setSelectedComponent(jPanelMELSEC);
                    } else if (td.no == ProjectData.TYPE_KNX.no) {
                        jTabbedPaneType.setSelectedComponent(jPanelKNX);
                    } else {
                        vis = false;
                    }
                    break;
                }
            }
        }
        try {
            jTabbedPaneType.setEnabledAt(jTabbedPaneType.getSelectedIndex(), true);
        } catch (Exception er) {
        }
        String s = "";
        try {
            s = jTabbedPaneType.getTitleAt(jTabbedPaneType.getSelectedIndex());
        } catch (Exception er) {
        }
        ;
        jTabbedPaneType.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(AnimTagJDialog.class, "AnimTagJDialog.jTabbedPaneType.border.title") + "   " + s));
        jTabbedPaneType.setVisible(vis);
    }

    private void onConnectionChanged() {
        try {
            String con = (String) jComboBoxConn.getSelectedItem();
            if (isComponent) {
                con = jTextFieldConn.getText();
            }
            if (con != null && !con.isEmpty()) {
                // updatnu tag
                String tag = jTextFieldTag.getText();
                if (tag == null) {
                    tag = "";
                }
                if (tag.contains("@")) {
                    tag = tag.split("@")[0];
                }
                jTextFieldTag.setText(tag);
                updateTagColor();
                // updatnu connection
                if (project != null) {
                    for (ProjectData.spojeni sp : project.getData().getSpojeNonHide()) {
                        if (con.equals(sp.alias)) {
                            if (sp.type == ProjectData.TYPE_All.no) {
                                conn = ProjectData.TYPE_All.name;
                            } else if (sp.alias.equalsIgnoreCase("script")) {
                                conn = "script";
                            } else {
                                for (ProjectData.TypeDev td : ProjectData.typeConArray) {
                                    if (sp.type == td.no) {
                                        conn = td.name;
                                        break;
                                    }
                                }
                                if (sp.type == ProjectData.TYPE_S7.no || sp.type == ProjectData.TYPE_S7New.no) {
                                    // memory type
                                    ComboBoxSiemensMemType.removeItem("V-Variable Memory");
                                    if (sp.siemensType.contains("LOGO!")) {
                                        ComboBoxSiemensMemType.insertItemAt("V-Variable Memory", 10);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
                updateConnTabs();
            }
        } catch (Exception err) {
        }
    }

    // equation panel checking against the tag variables
    class PanelEq extends EquationJPanel {

        private PanelEq() {
        }

        @Override
        protected String checkEquationString(String eq) {
            return Check.checkEquationString(eq, forSet, tagStuff.getVariables(forSet, "", true), false);
        }
    }
}

/*
 * Shows the project's check rules as a two-column table (enable flag, name), writes the user's
 * ticks back into the project's check settings and saves them. Then it either closes (set mode) or
 * hands the work to a CheckRunner on a new thread. The check button is enabled only while at least
 * one row is ticked; updateCheckButton re-evaluates this after mouse releases and after select or
 * deselect all. The shared `checking` flag is set when a check starts and cleared by Cancel or by
 * closing the window. The runner reads it to decide whether to show results, then disposes this
 * dialog. Every dispose fires windowClosed, which notifies the single close listener if one was
 * added.
 */
package org.renvimex.myscadaproject.check;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.syntax.dialogs.SyntaxSettingJDialog;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class CheckProjectSettingDialog extends JDialog
{

    /**
     * Not used by this class itself; CheckResultShower passes it on to the result dialog.
     */
    final boolean fromTopComponent;
    /**
     * set once the check is running; locks the enable column
     */
    private boolean run = false;
    private JButton jButtonCheck;
    private JButton jButtonSel;
    private JScrollPane jScrollPaneChecks;
    private JTable jTableChecks;
    private JProgressBar jProgressBarCheck;
    private JButton jButtonCancel;
    private JButton jButtonUnsel;
    private JButton jButtonSetting;
    /**
     * Package-private so CheckResultShower can hand it to the result dialog.
     */
    final Project project;
    /**
     * Holds at most one listener; adding another replaces it.
     */
    private CheckProjectCloseListener listener = null;
    /**
     * When true the main button is relabelled and startCheck only saves the ticks and closes,
     * never running the checks.
     */
    private final boolean set;
    private JButton jButtonOnlineHelp;
    /**
     * Built once in the constructor and read by CheckRunner on its worker thread through this
     * field.
     */
    CheckProject check = null;
    /**
     * Set just before the worker starts and cleared by Cancel or window closing; CheckRunner shows
     * results only if it is still true after the check returns.
     */
    boolean checking = false;

    public CheckProjectSettingDialog(Frame parent, boolean modal, final Project project, final boolean set, boolean fromTopComponent)
    {
        super(parent, modal);
        // Alias for the dialog inside the anonymous listeners below, where `this` would mean the
        // listener object.
        final CheckProjectSettingDialog dialog = this;
        //Buttons
        jButtonCheck = new CustomButton("OK");
        jButtonSel = new JButton();
        jButtonUnsel = new JButton();
        jButtonCancel = new CustomButton().Cancel();
        jButtonSetting = new CustomButton("gear20");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        //Table
        jScrollPaneChecks = new JScrollPane();
        jTableChecks = new AlternateJTable();
        jProgressBarCheck = new JProgressBar();
        // With DISPOSE_ON_CLOSE a title-bar close fires windowClosing and then windowClosed, so it
        // both clears `checking` and notifies the close listener.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.title")); // NOI18N
        setResizable(false);
        // windowClosing only fires for a user close. windowClosed also fires when dispose is
        // called from startCheck, cancelCheck or CheckRunner.
        addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent e)
            {
                dialog.onWindowClosing();
            }

            @Override
            public void windowClosed(WindowEvent e)
            {
                dialog.onWindowClosed();
            }
        });
        jButtonCheck.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonCheck, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonCheck.text")); // NOI18N
        jButtonCheck.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                dialog.startCheck();
            }
        });
        jButtonSel.setFont(new Font("SansSerif", 0, 10)); // NOI18N
        Mnemonics.setLocalizedText(jButtonSel, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonSel.text")); // NOI18N
        jButtonSel.setFocusPainted(false);
        jButtonSel.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dialog.selectAll();
            }
        });
        // This initial four-by-four model is replaced by populateTable later in this constructor,
        // before the caller can show the dialog.
        jTableChecks.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]
                    {
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                    },
                new String[]
                    {
                        "Title 1", "Title 2", "Title 3", "Title 4"
                    }));
        // A mouse release may have toggled a tick, so the check button's enabled state is
        // recomputed.
        jTableChecks.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                dialog.onTableMouseReleased();
            }
        });
        jScrollPaneChecks.setViewportView(jTableChecks);
        jProgressBarCheck.setForeground(new Color(75, 173, 221));
        // Indeterminate mode animates without a measured value; the bar is hidden until startCheck
        // makes it visible.
        jProgressBarCheck.setIndeterminate(true);
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png")));
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dialog.cancelCheck();
            }
        });
        jButtonUnsel.setFont(new Font("SansSerif", 0, 10)); // NOI18N
        Mnemonics.setLocalizedText(jButtonUnsel, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonUnsel.text")); // NOI18N
        jButtonUnsel.setFocusPainted(false);
        jButtonUnsel.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                dialog.deselectAll();
            }
        });
        jButtonSetting.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/gear20.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonSetting, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonSetting.text")); // NOI18N
        jButtonSetting.setToolTipText(NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonSetting.toolTipText")); // NOI18N
        jButtonSetting.setFocusPainted(false);
        jButtonSetting.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                dialog.openSettings();
            }
        });
        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png")));
        Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonOnlineHelp.text"));
        jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonOnlineHelp.toolTipText"));
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                openOnlineHelp();
            }
        });
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Table and progress bar span the full width. Below them, select/deselect sit in one row,
        // and help plus settings sit at the left of the last row. Check and cancel are pushed
        // right by a gap that can shrink to 10.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jScrollPaneChecks, GroupLayout.DEFAULT_SIZE, 394, Short.MAX_VALUE)
                .addComponent(jProgressBarCheck, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jButtonSel)

                .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(jButtonSetting, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE)))
                .addGap(14, 14, 14)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(10, 89, Short.MAX_VALUE)
                .addComponent(jButtonCheck)
                .addGap(18, 18, 18)
                .addComponent(jButtonCancel))
                .addGroup(layout.createSequentialGroup()

                .addComponent(jButtonUnsel)
                .addGap(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
                );

        // Linked sizes keep each button pair at the width of its wider member.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]
                {
                    jButtonSel, jButtonUnsel
                });

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]
                {
                    jButtonCancel, jButtonCheck
                });

        layout.setVerticalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneChecks, GroupLayout.DEFAULT_SIZE, 184, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jProgressBarCheck, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jButtonSel)
                .addComponent(jButtonUnsel))
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jButtonSetting, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jButtonCancel)
                .addComponent(jButtonCheck))
                .addComponent(jButtonOnlineHelp))
                .addGap(6, 6, 6))
                );

        layout.linkSize(SwingConstants.VERTICAL, new Component[]
                {
                    jButtonSel, jButtonUnsel
                });

        layout.linkSize(SwingConstants.VERTICAL, new Component[]
                {
                    jButtonCancel, jButtonCheck, jButtonOnlineHelp, jButtonSetting
                });

        // Sizes the dialog from the layout above; later visibility changes to the progress bar and
        // buttons do not call pack again.
        pack();

        // The fields are set before populateTable and the defaults block below, which both read
        // project.
        this.project = project;
        this.set = set;
        this.fromTopComponent = fromTopComponent;

        //Load Icon
        Utility.setEditorIcon(this);


        // Clears this shared global toggle every time the dialog is built, in either mode.
        GlobalData.toggleButtonTagAlias.setSelected(false);

        if (set)
        {
            jButtonCheck.setText(NbBundle.getMessage(CheckProjectSettingDialog.class, "CheckProjectSettingDialog.jButtonSet.text"));
        }

        // Must run before updateCheckButton, which reads the rows this fills in.
        populateTable();

        //Button check disabled if select check are null
        updateCheckButton();

        //Disabled progressBar
        jProgressBarCheck.setVisible(false);

        //set focus in jButtonCheck
        jButtonCheck.requestFocus();

        //Check project
        check = new CheckProject(project, null);
        // Runs when the dialog is built, before the user has chosen any rules.
        check.saveEditedView(project, true);
        jButtonSetting.setVisible(false);
        //No ignored syntax rules set yet: fill in the defaults, separated by ";;;"
        if (project.getData().settings.syntaxScriptIgnored.isEmpty())
        {
            for (ProjectData.syntaxScriptIgnoredData ignored : ProjectData.syntaxScriptIgnored)
            {
                // The separator goes only between names, so defaults A, B and C give "A;;;B;;;C".
                if (!project.getData().settings.syntaxScriptIgnored.isEmpty())
                {
                    project.getData().settings.syntaxScriptIgnored += ";;;";
                }
                project.getData().settings.syntaxScriptIgnored += ignored.name;
            }
        }
    }

    /**
     * Add CheckProjectCloseListener
     *
     * @param l
     */
    public synchronized void addCheckProjectCloseListener(CheckProjectCloseListener l)
    {
        // Assigns under the instance lock; onWindowClosed reads the field without it.
        listener = l;
    }

    /**
     * Rows follow the order of checkProjectSetting. The model makes only the enable column
     * editable, and only while `run` is false. It reports Boolean and String column classes so
     * JTable draws column 0 as check boxes.
     */
    private void populateTable()
    {

        //Column Names
        String ColNames[] =
        {
            ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("ENABLE"), ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("NAME")
        };
        // One row per setting; with no settings the table is empty and updateCheckButton leaves
        // the check button disabled.
        Object ColData[][] = new Object[project.getData().checkProjectSetting.length][ColNames.length];

        //Populate table data
        if (project.getData().checkProjectSetting.length > 0)
        {
            int i = 0;
            for (ProjectData.checkProjectSettingCheck ch : project.getData().checkProjectSetting)
            {
                ColData[i][0] = ch.enable;
                // The row index advances only after both cells of the row are filled.
                ColData[i++][1] = ch.name;
            }
        }

        DefaultTableModel dTableModel = new DefaultTableModel(ColData, ColNames)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                // `run` turns true when a check starts, so ticks are frozen from then on.
                if (column == 0 && !run)
                {
                    return true;
                }
                return false;
            }

            @Override
            public String getColumnName(int columnIndex)
            {
                return ColNames[columnIndex];
            }
            // Declaring Boolean for column 0 gives it a check-box renderer and editor and keeps
            // its values Boolean, which updateCheckButton and startCheck cast to.
            Class[] types = new Class[]
            {
                java.lang.Boolean.class, java.lang.String.class
            };

            @Override
            public Class getColumnClass(int columnIndex)
            {
                return types[columnIndex];
            }
        };

        jTableChecks.setModel(dTableModel);

        //Set properties for the checks table
        jTableChecks.getTableHeader().setReorderingAllowed(false);
        jTableChecks.setGridColor(ProjectDataConstants.tableGridColor);
        // Commits a pending cell edit when focus leaves the table, for example to the check
        // button, so startCheck reads the latest tick.
        jTableChecks.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The enable column is fixed at 70 pixels; the name column takes the rest of the width.
        TableColumn tc = jTableChecks.getColumnModel().getColumn(0);
        tc.setMinWidth(70);
        tc.setMaxWidth(70);
    }

    //Button check disabled if select check are null
    private void updateCheckButton()
    {
        boolean enableBtn = false;
        // Stops at the first ticked row; if none is ticked the button stays disabled.
        for (int i = 0; i < jTableChecks.getRowCount(); i++)
        {
            Boolean chCell = (Boolean) jTableChecks.getValueAt(i, 0); //Column 0
            if (chCell)
            {
                enableBtn = true;
                break;
            }
        }
        jButtonCheck.setEnabled(enableBtn);
    }

    /**
     * Copies ticks into the project data and saves them in both modes before deciding whether to
     * run. In check mode it then rejects an empty selection or locks the UI and starts the worker
     * thread.
     */
    private void startCheck()
    {
        //Save structure
        for (int i = 0; i < jTableChecks.getRowCount(); i++)
        {
            // Rows are matched to settings by name, not by index. Only the first setting with a
            // given name is updated, so a later duplicate keeps its old flag.
            String selectedRule = (String) jTableChecks.getValueAt(i, 1);
            for (ProjectData.checkProjectSettingCheck ch : project.getData().checkProjectSetting)
            {
                if (ch.name.equals(selectedRule))
                {
                    ch.enable = (Boolean) jTableChecks.getValueAt(i, 0);
                    break;
                }
            }
        }

        //Check if select any check
        boolean selCheck = false;
        // The selection test uses the updated project data, not the table.
        for (ProjectData.checkProjectSettingCheck ch : project.getData().checkProjectSetting)
        {
            if (ch.enable)
            {
                selCheck = true;
                break;
            }
        }

        //Save settings
        project.getData().writeSettings();

        // Set mode saves and closes even when nothing is ticked.
        if (set) //Only save configure
        {
            dispose();
            return;
        }

        // The message is parented to the main window and this dialog stays open for another try.
        if (!selCheck)
        {
        	new OptionPaneDialogs().MessageDialog(
        		WindowManager.getDefault().getMainWindow(),
        		ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("CHECK-NOT-SELECT"),
        		ResourceBundle.getBundle("org/renvimex/myscadaproject/check/Bundle").getString("CHECK-ERROR"),
        		JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
             
            return;
        }

        //Disabled table e check button
        run = true;
        // With `run` now true, isCellEditable refuses edits. Select/deselect are hidden while
        // Cancel stays usable.
        jTableChecks.setEnabled(false);
        jButtonCheck.setEnabled(false);
        jButtonSel.setVisible(false);
        jButtonUnsel.setVisible(false);
        //Set visible progressbar
        jProgressBarCheck.setVisible(true);

        //Location
        Point location = getLocation();
        // Centre of this dialog on screen. At (100, 200) with size 400×300 it gives (300, 350);
        // CheckResultShower centres the result dialog on that point.
        Dimension size = getSize();
        location.x += size.width / 2;
        location.y += size.height / 2;

        //Run check on new thread
        checking = true;

        // starts the check, then  if it was not cancelled, shows the result.
        final Thread th = new Thread(new CheckRunner(this, location));
        // The worker runs the check, queues the result dialog on the event thread only if
        // `checking` is still true, and then disposes this dialog either way.
        th.start();
    }

    private void cancelCheck()
    {
        // The worker thread is not stopped; clearing the flag makes it skip the result dialog when
        // the check returns.
        checking = false;
        // dispose fires windowClosed but not windowClosing, so the listener is still notified.
        dispose();
    }

    private void selectAll()
    {
        for (int i = 0; i < jTableChecks.getRowCount(); i++)
        {
            // Each setValueAt fires a model change, so the check boxes repaint; the button is
            // updated once after the loop.
            jTableChecks.setValueAt(true, i, 0);
        }
        updateCheckButton();
    }

    private void deselectAll()
    {
        for (int i = 0; i < jTableChecks.getRowCount(); i++)
        {
            jTableChecks.setValueAt(false, i, 0);
        }
        updateCheckButton();
    }

    //Open Syntax Setting Dialog
    private void openSettings()
    {
        // Modal and tied to the project. It is placed relative to the project window when that top
        // component is found, otherwise at Swing's default location.
        SyntaxSettingJDialog syntaxsd = new SyntaxSettingJDialog(WindowManager.getDefault().getMainWindow(), true, project);
        TopComponent dtc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (dtc != null)
        {
            syntaxsd.setLocationRelativeTo(dtc.getRootPane());
        }
        syntaxsd.setVisible(true);
    }

    private static void openOnlineHelp()
    {
        openHelp.openHelp("73");
    }

    private void onTableMouseReleased()
    {
        updateCheckButton();
    }

    private void onWindowClosing()
    {
        // Lets a title-bar close during a run discard the results the same way Cancel does.
        checking = false;
    }

    /**
     * Tells the close listener, if one was added, that the dialog has closed (saved in set mode,
     * cancelled, closed or done checking).
     */
    private void onWindowClosed()
    {
        if (listener != null)
        {
            listener.CheckProjectCloseListener(new CheckProjectEvent(this));
        }
    }
}

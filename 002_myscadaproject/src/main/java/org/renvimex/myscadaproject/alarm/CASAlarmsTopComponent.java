package org.renvimex.myscadaproject.alarm;

import com.google.gson.Gson;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.myscadaproject.buttons.ToolTipButton;
import org.renvimex.myscadaproject.xls.exportCASAlarms;
import org.renvimex.ohen.ohenDialog;
import org.renvimex.property.wwwfxbrowser.Utility;
import org.openide.awt.Mnemonics;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Persistence is PERSISTENCE_NEVER, so the window system does not reopen this window after a
 * restart; it is always rebuilt from the project.
 */
@TopComponent.Description(preferredID="CASAlarmsTopComponent", iconBase="org/renvimex/myscadaproject/icon/alarm.png", persistenceType=TopComponent.PERSISTENCE_NEVER)
public final class CASAlarmsTopComponent extends TopComponent implements DocumentListener, ExplorerManager.Provider
{

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");
	
    private final ExplorerManager mgr = new ExplorerManager();

    public Project project = null;

    private JPopupMenu popupFilter;
    private JPopupMenu popupFilterDig;
    private TableColumnModelListener listener = null;
    private MouseListener headerMouseListener = null;
    private MouseMotionListener headerMouseMotionListener = null;
    private TableColumnModelListener listenerDig = null;
    private MouseListener headerMouseListenerDig = null;
    private MouseMotionListener headerMouseMotionListenerDig = null;



    private ProjectData.casAlarmTableWidthSetting setting ;

    

    public AlarmsTableModel tmAnalog = null;
    
    private int scrollBarPositionAnalog = 0;

	private int scrollBarPositionDigital = 0;
	
    
    private String [] colName = (new exportCASAlarms()).colName; //Analog
    private String [] colNameDig = (new exportCASAlarms()).colNameDig;    //Digital

    // Variables declaration - do not modify
    private JButton jButtonHistory;
    private JButton jButtonHistoryItems;
    private JButton jButtonNormalize;
    private JButton jButtonOnline;
    private JButton jButtonOnlineItems;
    private JPanel jPanelAlarms;
    private JPanel jPanelAnalog;
    private JPanel jPanelDigital;
    private JPanel jPanelFilter;
    private JPanel jPanelFilterDig;
    private JScrollPane jScrollPaneAlarms;
    private JScrollPane jScrollPaneAlarmsDig;
    private JScrollPane jScrollPaneFilter;
    private JScrollPane jScrollPaneFilterDig;
    private JTabbedPane jTabbedPaneAlarms;
    public JXTable jXTableAlarms;
    private JXTable jXTableAlarmsDig;
    // End of variables declaration


    private void initComponents() {
        // Alias for this window, so the anonymous listeners below can reach its members without
        // qualifying them.
        final CASAlarmsTopComponent win = this;

        jPanelAlarms = new JPanel();
        jTabbedPaneAlarms = new JTabbedPane();
        jPanelAnalog = new JPanel();
        jScrollPaneAlarms = new JScrollPane();
        // The project field is passed to the table at construction time, so it must be assigned
        // before initComponents runs. Line 474 also dereferences it without a null check.
        jXTableAlarms = new AnalogXTable(15, -1, "",
                                      project, "CAS alarm:", "CAS alarm", "1,4");
        jScrollPaneFilter = new JScrollPane();
        jPanelFilter = new JPanel();
        jPanelDigital = new JPanel();
        jScrollPaneAlarmsDig = new JScrollPane();
        jXTableAlarmsDig = new DigXTable(15, -1, "",
                                             project, "CAS alarm:", "CAS alarm", "1,4");

        jScrollPaneFilterDig = new JScrollPane();
        jPanelFilterDig = new JPanel();
        jButtonOnline = new ToolTipButton("preview16");
        jButtonHistory = new ToolTipButton("preview16");
        jButtonOnlineItems = new ToolTipButton("reorder16");
        jButtonHistoryItems = new ToolTipButton("reorder16");
        jButtonNormalize = new  ToolTipButton("refreshBlack16");

        addPropertyChangeListener(new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent evt) {
                win.onPropertyChange(evt);
                }
        });
        // Switching tabs drops the active selection, so a selection made on the hidden tab does
        // not stay active.
        jTabbedPaneAlarms.addChangeListener(new ChangeListener() {
            public final void stateChanged(ChangeEvent e) {
                win.clearActiveSelection();
            }
        });

        // The analog and digital panes use different maximum sizes (3000x1500 here, 1600x1500 for
        // digital), so a change made to one side does not carry over to the other.
        jScrollPaneAlarms.setMaximumSize(new Dimension(3000, 1500));
        jScrollPaneAlarms.setMinimumSize(new Dimension(100, 50));
        jScrollPaneAlarms.setPreferredSize(new Dimension(100, 50));

        // This 4x4 model is only a placeholder with generic titles. The cast to AlarmsTableModel
        // in the clear-filters action only holds once a real AlarmsTableModel has been installed.
        jXTableAlarms.setModel(new DefaultTableModel(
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
        jXTableAlarms.setCellSelectionEnabled(true);
        jXTableAlarms.setEditingColumn(0);
        jXTableAlarms.setEditingRow(0);
        jXTableAlarms.setGridColor(new Color(204, 204, 204));
        jXTableAlarms.setHorizontalScrollEnabled(true);
        jXTableAlarms.setMaximumSize(new Dimension(2147483647, 2147483647));
        jXTableAlarms.setMinimumSize(new Dimension(100, 80));
        jXTableAlarms.setPreferredScrollableViewportSize(new Dimension(2000, 2000));
        jXTableAlarms.setPreferredSize(new Dimension(100, 80));
        jXTableAlarms.setRowHeight(20);
        jXTableAlarms.setShowGrid(true);
        jXTableAlarms.addMouseMotionListener(new MouseMotionAdapter() {
            public final void mouseMoved(MouseEvent e) {
                win.handleAnalogPopup(e);
            }
        });

        jXTableAlarms.addFocusListener(new FocusAdapter() {
            @Override
            public final void focusLost(FocusEvent evt) {
                // Skip the refresh while a cell is being edited or the table's popup is open.
                // Firing a data change at that moment would rebuild the rows under the open editor
                // or popup.
                if (!win.jXTableAlarms.isEditing() && !((IDXTable)win.jXTableAlarms).isPopupShowing()) {
                    win.tmAnalog.fireTableDataChanged();
                }
            }
        });

        jXTableAlarms.addMouseListener(new MouseAdapter() {
            @Override
            public final void mouseClicked(MouseEvent e) {
                CASAlarmsTopComponent.resetUsedIdsOnDebugClick(e);
            }
        });

        jXTableAlarms.addComponentListener(new ComponentAdapter() {
            @Override
            public final void componentResized(ComponentEvent evt) {
                win.restoreAnalogModel();
            }
        });

        jScrollPaneAlarms.setViewportView(jXTableAlarms);

        jScrollPaneFilter.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jScrollPaneFilter.border.title"))); // NOI18N
        // Both scroll bars of the filter pane are hidden. Its horizontal position is driven only
        // by the viewport listener below, which copies the table's scroll value.
        jScrollPaneFilter.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneFilter.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneFilter.setMaximumSize(new Dimension(1600, 1500));
        jScrollPaneFilter.setMinimumSize(new Dimension(23, 23));
        jScrollPaneFilter.setPreferredSize(new Dimension(300, 200));

        jPanelFilter.setMaximumSize(new Dimension(10000, 20));
        jPanelFilter.setMinimumSize(new Dimension(100, 20));
        jPanelFilter.setPreferredSize(new Dimension(10000, 20));

        GroupLayout jPanelFilterLayout = new GroupLayout(jPanelFilter);
        jPanelFilter.setLayout(jPanelFilterLayout);
        jPanelFilterLayout.setHorizontalGroup(
            jPanelFilterLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 10000, Short.MAX_VALUE)
        );
        jPanelFilterLayout.setVerticalGroup(
            jPanelFilterLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 24, Short.MAX_VALUE)
        );

        jScrollPaneFilter.setViewportView(jPanelFilter);

        GroupLayout jPanelAnalogLayout = new GroupLayout(jPanelAnalog);
        jPanelAnalog.setLayout(jPanelAnalogLayout);
        jPanelAnalogLayout.setHorizontalGroup(
            jPanelAnalogLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPaneFilter, GroupLayout.DEFAULT_SIZE, 730, Short.MAX_VALUE)
            .addGroup(jPanelAnalogLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jScrollPaneAlarms, GroupLayout.DEFAULT_SIZE, 710, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
        jPanelAnalogLayout.setVerticalGroup(
            jPanelAnalogLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelAnalogLayout.createSequentialGroup()
                .addComponent(jScrollPaneFilter, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPaneAlarms, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE))
        );

        jTabbedPaneAlarms.addTab(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jPanelAnalog.TabConstraints.tabTitle"), jPanelAnalog); // NOI18N

        jScrollPaneAlarmsDig.setMaximumSize(new Dimension(1600, 1500));
        jScrollPaneAlarmsDig.setMinimumSize(new Dimension(100, 50));
        jScrollPaneAlarmsDig.setPreferredSize(new Dimension(100, 50));

        jXTableAlarmsDig.setModel(new DefaultTableModel(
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
        jXTableAlarmsDig.setCellSelectionEnabled(true);
        jXTableAlarmsDig.setEditingColumn(0);
        jXTableAlarmsDig.setEditingRow(0);
        jXTableAlarmsDig.setGridColor(new Color(204, 204, 204));
        jXTableAlarmsDig.setHorizontalScrollEnabled(true);
        jXTableAlarmsDig.setMaximumSize(new Dimension(2147483647, 2147483647));
        jXTableAlarmsDig.setMinimumSize(new Dimension(100, 80));
        jXTableAlarmsDig.setPreferredScrollableViewportSize(new Dimension(2000, 2000));
        jXTableAlarmsDig.setPreferredSize(new Dimension(100, 80));
        jXTableAlarmsDig.setRowHeight(20);
        jXTableAlarmsDig.setShowGrid(true);
        jXTableAlarmsDig.addMouseMotionListener(new MouseMotionAdapter() {
            public final void mouseMoved(MouseEvent e) {
                win.handleDigitalPopup(e);
            }
        });

        jXTableAlarmsDig.addFocusListener(new FocusAdapter() {
            @Override
            public final void focusLost(FocusEvent evt) {
                win.refreshDigitalIfIdle();
            }
        });

        jXTableAlarmsDig.addComponentListener(new ComponentAdapter() {
            @Override
            public final void componentResized(ComponentEvent evt) {
                win.restoreDigitalModel();
            }
        });

        jScrollPaneAlarmsDig.setViewportView(jXTableAlarmsDig);

        jScrollPaneFilterDig.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jScrollPaneFilterDig.border.title"))); // NOI18N
        jScrollPaneFilterDig.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneFilterDig.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        jScrollPaneFilterDig.setMaximumSize(new Dimension(3000, 1500));
        jScrollPaneFilterDig.setPreferredSize(new Dimension(300, 200));

        jPanelFilterDig.setMaximumSize(new Dimension(10000, 20));
        // The digital filter panel has a minimum width of 2000, while the analog one has 100. The
        // filter panel is wider than the pane and is scrolled horizontally rather than shrunk.
        jPanelFilterDig.setMinimumSize(new Dimension(2000, 20));
        jPanelFilterDig.setPreferredSize(new Dimension(10000, 20));

        GroupLayout jPanelFilterDigLayout = new GroupLayout(jPanelFilterDig);
        jPanelFilterDig.setLayout(jPanelFilterDigLayout);
        jPanelFilterDigLayout.setHorizontalGroup(
            jPanelFilterDigLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 10000, Short.MAX_VALUE)
        );
        jPanelFilterDigLayout.setVerticalGroup(
            jPanelFilterDigLayout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 25, Short.MAX_VALUE)
        );

        jScrollPaneFilterDig.setViewportView(jPanelFilterDig);

        GroupLayout jPanelDigitalLayout = new GroupLayout(jPanelDigital);
        jPanelDigital.setLayout(jPanelDigitalLayout);
        jPanelDigitalLayout.setHorizontalGroup(
            jPanelDigitalLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPaneFilterDig, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
            .addGroup(Alignment.TRAILING, jPanelDigitalLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jScrollPaneAlarmsDig, GroupLayout.DEFAULT_SIZE, 710, Short.MAX_VALUE)
                .addGap(10, 10, 10))
        );
        jPanelDigitalLayout.setVerticalGroup(
            jPanelDigitalLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelDigitalLayout.createSequentialGroup()
                .addComponent(jScrollPaneFilterDig, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jScrollPaneAlarmsDig, GroupLayout.DEFAULT_SIZE, 333, Short.MAX_VALUE))
        );

        jTabbedPaneAlarms.addTab(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jPanelDigital.TabConstraints.tabTitle"), jPanelDigital); // NOI18N

        jButtonOnline.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/preview16.png"))); 
        Mnemonics.setLocalizedText(jButtonOnline, NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonOnline.text")); 
        jButtonOnline.setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonOnline.toolTipText")); 
        jButtonOnline.setFocusPainted(false);
        jButtonOnline.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                // Preview runs only in IsPreview mode. Otherwise a modal dialog is shown instead.
                if(ProjectData.debugMode.IsPreview)
                {
                    // Saving first means the browser preview shows the current edits and not the
                    // last stored state.
                    win.SaveCASAlarms();

                    // The dialog returns the text scale the user ended with. It is stored and
                    // written to the settings at once, so it is kept for the next preview.
                    Integer tScale = (new Utility()).showFxBrowserDialog(win.project, "alarms", "Online", null, null, null, false, win.project.getData().settings.textScaleOnline, null, null );
                    win.project.getData().settings.textScaleOnline = tScale;
                    win.project.getData().writeSettings();
                }
                else
                {
                    ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                    dialog.setVisible( true);
                }
            }
        });

        jButtonHistory.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/preview16.png"))); 
        Mnemonics.setLocalizedText(jButtonHistory, NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonHistory.text")); 
        jButtonHistory.setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonHistory.toolTipText")); 
        jButtonHistory.setFocusPainted(false);
        jButtonHistory.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                if(ProjectData.debugMode.IsPreview)
                {
                    win.SaveCASAlarms();

                    // Same flow as Online, but it reads and persists textScaleHistory instead of
                    // textScaleOnline.
                    Integer tScale = (new Utility()).showFxBrowserDialog(win.project, "alarms", "History", null, null, null, false, win.project.getData().settings.textScaleHistory, null, null );
                    win.project.getData().settings.textScaleHistory = tScale;
                    win.project.getData().writeSettings();
                }
                else
                {
                    ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                    dialog.setVisible( true);
                }
            }
        });

        jButtonOnlineItems.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/reorder16.png"))); 
        Mnemonics.setLocalizedText(jButtonOnlineItems, NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonOnlineItems.text")); 
        jButtonOnlineItems.setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonOnlineItems.toolTipText")); 
        jButtonOnlineItems.setFocusPainted(false);
        jButtonOnlineItems.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                win.onAnalogTab();
            }
        });

        jButtonHistoryItems.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/reorder16.png"))); 
        Mnemonics.setLocalizedText(jButtonHistoryItems, NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonHistoryItems.text")); 
        jButtonHistoryItems.setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonHistoryItems.toolTipText")); 
        jButtonHistoryItems.setFocusPainted(false);
        jButtonHistoryItems.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                win.onDigitalTab();
            }
        });

        jButtonNormalize.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/refreshBlack16.png"))); 
        Mnemonics.setLocalizedText(jButtonNormalize, NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonNormalize.text")); 
        jButtonNormalize.setToolTipText(NbBundle.getMessage(CASAlarmsTopComponent.class, "CASAlarmsTopComponent.jButtonNormalize.toolTipText")); 
        jButtonNormalize.setFocusPainted(false);
        jButtonNormalize.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent e) {
                win.normalizeAlarmIds();
            }
        });
        

        GroupLayout jPanelAlarmsLayout = new GroupLayout(jPanelAlarms);
        jPanelAlarms.setLayout(jPanelAlarmsLayout);
        jPanelAlarmsLayout.setHorizontalGroup(
            jPanelAlarmsLayout.createParallelGroup(Alignment.LEADING)
            .addComponent(jTabbedPaneAlarms)
            .addGroup(Alignment.TRAILING, jPanelAlarmsLayout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addComponent(jButtonOnlineItems)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jButtonHistoryItems)
                .addGap(40, 40, 40)
                .addComponent(jButtonNormalize)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonOnline)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jButtonHistory)
                .addGap(12, 12, 12))
        );

        // Linking sizes makes each button pair equal in width, so the row does not jump when a
        // localized label is longer.
        jPanelAlarmsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonHistory, jButtonOnline});
        jPanelAlarmsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonHistoryItems, jButtonOnlineItems});
        jPanelAlarmsLayout.setVerticalGroup(
            jPanelAlarmsLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelAlarmsLayout.createSequentialGroup()
                .addComponent(jTabbedPaneAlarms)
                .addGap(6, 6, 6)
                .addGroup(jPanelAlarmsLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanelAlarmsLayout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jButtonHistory, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonOnline)
                        .addComponent(jButtonHistoryItems)
                        .addComponent(jButtonNormalize))
                    .addGroup(Alignment.TRAILING, jPanelAlarmsLayout.createSequentialGroup()
                        .addComponent(jButtonOnlineItems)
                        .addGap(6, 6, 6)))
            )
        );

        // All five buttons share one height. The 32 px preferred height on jButtonHistory sets it
        // for the whole group.
        jPanelAlarmsLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonHistory, jButtonHistoryItems, jButtonNormalize, jButtonOnline, jButtonOnlineItems});

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanelAlarms, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanelAlarms, GroupLayout.DEFAULT_SIZE, -1, Short.MAX_VALUE)
        );
        
        
        setName(NbBundle.getMessage(CASAlarmsTopComponent.class, "CTL_CASAlarmsTopComponent"));
        // The tooltip is the project path plus "CAS Alarms". This throws if project is still null.
        setToolTipText(project.getPathProj()+File.separator+"CAS Alarms");

        ////////////////////////////////////////////////////////////////////////////////////////////////////
        //////////////  read setting table width from setting file  /////////////////////////////////////////////

		ProjectData.casAlarmTableWidthSetting defAlarmSet = new  ProjectData.casAlarmTableWidthSetting();
        try {  
            // The saved widths are stored as a JSON string. A null or malformed string leaves
            // setting null or throws, and both cases end on the default setting.
            setting = (new Gson()).fromJson(project.getData().settings.casAlarmTableWidth, ProjectData.casAlarmTableWidthSetting.class);
			// A saved setting is used only when both arrays have exactly the default lengths. Any
			// mismatch, for example after a column was added, discards all saved widths.
			if(setting == null || setting.colWidth.length != defAlarmSet.colWidth.length 
					|| 
					setting.colWidthDig.length != defAlarmSet.colWidthDig.length)
			{  setting = new  ProjectData.casAlarmTableWidthSetting();}
			else //set new widths from default
			{
				// Keep the saved column [0] of each row but overwrite [1] and [2] with the
				// defaults. For example, a saved row {120, 5, 900} with a default row {80, 40,
				// 400} becomes {120, 40, 400}.
				for(int i =0; i< defAlarmSet.colWidth.length; i++) {
					// A failure on one row, such as a short inner array, is swallowed, so that row
					// keeps its saved values and the other rows are still updated.
					try { 
						setting.colWidth[i][1] = defAlarmSet.colWidth[i][1]; 
						setting.colWidth[i][2] = defAlarmSet.colWidth[i][2]; 
					} catch(Exception e) {}; 
				}
				for(int i =0; i< defAlarmSet.colWidthDig.length; i++) {
					try { 
						setting.colWidthDig[i][1] = defAlarmSet.colWidthDig[i][1]; 
						setting.colWidthDig[i][2] = defAlarmSet.colWidthDig[i][2]; 
					} catch(Exception e) {}; 
				}
					
			}
        }catch (Exception ex) {}
        //// if json error..........
        if(setting == null) {   setting = new  ProjectData.casAlarmTableWidthSetting(); }

        //add special columns
        String[] sCol = new String[ colName.length+1 ];
        // The appended "link" column goes into a new array that replaces the reference. The array
        // returned by exportCASAlarms is not changed. Both tables gain "link" as their last
        // column.
        System.arraycopy( colName, 0, sCol, 0, colName.length );
        sCol[colName.length] = "link";
        colName = sCol;
        
        String[] sColDig = new String[ colNameDig.length+1 ];
        System.arraycopy( colNameDig, 0, sColDig, 0, colNameDig.length );
        sColDig[colNameDig.length] = "link";
        colNameDig = sColDig;
      
        // Editing stops when the table loses focus, so an unfinished cell is not left open when
        // the user clicks a filter or a button.
        jXTableAlarms.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// This replaces the 204,204,204 grid colour set earlier with the project constant.
		jXTableAlarms.setGridColor(ProjectDataConstants.tableGridColor);

        jXTableAlarmsDig.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jXTableAlarmsDig.setGridColor(ProjectDataConstants.tableGridColor);

        this.addPropertyChangeListener((PropertyChangeEvent evt) -> {
            // An external "renvimexRedrawTable" event refreshes both tables and reapplies their
            // filters. The analog side is handled before the digital side.
            if(evt.getPropertyName().equals( "renvimexRedrawTable" )) {
            	refreshAnalog();
				applyFilters(jXTableAlarms);
				refreshDigital();
				applyFilters(jXTableAlarmsDig);
		    }
        });

        // Any viewport change, including a scroll or resize, copies the table's horizontal offset
        // to the filter pane, so each filter editor stays above its column.
        jScrollPaneAlarms.getViewport().addChangeListener((ChangeEvent e) -> {
            jScrollPaneFilter.getHorizontalScrollBar().setValue(jScrollPaneAlarms.getHorizontalScrollBar().getValue());
        });
		
        jScrollPaneAlarmsDig.getViewport().addChangeListener((ChangeEvent e) -> {
        	    jScrollPaneFilterDig.getHorizontalScrollBar().setValue(jScrollPaneAlarmsDig.getHorizontalScrollBar().getValue());
        });
          
        jPanelFilter.removeAll();
        // Each filter editor is named with its index i as a string, which ties it to its position
        // in filterObjects.
        for( int i=0; i< filterObjects.length; i++ ) {
        	// The check uses getClass().equals, so only these exact classes match. A subclass
        	// would be added to the panel without a name.
        	if( filterObjects[i].getClass().equals(intTextField.class)||filterObjects[i].getClass().equals(floatTextField.class)||filterObjects[i].getClass().equals(textTextField.class) ) {
        		((JTextField)filterObjects[i]).setName(String.valueOf(i));
        	} else	if( filterObjects[i].getClass().equals(radioComboBox.class) || filterObjects[i].getClass().equals(refreshComboBox.class) || filterObjects[i].getClass().equals(ackTextComboBox.class)  ) {
	        	((JComboBox)filterObjects[i]).setName(String.valueOf(i));
	        	((JComboBox)filterObjects[i]).setFocusable( false );
        	}
        	// Every filter object is added in array order. Objects of any other class must still
        	// be Components, or this cast throws.
        	jPanelFilter.add((Component)filterObjects[i]);
        }

        jPanelFilterDig.removeAll();
        for( int i=0; i< filterObjectsDig.length; i++ ) {
        	if( filterObjectsDig[i].getClass().equals(intTextField.class)||filterObjectsDig[i].getClass().equals(floatTextField.class)||filterObjectsDig[i].getClass().equals(textTextField.class) ) {
        		((JTextField)filterObjectsDig[i]).setName(String.valueOf(i));
        	} else	if( filterObjectsDig[i].getClass().equals(radioComboBox.class) || filterObjectsDig[i].getClass().equals(refreshComboBox.class) || filterObjectsDig[i].getClass().equals(ackTextComboBox.class)  ) {
	        	((JComboBox)filterObjectsDig[i]).setName(String.valueOf(i));
	        	((JComboBox)filterObjectsDig[i]).setFocusable( false );
        	}
        	jPanelFilterDig.add((Component)filterObjectsDig[i]);
        }

        listener = new TableColumnModelListener() {
            @Override
            public void columnAdded(TableColumnModelEvent e) {}
            @Override
            public void columnRemoved(TableColumnModelEvent e) {}
            @Override
            public void columnMoved(TableColumnModelEvent e) {}
            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {}
            @Override
            public void columnMarginChanged(ChangeEvent e) {
				alignEditorsToColumns(jPanelFilter, jXTableAlarms);
            }
        };

		headerMouseListener = new MouseListener() {
		    @Override public void mouseClicked(MouseEvent e){}
		    @Override public void mousePressed(MouseEvent e){
                // The vertical scroll position is recorded before a header drag starts, so it can
                // be restored after the drag.
                scrollBarPositionAnalog = jScrollPaneAlarms.getVerticalScrollBar().getValue();
				startHeaderDrag(jXTableAlarms, e.getPoint());
			}
		    @Override public void mouseReleased(MouseEvent e){
				// Release passes true and drag passes false, which separates the final width
				// update from the live updates during the drag.
				dragColumnWidth(jXTableAlarms, e.getPoint(), true);
			}
		    @Override public void mouseEntered(MouseEvent e){}
		    @Override public void mouseExited(MouseEvent e){}
		};
		headerMouseMotionListener = new MouseMotionListener() {
		    @Override public void mouseDragged(MouseEvent e){
				dragColumnWidth(jXTableAlarms, e.getPoint(), false);
			}
		    // Moving over the header only updates the cursor, for example over a column border.
		    @Override public void mouseMoved(MouseEvent e){
				updateHeaderCursor(jXTableAlarms, e.getPoint());
			}
		};
	
        listenerDig = new TableColumnModelListener() {
            @Override
            public void columnAdded(TableColumnModelEvent e) {}
            @Override
            public void columnRemoved(TableColumnModelEvent e) {}
            @Override
            public void columnMoved(TableColumnModelEvent e) {}
            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {}
            @Override
            public void columnMarginChanged(ChangeEvent e) {
				alignEditorsToColumns(jPanelFilterDig, jXTableAlarmsDig);
            }
	    };

		headerMouseListenerDig = new MouseListener() {
		    @Override public void mouseClicked(MouseEvent e){}
		    @Override public void mousePressed(MouseEvent e){
                // Same role as scrollBarPositionAnalog, but for the digital pane.
                scrollBarPositionDigital = jScrollPaneAlarmsDig.getVerticalScrollBar().getValue();
				startHeaderDrag(jXTableAlarmsDig, e.getPoint());
			}
		    @Override public void mouseReleased(MouseEvent e){
				dragColumnWidth(jXTableAlarmsDig, e.getPoint(), true);
			}
		    @Override public void mouseEntered(MouseEvent e){}
		    @Override public void mouseExited(MouseEvent e){}
		};
		headerMouseMotionListenerDig = new MouseMotionListener() {
		    @Override public void mouseDragged(MouseEvent e){
				dragColumnWidth(jXTableAlarmsDig, e.getPoint(), false);
			}
		    @Override public void mouseMoved(MouseEvent e){
				updateHeaderCursor(jXTableAlarmsDig, e.getPoint());
			}
		};
	
        popupFilter = new JPopupMenu();
        JMenuItem item = new JMenuItem(bundle.getString("CLEAR-FILTERS"));
        item.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	// Clearing empties the text filters and sets each combo to the localized "ALL"
            	// entry. The combos must contain that exact string, or setSelectedItem leaves them
            	// unchanged.
            	for( Object obj: filterObjects) {
                	if( obj.getClass().equals(intTextField.class)||obj.getClass().equals(floatTextField.class)||obj.getClass().equals(textTextField.class)) {
                		((JTextField)obj).setText("");
    	        	} else	if( obj.getClass().equals(radioComboBox.class) || obj.getClass().equals(refreshComboBox.class) || obj.getClass().equals(ackTextComboBox.class)) {
    	        		((JComboBox)obj).setSelectedItem( bundle.getString("ALL") );
    	        	}
            	}
                ((AlarmsTableModel) jXTableAlarms.getModel()).fireTableDataChanged();
            }
        });
    	popupFilter.add(item);
    	popupFilter.add(new JSeparator());
		// "Cancel" has no action. Choosing it simply closes the popup.
		JMenuItem cancel = new JMenuItem( bundle.getString("CANCEL"));
    	popupFilter.add(cancel);

        popupFilterDig = new JPopupMenu();
        JMenuItem item2 = new JMenuItem(bundle.getString("CLEAR-FILTERS"));
        item2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            	for( Object obj: filterObjectsDig) {
                	if( obj.getClass().equals(intTextField.class)||obj.getClass().equals(floatTextField.class)||obj.getClass().equals(textTextField.class)) {
                		((JTextField)obj).setText("");
    	        	} else	if( obj.getClass().equals(radioComboBox.class) || obj.getClass().equals(refreshComboBox.class) || obj.getClass().equals(ackTextComboBox.class)) {
    	        		((JComboBox)obj).setSelectedItem( bundle.getString("ALL") );
    	        	}
            	}
                ((AlarmsTableModel) jXTableAlarmsDig.getModel()).fireTableDataChanged();
            }
        });
    	popupFilterDig.add(item2);
    	popupFilterDig.add(new JSeparator());
		JMenuItem cancel2 = new JMenuItem( bundle.getString("CANCEL"));
    	popupFilterDig.add(cancel2);

    	// This exposes the explorer manager's selection and this window's action map through the
    	// window's lookup.
    	associateLookup( ExplorerUtils.createLookup( mgr, getActionMap() ) );
    	
    	// The default connection is set before the tables are filled.
    	setDefConnection();
    	// setTable and setTableDig return the number of rows loaded into each table.
    	int analogAlarmRows =setTable();
    	int digitalAlarmRows =setTableDig();
    	
    	// The backup is taken only after both tables have been filled.
    	backupAlarms();
    	showAlarmsNo();
    	// When there are no analog alarms but there are digital ones, the window opens on the
    	// Digital tab. In every other case it stays on the first, analog tab.
    	if( analogAlarmRows == 0 && digitalAlarmRows > 0 ) {
    		jTabbedPaneAlarms.setSelectedComponent( jPanelDigital );
		}
    }                        

}

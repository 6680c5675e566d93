/*
 * A Swing dialog for editing how much storage each project datalog may use, as a percentage of a
 * shared total, and how old its records may get before they are deleted. It also edits the same
 * two limits for the alarm log and the user-action log, and the display order of datalog views.
 * The constructor copies the project values into `dataSet` and `datalogViews`, then fills the
 * table, the order list and the pie chart. Edits flow from the spinners and checkbox through
 * `applySpinnerValues` into `dataSet`, and each change redraws the table, the editor and the pie.
 * Only the OK handler writes anything back to the project and saves it. Close throws all edits
 * away.
 */
package org.renvimex.myscadaproject.node;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.jdesktop.swingx.JXTable;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.StandardChartTheme;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.util.Rotation;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Works on copies of the project values so that cancelling leaves the project unchanged. `dataSet`
 * row positions match table row positions, because every column is made unsortable.
 */
public class MaxSizeDialog extends JDialog {

   private JButton jButtonClose;
   private JButton jButtonDown;
   private JButton jButtonOK;
   private JButton jButtonSizeTo100;
   private JButton jButtonUp;
   private JCheckBox jCheckBoxUnlimit;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabelSuma;
   private JList jListOrder;
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanelLimit;
   private JPanel jPanelPie;
   private JPanel jPanelSelect;
   private JScrollPane jScrollPaneDatalog;
   private JScrollPane jScrollPaneOrder;
   private JSpinner jSpinnerDay;
   private JSpinner jSpinnerHour;
   private JSpinner jSpinnerMaxSize;
   private JSpinner jSpinnerMin;
   private JXTable jXTableDatalog;

   /**
    * Read in the constructor to build the working copies. Written back only in
    * `jButtonOKActionPerformed`.
    */
   private Project project = null;
   /**
    * Set true just before the rebalancing block in `jButtonSizeTo100ActionPerformed` and reset
    * just after it.
    */
   private boolean checkSizeRun = false; // zabrani opakovanemu spusteniu prepoctu
   /**
    * True while `showSelectedDatalog` is pushing values into the spinners and checkbox. Those
    * programmatic changes fire change events; `applySpinnerValues` returns at once while this is
    * set, so the values are not written back and no refresh recursion starts.
    */
   private boolean isSet = false;
   /**
    * Layout: the project datalogs in project order at indexes 0..N-1, alarms at `length-2`, user
    * action at `length-1`. The OK handler and the rebalancing logic both rely on this fixed order.
    */
   private DatalogEntry[] dataSet = null;
   /**
    * Working list of views, reordered by the Up/Down buttons. It replaces the project's list only
    * when OK saves.
    */
   public List<datalogView> datalogViews = null;

   /**
    * Rebuilt on every `refreshPieChart`. `chartPanel` is kept so the previous panel can be removed
    * before the new one is added.
    */
   private JFreeChart chart = null;
   private ChartPanel chartPanel = null;

//=====================================================================================     
   
   public MaxSizeDialog(Frame parent, boolean modal, Project project, String datalogName) { 
	  // `initComponents` must run before any field below touches the table, list or spinners.
	  super(parent, modal);
	  initComponents();

	  this.project = project;
	  // Each view is a fresh `datalogView` filled via `copy`, so reordering this list does not
	  // change the order of the project's own list.
	  datalogViews = new ArrayList<>();
	  for (datalogView dw : project.getData().datalogViews) {
		 datalogView w = new datalogView();
		 w.copy(dw);
		 datalogViews.add(w);
	  }
	  // Stays 0, the first row, when no datalog has the requested name.
	  int selectedRowID = 0;
	  int idx = 0;
	  dataSet = new DatalogEntry[project.getData().datalogs.datalogs.size()+2]; // +1 = Alarms and next +1 = UserAction
	  ProjectData.datalog d;
	  for (Iterator<ProjectData.datalog> it = project.getData().datalogs.datalogs.iterator(); it.hasNext();) {
		 d = it.next();
		 // If several datalogs share the requested name, the last one found wins.
		 if (d.name.equals(datalogName)) selectedRowID = idx;
		 dataSet[idx++] = new DatalogEntry(this, d.name, d.maxSize,d.olderThen);
	  }
	  // At this point `idx` equals the number of datalogs, which is the alarms slot. So the
	  // special name `__ALARMS#` preselects the alarms row.
	  if (datalogName.equals("__ALARMS#")) selectedRowID = idx;
	  dataSet[idx++] = new DatalogEntry(this, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARMS"), project.getData().settings.maxSizeAlarms,project.getData().settings.olderThenAlarms);
	  // `idx` is not advanced here because this is the final slot, `length-1`.
	  dataSet[idx] = new DatalogEntry(this, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("USER-ACTION"), project.getData().settings.maxSizeUserAction,project.getData().settings.olderThenUserAction);
	  
	  jXTableDatalog.setGridColor(ProjectDataConstants.tableGridColor);
	  jXTableDatalog.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  
	  // No row is selected yet on this first call, so `refreshTable`'s attempt to restore a
	  // selection does nothing.
	  refreshTable(); // vsetko co sa tyka zobrazenia v jTable vratane setSelection na tej istej polozke (ak je to mozne)

	  refreshOrderList();
	  updateMoveButtons();

	  // The chart itself is built later on the event queue, because `refreshPieChart` defers its
	  // work.
	  refreshPieChart();
	  
	  // An invalid index throws, and the exception is ignored, leaving no row selected.
	  try { jXTableDatalog.setRowSelectionInterval(selectedRowID, selectedRowID); } catch (IllegalArgumentException x) {}
	  jXTableDatalog.scrollRectToVisible(new Rectangle(jXTableDatalog.getCellRect(selectedRowID, 0, true))); // zabezpeci, ze vybrata polozka bude zobrazena
	  
	  // Called after the selection is set, so the editor panel shows the chosen row's title and
	  // values.
	  showSelectedDatalog();
   }
 
//=====================================================================================

	private void refreshTable() { // vsetko co sa tyka zobrazenia v jTable vratane setSelection ak to je mozne
		//DECLARE================================================================================================
		Object[][] data;
		String[] columnNames;
		int row;
		int iRow;
		
		//FILL VALUES============================================================================================
		
		//prvotne data:
		data = new Object[project.getData().datalogs.datalogs.size() + 2][3];

		//select the same row if it is possible
		iRow = jXTableDatalog.getSelectedRow();
		
		row = 0;
		for (DatalogEntry name : dataSet)
		{
			data[row][0] = name.name;
			// hodnota mimo 0..100 sa zobrazi ako 1.0
			data[row][1] = (name.percent.doubleValue() < 0 || name.percent.doubleValue() > 100) ? 1.0d : (name.percent.doubleValue());
			data[row][2] = "  "+new Utility().getOlderThen(name.maxAgeSeconds);
			row++;
		}
		
		columnNames = new String[] {
		   ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DATALOG"), 
			ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("MAX-SIZE"), 
			ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DELETE-OLDER")
		};
		
		// All cells are read-only. Values change only through the spinners and the rebalance
		// button.
		DefaultTableModel dtm = new DefaultTableModel(data, columnNames) {

					public boolean isCellEditable(int rowIndex, int mColIndex) {
						return false;
					}

					@Override
					public String getColumnName(int columnIndex) {
						return columnNames[columnIndex];
					}

					Class[] types = new Class[]{
						String.class, Integer.class, String.class
					};

					@Override
					public Class getColumnClass(int columnIndex) {
						return types[columnIndex];
					}
				};
		
		jXTableDatalog.setModel(dtm);
		jXTableDatalog.getTableHeader().setReorderingAllowed(false);
	   jXTableDatalog.setAutoResizeMode(JXTable.AUTO_RESIZE_ALL_COLUMNS);
	   jXTableDatalog.packAll();
		
		// `isSortable` returns false for every column, so view rows always stay in `dataSet`
		// order. This is what lets `getSelectedRow()` index `dataSet` directly.
		jXTableDatalog.setRowSorter(new TableRowSorter(jXTableDatalog.getModel()) {
			@Override
			public boolean isSortable(int column) {
				if (column == 0) {
					return false;
				} else {
					return false;
				}
			}
		});

		// When nothing was selected, `iRow` is -1; the call throws and the exception is swallowed,
		// leaving the table unselected.
		try { jXTableDatalog.setRowSelectionInterval(iRow, iRow); } catch (Exception e){}

		// The size column is held at exactly 100 px; the other columns share the rest.
		TableColumn column = jXTableDatalog.getColumnModel().getColumn(1);
		column.setMinWidth(100);
		column.setMaxWidth(100);

		// The total includes the alarm and user-action entries, not just the datalogs.
		double d = getTotalSize();
		jLabelSuma.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("TOTAL-SIZE"), d));
		
		// The rebalance button appears only while the total exceeds 100 after `isOverLimit`'s
		// truncation.
		if (isOverLimit(d)){
		   jButtonSizeTo100.setVisible(true);
			jLabelSuma.setForeground(Color.RED);
		} else {
			jButtonSizeTo100.setVisible(false);
			jLabelSuma.setForeground(Color.BLACK);
		}
		
	}
	
	/**
	 * Truncates to two decimals before comparing, so small floating-point overshoot does not
	 * count. For example, 100.004*100 = 10000.4, which truncates to 10000 and gives 100.0, which
	 * is not over the limit.
	 */
	private static boolean isOverLimit(double d) {
		d = ((int)(d*100))/100.0; // 250.011 -> 250.01
	   return (d > 100) ? true : false;
	}
	
	/**
	 * Unboxes each entry's `percent`; a null value would throw `NullPointerException`.
	 */
	private double getTotalSize() {
	   double d = 0;
	   for (DatalogEntry se: dataSet) d += se.percent;
	   return d;
	}
	
	/**
	 * Copies the selected entry into the editor controls under the `isSet` guard. With no
	 * selection it changes nothing except toggling the flag.
	 */
	private void showSelectedDatalog() {
		isSet = true;
		
		int selRow = jXTableDatalog.getSelectedRow();
		if (selRow >= 0){
			String title;
			// Rows before the last two are datalogs and get the `DATALOG` label prefix. The alarm
			// and user-action rows show their bare names.
			if (selRow < jXTableDatalog.getRowCount() - 2) {
				title = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DATALOG") + dataSet[selRow].name;
			} else {
				title = dataSet[selRow].name;
			}
		   jPanelSelect.setBorder(BorderFactory.createTitledBorder(title));
		   
		   double d = dataSet[selRow].percent;
		   // The step shrinks for small values: 0.05 gets step 0.01, 0.5 gets step 0.1, and 5.0
		   // keeps step 1.0.
		   double step = 1.0;
		   if (d <= 0.1) step = 0.01; else
		   if (d <= 1.1) step = 0.1;
		   // A new model is created per selection so the step can change. Its initial value of 1.0
		   // is immediately replaced by `d` on the next line.
		   jSpinnerMaxSize.setModel(new SpinnerNumberModel(1.0, 0.0, 99.0,step));

		   jSpinnerMaxSize.setValue(d);
	
		   // A negative age means no age limit: the checkbox is ticked and the day/hour/minute
		   // panel is hidden. Otherwise the seconds are split into units. Example: 93784 s gives 1
		   // day, remainder 7384; then 2 h, remainder 184; then 3 min. The leftover 4 s are not
		   // shown.
		   int age = dataSet[selRow].maxAgeSeconds;
		   jCheckBoxUnlimit.setSelected(age < 0);
		   jPanelLimit.setVisible(age >= 0);
		   if (age >= 0) {
				jSpinnerDay.setValue(age / (24*3600));
				age = age % (24*3600);
				jSpinnerHour.setValue(age / 3600);
				age = age % 3600;
				jSpinnerMin.setValue(age / 60);
		   }
		}
		// Cleared only after every control is set, so the change events fired above are all
		// ignored.
		isSet = false;
	}
	
	/**
	 * Shared handler for every editor control. It writes the whole editor state (size and age)
	 * into the selected entry, not only the control that changed.
	 */
	private void applySpinnerValues() {
	   if (isSet) return;
		int selRow = jXTableDatalog.getSelectedRow();
		if (selRow >= 0){
		   dataSet[selRow].percent = (Double)jSpinnerMaxSize.getValue();
			if (jCheckBoxUnlimit.isSelected()) {
			   dataSet[selRow].maxAgeSeconds = -1;
			} else {
			   // Example: 1 day, 2 h, 3 min gives 86400 + 7200 + 180 = 93780 s. The hour and
			   // minute spinner ranges keep each unit below the next one up.
			   dataSet[selRow].maxAgeSeconds = ((Integer)jSpinnerDay.getValue()*24*60*60) + ((Integer)jSpinnerHour.getValue()*60*60) + ((Integer)jSpinnerMin.getValue()*60);
			}
			// Order matters here. The table is rebuilt first, then the row is reselected.
			// `showSelectedDatalog` then rebuilds the size spinner model so its step suits the new
			// value, and the pie is redrawn last.
			refreshTable();
			try { jXTableDatalog.setRowSelectionInterval(selRow, selRow); } catch (IllegalArgumentException x) {}
			showSelectedDatalog();
			refreshPieChart();
		}
	}

	/**
	 * The chart is built on a later event-queue turn, so it reads `dataSet` and `jPanelPie`'s size
	 * as they are at that moment, not at the time of the call.
	 */
	private void refreshPieChart() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DefaultPieDataset dataset = new DefaultPieDataset();
				for (DatalogEntry se: dataSet) dataset.setValue(se.name, se.percent);

				double d = getTotalSize();
				// A free-space slice is added only while the total is below 99.9. For example, a
				// total of 80 adds a 20 slice. At 99.9 or more, only the entries are drawn.
				if (d < 99.9) dataset.setValue(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FREE-SPACE"), 100.0 - d);
				
			   StandardChartTheme chartTheme = new StandardChartTheme("Pie");
			   chartTheme.setExtraLargeFont(new Font("SansSerif", Font.BOLD, 20));  // Title
			   chartTheme.setRegularFont(new Font("SansSerif", Font.PLAIN, 12));    // Rest of text
			   chartTheme.setLargeFont(new Font("SansSerif", Font.PLAIN, 12));
			 
			   // Set it to chart factory
			   ChartFactory.setChartTheme(chartTheme);
				
				
				// The arguments are: empty title, no legend, tooltips on, no URLs.
				chart = ChartFactory.createPieChart("",dataset, false, true, false);
				PiePlot plot = (PiePlot) chart.getPlot();
				  
				plot.setStartAngle(290);
				plot.setDirection(Rotation.CLOCKWISE);
				plot.setForegroundAlpha(0.7f);
				plot.setBackgroundAlpha(0.3f);
				plot.setOutlineVisible(false);
				
				// The old chart panel is removed first so `jPanelPie`'s `BorderLayout` holds only
				// the new one.
				if (chartPanel != null) jPanelPie.remove(chartPanel);
				chartPanel = new ChartPanel(chart);
				chartPanel.setPreferredSize(jPanelPie.getSize());
				chartPanel.setDomainZoomable(true);
				chartPanel.setRangeZoomable(true);
				jPanelPie.add(chartPanel);
				// Lays out the newly added child so it appears without waiting for another layout
				// pass.
				jPanelPie.validate();
			}
		});
	}
	
	/**
	 * Rebuilds the list from `datalogViews` names, which clears the list selection. The Up/Down
	 * handlers reselect the moved item afterwards.
	 */
	private void refreshOrderList() {
		DefaultListModel listModel = new DefaultListModel();
		for (datalogView dw : datalogViews) {
			listModel.addElement(dw.name);
		}
		jListOrder.setModel(listModel);
	}
	
	/**
	 * With no selection the index is -1, which disables both buttons. Down is enabled only when
	 * the selected item is not the last one.
	 */
	private void updateMoveButtons() {
		int itemID = jListOrder.getSelectedIndex();
		jButtonUp.setEnabled(itemID > 0);
		jButtonDown.setEnabled(itemID >= 0 && itemID < datalogViews.size()-1);
	}
	
//=====================================================================================     
   
 @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      jButtonClose = new JButton();
      jButtonOK = new JButton();
      jPanel3 = new JPanel();
      jScrollPaneDatalog = new JScrollPane();
      jXTableDatalog = new JXTable();
      jLabelSuma = new JLabel();
      jPanelSelect = new JPanel();
      jPanel1 = new JPanel();
      jSpinnerMaxSize = new JSpinner();
      jPanel2 = new JPanel();
      jPanelLimit = new JPanel();
      jLabel2 = new JLabel();
      jSpinnerHour = new JSpinner();
      jLabel3 = new JLabel();
      jSpinnerMin = new JSpinner();
      jSpinnerDay = new JSpinner();
      jLabel1 = new JLabel();
      jCheckBoxUnlimit = new JCheckBox();
      jButtonSizeTo100 = new JButton();
      jScrollPaneOrder = new JScrollPane();
      jListOrder = new JList();
      jButtonUp = new JButton();
      jButtonDown = new JButton();
      jPanelPie = new JPanel();

      // Closing the window disposes the dialog without saving, the same as the Close button. The
      // size is fixed at 950x630.
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle(NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.title")); // NOI18N
      setMinimumSize(new Dimension(950, 630));
      setPreferredSize(new Dimension(950, 630));
      setResizable(false);

      jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
      org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonClose.text")); // NOI18N
      jButtonClose.addActionListener(new ActionListener() {
         @Override
        public void actionPerformed(ActionEvent evt) {
            jButtonCloseActionPerformed(evt);
         }
      });

      jButtonOK.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
      org.openide.awt.Mnemonics.setLocalizedText(jButtonOK, NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonOK.text")); // NOI18N
      jButtonOK.addActionListener(new ActionListener() {
         @Override
        public void actionPerformed(ActionEvent evt) {
            jButtonOKActionPerformed(evt);
         }
      });

      jPanel3.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jPanel3.border.title"))); // NOI18N

      // Placeholder model; `refreshTable` replaces it in the constructor.
      jXTableDatalog.setModel(new DefaultTableModel(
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
      jXTableDatalog.setShowGrid(true);
      // A mouse press and a key release both resync the editor, so it follows selection changes
      // made by clicking or with the arrow keys.
      jXTableDatalog.addMouseListener(new MouseAdapter() {
         @Override
        public void mousePressed(MouseEvent evt) {
            jXTableDatalogMousePressed(evt);
         }
      });
      jXTableDatalog.addKeyListener(new KeyAdapter() {
         @Override
        public void keyReleased(KeyEvent evt) {
            jXTableDatalogKeyReleased(evt);
         }
      });
      jScrollPaneDatalog.setViewportView(jXTableDatalog);

      org.openide.awt.Mnemonics.setLocalizedText(jLabelSuma, NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jLabelSuma.text")); // NOI18N

      jPanelSelect.setBorder(BorderFactory.createTitledBorder("")); // NOI18N

      jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jPanel1.border.title"))); // NOI18N
      jPanel1.setMinimumSize(new Dimension(100, 73));

      // Placeholder model; `showSelectedDatalog` installs a new one for each selected row.
      jSpinnerMaxSize.setModel(new SpinnerNumberModel(1.0d, 0.0d, 99.0d, 1.0d));
      jSpinnerMaxSize.addChangeListener(new ChangeListener() {
         @Override
        public void stateChanged(ChangeEvent evt) {
            jSpinnerMaxSizeStateChanged(evt);
         }
      });

      GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
      jPanel1.setLayout(jPanel1Layout);
      jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel1Layout.createSequentialGroup()
            .add(20, 20, 20)
            .add(jSpinnerMaxSize, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .add(jSpinnerMaxSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
      );

      jPanel2.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jPanel2.border.title"))); // NOI18N
      jPanel2.setMinimumSize(new Dimension(187, 147));

      org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jLabel2.text")); // NOI18N

      jSpinnerHour.setModel(new SpinnerNumberModel(0, 0, 23, 1));
      jSpinnerHour.addChangeListener(new ChangeListener() {
         @Override
        public void stateChanged(ChangeEvent evt) {
            jSpinnerHourStateChanged(evt);
         }
      });

      org.openide.awt.Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jLabel3.text")); // NOI18N

      jSpinnerMin.setModel(new SpinnerNumberModel(0, 0, 59, 1));
      jSpinnerMin.addChangeListener(new ChangeListener() {
         @Override
        public void stateChanged(ChangeEvent evt) {
            jSpinnerMinStateChanged(evt);
         }
      });

      // A null maximum leaves the day count without an upper bound.
      jSpinnerDay.setModel(new SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
      jSpinnerDay.addChangeListener(new ChangeListener() {
         @Override
        public void stateChanged(ChangeEvent evt) {
            jSpinnerDayStateChanged(evt);
         }
      });

      org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jLabel1.text")); // NOI18N

      GroupLayout jPanelLimitLayout = new GroupLayout(jPanelLimit);
      jPanelLimit.setLayout(jPanelLimitLayout);
      jPanelLimitLayout.setHorizontalGroup(jPanelLimitLayout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanelLimitLayout.createSequentialGroup()
            .add(jPanelLimitLayout.createParallelGroup(GroupLayout.LEADING)
               .add(jLabel2)
               .add(jLabel1))
            .addPreferredGap(LayoutStyle.RELATED)
            .add(jPanelLimitLayout.createParallelGroup(GroupLayout.LEADING)
               .add(jSpinnerDay, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
               .add(jPanelLimitLayout.createSequentialGroup()
                  .add(jSpinnerHour, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                  .add(18, 18, 18)
                  .add(jLabel3)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jSpinnerMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .add(0, 20, Short.MAX_VALUE))
      );
      jPanelLimitLayout.setVerticalGroup(jPanelLimitLayout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanelLimitLayout.createSequentialGroup()
            .add(jPanelLimitLayout.createParallelGroup(GroupLayout.BASELINE)
               .add(jSpinnerDay, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .add(jLabel1))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanelLimitLayout.createParallelGroup(GroupLayout.BASELINE)
               .add(jLabel3)
               .add(jLabel2)
               .add(jSpinnerHour, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
               .add(jSpinnerMin, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );

      // Starts ticked, meaning no age limit, until `showSelectedDatalog` applies the selected
      // entry.
      jCheckBoxUnlimit.setSelected(true);
      org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUnlimit, NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jCheckBoxUnlimit.text")); // NOI18N
      // A change listener on a button fires on any button-model change, such as rollover or press,
      // not just selection. Each one re-runs `applySpinnerValues`.
      jCheckBoxUnlimit.addChangeListener(new ChangeListener() {
         @Override
        public void stateChanged(ChangeEvent evt) {
            jCheckBoxUnlimitStateChanged(evt);
         }
      });

      GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
      jPanel2.setLayout(jPanel2Layout);
      jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel2Layout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
               .add(jCheckBoxUnlimit)
               .add(jPanelLimit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
      jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel2Layout.createSequentialGroup()
            .add(8, 8, 8)
            .add(jCheckBoxUnlimit)
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanelLimit, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
      );

      GroupLayout jPanelSelectLayout = new GroupLayout(jPanelSelect);
      jPanelSelect.setLayout(jPanelSelectLayout);
      jPanelSelectLayout.setHorizontalGroup(jPanelSelectLayout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanelSelectLayout.createSequentialGroup()
            .addContainerGap()
            .add(jPanelSelectLayout.createParallelGroup(GroupLayout.LEADING)
               .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
               .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addContainerGap())
      );
      jPanelSelectLayout.setVerticalGroup(jPanelSelectLayout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanelSelectLayout.createSequentialGroup()
            .addContainerGap()
            .add(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .add(27, 27, 27)
            .add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
      );

      org.openide.awt.Mnemonics.setLocalizedText(jButtonSizeTo100, NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonSizeTo100.text")); // NOI18N
      jButtonSizeTo100.setFocusPainted(false);
      jButtonSizeTo100.addActionListener(new ActionListener() {
         @Override
        public void actionPerformed(ActionEvent evt) {
            jButtonSizeTo100ActionPerformed(evt);
         }
      });

      GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
      jPanel3.setLayout(jPanel3Layout);
      jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel3Layout.createSequentialGroup()
            .add(8, 8, 8)
            .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
               .add(jPanel3Layout.createSequentialGroup()
                  .add(10, 10, 10)
                  .add(jLabelSuma)
                  .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(jButtonSizeTo100)
                  .add(355, 355, 355))
               .add(jPanel3Layout.createSequentialGroup()
                  .add(jScrollPaneDatalog, GroupLayout.PREFERRED_SIZE, 343, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jPanelSelect, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(8, 8, 8))))
      );
      jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
         .add(jPanel3Layout.createSequentialGroup()
            .add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
               .add(GroupLayout.TRAILING, jScrollPaneDatalog, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
               .add(GroupLayout.TRAILING, jPanelSelect, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addPreferredGap(LayoutStyle.UNRELATED)
            .add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE)
               .add(jLabelSuma, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
               .add(jButtonSizeTo100)))
      );

      jScrollPaneOrder.setBorder(null);

      jListOrder.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jListOrder.border.title"))); // NOI18N
      // Placeholder items; `refreshOrderList` replaces them in the constructor.
      jListOrder.setModel(new AbstractListModel() {
         String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
         @Override
        public int getSize() { return strings.length; }
         @Override
        public Object getElementAt(int i) { return strings[i]; }
      });
      jListOrder.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      jListOrder.addMouseListener(new MouseAdapter() {
         @Override
        public void mouseClicked(MouseEvent evt) {
            jListOrderMouseClicked(evt);
         }
      });
      jScrollPaneOrder.setViewportView(jListOrder);

      jButtonUp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png"))); // NOI18N
      org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonUp.text")); // NOI18N
      jButtonUp.setFocusPainted(false);
      jButtonUp.setHorizontalAlignment(SwingConstants.LEFT);
      jButtonUp.setMargin(new Insets(2, 5, 2, 5));
      jButtonUp.addActionListener(new ActionListener() {
         @Override
        public void actionPerformed(ActionEvent evt) {
            jButtonUpActionPerformed(evt);
         }
      });

      jButtonDown.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png"))); // NOI18N
      org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonDown.text")); // NOI18N
      jButtonDown.setFocusPainted(false);
      jButtonDown.setHorizontalAlignment(SwingConstants.LEFT);
      jButtonDown.setMargin(new Insets(2, 5, 2, 5));
      jButtonDown.addActionListener(new ActionListener() {
         @Override
        public void actionPerformed(ActionEvent evt) {
            jButtonDownActionPerformed(evt);
         }
      });

      // `BorderLayout` makes the single `ChartPanel` fill `jPanelPie`.
      jPanelPie.setLayout(new BorderLayout());

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING)
         .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.LEADING)
               .add(jPanelPie, GroupLayout.PREFERRED_SIZE, 652, GroupLayout.PREFERRED_SIZE)
               .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .add(layout.createParallelGroup(GroupLayout.LEADING)
               .add(layout.createSequentialGroup()
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jScrollPaneOrder, GroupLayout.DEFAULT_SIZE, 178, Short.MAX_VALUE)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jButtonUp)
                     .add(jButtonDown)))
               .add(layout.createSequentialGroup()
                  .add(33, 33, 33)
                  .add(jButtonOK)
                  .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .add(jButtonClose)
                  .add(11, 11, 11)))
            .addContainerGap())
      );

      // Gives OK and Close the same width, and Up and Down the same width.
      layout.linkSize(new Component[] {jButtonClose, jButtonOK}, GroupLayout.HORIZONTAL);

      layout.linkSize(new Component[] {jButtonDown, jButtonUp}, GroupLayout.HORIZONTAL);

      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING)
         .add(GroupLayout.TRAILING, layout.createSequentialGroup()
            .add(layout.createParallelGroup(GroupLayout.TRAILING)
               .add(layout.createSequentialGroup()
                  .add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                  .addPreferredGap(LayoutStyle.RELATED)
                  .add(jPanelPie, GroupLayout.PREFERRED_SIZE, 244, GroupLayout.PREFERRED_SIZE))
               .add(GroupLayout.LEADING, layout.createSequentialGroup()
                  .add(layout.createParallelGroup(GroupLayout.LEADING)
                     .add(layout.createSequentialGroup()
                        .add(23, 23, 23)
                        .add(jButtonUp)
                        .add(18, 18, 18)
                        .add(jButtonDown))
                     .add(jScrollPaneOrder, GroupLayout.PREFERRED_SIZE, 536, GroupLayout.PREFERRED_SIZE))
                  .add(18, 18, 18)
                  .add(layout.createParallelGroup(GroupLayout.LEADING)
                     .add(jButtonClose)
                     .add(jButtonOK))))
            .add(8, 8, 8))
      );

      layout.linkSize(new Component[] {jButtonClose, jButtonOK}, GroupLayout.VERTICAL);

      layout.linkSize(new Component[] {jButtonDown, jButtonUp}, GroupLayout.VERTICAL);

      // Sizes the dialog to the preferred size set above.
      pack();
   }// </editor-fold>//GEN-END:initComponents

   /**
    * All edits to `dataSet` and `datalogViews` are dropped; nothing is written to the project.
    */
   private void jButtonCloseActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
      this.dispose();
   }//GEN-LAST:event_jButtonCloseActionPerformed

	  /**
	   * If the total is over 100, the user must confirm. Answering No leaves the dialog open with
	   * the edits intact.
	   */
	  private void jButtonOKActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
		 boolean saveIt = true;
		 double d = getTotalSize();
		 if (isOverLimit(d)) {
			saveIt = false;
			if (JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("TOTALSIZE-INFO")
						, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("TOTALSIZE-WARNING")
						, JOptionPane.YES_NO_OPTION
						, JOptionPane.QUESTION_MESSAGE
						, new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")))
					== JOptionPane.YES_OPTION) saveIt = true;
		 }		   
		if (saveIt) {
		int idx = 0;
		 // Relies on the datalogs list still having the same length and order as when the
		 // constructor built `dataSet`. After the loop, `idx` equals N, the alarms slot.
		 for (ProjectData.datalog d1 : project.getData().datalogs.datalogs) {
			 d1.maxSize = dataSet[idx].percent;
			 d1.olderThen = dataSet[idx].maxAgeSeconds;
			 idx++;
		 }
		 // Datalogs, settings and views are each persisted by their own write call, in that order.
		 project.getData().writeDatalogs();
		  
		 project.getData().settings.maxSizeAlarms        = dataSet[idx].percent;
		 project.getData().settings.olderThenAlarms      = dataSet[idx].maxAgeSeconds; idx++;
		 project.getData().settings.maxSizeUserAction    = dataSet[idx].percent;
		 project.getData().settings.olderThenUserAction  = dataSet[idx].maxAgeSeconds;
		 project.getData().writeSettings();
		 
		 // Hands the working list over to the project, so the reordered views take effect only
		 // here.
		 project.getData().datalogViews = datalogViews;
		 project.getData().writeDatalogViews();

		 // The dialog closes only after every write call has returned.
		 this.dispose();
		}
	  }//GEN-LAST:event_jButtonOKActionPerformed

	/**
	 * Keeps the editor panel in step with the row under the mouse.
	 */
	private void jXTableDatalogMousePressed(MouseEvent evt) {//GEN-FIRST:event_jXTableDatalogMousePressed
		showSelectedDatalog();
	}//GEN-LAST:event_jXTableDatalogMousePressed

	/**
	 * Keeps the editor panel in step with keyboard row changes.
	 */
	private void jXTableDatalogKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jXTableDatalogKeyReleased
		showSelectedDatalog();
	}//GEN-LAST:event_jXTableDatalogKeyReleased

/**
 * Reshapes the quotas so they total 100 while favouring the selected row. If the total is over
 * 100, other entries are shrunk first. If it is under 99.9, the gap goes to the alarm or
 * user-action entry.
 */
private void jButtonSizeTo100ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSizeTo100ActionPerformed
   int selRow = jXTableDatalog.getSelectedRow();
   if (selRow >= 0){
		double d;
      int rowVal = selRow;
		if (!checkSizeRun) {
			checkSizeRun = true;
			if ((d = getTotalSize()) > 100) {
				boolean repeat = true;
				// Each pass shrinks one entry by one step until the total is no longer above 100,
				// or no entry can shrink further. Example: selected A=60, B=50, alarms=1, user=1
				// totals 112. B is largest among the others, so twelve passes reduce it to 38 and
				// the total becomes 100.
				while (d > 100.0 && repeat) {
					repeat = false;
					double maxVal = 0;
					int max = 0;
					// Finds the largest entry other than the selected one; on ties, the lowest
					// index is kept.
					for (int i = 0; i < dataSet.length; i++) { // hladam najvacsiu cifru (okrem vybratej polozky)
						if (i != rowVal && dataSet[i].percent > maxVal) {
							maxVal = dataSet[i].percent;
							max = i;
						}
					}
					// Steps of 1.0 are used while the value is at least 1.1, so a full step never
					// takes it below 0.1. Below that, steps of 0.01 are used. The selected row is
					// reduced only when the largest other entry cannot shrink any more.
					if (dataSet[max].percent >= 1.1) {          // znizujem po 1.0
						dataSet[max].percent -= 1.0; 
						repeat = true;
					} else if (dataSet[max].percent > 0.01) { // pod 1.1 znizujem po 0.01
						dataSet[max].percent -= 0.01; 
						repeat = true;
					} else if (dataSet[rowVal].percent >= 1.1) {          // potom vybrata polozka po 1.0
						dataSet[rowVal].percent -= 1.0; 
						repeat = true;
					} else if (dataSet[rowVal].percent > 0.01) { // a nakoniec po 0.01
						dataSet[rowVal].percent -= 0.01; 
						repeat = true;
					}
					d = getTotalSize();
				}
			} else if (d < 99.9){
				if (rowVal != dataSet.length -2) {
					dataSet[dataSet.length -2].percent += 100.0 - d; // k ALARMS
					if (dataSet[dataSet.length -2].percent > 98.0) dataSet[dataSet.length -2].percent = 98.0;
				} else {
					dataSet[dataSet.length -1].percent += 100.0 - d; // k USER ACTIONS
					if (dataSet[dataSet.length -1].percent > 98.0) dataSet[dataSet.length -1].percent = 98.0;
				}	
			}
			// Reset here so the next button press can run the rebalancing again.
			checkSizeRun = false;
		}		
		// Runs whether or not anything changed, so the total label, button visibility, editor and
		// pie all reflect the current `dataSet`.
		refreshTable();
		try { jXTableDatalog.setRowSelectionInterval(selRow, selRow); } catch (IllegalArgumentException x) {}
		showSelectedDatalog();
		refreshPieChart();
   }
}//GEN-LAST:event_jButtonSizeTo100ActionPerformed

/**
 * The size, checkbox, day, hour and minute handlers all call `applySpinnerValues`, which rereads
 * every control.
 */
private void jSpinnerMaxSizeStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSpinnerMaxSizeStateChanged
   applySpinnerValues();
}//GEN-LAST:event_jSpinnerMaxSizeStateChanged

private void jCheckBoxUnlimitStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jCheckBoxUnlimitStateChanged
   applySpinnerValues();
}//GEN-LAST:event_jCheckBoxUnlimitStateChanged

private void jSpinnerDayStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSpinnerDayStateChanged
   applySpinnerValues();
}//GEN-LAST:event_jSpinnerDayStateChanged

private void jSpinnerHourStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSpinnerHourStateChanged
	applySpinnerValues();
}//GEN-LAST:event_jSpinnerHourStateChanged

private void jSpinnerMinStateChanged(ChangeEvent evt) {//GEN-FIRST:event_jSpinnerMinStateChanged
   applySpinnerValues();
}//GEN-LAST:event_jSpinnerMinStateChanged

/**
 * Swaps the selected view with the one above it. The list is then rebuilt and the moved item
 * reselected, so repeated presses keep moving the same view.
 */
private void jButtonUpActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonUpActionPerformed
	int idx = jListOrder.getSelectedIndex();
	if (idx>0) {
		datalogView dw = datalogViews.get(idx-1);
		datalogViews.set(idx-1, datalogViews.get(idx));
		datalogViews.set(idx, dw);
		refreshOrderList();
		jListOrder.setSelectedIndex(idx-1);
		updateMoveButtons();
	}
}//GEN-LAST:event_jButtonUpActionPerformed

/**
 * Swaps the selected view with the one below it, then reselects it at its new position.
 */
private void jButtonDownActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonDownActionPerformed
	int idx = jListOrder.getSelectedIndex();
	if (idx<datalogViews.size()-1) {
		datalogView dw = datalogViews.get(idx+1);
		datalogViews.set(idx+1, datalogViews.get(idx));
		datalogViews.set(idx, dw);
		refreshOrderList();
		jListOrder.setSelectedIndex(idx+1);
		updateMoveButtons();
	}
}//GEN-LAST:event_jButtonDownActionPerformed

/**
 * Refreshes Up/Down availability for the item just clicked.
 */
private void jListOrderMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jListOrderMouseClicked
	updateMoveButtons();
}//GEN-LAST:event_jListOrderMouseClicked

}

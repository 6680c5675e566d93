package org.renvimex.myscadaproject.dialogs;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * dialog ukazuje a spravuje objekty 
 * @see AvailableGroupsTableModel
 * @see ProjectData#accessGroups
 * @see AvailableGroupsPlacementJDialog
 * 
 */
public class AvailableGroupsJDialog extends javax.swing.JDialog {
    
	private JButton jButtonCancel = new CustomButton().Cancel();
	private JButton jButtonAdd = new CustomButton().Add();
	private JButton jButtonDelete = new CustomButton().Del();
	private JButton jButtonSet = new CustomButton().Set();
	private JButton jButtonOnlineHelp = new CustomButton().OnlineHelp();
	private JScrollPane jScrollPaneList;
	private JTable jTableList;
	private JButton jButtonSortAZ;
	private JButton jButtonSortZA;
	private JButton jButtonMoveUp;
	private JButton jButtonMoveDown;
	
	/**
	 * reference na pripraveny objekt ProjectData aktualneho projektu
	 * @see ProjectData
	 * @see ProjectDataConstants
	 */
	private ProjectData projectData;
	/**
	 * model cez ktory su spravovane objekty tabulky
	 * @see AvailableGroupsTableModel
	 */
	private AvailableGroupsTableModel availableGroupsTableModel;
	
	/**
	 * zoznam skupin, ktore uzivatel zmazal (vkladaju sa pri mazani,
	 * spracuju sa pri ulozeni po stlaceni tlacidla OK)
	 * @see AvailableGroupsJDialog#applyChanges()
	 */
	private final List<ProjectData.GroupData> accessGroupsDeleted = new LinkedList<ProjectData.GroupData>();
	
	/**
	 * pri navrate false nenastala naozaj zmena v zozname accessGroups, ktoru
	 * je potrebne zapisat, pri true sa vykona skutocny zapis
	 */
	public boolean set = false;
	
	/**
	 * Bundle for messages built at run time: the new group name pattern and the confirm texts.
	 */
	private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle"); 
        
	/**
     * Creates new form AvailableGroupsJDialog
     * @param parent  rodic
     * @param modal   modalita
     * @param projectData refenrencia na pripraveny objekt ProjectData
     */
    public AvailableGroupsJDialog(java.awt.Frame parent, boolean modal, ProjectData projectData) {
        super(parent, modal);
        
        jScrollPaneList = new JScrollPane();
        jTableList = new JTable();
        jButtonSortAZ = new CustomButton("SortAZ");
        jButtonSortZA = new CustomButton("SortZA");
        jButtonMoveUp = new CustomButton("up");
        jButtonMoveDown = new CustomButton("down");
        
        // Closing the window disposes it without saving, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
     
        setTitle(org.openide.util.NbBundle.getMessage(AvailableGroupsJDialog.class, "AvailableGroupsJDialog.title"));
        
        setMinimumSize(new java.awt.Dimension(650, 200));
        
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(AvailableGroupsJDialog.class, "AvailableGroupsJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
               
            	AvailableGroupsJDialog.this.dispose();
               
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AvailableGroupsJDialog.class, "AvailableGroupsJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                
            	AvailableGroupsJDialog.this.addGroup2();
               
            }
        });

        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/kos16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(AvailableGroupsJDialog.class, "AvailableGroupsJDialog.jButtonDelete.text")); // NOI18N
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            
            	AvailableGroupsJDialog.this.deleteSelectedGroups();
                
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(AvailableGroupsJDialog.class, "AvailableGroupsJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
            
            	AvailableGroupsJDialog.this.applyChanges();
                
               
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AvailableGroupsJDialog.class, "AvailableGroupsJDialog.jButtonOnlineHelp.text")); // NOI18N

		// A placeholder model shown until loadGroupsTable replaces it.
		jTableList.setModel(new javax.swing.table.DefaultTableModel(
				new Object[][] { { null, null, null, null },
						{ null, null, null, null }, { null, null, null, null },
						{ null, null, null, null } }, new String[] { "Title 1",
						"Title 2", "Title 3", "Title 4" }));
		jTableList.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		jTableList.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
			
			@Override
			public void mouseMoved(java.awt.event.MouseEvent evt) {
				/**
				 * Metoda vyvolana ked uzivatel pohybuje mys nad tabulkou,
				 * nad stlpcom locations ukaze tooltip
				 */
				AvailableGroupsJDialog.this.showLocationTooltip(evt);
			}
		});
		jTableList.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseClicked(java.awt.event.MouseEvent evt) {
				/**
				 * Metoda vyvolana ked uzivatel klikol na niektorom riadku a
				 * stlpci a zisti o aky riadok ide a vykona potrebnu akciu.
				 * 
				 * @param evt
				 *            objekt udalosti pri click mouse
				 * 
				 * @see MouseEvent#getPoint()
				 *      zistenie dvojice suradnic mousePoint.x mousePoint.y
				 * 
				 * @see JTable#getRowHeight()
				 *      urci vysku riadku v tabulke
				 * 
				 * @see JTable#getRowCount()
				 *      vrati pocet riadkov v tabulke
				 */
				AvailableGroupsJDialog.this.onTableClicked(evt);
			}
		});
		jTableList.addKeyListener(new KeyAdapter() {
			/**
			 * Metoda vyvolana pre uvolneni klavesu na klavesnici
			 * aktualizuje button stavy
			 */
			@Override
			public void keyReleased(java.awt.event.KeyEvent KeyEvent) {

				AvailableGroupsJDialog.this.onKeyReleased();

			}

		});

		jScrollPaneList.setViewportView(jTableList);

		jButtonSortAZ.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/org/renvimex/myscadaproject/icon/down.png"))); // NOI18N
		org.openide.awt.Mnemonics.setLocalizedText(jButtonSortAZ,
				org.openide.util.NbBundle.getMessage(
						AvailableGroupsJDialog.class,
						"AvailableGroupsJDialog.jButtonSortAZ.text")); // NOI18N
		jButtonSortAZ
				.setToolTipText(org.openide.util.NbBundle.getMessage(
						AvailableGroupsJDialog.class,
						"AvailableGroupsJDialog.jButtonSortAZ.toolTipText")); // NOI18N
		jButtonSortAZ.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				AvailableGroupsJDialog.this.sortAscending();

			}
		});

		jButtonSortZA.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/org/renvimex/myscadaproject/icon/up.png"))); // NOI18N
		jButtonSortZA.setText(org.openide.util.NbBundle.getMessage(
				AvailableGroupsJDialog.class,
				"AvailableGroupsJDialog.jButtonSortZA.text")); // NOI18N
		jButtonSortZA
				.setToolTipText(org.openide.util.NbBundle.getMessage(
						AvailableGroupsJDialog.class,
						"AvailableGroupsJDialog.jButtonSortZA.toolTipText")); // NOI18N
		jButtonSortZA.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				AvailableGroupsJDialog.this.sortDescending();

			}
		});

		jButtonMoveUp.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/org/renvimex/myscadaproject/icon/up.png"))); // NOI18N
		org.openide.awt.Mnemonics.setLocalizedText(jButtonMoveUp,
				org.openide.util.NbBundle.getMessage(
						AvailableGroupsJDialog.class,
						"AvailableGroupsJDialog.jButtonMoveUp.text")); // NOI18N
		jButtonMoveUp
				.setToolTipText(org.openide.util.NbBundle.getMessage(
						AvailableGroupsJDialog.class,
						"AvailableGroupsJDialog.jButtonMoveUp.toolTipText")); // NOI18N
		jButtonMoveUp.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				AvailableGroupsJDialog.this.moveUp();

			}
		});

		jButtonMoveDown.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/org/renvimex/myscadaproject/icon/down.png"))); // NOI18N
		org.openide.awt.Mnemonics.setLocalizedText(jButtonMoveDown,
				org.openide.util.NbBundle.getMessage(
						AvailableGroupsJDialog.class,
						"AvailableGroupsJDialog.jButtonMoveDown.text")); // NOI18N
		jButtonMoveDown
				.setToolTipText(org.openide.util.NbBundle.getMessage(
						AvailableGroupsJDialog.class,
						"AvailableGroupsJDialog.jButtonMoveDown.toolTipText")); // NOI18N
		jButtonMoveDown.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {

				AvailableGroupsJDialog.this.moveDown();
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jScrollPaneList)
					.addGroup(layout.createSequentialGroup()
						.addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jButtonAdd)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jButtonDelete)
						.addGap(25, 25, 25)
						.addComponent(jButtonSortAZ, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonSortZA, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addGap(18, 18, 18)
						.addComponent(jButtonMoveUp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jButtonMoveDown, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 59, Short.MAX_VALUE)
						.addComponent(jButtonSet)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jButtonCancel)))
				.addContainerGap())
		);

		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonAdd, jButtonDelete});

		layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonCancel, jButtonSet});

		layout.setVerticalGroup(
			layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jScrollPaneList, javax.swing.GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
				.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
					.addComponent(jButtonOnlineHelp)
					.addComponent(jButtonSortAZ)
					.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
						.addComponent(jButtonCancel)
						.addComponent(jButtonAdd)
						.addComponent(jButtonDelete)
						.addComponent(jButtonSet)
						.addComponent(jButtonSortZA)
						.addComponent(jButtonMoveUp)
						.addComponent(jButtonMoveDown)))
				.addContainerGap())
		);

		layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonAdd, jButtonCancel, jButtonDelete, jButtonOnlineHelp, jButtonSet});

		jButtonMoveDown.getAccessibleContext().setAccessibleName(org.openide.util.NbBundle.getMessage(AvailableGroupsJDialog.class, "AvailableGroupsJDialog.jButtonMoveDown.AccessibleContext.accessibleName")); // NOI18N

		pack();
               
            
        this.projectData = projectData;

        // ikonka v title dialogu
		Utility.setEditorIcon(this);

		// neskor v EDT umiestni dialog, nacitaj tabulku a nastav stav buttonov
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TopComponent tc;
				/**
				 * najdi TopComponent projektu a uloz ju do tc
				 * 
				 * @see TopComponent
				 */
				if ((tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
					// The dialog is centred on the project window only when one is found;
					// otherwise it keeps its default position.
					AvailableGroupsJDialog.this.setLocationRelativeTo(tc.getRootPane());
				}
				
				// The table is loaded later on the event thread, after the constructor returns, so
				// availableGroupsTableModel is null until then and the handlers that use it rely
				// on that run having happened.
				loadGroupsTable();
		
				updateButtonStates();
			}
		});
	}
    
	
    /**
	 * nacita zoznam group do tabulky a zaroven napopuluje model tabulky daty
	 * 
	 * tato metoda vyuziva metodu addGroupsUsage, ktorej vysledok obsahuje
	 * zoznam group a informacie o ich pouziti
	 */
	private void loadGroupsTable() {

        
		// Rows come in the iteration order of the map returned by addGroupsUsage.
		Map<String, ProjectData.GroupData> groupsUsage = new org.renvimex.myscadaproject.accessGroups.Utility().addGroupsUsage(projectData);
                
        List<ProjectData.GroupData> list = new LinkedList<ProjectData.GroupData>();

		for (Map.Entry<String, ProjectData.GroupData> entry : groupsUsage.entrySet()) {

			ProjectData.GroupData value = entry.getValue();

			list.add(value);

		}

		availableGroupsTableModel = new AvailableGroupsTableModel(list);
		jTableList.setModel(availableGroupsTableModel);

		jTableList.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		/**
		 * 1 - Nastave farbu mriezky tabulky
		 * 
		 * @see ProjectDataConstants#tableGridColor
		 */
		jTableList.setGridColor(ProjectDataConstants.tableGridColor);
		/**
		 * 2 - Nastavi vlastnost client na hodnotu true terminateEditOnFocusLost
		 */
		jTableList.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		/**
		 * 3 - Zakaze presuvanie stlpcov v hlavicke tabulky 4 - rowSorter na null
		 * pre vylucenie automatickeho sortovania tabulky
		 */
		jTableList.getTableHeader().setReorderingAllowed(false);
		// No row sorter is used, so view row indices equal model indices; every handler here
		// indexes accessGroups directly with table rows and depends on this.
		jTableList.setRowSorter(null);
		/**
		 * 5 - Nastavi pevnu sirku zadanych stlpcov
		 */
		TableColumn column;
		(column = jTableList.getColumnModel().getColumn(1)).setMinWidth(50);
		// Column 1 is fixed at 50 pixels.
		column.setMaxWidth(50);

	}
	
	
	/**
	 * Aktualizuje stav jednotlivych buttonov v dialogu podla vyberu v tabulke
	 */

	private void updateButtonStates() {
		
		boolean delete = false;
		boolean move = false;
		boolean up  = false;
		boolean down = false;
		boolean upOrDown = false;
	
		int[]	  selectedRows;
		
		selectedRows = jTableList.getSelectedRows();
		
	
		// Sorting needs at least two rows; with zero or one row both sort buttons are disabled.
		if (jTableList.getRowCount() > 1){	
			move = true;
	
			upOrDown = true;
			
		}
		
		if (selectedRows != null){
			
			// Move up and down are allowed only for a single selected row and not at the matching
			// end of the table; with several rows selected both stay disabled.
			if(selectedRows.length == 1) {
				   
				up = (selectedRows[0] > 0);
				down = (selectedRows[0] < jTableList.getRowCount() - 1);
				
				}
		   
			// Delete is enabled for any non-empty selection, including multiple intervals.
			if (selectedRows.length > 0) delete = true;
							
		}
	
		jButtonDelete.setEnabled(delete);
		jButtonSortAZ.setEnabled(move);
		jButtonSortZA.setEnabled(upOrDown);
		jButtonMoveUp.setEnabled(up);
		jButtonMoveDown.setEnabled(down);
		
	}
	
	
	/**
	 * privola utility metodu ktora v zozname vsetkych dat opise vsetky zmeny 
	 * a zaroven spravi ich zapisane zmeny
	 */
	private void applyChanges() {
	
		List<String> accessGroups = new LinkedList<String>();

		for (ProjectData.GroupData groupData : availableGroupsTableModel.accessGroups){
			accessGroups.add(groupData.group);
		}
		/**
		 * ak nastala zmena musi dat o zapise vediet 
		 */
		boolean changed = false;
		
		for (ProjectData.GroupData groupData : availableGroupsTableModel.accessGroups) {
			// A group counts as renamed when its current name differs from groupOriginal; this
			// assumes group is never null for any row.
			if (!groupData.group.equals(groupData.groupOriginal)) {
				changed = true;
				break;
			}
		}

		// The confirm dialog and the project-wide rewrite happen only when a name was edited or a
		// group was deleted. Reordering or adding alone skips both, leaves set false, and still
		// saves the list below.
		if (changed || !accessGroupsDeleted.isEmpty()) {

			// Any answer other than the first option (0, yes) returns without saving or closing,
			// so the user can keep editing.
			if (new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("GROUPS-CHANGE-INFO"), bundle.getString("GROUP-NAME-WARNING"), javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100")) != 0) return;
			
			// Renames and deletions are passed on together, so the rest of the project follows the
			// new names and drops the deleted groups before the list itself is written.
			new org.renvimex.myscadaproject.accessGroups.Utility().changedGroupsToProject(projectData, availableGroupsTableModel.accessGroups, accessGroupsDeleted);
			
			set = true;

		}

		// The saved list holds only the group names, in the current table order, so sorting and
		// moving rows decide the stored order.
		projectData.accessGroups = accessGroups;
		
		projectData.writeAccessGroups();

		dispose();

	}
	
	
	/**
	 * Po stlaceni tlacidla plus sa prida novy objekt s nazvom podla sablony
	 * "newGroup" a poradoveho cisla
	 */
	private void addGroup2() {

		// The new name is built from the "newGroup" bundle pattern and the row count plus one:
		// with 3 rows the number is 4. Deleting rows first can repeat a number already in use,
		// since nothing here checks for duplicates.
		availableGroupsTableModel.accessGroups.add(new ProjectData.GroupData(String.format(bundle.getString("newGroup"), availableGroupsTableModel.getRowCount() + 1)));
		
		availableGroupsTableModel.fireTableDataChanged();
		
		// The new last row is selected and scrolled into view, so it can be edited at once.
		jTableList.changeSelection(availableGroupsTableModel.getRowCount()-1, 0, false, false);
	    jTableList.scrollRectToVisible(new Rectangle(jTableList.getCellRect(availableGroupsTableModel.getRowCount()-1,0,true)));

		updateButtonStates();
		
	}
    
    
	/** Metoda vymaze oznacene objekty zo zoznamu accessGroups a zapamata
	 * si ich v zozname accessGroupsDeleted
	 */
	private void deleteSelectedGroups() {

		int[] selectedRows;

		// Selected row indices are turned into objects before anything is removed; removing by
		// index in the first loop would shift the later indices.
		if ((selectedRows = jTableList.getSelectedRows()) != null) {

			List<ProjectData.GroupData> deleteList = new ArrayList<ProjectData.GroupData>();

			for (int selectedRow : selectedRows) {

				deleteList.add(availableGroupsTableModel.accessGroups
						.get(selectedRow));
			}

			for (ProjectData.GroupData accessGroups : deleteList) {

				// Each deleted group is kept in accessGroupsDeleted until OK, so Cancel discards
				// the deletions together with everything else.
				accessGroupsDeleted.add(accessGroups);

				// remove(Object) takes out the first matching element, as decided by GroupData
				// equality.
				availableGroupsTableModel.accessGroups.remove(accessGroups);

			}

			availableGroupsTableModel.fireTableDataChanged();

			updateButtonStates();
		}
	}

	
	/**
	 * funkcia utriedi  podla hodnoty zoznam accessGroups vzostupne
	 */

	private void sortAscending() {

		// Sorting compares group names with String.compareTo, so it is case sensitive (uppercase
		// before lowercase), and a null name would throw.
		Collections.sort(availableGroupsTableModel.accessGroups, new Comparator() {
			public int compare(Object a, Object b) {

				ProjectData.GroupData aa = (ProjectData.GroupData) a;
				ProjectData.GroupData bb = (ProjectData.GroupData) b;

				return aa.group.compareTo(bb.group);
			}
		});

		availableGroupsTableModel.fireTableDataChanged();

		updateButtonStates();

	}
	
	
	/**
	 * funkcia utriedi  podla hodnoty zoznam accessGroups zostupne
	 */
	private void sortDescending() {

		Collections.sort(availableGroupsTableModel.accessGroups, new Comparator() {
			public int compare(Object a, Object b) {

				ProjectData.GroupData aa = (ProjectData.GroupData) a;
				ProjectData.GroupData bb = (ProjectData.GroupData) b;

				// Descending order is obtained by swapping the arguments, not by negating the
				// result.
				return bb.group.compareTo(aa.group);
			}
		});

		availableGroupsTableModel.fireTableDataChanged();

		updateButtonStates();

	}
	
	
	/**
	 * metoda vyvolana ked uzivatel klikol na niektorom riadku a stlpci a zisti
	 * o aky riadok ide a vykona potrebnu akciu. Z objektu evt je mozne vratit
	 * ziskat rozne dalsie parametre o stlaceni mysi napr.: number of mouse
	 * clicks, mouse coordinates, ...
	 * 
	 * @param evt
	 *            objekt udalosti pri click mouse
	 */
	private void onTableClicked(MouseEvent evt) {

		int x = evt.getPoint().x, y = 0, row = 0;
		int columnStartX = 0;

		// Row hit-test walks row heights from the top: y is the bottom edge of the current row, so
		// row stops at the first row whose bottom is at or below the click; if the click is below
		// the last row, row ends equal to getRowCount() and nothing happens. Example: heights
		// 16,16,16 and click y=20 gives row 1.
		y = jTableList.getRowHeight(row);
		// The row < getRowCount() guard matters because getRowHeight(++row) is asked for the index
		// after the last row before the loop test stops it.
		while (evt.getPoint().y > y && row < jTableList.getRowCount())
			y += jTableList.getRowHeight(++row);

		/**
		 * 1 - pre kazdy riadok prebehni kazdy stlpec 2 - zisti, ci nebol klik
		 * na riadku a kliknuty urcity stlpec.
		 */
		if (row < jTableList.getRowCount()) {

			// Any exception during the hit-test is swallowed, so a click that races a model
			// refresh does nothing and still falls through to updateButtonStates.
			try {

				for (int column = 0; column < jTableList.getColumnCount(); column++) {

					// Column hit-test sums the widths of earlier columns: with widths 200,50 a
					// click at x=230 falls in column 1 (200 <= 230 < 250). Only column 1 opens a
					// dialog, since its width is fixed at 50 in loadGroupsTable.
					if ((x >= columnStartX)
							&& (x < (columnStartX + jTableList
									.getTableHeader().getColumnModel()
									.getColumn(column).getWidth()))) {

		
						switch (column) {
																
						case 1:
							/**
							 * OBJEKT locations, zobrazi umiestnenia group
							 */
							
							ProjectData.GroupData group = availableGroupsTableModel.accessGroups.get(row);
							
							// The placement dialog is modal, so setVisible blocks until it closes;
							// it gets the group name and its locations text only, not the
							// GroupData itself.
							AvailableGroupsPlacementJDialog dialog = new AvailableGroupsPlacementJDialog(WindowManager.getDefault().getMainWindow(), true, group.group, group.locations);
							
							dialog.setVisible(true);
							
							break;	
						
						default:
							break;

						}

					}
					// zaciatocna x pozicia stlpca
					columnStartX += jTableList.getTableHeader().getColumnModel()
							.getColumn(column).getWidth();
	
				}

			} catch (Exception e) {

			}

		}

		updateButtonStates();

	}
	
	/**
	 * metoda vyvolana pre uvolneni klavesu na klavesnici
	 * 
	 * @see #updateButtonStates()
	 */
	private void onKeyReleased() {

		updateButtonStates();

	}
	
	/**
	 * premiestni zaznam o jeden hore pri stlaceni buttonu
	 */
	private void moveUp() {

		int selectedRow;

		// getSelectedRow returns -1 when nothing is selected, so the > 0 test also rules that case
		// out.
		if ((selectedRow = jTableList.getSelectedRow()) > 0) {
			ProjectData.GroupData value = availableGroupsTableModel.accessGroups.get(selectedRow - 1);
			// Swapping list entries keeps the list size unchanged; the selection then follows the
			// moved row.
			availableGroupsTableModel.accessGroups.set(selectedRow - 1, availableGroupsTableModel.accessGroups.get(selectedRow));
			availableGroupsTableModel.accessGroups.set(selectedRow, value);
			
			availableGroupsTableModel.fireTableDataChanged();
			
			jTableList.changeSelection(selectedRow-1, 0, false, false);
		    jTableList.scrollRectToVisible(new Rectangle(jTableList.getCellRect(selectedRow-1,0,true)));
			
		}
		// ak nastane, na posun po ramec tabulky bude button nepovoleny, inak 
		// ho povol
		updateButtonStates();

	}

	/**
	 * premiestni zaznam o jeden dole pri stlaceni buttonu Move down
	 */
	private void moveDown() {

		int selectedRow;

		// With no selection selectedRow is -1, which passes this test; the button is normally
		// disabled then by updateButtonStates.
		if ((selectedRow = jTableList.getSelectedRow()) < jTableList.getRowCount() - 1) {
			ProjectData.GroupData value = availableGroupsTableModel.accessGroups.get(selectedRow + 1);
			availableGroupsTableModel.accessGroups.set(selectedRow + 1, availableGroupsTableModel.accessGroups.get(selectedRow));
			availableGroupsTableModel.accessGroups.set(selectedRow, value);
		
			availableGroupsTableModel.fireTableDataChanged();
			
			jTableList.changeSelection(selectedRow+1, 0, false, false);
		    jTableList.scrollRectToVisible(new Rectangle(jTableList.getCellRect(selectedRow+1,0,true)));
			
		}
		// ak nastane, na posun po ramec tabulky bude button nepovoleny, inak
		// ho povol
		updateButtonStates();

	}

	/**
	 * metoda vyvolana ked uzivatel pohybuje mys nad stlpcom locations
	 * 
	 * @param evt udalost pohybu mysi
	 */
	private void showLocationTooltip(MouseEvent evt) {

		int x = evt.getPoint().x, y = 0, row = 0;
		int columnStartX = 0;
		
		String tooltip = null;

		y = jTableList.getRowHeight(row);
		while (evt.getPoint().y > y && row < jTableList.getRowCount()) y += jTableList.getRowHeight(++row);

		/**
		 * 1 - pre kazdy riadok prebehni kazdy stlpec 2 - zisti, ci je mys
		 * na riadku a nad urcitym stlpcom.
		 */
		if (row < jTableList.getRowCount()) {

			// Exceptions here are ignored; tooltip then stays null and the tooltip is turned off.
			try {

				for (int column = 0; column < jTableList.getColumnCount(); column++) {

					if ((x >= columnStartX) && (x < (columnStartX + jTableList.getTableHeader().getColumnModel().getColumn(column).getWidth()))) {
						
						switch (column) {
																
						case 1:
							
							ProjectData.GroupData groupData = availableGroupsTableModel.accessGroups.get(row);
							
							tooltip = groupData.locations;
							
							// The locations text is newline separated; more than 20 lines are cut
							// down to the first 19 followed by a "..." line, so the tooltip stays
							// a bounded size.
							String[] s = tooltip.split("\n");
							
							if (s != null && s.length > 20) {
								
								int p = 0;
									
								// move cursor to the 19-th end of line
								for (int i=0; i < 19; ++i) {
									// After 19 steps p points at the 19th newline, so substring(0,
									// p) keeps exactly 19 lines. The loop runs only when there are
									// over 20 lines, so every indexOf finds a newline and p stays
									// positive.
									p = tooltip.indexOf("\n", p+1);
								}
								// cut to the first 19 lines if more
								if (p > 0) tooltip = tooltip.substring(0, p) + "\n...";

							}
							
							break;
							
						default:
							break;

						}

					}
					// zaciatocna x pozicia stlpca
					columnStartX += jTableList.getTableHeader().getColumnModel()
							.getColumn(column).getWidth();
	
				}

			} catch (Exception e) {
				// napr. ak model tabulky je prekresleny a nie su data
			}

		}
		
		// pri nastaveni na null sa tooltip vypne
		jTableList.setToolTipText(tooltip);

	}

		
    
}

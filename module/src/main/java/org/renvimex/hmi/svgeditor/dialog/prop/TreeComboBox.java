package org.renvimex.hmi.svgeditor.dialog.prop;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.renvimex.datamodule.LoggerTag;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.mySQL;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * This class provides a combo where you can choose a tag from the logger.
 * The chosen tag is written to the combo editor and the PLC name to the
 * connection alias field.
 */
public class TreeComboBox extends JComboBox {

	// reference to the conAlias to store the PLC name there
	JTextField conAlias = null;

	// reference to the window with the tree
	TreeJFrame treeJFrame = null;
	// reference to the focus listener
	private FocusListener focusListener = null;
	// reference to the mouse listener
	private MouseListener mouseListener = null;
	// reference to the root node
	private static DefaultMutableTreeNode rootNode = null;

	// a constructor without parameters
	public TreeComboBox() {
		// clear all items in the combo
		removeAllItems();

		// add a listener to the popup of the combo
		addPopupMenuListener(new PopupMenuListener() {

			// called when the popup will show
			public final void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				// lazily initialize a new form
				if (treeJFrame == null) {
					// set this one as parent
					// set a variable with the root node as the child
					treeJFrame = new TreeJFrame(rootNode, TreeComboBox.this);
				} else {
					// deregister listeners that were already registered
					treeJFrame.jTree.removeFocusListener(focusListener);
					// The same listener objects are added again below on every opening, so they
					// are removed first to keep only one registration per tree.
					treeJFrame.jTree.removeMouseListener(mouseListener);
					ToolTipManager.sharedInstance().unregisterComponent(
							treeJFrame.jTree);
				}

				// if visible
				if (treeJFrame.isVisible()) {
					// hide
					treeJFrame.setVisible(false);
					// A second click on the combo while the window is open only hides it, so the
					// arrow works as a toggle.
					return;
				}

				// rootNode is null until loadLogger has run; a placeholder node keeps the tree
				// from being empty.
				if (rootNode == null) {
					DefaultMutableTreeNode node = new DefaultMutableTreeNode(
							new NodeData(
									ResourceBundle
											.getBundle(
													"org/renvimex/hmi/svgeditor/dialog/prop/resources/Bundle")
											.getString("LOGGER-NOT-AVAILABLE"),
									ResourceBundle
											.getBundle(
													"org/renvimex/hmi/svgeditor/dialog/prop/resources/Bundle")
											.getString("NOT-AVAILABLE"), null));
					// A new JTree is built on each opening so that a rootNode replaced by the
					// loader thread is shown.
					treeJFrame.jTree = new JTree(node);

				} else
					treeJFrame.jTree = new JTree(rootNode);

				// The new tree needs the renderer and tooltip registration again because they
				// belonged to the tree it replaces.
				treeJFrame.jTree.setCellRenderer(new CustomTreeCellRenderer());
				ToolTipManager.sharedInstance().registerComponent(
						treeJFrame.jTree);

				treeJFrame.jTree.setName("jTree"); // NOI18N
				treeJFrame.jScrollPane.setViewportView(treeJFrame.jTree);

				// add mouse listener
				treeJFrame.jTree.addMouseListener(mouseListener);
				treeJFrame.jTree.addFocusListener(focusListener);

				// use try, catch because the location may not be available
				try {
					// getLocationOnScreen throws when the combo is not showing, so the window
					// falls back to the screen origin.
					treeJFrame.setLocation(
							getLocationOnScreen().x,
							getLocationOnScreen().y + getSize().height
					);
				} catch (Exception e2) {
					treeJFrame.setLocation(0, 0);
				}
				// set the window visible
				treeJFrame.setVisible(true);
			}

			// called when the popup will hidden
			public final void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

			}

			// called when the popup canceled
			public final void popupMenuCanceled(PopupMenuEvent e) {

			}
		});

	}

	// method to set a reference to the connection alias text box
	public void setConAlias(JTextField conAlias) {
		this.conAlias = conAlias;
	}

	// method to remove all items from the combo
	public void removeItems() {
		removeAllItems();
	}

	// method to build logger tags tree
	public static void loadLogger() {
		// show that the logger list is loading
		rootNode = null;
		// This placeholder stays as the root until the loader thread replaces it, so an opening in
		// the meantime shows the loading text.
		rootNode = new DefaultMutableTreeNode(
				new NodeData(
						ResourceBundle.getBundle(
								"org/renvimex/hmi/svgeditor/dialog/prop/resources/Bundle").getString(
								"LOGGER-IS-LOADED"),
						ResourceBundle.getBundle(
								"org/renvimex/hmi/svgeditor/dialog/prop/resources/Bundle").getString(
								"LOADED"), null));

		// check the value of logger
		if (Editor.getEditor().editorData.conLogger != null) {
			// call the logger loader to load all tags from this DataLogger
			LoggerLoader ll = new LoggerLoader(
					Editor.getEditor().editorData.conLogger
			);
			// Loading runs off the calling thread; the result only reaches rootNode when the
			// thread finishes, and is picked up on the next opening.
			ll.start();
		} else {
			// show logger as not defined
			rootNode = new DefaultMutableTreeNode(
					new NodeData(
							ResourceBundle
									.getBundle(
											"org/renvimex/hmi/svgeditor/dialog/prop/resources/Bundle")
									.getString("LOGGER-NOT-DEFINED"),
							ResourceBundle
									.getBundle(
											"org/renvimex/hmi/svgeditor/dialog/prop/resources/Bundle")
									.getString("NOT-DEFINED"), null));
		}
	}

	// this class is used for the data in the tree
	static final class NodeData {

		// some params that are set from the constructor
		private String text;
		public String tooltip;
		public Icon icon;

		// a simple constructor
		public NodeData(String text, String tooltip, Icon icon) {
			this.text = text;
			this.tooltip = tooltip;
			this.icon = icon;
		}

		// override the toString method to show the text
		@Override
		public final String toString() {
			return this.text;
		}
	}

	/**
	 * Every NodeData must have a non-null tooltip, since the tooltip is trimmed here without a
	 * null check.
	 */
	class CustomTreeCellRenderer extends DefaultTreeCellRenderer {

		public CustomTreeCellRenderer() {
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean selected, boolean expanded, boolean leaf, int row,
				boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

			if (node.getUserObject() instanceof String) {
				String s = (String) node.getUserObject();
				if (s.trim().isEmpty()) {
					// clear tooltip
					this.setToolTipText(null);
				} else
					this.setToolTipText(s);
			} else if (node.getUserObject() instanceof NodeData) {
				NodeData nd = (NodeData) node.getUserObject();
				// show the tooltip if the data is not empty
				if (nd.tooltip.trim().isEmpty()) {
					// clear tooltip
					this.setToolTipText(null);
				} else
					this.setToolTipText(nd.tooltip);

				// set the icon of this node
				this.setIcon(nd.icon);
			}
			return this;
		}
	}

	// this is a separate thread to load values from the logger
	static final class LoggerLoader extends Thread {

		// store here the reference to the data logger object
		private Editor.DataLogger logger;

		// constructor
		public LoggerLoader(Editor.DataLogger logger) {
			this.logger = logger;
		}

		// override the run method
		@Override
		public final void run() {
			// create a MySQL object
			mySQL sql = new mySQL();

			// try to get the tags
			ArrayList<LoggerTag> tags = sql.getLoggerTags(logger.ip,
					logger.serial, 1);

			// check response
			if (tags != null) {

				// check if list has returned tags
				if (tags.size() > 0) {
					// build the tree
					ArrayList<String[]> temp = new ArrayList<String[]>();

					// go through all the tags and write them to the temp
					for (LoggerTag t : tags) {
						// Each row is plc, address, tag name and definition; buildTree groups by
						// the first entry.
						temp.add(new String[] { t.plcName, t.address,
								(t.tagName + " " + t.tagDefinition) });
					}

					// build the tree
					buildTree(temp);
				} else
					// show logger has no tags
					rootNode = new DefaultMutableTreeNode(
							new NodeData(
									this.logger.alias,
									ResourceBundle
											.getBundle(
													"org/renvimex/hmi/svgeditor/dialog/prop/resources/Bundle")
											.getString("LOGGER-HAVEN'T-TAGS"),
									null));
			} else
				// not connected
				rootNode = new DefaultMutableTreeNode(
						new NodeData(
								String.format(
										ResourceBundle
												.getBundle(
														"org/renvimex/hmi/svgeditor/dialog/prop/resources/Bundle")
												.getString("S-NOT-AVAILABLE"),
										this.logger.alias),
								ResourceBundle
										.getBundle(
												"org/renvimex/hmi/svgeditor/dialog/prop/resources/Bundle")
										.getString("NOT-AVAILABLE"), null));
		}

		// build tree
		private void buildTree(ArrayList<String[]> tags) {
			// logger node as the root
			DefaultMutableTreeNode node = new DefaultMutableTreeNode(
					new NodeData(
							this.logger.alias,
							ResourceBundle
									.getBundle(
											"org/renvimex/hmi/svgeditor/dialog/prop/resources/Bundle")
									.getString("LOGGER-NAME"),
							// set the icon
							new ImageIcon(
									getClass()
											.getResource(
													"/org/renvimex/hmi/svgeditor/dialog/prop/resources/Home.png"))));

			// temp variables
			String plc = "";
			// Rows are grouped by consecutive runs of the same plc name, so a plc whose rows are
			// not adjacent gets more than one node. For plc A, A, B, A the root gets three
			// children: A with two tags, B, and A with one tag.
			DefaultMutableTreeNode mutable = null;
			// go through all tags in master
			for (String[] master : tags) {
				// if we have not got this plc, start to add a node and put
				// children to it
				if (!plc.equals(master[0])) {
					// set plc name
					plc = master[0];

					// if we already have had mutable, add it to node
					if (mutable != null)
						node.add(mutable);

					// reset mutable even if this is the first time to this
					// point
					mutable = new DefaultMutableTreeNode(
							new NodeData(master[0], "PLC name", new ImageIcon(
									getClass()
											.getResource(
													"/org/renvimex/hmi/svgeditor/dialog/prop/resources/Fuel.png"))));
				}

				// mutable is never null here because the first row always differs from the empty
				// start value of plc and creates a node.
				mutable.add(new DefaultMutableTreeNode(
						new NodeData(master[1], master[2], new ImageIcon(
								getClass()
										.getResource(
												"/org/renvimex/hmi/svgeditor/dialog/prop/resources/Gear.png")))));
			}

			// add the last element if we have it
			if (mutable != null)
				node.add(mutable);

			// set the new value for root node
			TreeComboBox.rootNode = node;
		}
	}

	// define a new form
	class TreeJFrame extends JFrame {

		// reference to the combo box to write the result in it
		JComboBox comboBox = null;

		// create the class object and load
		// parameter 1: root node
		// parameter 2: combo box
		private TreeJFrame(DefaultMutableTreeNode rootNode,
				final JComboBox comboBox) {
			// create the reference to the anchor combo box
			this.comboBox = comboBox;
			// init the form
			initComponents(rootNode);
		}

		private void initComponents(DefaultMutableTreeNode node) {
			jScrollPane = new JScrollPane();
			jTree = new JTree(node);
			jTree.setCellRenderer(new CustomTreeCellRenderer());
			ToolTipManager.sharedInstance().registerComponent(jTree);

			// Closing this window disposes only the popup.
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			setAlwaysOnTop(true);
			setName("Form"); // NOI18N
			setResizable(false);
			setUndecorated(true);

			jScrollPane.setName("jScrollPane"); // NOI18N

			jTree.setName("jTree"); // NOI18N
			jScrollPane.setViewportView(jTree);
			getContentPane().add(jScrollPane);

			pack();

			// add a handler to the jtree on mouse click to choose a tag
			mouseListener = new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent me) {
					// find the clicked row
					int row = jTree.getRowForLocation(me.getPoint().x,
							me.getPoint().y);

					TreePath path = jTree.getPathForRow(row);

					if (path != null) {
						// get the path
						Object[] cNode = path.getPath();

						// only tag nodes (logger / PLC / tag) are accepted
						if (cNode != null && cNode.length >= 3) {

							// write the tag to the combo
							if (comboBox != null) {

								String s = (String) comboBox.getEditor()
										.getItem();
								// check the value String in the current box
								// if this value is null write the new value
								// as whole
								if (s != null) {
									// If the current text parses into more than one part separated
									// by ";", only the tag in the first part is replaced and the
									// rest of the text is dropped.
									CheckTag.FormulaParseRes res = CheckTag
											.formulaParse(
													s,
													"Bar",
													ProjectData.TYPE_All.name,
													true,
													false,
													false
									);
									String[] s2 = res.text.split(";");

									// if the length of array is > 1, replace
									// the tag inside the first member
									if (s2.length > 1) {
										comboBox.getEditor().setItem(
												data.replaceX(
														s2[0],
														cNode[2].toString()
										));

									} else
										// write the tag into the editor
										comboBox.getEditor().setItem(
												cNode[2].toString());
								} else
									// write the tag into the editor
									comboBox.getEditor().setItem(
											cNode[2].toString());

								// only set connection alias if it's not null
								if (conAlias != null)
									conAlias.setText(cNode[1].toString());
							}

							// dispose the window
							dispose();
						}
					}
				}
			};

			// if focus is lost the window should be disposed
			focusListener = new FocusListener() {

				@Override
				public void focusLost(FocusEvent fe) {
					// export to swing thread
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if (isVisible())
								dispose();
						}
					});
				}

				@Override
				public void focusGained(FocusEvent fe) {
				}
			};
		}

		private JScrollPane jScrollPane;
		public JTree jTree;
	}
}

package org.renvimex.myscadaproject.alarm;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;
import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.openide.explorer.ExplorerManager;
import org.openide.windows.TopComponent;

/**
 * Alarms window
 */
@TopComponent.Description(
        preferredID = "CASAlarmsTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/alarm.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class CASAlarmsTopComponent extends TopComponent implements DocumentListener, ExplorerManager.Provider {

    /**
     * Resource bundle
     */
    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");
    /**
     * Alarms popup filter
     */
    private javax.swing.JPopupMenu popupFilter;
    /**
     * Digital alarms popup filter
     */
    private javax.swing.JPopupMenu popupFilterDig;
    /**
     * Analog alarms JPanel
     */
    private javax.swing.JPanel jPanelAnalog;
    /**
     * Digital alarms JPanel
     */
    private javax.swing.JPanel jPanelDigital;
    /**
     * Alarms tabbed pane
     */
    private javax.swing.JTabbedPane jTabbedPaneAlarms;
    /**
     * Analog alarms table
     */
    public org.jdesktop.swingx.JXTable jXTableAlarms;
    /**
     * Digital alarms table
     */
    private org.jdesktop.swingx.JXTable jXTableAlarmsDig;
    /**
     * Filter text field whose text is corrected on every key release
     * @see javax.swing.JTextField
     */
    private class intTextField extends JTextField {

        /**
         * Constructor
         */
        public intTextField() {
            setToolTipText(bundle.getString("FILTER-FLOAT"));
            // The border color follows the look and feel: light gray for a light theme, otherwise
            // gray.
            setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            // Only key release is handled, so the text already holds the typed character when it
            // is filtered. Navigation keys are skipped because they move the caret without
            // changing the text; this avoids rewriting the text and moving the caret on every
            // move.
            this.addKeyListener(new KeyListener() {

                //Text field
                private JTextField textField;
                
                {
                    // The anonymous listener's own "this" is the listener, so the enclosing field
                    // is reached through intTextField.this and kept for the handlers below.
                    textField = (JTextField) intTextField.this;
                }
    
                /***
                 * Empty key typed listener
                 * @param e KeyEvent 
                 */
                @Override
                public final void keyTyped(KeyEvent e) {
                }
    
                /***
                 * Empty key pressed listener
                 * @param e KeyEvent
                 */
                @Override
                public final void keyPressed(KeyEvent e) {
                }
    
                /***
                 * Key released listener
                 * Filters the value after every key release and refreshes
                 * the table of the selected tab
                 */
                @Override
                public final void keyReleased(KeyEvent e) {
                    //If the key is not an arrow, end, home, page up/down
                    if (e.getKeyCode() != KeyEvent.VK_LEFT &&
                            e.getKeyCode() != KeyEvent.VK_RIGHT &&
                            e.getKeyCode() != KeyEvent.VK_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_UP &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_UP &&
                            e.getKeyCode() != KeyEvent.VK_HOME &&
                            e.getKeyCode() != KeyEvent.VK_END) {
                        //Key pressed, text written

                        //Get current cursorposition
                        int cursorPosition = textField.getCaretPosition();

                        //Get the value written in the text editor
                        String writtenValue = textField.getText();

                        //Init the utility to check the value
                        org.renvimex.myscadaproject.Utility util = new org.renvimex.myscadaproject.Utility();

                        //Filter the value
                        writtenValue = util.filterCorrectText(writtenValue);

                        //Set the new text value
                        textField.setText(writtenValue);

                        //Set the previous cursor position if valid
                        try {
                            // Filtering can shorten the text, so the saved position may now lie
                            // past its end. Swing then rejects it with an exception, which is
                            // swallowed, and the caret stays where setText left it.
                            textField.setCaretPosition(cursorPosition);

                        //Error cursor position
                        } catch (Exception fe) {
                        }

                        //Refresh the corresponding table
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            // The filters are set on the table first and the data-change event is
                            // fired after, so the redraw runs with the filter text just written.
                            // Only the table on the visible tab is refreshed; the other is left as
                            // it was.
                            applyFilters(jXTableAlarms);
                            ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            applyFilters(jXTableAlarmsDig);
                            ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                        }
                    }
                }
            });
            // Right click (BUTTON3) opens the filter popup of the visible tab, positioned at the
            // click point relative to this field. Other buttons, or a tab that is neither panel,
            // show nothing.
            this.addMouseListener(new MouseListener() {

                //Text field
                private JTextField textField;
    
                {
                    // Same reason as the key listener: the field has to be reached through the
                    // outer instance, not the listener's own "this".
                    textField = (JTextField) intTextField.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(textField, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(textField, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }
    /**
     * Filter text field whose text is corrected on every key release
     * @see javax.swing.JTextField
     */
    private class floatTextField extends JTextField {

        /**
         * Constructor
         */
        public floatTextField() {
            setToolTipText(bundle.getString("FILTER-FLOAT"));
            setText("");
            setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            // Navigation keys leave the text unchanged, so they skip the filter and the refresh.
            // Every other released key corrects the text and refilters.
            this.addKeyListener(new KeyListener() {

                //Text field
                private JTextField textField;
                
                {
                    // The enclosing field is reached through floatTextField.this, because "this"
                    // here is the listener.
                    textField = (JTextField) floatTextField.this;
                }
    
                /***
                 * Empty key typed listener
                 * @param e KeyEvent 
                 */
                @Override
                public final void keyTyped(KeyEvent e) {
                }
    
                /***
                 * Empty key pressed listener
                 * @param e KeyEvent
                 */
                @Override
                public final void keyPressed(KeyEvent e) {
                }
    
                /***
                 * Key released listener
                 * Filters the value after every key release and refreshes
                 * the table of the selected tab
                 */
                @Override
                public final void keyReleased(KeyEvent e) {
                    //If the key is not an arrow, end, home, page up/down
                    if (e.getKeyCode() != KeyEvent.VK_LEFT &&
                            e.getKeyCode() != KeyEvent.VK_RIGHT &&
                            e.getKeyCode() != KeyEvent.VK_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_UP &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_UP &&
                            e.getKeyCode() != KeyEvent.VK_HOME &&
                            e.getKeyCode() != KeyEvent.VK_END) {
                        //Key pressed, text written

                        //Get current cursorposition
                        int cursorPosition = textField.getCaretPosition();

                        //Get the value written in the text editor
                        String writtenValue = textField.getText();

                        //Init the utility to check the value
                        org.renvimex.myscadaproject.Utility util = new org.renvimex.myscadaproject.Utility();

                        //Filter the value
                        writtenValue = util.filterCorrectText(writtenValue);

                        //Set the new text value
                        textField.setText(writtenValue);

                        //Set the previous cursor position if valid
                        try {
                            // If filtering made the text shorter than the saved position, the
                            // exception is swallowed and the caret keeps the place that setText
                            // gave it.
                            textField.setCaretPosition(cursorPosition);

                        //Error cursor position
                        } catch (Exception fe) {
                        }

                        //Refresh the corresponding table
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            // Filters are applied before the change event, and only the table on
                            // the selected tab is refreshed.
                            applyFilters(jXTableAlarms);
                            ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            applyFilters(jXTableAlarmsDig);
                            ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                        }
                    }
                }
            });
            // Right click shows the popup that belongs to the selected tab, anchored at the click
            // point in this field.
            this.addMouseListener(new MouseListener() {

                //Text field
                private JTextField textField;
    
                {
                    textField = (JTextField) floatTextField.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(textField, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(textField, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Text filter field
     * @see javax.swing.JTextField
     */
    private class textTextField extends JTextField {

        /**
         * Constructor
         */
        public textTextField() {
            setText("");
            setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            // Unlike the numeric fields, the text is not corrected here; whatever was typed is
            // used as the filter as it stands.
            this.addKeyListener(new KeyListener() {

                /***
                 * Empty key typed listener
                 * @param e KeyEvent 
                 */
                @Override
                public final void keyTyped(KeyEvent e) {
                }
    
                /***
                 * Empty key pressed listener
                 * @param e KeyEvent
                 */
                @Override
                public final void keyPressed(KeyEvent e) {
                }
    
                /***
                 * Key released listener
                 * Refreshes the table of the selected tab after every key release
                 */
                @Override
                public final void keyReleased(KeyEvent e) {
                    //If the key is not an arrow, end, home, page up/down
                    if (e.getKeyCode() != KeyEvent.VK_LEFT &&
                            e.getKeyCode() != KeyEvent.VK_RIGHT &&
                            e.getKeyCode() != KeyEvent.VK_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_UP &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_DOWN &&
                            e.getKeyCode() != KeyEvent.VK_PAGE_UP &&
                            e.getKeyCode() != KeyEvent.VK_HOME &&
                            e.getKeyCode() != KeyEvent.VK_END) {
                        //Key pressed, text written

                        //Refresh the corresponding table
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            // The table filters are updated first, then the model fires a change
                            // so the view redraws. The hidden tab is not touched.
                            applyFilters(jXTableAlarms);
                            ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            applyFilters(jXTableAlarmsDig);
                            ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                        }
                    }
                }
            });
            // Right click opens the popup of the current tab over this field.
            this.addMouseListener(new MouseListener() {

                //Text field
                private JTextField textField;
    
                {
                    // Reaches the field through textTextField.this, since "this" is the listener.
                    textField = (JTextField) textTextField.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(textField, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(textField, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Radio filter class
     * @see javax.swing.JComboBox
     */
    class radioComboBox extends JComboBox<String> {

        /**
         * Constructor
         */
        public radioComboBox() {
            // Item order is ALL, CHECKON, CHECKOFF. ALL is the first item, so it is the default
            // selection.
            this.addItem(bundle.getString("ALL"));
            this.addItem(bundle.getString("CHECKON"));
            this.addItem(bundle.getString("CHECKOFF"));
            // The item is matched by equality with the same bundle string that was added above.
            this.setSelectedItem(bundle.getString("ALL"));
            this.setRenderer(new CenterRenderer());
            this.setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            this.setUI(new CASAlarmsTopComponentClosure25(this, CASAlarmsTopComponent.this));
            // The listener is added after the items and the default selection are set. The
            // selection events raised while the combo is being filled therefore trigger no
            // refresh.
            this.addItemListener(new ItemListener() {

                // Swing sends one DESELECTED and one SELECTED event for each change of choice, so
                // this refresh runs twice per user selection.
                @Override
                public final void itemStateChanged(ItemEvent e) {
                    //Refresh the corresponding table
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyFilters(jXTableAlarms);
                        ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyFilters(jXTableAlarmsDig);
                        ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                    }
                }
            });
            // Right click shows the popup of the selected tab, anchored on this combo box.
            this.addMouseListener(new MouseListener() {

                private JComboBox comboBox;
    
                {
                    // Reaches the combo box through radioComboBox.this, since "this" is the
                    // listener.
                    comboBox = (JComboBox) radioComboBox.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(comboBox, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(comboBox, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Refresh filter class
     * @see javax.swing.JComboBox
     */
    class refreshComboBox extends JComboBox<String> {

        /**
         * Constructor
         */
        public refreshComboBox() {
            // Item order is ALL, REFRESH1, REFRESH2, REFRESH3. ALL is selected by default.
            this.addItem(bundle.getString("ALL"));
            this.addItem(bundle.getString("REFRESH1"));
            this.addItem(bundle.getString("REFRESH2"));
            this.addItem(bundle.getString("REFRESH3"));
            this.setSelectedItem(bundle.getString("ALL"));
            this.setRenderer(new CenterRenderer());
            this.setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            this.setUI(new CASAlarmsTopComponentClosure28(this, CASAlarmsTopComponent.this));
            // The listener is registered only after the combo is filled, so filling it refreshes
            // no table.
            this.addItemListener(new ItemListener() {

                // Fires for both the deselected and the selected item, so each user change
                // refreshes the table twice.
                @Override
                public final void itemStateChanged(ItemEvent e) {
                    //Refresh the corresponding table
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyFilters(jXTableAlarms);
                        ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyFilters(jXTableAlarmsDig);
                        ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                    }
                }
            });
            // Right click opens the popup of the current tab on this combo box.
            this.addMouseListener(new MouseListener() {

                private JComboBox comboBox;
    
                {
                    comboBox = (JComboBox) refreshComboBox.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(comboBox, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(comboBox, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Acknowledge text filter class
     * @see javax.swing.JComboBox
     */
    class ackTextComboBox extends JComboBox<String> {

        /**
         * Constructor
         */
        public ackTextComboBox() {
            // Item order is ALL, NONE, ALWAYS, OPTIONAL. ALL is selected by default.
            this.addItem(bundle.getString("ALL"));
            this.addItem(bundle.getString("NONE"));
            this.addItem(bundle.getString("ALWAYS"));
            this.addItem(bundle.getString("OPTIONAL"));
            this.setSelectedItem(bundle.getString("ALL"));
            this.setRenderer(new CenterRenderer());
            this.setBorder(BorderFactory.createLineBorder((new org.renvimex.datamodule.Utility().isLaFLight()) ? ProjectData.colorLightGray : ProjectData.colorGray));
            this.setUI(new CASAlarmsTopComponentClosure17(this, CASAlarmsTopComponent.this));
            // The listener is added after the items, so building the combo triggers no refresh.
            this.addItemListener(new ItemListener() {

                // One change of choice yields a deselect and a select event, so the refresh runs
                // twice.
                @Override
                public final void itemStateChanged(ItemEvent e) {
                    //Refresh the corresponding table
                    if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                        applyFilters(jXTableAlarms);
                        ((AlarmsTableModel)jXTableAlarms.getModel()).fireTableDataChanged();
                    } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                        applyFilters(jXTableAlarmsDig);
                        ((AlarmsTableModel)jXTableAlarmsDig.getModel()).fireTableDataChanged();
                    }
                }
            });
            // Right click shows the popup of the selected tab over this combo box.
            this.addMouseListener(new MouseListener() {

                private JComboBox comboBox;
    
                {
                    comboBox = (JComboBox) ackTextComboBox.this;
                }
    
                /***
                 * Mouse clicked listener
                 * Checks mouse button
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseClicked(MouseEvent e) {
                    //Check mouse button
                    if (e.getButton() == MouseEvent.BUTTON3) {
                        //Show popup menu
                        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
                            popupFilter.show(comboBox, e.getX(), e.getY());
                        } else if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelDigital)) {
                            popupFilterDig.show(comboBox, e.getX(), e.getY());
                        }
                    }
                }
    
                /***
                 * Empty mouse press listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mousePressed(MouseEvent e) {
                }
    
                /***
                 * Empty mouse release listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseReleased(MouseEvent e) {
                }
    
                /***
                 * Empty mouse entered listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseEntered(MouseEvent e) {
                }
    
                /***
                 * Empty mouse exited listener
                 * @param e MouseEvent
                 */
                @Override
                public final void mouseExited(MouseEvent e) {
                }
            });
        }
    }

    /**
     * Renderer that centers the list entries
     */
    private class CenterRenderer extends DefaultListCellRenderer {

        /**
         * Constructor
         */
        public CenterRenderer() {
            // Opaque so the renderer paints its own background behind the centered text.
            setOpaque(true);
            setHorizontalAlignment(CENTER);
            setVerticalAlignment(CENTER);
        }

        /***
         * Overrided getListCellRendererComponent
         * Shows the submitted value as text
         * @param list - JList
         * @param value - Object
         * @param index - int
         * @param isSelected - boolean
         * @param cellHasFocus - boolean
         * @return Component
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // A value that is not a String makes the cast fail. The exception is swallowed, and
            // since this one renderer instance is shared by every cell, it keeps the text of the
            // last cell it drew. A null value casts fine and leaves the text empty.
            try {
                //Set the text of the component
                this.setText((String) value);

            //Error
            } catch (Exception e) {
            }

            // The superclass method is not called, so isSelected and cellHasFocus do not change
            // how the cell looks. The same instance is returned for every row.
            return this;
        }
    }

}

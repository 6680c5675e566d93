/*
 * A table cell editor for a user's language column, shown as a button. Clicking it opens
 * LanguageJDialog for the edited row. A chosen language code is passed to
 * UsersTopComponent.setLanguage before editing stops. getCellEditorValue recomputes a readable
 * language name from the project data each time rather than holding an edited value.
 */
package org.renvimex.myscadaproject.user;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.project.Project;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LanguageCellEditor extends AbstractCellEditor implements
        ActionListener, TableCellEditor {
    private final Project project;
    /**
     * The component that receives the chosen language code; this editor never writes the user
     * record itself.
     */
    private final UsersTopComponent utc;
    private int row = 0;
    private final JButton button;

    public LanguageCellEditor(Project project, UsersTopComponent utc) {
        this.project = project;
        this.utc = utc;
        button = new JButton();
        button.setBackground(UIManager.getColor("Button.background"));
        button.setActionCommand("edit");
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    /**
     * Returns the language name written in that language, so a stored code "de" gives "Deutsch".
     * An empty code falls back to the first key of translationsDefault in the map's iteration
     * order. An empty map, or any exception such as a bad row, gives "".
     */
    @Override
    public Object getCellEditorValue() {
        try {
            if (!project.getData().users.get(row).language.isEmpty()) {
                final Locale locale = new Locale(project.getData().users.get(row).language);
                return locale.getDisplayName(locale);
            }
            final Set set = project.getData().translationsDefault.entrySet();
            final Iterator iterator = set.iterator();
            if (!iterator.hasNext()) {
                return "";
            }
            final Map.Entry me = (Map.Entry) iterator.next();
            final Locale locale = new Locale((String) me.getKey());
            return locale.getDisplayName(locale);
        } catch (Exception e) {
        }
        return "";
    }

    @Override
    public java.awt.Component getTableCellEditorComponent(javax.swing.JTable table,
                                                          Object value, boolean isSelected, int row, int column) {
        this.row = row;
        return button;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if ("edit".equals(e.getActionCommand())) {
            final LanguageJDialog languageJDialog = new LanguageJDialog(WindowManager.getDefault()
                    .getMainWindow(), true, project, row);
            final TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                languageJDialog.setLocationRelativeTo(tc.getRootPane());
            }
            languageJDialog.setVisible(true);
            // A null language means the dialog was cancelled, so nothing is passed on. Editing is
            // stopped in both cases.
            if (languageJDialog.language != null) {
                utc.setLanguage(row, languageJDialog.language);
            }
            fireEditingStopped();
        }
    }
}

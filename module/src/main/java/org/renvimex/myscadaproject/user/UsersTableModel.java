/*
 * Backs the Swing users table with the project's user list and one extra blank row at the end. The
 * blank row is a separate object that joins the list once it gets a non-blank name. getValueAt
 * maps the twelve columns to user fields, shows passwords and cards only as "***" or empty, and
 * can repair an out-of-range level in place. setValueAt validates and hashes the input, then
 * records undo on the owning top component, marks it modified and fires table events. The
 * constructor takes the project's list by reference, so edits change project data directly.
 */
package org.renvimex.myscadaproject.user;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.userOne;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.WindowManager;

public class UsersTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle");
    /**
     * When true, setValueAt records no undo entries for either existing rows or a newly added
     * user.
     */
    public Boolean noUndo = false;
    private final UsersTopComponent tc;
    private final Project project;
    /**
     * Same list object as the project's users after construction; setUsers can replace it.
     */
    public List<userOne> users = new ArrayList<>();
    /**
     * Holds the blank last row; edits land here until a name is set, then it is appended and
     * replaced.
     */
    private userOne usernewline = new userOne();
    /**
     * Column order must stay in step with types and with the column numbers used in getValueAt and
     * setValueAt.
     */
    private final String[] colName = {bundle.getString("ID"), bundle.getString("NAME"), bundle.getString("PASSWORD"), bundle.getString("RFID"), bundle.getString("LANGUAGE"), bundle.getString("ACCESS-GROUP"), bundle.getString("PART-GROUPS"), bundle.getString("E-MAIL"), bundle.getString("TEL."), bundle.getString("SMS-CONTROL"), bundle.getString("LOGOUT"), bundle.getString("EXPIRE")};
    private final Class[] types = new Class[]{
        Integer.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, Boolean.class, Integer.class, Integer.class
};
    
    public UsersTableModel(Project project, UsersTopComponent tc) {
        this.project = project;
        this.tc = tc;        
        this.users= project.getData().users;
    }

    public void setUsers(List<userOne> users) {
        this.users = users;
    }

    @Override
    public int getRowCount() {
        try {
            // The extra row is the blank new-user line; a null list throws here and leaves just
            // that one row.
            return this.users.size()+1;
        } catch (Exception e) {
            return 1;
        }
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Column 0 is the ID, which setValueAt assigns from usersMapID and never takes from the
        // user.
        if (column > 0) {
            return true;
        }
        return false;
    } 

    @Override
    public String getColumnName(int column) {
        if (column < colName.length) {
            return colName[column];
        }
        return "";
    }

    @Override
    public Class getColumnClass(int column) {
        if (column < types.length) {
            return types[column];
        }
        return String.class;
    }    
 
    @Override    
    public Object getValueAt(int row, int column) {
        userOne u;
        // Any row past the list end, in practice the last one, reads from the blank new-user
        // object.
        if (row < users.size()) {
            u = users.get(row);
        } else {
            u = usernewline;
        }
        switch (column) {
            case 0:
                return u.id;
            case 1:
                return u.name;
            case 2:
                // In SHA-512 mode a secret exists if either hash is set, otherwise only pswApr1
                // counts; a secret shows as "***" here only when it is not a card.
                if (ProjectData.IsHashSHA512 && !ProjectDataVersion.IsAMIT) {
                    if (u.pswApr1.isBlank() && u.pswSHA512.isBlank()) {
                        return "";
                    } else {
                        if (u.card) {
                            return "";
                        } else {
                            return "***";
                        }
                    }
                } else {
                    if (u.pswApr1.isBlank()) {
                        return "";
                    } else {
                        if (u.card) {
                            return "";
                        } else {
                            return "***";
                        }
                    }
                }
            case 3:
                // Mirrors column 2: the same secret shows as "***" here only when the card flag is
                // set.
                if (ProjectData.IsHashSHA512 && !ProjectDataVersion.IsAMIT) {
                    if (u.pswApr1.isBlank() && u.pswSHA512.isBlank()) {
                        return "";
                    } else {
                        if (u.card) {
                            return "***";
                        } else {
                            return "";
                        }
                    }
                } else {
                    if (u.pswApr1.isBlank() || !u.card) {
                        return "";
                    } else {
                        return "***";
                    }
                }
            case 4:
                try {
                    // An empty language falls back to the first key of translationsDefault, named
                    // in its own language, e.g. "de" gives "Deutsch"; any exception yields "".
                    if (u.language == null || u.language.isEmpty()) {
                        Iterator iterator = project.getData().translationsDefault.entrySet().iterator();
                        if (iterator.hasNext()) {
                            Map.Entry me = (Map.Entry) iterator.next();
                            Locale locale = new Locale((String) me.getKey());
                            return locale.getDisplayName(locale);
                        } else {
                            return "";
                        }
                    } else {
                        Locale locale = new Locale(u.language);
                        return locale.getDisplayName(locale);
                    }
                } catch (Exception e) {
                    return "";
                }
            case 5:
                // Reading repairs the stored value, so a level of 12 becomes 0 on the user object
                // itself.
                if (u.level < 0 || u.level > 9) {
                    u.level = 0;
                }
                return u.level.toString();
            case 6:
                // Strips the brackets from the list's text, e.g. [A, B] becomes "A, B".
                return u.groupIDs.toString().substring(1, u.groupIDs.toString().length() - 1);
            case 7:
                return u.mail;
            case 8:
                return u.tel;
            case 9:
                return u.smsControl;
            case 10:
                return u.timeout;
            case 11:
                return u.expire;
        }
        return null;
    }

    @Override   
    public void setValueAt(Object value, int row, int column) {

        //<editor-fold defaultstate="collapsed" desc="udpate or add new line">
        Object cloneValue = getValueAt(row, column);
        Boolean newUserItem = false;
        userOne user;
        if (row < project.getData().users.size()) {
            user = project.getData().users.get(row);
        } else {
            newUserItem = true;
            user = usernewline;
        }
        // Groups display as text, so the list itself is kept for comparison and undo.
        if (column == 6) {
            cloneValue = user.groupIDs;
        }
        // Compares references, so an equal but distinct string still counts as a change.
        if (cloneValue != value) {

            //<editor-fold defaultstate="collapsed" desc="add new line">
            switch (column) {
                case 1:
                    String newName, cloneNewValue;
                    cloneNewValue = newName = ((String) value).trim();
                    // Reserved names are refused case-insensitively; "admin" is allowed only when
                    // DEBUG is set.
                    if (cloneNewValue.equalsIgnoreCase("renvimex") || (!ProjectData.DEBUG && cloneNewValue.equalsIgnoreCase("admin"))) {
                        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("NEW-USER-BAD"), cloneNewValue), bundle.getString("NEW-USER"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                        return;
                    }
                    // The duplicate check is case-sensitive and skips the edited row, so "Bob" and
                    // "bob" can coexist.
                    for (int n = 0; n < users.size(); n++) {
                        if (n != row) {
                            userOne uFor = users.get(n);
                            if (uFor.name.equals(cloneNewValue)) {
                                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("NEW-USER-EXIST"), cloneNewValue), bundle.getString("NEW-USER"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                                return;
                            }
                        }
                    }
                    String name = user.name;
                    user.name = newName;
                    // Moves the ID mapping to the new name; if changeKey reports false, an ID is
                    // fetched for the new name instead.
                    if (!project.getData().usersMapID.changeKey(name, user.name)) {
                        user.id = project.getData().usersMapID.getID(user.name, user.id);
                    }

                    break;
                case 2:
                    Utility utility = new Utility();
                    // Columns 2 and 3 hash the entered text the same way and differ only in the
                    // card flag, which decides where "***" appears. Outside SHA-512 mode psw and
                    // pswApr1 take the new MD5 values.
                    user.psw7 = utility.md5((String) value);
                    user.psw7Apr1 = utility.md5Crypt((String) value);
                    if (ProjectData.IsHashSHA512 && !ProjectDataVersion.IsAMIT) {
                        user.pswSHA512 = utility.sha512Crypt((String) value, "");
                    } else {
                        user.psw = user.psw7;
                        user.pswApr1 = user.psw7Apr1;
                    }
                    user.card = false;
                    break;
                case 3:
                    utility = new Utility();
                    user.psw7 = utility.md5((String) value);
                    user.psw7Apr1 = utility.md5Crypt((String) value);
                    if (ProjectData.IsHashSHA512 && !ProjectDataVersion.IsAMIT) {
                        user.pswSHA512 = utility.sha512Crypt((String) value, "");
                    } else {
                        user.psw = user.psw7;
                        user.pswApr1 = user.psw7Apr1;
                    }
                    user.card = true;
                    break;
                case 5:
                    try {
                        // Input that is not a number sets the level to 0 rather than keeping the
                        // old one.
                        user.level = (Integer.valueOf((String) value));
                    } catch (NumberFormatException e) {
                        user.level = 0;
                    }
                    break;
                case 6:
                    try {
                        // Only the LinkedList type is checked at runtime; any other value throws,
                        // is caught and leaves the groups unchanged.
                        user.groupIDs = (LinkedList<String>) value;
                    } catch (Exception e) {
                        break;
                    }
                    break;
                case 7:
                    user.mail = (String) value;
                    break;
                case 8:
                    user.tel = (String) value;
                    break;
                case 9:
                    user.smsControl = (Boolean) value;
                    break;
                case 10:
                    // Null or negative input is stored as 0, e.g. -5 becomes 0.
                    if (value==null || (Integer) value<0) {                        user.timeout = 0;                    } else {
                        user.timeout = (Integer) value;
                                        }
                    break;
                case 11:
                    if (value==null || (Integer) value<0) {                        user.expire = 0;                    } else {
                        user.expire = (Integer) value;
                    }                    
                    break;
            }
            // Edits to the blank row before a name is given stay in usernewline and are applied
            // once the user is added.
            if (newUserItem) {
                if (!user.name.trim().isEmpty()) {
                    user.id = project.getData().usersMapID.getID(user.name, user.id);
                    // Appended at the end, so size() - 1 is the new user's row for the undo entry.
                    this.users.add(this.usernewline);
                    if (!noUndo) {
                        tc.addUndoLine(this.usernewline, this.users.size() - 1, false);
                    }
                    String oldLang = this.usernewline.language;
                    // A fresh blank row inherits the last language, so consecutive new users share
                    // it.
                    this.usernewline = new userOne();
                    this.usernewline.language = oldLang;
                    // Row count changed, so a full data-changed event is needed rather than a row
                    // update.
                    this.fireTableDataChanged();
                    tc.refreshUsers(users.size());
                    if (ProjectData.ShowProjectTreeCount) {
                        new Utility().showElement(project, "Users");
                    }
                } else if (!noUndo && row < users.size()) {
                    tc.addUndo(cloneValue, value, row, column);
                }
            } else if (!noUndo && row < users.size()) {
                // Records the before and after values of this cell so the top component can undo
                // the edit.
                tc.addUndo(cloneValue, value, row, column);
            }
            //</editor-fold>

            tc.modify();
            // Repaints only the edited row; an added user was already covered by the full refresh
            // above.
            this.fireTableRowsUpdated(row, row);
        }
        //</editor-fold>  
    }
}

package org.renvimex.myscadaproject.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.Md5Crypt;
import org.apache.commons.codec.digest.Sha2Crypt;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.netbeans.api.actions.Savable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

/**
 * Users are added, given a password and groups, edited and deleted in the users table of
 * UsersTopComponent (the cells PasswordJDialog and EditGroupsJDialog fill), then saved and read
 * back from the project folder.
 */
class UsersTest {

    @TempDir
    Path tmp;

    @AfterEach
    void forget() {
        // data.projects is global; it is emptied so no later test sees these projects.
        data.projects = new Project[0];
    }

    private UsersTopComponent open(String dir) {
        Project p = new Project(dir, ProjectData.TypeProject);
        data.projects = new Project[]{p};
        UsersTopComponent tc = new UsersTopComponent(dir);
        // Fills the table model, which always ends with one empty row for a new user.
        tc.showUsers();
        return tc;
    }

    @Test
    void addEditDeleteUsersAndReadThemBack() {
        String dir = tmp.resolve("plant").toString();
        UsersTopComponent tc = open(dir);
        UsersTableModel m = tc.tmUser;

        // Columns used here: 1 name, 2 password, 5 level, 6 groups, 7 mail.
        m.setValueAt("alice", 0, 1);          // the empty last row becomes a user
        m.setValueAt("bob", 1, 1);
        // A plain password is stored as an MD5 hex digest, an apr1 crypt and a SHA-512 crypt; the
        // three checks below cover each.
        m.setValueAt("secret", 0, 2);         // what PasswordJDialog hands back
        LinkedList<String> groups = new LinkedList<>(List.of("Operators"));
        m.setValueAt(groups, 0, 6);           // what EditGroupsJDialog hands back
        // The level goes in as text and is read back as the int 7.
        m.setValueAt("7", 0, 5);
        m.setValueAt("alice@example.org", 0, 7);
        assertTrue(tc.isModified());
        // File > Save and Ctrl+S act on the savable in the window's lookup
        assertNotNull(tc.getLookup().lookup(Savable.class));
        tc.SaveUsers();
        // Saving clears the modified flag and takes the Savable out of the lookup again.
        assertTrue(!tc.isModified());
        assertNull(tc.getLookup().lookup(Savable.class));

        List<ProjectData.userOne> users = new Project(dir, ProjectData.TypeProject).getData().users;
        assertEquals(2, users.size());
        ProjectData.userOne alice = users.get(0);
        assertEquals("alice", alice.name);
        assertNotEquals(alice.id, users.get(1).id);
        assertEquals(DigestUtils.md5Hex("secret"), alice.psw7);
        // Hashing with the stored hash as salt gives the same string only for the right password.
        assertEquals(alice.psw7Apr1, Md5Crypt.apr1Crypt("secret", alice.psw7Apr1));
        assertEquals(alice.pswSHA512, Sha2Crypt.sha512Crypt("secret".getBytes(), alice.pswSHA512));
        assertEquals(List.of("Operators"), alice.groupIDs);
        assertEquals(7, alice.level);
        assertEquals("alice@example.org", alice.mail);

        // rename alice, delete bob as the delete button does, save again
        m.setValueAt("carol", 0, 1);
        ProjectData pd = tc.getProject().getData();
        // The ID map entry goes first, by name, while the list entry still exists; then the row is
        // removed. modify() marks the window changed, as table edits do.
        pd.usersMapID.removeID(pd.users.get(1).name);
        pd.users.remove(1);
        tc.modify();
        tc.SaveUsers();

        users = new Project(dir, ProjectData.TypeProject).getData().users;
        assertEquals(1, users.size());
        assertEquals("carol", users.get(0).name);
        // Renaming keeps the user's id.
        assertEquals(alice.id, users.get(0).id);
    }

    @Test
    void aSecondUserWithTheSameNameIsRefused() {
        UsersTopComponent tc = open(tmp.resolve("p2").toString());
        tc.tmUser.setValueAt("alice", 0, 1);
        // the refusal is a message box (a HeadlessException here), and nothing is added
        assertThrows(java.awt.HeadlessException.class, () -> tc.tmUser.setValueAt("alice", 1, 1));
        assertEquals(1, tc.getProject().getData().users.size());
    }
}

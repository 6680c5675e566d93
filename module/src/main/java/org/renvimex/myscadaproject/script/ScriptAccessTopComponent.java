/*
 * Edits the script access settings of one project: an account name, a password and an enabled flag
 * for HTTP and for HTTPS. The Project constructor copies the first stored entry of each list into
 * the form, keeping the stored password values in psw_http and psw_https rather than in the
 * password fields. Every edit, whether a key release in a name field, a checkbox toggle or a
 * password change, ends in saveAccessSettings, which rebuilds both lists from the current form
 * state and writes the scripts data. When the window is activated it finds this project's
 * Scripts/Accesses node in the project window and selects it there and in its own explorer
 * manager. The handlers and activation rely on project, which only the Project constructor sets.
 */
package org.renvimex.myscadaproject.script;

import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Node;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Registered with the window system under the id ScriptAccessTopComponent. It provides an
 * ExplorerManager, whose selected nodes reach the global lookup through the lookup associated in
 * the Project constructor.
 */
@TopComponent.Description(preferredID = "ScriptAccessTopComponent",
                          iconBase = "org/renvimex/myscadaproject/icon/scriptAccess.png",
                          persistenceType = 2)
public final class ScriptAccessTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Explorer manager whose root and selection componentActivated sets to the matching Accesses
     * node; it backs both getExplorerManager and the lookup created in the constructor.
     */
    private final ExplorerManager      mgr = new ExplorerManager();
    private JButton              jButtonFtp;
    private JButton              jButtonHttp;
    private JButton              jButtonHttps;
    private JCheckBox            jCheckBoxFtp;
    private JCheckBox            jCheckBoxHttp;
    private JCheckBox            jCheckBoxHttps;
    private JLabel               jLabel1;
    private JLabel               jLabel2;
    private JLabel               jLabel3;
    private JLabel               jLabel4;
    private JLabel               jLabel5;
    private JLabel               jLabel6;
    private JPanel               jPanelFtp;
    private JPanel               jPanelHttp;
    private JPanel               jPanelHttps;
    private JPasswordField       jPasswordField1;
    private JPasswordField       jPasswordFieldFtp;
    private JPasswordField       jPasswordFieldHttp;
    private JPasswordField       jPasswordFieldHttps;
    private JTextField           jTextFieldNameFtp;
    private JTextField           jTextFieldNameHttp;
    private JTextField           jTextFieldNameHttps;
    /**
     * Null when the no-argument constructor is used; componentActivated checks for null, while the
     * edit handlers dereference it without a check.
     */
    private       Project              project = null;
    /**
     * Password values exactly as they are saved: empty, or for HTTP and HTTPS the md5Crypt result
     * of what the user typed. The password fields never show these values; they only show whether
     * one is set.
     */
    private       String               psw_ftp = "";
    private       String               psw_http = "";
    private       String               psw_https = "";
    /**
     * Returns the project passed to the constructor, or null if the window was built without one.
     */
    public final Project getProject() { return project; }

    // FTP access is not stored; only the HTTP and HTTPS entries are written
    private void saveAccessSettings () {
	// Clearing the lists before adding means each save leaves exactly one HTTP and one HTTPS entry
	// rather than appending a new entry on every keystroke; the ftp list is emptied and nothing is
	// added back to it.
	project.getData().scripts.scriptAccesses.ftp.clear();
	project.getData().scripts.scriptAccesses.http.clear();
	project.getData().scripts.scriptAccesses.https.clear();
	
	// The name is trimmed, so "  admin " is stored as "admin". The password comes from psw_http
	// and not from the field text, because the field only holds the fixed display text. The
	// constructor later reads the active flag back by comparing it with "1".
	ProjectData.scriptAccessOne httpAccess = new ProjectData.scriptAccessOne (jTextFieldNameHttp.getText().trim(), psw_http, jCheckBoxHttp.isSelected());
	project.getData().scripts.scriptAccesses.http.add (httpAccess);
	
	ProjectData.scriptAccessOne httpsAccess = new ProjectData.scriptAccessOne (jTextFieldNameHttps.getText().trim(), psw_https, jCheckBoxHttps.isSelected());
	project.getData().scripts.scriptAccesses.https.add (httpsAccess);

	// Persists the scripts data after every change. Name fields trigger this on each key release,
	// so typing "abc" writes the data three times, and each write contains the full current form
	// state.
	project.getData().writeScripts();
    }

    /**
     * Shows an input dialog and returns null if the user cancels, which the callers treat as
     * "leave the password unchanged". An empty answer is returned as an empty string even when
     * encrypt is true, so submitting nothing clears the password. A non-empty answer with encrypt
     * true is passed through md5Crypt; for example "secret" returns md5Crypt("secret"), while with
     * encrypt false it returns "secret" unchanged.
     */
    private String askPassword (boolean encrypt) {
	Object object = new OptionPaneDialogs().InputDialog (this, ResourceBundle.getBundle("org/renvimex/myscadaproject/script/Bundle").getString("ENTER-PASSWORD"),
							     ResourceBundle.getBundle("org/renvimex/myscadaproject/script/Bundle").getString("NEW-PASSWORD-CREATION"),
							     JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon ("InfoDialog", false), null, null);
	if (object != null) {
	    // Assumes a non-null dialog result is a String; any other type would throw
	    // ClassCastException here.
	    String psw = (String) object;
	    if (encrypt && !psw.isEmpty()) psw = new Utility().md5Crypt (psw);
	    return psw;
	}
	else return null;
    }

    /**
     * Builds the form without a project, so it sets no name, tooltip or lookup and loads no
     * settings. The FTP panel is hidden here as in the other constructor.
     */
    public ScriptAccessTopComponent () {
	initComponents();
	jPanelFtp.setVisible(false);
    }

    /**
     * Fills the form from the project's stored settings. initComponents must run first, because
     * every widget field is null until it does.
     */
    public ScriptAccessTopComponent (Project p) {
	initComponents();
	project = p;
	jPanelFtp.setVisible(false);
	setName(NbBundle.getMessage(ScriptAccessTopComponent.class, "CTL_ScriptAccessTopComponent"));
	// Tooltip is the project path followed by two fixed folder names; for a project path
	// "/work/plant" on a system that uses "/" it reads "/work/plant/Server Side Scripts/Accesses".
	setToolTipText(project.getPathProj()+File.separator+"Server Side Scripts"+File.separator+"Accesses");

	// Only the first list entry is used. The try blocks mean that an empty or missing list, which
	// makes get(0) or the field access throw, leaves the name empty instead of aborting
	// construction.
	String name = ""; try { name = project.getData().scripts.scriptAccesses.http.get(0).name; }
	catch (Exception exp) {}
	jTextFieldNameHttp.setText (name);
	// A failed read resets psw_http to "", so a later save writes an empty password for HTTP
	// rather than keeping an undefined value.
	try { psw_http = project.getData().scripts.scriptAccesses.http.get(0).psw; }
	catch (Exception exp) { psw_http = ""; }
	// The field shows "123" when any password is stored and stays blank otherwise, so the saved
	// value never reaches the field's text.
	jPasswordFieldHttp.setText (psw_http.isEmpty() ? "" : "123");
	String active = ""; try { active = project.getData().scripts.scriptAccesses.http.get(0).active; }
	catch (Exception exp) {}
	// The checkbox is ticked only if the stored flag is the string "1"; any other value, or an
	// empty list, leaves it unticked.
	jCheckBoxHttp.setSelected (active.equals("1"));

	// Same load sequence as HTTP, applied to the first HTTPS entry, with the same fallbacks for an
	// empty list.
	name = ""; try { name = project.getData().scripts.scriptAccesses.https.get(0).name; }
	catch (Exception exp) {}
	jTextFieldNameHttps.setText (name);
	try { psw_https = project.getData().scripts.scriptAccesses.https.get(0).psw; }
	catch (Exception exp) { psw_https = ""; }
	jPasswordFieldHttps.setText (psw_https.isEmpty() ? "" : "123");
	active = ""; try { active = project.getData().scripts.scriptAccesses.https.get(0).active; }
	catch (Exception exp) {}
	jCheckBoxHttps.setSelected (active.equals("1"));

	// Publishes mgr's node selection and this window's action map as the component's lookup, so
	// the selection made in componentActivated is visible to context-sensitive actions.
	associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
    }

    /**
     * Creates three titled panels, FTP, HTTP and HTTPS, each with an enabled checkbox, a name
     * field, a read-only password field and a change button, then wires every listener to the
     * matching handler and stacks the panels vertically. Texts come from the package's NbBundle
     * keys.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        jPasswordField1 = new javax.swing.JPasswordField();
        jPanelFtp = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jTextFieldNameFtp = new javax.swing.JTextField();
        jCheckBoxFtp = new javax.swing.JCheckBox();
        jPasswordFieldFtp = new javax.swing.JPasswordField();
        jButtonFtp = new javax.swing.JButton();
        jPanelHttp = new javax.swing.JPanel();
        jCheckBoxHttp = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        jTextFieldNameHttp = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jPasswordFieldHttp = new javax.swing.JPasswordField();
        jButtonHttp = new javax.swing.JButton();
        jPanelHttps = new javax.swing.JPanel();
        jCheckBoxHttps = new javax.swing.JCheckBox();
        jLabel5 = new javax.swing.JLabel();
        jTextFieldNameHttps = new javax.swing.JTextField();
        jLabel6 = new javax.swing.JLabel();
        jPasswordFieldHttps = new javax.swing.JPasswordField();
        jButtonHttps = new javax.swing.JButton();

        jPasswordField1.setText(org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jPasswordField1.text")); // NOI18N

        jPanelFtp.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jPanelFtp.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jLabel2.text")); // NOI18N

        jTextFieldNameFtp.setText(org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jTextFieldNameFtp.text")); // NOI18N
        // keyReleased fires for every key, including arrows and Shift, so even keys that do not
        // change the text cause a save.
        jTextFieldNameFtp.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                ftpNameChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxFtp, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jCheckBoxFtp.text")); // NOI18N
        // Non-focusable checkboxes and buttons do not take keyboard focus away from the name field
        // when clicked.
        jCheckBoxFtp.setFocusable(false);
        jCheckBoxFtp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ftpAccessChanged();
            }
        });

        // The password field is read-only, so a password can only change through the dialog,
        // opened by the button or by a double-click on the field.
        jPasswordFieldFtp.setEditable(false);
        jPasswordFieldFtp.setText(org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jPasswordFieldFtp.text")); // NOI18N
        jPasswordFieldFtp.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                ftpPasswordClicked(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonFtp, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jButtonFtp.text")); // NOI18N
        jButtonFtp.setFocusable(false);
        jButtonFtp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeFtpPassword();
            }
        });

        // Two columns: labels on the left, and on the right either the password field followed by
        // its button, or the checkbox above a name field with a fixed preferred width of 200
        // pixels. The HTTP and HTTPS panels repeat this layout.
        javax.swing.GroupLayout jPanelFtpLayout = new javax.swing.GroupLayout(jPanelFtp);
        jPanelFtp.setLayout(jPanelFtpLayout);
        jPanelFtpLayout.setHorizontalGroup(
            jPanelFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFtpLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelFtpLayout.createSequentialGroup()
                        .addComponent(jPasswordFieldFtp)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonFtp))
                    .addGroup(jPanelFtpLayout.createSequentialGroup()
                        .addGroup(jPanelFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jCheckBoxFtp)
                            .addComponent(jTextFieldNameFtp, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Rows from top to bottom: checkbox, name row and password row. The last two are aligned
        // on text baselines so each label lines up with its field.
        jPanelFtpLayout.setVerticalGroup(
            jPanelFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelFtpLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxFtp)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldNameFtp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jPasswordFieldFtp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonFtp))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelHttp.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jPanelHttp.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxHttp, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jCheckBoxHttp.text")); // NOI18N
        jCheckBoxHttp.setFocusable(false);
        jCheckBoxHttp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                httpAccessChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jLabel3.text")); // NOI18N

        jTextFieldNameHttp.setText(org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jTextFieldNameHttp.text")); // NOI18N
        jTextFieldNameHttp.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                httpNameChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jLabel4.text")); // NOI18N

        // Same read-only setup as the FTP field; its text is replaced in the constructor based on
        // whether a password is stored.
        jPasswordFieldHttp.setEditable(false);
        jPasswordFieldHttp.setText(org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jPasswordFieldHttp.text")); // NOI18N
        jPasswordFieldHttp.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                httpPasswordClicked(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonHttp, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jButtonHttp.text")); // NOI18N
        jButtonHttp.setFocusable(false);
        jButtonHttp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeHttpPassword();
            }
        });

        javax.swing.GroupLayout jPanelHttpLayout = new javax.swing.GroupLayout(jPanelHttp);
        jPanelHttp.setLayout(jPanelHttpLayout);
        jPanelHttpLayout.setHorizontalGroup(
            jPanelHttpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelHttpLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelHttpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelHttpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelHttpLayout.createSequentialGroup()
                        .addComponent(jPasswordFieldHttp)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonHttp))
                    .addGroup(jPanelHttpLayout.createSequentialGroup()
                        .addGroup(jPanelHttpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jCheckBoxHttp)
                            .addComponent(jTextFieldNameHttp, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelHttpLayout.setVerticalGroup(
            jPanelHttpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelHttpLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxHttp)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHttpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextFieldNameHttp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHttpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jPasswordFieldHttp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel4)
                    .addComponent(jButtonHttp))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelHttps.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jPanelHttps.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxHttps, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jCheckBoxHttps.text")); // NOI18N
        jCheckBoxHttps.setFocusable(false);
        jCheckBoxHttps.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                httpsAccessChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jLabel5.text")); // NOI18N

        jTextFieldNameHttps.setText(org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jTextFieldNameHttps.text")); // NOI18N
        jTextFieldNameHttps.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                httpsNameChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jLabel6.text")); // NOI18N

        // Same read-only setup as the HTTP field; double-clicks go to httpsPasswordClicked.
        jPasswordFieldHttps.setEditable(false);
        jPasswordFieldHttps.setText(org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jPasswordFieldHttps.text")); // NOI18N
        jPasswordFieldHttps.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                httpsPasswordClicked(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonHttps, org.openide.util.NbBundle.getMessage(ScriptAccessTopComponent.class, "ScriptAccessTopComponent.jButtonHttps.text")); // NOI18N
        jButtonHttps.setFocusable(false);
        jButtonHttps.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeHttpsPassword();
            }
        });

        javax.swing.GroupLayout jPanelHttpsLayout = new javax.swing.GroupLayout(jPanelHttps);
        jPanelHttps.setLayout(jPanelHttpsLayout);
        jPanelHttpsLayout.setHorizontalGroup(
            jPanelHttpsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelHttpsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelHttpsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelHttpsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelHttpsLayout.createSequentialGroup()
                        .addComponent(jPasswordFieldHttps)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonHttps))
                    .addGroup(jPanelHttpsLayout.createSequentialGroup()
                        .addGroup(jPanelHttpsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jCheckBoxHttps)
                            .addComponent(jTextFieldNameHttps, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelHttpsLayout.setVerticalGroup(
            jPanelHttpsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelHttpsLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxHttps)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHttpsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jTextFieldNameHttps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelHttpsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jPasswordFieldHttps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6)
                    .addComponent(jButtonHttps))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // All three panels share one column and stretch to the same width. They are stacked FTP,
        // HTTP, HTTPS, and because GroupLayout skips invisible components by default, the hidden
        // FTP panel takes no space.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
                    .addComponent(jPanelHttps, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelHttp, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelFtp, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelFtp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanelHttp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanelHttps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }

    /**
     * Each checkbox and name handler simply saves. Every save rebuilds both HTTP and HTTPS entries
     * from the whole form, so which widget changed does not matter.
     */
    private void ftpAccessChanged() {
	saveAccessSettings();
    }

    private void httpAccessChanged() {
	saveAccessSettings();
    }

    private void httpsAccessChanged() {
	saveAccessSettings();
    }

    /**
     * Triggers a save, but saveAccessSettings reads no FTP widget, so the stored entries are the
     * same as for any other save.
     */
    private void ftpNameChanged() {
	saveAccessSettings();
    }

    private void httpNameChanged() {
	saveAccessSettings();
    }

    private void httpsNameChanged() {
	saveAccessSettings();
    }

    /**
     * Asks without encryption. A cancelled dialog returns before anything changes; otherwise it
     * updates psw_ftp and the field's display text, then saves. saveAccessSettings writes no FTP
     * entry, so psw_ftp is only kept in memory while this window lives.
     */
    private void changeFtpPassword() {
	String psw = askPassword(false);
	if (psw == null) return;
	psw_ftp = psw;
	jPasswordFieldFtp.setText (psw_ftp.isEmpty() ? "" : "123");
	saveAccessSettings();
    }

    /**
     * The new password is passed through md5Crypt, unless it is empty, before it is stored in
     * psw_http. The display text is refreshed and then the settings are saved; a cancel leaves
     * everything as it was.
     */
    private void changeHttpPassword() {
	String psw = askPassword(true);
	if (psw == null) return;
	psw_http = psw;
	jPasswordFieldHttp.setText (psw_http.isEmpty() ? "" : "123");
	saveAccessSettings();
    }

    /**
     * Same sequence as changeHttpPassword, for psw_https and the HTTPS field.
     */
    private void changeHttpsPassword() {
	String psw = askPassword(true);
	if (psw == null) return;
	psw_https = psw;
	jPasswordFieldHttps.setText (psw_https.isEmpty() ? "" : "123");
	saveAccessSettings();
    }

    /**
     * Acts only when the click count is exactly 2. A single click (count 1) and the third click of
     * a triple click (count 3) are both ignored, so a triple click opens the dialog once, on the
     * second click.
     */
    private void ftpPasswordClicked (MouseEvent e) {
	if (e.getClickCount() != 2) return;
	String psw = askPassword(false);
	if (psw == null) return;
	psw_ftp = psw;
	jPasswordFieldFtp.setText (psw_ftp.isEmpty() ? "" : "123");
	saveAccessSettings();
    }

    /**
     * Double-click counterpart of changeHttpPassword; after the click-count check it follows the
     * same encrypt, display and save steps.
     */
    private void httpPasswordClicked (MouseEvent e) {
	if (e.getClickCount() != 2) return;
	String psw = askPassword(true);
	if (psw == null) return;
	psw_http = psw;
	jPasswordFieldHttp.setText (psw_http.isEmpty() ? "" : "123");
	saveAccessSettings();
    }

    /**
     * Double-click counterpart of changeHttpsPassword, with the same click-count rule as the other
     * fields.
     */
    private void httpsPasswordClicked (MouseEvent e) {
	if (e.getClickCount() != 2) return;
	String psw = askPassword(true);
	if (psw == null) return;
	psw_https = psw;
	jPasswordFieldHttps.setText (psw_https.isEmpty() ? "" : "123");
	saveAccessSettings();
    }

    @Override
    public void componentOpened () {}

    @Override
    public void componentClosed() {}

    /**
     * First calls hideAddedTopComponents from the data module's Utility. With a project set, it
     * walks the project window's tree from projects to categories to elements. It matches the
     * project by comparing path strings, the category by the node name "Scripts" and the element
     * by the name "Accesses", then stops at the first match. If nothing matches, the selection in
     * both windows stays as it was.
     */
    @Override
    public void componentActivated() {
	new org.renvimex.datamodule.Utility().hideAddedTopComponents();

	if (project != null) {
	    TopComponent topComponent = WindowManager.getDefault().findTopComponent ("ProjectTopComponent");
	    if (topComponent != null) {
		ExplorerManager projManager = ((ProjectTopComponent) topComponent).getExplorerManager();
		Node root = projManager.getRootContext();
		// The casts below assume each child of the root is a ProjectNode and each child of a
		// Scripts category is an ElementNode; any other node type there throws ClassCastException.
		Node[] nodes = root.getChildren().getNodes(); //projects

		for (Node node : nodes) {
		    Project p = ((ProjectNode) node).project;
		    if (p.getPathProj().equals (project.getPathProj())) {
			Node[] categories = node.getChildren().getNodes();
			for (Node n : categories) {
			    if (n.getName().equals ("Scripts")) {
				Node[] elements = n.getChildren().getNodes();
				for (Node nn : elements) {
				    Element s = ((ElementNode) nn).element;
				    if (s.getName().equals ("Accesses")) {
					// The Accesses node becomes both the root and the only selected node of this
					// window's manager, so the lookup reports that node while this window is
					// active.
					mgr.setRootContext (nn);
					Node[] selection = new Node[1]; selection[0] = nn;
					// A vetoed selection is ignored; the root has already been set, and the rest
					// of the method still runs.
					try { mgr.setSelectedNodes (selection); }
					catch (PropertyVetoException ex) {}
					// Selecting the same node in the project window keeps its tree in step with
					// the window being shown.
					try { projManager.setSelectedNodes (selection); } //This select nn on ProjectTopComponent
					catch (PropertyVetoException ex) {}
					return;
				    }
				}
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Stores only a version string; none of the access settings go into the window properties.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    /**
     * Reads the version written by writeProperties; no other state is restored from the
     * properties.
     */
    void readProperties(Properties p) {
        String version = p.getProperty("version");
    }

    /**
     * Required by ExplorerManager.Provider; returns the same manager that backs this window's
     * lookup.
     */
    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

}

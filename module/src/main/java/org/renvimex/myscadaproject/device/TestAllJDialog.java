/*
 * Shows a dialog that tests whether a device answers over HTTP and over HTTPS, each with its own
 * port and optional password, and reports each result in its own icon and text label. The
 * constructor keeps the device, picks a display alias and preloads the port spinner that matches
 * the device's connType. Each test button disables both buttons through setTestingState(false),
 * then starts a thread that works on a copy of the device with the form's port, credentials and
 * connType. On that copy the thread reads the license map and device type, formats the license
 * text, and hands everything to showTestResult. showTestResult parses the status, may upload a
 * test file to check credentials, looks up the device's project ID among local projects, and
 * writes HTML into the result label before setTestingState(true) restores the controls.
 */
package org.renvimex.myscadaproject.device;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JLabel;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.CustomLabel;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.download.DownloadUtility;

/**
 * The code here only reads the device passed in; each test writes its port, credential and
 * connection changes to a fresh copy, so repeated tests start from the same values.
 */
public class TestAllJDialog extends javax.swing.JDialog {

    //global var
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle");
    /**
     * Device under test as given by the caller; each test copies it before changing anything.
     */
    private final ProjectData.device device;
    /**
     * Name inserted into every result message; it falls back to the device type and IP joined by
     * one space when the device has no alias.
     */
    private String alias;

    /**
     * initComponents must run first, because it creates the spinners and labels that the rest of
     * the constructor writes to.
     */
    public TestAllJDialog(java.awt.Frame parent, boolean modal, ProjectData.device device) {
        super(parent, modal);
        initComponents();
        Utility.setEditorIcon(this);

        this.device = device;
        alias = device.alias;
        // Both null and empty count as missing, so the fallback alias is the type, a space and the
        // IP.
        if (alias == null || alias.isEmpty()) {
            alias = device.type + " " + device.ip;
        }

        // connType 1 preloads the HTTP spinner and 2 the HTTPS spinner with the device's port; any
        // other value leaves both at the defaults of 80 and 443 set in initComponents.
        if (device.connType == 1) {
            jSpinnerPortHttp.setValue(device.port);
        } else if (device.connType == 2) {
            jSpinnerPortHttps.setValue(device.port);
        }

        // Matches the idle state that setTestingState(true) produces: progress bar hidden,
        // jLabelResize shown.
        jProgressBarTest.setVisible(false);
        jLabelResize.setVisible(true);
    }

    /**
     * Passing false, as both tests do when they start, disables both test buttons, shows the
     * progress bar and hides jLabelResize; passing true reverses all four. Because the two tests
     * share both buttons, the user can start only one test at a time.
     */
    private void setTestingState(boolean testing) {
        jButtonTestHttp.setEnabled(testing);
        jButtonTestHttps.setEnabled(testing);
        jProgressBarTest.setVisible(!testing);
        jLabelResize.setVisible(testing);
    }

    /**
     * Turns the status returned by getDeviceType into an icon and an HTML message on the given
     * labels. verzeStr is the license text already formatted by the caller and goes only into the
     * message for a recognized device. device must be the prepared copy, because its connType
     * decides whether credentials are checked.
     */
    private void showTestResult(ProjectData.device device, String status, String verzeStr, JLabel icon, JLabel result) {
        String verze = "";
        String os = "";
        // status may come as "type;version;os"
        if (status.contains(";")) {
            // A status such as "myPRO;A;B" becomes status "myPRO", verze "A" and os "B".
            String s[] = status.split(";");
            if (s != null) {
                // split drops trailing empty strings, so "myPRO;" gives one part and leaves status
                // as received; verze and os are taken only when their positions exist.
                if (s.length >= 2) {
                    verze = s[1];
                    status = s[0];
                }
                if (s.length >= 3) {
                    os = s[2];
                }
            }

        }
        String msg = "";
        // An empty status means the device was not identified. It gets the unknown-device message
        // and the bad icon, and the verze and os suffixes below are not added because they sit in
        // the else branch.
        if (status.isEmpty()) {
            msg = String.format(bundle.getString("CONNECT-TEST-BAD-UNKNOW-DEVICE-S"), alias);
            icon.setIcon(new OptionPaneDialogs().getIcon("bad36"));
        } else {
            // Only these five device types count as found, compared without regard to case; any
            // other text falls through to the later branches.
            if (status.equalsIgnoreCase("myPRO") || status.equalsIgnoreCase("myMOBILE") || status.equalsIgnoreCase("myHOME") || status.equalsIgnoreCase("myBOX") || status.equalsIgnoreCase("myPANEL")) {
                msg = String.format(bundle.getString("CONNECT-TEST-OK-AVAILABLE-DEVICE-S-(S-TYPE)"), alias, status, verzeStr);
                boolean isOk = true;
                // Both test threads set connType to 1 or 2, so this check runs for every
                // recognized type except myMOBILE. isOk starts false here, so an exception thrown
                // anywhere inside leaves the bad icon while the OK text stays in msg.
                if (device.connType > 0 && !status.equalsIgnoreCase("myMOBILE")) {
                    isOk = false;
                    // check password
                    try {
                        File testFile;
                        // Writes the four-character file "test.txt" into the home directory,
                        // overwriting it on each test, so that sendByHttp has a real file to
                        // upload with the copy's port and credential hash.
                        FileUtils.writeStringToFile(testFile = new File(data.getHomeDir() + File.separator + "test.txt"), "test", "UTF-8");
                        // A failed upload replaces the OK text with the password message
                        // (assignment, not append) and leaves isOk false, so the bad icon is
                        // shown.
                        if (!new org.renvimex.myscadaproject.Utility().sendByHttp(device, testFile.getAbsolutePath(), null, null, null)) {
                            msg = String.format(bundle.getString("CONNECT-TEST-BAD-PSW"), alias, status);
                        } else {
                            // check project ID
                            isOk = true;
                            // An empty project ID adds nothing to the message; a non-empty one is
                            // appended and then matched against local projects.
                            String ProjID = new DownloadUtility().readProjectID(device, null);
                            if (!ProjID.isEmpty()) {
                                msg += String.format(bundle.getString("ProjID"), ProjID);
                                // find project name
                                String projNameSum = "";

                                // Only projects of type TypeProject that have a setting.json are
                                // read; each one whose projectID equals ProjID adds its name. For
                                // example, two matching projects "A" and "B" give "A, B".
                                for (Project proj : data.projects) {
                                    if (proj.getType() == ProjectData.TypeProject) {
                                        String pathProj = proj.getPathProj() + File.separator + "setting.json";
                                        if (new File(pathProj).exists()) {
                                            try {
                                                String json = new Utility().getFileText(pathProj);
                                                Gson gson = new Gson();
                                                ProjectData.setting set = gson.fromJson(json, ProjectData.setting.class);
                                                if (set.projectID.equals(ProjID)) {
                                                    if (!projNameSum.isEmpty()) {
                                                        projNameSum += ", ";
                                                    }
                                                    projNameSum += proj.getName();
                                                }
                                            } catch (Exception ex) {
                                                data.printStackTrace(ex);
                                            }
                                        }
                                    }
                                }
                                // When no local project matches, only the ID is shown and no name
                                // line is added.
                                if (!projNameSum.isEmpty()) {
                                    msg += String.format(bundle.getString("ProjName"), projNameSum);
                                }
                            }
                        }
                    } catch (Exception ex) {
                    }

                }
                // For myMOBILE, isOk keeps its initial true, so the OK icon shows without an
                // upload.
                if (isOk) {
                    icon.setIcon(new OptionPaneDialogs().getIcon("ok36"));
                } else {
                    icon.setIcon(new OptionPaneDialogs().getIcon("bad36"));
                }

            } else if (status.equalsIgnoreCase("Bad serNo")) {
                msg = String.format(bundle.getString("CONNECT-TEST-BAD-DEVICE-S-HAS-BAD-SERIAL-NUMBER"), alias);
                icon.setIcon(new OptionPaneDialogs().getIcon("bad36"));
            } else if (status.equalsIgnoreCase("Bad password")) {
                msg = String.format(bundle.getString("CONNECT-TEST-BAD-DEVICE-S-HAS-BAD-SERIAL-NUMBER"), alias);
                icon.setIcon(new OptionPaneDialogs().getIcon("bad36"));
            } else {
                // Any other non-empty status is treated as an unknown device.
                msg = String.format(bundle.getString("CONNECT-TEST-BAD-UNKNOW-DEVICE-S"), alias);
                icon.setIcon(new OptionPaneDialogs().getIcon("bad36"));
            }
            // verze and os are appended for every non-empty status, including the failure
            // branches, so a device that rejects access can still show what the split found.
            if (!verze.isEmpty()) {
                msg += String.format(bundle.getString("VERSION"), verze);
            }
            if (!os.isEmpty()) {
                msg += String.format(bundle.getString("OS"), os);
            }

        }
        // The "<html>" wrapper makes the JLabel render the text as HTML, so long messages wrap
        // inside the label and any markup in the bundle texts takes effect.
        result.setText("<html>" + msg + "</html>");
    }

    /**
     * Runs on the UI thread. It disables the buttons and shows the check icon and "testing" text
     * right away, then does the network work on a new thread so the dialog stays responsive.
     */
    private void testHttp() {
        setTestingState(false);
        jLabelIconHttp.setIcon(new OptionPaneDialogs().getIcon("check"));
        jLabelResultHttp.setText(bundle.getString("testing"));
        new Thread(new Runnable() {

            @SuppressWarnings("empty-statement")
            @Override
            public void run() {
                try {
                    // Working on a copy keeps the dialog's device unchanged, so a second test
                    // starts from the caller's values instead of the previous test's.
                    ProjectData.device dev = new ProjectData.device();
                    dev.copy(device);
                    // The spinner model holds Integers, so this cast matches the
                    // SpinnerNumberModel set in initComponents.
                    dev.port = (Integer) jSpinnerPortHttp.getValue();
                    String httpPsw = String.valueOf(jPasswordFieldHttp.getPassword());
                    // An empty password keeps the hash copied from the device. Otherwise the hash
                    // is Base64 of "name:password" in the platform charset; for name "user" and
                    // password "pw" that is "dXNlcjpwdw==".
                    if (!httpPsw.isEmpty()) {
                        dev.httpHash = Base64.encodeBase64String((dev.httpName + ":" + httpPsw).getBytes());
                    }

                    // Forces plain HTTP whatever the stored connType was; showTestResult relies on
                    // connType being above zero to run its credential check.
                    dev.connType = 1;
                    // The license map is fetched once and used both by getDeviceType and by the
                    // VERZE lookup below.
                    Map LicFile = new org.renvimex.myscadaproject.Utility().getLicFile(dev);

                    String value = new org.renvimex.myscadaproject.Utility().getDeviceType(dev, true, LicFile);
                    String verzeStr = "";
                    // The license text stays empty for a myBOX or when no license map came back;
                    // dev.type here is the copied type, not the status just returned.
                    if (!dev.type.equals("myBOX") && LicFile != null) {
                        String verze;
                        if ((verze = (String) LicFile.get("VERZE")) != null) {
                            long v = 0;
                            // A non-numeric VERZE leaves v at 0. The switch still matches on the
                            // string: "0" gives the DEMO text, "1" the FULL text, "250" the tags
                            // text with 250, and "abc" the tags text with 0.
                            try {
                                v = Long.parseLong(verze);
                            } catch (Exception ex) {
                            }
                            switch (verze) {
                                case "0":
                                    verzeStr = bundle.getString("VersionDEMO");
                                    break;
                                case "1":
                                    verzeStr = bundle.getString("VersionFULL");
                                    break;
                                default:
                                    verzeStr = String.format(bundle.getString("VersionTags"), v);
                                    break;
                            }
                        }
                    }
                    // Called from the worker thread, so the label updates inside showTestResult
                    // happen off the event dispatch thread.
                    showTestResult(dev, value, verzeStr, jLabelIconHttp, jLabelResultHttp);

                } catch (Exception ex) {
                }
                // Sits after the try block, so the buttons come back and the progress bar hides
                // even when the test throws.
                setTestingState(true);
            }
        }).start();
    }

    /**
     * Mirrors testHttp, but uses the HTTPS spinner and password field, forces connType 2 and
     * writes to the HTTPS icon and result labels.
     */
    private void testHttps() {
        setTestingState(false);
        jLabelIconHttps.setIcon(new OptionPaneDialogs().getIcon("check"));
        jLabelResultHttps.setText(bundle.getString("testing"));
        new Thread(new Runnable() {

            @SuppressWarnings("empty-statement")
            @Override
            public void run() {
                try {
                    ProjectData.device dev = new ProjectData.device();
                    dev.copy(device);
                    // The HTTPS spinner also holds Integers, with a default of 443.
                    dev.port = (Integer) jSpinnerPortHttps.getValue();
                    String httpPsw = String.valueOf(jPasswordFieldHttps.getPassword());
                    if (!httpPsw.isEmpty()) {
                        dev.httpHash = Base64.encodeBase64String((dev.httpName + ":" + httpPsw).getBytes());
                    }

                    // Forces HTTPS on the copy whatever the stored connType was; showTestResult's
                    // credential check runs because the value is above zero.
                    dev.connType = 2;
                    Map LicFile = new org.renvimex.myscadaproject.Utility().getLicFile(dev);

                    String value = new org.renvimex.myscadaproject.Utility().getDeviceType(dev, true, LicFile);
                    String verzeStr = "";
                    // As in testHttp, a myBOX or a missing license map leaves the license text
                    // empty.
                    if (!dev.type.equals("myBOX") && LicFile != null) {
                        String verze;
                        if ((verze = (String) LicFile.get("VERZE")) != null) {
                            long v = 0;
                            try {
                                v = Long.parseLong(verze);
                            } catch (Exception ex) {
                            }
                            switch (verze) {
                                case "0":
                                    verzeStr = bundle.getString("VersionDEMO");
                                    break;
                                case "1":
                                    verzeStr = bundle.getString("VersionFULL");
                                    break;
                                default:
                                    verzeStr = String.format(bundle.getString("VersionTags"), v);
                                    break;
                            }
                        }
                    }
                    showTestResult(dev, value, verzeStr, jLabelIconHttps, jLabelResultHttps);
                } catch (Exception ex) {
                }
                // Runs after the try block, so the buttons are re-enabled even after an exception.
                setTestingState(true);

            }
        }).start();
    }

    /**
     * Passes the fixed topic id "82" to openHelp.
     */
    private static void openOnlineHelp() {
        openHelp.openHelp("82");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates every component before any property or layout call; the field declarations at
        // the end of the class are assigned only here.
        jLabel2 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jSpinnerPortHttp = new javax.swing.JSpinner();
        jButtonTestHttp = new javax.swing.JButton();
        jSpinnerPortHttps = new javax.swing.JSpinner();
        jButtonTestHttps = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        // The close and help buttons and both icon labels come from the project's own factories
        // instead of plain Swing constructors.
        jButtonHide = new CustomButton().Cancel();
        jLabel7 = new javax.swing.JLabel();
        jProgressBarTest = new javax.swing.JProgressBar();
        jLabelResultHttps = new javax.swing.JLabel();
        jLabelResultHttp = new javax.swing.JLabel();
        jLabelIconHttps = new CustomLabel("faq36");
        jLabelIconHttp = new CustomLabel("faq36");
        jLabel8 = new javax.swing.JLabel();
        jPasswordFieldHttp = new javax.swing.JPasswordField();
        jPasswordFieldHttps = new javax.swing.JPasswordField();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jLabelResize = new javax.swing.JLabel();

        // Closing the window disposes the dialog, the same thing the hide button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.title")); // NOI18N
        // Keeps the window from shrinking below 711 by 264 pixels, so both result rows stay
        // readable.
        setMinimumSize(new java.awt.Dimension(711, 264));

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabel5.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabel6.text")); // NOI18N

        // Default 80, range 0 to 65535, step 1. The model yields Integer values, which testHttp
        // casts directly.
        jSpinnerPortHttp.setModel(new javax.swing.SpinnerNumberModel(80, 0, 65535, 1));

        org.openide.awt.Mnemonics.setLocalizedText(jButtonTestHttp, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jButtonTestHttp.text")); // NOI18N
        jButtonTestHttp.setFocusPainted(false);
        jButtonTestHttp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTestHttpActionPerformed(evt);
            }
        });

        // Same range as the HTTP spinner but with a default of 443.
        jSpinnerPortHttps.setModel(new javax.swing.SpinnerNumberModel(443, 0, 65535, 1));

        org.openide.awt.Mnemonics.setLocalizedText(jButtonTestHttps, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jButtonTestHttps.text")); // NOI18N
        jButtonTestHttps.setFocusPainted(false);
        jButtonTestHttps.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTestHttpsActionPerformed(evt);
            }
        });

        jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabel3.text")); // NOI18N

        jButtonHide.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonHide, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jButtonHide.text")); // NOI18N
        jButtonHide.setFocusPainted(false);
        jButtonHide.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHideActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabel7.text")); // NOI18N

        jProgressBarTest.setForeground(new java.awt.Color(75, 173, 221));
        // Indeterminate mode animates without a value, since the tests report no progress
        // fraction.
        jProgressBarTest.setIndeterminate(true);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelResultHttps, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabelResultHttps.text")); // NOI18N
        // An unbounded maximum with a minimum of 300 by 80 lets the HTTPS result label stretch
        // with the window while keeping room for a multi-line message.
        jLabelResultHttps.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jLabelResultHttps.setMinimumSize(new java.awt.Dimension(300, 80));
        jLabelResultHttps.setPreferredSize(new java.awt.Dimension(521, 81));

        org.openide.awt.Mnemonics.setLocalizedText(jLabelResultHttp, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabelResultHttp.text")); // NOI18N
        // Same sizing as the HTTPS result label, so both rows grow alike.
        jLabelResultHttp.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jLabelResultHttp.setMinimumSize(new java.awt.Dimension(300, 80));
        jLabelResultHttp.setPreferredSize(new java.awt.Dimension(521, 81));

        jLabelIconHttps.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq36.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelIconHttps, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabelIconHttps.text")); // NOI18N

        jLabelIconHttp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq36.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelIconHttp, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabelIconHttp.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabel8.text")); // NOI18N

        // The initial password text comes from the bundle; testHttp sends credentials only when
        // this field is not empty.
        jPasswordFieldHttp.setText(org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jPasswordFieldHttp.text")); // NOI18N
        jPasswordFieldHttp.setPreferredSize(new java.awt.Dimension(110, 20));

        // As with the HTTP field, an empty value keeps the device's stored hash during the HTTPS
        // test.
        jPasswordFieldHttps.setText(org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jPasswordFieldHttps.text")); // NOI18N
        jPasswordFieldHttps.setPreferredSize(new java.awt.Dimension(110, 20));

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelResize, org.openide.util.NbBundle.getMessage(TestAllJDialog.class, "TestAllJDialog.jLabelResize.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The horizontal layout puts the help button, progress bar, jLabelResize and hide button
        // in one bottom row; above them it places a column of row labels, then spinners, password
        // fields, test buttons and icons, and a stretchable result column.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jProgressBarTest, javax.swing.GroupLayout.DEFAULT_SIZE, 450, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelResize, javax.swing.GroupLayout.DEFAULT_SIZE, 305, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonHide))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel5)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3))
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jSpinnerPortHttp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jSpinnerPortHttps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                    .addComponent(jPasswordFieldHttps, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .addComponent(jPasswordFieldHttp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jButtonTestHttp, javax.swing.GroupLayout.Alignment.TRAILING)
                                    .addComponent(jButtonTestHttps, javax.swing.GroupLayout.Alignment.TRAILING))
                                .addGap(18, 18, 18)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                    .addComponent(jLabelIconHttp, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabelIconHttps, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)))
                            .addGroup(layout.createSequentialGroup()
                                .addGap(18, 18, 18)
                                .addComponent(jLabel6)
                                .addGap(70, 70, 70)
                                .addComponent(jLabel8)))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelResultHttps, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addComponent(jLabel7, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jLabelResultHttp, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // The vertical layout puts the header labels first, then the HTTP row with its result
        // label beside it, then the HTTPS row, then the bottom row of buttons and the progress
        // bar.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(31, 31, 31)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jLabel2)
                            .addComponent(jSpinnerPortHttp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jPasswordFieldHttp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabelIconHttp, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButtonTestHttp)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabelResultHttp, javax.swing.GroupLayout.DEFAULT_SIZE, 126, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelResultHttps, javax.swing.GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                    .addComponent(jSpinnerPortHttps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(jPasswordFieldHttps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelIconHttps, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonTestHttps))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addGroup(layout.createSequentialGroup()
                            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                                .addComponent(jButtonHide, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jLabelResize, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                        .addGroup(layout.createSequentialGroup()
                            .addGap(8, 8, 8)
                            .addComponent(jProgressBarTest, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(8, 8, 8)
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Gives the hide and help buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonHide, jButtonOnlineHelp});

        // Sizes the dialog to the layout's preferred sizes; the minimum size set above still
        // applies.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Disposing the dialog does not stop a test thread that is still running.
     */
    private void jButtonHideActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHideActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonHideActionPerformed

    /**
     * Delegates to testHttp, which does its own enabling, disabling and threading.
     */
    private void jButtonTestHttpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTestHttpActionPerformed
        testHttp();
    }//GEN-LAST:event_jButtonTestHttpActionPerformed

    /**
     * Delegates to testHttps, which does its own enabling, disabling and threading.
     */
    private void jButtonTestHttpsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTestHttpsActionPerformed
        testHttps();
    }//GEN-LAST:event_jButtonTestHttpsActionPerformed

    /**
     * Delegates to openOnlineHelp.
     */
    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        openOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonHide;
    private javax.swing.JButton jButtonOnlineHelp;
    /**
     * Disabled together with the HTTPS button while either test runs.
     */
    private javax.swing.JButton jButtonTestHttp;
    private javax.swing.JButton jButtonTestHttps;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    /**
     * showTestResult switches the icon on this label between check, ok36 and bad36 during the HTTP
     * test.
     */
    private javax.swing.JLabel jLabelIconHttp;
    private javax.swing.JLabel jLabelIconHttps;
    /**
     * Shown when idle and hidden while a test runs, the opposite of jProgressBarTest.
     */
    private javax.swing.JLabel jLabelResize;
    /**
     * Receives the HTML message built by showTestResult for the HTTP test.
     */
    private javax.swing.JLabel jLabelResultHttp;
    private javax.swing.JLabel jLabelResultHttps;
    /**
     * Read on the worker thread; an empty value leaves the copied hash unchanged.
     */
    private javax.swing.JPasswordField jPasswordFieldHttp;
    private javax.swing.JPasswordField jPasswordFieldHttps;
    /**
     * Visible only while a test is running.
     */
    private javax.swing.JProgressBar jProgressBarTest;
    /**
     * Its Integer value becomes the copy's port for the HTTP test.
     */
    private javax.swing.JSpinner jSpinnerPortHttp;
    private javax.swing.JSpinner jSpinnerPortHttps;
    // End of variables declaration//GEN-END:variables
}

/*
 * Lets the user type an npm command into a dialog, runs it as a child process on a background
 * thread and shows the combined output in a text area. executeCommand first records the command in
 * the project's shared history list, which handleHistoryKey then walks with the arrow keys through
 * listCommandPos. The worker builds its argument array from a platform-specific npm launcher, a
 * --prefix pointing at the dialog's path and the user's arguments, and runs it from the directory
 * returned by getNpmDirectory. After an install or uninstall style subcommand it asks the project
 * tree, on the event thread, to reveal the node_modules entry for the named package. closeDialog
 * interrupts a running worker before disposing the dialog.
 */
package org.renvimex.myscadaproject.shell;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.TimeUnit;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.myscadaproject.buttons.CustomButton;

/**
* Dialog for running npm commands
*
*/
public class NPMDialog extends javax.swing.JDialog {

    /**
     * Supplies the PROCESSING, COMMAND and ERROR texts written to the output area; ERROR is used
     * as a String.format pattern that receives the exception message.
     */
    final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/shell/Bundle");
    /**
     * Install target handed to npm as --prefix; the worker creates this directory if it does not
     * exist yet.
     */
    String path = "";
    final org.renvimex.datamodule.project.Project project;
    /**
     * Index into the project's npmListCommand history, shared by executeCommand, which repositions
     * it after each run, and handleHistoryKey, which moves it with the arrow keys.
     */
    private int listCommandPos = 0;
    /**
     * Current worker thread; the worker clears it itself when it finishes, so closeDialog only
     * interrupts a thread that is still running.
     */
    Thread thread = null;
    /** Creates new form NPMDialog */
    public NPMDialog(java.awt.Frame parent, boolean modal,String path,org.renvimex.datamodule.project.Project project) {
        super(parent, modal);
        // Must run before the focus request below, because it creates the text field.
        initComponents();
        this.path = path;
        this.project = project;
        Utility.setEditorIcon(this);
        text.requestFocus();
    }


    /**
     * Picks the folder under the debug directory that holds the bundled npm: a node bin folder or
     * "mac" on macOS depending on ProjectData.IsNodeDirMac, "win64" on Windows and a node bin
     * folder on Linux. Any other OS gets an empty string. The worker uses the result both as the
     * process working directory and as an extra PATH entry.
     */
    static String getNpmDirectory() {
        String dir = "";
        if (OS.isMacOSX()) {
            if (ProjectData.IsNodeDirMac) {
                dir = data.getDebugDir()+File.separator+ProjectData.NodeDirMac+File.separator+"bin";
            } else {
                dir = data.getDebugDir() + File.separator + "mac";
            }
        } else if (OS.isWindows()) {
            dir = data.getDebugDir() + File.separator + "win64";
        } else if (OS.isLinux()) {
        	dir = data.getDebugDir() + File.separator + ProjectData.NodeDirLinux64 + File.separator + "bin";
           }
        return dir;
    }
    /**
     * Called on the event thread by the execute button, which stays disabled until the worker
     * re-enables it, so only one command runs at a time from this dialog.
     */
    private void executeCommand() {
        jButtonExecute.setEnabled(false);
        jTextAreaInfo.setText(bundle.getString("PROCESSING"));
        
        try {
            boolean find = false;
            // Exact string match against the history; a hit moves the history pointer to that
            // entry instead of adding a duplicate.
            for (int i = 0 ;i < project.getData().npmListCommand.size();i++) {
                if (project.getData().npmListCommand.get(i).equals(text.getText())) {
                    listCommandPos = i;
                    find = true;
                    break;
                }
            }
            if (find == false) {
                // New commands are appended at the end, and the size check keeps the history at no
                // more than 30 entries.
                project.getData().npmListCommand.add(text.getText());
                listCommandPos = 0;
                if (project.getData().npmListCommand.size() > 30) {
                    project.getData().npmListCommand.remove(30);
                }
            }
        } catch (Exception e) {
        }
        
        // Process start, waiting and output reading all happen here so the event thread is not
        // blocked while npm runs.
        thread = new Thread(new Runnable() {
            public void run() {
                try {
                    File f = new File(path);
                    // mkdirs creates any missing parent folders; a failure is ignored and npm is
                    // still started.
                    if (!f.exists()) {
                        try {
                            f.mkdirs();
                        } catch (Exception ex) {
                        }
                    }
                    // Accepts only text that begins with "npm " followed by at least one more
                    // token. "npm " with nothing after it splits to a single token because
                    // trailing empty strings are dropped, so it gets the COMMAND message.
                    if (text.getText().startsWith("npm ") && text.getText().split(" ").length >= 2) {
                      // Windows goes through cmd /C so the shell resolves npm; the other platforms
                      // run ./npm relative to the working directory set below.
                      String npm = "./npm";
                        if (OS.isWindows()) {
                            npm = "cmd /C npm";
                        } else if (OS.isLinux()) {
                           npm = "./npm";
                        } else if (OS.isMacOSX()) {
                           npm = "./npm";
                        }

                        // The launcher and the user's arguments after the leading "npm " are split
                        // separately so the prefix option can sit between them.
                        String[] ntc = npm.split(" ");
                        String[] ntc2 = text.getText().substring(4).split(" ");

                        final int nparams = ntc.length;
                        final int sparams = ntc2.length;

                        // One extra slot for the prefix option. Example on Windows with "npm
                        // install lodash": 3 launcher tokens plus 2 user tokens gives 6 slots,
                        // filled as cmd, /C, npm, --prefix=path, install, lodash.
                        String[] command = new String[1 + nparams + sparams];
                        int n = 0;

                        for (String m : ntc) {
                            command[n++] = m;
                        }

                        // Prefix
                        command[n++] = "--prefix="+path;

                        for (String m : ntc2) {
                            command[n++] = m;
                        }
                       
                        ProcessBuilder builder = new ProcessBuilder(command);
                        Map<String, String> environ = builder.environment();
                        String npmPath = getNpmDirectory();
                        // Appends the npm folder to the inherited PATH so the launcher can find
                        // its companion executables.
                        environ.put("PATH", environ.get("PATH") + File.pathSeparator + npmPath);
                        builder.directory(new File(npmPath));
                        builder.redirectErrorStream(true);

                        try {
                            final Process process = builder.start();
                            StringBuilder sb = new StringBuilder();

                            // The boolean result is not checked; output is read afterwards either
                            // way, and readLine keeps going until the process closes its output.
                            process.waitFor(30, TimeUnit.SECONDS);


                            // Standard error is merged into standard output, so error and output
                            // lines appear in the text area in the order they were printed.
                            BufferedReader br1 = new BufferedReader(new InputStreamReader(process.getInputStream(),"UTF-8"));
                                String line1;
                                try {   
                                    while ((line1 = br1.readLine()) != null) {
                                        // Lines starting with this escaped prefix have their first
                                        // 10 characters dropped before being appended; all other
                                        // lines are kept whole.
                                        if (line1.startsWith("\u00e2\u201d\u201d\u00e2\u201d\u20ac\u00e2\u201d\u20ac ")) {
                                            line1 = line1.substring(10);
                                        }
                                        sb.append(line1).append("\n");
                                    }
                                } catch (Exception ex) {
                                }
                                try {
                                    br1.close();
                                } catch (Exception ex) {
                                }

                                // Replaces the PROCESSING text with everything the process
                                // printed.
                                jTextAreaInfo.setText(sb.toString());
                                // npm install package@version
                                // npm uninstall package

                                String[] ls = text.getText().split(" ", 3);

                                if (ls != null && ls.length == 3) {
                                    // Settings tree to show the installed or removed module
                                    for (String style : new String[]{"install","i","uninstall","remove","rm","r","un","unlink"}) {
                                        if (style.equalsIgnoreCase(ls[1])) {
                                            // Tree changes are posted to the event thread. They
                                            // open the Scripts/Timed part, then the node_modules
                                            // subpart, select that folder and finally select the
                                            // entry named by ls[2].
                                            SwingUtilities.invokeLater(new Runnable() {
                                              public void run() {
                                                  org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
                                                  u.showPart(project, "Scripts", "Timed");
                                                  u.showSubPart(project, "Scripts", "Timed", "node_modules");
                                                  u.selectNode(project, "Scripts", "Timed", "node_modules", null, ProjectData.TypeProject);
                                                  u.selectNode(project, "Scripts", "Timed", "node_modules", ls[2], ProjectData.TypeProject);
                                              }
                                            });
                                            break;
                                        }
                                    }
                                }
                        } catch (Exception ex) {                            
                            // Reached when the process cannot be started, or when an interrupt
                            // from closeDialog ends waitFor with an exception.
                            jTextAreaInfo.setText(String.format(bundle.getString("ERROR"), ex.getMessage()));
                        }
                    } else {
                        jTextAreaInfo.setText(bundle.getString("COMMAND"));
                    }

                } catch (Exception ex) {
                    // Covers failures outside process handling, such as a problem while building
                    // the argument array.
                    data.printStackTrace(ex);
                }
                // Runs after every outcome, so the button is always re-enabled and the thread
                // reference cleared.
                text.requestFocus();
                jButtonExecute.setEnabled(true);
                thread = null;
            }
        });
        thread.start();
    }


    /**
     * interrupt only signals the worker; dispose follows right away without waiting for the worker
     * to end.
     */
    private void closeDialog() {
        if ((thread != null) && (thread.isAlive()) ) {
            thread.interrupt();
        }
        dispose();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        text = new JTextField();
        jButtonExecute = new CustomButton("Play24");
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextAreaInfo = new javax.swing.JTextArea();
        jButtonClose = new CustomButton().Cancel();
        jLabel1 = new javax.swing.JLabel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing from the window frame disposes the dialog directly, without going through
        // closeDialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(NPMDialog.class, "NPMDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(500, 400));
        setPreferredSize(new java.awt.Dimension(600, 500));

        text.setText(org.openide.util.NbBundle.getMessage(NPMDialog.class, "NPMDialog.text.text")); // NOI18N
        // Arrow keys are handled on key release, after the field has processed the key press.
        text.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                handleHistoryKey(evt);
            }
        });

        jButtonExecute.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Play24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonExecute, org.openide.util.NbBundle.getMessage(NPMDialog.class, "NPMDialog.jButtonExecute.text")); // NOI18N
        jButtonExecute.setFocusPainted(false);
        jButtonExecute.setMargin(new java.awt.Insets(0, 8, 0, 8));
        jButtonExecute.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The button is the only way, in this dialog, to start a command.
                executeCommand();
            }
        });

        jTextAreaInfo.setColumns(20);
        jTextAreaInfo.setRows(5);
        jScrollPane1.setViewportView(jTextAreaInfo);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(NPMDialog.class, "NPMDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.setMargin(new java.awt.Insets(0, 8, 0, 8));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeDialog();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(NPMDialog.class, "NPMDialog.jLabel1.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(NPMDialog.class, "NPMDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(NPMDialog.class, "NPMDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnlineHelp();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(text, javax.swing.GroupLayout.DEFAULT_SIZE, 294, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonExecute)
                .addGap(14, 14, 14)
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonClose)
                .addContainerGap())
            .addComponent(jScrollPane1)
        );

        // Gives Close and Execute the same width; the vertical link below also gives all controls
        // in the bottom row the same height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonExecute});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 456, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(text, javax.swing.GroupLayout.PREFERRED_SIZE, 27, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonExecute))
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonClose))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonExecute, jButtonOnlineHelp, jLabel1, text});

        pack();
    }// </editor-fold>//GEN-END:initComponents


    /**
     * Down arrow moves toward newer history entries and up arrow toward older
     * ones, both clamped to the list bounds. On an empty list get throws and the exception is
     * swallowed, leaving the text unchanged.
     */
    private void handleHistoryKey(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_handleHistoryKey
        try {
            // Keys other than up and down leave both the text and the history pointer unchanged.
            if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_DOWN) {
                listCommandPos++;
                // Example with 3 entries and the pointer at 2: pressing down increments it to 3,
                // which is clamped back to 2, so the last entry stays shown.
                if (listCommandPos >= project.getData().npmListCommand.size() ) {
                    listCommandPos = project.getData().npmListCommand.size()-1;
                }
                text.setText(project.getData().npmListCommand.get(listCommandPos));
            } else if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_UP) {
                listCommandPos--;
                if (listCommandPos < 0)  {
                    listCommandPos =0;
                }
                 text.setText(project.getData().npmListCommand.get(listCommandPos));
            }

        } catch (Exception e) {
        }
    }//GEN-LAST:event_handleHistoryKey

    /**
     * Opens help pages
     */
    private static void showOnlineHelp() {
        // The argument is an identifier passed on to the help system.
        openHelp.openHelp("125");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    /**
     * jButtonExecute, jTextAreaInfo and text are the components the worker thread touches: it
     * re-enables the button, writes the output into the area and reads the command from the field.
     */
    javax.swing.JButton jButtonExecute;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    javax.swing.JTextArea jTextAreaInfo;
    JTextField text;
    // End of variables declaration//GEN-END:variables

}

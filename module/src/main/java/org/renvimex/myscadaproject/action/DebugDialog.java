/*
 * Runs the project's main script under Node with the inspector paused, streams the child's merged
 * output into the text area, and, the first time the output reports that the debugger is
 * listening, puts the inspect address in the URL field and clipboard and starts a browser two
 * seconds later. The constructor builds the UI and then hands runNodeDebugger to a background
 * thread, which blocks reading output until the child closes it. The child is kept in the process
 * field so that the close button and window closing can end it through stopAndClose before the
 * dialog is disposed.
 */
package org.renvimex.myscadaproject.action;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.Timer;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.util.NbBundle;

public class DebugDialog extends javax.swing.JDialog {
    private  final Project prj;
    
    private JButton jButtonClose;
    private JCheckBox jCheckBoxAutoscrolls;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JScrollPane jScrollPane1;
    private JTextArea jTextAreaInfo;
    private JTextField jTextFieldURL;
    /**
     * Stays null until processBuilder.start() returns, which is why stopAndClose checks it before
     * destroying.
     */
    private Process process;
    /**
     * Set to true on the first "Debugger listening" line, so the browser launch is scheduled at
     * most once per dialog.
     */
    private Boolean started = false;
    
    public DebugDialog(java.awt.Frame parent, boolean modal, Project prj) {
        super(parent, modal);
        this.prj = prj;
        initComponents();
        Utility.setEditorIcon(this);
        // runNodeDebugger blocks until the child's output ends, so it cannot run on the caller's
        // thread; any exception it throws is only logged.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    runNodeDebugger();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        });
        t.start();
    }

    /**
     * Launches the browser executable with no arguments, so the inspect address is shown in the
     * field and copied to the clipboard for the user to paste.
     */
    private void openChromeInspect() {
        String url = "chrome://inspect";
        System.out.println(url);
        jTextFieldURL.setText(url);
        StringSelection strSel = new StringSelection(url); // url is the string
        final Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
        clpbrd.setContents(strSel, null);
        String path = "";

        // Fixed install locations per OS; on any OS not matched here path stays empty and the
        // launch below is skipped.
        if (OS.isWindows()) {
            path = "C:/Program Files (x86)/Google/Chrome/Application/chrome.exe";
        } else if (OS.isLinux()) {
            path = "/opt/google/chrome/google-chrome";
        } else if (OS.isMacOSX()) {
            path = "/Applications/Google Chrome.app/Contents/MacOS/Google Chrome";
        }

        if (!path.isEmpty()) {
            if (ProjectData.DEBUG) {
                System.out.println("Executing chrome");
            }
            String[] cmd = {path};
            try {
                // Passing an array keeps the path as one argument even with spaces such as
                // "Program Files (x86)"; a failed launch, for example a browser not installed
                // there, is only logged.
                Runtime.getRuntime().exec(cmd);
                if (ProjectData.DEBUG) {
                    System.out.println("Google Chrome launched!");
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
    }

    /**
     * Builds the Node executable path under the debug directory, for example
     * "<debugDir>/win64/node.exe" on Windows, or NodeDirMac/bin/node versus mac/node on macOS
     * depending on IsNodeDirMac. Then it starts main.js from the project's Scripts folder and
     * copies each output line into the text area until the child exits.
     */
    private void runNodeDebugger() throws Exception {
        try {
            if (!started) {
                String nodejs = data.getDebugDir() + File.separator;
                if (OS.isMacOSX()) {
                    if (ProjectData.IsNodeDirMac) {

                        nodejs += ProjectData.NodeDirMac + File.separator + "bin" + File.separator + "node";

                    } else {
                        nodejs += "mac" + File.separator + "node";
                    }
                } else if (OS.isWindows()) {
                    nodejs += "win64" + File.separator + "node.exe";
                } else if (OS.isLinux()) {
                    nodejs += ProjectData.NodeDirLinux64 + File.separator + "bin" + File.separator + "node";
                }
                String cdir = prj.getPathProj() + File.separator + "Scripts";
                String main = cdir + File.separator + "main.js";
                // --inspect-brk makes Node stop before the first statement of main.js and wait for
                // a debugger client to attach.
                ProcessBuilder processBuilder = new ProcessBuilder(nodejs, "--inspect-brk", main);
                processBuilder.directory(new File(cdir));
                // Merging stderr into stdout lets the single reader below see every line, and
                // keeps an unread error pipe from filling and stalling the child.
                processBuilder.redirectErrorStream(true);
                // NODE_PATH lets require() in the scripts resolve modules from the home
                // directory's node_modules folder.
                processBuilder.environment().put("NODE_PATH", data.getHomeDir() + File.separator + "node_modules");
                this.process = processBuilder.start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                
                String line;
                // readLine returns null only when the child closes its output, which normally
                // happens at exit or after stopAndClose destroys it.
                while ((line = reader.readLine()) != null) {
                    // Each line is appended after a newline, so the text starts with an empty line
                    // and grows for the whole session.
                    jTextAreaInfo.setText(jTextAreaInfo.getText() + "\n" + line);
                    // While the box is checked, moving the caret to the document end keeps the
                    // newest line in view.
                    if (jCheckBoxAutoscrolls.isSelected()) {
                        jTextAreaInfo.setCaretPosition(jTextAreaInfo.getDocument().getLength());
                    }
                    if (line.contains("Debugger listening") && !started) {
                        int i = 0;
                        started = true;
                        if ((i = line.indexOf("ws://")) > 0) {
                            String ws = line.substring(i);

                            // A one-shot Swing Timer runs openChromeInspect on the event dispatch
                            // thread 2000 ms after the banner line appears.
                            Timer timer = new Timer(2000, new ActionListener() {
                                @Override
                                public void actionPerformed(ActionEvent e) {
                                    openChromeInspect();
                                }
                            });
                            timer.setRepeats(false);
                            timer.start();

                        }

                    }
                }

                // Output has already ended here; waitFor only collects the child's exit before the
                // thread finishes.
                process.waitFor();
            }
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * destroy asks the child to end and destroyForcibly then forces it. Either one closes its
     * output, which ends the reader loop on the background thread.
     */
    private void stopAndClose() {
        if (process != null) {
            process.destroy();
            process.destroyForcibly();
        }
        this.setVisible(false);
        this.dispose();
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jButtonClose = new CustomButton().Cancel();
        jScrollPane1 = new JScrollPane();
        jTextAreaInfo = new JTextArea();
        jLabel2 = new JLabel();
        jTextFieldURL = new JTextField();
        jCheckBoxAutoscrolls=new JCheckBox();

        // DISPOSE_ON_CLOSE alone would leave the child running; the windowClosing listener below
        // routes the title-bar close through stopAndClose as well.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(DebugDialog.class, "DebugDialog.title")); // NOI18N
        setAlwaysOnTop(true);

        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent evt) {
                onWindowClosing();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(DebugDialog.class, "DebugDialog.jLabel1.text")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(DebugDialog.class, "DebugDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCloseButton();
            }
        });

        jTextAreaInfo.setColumns(20);
        jTextAreaInfo.setFont(new java.awt.Font("Lucida Grande", 0, 12)); // NOI18N
        jTextAreaInfo.setRows(5);
        jScrollPane1.setViewportView(jTextAreaInfo);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(DebugDialog.class, "DebugDialog.jLabel2.text")); // NOI18N // NOI18N

        jTextFieldURL.setFont(new java.awt.Font("Lucida Grande", 0, 10)); // NOI18N
        // Placeholder text from the bundle; openChromeInspect replaces it once the debugger is
        // listening.
        jTextFieldURL.setText(NbBundle.getMessage(DebugDialog.class, "DebugDialog.jTextFieldURL.text")); // NOI18N

        // Autoscroll starts enabled; the reader loop checks the box on every line, so toggling it
        // takes effect right away.
        jCheckBoxAutoscrolls.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAutoscrolls, NbBundle.getMessage(DebugDialog.class, "DebugDialog.jCheckBoxAutoscrolls.text")); // NOI18N
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the output area and URL field span the full width, the two labels are
        // stacked on the left, and a flexible gap pushes the close button to the right of the
        // checkbox.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jScrollPane1)
                                .addComponent(jTextFieldURL, GroupLayout.Alignment.TRAILING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addComponent(jLabel1)
                                                .addComponent(jLabel2))
                                        .addGap(0, 20, Short.MAX_VALUE))
                                .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxAutoscrolls)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                                .addComponent(jButtonClose)))
                        .addContainerGap())
        );
        // Vertically, only the scroll pane can grow, with 254 as its preferred height. In the URL
        // field row, -2 and -1 are GroupLayout.PREFERRED_SIZE and DEFAULT_SIZE, so that row stays
        // at its preferred height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabel2)
                        .addGap(5, 5, 5)
                        .addComponent(jTextFieldURL, -2, -1, -2)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPane1, -1, 254, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jButtonClose)
                                .addComponent(jCheckBoxAutoscrolls 
                                ))
                        .addContainerGap())
        );

        pack();
    }

    /**
     * The close button and the window-closing event both go through stopAndClose, so either one
     * ends the child before disposing.
     */
    private void onCloseButton() {
        stopAndClose();
    }

    private void onWindowClosing() {
        stopAndClose();
    }

}

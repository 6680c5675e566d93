package org.renvimex.myscadaproject.dialogs.panels;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.OpcUaData;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

public class EndPointsJDialog extends JDialog {

    /**
     * This is the caller's map, filled in place by readEndpoints from the worker thread. It is
     * cleared before each parsed JSON line, so after the read it holds only the endpoints of the
     * last such line.
     */
    private final Map<String, List<OpcUaData>> manual;

    /**
     * Creates new form EndPointsJDialog
     *
     * @param parent
     * @param modal
     * @param opcHost
     * @param opcPort
     * @param manual read endpoints and theyr policy data
     */
    public EndPointsJDialog(java.awt.Frame parent, boolean modal, String opcHost, String opcPort, Map<String, List<OpcUaData>> manual) {
        // initComponents must run before the components are hidden below and before the worker
        // thread uses them.
        super(parent, modal);
        initComponents();
        // manual is assigned before th.start(), so the map is set when the worker reaches
        // readEndpoints.
        this.manual = manual;
        // Until the read ends, only the info text and the progress bar are visible; the close
        // button and the result icon stay hidden.
        jButtonHide.setVisible(false);
        jLabelIcon.setVisible(false);
        // The constructor starts the read and returns without waiting for it; the worker switches
        // the label, icon and progress bar when the read finishes.
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                if (readEndpoints(opcHost, opcPort)) {
                    // readed is set before the texts change, so it is already true when the close
                    // button appears.
                    readed = true;
                    jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("ReadOK"));
                    jLabelIcon.setText("");
                    jLabelIcon.setIcon(new OptionPaneDialogs().getIcon("ok100"));
                } else {
                    jLabelInfo.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("ReadBad"));
                    jLabelIcon.setText("");
                    jLabelIcon.setIcon(new OptionPaneDialogs().getIcon("bad100"));
                }
                // Both branches end with the same steps: show the icon, hide the bar, reveal the
                // close button.
                jLabelIcon.setVisible(true);
                jProgressBarRead.setVisible(false);
                jButtonHide.setVisible(true);
            }
        });
        th.start();
    }

    /**
     * read the server endpoints and their policies with the OPC browser
     *
     * @param opcHost server host
     * @param opcPort server port
     * @return true if endpoints were read
     */
    private boolean readEndpoints(String opcHost, String opcPort) {
        // read stays false unless at least one braced JSON line after the endpoint header was
        // handled; any setup failure leaves it false.
        boolean read = false;
        try {
            String uaExFile;
            Utility util = new Utility();
            // The browser command text comes from Utility with the protocol options. A null or
            // empty result, or a host or port that fails the checks, skips the run and returns
            // false.
            uaExFile = util.getOpcBrowser(" -p OPCUA -P ");
            if (uaExFile != null && !uaExFile.isEmpty() && isHostArgument(opcHost) && isPortArgument(opcPort)) {
                uaExFile = uaExFile + "opc.tcp://" + opcHost + ":" + opcPort + " -e";
                if (ProjectData.DEBUG) {
                    System.out.println("........ read opc policy: " + uaExFile);
                }
                Process process = util.getProcess(uaExFile);
                // wait at most 5 seconds for the browser process, then kill it so its output ends
                if (!process.waitFor(5, TimeUnit.SECONDS)) {
                    util.killProcess(process);
                }
                // readEndpoint records that the header line has been seen; output lines before the
                // header are only echoed in debug mode.
                boolean readEndpoint = false;
                // Reads the process's standard output as UTF-8, line by line, until the end of the
                // stream.
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        if (ProjectData.DEBUG) {
                            System.out.println(line);
                        }
                        if (!readEndpoint) {
                            if (line.trim().startsWith("List of endpoints from device")) {
                                readEndpoint = true;
                            }
                        } else {
                            // After the header, only lines that start with '{' and end with '}'
                            // once trimmed are parsed; all other lines are skipped.
                            if (line.trim().startsWith("{") && line.trim().endsWith("}")) {
                                // read
                                manual.clear();
                                // The line must be a JSON object whose values are objects with
                                // Auth and EndpointUrl entries. Any other shape throws, and the
                                // catch below then ends the parsing.
                                Object obj = JSONValue.parse(line.trim());
                                JSONObject jsonObject = (JSONObject) obj;
                                Set keys = jsonObject.keySet();
                                for (Object key : keys) {
                                    JSONObject jsonEndPoint = (JSONObject) jsonObject.get(key);
                                    String auth = jsonEndPoint.get("Auth").toString();
                                    String endPointUrl = jsonEndPoint.get("EndpointUrl").toString();
                                    // Example: key 'Server-Basic256' gives list key 'Server' and
                                    // policy 'Basic256'. A key with no '-' is skipped, and any
                                    // text after a second '-' is dropped.
                                    String[] name_Policy = key.toString().split("-");
                                    if (name_Policy != null && name_Policy.length > 1) {
                                        // Policies with the same name part are appended to one
                                        // list, which is created on first use; put stores the new
                                        // list and changes nothing for an existing one.
                                        List<OpcUaData> list = manual.get(name_Policy[0]);
                                        if (list == null) {
                                            list = new ArrayList<>();
                                        }
                                        // The flags come from a case-insensitive substring test on
                                        // Auth, so one endpoint can allow both user/password and
                                        // anonymous login.
                                        OpcUaData opcData = new OpcUaData(name_Policy[1],                                               // policy name
                                                auth.toLowerCase().contains("user-password"),   // auth user passwor
                                                auth.toLowerCase().contains("anonymous"),       // auth anonymous
                                                endPointUrl);                                   // url endpoint
                                        list.add(opcData);
                                        manual.put(name_Policy[0], list);
                                    }
                                }
                                // read becomes true once a whole JSON line has been handled, even
                                // if a later line fails.
                                read = true;
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A parse failure is logged and ends the reading; entries already put into
                    // manual stay there.
                    data.printStackTrace(ex);
                }
                // The process is killed once output reading has ended.
                util.killProcess(process);

                try {
                    // close stream
                    reader.close();
                } catch (Exception ex) {
                }
            }
        } catch (Exception ex) {
            // errors are ignored, the result stays false
        }
        // The process may still have been killed above, even when this returns false.
        return read;
    }

    /**
     * host name or address usable as a single command line argument
     *
     * @param host server host
     * @return true if the host holds only host name or address characters
     */
    private static boolean isHostArgument(String host) {
        // A null or empty host is refused.
        if (host == null || host.isEmpty()) {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            // Only letters, digits and . - _ : [ ] % pass, which allows names, dotted addresses
            // and bracketed IPv6 with a zone suffix. Spaces, quotes and ';' fail.
            if (!Character.isLetterOrDigit(c) && ".-_:[]%".indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * port number usable as a command line argument
     *
     * @param port server port
     * @return true if the port is a number from 0 to 65535
     */
    private static boolean isPortArgument(String port) {
        // Only one to five digits pass, so signs, spaces and empty text fail. For example '4840'
        // and '04840' pass; '70000' matches the pattern but fails the range check below. The
        // five-digit limit keeps parseInt from overflowing.
        if (port == null || !port.matches("\\d{1,5}")) {
            return false;
        }
        return Integer.parseInt(port) <= 65535;
    }

    /**
     * Endpoints were read ok
     */
    public boolean readed = false;

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jLabelInfo = new javax.swing.JLabel();
        jProgressBarRead = new javax.swing.JProgressBar();
        // The close button is built by CustomButton().Cancel(), and its only action is to dispose
        // the dialog.
        jButtonHide = new CustomButton().Cancel();
        jLabelIcon = new javax.swing.JLabel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window disposes it, the same as the close button; neither one stops the
        // worker thread.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(EndPointsJDialog.class, "EndPointsJDialog.title")); // NOI18N

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(EndPointsJDialog.class, "EndPointsJDialog.jLabelInfo.text")); // NOI18N

        jProgressBarRead.setForeground(new java.awt.Color(75, 173, 221));
        // The bar is indeterminate because the read reports no progress; the worker hides it when
        // it finishes.
        jProgressBarRead.setIndeterminate(true);

        jButtonHide.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonHide, org.openide.util.NbBundle.getMessage(EndPointsJDialog.class, "EndPointsJDialog.jButtonHide.text")); // NOI18N
        jButtonHide.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHideActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelIcon, org.openide.util.NbBundle.getMessage(EndPointsJDialog.class, "EndPointsJDialog.jLabelIcon.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(EndPointsJDialog.class, "EndPointsJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(EndPointsJDialog.class, "EndPointsJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jProgressBarRead, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 87, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(jButtonHide)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(43, 43, 43)
                        .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, Short.MAX_VALUE)
                        .addComponent(jProgressBarRead, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabelIcon, javax.swing.GroupLayout.PREFERRED_SIZE, 72, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(29, 29, 29)))
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonHide)
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        // Gives the close and help buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonHide, jButtonOnlineHelp});

        pack();
    }// </editor-fold>                        

    /**
     * Only disposes the dialog; anything that was read is already in the caller's map and in
     * readed.
     */
    private void jButtonHideActionPerformed(java.awt.event.ActionEvent evt) {                                            
        this.dispose();
    }                                           

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        openOnlineHelp();
    }                                                 

    /**
     * open online help
     */
    private static void openOnlineHelp() {
        // Opens the help page with id "117" through openHelp.
        openHelp.openHelp("117");
    }

    // Variables declaration - do not modify                     
    private javax.swing.JButton jButtonHide;
    private javax.swing.JButton jButtonOnlineHelp;
    /**
     * After the read, this label shows the ok100 or bad100 icon; its text is cleared first.
     */
    private javax.swing.JLabel jLabelIcon;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JProgressBar jProgressBarRead;
    // End of variables declaration                   
}

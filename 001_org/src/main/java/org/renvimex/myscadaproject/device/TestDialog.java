/*
 * Runs a connection test against one project device and shows the outcome in a small dialog. The
 * constructor puts the dialog in a waiting state and then starts a worker thread. That thread
 * connects through Utility, asks the device for its type and maps the reply to one of three icons
 * and a localized message. The result goes back to the event thread through invokeLater. There the
 * progress bar is hidden and the chosen icon, the message and the close button are shown. Both
 * threads share only the generated Swing fields, and the worker changes them only through
 * invokeLater.
 */
package org.renvimex.myscadaproject.device;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.HelpCtx;

public class TestDialog extends javax.swing.JDialog implements HelpCtx.Provider {

    /**
     * Creates new form TestDialog
     */
    public TestDialog(java.awt.Frame parent, boolean modal, org.renvimex.datamodule.ProjectData.device device) {
        super(parent, modal);
        initComponents();

        // The name shown to the user is the alias when one is set. An empty or null alias falls
        // back to the type and address joined by one space, for example type "Panel" gives "Panel
        // " followed by the ip.
        String deviceName = device.alias;
        if (deviceName == null || deviceName.isEmpty()) {
            deviceName = device.type + " " + device.ip;
        }

        // The anonymous Runnable below can only capture final locals, so the name and the device
        // are copied into final variables here.
        final String s_deviceName = deviceName;
        final ProjectData.device s_device = device;

        // Waiting state: a moving progress bar, with the Faq icon as the only icon left visible.
        // The close button and jLabel1 stay hidden until a result arrives, but the window frame
        // can still dispose the dialog.
        jProgressBarInfo.setIndeterminate(true);
        jLabel1.setVisible(false);
        jButtonClose.setVisible(false);
        jLabelOK.setVisible(false);
        jLabelBad.setVisible(false);

        jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("TESTING-CONNECTION-WITH-DEVICE-S"), deviceName));
        // The test runs on a separate thread, so the constructor returns without waiting for the
        // network. This keeps the event thread free to paint the progress bar.
        new Thread(new Runnable() {
            public final void run() {
                BoxFTPClient ftpClient2 = null;
                String markup = null;
                javax.swing.JLabel resultLabel = null;

                // A null client or one that is not connected counts as an unreachable device and
                // skips the type query entirely.
                ftpClient2 = new Utility().connectDevice(s_device, false);
                if (ftpClient2 != null && ftpClient2.isConnected()) {
                    String deviceType = "";
                    String version = "";
                    if (deviceType.isEmpty()) {
                        // A reply of "Panel;2.1" splits into type "Panel" and version "2.1". A
                        // reply with nothing after the semicolon gives only one part, so
                        // deviceType keeps the whole text, semicolon included, and matches none of
                        // the known names below.
                        deviceType = new Utility().getDeviceType(s_device, ftpClient2, true);
                        String[] parts = null;
                        // reply may be "type;version"
                        if (deviceType.contains(";") && (parts = deviceType.split(";")) != null && parts.length > 1) {
                            version = parts[1];
                            deviceType = parts[0];
                        }
                    }

                    // Only one of the three result icons is shown; the Faq icon is reserved for an
                    // empty type reply.
                    // An empty type shows the Faq icon, while an unrecognised non-empty type shows
                    // the Bad icon; both use the same unknown-device message.
                    if (deviceType.isEmpty()) {
                        resultLabel = jLabelFaq;
                        markup = String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("CONNECT-TEST-BAD-UNKNOW-DEVICE-S"), s_deviceName);
                    } else if (deviceType.equalsIgnoreCase("Apple") || deviceType.equalsIgnoreCase("android") || deviceType.equalsIgnoreCase("android7") ||
                            deviceType.equalsIgnoreCase("Logger") || deviceType.equalsIgnoreCase("Desktop") ||
                            deviceType.equalsIgnoreCase("renviMex Pro") || deviceType.equalsIgnoreCase("Panel") ||
                            deviceType.equalsIgnoreCase("RaspberryPI")) {

                        // Type names are compared case-insensitively, so "PANEL" or "raspberrypi"
                        // also count as an available device.
                        resultLabel = jLabelOK;
                        markup = String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("CONNECT-TEST-OK-AVAILABLE-DEVICE-S-(S-TYPE)"), s_deviceName, deviceType);
                    } else if (deviceType.equalsIgnoreCase("Bad serNo")) {
                        resultLabel = jLabelBad;
                        markup = String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("CONNECT-TEST-BAD-DEVICE-S-HAS-BAD-SERIAL-NUMBER"), s_deviceName);
                    } else if (deviceType.equalsIgnoreCase("Locked") || deviceType.equalsIgnoreCase("Apple Locked")) {
                        resultLabel = jLabelBad;
                        markup = String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("PROJECT-IN-DEVICE-S-IS-LOCKED"), s_deviceName);
                    } else {
                        resultLabel = jLabelBad;
                        markup = String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("CONNECT-TEST-BAD-UNKNOW-DEVICE-S"), s_deviceName);

                    }
                    // The version sentence is appended only to a message about a non-empty type.
                    // "Panel;2.1" therefore yields the available-device text followed by the
                    // formatted version string.
                    if (!deviceType.isEmpty() && !version.isEmpty()) {
                        markup += String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("VERSION"), version);
                    }
                } else {
                    resultLabel = jLabelBad;
                    markup = String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("CONNECT-TEST-BAD-UNAVAILABLE-DEVICE-S"), s_deviceName);
                }

                final String s_markup = markup;
                final javax.swing.JLabel s_resultLabel = resultLabel;
                // The result is shown on the event thread, where Swing components must be changed.
                javax.swing.SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The Faq icon is hidden first and the chosen label is shown second. When
                        // the chosen label is jLabelFaq itself, it ends up visible; the reverse
                        // order would hide it.
                        jLabelFaq.setVisible(false);
                        s_resultLabel.setVisible(true);
                        // Wrapping the text in html tags makes the JLabel render it as HTML, so
                        // the message can wrap and use any markup in the bundle strings.
                        jLabelInfo.setText("<html>" + s_markup + "</html>");
                        jProgressBarInfo.setVisible(false);
                        jLabel1.setVisible(true);
                        jButtonClose.setVisible(true);
                        // Focus moves to the close button once it appears, so the keyboard can
                        // close the dialog right away.
                        jButtonClose.requestFocus();
                    }
                });
            }

        }).start();

    }

    /**
     * Gives the NetBeans help system the help id for device topics while this dialog is active.
     */
    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.device");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jButtonClose = new javax.swing.JButton();
        jProgressBarInfo = new javax.swing.JProgressBar();
        jLabelOK = new javax.swing.JLabel();
        jLabelBad = new javax.swing.JLabel();
        jLabelFaq = new javax.swing.JLabel();
        jLabelInfo = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        // Closing the window releases the dialog, just as the close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.title")); // NOI18N
        setResizable(false);

        jButtonClose.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setSelected(true);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Disposing ends the dialog, but the worker thread keeps running. If it finishes
                // later, its invokeLater block still updates the disposed components.
                dispose();
            }
        });

        jLabelOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/ok100.png"))); // NOI18N
        jLabelOK.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jLabelOK.text")); // NOI18N

        jLabelBad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))); // NOI18N
        jLabelBad.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jLabelBad.text")); // NOI18N

        jLabelFaq.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png"))); // NOI18N
        jLabelFaq.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jLabelFaq.text")); // NOI18N

        jLabelInfo.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jLabelInfo.text")); // NOI18N
        jLabelInfo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

        jLabel1.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jLabel1.text")); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the three icons sit side by side with zero gaps, and the info text takes
        // the remaining width. Below them, the progress bar, jLabel1 and the close button share
        // one row.
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jLabelOK)
                        .add(0, 0, 0)
                        .add(jLabelBad)
                        .add(0, 0, 0)
                        .add(jLabelFaq)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabelInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(jProgressBarInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 167, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(jLabel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonClose)))
                .add(14, 14, 14))
        );

        // Vertically, the icon row grows with the window height. The progress bar and close button
        // share the bottom row, and jLabel1 is fixed at 29 pixels.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabelOK, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 115, Short.MAX_VALUE)
                    .add(jLabelBad, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabelFaq, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabelInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                        .add(jButtonClose)
                        .add(jProgressBarInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Sizes the dialog to its preferred layout. Later visibility changes do not repack it, so
        // showing the result reuses this size.
        pack();
        setFocusable(true);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelBad;
    private javax.swing.JLabel jLabelFaq;
    /**
     * Holds the "testing" text first and later the HTML result message.
     */
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelOK;
    private javax.swing.JProgressBar jProgressBarInfo;
    // End of variables declaration//GEN-END:variables
}

/*
 * Shows a dialog that tests whether a configured device can be reached, then reports the device
 * type, its license or firmware version and any local project that matches its project ID. The
 * constructor puts the dialog into a waiting state and starts a worker thread. For connType 1 or 2
 * that thread reads the device's license map; for any other value it opens an FTP connection. It
 * then decodes the type answer, may run an HTTP upload check, and builds one message string. That
 * string and the OK or bad icon are then handed to the event thread. The worker also writes to the
 * passed device (serNoUse) and to the public falseSerNoUse flag.
 */
package org.renvimex.myscadaproject.device;

import com.google.gson.Gson;

import java.io.File;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JDialog;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.CustomLabel;
import org.renvimex.myscadaproject.download.DownloadUtility;
import org.openide.util.HelpCtx;

public class TestDialog extends JDialog implements HelpCtx.Provider {

  /**
   * Supplies the format strings for every status line built by the worker thread.
   */
  private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle"); // NOI18N
  /**
   * Set to true on the worker thread only when a myBOX license version starts with "7." and the
   * device did not already have serNoUse true; in that case device.serNoUse is forced to true as
   * well.
   */
  public boolean falseSerNoUse = false;

  /**
   * Returns as soon as the worker thread has started, so the result appears later; the device
   * object is read and may be modified from that thread.
   */
  public TestDialog(java.awt.Frame parent, boolean modal, final ProjectData.device device) {
    super(parent, modal);

    initComponents();
    Utility.setEditorIcon(this);
    setFocusable(true);

    // The label falls back to the type and IP joined by a space when the alias is null or empty,
    // e.g. type "myPRO" gives "myPRO " followed by the ip.
    String deviceLabel = device.alias;
    if (deviceLabel == null || deviceLabel.isEmpty()) {
      deviceLabel = device.type + " " + device.ip;
    }

    // Starts in a busy state: both result icons stay hidden until the event-thread update makes
    // exactly one of them visible, and the resize label stays hidden until the test ends.
    jProgressBarInfo.setIndeterminate(true);
    jLabelOK.setVisible(false);
    jLabelBad.setVisible(false);
    jLabelInfo.setText(String.format(bundle.getString("TESTING-CONNECTION-WITH-DEVICE-S"), deviceLabel));
    jLabelResize.setVisible(false);

    final String finalDeviceLabel = deviceLabel;
    // The connection test runs in a background thread so the dialog stays responsive
    (new Thread(new Runnable() {
      public void run() {

        // A null result after the switch means no answer was obtained, either because a call threw
        // or because the FTP link was not connected; the unavailable message is then shown.
        String result = null;
        String version = "";
        try {
          // connType 1 and 2 use the license map for both the type query and the version; every
          // other value, including 0, goes through FTP.
          switch (device.connType) {
            case 1:
            case 2:
              Map lic = new org.renvimex.myscadaproject.Utility().getLicFile(device);
              result = new org.renvimex.myscadaproject.Utility().getDeviceType(device, true, lic);
              if (device.type.equals("myBOX")) {
                String v = (String) lic.get("version");
                if (v.startsWith("7.") && (device.serNoUse == null || !device.serNoUse)) {
                  device.serNoUse = true;
                  falseSerNoUse = true;
                }
              } else {
                // For non-myBOX devices VERZE is "0" for the demo text, "1" for the full text, and
                // otherwise a number formatted into the tags text, e.g. "250" gives VersionTags
                // with 250.
                String v = (String) lic.get("VERZE");
                if (v != null) {
                  long vl = 0;
                  try {
                    // A non-numeric VERZE leaves vl at 0, so the default branch then formats 0
                    // into the tags text.
                    vl = Long.parseLong(v);
                  } catch (Exception e) {
                  }
                  switch (v) {
                    case "0":
                      version = bundle.getString("VersionDEMO");
                      break;
                    case "1":
                      version = bundle.getString("VersionFULL");
                      break;
                    default:
                      version = String.format(bundle.getString("VersionTags"), vl);
                      break;
                  }
                }
              }
              break;
            default:
              // The type is asked over FTP only when connectDevice returned a client that is
              // connected; otherwise result stays null.
              BoxFTPClient ftp = new org.renvimex.myscadaproject.Utility().connectDevice(device);
              if (ftp != null && ftp.isConnected()) {
                result = new org.renvimex.myscadaproject.Utility().getDeviceType(device, ftp, true);
              }
              break;
          }
        } catch (Exception e) {
        }
        // The bad icon is the default; only the ok path below switches to the OK icon.
        javax.swing.JLabel resultLabel = jLabelBad;
        String info = "";
        if (result != null) {

          String verze = "";
          String os = "";
          String[] sa;

          // Device type answer may be "type;version;os"
          if (result.contains(";")) {
            // E.g. "myBOX;8.1;Linux" gives result "myBOX", verze "8.1" and os "Linux". For
            // "myBOX;" split drops the trailing empty part, so the length is 1 and result keeps
            // the semicolon, which matches no known type.
            sa = result.split(";");

            if (sa != null) {
              if (sa.length >= 2) {
                verze = sa[1];
                result = sa[0];
              }
              if (sa.length >= 3) {
                os = sa[2];
              }
            }
          }

          // An empty type answer is reported as an unknown device, and the version and OS suffixes
          // below are skipped for it.
          if (result.isEmpty()) {
            info = String.format(bundle.getString("CONNECT-TEST-BAD-UNKNOW-DEVICE-S"), finalDeviceLabel);
          } else if (result.equalsIgnoreCase("myPRO") || result.equalsIgnoreCase("myPANEL") || result.equalsIgnoreCase("myBOX")) {
            // Within this branch the result is never myMOBILE, so ok starts false whenever
            // connType is above 0 and true otherwise. E.g. connType 1 with "myBOX" needs the
            // upload check, while connType 0 skips it.
            boolean ok = ((device.connType.intValue() > 0) && !result.equalsIgnoreCase("myMOBILE")) ? false : true;
            if (!ok) {
              try {
                // The check writes a four-character file in the home directory and sends it by
                // HTTP. A false return gives the bad-password text. If this throws, info stays
                // empty and the bad icon is shown with no text.
                File file = new File(data.getHomeDir(), "test.txt");
                FileUtils.writeStringToFile(file, "test", "UTF-8");
                ok = new org.renvimex.myscadaproject.Utility().sendByHttp(device, file.getAbsolutePath(), null, null, null);
                if (!ok) {
                  info = String.format(bundle.getString("CONNECT-TEST-BAD-PSW"), finalDeviceLabel, result);
                }
              } catch (Exception e) {
              }
            }
            if (ok) {
              resultLabel = jLabelOK;
              info = String.format(bundle.getString("CONNECT-TEST-OK-AVAILABLE-DEVICE-S-(S-TYPE)"), finalDeviceLabel, result, version);

              // The project ID is read only once the device has passed; an empty ID skips both the
              // ID line and the project-name search.
              String projID = new DownloadUtility().readProjectID(device, null);
              if (!projID.isEmpty()) {
                info += String.format(bundle.getString("ProjID"), projID);
                String names = "";
                // Every local project of the plain project type whose setting.json exists is
                // parsed with Gson. Those whose projectID equals the device's are collected as a
                // comma-separated list, e.g. "A, B". A parse or read failure is printed and that
                // project is skipped.
                for (Project proj : data.projects) {
                  if (proj.getType() == ProjectData.TypeProject) {
                    String file = proj.getPathProj() + File.separator + "setting.json";
                    if (new File(file).exists()) {
                      try {
                        String settingsText = new Utility().getFileText(file);
                        ProjectData.setting set = new Gson().fromJson(settingsText, ProjectData.setting.class);
                        if (set.projectID.equals(projID)) {
                          if (!names.isEmpty()) {
                            names += ", ";
                          }
                          names += proj.getName();
                        }
                      } catch (Exception e) {
                        data.printStackTrace(e);
                      }
                    }
                  }
                }
                if (!names.isEmpty()) {
                  info += String.format(bundle.getString("ProjName"), names);
                }

              }
            }
          } else if (result.equalsIgnoreCase("Bad serNo")) {
            info = String.format(bundle.getString("CONNECT-TEST-BAD-DEVICE-S-HAS-BAD-SERIAL-NUMBER"), finalDeviceLabel);
          } else if (result.equalsIgnoreCase("Bad password")) {
            info = String.format(bundle.getString("CONNECT-TEST-BAD-DEVICE-S-HAS-BAD-PASSWORD"), finalDeviceLabel);
          } else {
            info = String.format(bundle.getString("CONNECT-TEST-BAD-UNKNOW-DEVICE-S"), finalDeviceLabel);
          }
          // Version and OS suffixes are added for any non-empty type, including the bad-serial and
          // bad-password answers, as long as the type answer carried those parts.
          if (!result.isEmpty() && !verze.isEmpty()) {
            info += String.format(bundle.getString("VERSION-S"), verze);
          }
          if (!result.isEmpty() && !os.isEmpty()) {
            info += String.format(bundle.getString("OS"), os);
          }
        } else {
          info = String.format(bundle.getString("CONNECT-TEST-BAD-UNAVAILABLE-DEVICE-S"), finalDeviceLabel);
        }
        final javax.swing.JLabel finalResultLabel = resultLabel;
        final String finalInfo = info;
        // The result is shown on the event thread, where Swing components must be changed.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            finalResultLabel.setVisible(true);
            jLabelFaq.setVisible(false);
            // Wrapping the whole message in html tags makes the JLabel render it as HTML, so the
            // long concatenated text can wrap inside the label.
            jLabelInfo.setText("<html>" + finalInfo + "</html>");
            jProgressBarInfo.setVisible(false);
            jLabelResize.setVisible(true);
            // Focus moves to the close button so the dialog can be dismissed from the keyboard
            // once the result is shown.
            jButtonClose.requestFocus();
          }
        });
      }
    })).start();
  }

  @Override
  public HelpCtx getHelpCtx() {
    // Returns no help context; online help is reached only through the help button.
    return null;
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    // The close and help buttons come from the CustomButton factory. The three icon labels are
    // CustomLabels built with the icon names that also appear in their icon paths below.
    jButtonClose = new CustomButton().Cancel();
    jProgressBarInfo = new javax.swing.JProgressBar();
    jLabelOK = new CustomLabel("ok100");
    jLabelBad = new CustomLabel("bad100");
    jLabelFaq = new CustomLabel("check96");
    jLabelInfo = new javax.swing.JLabel();
    jButtonOnlineHelp = new CustomButton().OnlineHelp();
    jLabelResize = new javax.swing.JLabel();

    // Closing the dialog by the window control disposes it, the same as the close button does.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.title")); // NOI18N
    // Keeps the dialog from shrinking below 371 by 177 pixels when resized.
    setMinimumSize(new java.awt.Dimension(371, 177));

    jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
    jButtonClose.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jButtonClose.text")); // NOI18N
    jButtonClose.setFocusPainted(false);
    jButtonClose.setSelected(true);
    jButtonClose.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonCloseActionPerformed(evt);
      }
    });

    jProgressBarInfo.setForeground(new java.awt.Color(75, 173, 221));
    jProgressBarInfo.setPreferredSize(new java.awt.Dimension(130, 14));

    jLabelOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/ok100.png"))); // NOI18N
    jLabelOK.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jLabelOK.text")); // NOI18N

    jLabelBad.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))); // NOI18N
    jLabelBad.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jLabelBad.text")); // NOI18N

    jLabelFaq.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/check96.png"))); // NOI18N
    jLabelFaq.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jLabelFaq.text")); // NOI18N

    jLabelInfo.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jLabelInfo.text")); // NOI18N
    jLabelInfo.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);

    jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
    jButtonOnlineHelp.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jButtonOnlineHelp.text")); // NOI18N
    jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
    jButtonOnlineHelp.setFocusPainted(false);
    jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonOnlineHelpActionPerformed(evt);
      }
    });

    jLabelResize.setText(org.openide.util.NbBundle.getMessage(TestDialog.class, "TestDialog.jLabelResize.text")); // NOI18N

    // Two rows: the OK, bad and check icons followed by the info label on top, then help button,
    // progress bar, resize label and close button along the bottom.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
      .addContainerGap()
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
      .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(jProgressBarInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(jLabelResize, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
      .addComponent(jButtonClose))
      .addGroup(layout.createSequentialGroup()
      .addComponent(jLabelOK)
      .addGap(0, 0, 0)
      .addComponent(jLabelBad)
      .addGap(0, 0, 0)
      .addComponent(jLabelFaq, javax.swing.GroupLayout.PREFERRED_SIZE, 96, javax.swing.GroupLayout.PREFERRED_SIZE)
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
      .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 478, Short.MAX_VALUE)))
      .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
      .addContainerGap()
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jLabelOK, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(jLabelBad, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(jLabelFaq, javax.swing.GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE))
      .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
      .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addComponent(jButtonClose, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
      .addComponent(jProgressBarInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
      .addComponent(jLabelResize, javax.swing.GroupLayout.PREFERRED_SIZE, 31, javax.swing.GroupLayout.PREFERRED_SIZE))
      .addContainerGap())
    );

    // Forces the close and help buttons to share one height.
    layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonClose, jButtonOnlineHelp});

    // Sizes the dialog to the preferred sizes of the laid-out components before the constructor
    // continues.
    pack();
  }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
      // Closing releases the dialog's window resources.
      dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Opens the online help for the fixed topic key passed to openHelp; it uses no dialog state,
     * so it is static.
     */
    private static void showOnlineHelp() {
      openHelp.openHelp("83");
    }

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
      showOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabelBad;
    private javax.swing.JLabel jLabelFaq;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelOK;
    private javax.swing.JLabel jLabelResize;
    private javax.swing.JProgressBar jProgressBarInfo;
    // End of variables declaration//GEN-END:variables
}

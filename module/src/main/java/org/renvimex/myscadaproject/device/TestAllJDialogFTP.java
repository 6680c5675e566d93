/*
 * Shows a dialog that checks whether one project device answers over FTP, or over HTTP and HTTPS,
 * and reports the device's type, version, OS and linked projects in that protocol's row. The
 * constructor keeps the device, builds a display alias and hides the rows that do not apply: the
 * FTP row for every type except myMOBILE, and the HTTP and HTTPS rows for myMOBILE. Each Test
 * button calls its test method, which disables all Test buttons, shows the progress bar and starts
 * a background thread. That thread probes a copy of the device using the port and password from
 * its row. It passes the returned type string to showTestResult, which fills that row's icon and
 * result label, and then turns the buttons back on.
 */
package org.renvimex.myscadaproject.device;

import java.awt.Image;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JLabel;

import org.apache.commons.codec.binary.Base64;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.download.DownloadUtility;

/**
 * Extends JDialog so it can sit over the parent frame given to the constructor; initComponents
 * creates every widget field declared at the end.
 */
public class TestAllJDialogFTP extends javax.swing.JDialog
{
  /**
   * Supplies the format strings for the result texts; each device message takes the alias first,
   * and the available-device and bad-password messages also take the type string.
   */
  private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle");
  /**
   * The device under test, only read here: every test copies it into a new device object before
   * setting port, connection type or HTTP hash, so those assignments land on the copy.
   */
  private final ProjectData.device device;
  /**
   * Name used in every result message; set once in the constructor and never changed afterwards.
   */
  private String alias;
  
  /**
   * Creates new form TestAllJDialogFTP
   * @param parent
   * @param modal
   * @param dev
   */
  public TestAllJDialogFTP(java.awt.Frame parent, boolean modal, ProjectData.device dev)
  {
    // super must run first; modal decides whether the dialog blocks input to the parent frame
    // while it is open.
    super(parent, modal);
    
    // Creates, lays out and packs all widgets, so the visibility changes and height cuts below
    // must come after it, or they would act on fields that are still null.
    initComponents();
    
    Utility.setEditorIcon(this);
    
    device=dev;
    alias=dev.alias;
    if (alias==null||alias.isEmpty()) alias=dev.type+" "+dev.ip;
    // dev and dev.type must be non-null here or the constructor throws; the comparison ignores
    // case, so MYMOBILE also counts as the mobile type.
    if (!device.type.equalsIgnoreCase("myMOBILE")) {
      jLabelFTP.setVisible(false);
      jSpinnerPortFtp.setVisible(false);
      jButtonTestFtp.setVisible(false);
      jLabelIconFtp.setVisible(false);
      jLabelResultFtp.setVisible(false);
      // Cuts the packed height by 60 pixels to match the one hidden FTP row.
      setSize(getWidth(),getHeight()-60);
    }
    else { // myMOBILE
      jLabel2.setVisible(false);
      jSpinnerPortHttp.setVisible(false);
      jPasswordFieldHttp.setVisible(false);
      jButtonTestHttp.setVisible(false);
      jLabelIconHttp.setVisible(false);
      jLabelResultHttp.setVisible(false);
      jLabel3.setVisible(false);
      jSpinnerPortHttps.setVisible(false);
      jPasswordFieldHttps.setVisible(false);
      jButtonTestHttps.setVisible(false);
      jLabelIconHttps.setVisible(false);
      jLabelResultHttps.setVisible(false);
      // Cuts 130 pixels, matching the two hidden rows (HTTP and HTTPS).
      setSize(getWidth(),getHeight()-130);
    }
    // The progress bar starts hidden; setTestRunning(false) shows it only while a test thread
    // runs.
    jProgressBarTest.setVisible(false);
  }
  
  /**
   * Passing false marks a test as running: all three Test buttons are disabled, hidden ones
   * included, and the progress bar appears; passing true reverses both. Because every button is
   * disabled and not just the one pressed, the dialog cannot start a second test thread while one
   * is still filling labels.
   */
  private void setTestRunning(boolean stop)
  {
    jButtonTestFtp.setEnabled(stop);
    jButtonTestHttp.setEnabled(stop);
    jButtonTestHttps.setEnabled(stop);
    jProgressBarTest.setVisible(!stop);
  }
  
  /**
   * Turns the type string from a probe into the icon and HTML text of one row. Extra fields after
   * semicolons are split off first. The bare type then picks one of four outcomes: empty, one of
   * five known types, the literal Bad serNo, or anything else. dev is the probed copy, and its
   * connType decides whether an upload and a project lookup follow.
   */
  private void showTestResult(ProjectData.device dev,String tmpType,JLabel jLabelIcon,JLabel jLabelResult)
  {
    String projName="";
    String version="";
    String os="";
    // For "myPRO;V;L" the split gives three parts, so tmpType becomes myPRO, version V and os L;
    // "myPRO;V" leaves os empty, and a string with no semicolon stays whole with both extras
    // empty.
    if (tmpType.contains(";")) {
      String sv[]=tmpType.split(";");
      if (sv!=null) {
        if (sv.length>=2) {
          version=sv[1];
          tmpType=sv[0];
        }
        if (sv.length>=3) {
          os=sv[2];
        }
      }
    }
    
    String s="";
    // An empty type string gets the same unknown-device message and bad icon as an unrecognized
    // one, but version and OS are never appended for it.
    if (tmpType.isEmpty()) {
      s=String.format(bundle.getString("CONNECT-TEST-BAD-UNKNOW-DEVICE-S"),alias);
      jLabelIcon.setIcon(new OptionPaneDialogs().getIcon("bad36"));
    }
    else if (tmpType.equalsIgnoreCase("myPRO")||
             tmpType.equalsIgnoreCase("myMOBILE")||
             tmpType.equalsIgnoreCase("myHOME") ||
             tmpType.equalsIgnoreCase("myBOX") ||
             tmpType.equalsIgnoreCase("myPANEL")) { 
      // The available-device text stands as the result for FTP probes and for the mobile type; for
      // HTTP and HTTPS it is extended, or replaced, by the checks below.
      s=String.format(bundle.getString("CONNECT-TEST-OK-AVAILABLE-DEVICE-S-(S-TYPE)"),alias,tmpType,"");
      // ok alone picks the ok or bad icon further down; it starts true, so an FTP probe or the
      // mobile type succeeds once the type is recognized.
      boolean ok=true;
      
      // connType above zero is the HTTP or HTTPS setting the test methods put on the copy; for
      // those, recognizing the type is not enough, so ok is reset and must be earned by a
      // successful upload.
      if ((dev.connType>0) && !tmpType.equalsIgnoreCase("myMOBILE")) { // نه FTP
                                                                        // و نه سایت موبایل
        ok=false;
        try {
          // Writes a small file containing the text test into the home directory, replacing any
          // earlier test.txt there, so the upload below has something to send.
          File f = new File(data.getHomeDir()+File.separator+"test.txt");
          org.apache.commons.io.FileUtils.writeStringToFile(f, "test", "UTF-8");
          org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
          // A failed upload replaces the whole message with the bad-password text and leaves ok
          // false, so the project lookup is skipped and the bad icon is shown.
          if (u.sendByHttp(dev,f.getAbsolutePath(),null,null,null)) ok=true;
          else s=String.format(bundle.getString("CONNECT-TEST-BAD-PSW"),alias,tmpType);
          
          if (ok) {
            // Only after a successful upload is the project ID read back from the device; an empty
            // ID adds no project text at all.
            String projectID=new DownloadUtility().readProjectID(dev,null);
            if (!projectID.isEmpty()) {
              s+=String.format(bundle.getString("ProjID"),projectID);
              // نمایش نام پروژه ها (ممکن است چند پروژه با یک آی دی وجود داشته باشد)
              for (Project project : data.projects) {
                // Only entries of TypeProject are matched, and every match is appended, so two
                // projects named A and B that share ID P produce the name list "A, B".
                if ((project.getType()==ProjectData.TypeProject)&&project.getData().settings.projectID.equals(projectID)) {
                  if (!projName.isEmpty()) projName+=", ";
                  projName+=project.getName();
                }
              }
              if (!projName.isEmpty()) s+=String.format(bundle.getString("ProjName"),projName);
            }
          }
        } catch (Exception ex) {}
      }
      

      try {
        // Loads the SVG icon for the outcome through the NetBeans image utilities; if that throws,
        // the PNG with the same base name is loaded from the classpath instead.
        Image image=org.openide.util.ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/"+(ok?"ok":"bad")+"36.svg");
        jLabelIcon.setIcon(org.openide.util.ImageUtilities.image2Icon(image));
      }
      catch (Exception ex) {
        jLabelIcon.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/"+(ok?"ok":"bad")+"36.png")));
      }
    }
    else if (tmpType.equalsIgnoreCase("Bad serNo")) {
      s=String.format(bundle.getString("CONNECT-TEST-BAD-DEVICE-S-HAS-BAD-SERIAL-NUMBER"),alias);
      jLabelIcon.setIcon(new OptionPaneDialogs().getIcon("bad36"));
    }
    else { // unknown
      // Any other non-empty type lands here; unlike the empty case, version and OS parsed from the
      // string are still appended below.
      s=String.format(bundle.getString("CONNECT-TEST-BAD-UNKNOW-DEVICE-S"),alias);
      jLabelIcon.setIcon(new OptionPaneDialogs().getIcon("bad36"));
    }
    
    // Appended after whatever text the branches built, including the bad-password text, so a
    // device that rejects the upload still shows its version and OS.
    if (!tmpType.isEmpty()) {
      if (!version.isEmpty()) s+=String.format(bundle.getString("VERSION"),version);
      if (!os.isEmpty()) s+=String.format(bundle.getString("OS"),os);
    }
    
    // The html wrapper makes Swing render the label text as HTML, so markup inside the bundle
    // strings takes effect.
    jLabelResult.setText("<html>"+s+"</html>");
  }
  
  /**
   * Runs the FTP check on a new thread so the dialog stays responsive while connecting; the row
   * shows the check icon and the testing text before the thread starts.
   */
  private void testFtp()
  {
    setTestRunning(false);
    jLabelIconFtp.setIcon(new OptionPaneDialogs().getIcon("check"));
    jLabelResultFtp.setText(bundle.getString("testing"));
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try {
          // The copy carries the spinner port and connType 0 (FTP), so showTestResult skips the
          // upload and project lookup for this row.
          ProjectData.device tmpdev=new ProjectData.device();
          tmpdev.copy(device);
          // The spinner model was built from int values, so it holds Integer and the cast holds.
          tmpdev.port=(Integer)jSpinnerPortFtp.getValue();
          tmpdev.connType=0; // FTP
          org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
          // A null client or one that is not connected both count as unavailable, and the type
          // query is skipped.
          BoxFTPClient ftp=u.connectDevice(tmpdev);
          if (ftp!=null&&ftp.isConnected()) {
            // The type query receives the open FTP client along with the probed copy.
            String tmpType=new org.renvimex.myscadaproject.Utility().getDeviceType(tmpdev,ftp,true);
            showTestResult(tmpdev,tmpType,jLabelIconFtp,jLabelResultFtp);
          }
          else {
            String s=String.format(bundle.getString("CONNECT-TEST-BAD-UNAVAILABLE-DEVICE-S"),alias);
            jLabelIconFtp.setIcon(new OptionPaneDialogs().getIcon("bad36"));
            jLabelResultFtp.setText("<html>"+s+"</html>");
          }
        } catch (Exception ex) {}
        // Placed after the try block, so the buttons return and the progress bar hides even when
        // the probe throws.
        setTestRunning(true);
      }
    }).start();
  }
  
  /**
   * Same flow as testFtp but over HTTP: there is no separate connect step, the type comes from
   * getDeviceType on the copy alone, and showTestResult then adds the upload and project checks
   * because connType is 1.
   */
  private void testHttp()
  {
    setTestRunning(false);
    jLabelIconHttp.setIcon(new OptionPaneDialogs().getIcon("check"));
    jLabelResultHttp.setText(bundle.getString("testing"));
    // اینجا عمل تست انجام می شود
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try {
          ProjectData.device tmpdev=new ProjectData.device();
          tmpdev.copy(device);
          
          tmpdev.port=(Integer)jSpinnerPortHttp.getValue();
          // An empty password field keeps whatever httpHash the copy took from the device; only a
          // typed password replaces it.
          String psw=String.valueOf(jPasswordFieldHttp.getPassword());
          if (!psw.isEmpty()) {
            // The hash is the Base64 form of httpName, a colon and the password; for name u and
            // password p it encodes the text "u:p".
            tmpdev.httpHash=Base64.encodeBase64String((tmpdev.httpName+":"+psw).getBytes());
          }
          tmpdev.connType=1; // HTTP
          org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
          String tmpType=u.getDeviceType(tmpdev,true);
          
          showTestResult(tmpdev,tmpType,jLabelIconHttp,jLabelResultHttp);
        } catch (Exception ex) {}
        
        setTestRunning(true);
      }
    }).start();
  }
  
  /**
   * Identical to testHttp except for the HTTPS port spinner, the HTTPS password field and connType
   * 2, which still passes the connType>0 check in showTestResult.
   */
  private void testHttps()
  {
    setTestRunning(false);
    jLabelIconHttps.setIcon(new OptionPaneDialogs().getIcon("check"));
    jLabelResultHttps.setText(bundle.getString("testing"));
    // اینجا عمل تست انجام می شود
    new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        try {
          ProjectData.device tmpdev=new ProjectData.device();
          tmpdev.copy(device);
          tmpdev.port=(Integer)jSpinnerPortHttps.getValue();
          String psw=String.valueOf(jPasswordFieldHttps.getPassword());
          if (!psw.isEmpty()) {
            // Built the same way as the HTTP hash, from this row's own password field.
            tmpdev.httpHash=Base64.encodeBase64String((tmpdev.httpName+":"+psw).getBytes());
          }
          tmpdev.connType=2; // HTTPS
          org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
          String tmpType=u.getDeviceType(tmpdev,true);
          
          showTestResult(tmpdev,tmpType,jLabelIconHttps,jLabelResultHttps);
        } catch (Exception ex) {}
        
        setTestRunning(true);
      }
    }).start();
  }

  /**
   * Opens the help topic with id 82 through the shared help helper; it is static because it uses
   * no dialog state.
   */
  private static void openOnlineHelp()
  {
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

    jLabelFTP = new javax.swing.JLabel();
    jButtonTestFtp = new javax.swing.JButton();
    jLabel2 = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    jSpinnerPortHttp = new javax.swing.JSpinner();
    jButtonTestHttp = new javax.swing.JButton();
    jSpinnerPortHttps = new javax.swing.JSpinner();
    jButtonTestHttps = new javax.swing.JButton();
    jLabel3 = new javax.swing.JLabel();
    jButtonHide = new org.renvimex.myscadaproject.buttons.CustomButton().Cancel();
    jLabel7 = new javax.swing.JLabel();
    jLabelResultFtp = new javax.swing.JLabel();
    jProgressBarTest = new javax.swing.JProgressBar();
    jLabelResultHttps = new javax.swing.JLabel();
    jLabelResultHttp = new javax.swing.JLabel();
    jLabelIconFtp = new org.renvimex.myscadaproject.buttons.CustomLabel("faq36");
    jLabelIconHttps = new org.renvimex.myscadaproject.buttons.CustomLabel("faq36");
    jLabelIconHttp = new org.renvimex.myscadaproject.buttons.CustomLabel("faq36");
    jSpinnerPortFtp = new javax.swing.JSpinner();
    jLabel8 = new javax.swing.JLabel();
    jPasswordFieldHttp = new javax.swing.JPasswordField();
    jPasswordFieldHttps = new javax.swing.JPasswordField();
    jButtonOnlineHelp = new org.renvimex.myscadaproject.buttons.CustomButton().OnlineHelp();

    // The window close button disposes the dialog, the same as the Hide button.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.title")); // NOI18N
    setMinimumSize(new java.awt.Dimension(711, 349));

    jLabelFTP.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jLabelFTP, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabelFTP.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(jButtonTestFtp, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jButtonTestFtp.text")); // NOI18N
    jButtonTestFtp.setFocusPainted(false);
    jButtonTestFtp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonTestFtpActionPerformed(evt);
      }
    });

    jLabel2.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabel2.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabel5.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabel6.text")); // NOI18N

    // The HTTP port starts at 80 and accepts 0 to 65535 in steps of 1; testHttp copies the current
    // value into the probed device.
    jSpinnerPortHttp.setModel(new javax.swing.SpinnerNumberModel(80, 0, 65535, 1));

    org.openide.awt.Mnemonics.setLocalizedText(jButtonTestHttp, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jButtonTestHttp.text")); // NOI18N
    jButtonTestHttp.setFocusPainted(false);
    jButtonTestHttp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonTestHttpActionPerformed(evt);
      }
    });

    // The HTTPS port starts at 443 within the same range.
    jSpinnerPortHttps.setModel(new javax.swing.SpinnerNumberModel(443, 0, 65535, 1));

    org.openide.awt.Mnemonics.setLocalizedText(jButtonTestHttps, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jButtonTestHttps.text")); // NOI18N
    jButtonTestHttps.setFocusPainted(false);
    jButtonTestHttps.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonTestHttpsActionPerformed(evt);
      }
    });

    jLabel3.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabel3.text")); // NOI18N

    jButtonHide.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jButtonHide, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jButtonHide.text")); // NOI18N
    jButtonHide.setFocusPainted(false);
    jButtonHide.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonHideActionPerformed(evt);
      }
    });

    org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabel7.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(jLabelResultFtp, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabelResultFtp.text")); // NOI18N

    jProgressBarTest.setForeground(new java.awt.Color(75, 173, 221));
    // Indeterminate mode animates without a value, since the tests report no progress steps.
    jProgressBarTest.setIndeterminate(true);

    org.openide.awt.Mnemonics.setLocalizedText(jLabelResultHttps, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabelResultHttps.text")); // NOI18N

    org.openide.awt.Mnemonics.setLocalizedText(jLabelResultHttp, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabelResultHttp.text")); // NOI18N

    jLabelIconFtp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq36.png"))); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jLabelIconFtp, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabelIconFtp.text")); // NOI18N

    jLabelIconHttps.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq36.png"))); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jLabelIconHttps, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabelIconHttps.text")); // NOI18N

    jLabelIconHttp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq36.png"))); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jLabelIconHttp, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabelIconHttp.text")); // NOI18N

    // The FTP port starts at 2121 within the same 0 to 65535 range; testFtp reads it as the
    // connection port.
    jSpinnerPortFtp.setModel(new javax.swing.SpinnerNumberModel(2121, 0, 65535, 1));

    org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jLabel8.text")); // NOI18N

    // The initial password text comes from its bundle key; if that text is not empty, a test
    // builds a new hash from it.
    jPasswordFieldHttp.setText(org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jPasswordFieldHttp.text")); // NOI18N

    jPasswordFieldHttps.setText(org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jPasswordFieldHttps.text")); // NOI18N

    jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jButtonOnlineHelp.text")); // NOI18N
    jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(TestAllJDialogFTP.class, "TestAllJDialogFTP.jButtonOnlineHelp.toolTipText")); // NOI18N
    jButtonOnlineHelp.setFocusPainted(false);
    jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonOnlineHelpActionPerformed(evt);
      }
    });

    // GroupLayout builds a first row of four labels, then one row each for FTP, HTTP and HTTPS
    // with label, port spinner, password field on the HTTP rows only, Test button, 36-pixel icon
    // and result label, and a bottom row with help, progress bar and Hide.
    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(jProgressBarTest, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGap(18, 18, 18)
            .addComponent(jButtonHide))
          .addGroup(layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jLabel5)
              .addComponent(jLabelFTP)
              .addComponent(jLabel2)
              .addComponent(jLabel3))
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(jSpinnerPortFtp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(jSpinnerPortHttp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(jSpinnerPortHttps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addGap(144, 144, 144)
                    .addComponent(jButtonTestFtp))
                  .addGroup(layout.createSequentialGroup()
                    .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                      .addGroup(layout.createSequentialGroup()
                        .addComponent(jPasswordFieldHttps, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonTestHttps))
                      .addGroup(layout.createSequentialGroup()
                        .addComponent(jPasswordFieldHttp, javax.swing.GroupLayout.PREFERRED_SIZE, 120, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonTestHttp)))))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                  .addComponent(jLabelIconHttp, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabelIconHttps, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
                  .addComponent(jLabelIconFtp, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)))
              .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addComponent(jLabel6)
                .addGap(70, 70, 70)
                .addComponent(jLabel8)))
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jLabel7)
              .addComponent(jLabelResultFtp, javax.swing.GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)
              .addComponent(jLabelResultHttps, javax.swing.GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE)
              .addComponent(jLabelResultHttp, javax.swing.GroupLayout.DEFAULT_SIZE, 309, Short.MAX_VALUE))))
        .addContainerGap())
    );
    // Each protocol row centers its parts vertically around a result label 80 pixels high and a
    // Test button 40 pixels high.
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(18, 18, 18)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
          .addComponent(jLabel5)
          .addComponent(jLabel6)
          .addComponent(jLabel7)
          .addComponent(jLabel8))
        .addGap(10, 10, 10)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
          .addComponent(jLabelIconFtp, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabelResultFtp, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabelFTP)
          .addComponent(jSpinnerPortFtp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonTestFtp, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(5, 5, 5)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
          .addComponent(jLabel2)
          .addComponent(jSpinnerPortHttp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabelIconHttp, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabelResultHttp, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jButtonTestHttp, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jPasswordFieldHttp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(20, 20, 20)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
          .addComponent(jLabelResultHttps, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabelIconHttps, javax.swing.GroupLayout.PREFERRED_SIZE, 36, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jSpinnerPortHttps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jLabel3)
          .addComponent(jButtonTestHttps, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
          .addComponent(jPasswordFieldHttps, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonHide))
          .addGroup(layout.createSequentialGroup()
            .addGap(8, 8, 8)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
              .addComponent(jButtonOnlineHelp)
              .addGroup(layout.createSequentialGroup()
                .addComponent(jProgressBarTest, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(2, 2, 2)))))
        .addContainerGap())
    );

    // Keeps the Hide and help buttons the same height.
    layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonHide, jButtonOnlineHelp});

    // pack sets the size from preferred sizes; the constructor then trims the height for the
    // hidden rows.
    pack();
  }// </editor-fold>//GEN-END:initComponents

    /**
     * Each Test handler only starts its test; all Test buttons stay disabled until that test's
     * thread ends.
     */
    private void jButtonTestFtpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTestFtpActionPerformed
      testFtp();
    }//GEN-LAST:event_jButtonTestFtpActionPerformed

    private void jButtonTestHttpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTestHttpActionPerformed
      testHttp();
    }//GEN-LAST:event_jButtonTestHttpActionPerformed

    /**
     * Hide disposes the dialog; it does not wait for a test thread that is still running.
     */
    private void jButtonHideActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHideActionPerformed
      dispose();
    }//GEN-LAST:event_jButtonHideActionPerformed

    private void jButtonTestHttpsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTestHttpsActionPerformed
      testHttps();
    }//GEN-LAST:event_jButtonTestHttpsActionPerformed

    /**
     * Opens the online help topic for this dialog.
     */
    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
    openOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jButtonHide;
  private javax.swing.JButton jButtonOnlineHelp;
  /**
   * The three Test buttons are switched on and off together by setTestRunning.
   */
  private javax.swing.JButton jButtonTestFtp;
  private javax.swing.JButton jButtonTestHttp;
  private javax.swing.JButton jButtonTestHttps;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel jLabel5;
  private javax.swing.JLabel jLabel6;
  private javax.swing.JLabel jLabel7;
  private javax.swing.JLabel jLabel8;
  private javax.swing.JLabel jLabelFTP;
  private javax.swing.JLabel jLabelIconFtp;
  private javax.swing.JLabel jLabelIconHttp;
  private javax.swing.JLabel jLabelIconHttps;
  private javax.swing.JLabel jLabelResultFtp;
  private javax.swing.JLabel jLabelResultHttp;
  private javax.swing.JLabel jLabelResultHttps;
  /**
   * Read only when a test starts; an empty value leaves the device's own httpHash in the probed
   * copy.
   */
  private javax.swing.JPasswordField jPasswordFieldHttp;
  private javax.swing.JPasswordField jPasswordFieldHttps;
  /**
   * Visible only while a test thread runs.
   */
  private javax.swing.JProgressBar jProgressBarTest;
  /**
   * Each port spinner's value is copied into the probed device's port by its own test method.
   */
  private javax.swing.JSpinner jSpinnerPortFtp;
  private javax.swing.JSpinner jSpinnerPortHttp;
  private javax.swing.JSpinner jSpinnerPortHttps;
  // End of variables declaration//GEN-END:variables
}

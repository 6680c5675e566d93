/*
 * Shows a progress window while the designer's bundled data is unpacked again with force set, so
 * each part overwrites what is already in the home folder. Opening the window starts one daemon
 * worker that calls the loader parts in a fixed order, posts each part's name to the status label
 * through the Swing event thread, then polls the loader's running count until the background
 * unpacks finish. Only after that do the progress bar, the Close button and the title-bar close
 * action change to their finished state, so the window cannot be dismissed before then.
 */
package org.renvimex.files;

import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.data;

/**
 * Creates the application data of the designer again (Application data on the root node): every
 * part that the installation carries (fonts, components, effects, sounds, web and HTML files,
 * Python scripts, runtime binaries, OPC and ONVIF tools, the script engine) is unpacked anew into
 * the home folder, overwriting what is there. The window shows the part being unpacked and can
 * be closed once all parts are done.
 */
public class MakeDataJDialog extends JDialog {

    /**
     * Holds the title, label, button and part texts; a key MakeDataJDialog.part.<name> must exist
     * for every name passed to step.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/files/Bundle");
    /**
     * Set and read in windowOpened, so a second window-opened event cannot start a second worker.
     */
    private volatile boolean started = false;

    public MakeDataJDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // The work starts once the window is shown, so a modal setVisible(true) does not block it.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowOpened(java.awt.event.WindowEvent e) {
                if (!started) {
                    started = true;
                    Thread t = new Thread(MakeDataJDialog.this::makeData, "make application data");
                    // Daemon, so an unfinished unpack does not keep the JVM alive once the rest of
                    // the application exits.
                    t.setDaemon(true);
                    t.start();
                }
            }
        });
    }

    /**
     * Runs on the worker thread, which is why every Swing change below is posted with invokeLater.
     */
    private void makeData() {
        try {
            // The fonts are unpacked at once (the font list reads them); the other parts run in the
            // background and are counted by loader.getRunning().
            step("fonts");
            loader.createFonts(true);
            step("components");
            loader.createComponents(true);
            step("effects");
            loader.createEffects(true);
            step("sounds");
            loader.createSounds(true);
            step("almtype");
            loader.createAlmType(true);
            step("www");
            loader.createWWW(true);
            // The OEM web files are copied as one zip in this thread and are not counted by
            // getRunning.
            loader.createWWWAMIT(true);
            step("html");
            loader.createHTML(true);
            step("python");
            loader.createPythonScript(true);
            step("binary");
            loader.createBinary(true);
            step("opc");
            loader.createOpc(true);
            step("onvif");
            loader.createOnvif(true);
            step("node");
            loader.createNodeSources(true);
            loader.createNodeModules(true);
            step("nbproject");
            // Unlike the other parts, this one takes no force flag, and the loader unpacks the
            // template with force off, so it is skipped when its stamp file matches the bundled
            // zip.
            loader.createNbprojectScriptPrepare();

            int left;
            // Polls every 200 ms. The count drops as each background thread leaves its finally
            // block, so the loop ends once every counted unpack has returned, whether or not it
            // succeeded.
            while ((left = loader.getRunning()) > 0) {
                // Copied into a final local so that the lambda posted to the event thread captures
                // this poll's count.
                final int n = left;
                SwingUtilities.invokeLater(() -> jLabelStatus.setText(String.format(bundle.getString("MakeDataJDialog.waiting"), n)));
                Thread.sleep(200);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        SwingUtilities.invokeLater(() -> {
            jProgressBar.setIndeterminate(false);
            jProgressBar.setValue(jProgressBar.getMaximum());
            jLabelStatus.setText(bundle.getString("MakeDataJDialog.done"));
            jButtonClose.setEnabled(true);
            // Before this, the DO_NOTHING_ON_CLOSE set in initComponents ignores the title-bar
            // close.
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        });
    }

    private void step(final String part) {
        SwingUtilities.invokeLater(() -> jLabelStatus.setText(String.format(bundle.getString("MakeDataJDialog.part"),
                bundle.getString("MakeDataJDialog.part." + part))));
    }

    private void initComponents() {
        jLabelInfo = new javax.swing.JLabel();
        jLabelStatus = new javax.swing.JLabel();
        jProgressBar = new javax.swing.JProgressBar();
        jButtonClose = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(bundle.getString("MakeDataJDialog.title"));
        setResizable(false);

        jLabelInfo.setText(bundle.getString("MakeDataJDialog.jLabelInfo.text"));
        // A single space gives the label its height when pack runs, before the first part name
        // arrives.
        jLabelStatus.setText(" ");
        jProgressBar.setIndeterminate(true);
        jButtonClose.setText(bundle.getString("MakeDataJDialog.jButtonClose.text"));
        jButtonClose.setEnabled(false);
        jButtonClose.addActionListener(evt -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(jLabelStatus, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jProgressBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelStatus)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonClose)
                .addContainerGap())
        );
        pack();
    }

    private javax.swing.JButton jButtonClose;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelStatus;
    private javax.swing.JProgressBar jProgressBar;
}

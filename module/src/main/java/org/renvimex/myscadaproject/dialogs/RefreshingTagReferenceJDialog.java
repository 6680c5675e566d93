/*
 * Shows a small undecorated progress window for a project and starts a TagReferenceRefreshTask
 * with that dialog and project as soon as the window has opened. The constructor builds the
 * components first and then registers the window listener, so the task never sees a window without
 * its content. The window cannot be closed by the user and has no title bar, so it goes away only
 * when code disposes of it. The only state shared with the task is the dialog itself and the
 * project field the listener reads.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ResourceBundle;

import javax.swing.JDialog;

import org.renvimex.datamodule.project.Project;

/**
 * Small progress window shown while the tag references of the project are read again from its
 * views, layouts and scripts (TagReferenceRefreshTask does the work and closes the
 * window when it ends).
 */
public class RefreshingTagReferenceJDialog extends JDialog {

    /**
     * Instance field initializers run after super() and before the rest of the constructor body,
     * so the bundle is loaded before initComponents reads the title and label texts from it.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * Package-private and final; the window listener reads it through the outer instance when it
     * creates the task.
     */
    final Project project;

    public RefreshingTagReferenceJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        this.project = project;
        initComponents();
        // The work starts once the window is on screen, so a modal setVisible(true) does not
        // block it; the worker disposes the window.
        addWindowListener(new java.awt.event.WindowAdapter() {
            // Makes this listener create and run the task at most once, even if windowOpened
            // reaches it more than once.
            private boolean started = false;

            @Override
            public void windowOpened(java.awt.event.WindowEvent e) {
                if (!started) {
                    started = true;
                    // run() is called directly, so the task runs inside this listener call, on the
                    // thread that delivers the window event.
                    new TagReferenceRefreshTask(RefreshingTagReferenceJDialog.this, RefreshingTagReferenceJDialog.this.project).run();
                }
            }
        });
    }

    private void initComponents() {
        jPanelShow = new javax.swing.JPanel();
        jLabelInfo = new javax.swing.JLabel();
        jProgressBar = new javax.swing.JProgressBar();

        // The window's own close request is ignored, so the window ends only when code disposes of
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(bundle.getString("RefreshingTagReferenceJDialog.title"));
        // setUndecorated must be called while the dialog is not yet displayable, which is why it
        // comes before pack().
        setUndecorated(true);
        setResizable(false);

        jPanelShow.setBorder(javax.swing.BorderFactory.createEtchedBorder());
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelInfo.setText(bundle.getString("RefreshingTagReferenceJDialog.jLabelInfo.text"));
        // Indeterminate because no step count is given to the bar; it only shows that work is
        // going on.
        jProgressBar.setIndeterminate(true);

        javax.swing.GroupLayout jPanelShowLayout = new javax.swing.GroupLayout(jPanelShow);
        jPanelShow.setLayout(jPanelShowLayout);
        // The label gets a preferred width of 320 and both components may stretch, so the bar is
        // as wide as the label row between the container gaps.
        jPanelShowLayout.setHorizontalGroup(
            jPanelShowLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelShowLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelShowLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
                    .addComponent(jProgressBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelShowLayout.setVerticalGroup(
            jPanelShowLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelShowLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelInfo)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelShow, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelShow, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Sizes the window to its preferred layout, about 320 pixels of content plus the container
        // gaps, since no explicit size is set.
        pack();
    }

    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JPanel jPanelShow;
    private javax.swing.JProgressBar jProgressBar;
}

/*
 * Shows a small form with a label, a number spinner and two buttons that act on marker fields of
 * rodic. The spinner starts at rodic.markerMovePos within markerMoveMin..markerMoveMax, in steps
 * of 1. Set copies the spinner value into rodic.markerMovePosNew, starts the timer from
 * getRodicTimerMarker and calls hidePopUp. Remove starts the timer from getRodicTimerMarkerRemove
 * and calls hidePopUp. While a button's timer is null, pressing it does nothing and the popup
 * stays open.
 */
package org.renvimex.datamodule.controls;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class CheckSettingMarkerJPanel extends JPanel {

    /**
     * Supplies the spinner's range and start value, and both button handlers act through it.
     */
    private final SliderJPanel rodic;

    /** Creates new form CheckSettingMarkerJPanel */
    public CheckSettingMarkerJPanel(final SliderJPanel rodic) {

        // Must run first because jSpinnerPosition is created there. SpinnerNumberModel then throws
        // IllegalArgumentException if markerMovePos lies outside min..max, for example 12 with a
        // range of 0..10.
        initComponents();
        this.rodic = rodic;
        jSpinnerPosition.setModel(new SpinnerNumberModel(rodic.markerMovePos,rodic.markerMoveMin,rodic.markerMoveMax,1));

    }
    
    /**
     * The work is left to the Swing timer, which fires on the event thread. When there is no
     * timer, the popup stays visible.
     */
    private void jButtonMarkerRemoveClick(ActionEvent evt) {
        Timer temp;
        if((temp = rodic.getRodicTimerMarkerRemove())!= null) {
            temp.start();
            rodic.hidePopUp();
        }
    }
    private void jButtonSetClick(ActionEvent evt) {
        Timer temp;
        if((temp =rodic.getRodicTimerMarker())!= null) {
            // The cast relies on the model holding Integer values, as SpinnerNumberModel does when
            // built from ints. The position is stored before start(), so it is already set when
            // the timer fires.
            rodic.markerMovePosNew = (Integer)jSpinnerPosition.getValue();
            temp.start();
            rodic.hidePopUp();

        }
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        jSpinnerPosition = new JSpinner();
        jButtonRemove = new JButton();
        jButtonSet = new JButton();

        // Mnemonics treats an ampersand in the bundle text as the mnemonic marker and removes it
        // from the shown label.
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(CheckSettingMarkerJPanel.class, "CheckSettingMarkerJPanel.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jButtonRemove, NbBundle.getMessage(CheckSettingMarkerJPanel.class, "CheckSettingMarkerJPanel.jButtonRemove.text")); // NOI18N
        jButtonRemove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonMarkerRemoveClick(evt);
            }
        });

        Mnemonics.setLocalizedText(jButtonSet, NbBundle.getMessage(CheckSettingMarkerJPanel.class, "CheckSettingMarkerJPanel.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSetClick(evt);
            }
        });

        // The buttons sit right-aligned on the lower row, and the label and a spinner fixed at 50
        // px share the upper row, with stretchable side gaps.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap(16, Short.MAX_VALUE)
                        .addComponent(jButtonRemove)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonSet))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(27, 27, 27)
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jSpinnerPosition, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(17, Short.MAX_VALUE))
        );

        // Both buttons take the width of the wider one, so texts of different lengths still line
        // up.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonRemove, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jSpinnerPosition, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonRemove)
                    .addComponent(jButtonSet))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonRemove, jButtonSet});

    }

    private JButton jButtonRemove;
    private JButton jButtonSet;
    private JLabel jLabel1;
    private JSpinner jSpinnerPosition;

}

/*
 * Shows a resourcePanel in a dialog and hands the chosen value back through getValue instead of
 * applying it anywhere. The constructor passes the fill flag, starting color and starting tab to
 * the panel; OK and Cancel both hide and dispose the dialog, and only Cancel sets the flag that
 * makes getValue return null. When built with modal true, showing the dialog blocks the caller
 * until a button closes it, after which getValue can be read.
 */
package org.renvimex.hmi.svgeditor.properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.w3c.dom.Element;

public class ResourceDialogRetValueOnly extends JDialog{

    private resourcePanel myPanel = null;
    private JButton yesButton = null;
    private JButton noButton = null;
    private Integer selTab = 0;
    private Color color = Color.black;
    private SVGPropertyItem propertyItem;
    protected LinkedList<Element> nodesList = new LinkedList<Element>();
    /**
     * Set only by Cancel; closing the window by its frame control leaves it false, so getValue
     * then still returns the panel's value.
     */
    private boolean cancelled = false;

    /**
     * Reads the panel directly, so it still works after dispose; after Cancel it returns null.
     */
    public String getValue(){
        return cancelled ? null : this.myPanel.getValue();
    }
    
    public ResourceDialogRetValueOnly(Frame parent, boolean modal, Boolean colorFill,  Integer selectedTab, Color c) {

        super(parent, modal);

        this.setLayout(new BorderLayout());
        this.setResizable(false);
        this.setTitle( ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("resourcesTitle"));
        
        myPanel = new resourcePanel(colorFill, c, selectedTab);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(myPanel, BorderLayout.CENTER);
        JPanel panelButtons = new JPanel();
        yesButton = new JButton("OK");
        yesButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // OK only closes; cancelled stays false, so getValue yields the panel's current
                // value.
                setVisible(false);
                dispose();
            }
        });
        panelButtons.add(yesButton);
        noButton = new JButton("Cancel");
        noButton.addActionListener(new ActionListener() {
            public final void actionPerformed(ActionEvent evt) {
                // Set before disposing so that a caller reading getValue afterwards always sees
                // null for a cancelled dialog.
                cancelled = true;
                ResourceDialogRetValueOnly.this.setVisible(false);
                ResourceDialogRetValueOnly.this.dispose();

            }
        });
        
        panelButtons.add(noButton);
        getContentPane().add(panelButtons, BorderLayout.PAGE_END);
        
        pack();
        setLocationRelativeTo(parent);

    }
}

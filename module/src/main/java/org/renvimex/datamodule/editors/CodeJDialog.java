package org.renvimex.datamodule.editors;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rtextarea.RTextScrollPane;

/**
 * Larger editor for the HTML code of a link that opens HTML: a snippet or an external link in a
 * syntax-highlighting area, or the id of a div element (divElement true) in a plain area. After
 * the modal dialog closes, {@link #code} holds the text on Set and stays null on Cancel.
 */
public class CodeJDialog extends JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle");
    /** the edited text after Set; null when the dialog was cancelled or closed */
    public String code = null;
    private final RSyntaxTextArea textArea;

    /**
     * A null text opens as an empty area. With divElement true, the area has no highlighting and
     * no folding, because the content is an element id rather than HTML.
     */
    public CodeJDialog(java.awt.Frame parent, boolean modal, String text, boolean divElement) {
        super(parent, modal);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString(divElement ? "CodeJDialog.title.div" : "CodeJDialog.title"));

        textArea = new RSyntaxTextArea(20, 70);
        textArea.setSyntaxEditingStyle(divElement ? SyntaxConstants.SYNTAX_STYLE_NONE : SyntaxConstants.SYNTAX_STYLE_HTML);
        textArea.setCodeFoldingEnabled(!divElement);
        textArea.setAntiAliasingEnabled(true);
        textArea.setText(text == null ? "" : text);
        // The caret is moved to the start so a long text opens at its first line.
        textArea.setCaretPosition(0);
        JScrollPane scroll = new RTextScrollPane(textArea);

        JLabel label = new JLabel(bundle.getString(divElement ? "CodeJDialog.label.div" : "CodeJDialog.label"));
        label.setBorder(javax.swing.BorderFactory.createEmptyBorder(6, 6, 4, 6));

        JButton set = new JButton(bundle.getString("CodeJDialog.set"));
        set.addActionListener(e -> {
            // The text is copied before dispose. An empty area still counts as Set and yields "",
            // which differs from the null left by Cancel.
            code = textArea.getText();
            dispose();
        });
        JButton cancel = new JButton(bundle.getString("CodeJDialog.cancel"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(set);
        buttons.add(cancel);

        // Escape works like Cancel and leaves code null.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ESCAPE"), "cancel");
        getRootPane().getActionMap().put("cancel", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(label, BorderLayout.NORTH);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // pack sizes the window from the 20 by 70 text area. The minimum keeps it at least 400 by
        // 250 when the user resizes it.
        setMinimumSize(new Dimension(400, 250));
        pack();
    }
}

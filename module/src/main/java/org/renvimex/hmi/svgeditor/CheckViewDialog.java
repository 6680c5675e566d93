package org.renvimex.hmi.svgeditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Shows what svglib.checkSvg finds in a view (the checks of the project check: duplicate ids,
 * duplicate and unused resources, background size, elements outside the area, missing prefixes,
 * image data) and repairs it with checkSvg in the view open in the editor, as one undoable step.
 */
public class CheckViewDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final SVGHandle handle;
    private final String viewPath;
    private final int checkType;
    private final boolean allowRepair;
    private final JLabel status = new JLabel();
    private final JTextArea problems = new JTextArea();
    private final JButton repairButton;

    /**
     * @param handle the view open in the editor (may be null: the file is then only read)
     * @param viewPath the file of the view
     * @param checkType what svglib.checkSvg examines (0: everything)
     * @param allowRepair whether the problems may be repaired
     */
    public CheckViewDialog(Frame parent, boolean modal, SVGHandle handle, String viewPath, int checkType, boolean allowRepair) {
        super(parent, modal);
        this.handle = handle;
        this.viewPath = viewPath;
        this.checkType = checkType;
        this.allowRepair = allowRepair;
        setTitle(ResourcesManager.bundle.getString("CheckViewTitle") + " - " + (viewPath != null ? new File(viewPath).getName() : ""));
        problems.setEditable(false);
        repairButton = new JButton(ResourcesManager.bundle.getString("CheckViewRepair"));
        repairButton.addActionListener(e -> repair());
        JButton close = new JButton(ResourcesManager.bundle.getString("CheckViewClose"));
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(repairButton);
        buttons.add(close);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(status, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(problems), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(600, 400));
        pack();
        // Runs once the layout is packed, so the first display already shows the results.
        check();
    }

    /** True when the handle is the view of this dialog and the current one of the editor (checkSvg works on that one). */
    private boolean inEditor() {
        Editor editor = Editor.getEditor();
        // The paths are compared as plain strings without canonicalizing, so a differently spelled
        // path to the same file does not count as open.
        return handle != null && editor != null && handle == editor.getHandlesManager().getCurrentHandle()
                && viewPath != null && new File(viewPath).getAbsolutePath().equals(handle.getPath());
    }

    /** Runs checkSvg on the view (the open one, else its file) and shows its message. */
    private void check() {
        svglib.checkSvgStruct found = new svglib.checkSvgStruct();
        String message = inEditor() ? svglib.checkSvg(found, false, true, checkType)
                : viewPath != null ? svglib.checkSvg(viewPath, found, false, true, false, checkType) : "";
        // An empty message is treated as an unreadable view. Its text contains "</html>", so it
        // goes to the status label.
        if (message.isEmpty()) {
            message = "<html><p style=\"color:red\">" + ResourcesManager.bundle.getString("CheckViewUnreadable") + "</p></html>";
        }
        // the message is an html header followed by the lists of ids
        int end = message.indexOf("</html>");
        // 7 is the length of "</html>". The header goes to the label, and the id lists go to the
        // text area.
        status.setText(end >= 0 ? message.substring(0, end + 7) : "");
        problems.setText(end >= 0 ? message.substring(end + 7) : message);
        problems.setCaretPosition(0);
        // Repair is offered only for the view current in the editor, and it is enabled only when
        // something was found.
        repairButton.setVisible(allowRepair && inEditor());
        repairButton.setEnabled(!found.isEmpty());
    }

    /** Lets checkSvg repair the open view; undo puts the content of the view back. */
    private void repair() {
        // Checked again because the current handle may have changed while the dialog was open.
        if (!inEditor()) {
            return;
        }
        final Element root = handle.getDocument().getDocumentElement();
        // A deep copy taken before the repair, so undo can rebuild the children.
        final Element before = (Element) root.cloneNode(true);
        // Used as both do and redo. Each run gets a fresh struct whose findings are discarded.
        Runnable fix = () -> svglib.checkSvg(new svglib.checkSvgStruct(), true, true, checkType);
        Runnable undo = () -> {
            while (root.getFirstChild() != null) {
                root.removeChild(root.getFirstChild());
            }
            // Clones are appended so the snapshot stays intact for another undo after a redo.
            for (Node n = before.getFirstChild(); n != null; n = n.getNextSibling()) {
                root.appendChild(n.cloneNode(true));
            }
        };
        String label = ResourcesManager.bundle.getString("CheckViewRepair");
        UndoRedoActionList actions = new UndoRedoActionList(label, false);
        actions.add(new UndoRedoAction(label, fix, undo, fix, Collections.<Node>emptySet()));
        handle.getUndoRedo().addActionList(actions, true);
        // Refreshes the list and the button state after the repair.
        check();
    }
}

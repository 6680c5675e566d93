package org.renvimex.property.wwwfxbrowser;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * STAND-IN: the report editor was an embedded web browser (a JavaFX WebView running the report
 * designer page). JavaFX is not a dependency of this build, so this is a plain Swing window
 * instead: it shows the report file (Scripts/UserFiles/*.mrt of the project) in a JEditorPane,
 * lets its HTML be edited either as rendered HTML ("Design") or as source text ("Source"), and
 * saves it back to the same file (UTF-8). The members its callers use are kept: starting,
 * isModified, saveSilent, initMe, getProject, saveMe, closeEditor, refreshNode and the explorer
 * manager that the project tree selects the report's node in.
 */
public class webBrowserEditReport extends TopComponent implements ExplorerManager.Provider {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/property/wwwfxbrowser/Bundle");

    /**
     * True until the file is loaded and the window is open; EditReportJDialog waits for this.
     */
    public volatile boolean starting = true;
    /**
     * True when the text differs from the saved file.
     */
    public boolean isModified = false;
    /**
     * When true, saveMe() and closing do not ask anything (rename and delete of the report).
     */
    public boolean saveSilent = false;

    private final ExplorerManager mgr = new ExplorerManager();
    private Project project = null;
    private File file = null;
    private boolean readOnly = false;
    /**
     * loading is true while the views are filled by code, so the document listener does not count
     * those fills as edits.
     */
    private boolean loading = false;

    private final JEditorPane htmlPane = new JEditorPane();
    private final JTextArea sourceArea = new JTextArea();
    private final CardLayout cards = new CardLayout();
    private final JPanel cardPanel = new JPanel(cards);
    private final JToggleButton sourceButton = new JToggleButton();
    private final JButton saveButton = new JButton();
    /**
     * Tracks which view holds the current text; currentText and showSource rely on it matching the
     * card that is shown.
     */
    private boolean sourceShown = false;

    public webBrowserEditReport() {
        setLayout(new BorderLayout());
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        org.openide.awt.Mnemonics.setLocalizedText(saveButton, bundle.getString("webBrowserEditReport.save"));
        saveButton.setToolTipText(bundle.getString("webBrowserEditReport.save.tooltip"));
        saveButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                saveMe();
            }
        });
        org.openide.awt.Mnemonics.setLocalizedText(sourceButton, bundle.getString("webBrowserEditReport.source"));
        sourceButton.setToolTipText(bundle.getString("webBrowserEditReport.source.tooltip"));
        sourceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showSource(sourceButton.isSelected());
            }
        });
        toolBar.add(saveButton);
        toolBar.addSeparator();
        toolBar.add(sourceButton);
        add(toolBar, BorderLayout.NORTH);

        // Setting the content type installs an HTML document and kit before the listener is hooked
        // on the pane's document further down.
        htmlPane.setContentType("text/html");
        sourceArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
        sourceArea.setTabSize(4);
        cardPanel.add(new JScrollPane(htmlPane), "design");
        cardPanel.add(new JScrollPane(sourceArea), "source");
        add(cardPanel, BorderLayout.CENTER);

        DocumentListener modifiedListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                setModified();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                setModified();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                setModified();
            }
        };
        sourceArea.getDocument().addDocumentListener(modifiedListener);
        // The HTML pane can replace its document, so the listener follows each new one; removing
        // it first keeps it from being registered twice on the same document.
        htmlPane.addPropertyChangeListener("document", evt -> {
            if (htmlPane.getDocument() != null) {
                htmlPane.getDocument().removeDocumentListener(modifiedListener);
                htmlPane.getDocument().addDocumentListener(modifiedListener);
            }
        });
        // The property listener only sees later replacements, so the current document is hooked
        // here.
        htmlPane.getDocument().addDocumentListener(modifiedListener);
    }

    /**
     * Loads the report file of the project. With readOnly the text cannot be changed.
     */
    public void initMe(Project project, boolean readOnly, File file) {
        this.project = project;
        this.file = file;
        this.readOnly = readOnly;
        String text = "";
        try {
            if (file != null && file.isFile()) {
                text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // The flag covers both fills, so loading a file never marks it modified; finally clears it
        // even if setting the text throws.
        loading = true;
        try {
            sourceArea.setText(text);
            sourceArea.setCaretPosition(0);
            setHtml(text);
        } finally {
            loading = false;
        }
        isModified = false;
        htmlPane.setEditable(!readOnly);
        sourceArea.setEditable(!readOnly);
        saveButton.setEnabled(!readOnly);
        // Text that is not HTML (a report template in JSON, an empty new report) opens as source.
        boolean html = looksLikeHtml(text);
        // setSelected fires no action event, so the view is switched explicitly below.
        sourceButton.setSelected(!html);
        // both views already hold the loaded text, so only the card is switched
        sourceShown = !html;
        showSource(!html);
        updateName();
    }

    @Override
    public void open() {
        super.open();
        requestActive();
        // Cleared only after the window is opened and activated; the field is volatile so a thread
        // waiting on it sees the change.
        starting = false;
    }

    public Project getProject() {
        return project;
    }

    public File getFile() {
        return file;
    }

    /**
     * Writes the text to the report file. Without saveSilent a failure is shown to the user.
     */
    public void saveMe() {
        // A read-only editor or one without a file never writes, and isModified is left as it was.
        if (file == null || readOnly) {
            return;
        }
        try {
            Files.write(file.toPath(), currentText().getBytes(StandardCharsets.UTF_8));
            // On a failed write isModified stays true, which canClose uses to keep the window
            // open.
            isModified = false;
            updateName();
        } catch (Exception ex) {
            data.printStackTrace(ex);
            if (!saveSilent) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        String.format(bundle.getString("webBrowserEditReport.saveError"), file.getAbsolutePath(), ex.getMessage()),
                        getDisplayName(), JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Called when every window of the projects is closed: keeps unsaved changes (saved without
     * asking) and lets the window go.
     */
    public void closeEditor() {
        if (isModified) {
            // saveSilent stays true afterwards, so later save errors are not shown and canClose no
            // longer asks.
            saveSilent = true;
            saveMe();
        }
        // Cleared even when the silent save did not succeed, so the window closes without asking.
        isModified = false;
    }

    /**
     * Makes the nodes selected in the explorer manager the activated nodes of this window, so the
     * property sheet follows the report's node of the project tree.
     */
    public void refreshNode() {
        setActivatedNodes(mgr.getSelectedNodes());
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

    @Override
    public boolean canClose() {
        if (!isModified || saveSilent) {
            return true;
        }
        int n = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                String.format(bundle.getString("webBrowserEditReport.unsaved"), file == null ? "" : file.getName()),
                getDisplayName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (n == JOptionPane.YES_OPTION) {
            saveMe();
            // Close only if the save went through.
            return !isModified;
        }
        // Cancel and a dismissed dialog give neither YES nor NO, so the window stays open.
        return n == JOptionPane.NO_OPTION;
    }

    @Override
    public int getPersistenceType() {
        // The window is not stored by the window system and is not reopened on the next start.
        return TopComponent.PERSISTENCE_NEVER;
    }

    @Override
    protected void componentActivated() {
        // The explorer manager's actions are enabled only while this window is active.
        ExplorerUtils.activateActions(mgr, true);
    }

    @Override
    protected void componentDeactivated() {
        ExplorerUtils.activateActions(mgr, false);
    }

    private void showSource(boolean source) {
        if (source == sourceShown) {
            cards.show(cardPanel, source ? "source" : "design");
            return;
        }
        // Copying text between the views fires document events; the earlier modified state is put
        // back so a switch alone is not an edit.
        boolean wasModified = isModified;
        loading = true;
        try {
            if (source) {
                // The source shown is what the HTML kit writes from its document, which can differ
                // from the text of the file.
                sourceArea.setText(htmlPane.getText());
                sourceArea.setCaretPosition(0);
            } else {
                setHtml(sourceArea.getText());
            }
        } finally {
            loading = false;
        }
        isModified = wasModified;
        sourceShown = source;
        cards.show(cardPanel, source ? "source" : "design");
    }

    private void setHtml(String text) {
        try {
            htmlPane.setText(text);
            htmlPane.setCaretPosition(0);
        } catch (Exception ex) {
            // text the HTML kit cannot take stays in the source view only
            data.printStackTrace(ex);
        }
    }

    private String currentText() {
        // Only the view that is shown is saved; the hidden one may hold older text.
        return sourceShown ? sourceArea.getText() : htmlPane.getText();
    }

    private static boolean looksLikeHtml(String text) {
        // Leading whitespace and case are ignored: "  <HTML>" and "<div><body>" count as HTML,
        // "{...}" and "" do not.
        String t = text.trim().toLowerCase();
        return t.startsWith("<!doctype html") || t.startsWith("<html") || (t.startsWith("<") && t.contains("<body"));
    }

    private void setModified() {
        // Only the first edit after a load or save renames the tab; later edits return here.
        if (loading || isModified) {
            return;
        }
        isModified = true;
        updateName();
    }

    private void updateName() {
        String name = (project != null ? project.getName() : "") + ": " + (file != null ? file.getName() : "");
        setDisplayName(name);
        // The bold HTML name marks unsaved changes; null falls back to the plain display name.
        setHtmlDisplayName(isModified ? "<html><b>" + escape(name) + "</b></html>" : null);
        setName(name);
    }

    private static String escape(String s) {
        // & is replaced first so the entities added after it are not escaped again; "a<b&c"
        // becomes "a&lt;b&amp;c".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

package org.renvimex.hmi.svgeditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Lists the problems of a view: ids used twice, references to missing elements, missing image
 * files and empty groups. A problem can be shown (its element is selected) and repaired, as one
 * undoable step of the view.
 */
public class CheckViewDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    private static final Pattern URL_REF = Pattern.compile("url\\(\\s*['\"]?#([^)'\"]+)['\"]?\\s*\\)");
    private static final String XLINK_NS = "http://www.w3.org/1999/xlink";

    /** One problem found. */
    private static final class Problem {
        final Element element;
        final String text;
        final Runnable repair;
        final Runnable undo;

        Problem(Element element, String text, Runnable repair, Runnable undo) {
            this.element = element;
            this.text = text;
            this.repair = repair;
            this.undo = undo;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    private final SVGHandle handle;
    private final String viewPath;
    private final DefaultListModel<Problem> model = new DefaultListModel<Problem>();
    private final JList<Problem> list = new JList<Problem>(model);
    private final JButton repairButton;
    private final JButton repairAllButton;
    private final JLabel status = new JLabel();

    /**
     * @param handle the open view (may be null: the view is then only read)
     * @param viewPath the file of the view
     * @param selectedIndex the problem selected first
     * @param allowRepair whether the problems may be repaired
     */
    public CheckViewDialog(Frame parent, boolean modal, SVGHandle handle, String viewPath, int selectedIndex, boolean allowRepair) {
        super(parent, modal);
        this.handle = handle;
        this.viewPath = viewPath;
        setTitle(ResourcesManager.bundle.getString("CheckViewTitle") + " - " + (viewPath != null ? new File(viewPath).getName() : ""));
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                if (!e.getValueIsAdjusting()) {
                    showSelected();
                }
            }
        });
        repairButton = new JButton(ResourcesManager.bundle.getString("CheckViewRepair"));
        repairButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Problem p = list.getSelectedValue();
                if (p != null) {
                    repair(java.util.Collections.singletonList(p));
                }
            }
        });
        repairAllButton = new JButton(ResourcesManager.bundle.getString("CheckViewRepairAll"));
        repairAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                List<Problem> all = new ArrayList<Problem>();
                for (int i = 0; i < model.size(); i++) {
                    all.add(model.get(i));
                }
                repair(all);
            }
        });
        repairButton.setVisible(allowRepair && handle != null);
        repairAllButton.setVisible(allowRepair && handle != null);
        JButton close = new JButton(ResourcesManager.bundle.getString("CheckViewClose"));
        close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(repairButton);
        buttons.add(repairAllButton);
        buttons.add(close);
        JPanel south = new JPanel(new BorderLayout());
        south.add(status, BorderLayout.WEST);
        south.add(buttons, BorderLayout.EAST);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setPreferredSize(new Dimension(600, 400));
        pack();
        check();
        if (selectedIndex >= 0 && selectedIndex < model.size()) {
            list.setSelectedIndex(selectedIndex);
        }
    }

    private Document getDocument() {
        if (handle != null && handle.getDocument() != null) {
            return handle.getDocument();
        }
        try {
            return viewPath != null ? org.renvimex.hmi.svgeditor.io.managers.FileOpenManager.readDocument(new File(viewPath)) : null;
        } catch (Exception ex) {
            return null;
        }
    }

    /** Finds the problems of the view. */
    private void check() {
        model.clear();
        Document doc = getDocument();
        if (doc != null) {
            Map<String, Element> ids = new HashMap<String, Element>();
            Set<String> given = new HashSet<String>();
            walk(doc, doc.getDocumentElement(), ids, given);
            walkReferences(doc, doc.getDocumentElement());
        }
        status.setText(String.format(ResourcesManager.bundle.getString("CheckViewCount"), model.size()));
        repairAllButton.setEnabled(model.size() > 0);
        repairButton.setEnabled(false);
    }

    private void walk(final Document doc, final Element element, Map<String, Element> ids, Set<String> given) {
        final String id = element.getAttribute("id");
        if (!id.isEmpty()) {
            if (ids.containsKey(id)) {
                final String newId = newId(doc, id, given);
                given.add(newId);
                model.addElement(new Problem(element, String.format(ResourcesManager.bundle.getString("CheckViewDuplicateId"), id),
                        new Runnable() {
                            @Override
                            public void run() {
                                element.setAttributeNS(null, "id", newId);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                element.setAttributeNS(null, "id", id);
                            }
                        }));
            } else {
                ids.put(id, element);
            }
        }
        if ("g".equals(element.getLocalName()) && !hasElementChild(element) && element.getParentNode() instanceof Element
                && !org.renvimex.layers.LayerObject.isElementLayer(element)) {
            final Node parent = element.getParentNode();
            final Node next = element.getNextSibling();
            model.addElement(new Problem(element, String.format(ResourcesManager.bundle.getString("CheckViewEmptyGroup"), id),
                    new Runnable() {
                        @Override
                        public void run() {
                            if (element.getParentNode() != null) {
                                element.getParentNode().removeChild(element);
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            parent.insertBefore(element, next != null && next.getParentNode() == parent ? next : null);
                        }
                    }));
        }
        if ("image".equals(element.getLocalName())) {
            String href = element.getAttributeNS(XLINK_NS, "href");
            if (!href.isEmpty() && !href.startsWith("data:") && viewPath != null) {
                try {
                    java.net.URI uri = new File(viewPath).getAbsoluteFile().getParentFile().toURI().resolve(href);
                    if ("file".equals(uri.getScheme()) && !new File(uri).exists()) {
                        model.addElement(new Problem(element, String.format(ResourcesManager.bundle.getString("CheckViewMissingImage"), href), null, null));
                    }
                } catch (Exception ex) {
                    model.addElement(new Problem(element, String.format(ResourcesManager.bundle.getString("CheckViewMissingImage"), href), null, null));
                }
            }
        }
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                walk(doc, (Element) n, ids, given);
            }
        }
    }

    private static boolean hasElementChild(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return true;
            }
        }
        return false;
    }

    private static String newId(Document doc, String id, Set<String> given) {
        int i = 2;
        String candidate;
        do {
            candidate = id + "_" + i++;
        } while (doc.getElementById(candidate) != null || given.contains(candidate));
        return candidate;
    }

    /** References url(#id) in attributes and styles, and #id links, to missing elements. */
    private void walkReferences(Document doc, final Element element) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            final Node att = attributes.item(i);
            final String value = att.getNodeValue();
            String missing = null;
            Matcher m = URL_REF.matcher(value);
            while (m.find()) {
                if (doc.getElementById(m.group(1)) == null) {
                    missing = m.group(1);
                }
            }
            if (missing == null && XLINK_NS.equals(att.getNamespaceURI()) && "href".equals(att.getLocalName())
                    && value.startsWith("#") && doc.getElementById(value.substring(1)) == null) {
                missing = value.substring(1);
            }
            if (missing != null) {
                final String fixed = XLINK_NS.equals(att.getNamespaceURI()) ? null : URL_REF.matcher(value).replaceAll("none");
                model.addElement(new Problem(element, String.format(ResourcesManager.bundle.getString("CheckViewMissingReference"),
                        element.getAttribute("id"), missing), fixed == null ? null : new Runnable() {
                            @Override
                            public void run() {
                                element.setAttributeNS(att.getNamespaceURI(), att.getNodeName(), fixed);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                element.setAttributeNS(att.getNamespaceURI(), att.getNodeName(), value);
                            }
                        }));
            }
        }
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                walkReferences(doc, (Element) n);
            }
        }
    }

    /** Selects the element of the chosen problem in the view. */
    private void showSelected() {
        Problem p = list.getSelectedValue();
        repairButton.setEnabled(p != null && p.repair != null);
        if (p != null && handle != null && handle.getSelection() != null && p.element.getParentNode() != null) {
            try {
                handle.getSelection().handleSelection(p.element, false, false);
            } catch (Exception ex) {
                // the element is not selectable (in defs...)
            }
        }
    }

    private void repair(List<Problem> problems) {
        if (handle == null) {
            return;
        }
        final List<Problem> todo = new ArrayList<Problem>();
        Set<Element> elements = new HashSet<Element>();
        for (Problem p : problems) {
            if (p.repair != null) {
                todo.add(p);
                elements.add(p.element);
            }
        }
        if (todo.isEmpty()) {
            return;
        }
        Runnable doIt = new Runnable() {
            @Override
            public void run() {
                for (Problem p : todo) {
                    p.repair.run();
                }
            }
        };
        Runnable undo = new Runnable() {
            @Override
            public void run() {
                for (int i = todo.size() - 1; i >= 0; i--) {
                    todo.get(i).undo.run();
                }
            }
        };
        String label = ResourcesManager.bundle.getString("CheckViewRepair");
        UndoRedoActionList actions = new UndoRedoActionList(label, false);
        actions.add(new UndoRedoAction(label, doIt, undo, doIt, elements));
        handle.getUndoRedo().addActionList(actions, true);
        check();
    }
}

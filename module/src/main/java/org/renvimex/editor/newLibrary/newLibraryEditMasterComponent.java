/*
 * Replaces, in the view of the given SVGHandle, each element whose componentData names the master
 * id by importing the master file again in its place. The constructor reads the master's parameter
 * list to build one keep-flag per parameter, gathers the matching elements with collect, runs
 * importSVG for each one, marks the handle modified and reports the count. The constructor itself
 * does not make the dialog window visible; only the message box appears.
 */
package org.renvimex.editor.newLibrary;

import com.google.gson.Gson;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import objects.AttrComponent;
import objects.AttrComponentInside;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.importSVG;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

/**
 * Puts a changed master component into the view being edited: every placed instance of the
 * master (its componentData carries the master's id) is replaced by the component of the master
 * file, keeping the values of the given parameters, then the number of replaced instances is
 * shown.
 */
public class newLibraryEditMasterComponent extends JDialog {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle");
    private static final String INKSCAPE_NS = "http://www.inkscape.org/namespaces/inkscape";
    /** Number of instances replaced. */
    public int replaced = 0;

    public newLibraryEditMasterComponent(JFrame parent, boolean modal, SVGHandle handle, File masterFile, String masterId,
            ArrayList<String> keepParams, int insertMode, Double scale) {
        super(parent, modal);
        // Without a canvas, a master file or an id, it returns at once with replaced at 0 and
        // shows no message.
        if (handle == null || handle.getCanvas() == null || masterFile == null || masterId == null) {
            return;
        }
        try {
            SVGDocument doc = handle.getCanvas().getDocument();
            SVGDocument master = new newLibrarySVGstuff().getDoc(masterFile.getAbsolutePath());
            AttrComponent masterComp = master == null ? null : new newLibrarySVGstuff().getAttrComponent(master);
            // Holds one flag per parameter of the master, in list order, true when that
            // parameter's variableName is among keepParams; the list stays empty when the master
            // file yields no parameters.
            ArrayList<Boolean> used = new ArrayList<Boolean>();
            if (masterComp != null && masterComp.list != null) {
                for (AttrComponentInside in : masterComp.list) {
                    used.add(keepParams != null && keepParams.contains(in.variableName));
                }
            }
            // Matches are gathered before any replacement, so importing does not change the live
            // child lists that collect walks.
            List<Element> instances = new ArrayList<Element>();
            collect(doc.getDocumentElement(), masterId.trim(), instances);
            for (Element el : instances) {
                // Each found element is passed to importSVG at offset 0,0, and a null scale is
                // taken as 1.0.
                importSVG.importSVG(masterFile.getAbsolutePath(), 0f, 0f, el, handle, doc, used, insertMode, scale == null ? 1.0 : scale);
                replaced++;
            }
            if (replaced > 0) {
                handle.setModified(true);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // Shown in every case after the try, including after an exception, with the count reached
        // so far.
        JOptionPane.showMessageDialog(parent, String.format(bundle.getString("EDITMASTER-DONE"), replaced),
                bundle.getString("REPLACE-TITLE"), JOptionPane.INFORMATION_MESSAGE);
    }

    private static void collect(Element el, String masterId, List<Element> out) {
        String json = el.getAttributeNS(INKSCAPE_NS, "componentData");
        // getAttributeNS yields an empty string when the attribute is absent, and the root element
        // is never taken as an instance.
        if (json != null && !json.isEmpty() && el != el.getOwnerDocument().getDocumentElement()) {
            try {
                // Text that Gson cannot parse as an AttrComponent is caught below, and the search
                // then goes on into the children.
                AttrComponent ac = new Gson().fromJson(json, AttrComponent.class);
                // Both ids are compared trimmed, so a MasterID of " M1 " matches "M1". The subtree
                // of a match is not searched further, so instances nested inside it are not
                // collected.
                if (ac != null && ac.MasterID != null && masterId.equals(ac.MasterID.trim())) {
                    out.add(el);
                    return;
                }
            } catch (Exception ignored) {
                // not component data of a master
            }
        }
        NodeList nl = el.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                collect((Element) n, masterId, out);
            }
        }
    }
}

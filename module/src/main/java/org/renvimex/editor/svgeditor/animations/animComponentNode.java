package org.renvimex.editor.svgeditor.animations;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import objects.AttrComponentInside;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.editors.propertiesTagSupportReadWriteComponent;
import org.renvimex.editor.svgeditor.svglib.propPropSupport;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.cookies.SaveCookie;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.WeakListeners;
import org.openide.util.lookup.Lookups;

/**
 * Property node for one animComponent: a fixed "General" set with id and type, and a "Component"
 * set with one editable row per input parameter of the component.
 */
public class animComponentNode extends AbstractNode implements PropertyChangeListener {
    /**
     * Object with data.
     */
    public animComponent obj = null;

    /**
     * Constructor for animComponentNode.
     */
    public animComponentNode() {
        // Root node with no backing object; obj stays null, so createSheet on this node reaches
        // obj and any exception in the parameter loop is only printed.
        super(new MyChildren());
        setDisplayName("Root");
    }

    /**
     * animComponentNode constructor creates node with properties for selected
     * object.
     * 
     * @param obj1
     *            animComponent object.
     */
    public animComponentNode(animComponent obj1) {
        // The component is put in the lookup so that context-aware actions can find it from the
        // selected node.
        super(new MyChildren(), Lookups.singleton(obj1));
        setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIMATIONS"));
        obj = obj1;
        // A weak listener lets this node be garbage-collected while obj1 still holds the
        // registration; changes on the component are re-fired by propertyChange below.
        obj1.addPropertyChangeListener(WeakListeners.propertyChange(this, obj1));
    }

    /**
     * Return HelpCtx.
     * 
     * @return New help context value as HelpCtx.
     */
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.properties");
    }

    /**
     * Method for getting cookie - save button in toolbar.
     * 
     * @param type
     *            Class type.
     * @return cookie, or superclass cookie, if type is not SaveCookie.
     */
    @Override
    public Node.Cookie getCookie(final Class type) {
        // Save is offered only when the current handle is modified, so the toolbar save button is
        // disabled for clean documents. Unlike animSelectionNode, a null current handle is not
        // checked here.
        if (type == SaveCookie.class) {
            // Pokud byl dokument modifikovan vracime savecookie pro
            // moznost ulozeni.
            if (Editor.getEditor().getHandlesManager().getCurrentHandle().isModified()) {
                return new SaveCookie() {
                    public final void save() {
                        // The current handle is looked up again when save runs, not when the
                        // cookie is created, so it saves whichever handle is current at that
                        // moment.
                        Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(
                                Editor.getEditor().getHandlesManager().getCurrentHandle(), false, null);
                    }
                };
            }
        }
        return super.getCookie(type);
    }

    /**
     * Method for creating new properties sheet for animations item.
     * 
     * @return New property sheet set for animations.
     */
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set ps = Sheet.createPropertiesSet();
        Sheet.Set psDoc;

        // Sheet building runs under the editor's zamekSvgviewDrop lock, the same lock
        // animSelectionNode.createSheet takes.
        synchronized (Editor.getEditor().getProperties().zamekSvgviewDrop) {
            // Property pro properties sheet a jeho prvky.
            ps.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("GENERAL"));
            ps.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                    "GENERAL-INFO"));
            ps.setName("set");

            // Document
            psDoc = Sheet.createPropertiesSet();
            psDoc.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("COMPONENT"));
            psDoc.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                    "COMPONENT-DATA"));
            psDoc.setName("component");

            // A missing getter or setter on obj only drops the General rows; the Component set is
            // still built below.
            try {
                // Nastaveni ID komponenty.
                PropertySupport.Reflection prop1 = new PropertySupport.Reflection(obj, String.class, "id");
                prop1.setName("id");
                prop1.setDisplayName("Id");
                prop1.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                        "UNIQUE-ID-OF-OBJECT"));

                // Nastaveni typu objektu - radek v properties - pouze
                // zobrazuje typ.
                PropertySupport.Reflection prop2 = new PropertySupport.Reflection(obj, String.class, "getType", null);
                prop2.setName("type");
                prop2.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TYPE"));
                prop2.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString(
                        "TYPE-OF-THE-OBJECT"));

                // Attributy
                ps.put(prop1);
                ps.put(prop2);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            sheet.put(ps);

            // Vychozi hodnoty podle typu vstupniho parametru - pouziva se nize
            // pro vytvoreni prislusnych struktur.
            Object typWriteProps[] = { "", "", 3, 3.0, Color.red, true };

            // One exception ends the whole loop, so parameters after a failing one get no row,
            // while the rows already added stay.
            try {
                // Ulozime si pocet vstupnich parametru do komponenty.
                Integer totalInput = obj.getAttrComponent().list.size();

                // Pro pouziti existuje tolik objektu property support, kolik
                // je vstupu do komponenty.
                ArrayList<Object> tbWritePropery = new ArrayList<Object>();

                // Pass through all parameters.
                for (int i = 0; i < totalInput.intValue(); i++) {
                    // Ulozime si typ konkretniho vstupniho parametru
                    Integer index = obj.getAttrComponent().list.get(i).type;
                    // Ulozime si AttrComponentInside, ktery v sobe obsahuje
                    // informace o vstupnim parametru
                    AttrComponentInside aCP = obj.getAttrComponent().list.get(i);

                    // Pokud typ neni 0, pouzivame property support s vychozi
                    // hodnotou dle typu vstupniho parametru.
                    if (index.intValue() != 0) {
                        // Pridame element na i-te misto dle jejich poradi v
                        // listu parametru komponenty.
                        tbWritePropery.add(new MyPropertySupportReadWrite(obj, i, typWriteProps[index]));
                        // Nastavime property support objektu dle informaci
                        // o parametru - jmeno a popisek.
                        ((MyPropertySupportReadWrite) tbWritePropery.get(i)).setName(aCP.variableName);
                        // The display name falls back to the description when no name is given.
                        // Either way the row is keyed by variableName, so two parameters with the
                        // same variableName collide in psDoc.
                        if (aCP.name.isEmpty()) {
                            ((MyPropertySupportReadWrite) tbWritePropery.get(i)).setDisplayName(aCP.desc);
                        } else {
                            ((MyPropertySupportReadWrite) tbWritePropery.get(i)).setDisplayName(aCP.name);
                        }
                        ((MyPropertySupportReadWrite) tbWritePropery.get(i)).setShortDescription(aCP.desc);
                        // Vlozime property support do seznamu properties.
                        psDoc.put(((MyPropertySupportReadWrite) tbWritePropery.get(i)));
                    } else {
                        // Pro typ 0 se pouziva property support pro tagy.
                        tbWritePropery.add(new propertiesTagSupportReadWriteComponent(obj, i));
                        // Nastavim jmeno promenne
                        ((propertiesTagSupportReadWriteComponent) tbWritePropery.get(i)).setName(aCP.variableName);
                        // A jmeno zobrazene v panelu Properties, pokud je ale
                        // nastaveno jmeno
                        if (aCP.name.isEmpty()) {
                            ((propertiesTagSupportReadWriteComponent) tbWritePropery.get(i)).setDisplayName(aCP.desc);
                        } else {
                            ((propertiesTagSupportReadWriteComponent) tbWritePropery.get(i)).setDisplayName(aCP.name);
                        }
                        // Nastavim popisek zobrazeny v panelu pod seznamem
                        // properties - po rozkliku vlastnosti.
                        ((propertiesTagSupportReadWriteComponent) tbWritePropery.get(i)).setShortDescription(aCP.desc);
                        // Vlozim prislusny property support do seznamu properties
                        psDoc.put(((propertiesTagSupportReadWriteComponent) tbWritePropery.get(i)));
                    }

                }

            } catch (Exception ex) {
                // Failures are only printed; the sheet is returned with whatever rows were added
                // before the failure.
                data.printStackTrace(ex);
            }

            // Document informace o komponente.
            sheet.put(psDoc);
            // Plugin property sets are always added for a component node (argument true),
            // regardless of selection.
            ArrayList<Object> plugins = propPropSupport.getProps(true);
            for (int j = 0; j < plugins.size(); j++) {
                sheet.put((Sheet.Set) plugins.get(j));
            }
        }

        return sheet;
    }

    /**
     * Method for setting correct change to properties.
     * 
     * @param evt
     *            PropertyChangeEvent.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Forwards component changes as node property changes so an open property sheet refreshes.
        firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
    }
}

/*
 * Provides a property-sheet entry that reads and sets the display language of an open window bound
 * to the same project, and a combo-box in-place editor for choosing it. Reads and writes both go
 * through setGetLanguage, which scans every opened top component in every window-manager mode for
 * one whose class name ends in the configured window type name; a null argument means read and
 * anything else means write. The editor fills its combo from the project's translations map with
 * the localized default entry first, and maps the chosen item back to the key inside its
 * parentheses, with the default entry standing for the empty string.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.renvimex.myscadaproject.treeObjects.partObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;
import org.openide.nodes.PropertySupport;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class LanguageSelectionProperty extends PropertySupport.ReadWrite<String> {

    /**
     * Shared by all instances; the "DEFAULT" label it supplies must be the same text in getAsText,
     * reset and setGetLanguage, because that label is how the default entry is recognised.
     */
    private static ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
    /**
     * Compared by reference (==) against each window's project, so only the very same Project
     * object matches.
     */
    private Project project=null;
    /**
     * Compared with equals against the name of datalog and aggregate datalog windows; alarm
     * windows ignore it.
     */
    private String name="";
    private String topComponentName="CASAlarmsTopComponent";
    

    /**
     * All three constructors register under the same property name; the description is the level
     * text followed by the localized select text.
     */
    public LanguageSelectionProperty(partObj part, String level, String topComponentName) {
        super("languageSelection", String.class, bundle.getString("LANGUAGE"), level+" "+bundle.getString("LANGUAGE-SELECT"));
        project=part.getProject();
        name=part.getName();
        this.topComponentName=topComponentName;
    }
    public LanguageSelectionProperty(elementObj element, String level, String topComponentName) {
        super("languageSelection", String.class, bundle.getString("LANGUAGE"), level+" "+bundle.getString("LANGUAGE-SELECT"));
        project=element.getProject();
        name=element.getName();
        this.topComponentName=topComponentName;
    }
    
    
    /**
     * The name field keeps its initial empty string here, so a datalog window matches only if its
     * own name is also empty.
     */
    public LanguageSelectionProperty(categoryObj category, String level, String topComponentName) {
        super("languageSelection", String.class, bundle.getString("LANGUAGE"), level+" "+bundle.getString("LANGUAGE-SELECT"));
        project=category.category.getProject();
        this.topComponentName=topComponentName;
    }    
    
    /**
     * Returns null when no matching window is open.
     */
    public String getValue() {
        return getLanguage();
    }

    public PropertyEditor getPropertyEditor() {
        return new LanguageEditor(project);
    }

    public void setValue(String language) {
        setLanguage(language);
    }
    
    public void setLanguage(String language) {
        setGetLanguage(language);
    }

    public String getLanguage() {
        return setGetLanguage(null);
    }
    
    /**
     * A null language means read: the first matching window's language is returned. A non-null
     * language is written to matching windows and null is returned.
     */
    public String setGetLanguage(String language) {
        // The localized default label, in any letter case, becomes the empty string, so choosing
        // the default entry and passing "" have the same effect.
        if (language != null && language.equalsIgnoreCase(bundle.getString("DEFAULT"))) {
            language = "";        
        }
        
        // Raw Set, so each element is cast to Mode by hand.
        Set modes = WindowManager.getDefault().getModes();
        for (Object z : modes) {
            Mode m = (Mode) z;
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                // Class.toString gives "class " plus the full name, so the match is on the suffix;
                // with the dot, "x.AggregateDatalogTopComponent" does not match
                // "DatalogTopComponent".
                if (tc.getClass().toString().endsWith("." + topComponentName)) {
                
                    // Alarm windows match on project alone; break leaves only this mode's window
                    // loop after the first write, so other modes are still scanned.
                    if (topComponentName.equals("CASAlarmsTopComponent")) {
                        CASAlarmsTopComponent ct = (CASAlarmsTopComponent) tc;
                        if (ct.project == project) {
                            if (language == null) {
                                return ct.getLanguage();
                            }
                            ct.setLanguage(language);
                            break;
                        }                
                    } else if (topComponentName.equals("DatalogTopComponent")){
                        DatalogTopComponent dlc = (DatalogTopComponent) tc;
                        if (dlc.project == project && dlc.name.equals(name)) {
                            if (language == null) {
                                return dlc.getLanguage();
                            }
                            dlc.setLanguage(language);
                        }
                        
                    } else if (topComponentName.equals("AggregateDatalogTopComponent")){
                        AggregateDatalogTopComponent adlc = (AggregateDatalogTopComponent) tc;
                        if (adlc.getProject() == project && adlc.name.equals(name)) {
                            if (language == null) {
                                return adlc.getLanguage();
                            }
                            adlc.setLanguage(language);
                        }                        
                        
                    } 
                }
            }
        }
        // Reached after every write, and on a read when no window matches.
        return null;
    }
    

    /**
     * Takes the text inside the last pair of parentheses, for example "English (en)" gives "en",
     * even when the display name holds spaces.
     */
    private static String languageKey(String item) {
        // Requires a '(' before a ')'; with no ')' the end index is -1 and substring throws.
        return item.substring(item.lastIndexOf('(') + 1, item.lastIndexOf(')'));
    }

    /**
     * A new editor is built on each getPropertyEditor call, and each keeps at most one in-place
     * editor.
     */
    private final class LanguageEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

        private Project project = null;
        private InplaceEditor inplaceEditor = null;

        private LanguageEditor(Project project) {
            this.project = project;
        }

        /**
         * Null or empty language shows the localized default label.
         */
        public final String getAsText() {
            String value = (String) getValue();
            if (value != null && !value.isEmpty()) {
                return value;
            }

            return bundle.getString("DEFAULT");
        }

        /**
         * Stores the text unchanged; a default label is turned into "" later, in setGetLanguage.
         */
        public final void setAsText(String text) {
            setValue(text);
        }

        public final void attachEnv(PropertyEnv propertyEnv) {
            propertyEnv.registerInplaceEditorFactory(this);
        }

        public final InplaceEditor getInplaceEditor() {
            if (inplaceEditor == null) {
                inplaceEditor = new LanguageInplaceEditor(project);
            }
            return inplaceEditor;
        }

        public final boolean supportsCustomEditor() {
            return false;
        }

        /**
         * Shows the project's translations in a combo box and writes each selection straight to
         * the matching windows, not waiting for the sheet to commit.
         */
        private final class LanguageInplaceEditor implements InplaceEditor {

            private PropertyEditor editor = null;
            private PropertyModel model;
            private final JComboBox<String> comboBox = new JComboBox<String>();
            private Project project = null;
            /**
             * True while reset refills the combo, so that the selection events fired by
             * removeAllItems and addItem do not write languages to windows.
             */
            private boolean updating = false;

            private LanguageInplaceEditor(Project project) {
                this.project = project;
                comboBox.setFocusable(false);
                comboBox.setMaximumRowCount(20);

                comboBox.addItemListener(new ItemListener() {
                    public final void itemStateChanged(ItemEvent evt) {
                        try {
                            if (updating) {
                                return;
                            }

                            // Index 0 is always the default entry, because reset adds it before
                            // any translation.
                            if (comboBox.getSelectedIndex() == 0) {
                                getEditor().getProperty().setLanguage("");
                            } else {
                                String value = comboBox.getSelectedItem().toString();
                                // For example "English (en)" yields "en".
                                String key = languageKey(value);

                                getEditor().getProperty().setLanguage(key);
                            }
						} catch (Exception ex) {
							// Failures are logged, not rethrown, so the combo stays usable.
							data.printStackTrace(ex);
						}
                    }
                });
            }

            public final void connect(PropertyEditor propertyEditor, PropertyEnv propertyEnv) {
                editor = propertyEditor;
                // Refills the combo and reselects the current language on each connect.
                reset();
            }

            public final JComponent getComponent() {
                return comboBox;
            }

            public final void clear() {
                editor = null;
                model = null;
            }

            public final Object getValue() {
                comboBox.repaint();
                comboBox.updateUI();
                ((JComponent) comboBox.getParent()).requestFocus();
                Object item = comboBox.getSelectedItem();
                // The default entry is returned as its raw label, not "", and setGetLanguage maps
                // that label to "" when it is written.
                if (item == null || comboBox.getSelectedIndex() == 0) {
                    return item;
                }
                String value = item.toString();
                return languageKey(value);
            }

            public final void setValue(Object object) {
                // A non-editable JComboBox ignores an object that is not among its items, so the
                // earlier selection stays and is then written again.
                comboBox.setSelectedItem(object);
                comboBox.repaint();
                comboBox.updateUI();

                if (comboBox.getSelectedIndex() == 0) {
                    getEditor().getProperty().setLanguage("");
                } else {
                    String value = comboBox.getSelectedItem().toString();
                    String key = languageKey(value);

                    getEditor().getProperty().setLanguage(key);
                }
                ((JComponent) comboBox.getParent()).requestFocus();
            }

            public final boolean supportsTextEntry() {
                return true;
            }

            public final void reset() {
                // Set before the items are removed and cleared only after the final selection, so
                // no step in between reaches the listener's write path.
                updating = true;

                comboBox.removeAllItems();
                comboBox.addItem(bundle.getString("DEFAULT"));

                // Uses the outer property's read path, so the preselection reflects what the
                // matching window currently shows.
                String currentLanguage = getLanguage();

                String selectItem = "";

                // Items follow the map's iteration order; for {"en": "English"} the combo holds
                // the default label and "English (en)".
                for (Map.Entry<String, String> pair : project.getData().translations.entrySet()) {
                    String key = pair.getKey();
                    String value = pair.getValue();

                    comboBox.addItem(value + " (" + key + ")");

                    // A null or empty current language matches no key, so selectItem stays "",
                    // which is not an item; the combo then keeps the default entry that the first
                    // addItem selected.
                    if (key.equals(currentLanguage)) {
                        selectItem = value + " (" + key + ")";
                    }
                }

                comboBox.setSelectedItem(selectItem);

                updating = false;
            }

            /**
             * Listeners are not kept; selections take effect through the item listener instead.
             */
            public final void addActionListener(ActionListener actionListener) {
            }

            public final void removeActionListener(ActionListener actionListener) {
            }

            public final KeyStroke[] getKeyStrokes() {
                return new KeyStroke[0];
            }

            public final PropertyEditor getPropertyEditor() {
                return editor;
            }

            public final PropertyModel getPropertyModel() {
                return model;
            }

            public final void setPropertyModel(PropertyModel propertyModel) {
                model = propertyModel;
            }

            public final boolean isKnownComponent(Component component) {
                // Lets the property sheet treat clicks inside the combo's popup parts as clicks on
                // this editor.
                return component == comboBox || comboBox.isAncestorOf(component);
            }

            private final LanguageEditor getEditor() {
                return LanguageEditor.this;
            }
        }

        private final LanguageSelectionProperty getProperty() {
            // Gives the inner editor access to the outer property so that its writes reach the
            // windows.
            return LanguageSelectionProperty.this;
        }
    }

}

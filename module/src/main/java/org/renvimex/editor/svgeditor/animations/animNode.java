/*
 * Builds the property sheet for one animated SVG element by wrapping an animObject (obj) and an
 * animComponent (obj2) in a node. createSheet reads obj's visibility flags and kind flags
 * (isActiveArea, isComponent, isComponentData), and the attribute list of obj2's AttrComponent, to
 * decide which Sheet.Sets to create and which to add. Most properties are reflection bindings to
 * obj's getters and setters. Three nested property classes instead show combo-box inplace editors
 * that write the chosen text straight into obj. Property changes fired by either wrapped object
 * are re-fired by the node, and the whole sheet is built while holding the monitor of the editor
 * properties' zamekSvgviewDrop object.
 */
package org.renvimex.editor.svgeditor.animations;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import objects.AttrComponentInside;
import objects.AttrComponentListOnly;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.editors.ActiveAreaInitPropertyEditor;
import org.renvimex.editor.svgeditor.editors.BarAnimationComboTypeEditor;
import org.renvimex.editor.svgeditor.editors.ColorAnimPropertyEditor;
import org.renvimex.editor.svgeditor.editors.ComboCenterSetEditor;
import org.renvimex.editor.svgeditor.editors.ComboComponentEditor;
import org.renvimex.editor.svgeditor.editors.EffectPropertyEditor;
import org.renvimex.editor.svgeditor.editors.GetAnimParamEditor;
import org.renvimex.editor.svgeditor.editors.GetAnimTypeEditor;
import org.renvimex.editor.svgeditor.editors.MoveAnimPropertyEditor;
import org.renvimex.editor.svgeditor.editors.OnTouchAnimPropertyEditor;
import org.renvimex.editor.svgeditor.editors.ReferencePointAnimPropertyEditor;
import org.renvimex.editor.svgeditor.editors.SetAnimOpenPropertyEditor;
import org.renvimex.editor.svgeditor.editors.SetAnimPropertyEditor;
import org.renvimex.editor.svgeditor.editors.SetAnimPropertyEditor2;
import org.renvimex.editor.svgeditor.editors.SetAnimPropertyEditor3;
import org.renvimex.editor.svgeditor.editors.SetAttrCompReplaceFillGradientPropertyEditor1;
import org.renvimex.editor.svgeditor.editors.SetAttrCompReplaceFillPropertyEditor;
import org.renvimex.editor.svgeditor.editors.SetAttrCompTouchFillPropertyEditor;
import org.renvimex.editor.svgeditor.editors.SetAttrCompTouchStrokePropertyEditor;
import org.renvimex.editor.svgeditor.editors.SliderAnimPropertyEditor;
import org.renvimex.editor.svgeditor.editors.SoundAnimPropertyEditor;
import org.renvimex.editor.svgeditor.editors.TextAnimPropertyEditor;
import org.renvimex.editor.svgeditor.editors.propertiesTagSupportReadWrite;
import org.renvimex.editor.svgeditor.editors.propertiesTagSupportReadWriteComponent;
import org.renvimex.editor.svgeditor.editors.propertiesTagSupportReadWriteComponentChart;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.editor.svgeditor.svglib.propPropSupport;
import org.renvimex.hmi.svgeditor.Editor;
import org.openide.cookies.SaveCookie;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.WeakListeners;
import org.w3c.dom.Element;

public class animNode extends AbstractNode implements PropertyChangeListener {

    /**
     * Animation data behind almost every property on the sheet. createSheet reads its flags
     * without a null check, so it must be set, as the two-argument and three-argument constructors
     * do, before the sheet is first requested.
     */
    public animObject obj = null;
    /**
     * Component whose AttrComponent attribute list supplies the component set. It is read for the
     * GUI_Ext check and when obj.isComponentData is true. The constructors register a listener on
     * it, so they need it non-null.
     */
    public animComponent obj2 = null;
    /**
     * Final and always true, so every branch that tests !useTypedSheets and sets a "tabName" value
     * is skipped. Each set is instead tagged with "myTYPE" and, for most sets, "mySUBTYPE".
     */
    private final Boolean useTypedSheets = true;
    /**
     * When true, createSheet skips the general set and all animation and command sets, and titles
     * the component set PROPERTIES instead of COMPONENT. The component data and active-area
     * sections are still built.
     */
    public Boolean showComponentPropsOnly = false;

    /**
     * Root node with the display name "Root". obj and obj2 stay null and no listeners are
     * registered, so this node must not have its sheet built through createSheet.
     */
    public animNode() {
        super(new MyChildren());
        this.setDisplayName("Root");
    }

    /**
     * Node for one element. It takes its display name from the SETS bundle key and listens to both
     * wrapped objects so that their changes reach the sheet through propertyChange.
     */
    public animNode(animObject ao, animComponent ac) {
        super(new MyChildren());
        this.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS"));
        obj = ao;
        obj2 = ac;
        // WeakListeners wraps this node so that ao and ac hold it only weakly. A discarded node
        // can then be collected even while the animation objects live on, and the wrapper removes
        // itself from the source once the node is gone.
        obj.addPropertyChangeListener(WeakListeners.propertyChange(this, ao));
        obj2.addPropertyChangeListener(WeakListeners.propertyChange(this, ac));
        // Marks the node with a "myNodeType" value of "complex". Code that inspects node values
        // can read it through getValue.
        this.setValue("myNodeType", "complex");
    }

    /**
     * Same as the two-argument constructor, except that justComponent is stored first. The flag is
     * in place before any call to createSheet, which AbstractNode makes lazily when the sheet is
     * first requested.
     */
    public animNode(animObject ao, animComponent ac, Boolean justComponent) {
        super(new MyChildren());
        // A null argument would make the later if (showComponentPropsOnly) in createSheet fail on
        // unboxing, so callers pass true or false.
        showComponentPropsOnly = justComponent;
        this.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS"));
        obj = ao;
        obj2 = ac;
        obj.addPropertyChangeListener(WeakListeners.propertyChange(this, ao));
        obj2.addPropertyChangeListener(WeakListeners.propertyChange(this, ac));
        this.setValue("myNodeType", "complex");
    }

    /**
     * Every instance points the help system at the general properties page. The individual sets
     * and properties carry their own "helpID" values for finer pages.
     */
    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.properties");
    }

    /**
     * Cookie that saves the current document.
     */
    private final SaveCookie saveCookie = new SaveCookie() {

        // Saves the editor's current handle through its file save manager. Which document is saved
        // depends on the handle that is current when save runs, not on the element this node
        // wraps.
        @Override
        public final void save() {
            Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(Editor.getEditor().getHandlesManager().getCurrentHandle(), false, null);

        }
    };

    /**
     * Returns the save cookie while the current document is modified.
     *
     * @param type1 requested cookie class
     * @return Returns instance of saveCookie if document was changed or super
     * cookie if not.
     */
    @Override
    public Cookie getCookie(Class type1) {
        // The save cookie is offered only while the current handle reports isModified, so save
        // actions bound to this node enable and disable with the document state. A current handle
        // must exist when the cookie is looked up.
        if (type1 == SaveCookie.class && Editor.getEditor().getHandlesManager().getCurrentHandle().isModified()) {
            return saveCookie;
        }

        // Other cookie classes, and the unmodified case, fall back to AbstractNode's normal cookie
        // lookup.
        return super.getCookie(type1);

    }

    /**
     * Sets the sheets and properties in properties window.
     *
     * @return sheet.
     */
    @Override
    protected Sheet createSheet() {
        // Sheet.createDefault starts with the standard properties set. Sheet.put replaces any set
        // that has the same name, which is why the sets built below are renamed before they are
        // added.
        Sheet sheet = Sheet.createDefault();

        // Created outside the lock and outside the animation branch because the active-area branch
        // also adds to it. It reaches the sheet only when it is put at the general-set step.
        Sheet.Set generalSet = Sheet.createPropertiesSet();

        // Declared without values and assigned only inside the !isGuiExt &&
        // !showComponentPropsOnly block, which is the only place they are read. The compiler's
        // definite-assignment check therefore holds.
        Sheet.Set effectSet;
        Sheet.Set textSet;
        Sheet.Set getSet;
        Sheet.Set rotateSet;
        Sheet.Set opacitySet;
        Sheet.Set opacity2Set;
        Sheet.Set zoomScaleSet;
        Sheet.Set zoomVisibilitySet;
        Sheet.Set circleSectorSet;
        Sheet.Set scaleSet;
        Sheet.Set colorSet;
        Sheet.Set moveSet;
        Sheet.Set soundSet;
        Sheet.Set openSet;
        Sheet.Set setsSet;
        Sheet.Set accessSet;
        Sheet.Set setCommandsSet;
        Sheet.Set onTouchSet;
        Sheet.Set lockSet;
        Sheet.Set sliderSet;

        // Set to true only when component data is present and the AttrComponent desc equals
        // "GUI_Ext", ignoring case. It then suppresses the general, effect, access, animation and
        // command sets.
        Boolean isGuiExt = false;

        // Everything from here to the return runs while holding the monitor of zamekSvgviewDrop.
        // Any other code that synchronizes on the same object waits until the sheet is built, and
        // the reverse.
        synchronized (Editor.getEditor().getProperties().zamekSvgviewDrop) {
            // obj2 and its AttrComponent are checked for null before desc is read. A plain
            // animation object with no component therefore never counts as GUI_Ext.
            if (obj.isComponentData && obj2 != null && obj2.getAttrComponent() != null) {
                if (obj2.getAttrComponent().desc != null) {
                    if (obj2.getAttrComponent().desc.equalsIgnoreCase("GUI_Ext")) {
                        isGuiExt = true;
                    }
                }

            }

            // Time-machine mode on the current SVG frame hides most sets: access, animation and
            // command sets, replacements and the component set. The general set, chart sheets and
            // area coordinates are still added.
            Boolean ignoreVisibilityProps = false;

            try {
                // Any exception in this chain, such as no current handle or frame, leaves the flag
                // false, so the full sheet is shown.
                ignoreVisibilityProps = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
            } catch (Exception e) {
            }

            // Always created, but put into the sheet only in the component-data branch and only
            // outside time-machine mode.
            Sheet.Set componentSet = Sheet.createPropertiesSet();
            // The title reflects the mode. In component-only mode this set is the main content, so
            // it is titled PROPERTIES instead of COMPONENT.
            if (showComponentPropsOnly) {
                componentSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("PROPERTIES"));
            } else {
                componentSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("COMPONENT"));
            }

            componentSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("COMPONENT-DATA"));
            componentSet.setName("component");
            componentSet.setValue("helpID", "org.renvimex.manual.component");

            // Only the "myTYPE" value is set here, without a subtype, unlike the animation sets
            // below.
            componentSet.setValue("myTYPE", "component");

            // The animation branch runs only for ordinary elements shown in full mode. Every set
            // local declared above is assigned and filled inside this block.
            if (!isGuiExt && !showComponentPropsOnly) {

                generalSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("GENERAL"));
                generalSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("GENERAL-INFO"));
                // Renamed from the default so that Sheet.put adds it beside the default properties
                // set instead of replacing it.
                generalSet.setName("set");
                // Never true while useTypedSheets is final true. The same holds for every later
                // !useTypedSheets test.
                if (!useTypedSheets) {
                    generalSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                }

                // Each set below follows one pattern: a localized display name and description, a
                // unique name so that Sheet.put keeps the sets apart, a "myTYPE" value, and often
                // a "mySUBTYPE" value. Properties are added further down, and the visibility flags
                // then decide which sets reach the sheet.
                effectSet = Sheet.createPropertiesSet();
                effectSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EFFECT"));
                effectSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EFFECT-DATA"));
                effectSet.setName("effect");
                if (!useTypedSheets) {
                    effectSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EFFECT"));
                } else {
                    effectSet.setValue("myTYPE", "effect");
                }
                effectSet.setValue("helpID", "org.renvimex.manual.gui");


                // No properties are put into setsSet in this method. It is added near the end with
                // its name, descriptions and "myTYPE" value of "sets" whenever time-machine mode
                // is off.
                setsSet = Sheet.createPropertiesSet();
                setsSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS"));
                setsSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS-DATA"));
                setsSet.setName("sets");
                if (!useTypedSheets) {
                    setsSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS"));
                } else {
                    setsSet.setValue("myTYPE", "sets");
                }
                setsSet.setValue("helpID", "org.renvimex.manual.gui");

                // Holds the view and write access properties. Its "helpID" differs from the
                // animation sets, pointing at the access page.
                accessSet = Sheet.createPropertiesSet();
                accessSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACCESS"));
                accessSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACCESS-DATA"));
                accessSet.setName("access");
                if (!useTypedSheets) {
                    accessSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACCESS"));
                } else {
                    accessSet.setValue("myTYPE", "access");
                }
                accessSet.setValue("helpID", "org.renvimex.manual.access");

                // Animation sets share "myTYPE" "anim" and are told apart by "mySUBTYPE". For
                // example, rotateSet carries the subtype "rotate" and colorSet carries "color".
                rotateSet = Sheet.createPropertiesSet();
                rotateSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ROTATE-ANIMATION"));
                rotateSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("USE-THIS-ANIMATION-TO-ROTATE-OBJECTS-YOU-CAN-SET-CUSTOM-CENTER-OF-ROTATION-BY-DRAGING-THE-BLUE-DOT-IN-A-ROTATION-MODE-AND-THEN-BY-SELECTING-SET-ROTATION-CENTER"));
                rotateSet.setName("rotate");
                if (!useTypedSheets) {
                    rotateSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    rotateSet.setValue("myTYPE", "anim");
                    rotateSet.setValue("mySUBTYPE", "rotate");
                }
                rotateSet.setValue("helpID", "org.renvimex.manual.gui");

                opacitySet = Sheet.createPropertiesSet();
                opacitySet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("VISIBILITY-ANIMATION"));
                opacitySet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HIDE-AND-SHOW-OBJECTS-BASED-ON-THE-TAG-VALUE"));
                opacitySet.setName("opacity");
                if (!useTypedSheets) {
                    opacitySet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    opacitySet.setValue("myTYPE", "anim");
                    opacitySet.setValue("mySUBTYPE", "opacity");
                }
                opacitySet.setValue("helpID", "org.renvimex.manual.gui");

                // A second opacity set under its own name "opacity2" and subtype. It is bound to
                // the separate animOpacity2 and attrOpacity2 accessors, so the two opacity
                // animations are configured independently.
                opacity2Set = Sheet.createPropertiesSet();
                opacity2Set.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("OPACITY-ANIMATION"));
                opacity2Set.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HIDE-AND-SHOW-OBJECTS-BASED-ON-THE-TAG-VALUE"));
                opacity2Set.setName("opacity2");
                if (!useTypedSheets) {
                    opacity2Set.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    opacity2Set.setValue("myTYPE", "anim");
                    opacity2Set.setValue("mySUBTYPE", "opacity2");
                }
                opacity2Set.setValue("helpID", "org.renvimex.manual.gui");

                zoomScaleSet = Sheet.createPropertiesSet();
                zoomScaleSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ZOOM-SCALE-ANIMATION"));
                zoomScaleSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ZOOM-OBJECTS-BASED-ON-THE-TAG-VALUE"));
                zoomScaleSet.setName("zoomScale");
                if (!useTypedSheets) {
                    zoomScaleSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    zoomScaleSet.setValue("myTYPE", "anim");
                    zoomScaleSet.setValue("mySUBTYPE", "zoomScale");
                }
                zoomScaleSet.setValue("helpID", "org.renvimex.manual.gui");

                // Unlike most animation sets, this one later receives no tag property, only an
                // active flag and zoom bounds.
                zoomVisibilitySet = Sheet.createPropertiesSet();
                zoomVisibilitySet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ZOOM-VISIBILITY-ANIMATION"));
                zoomVisibilitySet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HIDE-AND-SHOW-OBJECTS-BASED-ON-THE-ZOOM"));
                zoomVisibilitySet.setName("zoomVisibility");
                if (!useTypedSheets) {
                    zoomVisibilitySet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    zoomVisibilitySet.setValue("myTYPE", "anim");
                    zoomVisibilitySet.setValue("mySUBTYPE", "zoomVisibility");
                }
                zoomVisibilitySet.setValue("helpID", "org.renvimex.manual.gui");

                circleSectorSet = Sheet.createPropertiesSet();
                circleSectorSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CIRCLESECTOR-ANIMATION"));
                circleSectorSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HIDE-AND-SHOW-OBJECTS-BASED-ON-THE-TAG-VALUE"));
                circleSectorSet.setName("circleSector");
                if (!useTypedSheets) {
                    circleSectorSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    circleSectorSet.setValue("myTYPE", "anim");
                    circleSectorSet.setValue("mySUBTYPE", "circleSector");
                }
                circleSectorSet.setValue("helpID", "org.renvimex.manual.gui");

                scaleSet = Sheet.createPropertiesSet();
                scaleSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SCALE-ANIMATION"));
                scaleSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HORIZONTALY-SCALE-OBJECTS-USEFULL-FOR-CREATION-OF-BAR-ANIMATIONS-ROTATE-OBJECT-TO-CHANGE-SCALE-DIRECTION"));
                // Named "Scale" but filled from the attrBar accessors and shown when
                // obj.attrBarVisible is true.
                scaleSet.setName("Scale");
                if (!useTypedSheets) {
                    scaleSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    scaleSet.setValue("myTYPE", "anim");
                    scaleSet.setValue("mySUBTYPE", "scale");
                }
                scaleSet.setValue("helpID", "org.renvimex.manual.gui");

                colorSet = Sheet.createPropertiesSet();
                colorSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("COLOR-ANIMATION"));
                colorSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CHANGE-FILL-OF-OBJECTS-BASE-ON-TAG-VALUE-YOU-CAN-SPECIFY-MORE-TAGS-UPPER-VALUES-HAVE-HIGHER-PRIORITY"));
                colorSet.setName("ColorAnimSheet");
                if (!useTypedSheets) {
                    colorSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    colorSet.setValue("myTYPE", "anim");
                    colorSet.setValue("mySUBTYPE", "color");
                }
                colorSet.setValue("helpID", "org.renvimex.manual.gui");

                getSet = Sheet.createPropertiesSet();
                getSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("GET-ANIMATION"));
                getSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SHOW-VALUE-OF-TAG-IN-A-TEXT-FIELD-SPECIFY-THE-FORMATING-IN-THE-TEXT-FIELD-FORMATTING-MEANS-TWO-LEADING-PLACES-ONE-DECIMAL-PLACE"));
                getSet.setName("GetAnimSheet");
                if (!useTypedSheets) {
                    getSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    getSet.setValue("myTYPE", "anim");
                    getSet.setValue("mySUBTYPE", "get");
                }
                getSet.setValue("helpID", "org.renvimex.manual.gui");

                textSet = Sheet.createPropertiesSet();
                textSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TEXT-ANIMATION"));
                textSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SHOW-DIFFERENT-TEXTS-BASED-ON-THE-TAG-VALUE-EG-1-VALVE-OPEN-2-VALVE-CLOSER-3-ERROR..."));
                textSet.setName("TextAnimSheet");
                if (!useTypedSheets) {
                    textSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    textSet.setValue("myTYPE", "anim");
                    textSet.setValue("mySUBTYPE", "text");
                }
                textSet.setValue("helpID", "org.renvimex.manual.gui");

                moveSet = Sheet.createPropertiesSet();
                moveSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MOVE-ANIMATION"));
                moveSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MOVE-OBJECTS-ALONG-A-PATH"));
                moveSet.setName("MoveAnimSheet");
                if (!useTypedSheets) {
                    moveSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    moveSet.setValue("myTYPE", "anim");
                    moveSet.setValue("mySUBTYPE", "move");
                }
                moveSet.setValue("helpID", "org.renvimex.manual.gui");

                soundSet = Sheet.createPropertiesSet();
                soundSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SOUND-ANIMATION"));
                soundSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("PLAY-SOUND"));
                soundSet.setName("SoundAnimSheet");
                if (!useTypedSheets) {
                    soundSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    soundSet.setValue("myTYPE", "anim");
                    soundSet.setValue("mySUBTYPE", "sound");
                }
                soundSet.setValue("helpID", "org.renvimex.manual.gui");

                // The open, set-command, on-touch, lock and slider sets all share "myTYPE" "sets"
                // and differ only by "mySUBTYPE".
                openSet = Sheet.createPropertiesSet();
                openSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("OPEN-COMMAND"));
                openSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CHANGE-SCREEN"));
                openSet.setName("OpenAnimSheet");
                if (!useTypedSheets) {
                    openSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS"));
                } else {
                    openSet.setValue("myTYPE", "sets");
                    openSet.setValue("mySUBTYPE", "open");
                }

                openSet.setValue("helpID", "org.renvimex.manual.gui");

                setCommandsSet = Sheet.createPropertiesSet();
                setCommandsSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET-COMMANDS"));
                setCommandsSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("WRITE-DATA-INTO-PLC-YOU-CAN-SPECIFY-SEVERAL-WRITES-FOR-EACH-ACTION"));
                setCommandsSet.setName("SetAnimSheet");
                if (!useTypedSheets) {
                    setCommandsSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS"));
                } else {
                    setCommandsSet.setValue("myTYPE", "sets");
                    setCommandsSet.setValue("mySUBTYPE", "set");
                }
                setCommandsSet.setValue("helpID", "org.renvimex.manual.gui");

                onTouchSet = Sheet.createPropertiesSet();
                onTouchSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ONTOUCH-COMMANDS"));
                onTouchSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ONTOUCH-SETTING"));
                onTouchSet.setName("OnTouchAnimSheet");
                if (!useTypedSheets) {
                    onTouchSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS"));
                } else {
                    onTouchSet.setValue("myTYPE", "sets");
                    onTouchSet.setValue("mySUBTYPE", "onTouch");
                }
                onTouchSet.setValue("helpID", "org.renvimex.manual.gui");


                lockSet = Sheet.createPropertiesSet();
                lockSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("LOCK-COMMANDS"));
                lockSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("LOCK-SETTING"));
                lockSet.setName("LockAnimSheet");
                if (!useTypedSheets) {
                    lockSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS"));
                } else {
                    lockSet.setValue("myTYPE", "sets");
                    lockSet.setValue("mySUBTYPE", "lock");
                }
                lockSet.setValue("helpID", "org.renvimex.manual.gui");

                sliderSet = Sheet.createPropertiesSet();
                sliderSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SLIDER-COMMANDS"));
                sliderSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SLIDER-SETTING"));
                sliderSet.setName("SliderAnimSheet");
                if (!useTypedSheets) {
                    sliderSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SETS"));
                } else {
                    sliderSet.setValue("myTYPE", "sets");
                    sliderSet.setValue("mySUBTYPE", "slider");
                }
                sliderSet.setValue("helpID", "org.renvimex.manual.gui");

                // Every property group sits in its own try block. A NoSuchMethodException from any
                // reflection binding skips the rest of that group, while properties already put
                // into the set stay.
                try {

                    // The id property is omitted for active areas. This branch can still run for
                    // one, because it is guarded by the GUI_Ext and component-only checks, not by
                    // isActiveArea.
                    if (!obj.isActiveArea) {
                        // Binding by property name makes PropertySupport.Reflection look up getId
                        // and setId on obj, giving an editable String property. If either method
                        // is missing, it throws NoSuchMethodException.
                        PropertySupport.Reflection id = new PropertySupport.Reflection(obj, String.class, "id");
                        id.setName("id");
                        id.setDisplayName("Id");
                        id.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("UNIQUE-ID-OF-OBJECT"));
                        id.setValue("helpID", "org.renvimex.manual.gui");
                        generalSet.put(id);
                    }


                    // Passing a getter name and a null setter makes this property read-only, so
                    // the sheet shows getType's result but offers no editing.
                    PropertySupport.Reflection type = new PropertySupport.Reflection(obj, String.class, "getType", null);
                    type.setName("type");
                    type.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TYPEIS"));
                    type.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TYPE-OF-THE-OBJECT"));
                    type.setValue("helpID", "org.renvimex.manual.gui");
                    generalSet.put(type);
                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }

                // Put before the other sets so that the general set comes first among the sets
                // built here.
                sheet.put(generalSet);

                try {
                    // A Boolean property named "effectActive" binds to obj's boolean-style getter
                    // and setter pair for effectActive. Each animation group opens with such an
                    // on/off flag.
                    PropertySupport.Reflection effectSetValue = new PropertySupport.Reflection(obj, Boolean.class, "effectActive");
                    effectSetValue.setName("effectSet");
                    effectSetValue.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    effectSetValue.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EFFECT-COMMAND"));
                    effectSetValue.setValue("helpID", "org.renvimex.manual.gui");
                    effectSet.put(effectSetValue);


                    // The effect list is a String edited through EffectPropertyEditor, so users
                    // work in that editor rather than typing the encoded text.
                    PropertySupport.Reflection effectPropValue = new PropertySupport.Reflection(obj, String.class, "effect");
                    effectPropValue.setName("effects");
                    effectPropValue.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EFFECTS"));
                    effectPropValue.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EFFECTS-COMMANDS"));
                    effectPropValue.setPropertyEditorClass(EffectPropertyEditor.class);
                    effectPropValue.setValue("helpID", "org.renvimex.manual.gui");
                    effectSet.put(effectPropValue);
                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }

                // These custom properties bind directly to obj's access getters and setters and
                // need no reflection lookup, so they sit outside any try block.
                ViewAccessProperty viewAccessValue = new ViewAccessProperty(obj);
                accessSet.put(viewAccessValue);

                WriteAccessProperty writeAccessValue = new WriteAccessProperty(obj);
                accessSet.put(writeAccessValue);

                // The access set is added right after the general set whenever time-machine mode
                // is off. It does not depend on any animation visibility flag.
                if (!ignoreVisibilityProps) {
                    sheet.put(accessSet);
                }

                try {
                    PropertySupport.Reflection animGetVal = new PropertySupport.Reflection(obj, Boolean.class, "animGet");
                    animGetVal.setName("animGet");
                    animGetVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animGetVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("GET-ANIMATION"));
                    animGetVal.setValue("helpID", "org.renvimex.manual.gui");
                    getSet.put(animGetVal);

                    // Tag properties use propertiesTagSupportReadWrite on the named attribute of
                    // obj. Their "helpID" points at the enter page instead of the gui page used by
                    // the other properties.
                    propertiesTagSupportReadWrite animGetVal2 = new propertiesTagSupportReadWrite(obj, "attrGetTag");
                    animGetVal2.setName("attrGetTag");
                    animGetVal2.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    animGetVal2.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    animGetVal2.setValue("helpID", "org.renvimex.manual.enter");
                    getSet.put(animGetVal2);

                    // GetAnimTypeEditor supplies the choices for the value type. The bound getter
                    // and setter for animGetType hold the chosen String.
                    PropertySupport.Reflection animGetTypeVal = new PropertySupport.Reflection(obj, String.class, "animGetType");
                    animGetTypeVal.setName("animGetType");
                    animGetTypeVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TYPEANIMGET"));
                    animGetTypeVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TYPE-OF-TAG-VALUE-VALUE-IS-ANY-NUMERICAL-VALUE-SUCH-AS-INTEGER-FLOAT-BOOLEAN-STRING-IS-TEXT-TAG-SUPPORTED-ON-SOME-PLCS-ONLY-CHOOSE-VALUE-IF-YOU-ARE-UNSURE"));
                    animGetTypeVal.setPropertyEditorClass(GetAnimTypeEditor.class);
                    animGetTypeVal.setValue("helpID", "org.renvimex.manual.gui");
                    getSet.put(animGetTypeVal);

                    // Bound with a getter only. The sheet cannot write this property through a
                    // setter, and the displayed value and GetAnimParamEditor both start from
                    // getAnimGetParam.
                    PropertySupport.Reflection animGetParamVal = new PropertySupport.Reflection(obj, String.class, "getAnimGetParam", null);
                    animGetParamVal.setName("animGetParam");
                    animGetParamVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("PARAMETER"));
                    animGetParamVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("PARAMETER-OF-TAG-VALUE"));
                    animGetParamVal.setPropertyEditorClass(GetAnimParamEditor.class);
                    animGetParamVal.setValue("helpID", "org.renvimex.manual.gui");
                    getSet.put(animGetParamVal);
                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }

                try {
                    PropertySupport.Reflection animTextVal = new PropertySupport.Reflection(obj, Boolean.class, "animText");
                    animTextVal.setName("animText");
                    animTextVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animTextVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("UNIQUE-ID-OF-OBJECT"));
                    animTextVal.setValue("helpID", "org.renvimex.manual.gui");
                    textSet.put(animTextVal);

                    PropertySupport.Reflection animTextSetVal = new PropertySupport.Reflection(obj, String.class, "animTextSet");
                    animTextSetVal.setName("animTextSet");
                    animTextSetVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TEXTS"));
                    animTextSetVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EDIT-TEXT-ANIMATION"));
                    animTextSetVal.setPropertyEditorClass(TextAnimPropertyEditor.class);
                    animTextSetVal.setValue("helpID", "org.renvimex.manual.gui");
                    textSet.put(animTextSetVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // The rotation group adds a flag, a tag, bounds, a reverse flag, a range, a
                    // center-set combo and four center coordinates, all in one try block. A
                    // missing accessor therefore drops every later rotation property.
                    PropertySupport.Reflection animRotateVal = new PropertySupport.Reflection(obj, Boolean.class, "animRotate");
                    animRotateVal.setName("animRotate");
                    animRotateVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animRotateVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("UNIQUE-ID-OF-OBJECT"));
                    animRotateVal.setValue("helpID", "org.renvimex.manual.gui");
                    rotateSet.put(animRotateVal);

                    propertiesTagSupportReadWrite staticPropValue = new propertiesTagSupportReadWrite(obj, "attrRotateTag");
                    staticPropValue.setName("attrRotateTag");
                    staticPropValue.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setValue("helpID", "org.renvimex.manual.enter");
                    rotateSet.put(staticPropValue);


                    // Component objects bind the String accessor ending in S, and others bind the
                    // Double one. Both versions get the same property name, attrRotateMin, so the
                    // sheet sees one stable name whichever type backs it. The same switch is used
                    // for every min, max and angle bound below.
                    PropertySupport.Reflection animRotateMinVal = null;
                    if (obj.isComponent) {
                        animRotateMinVal = new PropertySupport.Reflection(obj, String.class, "attrRotateMinS");
                    } else {
                        animRotateMinVal = new PropertySupport.Reflection(obj, Double.class, "attrRotateMin");
                    }
                    animRotateMinVal.setName("attrRotateMin");
                    animRotateMinVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animRotateMinVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animRotateMinVal.setValue("helpID", "org.renvimex.manual.gui");
                    rotateSet.put(animRotateMinVal);

                    PropertySupport.Reflection animRotateMaxVal = null;
                    if (obj.isComponent) {
                        animRotateMaxVal = new PropertySupport.Reflection(obj, String.class, "attrRotateMaxS");
                    } else {
                        animRotateMaxVal = new PropertySupport.Reflection(obj, Double.class, "attrRotateMax");
                    }
                    animRotateMaxVal.setName("attrRotateMax");
                    animRotateMaxVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animRotateMaxVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animRotateMaxVal.setValue("helpID", "org.renvimex.manual.gui");
                    rotateSet.put(animRotateMaxVal);

                    // A plain Boolean on both kinds of object. The choice between S and Double
                    // accessors applies only to the bounds.
                    PropertySupport.Reflection animRotateReverseVal = new PropertySupport.Reflection(obj, Boolean.class, "attrRotateReverse");
                    animRotateReverseVal.setName("attrRotateReverse");
                    animRotateReverseVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("REVERSE"));
                    animRotateReverseVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SWAP-MIN-MAX"));
                    animRotateReverseVal.setValue("helpID", "org.renvimex.manual.gui");
                    rotateSet.put(animRotateReverseVal);

                    // Always bound as Double, even for component objects. No String variant is
                    // selected here.
                    PropertySupport.Reflection animRotateRangeVal = new PropertySupport.Reflection(obj, Double.class, "attrRotateRange");
                    animRotateRangeVal.setName("attrRotateRange");
                    animRotateRangeVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("RANGE"));
                    animRotateRangeVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("RANGE"));
                    animRotateRangeVal.setValue("helpID", "org.renvimex.manual.gui");
                    rotateSet.put(animRotateRangeVal);

                    // A String edited through ComboCenterSetEditor, which offers the
                    // center-setting choices instead of free text.
                    PropertySupport.Reflection animRotateSetVal = new PropertySupport.Reflection(obj, String.class, "animRotateSet");
                    animRotateSetVal.setName("animRotateSet");
                    animRotateSetVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET-CENTER"));
                    animRotateSetVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET-CENTER-OF-ROTATION"));
                    animRotateSetVal.setPropertyEditorClass(ComboCenterSetEditor.class);
                    animRotateSetVal.setValue("helpID", "org.renvimex.manual.gui");
                    rotateSet.put(animRotateSetVal);

                    // CENTER-OFFSET values bind animRotateCenterX and animRotateCenterY, and
                    // CENTER values bind the Abs accessors. All four are Double and editable side
                    // by side.
                    PropertySupport.Reflection animRotateCenterXVal = new PropertySupport.Reflection(obj, Double.class, "animRotateCenterX");
                    animRotateCenterXVal.setName("animRotateCenterX");
                    animRotateCenterXVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CENTER-OFFSET-X"));
                    animRotateCenterXVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CENTER-OFFSET-X-TEXT"));
                    animRotateCenterXVal.setValue("helpID", "org.renvimex.manual.gui");
                    rotateSet.put(animRotateCenterXVal);

                    PropertySupport.Reflection animRotateCenterYVal = new PropertySupport.Reflection(obj, Double.class, "animRotateCenterY");
                    animRotateCenterYVal.setName("animRotateCenterY");
                    animRotateCenterYVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CENTER-OFFSET-Y"));
                    animRotateCenterYVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CENTER-OFFSET-Y-TEXT"));
                    animRotateCenterYVal.setValue("helpID", "org.renvimex.manual.gui");
                    rotateSet.put(animRotateCenterYVal);

                    PropertySupport.Reflection animRotateCenterAbsXVal = new PropertySupport.Reflection(obj, Double.class, "animRotateCenterAbsX");
                    animRotateCenterAbsXVal.setName("animRotateCenterAbsX");
                    animRotateCenterAbsXVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CENTER-X"));
                    animRotateCenterAbsXVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CENTER-X-TEXT"));
                    animRotateCenterAbsXVal.setValue("helpID", "org.renvimex.manual.gui");
                    rotateSet.put(animRotateCenterAbsXVal);

                    PropertySupport.Reflection animRotateCenterAbsYVal = new PropertySupport.Reflection(obj, Double.class, "animRotateCenterAbsY");
                    animRotateCenterAbsYVal.setName("animRotateCenterAbsY");
                    animRotateCenterAbsYVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CENTER-Y"));
                    animRotateCenterAbsYVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("CENTER-Y-TEXT"));
                    animRotateCenterAbsYVal.setValue("helpID", "org.renvimex.manual.gui");
                    rotateSet.put(animRotateCenterAbsYVal);


                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // Same structure as rotation, without range or center: flag, tag, then min and
                    // max bound to the String or Double accessors depending on obj.isComponent.
                    PropertySupport.Reflection animOpacityVal = new PropertySupport.Reflection(obj, Boolean.class, "animOpacity");
                    animOpacityVal.setName("animOpacity");
                    animOpacityVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animOpacityVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("UNIQUE-ID-OF-OBJECT"));
                    animOpacityVal.setValue("helpID", "org.renvimex.manual.gui");
                    opacitySet.put(animOpacityVal);

                    propertiesTagSupportReadWrite staticPropValue = new propertiesTagSupportReadWrite(obj, "attrOpacityTag");
                    staticPropValue.setName("attrOpacityTag");
                    staticPropValue.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setValue("helpID", "org.renvimex.manual.enter");
                    opacitySet.put(staticPropValue);


                    PropertySupport.Reflection animOpacityMinVal = null;
                    if (obj.isComponent) {
                        animOpacityMinVal = new PropertySupport.Reflection(obj, String.class, "attrOpacityMinS");
                    } else {
                        animOpacityMinVal = new PropertySupport.Reflection(obj, Double.class, "attrOpacityMin");
                    }
                    animOpacityMinVal.setName("attrOpacityMin");
                    animOpacityMinVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animOpacityMinVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animOpacityMinVal.setValue("helpID", "org.renvimex.manual.gui");
                    opacitySet.put(animOpacityMinVal);

                    PropertySupport.Reflection animOpacityMaxVal = null;
                    if (obj.isComponent) {
                        animOpacityMaxVal = new PropertySupport.Reflection(obj, String.class, "attrOpacityMaxS");
                    } else {
                        animOpacityMaxVal = new PropertySupport.Reflection(obj, Double.class, "attrOpacityMax");
                    }
                    animOpacityMaxVal.setName("attrOpacityMax");
                    animOpacityMaxVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animOpacityMaxVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animOpacityMaxVal.setValue("helpID", "org.renvimex.manual.gui");
                    opacitySet.put(animOpacityMaxVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // The second opacity group binds its own attrOpacity2 accessors and tag, so it
                    // is stored apart from the first opacity group.
                    PropertySupport.Reflection animOpacity2Val = new PropertySupport.Reflection(obj, Boolean.class, "animOpacity2");
                    animOpacity2Val.setName("animOpacity2");
                    animOpacity2Val.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animOpacity2Val.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("UNIQUE-ID-OF-OBJECT"));
                    animOpacity2Val.setValue("helpID", "org.renvimex.manual.gui");
                    opacity2Set.put(animOpacity2Val);

                    propertiesTagSupportReadWrite staticPropValue = new propertiesTagSupportReadWrite(obj, "attrOpacity2Tag");
                    staticPropValue.setName("attrOpacity2Tag");
                    staticPropValue.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setValue("helpID", "org.renvimex.manual.enter");
                    opacity2Set.put(staticPropValue);


                    PropertySupport.Reflection animOpacity2MinVal = null;
                    if (obj.isComponent) {
                        animOpacity2MinVal = new PropertySupport.Reflection(obj, String.class, "attrOpacity2MinS");
                    } else {
                        animOpacity2MinVal = new PropertySupport.Reflection(obj, Double.class, "attrOpacity2Min");
                    }
                    animOpacity2MinVal.setName("attrOpacity2Min");
                    animOpacity2MinVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animOpacity2MinVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animOpacity2MinVal.setValue("helpID", "org.renvimex.manual.gui");
                    opacity2Set.put(animOpacity2MinVal);

                    PropertySupport.Reflection animOpacity2MaxVal = null;
                    if (obj.isComponent) {
                        animOpacity2MaxVal = new PropertySupport.Reflection(obj, String.class, "attrOpacity2MaxS");
                    } else {
                        animOpacity2MaxVal = new PropertySupport.Reflection(obj, Double.class, "attrOpacity2Max");
                    }
                    animOpacity2MaxVal.setName("attrOpacity2Max");
                    animOpacity2MaxVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animOpacity2MaxVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animOpacity2MaxVal.setValue("helpID", "org.renvimex.manual.gui");
                    opacity2Set.put(animOpacity2MaxVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // Zoom-scale combines a flag, a tag, value bounds, a reference point, and
                    // separate scale bounds that pick S or Double accessors in the same way.
                    PropertySupport.Reflection animZoomVal = new PropertySupport.Reflection(obj, Boolean.class, "animZoom");
                    animZoomVal.setName("animZoom");
                    animZoomVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animZoomVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("UNIQUE-ID-OF-OBJECT"));
                    animZoomVal.setValue("helpID", "org.renvimex.manual.gui");
                    zoomScaleSet.put(animZoomVal);

                    propertiesTagSupportReadWrite staticPropValue = new propertiesTagSupportReadWrite(obj, "attrZoomTag");
                    staticPropValue.setName("attrZoomTag");
                    staticPropValue.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setValue("helpID", "org.renvimex.manual.enter");
                    zoomScaleSet.put(staticPropValue);


                    PropertySupport.Reflection animZoomMinVal = null;
                    if (obj.isComponent) {
                        animZoomMinVal = new PropertySupport.Reflection(obj, String.class, "attrZoomMinS");
                    } else {
                        animZoomMinVal = new PropertySupport.Reflection(obj, Double.class, "attrZoomMin");
                    }
                    animZoomMinVal.setName("attrZoomMin");
                    animZoomMinVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animZoomMinVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animZoomMinVal.setValue("helpID", "org.renvimex.manual.gui");
                    zoomScaleSet.put(animZoomMinVal);

                    PropertySupport.Reflection animZoomMaxVal = null;
                    if (obj.isComponent) {
                        animZoomMaxVal = new PropertySupport.Reflection(obj, String.class, "attrZoomMaxS");
                    } else {
                        animZoomMaxVal = new PropertySupport.Reflection(obj, Double.class, "attrZoomMax");
                    }
                    animZoomMaxVal.setName("attrZoomMax");
                    animZoomMaxVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animZoomMaxVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animZoomMaxVal.setValue("helpID", "org.renvimex.manual.gui");
                    zoomScaleSet.put(animZoomMaxVal);

                    PropertySupport.Reflection attrZoomPoint = null;
                    // Read-only through reflection. ReferencePointAnimPropertyEditor is attached
                    // to choose the point, starting from the value of getAttrZoomPoint.
                    attrZoomPoint = new PropertySupport.Reflection(obj, String.class, "getAttrZoomPoint", null);
                    attrZoomPoint.setName("attrZoomPoint");
                    attrZoomPoint.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("REFERENCE-POINT"));
                    attrZoomPoint.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("REFERENCE-POINT"));
                    attrZoomPoint.setPropertyEditorClass(ReferencePointAnimPropertyEditor.class);
                    attrZoomPoint.setValue("helpID", "org.renvimex.manual.gui");
                    zoomScaleSet.put(attrZoomPoint);

                    // A second pair of bounds, SCALE-MINIMUM and SCALE-MAXIMUM, separate from the
                    // value bounds above. Each follows the same isComponent choice.
                    PropertySupport.Reflection animZoomScaleMinVal = null;
                    if (obj.isComponent) {
                        animZoomScaleMinVal = new PropertySupport.Reflection(obj, String.class, "attrZoomScaleMinS");
                    } else {
                        animZoomScaleMinVal = new PropertySupport.Reflection(obj, Double.class, "attrZoomScaleMin");
                    }
                    animZoomScaleMinVal.setName("attrZoomScaleMin");
                    animZoomScaleMinVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SCALE-MINIMUM"));
                    animZoomScaleMinVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SCALE-MINIMUM"));
                    animZoomScaleMinVal.setValue("helpID", "org.renvimex.manual.gui");
                    zoomScaleSet.put(animZoomScaleMinVal);

                    PropertySupport.Reflection animZoomScaleMaxVal = null;
                    if (obj.isComponent) {
                        animZoomScaleMaxVal = new PropertySupport.Reflection(obj, String.class, "attrZoomScaleMaxS");
                    } else {
                        animZoomScaleMaxVal = new PropertySupport.Reflection(obj, Double.class, "attrZoomScaleMax");
                    }
                    animZoomScaleMaxVal.setName("attrZoomScaleMax");
                    animZoomScaleMaxVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SCALE-MAXIMUM"));
                    animZoomScaleMaxVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SCALE-MAXIMUM"));
                    animZoomScaleMaxVal.setValue("helpID", "org.renvimex.manual.gui");
                    zoomScaleSet.put(animZoomScaleMaxVal);



                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // Reuses the local names animZoomVal and animZoomScaleMinVal in a new block,
                    // but binds the animZoomVisibility and attrZoomVisibility accessors. No tag
                    // property belongs to this group.
                    PropertySupport.Reflection animZoomVal = new PropertySupport.Reflection(obj, Boolean.class, "animZoomVisibility");
                    animZoomVal.setName("animZoomVisibility");
                    animZoomVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animZoomVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("UNIQUE-ID-OF-OBJECT"));
                    animZoomVal.setValue("helpID", "org.renvimex.manual.gui");
                    zoomVisibilitySet.put(animZoomVal);


                    PropertySupport.Reflection animZoomScaleMinVal = null;
                    if (obj.isComponent) {
                        animZoomScaleMinVal = new PropertySupport.Reflection(obj, String.class, "attrZoomVisibilityMinS");
                    } else {
                        animZoomScaleMinVal = new PropertySupport.Reflection(obj, Double.class, "attrZoomVisibilityMin");
                    }
                    animZoomScaleMinVal.setName("attrZoomVisibilityMin");
                    animZoomScaleMinVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ZOOM-MINIMUM"));
                    animZoomScaleMinVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ZOOM-MINIMUM-PERCENT"));
                    animZoomScaleMinVal.setValue("helpID", "org.renvimex.manual.gui");
                    zoomVisibilitySet.put(animZoomScaleMinVal);

                    PropertySupport.Reflection animZoomScaleMaxVal = null;
                    if (obj.isComponent) {
                        animZoomScaleMaxVal = new PropertySupport.Reflection(obj, String.class, "attrZoomVisibilityMaxS");
                    } else {
                        animZoomScaleMaxVal = new PropertySupport.Reflection(obj, Double.class, "attrZoomVisibilityMax");
                    }
                    animZoomScaleMaxVal.setName("attrZoomVisibilityMax");
                    animZoomScaleMaxVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ZOOM-MAXIMUM"));
                    animZoomScaleMaxVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ZOOM-MAXIMUM-PERCENT"));
                    animZoomScaleMaxVal.setValue("helpID", "org.renvimex.manual.gui");
                    zoomVisibilitySet.put(animZoomScaleMaxVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // The circle-sector group adds value bounds and angle bounds, all picking S or
                    // Double accessors by obj.isComponent, then the reverse and isarc Boolean
                    // flags.
                    PropertySupport.Reflection animCircleSectorVal = new PropertySupport.Reflection(obj, Boolean.class, "animCircleSector");
                    animCircleSectorVal.setName("animCircleSector");
                    animCircleSectorVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animCircleSectorVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("UNIQUE-ID-OF-OBJECT"));
                    animCircleSectorVal.setValue("helpID", "org.renvimex.manual.gui");
                    circleSectorSet.put(animCircleSectorVal);

                    propertiesTagSupportReadWrite staticPropValue = new propertiesTagSupportReadWrite(obj, "attrCircleSectorTag");
                    staticPropValue.setName("attrCircleSectorTag");
                    staticPropValue.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setValue("helpID", "org.renvimex.manual.enter");
                    circleSectorSet.put(staticPropValue);


                    PropertySupport.Reflection animCircleSectorMinVal = null;
                    if (obj.isComponent) {
                        animCircleSectorMinVal = new PropertySupport.Reflection(obj, String.class, "attrCircleSectorMinS");
                    } else {
                        animCircleSectorMinVal = new PropertySupport.Reflection(obj, Double.class, "attrCircleSectorMin");
                    }
                    animCircleSectorMinVal.setName("attrCircleSectorMin");
                    animCircleSectorMinVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animCircleSectorMinVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animCircleSectorMinVal.setValue("helpID", "org.renvimex.manual.gui");
                    circleSectorSet.put(animCircleSectorMinVal);

                    PropertySupport.Reflection animCircleSectorMaxVal = null;
                    if (obj.isComponent) {
                        animCircleSectorMaxVal = new PropertySupport.Reflection(obj, String.class, "attrCircleSectorMaxS");
                    } else {
                        animCircleSectorMaxVal = new PropertySupport.Reflection(obj, Double.class, "attrCircleSectorMax");
                    }
                    animCircleSectorMaxVal.setName("attrCircleSectorMax");
                    animCircleSectorMaxVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animCircleSectorMaxVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animCircleSectorMaxVal.setValue("helpID", "org.renvimex.manual.gui");
                    circleSectorSet.put(animCircleSectorMaxVal);

                    PropertySupport.Reflection animCircleSectorAngleFromVal = null;
                    if (obj.isComponent) {
                        animCircleSectorAngleFromVal = new PropertySupport.Reflection(obj, String.class, "attrCircleSectorAngleFromS");
                    } else {
                        animCircleSectorAngleFromVal = new PropertySupport.Reflection(obj, Double.class, "attrCircleSectorAngleFrom");
                    }
                    animCircleSectorAngleFromVal.setName("attrCircleSectorAngleFrom");
                    animCircleSectorAngleFromVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANGLE-FROM"));
                    animCircleSectorAngleFromVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANGLE-FROM"));
                    animCircleSectorAngleFromVal.setValue("helpID", "org.renvimex.manual.gui");
                    circleSectorSet.put(animCircleSectorAngleFromVal);

                    PropertySupport.Reflection animCircleSectorAngleToVal = null;
                    if (obj.isComponent) {
                        animCircleSectorAngleToVal = new PropertySupport.Reflection(obj, String.class, "attrCircleSectorAngleToS");
                    } else {
                        animCircleSectorAngleToVal = new PropertySupport.Reflection(obj, Double.class, "attrCircleSectorAngleTo");
                    }
                    animCircleSectorAngleToVal.setName("attrCircleSectorAngleTo");
                    animCircleSectorAngleToVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANGLE-To"));
                    animCircleSectorAngleToVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANGLE-To"));
                    animCircleSectorAngleToVal.setValue("helpID", "org.renvimex.manual.gui");
                    circleSectorSet.put(animCircleSectorAngleToVal);

                    // Although named reverseCircleSector, this property is a separate Boolean from
                    // the rotation reverse flag. Each animation keeps its own.
                    PropertySupport.Reflection animCircleSectorReverseVal = new PropertySupport.Reflection(obj, Boolean.class, "reverseCircleSector");
                    animCircleSectorReverseVal.setName("reverseCircleSector");
                    animCircleSectorReverseVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("REVERSE"));
                    animCircleSectorReverseVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("REVERSE-CIRCLE-SECTOR-DESC"));
                    animCircleSectorReverseVal.setValue("helpID", "org.renvimex.manual.gui");
                    circleSectorSet.put(animCircleSectorReverseVal);

                    PropertySupport.Reflection animCircleSectorIsarcVal = new PropertySupport.Reflection(obj, Boolean.class, "isarcCircleSector");
                    animCircleSectorIsarcVal.setName("isarcCircleSector");
                    animCircleSectorIsarcVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ISARC"));
                    animCircleSectorIsarcVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ISARC-CIRCLE-SECTOR-DESC"));
                    animCircleSectorIsarcVal.setValue("helpID", "org.renvimex.manual.gui");
                    circleSectorSet.put(animCircleSectorIsarcVal);


                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // The scale group binds the attrBar accessors, so bar bounds and bar type are
                    // what the Scale set edits.
                    PropertySupport.Reflection animScaleVal = new PropertySupport.Reflection(obj, Boolean.class, "animScale");
                    animScaleVal.setName("animScale");
                    animScaleVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animScaleVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("UNIQUE-ID-OF-OBJECT"));
                    animScaleVal.setValue("helpID", "org.renvimex.manual.gui");
                    scaleSet.put(animScaleVal);

                    propertiesTagSupportReadWrite staticPropValue = new propertiesTagSupportReadWrite(obj, "attrScaleTag");
                    staticPropValue.setName("attrScaleTag");
                    staticPropValue.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TAG"));
                    staticPropValue.setValue("helpID", "org.renvimex.manual.enter");
                    scaleSet.put(staticPropValue);


                    PropertySupport.Reflection animScaleMinVal = null;
                    if (obj.isComponent) {
                        animScaleMinVal = new PropertySupport.Reflection(obj, String.class, "attrBarMinS");
                    } else {
                        animScaleMinVal = new PropertySupport.Reflection(obj, Double.class, "attrBarMin");
                    }
                    animScaleMinVal.setName("attrBarMin");
                    animScaleMinVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animScaleMinVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MINIMUM"));
                    animScaleMinVal.setValue("helpID", "org.renvimex.manual.gui");
                    scaleSet.put(animScaleMinVal);

                    PropertySupport.Reflection animScaleMaxVal = null;
                    if (obj.isComponent) {
                        animScaleMaxVal = new PropertySupport.Reflection(obj, String.class, "attrBarMaxS");
                    } else {
                        animScaleMaxVal = new PropertySupport.Reflection(obj, Double.class, "attrBarMax");
                    }
                    animScaleMaxVal.setName("attrBarMax");
                    animScaleMaxVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animScaleMaxVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MAXIMUM"));
                    animScaleMaxVal.setValue("helpID", "org.renvimex.manual.gui");
                    scaleSet.put(animScaleMaxVal);

                    // Always bound as a String, named "animBarTypeSet", and edited through
                    // BarAnimationComboTypeEditor. The isComponent switch does not apply here.
                    PropertySupport.Reflection animBarTypeVal = new PropertySupport.Reflection(obj, String.class, "attrBarTypeS");
                    animBarTypeVal.setName("animBarTypeSet");
                    animBarTypeVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TYPE"));
                    animBarTypeVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TYPE"));
                    animBarTypeVal.setPropertyEditorClass(BarAnimationComboTypeEditor.class);
                    animBarTypeVal.setValue("helpID", "org.renvimex.manual.gui");
                    scaleSet.put(animBarTypeVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    PropertySupport.Reflection animColorVal = new PropertySupport.Reflection(obj, Boolean.class, "animColor");
                    animColorVal.setName("animColor");
                    animColorVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animColorVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("COLOR-COMMAND"));
                    animColorVal.setValue("helpID", "org.renvimex.manual.gui");
                    colorSet.put(animColorVal);

                    // Read-only through reflection, with ColorAnimPropertyEditor attached. The
                    // color rules shown start from getAnimColorSet.
                    PropertySupport.Reflection animColorSetVal = new PropertySupport.Reflection(obj, String.class, "getAnimColorSet", null);
                    animColorSetVal.setName("animColorSet");
                    animColorSetVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("COLOR"));
                    animColorSetVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EDIT-COLOR-ANIMATION"));
                    animColorSetVal.setPropertyEditorClass(ColorAnimPropertyEditor.class);
                    animColorSetVal.setValue("helpID", "org.renvimex.manual.gui");
                    colorSet.put(animColorSetVal);
                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    PropertySupport.Reflection animMoveVal = new PropertySupport.Reflection(obj, Boolean.class, "animMove");
                    animMoveVal.setName("animMove");
                    animMoveVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animMoveVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MOVE-COMMAND"));
                    animMoveVal.setValue("helpID", "org.renvimex.manual.gui");
                    moveSet.put(animMoveVal);

                    // As with color, the move data is exposed through a getter only, with
                    // MoveAnimPropertyEditor attached to edit it.
                    PropertySupport.Reflection animMoveSetVal = new PropertySupport.Reflection(obj, String.class, "getAnimMoveSet", null);
                    animMoveSetVal.setName("animMoveSet");
                    animMoveSetVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("MOVE"));
                    animMoveSetVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EDIT-MOVE-ANIMATION"));
                    animMoveSetVal.setValue("helpID", "org.renvimex.manual.gui");
                    animMoveSetVal.setPropertyEditorClass(MoveAnimPropertyEditor.class);
                    moveSet.put(animMoveSetVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // The sound group pairs the active flag with an editable String for the sound
                    // data, using SoundAnimPropertyEditor.
                    PropertySupport.Reflection animSoundVal = new PropertySupport.Reflection(obj, Boolean.class, "animSound");
                    animSoundVal.setName("animSound");
                    animSoundVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animSoundVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SOUND-COMMAND"));
                    animSoundVal.setValue("helpID", "org.renvimex.manual.gui");
                    soundSet.put(animSoundVal);


                    PropertySupport.Reflection animSoundSetVal = new PropertySupport.Reflection(obj, String.class, "animSoundSet");
                    animSoundSetVal.setName("animSoundSet");
                    animSoundSetVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SOUND"));
                    animSoundSetVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EDIT-SOUND-ANIMATION"));
                    animSoundSetVal.setPropertyEditorClass(SoundAnimPropertyEditor.class);
                    animSoundSetVal.setValue("helpID", "org.renvimex.manual.gui");
                    soundSet.put(animSoundSetVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    PropertySupport.Reflection animOpenVal = new PropertySupport.Reflection(obj, Boolean.class, "animOpen");
                    animOpenVal.setName("animOpen");
                    animOpenVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animOpenVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("OPEN-COMMAND"));
                    animOpenVal.setValue("helpID", "org.renvimex.manual.gui");
                    openSet.put(animOpenVal);


                    // Bound to the animSetOpen accessors but given the name "attrSetOpen". Code
                    // that looks properties up by name must use attrSetOpen.
                    PropertySupport.Reflection animSetOpenVal = new PropertySupport.Reflection(obj, String.class, "animSetOpen");
                    animSetOpenVal.setName("attrSetOpen");
                    animSetOpenVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("OPEN"));
                    animSetOpenVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("OPEN-COMMAND"));
                    animSetOpenVal.setPropertyEditorClass(SetAnimOpenPropertyEditor.class);
                    animSetOpenVal.setValue("helpID", "org.renvimex.manual.gui");
                    openSet.put(animSetOpenVal);


                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }

                try {
                    // Four properties follow: a flag, then click, up and down command lists. Each
                    // list has its own editor class (SetAnimPropertyEditor, SetAnimPropertyEditor2
                    // and SetAnimPropertyEditor3) and its own attrSet name.
                    PropertySupport.Reflection animSetVal = new PropertySupport.Reflection(obj, Boolean.class, "animSet");
                    animSetVal.setName("animSet");
                    animSetVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animSetVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET-COMMAND"));
                    animSetVal.setValue("helpID", "org.renvimex.manual.gui");
                    setCommandsSet.put(animSetVal);

                    PropertySupport.Reflection animSetClickVal = new PropertySupport.Reflection(obj, String.class, "animSetClick");
                    animSetClickVal.setName("attrSetClick");
                    animSetClickVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ON-CLICK"));
                    animSetClickVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ON-CLICK-COMMANDS"));
                    animSetClickVal.setPropertyEditorClass(SetAnimPropertyEditor.class);
                    animSetClickVal.setValue("helpID", "org.renvimex.manual.gui");
                    setCommandsSet.put(animSetClickVal);

                    PropertySupport.Reflection animSetUpVal = new PropertySupport.Reflection(obj, String.class, "animSetUp");
                    animSetUpVal.setName("attrSetUp");
                    animSetUpVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ON-UP"));
                    animSetUpVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ON-UP-COMMANDS"));
                    animSetUpVal.setPropertyEditorClass(SetAnimPropertyEditor2.class);
                    animSetUpVal.setValue("helpID", "org.renvimex.manual.gui");
                    setCommandsSet.put(animSetUpVal);

                    PropertySupport.Reflection animSetDownVal = new PropertySupport.Reflection(obj, String.class, "animSetDown");
                    animSetDownVal.setName("attrSetDown");
                    animSetDownVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ON-DOWN"));
                    animSetDownVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ON-DOWN-COMMANDS"));
                    animSetDownVal.setPropertyEditorClass(SetAnimPropertyEditor3.class);
                    animSetDownVal.setValue("helpID", "org.renvimex.manual.gui");
                    setCommandsSet.put(animSetDownVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // The flag is named "animOnTouchIs", not animOnTouch. The on-touch data that
                    // follows is read-only through reflection and edited via
                    // OnTouchAnimPropertyEditor.
                    PropertySupport.Reflection animOnTouchVal = new PropertySupport.Reflection(obj, Boolean.class, "animOnTouch");
                    animOnTouchVal.setName("animOnTouchIs");
                    animOnTouchVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animOnTouchVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ONTOUCH-COMMANDS"));
                    animOnTouchVal.setValue("helpID", "org.renvimex.manual.gui");
                    onTouchSet.put(animOnTouchVal);

                    PropertySupport.Reflection animOnTouchSetVal = new PropertySupport.Reflection(obj, String.class, "getAnimOnTouchSet", null);
                    animOnTouchSetVal.setName("animOnTouchSet");
                    animOnTouchSetVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ON-TOUCH"));
                    animOnTouchSetVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ONTOUCH-COMMANDS"));
                    animOnTouchSetVal.setPropertyEditorClass(OnTouchAnimPropertyEditor.class);
                    animOnTouchSetVal.setValue("helpID", "org.renvimex.manual.gui");
                    onTouchSet.put(animOnTouchSetVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // The lock group holds a single Boolean property named "animLockIs" and
                    // displayed as LOCK. It has no data property.
                    PropertySupport.Reflection animLockVal = new PropertySupport.Reflection(obj, Boolean.class, "animLock");
                    animLockVal.setName("animLockIs");
                    animLockVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("LOCK"));
                    animLockVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("LOCK-COMMANDS"));
                    animLockVal.setValue("helpID", "org.renvimex.manual.gui");
                    lockSet.put(animLockVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                try {
                    // The slider follows the on-touch pattern: a flag named "animSliderIs" and a
                    // getter-only data property edited through SliderAnimPropertyEditor.
                    PropertySupport.Reflection animSliderVal = new PropertySupport.Reflection(obj, Boolean.class, "animSlider");
                    animSliderVal.setName("animSliderIs");
                    animSliderVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ACTIVE"));
                    animSliderVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ONTOUCH-COMMANDS"));
                    animSliderVal.setValue("helpID", "org.renvimex.manual.gui");
                    sliderSet.put(animSliderVal);

                    PropertySupport.Reflection animSliderSetVal = new PropertySupport.Reflection(obj, String.class, "getAnimSliderSet", null);
                    animSliderSetVal.setName("animSliderSet");
                    animSliderSetVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SLIDER"));
                    animSliderSetVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SLIDER-COMMANDS"));
                    animSliderSetVal.setPropertyEditorClass(SliderAnimPropertyEditor.class);
                    animSliderSetVal.setValue("helpID", "org.renvimex.manual.gui");
                    sliderSet.put(animSliderSetVal);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }
                // Every set was filled above whether or not it is shown. Only those whose obj
                // visibility flag is true are added, and time-machine mode adds none of them. For
                // example, a text element with only attrTextVisible set adds textSet and no other
                // animation set.
                if (obj.attrEffectVisible && !ignoreVisibilityProps) {
                    sheet.put(effectSet);
                }
                if (obj.attrGetVisible && !ignoreVisibilityProps) {
                    sheet.put(getSet);
                }
                if (obj.attrTextVisible && !ignoreVisibilityProps) {
                    sheet.put(textSet);
                }
                if (obj.attrOpacityVisible && !ignoreVisibilityProps) {
                    sheet.put(opacitySet);
                }
                if (obj.attrOpacity2Visible && !ignoreVisibilityProps) {
                    sheet.put(opacity2Set);
                }
                if (obj.attrColorVisible && !ignoreVisibilityProps) {
                    sheet.put(colorSet);
                }
                if (obj.attrMoveVisible && !ignoreVisibilityProps) {
                    sheet.put(moveSet);
                }
                if (obj.attrBarVisible && !ignoreVisibilityProps) {
                    sheet.put(scaleSet);
                }
                if (obj.attrZoomVisible && !ignoreVisibilityProps) {
                    sheet.put(zoomScaleSet);
                }
                if (obj.attrRotateVisible && !ignoreVisibilityProps) {
                    sheet.put(rotateSet);
                }
                if (obj.attrCircleSectorVisible && !ignoreVisibilityProps) {
                    sheet.put(circleSectorSet);
                }
                if (obj.attrZoomVisibilityVisible && !ignoreVisibilityProps) {
                    sheet.put(zoomVisibilitySet);
                }
                if (obj.attrSoundVisible && !ignoreVisibilityProps) {
                    sheet.put(soundSet);
                }
                if (obj.attrOpenVisible && !ignoreVisibilityProps) {
                    sheet.put(openSet);
                }
                if (obj.attrSetListVisible && !ignoreVisibilityProps) {
                    sheet.put(setCommandsSet);
                }
                if (obj.attrOnTouchVisible && !ignoreVisibilityProps) {
                    sheet.put(onTouchSet);
                }
                if (obj.attrLockVisible && !ignoreVisibilityProps) {
                    sheet.put(lockSet);
                }
                if (obj.attrSliderVisible && !ignoreVisibilityProps) {
                    sheet.put(sliderSet);
                }

                // The empty sets group is added whenever time-machine mode is off, regardless of
                // obj's visibility flags.
                if (!ignoreVisibilityProps) {
                    sheet.put(setsSet);
                }

                // propPropSupport supplies more ready-made sets, here for any element that is not
                // an active area. The time-machine check does not apply to them.
                if (!obj.isActiveArea) {
                    // The raw list holds Sheet.Set objects, and each is cast on use.
                    ArrayList props = propPropSupport.getProps(true);
                    for (Object prop : props) {
                        Sheet.Set loopSheet = (Sheet.Set) prop;
                        // Only the returned set whose display name matches the GENERAL text gets a
                        // read-only type property. It is displayed as TYPE, unlike the TYPEIS
                        // label used in generalSet.
                        if (loopSheet.getDisplayName().equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("GENERAL"))) {
                            try {
                                PropertySupport.Reflection type = new PropertySupport.Reflection(obj, String.class, "getType", null);
                                type.setName("type");
                                type.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TYPE"));
                                type.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TYPE-OF-THE-OBJECT"));
                                loopSheet.put(type);
                            } catch (NoSuchMethodException ex) {
                                data.printStackTrace(ex);
                            }
                        }

                        // Each returned set is put as is. One sharing a name with a set added
                        // above would replace it, because Sheet.put keys sets by name.
                        sheet.put(loopSheet);
                    }

                }

                //Some props common with components:
                if (obj.isComponent) {
                    // The replacement set holds text, font size, fill, stroke and three opacity
                    // formulas, plus a gradient fill when the element's fill is a gradient.
                    Sheet.Set replacementSet = Sheet.createPropertiesSet();
                    replacementSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("REPLACEMENTS"));
                    replacementSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("REPLACEMENTS-FOR-TEXT-FILL-FONT-ETC"));
                    replacementSet.setName("ReplacementSheet");

                    if (!useTypedSheets) {
                        replacementSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("REP."));
                    } else {
                        replacementSet.setValue("myTYPE", "rep");
                        replacementSet.setValue("mySUBTYPE", "rep");
                    }

                    replacementSet.setValue("helpID", "org.renvimex.manual.component");

                    // Gathers the visibility, fill and stroke changes applied on touch. It shares
                    // "myTYPE" and "mySUBTYPE" "rep" with the replacement set.
                    Sheet.Set onTouchReplacementSet = Sheet.createPropertiesSet();
                    onTouchReplacementSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ON-TOUCH"));
                    onTouchReplacementSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ON-TOUCH-DESC"));
                    onTouchReplacementSet.setName("OnTouchSheet");

                    if (!useTypedSheets) {
                        onTouchReplacementSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("REP."));
                    } else {
                        onTouchReplacementSet.setValue("myTYPE", "rep");
                        onTouchReplacementSet.setValue("mySUBTYPE", "rep");
                    }

                    onTouchReplacementSet.setValue("helpID", "org.renvimex.manual.component");

                    // One try covers both sets. A missing replacement accessor also skips the
                    // on-touch properties, which are created later in the block.
                    try {

                        // These replacement properties carry no "helpID" value, unlike the
                        // animation properties above.
                        PropertySupport.Reflection replacementText = new PropertySupport.Reflection(obj, String.class, "compReplacementText");
                        replacementText.setName("attrCompRep");
                        replacementText.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("TEXT"));
                        replacementText.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ENTER-FORMULA-OR-VARIABLE-TO-REPLACE-GIVEN-TEXT-BASED-ON-USER-INPUT"));
                        replacementSet.put(replacementText);

                        PropertySupport.Reflection replacementFont = new PropertySupport.Reflection(obj, String.class, "compReplacementFontSize");
                        replacementFont.setName("attrCompRepFS");
                        replacementFont.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("FONT-SIZE"));
                        replacementFont.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ENTER-FORMULA-OR-VARIABLE-TO-SET-THE-FONT-SIZE-BASED-ON-USER-INPUT-RESULT-SHOULD-BE-INTEGER-TYPE"));
                        replacementSet.put(replacementFont);

                        // Fill is read-only through reflection and edited via
                        // SetAttrCompReplaceFillPropertyEditor. Stroke and the opacity formulas
                        // are plain editable Strings.
                        PropertySupport.Reflection replacementFill = null;
                        replacementFill = new PropertySupport.Reflection(obj, String.class, "getCompReplacementFill", null);
                        replacementFill.setName("attrCompRepFill");
                        replacementFill.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("FILL"));
                        replacementFill.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ENTER-FORMULA-OR-VARIABLE-TO-REPLACE-SELECTED-ELEMENT-FILL-COLOR-BASED-ON-USER-INPUT"));
                        replacementFill.setPropertyEditorClass(SetAttrCompReplaceFillPropertyEditor.class);
                        replacementSet.put(replacementFill);

                        PropertySupport.Reflection replacementStroke = new PropertySupport.Reflection(obj, String.class, "compReplacementStroke");
                        replacementStroke.setName("attrCompRepStroke");
                        replacementStroke.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("STROKE"));
                        replacementStroke.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ENTER-FORMULA-OR-VARIABLE-TO-REPLACE-SELECTED-ELEMENT-STROKE-COLOR-BASED-ON-USER-INPUT"));
                        replacementSet.put(replacementStroke);

                        // The three opacity properties together describe one rule: a formula, then
                        // its minimum and its maximum for evaluation.
                        PropertySupport.Reflection replacementOpacity1 = null;
                        replacementOpacity1= new PropertySupport.Reflection(obj, String.class, "compReplacementOpacity1");
                        replacementOpacity1.setName("attrCompRepOpacity1");
                        replacementOpacity1.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("OPACITY-FORMULA"));
                        replacementOpacity1.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ENTER-FORMULA-OR-VARIABLE-TO-SHOW-AND-HIDE-SELECTED-ELEMENT"));
                        replacementSet.put(replacementOpacity1);

                        PropertySupport.Reflection replacementOpacity2 = null;
                        replacementOpacity2= new PropertySupport.Reflection(obj, String.class, "compReplacementOpacity2");
                        replacementOpacity2.setName("attrCompRepOpacity2");
                        replacementOpacity2.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("OPACITY-MIN"));
                        replacementOpacity2.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ENTER-FORMULA-OR-VARIABLE-SET-MINIMUM-FOR-OPACITY-FORMULA-EVALUATION"));
                        replacementSet.put(replacementOpacity2);

                        PropertySupport.Reflection replacementOpacity3 = null;
                        replacementOpacity3= new PropertySupport.Reflection(obj, String.class, "compReplacementOpacity3");
                        replacementOpacity3.setName("attrCompRepOpacity3");
                        replacementOpacity3.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("OPACITY-MAX"));
                        replacementOpacity3.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ENTER-FORMULA-OR-VARIABLE-SET-MAXIMUM-FOR-OPACITY-FORMULA-EVALUATION"));
                        replacementSet.put(replacementOpacity3);

                        // Inspects the fill of obj.elementAkt to see whether a gradient
                        // replacement property applies. Any exception, including a null element,
                        // is swallowed, and the set simply lacks that property.
                        try {
                            getStyleFromElement gse = new getStyleFromElement(obj.elementAkt);
                            Element ele = gse.getFillElement();
                            if (ele != null) {
                                // getClass().toString() yields "class " followed by the full class
                                // name, so an endsWith test on the simple SVG DOM class name
                                // matches linear and radial gradient elements. A solid fill adds
                                // nothing here.
                                if (ele.getClass().toString().endsWith("SVGOMLinearGradientElement")
                                        || ele.getClass().toString().endsWith("SVGOMRadialGradientElement")) {

                                    PropertySupport.Reflection replacementGradFill = null;
                                    replacementGradFill = new PropertySupport.Reflection(obj, String.class, "getCompReplacementGradFill", null);
                                    replacementGradFill.setName("attrCompReplacementGradFill");
                                    replacementGradFill.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("GradFillReplace"));
                                    replacementGradFill.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("GradFillReplaceDesc"));
                                    replacementGradFill.setPropertyEditorClass(SetAttrCompReplaceFillGradientPropertyEditor1.class);
                                    replacementSet.put(replacementGradFill);
                                }
                            }
                        } catch (Exception e) {
                        }

                        // Uses the nested TouchVisibilityProperty, which offers a combo of no
                        // change, hide and show instead of free text.
                        TouchVisibilityProperty touchVisibilityVal = new TouchVisibilityProperty(obj);
                        onTouchReplacementSet.put(touchVisibilityVal);

                        // Touch fill and stroke are both getter-only bindings, each with its own
                        // editor class for choosing the color.
                        PropertySupport.Reflection touchFill = null;
                        touchFill = new PropertySupport.Reflection(obj, String.class, "getCompTouchFill", null);
                        touchFill.setName("attrCompTouchFill");
                        touchFill.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("FILL"));
                        touchFill.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET-FILL-COLOR-ON-TOUCH"));
                        touchFill.setPropertyEditorClass(SetAttrCompTouchFillPropertyEditor.class);
                        onTouchReplacementSet.put(touchFill);

                        PropertySupport.Reflection touchStroke = null;
                        touchStroke = new PropertySupport.Reflection(obj, String.class, "getCompTouchStroke", null);
                        touchStroke.setName("attrCompTouchStroke");
                        touchStroke.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("STROKE"));
                        touchStroke.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET-STROKE-COLOR-ON-TOUCH"));
                        touchStroke.setPropertyEditorClass(SetAttrCompTouchStrokePropertyEditor.class);
                        onTouchReplacementSet.put(touchStroke);

                    } catch (NoSuchMethodException ex) {
                        data.printStackTrace(ex);
                    }

                    // The replacement and on-touch sets follow the same time-machine rule as the
                    // animation sets.
                    if (!ignoreVisibilityProps) {
                        sheet.put(replacementSet);
                        sheet.put(onTouchReplacementSet);
                    }
                }
            }


            // This part runs for every node whose sheet is built, including GUI_Ext and
            // component-only nodes. It builds either the component attribute sets or, for active
            // areas, the coordinate set.
            if (!obj.isActiveArea) {
                // Only component data has an attribute list to show. Plain elements that are not
                // active areas add nothing more here.
                if (obj.isComponentData) {

                    // Indexed by attribute type code and passed to the property constructors as
                    // the value for that code. For example, type 2 passes Integer 3, type 3 passes
                    // 3.0 and type 4 passes Color.red. The array covers codes 0 to 7.
                    Object[] typeValues = {"", "", 3, 3.0, Color.red, true, "", ""};
                    ArrayList<Sheet.Set> componentScheets = new ArrayList<Sheet.Set>();

                    // Any exception during the attribute walk ends both passes. It is logged, and
                    // the properties already put into componentSet stay.
                    try {
                        Integer listSize = obj2.getAttrComponent().list.size();
                        ArrayList<Object> componentProps = new ArrayList<Object>();

                        // Lower bound for the chart element count. It stays 1 unless a hidden
                        // type-8 attribute named minNoOfElements says otherwise.
                        int minNoOfElements = 1;

                        // The first pass only scans for that hidden setting, so the count limit is
                        // known before a type-6 attribute is met in the second pass.
                        for (int a = 0; a < listSize; a++) {
                            Integer type = obj2.getAttrComponent().list.get(a).type;
                            AttrComponentInside sub = obj2.getAttrComponent().list.get(a);
                            if (type == 8) {
                                if (sub.variableName.equals("minNoOfElements")) {
                                    try {
                                        // A value of "3" gives 3. A value that does not parse
                                        // falls back to 1. If several entries have that name, the
                                        // last one wins.
                                        minNoOfElements = Integer.parseInt(sub.value);
                                    } catch (Exception e) {
                                        minNoOfElements = 1;
                                    }
                                }
                            }
                        }

                        // The second pass turns each attribute into a property. Codes 8 and 7, 6
                        // and 0 each get special handling, and the remaining codes use
                        // MyPropertySupportReadWrite.
                        for (int a = 0; a < listSize; a++) {

                            Integer type = obj2.getAttrComponent().list.get(a).type;
                            AttrComponentInside sub = obj2.getAttrComponent().list.get(a);

                            // Type-8 attributes, such as minNoOfElements, are settings only and
                            // never get a property.
                            if (type == 8) {
                                //do not show this property
                            } else {
                                // Type 7 becomes a ComboComponentEditor bound to obj2 and
                                // attribute index a. Element index 0 is used because top-level
                                // attributes do not belong to a chart element.
                                if (type == 7) {
                                    try {
                                        ComboComponentEditor comboTry = new ComboComponentEditor(null, obj2, a, 0);
                                        comboTry.setName(sub.variableName);
                                        // Each property's display name falls back to desc when
                                        // name is empty, and desc is also used as the description.
                                        // The same rule is repeated for each property kind below.
                                        if (sub.name.isEmpty()) {
                                            comboTry.setDisplayName(sub.desc);
                                        } else {
                                            comboTry.setDisplayName(sub.name);
                                        }
                                        comboTry.setShortDescription(sub.desc);
                                        componentProps.add(comboTry);
                                        componentSet.put(comboTry);
                                    } catch (Exception e1) {
                                        data.printStackTrace(e1);
                                    }

                                } else if (type == 6) {
                                    Integer howMuchCharts = obj.getAttrChartCount();
                                    // Raises the stored count to the minimum before building
                                    // sheets. For example, a count of 1 with a minimum of 3 is
                                    // stored as 3, so three element sheets are built. The value is
                                    // reread so the loop uses what the setter stored.
                                    if (howMuchCharts < minNoOfElements) {
                                        obj.setAttrChartCount(minNoOfElements);
                                        howMuchCharts = obj.getAttrChartCount();
                                    }

                                    // Binds getAttrChartCount and setAttrChartCount on obj.
                                    // Changing this count changes how many element sheets the next
                                    // rebuild creates.
                                    PropertySupport.Reflection animChart = new PropertySupport.Reflection(obj, Integer.class, "AttrChartCount");
                                    animChart.setName("chartCount");
                                    animChart.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NUMBER-OF-ELEMENTS"));
                                    animChart.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NUMBER-OF-ELEMENTS-CHANGE-THE-NUMBER-TO-DESIRED-VALUE"));
                                    componentSet.put(animChart);

                                    // One properties set per element. The sets are collected in
                                    // componentScheets and added only after componentSet, so
                                    // element sheets follow the component set.
                                    for (int b = 0; b < howMuchCharts; b++) {

                                        ArrayList<Object> chartProps2 = new ArrayList<Object>();

                                        // Added to the list first and then fetched back as the
                                        // last entry, so chartSheet is the set for element b.
                                        componentScheets.add(Sheet.createPropertiesSet());
                                        Sheet.Set chartSheet = componentScheets.get(componentScheets.size() - 1);

                                        try {
                                            // Each element's attributes come from obj's list-only
                                            // copy for index b. Any failure here skips only this
                                            // element's remaining properties, and the loop
                                            // continues with the next element.
                                            AttrComponentListOnly sub2 = obj.getAttrComponentListOnly(b);
                                            // The 1-based number keeps element sets distinct. For
                                            // example, a desc of "Series" gives "Series 1" for b =
                                            // 0 and "Series 2" for b = 1, so Sheet.put does not
                                            // replace earlier element sets.
                                            chartSheet.setDisplayName(sub2.desc + " " + (b + 1));
                                            chartSheet.setShortDescription(sub2.desc + " " + (b + 1));
                                            chartSheet.setName(sub2.desc + " " + (b + 1));

                                            for (int c = 0; c < sub2.list.size(); c++) {

                                                Integer type2 = sub2.list.get(c).type;
                                                AttrComponentInside sub3 = sub2.list.get(c);

                                                // Inside an element, code 6 is the combo case, not
                                                // code 7 as at the top level.
                                                if (type2 == 6) {
                                                    try {
                                                        // The argument order is the mirror of the top-level
                                                        // combo: obj and element b, with no component. The
                                                        // editor then reads attribute c of element b.
                                                        ComboComponentEditor comboTry2 = new ComboComponentEditor(obj, null, c, b);
                                                        comboTry2.setName(sub3.variableName);
                                                        if (sub3.name.isEmpty()) {
                                                            comboTry2.setDisplayName(sub3.desc);
                                                        } else {
                                                            comboTry2.setDisplayName(sub3.name);
                                                        }
                                                        comboTry2.setShortDescription(sub3.desc);
                                                        chartProps2.add(comboTry2);
                                                        chartSheet.put(comboTry2);
                                                    } catch (Exception e2) {
                                                        data.printStackTrace(e2);
                                                    }
                                                } else {

                                                    // Non-tag element attributes get a chart property
                                                    // bound to obj, attribute c and element b, with the
                                                    // typeValues entry for the code.
                                                    if (type2 != 0) {
                                                        chartProps2.add(new MyPropertySupportReadWriteChart(obj, c, b, typeValues[type2]));
                                                        // Fetching by c relies on chartProps2 gaining
                                                        // exactly one entry per attribute in order, so index
                                                        // c is the property just added.
                                                        MyPropertySupportReadWriteChart chartProp2 = (MyPropertySupportReadWriteChart) chartProps2.get(c);
                                                        chartProp2.setName(sub3.variableName);

                                                        if (sub3.name.isEmpty()) {
                                                            chartProp2.setDisplayName(sub3.desc);
                                                        } else {
                                                            chartProp2.setDisplayName(sub3.name);
                                                        }
                                                        chartProp2.setShortDescription(sub3.desc);

                                                        chartSheet.put(chartProp2);
                                                    } else {
                                                        // Code 0 inside an element becomes a tag property
                                                        // for attribute c of element b.
                                                        chartProps2.add(new propertiesTagSupportReadWriteComponentChart(obj, c, b));
                                                        propertiesTagSupportReadWriteComponentChart chartProp3 = (propertiesTagSupportReadWriteComponentChart) chartProps2.get(c);
                                                        chartProp3.setName(sub3.variableName);
                                                        if (sub3.name.isEmpty()) {
                                                            chartProp3.setDisplayName(sub3.desc);
                                                        } else {
                                                            chartProp3.setDisplayName(sub3.name);
                                                        }
                                                        chartProp3.setShortDescription(sub3.desc);
                                                        chartSheet.put(chartProp3);
                                                    }

                                                }
                                            }
                                        } catch (Exception e3) {
                                            // Logged only. Element sets that are already in
                                            // componentScheets are still added to the sheet later.
                                            data.printStackTrace(e3);
                                        }

                                    }

                                } else {
                                    // Code 0 is the tag case. All other codes here, which are 1 to
                                    // 5 since 6, 7 and 8 were handled above, become typed
                                    // properties.
                                    if (type != 0) {
                                        String hideString = "";
                                        if (sub.desc != null) {
                                            hideString = sub.desc;
                                        }
                                        // A desc containing "HIDE", matched case-sensitively,
                                        // keeps the attribute off the sheet. A null desc counts as
                                        // empty, so it is shown.
                                        if (!hideString.contains("HIDE")) {
                                            // Fetched back as the last entry rather than by index
                                            // a, because skipped type-8 and hidden attributes
                                            // leave componentProps shorter than the attribute
                                            // list.
                                            componentProps.add(new MyPropertySupportReadWrite(obj2, a, typeValues[type]));

                                            MyPropertySupportReadWrite staticProp = (MyPropertySupportReadWrite) componentProps.get(componentProps.size() - 1);
                                            staticProp.setName(sub.variableName);

                                            if (sub.name.isEmpty()) {
                                                staticProp.setDisplayName(sub.desc);
                                            } else {
                                                staticProp.setDisplayName(sub.name);
                                            }

                                            staticProp.setShortDescription(sub.desc);


                                            componentSet.put(staticProp);
                                        }

                                    } else {
                                        // Tag attributes of the component use
                                        // propertiesTagSupportReadWriteComponent on obj2 and index
                                        // a.
                                        componentProps.add(new propertiesTagSupportReadWriteComponent(obj2, a));

                                        propertiesTagSupportReadWriteComponent tagProp2 = (propertiesTagSupportReadWriteComponent) componentProps.get(componentProps.size() - 1);
                                        tagProp2.setName(sub.variableName);

                                        if (sub.name.isEmpty()) {
                                            tagProp2.setDisplayName(sub.desc);
                                        } else {
                                            tagProp2.setDisplayName(sub.name);
                                        }

                                        tagProp2.setShortDescription(sub.desc);
                                        componentSet.put(tagProp2);
                                    }
                                }
                            }

                        }
                    } catch (Exception e) {
                        // Logged, after which the partly filled component set is still added.
                        data.printStackTrace(e);
                    }
                    // The component set follows the time-machine rule, but the element sheets
                    // below are added in every mode.
                    if (!ignoreVisibilityProps) {
                        sheet.put(componentSet);
                    }

                    // Added in creation order, so element 1's set precedes element 2's.
                    for (Sheet.Set actualChartSheet : componentScheets) {
                        sheet.put(actualChartSheet);
                    }

                }

            } else {
                //Area values:
                Sheet.Set coordSet = Sheet.createPropertiesSet();
                // Active areas get a coordinate set instead of component data. Its "myTYPE" value
                // is "component", so it is grouped the same way as the component set.
                coordSet.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("COORDINATES"));
                coordSet.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("COORDINATES"));
                coordSet.setName("AreaCoordinates");
                if (!useTypedSheets) {
                    coordSet.setValue("tabName", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIM"));
                } else {
                    coordSet.setValue("myTYPE", "component");
                }
                coordSet.setValue("helpID", "org.renvimex.manual.gui");

                try {
                    // The initial state is getter-only, with ActiveAreaInitPropertyEditor
                    // attached. It goes into generalSet, which shows it only if generalSet was put
                    // into the sheet earlier, since Sheet.put keeps the set object itself.
                    PropertySupport.Reflection areaValueVal = new PropertySupport.Reflection(obj, String.class, "getAreaValue",null);
                    areaValueVal.setName("areaValue");
                    areaValueVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("INIT-STATE"));
                    areaValueVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("INIT-STATE-DESC"));
                    areaValueVal.setPropertyEditorClass(ActiveAreaInitPropertyEditor.class);
                    areaValueVal.setValue("helpID", "org.renvimex.manual.gui");
                    generalSet.put(areaValueVal);

                    // Position and size bind the Double accessors areaX, areaY, areaW and areaH on
                    // obj.
                    PropertySupport.Reflection areaXVal = new PropertySupport.Reflection(obj, Double.class, "areaX");
                    areaXVal.setName("areaX");
                    areaXVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HORIZONTAL-POSITION"));
                    areaXVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("X"));
                    areaXVal.setValue("helpID", "org.renvimex.manual.gui");
                    coordSet.put(areaXVal);

                    PropertySupport.Reflection areaYVal = new PropertySupport.Reflection(obj, Double.class, "areaY");
                    areaYVal.setName("areaY");
                    areaYVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("VERTICAL-POSITION"));
                    areaYVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("Y"));
                    areaYVal.setValue("helpID", "org.renvimex.manual.gui");
                    coordSet.put(areaYVal);

                    PropertySupport.Reflection areaWVal = new PropertySupport.Reflection(obj, Double.class, "areaW");
                    areaWVal.setName("areaW");
                    areaWVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("WIDTH"));
                    areaWVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("WIDTH"));
                    areaWVal.setValue("helpID", "org.renvimex.manual.gui");
                    coordSet.put(areaWVal);

                    PropertySupport.Reflection areaHVal = new PropertySupport.Reflection(obj, Double.class, "areaH");
                    areaHVal.setName("areaH");
                    areaHVal.setDisplayName(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HEIGHT"));
                    areaHVal.setShortDescription(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HEIGHT"));
                    areaHVal.setValue("helpID", "org.renvimex.manual.gui");
                    coordSet.put(areaHVal);
                    // Put inside the try, so the coordinate set is added only when all four
                    // bindings and the initial-state binding succeed.
                    sheet.put(coordSet);

                } catch (NoSuchMethodException ex) {
                    data.printStackTrace(ex);
                }

            }
        }
        // Returned outside the synchronized block, after the lock on zamekSvgviewDrop has been
        // released.
        return sheet;
    }

    /**
     * Editable String property "viewAccess" that reads and writes obj's view access. Its editor
     * offers the project's access levels in a combo.
     */
    final class ViewAccessProperty extends PropertySupport.ReadWrite<String> {

        private animObject target;

        public ViewAccessProperty(animObject t) {
            // The constructor arguments are the property name, value type, localized display name
            // and short description.
            super("viewAccess", String.class, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("VIEW-ACCESS-GROUP"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("VIEW-ACCESS"));
            target = t;
            this.setValue("helpID", "org.renvimex.manual.access");
        }

        /**
         * A new editor is returned on each call, so the inplace editor it caches lasts only as
         * long as that editor instance.
         */
        @Override
        public final PropertyEditor getPropertyEditor() {
            return new ViewAccessPropertyEditor(target);
        }

        /**
         * Passes the value unchanged to setAccessView. No check is made against the level list
         * here.
         */
        @Override
        public final void setValue(String value) {
            String temp = value;
            target.setAccessView(temp);
        }

        /**
         * Returns the stored access text. A null result is shown as ALL-ACCESS by the editor.
         */
        @Override
        public final String getValue() {
            return target.getAccessView();
        }


        /**
         * Text-based editor that also registers itself as the factory for the combo inplace
         * editor.
         */
        final class ViewAccessPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final animObject target;
            private InplaceEditor editor = null;

            private ViewAccessPropertyEditor(animObject t) {
                super();
                this.target = t;
            }

            /**
             * A null value is shown as the localized ALL-ACCESS text, so an element with no view
             * restriction still displays a readable value.
             */
            @Override
            public final String getAsText() {
                String temp = (String) this.getValue();
                if (temp == null) {
                    return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ALL-ACCESS");
                } else {
                    return temp;
                }
            }

            /**
             * Stores the text as given. The combo, not this method, limits the choices to known
             * levels.
             */
            @Override
            public final void setAsText(String s) {
                this.setValue(s);
            }

            /**
             * Registering the factory makes the property sheet use the combo returned by
             * getInplaceEditor instead of a plain text field.
             */
            public final void attachEnv(PropertyEnv env) {

                env.registerInplaceEditorFactory(this);
            }

            /**
             * Created once per editor instance and then reused on later requests.
             */
            public final InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new ViewAccessInplaceEditor(target);
                }
                return editor;
            }

            /**
             * No separate dialog is offered, so editing happens only in the inplace combo.
             */
            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            /**
             * Combo listing ProjectData.levelArray. Each selection is written straight into the
             * target's view access.
             */
            final class ViewAccessInplaceEditor implements InplaceEditor {

                private JComboBox combo = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                /**
                 * The target parameter shadows the outer editor's field. The listener captures
                 * this parameter.
                 */
                private ViewAccessInplaceEditor(final animObject target) {

                    // Non-focusable, so clicks on the combo do not take keyboard focus from the
                    // sheet. Up to 20 levels show without scrolling.
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);
                    // Writes to the target on every action event the combo fires, so a choice is
                    // stored as soon as it is made rather than when the sheet commits.
                    combo.addActionListener(new ActionListener() {

                        @Override
                        public final void actionPerformed(ActionEvent ae) {


                            try {
                                // A null selection makes toString throw. The catch logs it instead
                                // of letting it escape the listener.
                                target.setAccessView(combo.getModel().getSelectedItem().toString());
                            } catch (Exception e) {
                                data.printStackTrace(e);
                            }

                        }
                    });
                }

                /**
                 * Remembers the sheet's editor and refills the list, so the combo shows the
                 * current value when editing starts.
                 */
                public final void connect(PropertyEditor pe, PropertyEnv env) {

                    editor = pe;
                    reset();
                }

                public final JComponent getComponent() {
                    return combo;
                }

                /**
                 * Drops the editor and model references. reset must not run again before connect,
                 * because it reads editor.getValue.
                 */
                public final void clear() {
                    editor = null;
                    model = null;
                }

                /**
                 * Refreshes the combo and moves focus to its parent before returning the
                 * selection. The cast expects that parent to be a JComponent.
                 */
                public final Object getValue() {


                    combo.repaint();
                    combo.updateUI();
                    ((JComponent) combo.getParent()).requestFocus();

                    return combo.getSelectedItem();
                }

                /**
                 * Selects the given level and also writes the selection into the target, so
                 * setting the value from the sheet stores it directly.
                 */
                public final void setValue(Object o) {
                    combo.setSelectedItem(o);
                    combo.repaint();
                    combo.updateUI();
                    target.setAccessView(combo.getSelectedItem().toString());
                    ((JComponent) combo.getParent()).requestFocus();

                }

                public final boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Rebuilds the list from ProjectData.levelArray, then selects the editor's current
                 * value. A null value leaves whatever selection filling the list produced.
                 */
                public final void reset() {

                    combo.removeAllItems();

                    for (String s : ProjectData.levelArray) {
                        combo.addItem(s);
                    }
                    // Requires connect to have set editor. The value is cast to String, matching
                    // the String property type.
                    String i = (String) editor.getValue();
                    if (i != null) {
                        combo.setSelectedItem(i);
                    }
                }

                /**
                 * Listeners from the property sheet are not stored, so the sheet is never told of
                 * a selection. The value reaches the target through the combo's own listener
                 * instead.
                 */
                public final void addActionListener(ActionListener l) {
                }

                public final void removeActionListener(ActionListener l) {
                }

                /**
                 * An empty array: no extra key bindings are claimed by this editor.
                 */
                public final KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }

                /**
                 * The model is only held between setPropertyModel and clear, and nothing else here
                 * reads it.
                 */
                public final PropertyModel getPropertyModel() {
                    return model;
                }

                public final void setPropertyModel(PropertyModel pm) {
                    model = pm;
                }

                /**
                 * Lets the sheet treat clicks inside the combo, including its popup children, as
                 * part of this editor.
                 */
                public final boolean isKnownComponent(Component c) {
                    return c == combo || combo.isAncestorOf(c);
                }
            }
        }
    }

    /**
     * Same structure as the view-access property, but named "writeAccess" and bound to obj's write
     * access getter and setter.
     */
    final class WriteAccessProperty extends PropertySupport.ReadWrite<String> {

        private animObject target;

        public WriteAccessProperty(animObject t) {
            super("writeAccess", String.class, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("WRITE-ACCESS-GROUP"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("WRITE-ACCESS"));
            target = t;
            this.setValue("helpID", "org.renvimex.manual.access");
        }

        /**
         * A new WriteAccessPropertyEditor is built on each call, each with its own cached inplace
         * editor.
         */
        @Override
        public final PropertyEditor getPropertyEditor() {
            return new WriteAccessPropertyEditor(target);
        }

        /**
         * Passes the text unchanged to setAccessWrite on the target.
         */
        @Override
        public final void setValue(String value) {
            String temp = value;
            target.setAccessWrite(temp);
        }

        /**
         * Returns the stored write access. Null is shown as ALL-ACCESS.
         */
        @Override
        public final String getValue() {
            return target.getAccessWrite();
        }

        /**
         * Text editor and inplace factory for write access. getAsText maps null to the ALL-ACCESS
         * text, the same as for view access.
         */
        final class WriteAccessPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final animObject target;
            private InplaceEditor editor = null;

            private WriteAccessPropertyEditor(animObject t) {
                super();
                this.target = t;
            }

            @Override
            public final String getAsText() {
                String temp = (String) this.getValue();
                if (temp == null) {
                    return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ALL-ACCESS");
                } else {
                    return temp;
                }
            }

            @Override
            public final void setAsText(String s) {
                this.setValue(s);
            }

            /**
             * Registers this editor as the inplace factory, so the sheet shows the level combo for
             * write access.
             */
            public final void attachEnv(PropertyEnv env) {

                env.registerInplaceEditorFactory(this);
            }

            /**
             * Lazily creates one combo editor per editor instance.
             */
            public final InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new WriteAccessInplaceEditor(target);
                }
                return editor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            /**
             * Combo of ProjectData.levelArray whose selections are written to the target's write
             * access.
             */
            final class WriteAccessInplaceEditor implements InplaceEditor {

                private final JComboBox combo = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                /**
                 * Non-focusable combo with up to 20 visible rows. The constructor parameter is
                 * what the listener writes to.
                 */
                private WriteAccessInplaceEditor(final animObject target) {

                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);
                    // Every action event stores the selected level through setAccessWrite. A null
                    // selection is caught and logged.
                    combo.addActionListener(new ActionListener() {

                        @Override
                        public final void actionPerformed(ActionEvent ae) {


                            try {
                                target.setAccessWrite(combo.getModel().getSelectedItem().toString());
                            } catch (Exception e) {
                                data.printStackTrace(e);
                            }

                        }
                    });
                }

                /**
                 * Stores the sheet's editor and refills the combo from the level list.
                 */
                public final void connect(PropertyEditor pe, PropertyEnv env) {

                    editor = pe;
                    reset();
                }

                public final JComponent getComponent() {
                    return combo;
                }

                public final void clear() {
                    editor = null;
                    model = null;
                }

                /**
                 * Refreshes the combo and passes focus to its parent, expected to be a JComponent,
                 * then returns the selected level.
                 */
                public final Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent) combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                /**
                 * Selects the item and also writes it as write access on the target.
                 */
                public final void setValue(Object o) {
                    combo.setSelectedItem(o);
                    combo.repaint();
                    combo.updateUI();
                    target.setAccessWrite(combo.getSelectedItem().toString());
                    ((JComponent) combo.getParent()).requestFocus();
                }

                public final boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Refills from ProjectData.levelArray and selects the current value when it is not
                 * null. connect must have set editor first.
                 */
                public final void reset() {

                    combo.removeAllItems();

                    for (String s : ProjectData.levelArray) {
                        combo.addItem(s);
                    }
                    String i = (String) editor.getValue();
                    if (i != null) {
                        combo.setSelectedItem(i);
                    }
                }

                /**
                 * Sheet listeners are ignored, so values reach the target only through the combo
                 * listener and setValue.
                 */
                public final void addActionListener(ActionListener l) {
                }

                public final void removeActionListener(ActionListener l) {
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

                public final void setPropertyModel(PropertyModel pm) {
                    model = pm;
                }

                /**
                 * Covers the combo and its child components, such as the popup contents.
                 */
                public final boolean isKnownComponent(Component c) {
                    return c == combo || combo.isAncestorOf(c);
                }
            }
        }
    }

    /**
     * Property with a combo box for selecting the visibility change to be
     * done on touch in component animations.
     */
    final class TouchVisibilityProperty extends PropertySupport.ReadWrite<String> {

        /**
         * The animation object whose on-touch visibility this property reads and writes.
         */
        private final animObject target;

        /**
         * Named "attrCompTouchVisibility", with no "helpID" value set, unlike the access
         * properties.
         */
        public TouchVisibilityProperty(animObject t) {
            super("attrCompTouchVisibility", String.class, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("VISIBILITY"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("VISIBILITY-DESC"));
            target = t;
        }

        /**
         * A fresh editor per call, each with its own cached combo.
         */
        @Override
        public final PropertyEditor getPropertyEditor() {
            return new TouchVisibilityPropertyEditor(target);
        }

        /**
         * Stores the text unchanged through setOnTouchVisibility.
         */
        @Override
        public final void setValue(String value) {
            String temp = value;
            target.setOnTouchVisibility(temp);
        }

        /**
         * Returns the stored choice. A null value is displayed as the NoChange text.
         */
        @Override
        public final String getValue() {

            return target.getOnTouchVisibility();
        }

        /**
         * Text editor and inplace factory for the three on-touch visibility choices.
         */
        final class TouchVisibilityPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final animObject target;
            private InplaceEditor editor = null;

            private TouchVisibilityPropertyEditor(animObject t) {
                super();
                this.target = t;
            }

            /**
             * Null maps to the localized NoChange text, so an unset value reads as no change.
             */
            @Override
            public final String getAsText() {
                String temp = (String) this.getValue();
                if (temp == null) {
                    return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NoChange");
                } else {
                    return temp;
                }
            }

            @Override
            public final void setAsText(String s) {
                this.setValue(s);
            }

            /**
             * Registering the factory makes the sheet use the three-choice combo.
             */
            public final void attachEnv(PropertyEnv env) {

                env.registerInplaceEditorFactory(this);
            }

            /**
             * Creates the combo editor on first request and returns the same one afterwards.
             */
            public final InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new TouchVisibilityInplaceEditor(target);
                }
                return editor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            /**
             * Combo of NoChange, HideOnTouch and ShowOnTouch texts. The selected text itself is
             * what gets stored on the target.
             */
            final class TouchVisibilityInplaceEditor implements InplaceEditor {

                private final JComboBox combo = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                /**
                 * Unlike the access editors, this constructor fills the combo right away, so the
                 * list has its three items even before connect.
                 */
                private TouchVisibilityInplaceEditor(final animObject target) {

                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);
                    // Writes every selected choice to the target. Only a NullPointerException, as
                    // from a null selection, is caught, and it is ignored without logging.
                    combo.addActionListener(new ActionListener() {

                        @Override
                        public final void actionPerformed(ActionEvent ae) {
                            try {
                                target.setOnTouchVisibility(combo.getModel().getSelectedItem().toString());
                            } catch (NullPointerException e) {
                            }
                        }
                    });
                    // Runs before connect, while editor is still null. The catch in reset absorbs
                    // the failed editor.getValue call, leaving the first item, NoChange, selected.
                    reset();
                }

                /**
                 * Stores the sheet's editor and refills, this time selecting the stored value.
                 */
                public final void connect(PropertyEditor pe, PropertyEnv env) {
                    editor = pe;
                    reset();
                }

                public final JComponent getComponent() {
                    return combo;
                }

                public final void clear() {
                    editor = null;
                    model = null;
                }

                /**
                 * Refreshes the combo, moves focus to its parent, expected to be a JComponent, and
                 * returns the selected text.
                 */
                public final Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent) combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                /**
                 * Selects the given text and writes it to the target in the same call.
                 */
                public final void setValue(Object o) {
                    combo.setSelectedItem(o);
                    combo.repaint();
                    combo.updateUI();
                    target.setOnTouchVisibility(combo.getSelectedItem().toString());
                    ((JComponent) combo.getParent()).requestFocus();
                }

                public final boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Fills the combo box with the on-touch visibility options.
                 */
                public final void reset() {
                    combo.removeAllItems();
                    combo.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NoChange"));
                    combo.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HideOnTouch"));
                    combo.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ShowOnTouch"));
                    // Index 0 is the default, so a null or unmatched stored value leaves NoChange
                    // selected.
                    combo.setSelectedIndex(0);
                    // Wrapped so that the call from the constructor, made before editor is set,
                    // does not fail.
                    try {
                        String i = (String) editor.getValue();
                        if (i != null) {
                            combo.setSelectedItem(i);
                        }
                    } catch (Exception e) {
                    }

                }

                /**
                 * Sheet listeners are not kept. The target is updated by the combo listener and
                 * setValue instead.
                 */
                public final void addActionListener(ActionListener l) {
                }

                public final void removeActionListener(ActionListener l) {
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

                public final void setPropertyModel(PropertyModel pm) {
                    model = pm;
                }

                /**
                 * True for the combo itself or any component inside it.
                 */
                public final boolean isKnownComponent(Component c) {
                    return c == combo || combo.isAncestorOf(c);
                }
            }
        }
    }

    /**
     * Called by the weak listeners on obj and obj2. It re-fires each event on this node with the
     * same name, old value and new value.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        try {
            // Listeners of this node, such as a property sheet showing it, then see the change.
            // Any exception thrown by them is swallowed, so it does not reach the object that
            // fired the original event.
            this.firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
        } catch (Exception e) {
        }

    }
}

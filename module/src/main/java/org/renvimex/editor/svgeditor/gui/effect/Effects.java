/*
 * Builds a fixed catalog of twenty animation presets when constructed and keeps them in order in
 * one public list. Each preset pairs an internal key such as Rotate_CW with a map of EffectDef
 * entries. Most entries carry SVG animation settings, such as the element kind, the target
 * attribute, values, times, duration and repeat count. The underscore-prefixed entries carry
 * localized group, name and help text. Nothing is computed after construction, so callers read
 * `effects` and its maps directly, and any change they make to a map changes the catalog they
 * hold.
 */
package org.renvimex.editor.svgeditor.gui.effect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import objects.EffectDef;

/**
 * Holds the preset catalog. Each instance rebuilds all twenty presets in its constructor, so
 * separate instances never share maps.
 */
public class Effects {

    /**
     * Filled only by the constructor, in the order the blocks appear: the rotate presets first and
     * Stroke_userdef last. Because it is a public mutable ArrayList, a caller that picks a preset
     * by position depends on that order staying as written.
     */
    public ArrayList<EffectData> effects=new ArrayList<EffectData>();

    /**
     * A non-static inner class, so every instance is tied to an enclosing Effects object and can
     * only be created through one. It is a plain holder with public fields and no checks.
     */
    public class EffectData {
        /**
         * The internal preset key passed in the constructor, such as Move_XY. This is separate
         * from the localized display text held under the _name entry of the map.
         */
        public String name;
        /**
         * Maps each setting key, such as values, duration or _help, to its EffectDef. Each preset
         * gets its own HashMap, so iteration order does not follow the insertion order in the
         * constructor.
         */
        public Map<String,EffectDef> data;

        /**
         * Stores both arguments as given. The map is kept by reference, so a later change to it,
         * by the caller or through this field, shows in both places.
         */
        public EffectData(String name, Map<String,EffectDef> data) {
            this.name=name;
            this.data=data;
        }
    }

    /**
     * Each block follows the same steps: create a fresh map, put the preset's entries, then append
     * one EffectData to `effects`. Bundle lookups happen here too, so a missing bundle or key
     * throws MissingResourceException and no Effects object is produced at all.
     */
    public Effects() {
        // Reassigned to a new HashMap at the start of every block. If it were reused without the
        // `new`, every EffectData would share one map, and later puts would overwrite earlier
        // presets.
        Map<String,EffectDef> temp;

        //rotate cw
        temp=new HashMap<String, EffectDef>();
        // The display text comes from the Bundle resource under the key ROTATE. The
        // underscore-prefixed entries all pass "0","0","0" as their last three strings, while SVG
        // settings without numeric bounds pass empty strings.
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("ROTATE"),"string",false,"0","0","0",false));//ROTATE
        // _name holds the localized subtitle within the group. Together with _group it gives the
        // two-part label, for example the ROTATE text paired with the CW text.
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("CW"),"string",false,"0","0","0",false));//CW
        // _help holds a localized description looked up with its own key. The trailing line
        // comments on these lookups repeat the bundle key, not the translated text.
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("ROTATE-ELEMENT-IN-CLOCKWISE-DIRECTION"),"string",false,"0","0","0",false));//ROTATE-ELEMENT-IN-CLOCKWISE-DIRECTION
        // animateTransform is the SVG element that animates the transform attribute. This is why
        // the rotate and move presets use it, while the opacity and color presets use plain
        // animate.
        temp.put("animateName", new EffectDef("animateTransform","string",false,"","","",false));
        // Together with the type entry below, this selects which transform function is animated:
        // rotate here, and translate in the move presets.
        temp.put("attributeName", new EffectDef("transform","string",false,"","","",false));
        // For a rotate transform, each entry in values is an angle in degrees.
        temp.put("type", new EffectDef("rotate","string",false,"","","",false));
        // In SVG animation, freeze keeps the final value after the animation ends, so the element
        // stays rotated. The third argument is true here, as it is for every fill entry in this
        // catalog.
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        // With sum, the animated rotation is added to the element's existing transform instead of
        // replacing it. Only the rotate and move presets use sum; the others store "none".
        temp.put("additive", new EffectDef("sum","string",true,"","","",false));
        // An SVG begin of indefinite means the animation does not start by itself on load. Every
        // preset stores indefinite for both begin and end.
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // There are two values for a full turn, 0 to 360 degrees. The default sits inside the -360
        // to 360 given by the fourth and fifth arguments, which allows either direction. The third
        // argument is false in both fixed rotate presets and true in Rotate_userdef.
        temp.put("values", new EffectDef("0;360","string",false,"-360","360","1",false));
        // Has exactly as many entries as values, two here, so each angle has a time point between
        // 0 and 1. With linear interpolation, the midpoint 0.5 falls at 180 degrees.
        temp.put("times", new EffectDef("0;1","string",false,"0","1","0.001",false));
        // The default of 3.0 lies between the fourth and fifth arguments, 0.1 and 60, with 0.1 as
        // the sixth. The same three strings are used for duration in every preset.
        temp.put("duration", new EffectDef("3.0","string",true,"0.1","60","0.1",false));
        // The last constructor argument is true only for repeatCount entries, in every preset, and
        // false for every other entry in the catalog.
        temp.put("repeatCount", new EffectDef("1","string",true,"1","1000","1",true));
        // In the rotate presets, center and centerOffset are "true"; in every move, opacity,
        // blink, fade, color and stroke preset, both are "false".
        temp.put("center",new EffectDef("true","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("true","string",false,"","","",false));

        // The key Rotate_CW is the internal name. The label shown to the user comes from the
        // _group and _name entries, not from this string.
        effects.add(new EffectData("Rotate_CW",temp));
        //---

        //rotate ccw
        temp=new HashMap<String, EffectDef>();
        // Same group text as Rotate_CW, so both presets fall under the same ROTATE label. Only
        // _name, _help and the values sequence differ between the two blocks.
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("ROTATE"),"string",false,"0","0","0",false));//ROTATE
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("CCW"),"string",false,"0","0","0",false));//CCW
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("ROTATE-ELEMENT-IN-COUNTERCLOCKWISE-DIRECTION"),"string",false,"0","0","0",false));//ROTATE-ELEMENT-IN-COUNTERCLOCKWISE-DIRECTION
        temp.put("animateName", new EffectDef("animateTransform","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("transform","string",false,"","","",false));
        temp.put("type", new EffectDef("rotate","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        temp.put("additive", new EffectDef("sum","string",true,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // A negative end angle makes SVG rotate counterclockwise. This sequence is the only
        // setting that separates this preset from Rotate_CW.
        temp.put("values", new EffectDef("0;-360","string",false,"-360","360","1",false));
        temp.put("times", new EffectDef("0;1","string",false,"0","1","0.001",false));
        temp.put("duration", new EffectDef("3.0","string",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("true","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("true","string",false,"","","",false));

        effects.add(new EffectData("Rotate_CCW",temp));
        //---

        //rotate userdef
        temp=new HashMap<String, EffectDef>();
        // The user-defined rotate reuses the ROTATE group text, but its values and times carry a
        // third argument of true, unlike the two fixed rotate presets.
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("ROTATE"),"string",false,"0","0","0",false));//ROTATE
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("USER-DEFINED"),"string",false,"0","0","0",false));//USER-DEFINED
        // _multiple, with the value "5", appears only in the seven userdef presets, one in each
        // group.
        temp.put("_multiple", new EffectDef("5","string",false,"0","0","0",false));
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("ROTATE-ELEMENT-BASED-ON-USER-DEFINED-VALUES-(SEQUENCE)"),"string",false,"0","0","0",false));//ROTATE-ELEMENT-BASED-ON-USER-DEFINED-VALUES-(SEQUENCE)
        temp.put("animateName", new EffectDef("animateTransform","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("transform","string",false,"","","",false));
        temp.put("type", new EffectDef("rotate","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        temp.put("additive", new EffectDef("sum","string",true,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // The same default as Rotate_CW, but with the third argument true. Here the angle sequence
        // is one of the editable settings, and it may hold more than two angles as long as times
        // keeps the same count.
        temp.put("values", new EffectDef("0;360","string",true,"-360","360","1",false));
        // Each time point pairs with the value at the same position in values. Adding an angle
        // such as 0;180;360 therefore needs a matching three-entry list such as 0;0.5;1.
        temp.put("times", new EffectDef("0;1","string",true,"0","1","0.001",false));
        temp.put("duration", new EffectDef("3.0","string",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("true","string",false,"","","",false));
        // This is the only centerOffset entry in the catalog whose third argument is true.
        temp.put("centerOffset",new EffectDef("true","string",true,"","","",false));

        effects.add(new EffectData("Rotate_userdef",temp));
        //---

        //move xy
        temp=new HashMap<String, EffectDef>();
        // Both move presets use the same help key, which describes coordinates local to the
        // element. The offsets in from, to and values are therefore relative to the element's own
        // coordinate system.
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("MOVE"),"string",false,"0","0","0",false));//MOVE
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("XY"),"string",false,"0","0","0",false));//XY
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("MOVE-ELEMENT-TO-GIVEN-COORDINATES-COORDINATES-ARE-IN-LOCAL-COORDINATE-SYSTEM-BOUND-TO-THE-ELEMENT"),"string",false,"0","0","0",false));//MOVE-ELEMENT-TO-GIVEN-COORDINATES-COORDINATES-ARE-IN-LOCAL-COORDINATE-SYSTEM-BOUND-TO-THE-ELEMENT
        temp.put("animateName", new EffectDef("animateTransform","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("transform","string",false,"","","",false));
        // translate makes each position an x,y pair separated by a comma. This is why these values
        // use commas inside an entry and semicolons between entries.
        temp.put("type", new EffectDef("translate","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        temp.put("additive", new EffectDef("sum","string",true,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // Move_XY describes the motion with the from and to pair rather than a values list. The
        // from point 0,0 is the element's current position within its own coordinate system.
        temp.put("from", new EffectDef("0,0","string",false,"","","",false));
        // Moves the element 100 units right and 100 down, since SVG y grows downward. to and toXY
        // share the same default, but toXY has the third argument true and to has it false.
        temp.put("to", new EffectDef("100,100","string",false,"","","",false));
        // toXY appears only in this preset. It holds the same 100,100 default as to, with the
        // third argument true.
        temp.put("toXY", new EffectDef("100,100","string",true,"","","",false));
        // "none" is stored here because this preset uses from and to. Move_userdef does the
        // reverse, storing "none" in from and to and placing the path in values.
        temp.put("values", new EffectDef("none","string",false,"","","",false));
        // The default is "none", but the fourth to sixth arguments still carry the same 0, 1 and
        // 0.001 as the other times entries.
        temp.put("times", new EffectDef("none","string",false,"0","1","0.001",false));
        temp.put("duration", new EffectDef("3.0","string",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","string",true,"1","1000","1",true));
        // Unlike the rotate presets, center and centerOffset are "false" for both move presets.
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        // Appended fourth, after the three rotate presets.
        effects.add(new EffectData("Move_XY",temp));
        //---

        //move userdef
        temp=new HashMap<String, EffectDef>();
        // Shares the MOVE group with Move_XY, and its _name reuses the USER-DEFINED bundle key
        // like every userdef preset.
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("MOVE"),"string",false,"0","0","0",false));//MOVE
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("USER-DEFINED"),"string",false,"0","0","0",false));//USER-DEFINED
        // Like every userdef preset, this one carries _multiple with the value "5".
        temp.put("_multiple", new EffectDef("5","string",false,"0","0","0",false));
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("MOVE-ELEMENT-TO-GIVEN-COORDINATES-COORDINATES-ARE-IN-LOCAL-COORDINATE-SYSTEM-BOUND-TO-THE-ELEMENT"),"string",false,"0","0","0",false));//MOVE-ELEMENT-TO-GIVEN-COORDINATES-COORDINATES-ARE-IN-LOCAL-COORDINATE-SYSTEM-BOUND-TO-THE-ELEMENT
        temp.put("animateName", new EffectDef("animateTransform","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("transform","string",false,"","","",false));
        temp.put("type", new EffectDef("translate","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        temp.put("additive", new EffectDef("sum","string",true,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // The line comment repeats the stored value. The path comes from values below instead.
        temp.put("from", new EffectDef("none","string",false,"","","",false));//none
        temp.put("to", new EffectDef("none","string",false,"","","",false));//none
        // Two points separated by a semicolon, each an x,y pair. The element goes from 0,0 to
        // 100,100, matching the Move_XY default. The third argument is true so the sequence can be
        // edited.
        temp.put("values", new EffectDef("0,0;100,100","string",true,"","","",false));
        // Two time points for the two positions. At 0.5, linear interpolation gives the point
        // 50,50.
        temp.put("times", new EffectDef("0;1","string",true,"0","1","0.001",false));
        temp.put("duration", new EffectDef("3.0","string",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        effects.add(new EffectData("Move_userdef",temp));
        //---

        //opacity show
        temp=new HashMap<String, EffectDef>();
        // The three opacity presets animate the opacity attribute directly rather than a
        // transform.
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("OPACITY"),"string",false,"0","0","0",false));//OPACITY
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("SHOW"),"string",false,"0","0","0",false));//SHOW
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("SHOW-ELEMENT"),"string",false,"0","0","0",false));//SHOW-ELEMENT
        // Plain animate is used because opacity is an ordinary attribute. This is why type below
        // holds "none" rather than a transform name.
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        // SVG opacity runs from 0, fully transparent, to 1, fully opaque. That matches the 0 to 1
        // given as the fourth and fifth arguments of values.
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        // Stores "none" instead of sum. This holds for every opacity, blink, fade, color and
        // stroke preset.
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // A show goes from 0 to 1, with 0.01 as the sixth argument. With freeze above, the element
        // stays visible once the animation ends.
        temp.put("values", new EffectDef("0;1","string",false,"0","1","0.01",false));
        temp.put("times", new EffectDef("0;1","string",false,"0","1","0.001",false));
        temp.put("duration", new EffectDef("3.0","string",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        // Appended after Move_userdef, in sixth place in the list.
        effects.add(new EffectData("Opacity_show",temp));
        //---

        //opacity hide
        temp=new HashMap<String, EffectDef>();
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("OPACITY"),"string",false,"0","0","0",false));//OPACITY
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("HIDE"),"string",false,"0","0","0",false));//HIDE
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("HIDE-AN-ELEMENT"),"string",false,"0","0","0",false));//HIDE-AN-ELEMENT
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // The reverse of Opacity_show, from 1 to 0. With fill freeze, the element stays invisible
        // after the animation ends.
        temp.put("values", new EffectDef("1;0","string",false,"0","1","0.01",false));
        temp.put("times", new EffectDef("0;1","string",false,"0","1","0.001",false));
        temp.put("duration", new EffectDef("3.0","string",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        // Appended after Opacity_show. The two maps differ only in _name, _help and the order of
        // values.
        effects.add(new EffectData("Opacity_hide",temp));
        //---

        //opacity userdef
        temp=new HashMap<String, EffectDef>();
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("OPACITY"),"string",false,"0","0","0",false));//OPACITY
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("USER-DEFINED"),"string",false,"0","0","0",false));//USER-DEFINED
        // Marks this as a userdef preset, as in the rotate and move groups.
        temp.put("_multiple", new EffectDef("5","string",false,"0","0","0",false));
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("CHANGE-OPACITY-BASED-ON-USER-DEFINED-VALUES-(SEQUENCE)"),"string",false,"0","0","0",false));//CHANGE-OPACITY-BASED-ON-USER-DEFINED-VALUES-(SEQUENCE)
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // Same 0;1 default as Opacity_show, but with the third argument true. More opacity levels
        // can be added if times gets the same number of entries.
        temp.put("values", new EffectDef("0;1","string",true,"0","1","0.01",false));
        // The third argument is true, so the time points can be edited along with values.
        temp.put("times", new EffectDef("0;1","string",true,"0","1","0.001",false));
        temp.put("duration", new EffectDef("3.0","string",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        effects.add(new EffectData("Opacity_userdef",temp));
        //---

        //blinking slow
        temp=new HashMap<String, EffectDef>();
        // The four blinking presets animate opacity with a step-like sequence and repeat
        // indefinitely. The slow, medium and fast presets differ only in _name, _help and
        // duration.
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("BLINKING"),"string",false,"0","0","0",false));//BLINKING
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("SLOW"),"string",false,"0","0","0",false));//SLOW
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("WHEN-ACTIVE-SLOW-BLINKING-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT"),"string",false,"0","0","0",false));//WHEN-ACTIVE-SLOW-BLINKING-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        // Uses "none" rather than freeze, unlike the show and hide presets. This holds for every
        // blinking and fade preset.
        temp.put("fill", new EffectDef("none","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // Four values with four times form a near-square wave. Opacity stays 0 for the first half,
        // then jumps to 1 and holds there until the end of each cycle.
        temp.put("values", new EffectDef("0;0;1;1","string",false,"0","1","0.01",false));
        // The change happens between 0.5 and 0.51. With a 3.0 duration, that is 1.5 seconds
        // hidden, a 0.03 second ramp, and about 1.47 seconds visible per cycle.
        temp.put("times", new EffectDef("0;0.5;0.51;1","string",false,"0","1","0.001",false));
        // Slow uses a 3.0 second cycle with the third argument false. Only Blinking_userdef sets
        // that argument true for duration.
        temp.put("duration", new EffectDef("3.0","string",false,"0.1","60","0.1",false));
        // Defaults to the keyword indefinite rather than a number, even though the fourth and
        // fifth arguments stay 1 and 1000 as in the finite presets.
        temp.put("repeatCount", new EffectDef("indefinite","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        effects.add(new EffectData("Blinking_slow",temp));
        //---

        //blinking medium
        temp=new HashMap<String, EffectDef>();
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("BLINKING"),"string",false,"0","0","0",false));//BLINKING
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("MEDIUM"),"string",false,"0","0","0",false));//MEDIUM
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("WHEN-ACTIVE-BLINKING-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT"),"string",false,"0","0","0",false));//WHEN-ACTIVE-BLINKING-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        temp.put("fill", new EffectDef("none","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("values", new EffectDef("0;0;1;1","string",false,"0","1","0.01",false));
        temp.put("times", new EffectDef("0;0.5;0.51;1","string",false,"0","1","0.001",false));
        // Medium uses a 1.0 second cycle, so the hidden half lasts 0.5 seconds and the ramp 0.01
        // seconds.
        temp.put("duration", new EffectDef("1.0","string",false,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("indefinite","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        effects.add(new EffectData("Blinking_medium",temp));
        //---

        //blinking fast
        temp=new HashMap<String, EffectDef>();
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("BLINKING"),"string",false,"0","0","0",false));//BLINKING
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("FAST"),"string",false,"0","0","0",false));//FAST
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("WHEN-ACTIVE-FAST-BLINKING-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT"),"string",false,"0","0","0",false));//WHEN-ACTIVE-FAST-BLINKING-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        temp.put("fill", new EffectDef("none","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("values", new EffectDef("0;0;1;1","string",false,"0","1","0.01",false));
        temp.put("times", new EffectDef("0;0.5;0.51;1","string",false,"0","1","0.001",false));
        // Fast uses 0.3 seconds, the shortest preset duration. It gives 0.15 seconds hidden and a
        // 0.003 second ramp per cycle, still above the 0.1 given as the fourth argument.
        temp.put("duration", new EffectDef("0.3","string",false,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("indefinite","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        effects.add(new EffectData("Blinking_fast",temp));
        //---

        //blinking userdef
        temp=new HashMap<String, EffectDef>();
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("BLINKING"),"string",false,"0","0","0",false));//BLINKING
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("USER-DEFINED"),"string",false,"0","0","0",false));//USER-DEFINED
        // Marks this as the userdef preset of the blinking group.
        temp.put("_multiple", new EffectDef("5","string",false,"0","0","0",false));
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("WHEN-ACTIVE-FAST-BLINKING-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT-USER-CAN-CHANGE-PERIOD-OF-BLINKING"),"string",false,"0","0","0",false));//WHEN-ACTIVE-FAST-BLINKING-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT-USER-CAN-CHANGE-PERIOD-OF-BLINKING
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        temp.put("fill", new EffectDef("none","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // Unlike the other userdef presets, values and times keep the third argument false here.
        // Only duration is switched to true.
        temp.put("values", new EffectDef("0;0;1;1","string",false,"0","1","0.01",false));
        temp.put("times", new EffectDef("0;0.5;0.51;1","string",false,"0","1","0.001",false));
        // The third argument is true, which sets this preset apart from the three fixed blinking
        // speeds. Its default of 3.0 gives the slow preset's period.
        temp.put("duration", new EffectDef("3.0","string",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("indefinite","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        effects.add(new EffectData("Blinking_userdef",temp));
        //---
        
        //fade slow
        temp=new HashMap<String, EffectDef>();
        // The four fade presets use the same opacity setup as blinking, but with a smooth
        // three-point curve instead of a step.
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("FADE"),"string",false,"0","0","0",false));//FADE
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("SLOW"),"string",false,"0","0","0",false));//SLOW
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("WHEN-ACTIVE-SLOW-FADE-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT"),"string",false,"0","0","0",false));//WHEN-ACTIVE-SLOW-FADE-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        temp.put("fill", new EffectDef("none","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // Opacity rises from 0 to 1 and back to 0 within each cycle.
        temp.put("values", new EffectDef("0;1;0","string",false,"0","1","0.01",false));
        // The peak sits at 0.5. With a 3.0 duration, full opacity arrives at 1.5 seconds, and with
        // linear interpolation the element is at half opacity at 0.75 and 2.25 seconds.
        temp.put("times", new EffectDef("0;0.5;1","string",false,"0","1","0.001",false));
        // Fade slow uses 3.0 seconds, like Blinking_slow. As in the fixed blinking presets, the
        // third argument is false.
        temp.put("duration", new EffectDef("3.0","string",false,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("indefinite","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        effects.add(new EffectData("Fade_slow",temp));
        //---

        //fade medium
        temp=new HashMap<String, EffectDef>();
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("FADE"),"string",false,"0","0","0",false));//FADE
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("MEDIUM"),"string",false,"0","0","0",false));//MEDIUM
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("WHEN-ACTIVE-FADE-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT"),"string",false,"0","0","0",false));//WHEN-ACTIVE-FADE-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        temp.put("fill", new EffectDef("none","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("values", new EffectDef("0;1;0","string",false,"0","1","0.01",false));
        temp.put("times", new EffectDef("0;0.5;1","string",false,"0","1","0.001",false));
        // Medium uses 1.0 seconds, so the peak falls at 0.5 seconds.
        temp.put("duration", new EffectDef("1.0","string",false,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("indefinite","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        effects.add(new EffectData("Fade_medium",temp));
        //---

        //fade fast
        temp=new HashMap<String, EffectDef>();
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("FADE"),"string",false,"0","0","0",false));//FADE
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("FAST"),"string",false,"0","0","0",false));//FAST
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("WHEN-ACTIVE-FAST-FADE-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT"),"string",false,"0","0","0",false));//WHEN-ACTIVE-FAST-FADE-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        temp.put("fill", new EffectDef("none","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("values", new EffectDef("0;1;0","string",false,"0","1","0.01",false));
        temp.put("times", new EffectDef("0;0.5;1","string",false,"0","1","0.001",false));
        // Fast uses 0.3 seconds, so the peak falls at 0.15 seconds into each cycle.
        temp.put("duration", new EffectDef("0.3","string",false,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("indefinite","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        effects.add(new EffectData("Fade_fast",temp));
        //---

        //fade userdef
        temp=new HashMap<String, EffectDef>();
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("FADE"),"string",false,"0","0","0",false));//FADE
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("USER-DEFINED"),"string",false,"0","0","0",false));//USER-DEFINED
        // Marks this as the userdef preset of the fade group.
        temp.put("_multiple", new EffectDef("5","string",false,"0","0","0",false));
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("WHEN-ACTIVE-FAST-FADE-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT-USER-CAN-CHANGE-PERIOD-OF-BLINKING"),"string",false,"0","0","0",false));//WHEN-ACTIVE-FAST-FADE-(CYCLIC-HIDE-AND-SHOW)-OF-AN-ELEMENT-USER-CAN-CHANGE-PERIOD-OF-BLINKING
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("opacity","string",false,"","","",false));
        temp.put("type", new EffectDef("none","string",false,"","","",false));
        temp.put("fill", new EffectDef("none","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("values", new EffectDef("0;1;0","string",false,"0","1","0.01",false));
        temp.put("times", new EffectDef("0;0.5;1","string",false,"0","1","0.001",false));
        // As in Blinking_userdef, only duration carries the third argument true. values and times
        // stay false.
        temp.put("duration", new EffectDef("3.0","string",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("indefinite","string",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));

        effects.add(new EffectData("Fade_userdef",temp));
        //---
        
        //color fill
        temp=new HashMap<String, EffectDef>();
        // The color presets animate fill with a color type. They mark their color entries with the
        // type tag "color" and duration and repeatCount with "number", where earlier presets use
        // "string" throughout.
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("COLOR"),"string",false,"0","0","0",false));//COLOR
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("FILL"),"string",false,"0","0","0",false));//FILL
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("TRANSITION-OF-ELEMENTS'-FILL-COLOR-TO-A-USER-DEFINED-COLOR"),"string",false,"0","0","0",false));//TRANSITION-OF-ELEMENTS'-FILL-COLOR-TO-A-USER-DEFINED-COLOR
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        // The target attribute is fill, the SVG paint attribute. The unrelated fill entry below,
        // set to freeze, is the animation's end behaviour.
        temp.put("attributeName", new EffectDef("fill","string",false,"","","",false));
        temp.put("type", new EffectDef("color","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // from holds "none" with a color tag, so the preset gives only an end color. In SVG
        // animation, a to-only animation starts from the attribute's current value.
        temp.put("from", new EffectDef("none","color",false,"","","",false));
        // Red is the default end color, and it can be edited because the third argument is true.
        temp.put("to", new EffectDef("#ff0000","color",true,"","","",false));
        // Holds "none" because this preset uses from and to. The fourth to sixth arguments still
        // carry 0, 1 and 0.01.
        temp.put("values", new EffectDef("none","string",false,"0","1","0.01",false));
        temp.put("times", new EffectDef("none","string",false,"0","1","0.001",false));
        // The third argument is true for both duration and repeatCount here, unlike Stroke_fill.
        temp.put("duration", new EffectDef("3.0","number",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","number",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));
        // noErrBoxAnim appears only in the four color and stroke presets, always as "true" with
        // the third argument false.
        temp.put("noErrBoxAnim",new EffectDef("true","string",false,"","","",false));

        effects.add(new EffectData("Color_fill",temp));
        //---

        //color userdef
        temp=new HashMap<String, EffectDef>();
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("COLOR"),"string",false,"0","0","0",false));//COLOR
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("USER-DEFINED"),"string",false,"0","0","0",false));//USER-DEFINED
        // Marks this as the userdef preset of the color group.
        temp.put("_multiple", new EffectDef("5","string",false,"0","0","0",false));
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("TRANSITION-OF-ELEMENTS'-FILL-TO-A-USER-DEFINED-LIST-OF-COLORS"),"string",false,"0","0","0",false));//TRANSITION-OF-ELEMENTS'-FILL-TO-A-USER-DEFINED-LIST-OF-COLORS
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("fill","string",false,"","","",false));
        temp.put("type", new EffectDef("color","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("from", new EffectDef("none","color",false,"","","",false));//none
        temp.put("to", new EffectDef("none","color",false,"","","",false));//none
        // Two hex colors separated by a semicolon, tagged "color" with the third argument true.
        // The fill changes from dark gray to light gray between the two time points.
        temp.put("values", new EffectDef("#222222;#bbbbbb","color",true,"","","",false));
        // Two time points for the two colors. As elsewhere, adding a color to values needs a
        // matching time entry.
        temp.put("times", new EffectDef("0;1","string",true,"0","1","0.001",false));
        temp.put("duration", new EffectDef("3.0","number",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","number",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));
        temp.put("noErrBoxAnim",new EffectDef("true","string",false,"","","",false));


        effects.add(new EffectData("Color_userdef",temp));
        //---
       
        //stroke fill
        temp=new HashMap<String, EffectDef>();
        // The stroke presets mirror the color presets, but target the stroke attribute instead of
        // fill.
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("STROKE"),"string",false,"0","0","0",false));//STROKE
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("FILL"),"string",false,"0","0","0",false));//FILL
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("TRANSITION-OF-ELEMENTS'-STROKE-COLOR-TO-A-USER-DEFINED-COLOR"),"string",false,"0","0","0",false));//TRANSITION-OF-ELEMENTS'-STROKE-COLOR-TO-A-USER-DEFINED-COLOR
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        // stroke is the outline paint attribute in SVG, so this animates the outline color and
        // leaves fill alone.
        temp.put("attributeName", new EffectDef("stroke","string",false,"","","",false));
        temp.put("type", new EffectDef("color","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("from", new EffectDef("none","color",false,"","","",false));
        // Green is the default end color, with the third argument true.
        temp.put("to", new EffectDef("#00ff00","color",true,"","","",false));
        temp.put("values", new EffectDef("none","string",false,"0","1","0.01",false));
        temp.put("times", new EffectDef("none","string",false,"0","1","0.001",false));
        // Here both duration and repeatCount have the third argument false, while Color_fill has
        // it true for both. This is the only difference in those two entries between the two
        // fill-style presets.
        temp.put("duration", new EffectDef("3.0","number",false,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","number",false,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));
        temp.put("noErrBoxAnim",new EffectDef("true","string",false,"","","",false));

        effects.add(new EffectData("Stroke_fill",temp));
        //---

        //stroke userdef
        temp=new HashMap<String, EffectDef>();
        temp.put("_group", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("STROKE"),"string",false,"0","0","0",false));//STROKE
        temp.put("_name", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("USER-DEFINED"),"string",false,"0","0","0",false));//USER-DEFINED
        // Marks this as the userdef preset of the stroke group.
        temp.put("_multiple", new EffectDef("5","string",false,"0","0","0",false));
        temp.put("_help", new EffectDef(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/effect/Bundle").getString("TRANSITION-OF-ELEMENTS'-STROKE-COLOR-TO-A-USER-DEFINED-LIST-OF-COLORS-(SEQUENCE)"),"string",false,"0","0","0",false));//TRANSITION-OF-ELEMENTS'-STROKE-COLOR-TO-A-USER-DEFINED-LIST-OF-COLORS-(SEQUENCE)
        temp.put("animateName", new EffectDef("animate","string",false,"","","",false));
        temp.put("attributeName", new EffectDef("stroke","string",false,"","","",false));
        temp.put("type", new EffectDef("color","string",false,"","","",false));
        temp.put("fill", new EffectDef("freeze","string",true,"","","",false));
        temp.put("additive", new EffectDef("none","string",false,"","","",false));
        temp.put("begin", new EffectDef("indefinite","string",false,"","","",false));
        temp.put("end", new EffectDef("indefinite","string",false,"","","",false));
        // As in Color_userdef, from and to stay "none" and the color sequence comes from values
        // and times.
        temp.put("from", new EffectDef("none","color",false,"","","",false));//none
        temp.put("to", new EffectDef("none","color",false,"","","",false));//none
        // The same two-color gray sequence as Color_userdef, applied to the outline.
        temp.put("values", new EffectDef("#222222;#bbbbbb","color",true,"","","",false));
        temp.put("times", new EffectDef("0;1","string",true,"0","1","0.001",false));
        temp.put("duration", new EffectDef("3.0","number",true,"0.1","60","0.1",false));
        temp.put("repeatCount", new EffectDef("1","number",true,"1","1000","1",true));
        temp.put("center",new EffectDef("false","string",false,"","","",false));
        temp.put("centerOffset",new EffectDef("false","string",false,"","","",false));
        temp.put("noErrBoxAnim",new EffectDef("true","string",false,"","","",false));


        // The twentieth and last append, so Stroke_userdef sits at the end of `effects`.
        effects.add(new EffectData("Stroke_userdef",temp));
        //---

    }
}

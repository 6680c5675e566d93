/*
 * Defines the vocabulary of an expression language as public static arrays of operator symbols,
 * function names, constant names, and trigonometric and versine names. Each array is paired by
 * index with a TT array of equal length holding its description texts. Most description texts are
 * looked up in the org/renvimex/datamodule/dialog/Bundle resource bundle while the class
 * initializes, so a missing bundle or key makes first use of the class fail with an initialization
 * error. functionsListHash merges the callable name lists into a lookup table built fresh on each
 * call, and because the arrays are mutable, later calls see any change made to them.
 */
package org.renvimex.datamodule.definition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;

/**
 * Holds only static data and one static helper; the fields are initialized once, in the order
 * written, when the class is first used.
 */
public class EquationDef {

    /**
     * Operator symbols, 23 entries; index i lines up with OperatorsTT[i], so inserting or
     * reordering here needs the same change there. Going by its key, the degree sign at index 7
     * converts a value to radians, and the not sign at index 22 is logical NOT.
     */
    public static String Operators[] = { "+", "-", "*", "/", "%", "!",
            "**", "\u00b0", "&", "|", "^", "~", "<<", ">>", "==", "!=", "<", ">",
            "<=", ">=", "&&", "||", "\u00ac" };

    /**
     * Description texts for Operators, in the same order. Each element calls
     * ResourceBundle.getBundle with the same base name, and the JDK caches loaded bundles, so
     * later calls reuse the first load. The bundle is chosen for the default locale at class
     * initialization, so a later locale change leaves these strings as they are.
     */
    public static String OperatorsTT[] = {
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("ADDITION-AND-UNARY-POSITIVE"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("SUBTRACTION-AND-NEGATION"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("MULTIPLICATION"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("DIVISION"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("MODULUS-OF-A-VALUE"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("FACTORIAL"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("EXPONENTIATION"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("CONVERTS-THE-VALUE-TO-RADIANS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("BITWISE-AND"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("BITWISE-OR"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("BITWISE-XOR"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("BITWISE-NOT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("BITWISE-LEFT-SHIFT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("BITWISE-RIGHT-SHIFT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("COMPARISON-OPERATOR-EQUAL"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("COMPARISON-OPERATOR-NOT-EQUAL"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("COMPARISON-OPERATOR-LESS-THAN"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("COMPARISON-OPERATOR-GREATER-THAN"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("COMPARISON-OPERATOR-LESS-THAN-OR-EQUAL"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("COMPARISON-OPERATOR-GREATER-THAN-OR-EQUAL"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("LOGICAL-AND"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("LOGICAL-OR"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("LOGICAL-NOT") };

    /**
     * Function names, 18 entries paired by index with FunctionsTT. Several of them, such as sqrt,
     * log, exp, ceil and floor, also appear in buildInFunctions.
     */
    public static String Functions[] = { "sum", "count", "min", "max",
            "median", "stddev", "avg", "random", "nthroot", "sqrt", "log",
            "ln", "log2", "exp", "ceil" /* round up */, "floor" /*
                                                                 * round down
                                                                 */,
            "dtor" /* degrees to radians */, "rtod" /* radians to degrees */};

    /**
     * Description texts for Functions, in the same order; for example, the key at index 8
     * describes nthroot(27,3) as the cube root of 27, which is 3. Each key is a long sentence that
     * must match the bundle file character for character, including parentheses, commas and the
     * final period.
     */
    public static String FunctionsTT[] = {
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-A-SUM-OF-THE-PASSED-PARAMETERS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-NUMBER-OF-PASSED-PARAMETERS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-MINIMUM-OF-THE-PASSED-PARAMETERS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-MAXIMUM-OF-THE-PASSED-PARAMETERS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-MEDIAN-OF-THE-PASSED-PARAMETERS"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString(
                            "RETURNS-THE-STANDARD-DEVIATION-OF-THE-PASSED-PARAMETERS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString(
                            "RETURNS-THE-AVERAGE-VALUE-OF-THE-PASSED-PARAMETERS"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString(
                            "RETURNS-A-RANDOM-INTEGER-CAN-TAKE-OR-2-PARAMETERS-THE-FIRST-PARAMETER-(IF-GIVEN)-IS-THE-LOWER-BOUND-OF-THE-RANDOM-INTEGER-THE-SECOND-PARAMETER-(IF-GIVEN)-IS-THE-UPPER-BOUND-OF-THE-RANDOM-INTEGER"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString(
                            "RETURNS-THE-NTH-ROOT-OF-A-NUMBER-FOR-EXAMPLE-NTHROOT(27,3)-RETURNS-THE-CUBE-ROOT-OF-27,-OR-3."),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-SQUARE-ROOT-OF-THE-PASSED-PARAMETER"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-BASE-10-LOG-OF-THE-PASSED-PARAMETER"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-BASE-E-LOG-OF-THE-PASSED-PARAMETER"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-BASE-2-LOG-OF-THE-PASSED-PARAMETER"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString(
                            "RETURNS-E-RAISED-TO-THE-POWER-OF-THE-PASSED-PARAMETER"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-PASSED-PARAMETER-ROUNDED-UP"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-PASSED-PARAMETER-ROUNDED-DOWN"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString(
                            "CONVERTS-THE-PASSED-PARAMETER-FROM-DEGREES-TO-RADIANS"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString(
                            "CONVERTS-THE-PASSED-PARAMETER-FROM-RADIANS-TO-DEGREES") };

    /**
     * Constant names, 11 entries paired by index with ConstantsTT; going by their keys, pi_2 and
     * pi_4 are pi/2 and pi/4. These names are not added by functionsListHash.
     */
    public static String Constants[] = { "pi", "phi", "pi_2", "pi_4", "tau",
            "sqrt2", "e", "log2e", "log10e", "ln2", "ln10" };

    /**
     * Description texts for Constants, in the same order; the key for tau contains the Greek
     * capital tau twice, so the bundle key must use that same character.
     */
    public static String ConstantsTT[] = {
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-VALUE-OF-ALSO-RECOGNIZED-AS"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString(
                            "RETURNS-THE-VALUE-OF-(THE-GOLDEN-RATIO)-ALSO-RECOGNIZED-AS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-VALUE-OF-pi/2"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-VALUE-OF-PI/4"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-VALUE-OF-\u03a4-ALSO-RECOGNIZED-AS-\u03a4"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-VALUE-OF-THE-SQUARE-ROOT-OF-2"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-VALUE-OF-E"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-VALUE-OF-THE-LOG-BASE-2-OF-E"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-VALUE-OF-THE-LOG-BASE-10-OF-E"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-VALUE-OF-THE-LOG-BASE-E-OF-2"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("RETURNS-THE-VALUE-OF-THE-LOG-BASE-E-OF-10") };

    /**
     * Trigonometric names, 24 entries paired by index with TrigonometricTT: twelve circular forms
     * (direct, inverse, reciprocal, inverse reciprocal), then the same twelve in hyperbolic form.
     */
    public static String Trigonometric[] = { "sin", "cos", "tan", "asin",
            "acos", "atan", "csc", "sec", "cotan", "acsc", "asec", "acotan",
            "sinh", "cosh", "tanh", "asinh", "acosh", "atanh", "csch", "sech",
            "cotanh", "acsch", "asech", "acotanh" };

    /**
     * Description texts for Trigonometric, in the same order; from index 12, the hyperbolic keys
     * line up with sinh onward.
     */
    public static String TrigonometricTT[] = {
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("TRIGONOMETRIC-SINUS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("TRIGONOMETRIC-COSINUS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("TRIGONOMETRIC-TANGENT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("INVERSE-TRIGONOMETRIC-SINUS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("INVERSE-TRIGONOMETRIC-COSINUS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("INVERSE-TRIGONOMETRIC-TANGENT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("COSECANT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("SECANT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("COTANGENT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("INVERSE-COSECANT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("INVERSE-SECANT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("INVERSE-COTANGENT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-TRIGONOMETRIC-SINUS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-TRIGONOMETRIC-COSINUS"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-TRIGONOMETRIC-TANGENT"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-INVERSE-TRIGONOMETRIC-SINUS"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-INVERSE-TRIGONOMETRIC-COSINUS"),
            ResourceBundle
                    .getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-INVERSE-TRIGONOMETRIC-TANGENT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-COSECANT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-SECANT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-COTANGENT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-INVERSE-COSECANT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-INVERSE-SECANT"),
            ResourceBundle.getBundle("org/renvimex/datamodule/dialog/Bundle")
                    .getString("HYPERBOLIC-INVERSE-COTANGENT") };

    /**
     * Versine-family names, 11 entries paired by index with VersineTT.
     */
    public static String Versine[] = { "versin", "vercosin", "coversin",
            "covercosin", "haversin", "havercosin", "hacoversin",
            "hacovercosin", "exsec", "excsc", "crd" };

    /**
     * Unlike the other TT arrays, these hold the same literal names as Versine rather than bundle
     * lookups, so they read the same in every locale.
     */
    public static String VersineTT[] = { "versin", "vercosin", "coversin",
            "covercosin", "haversin", "havercosin", "hacoversin",
            "hacovercosin", "exsec", "excsc", "crd" };

    /**
     * Sixteen names, each also the name of a java.lang.Math method that takes a double;
     * functionsListHash does not include them.
     */
    public static String buildInFunctions[] = { "abs", "acos", "asin", "atan",
            "cbrt", "ceil", "cos", "cosh", "exp", "floor", "log", "sin",
            "sinh", "sqrt", "tan", "tanh" };

    /**
     * Returns a new raw Hashtable keyed by adr, alias and every entry of Functions, Trigonometric
     * and Versine, each mapped to one shared placeholder, so callers can test a name with
     * containsKey. Operators, Constants and buildInFunctions are left out. With the current arrays
     * this gives 2 + 18 + 24 + 11 = 55 keys, since the lists share no name.
     */
    public static Hashtable functionsListHash() {
        // Hashtable refuses null keys, so a null element in any source array would end the call
        // with a NullPointerException.
        Hashtable Functionstc = new Hashtable();

        // Arrays.asList views the static arrays and addAll copies their current elements, so the
        // table reflects the arrays as they stand at call time.
        java.util.List listA = new ArrayList();
        // adr and alias are in no array, so they have no description text.
        listA.add("adr");
        listA.add("alias");
        listA.addAll(Arrays.asList(Functions));
        listA.addAll(Arrays.asList(Trigonometric));
        listA.addAll(Arrays.asList(Versine));

        java.util.Iterator itr = listA.iterator();
        // One placeholder object is shared by all keys; only key presence matters.
        Object obj = new Object();

        while (itr.hasNext()) {
            // A repeated name would replace the existing value and still leave a single key.
            Functionstc.put(itr.next(), obj);
        }

        // A new table is built on each call, so a caller may change it without affecting other
        // callers.
        return Functionstc;
    }

}

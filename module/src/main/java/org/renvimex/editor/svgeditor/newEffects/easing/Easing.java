package org.renvimex.editor.svgeditor.newEffects.easing;

/**
 * The named easings an effect time group can use, and their curves (progress 0..1 of the time
 * to progress of the value) for the help dialog.
 */
public final class Easing {

    /**
     * Order here is the order shown by easingCombo after its default entry and by
     * easingHelpDialog.
     */
    public static final String[] NAMES = {
        "linear", "swing", "ease", "ease-in", "ease-out", "ease-in-out",
        "easeInSine", "easeOutSine", "easeInOutSine",
        "easeInQuad", "easeOutQuad", "easeInOutQuad",
        "easeInCubic", "easeOutCubic", "easeInOutCubic",
        "easeInQuart", "easeOutQuart", "easeInOutQuart",
        "easeInQuint", "easeOutQuint", "easeInOutQuint",
        "easeInExpo", "easeOutExpo", "easeInOutExpo",
        "easeInCirc", "easeOutCirc", "easeInOutCirc",
        "easeInBack", "easeOutBack", "easeInOutBack"};

    private Easing() {
    }

    /**
     * Power easing for the "easeIn"/"easeOut"/"easeInOut" forms of one base with exponent p. For
     * easeInOutQuad (p 2), t 0.25 gives (0.5)^2/2 = 0.125 and t 0.75 gives 1 - (0.5)^2/2 = 0.875.
     */
    private static double pow(String name, String base, double t, double p) {
        if (name.equals("easeIn" + base)) {
            return Math.pow(t, p);
        }
        if (name.equals("easeOut" + base)) {
            return 1 - Math.pow(1 - t, p);
        }
        // Any name that is neither the In nor the Out form takes the in-out curve.
        return t < 0.5 ? Math.pow(2 * t, p) / 2 : 1 - Math.pow(2 - 2 * t, p) / 2;
    }

    /** The value of the easing at time t (0..1). */
    public static double value(String name, double t) {
        // No name means linear.
        if (name == null) {
            return t;
        }
        // Overshoot of the Back curves; easeInBack at t 0.5 gives 2.70158*0.125 - 1.70158*0.25 ≈
        // -0.088, dipping below 0.
        final double s = 1.70158;
        switch (name) {
            case "linear":
                return t;
            case "swing":
                return 0.5 - Math.cos(t * Math.PI) / 2;
            case "ease":
                return bezier(0.25, 0.1, 0.25, 1.0, t);
            case "ease-in":
                return bezier(0.42, 0, 1, 1, t);
            case "ease-out":
                return bezier(0, 0, 0.58, 1, t);
            case "ease-in-out":
                return bezier(0.42, 0, 0.58, 1, t);
            case "easeInSine":
                return 1 - Math.cos(t * Math.PI / 2);
            case "easeOutSine":
                return Math.sin(t * Math.PI / 2);
            case "easeInOutSine":
                return -(Math.cos(Math.PI * t) - 1) / 2;
            case "easeInExpo":
                // t 0 is special-cased because 2^(10*0-10) ≈ 0.00098 rather than 0; easeOutExpo
                // pins t 1 the same way.
                return t == 0 ? 0 : Math.pow(2, 10 * t - 10);
            case "easeOutExpo":
                return t == 1 ? 1 : 1 - Math.pow(2, -10 * t);
            case "easeInOutExpo":
                return t == 0 ? 0 : t == 1 ? 1 : t < 0.5 ? Math.pow(2, 20 * t - 10) / 2 : (2 - Math.pow(2, -20 * t + 10)) / 2;
            case "easeInCirc":
                return 1 - Math.sqrt(1 - t * t);
            case "easeOutCirc":
                return Math.sqrt(1 - (t - 1) * (t - 1));
            case "easeInOutCirc":
                return t < 0.5 ? (1 - Math.sqrt(1 - 4 * t * t)) / 2 : (Math.sqrt(1 - Math.pow(-2 * t + 2, 2)) + 1) / 2;
            case "easeInBack":
                return (s + 1) * t * t * t - s * t * t;
            case "easeOutBack":
                return 1 + (s + 1) * Math.pow(t - 1, 3) + s * Math.pow(t - 1, 2);
            case "easeInOutBack": {
                double c2 = s * 1.525;
                return t < 0.5 ? (Math.pow(2 * t, 2) * ((c2 + 1) * 2 * t - c2)) / 2
                        : (Math.pow(2 * t - 2, 2) * ((c2 + 1) * (t * 2 - 2) + c2) + 2) / 2;
            }
            default:
                break;
        }
        // The Quad to Quint names are not in the switch and reach this loop; each base sets its
        // exponent from its position (Quad 2, Cubic 3, Quart 4, Quint 5).
        String[] bases = {"Quad", "Cubic", "Quart", "Quint"};
        for (int i = 0; i < bases.length; i++) {
            if (name.endsWith(bases[i])) {
                return pow(name, bases[i], t, i + 2);
            }
        }
        // Unknown names fall back to linear.
        return t;
    }

    /** Cubic Bézier timing curve through (0,0), (x1,y1), (x2,y2), (1,1), solved for x = t. */
    private static double bezier(double x1, double y1, double x2, double y2, double t) {
        // Bisection on the curve parameter u: the x of the curve rises with u for control x values
        // in 0..1, as all those passed here are.
        double lo = 0;
        double hi = 1;
        double u = t;
        // Forty halvings narrow u to an interval of width 2^-40.
        for (int i = 0; i < 40; i++) {
            u = (lo + hi) / 2;
            double x = 3 * (1 - u) * (1 - u) * u * x1 + 3 * (1 - u) * u * u * x2 + u * u * u;
            if (x < t) {
                lo = u;
            } else {
                hi = u;
            }
        }
        // The curve's y at the u found is the eased value.
        return 3 * (1 - u) * (1 - u) * u * y1 + 3 * (1 - u) * u * u * y2 + u * u * u;
    }
}

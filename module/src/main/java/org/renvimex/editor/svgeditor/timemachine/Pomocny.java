/*
 * Converts between numbers and text in US format, with a dot as decimal separator whatever the
 * default locale. Parsing shares one static NumberFormat, while each formatter builds a fresh
 * DecimalFormat per call with identical settings.
 */
package org.renvimex.editor.svgeditor.timemachine;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Pomocny {
    private static final NumberFormat usNumberFormat = NumberFormat.getNumberInstance(Locale.US);

    public static double doubleFromString(String cislo) {
        double doubleRetval;
        try {
            // Only the leading number is read and US grouping is accepted, so "12.5px" gives 12.5
            // and "1,000.5" gives 1000.5; text with no leading number, such as "px", falls to 0.
            doubleRetval = usNumberFormat.parse(cislo).doubleValue();
        } catch (ParseException e) {
            doubleRetval = 0;
        }
        return doubleRetval;
    }

    public static String doubleToString(Double cislo) {
        String stringRetval;
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        // One to ten fraction digits without grouping: 3 becomes "3.0", 1234.5 stays "1234.5".
        df.setMinimumIntegerDigits(1);
        df.setMaximumFractionDigits(10);
        df.setMinimumFractionDigits(1);
        df.setGroupingUsed(false);
        stringRetval = df.format(cislo);
        return stringRetval;
    }

    public static String floatToString(Float cislo) {
        String stringRetval;
        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
        df.setMinimumIntegerDigits(1);
        df.setMaximumFractionDigits(10);
        df.setMinimumFractionDigits(1);
        df.setGroupingUsed(false);
        stringRetval = df.format(cislo);
        return stringRetval;
    }
}

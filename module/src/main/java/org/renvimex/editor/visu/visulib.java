/*
 * Text helpers for SVG visualization scripts. One replaces whole-word identifiers and the other
 * reads variable names from mem files.
 */
package org.renvimex.editor.visu;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.renvimex.datamodule.data;

/**
 *
 * Visu svg lib
 */
public class visulib {

    /**
     * Splits on operators, punctuation and whitespace, keeps the delimiters, and replaces only
     * tokens equal to oldPattern. With oldPattern "temp", obj.temp is replaced, but temp2, a_temp
     * and 'temp' are not, because quotes and underscores are not delimiters.
     */
    public static String replaceAllWords(String s, String oldPattern, String newPattern) {

        StringBuilder sb = new StringBuilder(s.length());

        StringTokenizer stk = new StringTokenizer(s, "><!=;&|+-*/(),. \n\t", true);
        while (stk.hasMoreTokens()) {
            String token = stk.nextToken();

            if (token.equals(oldPattern)) {
                sb.append(newPattern);
            } else {
                sb.append(token);
            }

        }

        return sb.toString();
    }

    /**
     *
     * @return list of variable names from mem file
     */
    public static ArrayList<String> getMem(String fn) {
        ArrayList<String> retVal = new ArrayList<>();
        String rc = null;
        try {

            File f = new File(fn);

            if (f.exists()) {

                BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(new File(fn)), "UTF-8"));

                while ((rc = in.readLine()) != null) {

                    String[] split = rc.split(";");

                    if (split.length > 1) {

                        retVal.add(split[1]);
                    }
                }

                in.close();

            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return retVal;
    }
}

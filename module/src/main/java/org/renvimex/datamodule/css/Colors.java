/*
 * Loads a resource found relative to this class and returns its whole text decoded as UTF-8, or
 * null when opening or reading it fails.
 */
package org.renvimex.datamodule.css;

import java.io.InputStream;

import org.apache.commons.io.IOUtils;
import org.renvimex.datamodule.data;

public class Colors {
    public String getColors(String str) {
        InputStream is1 = null;
        String Colors = null;

        try {
            is1 = this.getClass().getResourceAsStream(str);
            try {
                Colors = IOUtils.toString(is1, "UTF-8");
            } catch (Exception ex1) {
                data.printStackTrace(ex1);
            }
            // Reached even when reading failed, because the inner catch swallows that error.
            is1.close();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return Colors;
    }
}

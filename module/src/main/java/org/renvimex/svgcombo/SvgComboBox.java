/*
 * Builds a Swing combo box whose items are the keys of an ordered map of SVG snippets. Each
 * snippet is written as a PNG into a per-project image directory and read back as an icon for a
 * custom renderer. A version number kept in a text file in that directory is compared with the
 * caller's version and rewritten when they differ, and that difference is passed to every PNG
 * write as a flag. Any exception while building is swallowed, so the caller gets null instead of a
 * box.
 */
package org.renvimex.svgcombo;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import org.renvimex.datamodule.data;

public class SvgComboBox {
    
    public static JComboBox createSvgComboBox(String projectName, LinkedHashMap<String,String> SvgsMap, int imgWidth, int imgHeight, int cbWidth, Boolean rollOver, int markerType, int version){
        JComboBox jcb = null;
        
        try {

            String dir = data.getCbImageDir(projectName);

            ImageIcon[] images = new ImageIcon[SvgsMap.size()];
            String[] comboBoxDescriptions = new String[SvgsMap.size()];

            String verzeFile = dir + File.separatorChar + "verze.txt";
            int verze;
            // Read before any write, so the comparison below still sees the stored value, and the
            // flag stays true for every image in this call even after the file is updated.
            verze = SVGComboLibrary.readVerze(verzeFile);
            
            if (version != verze) {
                SVGComboLibrary.writeVerze(verzeFile, version);
            }

            int i = 0;
            String svgName = null;

            for (Map.Entry<String, String> entry : SvgsMap.entrySet()) {
                svgName = entry.getKey();
                String svg = entry.getValue();

                comboBoxDescriptions[i] = svgName;
                // The key serves both as the item text and as the PNG file name.
                svgName = dir + File.separatorChar + svgName + ".png";
                // regenerate the images when the stored version differs
                SVGComboLibrary.saveAsPng(svg, svgName, imgWidth, imgHeight, version != verze);

                BufferedImage img;
                try {
                    img = ImageIO.read(new File(svgName));
                } catch (Exception ex) {
                    img = null;
                }

                // A missing or unreadable PNG leaves img null, and any failure while building the
                // icon leaves this slot null, so the renderer gets the array with that gap.
                try {
                    images[i] = new ImageIcon(img);
                } catch (Exception e) {
                    images[i] = null;
                }

                if (images[i] != null) {
                    images[i].setDescription(comboBoxDescriptions[i]);
                }

                i++;
            }

            // Items are the plain names. The renderer matches them to icons through the parallel
            // images and descriptions arrays built above, both indexed by i in map order.
            jcb = new JComboBox(comboBoxDescriptions);
            ComboBoxImageRenderer renderer = new ComboBoxImageRenderer(images, comboBoxDescriptions, rollOver, markerType);

            renderer.setPreferredSize(new Dimension(cbWidth, imgHeight + 4));

            jcb.setRenderer(renderer);
            jcb.setMaximumRowCount(10);
        } catch (Exception ex) {
        }
        
        return jcb;
    }
    
}

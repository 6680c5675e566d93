/*
 * Builds a Swing grid of clickable thumbnails, one per named SVG snippet, and passes the clicked
 * snippet to a resourcePanel. createGridPanelResourceInFile reads "name;;svg" lines from a
 * classpath file into an ordered map, appending the standard gradient rect to each snippet. It
 * then delegates to createGridPanel. That method compares the stored version with _version and
 * renders each snippet to a cached PNG under data.getCbImageDir(storageFile), forcing a rewrite
 * when the versions differ. It then loads the images into labels. selectedLabel and firstLabel are
 * shared by all panels this instance builds and by their click listeners.
 */
package org.renvimex.svgcombo;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.properties.resourcePanel;

public class SVGGridPanel {

    /**
     * Set by the click listeners. Because the field is shared, only one label across all panels
     * from this instance keeps the selection border.
     */
    public JLabel selectedLabel = null;
    private resourcePanel resourcePanelTarget = null;
    public Boolean linear = Boolean.valueOf(true);
    /**
     * Only the first label ever created is assigned here, and it is never reset, so later calls
     * keep pointing at the first panel's first label.
     */
    public JLabel firstLabel = null;
    EmptyBorder plainBorder = new EmptyBorder(5, 5, 5, 5);
    private Border raisedBorder = BorderFactory.createRaisedBevelBorder();
    private Border loweredBorder = BorderFactory.createLoweredBevelBorder();
    Border selectedBorder = BorderFactory.createCompoundBorder(raisedBorder, loweredBorder);

    public JPanel createGridPanelResourceInFile(resourcePanel _targetPanel, String storageFile, String fileWithResourcesData, int _w, int _h, int panelWidth, Boolean _showLabel, int position, int _version) {

        resourcePanelTarget = _targetPanel;

        String separator = ";;";

        LinkedHashMap<String, String> content = new LinkedHashMap<>();

        InputStream ins = null;

        ins = SvgComboBox.class.getResourceAsStream(fileWithResourcesData);

        BufferedReader reader = new BufferedReader(new InputStreamReader(ins));

        String line;
        String dataLine;
        String[] parts;

        String gradientBG = SVGComboLibrary.getGradientElement();
        String dataSet = " " + gradientBG;

        try {
            while ((line = reader.readLine()) != null) {
                dataLine = line;
                // Each line must contain ";;", since parts[1] is read. Any text after a second
                // ";;" is dropped.
                parts = dataLine.split(separator);

                // For a duplicate name, the last line's SVG is kept, but the entry stays at the
                // position of its first occurrence, because LinkedHashMap keeps the first
                // insertion order.
                content.put(parts[0],  parts[1] + dataSet);
            }


        } catch (IOException ex) {
            // nejaka chyba
        }

        return this.createGridPanel(storageFile, content, _w, _h, panelWidth, _showLabel, position, _version);


    }

    public JPanel createGridPanel(String storageFile, LinkedHashMap<String, String> _content, int _w, int _h, int panelWidth, Boolean _showLabel, int position, int _version) {

        String verzePath = null;
        int oldVersion = 0, newVersion = 0;

        ImageIcon[] images = null;
        String[] texty = null;
        String[] svgs = null;

        
        JPanel panelReturn = null;

        try {



            images = new ImageIcon[_content.size()];
            texty = new String[_content.size()];
            svgs = new String[_content.size()];
            String resourceKey;
            String resourceValue;
            String imageValue;


            int i = 0;

            //verze

            verzePath = data.getCbImageDir(storageFile) + File.separatorChar + "verze.txt";
            // A missing version file reads as 0. For example, with 2 stored and _version 3, the
            // file is rewritten to 3 and every markup snippet is re-rendered once; later calls
            // with 3 reuse the cached PNGs.
            oldVersion = SVGComboLibrary.readVerze(verzePath);
            newVersion = _version;

            if (newVersion != oldVersion) {
                //zapisem novou verzi pro priste

                SVGComboLibrary.writeVerze(verzePath, newVersion);
            }



            for (Map.Entry entry : _content.entrySet()) {
                resourceKey = (String) entry.getKey();
                resourceValue = (String) entry.getValue();
                texty[i] = resourceKey;
                svgs[i] = resourceValue;
                //vystup do souboru png do seznamu obazku

                imageValue = data.getCbImageDir(storageFile) + File.separatorChar + resourceKey + ".png";

                // The rewrite flag only affects markup. Resource and file sources are re-rendered
                // when their timestamps differ from the PNG's.
                SVGComboLibrary.saveAsPng(resourceValue, imageValue, _w, _h, (newVersion != oldVersion));


                BufferedImage biBImg = null;

                try {
                    // A missing or unreadable PNG leaves this slot without an image, but its text
                    // and SVG are still stored.
                    biBImg = ImageIO.read(new File(imageValue));
                } catch (Exception e) {
                    biBImg = null;
                }

                try {
                    images[i] = new ImageIcon(biBImg);
                } catch (Exception e) {
                    images[i] = null;
                }

                if (images[i] != null) {
                    images[i].setDescription(texty[i]);
                }
                i++;
            }

            int colCount = 1;
            // Integer division: a 200-pixel panel with 48-pixel images gives 4 columns, and the
            // rows grow as needed. A 0 column count or _w of 0 throws, and the outer catch then
            // returns an empty panel or null.
            colCount = panelWidth / _w;

            JLabel labelImage;


            //vytvorime panel
            panelReturn = new JPanel();
            panelReturn.setLayout(new GridLayout(0, colCount));

            // The "count" property counts every entry, including entries whose image failed to
            // load.
            panelReturn.putClientProperty("count", Integer.valueOf(images.length));
            panelReturn.setBackground(Color.white);

            for (int element = 0; element < images.length; element++) {
                labelImage = new JLabel();
                labelImage.setBackground(Color.white);
                labelImage.setBackground(Color.white);
                labelImage.setHorizontalTextPosition(JLabel.CENTER);
                labelImage.setVerticalTextPosition(JLabel.BOTTOM);

                ImageIcon itemImage;
                try {
                    itemImage = images[element];
                } catch (Exception e) {
                    itemImage = null;
                }
                labelImage.setIcon(itemImage);

                if (_showLabel) {
                    String itemtext;

                    try {
                        itemtext = texty[element];
                    } catch (Exception e) {
                        itemtext = null;
                    }
                    labelImage.setText(itemtext);



                    String itemsvg = "";
                    try {
                        itemsvg = svgs[element];
                    } catch (Exception e) {
                        svgs = null;
                    }

                    // The snippet is stored on the label so the click listener can hand it to the
                    // target panel.
                    labelImage.putClientProperty("svg", itemsvg);


                } else {
                    labelImage.setText(null);
                    labelImage.putClientProperty("svg", svgs[element]);
                }

                //prune pro vyber bunky

                if (firstLabel == null) {
                    firstLabel = labelImage;
                }
                final JLabel label = labelImage;
                // On release, the previous label's border and opacity are cleared and this label
                // is marked as selected. Its stored SVG and the label are then sent to
                // selectPredefinedResource when a target panel was given.
                labelImage.addMouseListener(new MouseAdapter() {

                    @Override
                    public final void mouseReleased(MouseEvent e) {

                        if (selectedLabel != null) {
                            selectedLabel.setBorder(plainBorder);
                            selectedLabel.setOpaque(false);
                            selectedLabel.repaint();
                        }
                        selectedLabel = label;
                        label.setOpaque(true);

                        label.setBorder(selectedBorder);
                        label.repaint();
                        if (resourcePanelTarget != null) {
                            resourcePanelTarget.selectPredefinedResource((String) label.getClientProperty("svg"), selectedLabel);
                        }
                    }
                });
                panelReturn.add(labelImage);
            }
        } catch (Exception ex) {//chybu se nepovede urcite ignorovat muzeme
        }

        return panelReturn;

    }
}

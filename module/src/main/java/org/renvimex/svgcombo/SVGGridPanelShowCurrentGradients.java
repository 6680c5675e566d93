/*
 * Builds a grid of preview icons for the gradients or patterns in the defs of the editor's current
 * SVG handle, and reports clicks to a resourcePanel by resource id. The constructor flags choose
 * the element kind: pattern wins over linear, and otherwise linear chooses between linear and
 * radial gradients. Each matching element is previewed with SVGComboLibrary.getIconForResource on
 * the standard gradient rect. Each createGridPanel call resets firstLabel and rebuilds labels,
 * which maps ids to their labels.
 */
package org.renvimex.svgcombo;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.properties.resourcePanel;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SVGGridPanelShowCurrentGradients {

    public JLabel selectedLabel = null;
    private resourcePanel resourcePanelTarget = null;
    public Boolean linear = true;
    public Boolean pattern = false;
    /**
     * Maps a resource id to its label. It is rebuilt on every createGridPanel call, and for a
     * repeated id the last label wins.
     */
    public HashMap labels = new HashMap();
    public JLabel firstLabel = null;
    private String gradientElement = SVGComboLibrary.getGradientElement();
    EmptyBorder plainBorder = new EmptyBorder(5, 5, 5, 5);
    private Border raisedBorder = BorderFactory.createRaisedBevelBorder();
    private Border loweredBorder = BorderFactory.createLoweredBevelBorder();
    Border selectedBorder = BorderFactory.createCompoundBorder(raisedBorder, loweredBorder);

    public SVGGridPanelShowCurrentGradients(Boolean _linear, Boolean _pattern) {
        linear = _linear;
        pattern = _pattern;
    }

    /**
     * The editor must have a current handle, since its defs element is read outside the try block.
     */
    public JPanel createGridPanel(resourcePanel _targetPanel, int _w, int _h, int panelWidth, Boolean _showLabel, int position) {



        firstLabel = null;


        labels = new HashMap();
        resourcePanelTarget = _targetPanel;

        Editor editor = Editor.getEditor();
        SVGHandle actual = editor.getHandlesManager().getCurrentHandle();

        Element resourcesElement = actual.getSvgResourcesManager().getDefsElement();
        NodeList children = resourcesElement.getChildNodes();

        ArrayList<ImageIcon> images = new ArrayList<>();
        ArrayList<String> texty = new ArrayList<>();

        

        String Key;



        for (int i = 0; i < children.getLength(); i++) {

            if (children.item(i) instanceof Element) {
                //klasa ktera hledame

                String targetClass = "LinearGradientElement";
                // For example, with linear false and pattern false the target is
                // "RadialGradientElement"; with pattern true it is "PatternElement" whatever
                // linear says.
                if (!linear) {
                    targetClass = "RadialGradientElement";
                }
                if (pattern) {
                    targetClass = "PatternElement";
                }
                Element gradient = (Element) children.item(i);
                String currentClass = gradient.getClass().toString();
                // Matching is done on the suffix of the element's runtime class name. Text and
                // other non-element children were already skipped by the instanceof check.
                if (currentClass.endsWith(targetClass)) {
                    //takhle:  public class org.apache.batik.anim.dom.SVGOMLinearGradientElement

                    Key = gradient.getAttribute("id");

                    // If the preview fails, a null icon is stored and the label shows only its
                    // text.
                    images.add(SVGComboLibrary.getIconForResource(gradient, gradientElement, _w, _h));
                    texty.add(Key);



                }

            }
        }

        JLabel labelImage = null;

        JPanel panelReturn = null;

        try {

            int colCount = 1;
            // Same integer division as the other grid: 200 / 48 gives 4 columns.
            colCount = panelWidth / _w;

            //vytvorime panel
            panelReturn = new JPanel();
            panelReturn.putClientProperty("count", Integer.valueOf(images.size()));
            panelReturn.setBackground(Color.white);
            panelReturn.setLayout(new GridLayout(0, colCount));
            
            for (int element = 0; element < images.size(); element++) {
                labelImage = new JLabel();
                labelImage.setBackground(Color.white);
                labelImage.setHorizontalTextPosition(JLabel.CENTER);
                labelImage.setVerticalTextPosition(JLabel.BOTTOM);




                ImageIcon itemImage;

                try {
                    itemImage = images.get(element);
                } catch (Exception e) {
                    itemImage = null;
                }

                labelImage.setIcon(itemImage);




                if (_showLabel) {
                    String itemtext;

                    try {
                        itemtext = texty.get(element);
                    } catch (Exception e) {
                        itemtext = null;
                    }
                    labelImage.setText(itemtext);






                } else {
                    labelImage.setText(null);
                }

                //prune pro vyber bunky


                labels.put(texty.get(element), labelImage);

                if (firstLabel == null) {
                    firstLabel = labelImage;
                }

                final JLabel label = labelImage;
                // A final local gives each listener its own id to report.
                final String resourceId = texty.get(element);

                // Clears the previous selection, which may belong to an earlier panel, since
                // selectedLabel is never reset. It then marks this label and reports its id to
                // selectUserResource.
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
                            // The resource id is passed whether or not the label text is shown.
                            resourcePanelTarget.selectUserResource(resourceId, selectedLabel);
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

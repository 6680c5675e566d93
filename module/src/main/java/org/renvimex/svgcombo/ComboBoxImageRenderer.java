package org.renvimex.svgcombo;

import java.awt.Component;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer pro zobrazovani komponentu j combo boxu*
 */
@SuppressWarnings("serial")
public class ComboBoxImageRenderer extends JLabel implements ListCellRenderer {

    private ImageIcon[] images;
    private String[] texts;
    private Boolean showTitle;

    public ComboBoxImageRenderer(ImageIcon[] images, String[] texts, Boolean showTitle, int style) {
        this.images = images;
        this.texts = texts;
        this.showTitle = showTitle;


        setOpaque(true);
        setHorizontalAlignment(LEFT);
        setHorizontalTextPosition(style);
        setVerticalAlignment(CENTER);
    }

    /*
     * This method finds the image and text corresponding to the selected value and returns the label, set up to display the text and image.
     */
    @Override
    public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected,
            boolean cellHasFocus) {
        //Get the selected index. (The index param isn't always valid, so just use the value.)
        int selectedIndex = Arrays.asList(texts).indexOf((String) value);
        // Only the lower bound matters here, because indexOf never returns a value past the end of
        // the array.
        if (selectedIndex >= 0 && selectedIndex < texts.length) {

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }

            //Set the icon and text.
            ImageIcon icon;
            // The images array may be shorter than texts, so a missing image shows no icon instead
            // of throwing.
            try {
                icon = images[selectedIndex];
            } catch (Exception ex) {
                icon = null;
            }
            setIcon(icon);

            if (showTitle) {
                String text;
                try {
                    text = texts[selectedIndex];
                } catch (Exception ex) {
                    text = null;
                }

                setText(text);
                setFont(list.getFont());
            } else {
                setText(null);
            }
        }
        
        // The same label instance is reused for every cell, as Swing renderers expect.
        return this;
    }
}

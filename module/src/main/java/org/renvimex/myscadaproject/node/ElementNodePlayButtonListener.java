package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import org.openide.explorer.propertysheet.PropertyModel;
import org.renvimex.datamodule.data;

/**
 * Play button of a sound row: switches the label between PLAY and STOP and hands the button to the
 * row's property, which starts the sound when the label reads STOP and stops it otherwise. The
 * editor argument passed to the constructor is not kept.
 */
final class ElementNodePlayButtonListener implements ActionListener {

    private final ElementNode.PlaySoundProperty.PlaySoundEditor.PlaySoundInplaceEditor player;
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");

    ElementNodePlayButtonListener(ElementNode.PlaySoundProperty.PlaySoundEditor.PlaySoundInplaceEditor player, ElementNode.PlaySoundProperty.PlaySoundEditor editor) {
        this.player = player;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // The label is switched before the property is called, because the property starts or
            // stops the sound from the new label.
            if (player.button.getText().equals(bundle.getString("PLAY"))) {
                player.button.setText(bundle.getString("STOP"));
            } else {
                // Any label other than exactly PLAY, an unexpected text included, is treated as
                // STOP and turned back to PLAY.
                player.button.setText(bundle.getString("PLAY"));
            }
            // Through the property, which plays or stops this row's sound. The editor's own
            // setValue would also move the focus away from the button, and losing the focus stops
            // the sound again (ElementNodePlayButtonFocusListener).
            PropertyModel model = player.getPropertyModel();
            if (model != null) {
                model.setValue(player.button);
            } else {
                // This branch is reached only when the editor has no property model.
                player.setValue(player.button);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}

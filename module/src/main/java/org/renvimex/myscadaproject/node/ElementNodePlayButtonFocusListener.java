package org.renvimex.myscadaproject.node;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;

import org.renvimex.myscadaproject.treeObjects.elementObj;

/**
 * When the play button of a sound row loses the focus, the sound stops and the button reads PLAY
 * again. The editor argument passed to the constructor is not kept.
 */
final class ElementNodePlayButtonFocusListener implements FocusListener {

    private final ElementNode.PlaySoundProperty.PlaySoundEditor.PlaySoundInplaceEditor player;
    private final elementObj obj;
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");

    ElementNodePlayButtonFocusListener(ElementNode.PlaySoundProperty.PlaySoundEditor.PlaySoundInplaceEditor player, ElementNode.PlaySoundProperty.PlaySoundEditor editor, elementObj obj) {
        this.player = player;
        this.obj = obj;
    }

    /**
     * Gaining the focus does nothing. Playback starts only through the button's action.
     */
    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // The label is reset after stopping even if nothing was playing, so the next click reads
        // PLAY and starts the sound.
        obj.stopPlay();
        player.button.setText(bundle.getString("PLAY"));
    }
}

/*
 * Runs a sound player's playback on its own thread. It raises the holder's playing flag and calls
 * play. Once that call returns or throws, it clears the flag, resets the button to the bundle's
 * PLAY label and fires a "play" change from STOP to PLAY.
 */
package org.renvimex.myscadaproject.treeObjects;

import org.renvimex.datamodule.data;

final class SoundPlaybackThread extends Thread {
    private elementObj.SoundPlayer holder;
    SoundPlaybackThread(elementObj.SoundPlayer holder){
        super();
        this.holder=holder;
    }
    @Override
    public final void run(){
        holder.playing=true;
        try {
            holder.player.play();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // A separate try block, so a failed play still resets the flag and the button.
        try {
            // playback finished: reset the button and notify listeners
            holder.playing=false;
            holder.outer.playButton.setText(holder.outer.resourceBundle.getString("PLAY"));
            holder.outer.support.firePropertyChange("play", holder.outer.resourceBundle.getString("STOP"), holder.outer.resourceBundle.getString("PLAY"));
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}

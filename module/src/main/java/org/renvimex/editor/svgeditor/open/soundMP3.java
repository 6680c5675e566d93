package org.renvimex.editor.svgeditor.open;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

import javazoom.jl.player.Player;

import org.renvimex.datamodule.data;

/**
 * Plays one MP3 file (javazoom jlayer) on a background thread, as the preview of a sound. While
 * it plays, isPlayed is true and the given button shows a stop sign; close() stops it early. When
 * the file ends or is closed, the button gets its own icon back.
 */
public class soundMP3 {

    /**
     * True from play() until the sound has ended or was closed.
     */
    public volatile boolean isPlayed = false;

    private final String fileName;
    private final JButton button;
    private Icon buttonIcon = null;
    private Player player = null;

    public soundMP3(String fileName, JButton button) {
        this.fileName = fileName;
        this.button = button;
    }

    /**
     * Starts playing. Does nothing when this instance already plays.
     */
    public synchronized void play() {
        if (isPlayed) {
            return;
        }
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(fileName));
            player = new Player(in);
        } catch (Exception e) {
            data.printStackTrace(e);
            // On failure the player stays null, so close() has nothing to stop and isPlayed stays
            // false.
            player = null;
            return;
        }
        isPlayed = true;
        showPlaying(true);
        // The thread keeps its own reference, so a later play() that sets a new player does not
        // change which player this thread closes.
        final Player p = player;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    p.play();
                } catch (Exception e) {
                    data.printStackTrace(e);
                } finally {
                    // The player is closed and the button restored whether playback ended, failed
                    // or was stopped by close().
                    p.close();
                    finished();
                }
            }
        }, "soundMP3 " + fileName);
        // As a daemon, a playing sound does not keep the JVM from exiting.
        t.setDaemon(true);
        t.start();
    }

    /**
     * Stops the sound (if it plays) and frees the file.
     */
    public synchronized void close() {
        if (player != null) {
            player.close();
        }
        finished();
    }

    private void finished() {
        // This runs twice when close() stops a playing sound: once from close() and once from the
        // thread's finally. The isPlayed check restores the button only once.
        if (isPlayed) {
            isPlayed = false;
            showPlaying(false);
        }
    }

    private void showPlaying(final boolean playing) {
        if (button == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (playing) {
                    buttonIcon = button.getIcon();
                    // The stop sign is at least 12 pixels and otherwise matches the old icon's
                    // height, or is 16 pixels when the button had no icon.
                    int size = buttonIcon != null ? Math.max(12, buttonIcon.getIconHeight()) : 16;
                    button.setIcon(new StopIcon(size));
                } else {
                    button.setIcon(buttonIcon);
                }
            }
        };
        // Button changes happen on the event dispatch thread; calls already on it run at once.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * A square stop sign, drawn in the size of the button's own icon.
     */
    private static final class StopIcon implements Icon {

        private final int size;

        StopIcon(int size) {
            this.size = size;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The margin is a fifth of the size on each side. For example, size 16 gives m 3 and a
            // 10-pixel square.
            int m = size / 5;
            g.setColor(new Color(0xC0, 0x30, 0x30));
            g.fillRect(x + m, y + m, size - 2 * m, size - 2 * m);
        }

        @Override
        public int getIconWidth() {
            return size;
        }

        @Override
        public int getIconHeight() {
            return size;
        }
    }
}

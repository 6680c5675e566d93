/*
 * Lets an undecorated dialog with a bevel border be moved and resized by mouse through one motion
 * listener attached in the constructor. mouseMoved sorts the pointer position into resizeType,
 * records the screen point and sets the content pane's cursor. mouseDragged then applies the
 * screen distance moved since the last recorded point to the size or the location. The two
 * handlers share resizeType and point, so a drag acts only in the mode chosen by the last plain
 * mouse move.
 */
package org.renvimex.datamodule.controls;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class ResizeUndecoratedJDialog extends JDialog{

    private int resizeType = 0; // 0-komprese,kurzor mysi; 1-zmena velikostivpravo vpravo dole; 2-zmena velikosti vpravo; 3-zmena velikosti naspod; 4-konmpesovat
    /**
     * Holds the last screen position seen. It is set whenever resizeType is 1 to 4 and is null
     * when it is 0, so mouseDragged, which checks resizeType first, never reads it as null.
     */
    private Point point = null;
    /**
     * Controls only the three edge resizes; moving by the top strip works either way.
     */
    private boolean resizable = true;

    public ResizeUndecoratedJDialog(Frame owner, boolean modal){
        super(owner, modal);
        setUndecorated(true);
        ((JPanel)getContentPane()).setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        addMouseMotionListener(new ResizeMouseListener());
    }

    public void setResizeEnable(boolean resizable){
        this.resizable = resizable;
    }

    final class ResizeMouseListener extends MouseMotionAdapter{
        private ResizeUndecoratedJDialog dialog;

        private ResizeMouseListener(){
            super();
            dialog = ResizeUndecoratedJDialog.this;
        }

        /**
         * Regions are tested in order and the first match wins: the top strip above y 30, except
         * its rightmost 50 px, moves (4); the bottom-right 10x10 corner gives 1; the right 10 px
         * edge below y 30 gives 2; the bottom 10 px gives 3. For a 400x300 dialog, (395,295) gives
         * 1 and (380,10) gives 0.
         */
        public final void mouseMoved(MouseEvent e) {
            if(e.getX()<dialog.getWidth()-50&&e.getY()<30){
                dialog.resizeType = 4;
                dialog.point = e.getLocationOnScreen();
                ((JPanel)dialog.getContentPane()).setCursor(new Cursor(Cursor.MOVE_CURSOR));
            }else{
                if(dialog.resizable){
                    if(e.getX()>dialog.getWidth()-10&&e.getY()>dialog.getHeight()-10){
                        dialog.resizeType = 1;
                        dialog.point = e.getLocationOnScreen();
                        ((JPanel)dialog.getContentPane()).setCursor(new Cursor(Cursor.SE_RESIZE_CURSOR));
                    }else{
                        if(e.getX()>dialog.getWidth()-10&&e.getY()>30){
                            dialog.resizeType = 2;
                            dialog.point = e.getLocationOnScreen();
                            ((JPanel)dialog.getContentPane()).setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
                        }else{
                            if(e.getY()>dialog.getHeight()-10){
                                dialog.resizeType = 3;
                                dialog.point = e.getLocationOnScreen();
                                ((JPanel)dialog.getContentPane()).setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
                            }else{
                                dialog.resizeType = 0;
                                dialog.point = null;
                                ((JPanel)dialog.getContentPane()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                            }
                        }
                    }
                }else{
                    dialog.resizeType = 0;
                    dialog.point = null;
                    ((JPanel)dialog.getContentPane()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
            }
        }

        public final void mouseDragged(MouseEvent e) {
            if(dialog.resizeType > 0){
                Point temp = e.getLocationOnScreen();
                // Deltas are measured from the previous event, and point then moves on, so each
                // drag step adds only its own increment. From (500,400) to (510,395), a corner
                // drag grows the width by 10 and shrinks the height by 5.
                int dx = temp.x-dialog.point.x;
                int dy = temp.y-dialog.point.y;
                dialog.point = temp;
                Dimension size = dialog.getSize();
                switch(dialog.resizeType){
                    case 1:
                        size.width+=dx;
                        size.height+=dy;
                        dialog.setSize(size);
                        break;
                    case 2:
                        size.width+=dx;
                        dialog.setSize(size);
                        break;
                    case 3:
                        size.height+=dy;
                        dialog.setSize(size);
                        break;
                    // Moves the window by the same delta and leaves its size unchanged.
                    case 4:
                        temp = dialog.getLocation();
                        temp.x+=dx;
                        temp.y+=dy;
                        dialog.setLocation(temp);
                        break;
                }
            }

        }

    }

}

/*
 * Panel that draws a horizontal or vertical ruler, with tick marks along one edge and numeric
 * labels where they fit. Range derives up to three tick steps from the ruler length. drawRuler
 * walks positions across the clip in units of the smallest step, paintItem classes each position
 * as large, medium or small by divisibility, and paintRawItem draws an 8, 6 or 4 pixel tick plus
 * any label. Non-percent drawing scales by rectView, which only the two-argument refreshRange
 * sets; percent mode maps 0 to 100 onto the panel length.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.LinkedList;

import javax.swing.JPanel;

import org.renvimex.datamodule.data;

public class myRuler extends JPanel {
  
  /**
   * Mouse moves and drags both go through handleEvent, which repaints only the small cursor area.
   */
  public class RulerCanvasListener extends MouseMotionAdapter {
    private myRuler ruler = myRuler.this;
    
    /** inner class yhandling the mouse dragged events */
    protected RulerCanvasListener( ) {
      super();
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
     */
    @Override public void mouseDragged( final MouseEvent event ) {
      this.handleEvent(event.getPoint());
    }

    /* (non-Javadoc)
     * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
     */
    @Override public void mouseMoved( final MouseEvent event ) {
      this.handleEvent(event.getPoint());
    }
    
    /**
     * Stores the point, computes the new offset, and repaints the union of two cursor-sized boxes
     * at the stored currentPosition and at the new offset, along the bottom edge (horizontal) or
     * the right edge (vertical). Example, horizontal with cursorLength 12, height 20 and new
     * offset 100: the box is at x 94, y 14, and is 12 wide and 6 high.
     */
    protected void handleEvent( final Point point ) {
      this.ruler.mousePoint = point;
      final int oldPosition = this.ruler.currentPosition;
      final int newPosition = this.ruler.computeCurrentPosition();
      Rectangle rect = null;
      if (ruler.isHorizontal) {
        rect = new Rectangle( newPosition -  ruler.cursorLength/2, ruler.getHeight()-ruler.cursorLength/2, ruler.cursorLength, ruler.cursorLength/2);
        rect.add(new Rectangle( oldPosition - ruler.cursorLength/2, ruler.getHeight()-ruler.cursorLength/2, ruler.cursorLength, ruler.cursorLength/2));
      } else {
        rect = new Rectangle( ruler.getWidth()-ruler.cursorLength/2, newPosition - ruler.cursorLength/2, ruler.cursorLength/2, ruler.cursorLength );
        rect.add(new Rectangle( ruler.getWidth()-ruler.cursorLength/2, oldPosition - ruler.cursorLength/2, ruler.cursorLength/2, ruler.cursorLength ));
      }
      ruler.repaint(rect);
    }

  }
  
  public class Range {
    
    /** the index of the largest markers */
    public static final int LARGE = 0;
    
    /** the index of the markers with the medium size */
    public static final int MEDIUM = 1;
    
    /** the index of the markers with the samllest size */
    public static final int SMALL = 2;
    
    /** the ranges */
    private LinkedList<Double> ranges = new LinkedList<>();
    
    /**
     * Default constructor
     * @param rulerSize the display size of the ruler
     * @param zoom the zooming factor
     */
    protected Range( final double rulerSize, final double zoom ) {

      final double dlzkaX = rulerSize/zoom;

      // Starts at the largest power of ten not above the length and walks down, adding each power
      // p and then p/2 while their pixel size (value times zoom) stays above 3. Example, rulerSize
      // 800 and zoom 1: starts at 100, adds 100, 50, 10 and 5, then stops at 1.
      double aktualny = Math.floor(Math.log10(dlzkaX));
      double pocitey;

      do {
        pocitey = Math.pow(10,aktualny)*zoom;
        // The half step is added only if it also exceeds 3 pixels; otherwise the loop ends after
        // the full power. A size of 0 gives log10 of negative infinity, so the first pixel size is
        // 0 and the list stays empty.
        if (!(pocitey<=3)) { this.ranges.add(Math.pow(10,aktualny)); if ((Math.pow(10,aktualny)/2)*zoom<=3) { break; } this.ranges.add(Math.pow(10,aktualny)/2);
         } else { break; }
        aktualny = aktualny - 1;
      } while (true);

      //3 rangeSteps
      //ak je vacsi
      if (this.ranges.size()>3) { this.ranges = new LinkedList<>(this.ranges.subList(this.ranges.size()-3, this.ranges.size())); }

      // while the largest range fits more than 10 times, switch to coarser ranges
      if (this.ranges.size()==3) {
        // Only the three finest steps are kept (800 gives 50, 10, 5). While the coarsest step fits
        // more than ten times, the set is replaced: by 100/50/10 when it is below 99, by
        // 200/100/10 when below 199, and otherwise by 500/200/10, which stops the loop. For 800:
        // 800/50 is 16, giving 100/50/10; 800/100 is 8, so it stops. Shorter lists, such as 10 and
        // 5 for a length of 20, are left unchanged.
        while (rulerSize/this.ranges.getFirst()>10) {
          if (this.ranges.getFirst()<99) {
            this.ranges = new LinkedList<>();
            this.ranges.add(100.0);this.ranges.add(50.0);this.ranges.add(10.0); }
          else {
            if (this.ranges.getFirst()<199) {
              this.ranges = new LinkedList<>();
              this.ranges.add(200.0);this.ranges.add(100.0);this.ranges.add(10.0); }
            else {
              this.ranges = new LinkedList<>();
              this.ranges.add(500.0);this.ranges.add(200.0);this.ranges.add(10.0); break;
            }
          }
        }
      }


    }
    
    /**
     * Get all available ranges
     * @return list of ranges
     */
    protected LinkedList<Double> getRanges( ) { return this.ranges; }
    
    /**
     * Find the rounded location
     * @param poloha the position
     * @return the position rounded
     */
    protected double getRound(final double poloha) {
      // Rounds to the nearest multiple of the smallest step, with ties going up. Example, step 10:
      // 23 gives 20, while 25 and 27 give 30. Throws if the list is empty.
      final double step = this.ranges.getLast();
      final double dolna = Math.floor(poloha/step)*step;
      final double horna = (Math.floor(poloha/step)+1)*step;

      if (Math.abs(dolna-poloha) < Math.abs(horna-poloha)) {
        return dolna;
      } else {
        return horna;
      }
    }
  }
  
  /** the ruler font */
  private final static Font rulerFont = new Font( "theFont", Font.PLAIN, 9 ) ;
  
  /* the shadow color (created, not kept) */
  static {
    new Color( 255, 0, 0 );
  }
  
  /* boolean value indicides whether we are in a horizontal ruler or vertical ruler mode */
  private boolean isHorizontal = true;

  /**
   * When true, ticks start at the top (horizontal) or left (vertical) edge and labels sit at the
   * opposite edge; when false, the two sides swap.
   */
  private boolean popisFlip = false;

  /* the range to use for drawing the ruler */
  private Range range = null;
  
  /* the mouse point of interested */
  private Point mousePoint = null;

  /* the current position */
  private int currentPosition = 0;
  
  /* the shape of the cursor */
  private GeneralPath cursorShape = new GeneralPath();

  /* the length for the cursor */
  private int cursorLength = 12;
   
  /* hold the view rectangle */
  private Rectangle2D.Double rectView = null;

  /* show percent of resize */
  private boolean showPercent = false;
  
  /* (non-Javadoc)
   * @see java.awt.Component#setEnabled(boolean)
   */
  @Override public void setEnabled( final boolean enabled ) {
    super.setEnabled(enabled);
  }

  /**
   * Default constructor
   * @param isHorizontal indicates whether we are in horizontal mode
   */
  public myRuler( final boolean isHorizontal, final boolean isPopisFlip ) {
    this.isHorizontal = isHorizontal;
    this.popisFlip = isPopisFlip;

    this.setDoubleBuffered(false);
    this.setOpaque(false);

    // Cursor outline around the origin: a downward triangle 12 wide and 6 high for horizontal, and
    // a rightward triangle 12 tall and 6 wide for vertical.
    if (isHorizontal) {
      this.cursorShape.moveTo(0f,0f);
      this.cursorShape.lineTo(this.cursorLength/2,0f);
      this.cursorShape.lineTo(0,this.cursorLength/2);
      this.cursorShape.lineTo(-this.cursorLength/2,0);
      this.cursorShape.closePath();
    } else {
      this.cursorShape.moveTo(0f,0f);
      this.cursorShape.lineTo(0,-this.cursorLength/2);
      this.cursorShape.lineTo(this.cursorLength/2,0);
      this.cursorShape.lineTo(0,this.cursorLength/2);
      this.cursorShape.closePath();
    }
    }
  
  /* (non-Javadoc)
   * @see javax.swing.JComponent#paint(java.awt.Graphics)
   */
  @Override public void paint( final java.awt.Graphics g ) { this.drawRuler((java.awt.Graphics2D) g); }
  
  /**
   * Smallest tick step, for alignment, or 5 when no range exists yet. An empty step list makes
   * getLast throw; the exception is passed to data.printStackTrace and 5 is returned.
   */
  public double getRangeForAlignment() { double val = 5; if (this.range != null) {
      try { val = this.range.getRanges().getLast(); }
      catch (Exception ex) { data.printStackTrace(ex); } }
      return val;
    }
  
  /**
   * Recompute the range for myRuler
   */
  public void refreshRange( ) {
    final double dlzk;
    final double sirk;
    // Both lengths come from the same dimension, so Range is built from the width (horizontal) or
    // the height (vertical) at zoom 1.
    if (this.isHorizontal) { dlzk = this.getWidth(); sirk = this.getWidth(); } else { dlzk = this.getHeight(); sirk = this.getHeight(); }
    if (sirk>dlzk) { this.range = new Range(dlzk,1.0); } else { this.range = new Range(sirk,1.0); }
    this.currentPosition = 0;
  }  

  /**
   * Recompute the range for myRuler
   */
  public void refreshRange( final Rectangle2D.Double rectV, final boolean isShowPercent ) {
    // A null rectV still stores null and the percent flag, then fails on its size; the exception
    // is swallowed, and the previous range and currentPosition stay.
    try {
      this.rectView = rectV;
      this.showPercent = isShowPercent;
      if (this.isHorizontal) { this.range = new Range(rectV.width,1.0); } else { this.range = new Range(rectV.height,1.0); }
      this.currentPosition = 0;
    } catch (Exception e) {}
  }
  
  /**
   * Compute the current mouse position
   * @return the mouse position 
   */
  protected int computeCurrentPosition( ) {
    /* adjust the position if necessary */
    int offset = 0;
    // Without a recorded mouse point the result is 0. Otherwise the mouse coordinate is shifted by
    // the panel's own x or y, clamped into the panel's span when that origin is positive, and
    // never allowed below 0. Example, bounds x 30 and width 400: mouse x -10 gives 30, and mouse x
    // 500 gives 430.
    if (this.mousePoint != null) {
      final Rectangle rr = this.getBounds();
      if (this.isHorizontal) {
        if (rr.x > 0) {
          offset = this.mousePoint.x +rr.x;
          if (offset < rr.x) { offset = rr.x; } else  { if (offset > rr.x+rr.width) { offset = rr.x+rr.width; } }
        } else { offset = this.mousePoint.x + rr.x; }
      } else {
        if (rr.y > 0) {
          offset = this.mousePoint.y + rr.y;
          if (offset < rr.y) { offset = rr.y; } else  { if (offset > rr.y+rr.height) { offset = rr.y+rr.height; } }
        } else { offset = this.mousePoint.y + rr.y; }
      }
      if (offset < 0) { offset = 0; }
    }
    return offset;
  }
  
  /**
   * Draw the ruler
   * @param g the graphic handle
   */
  protected void drawRuler( final Graphics2D g ) {
    // Any exception below ends the paint silently, keeping the ticks already drawn.
    try {

      final Rectangle rClip = g.getClip().getBounds();

      // The range is built lazily from the panel size when no refreshRange call has run yet, or
      // after dispose.
      if (this.range==null) { this.refreshRange(); }
      g.setColor(Color.black);

      if (this.range.getRanges().size()>0) {

        final double startPoint = 0.0;
        // Walking by the smallest step reaches every tick; paintItem picks out the coarser ticks
        // by divisibility.
        final double step = this.range.getRanges().getLast();
        final Rectangle rr = this.getBounds();
        double zooming;
        // Pixels per unit. In percent mode it is the length divided by 100, so 0 to 100 spans the
        // panel; otherwise it is the panel length over the view's width or height.
        if (this.showPercent) { if (this.isHorizontal) { zooming = this.getWidth()/100D; } else { zooming = this.getHeight()/100D; }   
        } else if (this.isHorizontal) {
          zooming = this.getWidth()/this.rectView.width; }
          else { zooming = this.getHeight()/this.rectView.height; }
        double toUse;
        if (this.isHorizontal) { toUse = rr.width; } else { toUse = rr.height; }
        double kolkokrat;

        // The last unit value to visit. Example, width 400 and rectView width 200: zooming is 2
        // and kolkokrat is 200, so step 10 gives ticks at units 0, 10, ... 200 on pixels 0, 20,
        // ... 400.
        if (this.showPercent) { kolkokrat = 100D; } else { kolkokrat = toUse/zooming; }

        double viewPos = startPoint;

        if (this.isHorizontal) {

          while ( viewPos <= kolkokrat ) {
            final double pos = (viewPos+startPoint)*zooming + 0.0;
            // Positions grow with viewPos, so the first one past the clip's far edge ends the
            // loop; positions before the clip are skipped.
            if (pos>=rClip.x && pos<=rClip.x+rClip.width) {
              if (this.showPercent) { this.paintItem(g,viewPos, pos); } else {
                // Outside percent mode the value passed on is offset by the view's x origin, and
                // that offset value also decides the tick class.
                this.paintItem(g,viewPos+this.rectView.x, pos); }
            } else { if (pos>rClip.x+rClip.width) { break; } }
            viewPos += step;
          }

        } else {
          while ( viewPos <= kolkokrat ) {
            final double pos = (viewPos+startPoint)*zooming + 0.0;
            if (pos>=rClip.y && pos<=rClip.y+rClip.height) {
              if (this.showPercent) { this.paintItem(g,viewPos, pos); } else {
                this.paintItem(g,viewPos+this.rectView.y, pos); }
            } else { if (pos>rClip.y+rClip.height) { break; } }
            viewPos += step;
          }
        }
      }
    } catch (Exception e) { }
  }
  
  /**
   * Paint item
   * @param g the handle
   * @param viewPos the current position
   * @param pos the final position
   */
  protected void paintItem( final Graphics2D g, final double viewPos, final double pos ) {

    // The same pixels-per-unit value as in drawRuler, recomputed here to turn each step into the
    // pixel spacing used by the label fit test.
    double zooming;
    if (this.showPercent) { if (this.isHorizontal) { zooming = this.getWidth()/100D; } else { zooming = this.getHeight()/100D; }   
    } else if (this.isHorizontal) {
      zooming = this.getWidth()/this.rectView.width; }
      else { zooming = this.getHeight()/this.rectView.height; }
    

    // With three steps, a position is LARGE if divisible by the first, MEDIUM if divisible by the
    // second, and SMALL otherwise. Example, steps 100, 50, 10: 300 is large, 150 medium and 170
    // small. With two steps, non-large ticks are medium; with one, every tick is large.
    if (this.range.getRanges().size()==3) {
      if (viewPos % this.range.getRanges().getFirst() == 0) { this.paintRawItem(g,viewPos, pos, Range.LARGE, this.range.getRanges().getFirst()*zooming); } else {
        if (viewPos % this.range.getRanges().get(Range.MEDIUM) == 0) {
          this.paintRawItem(g,viewPos, pos, Range.MEDIUM, this.range.getRanges().get(Range.MEDIUM)*zooming);
        } else { this.paintRawItem(g,viewPos, pos, Range.SMALL, this.range.getRanges().getLast()*zooming); }
      }
    } else {
      if (this.range.getRanges().size()==2) {
        if (viewPos % this.range.getRanges().getFirst() == 0) { this.paintRawItem(g,viewPos, pos, Range.LARGE, this.range.getRanges().getFirst()*zooming); } else {
          this.paintRawItem(g,viewPos, pos, Range.MEDIUM, this.range.getRanges().get(Range.MEDIUM)*zooming); }
      } else { if (this.range.getRanges().size()==1) { this.paintRawItem(g,viewPos, pos, Range.LARGE, this.range.getRanges().getFirst()*zooming); } }
    }
    
  }
  
  /**
   * The label is the value truncated to int, and it is drawn only when the text is narrower than
   * zooming, which here is the pixel spacing of this tick level.
   */
  private void drawHorizontalLabel(final Graphics2D g, final double viewPos, final double pos, final double zooming) {
      final String text = (new StringBuilder()).append((int) viewPos).toString();
      final Rectangle2D d = myRuler.rulerFont.getStringBounds(text, new FontRenderContext(new AffineTransform(), true, false));
      if (d.getWidth() < zooming) {
          // Drawing on a copy keeps the font change off the caller's Graphics; the copy is
          // disposed afterwards.
          final Graphics2D g2d = (Graphics2D) g.create();
          g2d.setFont(myRuler.rulerFont);
          if (this.popisFlip) {
              g2d.drawString(text, ((int) pos) + 2, this.getHeight() - 2);
          } else {
              g2d.drawString(text, ((int) pos) + 2, myRuler.rulerFont.getSize()
                      - 2);
          }
          g2d.dispose();
      }
  }
  
  /**
   * Vertical labels stack one digit per row, each 8 pixels (font size minus 1) below the last,
   * starting 8 below the tick. They are drawn only if the digit count times 9 fits the spacing;
   * for example, 150 needs 27 pixels.
   */
  private void drawVerticalLabel(final Graphics2D g, final double viewPos, final double pos, final double zooming) {
      final char ch[] = (new StringBuilder()).append((int) viewPos).toString()
              .toCharArray();
      if (ch.length * myRuler.rulerFont.getSize() <= zooming) {
          final Graphics2D g2d = (Graphics2D) g.create();
          int offset = myRuler.rulerFont.getSize() - 1;
          for (final char c : ch) {
              g2d.setFont(myRuler.rulerFont);
              if (this.popisFlip) {
                  g2d.drawString((new StringBuilder()).append(c).toString(), this.getWidth() - 8, ((int) pos) + offset);
              } else {
                  g2d.drawString((new StringBuilder()).append(c)
                          .toString(), 0, ((int) pos) + offset);
              }
              offset += myRuler.rulerFont.getSize() - 1;
          }

          g2d.dispose();
      }
  }
  
  /**
   * Paint the item
   * @param g the handle
   * @param viewPos the current position
   * @param pos the final position
   * @param rangeStep the step
   */
  protected void paintRawItem( final Graphics2D g, final double viewPos, final double pos, final int rangeStep, final double zooming ) {

    // Large ticks are 8 pixels long and carry a label. Medium ticks are 6 pixels and are labelled
    // only in percent mode with three steps. Small ticks are 4 pixels with no label.
    switch ( rangeStep ) {
      case Range.LARGE:
        if (this.isHorizontal) {
            drawHorizontalLabel(g, viewPos, pos, zooming);
          if (this.popisFlip) { g.draw(new Line2D.Double(pos,0,pos,8)); } else {
            g.draw(new Line2D.Double(pos,this.getHeight()-8,pos,this.getHeight())); }
        } else {
            drawVerticalLabel(g, viewPos, pos, zooming);
          if (this.popisFlip) { g.draw(new Line2D.Double(0,pos,8,pos)); } else {
            g.draw(new Line2D.Double(this.getWidth()-8,pos,this.getWidth(),pos)); }
        }
        break;
        case Range.MEDIUM:
            if (this.isHorizontal) {
                if (this.range.getRanges().size() == 3
                        && this.showPercent) {
                    drawHorizontalLabel(g, viewPos, pos, zooming);
                }
                if (this.popisFlip) {
                    g.draw(new Line2D.Double(pos, 0, pos, 6));
                } else {
                    g.draw(new Line2D.Double(pos, this.getHeight() - 6, pos,
                            this.getHeight()));
                }
            } else {
                if (this.range.getRanges().size() == 3
                        && this.showPercent) {
                    drawVerticalLabel(g, viewPos, pos, zooming);
                }
                if (this.popisFlip) {
                    g.draw(new Line2D.Double(0, pos, 6, pos));
                } else {
                    g.draw(new Line2D.Double(this.getWidth() - 6, pos, this.getWidth(), pos));
                }
            }
        break;
      case Range.SMALL:
        if (this.isHorizontal) {
          if (this.popisFlip) { g.draw(new Line2D.Double(pos,0,pos,4)); } else {
            g.draw(new Line2D.Double(pos,this.getHeight()-4,pos,this.getHeight())); }
        } else {
          if (this.popisFlip) { g.draw(new Line2D.Double(0,pos,4,pos)); } else {
            g.draw(new Line2D.Double(this.getWidth()-4,pos,this.getWidth(),pos)); }
        }
        break;
      default:
    }
  }
  
  /**
   * Zlikviduj objekt
   */
  public void dispose( ) {

    // After dispose, a later paint rebuilds the range from the panel size through refreshRange.
    this.range = null;
    this.mousePoint = null;
    this.cursorShape = null;

  }

}

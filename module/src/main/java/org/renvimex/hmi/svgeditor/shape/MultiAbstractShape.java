/*
 * Base for shapes that act on a set of SVG elements together, turning canvas drags into previews
 * and into composite undo/redo actions. Bounds of the whole set drive the handles, while
 * translate, resize, rotate and skew hand each element from getElements, one at a time, to the
 * shape module that ShapeToolkit finds for it, and merge the results. Resize has a second path for
 * elements carrying componentData whose children carry componentalign: plain parts are resized and
 * aligned children are shifted to stay pinned to an edge or centre of the resized group. A moved
 * rotation centre is kept in inherited state between showAction, validateAction and
 * getRotateSelectionItems.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Set;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.CanvasPainter;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.SelectionItem;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.shape.transformGrads.absoluteGradientSupport;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class MultiAbstractShape extends AbstractShape {
  /**
   * Passes the editor to AbstractShape; no state of its own is set up here.
   */
  public MultiAbstractShape(final Editor editor) {
    super(editor);
  }

  /**
   * A multi-element shape reports a single level.
   */
  @Override
  public int getLevelCount() {
    return 1;
  }

  /**
   * Subclasses return the elements that the translate, resize, rotate and skew loops hand on one
   * by one, and whose outlines showTranslateAction and showAction draw.
   */
  public abstract Set<Element> getElements(final Set<Element> elements);

  /**
   * Handles are placed on the union bounds of the whole element set, so a multi-selection shows
   * one frame instead of one per element.
   */
  @Override
  public Set<SelectionItem> getSelectionItems(final SVGHandle svgHandle, final Set<Element> elementSet, final int actionCode) {
    // gets items list from all shapes

    @SuppressWarnings("all")
    final Set<SelectionItem> selectionItems = new HashSet<SelectionItem>();
    // get common area

    final Rectangle2D titledRect = this.getBounds(svgHandle, elementSet);
    // The union is in document units; the handles need canvas units, so the rectangle is scaled by
    // the current transforms before the items are placed.
    final Rectangle2D rect = svgHandle.getTransformsManager().getScaledRectangle(titledRect, false);
    // Codes 0 and 10 both give resize handles and code 1 gives rotate and skew handles; any other
    // code returns an empty set.
    switch (actionCode) {
      case  0:
      case 10:
        selectionItems.addAll( this.getResizeSelectionItems(svgHandle, elementSet, rect));
        break;
      case  1:
        selectionItems.addAll(this.getRotateSelectionItems(svgHandle, elementSet, rect));
        break;
      default:
        break;
    }
    return selectionItems;
  }

  /**
   * Subclasses can override this; every caller in this class takes its frame from it.
   */
  public Rectangle2D getBounds(final SVGHandle svgHandle, final Set<Element> elementSet) {
    return MultiAbstractShape.getElementsBounds(svgHandle, elementSet);
  }

  /**
   * Unions the geometry bounds of each element with Rectangle2D.add, skipping elements that report
   * null bounds. Returns null for an empty set or when no element has bounds, so callers must be
   * ready for null.
   */
  public static Rectangle2D getElementsBounds(final SVGHandle svgHandle, final Set<Element> elementSet) {
    // Stays null until the first element with bounds is seen, so an empty result is not confused
    // with a real zero-size rectangle at the origin.
    Rectangle2D titledRect = null;
    for (final Element element : elementSet) {
      Rectangle2D rect = svgHandle.getSvgElementsManager().getNodeGeometryBounds(element);

      if (rect != null) {
        if (titledRect == null) {
          titledRect = rect;
        } else {
          titledRect.add(rect);
        }
      }
    }
    return titledRect;
  }

  /**
   * Translate preview for moving one or more shapes.
   */
  @Override
  public CanvasPainter showTranslateAction(final SVGHandle svgHandle, final Set<Element> elementSet, final Point2D startPoint, final Point2D currentPoint) {
    // The outline is built from getElements, not the raw selection, so the preview matches what
    // translate will move.
    Set<Element> elset = this.getElements(elementSet);
    // Mouse delta in canvas space, for example start (10,10) and current (25,40) give (15,30),
    // before snapping to the translate grid.
    final Point2D.Double point = new Point2D.Double(currentPoint.getX() - startPoint.getX(), currentPoint.getY() - startPoint.getY());
    Point2D point2 = svglib.recalculateTranslationForTranslateGrid(point);
    final AffineTransform transform = AffineTransform.getTranslateInstance(point2.getX(), point2.getY());
    // The outline is moved by the snapped offset and then scaled to canvas units in a single call,
    // so the drawing follows the zoom.
    final Shape outline = svgHandle.getTransformsManager().getScaledShape(this.getTransformedShape(svgHandle, elset), false, transform);
    final Set<Rectangle2D> clip = new HashSet<Rectangle2D>();
    clip.add(outline.getBounds());
    // The painter only draws the outline; the repaint clip is the integer bounds of that outline,
    // so nothing outside it is refreshed.
    final CanvasPainter painter = new CanvasPainter() {
      @Override
      public final void paintToBeDone(final Graphics2D g2d) {
        // Drawing goes through a copy of the graphics context, so the antialias hint and colour
        // set here never reach the caller's context.
        final Graphics2D g = (Graphics2D) g2d.create();


        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(AbstractShape.strokeColor);
        g.draw(outline);
        g.dispose();
      }

      @Override
      public final Set<Rectangle2D> getClip() {
        return clip;
      }
    };
    return painter;
  }

  /**
   * Applies the same grid snapping as the preview, but through the two-point overload, and then
   * delegates to translate, which builds the undo/redo action.
   */
  @Override
  public UndoRedoAction validateTranslateAction(final SVGHandle svgHandle, final Set<Element> elementSet, final Point2D startPoint, final Point2D currentPoint) {
    return this.translate(svgHandle, elementSet, svglib.recalculateTranslationForTranslateGrid(startPoint, currentPoint));
  }

  /**
   * Draws painter for all feature selection items and actions
   */
  @Override
  public CanvasPainter showAction(final SVGHandle svgHandle, final int actionCode, final Set<Element> elementSet, final SelectionItem selectionItem, final Point2D editShapeStartPoint, final Point2D currentShapePoint) {

    // No preview while the selection is an area shape; rotate returns null in the same case.
    if (svglib.selectionIsAreaShape()) {
    	return null;
    }
     
    CanvasPainter painter = null;
    AffineTransform transform = null;
    Shape transformedShape = null;
    boolean showPreview = true;

    // Index 0 holds plain elements plus the unaligned children of components; the preview outline
    // is built from those only, so aligned children are left out of the drawn shape.
    @SuppressWarnings("all")
    Set<Element>[] parts = MultiAbstractShape.partitionComponents(elementSet);
    Set<Element> elset = parts[0];
    // With no plain elements (or none found), the preview falls back to getElements so something
    // is still drawn.
    if (elset == null || elset.size() <= 0) {
      elset = this.getElements(elementSet);
    }

    // get common area
    transformedShape = this.getTransformedShape(svgHandle, elset);

    if (transformedShape != null) {
      // The frame comes from the full element set, not from the outline, so the transform pivots
      // and scales about the same rectangle the handles were placed on.
      Rectangle2D rect = this.getBounds(svgHandle, elementSet);
      transform = new AffineTransform();
      // Code 0 previews a resize; code 1 previews a rotation, a skew or a move of the rotation
      // centre, depending on the item type.
      switch (actionCode) {
        case  0:
          transform = this.getResizeTransform(svgHandle, rect, selectionItem, editShapeStartPoint, currentShapePoint, false);
          break;
        case  1:
          // Type 8 is the centre item built in getRotateSelectionItems; dragging it moves the
          // pivot instead of transforming the shape.
          if (selectionItem.getType() == 8) {
            // moving the rotation center
            selectionItem.setPoint(currentShapePoint);
            // The dragged point is held in the pending centre field until validateAction commits
            // it. The cast needs currentShapePoint to be a Point2D.Double, or a ClassCastException
            // is thrown.
            rotationSkewSelectionItemCenterPoint = (Point2D.Double) currentShapePoint;

            // For a group selection, svglib also receives the centre, converted back out of zoom
            // with getDezoomedPoint2.
            if (svglib.selectionIsGroup()) {
            	svglib.setRotationCenter((Point2D.Double) svglib.getDezoomedPoint2(currentShapePoint));
			}

            // Moving the centre draws no outline, so painter stays null for this drag.
            showPreview = false;
          } else if (selectionItem.getType() == 7
              || selectionItem.getType() == 4
              || selectionItem.getType() == 5
              || selectionItem.getType() == 6) {
            // Types 4 to 7 are the four corner items from getRotateSelectionItems, so a corner
            // drag rotates.
            transform = this.getRotationTransform(svgHandle, rect, editShapeStartPoint, currentShapePoint, true);
          } else {
            // The remaining types are the edge-midpoint items, and dragging one of them skews.
            transform = this.getSkewTransform(svgHandle, rect, editShapeStartPoint, currentShapePoint, selectionItem, true);
          }
         break;
        default:
          break;
      }

      // A null painter means nothing is drawn, which is the case after a centre move or for an
      // unhandled action code.
      if (showPreview && transform != null) {
        final Shape outline = svgHandle.getTransformsManager().getScaledShape(transformedShape, false, transform);
        final Set<Rectangle2D> clip = new HashSet<Rectangle2D>();
        clip.add(outline.getBounds());
        painter = new CanvasPainter() {
          @Override
          public final void paintToBeDone(final Graphics2D g2d) {
            final Graphics2D g = (Graphics2D) g2d.create();


            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(AbstractShape.strokeColor);
            g.draw(outline);
            g.dispose();
          }

          @Override
          public final Set<Rectangle2D> getClip() {
            return clip;
          }
        };
      }
    }
    return painter;
  }


  /**
   * Resizes the plain elements in elementSet with the given transform, then shifts each aligned
   * child in elementSet2 by a pure translation so it keeps its anchor on the resized group. Throws
   * NoSuchElementException when both sets are empty.
   */
  public UndoRedoAction resizeSpecial(final SVGHandle svgHandle, Set<Element> elementSet, Set<Element> elementSet2, final AffineTransform transform) {
    svgHandle.getSelection().elementsBoundary.clearDraw();
    // The first element of elementSet, or of elementSet2 when elementSet is empty, is used. Its
    // parent is taken as the group whose bounds anchor every aligned child.
    Element g = (Element)(elementSet.isEmpty() ? elementSet2 : elementSet).iterator().next().getParentNode();

    // bounds is the group frame before the resize and newBounds is that frame passed through the
    // transform; each alignment offset is taken from these two rectangles.
    Rectangle2D bounds = svgHandle.getSvgElementsManager().getNodeGeometryBounds(g);
    Shape transformed = transform.createTransformedShape(bounds);
    Rectangle2D newBounds = transformed.getBounds2D();

    // When elementSet is a single g element, a gradient step is added as well; otherwise temp is
    // null and nothing is added.
    UndoRedoAction temp = this.applyGradientTransform(svgHandle, elementSet, transform, null, null, 0);
    Set<UndoRedoAction> actionSet = new HashSet<UndoRedoAction>();
    if( temp != null)
      actionSet.add(temp);
    //resize 
    for (Element el : elementSet) {
      // Each element is resized through its own shape module on a one-element set; elements with
      // no module are skipped.
      AbstractShape tempShapeModule = ShapeToolkit.getShapeModule(el);
      if (tempShapeModule != null) {
        Set<Element> subSet = new HashSet<Element>();
        subSet.add(el);
        temp = tempShapeModule.resize(svgHandle, subSet, transform);
        if (temp != null) {
          actionSet.add(temp);
        }
      }

    }
    //align components
    for (Element el : elementSet2) {
      // Aligned children are never resized, only translated, so their size stays fixed while the
      // group around them changes.
      AbstractShape tempShapeModule = ShapeToolkit.getShapeModule(el);

      if (tempShapeModule != null) {
    	// The alignment code is compared ignoring case; a child with any other value keeps offsets
    	// of zero and does not move.
    	String alignType = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape",  "componentalign");
        Set<Element> subSet = new HashSet<Element>();
        subSet.add(el);

        // Offsets start at zero and any offset under one unit is also forced back to zero, so
        // rounding noise does not generate a translation.
        double xDiff  = 0.0, yDiff = 0.0;

        //topleft
        if (alignType.equalsIgnoreCase("tl")) {
          // Top-left keeps the child at the group's top-left corner: it moves by the shift of the
          // frame's x and y.
          xDiff = newBounds.getX() - bounds.getX();
          // Example: a frame moving from x 10.0 to 10.6 gives 0.6, which is below 1.0 and is
          // ignored.
          if (Math.abs( xDiff )< 1.0) xDiff = 0.0;
          yDiff = newBounds.getY() - bounds.getY();
          if (Math.abs(yDiff) < 1.0) yDiff = 0.0;
        }
        else if (alignType.equalsIgnoreCase("tc")) {
          double notcenterY1, notcenterY2;
          notcenterY1 = newBounds.getY();
          notcenterY2 = bounds.getY();
          yDiff = notcenterY1 - notcenterY2;
          if (Math.abs(yDiff) < 1.0) yDiff = 0.0;
           //do center X fixup 
          double centerX1, centerX2;
          // For top-centre, x compares the resized group's centre with the child's own current
          // centre, which centres the child no matter where it sat before.
          Rectangle2D newbounds = svgHandle.getSvgElementsManager().getNodeGeometryBounds(el);
          centerX1 = newBounds.getCenterX();
          centerX2 = newbounds.getCenterX();
          xDiff = centerX1 - centerX2;
          if (Math.abs(xDiff) < 1.0) xDiff = 0.0;

        }
        //----------------

        if (alignType.equalsIgnoreCase("tr")) { //top right
          
          // Top-right moves y with the frame's top edge and x with its right edge.
          double notcenterY1, notcenterY2;
          notcenterY1 = newBounds.getY();
          notcenterY2 = bounds.getY();
          yDiff = notcenterY1 - notcenterY2;
          if (Math.abs(yDiff) < 1.0) yDiff = 0.0;

          Rectangle2D newbounds = svgHandle.getSvgElementsManager().getNodeGeometryBounds(el);
          double centerX1, centerX2;
          // Example: bounds x 10, width 100, scaled by 2 about the origin, gives newBounds x 20,
          // width 200, so xDiff = 220 − 110 = 110.
          centerX1 = newBounds.getX() + newBounds.getWidth();
          centerX2 = bounds.getX() + bounds.getWidth();
          xDiff = centerX1 - centerX2;
          if (Math.abs(xDiff) < 1.0) xDiff = 0.0;

        }
        //----------------

        else if (alignType.equalsIgnoreCase("cl"))  {//center left
          // Centre-left follows the left edge in x and centres the child vertically on the resized
          // group.
          double notcenterX1, notcenterX2;
          notcenterX1 = newBounds.getX();
          notcenterX2 = bounds.getX();
          xDiff = notcenterX1 - notcenterX2;
          if (Math.abs(xDiff) < 1.0) xDiff = 0.0;

          Rectangle2D newbounds = svgHandle.getSvgElementsManager().getNodeGeometryBounds(el);
          double centerY1, centerY2;
          centerY1 = newBounds.getCenterY();
          centerY2 = newbounds.getCenterY();

          yDiff = centerY1 - centerY2;
          if (Math.abs(yDiff) < 1.0) yDiff = 0.0;
        }
        //----------------

        //CENTER MIDDLE
        else if (alignType.equalsIgnoreCase("cc"))
        {
          // Centre-centre sets both offsets from the group's new centre minus the child's current
          // centre, so the child ends centred on the group.
          Rectangle2D newbounds = svgHandle.getSvgElementsManager().getNodeGeometryBounds(el);
          double centerY1, centerY2;
          centerY1 = newBounds.getCenterY();
          centerY2 = newbounds.getCenterY();
          yDiff = centerY1 - centerY2;

          if (Math.abs(yDiff) < 1.0) yDiff = 0.0;
          //do center X fixup 
          double centerX1, centerX2;
          centerX1 = newBounds.getCenterX();
          centerX2 = newbounds.getCenterX();
          xDiff = centerX1 - centerX2;
          if (Math.abs(xDiff) < 1.0) xDiff = 0.0;
        }
        //----------------

        else if (alignType.equalsIgnoreCase("cr"))
        {
          // Centre-right follows the right edge in x and centres the child vertically.
          double notcenterX1, notcenterX2;
          notcenterX1 = newBounds.getX() + newBounds.getWidth();
          notcenterX2 = bounds.getX() + bounds.getWidth();
          xDiff = notcenterX1 - notcenterX2;
          if (Math.abs(xDiff) < 1.0) xDiff = 0.0;


          Rectangle2D newbounds = svgHandle.getSvgElementsManager().getNodeGeometryBounds(el);
          double centerY1, centerY2;
          centerY1 = newBounds.getCenterY();
          centerY2 = newbounds.getCenterY();
          yDiff = centerY1 - centerY2;
          if (Math.abs(yDiff) < 1.0) yDiff = 0.0;
        }//end CR
        //----------------

        else if (alignType.equalsIgnoreCase("bl"))
        {
          // Bottom-left follows the left edge in x and the bottom edge in y.
          double notcenterX1, notcenterX2;
          notcenterX1 = newBounds.getX();
          notcenterX2 = bounds.getX();
          xDiff = notcenterX1 - notcenterX2;
          if (Math.abs(xDiff) < 1.0) xDiff = 0.0;

          double notcenterY1, notcenterY2;
          // Bottom edge is y + height; example: y 0, height 50 scaled by 2 gives 100 − 50 = 50.
          notcenterY1 = newBounds.getY() + newBounds.getHeight();
          notcenterY2 = bounds.getY() + bounds.getHeight();
          yDiff = notcenterY1 - notcenterY2;
          if (Math.abs(yDiff) < 1.0) yDiff = 0.0;
        }
        //----------------

        else if (alignType.equalsIgnoreCase("bc"))
        {
              // do notcenter y fixup
          double notcenterY1, notcenterY2;
          // Bottom-centre follows the bottom edge in y and centres the child horizontally on the
          // resized group.
          notcenterY1 = newBounds.getY() + newBounds.getHeight();
          notcenterY2 = bounds.getY() + bounds.getHeight();
          yDiff = notcenterY1 - notcenterY2;
          if (Math.abs(yDiff) < 1.0) yDiff = 0.0;
          // do center x fixup
          double centerX1, centerX2;
          Rectangle2D newbounds = svgHandle.getSvgElementsManager().getNodeGeometryBounds(el);
          centerX1 = newBounds.getCenterX();
          centerX2 = newbounds.getCenterX();
          xDiff = centerX1 - centerX2;
          if (Math.abs(xDiff) < 1.0) xDiff = 0.0;
        } 
        //----------------
        else if (alignType.equalsIgnoreCase("br"))
        {
          // do notcenterY fixup
          double notcenterY1, notcenterY2;
          // Bottom-right follows the bottom and right edges; the child's own bounds are read here
          // but do not enter either offset.
          notcenterY1 = newBounds.getY() + newBounds.getHeight();
          notcenterY2 = bounds.getY() + bounds.getHeight();
          yDiff = notcenterY1 - notcenterY2;
          if (Math.abs(yDiff) < 1.0) yDiff = 0.0;

          // do notcenterx fixup
          double notcenterX1, notcenterX2;

          Rectangle2D newbounds = svgHandle.getSvgElementsManager().getNodeGeometryBounds(el);
          notcenterX1 = newBounds.getX() + newBounds.getWidth();
          notcenterX2 = bounds.getX() + bounds.getWidth();
          xDiff = notcenterX1 - notcenterX2;
          if (Math.abs(xDiff ) < 1.0) xDiff = 0.0;
        }
        // Only a nonzero offset creates a translation action, so aligned children that stay in
        // place add nothing to the undo history.
        if (yDiff != 0.0 || xDiff != 0.0)
        {
          // The shift goes through the child's resize with a pure translate transform, so the
          // child's size stays the same.
          AffineTransform trans = new AffineTransform();
          trans.translate(xDiff, yDiff);
          temp = tempShapeModule.resize(svgHandle, subSet, trans);
          if (temp != null) {
            actionSet.add(temp);
          }
        }

      }

    }
    // All child actions are merged into one undoable resize, labelled over elementSet only, not
    // the aligned children.
    return this.getUndoRedoAction(actionSet, elementSet, MultiAbstractShape.resizeUndoRedoLabel);
  }

  /**
   * Splits the elements into plain elements (index 0) and aligned component children (index 1).
   */
  @SuppressWarnings("unchecked")
  private static Set<Element> []  partitionComponents( Set<Element> elementSet) {

    // An element counts as a component only if it has componentData and at least one direct
    // element child with componentalign.
    Set<Element> normalElements = new HashSet<Element>();
    Set<Element> componentElements = new HashSet<Element>();
    // Each input element lands in exactly one of the two working sets.
    for (Element el : elementSet) {
      boolean istogether = false;
      // Only direct children are examined; grandchildren with componentalign do not mark their
      // ancestor as a component.
      if (el.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData")) {
        NodeList childelements = el.getChildNodes();
        for (int i = 0; i < childelements.getLength(); i++) {
          Node n = childelements.item(i);
          if (n instanceof Element) {
            Element elm = (Element) n;
            if (elm.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentalign")) {
              istogether = true;
              break;
            }
          }
        }
      }
      // Components are not returned themselves; only their children reach the result below.
      if (istogether) {
        componentElements.add(el);
      } else {
        normalElements.add(el);
      }
    }
    // reset1 gathers the unaligned children of components, and reset2 the aligned ones.
    Set<Element> reset1 = new HashSet<Element>();
    Set<Element> reset2 = new HashSet<Element>();

    // Example: component C with children A (aligned) and B (plain), plus a plain element P, gives
    // index 0 = {P, B} and index 1 = {A}.
    for (Element component : componentElements) {
      Element e = component;
      NodeList childelements = e.getChildNodes();
      for (int i = 0; i < childelements.getLength(); i++) {
        Node n = childelements.item(i);
        if (n instanceof Element) {
          Element child = (Element) n;
          if (child.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentalign")) {
            reset2.add(child);
          } else {
            reset1.add(child);
          }
        }
      }
    }


    // Unaligned component children are resized like plain elements, so they join index 0.
    if( reset1.size()  > 0)
      for( Element e : reset1)
        normalElements.add( e);

    // A raw HashSet array is used because Java cannot create generic arrays, which is also why
    // unchecked warnings are suppressed.
    Set<Element>[] test = new HashSet[2];
    test[0] = normalElements;
    test[1] = reset2;
    return test;
  }

  /**
   * Builds one resize transform from the frame of the whole selection and hands it to
   * resizeSpecial with the partitioned sets, so plain parts and aligned children share the same
   * frame change.
   */
  public UndoRedoAction getResizeActionSpecial(final SVGHandle svgHandle, final Set<Element> elementSet, final SelectionItem selectionItem, final Point2D startPoint, final Point2D currentPoint) {
    
    Rectangle2D rect = this.getBounds(svgHandle, elementSet);
    @SuppressWarnings("all")
    Set<Element>[] parts = MultiAbstractShape.partitionComponents(elementSet);

    // The transform is computed from the full selection bounds, not from parts[0], so the
    // components' plain children scale about the outer frame.
    AffineTransform transform = this.getResizeTransform(svgHandle, rect, selectionItem, startPoint, currentPoint, false);

    // Aligned children reach resizeSpecial only through parts[1] and are shifted, not scaled.
    UndoRedoAction action = resizeSpecial(svgHandle, parts[0], parts[1], transform);
    return action;
  }

  /**
   * Turns a finished drag into an undo/redo action: code 0 resizes, code 1 rotates, skews or
   * commits a moved centre. Any other code returns null.
   */
  @Override
  public UndoRedoAction validateAction(final SVGHandle svgHandle, final int actionCode, final Set<Element> elementSet, final SelectionItem selectionItem, final Point2D startPoint, final Point2D endPoint) {
    // result stays false unless a resize handle of type 0 to 3 finds a component with aligned
    // children.
    Boolean usingComponents = false;
    UndoRedoAction action = null;
    Rectangle2D rect = this.getBounds(svgHandle, elementSet);
    boolean result = usingComponents;
    switch (actionCode) {
      case  0:

       result = false;
        int type = selectionItem.getType();
        // Only types 0 to 3 check for components; any other resize handle always uses the ordinary
        // resize.
        if (type == 0 || type == 2 || type == 1 || type == 3) {
            // components with aligned children need the special resize
            Set<Element> elTest = elementSet;
            result = false;
            for (Element el : elTest) {
              Element e = el;
              if (e.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData")) {
                NodeList childelements = el.getChildNodes();
                for (int i = 0; i < childelements.getLength(); i++) {
                  Node n = childelements.item(i);
                  if (n instanceof Element) {
                    Element elm = (Element) n;
                    if (elm.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentalign")) {
                      result = true;
                      break;
                    }

                  }
                }
              }
            }
        }
        // Without aligned children the whole set goes to resize with one transform; with them,
        // getResizeActionSpecial splits the set first.
        if (!result) {
          action = this.resize(svgHandle, elementSet, this.getResizeTransform(svgHandle, rect, selectionItem, startPoint, endPoint, false));
        } else {
          action = this.getResizeActionSpecial(svgHandle, elementSet, selectionItem, startPoint, endPoint);
        }
        break;
      // Rotation and skew both pivot on the stored centre if one exists, and otherwise on the
      // centre of the frame.
      case 1:
      	// A type 8 item (the centre handle) creates no action; the else branch only commits the
      	// centre position.
      	if(selectionItem.getType() != 8) {
      		Point2D      rotationPoint = this.getRotationSkewCenterPoint(svgHandle, rect);
      		if (selectionItem.getType() == 7
      				|| selectionItem.getType() == 4
      				|| selectionItem.getType() == 5
      				|| selectionItem.getType() == 6) {
      			// Angle comes from ShapeToolkit using the pivot and the drag's start and end
      			// points; the pivot is then passed to svglib.featureUpdateRotationCenter.
      			action = this.rotate(svgHandle, elementSet, rotationPoint, ShapeToolkit.getRotationAngle(rotationPoint, startPoint, endPoint));
      			//Updates the stored position of the rotation center.
      			svglib.featureUpdateRotationCenter(rotationPoint);
      		} 
      		else {
      			double skewAmount = 0;
      			// Types 0 and 2 are the top and bottom midpoint items, so they skew along x by the
      			// horizontal drag; types 1 and 3 skew along y by the vertical drag.
      			boolean xAxis = selectionItem.getType() == 0 || selectionItem.getType() == 2;
      			if (xAxis) {
      				skewAmount = endPoint.getX() - startPoint.getX();
      			} 
      			else {
      				skewAmount = endPoint.getY() - startPoint.getY();
      			}
      			action = this.skew(svgHandle, elementSet, rotationPoint, skewAmount, xAxis);
      		}
      		// The pending centre from a drag is cleared after a rotate or skew, so a later centre
      		// move starts fresh.
      		rotationSkewSelectionItemCenterPoint = null;
      	} else {
      		//The rotation center was moved: keep its new position.
      		Boolean areaSel = svglib.selectionIsGroup();
      		// For a group selection, svglib is given the pending point as its rotation centre.
      		if(areaSel) {
      			svglib.setRotationCenter(rotationSkewSelectionItemCenterPoint);
      		}
      		// The pending point becomes the stored centre used by later rotations. If no centre
      		// drag set it, this stores null.
      		rotationSkewCenterPoint = rotationSkewSelectionItemCenterPoint;
      		rotationSkewSelectionItemCenterPoint = null;
      	}
        break;
    }
    return action;
  }

  /**
   * Joins the outline of each element into one path with no connecting segments; elements with no
   * outline are skipped, and an empty set gives an empty path, not null.
   */
  protected Shape getTransformedShape(final SVGHandle svgHandle, final Set<Element> elementSet) {
    final GeneralPath tempshape = new GeneralPath();
    for (Element currentElement : elementSet) {
      Shape s = svgHandle.getSvgElementsManager().getOutline(currentElement);
      if (s != null) {
        // false for connect keeps every outline as its own subpath.
        tempshape.append(s, false);
      }
    }
    return tempshape;
  }

  /**
   * Translates each element from getElements by the same offset through its own shape module, and
   * merges the results into one translate action.
   */
  @Override
  public UndoRedoAction translate(final SVGHandle svgHandle, final Set<Element> elementSet, final Point2D point) {
    // The gradient step takes the raw selection, so it applies only when that is a single g
    // element.
    UndoRedoAction temp = this.applyGradientTransform(svgHandle, elementSet, null, point, null, 0);
    @SuppressWarnings("all")
    final Set<Element> elset = this.getElements(elementSet);
    @SuppressWarnings("all")
    Set<UndoRedoAction> actionSet = new HashSet<UndoRedoAction>();

    if (temp != null)
        actionSet.add(temp);

    // The action is built over elset, not the raw selection, so undo and redo refresh the elements
    // that really moved.
    for (Element el : elset) {
      AbstractShape tempShapeModule = ShapeToolkit.getShapeModule(el);
      if (tempShapeModule != null) {
        @SuppressWarnings("all")
        Set<Element> subSet = new HashSet<Element>();
        subSet.add(el);
        temp = tempShapeModule.translate(svgHandle, subSet, point);
        if (temp != null) {
          actionSet.add(temp);
        }
      }
    }
    // The gradient step and the per-element actions run together as one undoable translate.
    return this.getUndoRedoAction(actionSet, elset, MultiAbstractShape.translateUndoRedoLabel);
  }

  /**
   * Builds an undo/redo action that transforms the gradients of a single selected group, or returns null.
   */
  private UndoRedoAction applyGradientTransform(final SVGHandle svgHandle, final Set<Element> elementSet, final AffineTransform transform, final Point2D translate, final Point2D point, final double angle) {
    // Applies only to a selection of exactly one element; null, empty or larger sets get no
    // gradient action.
    if (elementSet != null && elementSet.size() == 1) {
        Element g = elementSet.iterator().next();
        String s = g.getClass().toString();
        @SuppressWarnings("all")
        final Element group;
        // Matches by the runtime class name ending in SVGOMGElement, so only a g element
        // implementation is taken as a group.
        if (s.endsWith("SVGOMGElement")) {
          group = g;
        } else {
          group = null;
        }
        if (group != null) {
          // Execute applies the non-null parts in the order resize, translate, rotate; a call
          // passes only one of them.
          final Runnable r1 = new Runnable() {
            @Override
          	public final void run() {
              if (transform != null) {
                absoluteGradientSupport.resize(svgHandle, group, transform);
              }
              if (translate != null) {
                absoluteGradientSupport.translate(svgHandle, group, translate);
              }
              if (point != null) {
                absoluteGradientSupport.rotate(svgHandle, group, point, angle);
              }
            }
          };
          // Undo runs the reverse of each part: the inverted matrix, the negated offset, and the
          // same centre with the negated angle.
          final Runnable r2 = new Runnable() {
            @Override
          	public final void run() {
              if (transform != null) {
                // The transform is copied before inverting, so the captured transform stays valid
                // for the next redo.
                AffineTransform revert = new AffineTransform(transform);
                try {
                  revert.invert();
                } catch (NoninvertibleTransformException ex) {
                }
                absoluteGradientSupport.resize(svgHandle, group, revert);
              }
              if (translate != null) {
                // Example: a translation of (15,−4) is undone with (−15,4).
                Point2D.Double revert = new Point2D.Double(0 - translate.getX(), 0 - translate.getY());
                absoluteGradientSupport.translate(svgHandle, group, revert);
              }
              if (point != null) {
                absoluteGradientSupport.rotate(svgHandle, group, point, -angle);
              }
            }
          };
          @SuppressWarnings("all")
          final Set<Element> totalElementSet = new HashSet<Element>();
          totalElementSet.add(group);
          // r1 is passed in both the first and the third position, with r2 between them.
          return new UndoRedoAction("transformGrads", r1, r2, r1, totalElementSet);
        } else {
          return null;
        }

    }
    // Also reached when elementSet is null or holds more than one element.
    return null;
  }

  /**
   * Resizes each element from getElements with one transform, after a gradient step for a single g
   * element, and merges the results.
   */
  @Override
  public UndoRedoAction resize(final SVGHandle svgHandle, final Set<Element> elementSet, final AffineTransform transform) {
    // The selection boundary drawing is cleared first, and only when a selection exists.
    if (svgHandle.getSelection() != null) {
      svgHandle.getSelection().elementsBoundary.clearDraw();
    }

    // The gradient step receives the same transform as the elements, so the gradients stretch with
    // the shape.
    UndoRedoAction temp = this.applyGradientTransform(svgHandle, elementSet, transform, null, null, 0);
    final Set<Element> elset = this.getElements(elementSet);
    @SuppressWarnings("all")
    Set<UndoRedoAction> actionSet = new HashSet<UndoRedoAction>();
    if (temp != null)
      actionSet.add(temp);
    for (Element currentEl : elset) {
      AbstractShape tempShapeModule = ShapeToolkit.getShapeModule(currentEl);
      if (tempShapeModule != null) {
        @SuppressWarnings("all")
        Set<Element> subSet = new HashSet<Element>();
        subSet.add(currentEl);
        temp = tempShapeModule.resize(svgHandle, subSet, transform);
        if (temp != null)
          actionSet.add(temp);
      }
    }
    // The child actions run as one undoable resize over elset.
    return this.getUndoRedoAction(actionSet, elset, MultiAbstractShape.resizeUndoRedoLabel);
  }

  /**
   * Rotates each element from getElements about one shared centre by the same angle, so the set
   * turns as a whole.
   */
  @Override
  public UndoRedoAction rotate(final SVGHandle svgHandle, final Set<Element> elementSet, final Point2D center, final double angle) {
    // Area-shape selections are not rotated, and the caller receives null.
    if (svglib.selectionIsAreaShape()) {
    	return null;			
	}
    	
    // Centre and angle go to the gradient step too, so a single group's gradients turn with it.
    UndoRedoAction temp = this.applyGradientTransform(svgHandle, elementSet, null, null, center, angle);
    final Set<Element> elset = this.getElements(elementSet);
    @SuppressWarnings("all")
    Set<UndoRedoAction> actionSet = new HashSet<UndoRedoAction>();
    if (temp != null)
      actionSet.add(temp);
    
    for (Element currentEl : elset) {
    	AbstractShape tempShapeModule = ShapeToolkit.getShapeModule(currentEl);
      if (tempShapeModule != null) {
        @SuppressWarnings("all")
        Set<Element> subSet = new HashSet<Element>();
        subSet.add(currentEl);
        temp = tempShapeModule.rotate(svgHandle, subSet, center, angle);
        if (temp != null)
          actionSet.add(temp);
      }
    }
    return this.getUndoRedoAction(actionSet, elset, MultiAbstractShape.rotateUndoRedoLabel);
  }

  /**
   * Skew has no gradient step; each element is skewed through its own module about the same point,
   * by the same amount and axis.
   */
  @Override
  public UndoRedoAction skew(final SVGHandle svgHandle, final Set<Element> elementSet, final Point2D fromPoint, final double amount, final boolean xAxis) {
    // An empty element set yields an action that does nothing but still carries the skew label.
    final Set<Element> elset = this.getElements(elementSet);
    @SuppressWarnings("all")
    Set<UndoRedoAction> actionSet = new HashSet<UndoRedoAction>();
    for (Element currentEl : elset) {
      AbstractShape tempShapeModule = ShapeToolkit.getShapeModule(currentEl);
      if (tempShapeModule != null) {
        @SuppressWarnings("all")
        Set<Element> subSet = new HashSet<Element>();
        subSet.add(currentEl);
        UndoRedoAction e = tempShapeModule.skew(svgHandle, subSet, fromPoint, amount, xAxis);
        if (e != null) {
          actionSet.add(e);
        }
      }
    }
    return this.getUndoRedoAction(actionSet, elset, MultiAbstractShape.skewUndoRedoLabel);
  }

  /**
   * Wraps child actions in one action whose execute and undo both walk the set in its iteration
   * order. A HashSet gives no defined order, so child actions must not depend on each other's
   * order.
   */
  protected UndoRedoAction getUndoRedoAction(final Set<UndoRedoAction> actionSet, final Set<Element> elementSet, final String message) {
    Runnable r1, r2;

    // Execute replays each child action.
    r1 = new Runnable() {
      @Override
      public final void run() {

        for (UndoRedoAction element : actionSet) {
          element.execute();
        }
      }
    };
    // Undo reverts each child action, in the same iteration order as execute rather than reversed.
    r2 = new Runnable() {
      @Override
      public final void run() {
        for (UndoRedoAction element : actionSet) {
          element.undo();
        }
      }
    };
    // ShapeToolkit builds the final action from the label, the two runnables and the affected
    // elements.
    return ShapeToolkit.getUndoRedoAction(message, r1, r2, elementSet);
  }

  /**
   * A multi-element shape has no single Shape to give, so callers get null.
   */
  @Override
  public Shape getShape(final SVGHandle svgHandle, final Element g, final boolean tf) {
    return null;
  }

  /**
   * There is no single Shape to store here, so this does nothing.
   */
  @Override
  public void setShape(final SVGHandle svgHandle, final Element shapeElement, final Shape shape) {
  }

  /**
   * Drawing notifications are ignored for multi-element shapes.
   */
  @Override
  public void notifyDrawingAction(final SVGHandle svgHandle, final Point2D point, final int shapeAction, final int actionCode) {
  }

  /**
   * For a group selection, the centre of the element's transformed outline is used when one
   * exists, else the stored centre, else null. Otherwise the outline bounds go to the rectangle
   * overload, which throws NullPointerException if the element has no transformed shape.
   */
  @Override
  public Point2D getRotationSkewCenterPoint(final SVGHandle svgHandle, final Element element) {
    Point2D point = null;
    // The transformed shape is fetched again for each check and for the result; each call
    // recomputes it.
    if (svglib.selectionIsGroup()) {
      if (this.getTransformedShape(svgHandle, element, false) != null && this.getTransformedShape(svgHandle, element, false).getBounds2D() != null) {
        point = this.getRotationSkewCenterPoint(svgHandle, this.getTransformedShape(svgHandle, element, false).getBounds2D()); 
      } else if (rotationSkewCenterPoint != null) { 

          // The stored centre is copied into a new point, so callers cannot change the stored
          // field through the returned value.
          Double yUnzoomed = rotationSkewCenterPoint.getY();
          Double xUnzoomed = rotationSkewCenterPoint.getX();
          point = new Point2D.Double(); 
          point.setLocation(xUnzoomed, yUnzoomed);
          
      }
      return point;
    } else {
      // The rectangle overload gives the frame centre unless a moved centre is stored.
      return this.getRotationSkewCenterPoint(svgHandle, this.getTransformedShape(svgHandle, element, false).getBounds2D());
    }
  }

  /**
   * No stored centre means the centre of the given frame; a stored one replaces it, dezoomed first
   * for group selections.
   */
  @Override
  public Point2D getRotationSkewCenterPoint(final SVGHandle svgHandle, final Rectangle2D titledRect) {
    Point2D point;
    // Example: with nothing stored, frame (0,0,100,40) gives (50,20).
    if (rotationSkewCenterPoint == null) {        
      // normal selection 
      point = new Point2D.Double(titledRect.getCenterX(), titledRect.getCenterY());
    } else { 
      // manually moved rotate icon
      point = rotationSkewCenterPoint;
      // The stored centre is kept in zoomed canvas units for groups, so it is converted back
      // before use as a pivot.
      if (svglib.selectionIsGroup()) {
    	  point = svglib.getDezoomedPoint2(point);
      }
    }
    return point;
  }

  /**
   * Builds eight rotate and skew handles on the frame: corner types 7, 4, 5 and 6 rotate, and
   * midpoint types 0, 1, 2 and 3 skew. A ninth item of type 8 marks the rotation centre.
   */
  @Override
  public Set<SelectionItem> getRotateSelectionItems(final SVGHandle svgHandle, final Set<Element> elementSet, final Rectangle2D titledRect) {
    @SuppressWarnings("all")
    final Set<SelectionItem> selectionItems = new HashSet<SelectionItem>();
    // Selection identity is tracked by the string form of the selected set held on the Editor, so
    // changing the selection drops a centre moved for the old one.
    Set<Element> selectedElements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();

	// Checked once here and used for both the stored-centre and the default-centre paths.
	Boolean areaSelection = svglib.selectionIsGroup();
	
    // A null saved string also resets the centre, so the first call after startup always starts
    // with the frame centre.
    if(Editor.getEditor().shapeSelectedEl == null ||  !Editor.getEditor().shapeSelectedEl.equalsIgnoreCase(selectedElements.toString())) {
    	Editor.getEditor().shapeSelectedEl = selectedElements.toString();
    	//selection changed: forget the moved rotation center
    	rotationSkewCenterPoint = null;
    }
    
    // Handle points are cut to int pixels, so fractional frame edges move each handle by under one
    // pixel.
    selectionItems.add(new SelectionItem(svgHandle, elementSet, new Point((int) titledRect.getX(), (int) titledRect.getY()), 7, 1, 0, false, null));
    selectionItems.add(new SelectionItem(svgHandle, elementSet, new Point((int) titledRect.getCenterX(), (int) titledRect.getY()), 0, 5, 0, false, null));
    selectionItems.add(new SelectionItem(svgHandle, elementSet, new Point((int) titledRect.getMaxX(), (int) titledRect.getY()), 4, 1, 0, false, null));
    selectionItems.add(new SelectionItem(svgHandle, elementSet, new Point((int) titledRect.getMaxX(), (int) titledRect.getCenterY()), 1, 5, 0, false, null));
    selectionItems.add(new SelectionItem(svgHandle, elementSet, new Point((int) titledRect.getMaxX(), (int) titledRect.getMaxY()), 5, 1, 0, false, null));
    selectionItems.add(new SelectionItem(svgHandle, elementSet, new Point((int) titledRect.getCenterX(), (int) titledRect.getMaxY()), 2, 5, 0, false, null));
    selectionItems.add(new SelectionItem(svgHandle, elementSet, new Point((int) titledRect.getX(), (int) titledRect.getMaxY()), 6, 1, 0, false, null));
    selectionItems.add(new SelectionItem(svgHandle, elementSet, new Point((int) titledRect.getX(), (int) titledRect.getCenterY()), 3, 5, 0, false, null));
    
    Point2D mptTarget;

    // A stored centre wins over the frame centre for the type 8 item.
    if (rotationSkewCenterPoint != null) {
      Point2D.Double point = this.rotationSkewCenterPoint;

      // For groups the stored point already sits in canvas units, so it is drawn as it is and
      // svglib gets the dezoomed copy.
      if (areaSelection) {
    	  svglib.setRotationCenter(svglib.getDezoomedPoint2(point));
    	  mptTarget = point;
      } else {
          // Other selections keep the centre in document units, so it is zoomed before drawing.
          mptTarget = svglib.getZoomedPoint(point);
      } 

    } else { // normal selection
      // Default centre is the middle of the scaled frame, unless the template offsets below move
      // it.
      Point2D.Double point = new Point2D.Double(titledRect.getCenterX(), titledRect.getCenterY()); 
      mptTarget = point;

      if ( areaSelection) {
    	try
    	{
    		// The first selected element supplies the template factors; with an empty selection
    		// next() throws and the catch below logs it.
    		Element el = svgHandle.getSelection().getSelectedElements().iterator().next();
     
    		double factK1, factK2;
    		// The factors scale the element's width and height to give an offset; both zero leaves
    		// the frame centre.
    		factK1 = svglib.getRotationCenterTemplateX( el);
    		factK2 = svglib.getRotationCenterTemplateY( el);

    		// offset the center by the template's stored rotation center factors
    		if( factK1 != 0.0 || factK2 != 0.0)
    		{
    			// Uses the element's transformed outline bounds when available, otherwise its
    			// bounding box from svglib.
    			Rectangle2D.Double elRec = new Rectangle2D.Double();

    			if( ShapeToolkit.getShapeModule( el).getTransformedShape( Editor.getEditor().getHandlesManager().getCurrentHandle(), el, false)!=null)
    				elRec.setRect(ShapeToolkit.getShapeModule( el).getTransformedShape( Editor.getEditor().getHandlesManager().getCurrentHandle(), el, false).getBounds2D());
	 			else
    				elRec = svglib.getBBOXDouble( el);	

    				// Example: factors 0.1 and 0.2 on a 200 × 100 element give dx 20 and dy 20.
    				double dx = factK1 *elRec.getWidth();
    				double dy =  factK2 * elRec.getHeight();

    				// Offsets are in document units and the point is in canvas units, so both are
    				// multiplied by the current zoom scale.
    				double am = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getZoomManager().getCurrentScale();

    				// y is subtracted, so a positive factor moves the centre up. Example: (50,50),
    				// zoom 2, offset (20,20) gives (90,10).
    				Point2D.Double newPoint =  new Point2D.Double( point.getX() + dx*am, point.getY() - dy*am);
    				point.setLocation(newPoint.getX() , newPoint.getY());

    				// The shifted point is stored as a moved centre, so the next call takes the
    				// stored-centre path instead of adding the offset again.
    				rotationSkewCenterPoint = point;
    				mptTarget = point;
	    		 }		
    		} catch (Exception expxcpt) {
    			// Any failure is logged and the centre stays as set so far, so the handles are
    			// still built.
    			data.printStackTrace(expxcpt);
    		}
      }
    }

    // The centre item is added last, at whichever position was chosen above.
    selectionItems.add(new SelectionItem(svgHandle, elementSet, mptTarget, 8, 3, 0, true, null));
    
    return selectionItems;
  }

  /**
   * Delegates with fixAspectRatio set to false.
   */
  @Override
  protected AffineTransform getRotationTransform(final SVGHandle svgHandle, final Element element, final Point2D startPoint, final Point2D currentPoint) {
    return this.getRotationTransform(svgHandle, element, startPoint, currentPoint, false);
  }

  /**
   * Uses the bounds of the element's transformed outline as the frame; an element with no
   * transformed shape throws NullPointerException.
   */
  @Override
  protected AffineTransform getRotationTransform(final SVGHandle svgHandle, final Element element, final Point2D startPoint, final Point2D currentPoint, final Boolean fixAspectRatio) {
    return this.getRotationTransform(svgHandle, this.getTransformedShape(svgHandle, element, false).getBounds2D(), startPoint, currentPoint, fixAspectRatio);
  }

  /**
   * Rotation about the resolved pivot, either the stored centre or the frame centre.
   */
  @Override
  protected AffineTransform getRotationTransform(final SVGHandle svgHandle, final Rectangle2D rect, final Point2D startPoint, final Point2D currentPoint, final Boolean fixAspectRatio) {
    final Point2D center = this.getRotationSkewCenterPoint(svgHandle, rect);
    // Angle comes from ShapeToolkit, measured about the pivot from the drag's start point to its
    // current point.
    final double angle = ShapeToolkit.getRotationAngle(center, startPoint, currentPoint);
    fixAspectRatio.booleanValue();

    // The rotate instance turns about the pivot, so the pivot itself never moves.
    return AffineTransform.getRotateInstance(angle, center.getX(), center.getY());
  }


  /**
   * Pre-multiplies the element's current matrix by the given transform and returns an action that
   * sets the new matrix on execute and puts back the old one on undo.
   */
  @Override
  public UndoRedoAction applyTransform(final SVGHandle svgHandle, final Element element, final AffineTransform transform, final String label) {
    // The old matrix is captured once, before any change, so undo always returns to the state this
    // action started from.
    final AffineTransform oldAt = svgHandle.getSvgElementsManager().getTransform(element);
    final AffineTransform updatedAt = new AffineTransform(oldAt);
    // preConcatenate applies the new transform after the existing one. Example: old translate
    // (5,0) then scale 2 maps x to 2(x + 5).
    updatedAt.preConcatenate(transform);
    // Execute sets the precomputed matrix rather than recomputing it, so repeating a redo gives
    // the same result instead of compounding.
    final Runnable r1 = new Runnable() {
      @Override
      public final void run() {
        AffineTransform at = updatedAt;
        svgHandle.getSvgElementsManager().setTransform(element, updatedAt);
      }
    };
    // Undo puts back the captured original matrix.
    final Runnable r2 = new Runnable() {
      @Override
      public final void run() {
        AffineTransform at = oldAt;
        svgHandle.getSvgElementsManager().setTransform(element, oldAt);
      }
    };
    @SuppressWarnings("all")
    final Set<Element> totalElementSet = new HashSet<Element>();
    totalElementSet.add(element);
    // The action affects only this one element.
    UndoRedoAction action = ShapeToolkit.getUndoRedoAction(label, r1, r2, totalElementSet);
    return action;
  }
}

package org.renvimex.hmi.svgeditor.display.handle.manager;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.library.geom.path.Path;
import org.renvimex.hmi.library.geom.path.segment.Segment;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.CanvasPainter;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.renvimex.layers.InternalLayerObjects;
import org.renvimex.layers.LayerObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Class ElementsBoundary.
 */
public class ElementsBoundary {

    /** The bounding boxes. */
    private ArrayList<Rectangle2D.Double> boundingBoxes = new ArrayList<>();

    /** The snap points. */
    private ClosestPair snapPoints = new ClosestPair();

    /** The x guide painter. */
    private CanvasPainter xGuidePainter = null;

    /** The y guide painter. */
    private CanvasPainter yGuidePainter = null;

    /** The selection bounds. */
    private Rectangle2D.Double selectionBounds = null;

    /** The guide offset. */
    // distance from the guide field
    private int guideOffset = 10;

    /** The best distance y. */
    private Double bestDistanceY = -1D;

    /** The best distance x. */
    private Double bestDistanceX = -1D;

    /** The is circle drawn. */
    public Boolean isCircleDrawn = false;

    /**
     * Gets the vals.
     *
     * @return the vals
     */
    public ArrayList<Rectangle2D.Double> getVals() {
	// Returns the cached list itself rather than a copy, so a caller sees later rebuilds and any
	// change it makes alters what the guide searches scan; the list is empty until a query or
	// computeBoundaries fills it.
	return boundingBoxes;
    }

    /**
     * Transform point.
     *
     * @param i_current_transform the current transform
     * @param p_point             the point
     * @return the point2 D. double
     */
    private static Point2D.Double transformPoint(AffineTransform i_current_transform, Point2D.Double p_point) {
	// Passing null as the destination makes AffineTransform allocate a new point, so the input is
	// left unchanged; the result is typed Point2D, hence the copy into a Point2D.Double.
	Point2D l_point = i_current_transform.transform(p_point, null);
	Point2D.Double l_dpoint = new Point2D.Double(l_point.getX(), l_point.getY());
	return l_dpoint;
    }

    /**
     * Adds the rectangle points.
     *
     * @param i_current_transform the current transform
     * @param p_rect              the rect
     * @param p_cornersIncluded   the corners included
     */
    private void addRectanglePoints(AffineTransform i_current_transform, Rectangle2D.Double p_rect,
	    Boolean p_cornersIncluded) {
	// Center of rectangle point
	Point2D.Double l_dpoint = new Point2D.Double(p_rect.getCenterX(), p_rect.getCenterY());
	// Each point is taken in the rectangle's own coordinates and mapped by the element transform
	// when one is given; a null transform adds the points as given, which processThisNode uses for
	// plain bounding boxes. The centre and the four side midpoints are added in every case.
	if (i_current_transform != null) {
	    l_dpoint = transformPoint(i_current_transform, l_dpoint);
	}
	snapPoints.addPoint(l_dpoint);

	// Left side center
	l_dpoint = new Point2D.Double(p_rect.getX(), p_rect.getCenterY());
	if (i_current_transform != null) {
	    l_dpoint = transformPoint(i_current_transform, l_dpoint);
	}
	snapPoints.addPoint(l_dpoint);

	// Right side center
	l_dpoint = new Point2D.Double(p_rect.getX() + p_rect.getWidth(), p_rect.getCenterY());
	if (i_current_transform != null) {
	    l_dpoint = transformPoint(i_current_transform, l_dpoint);
	}
	snapPoints.addPoint(l_dpoint);

	// Top center
	l_dpoint = new Point2D.Double(p_rect.getCenterX(), p_rect.getY());
	if (i_current_transform != null) {
	    l_dpoint = transformPoint(i_current_transform, l_dpoint);
	}
	snapPoints.addPoint(l_dpoint);

	// Bottom center
	l_dpoint = new Point2D.Double(p_rect.getCenterX(), p_rect.getY() + p_rect.getHeight());
	if (i_current_transform != null) {
	    l_dpoint = transformPoint(i_current_transform, l_dpoint);
	}
	snapPoints.addPoint(l_dpoint);

	// processThisNode passes false for ellipses, whose bounding-box corners lie off the outline;
	// with corners a rectangle contributes nine snap points, without them five. The flag must not
	// be null because it is unboxed here.
	if (!p_cornersIncluded) {
	    return;
	}

	// Upper left corner
	l_dpoint = new Point2D.Double(p_rect.getX(), p_rect.getY());
	if (i_current_transform != null) {
	    l_dpoint = transformPoint(i_current_transform, l_dpoint);
	}
	snapPoints.addPoint(l_dpoint);

	// Upper right corner
	l_dpoint = new Point2D.Double(p_rect.getX() + p_rect.getWidth(), p_rect.getY());
	if (i_current_transform != null) {
	    l_dpoint = transformPoint(i_current_transform, l_dpoint);
	}
	snapPoints.addPoint(l_dpoint);

	// Lower left corner
	l_dpoint = new Point2D.Double(p_rect.getX(), p_rect.getY() + p_rect.getHeight());
	if (i_current_transform != null) {
	    l_dpoint = transformPoint(i_current_transform, l_dpoint);
	}
	snapPoints.addPoint(l_dpoint);

	// Lower right corner
	l_dpoint = new Point2D.Double(p_rect.getX() + p_rect.getWidth(), p_rect.getY() + p_rect.getHeight());
	if (i_current_transform != null) {
	    l_dpoint = transformPoint(i_current_transform, l_dpoint);
	}
	snapPoints.addPoint(l_dpoint);
    }

    /** The idle snap count. */
    private int idleSnapCount = 0;

    /**
     * Gets the snap to point.
     *
     * @param p_mouse_position the mouse position
     * @return the snap to point
     */
    public Point2D.Double getSnapToPoint(Point2D p_mouse_position) {
	// The cache is rebuilt only when the box list is empty, which holds before the first
	// computation and after selectionChanged; computeBoundaries clears and refills the snap points
	// in the same call.
	if (boundingBoxes.isEmpty()) {
	    // to prazne pri zacetku loadanja zaennega dokumenta
	    computeBoundaries();
	}
	SVGHandle l_svg_handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	double l_scale = l_svg_handle.getCanvas().getZoomManager().getCurrentScale();
	// The closest cached point counts only if it lies within snapDistance divided by the zoom
	// scale, so the catch radius shrinks as the zoom grows: with a snapDistance of 10 and a scale
	// of 2, points up to 5 units away snap.
	Point2D.Double l_closest = snapPoints.findClosest(p_mouse_position);
	if (l_closest != null
		&& Math.abs(p_mouse_position.distance(l_closest)) <= Editor.getEditor().snapDistance / l_scale) {

	    // A hit resets the miss counter, so the circle survives until three consecutive misses.
	    idleSnapCount = 0;

	    SVGHandle l_svg_handle_spec = Editor.getEditor().getHandlesManager().getCurrentHandle();
	    // The marker is placed at the point returned by getScaledPoint, not at the raw snap point,
	    // which is still what the method returns.
	    Point2D l_scaled_point = l_svg_handle_spec.getTransformsManager().getScaledPoint(l_closest, false);

	    // The circle reuses the x-guide painter slot, so any x guide or older circle is taken off
	    // the canvas before the new circle replaces it.
	    if (xGuidePainter != null) {
		l_svg_handle_spec.getScrollPane().getSVGCanvas().removePaintListener(xGuidePainter, false);
	    }

	    isCircleDrawn = true;
	    // The circle is 12 units across and centred on the scaled point: a scaled point of (100,
	    // 40) gives a box from (94, 34) to (106, 46), which is also the only clip region handed to
	    // the canvas.
	    final Ellipse2D.Double circle = new Ellipse2D.Double(l_scaled_point.getX() - 6,
		    l_scaled_point.getY() - 6, 12, 12);
	    final Set<Rectangle2D> l_clip = new HashSet<>();
	    l_clip.add(circle.getBounds2D());
	    xGuidePainter = new CanvasPainter() {
		@Override
		public final void paintToBeDone(final Graphics2D p_g2d) {
		    // Painting works on a copy of the graphics context so the antialiasing hint and colour
		    // do not carry over to other painters; the copy is disposed when done.
		    Graphics2D l_g2d = (Graphics2D) p_g2d.create();
		    l_g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		    l_g2d.setColor(Color.green.darker().darker());
		    l_g2d.draw(circle);
		    l_g2d.dispose();
		}

		@Override
		public final Set<Rectangle2D> getClip() {
		    return l_clip;
		}
	    };

	    if (xGuidePainter != null) {

		// The circle goes on layer 4 like the guides, and a canvas refresh follows directly.
		l_svg_handle_spec.getScrollPane().getSVGCanvas().addLayerPaintListener(4, xGuidePainter, true);
		l_svg_handle_spec.getScrollPane().getSVGCanvas().refreshCanvasContent(true, true, null);
	    }
	    return l_closest;
	}
	// the snap circle is removed after a few misses
	if (isCircleDrawn) {
	    // On a miss the circle stays for two more misses; the third consecutive miss pushes the
	    // counter above 2, clears both guides and the circle and restarts the count. Every miss
	    // returns null.
	    idleSnapCount++;
	    if (idleSnapCount > 2) {
		clearDraw();
		idleSnapCount = 0;
	    }
	}
	return null;
    }

    // da preverim najbljzo tocko
    /**
     * Checks if is better y snap.
     *
     * @param p_mouse_position the mouse position
     * @param m_r              the m r
     * @return the boolean
     */
    private Boolean isBetterYSnap(Point2D p_mouse_position, Rectangle2D m_r) {

	// The vertical distance is measured to the rectangle's bottom edge when the mouse is above its
	// top and to its top edge otherwise: for a box at y 100 with height 50, a mouse y of 80 gives
	// 70 and a mouse y of 130 gives 30.
	Double l_b_position = m_r.getY();
	if (p_mouse_position.getY() < m_r.getY()) {
	    l_b_position = m_r.getY() + m_r.getHeight();
	}

	Double l_dist = Math.abs(l_b_position - p_mouse_position.getY());
	// bestDistanceY is shared across calls and holds -1 until the first candidate, so the first
	// distance always wins through the second test; callers reset it before each search. The
	// strict comparison keeps the earlier candidate on ties, including when the same box is tried
	// again for another of its edges.
	if (l_dist < bestDistanceY) {
	    bestDistanceY = l_dist;
	    return true;
	}
	if (bestDistanceY < 0) {
	    bestDistanceY = l_dist;
	    return true;
	}
	return false;

    }

    /**
     * Checks if is better x snap.
     *
     * @param p_mouse_position the mouse position
     * @param m_r              the m r
     * @return the boolean
     */
    private Boolean isBetterXSnap(Point2D p_mouse_position, Rectangle2D m_r) {
	// Mirror of isBetterYSnap along x: the distance is taken to the right edge when the mouse is
	// left of the box and to the left edge otherwise, with bestDistanceX as the shared best and -1
	// meaning none yet.
	Double l_b_position = m_r.getX();
	if (p_mouse_position.getX() < m_r.getX()) {
	    l_b_position = m_r.getX() + m_r.getWidth();
	}

	Double l_dist = Math.abs(l_b_position - p_mouse_position.getX());
	if (l_dist < bestDistanceX) {
	    bestDistanceX = l_dist;
	    return true;
	}
	if (bestDistanceX < 0) {
	    bestDistanceX = l_dist;
	    return true;
	}
	return false;
    }

    /**
     * Get the aligned point if there is any
     *
     * @param p_mouse_position Current mouse position
     * @param p_horizontal     Horizontal move
     * @return Either X coordinate or Y coordinate (depending on move direction) of
     *         the x guide
     */
    public Double getAlignedPointInteligentSnapArrayPointsInt(Point2D p_mouse_position, Boolean p_horizontal) {

	// A true flag searches x positions and draws a vertical guide; false hands the search to snapY
	// for y positions.
	if (p_horizontal) {

	    if (boundingBoxes.isEmpty()) {
		computeBoundaries();
	    }
	    // Resetting the shared best distance makes each call start a fresh search instead of
	    // competing with a previous mouse position.
	    bestDistanceY = -1D;
	    Rectangle2D l_bestRegion = null;
	    SVGHandle l_svg_handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	    double l_scale = l_svg_handle.getCanvas().getZoomManager().getCurrentScale();
	    Double l_bestPosition = null;
	    for (int i = 0; i < boundingBoxes.size(); i++) {
		Rectangle2D m_r = boundingBoxes.get(i);
		// Boxes are divided by the zoom scale before being compared with the mouse, and the catch
		// distance is snapDistance divided by the same scale.
		m_r = new Rectangle2D.Double(m_r.getX() / l_scale, m_r.getY() / l_scale, m_r.getWidth() / l_scale,
			m_r.getHeight() / l_scale);
		Double l_b_position = m_r.getX();

		// Left edge, right edge and centre of each box are tried in that order; among all boxes
		// with an x in reach, the one with the smallest vertical distance to the mouse wins, and
		// if two x values of one box are in reach the first one tried is kept because the repeated
		// distance ties.
		if (Math.abs(l_b_position - p_mouse_position.getX()) < Editor.getEditor().snapDistance / l_scale) {
		    if (isBetterYSnap(p_mouse_position, m_r)) {
			l_bestPosition = l_b_position;
			l_bestRegion = m_r;
		    }

		}

		l_b_position = m_r.getX() + m_r.getWidth();

		if (Math.abs(l_b_position - p_mouse_position.getX()) < Editor.getEditor().snapDistance / l_scale) {
		    if (isBetterYSnap(p_mouse_position, m_r)) {
			l_bestPosition = l_b_position;
			l_bestRegion = m_r;
		    }

		}

		l_b_position = m_r.getCenterX();

		if (Math.abs(l_b_position - p_mouse_position.getX()) < Editor.getEditor().snapDistance / l_scale) {
		    if (isBetterYSnap(p_mouse_position, m_r)) {
			l_bestPosition = l_b_position;
			l_bestRegion = m_r;
		    }

		}

	    }

	    // When the mouse is above the winning box the line runs from below the box's bottom to
	    // above the selection's top, otherwise from above the box's top to below the selection's
	    // bottom; each end overshoots by guideOffset divided by the scale. selectionBounds must
	    // have been set by computeBoundaries.
	    if (l_bestRegion != null && l_bestPosition != null) {
		Point2D.Double p1 = null;
		Point2D.Double p2 = null;
		if (p_mouse_position.getY() < l_bestRegion.getY()) {
		    p1 = new Point2D.Double(l_bestPosition,
			    l_bestRegion.getY() + l_bestRegion.getHeight() + guideOffset / l_scale);
		    p2 = new Point2D.Double(l_bestPosition, selectionBounds.getY() - guideOffset / l_scale);
		} else {
		    p1 = new Point2D.Double(l_bestPosition, l_bestRegion.getY() - guideOffset / l_scale);
		    p2 = new Point2D.Double(l_bestPosition,
			    selectionBounds.getY() + selectionBounds.getHeight() + guideOffset / l_scale);
		}
		drawXGuide(p1, p2);

	    } else {
		// With no match the x guide is removed and null is returned.
		clearDrawX();
	    }

	    return l_bestPosition;

	} else {
	    return snapY(p_mouse_position);
	}

    }

    /**
     * Snap y.
     *
     * @param p_mouse_position the p_mouse_position
     * @return the double
     */
    private Double snapY(Point2D p_mouse_position) {
	// Same search as the horizontal branch but along y: top, bottom and centre of each box are
	// tried against the mouse y, and isBetterXSnap picks the box that is nearest horizontally.
	if (boundingBoxes.isEmpty()) {
	    computeBoundaries();
	}
	bestDistanceX = -1D;
	Rectangle2D l_bestRegion = null;
	SVGHandle l_svg_handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	double l_scale = l_svg_handle.getCanvas().getZoomManager().getCurrentScale();
	Double l_bestPosition = null;
	for (int i = 0; i < boundingBoxes.size(); i++) {
	    Double l_b_position = 0D;

	    Rectangle2D m_r = boundingBoxes.get(i);
	    m_r = new Rectangle2D.Double(m_r.getX() / l_scale, m_r.getY() / l_scale, m_r.getWidth() / l_scale,
		    m_r.getHeight() / l_scale);
	    l_b_position = m_r.getY();

	    if (Math.abs(l_b_position - p_mouse_position.getY()) < Editor.getEditor().snapDistance / l_scale) {

		if (isBetterXSnap(p_mouse_position, m_r)) {

		    l_bestPosition = l_b_position;
		    l_bestRegion = m_r;
		}

	    }

	    l_b_position = m_r.getY() + m_r.getHeight();

	    if (Math.abs(l_b_position - p_mouse_position.getY()) < Editor.getEditor().snapDistance / l_scale) {
		if (isBetterXSnap(p_mouse_position, m_r)) {

		    l_bestPosition = l_b_position;
		    l_bestRegion = m_r;
		}

	    }

	    l_b_position = m_r.getCenterY();
	    if (Math.abs(l_b_position - p_mouse_position.getY()) < Editor.getEditor().snapDistance / l_scale) {

		if (isBetterXSnap(p_mouse_position, m_r)) {
		    l_bestPosition = l_b_position;
		    l_bestRegion = m_r;
		}
	    }
	}

	// The horizontal guide runs at the chosen y: from past the box's right edge to before the
	// selection's left edge when the mouse is left of the box, otherwise from before the box's
	// left edge to past the selection's right edge, each end overshooting by guideOffset over the
	// scale.
	if (l_bestRegion != null && l_bestPosition != null) {
	    Point2D.Double p1 = null;
	    Point2D.Double p2 = null;
	    if (p_mouse_position.getX() < l_bestRegion.getX()) {
		p1 = new Point2D.Double(l_bestRegion.getX() + l_bestRegion.getWidth() + guideOffset / l_scale,
			l_bestPosition);
		p2 = new Point2D.Double(selectionBounds.getX() - guideOffset / l_scale, l_bestPosition);
	    } else {
		p1 = new Point2D.Double(l_bestRegion.getX() - guideOffset / l_scale, l_bestPosition);
		p2 = new Point2D.Double(
			selectionBounds.getX() + selectionBounds.getWidth() + guideOffset / l_scale, l_bestPosition);
	    }
	    drawYGuide(p1, p2);
	} else {
	    clearDrawY();
	}

	return l_bestPosition;
    }

    /**
     * Process this node.
     *
     * @param i_node the node
     * @return the boolean
     */
    public Boolean processThisNode(Element i_node) {
	// Returns true only for a group carrying an Inkscape componentData or componentSize attribute,
	// which tells the walker not to descend into it; every other element returns false, so its
	// children are visited as well.
	Boolean l_found_cotrols = false;
	if (!i_node.getClass().toString().contains("SVGOMGElement")) {

	    // Each non-group element contributes its bounding box; an element without one adds nothing
	    // and returns false, so the walker still visits its children.
	    Rectangle2D.Double l_rect = svglib.getBoundingBox(i_node);
	    if (l_rect == null)
		return l_found_cotrols;

	    boundingBoxes.add(l_rect);

	    // Element kinds are told apart by the suffix of their runtime class name, and each kind
	    // adds its own snap points on top of the box.
	    if (i_node.getClass().toString().endsWith("PathElement")
		    || i_node.getClass().toString().endsWith("LineElement")) {

		Shape l_shape = ShapeToolkit.getShapeModule(i_node).getShape(
			Editor.getEditor().getHandlesManager().getCurrentHandle(), i_node, false);

		// Path and line shapes are cast to Path, and the end point of each segment in the chain is
		// mapped by the element's transform and added as a snap point; a segment without an end
		// point is skipped.
		Path l_path = (Path) l_shape;
		AffineTransform l_current_transform = Editor.getEditor().getHandlesManager().getCurrentHandle()
			.getSvgElementsManager().getTransform(i_node);
		Segment l_segment = l_path.getSegment();
		while (l_segment != null) {
		    Point2D l_sgement_point = l_segment.getEndPoint();
		    if (l_sgement_point != null) {
			Point2D l_point = l_sgement_point;
			l_point = l_current_transform.transform(l_point, null);
			snapPoints.addPoint(l_point);
		    }
		    l_segment = l_segment.getNextSegment();
		}
	    } else if (i_node.getClass().toString().endsWith("RectElement")) {
		Shape Rect = ShapeToolkit.getShapeModule(i_node).getShape(
			Editor.getEditor().getHandlesManager().getCurrentHandle(), i_node, false);
		// Rect shapes are cast to RoundRectangle2D.Double and their frame, corners included, gives
		// nine transformed snap points. A shape of another type throws here and the walker moves
		// on, with the box already added.
		RoundRectangle2D.Double rect = (RoundRectangle2D.Double) Rect;

		AffineTransform l_current_transform = Editor.getEditor().getHandlesManager().getCurrentHandle()
			.getSvgElementsManager().getTransform(i_node);

		addRectanglePoints(l_current_transform,
			new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), true);
	    } else if (i_node.getClass().toString().endsWith("EllipseElement")) {
		Shape l_shape = ShapeToolkit.getShapeModule(i_node).getShape(
			Editor.getEditor().getHandlesManager().getCurrentHandle(), i_node, false);

		AffineTransform l_current_transform = Editor.getEditor().getHandlesManager().getCurrentHandle()
			.getSvgElementsManager().getTransform(i_node);

		// Ellipses use their shape bounds without corners; the bounds must be a Rectangle2D.Double
		// for this cast to succeed.
		addRectanglePoints(l_current_transform, (Rectangle2D.Double) l_shape.getBounds2D(), false);
	    } else if (i_node.getClass().toString().endsWith("TextElement")) {
		Shape l_shape = ShapeToolkit.getShapeModule(i_node).getShape(
			Editor.getEditor().getHandlesManager().getCurrentHandle(), i_node, false);

		AffineTransform l_current_transform = Editor.getEditor().getHandlesManager().getCurrentHandle()
			.getSvgElementsManager().getTransform(i_node);
		// Text bounds may be any Rectangle2D subtype, so they are copied into a Rectangle2D.Double
		// before the nine points are added.
		Rectangle2D l_bounds = l_shape.getBounds2D();
		Rectangle2D.Double l_text_rect = new Rectangle2D.Double(l_bounds.getX(), l_bounds.getY(),
			l_bounds.getWidth(), l_bounds.getHeight());
		addRectanglePoints(l_current_transform, l_text_rect, true);
	    } else if (i_node.getClass().toString().endsWith("ImageElement")) {

		Shape Rect = ShapeToolkit.getShapeModule(i_node).getShape(
			Editor.getEditor().getHandlesManager().getCurrentHandle(), i_node, false);
		// Images are handled like rects, with their shape cast to RoundRectangle2D.Double and
		// corners included.
		RoundRectangle2D.Double rect = (RoundRectangle2D.Double) Rect;

		AffineTransform l_current_transform = Editor.getEditor().getHandlesManager().getCurrentHandle()
			.getSvgElementsManager().getTransform(i_node);

		addRectanglePoints(l_current_transform,
			new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight()), true);

	    } else {
		// Any other element falls back to the five non-corner points of its bounding box, added
		// without a transform.
		addRectanglePoints(null, l_rect, false);
	    }
	} else {
	    // Groups are recorded only when they carry a componentData or componentSize attribute in
	    // the Inkscape namespace; either one being non-empty is enough, and unmarked groups add
	    // nothing themselves but are walked into.
	    String attrData_Inkscape = i_node.getAttributeNS("http://www.inkscape.org/namespaces/inkscape",
		    "componentData");
	    String attrSize_Inkscape = i_node.getAttributeNS("http://www.inkscape.org/namespaces/inkscape",
		    "componentSize");
	    if ((attrData_Inkscape != null && !attrData_Inkscape.isEmpty())
		    || (attrSize_Inkscape != null && !attrSize_Inkscape.isEmpty())) {

		// A marked group adds only its bounding box, with no snap points, and is treated as one
		// unit because returning true stops the walk into its children.
		Rectangle2D.Double l_rect = svglib.getBoundingBox(i_node);
		if (l_rect != null)
		    boundingBoxes.add(l_rect);
		l_found_cotrols = true;

	    }

	}

	return l_found_cotrols;
    }

    /**
     * Walk for compute boundaries.
     *
     * @param i_node the node
     */
    public void walkForComuteBoundaries(Element i_node) {
	// Visits element children depth first, skipping text and other non-element nodes; a child is
	// descended into only when processThisNode returns false.
	if (i_node == null)
	    return;
	if (i_node.getChildNodes().getLength() == 0)
	    return;
	NodeList l_childList = i_node.getChildNodes();
	for (int i = 0; i < l_childList.getLength(); i++) {
	    // An exception while handling one child is caught and ignored, so the walk moves on to the
	    // next sibling; whatever that child added before failing stays in the cache.
	    try {
		Node l_nextNode = l_childList.item(i);
		if (l_nextNode instanceof Element) {
		    Element l_child = (Element) l_nextNode;
		    Boolean l_return = processThisNode(l_child);
		    if (!l_return) {
			walkForComuteBoundaries(l_child);
		    }

		}
	    } catch (Exception e) {
	    }

	}

    }

    /**
     * Compute boundaries.
     */
    public void computeBoundaries() {
	// Selection bounds are captured here and read later by the guide drawing code, so they stay as
	// they were at the last rebuild.
	selectionBounds = svglib.getBoundingBoxOfSelection();

	// Both caches are cleared together so that after this call boxes and snap points come from the
	// same pass.
	boundingBoxes.clear();
	snapPoints.clear();
	SVGHandle l_svg_handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	l_svg_handle.getSelection().getSelectedElements();
	LinkedList<InternalLayerObjects> l_layers = l_svg_handle.layers;
	// Layers are matched by index between the handle's layers list and
	// LayerObject.getLayerWithIndex; only visible, unlocked layers are walked, so hidden or locked
	// content is not collected here.
	for (int i = 0; i < l_layers.size(); i++) {
	    Element l_layer = LayerObject.getLayerWithIndex(i);
	    if (l_layers.get(i).getVisible() && !l_layers.get(i).getLocked()) {
		walkForComuteBoundaries(l_layer);
	    }
	}

	// The snap points are sorted once, after all layers have been walked.
	snapPoints.sort();
    }

    /**
     * Return possible guides.
     *
     * @param p_mouse_position the mouse position
     * @param p_horizontal     the p_horizontal
     * @param i_x_y            the i x y
     * @return the double
     */
    public Double returnPossibleGuides(Point2D p_mouse_position, Boolean p_horizontal, int i_x_y) {
	// Dispatches on the axis: true aligns x positions with the side codes 1, 3 and 5, false aligns
	// y positions with codes 2, 4 and 6.
	if (p_horizontal) {
	    return returnPossibleGuidesH(p_mouse_position, i_x_y);
	} else {
	    return returnPossibleGuidesW(p_mouse_position, i_x_y);
	}

    }

    /**
     * Return possible guides w.
     *
     * @param p_mouse_position the p_mouse_position
     * @param i_x_y            the i_x_y
     * @return the double
     */
    public Double returnPossibleGuidesW(Point2D p_mouse_position, int i_x_y) {
	// i_x_y --> 2=Up, 4=Bot, 6=HorizontalCenter
	if (boundingBoxes.isEmpty()) {
	    computeBoundaries();
	}
	SVGHandle l_svg_handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	double l_scale = l_svg_handle.getCanvas().getZoomManager().getCurrentScale();
	// The rendered rectangle is divided by the zoom scale, and only boxes that this scaled
	// rectangle fully contains take part in the searches below.
	Rectangle promLayerjo = l_svg_handle.getCanvas().getRenderedRectangle();
	// convert real screen coordinates to world coordinates
	Rectangle2D.Double trenutniReal = new Rectangle2D.Double(promLayerjo.getX() / l_scale,
		promLayerjo.getY() / l_scale, promLayerjo.getWidth() / l_scale, promLayerjo.getHeight() / l_scale);

	// l_bestPositionXNoRect is where the guide starts beside the matched box, bestRect is that box
	// and stays null for an equal-spacing match, and isHigher records whether the mouse lies left
	// of the box.
	Double l_bestPosition = null;
	double l_bestPositionTwoP = 0;
	double l_bestPositionXNoRect = 0;
	Rectangle2D bestRect = null;
	Boolean isHigher = false;
	for (int i = 0; i < boundingBoxes.size(); i++) {
	    Rectangle2D.Double l_rect = boundingBoxes.get(i);
	    Rectangle2D m_r = new Rectangle2D.Double(l_rect.getX() / l_scale, l_rect.getY() / l_scale,
		    l_rect.getWidth() / l_scale, l_rect.getHeight() / l_scale);
	    if (trenutniReal.contains(l_rect)) {
		Double l_b_position = m_r.getY();
		// The chosen side of each box is compared with the mouse y: top for 2, bottom for 4 or 8,
		// centre for 6.
		if (i_x_y == 2) {
		    l_b_position = m_r.getY();
		} else if (i_x_y == 4 || i_x_y == 8) {
		    l_b_position = m_r.getY() + m_r.getHeight();
		} else if (i_x_y == 6) {
		    l_b_position = m_r.getY() + m_r.getHeight() / 2D;
		}

		// The first box in list order that is in reach wins and the loop stops, so this pass does
		// not look for the nearest one.
		if (Math.abs(l_b_position - p_mouse_position.getY()) < Editor.getEditor().snapDistance / l_scale) {
		    if (p_mouse_position.getX() < m_r.getX()) {
			isHigher = true;
		    } else {
			isHigher = false;
		    }
		    l_bestPosition = l_b_position;

		    bestRect = m_r;
		    // The guide starts guideOffset beyond the box on the side away from the mouse: past
		    // the right edge when the mouse is left of the box, otherwise before the left edge.
		    if (isHigher) {
			l_bestPositionXNoRect = m_r.getX() + m_r.getWidth() + guideOffset;
		    } else {
			l_bestPositionXNoRect = m_r.getX() - guideOffset;
		    }
		    break;
		}

	    }
	}
	// da preverim točko če je dvojna velikost
	if (l_bestPosition == null && i_x_y == 2) {
	    // With no direct hit for the top side, this pass looks for equal spacing: among boxes
	    // whose bottom lies above the mouse y and that line up within 10 units with a selection
	    // whose left edge is at the mouse x, by left edges, right edges or centres, it keeps the
	    // two largest bottom y values and the height of the box with the largest.
	    double l_bestPositionTwoPLastHeight = 0;
	    double l_bestLastHeigh = 0;

	    for (int i = 0; i < boundingBoxes.size(); i++) {
		Rectangle2D.Double l_rect = boundingBoxes.get(i);
		Rectangle2D m_r = new Rectangle2D.Double(l_rect.getX() / l_scale, l_rect.getY() / l_scale,
			l_rect.getWidth() / l_scale, l_rect.getHeight() / l_scale);
		if (trenutniReal.contains(l_rect)) {
		    Double l_b_position = m_r.getY() + m_r.getHeight();
		    if (l_b_position < p_mouse_position.getY()) {
			if (Math.abs(m_r.getX() - p_mouse_position.getX()) < 10
				|| Math.abs((m_r.getX() + m_r.getWidth())
					- (p_mouse_position.getX() + selectionBounds.getWidth())) < 10
				|| Math.abs((m_r.getX() + m_r.getWidth() / 2D)
					- (p_mouse_position.getX() + selectionBounds.getWidth() / 2D)) < 10) {
			    // A new largest bottom pushes the previous one into second place; otherwise a
			    // bottom larger than the current second replaces it.
			    if (l_b_position > l_bestPositionTwoP) {
				l_bestPositionTwoPLastHeight = l_bestPositionTwoP;
				l_bestPositionTwoP = l_b_position;
				l_bestLastHeigh = m_r.getHeight();
				if (p_mouse_position.getX() < m_r.getX()) {
				    isHigher = true;
				} else {
				    isHigher = false;
				}

				if (isHigher) {
				    l_bestPositionXNoRect = m_r.getX() + m_r.getWidth() + guideOffset;
				} else {
				    l_bestPositionXNoRect = m_r.getX() - guideOffset;

				}

			    } else if (l_b_position > l_bestPositionTwoPLastHeight) {
				l_bestPositionTwoPLastHeight = l_b_position;
			    }
			}
		    }
		}
	    }
	    // The candidate top repeats the gap between the two boxes after the nearer one: with a
	    // second bottom of 100 and a nearer box of height 30 ending at 150, the gap is 150 - 30 -
	    // 100 = 20 and j = 170. Both values must be positive, since 0 marks an empty slot.
	    if (l_bestPositionTwoP > 0 && l_bestPositionTwoPLastHeight > 0) {
		double j = l_bestPositionTwoP + l_bestPositionTwoP - l_bestPositionTwoPLastHeight - l_bestLastHeigh;
		if (Math.abs(j - p_mouse_position.getY()) < Editor.getEditor().snapDistance / l_scale) {
		    l_bestPosition = j;
		}
	    }
	} else if (l_bestPosition == null && i_x_y == 4) {
	    // For the bottom side the mirror search keeps the two smallest top y values below the
	    // mouse among boxes passing the three 10-unit alignment tests, plus the height of the
	    // nearest box, with 0 again meaning no value yet.
	    double l_bestPositionTwoPLastHeight = 0;
	    double l_bestLastHeigh = 0;
	    for (int i = 0; i < boundingBoxes.size(); i++) {
		Rectangle2D.Double l_rect = boundingBoxes.get(i);
		Rectangle2D m_r = new Rectangle2D.Double(l_rect.getX() / l_scale, l_rect.getY() / l_scale,
			l_rect.getWidth() / l_scale, l_rect.getHeight() / l_scale);
		if (trenutniReal.contains(l_rect)) {
		    Double l_b_position = m_r.getY();
		    if (l_b_position > p_mouse_position.getY()) {
			if (Math.abs(m_r.getX() - p_mouse_position.getX() - selectionBounds.getWidth()) < 10
				|| Math.abs((m_r.getX() + m_r.getWidth()) - (p_mouse_position.getX())) < 10
				|| Math.abs((m_r.getX() + m_r.getWidth() / 2D)
					- (p_mouse_position.getX() - selectionBounds.getWidth() / 2D)) < 10) {
			    if (l_b_position < l_bestPositionTwoP || l_bestPositionTwoP == 0) {
				l_bestPositionTwoPLastHeight = l_bestPositionTwoP;
				l_bestPositionTwoP = l_b_position;
				l_bestLastHeigh = m_r.getHeight();
				if (p_mouse_position.getX() < m_r.getX()) {
				    isHigher = true;
				} else {
				    isHigher = false;
				}

				if (isHigher) {
				    l_bestPositionXNoRect = m_r.getX() + m_r.getWidth() + guideOffset;
				} else {
				    l_bestPositionXNoRect = m_r.getX() - guideOffset;
				}

			    } else if (l_b_position < l_bestPositionTwoPLastHeight || l_bestPositionTwoPLastHeight == 0) {
				l_bestPositionTwoPLastHeight = l_b_position;
			    }
			}
		    }
		}
	    }
	    // The candidate bottom sits the same gap before the nearest box as lies between that box
	    // and the next: tops of 200 and 260 with a height of 40 give a gap of 20 and j = 180.
	    // Equal tops are rejected.
	    if (l_bestPositionTwoP > 0 && l_bestPositionTwoPLastHeight > 0
		    && l_bestPositionTwoP != l_bestPositionTwoPLastHeight) {
		double j = l_bestPositionTwoP - (l_bestPositionTwoPLastHeight - l_bestPositionTwoP - l_bestLastHeigh);
		if (Math.abs(j - p_mouse_position.getY()) < Editor.getEditor().snapDistance / l_scale) {
		    l_bestPosition = j;
		}
	    }
	}

	if (l_bestPosition != null) {

	    // p1 starts the horizontal guide beside the matched box; p2 ends it past the selection's
	    // far side, offset from the mouse x by the scaled selection width according to the side
	    // code and the side of the box the mouse is on. Without selection bounds p2 stays at x 0.
	    Point2D.Double p1 = new Point2D.Double(l_bestPositionXNoRect, l_bestPosition);
	    double xSteviloOdmika = 0;
	    if (selectionBounds != null) {
		if (isHigher) {
		    if (i_x_y == 2) {
			xSteviloOdmika = p_mouse_position.getX() - guideOffset / l_scale;
		    } else if (i_x_y == 4) {
			xSteviloOdmika = p_mouse_position.getX() - selectionBounds.getWidth() / l_scale
				- guideOffset / l_scale;
		    } else if (i_x_y == 6) {
			xSteviloOdmika = p_mouse_position.getX() - selectionBounds.getWidth() / 2D / l_scale
				- guideOffset / l_scale;
		    }
		} else {
		    if (i_x_y == 2) {
			xSteviloOdmika = p_mouse_position.getX() + selectionBounds.getWidth() / l_scale
				+ guideOffset / l_scale;
		    } else if (i_x_y == 4) {
			xSteviloOdmika = p_mouse_position.getX() + guideOffset / l_scale;
		    } else if (i_x_y == 6) {
			xSteviloOdmika = p_mouse_position.getX() + selectionBounds.getWidth() / 2D / l_scale
				+ guideOffset / l_scale;
		    }
		}
	    }
	    Point2D.Double p2 = new Point2D.Double(xSteviloOdmika, l_bestPosition);
	    Double pfl = null;
	    Double pfl2 = null;
	    // For a direct hit, extent lines are added when the selection placed at the snap position,
	    // scaled, shares another line with the box within 0.1: for code 2 its centre or bottom,
	    // for code 4 its centre or top, for code 6 its bottom or top.
	    if (bestRect != null) {

		if (i_x_y == 2) {

		    if (Math.abs((l_bestPosition + selectionBounds.getHeight() / l_scale / 2D) - bestRect.getCenterY()) < 0.1) {
			pfl = bestRect.getCenterY();
		    }
		    if (Math.abs((l_bestPosition + selectionBounds.getHeight() / l_scale) - (bestRect.getY() + bestRect.getHeight())) < 0.1) {
			pfl2 = bestRect.getY() + bestRect.getHeight();
		    }
		    drawYGuideWithExtents(p1, p2, pfl, pfl2);

		} else if (i_x_y == 4) {
		    if (Math.abs((l_bestPosition - selectionBounds.getHeight() / l_scale / 2D) - bestRect.getCenterY()) < 0.1) {
			pfl = bestRect.getCenterY();
		    }
		    if (Math.abs((l_bestPosition - selectionBounds.getHeight() / l_scale) - (bestRect.getY())) < 0.1) {
			pfl2 = bestRect.getY() + bestRect.getHeight();
		    }
		    drawYGuideWithExtents(p1, p2, pfl, pfl2);

		} else if (i_x_y == 6) {

		    if (Math.abs((l_bestPosition + selectionBounds.getHeight() / l_scale / 2D)
			    - (bestRect.getY() + bestRect.getHeight())) < 0.1) {
			pfl = bestRect.getY() + bestRect.getHeight();
		    }
		    if (Math.abs((l_bestPosition - selectionBounds.getHeight() / l_scale / 2D)
			    - (bestRect.getY())) < 0.1) {
			pfl2 = bestRect.getY();
		    }
		    drawYGuideWithExtents(p1, p2, pfl, pfl2);

		}

	    } else {
		// An equal-spacing match has no box, so a plain guide without extents is drawn.
		drawYGuide(p1, p2);

	    }
	} else {
	    // With no match the y guide is removed and null is returned.
	    clearDrawY();
	}
	return l_bestPosition;
    }

    /**
     * Return possible guides h.
     *
     * @param p_mouse_position the p_mouse_position
     * @param i_x_y            the i_x_y
     * @return the double
     */
    public Double returnPossibleGuidesH(Point2D p_mouse_position, int i_x_y) {
	// i_x_y --> 1=Left, 3=Right, 5=VerticalCenter
	if (boundingBoxes.isEmpty()) {
	    // Mirror of returnPossibleGuidesW with x and y swapped: codes 1, 3 or 7, and 5 compare the
	    // box left, right and centre with the mouse x, and the guide drawn is vertical.
	    computeBoundaries();
	}
	SVGHandle l_svg_handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	double l_scale = l_svg_handle.getCanvas().getZoomManager().getCurrentScale();

	Rectangle promLayerjo = l_svg_handle.getCanvas().getRenderedRectangle();
	// convert real screen coordinates to world coordinates
	Rectangle2D.Double trenutniReal = new Rectangle2D.Double(promLayerjo.getX() / l_scale,
		promLayerjo.getY() / l_scale, promLayerjo.getWidth() / l_scale, promLayerjo.getHeight() / l_scale);

	Double l_bestPosition = null;
	double l_bestPositionTwoP = 0;
	double l_bestPositionXNoRect = 0;
	Rectangle2D bestRect = null;
	Boolean isHigher = false;
	for (int i = 0; i < boundingBoxes.size(); i++) {
	    Rectangle2D.Double l_rect = boundingBoxes.get(i);
	    Rectangle2D m_r = new Rectangle2D.Double(l_rect.getX() / l_scale, l_rect.getY() / l_scale,
		    l_rect.getWidth() / l_scale, l_rect.getHeight() / l_scale);
	    if (trenutniReal.contains(l_rect)) {
		Double l_b_position = m_r.getX();
		if (i_x_y == 1) {
		    l_b_position = m_r.getX();
		} else if (i_x_y == 3 || i_x_y == 7) {
		    l_b_position = m_r.getX() + m_r.getWidth();
		} else if (i_x_y == 5) {
		    l_b_position = m_r.getX() + m_r.getWidth() / 2D;
		}

		// Here too the first box in reach wins; isHigher is true when the mouse lies above the
		// box, and the guide then starts guideOffset below the box's bottom, otherwise above its
		// top.
		if (Math.abs(l_b_position - p_mouse_position.getX()) < Editor.getEditor().snapDistance / l_scale) {
		    if (p_mouse_position.getY() < m_r.getY()) {
			isHigher = true;
		    } else {
			isHigher = false;
		    }
		    l_bestPosition = l_b_position;

		    bestRect = m_r;
		    if (isHigher) {
			l_bestPositionXNoRect = m_r.getY() + m_r.getHeight() + guideOffset;
		    } else {
			l_bestPositionXNoRect = m_r.getY() - guideOffset;
		    }
		    break;
		}

	    }
	}
	// da preverim točko če je dvojna velikost
	if (l_bestPosition == null && i_x_y == 1) {
	    // Equal spacing for the left side: among boxes whose right edge lies left of the mouse and
	    // that line up within 10 units with the selection at tops, bottoms or centres, the two
	    // largest right x values and the width of the box with the largest are kept.
	    double l_bestPositionTwoPLastHeight = 0;
	    double l_bestLastHeigh = 0;

	    for (int i = 0; i < boundingBoxes.size(); i++) {
		Rectangle2D.Double l_rect = boundingBoxes.get(i);
		Rectangle2D m_r = new Rectangle2D.Double(l_rect.getX() / l_scale, l_rect.getY() / l_scale,
			l_rect.getWidth() / l_scale, l_rect.getHeight() / l_scale);
		if (trenutniReal.contains(l_rect)) {
		    Double l_b_position = m_r.getX() + m_r.getWidth();
		    if (l_b_position < p_mouse_position.getX()) {
			if (Math.abs(m_r.getY() - p_mouse_position.getY()) < 10
				|| Math.abs((m_r.getY() + m_r.getHeight())
					- (p_mouse_position.getY() + selectionBounds.getHeight())) < 10
				|| Math.abs((m_r.getY() + m_r.getHeight() / 2D)
					- (p_mouse_position.getY() + selectionBounds.getHeight() / 2D)) < 10) {
			    if (l_b_position > l_bestPositionTwoP) {
				l_bestPositionTwoPLastHeight = l_bestPositionTwoP;
				l_bestPositionTwoP = l_b_position;
				l_bestLastHeigh = m_r.getWidth();
				if (p_mouse_position.getY() < m_r.getY()) {
				    isHigher = true;
				} else {
				    isHigher = false;
				}

				if (isHigher) {
				    l_bestPositionXNoRect = m_r.getY() + m_r.getHeight() + guideOffset;
				} else {
				    l_bestPositionXNoRect = m_r.getY() - guideOffset;

				}

			    } else if (l_b_position > l_bestPositionTwoPLastHeight) {
				l_bestPositionTwoPLastHeight = l_b_position;
			    }
			}
		    }
		}
	    }
	    // The candidate left edge repeats the gap between the two boxes: rights of 100 and 150
	    // with a nearest width of 30 give a gap of 20 and j = 170.
	    if (l_bestPositionTwoP > 0 && l_bestPositionTwoPLastHeight > 0) {
		double j = l_bestPositionTwoP + l_bestPositionTwoP - l_bestPositionTwoPLastHeight - l_bestLastHeigh;
		if (Math.abs(j - p_mouse_position.getX()) < Editor.getEditor().snapDistance / l_scale) {
		    l_bestPosition = j;
		}
	    }
	} else if (l_bestPosition == null && i_x_y == 3) {
	    // For the right side, the two smallest left x values beyond the mouse among aligned boxes
	    // are kept, together with the width of the nearest one.
	    double l_bestPositionTwoPLastHeight = 0;
	    double l_bestLastHeigh = 0;
	    for (int i = 0; i < boundingBoxes.size(); i++) {
		Rectangle2D.Double l_rect = boundingBoxes.get(i);
		Rectangle2D m_r = new Rectangle2D.Double(l_rect.getX() / l_scale, l_rect.getY() / l_scale,
			l_rect.getWidth() / l_scale, l_rect.getHeight() / l_scale);
		if (trenutniReal.contains(l_rect)) {
		    Double l_b_position = m_r.getX();
		    if (l_b_position > p_mouse_position.getX()) {
			if (Math.abs(m_r.getY() - (p_mouse_position.getY() - selectionBounds.getHeight())) < 10
				|| Math.abs((m_r.getY() + m_r.getHeight()) - (p_mouse_position.getY())) < 10
				|| Math.abs((m_r.getY() + m_r.getHeight() / 2D)
					- (p_mouse_position.getY() - selectionBounds.getHeight() / 2D)) < 10) {
			    if (l_b_position < l_bestPositionTwoP || l_bestPositionTwoP == 0) {
				l_bestPositionTwoPLastHeight = l_bestPositionTwoP;
				l_bestPositionTwoP = l_b_position;
				l_bestLastHeigh = m_r.getWidth();
				if (p_mouse_position.getY() < m_r.getY()) {
				    isHigher = true;
				} else {
				    isHigher = false;
				}

				if (isHigher) {
				    l_bestPositionXNoRect = m_r.getY() + m_r.getHeight() + guideOffset;
				} else {
				    l_bestPositionXNoRect = m_r.getY() - guideOffset;
				}

			    } else if (l_b_position < l_bestPositionTwoPLastHeight || l_bestPositionTwoPLastHeight == 0) {
				l_bestPositionTwoPLastHeight = l_b_position;
			    }
			}
		    }
		}
	    }
	    // j places the selection's right edge the same gap before the nearest box as lies after
	    // it: lefts of 200 and 260 with a width of 40 give j = 180.
	    if (l_bestPositionTwoP > 0 && l_bestPositionTwoPLastHeight > 0) {
		double j = l_bestPositionTwoP - (l_bestPositionTwoPLastHeight - l_bestLastHeigh - l_bestPositionTwoP);
		if (Math.abs(j - p_mouse_position.getX()) < Editor.getEditor().snapDistance / l_scale) {
		    l_bestPosition = j;
		}
	    }
	}

	if (l_bestPosition != null) {

	    // p1 starts the vertical guide beside the matched box and p2 ends it past the selection's
	    // far side, offset from the mouse y by the scaled selection height as the side code and
	    // isHigher require.
	    Point2D.Double p1 = new Point2D.Double(l_bestPosition, l_bestPositionXNoRect);
	    double xSteviloOdmika = 0;
	    if (selectionBounds != null) {

		if (isHigher) {
		    if (i_x_y == 1) {
			xSteviloOdmika = p_mouse_position.getY() - guideOffset / l_scale;
		    } else if (i_x_y == 3) {
			xSteviloOdmika = p_mouse_position.getY() - selectionBounds.getHeight() / l_scale
				- guideOffset / l_scale;
		    } else if (i_x_y == 5) {
			xSteviloOdmika = p_mouse_position.getY() - selectionBounds.getHeight() / 2D / l_scale
				- guideOffset / l_scale;
		    }
		} else {
		    if (i_x_y == 1) {
			xSteviloOdmika = p_mouse_position.getY() + selectionBounds.getHeight() / l_scale
				+ guideOffset / l_scale;
		    } else if (i_x_y == 3) {
			xSteviloOdmika = p_mouse_position.getY() + guideOffset / l_scale;
		    } else if (i_x_y == 5) {
			xSteviloOdmika = p_mouse_position.getY() + selectionBounds.getHeight() / 2D / l_scale
				+ guideOffset / l_scale;
		    }
		}
	    }
	    Point2D.Double p2 = new Point2D.Double(l_bestPosition, xSteviloOdmika);
	    Double pfl = null;
	    Double pfl2 = null;
	    // The extent tests mirror the y version using widths and x values, with a looser tolerance
	    // of 0.4.
	    if (bestRect != null) {

		if (i_x_y == 1) {

		    if (Math.abs((l_bestPosition + selectionBounds.getWidth() / l_scale / 2D) - bestRect.getCenterX()) < 0.4) {
			pfl = bestRect.getCenterX();
		    }
		    if (Math.abs((l_bestPosition + selectionBounds.getWidth() / l_scale) - (bestRect.getX() + bestRect.getWidth())) < 0.4) {
			pfl2 = bestRect.getX() + bestRect.getWidth();
		    }
		    drawXGuideWithExtents(p1, p2, pfl, pfl2);

		} else if (i_x_y == 3) {
		    if (Math.abs((l_bestPosition - selectionBounds.getWidth() / l_scale / 2D) - bestRect.getCenterX()) < 0.4) {
			pfl = bestRect.getCenterX();
		    }
		    if (Math.abs((l_bestPosition - selectionBounds.getWidth() / l_scale) - (bestRect.getX())) < 0.4) {
			pfl2 = bestRect.getX() + bestRect.getWidth();
		    }
		    drawXGuideWithExtents(p1, p2, pfl, pfl2);

		} else if (i_x_y == 5) {

		    if (Math.abs((l_bestPosition + selectionBounds.getWidth() / l_scale / 2D)
			    - (bestRect.getX() + bestRect.getWidth())) < 0.4) {
			pfl = bestRect.getX() + bestRect.getWidth();
		    }
		    if (Math.abs((l_bestPosition - selectionBounds.getWidth() / l_scale / 2D)
			    - (bestRect.getX())) < 0.4) {
			pfl2 = bestRect.getX();
		    }
		    drawXGuideWithExtents(p1, p2, pfl, pfl2);

		}

	    } else {
		drawXGuide(p1, p2);

	    }
	} else {
	    clearDrawX();
	}
	return l_bestPosition;
    }

    /**
     * Selection changed.
     */
    public void selectionChanged() {
	// Emptying only the box list is enough to force a full rebuild, because the snap and guide
	// queries check that list and computeBoundaries then clears the snap points too.
	boundingBoxes.clear();
    }

    /**
     * Draw y guide.
     *
     * @param from the from
     * @param to   the to
     */
    private void drawYGuide(Point2D from, Point2D to) {
	// Passing null extents draws only the main line.
	drawYGuideWithExtents(from, to, null, null);
    }

    /**
     * Draw y guide with extents.
     *
     * @param from    the from
     * @param to      the to
     * @param extentA the extent A
     * @param extentB the extent B
     */
    private void drawYGuideWithExtents(Point2D from, Point2D to, Double extentA, Double extentB) {
	// Guide points arrive divided by the zoom scale, so they are multiplied back before
	// getScaledPoint maps them to the position the painter draws at.
	SVGHandle l_svg_handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	double l_scale = l_svg_handle.getCanvas().getZoomManager().getCurrentScale();
	Point2D.Double fl = new Point2D.Double(from.getX() * l_scale, from.getY() * l_scale);
	Point2D.Double flTo = new Point2D.Double(to.getX() * l_scale, to.getY() * l_scale);

	Point2D l_scaled_from = l_svg_handle.getTransformsManager().getScaledPoint(fl, false);
	Point2D l_scaled_to = l_svg_handle.getTransformsManager().getScaledPoint(flTo, false);

	// Ekstra premice ki opozarjajo na drug element
	Point2D exA1 = null;
	Point2D exA1To = null;
	Point2D exA2 = null;
	Point2D exA2To = null;
	// Each extent is a horizontal line at the given y spanning the same x range as the main guide,
	// built only when its value is non-null.
	if (extentA != null) {
	    Point2D.Double trenutna1 = new Point2D.Double(from.getX() * l_scale, extentA * l_scale);
	    exA1 = l_svg_handle.getTransformsManager().getScaledPoint(trenutna1, false);
	    Point2D.Double trenutna2 = new Point2D.Double(to.getX() * l_scale, extentA * l_scale);
	    exA1To = l_svg_handle.getTransformsManager().getScaledPoint(trenutna2, false);

	}
	if (extentB != null) {
	    Point2D.Double trenutna1 = new Point2D.Double(from.getX() * l_scale, extentB * l_scale);
	    exA2 = l_svg_handle.getTransformsManager().getScaledPoint(trenutna1, false);
	    Point2D.Double trenutna2 = new Point2D.Double(to.getX() * l_scale, extentB * l_scale);
	    exA2To = l_svg_handle.getTransformsManager().getScaledPoint(trenutna2, false);

	}

	// Only one y guide exists at a time: the previous painter is removed before the new one is
	// added on layer 4.
	if (yGuidePainter != null) {
	    l_svg_handle.getScrollPane().getSVGCanvas().removePaintListener(yGuidePainter, false);
	}
	yGuidePainter = createGuidePainter(l_scaled_from, l_scaled_to, exA1, exA1To, exA2, exA2To);
	if (yGuidePainter != null) {
	    l_svg_handle.getScrollPane().getSVGCanvas().addLayerPaintListener(4, yGuidePainter, true);
	}
    }

    /**
     * Draw x guide.
     *
     * @param from the from
     * @param to   the to
     */
    private void drawXGuide(Point2D from, Point2D to) {
	drawXGuideWithExtents(from, to, null, null);
    }

    /**
     * Draw x guide with extents.
     *
     * @param from    the from
     * @param to      the to
     * @param extentA the extent A
     * @param extentB the extent B
     */
    private void drawXGuideWithExtents(Point2D from, Point2D to, Double extentA, Double extentB) {
	SVGHandle l_svg_handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	double l_scale = l_svg_handle.getCanvas().getZoomManager().getCurrentScale();
	// Same scaling as the y version; extents here are vertical lines at the given x spanning the
	// main guide's y range.
	Point2D.Double fl = new Point2D.Double(from.getX() * l_scale, from.getY() * l_scale);
	Point2D.Double flTo = new Point2D.Double(to.getX() * l_scale, to.getY() * l_scale);

	Point2D l_scaled_from = l_svg_handle.getTransformsManager().getScaledPoint(fl, false);
	Point2D l_scaled_to = l_svg_handle.getTransformsManager().getScaledPoint(flTo, false);

	// Ekstra premice ki opozarjajo na drug element
	Point2D exA1 = null;
	Point2D exA1To = null;
	Point2D exA2 = null;
	Point2D exA2To = null;
	if (extentA != null) {
	    Point2D.Double trenutna1 = new Point2D.Double(extentA * l_scale, from.getY() * l_scale);
	    exA1 = l_svg_handle.getTransformsManager().getScaledPoint(trenutna1, false);
	    Point2D.Double trenutna2 = new Point2D.Double(extentA * l_scale, to.getY() * l_scale);
	    exA1To = l_svg_handle.getTransformsManager().getScaledPoint(trenutna2, false);

	}
	if (extentB != null) {
	    Point2D.Double trenutna1 = new Point2D.Double(extentB * l_scale, from.getY() * l_scale);
	    exA2 = l_svg_handle.getTransformsManager().getScaledPoint(trenutna1, false);
	    Point2D.Double trenutna2 = new Point2D.Double(extentB * l_scale, to.getY() * l_scale);
	    exA2To = l_svg_handle.getTransformsManager().getScaledPoint(trenutna2, false);

	}

	// The x slot is shared with the snap circle, so drawing an x guide removes the circle too.
	if (xGuidePainter != null) {
	    l_svg_handle.getScrollPane().getSVGCanvas().removePaintListener(xGuidePainter, false);
	}
	xGuidePainter = createGuidePainter(l_scaled_from, l_scaled_to, exA1, exA1To, exA2, exA2To);
	if (xGuidePainter != null) {
	    l_svg_handle.getScrollPane().getSVGCanvas().addLayerPaintListener(4, xGuidePainter, true);
	}
    }

    /**
     * Clear draw.
     */
    public void clearDraw() {
	// The circle flag is reset only after clearDrawX, which reads it to decide whether to refresh;
	// once false, getSnapToPoint stops counting misses.
	clearDrawX();
	clearDrawY();
	isCircleDrawn = false;
    }

    /**
     * Clear draw X.
     */
    public void clearDrawX() {
	// The field keeps the removed painter; a canvas refresh is requested only while the circle is
	// shown, otherwise removal is not followed by a refresh here.
	if (xGuidePainter != null) {
	    SVGHandle l_current_handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	    l_current_handle.getScrollPane().getSVGCanvas().removePaintListener(xGuidePainter, false);
	    if (isCircleDrawn) {
		l_current_handle.getScrollPane().getSVGCanvas().refreshCanvasContent(true, true, null);
	    }

	}

    }

    /**
     * Clear draw Y.
     */
    public void clearDrawY() {
	// The y guide is removed without a refresh, and the field keeps the removed painter.
	if (yGuidePainter != null) {
	    SVGHandle l_current_handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	    l_current_handle.getScrollPane().getSVGCanvas().removePaintListener(yGuidePainter, false);
	}

    }

    /**
     * Creates the guide painter.
     *
     * @param from        the from
     * @param to          the to
     * @param extentAFrom the start of extent line A
     * @param extentATo   the end of extent line A
     * @param extentBFrom the start of extent line B
     * @param extentBTo   the end of extent line B
     * @return the canvas painter
     */
    private CanvasPainter createGuidePainter(Point2D from, Point2D to, Point2D extentAFrom, Point2D extentATo,
	    Point2D extentBFrom, Point2D extentBTo) {
	// Extent lines are created only when both of their end points are given. The clip set holds
	// only the main line's bounds, so extent lines outside that area are not in the region
	// reported to the canvas.
	final Line2D.Double line = new Line2D.Double(from, to);
	Line2D.Double exA1 = null;
	if (extentAFrom != null & extentATo != null) {
	    exA1 = new Line2D.Double(extentAFrom, extentATo);
	}
	Line2D.Double exA2 = null;
	if (extentBFrom != null & extentBTo != null) {
	    exA2 = new Line2D.Double(extentBFrom, extentBTo);
	}

	final Line2D.Double exA1Fin = exA1;
	final Line2D.Double linefin = line;
	final Line2D.Double exA2Fin = exA2;
	final Set<Rectangle2D> l_clip = new HashSet<>();
	l_clip.add(line.getBounds2D());
	return new CanvasPainter() {

	    @Override
	    public final void paintToBeDone(final Graphics2D p_g2d) {
		// As with the snap circle, drawing uses a disposable copy of the graphics context so the
		// hint and dark green colour stay local to this painter.
		Graphics2D l_g2d = (Graphics2D) p_g2d.create();
		l_g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		l_g2d.setColor(Color.green.darker().darker());
		l_g2d.draw(linefin);
		if (exA1Fin != null && exA1Fin != null) {
		    l_g2d.draw(exA1Fin);
		}
		if (exA2Fin != null && exA2Fin != null) {
		    l_g2d.draw(exA2Fin);

		}
		l_g2d.dispose();
	    }

	    @Override
	    public final Set<Rectangle2D> getClip() {
		return l_clip;
	    }

	};
    }

}

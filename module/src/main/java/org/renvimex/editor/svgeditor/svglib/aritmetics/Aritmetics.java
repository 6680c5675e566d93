/*
 * Applies geometric edits to the elements selected in the editor's current handle, and records
 * each edit as one undoable step. Rotate, translate and the reference-offset scale all go through
 * applyTransformToSelection into TransformSelection, which asks each element's shape module for a
 * rotate and/or resize action. The index-based scale goes through ScaleSelectionInt, which builds
 * each matrix with getPomResizeTransform. In both paths the per-element actions are wrapped in one
 * UndoRedoAction whose redo and undo replay them all and refresh the canvas. TrimSelection instead
 * subtracts an Area from each selected outline and queues DOM swaps of the originals for new path
 * elements.
 */
package org.renvimex.editor.svgeditor.svglib.aritmetics;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.batik.ext.awt.geom.ExtendedGeneralPath;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.library.geom.path.Path;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.w3c.dom.Element;

public class Aritmetics {
    /**
     * Holds one pending trim replacement: the original element, the parent it had when the trim
     * was computed, and the path element that takes its place. Keeping the parent lets undo and
     * redo both work in that same container.
     */
    static final class ElementSwap
    {
	public Element element;
	public Element parent;
	public Element replacement;
	
	public ElementSwap(Element element,Element parent,Element replacement )
	{
	    this.element=element;
	    this.parent=parent;
	    this.replacement=replacement;
	}
    }

    /**
     * Alpha is in degrees and cx, cy give the centre. The zeros in the scale and offset slots make
     * TransformSelection skip its resize branch.
     */
    public static void RotateSelection(Double cx, Double cy, Double alpha)
    {
	applyTransformToSelection(cx, cy, alpha, 0.0, 0.0, 0.0, 0.0);
    }
    /**
     * Passes zero scale factors, which TransformSelection reads as no scaling, so the resize
     * matrix becomes a plain translation by dx, dy.
     */
    public static void TranslateSelection(Double dx, Double dy)
    {
	applyTransformToSelection(0.0, 0.0, 0.0, dx, dy, 0.0, 0.0);
    }
    /**
     * sx and sy go into the sx and sy slots of applyTransformToSelection, refX and refY into dx
     * and dy.
     */
    public static void ScaleSelection(Double sx, Double sy, Double refX, Double refY)
    {
	applyTransformToSelection(0.0, 0.0, 0.0, refX, refY, sx, sy);
    }
    
	/**
	 * The document is not changed while the swaps are collected. Only the doRedo runnable inserts
	 * the new path elements, and it is handed with doUndo to the handle's undo/redo history as one
	 * "trim" action.
	 */
	public static void TrimSelection(Area area)
	{
		SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();

		Iterator iter = handle.getSelection().getSelectedElements().iterator();

		final ArrayList<ElementSwap> swaps = new ArrayList<ElementSwap>();

		while (iter.hasNext()) {
			final Element element = (Element) iter.next();
			final Element parent = (Element) element.getParentNode();

			Shape shape = handle.getSvgElementsManager().getOutline(element);

			// Elements with no outline are skipped.
			if (shape == null) {
				continue;
			}

			final GeneralPath path = new GeneralPath(shape);
			path.closePath();

			Area eArea = new Area(path);
			eArea.subtract(area);

			GeneralPath resultPath = new GeneralPath(eArea);

			ExtendedGeneralPath outputPath = new ExtendedGeneralPath(resultPath);

			Path ret = new Path(outputPath);

			// The new path is created in the namespace of the document's root element. Its d
			// attribute is the trimmed outline written out through the library Path type.
			final Element newElement = handle.getCanvas().getDocument().createElementNS(handle.getCanvas().getDocument().getDocumentElement().getNamespaceURI(),"path");
			newElement.setAttributeNS(null, "d", ret.toString());

			swaps.add(new ElementSwap(element, parent, newElement));
		}

		Runnable doRedo = new Runnable() {
			@Override
			public final void run()
			{
				for (ElementSwap swap : swaps) {
					// The style attribute is copied from the original when redo runs, so the
					// replacement carries the original's style string as it is at that moment.
					swap.replacement.setAttributeNS(null, "style", swap.element.getAttribute("style"));

					// Inserting before the original and then removing it keeps the new path at the
					// original's place among its siblings, which keeps the stacking order.
					swap.parent.insertBefore(swap.replacement, swap.element);
					swap.parent.removeChild(swap.element);
				}
			}
		};

		Runnable doUndo = new Runnable() {
			@Override
			public final void run()
			{
				for (ElementSwap swap : swaps) {
					// Reverses the swap the same way: the original goes back right before its
					// replacement, and the replacement is then removed.
					swap.parent.insertBefore(swap.element, swap.replacement);
					swap.parent.removeChild(swap.replacement);
				}
			}
		};

		Set trimmedElements = new HashSet();
		for (ElementSwap swap : swaps) {
			trimmedElements.add(swap.element);
		}
		UndoRedoAction action = new UndoRedoAction("trim", doRedo, doUndo, doRedo, trimmedElements);
		UndoRedoActionList list = new UndoRedoActionList("untrim", false);
		list.add(action);
		handle.getUndoRedo().addActionList(list, true);
	}

    private static void applyTransformToSelection(Double cx,Double cy,Double alpha,Double dx, Double dy, Double sx, Double sy)
    {
	SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	Set currentSelection = handle.getSelection().getSelectedElements();
	TransformSelection(handle, currentSelection, cx, cy, alpha, dx, dy, sx, sy);
    }

    /**
     * Handles each selected element on its own, with a one-element set, so each element is resized
     * relative to its own bounding box. The actions the shape module returns are gathered and, if
     * there are any, combined into one undoable entry.
     */
    public static void TransformSelection(final SVGHandle handle,final Set selection,Double cx,Double cy,Double alpha,Double dx, Double dy, Double sx, Double sy)
    {
	String actionName = "";
	Double rotRad=alpha*Math.PI/180.0;

	actionName="Rotate";
	final Set undoActions=new HashSet();
	Iterator it = selection.iterator();
	while(it.hasNext())
	{
	    Element _elem = (Element)it.next();

	    HashSet<Element> eList = new HashSet<Element>();
	    eList.add(_elem);

	    // Rotation about (cx, cy) is requested when the angle or either centre coordinate is
	    // non-zero.
	    if (rotRad.doubleValue() != 0.0 || cx.doubleValue() != 0.0 || cy.doubleValue() != 0.0)
	    {
		Point2D.Double rotPoint = new Point2D.Double(cx.doubleValue(),cy.doubleValue());

		UndoRedoAction undoAction = ShapeToolkit.getShapeModule(_elem).rotate(handle, eList, rotPoint,rotRad);

		if(undoAction!=null) undoActions.add(undoAction);
	    }
	    if (sx.doubleValue() != 0.0 || sy.doubleValue() != 0.0 || dx.doubleValue() != 0.0 || dy.doubleValue() != 0.0) {
		Double transformPivotX = 0.0;
		Double transformPivotY = 0.0;
		Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getTransform(_elem);

		Double moveX;
		Double moveY;
		AffineTransform trf = new AffineTransform();
		if(sx.doubleValue()!=0 || sy.doubleValue()!= 0)
		{
		    // trf now holds the scale. The translate call further down is post-multiplied, so
		    // points are translated first and scaled afterwards.
		    trf.scale(sx, sy);
		    Shape es = ShapeToolkit.getShapeModule(_elem).getShape(handle, _elem, false);

		    if (es != null)
		    {
			Rectangle2D esBBox = es.getBounds2D();

			if (esBBox != null) {
			    Double bboxX = esBBox.getX();
			    Double bboxY = esBBox.getY();

			    // Chosen so the left and top edges of the bounding box stay put after scaling.
			    // With bboxX 10 and sx 2 the pivot is (10 - 20) / 2 = -5, and 2 * (10 - 5) = 10.
			    // If the shape or its bounds are null, the pivot stays 0 and scaling is about the
			    // origin.
			    transformPivotX = (bboxX - sx.doubleValue()*bboxX) / sx.doubleValue();
			    transformPivotY = (bboxY - sy.doubleValue()*bboxY) / sy.doubleValue();
			}
		    }

		    // dx and dy are divided by the scale because the translation is applied before it.
		    // With sx 2 and dx 6, the pre-scale shift is 3 and the result moves 2 * 3 = 6 units.
		    moveX = transformPivotX + dx.doubleValue()/sx.doubleValue();
		    moveY = transformPivotY + dy.doubleValue()/sy.doubleValue();
		}
		else
		{
			moveX = dx;
			moveY = dy;
		}
		trf.translate(moveX,moveY);
		UndoRedoAction undoAction = ShapeToolkit.getShapeModule(_elem).resize(handle, eList, trf);

		if(undoAction!=null) undoActions.add(undoAction);
	    }
	}

	if(undoActions.size()>0)
	{

	    Runnable doRedo=new Runnable() { public final void run(){
		    Iterator it = undoActions.iterator();
		    while(it.hasNext())
		    {
			UndoRedoAction _ura = (UndoRedoAction)it.next();
			_ura.execute();
		    }
        Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true,true,null);
	    }};

	    Runnable doUndo=new Runnable() { public final void run(){
		    Iterator it = undoActions.iterator();
		    while(it.hasNext())
		    {
			UndoRedoAction _ura = (UndoRedoAction)it.next();
			_ura.undo();
		    }            
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true,true,null);
	    }};

	    UndoRedoAction action=new UndoRedoAction(actionName,doRedo,doUndo,doRedo,selection);
	    UndoRedoActionList list=new UndoRedoActionList(actionName,false);
	    list.add(action);
            handle.getUndoRedo().addActionList(list,true);
	}
    }

    /**
     * refPointIndex selects the bounding-box point, as laid out in getPomResizeTransform, that
     * stays fixed while each selected element is scaled.
     */
    public static void ScaleSelection(Double scaleX,Double scaleY,int refPointIndex)
    {
	SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	Set currentSelection = handle.getSelection().getSelectedElements();
	ScaleSelectionInt(handle, currentSelection, scaleX, scaleY, refPointIndex,true);
    }

    /**
     * Uses the same collect-and-wrap scheme as TransformSelection, but each element gets its own
     * matrix from getPomResizeTransform. The refresh flag controls only the canvas refresh after
     * redo; undo always refreshes.
     */
    public static void ScaleSelectionInt(final SVGHandle handle,final Set selection,Double scaleX,Double scaleY,int refPointIndex,Boolean refresh)
    {
	String actionName = "";

	actionName="Scale";
	final Set undoActions=new HashSet();
	Iterator it = selection.iterator();
	while(it.hasNext())
	{
	    Element _elem = (Element)it.next();
	    HashSet<Element> eList = new HashSet<Element>();
	    eList.add(_elem);

	    AffineTransform trf = getPomResizeTransform(_elem,refPointIndex,scaleX.doubleValue(),scaleY.doubleValue());


		UndoRedoAction undoAction = ShapeToolkit.getShapeModule(_elem).resize(handle, eList, trf);

	    if(undoAction!=null) undoActions.add(undoAction);
	}

	if(undoActions.size()>0)
	{

	    Runnable doRedo=new Runnable() { public final void run(){
		    Iterator it = undoActions.iterator();
		    while(it.hasNext())
		    {
			UndoRedoAction _ura = (UndoRedoAction)it.next();
			_ura.execute();
		    }
		    if(refresh == true)
		    {
		    Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true,true,null);
		    }
	    }};

	    Runnable doUndo=new Runnable() { public final void run(){
		    Iterator it = undoActions.iterator();
		    while(it.hasNext())
		    {
			UndoRedoAction _ura = (UndoRedoAction)it.next();
			_ura.undo();
		    }            
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true,true,null);
	    }};

	    UndoRedoAction action=new UndoRedoAction(actionName,doRedo,doUndo,doRedo,selection);
	    UndoRedoActionList list=new UndoRedoActionList(actionName,false);
	    list.add(action);
            handle.getUndoRedo().addActionList(list,true);
	}
    }

    /**
     * Builds a matrix that scales by sx, sy and then translates by ref * (1 - s), which leaves the
     * chosen reference point where it was. Example: a bbox with x 10 and width 20, index 4, gives
     * centre x 20. With sx 2 the offset is 20 * (1 - 2) = -20, so 20 maps to 40 - 20 = 20, and the
     * left edge 10 maps to 0.
     */
    public static AffineTransform getPomResizeTransform(Element element, int pointIndex, double sx, double sy)
    {
	double transformPivotX=0.0;
	double transformPivotY=0.0;

	AffineTransform trf = new AffineTransform();

	Rectangle2D.Double bbox = svglib.getBBOXDouble(element);

	// pivot offset for the chosen reference point of the bounding box (0..8, row by row)
	if (bbox.getWidth() > 0 || bbox.getHeight() > 0) {
	    // An index outside 0 to 8 matches no case. That, or a box with no positive width or
	    // height, leaves both offsets at 0, so scaling is about the origin.
	    switch (pointIndex) {
		case 0:
		    transformPivotX = bbox.getX()*(1.0-sx);
		    transformPivotY = bbox.getY()*(1.0-sy);
		    break;
		case 1:
		    transformPivotX = (bbox.getX()+bbox.getWidth()/2.0)*(1.0-sx);
		    transformPivotY = bbox.getY()*(1.0-sy);
		    break;
		case 2:
		    transformPivotX = (bbox.getX()+bbox.getWidth())*(1.0-sx);
		    transformPivotY = bbox.getY()*(1.0-sy);
		    break;
		case 3:
		    transformPivotX = bbox.getX()*(1.0-sx);
		    transformPivotY = (bbox.getY()+bbox.getHeight()/2.0)*(1.0-sy);
		    break;
		case 4:
		    transformPivotX = (bbox.getX()+bbox.getWidth()/2.0)*(1.0-sx);
		    transformPivotY = (bbox.getY()+bbox.getHeight()/2.0)*(1.0-sy);
		    break;
		case 5:
		    transformPivotX = (bbox.getX()+bbox.getWidth())*(1.0-sx);
		    transformPivotY = (bbox.getY()+bbox.getHeight()/2.0)*(1.0-sy);
		    break;
		case 6:
		    transformPivotX = bbox.getX()*(1.0-sx);
		    transformPivotY = (bbox.getY()+bbox.getHeight())*(1.0-sy);
		    break;
		case 7:
		    transformPivotX = (bbox.getX()+bbox.getWidth()/2.0)*(1.0-sx);
		    transformPivotY = (bbox.getY()+bbox.getHeight())*(1.0-sy);
		    break;
		case 8:
		    transformPivotX = (bbox.getX()+bbox.getWidth())*(1.0-sx);
		    transformPivotY = (bbox.getY()+bbox.getHeight())*(1.0-sy);
		    break;
	    }
	}

	

	Boolean useCorrection = false;

	double trfMoveX,trfMoveY,trfSx,trfSy;

	if(useCorrection && Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements().size() == 1)
	{
	    trfMoveX = transformPivotX/2.0;
	    trfMoveY = transformPivotY/2.0;

	    trfSx = sx + (1.0 - sx)/2.0;
	    trfSy = sy + (1.0 - sy)/2.0;
	}
	else // standardni
	{
	    trfMoveX=transformPivotX;
	    trfMoveY=transformPivotY;

	    trfSx=sx;
	    trfSy=sy;
	}

	// preConcatenate puts each new matrix on the left, so the result applies the scale first and
	// the translation second.
	trf.preConcatenate(AffineTransform.getScaleInstance(trfSx,trfSy));
	trf.preConcatenate(AffineTransform.getTranslateInstance(trfMoveX,trfMoveY));
	
	

	return trf;
    }
    
   
}

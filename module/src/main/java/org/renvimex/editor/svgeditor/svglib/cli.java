/*
 * Parses one space-separated command line and applies it to the current SVG handle. The first
 * token picks the command. Rotate, move and scale commands work on the element returned by
 * getElementAkt() and set undoRedoActionMove plus an action name. Rotation-centre commands update
 * svglib's stored centre and refresh the selection. Shape commands create a rectangle, ellipse or
 * line directly. The shared isRadians flag, set by "rad" and "deg", decides how every later angle
 * argument is read. When a transform action was produced, it is wrapped at the end into a single
 * undo/redo entry on that handle.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.shape.EllipseShape;
import org.renvimex.hmi.svgeditor.shape.RectangleShape;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.renvimex.hmi.svgeditor.shape.line.LineShape;
import org.w3c.dom.Element;

public class cli {
	
	/**
	 * Static, so a "rad" or "deg" command stays in effect for every later call to runCli until the
	 * other one is given; it starts in degree mode.
	 */
	public static Boolean isRadians = false;
	
	public static void runCli(String text){

				
		SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		
		Element element = currentHandle.getSVGFrame().getElementAkt();
		// The shape module methods take a set of elements, so the single current element is
		// wrapped in one. The same set is also attached to the undo entry built at the end.
		HashSet<Element> elements = new HashSet<Element>();
		elements.add(element);
		UndoRedoAction undoRedoActionMove = null;	
		String actionName="";
		
		String[] params = null;
		// The text is split on single spaces, so doubled spaces produce empty tokens and change
		// the count; "m  5 5" splits into four parts and fails the length check for move, so
		// nothing happens.
		if((params = text.split(" ")).length > 0)
		{
			if(params[0].equalsIgnoreCase("rad"))
			{
				isRadians = true;
			}
			
			if(params[0].equalsIgnoreCase("deg"))
			{
				isRadians = false;
			}
			
			// Builds one renvimexSetText line per text element via cliwalk and puts the result on
			// the system clipboard as plain text.
			if(params[0].equalsIgnoreCase("generatetexts"))
			{
				String generatedCode = cliwalk.processTexts();
				
				Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
				StringSelection str = new StringSelection(generatedCode);
				clipboard.setContents(str,null);

			}
			
			if(params[0].equalsIgnoreCase("setrotationcenter") || params[0].equalsIgnoreCase("src"))
			{
				if(params.length==3)
				{
					// parseDouble throws NumberFormatException for non-numeric tokens, so such
					// input ends runCli with that exception before any action is recorded.
					if(element == null) return;
					Double x = Double.parseDouble(params[1]);
					Double y = Double.parseDouble(params[2]);
					if(x.isNaN()||y.isNaN()) return;
					
					Point2D.Double rotationCenter = new Point2D.Double(x, y);
					svglib.setRotationCenter(rotationCenter);
					Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().refreshSelection(true);
				}
			}
			
			if(params[0].equalsIgnoreCase("setrotationcenteroffset") || params[0].equalsIgnoreCase("srco"))
			{
				if(params.length==3)
				{
					if(element == null) return;
					Double x = Double.parseDouble(params[1]);
					Double y = Double.parseDouble(params[2]);
					if(x.isNaN()||y.isNaN()) return;
					
					// The arguments are an offset from svglib.getCenter(); with a centre of (100,
					// 50), "srco 10 -5" stores (110, 45).
					Point2D.Double canvasMidPos = svglib.getCenter();
					
					Point2D.Double rotationCenter = new Point2D.Double(canvasMidPos.x + x, canvasMidPos.y + y);
					svglib.setRotationCenter(rotationCenter);
					Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().refreshSelection(true);
				}
			}
			
			if(params[0].equalsIgnoreCase("clearrotationcenter") || params[0].equalsIgnoreCase("crc"))
			{

					if(element == null) return;
					
					// Resets the stored rotation centre to svglib.getCenter() itself, which is the
					// same as "srco 0 0".
					Point2D.Double canvasMidPos = svglib.getCenter();
					
					Point2D.Double rotationCenter = canvasMidPos;
					svglib.setRotationCenter(rotationCenter);
					Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().refreshSelection(true);

			}
			
			if(params[0].equalsIgnoreCase("rotategc") || params[0].equalsIgnoreCase("rgc"))
			{
				if(params.length==2)
				{
					if(element == null) return;
					Double angle=0.0;
					angle = Double.parseDouble(params[1]);
					if(angle.isNaN()) return;
					
					if(!isRadians)
					{
						// Degrees are converted to radians for the shape module; "rgc 90" gives
						// 90·π/180 ≈ 1.5708.
						angle = (angle*Math.PI)/180;
					}
					
					// This variant rotates about svglib.getCenter(), ignoring any stored rotation
					// centre.
					Point2D.Double canvasMidPos = svglib.getCenter();
					Point2D.Double rotationCenterElement = new Point2D.Double(svglib.getRotationCenterX(element), svglib.getRotationCenterY(element));
					
					Point2D.Double rotationCenter = new Point2D.Double(canvasMidPos.getX() + rotationCenterElement.getX(), canvasMidPos.getY() + rotationCenterElement.getY());
					undoRedoActionMove = ShapeToolkit.getShapeModule(element).rotate(currentHandle, elements, canvasMidPos, angle);
					
					actionName = "Rotate";

				}
			}
			
			if(params[0].equalsIgnoreCase("rotate") || params[0].equalsIgnoreCase("r"))
			{

				if(params.length==2)
				{
					if(element == null) return;
					Double angle;
					angle = Double.parseDouble(params[1]);
					if(angle.isNaN()) return;
					if(!isRadians)
					{
						angle = (angle*Math.PI)/180;
					}

					Point2D.Double canvasMidPos = svglib.getCenter();
					// The element's stored rotation centre is read as an offset from getCenter();
					// centre (100, 50) and stored (10, 0) give a pivot of (110, 50).
					Point2D.Double rotationCenterElement = new Point2D.Double(svglib.getRotationCenterX(element), svglib.getRotationCenterY(element));
					
					Point2D.Double rotationCenter = new Point2D.Double(canvasMidPos.getX() + rotationCenterElement.getX(), canvasMidPos.getY() + rotationCenterElement.getY());
					
					undoRedoActionMove = ShapeToolkit.getShapeModule(element).rotate(currentHandle, elements, rotationCenter, angle);
					actionName = "Rotate";
				}
			}
			
			if(params[0].equalsIgnoreCase("rotate") || params[0].equalsIgnoreCase("r"))
			{

				// With three arguments the order is x, y, angle, and the pivot is used as given,
				// independent of the stored centre; "r 0 0 45" rotates 45° about the origin.
				if(params.length==4)
				{
					if(element == null) return;
					Double angle = Double.parseDouble(params[3]);
					Double x = Double.parseDouble(params[1]);
					Double y = Double.parseDouble(params[2]);
					
					if(angle.isNaN() || x.isNaN() || y.isNaN()) return;
					
					if(!isRadians)
					{
						angle = (angle*Math.PI)/180;
					}

					Point2D.Double rotationCenter = new Point2D.Double(x, y);
					undoRedoActionMove = ShapeToolkit.getShapeModule(element).rotate(currentHandle, elements, rotationCenter, angle);
					actionName = "Rotate";
				}
			}
			
			if(params[0].equalsIgnoreCase("move") || params[0].equalsIgnoreCase("m"))
			{
				
				if(params.length==3)
				{
					if(element == null) return;
					Double x = Double.parseDouble(params[1]);
					Double y = Double.parseDouble(params[2]);
					if(x.isNaN()||y.isNaN()) return;
					
					Point2D.Double d = new Point2D.Double(x, y);
					undoRedoActionMove = ShapeToolkit.getShapeModule(element).translate(currentHandle, elements, d);
					actionName = "Move";
				}
			}
			
			if(params[0].equalsIgnoreCase("moveabsolute") || params[0].equalsIgnoreCase("ma"))
			{
				
				if(params.length==3)
				{
					if(element == null) return;
					Double x = Double.parseDouble(params[1]);
					Double y = Double.parseDouble(params[2]);
					if(x.isNaN()||y.isNaN()) return;
					
					// The arguments are a target position, so the translation is target minus
					// svglib.getXY(); at (10, 20), "ma 40 20" moves by (30, 0).
					Point2D.Double xy = svglib.getXY();

					Point2D.Double d = new Point2D.Double(x-xy.x, y-xy.y);
					undoRedoActionMove = ShapeToolkit.getShapeModule(element).translate(currentHandle, elements, d);
					actionName = "Move";
				}
			}
			
			if(params[0].equalsIgnoreCase("scale") || params[0].equalsIgnoreCase("s"))
			{
				
				if(params.length==2)
				{
					if(element == null) return;
					Double scale = Double.parseDouble(params[1]);
					if(scale.isNaN()) return;

					Point2D.Double xy = svglib.getXY();
					// The composed transform is S·T(-x,-y)·T(x/s,y/s), which maps p to s·(p − xy)
					// + xy, so the getXY point stays fixed; with x = 10 and s = 2, 10 stays 10 and
					// 20 goes to 30.
					AffineTransform at = AffineTransform.getTranslateInstance(-xy.x, -xy.y);			
					at.preConcatenate(AffineTransform.getScaleInstance(scale, scale));
					at.translate(xy.x/scale, xy.y/scale);
					
					undoRedoActionMove = ShapeToolkit.getShapeModule(element).resize(currentHandle, elements, at);
					actionName = "Scale";
				}
			}
			
			if(params[0].equalsIgnoreCase("scalecenteralign") || params[0].equalsIgnoreCase("sca"))
			{
				
				if(params.length==2)
				{
					if(element == null) return;
					Double scale = Double.parseDouble(params[1]);
					if(scale.isNaN()) return;

					Point2D.Double xy = svglib.getXY();
					Point2D.Double wh = svglib.getWH();

					// Half of the growth in width and height is subtracted after scaling about
					// getXY, which keeps the box centre fixed; width 100 and s = 2 give deltaW =
					// 50, so the left edge x moves to x − 50 and the centre x + 50 stays put.
					Double deltaW = (wh.x*scale - wh.x)/2;
					Double deltaH = (wh.y*scale - wh.y)/2;
					
					AffineTransform at = AffineTransform.getTranslateInstance(-xy.x, -xy.y);			
					at.preConcatenate(AffineTransform.getScaleInstance(scale, scale));
					at.translate(xy.x/scale - deltaW/scale, xy.y/scale - deltaH/scale);
					
					undoRedoActionMove = ShapeToolkit.getShapeModule(element).resize(currentHandle, elements, at);
					actionName = "Scale";
				}
			}
			
			if(params[0].equalsIgnoreCase("rect"))
			{
				if(params.length==5)
				{
					// Arguments are x, y, w, h. Unlike the transform commands, this one does not
					// depend on a current element.
					Double w = Double.parseDouble(params[3]);
					Double h = Double.parseDouble(params[4]);
					Double x = Double.parseDouble(params[1]);
					Double y = Double.parseDouble(params[2]);
					if(w.isNaN()||h.isNaN()||x.isNaN()||y.isNaN()) return;
					
					//NEW RECTANGLE
					new RectangleShape(null).createElement(currentHandle, new Rectangle2D.Double(x, y, w, h));
				}
			}
			
			if(params[0].equalsIgnoreCase("circle"))
			{
				if(params.length==4)
				{
					Double r = Double.parseDouble(params[3]);
					Double x = Double.parseDouble(params[1]);
					Double y = Double.parseDouble(params[2]);
					if(r.isNaN()||x.isNaN()||y.isNaN()) return;
					
					//NEW circle
					new EllipseShape(null).createElement(currentHandle, new Rectangle2D.Double(x, y, 2*r, 2*r));
				}
			}
			
			if(params[0].equalsIgnoreCase("line"))
			{
				if(params.length==5)
				{
					Double x2 = Double.parseDouble(params[3]);
					Double y2 = Double.parseDouble(params[4]);
					Double x1 = Double.parseDouble(params[1]);
					Double y1 = Double.parseDouble(params[2]);
					if(x2.isNaN()||y2.isNaN()||x1.isNaN()||y1.isNaN()) return;
					
					//NEW LINE
					new LineShape(null).createLine(currentHandle, new Point2D.Double(x1, y1), new Point2D.Double(x2, y2));
				}
			}
		
		}
		
		// Only the rotate, move and scale commands set undoRedoActionMove; rad, deg,
		// generatetexts, the rotation-centre commands and the shape commands never reach this
		// block.
		if(undoRedoActionMove != null)
		{
			final Set<UndoRedoAction> actions = new HashSet<UndoRedoAction>();
			if (undoRedoActionMove != null)
				actions.add(undoRedoActionMove);
			if (actions.size() > 0) {
				final Runnable executeTask = new Runnable() {
					public void run() {
						for (final Iterator<UndoRedoAction> iterator = actions.iterator(); iterator.hasNext();) {
							final UndoRedoAction moveAction = iterator.next();
							moveAction.execute();
						}
					}
				};
				final Runnable undoTask = new Runnable() {
					public void run() {
						for (final Iterator<UndoRedoAction> iterator = actions.iterator(); iterator.hasNext();) {
							final UndoRedoAction moveAction = iterator.next();
							moveAction.undo();
						}
					}
				};
				// The same execute task is given as both the do and the redo step, so a redo
				// replays the wrapped action's execute().
				final UndoRedoAction ura = new UndoRedoAction(actionName, executeTask, undoTask, executeTask, elements);
				final UndoRedoActionList urmal = new UndoRedoActionList(actionName, false);
				urmal.add(ura);
				// The entry is registered on the handle's undo/redo manager as a one-action list
				// under the command's name ("Rotate", "Move" or "Scale").
				currentHandle.getUndoRedo().addActionList(urmal, true);
			}
		}
	}

}

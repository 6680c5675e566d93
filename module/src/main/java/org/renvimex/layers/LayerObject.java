/*
 * Keeps an SVG document's layers and the current editor handle's layer list in step. A layer is a
 * group element whose Inkscape groupmode is "layer". loadLayers scans the root's children into the
 * list, wraps existing content in a new "Background" layer when none is found, and appends an
 * "ActiveArea" layer when no layer carries the renvimex layerActiveArea attribute. Other methods
 * reach layers by position through getLayerWithIndex, moving the DOM element and the list entry
 * together. setLayerIds then renumbers every entry and rewrites each element's id to "layer" plus
 * its index, so ids follow position.
 */
package org.renvimex.layers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public class LayerObject {
	/**
	 * Number of entries at the end of the layer list reserved for special layers such as the
	 * active area; inserts are clamped below them and selection moves and merges stop before them.
	 * With 3 layers and value 1, index 2 (the last) is reserved.
	 */
	public static int topSpecialLayers = 1;

	/**
	 * Same layer test as isElementLayer, but it also requires the layerActiveArea attribute in the
	 * renvimex namespace; only its presence counts, not its value.
	 */
	public static Boolean isElementLayerActiveArea(Element elv){
		Boolean result = false;
		// Compares the runtime class name so that only group elements of the DOM implementation
		// qualify.
		if(elv.getClass().toString().endsWith("SVGOMGElement")) {
			// The groupmode is read both by namespace and by literal prefixed name, because the
			// attribute may be stored either way depending on how the element was built; either
			// match is enough.
			String inkscapeLabel1 = elv.getAttributeNS("http://www.inkscape.org/namespaces/inkscape","groupmode");
			String inkscapeLabel2 = elv.getAttribute("inkscape:groupmode");
			if(inkscapeLabel1!=null&&!inkscapeLabel1.isEmpty()&&inkscapeLabel1.equalsIgnoreCase("layer")) result = true;
			if(inkscapeLabel2!=null&&!inkscapeLabel2.isEmpty()&&inkscapeLabel2.equalsIgnoreCase("layer")) result = true;
		}
		// Clears a positive result when the marker is absent, so a plain layer is never reported
		// as the active area.
		if(!elv.hasAttributeNS("http://www.renvimex.org", "layerActiveArea")) result = false;
		return result;
	}
	
	public static Boolean isElementLayer(Element elv){
		Boolean result = false;
		if(elv.getClass().toString().endsWith("SVGOMGElement")) {
			String inkscapeLabel1 = elv.getAttributeNS("http://www.inkscape.org/namespaces/inkscape","groupmode");
			String inkscapeLabel2 = elv.getAttribute("inkscape:groupmode");
			if(inkscapeLabel1!=null&&!inkscapeLabel1.isEmpty()&&inkscapeLabel1.equalsIgnoreCase("layer")) result = true;
			if(inkscapeLabel2!=null&&!inkscapeLabel2.isEmpty()&&inkscapeLabel2.equalsIgnoreCase("layer")) result = true;
		}
		return result;
	}

	/**
	 * Appends to the given list without clearing it. The later steps create layers through the
	 * current editor handle and read its list by the given list's size, so the counts agree only
	 * when the given list is that handle's list.
	 */
	public static void loadLayers(LinkedList<InternalLayerObjects> layers, SVGHandle svgh) {
		Element el=svgh.getCanvas().getDocument().getRootElement();
		Integer counter=0;
		NodeList nl=el.getChildNodes();
		// Non-element children such as whitespace text make the cast throw; the exception is
		// printed and that child is skipped.
		if(nl!=null) for(int i=0;i<nl.getLength();i++){
			try{
			Element elv=(Element)nl.item(i);
			if(isElementLayer(elv)) {
				InternalLayerObjects newLayerObject = new InternalLayerObjects();
				getStyleFromElement styles = new getStyleFromElement(elv);
				String layerName = "";
				String getThisName = null;
				// A missing label yields an empty name rather than null.
				getThisName = elv.getAttributeNS("http://www.inkscape.org/namespaces/inkscape","layerlabel");
				if(getThisName!=null&&!getThisName.isEmpty()) layerName=getThisName;
				newLayerObject.setName(layerName);
				// counter counts layers only, not all root children: children [defs, layer, text,
				// layer] give ids 0 and 1.
				newLayerObject.setId(counter);
				Boolean isLocked = false;
				String insensitive = null;
				// The prefixed form is tried first and the namespaced form only when it is empty;
				// only the value "true" (any case) locks the layer.
				insensitive = elv.getAttribute("sodipodi:insensitive");
				if(insensitive==null||insensitive.isEmpty()) insensitive = elv.getAttributeNS("http://sodipodi.sourceforge.net/DTD/sodipodi-0.dtd","insensitive");
				if(insensitive!=null&&!insensitive.isEmpty()&&insensitive.equalsIgnoreCase("true")) isLocked = true;
				newLayerObject.setLocked(isLocked);
				// A layer is hidden only when its parsed style display is "none"; any other value
				// or no display counts as visible.
				if(styles.display!=null&&styles.display.equalsIgnoreCase("none")) newLayerObject.setVisible(false);
				else newLayerObject.setVisible(true);
				newLayerObject.setIdString(elv.getAttribute("id"));
				newLayerObject.setEl(elv);
				layers.add(newLayerObject);
				counter++;
			}
			}catch(Exception e){ data.printStackTrace(e); }
		}
		// With no layer found, creates "Background", then moves the document's top-level content
		// into it.
		if(layers.size()==0) {
			// On an empty list the index is clamped from -1 to 0; no layer exists at 0, so the new
			// group is appended to the root.
			createLayerBeforeIndex(0, "Background");
			SVGHandle sth = Editor.getEditor().getHandlesManager().getCurrentHandle();
			LinkedList<InternalLayerObjects> ilo = sth.layers;
			Element firstGroup = getLayerWithIndex(0);
			SVGDocument svgd = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
			el=svgd.getRootElement();
			Element elDefs = null;
			// getElementsByTagName searches the whole subtree, so a defs nested anywhere counts; a
			// new defs is created and appended only when none exists.
			NodeList nldefs = el.getElementsByTagName("defs");
			if(nldefs.getLength()>0){
				elDefs = (Element)nldefs.item(0);
			}
			if(elDefs==null){
				elDefs = el.getOwnerDocument().createElementNS(el.getOwnerDocument().getDocumentElement().getNamespaceURI(),"defs");
				el.appendChild(elDefs);
			}
			// move every top-level element except the new layer and "NoSeL" elements into the new layer
			Node n = el.getFirstChild();
			// Elements whose id ends with "NoSeL" stay at the root along with the new layer.
			while(n!=null){
				if(n instanceof Element){
					Element elv=(Element)n;
					String id = elv.getAttribute("id");
					if(id==null) id = "";
					if(elv!=firstGroup&&!id.endsWith("NoSeL")){
						// The next sibling is taken before the element is detached, because after
						// removal getNextSibling would no longer point into the root's children.
						n = n.getNextSibling();
						el.removeChild(elv);
						firstGroup.appendChild(elv);
					} else n = n.getNextSibling();
					if(elv.getClass().toString().endsWith("SVGOMDefsElement")) {
					}
				} else n = n.getNextSibling();
			}
		}
		SVGHandle svgHandle = svgh;
		LinkedList<InternalLayerObjects> ActiveAreaLayers = layers;
		Boolean isAAL = false;
		el=svgHandle.getCanvas().getDocument().getRootElement();
		counter=0;
		nl=el.getChildNodes();
		// Second scan stops at the first active-area layer found; non-element children are skipped
		// through the caught cast failure.
		if(nl!=null) for(int i=0;i<nl.getLength();i++){
			try{
			Element elv=(Element)nl.item(i);
			// A layer counts as the active area only if it is a layer group and also has the
			// layerActiveArea attribute in the renvimex namespace.
			if(isElementLayerActiveArea(elv)) {
				isAAL = true;
				break;
			}
			}catch(Exception e){ data.printStackTrace(e); }
		}
		if(isAAL==false){
			// createActiveAreaLayer appends at the end of the handle's list, so the size minus one
			// on the next line picks that new layer.
			createActiveAreaLayer("ActiveArea");
			Element thisLayer = getLayerWithIndex(ActiveAreaLayers.size() - 1);
			// Only the attribute's presence is later tested, so "YES" is not read back.
			thisLayer.setAttributeNS("http://www.renvimex.org", "renvimex:layerActiveArea", "YES");
		}
		// Replaces the ids loaded from the file with "layer0", "layer1" and so on in list order.
		setLayerIds();
	}

	/**
	 * Returns null when the handle's active index is out of range.
	 */
	public static Element getActiveLayer() {
		SVGHandle sth = Editor.getEditor().getHandlesManager().getCurrentHandle();
		return getLayerWithIndex(sth.getActiveLayerIndex());
	}
	
	/**
	 * Any failure, such as no current handle or an index outside the list, returns null; callers
	 * rely on the null check.
	 */
	public static Element getLayerWithIndex(Integer i) {
		Element result = null;
		try {
			SVGHandle sth = Editor.getEditor().getHandlesManager().getCurrentHandle();
			result = sth.layers.get(i).getEl();
		} catch (Exception e) {}
		return result;
	}

	/**
	 * List.set returns the value it replaced: the inner call stores the "from" entry at "to" and
	 * returns the old "to" entry, which the outer call stores at "from". Indices out of range
	 * leave the list unchanged.
	 */
	private static void swapLayerPositions(LinkedList<InternalLayerObjects> layers, int from, int to) {
		if(to>=0&&from>=0&&to<layers.size()&&from<layers.size()){
			layers.set(from,layers.set(to,layers.get(from)));
		}
	}

	/**
	 * Moves the layer one step earlier in document order, where it is drawn beneath its neighbour.
	 * For id 2 the order 0,1,2 becomes 0,2,1 in both the DOM and the list. Index 0 is left alone.
	 */
	public static void setLayerDown(int id) {
		SVGHandle sth = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> layers = sth.layers;
		if(id>0){
			Element e1 = getLayerWithIndex(id);
			// the layer below, used as the insertion reference
			Element e2 = getLayerWithIndex(id-1);
			if(e1!=null&&e2!=null&&e1!=e2){
				e1.getParentNode().insertBefore(e1,e2);
				swapLayerPositions(layers, id, id-1);
			}
		}
	}

	public static void setLayerIds(){
		SVGHandle sth = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> layers = sth.layers;
		for(int i=0;i<layers.size();i++) {
			InternalLayerObjects ilo = layers.get(i);
			ilo.setId(i);
			ilo.setIdString("layer"+i);
			Element el = ilo.getEl();
			el.setAttributeNS(null,"id","layer"+i);
		}
	}
	
	/**
	 * Inserting before the layer at id+2 places this layer just after its upper neighbour: with 4
	 * layers and id 1, the order becomes 0,2,1,3. When id+2 does not exist the reference is null
	 * and DOM insertBefore appends at the end of the parent.
	 */
	public static void setLayerUp(int id) {
		SVGHandle sth = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> layers = sth.layers;
		// inserting before the layer two above moves this layer up by one
		Element e1 = getLayerWithIndex(id);
		Element e2 = getLayerWithIndex(id+2);
		if(e1!=null) {
			e1.getParentNode().insertBefore(e1,e2);
			swapLayerPositions(layers, id, id+1);
		}
	}

	/**
	 * id is an int, so remove(int) drops the entry by position; the DOM element is then detached
	 * and ids are renumbered.
	 */
	public static void removeLayerAtIndex(int id) {
		SVGHandle sth = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> layers = sth.layers;
		Element el = getLayerWithIndex(id);
		if(el!=null) {
			layers.remove(id);
			el.getParentNode().removeChild(el);
			setLayerIds();
		}
	}
	
	/**
	 * Places the new layer after index, above it in drawing order, subject to the same clamping as
	 * createLayerBeforeIndex.
	 */
	public static void createLayerAboveIndex(Integer index, String name) {
		createLayerBeforeIndex(index+1,name);
	}
	
	/**
	 * Updates the label attribute and the list entry, marks the document modified and refreshes
	 * the layers window if it is open. An out-of-range id leaves thisLayer null and the call
	 * throws.
	 */
	public static void setLayerName(String layerName, int id) {
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> ActiveAreaLayers = svgHandle.layers;
		Element thisLayer = getLayerWithIndex(id);
		thisLayer.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:layerlabel",layerName);
		InternalLayerObjects ilo = ActiveAreaLayers.get(id);
		ilo.setName(layerName);
		svgHandle.setModified(true);
		if(Editor.getEditor().layersWindow!=null) Editor.getEditor().layersWindow.process();
	}
	
	/**
	 * Reads the given document's root children directly instead of the layer list, and returns the
	 * first element with the marker whether or not it is a layer group; null when none.
	 */
	public static Element getActiveAreaLayerElement(SVGDocument svgd) {
		Element result = null;
		NodeList nl = svgd.getRootElement().getChildNodes();
		for(int i=0;i<nl.getLength();i++){
			Node n = nl.item(i);
			if(n instanceof Element){
				Element elv=(Element)n;
				Boolean payasless = elv.hasAttributeNS("http://www.renvimex.org", "layerActiveArea");
				if(payasless) {
					result = elv;
					break;
				}
			}
		}
		return result;
	}
	
	/**
	 * Searches the handle's list from the last entry down, since the active area is appended at
	 * the end; returns the highest-index marked layer or null.
	 */
	public static Element getActiveAreaLayerElement() {
		Element result = null;
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> ActiveAreaLayers = svgHandle.layers;
		for(int i=ActiveAreaLayers.size()-1;i>=0;i--) {
			InternalLayerObjects ilo = ActiveAreaLayers.get(i);
			Element thisLayer = getLayerWithIndex(i);
			Boolean payasless = thisLayer.hasAttributeNS("http://www.renvimex.org", "layerActiveArea");
			if(payasless) {
				result = thisLayer;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Creates the group at the end of the root and of the list but does not add the
	 * layerActiveArea marker; loadLayers sets it afterwards.
	 */
	public static void createActiveAreaLayer(String groupName) {
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> ActiveAreaLayers = svgHandle.layers;
		SVGDocument svgd = svgHandle.getCanvas().getDocument();
		Element newLayer = svgd.createElementNS(svgd.getDocumentElement().getNamespaceURI(),"g");
		newLayer.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:layerlabel",groupName);
		newLayer.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:groupmode","layer");
		svgd.getRootElement().appendChild(newLayer);
		InternalLayerObjects newLayerObject = new InternalLayerObjects();
		newLayerObject.setId(ActiveAreaLayers.size()-1);
		newLayerObject.setIdString("layer"+(ActiveAreaLayers.size()-1));
		newLayerObject.setEl(newLayer);
		newLayerObject.setName(groupName);
		ActiveAreaLayers.add(ActiveAreaLayers.size(),newLayerObject);
		// Assigns the final id and id string, replacing the provisional values set before the add,
		// which were one below the new entry's index.
		setLayerIds();
	}

	/**
	 * The new layer is inserted before the one currently at index, so it takes that index and
	 * later entries shift up by one.
	 */
	public static void createLayerBeforeIndex(Integer index, String groupName) {
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> layers = svgHandle.layers;
		SVGDocument svgd = svgHandle.getCanvas().getDocument();
		Element newLayer = svgd.createElementNS(svgd.getDocumentElement().getNamespaceURI(),"g");
		newLayer.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:layerlabel",groupName);
		newLayer.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:groupmode","layer");
		// Keeps the new layer below the reserved top layers: with 3 layers, index 5 becomes 2 and
		// the group is inserted before the active area.
		if(index>layers.size()-topSpecialLayers) index=layers.size()-topSpecialLayers;
		if(index<0) index=0;
		Element thisLayer = getLayerWithIndex(index);
		if(thisLayer==null) {
			svgd.getRootElement().appendChild(newLayer);
		} else {
			thisLayer.getParentNode().insertBefore(newLayer,thisLayer);
		}
		InternalLayerObjects newLayerObject = new InternalLayerObjects();
		newLayerObject.setId(index);
		newLayerObject.setIdString("layer"+index);
		newLayerObject.setEl(newLayer);
		newLayerObject.setName(groupName);
		layers.add(index,newLayerObject);
		setLayerIds();
	}

	/**
	 * Returns the inkscape-namespaced componentalign value, or "scale" when it is absent, empty or
	 * the lookup fails.
	 */
	public static String getAlignForLayer(Integer index) {
		String result = "scale";
		try {
			Element thisLayer = getLayerWithIndex(index);
			String componentalign = thisLayer.getAttributeNS("http://www.inkscape.org/namespaces/inkscape","componentalign");
			if(componentalign!=null&&!componentalign.isEmpty()) result = componentalign;
		} catch(Exception e) {}
		return result;
	}
	
	/**
	 * The first entry of ProjectData.componentAlignName is stored by removing the attribute, so
	 * getAlignForLayer falls back to its default; matching ignores case.
	 */
	public static void changeAlignForLayer(Integer index, String align) {
		Element thisLayer = getLayerWithIndex(index);
		if(align.equalsIgnoreCase(ProjectData.componentAlignName[0])){
			thisLayer.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape","componentalign");
		} else {
			thisLayer.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:componentalign",align);
		}
	}
	
	/**
	 * Returns 1.0 when the lookup fails, including an index outside the list, where the list
	 * lookup throws.
	 */
	public static double getOpacityForLayer(Integer index) {
		double result = 1.0;
		try {
			SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
			LinkedList<InternalLayerObjects> ActiveAreaLayers = svgHandle.layers;
			Element thisLayer = getLayerWithIndex(index);
			InternalLayerObjects internalLayerObjects = ActiveAreaLayers.get(index);
			getStyleFromElement styles = new getStyleFromElement(thisLayer);
			result = styles.opacity;
		} catch(Exception e) {}
		return result;
	}

	/**
	 * Stores the value as its decimal string in the element's style, e.g. 0.5 becomes "0.5".
	 */
	public static void changeOpacityForLayer(Integer index, double opacity) {
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> ActiveAreaLayers = svgHandle.layers;
		Element thisLayer = getLayerWithIndex(index);
		InternalLayerObjects internalLayerObjects = ActiveAreaLayers.get(index);
		getStyleFromElement styles = new getStyleFromElement(thisLayer);
		styles.setGeneral(thisLayer,"opacity",""+opacity);
	}

	/**
	 * Toggles based on the list's visible flag rather than the element's current style, writing
	 * display none or inline and then flipping the flag so both agree.
	 */
	public static void visibilityLayerToggle(Integer index) {
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> ActiveAreaLayers = svgHandle.layers;
		Element thisLayer = getLayerWithIndex(index);
		InternalLayerObjects ilo = ActiveAreaLayers.get(index);
		Boolean isVisible = ilo.getVisible();
		getStyleFromElement styles = new getStyleFromElement(thisLayer);
		if(isVisible) styles.setGeneral(thisLayer,"display","none");
		else styles.setGeneral(thisLayer,"display","inline");
		ilo.setVisible(!isVisible);
	}

	/**
	 * Both the prefixed and the namespaced forms are removed first, so at most one namespaced
	 * attribute remains; unlocking leaves none, which loadLayers reads as unlocked.
	 */
	public static void lockLayerToggle(Integer index) {
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> ActiveAreaLayers = svgHandle.layers;
		Element thisLayer = getLayerWithIndex(index);
		InternalLayerObjects ilo = ActiveAreaLayers.get(index);
		Boolean isLocked = !ilo.getLocked();
		if(isLocked) {
			thisLayer.removeAttribute("sodipodi:insensitive");
			thisLayer.removeAttributeNS("http://sodipodi.sourceforge.net/DTD/sodipodi-0.dtd","insensitive");
			thisLayer.setAttributeNS("http://sodipodi.sourceforge.net/DTD/sodipodi-0.dtd","sodipodi:insensitive","true");
		} else {
			thisLayer.removeAttribute("sodipodi:insensitive");
			thisLayer.removeAttributeNS("http://sodipodi.sourceforge.net/DTD/sodipodi-0.dtd","insensitive");
		}
		ilo.setLocked(isLocked);
	}

	/**
	 * Same attribute handling as lockLayerToggle, but with the state given by the caller.
	 */
	public static void lockLayer(Integer index, Boolean isLocked) {
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> ActiveAreaLayers = svgHandle.layers;
		Element thisLayer = getLayerWithIndex(index);
		if(isLocked) {
			thisLayer.removeAttribute("sodipodi:insensitive");
			thisLayer.removeAttributeNS("http://sodipodi.sourceforge.net/DTD/sodipodi-0.dtd","insensitive");
			thisLayer.setAttributeNS("http://sodipodi.sourceforge.net/DTD/sodipodi-0.dtd","sodipodi:insensitive","true");
		} else {
			thisLayer.removeAttribute("sodipodi:insensitive");
			thisLayer.removeAttributeNS("http://sodipodi.sourceforge.net/DTD/sodipodi-0.dtd","insensitive");
		}
		InternalLayerObjects ilo = ActiveAreaLayers.get(index);
		ilo.setLocked(isLocked);
	}
	
	/**
	 * These four wrappers pass the (up, toEdge) pair and -1, meaning no explicit target layer.
	 */
	public static void moveSelectionLayerUp() {
		moveSelectionBetweenLayers(true,false,-1);
	}

	public static void moveSelectionLayerDown() {
		moveSelectionBetweenLayers(false,false,-1);
	}

	public static void moveSelectionLayerTop() {
		moveSelectionBetweenLayers(true,true,-1);
	}
	
	public static void moveSelectionLayerBottom() {
		moveSelectionBetweenLayers(false,true,-1);
	}
	
	/**
	 * Index 0 maps to the bottom move and the highest non-reserved index to the top move: with 4
	 * layers and one reserved, that index is 2. Any other value moves the selection straight to
	 * that layer.
	 */
	public static void moveSelectionToLayer(int layer) {
		if(layer==0) moveSelectionLayerBottom();
		else if(layer==Editor.getEditor().getHandlesManager().getCurrentHandle().layers.size()-1-topSpecialLayers) moveSelectionLayerTop();
		else moveSelectionBetweenLayers(false,false,layer);
	}

	/**
	 * For each non-reserved layer flagged isInSelection, moves its direct children that are
	 * selected onto the end of the chosen destination layer. Nested selected elements stay where
	 * they are.
	 */
	private static void moveSelectionBetweenLayers(Boolean up,Boolean toEdge,int toLayer) {
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		Set<Element> seli = svgHandle.getSelection().getSelectedElements();
		// Keeps an element that was moved into a layer scanned later in the loop from being moved
		// again in the same call.
		Set<Element> moved = new HashSet<Element>();
		LinkedList<InternalLayerObjects> layers = svgHandle.layers;
		for(int i=0;i<layers.size()-topSpecialLayers;i++) {
			InternalLayerObjects ilo = layers.get(i);
			if(ilo.isInSelection) {
				Element e1 = getLayerWithIndex(i);
				Element e2;
				if(toEdge) {
					if(up) e2 = getLayerWithIndex(layers.size()-1-topSpecialLayers);
					else e2 = getLayerWithIndex(0);
				} else {
					// Upward moves stop at the highest non-reserved layer. Moving down from layer
					// 0 asks for index -1, which yields null, so that layer is skipped.
					if(up) e2 = getLayerWithIndex(Math.min(i+1,layers.size()-1-topSpecialLayers));
					else e2 = getLayerWithIndex(i-1);
					// An explicit target replaces the neighbour chosen above.
					if(toLayer>=0) e2 = getLayerWithIndex(toLayer);
				}
				if(e1!=null&&e2!=null&&e1!=e2) {
					Node n = e1.getFirstChild();
					while(n!=null){
						if(n instanceof Element){
							Element elv=(Element)n;
							// Advances before the element may be detached, so the walk continues
							// over the source layer's remaining children.
							n = n.getNextSibling();
							if(seli.contains(elv)&&moved.add(elv)) {
								e1.removeChild(elv);
								e2.appendChild(elv);
								getCreationString.removeMultiGroupStringForNewElement(elv);
							}
						} else n = n.getNextSibling();
					}
				}
			}
		}
	}
	
	/**
	 * active is indexed by layer position and must cover every non-reserved layer. The lowest
	 * flagged layer becomes the target and receives the children of the other flagged layers,
	 * appended in layer order; those layers are then removed.
	 */
	public static void mergeLayers(boolean active[], String newName) {
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<InternalLayerObjects> layers = svgHandle.layers;
		Element targetLayer = null;
		int targetLayerIndex = 0;
		ArrayList<Integer> layersToRemove = new ArrayList<Integer>();
		int lowestLayerToMark = -1;
		for(int i=0;i<layers.size()-topSpecialLayers;i++) {
			if(active[i]) {
				if(lowestLayerToMark<0) lowestLayerToMark = i;
				Element fromLayer = getLayerWithIndex(i);
				if(targetLayer==null) {
					targetLayer=fromLayer;
					targetLayerIndex = i;
				} else {
					Node n = fromLayer.getFirstChild();
					while(n!=null){
						if(n instanceof Element){
							Element elv=(Element)n;
							n = n.getNextSibling();
							fromLayer.removeChild(elv);
							targetLayer.appendChild(elv);
						} else n = n.getNextSibling();
					}
					layersToRemove.add(i);
				}
			}
		}
		// With nothing flagged, layer 0 becomes active, and a non-empty newName renames layer 0
		// because targetLayerIndex keeps its initial 0.
		if(lowestLayerToMark<0) lowestLayerToMark=0;
		svgHandle.setActiveLayerIndex(lowestLayerToMark);
		if(newName!=null&&!newName.isEmpty()) {
			setLayerName(newName,targetLayerIndex);
		}
		// Removes from the highest index down so that each removal does not shift indices still
		// waiting: for layers 1 and 3, layer 3 goes first.
		for(int i=layersToRemove.size()-1;i>=0;i--){
			removeLayerAtIndex(layersToRemove.get(i));
		}
		setLayerIds();
	}

	/**
	 * Matches the parent's id against the list's id strings, which setLayerIds keeps as "layer"
	 * plus the index. Only a direct child of a layer finds its layer; otherwise the result is
	 * null.
	 */
	public static InternalLayerObjects getLayerForElement(Element elv) {
		InternalLayerObjects result = null;
		Node parent = elv.getParentNode();
		SVGHandle svgh = Editor.getEditor().getHandlesManager().getCurrentHandle();
		String id1 = ((Element)parent).getAttribute("id");
		for(int i=0;i<svgh.layers.size();i++){
			InternalLayerObjects ilo = svgh.layers.get(i);
			String id2 = ilo.getIdString();
			if(id2.equals(id1)) {
				result = ilo;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Removing both forms of groupmode turns the layer into a plain group that isElementLayer no
	 * longer matches; the handle's list is not changed.
	 */
	public static void layerToGroup(Element elv) {
		if(isElementLayer(elv)) {
			elv.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape","groupmode");
			elv.removeAttribute("inkscape:groupmode");
		}
	}
}

package org.renvimex.datamodule.layouts;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout of the project view: top, bottom, left and right layers and overlay
 * layers
 */

public class Layout {

	/**
	 * name and desc are never null by default; copy() relies on that, because new String(null)
	 * throws a NullPointerException.
	 */
	public String name = "";
	public String desc = "";

	/**
	 * The four edge layers may each be null, meaning that side has no layer; copy() keeps a null
	 * as null.
	 */
	public LayoutInt top = null;
	public LayoutInt bottom = null;
	public LayoutInt left = null;
	public LayoutInt right = null;

	/**
	 * Overlay layers are kept in list order; the list starts empty, not null.
	 */
	public List<LayoutInt> overlay = new ArrayList<LayoutInt>();

	/**
	 * default constructor
	 */
	public Layout() {
	}

	/**
	 *
	 * constructor @param name @param desc
	 */
	public Layout(String name, String desc) {
		super();
		this.name = name;
		this.desc = desc;
	}

	/**
	 * full copy of the given layout @param l source layout
	 */
	public void copy(Layout l) {
		name = new String(l.name);
		desc = new String(l.desc);

		if (l.top == null)
			top = null;
		else {
			top = new LayoutInt();
			top.copy(l.top);
		}

		if (l.bottom == null)
			bottom = null;
		else {
			bottom = new LayoutInt();
			bottom.copy(l.bottom);
		}

		if (l.left == null)
			left = null;
		else {
			left = new LayoutInt();
			left.copy(l.left);
		}

		if (l.right == null)
			right = null;
		else {
			right = new LayoutInt();
			right.copy(l.right);
		}

		overlay.clear();
		for (LayoutInt o : l.overlay) {
			LayoutInt ol = new LayoutInt();
			ol.copy(o);
			overlay.add(ol);
		}
	}

	/**
	 * gets the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * sets the name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * gets the description
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * sets the description
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * gets the top layer
	 */
	public LayoutInt getTop() {
		return top;
	}

	/**
	 * sets the top layer
	 */
	public void setTop(LayoutInt top) {
		this.top = top;
	}

	/**
	 * gets the bottom layer
	 */
	public LayoutInt getBottom() {
		return bottom;
	}

	/**
	 * sets the bottom layer
	 */
	public void setBottom(LayoutInt bottom) {
		this.bottom = bottom;
	}

	/**
	 * gets the left layer
	 */
	public LayoutInt getLeft() {
		return left;
	}

	/**
	 * sets the left layer
	 */
	public void setLeft(LayoutInt left) {
		this.left = left;
	}

	/**
	 * gets the right layer
	 */
	public LayoutInt getRight() {
		return right;
	}

	/**
	 * sets the right layer
	 */
	public void setRight(LayoutInt right) {
		this.right = right;
	}

	/**
	 * gets the overlay layers
	 */
	public List<LayoutInt> getOverlay() {
		// Returns the live list; changes made by the caller change this layout.
		return overlay;
	}

	/**
	 * sets the overlay layers
	 */
	public void setOverlay(List<LayoutInt> overlay) {
		// Stores the given list as is, without a copy; a null here makes copy() and callers that
		// iterate overlay fail.
		this.overlay = overlay;
	}

}

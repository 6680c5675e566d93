package org.renvimex.hmi.library.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;

/**
 * Abstract class that is a common part of all library widgets.
 * All library widgets shall be derived from this class.
 * It prvides common methods of widgets for using as SCADA primitives.
 * All widgets must have transparent or null backgropund. 
 */
public abstract class Widget extends JComponent {

	
	/**
	 * Decimal pattern for spinner widgets: up to ten integer digits and seventeen fraction digits,
	 * with no grouping.
	 */
	protected static String spinnersFormat = "##########.#################";
	
	// All subscribes on this widget must be listed here
	protected Set<ActionListener> actionListeners = new HashSet<ActionListener>();
	// Internal value to be shown in widget and passed to listeners on widget changes
	protected String currentValue = "";

	/**
	 * Standard constructor for widgets with no default changes.
	 */
	public Widget() {
		// A zero-size empty border keeps the look-and-feel from adding default insets around the
		// widget.
		this.setBorder(new EmptyBorder(0,0,0,0));
	}

	
	/**
	 * Build method for HMI widgets
	 */
	protected void build() {

	}
	
	/**
	 * Current value of the widget as a String
	 * @return current value
	 */
	public String getValue() {
		return currentValue;
	}
	
	/**
	 * Proper widget destruction
	 */
	public void dispose() {
		// Only subscribers are dropped; the current value and Swing state are kept.
		actionListeners.clear();
	}

	/**
	 * Add new subscriber to this widget changes
	 * @param listener - new listener to be called on widget changes
	 */
	public void addListener(ActionListener listener) {
		// Null listeners are ignored so the loop below never calls a null reference.
		if (listener != null) {
			actionListeners.add(listener);
		}
	}

	/**
	 * Remove subscriber from this widget to stop receiving notifications
	 * @param listener - subscriber to be removed
	 */
	public void removeListener(ActionListener listener) {
		if (listener != null) {
			actionListeners.remove(listener);
		}
	}

	/**
	 * Notify all widget subscribers about some changes in this widget
	 */
	protected void notifyListeners() {
		for (ActionListener l : actionListeners) {
			// A fresh event is built per listener, with the widget as source, id 1 and an empty
			// command; order is undefined because the set is a HashSet.
			l.actionPerformed(new ActionEvent(this, 1, ""));
		}
	}

	/**
	 * Set this widget primitives input focus
	 */
	public void takeFocus() {
	}

}

/*
 * Reacts to a change in a trend selector combo box. Unless the holder's ignoreEvents flag is set,
 * it reads the selected text and switches on the enclosing node's selectorType. If the data source
 * for that type is present, it passes the text to applySelection. If the source is absent, it
 * resets the combo to index 0. That reset fires another item event, which finds index 0 and
 * returns without doing anything. Any exception is printed through data.printStackTrace instead of
 * being propagated.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import org.renvimex.datamodule.data;

final class ElementNodeClosure8 implements ItemListener {
    /**
     * Gives the handler access to the combo, the ignoreEvents flag and the enclosing node chain
     * (this$2.this$1) whose getters and applySelection decide the outcome.
     */
    private ElementNode.TrendSelectorNode.SelectorPanel.SelectorHolder holder;
    
    /**
     * Only the holder is kept; the panel argument is not stored.
     */
    ElementNodeClosure8(final ElementNode.TrendSelectorNode.SelectorPanel.SelectorHolder holder, ElementNode.TrendSelectorNode.SelectorPanel panel) {
        this.holder = holder;
    }
    
    @Override
    public final void itemStateChanged(final ItemEvent evt) {
        try {
            // While ignoreEvents is set, every item event is dropped, so the combo can be changed
            // in code without reaching applySelection.
            if (this.holder.ignoreEvents) {
                return;
            }
            // The event's state change is not checked, so the deselect and the select event of one
            // change both reach the switch, and each reads the current selection. A null selected
            // item throws here and ends up in the catch below.
            final String combo = this.holder.combo.getSelectedItem().toString();
            // A selectorType that matches none of the cases does nothing; a null selectorType
            // throws and is caught below.
            switch (holder.this$2.this$1.selectorType) {
                case "recipe": {
                    // The recipe case accepts either a recipe or a recipe config as its source.
                    if ((holder.this$2.this$1.getRecipe() != null) || (holder.this$2.this$1.getRecipeConfig() != null)) {
                        holder.this$2.this$1.applySelection(combo);
                        break;
                    }
                    // Example: with no source, choosing index 2 resets the combo to 0; the event
                    // that reset triggers sees index 0 and takes the return path.
                    if (holder.combo.getSelectedIndex() > 0) {
                        holder.combo.setSelectedIndex(0);
                        break;
                    }
                    return;
                }
                case "datalog": {
                    if (holder.this$2.this$1.getDatalog() != null) {
                        holder.this$2.this$1.applySelection(combo);
                        break;
                    }
                    if (holder.combo.getSelectedIndex() > 0) {
                        holder.combo.setSelectedIndex(0);
                        break;
                    }
                    return;
                }
                case "aggregate": {
                    if (holder.this$2.this$1.getAggregate() != null) {
                        holder.this$2.this$1.applySelection(combo);
                        break;
                    }
                    if (holder.combo.getSelectedIndex() > 0) {
                        holder.combo.setSelectedIndex(0);
                        break;
                    }
                    return;
                }
                case "runninghours": {
                    if (holder.this$2.this$1.getRunningHours() != null) {
                        holder.this$2.this$1.applySelection(combo);
                        break;
                    }
                    if (holder.combo.getSelectedIndex() > 0) {
                        holder.combo.setSelectedIndex(0);
                        break;
                    }
                    return;
                }
                case "advtrend": {
                    if (holder.this$2.this$1.getAdvTrend() != null) {
                        holder.this$2.this$1.applySelection(combo);
                        break;
                    }
                    if (holder.combo.getSelectedIndex() > 0) {
                        holder.combo.setSelectedIndex(0);
                        break;
                    }
                    return;
                }
            }
        }
        catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}

package org.renvimex.hmi.svgeditor.selection;

/**
 * Enables the enter and exit group items of the selection module for the current selection.
 */
final class GroupItemsRefresher {

    private final SelectionModule module;

    GroupItemsRefresher(final SelectionModule module) {
        this.module = module;
    }

    /**
     * Enter is enabled only for exactly one selected group; exit only while inside an entered
     * group.
     */
    public final void refresh() {
        module.enterGroupItem.setEnabled(module.getSelectedGroup() != null);
        module.exitGroupItem.setEnabled(module.isInGroup());
    }
}

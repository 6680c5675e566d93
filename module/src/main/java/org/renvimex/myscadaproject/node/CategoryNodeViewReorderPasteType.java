/*
 * Reorders the project's views when one view node is dropped on another with a copy action. paste
 * finds the dragged element and the drop target, named by GlobalData.getElementMove, in the
 * project's obrazovky list and moves the dragged entry next to the target. It then writes through
 * writeSVG, shows the Views category and later selects the moved view again.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.List;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.datatransfer.PasteType;

final class CategoryNodeViewReorderPasteType extends PasteType {
	private int op;
	final Element element;
	private CategoryNode node;

	CategoryNodeViewReorderPasteType(final CategoryNode node, int action, final Element element) {
		this.node = node;
		this.op = action;
		this.element = element;
	}

	public Transferable paste() {
		// Only drops whose action includes the copy bit reorder anything; any other action does
		// nothing, and paste returns null in every case.
		if ((op & DnDConstants.ACTION_COPY) != 0) {
			if (!element.getName().equals(GlobalData.getElementMove(node.category.getProject().getName(), 0))) {
				Project pr = element.getProject();
				ProjectData pd = pr.getData();
				List<ProjectData.obrazovka> lst = pd.obrazovky;
				int old = -1;
				int newInd = -1;
				for (int i = 0; i < lst.size(); i++) {
					ProjectData.obrazovka ob = lst.get(i);
					if (ob.name.equals(element.getName()))
						old = i;
					if (ob.name.equals(GlobalData.getElementMove(node.category.getProject().getName(), 0)))
						newInd = i;
				}
				// If either name is not in the list, nothing moves and nothing is written; with
				// repeated names the last match in the list is used.
				if (old >= 0 && newInd >= 0) {
					// Moving up puts the element before the target: in [A,B,C,D], D dropped on B
					// gives [A,D,B,C].
					if (old > newInd) {
						ProjectData.obrazovka tmp = lst.get(newInd);
						lst.set(newInd, lst.get(old));
						int i;
						for (i = old; i > newInd + 1; i--) {
							lst.set(i, lst.get(i - 1));
						}
						lst.set(newInd + 1, tmp);
					} else {
						ProjectData.obrazovka tmp = lst.get(newInd);
						lst.set(newInd, lst.get(old));
						int i;
						for (i = old; i < newInd - 1; i++) {
							lst.set(i, lst.get(i + 1));
						}
						lst.set(newInd - 1, tmp);
					}
					pd.writeSVG();
					new Utility().showElement(pr, "Views");
					// Selection is queued on the event thread, so it runs after the current event
					// and the showElement call have finished.
					SwingUtilities.invokeLater(new Runnable() {

						private Project project;
						private CategoryNodeViewReorderPasteType pasteType;

						{
							this.pasteType = CategoryNodeViewReorderPasteType.this;
							this.project = pr;
						}

						public void run() {
							new Utility().selectNode(project, "Views", this.pasteType.element.getName(), null, null, ProjectData.TypeProject);
						}
					});
				}
			}
		}
		return null;
	}
}

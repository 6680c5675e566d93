/*
 * Moves a dropped advanced trend to the index of the trend it was dropped on, shifting the entries
 * between, then redraws the project, shows its trend view and reselects the moved trend.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.List;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.datatransfer.PasteType;

final class CategoryNodeTrendReorderPasteType extends PasteType {
	private int op;
	final Element element;
	private CategoryNode node;

	CategoryNodeTrendReorderPasteType(final CategoryNode node, int action, final Element element) {
		this.node = node;
		this.op = action;
		this.element = element;
	}

	public Transferable paste() {
		if ((op & DnDConstants.ACTION_COPY) != 0) {
			// A trend dropped onto itself is left alone.
			if (!element.getName().equals(GlobalData.getElementMove(node.category.getProject().getName(), 2))) {
				Project pr = element.getProject();
				ProjectData pd = pr.getData();
				List<trendAdv> lst = pd.trendyAdv;
				int old = -1;
				int newInd = -1;
				// Last match wins; an index left at -1 skips the move.
				for (int i = 0; i < lst.size(); i++) {
					trendAdv ob = lst.get(i);
					if (ob.name.equals(element.getName()))
						old = i;
					if (ob.name.equals(GlobalData.getElementMove(node.category.getProject().getName(), 2)))
						newInd = i;
				}
				if (old >= 0 && newInd >= 0) {
					// Moving toward the front, e.g. D onto B in [A,B,C,D]: D goes to 1, C shifts
					// to 3, B to 2, giving [A,D,B,C].
					if (old > newInd) {
						trendAdv tmp = lst.get(newInd);
						lst.set(newInd, lst.get(old));
						int i;
						for (i = old; i > newInd + 1; i--) {
							lst.set(i, lst.get(i - 1));
						}
						lst.set(newInd + 1, tmp);
					} else {
						// Moving toward the end, e.g. A onto C in [A,B,C,D]: A goes to 2, B shifts
						// to 0, C to 1, giving [B,C,A,D].
						trendAdv tmp = lst.get(newInd);
						lst.set(newInd, lst.get(old));
						int i;
						for (i = old; i < newInd - 1; i++) {
							lst.set(i, lst.get(i + 1));
						}
						lst.set(newInd - 1, tmp);
					}
					pd.writeSVG();
					new Utility().showElement(pr, "AdvancedTrends");
					// Deferred to the event thread so selection runs after the view shown above.
					SwingUtilities.invokeLater(new Runnable() {

						private Project project;
						private CategoryNodeTrendReorderPasteType pasteType;

						{
							this.pasteType = CategoryNodeTrendReorderPasteType.this;
							this.project = pr;
						}

						public void run() {
							new Utility().selectNode(project, "AdvancedTrends", this.pasteType.element.getName(), null, null, ProjectData.TypeProject);
						}
					});
				}
			}
		}
		// Returns null on every path, including when nothing moved.
		return null;
	}
}

/*
 * Handles dropping one advanced-trend element onto another in the same project. The target trend's
 * name comes from GlobalData.getElementMove with the project name and index 2. paste finds both
 * trends in trendyAdv by name and moves the dragged one into the target's slot, shifting the
 * trends in between. It then writes the trends, redisplays AdvancedTrends and reselects the moved
 * element.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.openide.nodes.Node;
import org.openide.util.datatransfer.PasteType;

final class ProjectNodeTrendReorderPasteType extends PasteType {
					private int flags;
					private Node archProj;
					ProjectNodeTrendReorderPasteType(ProjectNode node, int flags, Node archProj) {
						this.flags = flags;
						this.archProj = archProj;
					}
					public final Transferable paste() {
						// Acts only when the copy bit is set in the drop flags. Otherwise nothing
						// changes and null is returned.
						if ((this.flags & DnDConstants.ACTION_COPY) != 0) {
							Element element = ((ElementNode)archProj).element;
							// Dropping an element on the trend of the same name does nothing.
							if (!element.getName().equals(GlobalData.getElementMove(element.getProject().getName(), 2))) {
								Project project = element.getProject();
								ProjectData proj = project.getData();
								int A = -1, B = -1;
								// Both indexes are found by name; if a name occurs twice, the last
								// match wins. If either name is missing, the list is left
								// unchanged.
								for (int i = 0; i < proj.trendyAdv.size(); i++) {
									trendAdv d = proj.trendyAdv.get(i);
									if (d.name.equals(element.getName())) {
										A = i;
									}
									if (d.name.equals(GlobalData.getElementMove(element.getProject().getName(), 2))) {
										B = i;
									}
								}
								if (A >= 0 && B >= 0) {
									trendAdv pom;
									// Example with list [a,b,c,d,e], A=4 (e) and B=1 (b): e goes
									// to slot 1, c and d shift to slots 3 and 4, b goes to slot 2,
									// giving [a,e,b,c,d].
									if (A > B) { //nahoru
										pom = proj.trendyAdv.get(B);
										proj.trendyAdv.set(B, proj.trendyAdv.get(A));
										for (int i = A; i > (B + 1); i--) {
											proj.trendyAdv.set(i, proj.trendyAdv.get(i - 1));
										}
										proj.trendyAdv.set((B + 1), pom);
									} else { //dolu
										// Example with A=1 (b) and B=4 (e): b goes to slot 4, c
										// and d shift to slots 1 and 2, e goes to slot 3, giving
										// [a,c,d,e,b]. When B is A+1, the two simply swap.
										pom = proj.trendyAdv.get(B);
										proj.trendyAdv.set(B, proj.trendyAdv.get(A));
										for (int i = A; i < (B - 1); i++) {
											proj.trendyAdv.set(i, proj.trendyAdv.get(i + 1));
										}
										proj.trendyAdv.set((B - 1), pom);
									}
									proj.writeTrendsAdv();
									new Utility().showElement(project, "AdvancedTrends");
									// The selection is queued on the event thread, so it runs
									// after paste returns. init copies the project and element
									// into the runnable's fields.
									SwingUtilities.invokeLater(new Runnable() {
										Project proj;
										Element elem;
										@Override
										public final void run() {
											new Utility().selectNode(proj, "AdvancedTrends", elem.getName(), null, null, ProjectData.TypeProject);
										}
										Runnable init(Project proj, Element elem) {
											this.proj = proj;
											this.elem = elem;
											return this;
										}
									}.init(project, element));
								}
							}
						}
						return null;
					}
				}

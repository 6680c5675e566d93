/*
 * Handles dropping one view onto another in the same project. The target view's name comes from
 * GlobalData.getElementMove with the project name and index 0. paste moves the dragged view into
 * the target's position in the obrazovky list, shifting the views in between. It then saves
 * through writeSVG, redisplays "Views" and reselects the dragged view on the event thread.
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

final class ProjectNodeViewReorderPasteType extends PasteType {
					private int flags;
					final Element element;
					ProjectNodeViewReorderPasteType(ProjectNode node, int flags, Element element) {
						this.flags = flags;
						this.element = element;
					}
					public final Transferable paste() {
						// Without the copy bit in the flags, the drop changes nothing and returns
						// null.
						if ((this.flags & DnDConstants.ACTION_COPY) != 0) {
							// A view dropped on the view of the same name is ignored.
							if (!element.getName().equals(GlobalData.getElementMove(element.getProject().getName(), 0))) {
								Project project = element.getProject();
								ProjectData proj = project.getData();
								List<ProjectData.obrazovka> ob = proj.obrazovky;
								int A = -1; int B = -1;
								// Indexes are matched by name, the last match winning. Either
								// index left at -1 skips the move.
								for (int i = 0; i < ob.size(); i++) {
									ProjectData.obrazovka o = ob.get(i);
									if (o.name.equals(element.getName())) {
										A = i;
									}
									if (o.name.equals(GlobalData.getElementMove(element.getProject().getName(), 0))) {
										B = i;
									}
								}
								if (A >= 0 && B >= 0) {
									ProjectData.obrazovka pom;
									// Example with views [a,b,c] and A=2, B=0: c takes slot 0, b
									// shifts to slot 2, a goes to slot 1, giving [c,a,b].
									if (A > B) { //nahoru
										pom = ob.get(B);
										ob.set(B, ob.get(A));
										for (int i = A; i > (B + 1); i--) {
											ob.set(i, ob.get(i - 1));
										}
										ob.set((B + 1), pom);
									} else { //dolu
										// Example with A=0, B=2: a takes slot 2, b shifts to slot
										// 0, c goes to slot 1, giving [b,c,a].
										pom = ob.get(B);
										ob.set(B, ob.get(A));
										for (int i = A; i < (B - 1); i++) {
											ob.set(i, ob.get(i + 1));
										}
										ob.set((B - 1), pom);
									}
									proj.writeSVG();
									new Utility().showElement(project, "Views");
									// The runnable reads element straight from the final field.
									// Only the project is handed over through init.
									SwingUtilities.invokeLater(new Runnable() {
										Project proj;
										@Override
										public final void run() {
											new Utility().selectNode(proj, "Views", element.getName(), null, null, ProjectData.TypeProject);
										};
										Runnable init(final Project proj) {
											this.proj = proj;
											return this;
										}
									}.init(project));
								}
							}
						}
						return null;
					}
				}

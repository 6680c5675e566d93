/*
 * Deletes one view (an SVG screen) of a project after checking every other screen for "open"
 * actions that point to it. actionPerformed first runs removeViewLinks in report-only mode. It
 * scans views open in svgviewTopComponent windows of the same project directory, then the
 * project's other screens, parsed from their .svg files. Whether any messages were collected
 * decides which confirmation dialog is shown. If links exist and the user agrees, both passes run
 * again with removal on and changed documents are saved. On confirmation the view's editor and
 * script windows are closed, the view is removed through Utility.closeView, and the startup screen
 * and tag database references to it are cleared.
 */
package org.renvimex.myscadaproject.action;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import objects.AttrOpen;
import objects.attrPomClass;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.io.managers.monitor.SaveMonitor;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteViewCookie;
import org.netbeans.api.actions.Savable;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public final class DeleteViewAction extends AbstractAction implements ActionListener {

    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
    /**
     * Supplies the project and the view name used throughout actionPerformed; set only by the
     * constructor.
     */
    private DeleteViewCookie context = null;

    public DeleteViewAction(DeleteViewCookie context) {
        this.context = context;
        // The menu label is the bundle pattern formatted with the name of the view to delete.
        putValue(Action.NAME, String.format(bundle.getString("DELETE-S"), context.name));
    }

    @SuppressWarnings("CallToThreadDumpStack")
    @Override
    public final void actionPerformed(ActionEvent e) {
		// deletefiles stays false unless a confirmation dialog returns YES, so cancelling leaves
		// every file and setting untouched.
		boolean deletefiles = false;
		// Titles of views scanned from open windows, so the later pass over the project's screen
		// list does not load and check the same screen again from disk.
		ArrayList<String> openViews = new ArrayList<>();
		// Filled by removeViewLinks with at most six entries: five element descriptions and then
		// "...".
		ArrayList<String> messages = new ArrayList<>();
		// kontrola otevrenych komponent
		for (Mode mode : WindowManager.getDefault().getModes()) {
			for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
				// The class is compared exactly, so only windows of exactly svgviewTopComponent
				// take part, not subclasses.
				if (tc.getClass() == svgviewTopComponent.class) {
					String filePath = ((svgviewTopComponent) tc).getFilePath();
					File file = new File(filePath);
					// A window belongs to this project only when its file's parent path equals the
					// project path as a string.
					if (context.project.getPathProj().equals(file.getParent())) {
						try {
							// kontrola odkazu na view
							SVGDocument svgDocument = ((svgviewTopComponent) tc).svgHandle.getCanvas().getDocument();
							// With remove set to false this call only records links in messages
							// and leaves the live document unchanged.
							removeViewLinks(svgDocument, ((svgviewTopComponent) tc).getTitle(), svgDocument.getRootElement(),
								context.name, messages, false, false);
							// ulozime si jmeno obrazovky
							openViews.add(((svgviewTopComponent) tc).getTitle());
						} catch (Exception ex) {
							data.printStackTrace(ex);
						}
					}
				}
			}
		}
		// kontrola ne-otevrenych komponent
		for (ProjectData.obrazovka scr : context.project.getData().obrazovky) {
			// Screens whose name matched an open window's title were already checked from the live
			// document; the others are parsed with Batik from <projectDir>/<name>.svg.
			if (!openViews.contains(scr.name)) {
				// soubor neni otevren - budeme resit jinak
				// nacteni do DOM
				try {
					String parser = XMLResourceDescriptor.getXMLParserClassName();
					SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
					SVGDocument svgDocument = f.createSVGDocument(Utilities.toURI(new File(context.project.getPathProj()
						+ File.separator + scr.name + ".svg")).toASCIIString());
					removeViewLinks(svgDocument, scr.name, svgDocument.getRootElement(), context.name, messages, false, false);
				} catch (Exception ex) {
					data.printStackTrace(ex);
				}
			}
		}
		// With no links found a plain yes/no question decides; otherwise the user must agree to
		// losing every link as well as the view.
		if (messages.isEmpty()) {
			deletefiles = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DELETE-VIEW-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), context.name), bundle.getString("DELETE-VIEW"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION;
		} else {
			if (new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("VIEW-IS-IN-USED-REMOVE-VIEW-AND-ALL-LINKS-(IN-OPEN)-TO-IT"), context.name), bundle.getString("DELETE-VIEW"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {
				// Both lists are reset so the removal pass rebuilds them; messages is filled again
				// but not shown afterwards.
				openViews.clear();
				messages.clear();
				for (Mode mode : WindowManager.getDefault().getModes()) {
					for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
						if (tc.getClass() == svgviewTopComponent.class) {
							String filePath = ((svgviewTopComponent) tc).getFilePath();
							File file = new File(filePath);
							if (context.project.getPathProj().equals(file.getParent())) {
								try {
									// odstraneni odkazu na view
									SVGDocument svgDocument = ((svgviewTopComponent) tc).svgHandle.getCanvas().getDocument();
									// With remove set to true the live document is edited, and
									// only when something changed is it flagged modified, saved
									// through the editor's save manager, then set back to
									// unmodified.
									if (removeViewLinks(svgDocument, ((svgviewTopComponent) tc).getTitle(), svgDocument.getRootElement(), context.name, messages, true, false)) {
										((svgviewTopComponent) tc).svgHandle.setModified(true);
										Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) tc).svgHandle, false, null);
										((svgviewTopComponent) tc).svgHandle.setModified(false);
									}
									// ulozime si jmeno obrazovky
									openViews.add(((svgviewTopComponent) tc).getTitle());
								} catch (Exception ex) {
									data.printStackTrace(ex);
								}
							}
						}
					}
				}
				// kontrola ne-otevrenych komponent
				for (ProjectData.obrazovka scr : context.project.getData().obrazovky) {
					if (!openViews.contains(scr.name)) {
						// soubor neni otevren - budeme resit jinak
						// nacteni do DOM
						try {
							String parser = XMLResourceDescriptor.getXMLParserClassName();
							SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
							File selectedFile = new File(context.project.getPathProj() + File.separator + scr.name + ".svg");
							SVGDocument svgDocument = f.createSVGDocument(Utilities.toURI(selectedFile).toASCIIString());
							// odstraneni odkazu na view, pri zmene ulozime
							if (removeViewLinks(svgDocument, scr.name, svgDocument.getRootElement(), context.name, messages, true, false)) {
								// A closed screen is written back only if it changed; the
								// SaveMonitor total is the node count plus a fifth, e.g. 500 nodes
								// give 600.
								int nodesCount = XMLPrinter.getNodesCount(svgDocument);
								XMLPrinter.printXML(svgDocument, selectedFile, new SaveMonitor(Editor.getParent(), null, 0, nodesCount + (nodesCount / 5)));
							}
						} catch (Exception ex) {
							data.printStackTrace(ex);
						}
					}
				}
				// Deletion goes ahead even when a screen failed to load or save, because those
				// exceptions are only printed.
				deletefiles = true;
			}
		}
		if (deletefiles) {
			// zavreme otevrene komponenty
			for (Mode mode : WindowManager.getDefault().getModes()) {
				for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
					if (tc.getClass() == svgviewTopComponent.class) {
						try {
							String filePath = ((svgviewTopComponent) tc).getFilePath();
							File file = new File(filePath);
							// The deleted view's own editor is found by comparing
							// <projectDir>/<name>.svg with the window's file path, ignoring case;
							// its modified flag is cleared just before closing.
							if ((context.project.getPathProj() + File.separator + context.name + ".svg").equalsIgnoreCase(file.getPath())) {
								((svgviewTopComponent) tc).svgHandle.setModified(false);
								tc.close();
							}
						} catch (Exception ex) {
							data.printStackTrace(ex);
						}

					} else {
						// zavreme prislusna okna s js
						if (tc.getClientProperty("mySCRIPT") != null) {
							try {
								String path = (String) tc.getClientProperty("file");
								File file = new File(path);
								Project project = data.getProject(file.getParent());
								if (project == context.project) {
									// nas projekt - patri soubor mazanemu view?
									String name = file.getName();
									// A script belongs to the view when named <view>.svg.js:
									// cutting the 7 characters of ".svg.js" from "Main.svg.js"
									// leaves "Main". Only the suffix test ignores case.
									if (name.toLowerCase().endsWith(".svg.js")) {
										name = name.substring(0, name.length() - 7);
										if (context.name.equals(name)) {
											// soubor patri mazanemu view - ulozim a zavru okno
											Savable savable = tc.getLookup().lookup(Savable.class);
											if (savable != null) {
												// The script is saved through its Savable, when it
												// has one, before its window is closed.
												savable.save();
											}
											tc.close();
										}
									}
								}
							} catch (Exception ex) {
								data.printStackTrace(ex);
							}
						}
					}
				}
			}

			// zavreme a smazeme view
			new Utility().closeView(context.project, context.name);

			// smaze i vychozi scren
			if (context.project.getData().settings.startupScreen.startsWith("v;" + context.name)) {
				context.project.getData().settings.startupScreen = "";
				context.project.getData().writeSettings();
			}

			// odstranim z db
			context.project.getData().db.removeViewReferences("view:" + context.name);
			context.project.getData().db.removeViewReferences("viewMem:" + context.name);
			context.project.getData().db.removeViewReferences("viewEff:" + context.name);
			context.project.getData().db.removeViewReferences("viewKey:" + context.name);
			context.project.getData().db.removeViewReferences("viewSound:" + context.name);
			context.project.getData().writeTagDb();
		}
    }

    // rekurzivne projde prvky node, zapise nalezene odkazy na view do messages
    // a pri remove je odstrani; vraci, zda doslo ke zmene
    private boolean removeViewLinks(SVGDocument SVGDoc, String svgFileName, Element node, String viewName, ArrayList<String> messages, boolean remove, boolean isChanged) {
        try {
            // A null document or node returns isChanged as it was passed in.
            if ((SVGDoc != null) && (node != null)) {
                NodeList list = node.getChildNodes();
                if (list != null) {
                    for (int i = 0; i < list.getLength(); i++) {
                        try {
                            // Children that are not elements fail this cast and are skipped by the
                            // silent inner catch, and so does any child whose processing throws,
                            // together with its subtree.
                            Element child = (Element) list.item(i);
                            // pozriem atribut label
                            String label = MS.getAttributeMS(child, "label");
                            // A label wrapped in braces holds comma-separated JSON objects; adding
                            // "[" and "]" lets Gson read it as a List<attrPomClass>.
                            if (label.startsWith("{") && label.endsWith("}")) {
								// mame vyraz, projdeme ho
								// vytahejme vyrazy
                                Type type = new TypeToken<List<attrPomClass>>() {
                                }.getType();
                                List<attrPomClass> actions = new Gson().fromJson("[" + label + "]", type);
                                // rozparsovane animace
                                LinkedList<Object> actionsData = new org.renvimex.datamodule.Utility().getParseAnimace(label);
								// projedu vyrazy
                                ArrayList<Integer> toRemove = new ArrayList<>();
                                for (int ii = 0; ii < actions.size(); ii++) {
                                    // prevedu si ho do JSON
                                    String data = new Gson().toJson(actionsData.get(ii));
                                    attrPomClass action = actions.get(ii);
                                    if (action.attr.equals("open")) {
                                        AttrOpen attrOpen = new Gson().fromJson(data, AttrOpen.class);
                                        // The view name must end at the end of the command or
                                        // at a ';', so a longer view name does not match.
                                        if (linksToView(attrOpen.command, viewName)) {
                                            // pripojim oznameni
                                            if (messages.size() < 5) {
                                                messages.add(String.format(bundle.getString("VIEW-S-ELEMENT-S"), svgFileName, child.getAttribute("id")));
                                            } else if (messages.size() < 6) {
                                                messages.add("...");
                                            }
                                            // mame odkaz na view, ktery mazeme
                                            if (remove) {
                                                // Indices are only collected inside the loop, so
                                                // removals cannot shift positions that are still
                                                // being checked.
                                                toRemove.add(ii);
                                            }
                                        }
                                    }
                                }
								// muzeme vymazat ?
                                if (!toRemove.isEmpty()) {
									// vymazu odzadu
                                    for (int ii = toRemove.size() - 1; ii >= 0; ii--) {
                                        // The cast to int selects remove(int index) rather than
                                        // remove(Object).
                                        actionsData.remove((int) toRemove.get(ii));
                                    }
                                    // vymazal nejake atribut
                                    // serialize
                                    String update = new Gson().toJson(actionsData);
                                    // Gson writes the list with brackets; stripping them restores
                                    // the brace-list form the label was read in.
                                    if ((update != null) && update.startsWith("[") && update.endsWith("]")) {
                                        // oriznem [ ]
                                        update = update.substring(1, update.length() - 1);
                                    }
                                    // ulozime
                                    if ((update == null) || update.isEmpty()) {
										// smazem
                                        // odstranim atribut
                                        MS.removeAttributeMS(child, "label");
                                    } else {
										// updatujem
                                        child.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", update);
                                    }
                                    // oznamim zmenu
                                    isChanged = true;
                                }
                            }
                            // pokracujeme v rekurzi
                            isChanged = removeViewLinks(SVGDoc, svgFileName, child, viewName, messages, remove, isChanged);
                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return isChanged;
    }

    // zjisti, zda prikaz obsahuje odkaz "v;" + viewName ukonceny koncem nebo ';'
    private static boolean linksToView(String command, String viewName) {
        // Every occurrence of "v;" + viewName is checked. For view "Pump" and command
        // "v;Pump2;v;Pump", the match at 0 is followed by '2' and rejected; the one at 8 ends the
        // string, so the result is true.
        String link = "v;" + viewName;
        // Searching again from pos + 1 also finds occurrences that overlap the previous one.
        for (int pos = command.indexOf(link); pos >= 0; pos = command.indexOf(link, pos + 1)) {
            int end = pos + link.length();
            if ((end == command.length()) || (command.charAt(end) == ';')) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Binds an SVG element, with the project it belongs to, into one shared animObject. It then either
 * returns that object or registers or unregisters its tag database references. Every public method
 * first resolves the project: from the handle's SVG frame when there is one, otherwise from where
 * the handle's file lies on disk. The overloads without a handle work on the editor's current
 * handle. The two-argument registerNewTags can also copy missing tags, and the entries they name
 * after "@", from a source project before registering.
 */
package org.renvimex.editor.svgeditor.animations;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;

public class ElementOperations {
	/**
	 * One instance is reused by every call. Each call overwrites its project and element, and
	 * callers always receive this same object.
	 */
	private final animObject     animation    = new animObject();

	public animObject getAnimObject(Element element) {
		// With no frame, the project is looked up by the file's grandparent directory, then by its
		// parent directory. For /work/plant/screens/a.svg that tries /work/plant first, then
		// /work/plant/screens. projekt ends up null when neither is known.
		if (Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame() == null) {
			SVGHandle currentHandle;
			String path=(currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle()).getPath();
			String path1=(path);
			File file = new File(path1);
			File parentFile=(file.getParentFile());
			String name=(parentFile.getParent());
			Project project;
			if((project = data.getProject(name)) == null){
				String absolutePath=(parentFile.getAbsolutePath());
				project = data.getProject(absolutePath);
			}
			this.animation.projekt = project;
		}else{
			this.animation.projekt = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject();
		}
		this.animation.setElementAkt(element, Editor.getEditor().getHandlesManager().getCurrentHandle());
		return this.animation;
	}

	public animObject getAnimObject(Element element, SVGHandle handle) {

			// Same resolution as above, but for the given handle rather than the current one.
			if (handle.getSVGFrame() == null) {Project project;
				String path=(handle.getPath());
				String path1=(path);
				File file = new File(path1);
				File parentFile=(file.getParentFile());
				String name=(parentFile.getParent());
				if((project=data.getProject(name)) == null){
					String absolutePath=(parentFile.getAbsolutePath());
					project = data.getProject(absolutePath);
				}this.animation.projekt = project;
			}else{
				this.animation.projekt = handle.getSVGFrame().getProject();
			}
		this.animation.setElementAkt((element), (handle));
		return this.animation;
	}

	public void registerNewTags(Element element, SVGHandle handle) {
		Project project;
			if (handle.getSVGFrame() == null) {
			String path =handle.getPath();
			File file=new File((path));
			File parentFile=(file.getParentFile());
			String name=(parentFile.getParent());
			if((project=data.getProject(name)) == null){
					String absolutePath=(parentFile.getAbsolutePath());
					project = data.getProject(absolutePath);
			}this.animation.projekt = (project);
			}else{
				this.animation.projekt = handle.getSVGFrame().getProject();
			}
		this.animation.setElementAkt((element), (handle));
		SVGHandle handlePrevious = this.animation.handle;
		// The given handle is also stored on the animation before its references are registered.
		this.animation.handle = handle;
		this.animation.registerTagDBreferences();
	}

	public void registerNewTags(Element element) {
		// Passing no source project means the copy step below never runs, so this only registers.
		registerNewTags(null, element);
	}

	public void registerNewTags(Project project, Element element) {
		Project project2;
		if (Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame() == null) {
			SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
			String path=(currentHandle.getPath());
			String path1=(path);
			File file = new File(path1);
			File parentFile = (file.getParentFile());
			String name=(parentFile.getParent());
		    if((project2=data.getProject(name)) == null){
				String absolutePath=(parentFile.getAbsolutePath());
				project2 = data.getProject(absolutePath);
			}this.animation.projekt = project2;
		}else{
			this.animation.projekt = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject();
		}
		this.animation.setElementAkt(element, Editor.getEditor().getHandlesManager().getCurrentHandle());

		// Copying happens only when a source project was given, a target was resolved, and the two
		// differ by project path.
		if(project!=null && this.animation.projekt!=null && !(this.animation.projekt.getPathProj().equals(project.getPathProj()))) {
			//copy used connections and tags
			for(String s1: animation.getUsedTags()) {
				// Tags the target database already holds are skipped entirely, including their
				// alias handling.
				if(!animation.projekt.getData().db.hasTag(s1)) {
					// A tag string splits on "@": the first part becomes the alias base and a
					// non-empty second part names the entry to copy. For "temp@plc1", the alias
					// base is "temp" and the entry is "plc1".
					String[] v=s1.split("@");

					if(v!=null && v.length>0) {
						String alias=v[0];
						if(project!=null && v.length>1 && !v[1].isEmpty()) {
							// The entry is copied only when the target lacks it and the source has
							// it. writeSPOJe then persists the target's list.
							if(animation.projekt.getData().spojeIndex(v[1])<0) {
								ProjectData.spojeni spoj=project.getData().getSpoj(v[1]);
								if(spoj!=null) {
									ProjectData.spojeni spoj2=new ProjectData.spojeni();
									spoj2.copy(spoj);
									animation.projekt.getData().addSpoj(spoj2);
									animation.projekt.getData().writeSPOJe();
									// After a copy, every open window whose class name ends in
									// ConnectionsTopComponent is closed, across all modes.
									Set modes = WindowManager.getDefault().getModes();
									Iterator i = modes.iterator();
									while (i.hasNext()) {
										Mode modeName = (Mode) i.next();
										TopComponent componentArray[] = WindowManager.getDefault().getOpenedTopComponents(modeName);
										for (int k = 0; k < componentArray.length; k++) {
											TopComponent component = componentArray[k];
											if(component.getClass().getName().endsWith("ConnectionsTopComponent")) {
												component.close();
											}
										}
									}
								}
							}
						}
						String alias0=alias;
						// The alias gets a numeric suffix until it is unused: "temp", then
						// "temp1", "temp2", and so on. The loop stops at "temp9999" even if that
						// alias is also taken.
						for(int i=1; i<10000 && animation.projekt.getData().db.hasAlias(alias);i++) {
							alias=alias0+i;
						}

						// The new database value maps the chosen alias to the full original tag
						// string, "@" part included.
						animation.projekt.getData().db.addValue(alias, s1);
					}
				}
			}
		}

		// Registration runs in every case, after any copying, so copied tags are already in the
		// target database.
		this.animation.registerTagDBreferences();
	}

	/**
	 * Mirrors the handle-taking registerNewTags but ends in unregisterTagDBreferences.
	 */
	public void unregisterNewTags(Element element, SVGHandle handle) {
		Project project;
		if (handle.getSVGFrame() == null) {
			String path=(handle.getPath());
			String path1=(path);
			File file = new File(path1);
			File parentFile=(file.getParentFile());
			String name=(parentFile.getParent());
			if((project=data.getProject(name)) == null) {
				String absolutePath=(parentFile.getAbsolutePath());
				project = data.getProject(absolutePath);
			}this.animation.projekt = (project);
		}else{
			this. animation.projekt = handle.getSVGFrame().getProject();
		}
		this.animation.setElementAkt(element, handle);
		SVGHandle handlePrevious = this.animation.handle;
		this.animation.handle = handle;
		this.animation.unregisterTagDBreferences();
	}


	/**
	 * Uses the current handle and, unlike the handle-taking overload, does not assign
	 * animation.handle before unregistering.
	 */
	public void unregisterNewTags(Element element) {
		Project project;
		if (Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame() == null) {
			SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
			String path=(currentHandle.getPath());
			String path1=(path);
			File file = new File(path1);
			File parentFile=(file.getParentFile());
			String name=(parentFile.getParent());
			if((project=data.getProject(name)) == null) {
				String absolutePath= (parentFile.getAbsolutePath());
				project = data.getProject(absolutePath);
			}this.animation.projekt = project;
		}else{
			this.animation.projekt = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject();
		}
		this.animation.setElementAkt(element, Editor.getEditor().getHandlesManager().getCurrentHandle());
		this.animation.unregisterTagDBreferences();
	}

	public Boolean registerTagsWithDialog() {
		return false;
	}
}

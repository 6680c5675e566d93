/*
 * Moves an entry within the project's obrazovky list, the list ElementChildren turns into the
 * Views category, when an Element is pasted onto a Category node. The pasted element goes to the
 * position of the entry whose name GlobalData.getElementMove returns for this project with
 * argument 0. Afterwards writeSVG is called, Views is shown, and selecting the moved entry is
 * queued on the Swing event thread.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.datatransfer.PasteType;

/**
 * Defines an implementation of PasteType. 
 */
final class CategoryNodeClosure11 extends PasteType {

	private int flags;
	private CategoryNode categoryNode;
	final Element element;


	CategoryNodeClosure11(CategoryNode categoryNode,int flags, Element element) {
		this.categoryNode = categoryNode;
		this.flags = flags;
		this.element=element;
	}
						
	public final Transferable paste() {
    	// Acts only if bit 0 of flags is set and the pasted name differs from the target name. The
    	// method returns null on every path.
    	if ((flags & 1) != 0 && !element.getName().equals(GlobalData.getElementMove(categoryNode.category.getProject().getName(), 0)))
    	{
    		Project project = element.getProject();
    		ProjectData data = project.getData();
    		ArrayList obrazovky = data.obrazovky;

    		int idElem = -1;
    		int idElemMove = -1;
    		for (int i=0;i<obrazovky.size();i++)	{
    			ProjectData.obrazovka  o = (ProjectData.obrazovka)obrazovky.get(i);
    			if (o.name.equals(element.getName()))
    				idElem = i;
    			if (o.name.equals(GlobalData.getElementMove(categoryNode.category.getProject().getName(), 0)))
    				idElemMove = i;
    		}
    		// If either name is missing from the list, nothing changes. With duplicate names, the
    		// last match is used.
    		if ((idElemMove>=0) && (idElem>=0))	{
    			// Example moving toward the front: in [A,B,C,D] with target B at 1 and moved D at
    			// 3, the result is [A,D,B,C].
    			if (idElem>idElemMove) {
    				ProjectData.obrazovka  oo = (ProjectData.obrazovka)obrazovky.get(idElemMove);
    				obrazovky.set(idElemMove, obrazovky.get(idElem));
    				for (int i=idElem;i>(idElemMove+1);i--)
    					obrazovky.set(i,obrazovky.get(i-1));
    				obrazovky.set((idElemMove+1),oo);
    			}
    			else {
    				// Example moving toward the back: in [A,B,C,D] with moved A at 0 and target D
    				// at 3, the result is [B,C,D,A].
    				ProjectData.obrazovka  oo = (ProjectData.obrazovka)obrazovky.get(idElemMove);
    				obrazovky.set(idElemMove, obrazovky.get(idElem));
    				for (int i=idElem;i<(idElemMove-1);i++)
    					obrazovky.set(i,obrazovky.get(i+1));
    				obrazovky.set((idElemMove-1),oo);
    			}
    			data.writeSVG();
   	     		new Utility().showElement(project, "Views");
    			// Selection runs after the Swing events already queued. The anonymous class copies
    			// project into its own field in an instance initializer.
    			SwingUtilities.invokeLater ( new Runnable ()
    			{
    				private Project targetProject;

    				{
    					this.targetProject=project;
    				}
    				
    				public final void run () 
    				{
    		     		new Utility().selectNode(targetProject, "Views", element.getName(),null,null,0);
    				}
    			} );
    		}
    	}
        return null;
    }

}

/*
 * Moves an entry within the project's obrazovky list, the source of the Views category, when an
 * Element is pasted onto an ElementNode. Afterwards it calls writeSVG and queues both showing
 * Views and selecting the moved entry. The target name is this node's own element name when that
 * element carries the view icon, and otherwise the name GlobalData.getElementMove gives for this
 * project with argument 0.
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
final class ElementNodeClosure5 extends PasteType {

	private int flags;
	private ElementNode elementNode;
	final Element element;


	ElementNodeClosure5(ElementNode elementNode,int flags, Element element) {
		this.elementNode = elementNode;
		this.flags = flags;
		this.element=element;
	}
						
	public final Transferable paste() {
    	// Acts only with bit 0 of flags set and a pasted name that differs from the target. The
    	// same icon test chooses the target again inside the loop. The method always returns null.
    	if ((flags & 1) != 0 && !element.getName().equals(elementNode.element.getIcon().equals("org/renvimex/myscadaproject/icon/view.png")?elementNode.element.getName():GlobalData.getElementMove(element.getProject().getName(), 0)))
    	{
    		Project project = element.getProject();
    		ProjectData data = project.getData();
    		ArrayList obrazovky = (ArrayList)data.obrazovky;

    		int idElem = -1;
    		int idElemMove = -1;
    		for (int i=0;i<obrazovky.size();i++)	{
    			ProjectData.obrazovka  o = (ProjectData.obrazovka)obrazovky.get(i);
    			if (o.name.equals(element.getName()))
    				idElem = i;
    			if (o.name.equals(elementNode.element.getIcon().equals("org/renvimex/myscadaproject/icon/view.png")?elementNode.element.getName():GlobalData.getElementMove(element.getProject().getName(), 0)))
    				idElemMove = i;
    		}
    		// Nothing moves unless both names are found, and duplicate names resolve to the last
    		// match. Moving toward the front, [A,B,C,D] with target B and moved D becomes
    		// [A,D,B,C]. Moving toward the back, moved A and target D give [B,C,D,A].
    		if ((idElemMove>=0) && (idElem>=0))	{
    			if (idElem>idElemMove) {
    				ProjectData.obrazovka  oo = (ProjectData.obrazovka)obrazovky.get(idElemMove);
    				obrazovky.set(idElemMove, obrazovky.get(idElem));
    				for (int i=idElem;i>(idElemMove+1);i--)
    					obrazovky.set(i,obrazovky.get(i-1));
    				obrazovky.set((idElemMove+1),oo);
    			}
    			else {
    				ProjectData.obrazovka  oo = (ProjectData.obrazovka)obrazovky.get(idElemMove);
    				obrazovky.set(idElemMove, obrazovky.get(idElem));
    				for (int i=idElem;i<(idElemMove-1);i++)
    					obrazovky.set(i,obrazovky.get(i+1));
    				obrazovky.set((idElemMove-1),oo);
    			}
    			data.writeSVG();
    			// Both showElement and selectNode run later on the event thread, after the events
    			// already queued. The initializer copies project into the anonymous class's field.
    			SwingUtilities.invokeLater ( new Runnable ()
    			{
    				private Project targetProject;

    				{
    					this.targetProject=project;
    				}
    				
    				public final void run () 
    				{
    		     		new Utility().showElement(targetProject, "Views");
    		     		new Utility().selectNode(targetProject, "Views", element.getName(),null,null,0);
    				}
    			} );
    		}
    	}

        return null;
    }

}

/*
 * Reorders the project's trendyAdv list, the source of the AdvancedTrends category, when an
 * Element is pasted onto a Category node. The pasted trend moves to the index of the trend whose
 * name GlobalData.getElementMove reports for this project with argument 2. Afterwards writeSVG is
 * called, AdvancedTrends is shown, and selecting the moved trend is deferred with
 * SwingUtilities.invokeLater.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.datatransfer.PasteType;

/**
 * Defines an implementation of PasteType. 
 */
final class CategoryNodeClosure2 extends PasteType {

	private int flags;
	private CategoryNode categoryNode;
	final Element element;


	CategoryNodeClosure2(CategoryNode categoryNode,int flags, Element element) {
		this.categoryNode = categoryNode;
		this.flags = flags;
		this.element=element;
	}
						
	public final Transferable paste() {
    	// Requires bit 0 of flags and a pasted name that differs from the target name. The method
    	// returns null on every path.
    	if ((flags & 1) != 0 && !element.getName().equals(GlobalData.getElementMove(categoryNode.category.getProject().getName(), 2)))
    	{
    		Project project = element.getProject();
    		ProjectData data = project.getData();
    		ArrayList trendyAdv = (ArrayList)data.trendyAdv;

    		int idElem = -1;
    		int idElemMove = -1;
    		for (int i=0;i<trendyAdv.size();i++)	{
    			trendAdv  o = (trendAdv)trendyAdv.get(i);
    			if (o.name.equals(element.getName()))
    				idElem = i;
    			if (o.name.equals(GlobalData.getElementMove(categoryNode.category.getProject().getName(), 2)))
    				idElemMove = i;
    		}
    		// Both indices must be found, otherwise the list is left untouched. Duplicate names
    		// resolve to the last match.
    		if ((idElemMove>=0) && (idElem>=0))	{
    			// The moved trend takes the target's index, and the run between them shifts by
    			// one. For example, [A,B,C,D] with target B and moved D gives [A,D,B,C].
    			if (idElem>idElemMove) {
    				trendAdv  oo = (trendAdv)trendyAdv.get(idElemMove);
    				trendyAdv.set(idElemMove, trendyAdv.get(idElem));
    				for (int i=idElem;i>(idElemMove+1);i--)
    					trendyAdv.set(i,trendyAdv.get(i-1));
    				trendyAdv.set((idElemMove+1),oo);
    			}
    			else {
    				// Here the moved trend comes first: in [A,B,C,D], moved A with target D gives
    				// [B,C,D,A].
    				trendAdv  oo = (trendAdv)trendyAdv.get(idElemMove);
    				trendyAdv.set(idElemMove, trendyAdv.get(idElem));
    				for (int i=idElem;i<(idElemMove-1);i++)
    					trendyAdv.set(i,trendyAdv.get(i+1));
    				trendyAdv.set((idElemMove-1),oo);
    			}
    			data.writeSVG();
   	     		new Utility().showElement(project, "AdvancedTrends");
    			SwingUtilities.invokeLater ( new Runnable ()
    			{
    				private Project targetProject;

    				{
    					this.targetProject=project;
    				}
    				
    				public final void run () 
    				{
    		     		new Utility().selectNode(targetProject, "AdvancedTrends", element.getName(),null,null,0);
    				}
    			} );
    		}
    	}
        return null;
    }

}

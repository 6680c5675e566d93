/*
 * Reorders the project's trendyAdv list, the source of the AdvancedTrends category, when the node
 * held in copy is pasted onto this ElementNode. The trend named by the pasted element moves to the
 * index of the trend named by this node's element. Afterwards writeSVG is called, AdvancedTrends
 * is shown, and selecting the moved trend is queued with SwingUtilities.invokeLater.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.datatransfer.PasteType;

/**
 * Defines an implementation of PasteType. 
 */
final class ElementNodeClosure17 extends PasteType {

	private int flags;
	private ElementNode elementNode;
	private org.openide.nodes.Node copy;


	ElementNodeClosure17(ElementNode elementNode,int flags, org.openide.nodes.Node copy) {
		this.elementNode = elementNode;
		this.flags = flags;
		this.copy = copy; 
	}
						
	public final Transferable paste() {
    	if ((flags & 1) != 0)
    	{
    		// copy must be an ElementNode, otherwise this cast throws ClassCastException. Pasting
    		// an element onto itself does nothing.
    		Element element = ((ElementNode)copy).element;
    		if (element.getName().equals(elementNode.element.getName()))
    			return null;

    		Project project = element.getProject();
    		ProjectData data = project.getData();
    		ArrayList trendyAdv = (ArrayList)data.trendyAdv;

    		int idElem = -1;
    		int idElemMove = -1;
    		for (int i=0;i<trendyAdv.size();i++)	{
    			trendAdv  o = (trendAdv)trendyAdv.get(i);
    			if (o.name.equals(element.getName()))
    				idElem = i;
    			if (o.name.equals(elementNode.element.getName()))
    				idElemMove = i;
    		}
    		// Unless both names are found the list stays as it is, and duplicate names resolve to
    		// the last match. Moving toward the front, [A,B,C,D] with target B and moved D gives
    		// [A,D,B,C]. Moving toward the back, moved A and target D give [B,C,D,A].
    		if ((idElemMove>=0) && (idElem>=0))	{
    			if (idElem>idElemMove) {
    				trendAdv  oo = (trendAdv)trendyAdv.get(idElemMove);
    				trendyAdv.set(idElemMove, trendyAdv.get(idElem));
    				for (int i=idElem;i>(idElemMove+1);i--)
    					trendyAdv.set(i,trendyAdv.get(i-1));
    				trendyAdv.set((idElemMove+1),oo);
    			}
    			else {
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
    				private Element targetElement;

    				{
    					this.targetProject=project;
    					this.targetElement=element;
    				}
    				
    				public final void run () 
    				{
    		     		new Utility().selectNode(targetProject, "AdvancedTrends", targetElement.getName(),null,null,0);
    				}
    			} );
    		}
    	}
        return null;
    }

}

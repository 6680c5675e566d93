/*
 * Builds the Element keys shown under one Category node, reading the project-data list chosen by
 * the category's name, and creates one ElementNode per key. Only type 0 projects get entries. For
 * other types, unknown names or a missing source list, the array stays null. Keys are applied in
 * addNotify, and setElements swaps them in place and keeps them for later.
 */
package org.renvimex.myscadaproject.node;

import java.util.ArrayList;
import java.util.List;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.openide.nodes.Children;

public class ElementChildren extends Children.Keys {
	private Element[] elements = null;
	public ElementChildren(Category category)
	{
		if (category.getProject().getType()!=2)
		{
			if (category.getProject().getType()==0)
			{
				if (category.getName().equals("Views"))
				{
					if (category.getProjectData().obrazovky!=null)
					{
						int i = 0;
						elements = new Element[category.getProjectData().obrazovky.size()];
						// One leaf per obrazovka, in the list's order, each with the view icon.
						for (ProjectData.obrazovka o: (ArrayList<ProjectData.obrazovka>)category.getProjectData().obrazovky) 
							elements[i++] = new Element(category, o.name, "org/renvimex/myscadaproject/icon/view.png", true);
					}
				}
				else
				if (category.getName().equals("Layouts"))
				{
					// pro layout views
					elements = new Element[category.getProjectData().layouts.list.size()+1];
					// The array is one slot longer than the layout list. Slot 0 is a non-leaf
					// "Layout Views" entry followed by one leaf per layout, so 3 layouts give 4
					// elements.
					int i = 0;
					elements[i++] = new Element(category, "Layout Views", "org/renvimex/myscadaproject/icon/layoutview.png", false);

					for (Layout layout: (List<Layout>)(List)category.getProjectData().layouts.list) 
						elements[i++] = new Element(category, layout.getName(), "org/renvimex/myscadaproject/icon/layout.png", true);
				}
				else
				if (category.getName().equals("Documents"))
				{
					if (category.getProjectData().documents!=null)
					{
						int i = 0;
						elements = new Element[category.getProjectData().documents.size()];
						for (ProjectData.document o: (ArrayList<ProjectData.document>)category.getProjectData().documents) 
							elements[i++] = new Element(category, o.name, "", true);
					}
				}
				else
				if (category.getName().equals("AdvancedTrends"))
				{
					if (category.getProjectData().trendyAdv!=null)
					{
						int i = 0;
						elements = new Element[category.getProjectData().trendyAdv.size()];
						for (trendAdv o: (ArrayList<trendAdv>)category.getProjectData().trendyAdv) 
							elements[i++] = new Element(category, o.name, "org/renvimex/myscadaproject/icon/trend.png", true);
					}
				}
				else
				if (category.getName().equals("Datalogs"))
				{
					if (category.getProjectData().datalogs!=null)
					{
						int i = 0;
						// The array is sized by getSize(false), but the loop fills only datalogs
						// whose scriptDatalog is false, so the two counts must agree. A larger
						// size leaves trailing null slots, and a smaller one overflows the array.
						elements = new Element[category.getProjectData().datalogs.getSize(false)];
						for (ProjectData.datalog o: (List<ProjectData.datalog>)(List)category.getProjectData().datalogs.datalogs) 
						{
							if (!o.scriptDatalog)
								elements[i++] = new Element(category, o.name, "org/renvimex/myscadaproject/icon/datalog.png", true);
						}
					}
				}
				else
				if (category.getName().equals("Scripts"))
				{
					if (category.getProjectData().scripts!=null)
					{
						elements = new Utility().getElementScript(category);
					}
				}
				else
				if (category.getName().equals("Sounds"))
				{
					if (category.getProjectData().sounds!=null)
					{
						int i = 0;
						// One non-leaf "default" entry plus every sound whose def is false. With 5
						// sounds, 2 of them in getDefaultSounds(), the array holds 4 entries:
						// "default" and 3 sounds.
						elements = new Element[category.getProjectData().sounds.size() - category.getProjectData().getDefaultSounds().size() + 1];
						elements[i++] = new Element(category, "default", "org/renvimex/myscadaproject/icon/soundsDefault.png", false);
						for (ProjectData.sound o: (ArrayList<ProjectData.sound>)category.getProjectData().sounds) 
						{
							if (!o.def)
							elements[i++] = new Element(category, o.name, "", true);
						}
					}
				}
			}
		}
	}

    protected org.openide.nodes.Node[] createNodes(Object element)  {
    	// Any exception while building the ElementNode is printed through data.printStackTrace,
    	// and null is returned in place of a node array.
    	try {
            return new org.openide.nodes.Node[] {  new ElementNode((Element) element) };
    	}
    	catch (Exception e)
    	{
    		data.printStackTrace(e);
    	}
    	return null;
    }

    protected void addNotify() {
        super.addNotify();
        setKeys(elements);
    }

	public void setElements(Element[] p) {
		setKeys(p);
		this.elements = p;
	} 
}

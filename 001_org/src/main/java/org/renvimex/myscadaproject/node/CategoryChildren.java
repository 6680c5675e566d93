/*
 * Supplies the Category keys for a project node and creates one CategoryNode per key. The keys are
 * chosen in the constructor and applied in addNotify when the children are first requested.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.nodes.Children;

public class CategoryChildren extends Children.Keys {
	private Category[] categories = null;
	public CategoryChildren(Project project)
	{
		// Type 2 yields no categories and type 0 asks Utility for them. Any other type leaves the
		// array null, which addNotify replaces with an empty array.
		if (project.getType()==2)
	        categories = new Category[0];
		else
			if (project.getType()==0)
	            categories = new Utility().getCategories(project);
	}

    protected org.openide.nodes.Node[] createNodes(Object category)  {
        return new org.openide.nodes.Node[] {  new CategoryNode((Category) category) };
    }

    protected void addNotify() {
        super.addNotify();
        setKeys(categories == null ? new Category[0] : categories);
    }

	public void setCategories(Category[] categories) {
		setKeys(categories);
		this.categories = categories;
	} 

}

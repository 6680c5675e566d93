package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * The Children for the category. It works with Categorys.
 */
public class CategoryChildren   extends Children.Keys<Object> {
    
    /**
     * Stays null for a project type that is neither a device nor a project. setKeys then receives
     * null when the node expands.
     */
    private Category[] categories =  null;
    /**
     * Initializes the category children 
     * @param project The project whose categories are listed
     */
    public CategoryChildren(Project project)
    {
        // Device projects show no categories, so they get an empty array instead of null.
        if (project.getType() == ProjectData.TypeDevice){
            categories = new Category[0];
            return;
        }

        if (project.getType() == ProjectData.TypeProject){
            Utility utility = new Utility();
            categories =  utility.getCategories(project);
        }
    }
            
    
    /**
     * Creates the category nodes for each key. Each key is the reference to the
     * category for which we need to create its associated node. Each time the subnodes
     * are about to displayed, this method is invoked.     
     * @param key The key under which the association exists for this category node
     */
    protected Node[] createNodes(Object key) {
        Category category = (Category)key;        
        return new Node[] {new CategoryNode(category)};
    }
    
    /**
     * This method is invoked when the category node is about to be expanded to
     * display its subnodes. 
     */
    @Override
    protected void addNotify() {
        super.addNotify();
        // Keys are set here so the category nodes are built only when the parent node is first
        // expanded.
        this.setKeys(categories);
    }

    /**
     * Replaces the displayed keys at once. The field is kept in step so a later addNotify shows
     * the same categories.
     */
    public void setCategories(Category[] categories) {
        this.setKeys(categories);
        this.categories = categories;
    }
}

/*
 * Represents one file or folder entry below a script sub-part in the project tree, either directly
 * under the SubPart or nested under a parent More. Entries form a chain through their parent link,
 * which getPath walks to build a slash-separated relative path. Every project, category, element
 * and part lookup is forwarded to the SubPart shared along the chain.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;

public class More  {    
    private SubPart subPart=null;
    /**
     * Parent entry; it is null for an entry created straight from a SubPart.
     */
    private More more=null;
    private String name;
    private String icon="";
    private Boolean isLeaf=false;
    /**
     * True only for entries built by the SubPart constructor; MoreChildren stops its upward walk
     * at such an entry.
     */
    private Boolean isFirstMore=true;   

    public More(SubPart subPart, String name, String icon) {
        this.subPart = subPart;
        this.name = name;        
        this.icon=icon;        
        // A top-level entry counts as a leaf only when it has no icon.
        this.isLeaf = icon.isEmpty();
    }
    
    public More(More more, String name, String icon) {
        // The SubPart is taken from the parent, so every entry in a chain shares the top entry's
        // SubPart.
        this.subPart = more.getSubPart();
        this.more=more;
        this.name = name;        
        this.icon=icon;        
        // A nested entry is a leaf unless it carries the directory icon.
        this.isLeaf = !icon.equals("org/renvimex/myscadaproject/icon/directory.png");  
        this.isFirstMore=false;     
    }
        
    public More getMore(){
        return this.more;
    }
    
    public SubPart getSubPart(){
        return this.subPart;
    }
    
    public String getName() {
        return name;
    }
    
    /**
     * Prepends each ancestor's name, nearest first. For c.js under b under a, the path grows from
     * c.js to b/c.js to a/b/c.js. A top-level entry returns its bare name, and the sub-part name
     * is never included.
     */
    public String getPath(){
        String path=name;
        More current=more;
        if(more!=null){
            path=more.name+"/"+path;
            current=more.getMore();
            while(current!=null){
                path=current.name+"/"+path;
                current=current.getMore();
            }
        }
        return path;
    }
    
    public String getSubPartName() {
        return this.subPart.getName();
    }

    public String getPartName() {
        return this.subPart.getPartName();
    }

    public String getElementName() {
        return this.subPart.getElementName();
    }    

    public String getCategoryName() {
        return this.subPart.getCategoryName();
    }        
  
    public void setName(String name) {
        this.name = name;
    }        

    public Boolean getIsLeaf() {
        return isLeaf;
    }    
    
    public Boolean getIsFirstMore() {
        return isFirstMore;
    }   
    
    public void setIsLeaf(Boolean isLeaf) {
        this.isLeaf = isLeaf;
    }    
   
    public String getIcon() {
        return icon;
    }  
 
    public void setIcon(String icon) {
        this.icon = icon;
    } 
        
    public Project getProject() {
        return this.subPart.getProject();
    }
    
    public ProjectData getProjectData() {
        return this.subPart.getProjectData();
    }        
}

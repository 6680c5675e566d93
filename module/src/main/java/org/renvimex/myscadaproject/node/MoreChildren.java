/*
 * Builds the child entries of a script sub-part or script folder by listing the matching directory
 * on disk. This happens only for project-type projects whose category is Scripts and whose element
 * is UserFiles or Timed. Each constructor computes the folder path, lists the non-hidden files and
 * wraps each as a More tagged with a directory, script or file icon. addNotify hands the array to
 * the Children.Keys machinery, where createNodes turns each key into a MoreNode. Any other project
 * type, category or element leaves the array null, so no children appear.
 */
package org.renvimex.myscadaproject.node;

import java.io.File;
import java.io.FileFilter;
import java.util.LinkedList;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class MoreChildren extends Children.Keys<Object> {
    /**
     * Keys computed in a constructor or passed to setMores. It stays null when no listing was made
     * or the listing failed.
     */
    private More[] children=null;
    
    public MoreChildren(SubPart subPart) {
        super();
        // Initialize the children array
        if(subPart.getProject().getType() == ProjectData.TypeProject){
            if((subPart.getCategoryName().equals("Scripts")) && (subPart.getElementName().equals("UserFiles") || subPart.getElementName().equals("Timed"))){
                try{
                    // skip hidden files
                    FileFilter fileFilter = new FileFilter() {
                        @Override
                        public final boolean accept(File file) {
                            // Names starting with a dot are left out of the listing.
                            if (!file.getName().startsWith(".")) {
                                    return true;
                            }
                            return false;
                        }
                    };
                    
                    // With part P and sub-part S, this gives <project>/Scripts/P/S for Timed and
                    // <project>/Scripts/UserFiles/P/S for UserFiles.
                    String path=subPart.getProject().getPathProj()+"/Scripts/";                                        
                    if(subPart.getElementName().equals("UserFiles")) path=path+"UserFiles/";
                    path=path+subPart.getPartName()+"/"+subPart.getName();                                        
                    // listFiles returns null when the path is not a readable directory. The
                    // exception that follows is caught and logged below, and children stays null.
                    File[] f=new File(path).listFiles(fileFilter);
                    // Every listed file fills exactly one slot, so the array ends up full.
                    this.children=new More[f.length];
                                        
                    int i=0;
                    for(File file : f){
                        if(file.isDirectory()) this.children[i++]=new More(subPart,file.getName(),"org/renvimex/myscadaproject/icon/directory.png");                        
                        else{
                            // The .js test ignores case, so SCRIPT.JS also gets the script icon.
                            if(file.getName().toLowerCase().endsWith(".js")) this.children[i++]=new More(subPart,file.getName(),"org/renvimex/myscadaproject/icon/script.png");
                            else this.children[i++]=new More(subPart,file.getName(),"org/renvimex/myscadaproject/icon/file.png");                        
                        }
                    }                                        
                }catch(Exception e){
                    data.printStackTrace(e);                    
                }                
            }
        }                        
    }    
    
    public MoreChildren(More more) {
        super();
        // Initialize the children array
        if(more.getProject().getType() == ProjectData.TypeProject){
            if((more.getCategoryName().equals("Scripts")) && (more.getElementName().equals("UserFiles") || more.getElementName().equals("Timed"))){
                try{
                    // skip hidden files
                    FileFilter fileFilter = new FileFilter() {
                        @Override
                        public final boolean accept(File file) {
                            if (!file.getName().startsWith(".")) {
                                    return true;
                            }
                            return false;
                        }
                    };                    
                    // Same base path as the SubPart constructor, and then the ancestor folders and
                    // this entry's own name are appended.
                    String path=more.getProject().getPathProj()+"/Scripts/";                                        
                    if(more.getElementName().equals("UserFiles")) path=path+"UserFiles/";
                    path=path+more.getPartName()+"/"+more.getSubPartName();                                                            
                    // Collects ancestor names by stepping to the parent before adding, so the
                    // entry's own name is left out and the walk stops after the top-level entry.
                    // For c under b under top-level a, arrPath becomes [b, a].
                    More tmpMore=more;
                    LinkedList<String> arrPath=new LinkedList<String>();
                    while(!tmpMore.getIsFirstMore()){
                        tmpMore=tmpMore.getMore();
                        arrPath.add(tmpMore.getName());
                    }
                    // Appended from the end so the outermost folder comes first. The example
                    // yields .../P/S/a/b, and the next line adds /c.
                    for(int i=(arrPath.size()-1);i>=0;i--) path=path+"/"+arrPath.get(i);
                    path=path+"/"+more.getName();
                    File[] f=new File(path).listFiles(fileFilter);                    
                    this.children=new More[f.length];

                    int i=0;
                    for(File file : f){
                        // Entries built here have a parent, so their leaf flag depends only on
                        // whether the icon is the directory icon.
                        if(file.isDirectory()) this.children[i++]=new More(more, file.getName(),"org/renvimex/myscadaproject/icon/directory.png");                        
                        else{                            
                            if(file.getName().toLowerCase().endsWith(".js")) this.children[i++]=new More(more, file.getName(),"org/renvimex/myscadaproject/icon/script.png");                             
                            else this.children[i++]=new More(more, file.getName(),"org/renvimex/myscadaproject/icon/file.png");                       
                        }
                    }                                        
                }catch(Exception e){
                    data.printStackTrace(e);                    
                }
            }
        }                        
    }
    
    @Override
    protected Node[] createNodes(Object key) {
        try {
            // Keys are expected to be More objects. Any failure is logged and null is returned for
            // that key.
            More more = (More)key;
            return new Node[] {new MoreNode( more) };                               
        } catch (Exception e) {            
            data.printStackTrace(e);
        }        
        return null;
    }
        
    @Override
    protected void addNotify() {
        super.addNotify();
        // Keys are set only when the node's children are first needed, and only if a listing was
        // produced.
        if(children!=null) this.setKeys(children);
    }
    
    public void setMores(More[] children) {
        // The keys are replaced at once, and the array is also stored so that a later addNotify
        // reuses it.
        this.setKeys(children);
        this.children=children;
    }
}

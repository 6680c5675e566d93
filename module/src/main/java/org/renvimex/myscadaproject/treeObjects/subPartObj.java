/*
 * Wraps a SubPart node and derives its tree properties from files under the project folder. Most
 * paths are built from the project path, a top folder (Scripts, Scripts/UserFiles,
 * Scripts/node_modules or Python), the part name and the subpart name. Counting and sizing are
 * delegated to Utility, and renames to the rename helper, which runs only for projects of type
 * ProjectData.TypeProject. The only state is the wrapped SubPart and the bundle.
 */
package org.renvimex.myscadaproject.treeObjects;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.node.SubPart;

//------------------------------------------------
//subPart objetc for Tree purpose
//------------------------------------------------
 
//------------------------------------------------
public class subPartObj {
//------------------------------------------------
    private SubPart subPart =null;    
    private final ResourceBundle bundle =ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle");   

//------------------------------------------------
    public subPartObj(SubPart subPart_)
//------------------------------------------------
    {
        subPart=subPart_;
    }

//------------------------------------------------
    public Project getProject() 
//------------------------------------------------
    {
       return subPart.getProject();
    }    
//------------------------------------------------
    public String getName()
//------------------------------------------------
    {
        return subPart.getName();
    }
//------------------------------------------------
    public void setName(String name) 
//------------------------------------------------
    {
        // The name is trimmed, and a blank result does nothing. A null name throws
        // NullPointerException. Python elements are renamed through renamePython, and every other
        // element goes through renameScripts with its element name and an empty string.
        String trimmed=name.trim();
        if (!trimmed.isEmpty() && subPart.getProject().getType()==ProjectData.TypeProject) 
        {
            if (subPart.getElementName().equals("Python"))
            {
                rename.renamePython(subPart.getProject(), subPart.getPartName(), subPart.getName(), trimmed, new OptionPaneDialogs().getIcon("info100"));
            }
            else
            {
                rename.renameScripts(subPart.getProject(),subPart.getElementName(), subPart.getPartName(), subPart.getName(), "", trimmed, new OptionPaneDialogs().getIcon("info100"));
            }
        }
    }   
//------------------------------------------------
    public String getUserFilesType()
//------------------------------------------------
    {
        // Always looks under Scripts/UserFiles, whatever the element name. A directory gives
        // TypeDir. Otherwise a name ending in .js in any case, such as Main.JS, gives TypeScript.
        // Anything else gives TypeText, including a path that does not exist.
        File f = new File(subPart.getProject().getPathProj()+File.separator+"Scripts"+File.separator+"UserFiles"+File.separator+subPart.getPartName()+File.separator+subPart.getName());
        if (f.isDirectory())  return bundle.getString("TypeDir");                             
        else
        {
            if (subPart.getName().toLowerCase().endsWith(".js")) return bundle.getString("TypeScript"); 
            else                                                 return bundle.getString("TypeText");                    
        }
    }    

//------------------------------------------------
    public Integer getScriptCount() 
//------------------------------------------------
    {
        String path=subPart.getProject().getPathProj()+File.separator+"Scripts"+File.separator; 
        // UserFiles sit one folder deeper than other script kinds, which sit
        // directly under Scripts/part.
        if (subPart.getElementName().equals("UserFiles")) path+="UserFiles"+File.separator;                                                     
        // For part P and name N, a Timed element counts <project>/Scripts/P/N, while a UserFiles
        // element counts <project>/Scripts/UserFiles/P/N.
        path += subPart.getPartName()+File.separator+subPart.getName();
        Utility utility = new Utility();                
        return utility.getDirCount(path);
    }  
//------------------------------------------------
    public String getScriptSize() 
//------------------------------------------------
    {
        String path=subPart.getProject().getPathProj()+File.separator+"Scripts"+File.separator;                                                          
        // As in getScriptCount, Timed gets no extra folder here, so for Timed parts the size path
        // matches the count path.
        if (subPart.getElementName().equals("UserFiles")) path+="UserFiles"+File.separator;  
        path += subPart.getPartName()+File.separator+subPart.getName(); 
        Utility utility = new Utility();                   
        // getDirSize gives the byte total under the path, and getSizeString turns it into the
        // display text.
        return utility.getSizeString(utility.getDirSize(path));
    }
//------------------------------------------------
    public String getModuleSize() 
//------------------------------------------------
    {
        // node_modules entries are found by subpart name alone; the part name is not used in this
        // path.
        String path=subPart.getProject().getPathProj()+File.separator+"Scripts"+File.separator+"node_modules"+File.separator+subPart.getName();               
        Utility utility = new Utility();                   
        return utility.getSizeString(utility.getDirSize(path));
    }

//-------------------------------------------------   
    public String getLastModified() {
//-------------------------------------------------
        // Timed scripts are under Scripts\<part>, all other files under Scripts\UserFiles\<part>
        File file;
        // File(parent, child) joins the folder with this.getName(), which is the same as
        // subPart.getName().
        if (subPart.getElementName().equals("Timed"   )) file =new File(subPart.getProject().getPathProj()+File.separator+"Scripts"+File.separator+subPart.getPartName(),this.getName());
        else                                             file =new File(subPart.getProject().getPathProj()+File.separator+"Scripts"+File.separator+"UserFiles"+File.separator+subPart.getPartName(),this.getName());          
                                                                                                   
        if(file.exists()) {    
            // SimpleDateFormat with no arguments uses the default pattern and locale. A path that
            // does not exist returns the "???" text below instead.
            return new SimpleDateFormat().format(file.lastModified());
        }
        return "???";             
    } 
        
//------------------------------------------------
    public Integer getPythonCount() 
//------------------------------------------------
    {
        // Python parts use their own top-level Python folder, parallel to Scripts, at
        // <project>/Python/<part>/<name>.
        String path=subPart.getProject().getPathProj()+File.separator+"Python"+File.separator+subPart.getPartName()+File.separator+subPart.getName();
        Utility utility = new Utility();                
        return utility.getDirCount(path);
    }      

//------------------------------------------------
    public String getPythonSize() 
//------------------------------------------------
    {
        String path=subPart.getProject().getPathProj()+File.separator+"Python"+File.separator+subPart.getPartName()+File.separator+subPart.getName();     
        Utility utility = new Utility();                   
        return utility.getSizeString(utility.getDirSize(path));
    }    
}

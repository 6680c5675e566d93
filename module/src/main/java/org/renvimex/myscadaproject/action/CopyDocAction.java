/*
 * Copies a file in the project's Documents folder, placing the copy next to the original under a
 * "_copy" name. actionPerformed splits the name into base and extension, finds a free name and
 * copies the file with commons-io FileUtils.copyFile. It then re-reads the documents and selects
 * the copy in the project tree. Exceptions are printed and end the action.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.CopyDocCookie;

public final class CopyDocAction extends AbstractAction implements ActionListener {

    private CopyDocCookie context=null;
    
    public CopyDocAction(CopyDocCookie context) {
    	this.context=context;
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        
        String mycaption=bundle.getString("COPY-S");
        
        mycaption=String.format(mycaption,context.name);
        
        
        putValue(NAME, mycaption);
        
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
    	try{

        	String[] res=data.getFileName(context.name);
        	// A null or empty split result ends the action without copying.
        	if((res==null)||(res.length<=0)) return;
        	String path=context.project.getPathProj()+File.separator+"Documents"+File.separator+res[0];
        	String ext="";
        	// The extension is kept only when the second part is not blank, so a name without one
        	// is copied without a trailing dot.
        	if((res.length>=2)&&(!res[1].trim().isEmpty())) ext="."+res[1];
        	
        	
        	String base;
    		// The "_copy" check runs on the document name without the extension, so the base is
    		// cut after its first occurrence in that name.
    		if(res[0].contains("_copy")) {
    			base=path.substring(0, path.length()-res[0].length()+res[0].indexOf("_copy")+5);
    		} else {
    			base=path+"_copy";
    		}
     		int j=0;
     		int checks=100000;
     		String name;
    		// For "report_copy.pdf" the base is Documents/report_copy, and the candidates are
    		// report_copy.pdf, report_copy2.pdf and so on. After 100000 taken names the last one
    		// is used.
    		do {
    			name=base;
    			j++;
    			if(j>1)  name=name+j;
    		} while((new File(name+ext)).exists()&&(--checks)>0);
    		
			File source = new File(context.project.getPathProj()+File.separator+"Documents"+File.separator+context.name);
    		File dest = new File(name+ext);
    	    FileUtils.copyFile(source, dest);
    		context.project.getData().readDocuments();
    		
			Utility utl=new Utility();
    		utl.showElement(context.project,"Documents");
    		utl.selectNode(context.project,"Documents",dest.getName(),null,null,ProjectData.TypeProject);
    	} catch(Exception ex) {
    		data.printStackTrace(ex);
    	}    	
    }}

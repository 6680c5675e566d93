/*
 * Duplicates an aggregate data-log under a new "_copy" name. actionPerformed picks a free name and
 * copies the .dlg.json file and its companion with "id" appended. It adds cloned aggregate and
 * datalog entries with a new id, writes settings and re-reads the datalogs. It then clones every
 * datalog view bound to the source under a unique name and selects the new node. Any exception is
 * printed by data.printStackTrace and skips the remaining steps, so files already copied stay on
 * disk.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.myscadaproject.cookie.CopyAggregateDatalogCookie;

public final class CopyAggregateDatalogAction extends AbstractAction implements ActionListener {

	private final CopyAggregateDatalogCookie context;
	private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
	
    public CopyAggregateDatalogAction(CopyAggregateDatalogCookie context) {
    	this.context=context;
    	
        String mycaption=bundle.getString("COPY-S");
        mycaption=String.format(mycaption,context.name);
        putValue(NAME, mycaption);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
    	try{
        	org.renvimex.myscadaproject.Utility utl=new org.renvimex.myscadaproject.Utility();
    		org.renvimex.datamodule.Utility u=new org.renvimex.datamodule.Utility();
        	        	
    		// oldname is a full path, so base and each candidate below are paths whose last
    		// element is the datalog name.
    		String oldname=context.project.getPathProj()+File.separator+context.name;
    		String base;
    		int checks=100000;
    		// A name that already holds "_copy" is cut just after its first "_copy", so copies of
    		// copies don't stack suffixes: "flow_copy3" gives base "flow_copy", and "flow" gives
    		// "flow_copy".
    		if(context.name.contains("_copy")) {
    			base=oldname.substring(0, oldname.length()-context.name.length()+context.name.indexOf("_copy")+5);
    		} else {
    			base=oldname+"_copy";
    		}
    		base=utl.removeDoubleSpace(base);

     		int j=0;
     		String name;
     		File f;
    		// Candidates are base, base2, base3 and so on. One is taken when no aggregate has that
    		// name and no such .dlg.json file exists; after 100000 tries the last candidate is
    		// used anyway.
    		do {
    			name=base;
    			j++;
    			if(j>1)  name=name+j;
    			f=new File(name);
    		} while((context.project.getData().aggregates.hasName(f.getName())||(new File(name+".dlg.json")).exists())&&(--checks)>0);

    		name=utl.removeDoubleSpace(name);
    		
    		String oldpath=context.project.getPathProj()+File.separator+context.name+".dlg.json";
    		String newpath=name+".dlg.json";
    		u.fileCopy(oldpath, newpath);
    		u.fileCopy(oldpath+"id", newpath+"id");

    		File fn=new File(name);
    		String newname=fn.getName();

    		// Only the first aggregate whose name matches is cloned, and the aggregates are
    		// written right after the new entry is added.
    		for(org.renvimex.datamodule.ProjectData.aggregate ag:context.project.getData().aggregates.data) {
    			if(ag.name.equals(context.name)) {
    				org.renvimex.datamodule.ProjectData.aggregate agn=new org.renvimex.datamodule.ProjectData.aggregate(ag);

    				agn.name=newname;    				
    				context.project.getData().aggregates.data.add(agn);    				

    				context.project.getData().writeAggregates();
    				
    				break;
    			}
    		}

    		ProjectData.datalog ndg=null;
    		for(ProjectData.datalog dg:context.project.getData().datalogs.datalogs) {
    			if(dg.name.equals(context.name)) {
    				ndg=dg;
    				break;
    			}
    		}

    		org.renvimex.datamodule.ProjectData.datalog agn=new ProjectData.datalog(ndg);
    		agn.name=newname;
    		
    		// The copy gets its id from getEmptyMaxID rather than keeping the id cloned from the
    		// source.
    		agn.id=context.project.getData().datalogs.getEmptyMaxID();
		
    		context.project.getData().datalogs.datalogs.add(agn);
    		
		
    		context.project.getData().writeSettings();

    		context.project.getData().writeDatalog(agn);
    		
    		context.project.getData().readDatalogs(null);
    		
    		u.setDefSizeDatalogAdd(context.project, newname);

    		List<datalogView> newviews=new ArrayList<datalogView>();
            for (datalogView f1:context.project.getData().datalogViews) {
            	if(f1.datalog.equals(context.name)) {
            		datalogView fvnew=new datalogView();
            		fvnew.copy(f1);
            		fvnew.datalog=newname;
            		// Views are renamed by appending the smallest number that no existing or
            		// already cloned view uses, compared ignoring case. With views "Trend" and
            		// "trend1" present, "Trend" tries "Trend1", finds it taken and becomes
            		// "Trend2".
            		int i=0;
        			boolean bExist;
            		String realname;
            		do {
            			bExist=false;
            			realname=fvnew.name;            			
            			realname=realname+String.valueOf(++i);
            			
                        for (datalogView ac:context.project.getData().datalogViews) {
                            if (ac.name.equalsIgnoreCase(realname)) {
                                bExist=true;
                                break;
                            }
                        }
                        
                        if(!bExist) {
                            for (datalogView ac:newviews) {
                                if (ac.name.equalsIgnoreCase(realname)) {
                                    bExist=true;
                                    break;
                                }
                            }                        	
                        }
                                                
            		} while(bExist&&i<10000);

        			fvnew.name=fvnew.name+String.valueOf(i);
            		
            		newviews.add(fvnew);            		 
            	}
            }
    		
            // Views are added to the project only after the loop, because adding them inside it
            // would change the list being iterated.
            if(!newviews.isEmpty()) {
            	for(datalogView dv:newviews) {
            		context.project.getData().datalogViews.add(dv);
            	}
            	context.project.getData().writeDatalogViews();
            }
    		
    		utl.showElement(context.project,"Aggregate");
    		utl.selectNode(context.project,"Aggregate",newname,null,null,ProjectData.TypeProject);
    		
    	} catch(Exception ex) {
    		data.printStackTrace(ex);
    	}
    	
    }}

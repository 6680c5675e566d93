/*
 * Swing action that checks the project's tag database before refreshing tag references. A single
 * pass over the tag map looks for keys containing "$" and for repeated keys or values. A "$" key
 * only produces an information notice and does not block the refresh. With no conflict, tags are
 * re-read from the project, copied and written back to the tag database. With a conflict, the user
 * is offered the tag-database dialog instead and nothing is written.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.AddTagsDbCookie;
import org.renvimex.myscadaproject.dialogs.AddTagsDbDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class RefreshReferencesAction extends AbstractAction implements ActionListener {

    private final AddTagsDbCookie context;

    public RefreshReferencesAction(AddTagsDbCookie context) {
        this.context = context;
       putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_RefreshReferencesAction"));
    }

		@Override
    public final void actionPerformed(ActionEvent ev) {

		int i;

		// Both maps act as seen-sets: the first is keyed by tag name, the second by tag value, and
		// each stores "" so a later get returns non-null.
		Map hashCode = new HashMap();
		Map tmp = new HashMap();
		LinkedHashMap lm = this.context.project.getData().db.getDbTag();
		boolean containDollar=false;
		boolean confictTags=false;
		// look for duplicate names or duplicate values in the tag database
		for(Object entry : lm.entrySet()) {
		    Map.Entry map = (Map.Entry) entry;
		    String key=(String) map.getKey();
		    String value=(String) map.getValue();
		    if (key.contains("$")) {
		        containDollar=true;
		    }

		    // This assignment overwrites key, which is why the put below uses map.getKey() again.
		    if((key= (String) hashCode.get(key)) != null){
		        confictTags= true;
		        break;
		    }else{
		        hashCode.put(map.getKey(),"");
		    }

		    // For example, entries A->"x" then B->"x": B's lookup finds "" for "x", marks a
		    // conflict and ends the scan, so "$" is only detected in entries scanned before the
		    // first conflict.
		    if((key= (String) tmp.get(value)) != null){
		        confictTags= true;
		        break;
		    }else{
		        tmp.put(value,"");
		    }
		}

		if (containDollar) {
			JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("TAGDB-CONTAIN-DOLLAR"), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("TAGDB-INFO"),
			    JOptionPane.INFORMATION_MESSAGE,
           new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
		}
		// The database is written only when the scan found no repeated key or value.
		if (!confictTags) {
			HashMap usesTags = new HashMap();
			Utility utl = new Utility();
			utl.readTagsFromProject(this.context.project, this.context.project.getData().db, null, null, null, usesTags, Boolean.valueOf(true), null);
			this.context.project.getData().db.CopyTrData();
			this.context.project.getData().writeTagDb();
			} else {

			Object[] options = {ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CORRECT"), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CANCEL")};

			// The button array makes showOptionDialog return 0 (equal to YES_OPTION) for the
			// first, "correct", button, 1 for cancel and -1 if the dialog is closed.
			i =JOptionPane.showOptionDialog(WindowManager.getDefault().getMainWindow(), String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("TAGDB-ERROR-DESC"),ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_AddCleanTagsDbAction")), ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("TAGDB-ERROR"),
			    JOptionPane.YES_NO_CANCEL_OPTION,
			    JOptionPane.QUESTION_MESSAGE,
           new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
           options,  //the titles of buttons
           options[0]); //default button title
		if(i==JOptionPane.YES_OPTION)
			{
				AddTagsDbDialog addTags;
			try {
              addTags = new AddTagsDbDialog(WindowManager.getDefault().getMainWindow(),true,this.context.project,true);
              TopComponent tp;
              // Centres the dialog over the project window when it is open; otherwise the default
              // placement is used.
              if ( (tp = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null ) {
                 addTags.setLocationRelativeTo(tp.getRootPane());
              }
              addTags.setVisible(true);
			}catch (Exception ex1) { data.printStackTrace(ex1);
			}
			}
		  }
    }

}

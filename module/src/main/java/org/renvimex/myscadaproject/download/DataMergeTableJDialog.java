/*
 * Compares the users and recipes held on a device with those in a project, and lets the user
 * decide for each row whether the project or the device value goes into a merged result.
 * Construction checks that the device holds this project through DownloadCheck. It then fetches
 * the users JSON and the recipe files over HTTP in loadDeviceData and builds one DataTableModel
 * for users and one for each recipe that differs. fillChangedList lists those items; selecting one
 * installs its model in the five-column table (project, >>, result, <<, device). Save applies the
 * result and writes it to the project files, and Download either applies it in memory or, in
 * project-only view, only strips helper data. The caller reads exitCode after the dialog closes.
 */
package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.user.UsersTopComponent;
import org.openide.util.ImageUtilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * After the dialog closes, exitCode tells the caller what happened: -1 until set, 0 for cancel,
 * window close or an aborted load, 1 when the device does not hold this project or the check
 * fails, 2 when a download finds nothing different, 3 after the merged result was applied to the
 * project (written to disk only by Save), and 4 after Download in project-only view, where project
 * data is left as it was.
 */
public class DataMergeTableJDialog extends javax.swing.JDialog {
	
    /**
     * Creates new form DataMergeTableJDialog
     */
	public DataMergeTableJDialog(java.awt.Frame parent, boolean modal, Project project, ProjectData.device device, boolean test,
			int type, String recName, boolean sameClose) {
        super(parent, modal);
        initComponents();
        // type 1 limits the comparison to users, type 2 to recipes, and any other value compares
        // both; recName, when neither null nor blank, restricts the recipe fetch to that single
        // recipe.
        this.project=project;
        this.device=device;
        this.type=type;
        this.recName=recName;
        // sameClose makes fillChangedList dispose the dialog at once when no differences are
        // found.
        this.sameClose =sameClose;
        org.renvimex.datamodule.Utility.setEditorIcon(this);
        // Save, Download, the split pane and the second info label start hidden and are shown by
        // checkProjectAndLoad once the comparison is known; the Project/Result/Device selection
        // panel is only shown outside test mode.
        jButtonSave.setVisible(false);
        jButtonDownload.setVisible(false);
        jSplitPaneMain.setVisible(false);
        jLabelInfo2.setVisible(false);
        jPanelSelect.setVisible(!test);
        this.setTitle(String.format(bundle.getString("DataMergeTableJDialog.title"), device.alias));
        Icon icon;
		// The SVG toolbar icon is loaded through ImageUtilities; if that throws, the PNG resource
		// of the same name is used instead.
		try {
			Image image=ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/toolbar/download24.svg");
			icon=ImageUtilities.image2Icon(image);
		} catch (Exception e) {
			icon=new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/toolbar/download24.png"));
		}
		jButtonDownload.setIcon(icon);

		// Clicking the header of column 1 (>>) copies every project value of the active model into
		// the result column, and column 3 (<<) copies every device value; clicks on other columns,
		// or any click before a model is active, do nothing.
		jTableData.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int column=jTableData.columnAtPoint(e.getPoint());
				switch (column) {
				case 1:
					if(tmAkt!=null) tmAkt.allProjectToResult();
					break;
				case 3:
					if(tmAkt!=null) tmAkt.allDeviceToResult();
					break;
				}
			}
		});	
		// The header tooltip follows the pointer: over the two arrow columns it explains the bulk
		// copy, and elsewhere ttt stays null, which removes the tooltip.
		jTableData.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseMoved(MouseEvent e) {
				int column=jTableData.columnAtPoint(e.getPoint());
				String ttt=null;
				switch (column) {
				case 1:
					ttt=bundle.getString("AllProjectToRes");
					break;
				case 3:
					ttt=bundle.getString("AllDeviceToRes");
					break;
				}
				jTableData.getTableHeader().setToolTipText(ttt);
			}
		});	
        // In test mode the HTTP loading runs on its own thread so the constructor returns at once;
        // otherwise it runs here, and for a modal dialog the setVisible(true) inside
        // checkProjectAndLoad blocks until the dialog closes. Either way, the run flag lets Cancel
        // or closing the window stop the load early.
        if(test) {
         	new Thread(new Runnable() {
				@Override
				public void run() {
					checkProjectAndLoad(parent, test);
				}
            }).start();
        } else checkProjectAndLoad(parent, test);
    }  
    
    public JTable getTable() {
	    return jTableData;
    }

	/**
	 * Checks the device against the project and then either reports the mismatch or builds the
	 * comparison models and shows the dialog. In test mode a failure is shown in jLabelInfo and
	 * the dialog stays as it is; in download mode a failure sets exitCode and disposes without
	 * showing anything.
	 */
	private void checkProjectAndLoad(java.awt.Frame parent,boolean test) {
		// checkProjectID answers with a string: "nonequal" when the device holds another project
		// and "equal" when it matches; any other answer is handled like an unreachable device,
		// using the DeviceNotAvailable text.
		String tmpS=new DownloadCheck().checkProjectID(project, device, null, null);
		switch (tmpS) {
		case "nonequal":
			if(test) {
				jLabelInfo.setText(bundle.getString("DifferentProject"));
				jLabelInfo.setForeground(colorError);
				jLabelInfo.setFont(new java.awt.Font("Tahoma", Font.BOLD, 18));
			} else {
				exitCode=1;
				dispose();
			}
		    break;
		case "equal":
			// loadDeviceData can take a while, so run is checked afterwards; Cancel or closing the
			// window during the fetch clears it.
			loadDeviceData();
			if(run) {
				// The users model is built even when usersDev is null because no users were read;
				// fillChangedList checks usersDev before asking this model for differences.
				// Calling allDeviceToResult on every new model makes the device values the
				// starting result.
				tmUsers=new DataTableModel(project, this, true);
				tmUsers.setData(usersDev, null, null,"");
				tmUsers.allDeviceToResult();
				if(!recipesDev.isEmpty()) {
					tmRecipesMap.clear();
					for(Map.Entry<String, RecipeSnapshot> entry:recipesDev.entrySet()) {
						String key=entry.getKey();
						RecipeSnapshot rt=entry.getValue();
						// A model is built for every fetched recipe, but only those for which
						// dataIsEqual is false are kept in tmRecipesMap, so identical recipes
						// never appear in the list.
						DataTableModel dt=new DataTableModel(project,this,false);
						dt.setData(null,rt.rows,rt.results,key);
						if(!dt.dataIsEqual()) {
							tmRecipesMap.put(key, dt);
							dt.allDeviceToResult();
						}
					}
				}
				jTableData.repaint();
			}
			if(run) {
	            String tmpSS;
	            // The description uses one template, filled with either the test or the download
	            // wording.
	            String strTest= test ? bundle.getString("DataMergeJDialogInfoTextTest") : bundle.getString("DataMergeJDialogInfoTextDownload");
                tmpSS=String.format(bundle.getString("DataMergeJDialogInfoTextTable"), strTest);
				jLabelDescription.setText(tmpSS);
				// fillChangedList replaces jListDevice, so the size read below belongs to the
				// freshly built list; zero entries means nothing differs.
				fillChangedList();
				if(test) jButtonSave.setVisible(true); else jButtonDownload.setVisible(true);
				// With differences, the first entry is selected and shown before the dialog
				// becomes visible. Without them, a test dialog only hides Save and keeps the "same
				// data" text, while a download closes with exitCode 2.
				if(jListDevice.getModel().getSize()>0) {
					jListDevice.setSelectedIndex(0);
					showSelectedItem();
				    setLocationRelativeTo(parent);
				    setVisible(true);
				} else
					if(test) jButtonSave.setVisible(false);
					else {
						exitCode=2;
						dispose();
					}
			}  else {
				// Reached when run was cleared during loading; exitCode 0 matches what Cancel
				// sets.
				exitCode=0;
				dispose();
			}
		    break;
		default:
			if(test) {
				jLabelInfo.setText(bundle.getString("DeviceNotAvailable"));
				jLabelInfo.setForeground(colorError);
				jLabelInfo.setFont(new java.awt.Font("Tahoma", Font.BOLD, 18));
			} else {
				exitCode=1;
				dispose();
			}
		    break;
		}    
		// Runs only when showSelectedItem has already made a model active; otherwise tmAkt is
		// still null.
		if(tmAkt!=null) tmAkt.showBoldTitle();
	}
	
    /**
     * Fills usersDev, mapRec and recipesDev from the device over HTTP. Users are skipped for type
     * 2 and recipes for type 1. Fetch and parse failures are caught here, so the comparison goes
     * on with whatever could be read.
     */
    private void loadDeviceData() {
	    String link=device.getHttpPath();
        String jsonString;
        usersDev=null;
        if(type!=2) {
           jsonString=null;
           // With SHA-512 hashing enabled, the gensec endpoint is asked first.
           if(ProjectData.IsHashSHA512) {
              jsonString=new org.renvimex.myscadaproject.Utility().getFromURL(device,link+"/gensec?getUserJson_d",null, true);
           }
   	       // A null or blank answer, or the hashing flag being off, falls back to the plain
   	       // users.json file. The t parameter holds the current time in seconds, so repeated
   	       // requests use a different URL.
   	       if(jsonString==null||jsonString.isBlank())
              jsonString=new org.renvimex.myscadaproject.Utility().getFromURL(device,link+"/data/every/users.json?t="+System.currentTimeMillis()/1000,null, false);
            // A cancelled dialog (run false) skips parsing altogether.
            if(jsonString!=null && !jsonString.isEmpty()  && run) {
    	       try {
			       java.lang.reflect.Type listType=new TypeToken<List<ProjectData.userOne>>(){}.getType();
			       // Empty strings sent where the Java types expect an array or a number are
			       // rewritten before Gson parses the text: "groupIDs":"" becomes [], and an empty
			       // timeout or expire becomes 0.
			       String jsonPart=jsonString.replace("\"groupIDs\":\"\"", "\"groupIDs\":[]");
			       jsonPart=jsonPart.replace("\"timeout\":\"\"", "\"timeout\":0");
			       jsonPart=jsonPart.replace("\"expire\":\"\"", "\"expire\":0");
				   // Quoted non-empty timeout values lose their quotes so Gson reads a number. For
				   // "timeout":"30", p2+searchString.length()-1 is the index of the opening quote,
				   // so the prefix keeps up to and including the colon; then 30 is taken and the
				   // closing quote at p3 is skipped, giving "timeout":30. Each pass handles one
				   // occurrence, and the loop ends when none is left or the quoted value is empty.
				   String searchString="\"timeout\":\"";
    		       while(jsonPart.indexOf(searchString)>0) {
    			      int p2=jsonPart.indexOf(searchString);
    			      int p3=jsonPart.indexOf("\"", p2+searchString.length());
    			      if(p2>0 && p3>p2+searchString.length()) {
			             jsonPart=jsonPart.substring(0,p2+searchString.length()-1)+jsonPart.substring(p2+searchString.length(),p3)+jsonPart.substring(p3+1);
    			      } else break;
    		    }
    		    // The same unquoting is applied to expire values.
    		    searchString="\"expire\":\"";
			    while(jsonPart.indexOf(searchString)>0) {
			          int p2=jsonPart.indexOf(searchString);
				      int p3=jsonPart.indexOf("\"", p2+searchString.length());
	    			  if(p2>0 && p3>p2+searchString.length()) {
				        jsonPart=jsonPart.substring(0,p2+searchString.length()-1)+jsonPart.substring(p2+searchString.length(),p3)+jsonPart.substring(p3+1);
				      } else break;
			    }
    		    // listType is the TypeToken list type built above, so each array element becomes
    		    // one ProjectData.userOne.
    		    usersDev=new Gson().fromJson(jsonPart, listType);
			    // Only the first user named "renvimex" is removed from the device list, so it never
			    // shows up in the comparison.
			    for (ProjectData.userOne user:usersDev) {
				    if(user.name.equals("renvimex")) {
					    usersDev.remove(user);
					    // Leaving the loop right after the remove keeps the for-each from stepping
					    // its iterator over the changed list.
					    break;
				    }
			    }	
    	       } catch (Exception e) {
		    	  org.renvimex.datamodule.data.printStackTrace(e);
		       }
            }
        }
        // recipesDev is rebuilt on each load, while mapRec keeps the raw recipe text by name and
        // is also read by fillChangedList for type 2.
        recipesDev.clear();
        if(type!=1) {
           for(ProjectData.recipe recipe: project.getData().recipes) {
              // A null or blank recName fetches every project recipe; otherwise only the recipe
              // whose name equals it exactly.
              if(recName==null || recName.isBlank() || recipe.name.equals(recName)) {
            	 // The storage2 copy is tried first; the copy under every is requested only when
            	 // that yields no text or the request throws.
            	 boolean send=false;
            	 try {
            	   jsonString=new org.renvimex.myscadaproject.Utility().getFromURL(device,link+"/data/storage2/"+recipe.name+".rcp?t="+System.currentTimeMillis()/1000,null, false);
                   if(jsonString!=null && !jsonString.isEmpty())  {
            		   mapRec.put(recipe.name, jsonString);
            		   send=true;
            	   }
               } catch (Exception e) {
	  			 //nothing to do
               }
               try {
                if(!send) {
                   jsonString=new org.renvimex.myscadaproject.Utility().getFromURL(device,link+"/data/every/"+recipe.name+".rcp?t="+System.currentTimeMillis()/1000,null, false);
                   if(jsonString!=null && !jsonString.isEmpty()) {
                 		  mapRec.put(recipe.name, jsonString);
                   }
                }
               } catch (Exception e) {
   	  			 //nothing to do
               }
              }
       	   }
           // Each fetched recipe is parsed twice: with json-simple into rows of strings and with
           // Gson into maps, and both go into one RecipeSnapshot.
           for(Map.Entry<String, String> entry:mapRec.entrySet()) {
     		  // Stops without filling the rest of recipesDev once the dialog was cancelled.
     		  if(!run) return;
     		  String key=entry.getKey();
     		  jsonString=entry.getValue();
     		  Object obj=JSONValue.parse(jsonString);
              JSONArray array = (JSONArray)obj;
              // A null parse result skips the recipe, so it is absent from recipesDev and gets no
              // table model.
              if (array!=null) {
        	      LinkedList<LinkedList<String>> rows=new LinkedList<LinkedList<String>>();
    	          for (int row=0;row<array.size();row++) {
    	          	  JSONObject jsonObject = (org.json.simple.JSONObject) array.get(row);
    	          	  Set<String> entrySet= jsonObject.keySet();
    	              LinkedList<String> add =new LinkedList<String>(); 
    	              // Values are read by the keys r0, r1 and so on, with the loop bound set to
    	              // the object's key count, which includes myid; missing keys are skipped.
    	              // Example: {"r0":"a","r1":5,"myid":"7"} has three keys, so r0, r1 and r2 are
    	              // tried, r2 is absent, and the row becomes [a, 5, 7].
    	              for(int item=0; item<entrySet.size(); item++) {   
    	        	      String key0="r"+item;
    	        	      if(!entrySet.contains(key0)) continue;
    	        	      Object itemObj=jsonObject.get(key0);
    	        	      String value="";
    	        	      // json-simple yields String, Long or Double for plain values. A JSON
    	        	      // null becomes the text Null, and any other type, such as a boolean,
    	        	      // stays an empty string.
    	        	      if(itemObj==null) value="Null";
	        	          else if(itemObj.getClass().equals(String.class))
		        	         value=(String) itemObj;
		        	          else if(itemObj.getClass().equals(Integer.class))
			        	         value=((Integer)itemObj).toString();
		        	          else if(itemObj.getClass().equals(Long.class))
			        	         value=((Long)itemObj).toString();    	        	      
        	        	      else if(itemObj.getClass().equals(Double.class))
        	        	    	 value=((Double)itemObj).toString();
            	    	  add.add(value);  
    	              }
    	              // Every row ends with its myid, or with an empty string when the object has
    	              // none, so the ID is always the last element.
    	              if(entrySet.contains("myid")) {
    	                 Object itemObj=jsonObject.get("myid");
    	                 add.add((String)itemObj);
                      } else
    	              add.add("");
    	              rows.add(add);
    	          }
    	          List<Map> tmpList=null;
    	          try {
    	              // Before the Gson pass, null values of r keys become empty strings, so
    	              // "r2":null turns into "r2":"" and every value fits Map<String,String>. If
    	              // Gson still fails, results stays null and only the rows are kept.
    	              String tmpText=jsonString.replaceAll("(\"r[0-9]+\":)null","$1\"\"");
                      java.lang.reflect.Type listType=new TypeToken<List<Map<String,String>>>(){}.getType();
                      tmpList=new Gson().fromJson(tmpText, listType);
    	          } catch (Exception e) {
            	      //nothing to do	
                  }    	          
    	          recipesDev.put(key, new RecipeSnapshot(rows,tmpList));
              }
           }
        }
	}
    
	/**
	 * Holds one recipe as read from the device: the string rows from json-simple and the Gson
	 * maps, which may be null; both are handed to DataTableModel.setData.
	 */
	private final class RecipeSnapshot {
		     public RecipeSnapshot(LinkedList<LinkedList<String>> rows1,List<Map> results1 ) {
			        rows=rows1;
			        results=results1;
		     }
	 		 public LinkedList<LinkedList<String>> rows=null;
			 public List<Map> results=null;
	}
	
	/**
	 * Builds the left-hand list of differing items, with USERS first and then one RECIPE-prefixed
	 * entry per recipe in tmRecipesMap, and sets the info labels to match the outcome.
	 */
	private void fillChangedList() {
		LinkedList<String> tmpList=new LinkedList<String>();
		// Users are listed only when they were read from the device and the users model reports a
		// difference.
		if(usersDev!=null) {
			if(!tmUsers.dataIsEqual()) {
			    tmpList.add(bundle.getString("USERS"));
			}
		}
		
		for(Map.Entry<String, DataTableModel> entry:tmRecipesMap.entrySet()) {
			  String key=entry.getKey();
			  // The entry text is the RECIPE bundle string with the recipe name appended;
			  // showSelectedItem strips the same prefix to find the model again.
			  tmpList.add(bundle.getString("RECIPE")+key);
		}
		// When nothing differs, the message depends on type and on whether any device data was
		// read at all.
		if(tmpList.isEmpty()) {
			switch(type) {
			case 1:
			  if(usersDev==null) jLabelInfo.setText(bundle.getString("UsersNotChanged"));
			  else jLabelInfo.setText(bundle.getString("SameDataUsers"));
			  break;
			case 2:
				// For type 2, a recName key in mapRec means the recipe was fetched and is
				// identical; without it, the recipe could not be read from the device.
				if(mapRec!=null && mapRec.containsKey(recName)) jLabelInfo.setText(bundle.getString("SameDataRecipes")); 
				else jLabelInfo.setText(String.format(bundle.getString("RecipeNotChanged"), recName));
				break;
			default:
			  if(usersDev==null) jLabelInfo.setText(bundle.getString("SameDataUsersNotChanged"));
			  else jLabelInfo.setText(bundle.getString("SameData"));
			  break;
			}
			// With sameClose the dialog is disposed here; the label updates below still run.
			if(sameClose) dispose();
			jLabelInfo.setForeground(colorOK);
			jLabelInfo.setFont(new java.awt.Font("Tahoma", Font.BOLD, 18));
			jLabelDescription.setVisible(false);
			jSplitPaneMain.setVisible(false);
			jButtonSave.setVisible(false);
			// An empty JList that is never placed in the scroll pane replaces jListDevice, so
			// checkProjectAndLoad sees size 0 and does not show the table.
			String[] tmpS= new String[0];
			jListDevice=new JList<String>(tmpS);			
		} else {
			jSplitPaneMain.setVisible(true);
			jLabelInfo.setVisible(false);
			jLabelInfo2.setVisible(true);
			// The entries are copied into an array for a new JList, which then replaces the
			// previous one in the scroll pane.
			String[] tmpS= new String[tmpList.size()];
			int i=0;
			for(String str:tmpList) tmpS[i++]=str;
			jListDevice=new JList<String>(tmpS);
		    jListDevice.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		    jScrollPaneList.setViewportView(jListDevice);
		    // The mouse listener is created once and reused for every list built here; a click
		    // shows whichever entry is selected at that moment.
		    if(listMouseListener==null) {
		        listMouseListener=new MouseAdapter() {
			          @Override
			          public void mouseClicked(MouseEvent e) {
		                  showSelectedItem();
			          }
		        };
		    } else jListDevice.removeMouseListener(listMouseListener);
		    jListDevice.addMouseListener(listMouseListener);
		    // For types 1 and 2 the second info label is hidden; in a full comparison it shows the
		    // unchanged-users text when no user data was read, next to the recipe list.
		    switch(type) {
		    case 1:
		    case 2:
		    	jLabelInfo2.setVisible(false);
		    	break;
		    default:
		       if(usersDev==null) {
		    	   jLabelInfo2.setText(bundle.getString("UsersNotChanged"));
		    	   jLabelInfo2.setForeground(colorOK);
		       } else jLabelInfo2.setVisible(false);			
		    }
		}
	}
	
	/**
	 * Maps the selected list text back to its model: the exact USERS text opens the users table,
	 * and text that starts with the RECIPE prefix opens the recipe named by the rest of the text.
	 */
	private void showSelectedItem() {
		if(jListDevice.getSelectedIndex()>=0) {
			String itemSelected=jListDevice.getSelectedValue();
			if(itemSelected.equals(bundle.getString("USERS"))) {
				showUsersTable();
			} else if(itemSelected.startsWith(bundle.getString("RECIPE"))) {
				showRecipeTable(itemSelected.substring(bundle.getString("RECIPE").length()));					
			}
			if(tmAkt!=null) tmAkt.showBoldTitle();
		}
	}

	private void showUsersTable() {
		setActiveModel(tmUsers);    
		jCheckBoxExpanded.setText(bundle.getString("ShowDataUser"));
		jCheckBoxOnlyChanged.setText(bundle.getString("OnlyChangedUsers"));
	}

	private void showRecipeTable(String recipeName) {
		// A name with no model in tmRecipesMap leaves the current table untouched.
		DataTableModel dt=tmRecipesMap.get(recipeName);
		if(dt!=null){
			setActiveModel(dt);
	        jCheckBoxExpanded.setText(bundle.getString("ShowDataRecipe"));
	        jCheckBoxOnlyChanged.setText(bundle.getString("OnlyChangedRecipes"));
		}
	}
	
	/**
	 * Installs a model in the table and then sets up the columns again; with JTable's default
	 * column creation, setModel builds new columns, so renderers and widths have to be set after
	 * every switch.
	 */
	private void setActiveModel(DataTableModel model) {
		tmAkt=model;
		jTableData.setModel(model);     
	    jTableData.getTableHeader().setReorderingAllowed(false);
	    jTableData.setRowSorter(null);
	    jTableData.setAutoCreateRowSorter(false);
	    jTableData.setGridColor(ProjectDataConstants.tableGridColor);
	    jTableData.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE); 
       	jTableData.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Columns 0, 2 and 4 (project, result, device) hold JTree values drawn by
		// JTableJTreeRenderer; columns 1 and 3 hold booleans shown as arrow text.
		TableColumn tableColumn0=jTableData.getColumnModel().getColumn(0);
	    tableColumn0.setCellRenderer(new JTableJTreeRenderer());
	    TableColumn tableColumn1=jTableData.getColumnModel().getColumn(1);
	    tableColumn1.setCellRenderer(new BooleanTextCellRenderer());
	    TableColumn tableColumn2=jTableData.getColumnModel().getColumn(2);
	    tableColumn2.setCellRenderer(new JTableJTreeRenderer());
	    TableColumn tableColumn3=jTableData.getColumnModel().getColumn(3);
	    tableColumn3.setCellRenderer(new BooleanTextCellRenderer());
	    TableColumn tableColumn4=jTableData.getColumnModel().getColumn(4);
	    tableColumn4.setCellRenderer(new JTableJTreeRenderer());
	    // Widths depend on the Project/Result/Device radio choice, and in the project or device
	    // view every model's result is overwritten as well.
	    updateColumnWidths();
	    // The check boxes show the state stored in this model, so each model keeps its own
	    // expanded and filter settings; the item filter box is visible only while the tree is
	    // expanded.
	    jCheckBoxExpanded.setSelected(model.getTreeExpanded());
	    jCheckBoxOnlyChangedItems.setVisible(jCheckBoxExpanded.isSelected());
	    jCheckBoxOnlyChanged.setSelected(model.getOnlyChanged());
	    jCheckBoxOnlyChangedItems.setSelected(model.getOnlyChangedItems());
	}

	/**
	 * Draws the boolean arrow columns as text, deciding from the same row's cells in columns 0, 2
	 * and 4 and from model.equal(row).
	 */
	private class BooleanTextCellRenderer extends DefaultTableCellRenderer {  

		@Override  
	    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) { 
           super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
	       DataTableModel model=(DataTableModel) table.getModel();
		   boolean bold=true;
		   String toolT="";
		   // For true in column 1: X with the delete tooltip when the device cell is null but the
		   // result cell is not; otherwise >> with the project tooltip, which becomes a plain =
		   // when device and result both exist and model.equal(row) is not 2.
		   if((boolean)value) { 
			  String tmpS="";
			  if(column==1) {
		         if(table.getValueAt(row, 4)==null && table.getValueAt(row, 2)!=null) {
				    tmpS="X";
				    toolT=bundle.getString("ResultDelete");
			      } else {
				    tmpS=">>";
				    toolT=bundle.getString("ResultProject");
			        if(table.getValueAt(row, 4)!=null && table.getValueAt(row, 2)!=null) {
			        	bold=model.equal(row)==2;
				        if(!bold) {
					       tmpS="=";
					       toolT=bundle.getString("ResultSame");
				        }
			        }
			      }
			  } else if(column==3) {
				  // Column 3 mirrors this, using the project cell (column 0) and equal value 1.
				  if(table.getValueAt(row, 0)==null && table.getValueAt(row, 2)!=null) { 
					tmpS="X";
				    toolT=bundle.getString("ResultDelete");
				  } else {
					tmpS="<<";
                    toolT=bundle.getString("ResultDevice");
                    if(table.getValueAt(row, 0)!=null && table.getValueAt(row, 2)!=null) {
			        	bold=model.equal(row)==1;
				        if(!bold) {
				           tmpS="=";
					       toolT=bundle.getString("ResultSame");
				        }
                    }
                  }                  
                }				  
			    this.setText(tmpS);
	        } else if(column==1 && table.getValueAt(row, 0)!=null || column==3 && table.getValueAt(row, 4)!=null) {
				// For false, && binds before ||, so the test reads as (column 1 with a project
				// cell) or (column 3 with a device cell); those cells show a plain =, and any
				// other false cell stays blank.
				this.setText("=");
				bold=false;
                toolT=bundle.getString("ResultSame");
	        } else this.setText("");
			// Font, colours, border and alignment are set on every call because the same label
			// instance draws every cell of these columns. Bold text uses the table foreground, and
			// plain text a twice-brightened version of it.
			if(bold) {
		    	setFont(new java.awt.Font("Tahoma", Font.BOLD, 14));
		        setForeground(table.getForeground());	
		    } else {
		    	setFont(new java.awt.Font("Tahoma", Font.PLAIN, 14));
		        setForeground(table.getForeground().brighter().brighter());
		    }
		    setBackground(table.getBackground());
		    this.setBorder(null);
		    this.setHorizontalAlignment(SwingConstants.CENTER) ;
	        this.setToolTipText(toolT);
		    return this; 
		} 	
	}
	
	/**
	 * Writes the chosen result into the project's in-memory data, users first and then recipes
	 * through applyRecipes; with save true, both are also written to disk and matching open
	 * editors reload.
	 */
	private void applyChanges(boolean save) {
		List<ProjectData.userOne> tmpUser=new ArrayList<ProjectData.userOne>();
		// With no users model, or a model with no rows, the project's user list is left as it is.
		if(tmUsers!=null && !tmUsers.datasAll.isEmpty()) {
			Map<String, ProjectData.userOne> mapUserDev=new LinkedHashMap<String, ProjectData.userOne>();
			// Each row's result user is collected by name with its dev field cleared; a later row
			// with the same name replaces the earlier user in the map.
			for(DataTableModel.ShowData show:tmUsers.datasAll) {
	    	    if(show.userResult!=null) {
	    		    show.userResult.dev=null;
	    		    mapUserDev.put(show.userResult.name, show.userResult);
	    	    }
			}
			// Users already in the project come first, in project order, and users found only in
			// the result are appended after them. Example: project [A, B, C] and results {B, D, A}
			// give [A, B] followed by D, so C is dropped.
			for(ProjectData.userOne user: project.getData().users) {
				ProjectData.userOne dev=mapUserDev.get(user.name);
				if(dev!=null) {
					tmpUser.add(dev);
					mapUserDev.remove(user.name);
				}
			}
			Iterator<Map.Entry<String, ProjectData.userOne>> it= mapUserDev.entrySet().iterator();
			while(it.hasNext()) {
				Map.Entry<String, ProjectData.userOne> ent=it.next();
				ProjectData.userOne user=ent.getValue();
				// Each appended user gets its id from usersMapID, given the name and the current
				// id.
				user.id=project.getData().usersMapID.getID(user.name, user.id);
				tmpUser.add(user);
			}
			project.getData().users=tmpUser;
			if(save) {
				project.getData().writeUsers();
                // After writing, every open UsersTopComponent for this project reloads its users;
                // the break only ends the search within one mode.
                Set<? extends Mode> modusName=WindowManager.getDefault().getModes();
	            for (Mode modus : modusName) {
		           for(TopComponent tc:WindowManager.getDefault().getOpenedTopComponents(modus)) {
		        	   if(tc.getClass()==UsersTopComponent.class) {
		        		  if(((UsersTopComponent) tc).getProject().equals(project)) {
		        			  ((UsersTopComponent) tc).showUsers(project.getPathProj());
				              break;
		                  }
		        	   }
		          }
	           }	
			}
		}
		applyRecipes(save);
	}

	 /**
	  * Replaces the data of each changed recipe with its result rows, matching the project recipe
	  * by name. ProjectData.RecipeTopComponentWithNumber chooses the layout: map rows go into
	  * recipe.rcp, otherwise value lists go into recipe.datas. Both layouts rebuild
	  * recipe.dataMyIDs in the new order.
	  */
	 private void applyRecipes(boolean save) {
		 try {		
			  for(Map.Entry<String, DataTableModel> entry:tmRecipesMap.entrySet()) {
				  String key=entry.getKey();
				  DataTableModel valueList=entry.getValue();
				  for(ProjectData.recipe recipe: project.getData().recipes) {
					  if(recipe.name.equals(key)) {
						  LinkedList<String> tmpMyID=new LinkedList<String>();
						  if(ProjectData.RecipeTopComponentWithNumber) {
							 List<Map> tmpList=new LinkedList<Map>();
							 for(DataTableModel.ShowData show:valueList.datasAll) {
	    	    				 if(show.recipeResultRcp!=null) {
	    	    					// The result and source keys are removed before the map is
	    	    					// stored, and each map's myid joins the recipe's ID list in
	    	    					// the same order.
	    	    					show.recipeResultRcp.remove("result");
	    	    					show.recipeResultRcp.remove("source");
	    	    					tmpList.add(show.recipeResultRcp);
	    	    					tmpMyID.add(show.recipeResultRcp.get("myid"));
	    	    				 }
	    			         }
	                         recipe.rcp=tmpList;
						  } else {
		                	  LinkedList<ProjectData.recipeData> tmpList=new LinkedList<ProjectData.recipeData>();
		                      String myID; 
		                	  // The first pass keeps the project's order: for each existing ID,
		                	  // the first result row with that ID is taken and removed from
		                	  // datasAll, so the second pass does not add it again.
		                	  for(int iii=0; iii<recipe.datas.size(); iii++) {
		                		  myID=recipe.dataMyIDs.get(iii); 
			                      for(DataTableModel.ShowData show:valueList.datasAll) {
	    	    				     if(show.recipeResult!=null && show.recipeResultID.equals(myID)) {
			    	    			    ProjectData.recipeData tmpData=new ProjectData.recipeData();
					                    // tmpData.values is the row's own list, so trimming it to
					                    // items.size()+1 entries shortens that list in place.
					                    tmpData.values=show.recipeResult;
					    	    	    while(tmpData.values.size()>recipe.items.size()+1) tmpData.values.removeLast();
			    	    			    tmpList.add(tmpData);
			    	    			    tmpMyID.add(myID);
	    	    					        valueList.datasAll.remove(show);
					    	    	    break;
			    	    			}                         
			    	    	 }
			    	    	 
	    		          }
			    	      // The second pass appends rows that matched no existing ID. Their ID is
			    	      // parsed as a number and stored as its text, with 0 when it is not
			    	      // numeric: "0012" is stored as "12" and "x" as "0".
			    	      for(DataTableModel.ShowData show:valueList.datasAll) {
			    		     if(show.recipeResult!=null) {
		    				    ProjectData.recipeData tmpData=new ProjectData.recipeData();
		    			    	tmpData.values=show.recipeResult;
		    			    	while(tmpData.values.size()>recipe.items.size()+1) tmpData.values.removeLast();
		    				    tmpList.add(tmpData);
		    			    	Long num=0L;
		    			    	try {
		    				       num=Long.valueOf(show.recipeResultID);
		    			    	} catch (NumberFormatException e) {
		    			    	}
		    				    tmpMyID.add(num.toString());
		    			     }
		    			  }                         
		    			  recipe.datas=tmpList;
						  }
			    	      recipe.dataMyIDs=tmpMyID;
			    	      // Open RecipeTopComponents for this project and recipe reload their
			    	      // table data and have deleteSaveAllCookies called.
			    	      if(save) {
		                      Set<? extends Mode> modusName=WindowManager.getDefault().getModes();
		     	              for (Mode modus : modusName) {
		     		           for(TopComponent tc:WindowManager.getDefault().getOpenedTopComponents(modus)) {
		     		        	   if(tc.getClass()==RecipeTopComponent.class) {
		     		        		  if(((RecipeTopComponent) tc).getProject().equals(project) && ((RecipeTopComponent) tc).getRecipeName().equals(key)) {
		     		                	 ((RecipeTopComponent) tc).setTableData();
		     		                	 ((RecipeTopComponent) tc).deleteSaveAllCookies();
		     				             break;
		     		                  }
		     		        	   }
		     		          }
		     	           }	
				        }
			    	    // Only the first project recipe with this key is updated.
			    	    break;
					  }				  
				  }           
			  }		  
	          // Recipes are written once, after every changed recipe has been applied; an
	          // exception before this point skips the write.
	          if(save) project.getData().writeRecipes();       
	    } catch (Exception e) {    	   		  
	    }
	 }
	 
	/**
	 * Cells in columns 0, 2 and 4 hold JTree components, which are returned as the renderer
	 * itself. Each call sets the row height to the tree's preferred height so that an expanded
	 * tree fits, and a failure there is ignored.
	 */
	private class JTableJTreeRenderer extends DefaultTableCellRenderer {

		  @Override
	      public Component getTableCellRendererComponent(JTable table,
		          Object value, boolean isSelected, boolean hasFocus,
		          int row, int column) {
              JTree tree = (JTree)value;
              try { 
		          table.setRowHeight(row, tree.getPreferredSize().height);
              } catch (Exception e) {
           	  }
              return tree;
		  }
	}		
	
	/**
	 * Sets column widths and, for the single-column views, the result data, according to the
	 * selected radio button. It reads tmUsers without a null check, so it must run only after
	 * checkProjectAndLoad has built the users model.
	 */
	private void updateColumnWidths() {
		int width0=0;
		int width2=0;
		int width4=0;
		int widthArrow=0;
		// Project view: only column 0 is visible, at the full header width, and every model copies
		// project values into its result.
		if(jRadioButtonProject.isSelected()) {
		   width0=jTableData.getTableHeader().getWidth();
		   tmUsers.setSingleColumn(0);
		   tmUsers.allProjectToResult();
		   for(Map.Entry<String, DataTableModel> entry:tmRecipesMap.entrySet()) {
			     DataTableModel dt=entry.getValue();
			     dt.setSingleColumn(0);
			     dt.allProjectToResult();
		   }
		} else if(jRadioButtonResult.isSelected()) {
		   // Result view: the arrow columns get 30 pixels and the three data columns share the
		   // rest, so a 690-pixel header gives (690-60)/3 = 210 each. Results are left as they
		   // are, so values copied by an earlier project or device view remain.
		   widthArrow=30;
		   width0=(jTableData.getTableHeader().getWidth()-2*30)/3;
		   width4=width2=width0;
		   tmUsers.setSingleColumn(-1);
		   for(Map.Entry<String, DataTableModel> entry:tmRecipesMap.entrySet()) {
 			     DataTableModel dt=entry.getValue();
 			     dt.setSingleColumn(-1);
 		   } 
		} else if(jRadioButtonDevice.isSelected()) {
		   // Device view: only column 4 is visible, and device values are copied into every
		   // result.
		   width4=jTableData.getTableHeader().getWidth();
		   tmUsers.setSingleColumn(4);
		   tmUsers.allDeviceToResult();
		   for(Map.Entry<String, DataTableModel> entry:tmRecipesMap.entrySet()) {
			     DataTableModel dt=entry.getValue();
			     dt.setSingleColumn(4);
			     dt.allDeviceToResult();
		   }
		}
		// project column
		TableColumn tableColumn0=jTableData.getColumnModel().getColumn(0); 		    
	    // A zero width also pins the minimum and maximum to 0, which hides the column; visible
	    // columns may range from 50 to 5000 pixels.
	    if(width0>0) {
            tableColumn0.setMinWidth(50);
            tableColumn0.setMaxWidth(5000);
		} else {
            tableColumn0.setMinWidth(0);
            tableColumn0.setMaxWidth(0);
		}
        tableColumn0.setWidth(width0);
		tableColumn0.setPreferredWidth(width0);
		// >> column
		TableColumn tableColumn1=jTableData.getColumnModel().getColumn(1);
		// The arrow columns get a fixed width: 30 in the result view and 0 otherwise.
		tableColumn1.setMinWidth(widthArrow);
        tableColumn1.setMaxWidth(widthArrow);
        tableColumn1.setWidth(widthArrow);
		tableColumn1.setPreferredWidth(widthArrow);
		// result column
		TableColumn tableColumn2=jTableData.getColumnModel().getColumn(2); 		    
	    if(width2>0) {
            tableColumn2.setMinWidth(50);
            tableColumn2.setMaxWidth(5000);
		} else {
            tableColumn2.setMinWidth(0);
            tableColumn2.setMaxWidth(0);
		}
        tableColumn2.setWidth(width2);
		tableColumn2.setPreferredWidth(width2);
		// << column
		TableColumn tableColumn3=jTableData.getColumnModel().getColumn(3);
		tableColumn3.setMinWidth(widthArrow);
        tableColumn3.setMaxWidth(widthArrow);
        tableColumn3.setWidth(widthArrow);
		tableColumn3.setPreferredWidth(widthArrow);
		// device column
		TableColumn tableColumn4=jTableData.getColumnModel().getColumn(4);
		if(width4>0) {		    
            tableColumn4.setMinWidth(50);
            tableColumn4.setMaxWidth(5000);
		} else {
            tableColumn4.setMinWidth(0);
            tableColumn4.setMaxWidth(0);
		}	
        tableColumn4.setWidth(width4);
		tableColumn4.setPreferredWidth(width4);
	}

   /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupFrom = new javax.swing.ButtonGroup();
        jSplitPaneMain = new org.renvimex.datamodule.objects.DividerJSplitPane();
        jPanelTable = new javax.swing.JPanel();
        jPanelRight = new javax.swing.JPanel();
        jScrollPaneData = new javax.swing.JScrollPane();
        jTableData = new org.renvimex.datamodule.table.AlternateJTable();
        jCheckBoxExpanded = new javax.swing.JCheckBox();
        jCheckBoxOnlyChanged = new javax.swing.JCheckBox();
        jCheckBoxOnlyChangedItems = new javax.swing.JCheckBox();
        jScrollPaneList = new javax.swing.JScrollPane();
        jListDevice = new javax.swing.JList<>();
        jButtonCancel = new CustomButton().Cancel();
        jLabelInfo = new javax.swing.JLabel();
        jButtonSave = new CustomButton("Save24");
        jButtonDownload = new javax.swing.JButton();
        jLabelDescription = new javax.swing.JLabel();
        jLabelInfo2 = new javax.swing.JLabel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jPanelSelect = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jRadioButtonProject = new javax.swing.JRadioButton();
        jRadioButtonResult = new javax.swing.JRadioButton();
        jRadioButtonDevice = new javax.swing.JRadioButton();

        // Closing through the window frame goes through onWindowClosing, which clears run before
        // disposing.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(700, 400));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing();
            }
        });

        jSplitPaneMain.setDividerLocation(120);

        // An empty placeholder model; setActiveModel installs a DataTableModel later.
        jTableData.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        jTableData.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        jScrollPaneData.setViewportView(jTableData);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxExpanded, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jCheckBoxExpanded.text")); // NOI18N
        jCheckBoxExpanded.setFocusPainted(false);
        jCheckBoxExpanded.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onExpandedToggled();
            }
        });

        // This default is overwritten by setActiveModel from the active model's state.
        jCheckBoxOnlyChanged.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxOnlyChanged, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jCheckBoxOnlyChanged.text")); // NOI18N
        jCheckBoxOnlyChanged.setToolTipText(org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jCheckBoxOnlyChanged.toolTipText")); // NOI18N
        jCheckBoxOnlyChanged.setFocusPainted(false);
        jCheckBoxOnlyChanged.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOnlyChangedToggled();
            }
        });

        jCheckBoxOnlyChangedItems.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxOnlyChangedItems, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jCheckBoxOnlyChangedItems.text")); // NOI18N
        jCheckBoxOnlyChangedItems.setToolTipText(org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jCheckBoxOnlyChangedItems.toolTipText")); // NOI18N
        jCheckBoxOnlyChangedItems.setFocusPainted(false);
        jCheckBoxOnlyChangedItems.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOnlyChangedItemsToggled();
            }
        });

        javax.swing.GroupLayout jPanelRightLayout = new javax.swing.GroupLayout(jPanelRight);
        jPanelRight.setLayout(jPanelRightLayout);
        jPanelRightLayout.setHorizontalGroup(
            jPanelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneData, javax.swing.GroupLayout.DEFAULT_SIZE, 704, Short.MAX_VALUE)
            .addGroup(jPanelRightLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxOnlyChanged)
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxExpanded)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxOnlyChangedItems)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanelRightLayout.setVerticalGroup(
            jPanelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRightLayout.createSequentialGroup()
                .addComponent(jScrollPaneData, javax.swing.GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelRightLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxOnlyChanged, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxOnlyChangedItems, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxExpanded, javax.swing.GroupLayout.PREFERRED_SIZE, 17, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(1, 1, 1))
        );

        javax.swing.GroupLayout jPanelTableLayout = new javax.swing.GroupLayout(jPanelTable);
        jPanelTable.setLayout(jPanelTableLayout);
        jPanelTableLayout.setHorizontalGroup(
            jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelRight, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelTableLayout.setVerticalGroup(
            jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelRight, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jSplitPaneMain.setRightComponent(jPanelTable);

        jScrollPaneList.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jScrollPaneList.border.title"))); // NOI18N
        jScrollPaneList.setViewportView(jListDevice);

        jSplitPaneMain.setLeftComponent(jScrollPaneList);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel();
            }
        });

        jLabelInfo.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jLabelInfo.text")); // NOI18N

        jButtonSave.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Save24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSave, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jButtonSave.text")); // NOI18N
        jButtonSave.setFocusPainted(false);
        jButtonSave.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSave();
            }
        });

        jButtonDownload.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDownload, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jButtonDownload.text")); // NOI18N
        jButtonDownload.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDownload();
            }
        });

        jLabelDescription.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelDescription, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jLabelDescription.text")); // NOI18N

        jLabelInfo2.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabelInfo2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo2, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jLabelInfo2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOnlineHelp();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jLabel1.text")); // NOI18N

        buttonGroupFrom.add(jRadioButtonProject);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonProject, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jRadioButtonProject.text")); // NOI18N
        jRadioButtonProject.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onProjectSelected();
            }
        });

        buttonGroupFrom.add(jRadioButtonResult);
        // The result view is the default, so updateColumnWidths starts with all five columns
        // showing.
        jRadioButtonResult.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonResult, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jRadioButtonResult.text")); // NOI18N
        jRadioButtonResult.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onResultSelected();
            }
        });

        buttonGroupFrom.add(jRadioButtonDevice);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonDevice, org.openide.util.NbBundle.getMessage(DataMergeTableJDialog.class, "DataMergeTableJDialog.jRadioButtonDevice.text")); // NOI18N
        jRadioButtonDevice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDeviceSelected();
            }
        });

        javax.swing.GroupLayout jPanelSelectLayout = new javax.swing.GroupLayout(jPanelSelect);
        jPanelSelect.setLayout(jPanelSelectLayout);
        jPanelSelectLayout.setHorizontalGroup(
            jPanelSelectLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSelectLayout.createSequentialGroup()
                .addGap(157, 157, 157)
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(jRadioButtonProject)
                .addGap(18, 18, 18)
                .addComponent(jRadioButtonResult)
                .addGap(18, 18, 18)
                .addComponent(jRadioButtonDevice)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelSelectLayout.setVerticalGroup(
            jPanelSelectLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSelectLayout.createSequentialGroup()
                .addGroup(jPanelSelectLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonProject)
                    .addComponent(jRadioButtonResult)
                    .addComponent(jRadioButtonDevice)
                    .addComponent(jLabel1))
                .addGap(1, 1, 1))
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabelInfo2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelDescription, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jSplitPaneMain, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 830, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonSave)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonDownload)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
            .addComponent(jPanelSelect, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonDownload});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jLabelDescription, javax.swing.GroupLayout.PREFERRED_SIZE, 56, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(0, 0, 0)
                .addComponent(jLabelInfo2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelSelect, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(jSplitPaneMain)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonDownload)
                        .addComponent(jButtonSave))
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonDownload, jButtonOnlineHelp, jButtonSave});

        pack();
    }// </editor-fold>//GEN-END:initComponents

	private final ResourceBundle bundle=ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle");

	/**
	 * The error and OK colours are darker when Utility().isLaFLight() is true and brighter
	 * otherwise.
	 */
	private final java.awt.Color colorError= new Utility().isLaFLight() ? new java.awt.Color(160, 0, 0) : new java.awt.Color(220, 0, 0);

	private final java.awt.Color colorOK= new Utility().isLaFLight() ? new java.awt.Color(0, 120, 0) : new java.awt.Color(0, 200, 0);

    private final Project project;

    private final ProjectData.device device;

    /**
     * Empty by default; set from the constructor argument and used to filter fetched recipes and
     * to build the type 2 message.
     */
    private String recName="";

    private final int type;

    private boolean sameClose=false;

    /**
     * Cleared by Cancel and by window closing; loadDeviceData and checkProjectAndLoad test it so
     * that a load in progress, including one on the test thread, stops early.
     */
    private boolean run=true;

    /**
     * Null when users were not requested (type 2) or could not be read.
     */
    private List<ProjectData.userOne> usersDev=null;

    /**
     * Device recipe data by recipe name, only for recipes whose text parsed to a non-null array.
     */
    private final Map<String, RecipeSnapshot> recipesDev=new LinkedHashMap<String, RecipeSnapshot>();

    /**
     * Raw recipe text by recipe name, as fetched from the device.
     */
    private final Map<String, String> mapRec=new LinkedHashMap<String, String>();

    /**
     * Created only on the equal path of checkProjectAndLoad and null before that.
     */
    private DataTableModel tmUsers=null;

    /**
     * Only the recipes that differ, in fetch order; applyRecipes and updateColumnWidths walk this
     * map.
     */
    private final Map<String,DataTableModel> tmRecipesMap=new LinkedHashMap<>();

    /**
     * The model shown in jTableData; the header click and tooltip listeners act on it.
     */
    private DataTableModel tmAkt=null;

    private MouseListener listMouseListener=null;

 // exit code
    public int exitCode=-1;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupFrom;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDownload;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSave;
    private javax.swing.JCheckBox jCheckBoxExpanded;
    private javax.swing.JCheckBox jCheckBoxOnlyChanged;
    private javax.swing.JCheckBox jCheckBoxOnlyChangedItems;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelDescription;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelInfo2;
    private javax.swing.JList<String> jListDevice;
    private javax.swing.JPanel jPanelRight;
    private javax.swing.JPanel jPanelSelect;
    private javax.swing.JPanel jPanelTable;
    private javax.swing.JRadioButton jRadioButtonDevice;
    private javax.swing.JRadioButton jRadioButtonProject;
    private javax.swing.JRadioButton jRadioButtonResult;
    private javax.swing.JScrollPane jScrollPaneData;
    private javax.swing.JScrollPane jScrollPaneList;
    private javax.swing.JSplitPane jSplitPaneMain;
    private javax.swing.JTable jTableData;
    // End of variables declaration//GEN-END:variables

    private void onCancel() {
    	// Clearing run also stops a load still running on the test thread.
    	run=false;
    	exitCode=0;
        dispose();
    }

    /**
     * save to project
     */
    private void onSave() {
    	// Applies the result, writes users and recipes to disk and reports exitCode 3.
    	applyChanges(true);
    	exitCode=3;
        dispose();
    }
    
    /**
     * Applies the chosen data and closes the dialog for the download.
     */
    private void onDownload() {
    	if(jRadioButtonProject.isSelected()) {//only show project in table
    	   // In project view the project data stays unchanged: the dev field of each result user
    	   // is cleared, and the result and source keys are removed from the recipe maps.
    	   for(DataTableModel.ShowData user:tmUsers.datasAll) {
	    	     if(user.userResult!=null) 
  	    		    user.userResult.dev=null;
			}
 			for(Map.Entry<String, DataTableModel> entry:tmRecipesMap.entrySet()) {
 			     DataTableModel valueList=entry.getValue();
 			     for(DataTableModel.ShowData data: valueList.datasAll) {
 			    	 if(data.recipeResultRcp!=null) {
 			    		 data.recipeResultRcp.remove("result");
 			    		 data.recipeResultRcp.remove("source");
 			    	 }
 			     }
 			     if(ProjectData.RecipeTopComponentWithNumber) {
 			    	 boolean found=true;
 			    	 // In number mode, rows without a result map are removed one at a time,
 			    	 // restarting the scan after each removal so the for-each never steps over a
 			    	 // changed list; the loop ends when a full scan finds none.
 			    	 while(found) {
 			    		 found=false;
 			    		 for(DataTableModel.ShowData data: valueList.datasAll)
 			    		    if(data.recipeResultRcp==null) {
    	    				   valueList.datasAll.remove(data);
	    	    			   found=true;
		    	    		   break;
 	    				    } 	    					
 			    	 }
		         }
 			}		
 			exitCode=4;
    	} else {
    		// In the result and device views the result is applied to the in-memory project
    		// without writing files.
    		applyChanges(false);
    		exitCode=3;
    	}  
        dispose();
    }

    private void onExpandedToggled() {
    	DataTableModel model=(DataTableModel) jTableData.getModel();
 	    // The setting goes to the model currently shown in the table, and the item filter box
 	    // appears only while the tree is expanded.
 	    model.setTreeExpanded(jCheckBoxExpanded.isSelected());
 	    jCheckBoxOnlyChangedItems.setVisible(jCheckBoxExpanded.isSelected());    		
    }

    private void onOnlyChangedToggled() {
    	DataTableModel model=(DataTableModel) jTableData.getModel();
 	    model.setOnlyChanged(jCheckBoxOnlyChanged.isSelected());    		
    }

    private void onOnlyChangedItemsToggled() {
    	DataTableModel model=(DataTableModel) jTableData.getModel();
 	    model.setOnlyChangedItems(jCheckBoxOnlyChangedItems.isSelected());    		
    	// Unlike the other toggles, this one also fires a full table refresh after updating the
    	// model.
    	model.fireTableDataChanged();
    }

    private void onWindowClosing() {
    	run=false;
    	exitCode=0;
        dispose();
    }

    private static void openOnlineHelp() {
    	org.renvimex.datamodule.help.openHelp.openHelp("123");
    }

    private void onProjectSelected() {
    	// All three radio handlers call updateColumnWidths, which reads the selected button
    	// itself.
    	updateColumnWidths();
    }

    private void onResultSelected() {
    	updateColumnWidths();
    }

    private void onDeviceSelected() {
    	updateColumnWidths();
    }
}

/*
 * Lets the user add a new pen to an advanced trend, or edit an existing pen, by choosing a datalog
 * and one of its tags and then setting description, unit, colour, line style, value type and
 * second axis. The constructor reads the trend's chart kind into `type`, fills the combos and
 * loads the pen's current values when editing; `loadTags` then rebuilds the tag combo together
 * with three parallel lists (`tagid`, `tag`, `alias`) whose indices match the combo's rows. Tags
 * already used by the trend are left out. `saveTag` reads the selected row's index back from those
 * lists, checks for empty or duplicate input, and writes the result into `tr.tags`. It then sets
 * `isAdd` or `isEdit` and disposes the dialog. The `block` flag stays true until the constructor
 * finishes, so tag-combo events fired while the combos are being filled do not rewrite the
 * description.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.check.CheckTagGui;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.TranslationJDialog;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.awt.Mnemonics;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Dialog over a single `trendAdv`; it changes `tr.tags` directly rather than returning a new pen.
 */
public class AddTrendAdvTagDialog extends JDialog implements HelpCtx.Provider{

    /**
     * The same bundle provides the type labels written into `jComboBoxType`, and `saveTag`
     * compares the selected label against these strings to pick the stored type letter.
     */
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");   

    
    /**
     * A negative value means a new pen, and `-sel - 1` is used as the slot index when choosing a
     * default colour (sel = -1 gives slot 0). A value of zero or more is the index in `tr.tags` of
     * the pen being edited.
     */
    private int sel = -1;
    private Project project = null;
    private trendAdv tr = null;    
    /**
     * Set once in the constructor from the trend's settings and then read by `updateVisibility`
     * and `onPointToggled`.
     */
    private int type = 0;
   
    //0 - default
    //1 - bar chart
    //2 - point chart
    
    private boolean block = true;
  
    //neki elementi so ze loadani
    
    private ArrayList<String> tagid = null;    
    /**
     * `tag`, `alias` and `tagid` (declared just above) are rebuilt on every `loadTags` call, and
     * entry i of each belongs to row i of `jComboBoxTag`. `saveTag` looks them up by the combo's
     * selected index, so they must stay in step with the combo.
     */
    private ArrayList<String> tag = null;      
    private ArrayList<String> alias = null;        
    private ArrayList<String> tagDesc = null;       
    /**
     * `tagDesc` and `tagUnit` are created afresh in `loadTags` but are never filled.
     */
    private ArrayList<String> tagUnit = null;
    
    /**
     * Stays empty when adding a pen. When editing, it holds the tag reference of the pen, so
     * `loadTags` keeps that tag in the list and preselects it.
     */
    private String tagEdit = ""; // tag, ki ga urejam
    private String tagEditName = ""; // name, ki ga urejam
    
    /**
     * Created only in the add branch of the constructor. `editTranslation` changes this map in
     * place, and `saveTag` gives this same map object to the new pen.
     */
    private Map<String, List<String>> translationNew = null; //translation za nov trend, vnese se tu in se shrani, ko uporabnik doda v vrsto
    
    /**
     * Both stay false if the dialog is closed without saving. `saveTag` sets exactly one of them
     * to true just before `dispose`, so the code that opened the dialog can read the outcome
     * afterwards.
     */
    public boolean isAdd = false;
    public boolean isEdit = false;

    /**
     * `sel` chooses between add mode (negative) and edit mode (an index into `tr.tags`). The whole
     * setup runs with `block` true, and any exception thrown while loading is printed, not
     * rethrown, so the dialog still opens.
     */
    public AddTrendAdvTagDialog(java.awt.Frame parent, boolean modal, int sel, Project project, trendAdv tr) {
        super(parent, modal);
        
        this.project = project;
        this.tr = tr;
        this.sel = sel;
        
        initComponents();
        
        // `boxChart` is checked first, so a box chart counts as a bar chart even if `chartType` is
        // 1; anything else stays default (0).
        if(tr.boxChart){
            type = 1;
        }else if(tr.chartType == 1){
            type = 2;
        }
        
        Utility.setEditorIcon(this);        
        this.setFocusable(true);
        // Translations can only be edited when the project defines at least one language.
        jButtonTranslation.setEnabled(project.getData().translations.size()>0);
        
        //loadani podatki 
        //datalogs
        jComboBoxDatalog.removeAllItems();
        // Each `addItem` can fire the datalog combo's item listener, so `loadTags` may already run
        // while this loop fills the combo.
        for(ProjectData.datalog d :  project.getData().datalogs.datalogs){
            jComboBoxDatalog.addItem(d.name);
        }
        //comboBoxType
        jComboBoxType.removeAllItems();
        // The order matters: analog, digital and point end up at indices 0, 1 and 2, and
        // `onPointToggled` and `updateVisibility` use index 2 to mean point.
        jComboBoxType.addItem(bundle.getString("TYPE-ANALOG"));
        jComboBoxType.addItem(bundle.getString("TYPE-DIGITAL"));
        jComboBoxType.addItem(bundle.getString("TYPE-POINT"));
        jComboBoxType.setSelectedItem(bundle.getString("TYPE-ANALOG"));
        
        //second axis
        loadSecondAxes();
        // Index 0 is the "none" entry added by `loadSecondAxes`, so new pens start without a
        // second axis.
        jComboBoxSecondAxis.setSelectedIndex(0);
        
        try{
        // Add mode: pick the first palette colour not yet used by the pens in the same
        // palette-sized block as the new slot.
        if(sel < 0){
            //pregledamo kakšne barve so že v uporabi, če so že vse, izberemo barvo po indeksu            
            Color c = null;
            // Worked example, assuming a 10-colour palette: sel = -13 gives idx 12, start 10 and
            // stop 20. Only pens 10 to 19 of the trend are checked for colour clashes.
            int idx = (-sel - 1);            
            int start = (idx/ProjectData.trendColors.length)*ProjectData.trendColors.length;
            int stop = start + ProjectData.trendColors.length;           
            // The block is cut off at the number of existing pens. If the trend has fewer pens
            // than `start`, the inner loop does not run, and the first palette colour is taken.
            if(stop > tr.tags.size()) stop = tr.tags.size();
            
            //looopejamo cez barve, in gledamo če je že v uporabi
            for(String s : ProjectData.trendColors){
                // Set when some pen in the block already uses colour `s` (compared without case);
                // the next palette entry is then tried.
                boolean fail = false;
                for(int i = start; i <stop; i++){
                    if(s.equalsIgnoreCase(tr.tags.get(i).color)){
                        fail = true;
                        break;
                    }
                }
                
                if(!fail){
                    // Palette entries are read as "#RRGGBB": characters 1–2, 3–4 and 5–6 are
                    // parsed as hex, so "#FF8000" becomes red 255, green 128, blue 0.
                    c = new Color(Integer.valueOf(s.substring(1, 3), 16), Integer.valueOf(s.substring(3, 5), 16), Integer.valueOf(s.substring(5, 7), 16));
                    break;
                }
            }
            
            if(c == null){
                //nobena barva ni bila najdena, uporabi barvo po indeksu 
                int colorid = (-sel - 1) % ProjectData.trendColors.length;
                c = new Color(Integer.valueOf(ProjectData.trendColors[colorid].substring(1, 3), 16), Integer.valueOf(ProjectData.trendColors[colorid].substring(3, 5), 16), Integer.valueOf(ProjectData.trendColors[colorid].substring(5, 7), 16));
            }            
            jLabelColor.setBackground(c);
            
            //nastavi neprazen index
            for(ProjectData.datalog d : project.getData().datalogs.datalogs){
                // Datalogs with no tags are skipped. For each remaining one, `loadTags` runs, and
                // the loop stops at the first datalog that still offers a tag the trend does not
                // already use.
                if(d.tags.isEmpty()) continue;
                jComboBoxDatalog.setSelectedItem(d.name);
                loadTags();  
                if(jComboBoxTag.getItemCount() > 0) break;               
            }
         
            // Translations for a new pen are collected here until `saveTag` attaches them to the
            // new pen.
            this.translationNew = new HashMap<>();
            this.setTitle(bundle.getString("ADD-NEW-TREND-PEN"));
            
        }else{            
            // Edit mode: the stored pen reference has the form "datalogName|tagId", and it is
            // split into those two parts.
            trendAdvTag tag = tr.tags.get(sel);   

            //najprej poišči name
            String[] token2 = tag.tag.split("\\|");
            
            // `tagEdit` and `tagEditName` must be set before the datalog is selected below,
            // because the `loadTags` run that follows relies on them to keep and preselect this
            // pen's own tag.
            int idx = project.getData().datalogsIndex(token2[0]);
            if(idx >= 0){
                ProjectData.datalog datalog = project.getData().datalogs.datalogs.get(idx);
                for(ProjectData.datalogTag dt : datalog.tags){
                    // The id part is parsed as an int; if it is not numeric, the exception is
                    // caught by the outer try and the rest of the loading is skipped.
                    if(dt.id == Integer.parseInt(token2[1])){
                        this.tagEdit = dt.tag;
                        this.tagEditName = dt.name;
                        break;
                    }
                }
            }
            
            // Selecting the datalog fires the item listener, which rebuilds the tag list for it.
            jComboBoxDatalog.setSelectedItem(token2[0]);   
            
            jTextFieldDesc.setText(tag.desc);
            jTextFieldUnit.setText(tag.unit);     

            // If the normalised colour cannot be parsed as "#RRGGBB", the swatch falls back to the
            // project's red.
            String color = CheckTagGui.checkColor(tag.color, 6);
            try{
                Color c = new Color(Integer.valueOf(color.substring(1, 3), 16), Integer.valueOf(color.substring(3, 5), 16), Integer.valueOf(color.substring(5, 7), 16));
                jLabelColor.setBackground(c); 
            }catch(Exception err){
                jLabelColor.setBackground(ProjectData.colorRed);
            }
            
            // Index 0 of the combo is "none", so axis k is shown at k + 1. A negative or
            // out-of-range axis leaves the combo on "none".
            if(tag.secondAxis >= 0 && tag.secondAxis < tr.secondAxes.size()){   
                jComboBoxSecondAxis.setSelectedIndex(tag.secondAxis + 1);
            }
                       
            // Both cases of each letter are accepted; any other letter leaves the analog type
            // chosen earlier.
            switch(tag.type){
                case "a":
                case "A":
                    jComboBoxType.setSelectedItem(bundle.getString("TYPE-ANALOG"));
                    break;
                case "d":
                case "D":
                    jComboBoxType.setSelectedItem(bundle.getString("TYPE-DIGITAL"));
                    break;
                case "p":
                case "P":
                    jComboBoxType.setSelectedItem(bundle.getString("TYPE-POINT"));
                    break;
            }  
            
            jSpinnerThickness.setValue(tag.thickness);
            // `fill` and `bar` are nullable, so null keeps the default: fill unchecked and line
            // chosen.
            if(tag.fill != null) jCheckBoxFillUnder.setSelected(tag.fill);
            
            if(tag.bar != null){
                jRadioButtonBar.setSelected(tag.bar);   
                jRadioButtonLine.setSelected(!tag.bar);   
            }else{
                jRadioButtonLine.setSelected(true);
            }
            
            
            // Worked example: "rgba(255,0,0,0.7)" becomes "255,0,0,0.7", the fourth field 0.7 is
            // scaled to 70.0, and 70 is put in the percent spinner. If there are fewer than four
            // fields, the spinner keeps its default.
            if(tag.fillAlpha != null && tag.fillAlpha.length() > 0){
                String s = tag.fillAlpha.replace("rgba(", "").replace(")", "");
                String[] t = s.split(",");
                if(t.length >= 4){
                    Float alpha = (Float.parseFloat(t[3]) * 100);
                    jSpinnerAlpha.setValue(alpha.intValue());
                }                
            }
           
            // The title shows the pen's description, or its tag reference if the description is
            // empty.
            this.setTitle(String.format(bundle.getString("EDIT-TREND-PEN-S"), (tag.desc.isEmpty() ? tagEdit : tag.desc)));
                       
            
        }       
                   
        
        // Runs in both modes, so the tag list and the selected tag reflect the final datalog
        // choice, whichever listener calls came before.
        loadTags();       
        }catch(Exception ex) {data.printStackTrace(ex);}
        
        updateVisibility();
        // Only one action button is shown: Add for a new pen, the OK/Edit button for an existing
        // one. Both go through `saveTag`.
        this.jButtonAdd.setVisible(sel < 0 ? true : false);
        this.jButtonEdit.setVisible(sel >= 0 ? true : false);        
        
        // From now on, a change in the tag combo may refill the description through
        // `onTagChanged`.
        block = false;        
        
    }
    
    @Override
    public HelpCtx getHelpCtx() {  
        // No context help is supplied through the NetBeans help system; the help button calls
        // `showHelp` instead.
        return null;
    }
    
    /**
     * Shows or hides controls by chart kind. It only ever hides controls, except in the default
     * chart kind, where the type combo and the point checkbox take turns depending on the line/bar
     * choice.
     */
    private void updateVisibility(){
        switch(type){
            case 0:///default
                jCheckBoxPoint.setVisible(false);            
                
                // For bars, the type combo gives way to a single "point" checkbox. The checkbox is
                // ticked when the hidden combo is set to point (index 2).
                if(jRadioButtonBar.isSelected()){
                    //vidne, razen point 
                    jComboBoxType.setVisible(false);
                    
                    jCheckBoxPoint.setVisible(true);
                    jCheckBoxPoint.setSelected(jComboBoxType.getSelectedIndex() == 2);
                }else{
                    //vidne, razlen checkbox point                    
                    jComboBoxType.setVisible(true);
                    jCheckBoxPoint.setVisible(false);
                }
                break;
            // Bar charts hide the style, fill, type and second-axis controls.
            case 1:// barchart
                jLabelThickness.setVisible(false);
                jSpinnerThickness.setVisible(false);            
                jCheckBoxFillUnder.setVisible(false);
                
                jLabelType.setVisible(false);
                jRadioButtonLine.setVisible(false);   
                jRadioButtonBar.setVisible(false);  
                
                // Line is forced, so `saveTag` stores `bar` = false for every pen of a bar chart.
                jRadioButtonLine.setSelected(true);
                
                jComboBoxType.setVisible(false);            
                jCheckBoxPoint.setVisible(false);            
                
                jLabelSecondAxis.setVisible(false);
                jComboBoxSecondAxis.setVisible(false);
                jButtonSecondAxes.setVisible(false);
                break;
            // Point charts also hide opacity. The point checkbox is not hidden here, so it stays
            // the only type control and follows the combo's point entry.
            case 2: //point chart
                jLabelThickness.setVisible(false);
                jSpinnerThickness.setVisible(false);            
                jCheckBoxFillUnder.setVisible(false);
                jLabelOpacity.setVisible(false);
                jSpinnerAlpha.setVisible(false);
                
                jRadioButtonLine.setVisible(false);   
                jRadioButtonBar.setVisible(false);                
                jComboBoxType.setVisible(false);               
                jCheckBoxPoint.setSelected(jComboBoxType.getSelectedIndex() == 2);   
                
                jLabelSecondAxis.setVisible(false);
                jComboBoxSecondAxis.setVisible(false);
                jButtonSecondAxes.setVisible(false);
                
                break;
        }   
        
    }
    
    
    /**
     * Rebuilds the tag combo for the selected datalog, leaving out tags already used by another
     * pen of the trend. The pen being edited keeps its own tag. Rows are sorted by tag reference,
     * and the parallel lists are refilled in that same order. Errors are printed and whatever was
     * loaded stays.
     */
    private void loadTags(){
        jComboBoxTag.removeAllItems();   
        
        this.tagid = new ArrayList<String>();
        this.tag = new ArrayList<String>();
        this.alias = new ArrayList<String>();  
        this.tagDesc = new ArrayList<String>();      
        this.tagUnit = new ArrayList<String>();    
        
        try {            
            // When the datalog combo is empty or its name is unknown, `datalogsIndex` gives a
            // negative index and the combo stays empty.
            String datalogName =  (String)this.jComboBoxDatalog.getSelectedItem();         
            
            int idx = project.getData().datalogsIndex(datalogName);
            if(idx >= 0){
                ProjectData.datalog datalog = project.getData().datalogs.datalogs.get(idx);
                //set tipsa textfield glede na to ali je javascript datalog ali ne
                if(datalog.scriptDatalog){
                    this.jComboBoxTag.setToolTipText(bundle.getString("AddTrendTooltipScript"));
                }else{
                    this.jComboBoxTag.setToolTipText(bundle.getString("AddTrendTooltip"));
                }
                
                // Each entry holds fields joined by the separator `"~"` (quote, tilde, quote):
                // reference, alias, id and, in some cases, a display text.
                List<String> tagList = new ArrayList<String>();
                for(ProjectData.datalogTag t : datalog.tags){
                                       
                    
                    //preveri, ali je ta tag v uporabi
                    boolean exist = false;                    
                    // Each existing pen is resolved to its datalog tag through "datalogName|id".
                    // Pens whose datalog no longer exists are skipped.
                    for(trendAdvTag trend : tr.tags){                          
                        String[] token = trend.tag.split("\\|");
                        
                        idx = project.getData().datalogsIndex(token[0]);
                        if(idx < 0) continue;
                        ProjectData.datalog dlg = project.getData().datalogs.datalogs.get(idx);
                        
                        for(ProjectData.datalogTag dt : dlg.tags){
                            // Only the datalog tag with the pen's id is compared; the `break`
                            // below ends the search after it.
                            if(dt.id != Integer.parseInt(token[1])) continue;
                                                       
                           
                            // Tags without a reference are matched by name, without case, and only
                            // within the same datalog. The tag named in `tagEditName` is never
                            // hidden, so it stays selectable while editing.
                            if(t.tag.isEmpty()){
                                //primerja po name in id datalog
                                if(t.name.equalsIgnoreCase(dt.name)){
                                    if(dlg.id == datalog.id){                                
                                        if(tagEditName.isEmpty() || !tagEditName.equalsIgnoreCase(t.name)) exist = true;
                                    }
                                }
                                
                            }else{
                                //primerja po ref in id datalog
                                if(t.tag.equals(dt.tag)){
                                    // Tags with a reference are matched by exact reference within
                                    // the same datalog, and the tag being edited (`tagEdit`) is
                                    // never hidden.
                                    if(tagEdit.isEmpty() || !tagEdit.equals(t.tag)){
                                        if(dlg.id == datalog.id) exist = true;                                    
                                    }
                                }
                            }
                            
                            break;
                        }
                        
                        if(exist) break;
                        
                    }
                    
                    // The tag is already on the trend, so it is not offered again.
                    if(exist) continue;
                    
                    // Example: reference "T1", alias "A", id 5 gives `T1"~"A"~"5`. A fourth
                    // display field is added for script datalogs, or when the tag database knows a
                    // unit for the reference.
                    String s = t.tag + "\"~\"" + t.alias + "\"~\"" + t.id;
                    
                    if(datalog.scriptDatalog){ 
                        // The display text for script datalogs looks like "name / ID=5 /
                        // description", which is the form the preselection below and
                        // `updateDescFromTag` read.
                        s += "\"~\"" + t.name + " / " + "ID=" + t.id +" / " + t.description;
                    }else{
                        if(project != null){
                            TagUnitNew tagUnit = project.getData().db.getTagUnitForTag(t.tag);
                            if(tagUnit != null)
                            {
                                // The display text for normal datalogs is "*alias / reference /
                                // unit description / name / description". `updateDescFromTag` and
                                // `fillFromTag` split it on "/" and take fields by position.
                                s += "\"~\"" + "*" + t.alias + " / " + t.tag + " / " + tagUnit.getDescription() + " / " + t.name + " / " + t.description;
                            }
                        }
                    }
                    tagList.add(s);
                }
                
                 

                String selectTag = "";
                
                // Sorting the whole encoded string orders rows by reference first. The lists below
                // are filled after sorting, so their indices still match the combo rows.
                Collections.sort(tagList);
                for(String un : tagList){
                    String[] token = un.split("\"~\"");
                    // With four fields, the prepared display text is shown. With fewer, the row
                    // text comes from `data.getTagAliasForShow` using the reference and alias.
                    if(token.length >= 4){
                        //datalog
                        jComboBoxTag.addItem(token[3]);                           
                        // Preselect by reference when editing a referenced tag, or, when the
                        // reference is empty, by the script-style prefix "name / ID=".
                        if((!this.tagEdit.isEmpty() && this.tagEdit.equals(token[0])) || (this.tagEdit.isEmpty() && !this.tagEditName.isEmpty() && token[3].startsWith(this.tagEditName + " / ID=")))
                        {   
                            selectTag = token[3];
                        }
                    }else{                        
                        jComboBoxTag.addItem(data.getTagAliasForShow(token[0], token[1]));                           
                        if(tagEdit.equals(token[0])) selectTag = data.getTagAliasForShow(token[0], token[1]);
                    }                    
                    
                    // Appended in the same order as `addItem`, so index i here is row i of the
                    // combo.
                    this.alias.add(token[1]);
                    this.tag.add(token[0]);      
                    this.tagid.add(token[2]);
                    
                }             
                    
                
                // Only edit mode restores a selection. In add mode the combo keeps its default
                // first row.
                if(sel >= 0 && !selectTag.isEmpty()) jComboBoxTag.setSelectedItem(selectTag);
                
            }
        } catch (Exception ex) {data.printStackTrace(ex);}
        // An empty description is filled from the tag that is now selected. A description loaded
        // for an edited pen stays as it is.
        if(jTextFieldDesc.getText().isBlank()){
            updateDescFromTag();
        }
    }

    /**
     * Guesses a description from the selected row's display text, split on "/". Any failure,
     * including no selected row, is swallowed, and the field is left unchanged.
     */
    private void updateDescFromTag()
    {
        try
        {
            // `split` never returns null or an empty array for non-empty text, so this return is
            // reached only in unusual cases.
            String[] token = ((String)jComboBoxTag.getSelectedItem()).split("/");
            if(token == null || token.length <= 0) return;
            
            String descLoad = token[0].trim();
            
            //pridobi datalog
            String datalogName =  (String)this.jComboBoxDatalog.getSelectedItem();
            int idx = project.getData().datalogsIndex(datalogName);
            if(idx >= 0){
                ProjectData.datalog datalog = project.getData().datalogs.datalogs.get(idx);
                if(!datalog.scriptDatalog){
                    // Normal datalog example: "*A / T1 / unit / Motor / Pump 1" splits so that
                    // token 3 is " Motor ", and "Motor" becomes the description. Script rows keep
                    // token 0, the tag name.
                    if(token.length >= 4 && !token[3].isBlank()){
                        descLoad = token[3].trim();
                    }
                }
            }
            
            // Removes the leading "*" that marks alias-first display texts.
            if(descLoad.startsWith("*")) descLoad = descLoad.substring(1);
            if(descLoad.isBlank()){
                // If no name is available, the second field is used, up to the first "@"; with
                // fewer than two fields, nothing changes.
                if(token.length < 2) return;
                String tagDesc = token[1];
                if(tagDesc.contains("@")) tagDesc = tagDesc.split("@")[0];
                if(!tagDesc.isBlank()){
                    jTextFieldDesc.setText(tagDesc);
                }
            }else{
                jTextFieldDesc.setText(descLoad);
            }
        }
        catch(Exception e)
        {

        }
    }
    
    
    /**
     * Index 0 is always the "none" entry, so axis i of `tr.secondAxes` ends up at combo index i +
     * 1.
     */
    private void loadSecondAxes(){
        jComboBoxSecondAxis.removeAllItems();
        jComboBoxSecondAxis.addItem(bundle.getString("NONE"));
        for(ProjectData.trendAdvDlgAxis  s : tr.secondAxes){
            jComboBoxSecondAxis.addItem(s.name);   
        }
    }
    
    /**
     * Checks input and writes a pen into the trend, then disposes the dialog. Any failed check
     * shows a message and returns with the dialog still open. When `edit` is true it updates
     * `tr.tags.get(sel)` in place; otherwise it appends a new pen.
     */
    private void saveTag(boolean edit){
        String errorString = edit ? bundle.getString("EDIT-TREND-ERROR") : bundle.getString("ADD-TREND-ERROR");
        
        //preverjanja
        if(jComboBoxTag.getSelectedIndex() < 0){           
            // An empty tag combo (for example, when every tag of the datalog is already used)
            // stops the save here.
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("TAG-NOT-EMPTY"), errorString, JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            return;                             
        }
        
       
        if(jTextFieldDesc.getText().isBlank()){           
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("DESC-NOT-EMPTY"), errorString, JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            return;                             
        }
        
        // The pen key is the datalog name plus the selected row's id, for example "Log1|5", found
        // through the parallel `tagid` list.
        String add = (String)jComboBoxDatalog.getSelectedItem() + "|" + tagid.get(jComboBoxTag.getSelectedIndex());  
        
        //preveri, če ne obstaja že ta ID v tabeli
        try{
            // This local map hides the field `tr`; only the keys matter, and they are the
            // references of all other pens.
            Map<String, Integer> tr = new HashMap<String, Integer>();
            for(int i = 0; i < this.tr.tags.size(); i++){
                // When editing, the pen's own current key is skipped, so saving without changing
                // the tag does not count as a duplicate.
                if(edit && i == this.sel) continue;
               tr.put(this.tr.tags.get(i).tag, 1);
            }

            // A matching key means another pen already plots this datalog tag. The error names it
            // through the parallel `tag` and `alias` lists.
            if(tr.get(add) != null){

                //izpiši error
                String duplicateName = data.getTagAliasForShow(this.tag.get(jComboBoxTag.getSelectedIndex()), this.alias.get(jComboBoxTag.getSelectedIndex()));
                new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("TREND-DATALOG-TAG-EXIST"), duplicateName, (String)jComboBoxDatalog.getSelectedItem()), errorString, JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                return;       

            }
        }catch(Exception ex){data.printStackTrace(ex);}
        
       
      
       try{
           //naloži tag
           trendAdvTag tag;
           // Edits go straight into the trend's existing pen object; nothing is copied.
           if(edit){
               tag = this.tr.tags.get(sel);
           }else{
               tag = new trendAdvTag();
               // The new pen takes the translation map filled by `editTranslation`, which may
               // still be empty.
               tag.translation = this.translationNew; //nastavi translation
           }
           
           tag.tag = add;//datalogname|id
           tag.desc = jTextFieldDesc.getText().trim();        
           tag.unit = jTextFieldUnit.getText();      
           // The swatch colour is stored as upper-case hex, for example red 255, green 128, blue 0
           // becomes "#FF8000".
           tag.color = String.format("#%02X%02X%02X", jLabelColor.getBackground().getRed(), jLabelColor.getBackground().getGreen(), jLabelColor.getBackground().getBlue());                                                                      
           
           // Combo index 0 ("none") is stored as -1; index k is stored as axis k - 1.
           tag.secondAxis = jComboBoxSecondAxis.getSelectedIndex()-1;          
           tag.fill = jCheckBoxFillUnder.isSelected();
           
           tag.bar = jRadioButtonBar.isSelected();
             
           // The spinner holds an Integer percent, so 70 becomes 0.70.
           float alpha = ((Integer)jSpinnerAlpha.getValue()) / 100.0f;
           // A locale may format 0.70 as "0,70", so commas are replaced to keep a dot as the
           // decimal separator.
           String av = String.format("%.2f", alpha).replace(",", ".");
           
           // The fill uses the pen's colour plus the alpha, for example "rgba(255,128,0,0.70)",
           // the same form the constructor parses back.
           tag.fillAlpha = String.format("rgba(%d,%d,%d,%s)", jLabelColor.getBackground().getRed(), jLabelColor.getBackground().getGreen(), jLabelColor.getBackground().getBlue(), av);
                      
           // The displayed label is mapped back to a stored letter by comparing it with the bundle
           // strings. If no label matches, the type is left as it was.
           String type = (String)jComboBoxType.getSelectedItem();
           if(type.equals(bundle.getString("TYPE-ANALOG"))){
               tag.type = "a";
           }else if(type.equals(bundle.getString("TYPE-DIGITAL"))){
               tag.type = "d";
           }else if(type.equals(bundle.getString("TYPE-POINT"))){
               tag.type = "p";
           }
           
           // The pen is added before `thickness` is set, but it is the same object, so the new pen
           // still gets the thickness.
           if(!edit) tr.tags.add(tag);
           // The thickness spinner's model holds Double values, so this cast matches the spinner.
           tag.thickness = (double)jSpinnerThickness.getValue();
           
           // Both flags are set only on success, right before closing.
           isEdit = edit;
           isAdd = !edit;
           dispose();
           
       }catch(Exception ex){data.printStackTrace(ex);} 
        
    }
    
    /**
     * Opens the colour picker modally, centred on the project window when that exists. The swatch
     * changes only when the picker returns a colour.
     */
    private void pickColor(){
        PredefColorJDialog dlg = new PredefColorJDialog(WindowManager.getDefault().getMainWindow(), true, jLabelColor.getBackground());
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if(tc != null) dlg.setLocationRelativeTo(tc.getRootPane());
        dlg.setVisible(true);
        if(dlg.color!=null){
            jLabelColor.setBackground(dlg.color);   
        }
    }
    
    private void addTag(){
        saveTag(false);
    }
    private void editTag(){
        saveTag(true);
    }
    /**
     * Runs on every item event of the datalog combo, which can mean twice per change (deselect and
     * select), and each run rebuilds the tag list.
     */
    private void onDatalogChanged(){
        loadTags();
    }
    /**
     * The axes dialog can add, rename or remove axes of `tr`, so the combo is reloaded afterwards
     * and the old index is restored.
     */
    private void editSecondAxes(){
        SecondAxesJDialog du = new SecondAxesJDialog(WindowManager.getDefault().getMainWindow(), true, project, tr, jComboBoxSecondAxis.getSelectedIndex());   
        du.setVisible(true);        
        
        int selected = jComboBoxSecondAxis.getSelectedIndex();
        loadSecondAxes();
        try{
            // If the old index no longer exists after axes were removed, `setSelectedIndex`
            // throws, and the combo keeps the selection it got from reloading.
            jComboBoxSecondAxis.setSelectedIndex(selected);
        }catch(Exception ex){}     
    }
    /**
     * Edits translations either on the edited pen's map or on `translationNew`. Before the dialog
     * opens, the map's languages are synced to the project: missing languages are dropped and new
     * ones get empty lists.
     */
    private void editTranslation(){
        Map<String, List<String>> translation = null;
        if(sel >= 0){
            trendAdvTag tr = this.tr.tags.get(sel);         
            translation = tr.translation;      
        }else{
            translation = this.translationNew;
        }
        
        try{
            
            Map<String, String> translationAdd = project.getData().translations;
            
                        
            // A pen without translations gets a new map. In edit mode it is stored on the pen only
            // if the dialog is confirmed.
            if(translation == null) translation = new HashMap<String, List<String>>();
            
            //najprej pregledaj če tudi jezik še obstaja
            List<String> remove = new ArrayList<String>();
            // Removals are gathered first and applied after the loop, because removing from the
            // map while iterating its entries would break the iteration.
            for(Map.Entry<String, List<String>> entry3 : translation.entrySet()){
                if(!translationAdd.containsKey(entry3.getKey())){
                    //odstrani jezik s tega prevoda                      
                    remove.add(entry3.getKey());
                }
            }
            
            //odstranimo tudi na temu prevodu, ker smo tudi v bazi tega odstranili
            for(String rm : remove) translation.remove(rm);
            
            //pregledamo še, če slučajno ne manjka kakšen drug jezik, ki je v translations
            for(Map.Entry<String, String> entry3 : translationAdd.entrySet()){
                // Each project language not yet on this pen gets an empty list, so the dialog
                // shows every language.
                if(!translation.containsKey(entry3.getKey())){
                    //dodaj jezik na prevod 
                    translation.put(entry3.getKey(), new ArrayList<String>());
                }                    
            }
            
            //dialog for translation 
            TranslationJDialog du = new TranslationJDialog(WindowManager.getDefault().getMainWindow(), true, translation, "setTrend");
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if(tc != null) du.setLocationRelativeTo(tc.getRootPane());
            du.setVisible(true);
            
            // Only a confirmed dialog changes anything. The contents are replaced in place, so in
            // add mode `translationNew` keeps the same identity that `saveTag` will use.
            if(du.set){
                translation.clear();
                translation.putAll(du.getTranslation());   
                if(sel >= 0){      
                    trendAdvTag tag = this.tr.tags.get(sel);
                    tag.translation = translation;
                }
            }  
        }catch(Exception ex){data.printStackTrace(ex);   }   
    }
    
    //izpolni polja desc in unit iz izbranega taga
    private void fillFromTag(){
        // Copies description and unit from the datalog tag whose reference is the second " / "
        // field of the selected row. Script rows, whose second field is "ID=n", and any parsing
        // error leave the fields unchanged.
        try{
            String selItem = (String)jComboBoxTag.getSelectedItem();

            String[] tag = selItem.split(" / ");

            String datalogName =  (String)this.jComboBoxDatalog.getSelectedItem();
            
            boolean found = false;
            
            for(ProjectData.datalog datalog : project.getData().datalogs.datalogs){
                if(datalog.name.equalsIgnoreCase(datalogName)){
                    for(ProjectData.datalogTag t : datalog.tags){
                        // Only the first datalog whose name matches the combo (without case) is
                        // searched, and the first matching reference wins.
                        if(t.tag.equals(tag[1])){
                            jTextFieldDesc.setText(t.description);
                            jTextFieldUnit.setText(t.unit);
                            
                            found = true;
                            break;
                        }
                    }
                    
                    if(found) break;
                    
                }
            }
            
            
            

        }catch(Exception ex){
        }
    }
    
    /**
     * Help is opened as a fixed topic through `openHelp`, not through `getHelpCtx`.
     */
    private static void showHelp(){
            openHelp.openHelp("97");
    }
    

    private ButtonGroup buttonGroup1;
    private JButton jButtonAdd;
    private JButton jButtonClose;
    private JButton jButtonEdit;
    private JButton jButtonFromTag;
    private JButton jButtonOnlineHelp;
    private JButton jButtonSecondAxes;
    private JButton jButtonTranslation;
    private JCheckBox jCheckBoxFillUnder;
    private JCheckBox jCheckBoxPoint;
    private JComboBox<String> jComboBoxDatalog;
    private JComboBox<String> jComboBoxSecondAxis;
    private JComboBox<String> jComboBoxTag;
    private JComboBox<String> jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelColor;
    private JLabel jLabelOpacity;
    private JLabel jLabelSecondAxis;
    private JLabel jLabelThickness;
    private JLabel jLabelType;
    private JRadioButton jRadioButtonBar;
    private JRadioButton jRadioButtonLine;
    private JSpinner jSpinnerAlpha;
    private JSpinner jSpinnerThickness;
    private JTextField jTextFieldDesc;
    private JTextField jTextFieldUnit;

    private void initComponents() {
        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        jTextFieldDesc = new JTextField();
        jTextFieldUnit = new JTextField();
        jLabelColor = new JLabel();
        jLabel4 = new JLabel();
        jLabel3 = new JLabel();
        jLabel2 = new JLabel();
        jButtonAdd = new CustomButton().Add();
        jButtonEdit = new CustomButton().OK();
        jButtonClose = new CustomButton().Cancel();
        jLabel5 = new JLabel();
        jComboBoxDatalog = new JComboBox<String>();
        jComboBoxTag = new JComboBox<String>();
        jLabelType = new JLabel();
        jComboBoxType = new JComboBox<String>();
        jLabelSecondAxis = new JLabel();
        jComboBoxSecondAxis = new JComboBox<String>();
        jButtonSecondAxes = new JButton();
        jButtonTranslation = new CustomButton("translation20");

        jButtonFromTag = new CustomButton("down");
        jSpinnerThickness = new JSpinner();
        jLabelThickness = new JLabel();
        jCheckBoxFillUnder = new JCheckBox();
        jSpinnerAlpha = new JSpinner();
        jLabelOpacity = new JLabel();
        jRadioButtonLine = new JRadioButton();
        jRadioButtonBar = new JRadioButton();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jCheckBoxPoint = new JCheckBox();

        // Closing from the window frame only disposes; `isAdd` and `isEdit` keep their false
        // values.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(530, 252));

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel1.text")); // NOI18N


        jTextFieldDesc.setText(NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jTextFieldDesc.text")); // NOI18N


        jTextFieldUnit.setText(NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jTextFieldUnit.text")); // NOI18N


        Mnemonics.setLocalizedText(jLabelColor, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabelColor.text")); // NOI18N
        jLabelColor.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        // The label has to be opaque for its background to show; the label itself is the colour
        // swatch, and clicking it opens `pickColor`.
        jLabelColor.setOpaque(true);
        jLabelColor.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                pickColor();
            }
        });

        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel4.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel3.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel2.text")); // NOI18N

        jButtonAdd.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonAdd, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addTag();
            }
        });

        jButtonEdit.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonEdit, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonEdit.text")); // NOI18N
        jButtonEdit.setFocusPainted(false);
        jButtonEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editTag();
            }
        });

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel5.text")); // NOI18N

        jComboBoxDatalog.setMaximumRowCount(20);
        jComboBoxDatalog.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDatalog.setFocusable(false);
        // Item events fire for both deselection and selection, and also for programmatic changes
        // during the constructor, so `loadTags` can run several times while the dialog is being
        // set up.
        jComboBoxDatalog.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                onDatalogChanged();
            }
        });

        jComboBoxTag.setMaximumRowCount(20);
        jComboBoxTag.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxTag.setToolTipText(NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jComboBoxTag.toolTipText")); // NOI18N
        jComboBoxTag.setFocusable(false);
        // Tag changes reach `updateDescFromTag` only after construction, as `onTagChanged` checks
        // `block`.
        jComboBoxTag.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                onTagChanged();
            }
        });

        Mnemonics.setLocalizedText(jLabelType, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabelType.text")); // NOI18N

        jComboBoxType.setMaximumRowCount(20);
        jComboBoxType.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxType.setFocusable(false);

        Mnemonics.setLocalizedText(jLabelSecondAxis, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabelSecondAxis.text")); // NOI18N

        jComboBoxSecondAxis.setMaximumRowCount(20);
        jComboBoxSecondAxis.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxSecondAxis.setFocusable(false);

        Mnemonics.setLocalizedText(jButtonSecondAxes, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonSecondAxes.text")); // NOI18N
        jButtonSecondAxes.setFocusPainted(false);
        jButtonSecondAxes.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editSecondAxes();
            }
        });

        jButtonTranslation.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/translation20.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonTranslation, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonTranslation.text")); // NOI18N
        jButtonTranslation.setToolTipText(NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonTranslation.toolTipText")); // NOI18N
        jButtonTranslation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editTranslation();
            }
        });

        jButtonFromTag.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonFromTag, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonFromTag.text")); // NOI18N
        jButtonFromTag.setToolTipText(NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonFromTag.toolTipText")); // NOI18N
        jButtonFromTag.setFocusPainted(false);
        jButtonFromTag.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                fillFromTag();
            }
        });

        // Thickness runs from 0.1 to 100 in steps of 0.5 and starts at 1.0; its Double values
        // match the cast in `saveTag`.
        jSpinnerThickness.setModel(new SpinnerNumberModel(1.0, 0.1, 100.0, 0.5));

        Mnemonics.setLocalizedText(jLabelThickness, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabelThickness.text")); // NOI18N
        jLabelThickness.setToolTipText(NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabelThickness.toolTipText")); // NOI18N

        Mnemonics.setLocalizedText(jCheckBoxFillUnder, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jCheckBoxFillUnder.text")); // NOI18N
        jCheckBoxFillUnder.setHorizontalTextPosition(SwingConstants.LEFT);

        // Opacity is a whole percentage from 0 to 100 in steps of 10, starting at 70; `saveTag`
        // divides it by 100.
        jSpinnerAlpha.setModel(new SpinnerNumberModel(70, 0, 100, 10));

        Mnemonics.setLocalizedText(jLabelOpacity, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabelOpacity.text")); // NOI18N

        // Line and bar share one button group, so exactly one of them is selected at a time.
        buttonGroup1.add(jRadioButtonLine);
        jRadioButtonLine.setSelected(true);
        Mnemonics.setLocalizedText(jRadioButtonLine, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jRadioButtonLine.text")); // NOI18N
        jRadioButtonLine.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onLineSelected();
            }
        });

        buttonGroup1.add(jRadioButtonBar);
        Mnemonics.setLocalizedText(jRadioButtonBar, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jRadioButtonBar.text")); // NOI18N
        jRadioButtonBar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onBarSelected();
            }
        });

        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showHelp();
            }
        });

        Mnemonics.setLocalizedText(jCheckBoxPoint, NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jCheckBoxPoint.text")); // NOI18N
        // Ticking "point" changes the hidden type combo, and `saveTag` reads its value from there.
        jCheckBoxPoint.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onPointToggled();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel1)
                            .addComponent(jLabel5)
                            .addComponent(jLabelType)
                            .addComponent(jLabelSecondAxis))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBoxTag, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jTextFieldUnit)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jTextFieldDesc)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonTranslation, GroupLayout.PREFERRED_SIZE, 35, GroupLayout.PREFERRED_SIZE))
                            .addComponent(jComboBoxDatalog, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabelColor, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabelThickness)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jSpinnerThickness, GroupLayout.PREFERRED_SIZE, 51, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jCheckBoxFillUnder)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(jLabelOpacity)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jSpinnerAlpha, GroupLayout.PREFERRED_SIZE, 53, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jComboBoxSecondAxis, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButtonSecondAxes, GroupLayout.PREFERRED_SIZE, 27, GroupLayout.PREFERRED_SIZE))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jRadioButtonLine)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jRadioButtonBar)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jCheckBoxPoint)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)))
                                .addGap(0, 125, Short.MAX_VALUE))))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonFromTag)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonEdit)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );
        // The Add, Edit and Close buttons share one width, so hiding Add or Edit does not change
        // the width of the others.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonAdd, jButtonClose, jButtonEdit});
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jComboBoxDatalog, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBoxTag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldDesc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2))
                    .addComponent(jButtonTranslation, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldUnit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabelColor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelThickness)
                        .addComponent(jSpinnerThickness, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jCheckBoxFillUnder)
                        .addComponent(jSpinnerAlpha, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelOpacity)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelType)
                    .addComponent(jRadioButtonLine)
                    .addComponent(jRadioButtonBar)
                    .addComponent(jCheckBoxPoint)
                    .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSecondAxis)
                    .addComponent(jComboBoxSecondAxis, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonSecondAxes, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 21, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonEdit)
                        .addComponent(jButtonAdd)
                        .addComponent(jButtonFromTag))
                    .addComponent(jButtonOnlineHelp, GroupLayout.Alignment.TRAILING))
                .addGap(10, 10, 10))
        );
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonAdd, jButtonClose, jButtonEdit, jButtonFromTag, jButtonOnlineHelp});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonSecondAxes, jComboBoxSecondAxis});

        pack();

    }

    /**
     * Ignored while `block` is true, so filling the tag combo during construction does not
     * overwrite the loaded description.
     */
    private void onTagChanged() {
        if(!block){
            updateDescFromTag();
        }
    }                                          

    /**
     * The checkbox just mirrors the type combo: ticked selects point (index 2), unticked selects
     * analog (index 0). A digital type cannot be chosen through it.
     */
    private void onPointToggled() {
                                        
                                          
        switch(type){
            case 0://default

                jComboBoxType.setSelectedIndex(jCheckBoxPoint.isSelected() ? 2 : 0);                 
                break;
            // Bar charts hide the checkbox and keep whatever type is already set.
            case 1: ///bar chart                
                break;
            case 2: //point 

                jComboBoxType.setSelectedIndex(jCheckBoxPoint.isSelected() ? 2 : 0);                 
                break;

        }             
    }                                         

    /**
     * Switching between line and bar redraws which type control is visible, either the type combo
     * or the point checkbox.
     */
    private void onLineSelected() {
                                              
        updateVisibility();

    }                             

    private void onBarSelected() {
                                             
        updateVisibility();
        
    }                                            





}

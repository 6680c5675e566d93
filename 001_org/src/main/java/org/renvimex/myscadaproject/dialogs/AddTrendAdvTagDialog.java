/*
 * Modal dialog that adds a pen to an advanced trend or edits one of its pens, where a pen is bound
 * to one tag of one datalog. The constructor fills the datalog, type and second-axis combos from
 * the project and the trend. In add mode it then proposes a default color and a datalog with free
 * tags; in edit mode it loads the pen's stored values. refreshTagList rebuilds the tag combo and
 * three parallel lists each time the datalog selection changes, leaving out tags other pens
 * already use. savePen checks the choice, rejects a datalog/tag pair already in the trend, writes
 * the pen back into tr.tags, and sets isAdd or isEdit before disposing.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.tagdb.TagUnit;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Works directly on the trend object passed in: an added pen is appended to tr.tags and an edited
 * pen is changed in place, so the caller sees the result without a copy step.
 */
public class AddTrendAdvTagDialog extends javax.swing.JDialog implements HelpCtx.Provider {

    /**
     * Pen index in tr.tags when editing; when adding it is negative and encodes the new pen's
     * position as (-sel) - 1, so -1 means position 0.
     */
    private int sel = -1;
    private org.renvimex.datamodule.project.Project project = null;
    private trendAdv tr = null;
    
    /**
     * tagid, tag and alias are parallel to the items of jComboBoxTag: entry k of each list belongs
     * to combo item k, and savePen reads them by the combo's selected index.
     */
    private ArrayList<String> tagid = null;
    private ArrayList<String> tag = null;
    private ArrayList<String> alias = null;
    /**
     * Tag name of the pen being edited, resolved from its stored id. It stays empty in add mode,
     * and refreshTagList uses it to keep that tag in the list and preselect it.
     */
    private String tagEdit = "";

    /**
     * Both flags stay false unless savePen succeeds, so closing with the close button or the
     * window box leaves them false; they are public so the opener can read the outcome after the
     * modal dialog returns.
     */
    public boolean	isAdd = false;
    public boolean	isEdit = false;
    
    
    /**
     * Creates new form AddTrendAdvTagDialog
     * @param parent
     * @param modal
     * @param i index of the edited pen, or a negative value when adding a new one
     * @param pro
     * @param t
     */
    public AddTrendAdvTagDialog(java.awt.Frame parent, boolean modal, int i, org.renvimex.datamodule.project.Project pro, trendAdv t) {
        // project and tr are assigned before the combos are filled, because changing the datalog
        // combo fires its item listener, and that listener calls refreshTagList, which reads both
        // fields.
        super(parent, modal);
        project = pro;
        tr = t;
        sel = i;
        initComponents();
        setFocusable(true);
        
        // Clears the designer's placeholder items before the project's datalog names are added in
        // list order.
        jComboBoxDatalog.removeAllItems();
        for(ProjectData.datalog d : project.getData().datalogs.datalogs)
        {
            jComboBoxDatalog.addItem(d.name);
        }
        // Item order matters: analog is index 0, digital 1 and point 2, and
        // jButtonFromTagActionPerformed selects types by these indices.
        jComboBoxType.removeAllItems();
        jComboBoxType.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TYPE-ANALOG"));
        jComboBoxType.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TYPE-DIGITAL"));
        jComboBoxType.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TYPE-POINT"));
        jComboBoxType.setSelectedItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TYPE-ANALOG"));
        
        refreshSecondAxisList();
        // Index 0 is the "none" entry that refreshSecondAxisList puts first, so a new pen starts
        // with no second axis.
        jComboBoxSecondAxis.setSelectedIndex(0);
        
        
        try
        {
            // Add mode: pick a default color, then pick a datalog that still has tags to offer.
            if(sel < 0)
            {
                Color defColor = null;
                // Palette colors are grouped in blocks of trendColors.length pens. start is the
                // first pen of the block holding the new pen's position, and end is capped at the
                // current pen count. Say the palette had 8 entries and sel were -11: iCount = 10,
                // start = 8, end = min(16, tags.size()).
                int	iCount = (-sel) - 1;
                
                int	start = (iCount / ProjectData.trendColors.length) * ProjectData.trendColors.length;
                int	end = start + ProjectData.trendColors.length;
                if(end > tr.tags.size())
                    end = tr.tags.size();
                
                // Takes the first palette color that no pen in the current block uses, compared
                // case-insensitively. With the numbers above, if pens 8 and 9 use palette entries
                // 0 and 1, entry 2 is chosen.
                defColorSearch:
                for(String defColor1 : ProjectData.trendColors)
                {
                    boolean found = false;
                    
                     for (int i1 = start; i1 < end; i1++)
                     {
                         found = defColor1.equalsIgnoreCase(tr.tags.get(i1).color);
                         if (found)
                             break;
                     }
                     if (!found)
                     {
                         // Palette strings are read as #RRGGBB: characters 1-2, 3-4 and 5-6 are
                         // parsed as base-16 red, green and blue.
                         defColor = new Color(Integer.valueOf(defColor1.substring(1, 3), 16),
                                              Integer.valueOf(defColor1.substring(3, 5), 16),
                                              Integer.valueOf(defColor1.substring(5, 7), 16));
                         break defColorSearch;
                     }
                }
                // Every palette color is already taken in this block, so fall back to the entry at
                // the pen's position modulo the palette length, e.g. position 10 with 8 colors
                // gives entry 2.
                if (defColor == null)
                {
                    iCount %= ProjectData.trendColors.length;
                    defColor = new Color(Integer.valueOf(ProjectData.trendColors[iCount].substring(1, 3), 16),
                                         Integer.valueOf(ProjectData.trendColors[iCount].substring(3, 5), 16),
                                         Integer.valueOf(ProjectData.trendColors[iCount].substring(5, 7), 16));
                }
                jLabelColor.setBackground(defColor);
            
                // Selects the first datalog that has tags and still offers at least one after
                // filtering. If none qualifies, the last datalog with tags tried stays selected.
                for(ProjectData.datalog d : project.getData().datalogs.datalogs)
                {
                    if(!d.tags.isEmpty())
                    {
                        jComboBoxDatalog.setSelectedItem(d.name);
                        refreshTagList();
                        if(jComboBoxTag.getItemCount() > 0)
                            break;
                    }
                }
         
                this.setTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ADD-NEW-TREND-PEN"));
            }
            else
            {
                // Stored pen keys have the form "datalogName|tagId"; split takes a regex, so the
                // pipe is escaped.
                String penTag = tr.tags.get(sel).tag;
                String tag[] = penTag.split("\\|");
                // Resolves the stored id to the tag name. This must happen before the datalog
                // combo is set on the next lines, because that selection triggers refreshTagList,
                // which needs tagEdit to keep and preselect this tag.
                int datalog = project.getData().datalogsIndex(tag[0]);
                if (datalog >= 0)
                {
                    ProjectData.datalog d = project.getData().datalogs.datalogs.get(datalog);
                    for(ProjectData.datalogTag v : d.tags)
                    {
                        if(v.id.equals(tag[1]))
                        {
                            tagEdit = v.tag;
                            break;
                        }
                    }
                }
                
                jComboBoxDatalog.setSelectedItem(tag[0]);
                jTextFieldDesc.setText(tr.tags.get(sel).desc);
                jTextFieldUnit.setText(tr.tags.get(sel).unit);
                String pencolor = tr.tags.get(sel).color;
                // Any parse failure below, for example a string shorter than seven characters,
                // falls back to pure red.
                pencolor = CheckTag.checkColor(pencolor, 6);
                Color col;
                try {
                col = new Color(Integer.valueOf(pencolor.substring(1, 3), 16),
                                Integer.valueOf(pencolor.substring(3, 5), 16),
                                Integer.valueOf(pencolor.substring(5, 7), 16));
                } catch (Exception e) {
                    col = new Color(255, 0, 0);
        }
        
                jLabelColor.setBackground(col);
                
                // Stored axis indexes are 0-based while the combo has "none" at index 0, hence the
                // +1. An out-of-range index keeps "none" from the earlier default.
                if(tr.tags.get(sel).secondAxis >= 0 && tr.tags.get(sel).secondAxis < tr.secondAxes.size())
                    jComboBoxSecondAxis.setSelectedIndex(tr.tags.get(sel).secondAxis + 1);

                // Type codes are accepted in either case; any other value keeps analog, the
                // default set above.
                if(tr.tags.get(sel).type.equals("a") || tr.tags.get(sel).type.equals("A"))
                    jComboBoxType.setSelectedItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TYPE-ANALOG"));
                else if(tr.tags.get(sel).type.equals("d") || tr.tags.get(sel).type.equals("D"))
                    jComboBoxType.setSelectedItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TYPE-DIGITAL"));
                else if(tr.tags.get(sel).type.equals("p") || tr.tags.get(sel).type.equals("P"))
                    jComboBoxType.setSelectedItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TYPE-POINT"));

                // The title shows the pen's description through the bundle's format pattern.
                this.setTitle(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("EDIT-TREND-PEN-S"), tr.tags.get(sel).desc));
            }
            // Rebuilds the tag list once more for the final datalog selection, which in edit mode
            // also preselects the pen's own tag.
            refreshTagList();
        }
        catch(Exception e)
        {
            // A failure here is only logged, and the dialog still opens with whatever was filled
            // in so far.
            data.printStackTrace(e);
        }
       
        // Exactly one of Add and Edit is shown, which decides whether savePen runs with modify
        // false or true.
        jButtonAdd.setVisible(sel < 0);
        jButtonEdit.setVisible(sel >= 0);
	}

    public org.openide.util.HelpCtx getHelpCtx() {
        // Help topic shown for this dialog by the platform's help system.
        return new  org.openide.util.HelpCtx("org.renvimex.manual.trendadv");
    }
    
    /**
     * Rebuilds the tag combo and its parallel lists for the datalog selected now. It runs from the
     * constructor and on every datalog item event.
     */
    private void refreshTagList()
    {
        jComboBoxTag.removeAllItems();

        // New lists are created on each call so that stale entries can never line up with the new
        // combo items.
        tagid = new ArrayList<String>();
        tag = new ArrayList<String>();
        alias = new ArrayList<String>();
        
        // The copy-from-tag button gets a different caption when the selected datalog is a script
        // datalog, matching the two paths in jButtonFromTagActionPerformed.
        String strButton = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("AddTrendAdvTagDialog.jButtonFromTag.text");
        
        try
        {
                // Null when the combo is empty; the lookup then has to return a negative index for
                // the combo to stay empty.
                String datalogName = (String) jComboBoxDatalog.getSelectedItem();
                int datalog = project.getData().datalogsIndex(datalogName);
                if (datalog >= 0)
                {
                    ProjectData.datalog d = project.getData().datalogs.datalogs.get(datalog);
                    if(d.scriptDatalog)
                        strButton = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("AddTrendAdvTagDialog.jButtonFromTag.textDlg");
                    
                    List<String> tagUID = new ArrayList<String>();
                    // For each tag of the datalog, decide whether some pen of the trend already
                    // shows a tag with the same name.
                    for(ProjectData.datalogTag v : d.tags)
                    {
                        boolean skip = false;
                        for(trendAdvTag t : tr.tags)
                        {
                            // Each pen key is split into datalog name and tag id, and the id is
                            // resolved to a tag name in that pen's own datalog. Pens whose datalog
                            // no longer exists are ignored.
                            String datalogTagId[] = t.tag.split("\\|");
                            int	datalogN = project.getData().datalogsIndex(datalogTagId[0]);
                            if (datalogN < 0)
                                continue;
                            ProjectData.datalog td = project.getData().datalogs.datalogs.get(datalogN);

                            skip = false;
                            for(ProjectData.datalogTag tv : td.tags)
                            {
                                if(tv.id.equals(datalogTagId[1]))
                                {
                                    // Names are compared case-insensitively, so a tag used by a
                                    // pen through any datalog is hidden here too. The edited pen's
                                    // own tag stays listed.
                                    if(v.tag.equalsIgnoreCase(tv.tag))
                                    {
                                        skip = true;
                                        if (!tagEdit.isEmpty() && tagEdit.equalsIgnoreCase(v.tag))
                                            skip = false;
                                    }
                                    break;
                                }
                            }
                            if(skip)
                                break;
                        }

                        if(skip)
                            continue;

                        // Builds a sort key of tag, alias and id joined by the three-character
                        // separator ", ~, ". Example: tag T1, alias A, id 7 gives T1"~"A"~"7.
                        String tuid = v.tag + "\"~\"" + v.alias + "\"~\"" + v.id;
                        if(project != null)
                        {
                            // When the tag database knows the tag, a fourth field with a ready
                            // display text is appended, e.g. *A / T1 / Temp for description Temp.
                            // jButtonFromTagActionPerformed later parses this text by its " / "
                            // parts and leading "*".
                            TagUnit tu = project.getData().db.getTagUnitForTag(v.tag);
                            if(tu != null)
                            tuid += "\"~\"" + "*" + v.alias + " / " + v.tag + " / " + tu.getDescription();
                        }


                        tagUID.add(tuid);
                    }

                    String	selectedTuid = "";
                    // Sorting whole keys orders items by tag name first. The combo and the three
                    // lists are filled from this one sorted list, so they stay index-aligned.
                    Collections.sort(tagUID);
                    for(String tuid : tagUID)
                    {
                        String	tua[] = tuid.split("\"~\"");
                        // Four fields means the database display text exists; otherwise the shown
                        // text comes from tag and alias through data.getTagAliasForShow.
                        if(tua.length >= 4)
                        {
                            jComboBoxTag.addItem(tua[3]);
                            if (tagEdit.equalsIgnoreCase(tua[0]))
                                selectedTuid = tua[3];
                        }
                        else
                        {
                            jComboBoxTag.addItem(data.getTagAliasForShow(tua[0], tua[1]));
                            if (tagEdit.equalsIgnoreCase(tua[0]))
                                selectedTuid = data.getTagAliasForShow(tua[0], tua[1]);
                        }
                        alias.add(tua[1]);
                        tag.add(tua[0]);
                        tagid.add(tua[2]);
                    }
                    // Preselection only happens in edit mode and only if the edited tag survived
                    // the filter; otherwise Swing's default, the first item, stays selected.
                    if ((sel >= 0) && !selectedTuid.isEmpty())
                        jComboBoxTag.setSelectedItem(selectedTuid);
                }
        }
        catch(Exception e)
        {
            data.printStackTrace(e);
        }
        
        // Set even after an exception, so the caption is at least the default one.
        jButtonFromTag.setText(strButton);
    }
    
    /**
     * Rebuilds the axis combo as "none" followed by tr.secondAxes in order, so combo index = axis
     * index + 1.
     */
    private void refreshSecondAxisList()
    {
        jComboBoxSecondAxis.removeAllItems();
        jComboBoxSecondAxis.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NONE"));
        for(ProjectData.trendAdvDlgAxis axis : tr.secondAxes)
            jComboBoxSecondAxis.addItem(axis.name);
    }
    
    /**
     * Validates and stores the pen. modify true updates tr.tags.get(sel) in place; false appends a
     * new pen. On success it sets the outcome flags and closes the dialog.
     */
    private void savePen(boolean modify)
    {
        String	strError = modify
                ? ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("EDIT-TREND-ERROR")
                : ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("ADD-TREND-ERROR");
        
        // An empty tag list, or no selection, leaves nothing to bind the pen to.
        if(jComboBoxTag.getSelectedIndex() < 0)
        {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                                  ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TAG-NOT-EMPTY"), 
                                                  strError,
                                                  JOptionPane.INFORMATION_MESSAGE,
                                                  new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
            return;
        }
        
        // Builds the same "datalogName|tagId" key the constructor parses, e.g. datalog Main with
        // tag id 7 gives Main|7.
        String	tuid = (String) jComboBoxDatalog.getSelectedItem();
        tuid += "|" + tagid.get(jComboBoxTag.getSelectedIndex());

        try
        {
            // Collects the keys of all other pens; the edited pen is left out so saving it
            // unchanged is not flagged as a duplicate.
            HashMap<String, Integer> al = new HashMap<String, Integer>();
            for (int i = 0; i < tr.tags.size(); i++)
            {
                if(modify && (i == sel))
                    continue;
                al.put(tr.tags.get(i).tag, 1);
            }
            
            // The same datalog/tag pair on two pens is refused. The message names the tag by alias
            // and the datalog.
            if(al.get(tuid) != null)
            {
                    String	tagName = data.getTagAliasForShow(tag.get(jComboBoxTag.getSelectedIndex()), alias.get(jComboBoxTag.getSelectedIndex()));
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                                  String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TREND-DATALOG-TAG-EXIST"), tagName, (String) jComboBoxDatalog.getSelectedItem()),
                                                  strError,
                                                  JOptionPane.INFORMATION_MESSAGE,
                                                  new ImageIcon(AddTrendAdvTagDialog.this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));

                    return;
            }
        }
        catch(Exception e)
        {
            // If collecting keys throws, the error is logged and saving goes on without this
            // check.
            data.printStackTrace(e);
        }
        
        try                 
        {
            trendAdvTag	t;
            if(modify)
            {
                String	oldTuid = tr.tags.get(sel).tag;
                // Edit mode changes the existing pen object, so the trend's list order and
                // identity are kept.
                t = tr.tags.get(sel);
            }
            else
                t = new trendAdvTag();
            t.tag = tuid;
            t.desc = jTextFieldDesc.getText();
            t.unit = jTextFieldUnit.getText();
            // Writes the swatch color as uppercase #RRGGBB, the format the constructor parses
            // back; e.g. Color(255, 128, 0) becomes #FF8000.
            t.color = String.format( "#%02X%02X%02X", jLabelColor.getBackground().getRed(), jLabelColor.getBackground().getGreen(),jLabelColor.getBackground().getBlue());
            // Maps the combo back to a 0-based axis index; "none" at combo index 0 becomes -1.
            t.secondAxis = jComboBoxSecondAxis.getSelectedIndex() - 1;
            String	typeStr = (String) jComboBoxType.getSelectedItem();
            // The localized label is turned into the one-letter code. If the text matched no
            // label, t.type keeps its earlier value.
            if(typeStr.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TYPE-ANALOG")))
                t.type = "a";
            else if(typeStr.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TYPE-DIGITAL")))
                t.type = "d";
            else if(typeStr.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle").getString("TYPE-POINT")))
                t.type = "p";

            // Only new pens are appended; an edited pen is already in the list.
            if(!modify)
                tr.tags.add(t);
            isEdit = modify;
            isAdd = !modify;

            // Closing the modal dialog returns control to the code that showed it, which can then
            // read isAdd and isEdit.
            dispose();
        }
        catch(Exception ex)
        {
            data.printStackTrace(ex);
        }
    }
    
    //<editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the form's components, listeners and layout. The constructor replaces the
        // placeholder combo items afterwards.
        jLabel1 = new javax.swing.JLabel();
        jTextFieldDesc = new javax.swing.JTextField();
        jTextFieldUnit = new javax.swing.JTextField();
        jLabelColor = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jButtonAdd = new javax.swing.JButton();
        jButtonEdit = new javax.swing.JButton();
        jButtonClose = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jComboBoxDatalog = new javax.swing.JComboBox<String>();
        jComboBoxTag = new javax.swing.JComboBox<String>();
        jLabel7 = new javax.swing.JLabel();
        jComboBoxType = new javax.swing.JComboBox<String>();
        jLabel6 = new javax.swing.JLabel();
        jComboBoxSecondAxis = new javax.swing.JComboBox<String>();
        jButtonSecondAxes = new javax.swing.JButton();
        jButtonFromTag = new javax.swing.JButton();

        // Closing with the window box disposes the dialog without saving, leaving both outcome
        // flags false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setResizable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel1.text")); // NOI18N

        jTextFieldDesc.setText(org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jTextFieldDesc.text")); // NOI18N

        jTextFieldUnit.setText(org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jTextFieldUnit.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelColor, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabelColor.text")); // NOI18N
        // The label is opaque and bordered so its background works as a color swatch; clicking it
        // opens the color picker.
        jLabelColor.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        jLabelColor.setOpaque(true);
        jLabelColor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelColorMouseClicked(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel4.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel2.text")); // NOI18N

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonEdit, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonEdit.text")); // NOI18N
        jButtonEdit.setFocusPainted(false);
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel5.text")); // NOI18N

        jComboBoxDatalog.setMaximumRowCount(20);
        jComboBoxDatalog.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDatalog.setFocusable(false);
        // The datalog combo's listener is what keeps the tag combo in step with the selected
        // datalog.
        jComboBoxDatalog.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxDatalogItemStateChanged(evt);
            }
        });

        jComboBoxTag.setMaximumRowCount(20);
        jComboBoxTag.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxTag.setFocusable(false);
        jComboBoxTag.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxTagItemStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel7.text")); // NOI18N

        jComboBoxType.setMaximumRowCount(20);
        jComboBoxType.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxType.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jLabel6.text")); // NOI18N

        jComboBoxSecondAxis.setMaximumRowCount(20);
        jComboBoxSecondAxis.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxSecondAxis.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSecondAxes, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonSecondAxes.text")); // NOI18N
        jButtonSecondAxes.setFocusPainted(false);
        jButtonSecondAxes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSecondAxesActionPerformed(evt);
            }
        });

        jButtonFromTag.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonFromTag, org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonFromTag.text")); // NOI18N
        jButtonFromTag.setToolTipText(org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonFromTag.toolTipText")); // NOI18N
        jButtonFromTag.setActionCommand(org.openide.util.NbBundle.getMessage(AddTrendAdvTagDialog.class, "AddTrendAdvTagDialog.jButtonFromTag.actionCommand")); // NOI18N
        jButtonFromTag.setFocusPainted(false);
        jButtonFromTag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonFromTagActionPerformed(evt);
            }
        });

        // Uses the swing-layout library's GroupLayout: labels in one column, editors in a second,
        // buttons in a row below.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(10, 10, 10)
                .add(jButtonAdd)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButtonEdit)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 107, Short.MAX_VALUE)
                .add(jButtonFromTag)
                .addContainerGap(163, Short.MAX_VALUE))
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel2)
                    .add(jLabel3)
                    .add(jLabel4)
                    .add(jLabel1)
                    .add(jLabel5)
                    .add(jLabel7)
                    .add(jLabel6))
                .add(18, 18, 18)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                            .add(jComboBoxSecondAxis, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(jComboBoxType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 150, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jButtonSecondAxes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 27, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jComboBoxDatalog, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jComboBoxTag, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jTextFieldDesc)
                    .add(jTextFieldUnit)
                    .add(layout.createSequentialGroup()
                        .add(jLabelColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 40, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 347, Short.MAX_VALUE)
                        .add(jButtonClose)))
                .addContainerGap())
        );

        // Add, Edit and Close share one width, so hiding Add or Edit does not change the others'
        // size.
        layout.linkSize(new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonEdit}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(jComboBoxDatalog, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jComboBoxTag, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jTextFieldDesc, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jTextFieldUnit, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jLabelColor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jComboBoxType, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(jComboBoxSecondAxis, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jButtonSecondAxes, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(21, 21, 21)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonAdd)
                    .add(jButtonEdit)
                    .add(jButtonClose)
                    .add(jButtonFromTag))
                .addContainerGap())
        );

        layout.linkSize(new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonEdit, jButtonFromTag}, org.jdesktop.layout.GroupLayout.VERTICAL);

        layout.linkSize(new java.awt.Component[] {jButtonSecondAxes, jComboBoxSecondAxis}, org.jdesktop.layout.GroupLayout.VERTICAL);

        // Sizes the dialog to its preferred layout; resizing is turned off above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the modal color picker seeded with the current swatch color, centered on the project
     * window when that component exists.
     */
    private void jLabelColorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelColorMouseClicked
        PredefColorJDialog dlg = new PredefColorJDialog(WindowManager.getDefault().getMainWindow(), true, jLabelColor.getBackground());
        TopComponent pTopComp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if(pTopComp != null)
            dlg.setLocationRelativeTo(pTopComp.getRootPane());
        dlg.setVisible(true);
        // A null result leaves the swatch unchanged, so the previous color is kept.
        if(dlg.color != null)
            jLabelColor.setBackground(dlg.color);
}//GEN-LAST:event_jLabelColorMouseClicked

    private void jComboBoxTagItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxTagItemStateChanged
}//GEN-LAST:event_jComboBoxTagItemStateChanged

    /**
     * Swing sends item events for both deselection and selection, so the list can be rebuilt twice
     * per change. The last rebuild matches the new selection.
     */
    private void jComboBoxDatalogItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxDatalogItemStateChanged
        refreshTagList();
}//GEN-LAST:event_jComboBoxDatalogItemStateChanged

    /**
     * The Add button saves a new pen.
     */
    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        savePen(false);
}//GEN-LAST:event_jButtonAddActionPerformed

    /**
     * Closes without touching the trend.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.dispose();
}//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * The Edit button saves changes to the pen at index sel.
     */
    private void jButtonEditActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEditActionPerformed
        savePen(true);
}//GEN-LAST:event_jButtonEditActionPerformed

    /**
     * Opens the second-axis editor on the same trend; it may add or remove entries in
     * tr.secondAxes.
     */
    private void jButtonSecondAxesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSecondAxesActionPerformed
        SecondAxesJDialog dlg = new SecondAxesJDialog(WindowManager.getDefault().getMainWindow(), true, project, tr, jComboBoxSecondAxis.getSelectedIndex());
        dlg.setVisible(true);
        
        // The old index is kept before the rebuild. If it no longer exists, setSelectedIndex
        // throws and the exception is ignored, which leaves Swing's default, the first entry
        // "none".
        int	iSecondAxis = jComboBoxSecondAxis.getSelectedIndex();
        refreshSecondAxisList();
        try
        {
            jComboBoxSecondAxis.setSelectedIndex(iSecondAxis);
        }
        catch(Exception ex)
        {
        }
}//GEN-LAST:event_jButtonSecondAxesActionPerformed

    /**
     * Fills description, unit and type from the data behind the selected tag. Script datalogs use
     * the datalog's own tag records; others use the tag database and the datalog entry.
     */
    private void jButtonFromTagActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonFromTagActionPerformed
        String strTagFullName = (String) jComboBoxTag.getSelectedItem();
        try
        {
            ProjectData.datalog d = null;
            int datalog = project.getData().datalogsIndex((String) jComboBoxDatalog.getSelectedItem());
            if (datalog >= 0)
                d = project.getData().datalogs.datalogs.get(datalog);
            // Script datalog path: the shown item is matched against each datalog tag's name.
            if((d != null) && d.scriptDatalog)
            {
                for(ProjectData.datalogTag td : d.tags)
                {
                    if(td.name.equals(strTagFullName))
                    {
                        jTextFieldDesc.setText(td.description);
                        jTextFieldUnit.setText(td.unit);
                        // Type 0 selects digital (combo index 1) and any other value selects
                        // analog (index 0); this path never selects point.
                        jComboBoxType.setSelectedIndex(td.type.intValue() == 0 ? 1 : 0);
                        break;
                    }
                }
                return;
            }
            
            // A database display text such as *A / T1 / Temp splits into *A, T1 and Temp. The
            // alias is the first part without its leading *, and the tag name is the second part.
            String aliasd[] = strTagFullName.split(" / ");

            TagUnit	tu = null;
            try
            {
                if(aliasd.length >= 2)
                    tu = project.getData().db.getTagUnitForAlias(aliasd[0].substring(1));
                else
                    tu = project.getData().db.getTagUnitForTag(strTagFullName);
                if(tu != null)
                {
                    jTextFieldDesc.setText(tu.getDescription());
                    jTextFieldUnit.setText(tu.getUnit());
                }
            }
            catch(Exception ex)
            {
            }

            try
            {
                // Setting the type needs both the datalog and a tag name taken from a database
                // display text; plain items keep the current type.
                if((d == null) || (aliasd.length < 2))
                    return;
                for(ProjectData.datalogTag td : d.tags)
                {
                    // Type is mapped as in the script path, 0 to digital and otherwise analog.
                    if(td.tag.equals(aliasd[1]))
                    {
                        jComboBoxType.setSelectedIndex(td.type.intValue() == 0 ? 1 : 0);
                        break;
                    }
                }
                return;
            }
            catch(Exception ex)
            {
            }
        }
        catch(Exception e)
        {
        }
}//GEN-LAST:event_jButtonFromTagActionPerformed

    
    //<editor-fold defaultstate="collapsed" desc="Generated Variables">//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JButton jButtonFromTag;
    private javax.swing.JButton jButtonSecondAxes;
    private javax.swing.JComboBox<String> jComboBoxDatalog;
    private javax.swing.JComboBox<String> jComboBoxSecondAxis;
    private javax.swing.JComboBox<String> jComboBoxTag;
    private javax.swing.JComboBox<String> jComboBoxType;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabelColor;
    private javax.swing.JTextField jTextFieldDesc;
    private javax.swing.JTextField jTextFieldUnit;
    // End of variables declaration//GEN-END:variables
}

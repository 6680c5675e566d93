/*
 * Lets the user view and edit one link string, either for an alarm picked from ProjectData by its
 * row or for an object, in a Swing dialog. loadLink splits the incoming text into fields (screen,
 * index, conn, newWin, the three HTML buffers and the target) and selects the matching open type
 * in jComboBoxOpen. refreshOpenTypeFields then rebuilds jComboBoxScreen for that type and shows
 * only the rows the type uses. Event handlers keep the fields in step with the widgets, and
 * jButtonSetActionPerformed writes them back in the same pipe- and semicolon-separated form,
 * stores the result in text and sets set before disposing, so set and getText carry the outcome
 * once the dialog is gone.
 */
package org.renvimex.datamodule.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.trends.trendAdv;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The text handled here has the form type;fields;YES-or-NO|newWin|target. loadLink reads the type
 * letters g, b, v, e, f, k and h, while jButtonSetActionPerformed writes every one of them except
 * g, so a g link that passes through Set is saved back as b with AA parameters added.
 */
public class LinkJDialog extends javax.swing.JDialog {

    /**
     * Every entry added to the two combos and every comparison against their selected item uses
     * strings from this bundle, so an open type or HTML mode is recognised by its localized text,
     * and one bundle value drives both the entry and the test.
     */
    private final java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle");
    /**
     * May be null: then no alarm is looked up, only the user-actions and HTML types are offered,
     * and the target panel stays hidden.
     */
    private ProjectData projectData = null;
    /**
     * Zero-based position of the alarm among only those alarms whose digital flag equals digit;
     * read once, in loadLink.
     */
    private int row = 0;
    private boolean digit;
    /**
     * Name chosen in jComboBoxScreen. The value "showparent" is the stored form of the
     * previous-window entry; for alarms and HTML it holds the localized mode text instead of a
     * name. jComboBoxScreenItemStateChanged overwrites it whenever block is false.
     */
    private String screen = "";
    /**
     * Parameter-window index or document page, as text. A single space rather than an empty string
     * is the no-value form; loadLink resets to it and maps an empty parsed index back to it.
     */
    private String index = " ";
    /**
     * Connection text written after "~" in a parameter-window link, with the same single-space
     * no-value form as index.
     */
    private String conn = " ";
    /**
     * Raw second pipe field, handed to and taken back from AnimOpenNewWindowJDialog as is; empty
     * shows NOTSET in jTextFieldNewWindow, anything else SET.
     */
    private String newWin = "";
    /**
     * Holds the input link until Set succeeds and is then replaced by the built link, so Close or
     * the window close button leave the original text in place.
     */
    private String text = "";
    /**
     * Only passed to data.getCASAlarmLinkColorText when the link is built.
     */
    private Color bgColor = null;
    /**
     * True for an object link: the alarm panel is hidden, the dialog shrinks by its height, and
     * the has-link box gets the ACTIVE label.
     */
    private boolean isobj = false;
    /**
     * Picks the target widget: the number spinner when true, the combo of supplied targets when
     * false; it also decides which of them Set reads.
     */
    private boolean isLayout = false;
    /**
     * When false the title reads as an initial-state area, and both the target panel and the
     * new-window row stay hidden.
     */
    private boolean target = false;
    /**
     * Kept true by refreshOpenTypeFields while it empties and refills jComboBoxScreen, so the
     * screen combo listener does not copy a temporary entry such as the first item into screen and
     * lose the parsed name.
     */
    private boolean block = false;
    /**
     * The three HTML modes keep separate buffers (external link, snippet, div element). The text
     * area shows one at a time, and edits go to the buffer of the mode at jComboBoxScreen index 0,
     * 1 or 2, so switching modes keeps each text.
     */
    private String htmlExternal = bundle.getString("LinkJDialog.jTextAreaCode.text");
    private String htmlCode = bundle.getString("LinkJDialog.jTextAreaCode.text2");
    private String divElement = "DivElement0001";
    /**
     * Outcome flag: false until Set builds a non-null link, then true right before dispose; Close
     * and the window close button leave it false.
     */
    public boolean set = false;

    /**
     * Creates new dialog
     *
     */
    public LinkJDialog(java.awt.Frame parent, boolean modal,
            ProjectData projectData, int row, boolean digit, String text,
            Color bgColor, boolean isobj, boolean isLayout, ArrayList<Integer> targets) {
        super(parent, modal);
        initComponents();

        // initComponents must run first, because loadLink fills and toggles the widgets it
        // creates. This constructor always passes target true, so the target panel and new-window
        // row can appear.
        loadLink(projectData, row, digit, text, bgColor, isobj, isLayout, targets, true);
    }

    /**
     * Same as the first constructor, except that target false hides the target panel and the
     * new-window row and switches to the initial-state title.
     */
    public LinkJDialog(java.awt.Frame parent, boolean modal,
            ProjectData projectData, int row, boolean digit, String text,
            Color bgColor, boolean isobj, boolean isLayout, ArrayList<Integer> targets, boolean target) {
        super(parent, modal);
        initComponents();

        loadLink(projectData, row, digit, text, bgColor, isobj, isLayout, targets, target);
    }

    /**
     * Steps run in a fixed order: store the arguments, fill the alarm panel, build the open-type
     * and target combos, then parse text. Parsing selects the open type first, which through its
     * listener runs refreshOpenTypeFields while screen is still "showparent"; the parsed screen,
     * index, conn and newWin are stored afterwards, and the closing refreshOpenTypeFields call
     * rebuilds the rows from them. Any exception in the parse is caught and only blanks the tag
     * and alias labels; everything set before the throw stays.
     */
    private void loadLink(ProjectData projectData, int row, boolean digit, String text, Color bgColor,
             boolean isobj, boolean isLayout, ArrayList<Integer> targets, boolean target) {
        this.projectData = projectData;
        this.row = row;
        this.digit = digit;
        this.text = text;
        this.bgColor = bgColor;
        this.isobj = isobj;
        this.isLayout = isLayout;
        this.target = target;
        screen = "showparent";

        // The colour swatch stays hidden until applyAAParams reads colortype=color.
        jLabelAAColor.setVisible(false);

        if (!isobj) {
            ProjectData.alarmCAS alarmCAS = null;
            try {
                if (this.projectData != null) {
                    // count starts at -1 and rises only for alarms of the requested kind, so it
                    // equals the alarm's position among them. Example: with alarms digital,
                    // analog, digital and digit true, row 1 matches the third alarm.
                    int count = -1;
                    for (ProjectData.alarmCAS alarm : this.projectData.alarmyCAS.alarms) {
                        if (digit) {
                            if (alarm.digital) {
                                count++;
                                if (count == this.row) {
                                    alarmCAS = alarm;
                                    break;
                                }
                            }
                        } else {
                            if (!alarm.digital) {
                                count++;
                                if (count == this.row) {
                                    alarmCAS = alarm;
                                    break;
                                }
                            }
                        }
                    }
                }
                // If no alarm matches, or projectData is null, alarmCAS is still null here and the
                // field access throws; the catch below blanks the tag label and leaves ID and
                // alias at their bundle text.
                jLabelID.setText(String.valueOf(alarmCAS.id));
                jLabelTag.setText(alarmCAS.tag);                
                jLabelAlias.setText(alarmCAS.alias);
            } catch (Exception ex) {
                jLabelTag.setText("");
            }
            setTitle(bundle.getString("TITLE-OPEN-ANIM-CAS"));
        } else {
            // The dialog is not resizable, so its preferred, minimum and current size are lowered
            // here by the hidden panel's preferred height.
            jPanelAlarm.setVisible(false);
            Dimension d = getPreferredSize();
            d.height -= jPanelAlarm.getPreferredSize().height;
            setPreferredSize(d);
            setMinimumSize(d);
            setSize(d);
            setTitle(bundle.getString("TITLE-OPEN-ANIM"));
            jCheckBoxHasLink.setText(bundle.getString("ACTIVE"));
        }
        
        // This title replaces whichever title the branch above set.
        if (!target) {
            setTitle(bundle.getString("TITLE-AREA-INIT-STATE"));
        }

        // removeAllItems drops the placeholder items from initComponents. Since the combo is then
        // empty and block is false, the first addItem selects that item and its listener runs
        // refreshOpenTypeFields.
        jComboBoxOpen.removeAllItems();
        if (this.projectData != null) {
            jComboBoxOpen.addItem(bundle.getString("OPEN-Window"));

            // The parameter-window type is offered only if some screen name contains "[par]" in
            // any letter case; the same test later splits the screen names between the window and
            // parameter-window lists.
            boolean pVisible = false;
            for (ProjectData.obrazovka obrazovka : this.projectData.obrazovky) {
                if (obrazovka.name.toLowerCase().contains("[par]")) {
                    pVisible = true;
                    break;
                }
            }
            if (pVisible) {
                jComboBoxOpen.addItem(bundle.getString("OPEN-ParametrWindow"));
            }

            if (!this.projectData.documents.isEmpty()) {
                jComboBoxOpen.addItem(bundle.getString("OPEN-Document"));
            }

            if (!this.projectData.trendyAdv.isEmpty()) {
                jComboBoxOpen.addItem(bundle.getString("OPEN-TrendAdv"));
            }

            jComboBoxOpen.addItem(bundle.getString("OPEN-Alarms"));
            jComboBoxOpen.addItem(bundle.getString("OPEN-Datalog"));
        }

        // These two types need no project data and are the only ones offered when projectData is
        // null.
        jComboBoxOpen.addItem(bundle.getString("OPEN-UserActions"));
        jComboBoxOpen.addItem(bundle.getString("OPEN-HTML"));

        jComboBoxTarget.removeAllItems();
        // A null or empty target list leaves the combo empty, which later forces the this-window
        // choice.
        if (targets!=null) {
            for(Integer target1 : targets)
                jComboBoxTarget.addItem(target1.toString());
        }

        try {
            String alarm = text;

            screen = "showparent";
            
            // Back to defaults, so only what this text holds is carried into the fields.
            this.index = " ";
            this.conn = " ";
            this.newWin = "";

            // Only the result of data.getLinkFromCASAlarmLinkColorText is parsed; text itself
            // stays unchanged for getText.
            alarm = data.getLinkFromCASAlarmLinkColorText(alarm, false);

            // The replace keeps an empty new-window field as a field of its own. Example:
            // "v;Main;NO||-1" becomes "v;Main;NO| |-1" and splits into "v;Main;NO", " " and "-1";
            // newWin is then trimmed back to empty.
            String params[] = alarm.replace("||", "| |").split("\\|");               
                            
            // A blank link unchecks Has link and hides the parameter panel; the target panel
            // additionally needs projectData and target.
            jCheckBoxHasLink.setSelected(!alarm.trim().isEmpty());
            jPanelParam.setVisible(jCheckBoxHasLink.isSelected());
            jPanelTarget.setVisible(this.projectData!=null && this.target && jCheckBoxHasLink.isSelected());
            
            if (params != null && params.length > 0) {
                
                // fields beyond the last one belong to the new window settings
                if (params.length > 3) {
                    // Example: "v;A;NO", "x", "y", "3" becomes "v;A;NO", "x|y", "3", so a
                    // new-window value that itself contains "|" is rebuilt and the last field is
                    // still the target.
                    String tmpParams[] = new String[3];
                    tmpParams[0] = params[0];
                    tmpParams[1] = params[1];
                    
                    for (int i = 2; i < params.length - 1; i++) {
                        tmpParams[1] += "|";
                        tmpParams[1] += params[i];                            
                    }
                    
                    tmpParams[2] = params[params.length - 1];
                    params = tmpParams;
                }                  
                
                // params[0] always exists, since split returns at least one element; newWin and
                // the target depend on how many more follow.
                if (params.length > 1) {
                    this.newWin = params[1].trim();
                }
                
                String linkParams[];
                // split drops trailing empty fields, so a space is added first. Example: "k;"
                // would split to just "k" and skip every branch, but "k; " gives "k" and " ", so
                // the user-actions type is selected.
                if (params[0].endsWith(";")) {
                    String test = params[0] + " ";
                    linkParams = test.split(";");
                } else {
                    linkParams = params[0].split(";");
                }

                if (linkParams != null) {
                    // A single field, such as a bare type letter, selects nothing here and leaves
                    // the open type as it was populated.
                    if (linkParams.length > 1) {
                        // g and b both select the trend type; only b carries a third field with AA
                        // parameters.
                        if (linkParams[0].equalsIgnoreCase("g")) {
                            jComboBoxOpen.setSelectedItem(bundle.getString("OPEN-TrendAdv"));
                            this.screen = linkParams[1];
                        } else if (linkParams[0].equalsIgnoreCase("b")) {
                            jComboBoxOpen.setSelectedItem(bundle.getString("OPEN-TrendAdv"));
                            this.screen = linkParams[1];
                            if (linkParams.length > 2) {
                                applyAAParams(linkParams[2]);
                            }
                        } else if (linkParams[0].equalsIgnoreCase("v")) {
                            if (linkParams.length >= 4) {
                                jComboBoxOpen.setSelectedItem(bundle.getString("OPEN-ParametrWindow"));

                                // Example: "v;P;5~c;NO" splits on ";" into four fields, so this
                                // branch runs; the "~" split gives "v;P;5" and "c;NO", hence
                                // screen "P", index "5" and conn "c;NO". Without a connection,
                                // "v;P;5;NO" gives index "5;NO".
                                String results[] = params[0].split("\\~");
                                if (results != null && results.length > 0) {
                                    this.screen = results[0].split(";")[1];
                                    // The offset skips "v;" (two characters), the screen name and
                                    // the following ";". For "v;P;5" it is 3 + 1 = 4, which leaves
                                    // "5".
                                    Integer offset = 3 + this.screen.length();
                                    this.index = results[0].substring(offset, results[0].length());
                                    if (results.length > 1) {
                                        this.conn = results[1];
                                    }

                                    // An empty index or connection is stored as a single space,
                                    // the same no-value form the fields start with.
                                    if (this.index.isEmpty()) {
                                        this.index = " ";
                                    }
                                    if (this.conn.isEmpty()) {
                                        this.conn = " ";
                                    }
                                }
                            } else {
                                // A "v" link with fewer than four fields is either a PDF document
                                // ("cmdPDF:name.pdf:page") or a plain window. The parameter window
                                // form, with an index, always has four or more fields.
                                if (linkParams[1].startsWith("cmdPDF:")) {
                                    // The ":" split must give exactly three parts; a name
                                    // containing ":" leaves screen and index at their defaults
                                    // while the document type stays selected. Example:
                                    // "cmdPDF:Manual.pdf:3" gives screen "Manual" and page "3".
                                    jComboBoxOpen.setSelectedItem(bundle.getString("OPEN-Document"));
                                    
                                    String results[] = linkParams[1].split(":");
                                    if (results != null && results.length == 3) {
                                        this.screen = results[1].replace(".pdf","");
                                        this.index = results[2];
                                    }
                                } else {
                                    jComboBoxOpen.setSelectedItem(bundle.getString("OPEN-Window"));
                                    this.screen = linkParams[1];
                                }
                            }

                        } else if (linkParams[0].equalsIgnoreCase("e")) {
                            jComboBoxOpen.setSelectedItem(bundle.getString("OPEN-Alarms"));

                            // The number is the list position Set writes after "e;": "1" is
                            // history and any other value online.
                            if (linkParams[1].equals("1")) {
                                this.screen = bundle.getString("HISTORY");
                            } else {
                                this.screen = bundle.getString("ONLINE");
                            }
                            if (linkParams.length > 2) {
                                applyAAParams(linkParams[2]);
                            }
                        } else if (linkParams[0].equalsIgnoreCase("f")) {                                
                            jComboBoxOpen.setSelectedItem(bundle.getString("OPEN-Datalog"));
                            
                            // The fixed token "__renvimex__userdef" stands for the user-defined
                            // datalog entry, which is shown as the first combo item.
                            if (linkParams[1].equals("__renvimex__userdef")) {
                                this.screen = bundle.getString("USERDEF");
                            } else {
                                this.screen = linkParams[1];
                            }
                            if (linkParams.length > 2) {
                                applyAAParams(linkParams[2]);
                            }
                        } else if (linkParams[0].equalsIgnoreCase("k")) {
                            jComboBoxOpen.setSelectedItem(bundle.getString("OPEN-UserActions"));
                            
                            // User actions have no screen name, so the AA parameters sit in field
                            // 1.
                            if (linkParams.length > 1) {
                                applyAAParams(linkParams[1]);
                            }
                        } else if (linkParams[0].equalsIgnoreCase("h")) {
                            jComboBoxOpen.setSelectedItem(bundle.getString("OPEN-HTML"));

                            // The first character after "h;" is the combo index of the HTML mode:
                            // 2 is div element, 1 is snippet, and anything else is external.
                            // Because the content may itself contain ";", the remaining fields are
                            // rejoined with ";". The last field is the lock flag and is not
                            // rejoined.
                            if (linkParams[1].startsWith("2")) {

                                screen = bundle.getString("DIVELEMENT");
                                // substring(1) drops the mode digit; the loop stops before the
                                // last field, the lock flag.
                                divElement = linkParams[1].substring(1);
                                for (int i = 2; i < linkParams.length - 1; i++) {
                                    divElement += ";";
                                    divElement += linkParams[i];
                                }

                                jTextAreaCode.setText(divElement);

                                jLabelCode.setText(bundle.getString("LinkJDialog.jLabelCode.textID"));

                            } else if (linkParams[1].startsWith("1")) {

                                screen = bundle.getString("SNIPLET");
                                // Example: "h;1<b>a;b</b>;NO" splits into "h", "1<b>a", "b</b>"
                                // and "NO", so htmlCode becomes "<b>a;b</b>" and NO is left for
                                // the lock check.
                                htmlCode = linkParams[1].substring(1);
                                for (int i = 2; i < linkParams.length - 1; i++) {
                                    htmlCode += ";";
                                    htmlCode += linkParams[i];
                                }

                                jTextAreaCode.setText(htmlCode);

                                jLabelCode.setText(bundle.getString("LinkJDialog.jLabelCode.text"));

                            } else {
                                screen = bundle.getString("EXTERNAL");
                                htmlExternal = linkParams[1].substring(1);
                                for (int i = 2; i < linkParams.length - 1; i++) {
                                    htmlExternal += ";";
                                    htmlExternal += linkParams[i];
                                }

                                jTextAreaCode.setText(htmlExternal);

                                jLabelCode.setText(bundle.getString("LinkJDialog.jLabelCode.textLink"));
                            }

                            // The text area has a single row, so the caret is moved to the start
                            // to show the beginning of the text.
                            jTextAreaCode.setCaretPosition(0);
                        }

                        try {
                            // For every type Set writes, the last ";" field is the lock flag. A
                            // link without one compares its last real field instead; for "g;Trend"
                            // that is "Trend", so the box stays unchecked.
                            jCheckBoxLock.setSelected(linkParams[linkParams.length - 1].trim().equalsIgnoreCase("YES"));
                        } catch (Exception e) {
                        }

                        // Selecting here fires the screen listener, which copies the combo's
                        // selection back into screen; the combo is editable, so a name missing
                        // from its list is still accepted and shown.
                        if (this.screen.equals("showparent")) {
                            jComboBoxScreen.setSelectedItem(bundle.getString("OPEN-PreviousWindow"));
                        } else {
                            jComboBoxScreen.setSelectedItem(this.screen);
                        }

                        // Both text fields are filled for every type, even when their rows stay
                        // hidden.
                        jTextFieldIndex.setText(this.index);
                        jTextFieldConnection.setText(this.conn);
                    }
                    
                    if (params.length > 2) { 
                        // Anything between "<" and ">" is removed before the comparison, so a
                        // tagged number compares as the bare number. "-1" is what Set writes for
                        // this window.
                        String targetString = params[2].trim().replaceAll("<[^>]*>", "");
                        if (targetString.equals("-1")) {
                            jRadioButtonThis.setSelected(true);
                        } else {
                            jRadioButtonArea.setSelected(true);
                            if (this.isLayout) {
                                // Integer.valueOf throws on a non-numeric target; the outer catch
                                // then blanks the alarm labels, and the steps after it still run.
                                jSpinnerTarget.setValue(Integer.valueOf(targetString));
                            }
                            else {
                                // jComboBoxTarget is not editable, so a target missing from the
                                // supplied list leaves its current selection.
                                jComboBoxTarget.setSelectedItem(targetString);                                    
                            }
                        }
                    }
                    
                }
            }
        } catch (Exception e) {
            jLabelTag.setText("");
            jLabelAlias.setText("");
        }
        
        // With no targets to choose from and no spinner, the area option is disabled and this
        // window is forced.
        if (!isLayout && jComboBoxTarget.getItemCount() == 0) {
            jRadioButtonThis.setSelected(true);
            jRadioButtonArea.setEnabled(false);
        }

        // Rebuilds the rows for the open type now selected, from the parsed fields; this also
        // fills the page spinner and the SET/NOTSET text.
        refreshOpenTypeFields();
        
        // Must follow refreshOpenTypeFields, which shows the new-window row whenever target is
        // true; this call hides it again when the area option is selected.
        updateNewWindowControls();
    }
    
    /**
     * Returns the input text until Set succeeds; after that the built link, or an empty string
     * when Has link was unchecked.
     */
    public String getText() {
        return this.text;
    }
    
    /**
     * Shows at most one of the two target widgets, and only when the area option is selected; with
     * this window chosen both are hidden.
     */
    private void updateTargetComponents() {
        jComboBoxTarget.setVisible(jRadioButtonArea.isSelected() && !isLayout);
        jSpinnerTarget.setVisible(jRadioButtonArea.isSelected() && isLayout);        
    }
    
    /**
     * Reads a comma-separated key=value list, the inverse of buildAAParams. Example:
     * "top=1,bottom=0,time=300,colortype=color,color=#FF8000" checks top, unchecks bottom, sets
     * the scale to 5, picks the colour option and paints the swatch 255, 128, 0. Unknown keys and
     * entries without "=" are ignored.
     */
    private void applyAAParams(String aaParams) {
        // Defaults go first, so keys missing from the list end as top and bottom shown, scale 1
        // and transparent.
        jCheckBoxAAShowTop.setSelected(true);
        jCheckBoxAAShowBottom.setSelected(true);

        jSpinnerAATimeScale.setValue(1);

        jRadioButtonAATransparent.setSelected(true);
        jLabelAAColor.setVisible(false);

        // Any other failure, such as a null list, is swallowed and the defaults above remain.
        try {
            String aaParams2[] = aaParams.split(",");
            for (String p : aaParams2) {
                String param[] = p.split("=");
                if (param != null && param.length >= 2) {
                    switch (param[0]) {
                        case "top":
                            jCheckBoxAAShowTop.setSelected(!param[1].equals("0"));
                            break;
                        case "bottom":
                            jCheckBoxAAShowBottom.setSelected(!param[1].equals("0"));
                            break;
                        case "time":                                        
                            
                            Integer time;
                            try {                                
                                // Stored in seconds, shown in minutes by integer division: 300
                                // gives 5 and 90 gives 1. Below 60 gives 0 and a non-number
                                // throws; both end as 1, the spinner's minimum.
                                time = Integer.parseInt(param[1]);
                                time /=60; //seconds -> minutes
                            } catch (Exception ex) {
                                time = 1;
                            }
                            
                            if (time <=0)
                                time = 1;
                            
                            jSpinnerAATimeScale.setValue(time);                                            
                            break;                            
                        case "colortype":
                            // Both radios are set from the value, and the swatch is shown only in
                            // colour mode.
                            jRadioButtonAATransparent.setSelected(param[1].equalsIgnoreCase("transp"));
                            jRadioButtonAAColor.setSelected(param[1].equalsIgnoreCase("color"));
                            jLabelAAColor.setVisible(jRadioButtonAAColor.isSelected());
                            break;
                        case "color":
                            // Expects "#" and six hex digits taken in pairs; a shorter value
                            // throws StringIndexOutOfBoundsException, which is logged through
                            // data.printStackTrace while the swatch keeps its colour.
                            if (param[1].startsWith("#")) {
                                try {
                                    Integer rr = Integer.decode("#" + param[1].substring(1, 3));
                                    Integer gg = Integer.decode("#" + param[1].substring(3, 5));
                                    Integer bb = Integer.decode("#" + param[1].substring(5, 7));

                                    Color c = new Color(rr, gg, bb);
                                    jLabelAAColor.setBackground(c);

                                } catch (Exception ex) {
                                    data.printStackTrace(ex);
                                }
                            }
                            break;
                    }
                }
            }
        } catch (Exception e) {            
        }        
    }
    
    /**
     * Puts the parameter panel into the layout of the selected open type: first every optional row
     * is reset to hidden, then the branch for the type fills jComboBoxScreen and shows its rows,
     * and last the combo is pointed back at screen. Both loadLink and the index, connection and
     * new-window handlers call it after changing fields, because it is also what copies index,
     * conn and newWin into their widgets.
     */
    private void refreshOpenTypeFields() {
    
        jLabelCode.setVisible(false);
        jScrollPaneCode.setVisible(false);
        jButtonCode.setVisible(false);
        
        // Shown whenever target is true; updateNewWindowControls hides it again for the area
        // option.
        labelNewWindow.setVisible(this.target);
        jTextFieldNewWindow.setVisible(this.target);
        jButtonNewWindow.setVisible(this.target);
        
        labelScreen.setVisible(true);
        jComboBoxScreen.setVisible(true);
        // Editable for every type, so a name typed by the user can be saved even if it is not
        // listed.
        jComboBoxScreen.setEditable(true);

        jSpinnerPage.setVisible(false);

        labelIndex.setVisible(false);
        jTextFieldIndex.setVisible(false);
        jButtonIndex.setVisible(false);

        labelConnections.setVisible(false);
        jTextFieldConnection.setVisible(false);
        jButtonConnection.setVisible(false);

        // Shows only whether newWin is set, not its content.
        jTextFieldNewWindow.setText(this.newWin.isEmpty() ? bundle.getString("NOTSET") : bundle.getString("SET"));

        jPanelAAParam.setVisible(false);
        
        // Keeps the target widgets matched to the current radio choice whenever the layout is
        // rebuilt.
        updateTargetComponents();

        // From here until block is cleared, selection changes in jComboBoxScreen do not reach
        // screen.
        block = true;

        jComboBoxScreen.removeAllItems();

        String selected = (String) jComboBoxOpen.getSelectedItem();
        if (selected != null) {
                        
            // The previous-window entry is always first; Set turns it into "showparent". Screens
            // whose names contain "[par]" are left out here and listed under the parameter-window
            // type.
            if (selected.equals(bundle.getString("OPEN-Window"))) {

                labelScreen.setText(bundle.getString("VIEW"));

                jComboBoxScreen.addItem(bundle.getString("OPEN-PreviousWindow"));

                if (this.projectData != null) {
                    for (ProjectData.obrazovka obrazovka : this.projectData.obrazovky) {
                        if (!obrazovka.name.toLowerCase().contains("[par]")) {
                            jComboBoxScreen.addItem(obrazovka.name);
                        }
                    }
                }

                jComboBoxScreen.setSelectedIndex(0);

            } else if (selected.equals(bundle.getString("OPEN-ParametrWindow"))) {

                labelScreen.setText(bundle.getString("VIEW"));
                labelIndex.setText(bundle.getString("INDEX"));

                labelIndex.setVisible(true);
                jTextFieldIndex.setVisible(true);
                jButtonIndex.setVisible(true);

                labelConnections.setVisible(true);
                jTextFieldConnection.setVisible(true);
                jButtonConnection.setVisible(true);

                if (this.projectData != null) {
                    for (ProjectData.obrazovka obrazovka : this.projectData.obrazovky) {
                        if (obrazovka.name.toLowerCase().contains("[par]")) {
                            jComboBoxScreen.addItem(obrazovka.name);
                        }
                    }
                }

                jComboBoxScreen.setSelectedIndex(0);

                // This is how values returned by the index and connection dialogs reach the text
                // fields.
                jTextFieldIndex.setText(this.index);
                jTextFieldConnection.setText(this.conn);

            } else if (selected.equals(bundle.getString("OPEN-TrendAdv"))) {

                labelScreen.setText(bundle.getString("TREND"));
                
                jPanelAAParam.setVisible(true);
                
                if (this.projectData != null) {
                    for (trendAdv trend : this.projectData.trendyAdv) {
                        jComboBoxScreen.addItem(trend.name);
                    }
                }

                jComboBoxScreen.setSelectedIndex(0);

            } else if (selected.equals(bundle.getString("OPEN-Document"))) {

                labelScreen.setText(bundle.getString("DOCUMENT"));
                labelIndex.setText(bundle.getString("PAGE"));

                labelIndex.setVisible(true);
                jSpinnerPage.setVisible(true);

                if (this.projectData != null) {
                    for (ProjectData.document doc : this.projectData.documents) {
                        jComboBoxScreen.addItem(doc.name);
                    }
                }
                
                // The index can carry a trailing lock field after ";" (for example "3;NO"), so
                // only the part before it is kept. Empty or "0" becomes "1", and a non-number
                // falls back to page 1 in the catch, matching the spinner's minimum.
                if (this.index.contains(";")) {
                    this.index = this.index.split(";")[0];
                }
                    
                this.index = this.index.trim();                
                if ((this.index.isEmpty()) || (this.index.equals("0"))) {
                    this.index = "1";
                }
                    
                try {
                    jSpinnerPage.setValue(Integer.parseInt((this.index)));
                } catch (Exception e) {                    
                    jSpinnerPage.setValue(1);
                }                

            } else if (selected.equals(bundle.getString("OPEN-Alarms"))) {

                labelScreen.setText(bundle.getString("ALARMS"));
                // These positions, 0 online and 1 history, are what Set writes after "e;" and what
                // loadLink maps "1" back from.
                jComboBoxScreen.addItem(bundle.getString("ONLINE"));
                jComboBoxScreen.addItem(bundle.getString("HISTORY"));

                jComboBoxScreen.setSelectedIndex(0);
                
                jPanelAAParam.setVisible(true);

            } else if (selected.equals(bundle.getString("OPEN-Datalog"))) {

                labelScreen.setText(bundle.getString("DATALOG"));
                // The user-defined entry is first; Set writes the fixed token for index 0,
                // whatever text is shown there.
                jComboBoxScreen.addItem(bundle.getString("USERDEF"));
                
                jPanelAAParam.setVisible(true);

                if (this.projectData != null) {
                    for (datalogView datalog : this.projectData.datalogViews) {
                        jComboBoxScreen.addItem(datalog.name);
                    }
                }

                jComboBoxScreen.setSelectedIndex(0);

            } else if (selected.equals(bundle.getString("OPEN-UserActions"))) {

                // With the screen combo hidden, Set uses a single-space placeholder as the screen.
                labelScreen.setVisible(false);
                jComboBoxScreen.setVisible(false);
                
                jPanelAAParam.setVisible(true);                

            } else if (selected.equals(bundle.getString("OPEN-HTML"))) {

                jLabelCode.setVisible(true);
                jScrollPaneCode.setVisible(true);
                jButtonCode.setVisible(true);

                labelScreen.setText(bundle.getString("HTML"));

                // This order fixes the indices 0 external, 1 snippet and 2 div element that Set
                // writes after "h;" and that the code button and key handler use to pick a buffer.
                jComboBoxScreen.addItem(bundle.getString("EXTERNAL"));
                jComboBoxScreen.addItem(bundle.getString("SNIPLET"));
                jComboBoxScreen.addItem(bundle.getString("DIVELEMENT"));

                jComboBoxScreen.setSelectedIndex(0);

                // The label is reset to the external-link text to match index 0 selected above.
                jLabelCode.setText(bundle.getString("LinkJDialog.jLabelCode.textLink"));
            }

            // For "showparent", Previous window is selected only if the list starts with it, which
            // happens for the window type; otherwise the stored name is selected as is. An empty
            // list makes getItemAt(0) return null and the throw is caught, leaving no selection.
            try {
                if (this.screen.equals("showparent")) {
                    if (jComboBoxScreen.getItemAt(0).equals(bundle.getString("OPEN-PreviousWindow"))) {
                        jComboBoxScreen.setSelectedItem(bundle.getString("OPEN-PreviousWindow"));
                    }
                } else {
                    jComboBoxScreen.setSelectedItem(this.screen);
                }
            } catch (Exception e) {
            }
        }

        // From here on a user pick in the screen combo is copied into screen again.
        block = false;
    }

    /**
     * Builds the list that applyAAParams reads, with the time in seconds as minutes times 60.
     * Example: top checked, bottom unchecked, scale 5, colour mode and swatch 255, 128, 0 give
     * "top=1,bottom=0,time=300,colortype=color,color=#FF8000". The colour is written even in
     * transparent mode.
     */
    private String buildAAParams() {
        //top,bottom,time,colortype,color

        String ret = "top=" + (jCheckBoxAAShowTop.isSelected() ? "1" : "0");

        ret += ",bottom=" + (jCheckBoxAAShowBottom.isSelected() ? "1" : "0");

        ret += ",time=" + (((Integer) jSpinnerAATimeScale.getValue()) * 60); //min -> seconds
        
        ret += ",colortype=" + (jRadioButtonAATransparent.isSelected() ? "transp" : "color");

        Color c = jLabelAAColor.getBackground();
        String hex = String.format("#%02X%02X%02X", c.getRed(), c.getGreen(), c.getBlue());
    
        ret += ",color=" + hex;

        return ret;
    }

    /**
     * Only acts when target is true; otherwise the row stays hidden as refreshOpenTypeFields left
     * it. The area target and the new-window setting exclude each other on screen.
     */
    private void updateNewWindowControls() {
        if (this.target) {
            labelNewWindow.setVisible(!jRadioButtonArea.isSelected());
            jTextFieldNewWindow.setVisible(!jRadioButtonArea.isSelected());
            jButtonNewWindow.setVisible(!jRadioButtonArea.isSelected());
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroupTarget = new javax.swing.ButtonGroup();
        buttonGroupColor = new javax.swing.ButtonGroup();
        jPanelParam = new javax.swing.JPanel();
        jComboBoxOpen = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        labelScreen = new javax.swing.JLabel();
        labelNewWindow = new javax.swing.JLabel();
        labelIndex = new javax.swing.JLabel();
        labelConnections = new javax.swing.JLabel();
        jComboBoxScreen = new javax.swing.JComboBox<>();
        jTextFieldIndex = new javax.swing.JTextField();
        jTextFieldConnection = new javax.swing.JTextField();
        jButtonIndex = new javax.swing.JButton();
        jButtonConnection = new javax.swing.JButton();
        jButtonNewWindow = new javax.swing.JButton();
        jTextFieldNewWindow = new javax.swing.JTextField();
        jSpinnerPage = new javax.swing.JSpinner();
        jLabelCode = new javax.swing.JLabel();
        jButtonCode = new javax.swing.JButton();
        jScrollPaneCode = new javax.swing.JScrollPane();
        jTextAreaCode = new javax.swing.JTextArea();
        jPanelAAParam = new javax.swing.JPanel();
        jCheckBoxAAShowTop = new javax.swing.JCheckBox();
        jCheckBoxAAShowBottom = new javax.swing.JCheckBox();
        jLabel5 = new javax.swing.JLabel();
        jSpinnerAATimeScale = new javax.swing.JSpinner();
        jLabel6 = new javax.swing.JLabel();
        jRadioButtonAATransparent = new javax.swing.JRadioButton();
        jRadioButtonAAColor = new javax.swing.JRadioButton();
        jLabelAAColor = new javax.swing.JLabel();
        jCheckBoxLock = new javax.swing.JCheckBox();
        jPanelAlarm = new javax.swing.JPanel();
        jLabelTag = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabelID = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabelAlias = new javax.swing.JLabel();
        jCheckBoxHasLink = new javax.swing.JCheckBox();
        jButtonClose = new javax.swing.JButton();
        jButtonSet = new javax.swing.JButton();
        jPanelTarget = new javax.swing.JPanel();
        jRadioButtonThis = new javax.swing.JRadioButton();
        jRadioButtonArea = new javax.swing.JRadioButton();
        jSpinnerTarget = new javax.swing.JSpinner();
        jComboBoxTarget = new javax.swing.JComboBox<>();

        // Closing by the window button disposes without running Set, so set stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(400, 500));
        // pack below starts from this size, and the object-link branch of loadLink later shrinks
        // it by the alarm panel's height.
        setPreferredSize(new java.awt.Dimension(410, 560));
        setResizable(false);

        jPanelParam.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jPanelParam.border.title"))); // NOI18N
        jPanelParam.setMaximumSize(new java.awt.Dimension(380, 100));

        jComboBoxOpen.setMaximumRowCount(20);
        // Placeholder entries; loadLink removes them before adding the real open types.
        jComboBoxOpen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxOpen.setFocusable(false);
        jComboBoxOpen.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxOpenItemStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabel1.text")); // NOI18N
        jLabel1.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(labelScreen, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.labelScreen.text")); // NOI18N
        labelScreen.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(labelNewWindow, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.labelNewWindow.text")); // NOI18N
        labelNewWindow.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(labelIndex, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.labelIndex.text")); // NOI18N
        labelIndex.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(labelConnections, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.labelConnections.text")); // NOI18N

        // Editable, so refreshOpenTypeFields and loadLink can select a name that is not in the
        // list.
        jComboBoxScreen.setEditable(true);
        jComboBoxScreen.setMaximumRowCount(20);
        jComboBoxScreen.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxScreen.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxScreenItemStateChanged(evt);
            }
        });

        jTextFieldIndex.setText(org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jTextFieldIndex.text")); // NOI18N
        jTextFieldIndex.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldIndexKeyReleased(evt);
            }
        });

        jTextFieldConnection.setText(org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jTextFieldConnection.text")); // NOI18N
        jTextFieldConnection.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldConnectionKeyReleased(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonIndex, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jButtonIndex.text")); // NOI18N
        jButtonIndex.setFocusable(false);
        jButtonIndex.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonIndexActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonConnection, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jButtonConnection.text")); // NOI18N
        jButtonConnection.setFocusable(false);
        jButtonConnection.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConnectionActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonNewWindow, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jButtonNewWindow.text")); // NOI18N
        jButtonNewWindow.setFocusable(false);
        jButtonNewWindow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNewWindowActionPerformed(evt);
            }
        });

        jTextFieldNewWindow.setEditable(false);
        jTextFieldNewWindow.setText(org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jTextFieldNewWindow.text")); // NOI18N
        jTextFieldNewWindow.setFocusable(false);
        jTextFieldNewWindow.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTextFieldNewWindowMouseClicked(evt);
            }
        });

        // Page numbers start at 1 with no upper limit; the Document branch of
        // refreshOpenTypeFields relies on that minimum.
        jSpinnerPage.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));
        jSpinnerPage.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerPageStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelCode, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabelCode.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonCode, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jButtonCode.text")); // NOI18N
        jButtonCode.setFocusable(false);
        jButtonCode.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCodeActionPerformed(evt);
            }
        });

        // With one row and no scrollbars only the first line of the code is in view; the code
        // button passes the whole text to CodeJDialog.
        jScrollPaneCode.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPaneCode.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

        jTextAreaCode.setColumns(20);
        jTextAreaCode.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 12)); // NOI18N
        jTextAreaCode.setRows(1);
        jTextAreaCode.setTabSize(4);
        jTextAreaCode.setText(org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jTextAreaCode.text")); // NOI18N
        jTextAreaCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextAreaCodeKeyReleased(evt);
            }
        });
        jScrollPaneCode.setViewportView(jTextAreaCode);

        jCheckBoxAAShowTop.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAAShowTop, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jCheckBoxAAShowTop.text")); // NOI18N
        jCheckBoxAAShowTop.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jCheckBoxAAShowTop.setMargin(new java.awt.Insets(2, 0, 2, 2));

        jCheckBoxAAShowBottom.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAAShowBottom, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jCheckBoxAAShowBottom.text")); // NOI18N
        jCheckBoxAAShowBottom.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jCheckBoxAAShowBottom.setMargin(new java.awt.Insets(2, 0, 2, 2));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabel5.text")); // NOI18N

        // The time scale is in minutes with a minimum of 1, which is why applyAAParams clamps to 1
        // and buildAAParams never writes less than 60 seconds.
        jSpinnerAATimeScale.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1), Integer.valueOf(1), null, Integer.valueOf(1)));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabel6.text")); // NOI18N

        buttonGroupColor.add(jRadioButtonAATransparent);
        jRadioButtonAATransparent.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonAATransparent, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jRadioButtonAATransparent.text")); // NOI18N
        jRadioButtonAATransparent.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonAATransparentActionPerformed(evt);
            }
        });

        buttonGroupColor.add(jRadioButtonAAColor);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonAAColor, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jRadioButtonAAColor.text")); // NOI18N
        jRadioButtonAAColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonAAColorActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelAAColor, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabelAAColor.text")); // NOI18N
        jLabelAAColor.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // A JLabel paints no background unless opaque, and the swatch colour is its background.
        jLabelAAColor.setOpaque(true);
        jLabelAAColor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelAAColorMouseClicked(evt);
            }
        });

        javax.swing.GroupLayout jPanelAAParamLayout = new javax.swing.GroupLayout(jPanelAAParam);
        jPanelAAParam.setLayout(jPanelAAParamLayout);
        jPanelAAParamLayout.setHorizontalGroup(
            jPanelAAParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAAParamLayout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addGroup(jPanelAAParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelAAParamLayout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSpinnerAATimeScale, javax.swing.GroupLayout.PREFERRED_SIZE, 70, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelAAParamLayout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonAATransparent)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonAAColor)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelAAColor, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jCheckBoxAAShowBottom)
                    .addComponent(jCheckBoxAAShowTop))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelAAParamLayout.setVerticalGroup(
            jPanelAAParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAAParamLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxAAShowTop)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxAAShowBottom)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelAAParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jSpinnerAATimeScale, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelAAParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jRadioButtonAATransparent)
                    .addComponent(jRadioButtonAAColor)
                    .addComponent(jLabelAAColor, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2))
        );

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxLock, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jCheckBoxLock.text")); // NOI18N

        javax.swing.GroupLayout jPanelParamLayout = new javax.swing.GroupLayout(jPanelParam);
        jPanelParam.setLayout(jPanelParamLayout);
        jPanelParamLayout.setHorizontalGroup(
            jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelAAParam, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanelParamLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(labelNewWindow)
                    .addComponent(labelIndex)
                    .addComponent(labelScreen)
                    .addComponent(jLabel1)
                    .addComponent(labelConnections)
                    .addComponent(jLabelCode))
                .addGap(4, 4, 4)
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBoxScreen, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jComboBoxOpen, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelParamLayout.createSequentialGroup()
                        .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(jTextFieldConnection)
                            .addComponent(jTextFieldNewWindow, javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelParamLayout.createSequentialGroup()
                                .addComponent(jSpinnerPage)
                                .addGap(0, 0, 0)
                                .addComponent(jTextFieldIndex))
                            .addComponent(jScrollPaneCode))
                        .addGap(10, 10, 10)
                        .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jButtonIndex, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButtonConnection, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButtonNewWindow, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButtonCode, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
            .addGroup(jPanelParamLayout.createSequentialGroup()
                .addComponent(jCheckBoxLock)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        jPanelParamLayout.setVerticalGroup(
            jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelParamLayout.createSequentialGroup()
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxOpen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxScreen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(labelScreen))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonCode)
                    .addComponent(jLabelCode, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPaneCode, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelNewWindow)
                    .addComponent(jButtonNewWindow, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldNewWindow, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelIndex)
                    .addComponent(jTextFieldIndex, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonIndex, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerPage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelParamLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelConnections)
                    .addComponent(jTextFieldConnection, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonConnection, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addComponent(jPanelAAParam, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxLock))
        );

        // Gives every input on the parameter panel the same height.
        jPanelParamLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jComboBoxOpen, jComboBoxScreen, jScrollPaneCode, jSpinnerPage, jTextFieldConnection, jTextFieldIndex, jTextFieldNewWindow});

        jPanelAlarm.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jPanelAlarm.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelTag, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabelTag.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelID, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabelID.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabel4.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelAlias, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jLabelAlias.text")); // NOI18N

        javax.swing.GroupLayout jPanelAlarmLayout = new javax.swing.GroupLayout(jPanelAlarm);
        jPanelAlarm.setLayout(jPanelAlarmLayout);
        jPanelAlarmLayout.setHorizontalGroup(
            jPanelAlarmLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAlarmLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelAlarmLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel3)
                    .addComponent(jLabel2)
                    .addComponent(jLabel4))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelAlarmLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelAlias)
                    .addComponent(jLabelID)
                    .addComponent(jLabelTag))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelAlarmLayout.setVerticalGroup(
            jPanelAlarmLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelAlarmLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelAlarmLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jLabelID))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelAlarmLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabelTag))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE)
                .addGroup(jPanelAlarmLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jLabelAlias)))
        );

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxHasLink, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jCheckBoxHasLink.text")); // NOI18N
        jCheckBoxHasLink.setFocusPainted(false);
        // A change listener also runs when loadLink sets the box programmatically, not only on
        // user clicks.
        jCheckBoxHasLink.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jCheckBoxHasLinkStateChanged(evt);
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/datamodule/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/datamodule/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jPanelTarget.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jPanelTarget.border.title"))); // NOI18N

        buttonGroupTarget.add(jRadioButtonThis);
        jRadioButtonThis.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonThis, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jRadioButtonThis.text")); // NOI18N
        jRadioButtonThis.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonThisActionPerformed(evt);
            }
        });

        buttonGroupTarget.add(jRadioButtonArea);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonArea, org.openide.util.NbBundle.getMessage(LinkJDialog.class, "LinkJDialog.jRadioButtonArea.text")); // NOI18N
        // The change listener reacts to any selection change, including the ones loadLink makes,
        // while the action listener below runs only on user clicks.
        jRadioButtonArea.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jRadioButtonAreaStateChanged(evt);
            }
        });
        jRadioButtonArea.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jRadioButtonAreaActionPerformed(evt);
            }
        });

        // Area numbers for layouts start at 0 with no upper limit; the value "-1" is reserved in
        // the link for this window and comes only from the other radio.
        jSpinnerTarget.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));

        jComboBoxTarget.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxTarget.setFocusable(false);

        javax.swing.GroupLayout jPanelTargetLayout = new javax.swing.GroupLayout(jPanelTarget);
        jPanelTarget.setLayout(jPanelTargetLayout);
        jPanelTargetLayout.setHorizontalGroup(
            jPanelTargetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTargetLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jRadioButtonThis)
                .addGap(18, 18, 18)
                .addComponent(jRadioButtonArea)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxTarget, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSpinnerTarget, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelTargetLayout.setVerticalGroup(
            jPanelTargetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTargetLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelTargetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jRadioButtonThis)
                    .addComponent(jRadioButtonArea)
                    .addComponent(jComboBoxTarget, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jSpinnerTarget, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelParam, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(86, 86, 86)
                        .addComponent(jButtonClose))
                    .addComponent(jPanelAlarm, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelTarget, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jCheckBoxHasLink)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addComponent(jPanelAlarm, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jCheckBoxHasLink)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelParam, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(2, 2, 2)
                .addComponent(jPanelTarget, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonSet))
                .addGap(8, 8, 8))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonSet});

        // Sizes the dialog from its preferred size before loadLink adjusts it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCodeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCodeActionPerformed
        // The last argument tells CodeJDialog whether the div-element mode (index 2) is active.
        // The dialog is placed over the project window when that component can be found.
        CodeJDialog code = new CodeJDialog(WindowManager.getDefault().getMainWindow(), true, jTextAreaCode.getText(), (jComboBoxScreen.getSelectedIndex() == 2));
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            code.setLocationRelativeTo(tc.getRootPane());
        }
        code.setVisible(true);

        // The result is read after setVisible returns; a null code leaves both the text area and
        // the buffers unchanged.
        if (code.code != null) {
            jTextAreaCode.setText(code.code);
            jTextAreaCode.setCaretPosition(0);
            // The same index mapping as the key handler: 2 div element, 1 snippet, anything else
            // the external link.
            if (jComboBoxScreen.getSelectedIndex() == 2) {
                this.divElement = code.code;
            } else {
                int selectIndex = jComboBoxScreen.getSelectedIndex();
                if (selectIndex == 1) {
                    this.htmlCode = code.code;
                } else {
                    this.htmlExternal = code.code;
                }
            }
        }
}//GEN-LAST:event_jButtonCodeActionPerformed

    /**
     * Builds the link from the widgets in the form read by loadLink. Example: window type, screen
     * Main, lock off, no new-window value and this window give "v;Main;NO||-1", which then goes
     * through data.getCASAlarmLinkColorText. An empty screen shows a message and keeps the dialog
     * open.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        String ret = "";
        
        if (jCheckBoxHasLink.isSelected()) {
            
            String screen = (String) jComboBoxScreen.getSelectedItem();
            String index = jTextFieldIndex.getText().trim();
            // Only the user-actions type hides the screen combo.
            if (!jComboBoxScreen.isVisible()) {
                screen = " "; //a blank placeholder passes the empty check below
            }
            if ((screen != null) && (!screen.isEmpty())) {

                // The localized previous-window entry is stored under its fixed key, so the link
                // does not depend on the language.
                if (screen.equals(bundle.getString("OPEN-PreviousWindow"))) {
                    screen = "showparent";
                }

                String selected = (String) jComboBoxOpen.getSelectedItem();
                if (selected != null) {
                    if (selected.equals(bundle.getString("OPEN-Window"))) {
                        ret = "v;" + screen;
                    } else if (selected.equals(bundle.getString("OPEN-ParametrWindow"))) {
                        // A connection needs an index, so a missing one becomes "1". Example:
                        // screen "Pump[par]", index blank and connection "c1" give
                        // "v;Pump[par];1~c1".
                        if ((!jTextFieldConnection.getText().trim().isEmpty()) && (index.isEmpty())) {
                            index = "1";
                        }
                        ret = "v;" + screen + ";" + index;
                        if (!jTextFieldConnection.getText().trim().isEmpty()) {
                            ret += "~" + jTextFieldConnection.getText().trim();
                        }
                    } else if (selected.equals(bundle.getString("OPEN-TrendAdv"))) {
                        ret = "b;" + screen;
                        ret += ";";
                        ret += buildAAParams();
                    } else if (selected.equals(bundle.getString("OPEN-Document"))) {
                        // The page comes from the spinner, not from the index text field. Example:
                        // screen Manual, page 3 gives "v;cmdPDF:Manual.pdf:3", which loadLink
                        // reads back through its three-part ":" split.
                        this.index = ((Integer) jSpinnerPage.getValue()).toString();
                        ret = "v;cmdPDF:" + screen + ".pdf:" + this.index;
                    } else if (selected.equals(bundle.getString("OPEN-Alarms"))) {
                        // The list position is written, not the localized text: 0 online, 1
                        // history.
                        ret = "e;" + Integer.valueOf(jComboBoxScreen.getSelectedIndex()).toString();
                        ret += ";";
                        ret += buildAAParams();
                    } else if (selected.equals(bundle.getString("OPEN-Datalog"))) {
                        ret = "f;";
                    
                        // Index 0 is the user-defined entry and is written as the fixed token that
                        // loadLink maps back.
                        if (jComboBoxScreen.getSelectedIndex() == 0) {
                            ret += "__renvimex__userdef";
                        }
                        else {
                            ret += screen;
                        }
                        
                        ret += ";";
                        ret += buildAAParams();
                    } else if (selected.equals(bundle.getString("OPEN-UserActions"))) {
                        //screen is " " in this case
                        ret = "k;";
                        ret += buildAAParams();                        
                    } else if (selected.equals(bundle.getString("OPEN-HTML"))) {
                        // The mode digit and the code are written with no separator, because
                        // loadLink reads the mode from the first character. Example: snippet
                        // "<b>x</b>" gives "h;1<b>x</b>".
                        ret = "h;" + Integer.valueOf(jComboBoxScreen.getSelectedIndex()).toString();
                        ret += jTextAreaCode.getText();
                    }

                    // Every type ends with the lock field, then the two pipe fields. Example:
                    // "e;1;top=1,bottom=1,time=60,colortype=transp,color=#FF8000;YES|" followed by
                    // the new-window value, "|" and the target.
                    ret += ";";
                    ret += (jCheckBoxLock.isSelected() ? "YES" : "NO");
                    
                    ret += "|" + this.newWin;
                    ret += "|";
                    // "-1" stands for this window; otherwise the spinner number or the selected
                    // combo text is written, depending on isLayout.
                    if (jRadioButtonThis.isSelected()) {
                        ret += "-1";
                    }
                    else if (this.isLayout) {
                        ret += ((Integer)jSpinnerTarget.getValue()).toString();
                    }
                    else {
                        ret += (String)jComboBoxTarget.getSelectedItem();
                    }
                }

                // The value returned here is what gets stored in text.
                ret = data.getCASAlarmLinkColorText(ret, this.bgColor, bundle.getString("SET"));
            } else {
                // ret null keeps the dialog open so the missing choice can be made.
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("PARAMETER-NONE"), labelScreen.getText()), bundle.getString("PARAMETERS-ERROR"), JOptionPane.INFORMATION_MESSAGE);
                ret = null;
            }
        }
        
        // With Has link unchecked ret is still empty, so the link is cleared and set still becomes
        // true.
        if (ret != null) {
            if (!this.isobj) {
                try {                        
                    this.text = ret;  
                } catch (Exception e) {
                }
            }
            else {
                this.text = ret;
            }
            
            this.set = true;
            this.dispose();
        }
    }//GEN-LAST:event_jButtonSetActionPerformed

    /**
     * Leaves text and set untouched.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.dispose();
}//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Changing the selection delivers both a deselect and a select event, so the refresh can run
     * twice; it rebuilds only from the fields and the current selection.
     */
    private void jComboBoxOpenItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxOpenItemStateChanged
        if (!block) {
            refreshOpenTypeFields();            
        }
}//GEN-LAST:event_jComboBoxOpenItemStateChanged

    /**
     * The index dialog receives the current index and its result replaces it;
     * refreshOpenTypeFields then copies it into the text field.
     */
    private void jButtonIndexActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonIndexActionPerformed
        AnimOpenIndexJDialog dlg = new AnimOpenIndexJDialog(WindowManager.getDefault().getMainWindow(), true, this.index);
        dlg.setVisible(true);
        this.index = dlg.getIndex();

        refreshOpenTypeFields();
    }//GEN-LAST:event_jButtonIndexActionPerformed

    /**
     * Ignored while refreshOpenTypeFields repopulates the list, so only user picks and the
     * selections loadLink makes reach screen.
     */
    private void jComboBoxScreenItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxScreenItemStateChanged
        if (!block) {
            this.screen = (String) jComboBoxScreen.getSelectedItem();
            if (this.screen == null) {
                this.screen = "";
            }

            String selected = (String) jComboBoxOpen.getSelectedItem();            
            
            // For HTML, switching mode swaps the text area to that mode's buffer, which the key
            // handler and the code button keep up to date.
            if (selected.equals(bundle.getString("OPEN-HTML"))) {
                if (this.screen.equals(bundle.getString("DIVELEMENT"))) {
                    jTextAreaCode.setText(this.divElement);
                    jLabelCode.setText(bundle.getString("LinkJDialog.jLabelCode.textID"));
                } else if (this.screen.equals(bundle.getString("EXTERNAL"))) {
                    jTextAreaCode.setText(this.htmlExternal);
                    jLabelCode.setText(bundle.getString("LinkJDialog.jLabelCode.textLink"));
                } else {//sniplet                    
                    jTextAreaCode.setText(this.htmlCode);
                    jLabelCode.setText(bundle.getString("LinkJDialog.jLabelCode.text"));
                }
                jTextAreaCode.setCaretPosition(0);
            }
        }
}//GEN-LAST:event_jComboBoxScreenItemStateChanged

    /**
     * Same pattern as the index button, with the project data passed so the connection dialog can
     * work from it.
     */
    private void jButtonConnectionActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonConnectionActionPerformed
        AnimOpenConnectionJDialog dlg = new AnimOpenConnectionJDialog(WindowManager.getDefault().getMainWindow(), true, this.projectData, this.conn);
        dlg.setVisible(true);
        this.conn = dlg.getConn();

        refreshOpenTypeFields();
    }//GEN-LAST:event_jButtonConnectionActionPerformed

    /**
     * Kept untrimmed here; Set trims its own copy of the text field.
     */
    private void jTextFieldIndexKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldIndexKeyReleased
        this.index = jTextFieldIndex.getText();
    }//GEN-LAST:event_jTextFieldIndexKeyReleased

    /**
     * Each keystroke stores the whole text into the buffer of the current mode, so switching modes
     * never loses an edit.
     */
    private void jTextAreaCodeKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextAreaCodeKeyReleased
        if (jComboBoxScreen.getSelectedIndex() == 2) {
            this.divElement = jTextAreaCode.getText();
            } else if (jComboBoxScreen.getSelectedIndex() == 1) {
                this.htmlCode = jTextAreaCode.getText();
            } else {
                this.htmlExternal = jTextAreaCode.getText();
            }
    }//GEN-LAST:event_jTextAreaCodeKeyReleased

    /**
     * The new-window dialog gets the current value; the refresh updates the SET/NOTSET text from
     * its result.
     */
    private void jButtonNewWindowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNewWindowActionPerformed
        AnimOpenNewWindowJDialog dlg = new AnimOpenNewWindowJDialog(WindowManager.getDefault().getMainWindow(), true, this.newWin);
        dlg.setVisible(true);
        this.newWin = dlg.getNewWin();
        refreshOpenTypeFields();
    }//GEN-LAST:event_jButtonNewWindowActionPerformed

    /**
     * Only a double click opens the dialog, since the field itself is not editable.
     */
    private void jTextFieldNewWindowMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTextFieldNewWindowMouseClicked
        if (evt.getClickCount() == 2) {
        AnimOpenNewWindowJDialog dlg = new AnimOpenNewWindowJDialog(WindowManager.getDefault().getMainWindow(), true, this.newWin);
        dlg.setVisible(true);
        this.newWin = dlg.getNewWin();
        refreshOpenTypeFields();
        }
    }//GEN-LAST:event_jTextFieldNewWindowMouseClicked

    /**
     * Stored trimmed, unlike the index.
     */
    private void jTextFieldConnectionKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldConnectionKeyReleased
        this.conn = jTextFieldConnection.getText().trim();
    }//GEN-LAST:event_jTextFieldConnectionKeyReleased

    /**
     * Also fires when refreshOpenTypeFields sets the spinner, so index follows the shown page
     * either way.
     */
    private void jSpinnerPageStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerPageStateChanged
        this.index = ((Integer) jSpinnerPage.getValue()).toString();
    }//GEN-LAST:event_jSpinnerPageStateChanged

    /**
     * Same visibility rule as loadLink: the target panel needs projectData, target and an active
     * link.
     */
    private void jCheckBoxHasLinkStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jCheckBoxHasLinkStateChanged
        jPanelParam.setVisible(jCheckBoxHasLink.isSelected());
        jPanelTarget.setVisible(this.projectData!=null && this.target && jCheckBoxHasLink.isSelected());
    }//GEN-LAST:event_jCheckBoxHasLinkStateChanged

    /**
     * The swatch is hidden in transparent mode, but buildAAParams still writes its colour.
     */
    private void jRadioButtonAATransparentActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonAATransparentActionPerformed
        jLabelAAColor.setVisible(jRadioButtonAAColor.isSelected());
    }//GEN-LAST:event_jRadioButtonAATransparentActionPerformed

    private void jRadioButtonAAColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonAAColorActionPerformed
        jLabelAAColor.setVisible(jRadioButtonAAColor.isSelected());
    }//GEN-LAST:event_jRadioButtonAAColorActionPerformed

    /**
     * Cancelling the chooser returns null and keeps the current colour.
     */
    private void jLabelAAColorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelAAColorMouseClicked
        Color newColor = JColorChooser.showDialog(WindowManager.getDefault().getMainWindow(), "Choose a Color", jLabelAAColor.getBackground());
        if (newColor != null) {
            jLabelAAColor.setBackground(newColor);
        }
    }//GEN-LAST:event_jLabelAAColorMouseClicked

    /**
     * Shows the combo or spinner that matches isLayout.
     */
    private void jRadioButtonAreaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonAreaActionPerformed
        updateTargetComponents();
    }//GEN-LAST:event_jRadioButtonAreaActionPerformed

    private void jRadioButtonThisActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jRadioButtonThisActionPerformed
        updateTargetComponents();
    }//GEN-LAST:event_jRadioButtonThisActionPerformed

    /**
     * Runs on programmatic selection changes too, so the new-window row also follows the choice
     * loadLink makes.
     */
    private void jRadioButtonAreaStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jRadioButtonAreaStateChanged
        updateNewWindowControls();    
    }//GEN-LAST:event_jRadioButtonAreaStateChanged

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupColor;
    private javax.swing.ButtonGroup buttonGroupTarget;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonCode;
    private javax.swing.JButton jButtonConnection;
    private javax.swing.JButton jButtonIndex;
    private javax.swing.JButton jButtonNewWindow;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JCheckBox jCheckBoxAAShowBottom;
    private javax.swing.JCheckBox jCheckBoxAAShowTop;
    private javax.swing.JCheckBox jCheckBoxHasLink;
    /**
     * Its state becomes the YES or NO lock field at the end of the first pipe field.
     */
    private javax.swing.JCheckBox jCheckBoxLock;
    /**
     * Holds the localized open-type names; its selection decides both the layout and the type
     * letter Set writes.
     */
    private javax.swing.JComboBox<String> jComboBoxOpen;
    /**
     * Holds names or localized modes for the current open type; for alarms and HTML, Set writes
     * its selected index rather than its text.
     */
    private javax.swing.JComboBox<String> jComboBoxScreen;
    /**
     * Filled from the targets list as text; used only when isLayout is false.
     */
    private javax.swing.JComboBox<String> jComboBoxTarget;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabelAAColor;
    private javax.swing.JLabel jLabelAlias;
    private javax.swing.JLabel jLabelCode;
    private javax.swing.JLabel jLabelID;
    private javax.swing.JLabel jLabelTag;
    private javax.swing.JPanel jPanelAAParam;
    private javax.swing.JPanel jPanelAlarm;
    private javax.swing.JPanel jPanelParam;
    private javax.swing.JPanel jPanelTarget;
    private javax.swing.JRadioButton jRadioButtonAAColor;
    private javax.swing.JRadioButton jRadioButtonAATransparent;
    private javax.swing.JRadioButton jRadioButtonArea;
    private javax.swing.JRadioButton jRadioButtonThis;
    private javax.swing.JScrollPane jScrollPaneCode;
    private javax.swing.JSpinner jSpinnerAATimeScale;
    private javax.swing.JSpinner jSpinnerPage;
    /**
     * Used instead of jComboBoxTarget when isLayout is true.
     */
    private javax.swing.JSpinner jSpinnerTarget;
    /**
     * Shows the buffer of the current HTML mode.
     */
    private javax.swing.JTextArea jTextAreaCode;
    private javax.swing.JTextField jTextFieldConnection;
    private javax.swing.JTextField jTextFieldIndex;
    /**
     * Read-only; shows only SET or NOTSET, and a double click opens the new-window dialog.
     */
    private javax.swing.JTextField jTextFieldNewWindow;
    private javax.swing.JLabel labelConnections;
    private javax.swing.JLabel labelIndex;
    private javax.swing.JLabel labelNewWindow;
    private javax.swing.JLabel labelScreen;
    // End of variables declaration//GEN-END:variables
}

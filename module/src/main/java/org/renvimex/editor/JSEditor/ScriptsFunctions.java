/*
 * Builds an in-memory catalogue of JavaScript snippets for the script editor, grouped into named
 * categories whose labels, tooltips and descriptions come from one localized resource bundle.
 * Everything happens in the constructor: each block creates a CategoryData, appends FunctData
 * entries through createFunctData, and only then adds the finished category to one of the two
 * public lists. The categories in data are always built. What goes into dataGlobal depends on
 * ProjectData.ShowTagRWDef, which is read once here, so later changes to that flag do not alter an
 * object that already exists. List order is insertion order, so moving a block or an add call
 * reorders what readers of these lists get.
 */
package org.renvimex.editor.JSEditor;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;

public class ScriptsFunctions
{
    /**
     * Editor-scope categories. The constructor always fills it with seven categories in a fixed
     * order: animations, open commands, error animations, effects, general, storage and constants.
     * The list is public and mutable, so any holder of this object can change it after
     * construction.
     */
    public ArrayList<CategoryData> data = new ArrayList<CategoryData>();
    /**
     * Global-scope categories. If ProjectData.ShowTagRWDef is true, it holds only the tag
     * read/write category. Otherwise it holds seven: general functions, online data, historical
     * data, reporting, database, formatting dates and modules. The two branches test the same flag
     * with opposite conditions, so exactly one of them runs.
     */
    public ArrayList<CategoryData> dataGlobal = new ArrayList<CategoryData>();

    /**
     * A category groups snippets under one localized heading. It is a non-static inner class, so
     * every instance is tied to the ScriptsFunctions that created it and cannot be built without
     * one.
     */
    public class CategoryData
    {
        /**
         * Localized heading, read from the bundle under a fixed upper-case key such as
         * "ANIMATIONS" or "FUNCTION-DATABASE".
         */
        public String category;
        /**
         * Every category in data sets this field, and so does each dataGlobal category except
         * three. The database, formatting-dates and modules blocks set description instead, so
         * their toolTip stays null.
         */
        public String toolTip;
        /**
         * Defaults to the empty string rather than null. Only the database, formatting-dates and
         * modules categories replace it with bundle text, so a reader that skips empty
         * descriptions skips every other category.
         */
        public String description = "";
        /**
         * The list may hold two entries with the same name. For example, renvimexOpenDocument
         * appears once with a page argument and once without.
         */
        public ArrayList<FunctData> funct = new ArrayList<FunctData>();
    }

    /**
     * One snippet entry. funct is the short label and code is the text of the snippet. The two
     * need not match. For example, the label for renvimexSetStrokeColor names a color argument,
     * while its code passes a literal '#FFFFFF'.
     */
    public class FunctData
    {
        /**
         * Display label. It often carries placeholder argument names, such as 'objectid' or
         * callback, rather than real values.
         */
        public String funct;
        /**
         * Text meant for insertion. Most entries end with "\n", so consecutive inserts fall on
         * separate lines. The constants entries use "" and the formatting-dates entry holds a bare
         * quoted pattern with no trailing newline.
         */
        public String code;
        /**
         * Always a bundle lookup. In the categories of data it is the entry's only localized text.
         */
        public String toolTip;
        /**
         * Every entry in data passes "" here. Entries in dataGlobal pass a bundle string, often
         * from a DESCRIPTION-... key paired with the matching TOOLTIP-... key.
         */
        public String description;
    }

    /**
     * getBundle and every getString call throw MissingResourceException when the bundle or a key
     * is missing. A single misspelled key therefore makes the whole constructor fail, not just one
     * entry. Keys are case-sensitive and are used exactly as written. Some are upper case and some
     * are mixed case, such as the renvimexOpen... tooltip keys.
     */
    public ScriptsFunctions()
    {
        // The bundle is looked up once and reused for every key below. It is resolved for the
        // default locale at construction time, so a later change of locale has no effect on an
        // existing instance.
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/JSEditor/BundleFunction");

        {// add ANIMATIONS
            // Each category block uses its own braces, so every block can reuse the name
            // categoryGroupData without clashing with the others.
            CategoryData categoryGroupData = new CategoryData();
            categoryGroupData.category = bundle.getString("ANIMATIONS");
            categoryGroupData.toolTip = bundle.getString("RENVIMEX-SPECIFIC-ANIMATIONS");

            // The label and the inserted code are the same call here, and the code only adds a
            // trailing newline. Most entries in this block follow that pattern; the exceptions
            // substitute example values into the code.
            categoryGroupData.funct.add(createFunctData("myscadaGetText('objectid','value');",
                    "myscadaGetText('objectid','value');\n",
                    bundle.getString("TOOLTIP-MYSCADAGETTEXT('OBJECTID','VALUE')"),""));

            
            categoryGroupData.funct.add(createFunctData("myscadaSetText('objectid','value');",
                    "myscadaSetText('objectid','value');\n",
                    bundle.getString("TOOLTIP-MYSCADASETTEXT('OBJECTID','VALUE')"),""));

            // The tooltip key holds the label's argument list in upper case, including parentheses
            // and quotes. Changing the key in the bundle means matching that exact text here,
            // punctuation included.
            categoryGroupData.funct.add(createFunctData("renvimexSetVisibleOn('objectid');",
                    "renvimexSetVisibleOn('objectid');\n",
                    bundle.getString("TOOLTIP-MYSCADASETVISIBLEON('OBJECTID')"),""));
            
            
             categoryGroupData.funct.add(createFunctData("renvimexSetVisibleOff('objectid');",
                    "renvimexSetVisibleOff('objectid');\n",
                    bundle.getString("TOOLTIP-MYSCADASETVISIBLEOFF('OBJECTID')"),""));
           
            
            categoryGroupData.funct.add(createFunctData("myscadaSetFillColor('objectid','#FFFFFF');",
                    "myscadaSetFillColor('objectid','#FFFFFF');\n",
                    bundle.getString("TOOLTIP-MYSCADASETFILLCOLOR('OBJECTID','#FFFFFF')"),""));
            
            // Where the label shows a placeholder such as color, the code fills in a concrete
            // example value. Here that value is the white hex string '#FFFFFF', so the inserted
            // line is a complete call.
            categoryGroupData.funct.add(createFunctData("renvimexSetStrokeColor('objectid',color);",
                    "myscadaSetStrokeColor('objectid','#FFFFFF');\n",
                    bundle.getString("TOOLTIP-MYSCADASETSTROKE()"),""));
            
            // The code turns the four label arguments into example values: 'lb' for type and 50
            // for both percentX and percentY.
            categoryGroupData.funct.add(createFunctData("renvimexSetScale('objectid','type',percentX,percentY);",
                    "myscadaSetScale('objectid','lb',50,50);\n",
                    bundle.getString("TOOLTIP-MYSCADASETSCALE()"),""));
            
            // The opacity placeholder becomes 0.5 in the code, a value halfway between 0 and 1.
            categoryGroupData.funct.add(createFunctData("renvimexSetOpacity('objectid',opacity);",
                    "renvimexSetOpacity('objectid',0.5);\n",
                    bundle.getString("TOOLTIP-MYSCADASETOPACITY()"),""));
            
            // The example values follow the label order: percentil 50, anglefrom 0 and angleto 90.
            categoryGroupData.funct.add(createFunctData("renvimexCircleSector('objectid',percentil,anglefrom,angleto);",
                    "myscadaCircleSector('objectid',50,0,90);\n",
                    bundle.getString("TOOLTIP-MYSCADACIRCLESECTOR()"),""));

            // The label and code are the same here. The code keeps the bare identifier percent, so
            // the inserted call refers to a variable the script must define or the user must
            // replace. The height entry below follows the same pattern.
            categoryGroupData.funct.add(createFunctData("renvimexSetWidth('objectid',percent);",
                "renvimexSetWidth('objectid',percent);\n",
                bundle.getString("TOOLTIP-MYSCADASETWIDTH('OBJECTID',100)"),""));
            
            categoryGroupData.funct.add(createFunctData("renvimexSetHeight('objectid',percent);",
                "renvimexSetHeight('objectid',percent);\n",
                bundle.getString("TOOLTIP-MYSCADASETHEIGHT('OBJECTID',100)"),""));

             // angle, x and y stay as bare identifiers in the code, so the user must supply these
             // values after inserting the call.
             categoryGroupData.funct.add(createFunctData("renvimexSetRotationAngle('objectid',angle,x,y);",
                    "renvimexSetRotationAngle('objectid',angle,x,y);\n",
                    bundle.getString("TOOLTIP-MYSCADASETROTATIONANGLE('OBJECTID',ANGLE,X,Y)"),""));
          
             // The label contains spaces after its commas but the code has none. The two strings
             // are compared nowhere in this file, so that difference has no effect here.
             categoryGroupData.funct.add(createFunctData("renvimexSetRelativeMove('objectid', 'pathid', percent);",
                "renvimexSetRelativeMove('objectid','pathid',percent);\n",
                bundle.getString("TOOLTIP-MYSCADASETRELATIVEMOVE(ELID,PATHID,VALUE)"),""));

             categoryGroupData.funct.add(createFunctData("renvimexSetAbsoluteMove('objectid', 'pathid', value);",
                "renvimexSetAbsoluteMove('objectid','pathid',value);\n",
                bundle.getString("TOOLTIP-MYSCADASETABSOLUTEMOVE(ELID,PATHID,VALUE)"),""));

            // listOfObjectIDs is an unquoted identifier, so the inserted call expects the script
            // to provide that variable.
            categoryGroupData.funct.add(createFunctData("renvimexHideElements(listOfObjectIDs);",
                    "renvimexHideElements(listOfObjectIDs);\n",
                    bundle.getString("TOOLTIP-MYSCADAHIDEELEMENTS(LISTOFOBJECTIDS)"),""));
            
            categoryGroupData.funct.add(createFunctData("renvimexShowElements(listOfObjectIDs);",
                    "renvimexShowElements(listOfObjectIDs);\n",
                    bundle.getString("TOOLTIP-MYSCADASHOWELEMENTS(LISTOFOBJECTIDS)"),""));

            // The tag entries that follow pass every argument as a quoted string, including inc,
            // dec, min, max and is_cycle.
            categoryGroupData.funct.add(createFunctData("myscadaSetTag('tag','plc','value');",
                    "myscadaSetTag('tag','plc','value');\n",
                    bundle.getString("TOOLTIP-MYSCADASETTAG()"),""));

            categoryGroupData.funct.add(createFunctData("myscadaToggleTag('tag','plc');",
                    "myscadaToggleTag('tag','plc');\n",
                    bundle.getString("TOOLTIP-MYSCADATOGGLETAG()"),""));

            categoryGroupData.funct.add(createFunctData("myscadaIncTag('tag','plc','inc','min','max','is_cycle');",
                    "myscadaIncTag('tag','plc','inc','min','max','is_cycle');\n",
                    bundle.getString("TOOLTIP-MYSCADAINCTAG()"),""));

            categoryGroupData.funct.add(createFunctData("myscadaDecTag('tag','plc','dec','min','max','is_cycle');",
                    "myscadaDecTag('tag','plc','dec','min','max','is_cycle');\n",
                    bundle.getString("TOOLTIP-MYSCADADECTAG()"),""));

            // Every ...IntoActiveArea entry from here to the end of this block takes 'areaID' as
            // its first argument, ahead of the arguments of its plain counterpart.
            categoryGroupData.funct.add(createFunctData("renvimexOpenHTMLCode('html');",
                    "myscadaOpenHTMLCode('html');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENHTMLCODE()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenExternalHTML('link');",
                    "renvimexOpenExternalHTML('link');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENEXTERNALHTML()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenDivElementIntoActiveArea('areaID','divID');",
                    "renvimexOpenDivElementIntoActiveArea('areaID','divID');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENDIVELEMENTINTOACTIVEAREA()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenExternalHTMLIntoActiveArea('areaID');",
                    "renvimexOpenExternalHTMLIntoActiveArea('areaID');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENEXTERNALHTMLINTOACTIVEAREA()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenHTMLCodeIntoActiveArea('areaID','html');",
                    "renvimexOpenHTMLCodeIntoActiveArea('areaID','html');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENHTMLCODEINTOACTIVEAREA()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenTrendIntoActiveArea('areaID','trendname');",
                    "renvimexOpenTrendIntoActiveArea('areaID','trendname');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENTRENDINTOACTIVEAREA()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenParametricViewIntoActiveArea('areaID','viewname','parameter');",
                    "renvimexOpenParametricViewIntoActiveArea('areaID','viewname','parameter');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENPARAMETRICVIEWINTOACTIVEAREA()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenViewIntoActiveArea('areaID','viewname');",
                    "renvimexOpenViewIntoActiveArea('areaID','viewname');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENVIEWINTOACTIVEAREA()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenDocumentIntoActiveArea('areaID','document','page');",
                    "renvimexOpenDocumentIntoActiveArea('areaID','document','page');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENDOCUMENTINTOACTIVEAREA()"),""));

            // The tooltip keys from here on are in mixed case and match the function names. That
            // differs from the upper-case keys above, and the lookup must use the exact case.
            categoryGroupData.funct.add(createFunctData("renvimexOpenUserDefinedDatalog();",
                    "renvimexOpenUserDefinedDatalog();\n",
                    bundle.getString("TOOLTIP-renvimexOpenUserDefinedDatalog()"),""));

                categoryGroupData.funct.add(createFunctData("renvimexOpenUserDefinedDatalogIntoActiveArea('areaID');",
                    "renvimexOpenUserDefinedDatalogIntoActiveArea('areaID');\n",
                    bundle.getString("TOOLTIP-renvimexOpenUserDefinedDatalogIntoActiveArea()"),""));

                categoryGroupData.funct.add(createFunctData("renvimexOpenDatalogview('datalogviewname');",
                    "renvimexOpenDatalogview('datalogviewname');\n",
                    bundle.getString("TOOLTIP-renvimexOpenDatalogview()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenDatalogviewIntoActiveArea('areaID','datalogviewname');",
                    "renvimexOpenDatalogviewIntoActiveArea('areaID','datalogviewname');\n",
                    bundle.getString("TOOLTIP-renvimexOpenDatalogviewIntoActiveArea()"),""));
            
            categoryGroupData.funct.add(createFunctData("renvimexOpenHistoryAlarms();",
                    "renvimexOpenHistoryAlarms();\n",
                    bundle.getString("TOOLTIP-renvimexOpenHistoryAlarms()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenHistoryAlarmsIntoActiveArea('areaID');",
                    "renvimexOpenHistoryAlarmsIntoActiveArea('areaID');\n",
                    bundle.getString("TOOLTIP-renvimexOpenHistoryAlarmsIntoActiveArea()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenUserActions();",
                    "renvimexOpenUserActions();\n",
                    bundle.getString("TOOLTIP-renvimexOpenUserActions()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenUserActionsIntoActiveArea('areaID');",
                    "renvimexOpenUserActionsIntoActiveArea('areaID');\n",
                    bundle.getString("TOOLTIP-renvimexOpenUserActionsIntoActiveArea()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenActiveAlarms();",
                    "renvimexOpenActiveAlarms();\n",
                    bundle.getString("TOOLTIP-renvimexOpenActiveAlarms()"),""));

            categoryGroupData.funct.add(createFunctData("renvimexOpenActiveAlarmsIntoActiveArea('areaID');",
                    "renvimexOpenActiveAlarmsIntoActiveArea('areaID');\n",
                    bundle.getString("TOOLTIP-renvimexOpenActiveAlarmsIntoActiveArea()"),""));
            
            // The category is added only after all of its entries are built. If any getString
            // above throws, the constructor fails before this line and no partly filled category
            // is added.
            data.add(categoryGroupData);
        }

        {// add OPEN COMMANDS
            CategoryData categoryGroupData = new CategoryData();
            // The label names renvimexOpenParametricView while the inserted code uses a different
            // prefix, as several other entries in this block do.
            categoryGroupData.category = bundle.getString("OPEN-COMMANDS");
            categoryGroupData.toolTip = bundle.getString("OPEN-COMMANDS-FROM-USER-DEFINED-SCRIPT");
            
            categoryGroupData.funct.add(createFunctData("renvimexOpenParametricView('view','param2');",
                    "myscadaOpenParametricView('view','param2');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENPARAMETRICVIEW('VIEW','PARAM2')"), ""));
            
            categoryGroupData.funct.add(createFunctData("myscadaOpenTrend('view');",
                    "myscadaOpenTrend('view');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENTREND('VIEW')"),""));
            
            categoryGroupData.funct.add(createFunctData("myscadaOpenView('view');",
                    "myscadaOpenView('view');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENVIEW('VIEW')"),""));
           
            // The two-argument and one-argument document entries use tooltip keys that differ only
            // in their argument text, ('VIEW','PAGE') versus ('VIEW').
            categoryGroupData.funct.add(createFunctData("myscadaOpenDocument('view','page');",
                    "myscadaOpenDocument('view','page');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENDOCUMENT('VIEW','PAGE')"),""));
                                    
            categoryGroupData.funct.add(createFunctData("renvimexOpenDocument('view');",
                    "myscadaOpenDocument('view');\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENDOCUMENT('VIEW')"),""));
            
            // This call takes no arguments, so the label and the code are identical apart from the
            // trailing newline.
            categoryGroupData.funct.add(createFunctData("renvimexOpenPreviousView();",
                    "renvimexOpenPreviousView();\n",
                    bundle.getString("TOOLTIP-MYSCADAOPENPREVIOUSVIEW()"),""));
            
            data.add(categoryGroupData);
        }
        
        {// add ERROR ANIMATIONS
            CategoryData categoryGroupData = new CategoryData();
            // The error-frame category has only an on entry and an off entry, each taking just the
            // object id.
            categoryGroupData.category = bundle.getString("ERROR-ANIMATIONS");
            categoryGroupData.toolTip = bundle.getString("RENVIMEX-ANIMATIONS-OF-RED-ERROR-FRAMES");
            
            categoryGroupData.funct.add(createFunctData("renvimexSetErrorFrameOn('objectid');",
                    "renvimexSetErrorFrameOn('objectid');\n",
                    bundle.getString("TOOLTIP-MYSCADASETERRORFRAMEON(OBJID)"),""));
            
            categoryGroupData.funct.add(createFunctData("renvimexSetErrorFrameOff('objectid');",
                    "renvimexSetErrorFrameOff('objectid');\n",
                    bundle.getString("TOOLTIP-MYSCADASETERRORFRAMEOFF(OBJID)"),""));
            
            
            data.add(categoryGroupData);
        }
        
        {// add EFFECTS
            CategoryData categoryGroupData = new CategoryData();
            // The effect entries take an effect id instead of an object id, and have no other
            // arguments.
            categoryGroupData.category = bundle.getString("EFFECTS");
            categoryGroupData.toolTip = bundle.getString("RENVIMEX-SPECIFIC-EFFECTS");

            categoryGroupData.funct.add(createFunctData("renvimexSetEffectOn('effectid');",
                    "renvimexSetEffectOn('effectid');\n",
                    bundle.getString("TOOLTIP-MYSCADASETEFFECTON('EFFECTID')"),""));
            
            categoryGroupData.funct.add(createFunctData("renvimexSetEffectOff('effectid');",
                    "renvimexSetEffectOff('effectid');\n",
                    bundle.getString("TOOLTIP-MYSCADASETEFFECTOFF('EFFECTID')"),""));
            
            data.add(categoryGroupData);
        }
        
        {  // add GENERAL
            CategoryData categoryGroupData = new CategoryData();
            // The general category mixes one-line calls with a multi-line loop. The code text can
            // be any length of script, not just a single call.
            categoryGroupData.category = bundle.getString("GENERAL");
            categoryGroupData.toolTip = bundle.getString("GENERAL-USEFUL-FUNCTIONS");

            categoryGroupData.funct.add(createFunctData("variable = getTime();",
                    "variable = getTime();\n",
                    bundle.getString("TOOLTIP-VARIABLE-GETTIME()"),""));
            
            // The code assigns to the placeholder name variable without declaring it, exactly as
            // the label shows.
            categoryGroupData.funct.add(createFunctData("variable = new Date();",
                    "variable = new Date();\n",
                    bundle.getString("TOOLTIP-VARIABLE-NEWDATE()"),""));

            // The label is plain text and not a call. The code first logs renvimex.sms_list.length
            // and then, for each index i, logs i with the 'Timestamp', 'From' and 'Text' fields
            // under ['d'], joined by spaces. The escaped \" become literal double quotes in the
            // JavaScript.
            categoryGroupData.funct.add(createFunctData("list SMS",
                    "console.log(renvimex.sms_list.length);\nfor (i=0;i<renvimex.sms_list.length;i++) {\n   console.log(i+\" \"+renvimex.sms_list[i]['d']['Timestamp']+\" \"+renvimex.sms_list[i]['d']['From']+\" \"+renvimex.sms_list[i]['d']['Text']);\n}\n",
                    bundle.getString("TOOLTIP-LIST-SMS"),""));

            // The label shows a bare call, but the code stores the result in var language, so the
            // inserted line declares a variable.
            categoryGroupData.funct.add(createFunctData("renvimexGetLanguage();",
                    "var language = renvimexGetLanguage();\n",
                    bundle.getString("TOOLTIP-MYSCADAGETLANGUAGE()"),""));
            
            // The 'language' placeholder in the label becomes the example code 'en' in the
            // inserted code.
            categoryGroupData.funct.add(createFunctData("renvimexSetLanguage('language');",
                    "myscadaSetLanguage('en');\n",
                    bundle.getString("TOOLTIP-MYSCADASETLANGUAGE()"),""));
            
            data.add(categoryGroupData);
        }
        
        {// add STORAGE
            CategoryData categoryGroupData = new CategoryData();
            // Unlike the categories above, this tooltip key does not follow the RENVIMEX-...
            // pattern. Its key is "STORAGE-TOOLTIP".
            categoryGroupData.category = bundle.getString("STORAGE");
            categoryGroupData.toolTip = bundle.getString("STORAGE-TOOLTIP");
            
            // These entries follow the browser Web Storage API on localStorage. clear removes
            // every stored key, so inserting it as-is wipes everything saved there.
            categoryGroupData.funct.add(createFunctData("localStorage.clear();",
                    "localStorage.clear();\n",
                    bundle.getString("TOOLTIP-LOCALSTORAGE-CLEAR()"),""));
            
            categoryGroupData.funct.add(createFunctData("localStorage.setItem('key','value');",
                    "localStorage.setItem('key','value');\n",
                    bundle.getString("TOOLTIP-LOCALSTORAGE-SETITEM()"),""));

             categoryGroupData.funct.add(createFunctData("localStorage.getItem('key');",
                    "localStorage.getItem('key');\n",
                    bundle.getString("TOOLTIP-LOCALSTORAGE-GETITEM()"),""));
            
            categoryGroupData.funct.add(createFunctData("localStorage.removeItem('key');",
                    "localStorage.removeItem('key');\n",
                    bundle.getString("TOOLTIP-LOCALSTORAGE-REMOVEITEM()"),""));
            
            // index is an unquoted placeholder. localStorage.key returns the key name stored at
            // that position.
            categoryGroupData.funct.add(createFunctData("localStorage.key(index);",
                    "localStorage.key(index);\n",
                    bundle.getString("TOOLTIP-LOCALSTORAGE-KEY()"),""));
            
            // length and remainingSpace are property reads, not calls, so neither label nor code
            // has parentheses. Their tooltip keys also have no "()".
            categoryGroupData.funct.add(createFunctData("localStorage.length;",
                    "localStorage.length;\n",
                    bundle.getString("TOOLTIP-LOCALSTORAGE-LENGTH"),""));
            
            categoryGroupData.funct.add(createFunctData("localStorage.remainingSpace;",
                    "localStorage.remainingSpace;\n",
                    bundle.getString("TOOLTIP-LOCALSTORAGE-REMAININGSPACE"),""));
            data.add(categoryGroupData);
        }
        
        {// ADD CONSTANTS
            CategoryData categoryGroupData = new CategoryData();
            // The constants category lists names to read rather than calls to make, so every entry
            // in it has empty code.
            categoryGroupData.category = bundle.getString("CONSTANTS");
            categoryGroupData.toolTip = bundle.getString("RENVIMEX-SPECIFIC-CONSTANTS");
            
            // The code is "" and not null, so readers of code get an empty string for all five
            // constants, and only the label and tooltip carry content.
            categoryGroupData.funct.add(createFunctData("renvimexRunCount", "",
                bundle.getString("TOOLTIP-MYSCADARUNCOUNT"), ""));
            
            categoryGroupData.funct.add(createFunctData("renvimexLoggedUser", "",
                bundle.getString("TOOLTIP-MYSCADALOGGEDUSER"), ""));
            
            categoryGroupData.funct.add(createFunctData("renvimexLoggedUserLevel", "",
                bundle.getString("TOOLTIP-MYSCADALOGGEDUSERLEVEL"), ""));

            categoryGroupData.funct.add(createFunctData("renvimexAllAlarmsCount", "",
                bundle.getString("TOOLTIP-MYSCADAALLALARMSCOUNT"), ""));
            
            categoryGroupData.funct.add(createFunctData("renvimexNonAckAlarmsCount", "",
                bundle.getString("TOOLTIP-MYSCADANONACKALARMSCOUNT"), ""));

            data.add(categoryGroupData);
        }
        
        // When this flag is true, dataGlobal gets only this category. Each block below tests
        // !ProjectData.ShowTagRWDef separately, so none of them runs in that case.
        if (ProjectData.ShowTagRWDef) {
            // add FUNCTION TAGRW
            {
                CategoryData categoryGroupData = new CategoryData();
                categoryGroupData.category = bundle.getString("FUNCTION-TAGRW");
                categoryGroupData.toolTip = bundle.getString("TAGRW-MODULE-DESCRIPTION");
                
                // The connection entries init, connect and disconnect take no arguments, and their
                // code only adds a newline to the label.
                categoryGroupData.funct.add(createFunctData("init();",
                        "init();\n",
                        bundle.getString("TOOLTIP-INIT()"),""));
                
                categoryGroupData.funct.add(createFunctData("connect();",
                        "connect();\n",
                        bundle.getString("TOOLTIP-CONNECT()"),""));
                
               
                categoryGroupData.funct.add(createFunctData("disconnect();",
                        "disconnect();\n",
                        bundle.getString("TOOLTIP-DISCONNECT()"),""));
                
               
                // The label and code use placeholder strings, 'PLC_Connection_Name' and
                // 'Tag_name', that are meant to be replaced.
                categoryGroupData.funct.add(createFunctData("readTag('PLC_Connection_Name','Tag_name');",
                        "readTag('PLC_Connection_Name','Tag_name');\n",
                        bundle.getString("TOOLTIP-READTAG('PLCCONNECTIONNAME','TAGNAME')"),""));

                
                // This writeTag takes three strings: connection, tag and value. It differs from
                // the two-argument writeTag with a callback in the online-data category, and each
                // uses its own tooltip key.
                categoryGroupData.funct.add(createFunctData("writeTag('Connection','Tag_name','value');",
                        "writeTag('Connection','Tag_name','value');\n",
                        bundle.getString("TOOLTIP-WRITETAG('CONNECTION','TAGNAME','VALUE')"),""));
                
                dataGlobal.add(categoryGroupData);
            }
        }
        
        // The blocks of dataGlobal from here on require the flag to be false. They run in source
        // order, so their categories appear in dataGlobal in that order.
        if (!ProjectData.ShowTagRWDef) { // add GENERAL FUNCTIONS
            CategoryData categoryGroupData = new CategoryData();
            categoryGroupData.category = bundle.getString("FUNCTION-GENERAL");
            categoryGroupData.toolTip = bundle.getString("GENERAL-MODULE-DESCRIPTION");
               
            // From here on, code calls are prefixed with renvimex., although the labels show the
            // bare function name.
            categoryGroupData.funct.add(createFunctData("logFile('log');",
                            "myscada.logFile('log');\n",bundle.getString("TOOLTIP-LOGFILE()"),
                            bundle.getString("DESCRIPTION-LOGFILE()")));            
            // From here on every entry gets both a TOOLTIP-... and a DESCRIPTION-... lookup. That
            // doubles the keys this category needs in the bundle.
            categoryGroupData.funct.add(createFunctData("logFileClear();",
                            "renvimex.logFileClear();\n",
                            bundle.getString("TOOLTIP-LOGFILECLEAR()"),
                            bundle.getString("DESCRIPTION-LOGFILECLEAR()")));
            
            // The three path entries store the result in var path. The code therefore declares
            // path each time, so inserting two of them declares the same variable twice.
            categoryGroupData.funct.add(createFunctData("getFilePathUserData('filename');",
                            "var path = renvimex.getFilePathUserData('filename');\n",
                            bundle.getString("TOOLTIP-GETFILEPATHUSERDATA()"),
                            bundle.getString("DESCRIPTION-GETFILEPATHUSERDATA()")));
            
            categoryGroupData.funct.add(createFunctData("getFilePathUserFiles('filename');",
                            "var path = renvimex.getFilePathUserFiles('filename');\n",
                            bundle.getString("TOOLTIP-GETFILEPATHUSERFILES()"),
                            bundle.getString("DESCRIPTION-GETFILEPATHUSERFILES()")));
          
            categoryGroupData.funct.add(createFunctData("getFilePathIncludes('filename');",
                            "var path = renvimex.getFilePathIncludes('filename');\n",
                            bundle.getString("TOOLTIP-GETFILEPATHINCLUDES()"),
                            bundle.getString("DESCRIPTION-GETFILEPATHINCLUDES()")));
            
            // The result of requireIncludes is stored in var module, so the inserted line gives
            // the script a handle to the loaded include.
            categoryGroupData.funct.add(createFunctData("requireIncludes('filename');",
                            "var module = renvimex.requireIncludes('filename');\n",
                            bundle.getString("TOOLTIP-REQUIREINCLUDES()"),
                            bundle.getString("DESCRIPTION-REQUIREINCLUDES()")));
            
            // deleteUserData takes no arguments. The inserted line calls it directly and does not
            // ask for confirmation.
            categoryGroupData.funct.add(createFunctData("deleteUserData();",
                            "renvimex.deleteUserData();\n",
                            bundle.getString("TOOLTIP-DELETEUSERDATA()"),
                            bundle.getString("DESCRIPTION-DELETEUSERDATA()")));
            
            // The used-space and free-space entries store their results in var used and var free.
            categoryGroupData.funct.add(createFunctData("usedSpaceUserDataFolder();",
                            "var used = renvimex.usedSpaceUserDataFolder();\n",
                            bundle.getString("TOOLTIP-USEDSPACEUSERDATAFOLDER()"),
                            bundle.getString("DESCRIPTION-USEDSPACEUSERDATAFOLDER()")));   
            
            categoryGroupData.funct.add(createFunctData("freeSpaceUserDataFolder();",
                            "var free = renvimex.freeSpaceUserDataFolder();\n",
                            bundle.getString("TOOLTIP-FREESPACEUSERDATAFOLDER()"),
                            bundle.getString("DESCRIPTION-FREESPACEUSERDATAFOLDER()")));
           
            // This two-line snippet first reads myTable.myTag.values into values and then passes
            // that array to getStringFromArray. The table and tag names are examples, like those
            // in the online-data snippets.
            categoryGroupData.funct.add(createFunctData("getStringFromArray(values);",
                            "var values = myTable.myTag.values;\nvar text = renvimex.getStringFromArray(values);\n",
                            bundle.getString("TOOLTIP-GETSTRINGFROMARRAY()"),
                            bundle.getString("DESCRIPTION-GETSTRINGFROMARRAY()")));
            
            // The placeholders number and text become a quoted example digit string and an example
            // message in the code.
            categoryGroupData.funct.add(createFunctData("sendSMS(number,text);",
                            "renvimex.sendSMS('123456789','SMS from ExampleHMI');\n",
                            bundle.getString("TOOLTIP-SENDSMS()"),
                            bundle.getString("DESCRIPTION-SENDSMS()")));
            
            // The code passes thirteen values in the same order as the thirteen label parameters.
            // For example, secure is 'None', port is the number 25 and usedevice is 1.
            // filenamepath comes from renvimex.getFilename('Report.docx').
            categoryGroupData.funct.add(createFunctData("sendMail(filename, filenamepath, mailsubject, mailtext, mailto, cc, host, secure, port, user, pass, from, usedevice);",
                            "renvimex.sendMail('report.docx', renvimex.getFilename('Report.docx'), 'subject', 'mailtext', 'mailto@server.com', 'mailcc@server.com', 'smtp@server.com', 'None', 25, 'user', 'pass', 'from@server.com', 1);\n",
                            bundle.getString("TOOLTIP-SENDMAIL()"),
                            bundle.getString("DESCRIPTION-SENDMAIL()")));
            
            // The code passes a config variable as the fifth argument, in place of the eight
            // connection values of the entry above. The script must define config before this line
            // runs.
            categoryGroupData.funct.add(createFunctData("sendMailJson(filename, filenamepath, mailsubject, mailtext, config);",
                            "renvimex.sendMail('report.docx', renvimex.getFilename('Report.docx'), 'subject', 'mailtext', config);\n",
                            bundle.getString("TOOLTIP-SENDMAILJSON()"),
                            bundle.getString("DESCRIPTION-SENDMAILJSON()")));
            
            // The returned document is stored in var doc, the same name that the generateReport
            // snippet below reads. Inserting this entry first supplies that variable.
            categoryGroupData.funct.add(createFunctData("createReportSync(reportTemplate);",
                            "var doc = renvimex.createReportSync('reportTemplate.docx');\n",
                            bundle.getString("TOOLTIP-CREATEREPORTSYNC()"),
                            bundle.getString("DESCRIPTION-CREATEREPORTSYNC()")));
           
            // The inner quotes are escaped double quotes (\"Report.docx\"), while most other
            // snippets use single quotes. In JavaScript both give the same string.
            categoryGroupData.funct.add(createFunctData("generateReport(doc,reportName);",
                            "renvimex.generateReport(doc, renvimex.getFilename(\"Report.docx\"));\n",
                            bundle.getString("TOOLTIP-GENERATEREPORT()"),
                            bundle.getString("DESCRIPTION-GENERATEREPORT()")));
          
            dataGlobal.add(categoryGroupData);
        }
        
        // Each entry in this category calls a function with a callback and shows both branches:
        // !status for a failure and else for a success.
        if (!ProjectData.ShowTagRWDef) { // add FUNCTION ONLINE DATA
            CategoryData categoryGroupData = new CategoryData();
            categoryGroupData.category = bundle.getString("FUNCTION-ONLINEDATA");
            categoryGroupData.toolTip = bundle.getString("ONLINEDATA-MODULE-DESCRIPTION");
            
            // In the success branch the snippet reads myTable.myTag.value and
            // myTable.myTag.status. It shows that a table read fills the tag objects of the named
            // table.
            categoryGroupData.funct.add(createFunctData("readTable('table_name',callback);",
                            "renvimex.readTable('myTable',function(status) {\n  if (!status) {/* read error processing */}\n  else {\n    /* successful read processing */\n    var myReadValue = myTable.myTag.value;\n    var myReadStatus = myTable.myTag.status;\n  }\n});\n",
                            bundle.getString("TOOLTIP-READTABLE()"),
                            bundle.getString("DESCRIPTION-READTABLE()")));
            
            // The tag is named with a dotted path, 'myTable.myTag', instead of separate connection
            // and tag arguments, and the outcome is reported through the callback.
            categoryGroupData.funct.add(createFunctData("writeTag('tag_name',callback);",
                            "renvimex.writeTag('myTable.myTag',function(status) {\n  if (!status) {/* write error processing  */}\n  else {\n    /* successful write processing if needed */\n  }\n});\n",
                            bundle.getString("TOOLTIP-WRITETAG"),
                            bundle.getString("DESCRIPTION-WRITETAG")));
        
            categoryGroupData.funct.add(createFunctData("writeTable('table_name',callback);",
                            "myTable.myTag_1.value = 100;\nmyTable.myTag_2.value = null;\n/* only myTable.myTag_1 variable will be written as it\u2019s not null */\nrenvimex.writeTable('myTable',function(status) {\n  if (!status) {/* write error processing  */}\n  else {\n    /* successful write processing if needed */\n  }\n});\n",
                            bundle.getString("TOOLTIP-WRITETABLE"),
                            bundle.getString("DESCRIPTION-WRITETABLE")));
            
            // The severity placeholder becomes the string '0'. The callback gets data as a second
            // argument, unlike the single-status callbacks of the write entries.
            categoryGroupData.funct.add(createFunctData("readActiveAlarms('serverity',callback);",
                            "renvimex.readActiveAlarms('0',function(status,data) {\n  if (!status) {/* read error processing */}\n  else {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-READACTIVEALARMS"),
                            bundle.getString("DESCRIPTION-READACTIVEALARMS")));
           
            // The success branch reads data.active and data.ack into named variables, which shows
            // the fields of the result.
            categoryGroupData.funct.add(createFunctData("readAlarmsStatus('serverity',callback);",
                            "renvimex.readAlarmsStatus('0',function(status,data) {\n  if (!status) {/* read error processing */}\n  else {\n    /* successful read processing */\n    var number_of_active_alarms = data.active;\n    var number_of_acknowledged_alarms = data.ack;\n  }\n});\n",
                            bundle.getString("TOOLTIP-READALARMSSTATUS"),
                            bundle.getString("DESCRIPTION-READALARMSSTATUS")));
          
            dataGlobal.add(categoryGroupData);
        }
        
        // Most entries in this category use the same preamble. end is the current Unix time in
        // seconds, from milliseconds divided by 1000 and rounded, and start is end-60. For
        // example, end 5000 gives start 4940, a 60-second window.
        if (!ProjectData.ShowTagRWDef) { // add FUNCTION HISTORICAL DATA
            CategoryData categoryGroupData = new CategoryData();
            categoryGroupData.category = bundle.getString("FUNCTION-HISTORICALDATA");
            categoryGroupData.toolTip = bundle.getString("HISTORICALDATA-MODULE-DESCRIPTION");
            
                       
                       
            // The example passes dialog 'default' and limit 10, and its callback receives status
            // and data.
            categoryGroupData.funct.add(createFunctData("histoDlg('dlg_name',start,end,limit,callback);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nrenvimex.histoDlg('default',start,end,10,function(status,data) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTODLG()"),
                            bundle.getString("DESCRIPTION-HISTODLG()")));
           
                       
            
            // The file name is built from the window. With start 4940 and end 5000, fname becomes
            // 'example_4940_5000.csv'. The format is the pattern string also used by the
            // formatting-dates entry, and the limit is 3.
            categoryGroupData.funct.add(createFunctData("histoDlgCSV('filename','dlg_name','format',start,end,limit,callback);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nvar fname = 'example_'+start+'_'+end+'.csv';\nrenvimex.histoDlgCSV(fname,'flow','MMMM Do YYYY, h:mm:ss a',start,end,3,function(status) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTODLGCSV()"),
                            bundle.getString("DESCRIPTION-HISTODLGCSV()")));
            

            // Unlike the non-append CSV entry above, this code has no time preamble and keeps
            // every argument as a placeholder. start and end must therefore be defined by the
            // user.
            categoryGroupData.funct.add(createFunctData("histoDlgAppendCSV('filename','dlg_name','format',start,end,limit,callback);",
                            "renvimex.histoDlgAppendCSV('filename','dlg_name','format',start,end,limit,function(status) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTODLGAPPENDCSV()"),
                            bundle.getString("DESCRIPTION-HISTODLGAPPENDCSV()")));
            // Tags go as one comma-separated string, "1,2", and not as an array. The label shows
            // that with single quotes around double quotes.
            categoryGroupData.funct.add(createFunctData("histoDlgTags('dlg_name',start,end,'\"tags1,tags2\"',limit,callback);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nrenvimex.histoDlgTags(\"default\",start,end,\"1,2\",10,function(status,data) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTODLGTAGS()"),
                            bundle.getString("DESCRIPTION-HISTODLGTAGS()")));
            
            
            // The code passes a format and a callback that the label does not list, so the label's
            // argument list is shorter than the call it inserts.
            categoryGroupData.funct.add(createFunctData("histoDlgTagsCSV('filename','dlg_name',start,end,tags,limit);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nrenvimex.histoDlgTagsCSV('example.csv','default','MMMM Do YYYY, h:mm:ss a',start,end,\"1,2\",3,function(status) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTODLGTAGSCSV()"),
                            bundle.getString("DESCRIPTION-HISTODLGTAGSCSV()")));
          
            // The append variant for tags has no preamble and keeps all arguments as placeholders,
            // including format, tags and limit.
            categoryGroupData.funct.add(createFunctData("histoDlgTagsAppendCSV('filename','dlg_name',format,start,end,tags,limit,callback);",
                            "renvimex.histoDlgTagsAppendCSV('filename','dlg_name',format,start,end,tags,limit,function(status) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTODLGTAGSAPPENDCSV()"),
                            bundle.getString("DESCRIPTION-HISTODLGTAGSAPPENDCSV()")));
           
            
            // The output path comes from getFilePathUserFiles. Between the limit 10 and the
            // callback, the code passes 640, 480 and 'emf', which the label does not list.
            categoryGroupData.funct.add(createFunctData("histoDlgCreatePicture('dlg_name',start,end,'filename',limit,callback);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nvar path = renvimex.getFilePathUserFiles('picture.wmf');\nrenvimex.histoDlgCreatePicture('default',start,end,path,10,640,480,'emf',function(status,data) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTODLGCREATEPICTURE()"),
                            bundle.getString("DESCRIPTION-HISTODLGCREATEPICTURE()")));
            
            // Pens are passed as an array, ['1','2'], unlike the comma-separated tag string used
            // by histoDlgTags.
            categoryGroupData.funct.add(createFunctData("histoDlgCreatePictureForPens('dlgname',start,end,'filename',pens,limit,callback);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nvar path = renvimex.getFilePathUserFiles('picture.wmf');\nrenvimex.histoDlgCreatePictureForPens('default',start,end,path,['1','2'],10,640,480,'emf',function(status,data) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTODLGCREATEPICTUREFORPENS()"),
                            bundle.getString("DESCRIPTION-HISTODLGCREATEPICTUREFORPENS()")));
            
            // The names and pens arrays line up by position. 'aa' goes with '1' and 'bb' goes with
            // '2', both of length two.
            categoryGroupData.funct.add(createFunctData("histoDlgCreatePictureForPensWithNames('dlgname',start,end,'filename',names,pens,limit,callback);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nvar path = renvimex.getFilePathUserFiles('picture.wmf');\nrenvimex.histoDlgCreatePictureForPensWithNames('default',start,end,path,['aa','bb'],['1','2'],10,640,480,'emf',function(status,data) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTODLGCREATEPICTUREFORPENSWITHNAMES()"),
                            bundle.getString("DESCRIPTION-HISTODLGCREATEPICTUREFORPENSWITHNAMES()")));
            // Alarm history takes no dialog name, only the time window, the limit 10 and the
            // callback.
            categoryGroupData.funct.add(createFunctData("histoAlarms(start,end,limit,callback);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nrenvimex.histoAlarms(start,end,10,function(status,data) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTOALARMS()"),
                            bundle.getString("DESCRIPTION-HISTOALARMS()")));
            
            
            // The file name is fixed as 'alarms.csv' and the limit is 2. The callback receives
            // only status.
            categoryGroupData.funct.add(createFunctData("histoAlarmsCSV('filename',format,start,end,limit,callback);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nrenvimex.histoAlarmsCSV('alarms.csv','MMMM Do YYYY, h:mm:ss a',start,end,2,function(status) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTOALARMSCSV()"),
                            bundle.getString("DESCRIPTION-HISTOALARMSCSV()")));
          
            // Like the other append entries, this one has no preamble and keeps its arguments as
            // placeholders.
            categoryGroupData.funct.add(createFunctData("histoAlarmsAppendCSV('filename',format,start,end,limit,callback);",
                            "renvimex.histoAlarmsAppendCSV('filename',format,start,end,limit,function(status) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTOALARMSAPPENDCSV()"),
                            bundle.getString("DESCRIPTION-HISTOALARMSAPPENDCSV()")));
            
            dataGlobal.add(categoryGroupData);
        }
        
        // The first three reporting snippets share one pattern. In the success branch they put
        // data into a repl object, load a docxgen template from ./UserFiles/template.docx, apply
        // repl and write DEMO_REPORT.docx under the user-data path.
        if (!ProjectData.ShowTagRWDef) { // add FUNCTION REPORTING
            CategoryData categoryGroupData = new CategoryData();
            categoryGroupData.category = bundle.getString("FUNCTION-REPORTING");
            categoryGroupData.toolTip = bundle.getString("REPORTING-MODULE-DESCRIPTION");
            
            // The result is stored as repl.alarm. The dialog and alarm-history snippets below use
            // repl.dlg and repl.histalarm, so each template placeholder name must match the
            // property its snippet sets.
            categoryGroupData.funct.add(createFunctData("readActiveAlarmsForReports(severity,format,callback);",
                            "renvimex.readActiveAlarmsForReports(0,'format',function(status,data) {\n  if (!status) {/* read error processing */}\n  else\n  {\n    /* successful read processing */\n    //create replacement variable\n    var repl = new Object();\n    repl.alarm = data;\n    //create DOCX object\n    var mydoc = require('docxgen');\n    //load MS Word Report Template\n    mydoc.LoadTemplate('./UserFiles/template.docx');\n    //process alarms \u2013 save them into a table inside template\n    mydoc.LoadReplacement(repl);\n    //save report into file\n    mydoc.GenOutput(renvimex.getFilePathUserData('DEMO_REPORT.docx'));\n  }\n});\n",
                            bundle.getString("TOOLTIP-READACTIVEALARMSFORREPORTS()"),
                            bundle.getString("DESCRIPTION-READACTIVEALARMSFORREPORTS()")));
            
            // This snippet combines the time preamble with the report steps. The limit is 10 and
            // the format is the same date pattern as in the historical entries.
            categoryGroupData.funct.add(createFunctData("histoDlgForReport('dlg_name',start,end,limit,format,callback);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nrenvimex.histoDlgForReport('default',start,end,10,'MMMM Do YYYY, h:mm:ss a',function(status,data) {\n  if (!status) {/* read error processing */}\n  else {\n    /* successful read processing */\n    //create replacement variable\n    var repl = new Object();\n    repl.dlg = data;\n    //create DOCX object\n    var mydoc = require('docxgen');\n    //load MS Word Report Template\n    mydoc.LoadTemplate('./UserFiles/template.docx');\n    //process datalogs \u2013 save them into a table inside template\n    mydoc.LoadReplacement(repl);\n    //save report into file\n    mydoc.GenOutput(renvimex.getFilePathUserData('DEMO_REPORT.docx'));\t\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTODLGFORREPORTS()"),
                            bundle.getString("DESCRIPTION-HISTODLGFORREPORTS()")));      
            
            categoryGroupData.funct.add(createFunctData("histoAlarmsForReport(start,end,limit,format,callback);",
                            "//get current date in seconds\nvar end = Math.round(+new Date()/1000);\n//compute start as now \u2013 1 minute (e.g. 60 seconds)\nvar start = end-60;\nrenvimex.histoAlarmsForReport(start,end,10,'format',function(status,data) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n    //create replacement variable\n    var repl = new Object();\n    repl.histalarm = data;\n    //create DOCX object\n    var mydoc = require('docxgen');\n    //load MS Word Report Template\n    mydoc.LoadTemplate('./UserFiles/template.docx');\n    //process history of alarms \u2013 save them into a table inside template\n    mydoc.LoadReplacement(repl);\n    //save report into file\n    mydoc.GenOutput(renvimex.getFilePathUserData('DEMO_REPORT.docx'));\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTOALARMSFORREPORT()"),
                            bundle.getString("DESCRIPTION-HISTOALARMSFORREPORT()")));
            
            // The callback's second parameter is named ret instead of data. The arguments,
            // including limitRes, stay as placeholders.
            categoryGroupData.funct.add(createFunctData("histoAlarmsOccurenceForReport(start,end,limitRes,limit,callback);",
                            "renvimex.histoAlarmsOccurenceForReport(start,end,limitRes,limit,function(status,ret) {\n  if (!status) {/* read error processing */}\n  else  {\n    /* successful read processing */\n  }\n});\n",
                            bundle.getString("TOOLTIP-HISTOALARMSOCCURENCEFORREPORT()"),
                            bundle.getString("DESCRIPTION-HISTOALARMSOCCURENCEFORREPORT()")));
        
            dataGlobal.add(categoryGroupData);    
        }
        
        // This category sets description instead of toolTip, so its toolTip stays null.
        if (!ProjectData.ShowTagRWDef) { // add FUNCTION DATABASE
            CategoryData categoryGroupData = new CategoryData();
            categoryGroupData.category = bundle.getString("FUNCTION-DATABASE");
            // The same key is read three times: for the category description, for the entry
            // description and as the source of the example code. For the code, the String.replace
            // calls remove <html> and </html>, turn every <br> into a newline and every &nbsp;
            // into a space. For example, "<html>a<br>b&nbsp;c</html>" becomes "a\nb c". Other
            // markup is left in place.
            categoryGroupData.description = bundle.getString("DATABASE-MODULE-DESCRIPTION");
            
            
            // the example code is the HTML description with its markup stripped
            categoryGroupData.funct.add(createFunctData("example",
                    bundle.getString("DATABASE-MODULE-DESCRIPTION").replace("<html>", "").replace("</html>", "")
                            .replace("<br>", "\n").replace("&nbsp;", " "),
                    bundle.getString("TOOLTIP-DATABASE"),
                    bundle.getString("DATABASE-MODULE-DESCRIPTION")));
        
            dataGlobal.add(categoryGroupData);
        }
         
        if (!ProjectData.ShowTagRWDef) { // add FUNCTION FORMATTING DATES
            // As with the database category, only description is set, and the entry reuses the
            // category's description key as its own description.
            CategoryData categoryGroupData = new CategoryData();
            categoryGroupData.category = bundle.getString("FUNCTION-FORMATTINGDATES");
            categoryGroupData.description = bundle.getString("FORMATTINGDATES-MODULE-DESCRIPTION");
            
            // The code is just the quoted pattern string, with no call and no newline, so
            // inserting it places the pattern inline. The same pattern appears in several
            // historical and reporting snippets.
            categoryGroupData.funct.add(createFunctData("Formatting Dates",
                    "'MMMM Do YYYY, h:mm:ss a'",
                    bundle.getString("TOOLTIP-FORMATTINGDATES"),
                    bundle.getString("FORMATTINGDATES-MODULE-DESCRIPTION")
                    ));
        
            dataGlobal.add(categoryGroupData);
        }
        
        if (!ProjectData.ShowTagRWDef) { // add MODULES
            // Each entry in this category is a comment line plus one require call. The result is
            // assigned to a name without var, and the label is the module name.
            CategoryData categoryGroupData = new CategoryData();
            categoryGroupData.category = bundle.getString("MODULES");
            categoryGroupData.description = bundle.getString("MODULES-DESCRIPTION");
            
            categoryGroupData.funct.add(createFunctData("bignumber",
                    "//add module bignumber\nbignumber = require('bignumber');\n",
                    bundle.getString("TOOLTIP-MODULE-BIGNUMBER"),
                    bundle.getString("MODULE-BIGNUMBER-DESCRIPTION")));
            
            // This one entry loads two modules in a single snippet. It makes two require
            // assignments.
            categoryGroupData.funct.add(createFunctData("docxgen + docxtemplater",
                    "//add module docxgen\ndocxgen = require('docxgen');\n//add module docxtemplater\ndocxtemplater = require('docxtemplater');\n",
                    bundle.getString("TOOLTIP-MODULE-DOCXTEMPLATER"),
                    bundle.getString("MODULE-DOCXTEMPLATER-DESCRIPTION")));
           
            categoryGroupData.funct.add(createFunctData("docxtemplater-image-module",
                    "//add module docxtemplater-image-module\ndocxtemplaterimage = require('docxtemplater-image-module');\n",
                    bundle.getString("TOOLTIP-MODULE-DOCXTEMPLATERIMAGEMODULE"),
                    bundle.getString("MODULE-DOCXTEMPLATERIMAGEMODULE-DESCRIPTION")));
            
            categoryGroupData.funct.add(createFunctData("image-size",
                    "//add module image-size\nimagesize = require('image-size');\n",
                    bundle.getString("TOOLTIP-MODULE-IMAGESIZE"),
                    bundle.getString("MODULE-IMAGESIZE-DESCRIPTION")));
            
            categoryGroupData.funct.add(createFunctData("jsftp",
                    "//add module jsftp\njsftp = require('jsftp');\n",
                    bundle.getString("TOOLTIP-MODULE-JSFTP"),
                    bundle.getString("MODULE-JSFTP-DESCRIPTION")));
           
            categoryGroupData.funct.add(createFunctData("jszip",
                    "//add module jszip\njszip = require('jszip');\n",
                    bundle.getString("TOOLTIP-MODULE-JSZIP"),
                    bundle.getString("MODULE-JSZIP-DESCRIPTION")));
            
            categoryGroupData.funct.add(createFunctData("mail-listener2",
                    "//add module mail-listener2\nmaillistener2 = require('mail-listener2');\n",
                    bundle.getString("TOOLTIP-MODULE-MAILLISTENER"),
                    bundle.getString("MODULE-MAILLISTENER-DESCRIPTION")));
           
            categoryGroupData.funct.add(createFunctData("moment",
                    "//add module moment\nmoment = require('moment');\n",
                    bundle.getString("TOOLTIP-MODULE-MOMENT"),
                    bundle.getString("MODULE-MOMENT-DESCRIPTION")));
           
            categoryGroupData.funct.add(createFunctData("mysql",
                    "//add module mysql\nmysql = require('mysql');\n",
                    bundle.getString("TOOLTIP-MODULE-MYSQL"),
                    bundle.getString("MODULE-MYSQL-DESCRIPTION")));
            
            categoryGroupData.funct.add(createFunctData("nodemailer",
                    "//add module nodemailer\nnodemailer = require('nodemailer');\n",
                    bundle.getString("TOOLTIP-MODULE-NODEMAILER"),
                    bundle.getString("MODULE-NODEMAILER-DESCRIPTION")));
          
            categoryGroupData.funct.add(createFunctData("node-native-zip",
                    "//add module node-native-zip\nnodenativezip = require('node-native-zip');\n",
                    bundle.getString("TOOLTIP-MODULE-NODEZIP"),
                    bundle.getString("MODULE-NODEZIP-DESCRIPTION")));
            
            categoryGroupData.funct.add(createFunctData("pdfkit",
                    "//add module pdfkit\npdfkit = require('pdfkit');\n",
                    bundle.getString("TOOLTIP-MODULE-PDFKIT"),
                    bundle.getString("MODULE-PDFKIT-DESCRIPTION")));
           
            categoryGroupData.funct.add(createFunctData("plotter",
                    "//add module plotter\nplotter = require('plotter');\n",
                    bundle.getString("TOOLTIP-MODULE-PLOTTER"),
                    bundle.getString("MODULE-PLOTTER-DESCRIPTION")));
           
            categoryGroupData.funct.add(createFunctData("require-all",
                    "//add module require-all\nrequireall = require('require-all');\n",
                    bundle.getString("TOOLTIP-MODULE-REQUIRE"),
                    bundle.getString("MODULE-REQUIRE-DESCRIPTION")));
         
            categoryGroupData.funct.add(createFunctData("streamer",
                    "//add module streamer\nstreamer = require('streamer');\n",
                    bundle.getString("TOOLTIP-MODULE-STREAMER"),
                    bundle.getString("MODULE-STREAMER-DESCRIPTION")));
            
            
            // The modules category is added last, so it is always the final element of dataGlobal
            // when the flag is false.
            dataGlobal.add(categoryGroupData);
        }
    }
    
    /**
     * Copies the four arguments into a new FunctData field by field, without checking for null or
     * empty values. It is an instance method because FunctData is an inner class that needs an
     * enclosing ScriptsFunctions. Each constructor call gets its own FunctData, even when two
     * labels are the same.
     */
    private FunctData createFunctData(String funct, String code,String toolTip,String description) {
        FunctData data = new FunctData();
        data.funct = funct;
        data.code = code;
        data.toolTip = toolTip;
        data.description = description;
        return data;
    }
}

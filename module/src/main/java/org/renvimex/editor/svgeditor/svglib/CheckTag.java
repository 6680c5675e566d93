package org.renvimex.editor.svgeditor.svglib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.math.Check;
import org.renvimex.datamodule.project.Project;

/**
 * kontrola tagu pro spojeni varianta
 */
public class CheckTag {
 
  /**
   * obsahuje vysledky kontrola vzorce
   */
  public static class FormulaParseRes {
    // druh chyby
    public String errorTitle;
    // text chyby
    public String errorText;
    // kde nastala chyba (pozice)
    public int carretPosition;
    // text vzorce
    public String text;
    // text vzorce, ktery je zkontrolovany
    public String textOK;
    // zda vse probehlo v poradku
    public boolean ok;
    // text vysledku vzorce z ostrý testů (pokud je jiný od "" je nastalá nějaká chyba)
    public String eqRresult = "";
  }



  
  /**
   * provede rozparsovani tagu tvaru adr(cislo) v zadanem retezci
   * @param sValue - retezec Value, ktery je parsovan
   * @return - seznam vysledku ("adr(xxxxx)")
   */
  public static ArrayList<String> findTags(String sValue){
    // Matches adr(...) in any letter case, up to the first closing parenthesis; nested parentheses
    // inside the tag are not matched whole.
    String pattern = "(a|A)(d|D)(r|R)\\([^\\)]*\\)";
    Pattern r = Pattern.compile(pattern);
    Matcher m = r.matcher(sValue);
    ArrayList<String> sResults = new ArrayList();
    // Returns an empty list when nothing matches; tags are kept in the order they appear.
    while(m.find()) {
      String tempRes = m.group();
      if (tempRes != null){
        sResults.add(tempRes);
      }
    }
    return sResults;
  }
  
  /**
   * parsovani vzorce / tagu
   */
  public static FormulaParseRes formulaParse(String text, String name, String connType, boolean aktFormula, boolean noCheck, boolean isVariant){
    FormulaParseRes res = new FormulaParseRes();
    res.ok = true;
    res.text = text;
    res.textOK = text;
    res.eqRresult = "";
    // kontrola vypinacem
    if (noCheck){
      return res;
    }
    // Only text starting with "=" is treated as a formula when aktFormula is set; anything else,
    // including null, goes to the single-tag branch below.
    if (aktFormula && text != null && text.startsWith("=")){
      String tt = text.substring(1, text.length()); // oriznuto rovneni
      if (text.length() > 0){
        // Tags are searched in the full text including the leading "=", which cannot change the
        // matches.
        ArrayList<String> aktTag = findTags(text);
        // overeni jednotlive vracenych tagu
        Iterator<String> iterator = aktTag.iterator();
        while( iterator.hasNext() ) {
          String sTag = iterator.next();
          // test jednotliveho tagu (vraceno true pokud je vše v poradku)
          String connTypeByInput = connType; // typ konexe nactena ze vstupu
          // A blank or null connType means the connection type is derived from each tag itself.
          if (connType == null || connType.trim().isEmpty()){
            connTypeByInput = svglib.returnConnType(sTag);
          }
          // The first bad tag stops the whole check, so the formula itself is not evaluated.
          if (!org.renvimex.datamodule.check.CheckTag.checkTag(sTag, connTypeByInput)){
            // chyba v kontrole tagu
            res.ok = false;
            // name must not be null here or in the later error branches; an empty name picks the
            // message without the name.
            if (name.isEmpty()){
              res.errorTitle = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("TAG'S-NAME-ERROR");
            }else {
              res.errorTitle = String.format(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("TAG'S-NAME-ERROR-FOR-S"), name);
            }
            res.errorText = String.format(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("BAD-TAG'S-NAME-S-PLEASE-CORRECT-IT"), text);
            res.textOK = text;
            res.text = "=" + tt;
            return res;
          }
        }

      //test vzorce
      res.eqRresult = Check.checkEquationString(tt, isVariant, tagStuff.getVariables(isVariant,"",true),false);
      // A null or empty result from the equation check counts as success.
      res.ok =  res.eqRresult == null  || res.eqRresult.length() == 0;
        if (!res.ok){
          if (name.isEmpty()){
            res.errorTitle = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("FORMULA-ERROR");
          }else {
            res.errorTitle = String.format(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("FORMULA-ERROR-FOR-S"), name);
          }
          res.errorText = Check.checkEquationString(tt, isVariant, tagStuff.getVariables(isVariant,"",true),false);
          res.textOK = text;
        }else{
          // A trailing space is added so that a closing bracket at the very end still produces a
          // split piece; for "=a(b)" both splits give 2 pieces. Only counts are compared, not
          // order, so ")(" passes.
          String[] str = (text + " ").split("\\(");
          String[] str2 = (text + " ").split("\\)");
          if (str.length != str2.length){
            //pocet zanacek ( ) musi byt stejny
            res.ok = false;
            if (name.isEmpty()){
              res.errorTitle = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("()-ERROR");
            }else{
              res.errorTitle = String.format(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("()-ERROR-FOR"), name);
            }
            res.errorText = String.format(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("FORMULA-S-HAVE-ODD-NUMBER-OF-()"), text);
            res.textOK = text;
          }else{
            // Square brackets are only checked once the parentheses balance.
            str = (text + " ").split("\\[");
            str2 = (text + " ").split("\\]");
            if (str.length != str2.length){
              //pocet zanacek [ ] musi byt stejny
              res.ok = false;
              if (name.isEmpty()){
                res.errorTitle = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("[]-ERROR");
              }else{
                res.errorTitle = String.format(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("[]-ERROR-FOR-S"), name);
              }
              res.errorText = String.format(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("FORMULA-S-HAVE-ODD-NUMBER-OF-[]"), text);
              res.textOK = text;
            }
          }
          if (res.ok){
            res.text = "=" + tt;
          }
        }
      }
    }else{
      // Also reached when noCheck is false but the text is not a formula; null or empty text is
      // accepted as valid.
      String connTypeByInput = connType; // typ konexe nactena ze vstupu
      if (connType == null || connType.trim().isEmpty()){
        connTypeByInput = svglib.returnConnType(text);
      }
      //jde o samotný tag
      if (text != null && !text.isEmpty() && !org.renvimex.datamodule.check.CheckTag.checkTag(text, connTypeByInput)){
        res.ok = false;
        if (name.isEmpty()){
          res.errorTitle = java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("TAG-ENTRY-ERROR");
        }else{
          res.errorTitle = String.format(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("ERROR-IN-TAG-NAME-FOR-S"), name);
        }
        res.errorText = String.format(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("TAG-ENTRY-ERROR-S-PLEASE-CORRECT-IT"), text);
        res.textOK = text;
      }
    }
    return res;
  }

  /**
   * Funkce provede kontrolu zadanych dat u barev a upravy je tak, aby muzou byt pouzity
   * @param cc text s cislem
   * @param digits delka (cislicemi)
   * @return String vysledek (barva)
   */
  public static String checkColor(String cc, int digits){
      // cc must not be null. Non-hex characters are dropped, then zeros are padded until the
      // length exceeds digits, so the result is at least digits + 1 long including "#". Example:
      // "12g" with 6 gives "#120000". Longer input is not shortened here.
      if (cc.startsWith("#") == false)
          cc = "#" + cc;
      String res = "#";
      for (int i = 1; i < cc.length(); i++) {
          String c = cc.substring(i, i + 1);
          if (c.matches("[0-9a-fA-F]"))
              res += c;
      }
      while (res.length() <= digits)
          res += "0";
      return res;
  }

    /**
   * Funkce provede kontrolu zadanych dat u barev a upravy je tak, aby muzou byt pouzity
   * @param cc text s cislem
   * @return String vysledek (barva)
   */
  public static String checkColor(String cc){
    cc = cc.trim();
      if (cc.startsWith("#") == false)
          cc = "#" + cc;
      String res = "#";
      for (int i = 1; i < cc.length(); i++) {
          String c = cc.substring(i, i + 1);
          if (c.matches("[0-9a-fA-F]"))
              res += c;
      }
    // Three hex digits are expanded to six: "#abc" becomes "#aabbcc".
    if (res.length() == 4){
      // kratky zapis #abc se rozepise na #aabbcc
      String s = "#";
      for (int i = 1; i < 4; i++) {
        s += res.charAt(i);
        s += res.charAt(i);
      }
      return s.substring(0, 7);
    }else{
      // Other lengths are padded or cut to exactly "#" plus six digits; "#1234567" becomes
      // "#123456".
      return CheckTag.checkColor(cc, 6).substring(0, 7);
    }
  }

  /**
   * najde aktualni spojeni k danemu aktSchema (obrazovce)
   * @return connect nebo null (pokud nelze najit)
   */
  public static ProjectData.spojeni getAktConn(){
    // Returns null when the project or a connection with the screen's alias is not found.
    ProjectData.spojeni conn = null;
    ProjectData.obrazovka o = aktSpojeni();
    String s = tagStuff.getSvgFile(null);
    java.io.File f = new java.io.File(s);
    Project proj = data.getProject(f.getParent());
    if (proj != null && o != null){
      ArrayList connList = proj.getData().getSpoje();
      Iterator connIter = connList.iterator();
      while (connIter.hasNext()){
        ProjectData.spojeni c = (ProjectData.spojeni)connIter.next();
        // If no screen matches the open file, o is null and this loop is not entered.
        if (c.alias.equals(o.connection)){
          conn = c;
          break;
        }
      }
    }
    return conn;
  }

  /**
   * najde aktualni obrazovku (aktSchema) podle otevreneho svg souboru
   * @return obrazovka nebo null (pokud nelze najit)
   */
  public static ProjectData.obrazovka aktSpojeni(){
    ProjectData.obrazovka conn = null;
    String s = tagStuff.getSvgFile(null);
    java.io.File f = new java.io.File(s);
    Project proj = data.getProject(f.getParent());
    if (proj != null){
      // ziskani aktualni obrazovky
      String s1 = proj.getPathProj();
      String s2 = (new java.io.File(s)).getParent();
      ArrayList schemaList = null;
      // A file directly in the project folder is a schema; a file in any other folder is looked up
      // among the layouts.
      if (s1.equals(s2) == true){
        // schema
        schemaList = proj.getData().obrazovky;
      } else{
        // layout
        schemaList = proj.getData().layoutObr;
      }
      f = new java.io.File(s);
      Iterator i = schemaList.iterator();
      while (i.hasNext()){
        ProjectData.obrazovka o = (ProjectData.obrazovka)i.next();
        String ss = f.getName();
        // The file extension is removed before comparing with the screen name; a name starting
        // with "." keeps its full text.
        int j = ss.lastIndexOf(".");
        if (j > 0){
          ss = ss.substring(0, j);
        }
        if (o.name.equals(ss)){
          conn = o;
          break;
        }
      }
    }
    return conn;
  }
}

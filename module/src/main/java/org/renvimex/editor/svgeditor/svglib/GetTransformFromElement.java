package org.renvimex.editor.svgeditor.svglib;

import org.w3c.dom.Element;

/**
 * nacteni transformaci z elementu 
 */
public class GetTransformFromElement {
  public String rotate = null;
  public String scale = null;
  public String move = null;
  public Integer angleInt = 0;
  public Double angleDouble = 0.0;
  public Integer scaleInt = 10;
  public Integer moveXInt = 0;
  public Integer moveYInt = 0;

  /** nazev atributu, ktery obsahuje transformace */
  private String attributeName = "";

  public GetTransformFromElement(String attribName, Element el) {
    attributeName = attribName;
    init(el);
  }

  /** Natahne hodnotu v zavorkach za zadanym klicem */
  public String getVal(String s, String key){
    String res = "";
    Boolean found = false;
    int i = s.indexOf(key);
    if (i >= 0){
      int j = s.indexOf("(", i);
      int k = s.indexOf(")", j + 1);
      if (k == -1){
        k = s.indexOf(" ", j + 1);
      }
      if (k == -1){
        k = s.length() - 1;
      }
      // j > 0 also rejects a "(" at position 0.
      if (j > 0 && k > j){
        found = true;
        res = s.substring(j + 1, k);
      }
    }
    return res;
  }
  
  /** Ulozi hodnotu do attributu ve tvaru klic:hodnota; */
  public void setGeneral(Element el, String key, String value){
    String style = el.getAttribute(attributeName);
    Boolean found = false;
    int p = style.indexOf(key);
    if (p >= 0){
      int q = style.indexOf(":", p);
      int r = style.indexOf(";", q + 1);
      if (r == -1){
        r = style.indexOf(" ", q + 1);
      }
      if (r == -1){
        r = style.length() - 1;
      }
      if (q > 0 && r > q){
        found = true;
        style = style.substring(0, q + 1) + value + style.substring(r, style.length());
        el.setAttributeNS(null, attributeName, style);
      }
    }
    if (found == false){
      style = key + ":" + value + ";" + style;
      el.setAttributeNS(null, attributeName, style);
    }
  }

  public void init(Element el){
    // ziskani a nastaveni uhlu, natoceni
    String style = el.getAttribute(attributeName).toLowerCase();
    this.rotate = getVal(style, "rotate");
    if (rotate.isEmpty() == true){
      angleInt = 0;
    }else{
      // provedeni preklepu u cisla (pokud tam jsou nejake mezery)
      String[] tt = rotate.split(",");
      // All non-digits are stripped, so "-45" parses as 45 and "4.5" as 45; an argument without
      // digits throws NumberFormatException.
      angleInt = Integer.parseInt(tt[0].replaceAll("[\\D]", ""));
      // This pattern only removes numbers that follow "C=", so other text is left in and
      // Double.parseDouble can throw.
      angleDouble = Double.parseDouble(tt[0].replaceAll("(?<=C=)\\d+(?:\\.\\d+)?", ""));
    }
    
    // ziskani a nastaveni velikosti scale
    this.scale = getVal(style, "scale");
    if (scale.isEmpty() == true){
      // 10 is the value used when no scale is present.
      scaleInt = 10;
    }else{
      // provedeni preklepu u cisla (pokud tam jsou nejake mezery)
      String[] tt = scale.split(",");
      scaleInt = Integer.parseInt(tt[0].replaceAll("[\\D]", ""));
    }

    // ziskani a nastaveni translate
    this.move = getVal(style, "translate");
    if (move.isEmpty() == true){
      moveXInt = 0;
      moveYInt = 0;
    }else{
      // provedeni preklepu u cisla (pokud tam jsou nejake mezery)
      String[] tt = move.split(",");
      moveXInt = Integer.parseInt(tt[0].replaceAll("[\\D]", ""));
      // translate needs two comma-separated values, or tt[1] throws.
      moveYInt = Integer.parseInt(tt[1].replaceAll("[\\D]", ""));
    }
  }
}

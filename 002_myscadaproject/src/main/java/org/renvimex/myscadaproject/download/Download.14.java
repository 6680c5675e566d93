package org.renvimex.myscadaproject.download;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.w3c.dom.Element;

public class Download {
    
    private DownloadUtility utility;
    private RenvimexJS js;
    private Project project = null;
    private List<ProjectData.spojeniAll> conns = null;
    private Map<String, List> listsByName = null;
    private Map<String, String> aliasMap2 = null;
    private Map<String, String> fontFiles = null;
    private List<String> paramTextIds = null;
    private List<String> pendingB = null;
    
    private final class StringPair {
        public StringPair() {}

        public String first = "";
        public String second = "";
    }
    
    // Ponecha v lsts1 jen polozky, ktere jsou i v lsts2; prazdny lsts1 se nahradi lsts2
    private static LinkedList<String> intersect(LinkedList<String> lsts1, LinkedList<String> lsts2) {
        try {
            // An empty lsts2 leaves lsts1 unchanged.
            if (!lsts2.isEmpty()) {
                // When lsts1 is empty, the list lsts2 itself is returned, not a copy. Callers must
                // use the return value, because lsts1 may not be the same list afterwards.
                if (lsts1.isEmpty()) lsts1 = lsts2; else {
                    List<String> rem = new ArrayList<>();
                    for (String l1 : lsts1) {
                        boolean found = false;
                        for (String l2 : lsts2) {
                            if (l1.equals(l2)) {
                                found = true;
                                break;
                            }
                        }
                        
                        if (!found) rem.add(l1);
                    }
                    // Removal is collected first and done after the loop, because removing from
                    // lsts1 while iterating it would throw ConcurrentModificationException.
                    for (String s1 : rem) lsts1.remove(s1);
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        
        return lsts1;
    }
    
    private void scanTextElement(Element el) {
        String tagName = el.getNodeName();
                
        if (tagName.equalsIgnoreCase("text")) {
            String id = el.getAttribute("id");
            
            // pendingB and paramTextIds must be non-null before this is called. Every text element
            // id is added, including an empty one.
            pendingB.add(id);
            
            // Kontrola, zda text obsahuje parametry
            ArrayList<String> vars = data.findParam(el.getTextContent());
            if (vars != null && !vars.isEmpty()) {
                paramTextIds.add(id);
            }

                        
            // Kontrola, zda se na objekt aplikuje vlastni font
            if (aliasMap2 != null) {
                String style = el.getAttribute("style");
                if (style != null && !style.isEmpty()) {
                    String[] fntAttrs = style.split(";");
                    if (fntAttrs != null) {
                        
                        String rawAttrib = "";
                        String fname = "";
                        String fontStyle = "";
                        String fontWeight = "";
                        
                        for (String a : fntAttrs) {
                            if (a.contains(":")) {
                                String[] av = a.split(":");
                                if (av != null && av.length >= 2) {
                                    if (av[0].trim().equalsIgnoreCase("font-family")) {
                                        rawAttrib = a;
                                        fname = av[1].replace("'", "").replace("\"", "");
                                    } else if (av[0].trim().equalsIgnoreCase("font-style")) {
                                        fontStyle = av[1].replace("'", "").replace("\"", "");
                                    } else if (av[0].trim().equalsIgnoreCase("font-weight")) {
                                        fontWeight = av[1].replace("'", "").replace("\"", "");
                                    }
                                }
                            }
                        }
                        
                        // Bold means "bold", 700, 800 or 900. The suffix is "#B", "#I" or "#BI".
                        // For example, Arial with weight 700 and italic style becomes "Arial#BI".
                        if (!fname.isEmpty()) {
                            String descsuf = "";
                            if (fontWeight.equalsIgnoreCase("bold") || fontWeight.equals("700") || fontWeight.equals("800") || fontWeight.equals("900")) {
                                if (descsuf.isEmpty()) descsuf = "#";
                                descsuf += "B";
                            }

                            if (fontStyle.equalsIgnoreCase("italic")) {
                                if (descsuf.isEmpty()) descsuf = "#";
                                descsuf += "I";
                            }
                            
                            if (!descsuf.isEmpty()) {
                                fname += descsuf;
                                
                                // The original font-family declaration is rewritten to the
                                // suffixed name. Both maps are then keyed by that same name, so
                                // the style and the font entries match.
                                String attrs2 = style.replace(rawAttrib, "font-family:'" + fname + "'");
                                el.setAttribute("style", attrs2);

                            }
                            
                            // Only the key matters here. A repeated font simply overwrites the
                            // same entry.
                            aliasMap2.put(fname, "");
                            if (fontFiles != null) {
                                fontFiles.put(fname, "");
                            }
                            
                        }
                    }
                }
            }
            
        }
    }
    
    public Long getTrqTagsSum(List<ProjectData.TrqData> trqDatas) {
        long ret = 0;
        Map<String, Integer> tc = new HashMap<>();
        Integer i = null;
        for (ProjectData.TrqData td : trqDatas) {
            for (ProjectData.TrqTagData tag : (List<ProjectData.TrqTagData>) (List) td.tags) {
                // Strip a trailing index of one or two digits after "." or "/", so "Motor.12" and
                // "Motor/3" both count as the tag "Motor".
                String tagName = tag.tag.replaceAll("(\\.|/)[0-9]{1,2}$", "");
                
                // Each key is connection id plus "@" plus the base tag. Every such tag counts at
                // least 1, even if all its entries have a lower count.
                if ((i = tc.get(td.connID.toString()+"@"+tagName)) == null) i = 1;
                if (tag.count > i) {
                    // Only types 0 and 2 can raise the count, and the tag keeps its largest count.
                    // Entries counts 1, 4 and 3 for one key give 4.
                    if (tag.type == 0 || tag.type == 2) i = tag.count;
                }
                tc.put(td.connID.toString()+"@"+tagName, i);
            }
        }
        
        // The result is the sum of the per-key maximums. Two keys with 4 and 1 give 5.
        for (Map.Entry<String, Integer> e : tc.entrySet()) {
            try {
                ret += 1 * e.getValue();
            } catch (Exception ex) {}
        }
        
        return ret;
    }
}

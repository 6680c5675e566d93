/*
 * Reads marker definitions from a markers.txt resource, one per line as name;;svg. For each one it
 * turns the fill placeholder black and appends a line that shows the marker at its middle, end or
 * start, depending on markerType. Results go into static collections that are never cleared, so
 * each call adds to the state left by earlier ones. The map keeps one entry per name, with the
 * latest call's fragment winning, while the list keeps growing.
 */
package org.renvimex.svgcombo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class markersMap {
   
    private static LinkedHashMap<String,String> mapSVG = new LinkedHashMap<String, String>();
    private static ArrayList<String> names = new ArrayList<String>();
    
    public static LinkedHashMap<String,String> getMarkersMap(Integer markerType){
            
            // Resolved relative to the package of SvgComboBox.
            InputStream in = SvgComboBox.class.getResourceAsStream("markers.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String line = null;
            
            String clearMarker = "<line x1=\"0\" y1=\"7\" x2=\"15\" y2=\"7\" style=\"stroke:rgb(0,0,0); stroke-width:2;\"/>";
            // A LinkedHashMap keeps a key's first position when the key is put again, so none
            // stays the first item on repeated calls.
            mapSVG.put("none", clearMarker);
            names.add(clearMarker);
            
        try {
            
            while( (line = br.readLine()) != null) {
                // A line without ;; makes index 1 throw, and since that exception is not an
                // IOException it leaves this method.
                String [] partOfLine = line.split(";;");
                String svg = partOfLine[1];
                Integer markerTypeI = markerType;
                
                String secondPart = "";

                String fill = "myFill" ;
                String black = "#000000" ;

                svg = svg.replace(fill, black);

                // Type 1 puts marker-mid on a path whose middle vertex is at x=15, type 2 puts
                // marker-end at x=20, and any other value puts marker-start at x=10. Each of these
                // refers to the element with id a.
                if(markerTypeI==1){
                    secondPart = "<path d=\"M0 7 l15 0 l15 0\" style=\"marker-mid:url(#a); stroke:rgb(0,0,0); stroke-width:2;\"/>";
                }
                else{
                    if(markerTypeI==2){
                        secondPart = "<line x1=\"0\" y1=\"7\" x2=\"20\" y2=\"7\" style=\"marker-end:url(#a); stroke:rgb(0,0,0); stroke-width:2;\"/>";
                    }
                    else{
                        secondPart = "<line x1=\"10\" y1=\"7\" x2=\"30\" y2=\"7\" style=\"marker-start:url(#a); stroke:rgb(0,0,0); stroke-width:2;\"/>";
                    }
                }
                
                String finalSvg = svg + secondPart;
                
                mapSVG.put(partOfLine[0], finalSvg);
                String svgMarker = partOfLine[1];
                // The list gets the raw second field, without the fill swap or the appended line.
                names.add(svgMarker);
            }
            
        } catch (IOException ex) {
        }
        
        return mapSVG;
    }
    
    public static ArrayList<String> getSVGs(Integer markerType){
        getMarkersMap(markerType);
        return names;
    }

                              
}

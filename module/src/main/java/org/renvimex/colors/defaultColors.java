/*
 * Holds the colors for drawing selection highlights in three modes: single, multi and locked. Each
 * mode has a stroke and a fill color for items and for the selected item, and each fill is its
 * stroke made lighter by repeated Color.brighter calls.
 */
package org.renvimex.colors;

import java.awt.Color;

public class defaultColors {
   
   /**
    * single selection
    */
   public static Color singleSelectionItemStrokeColor = new Color(5,53,174);
   /**
    * Each brighter step divides a channel by 0.7 and caps it at 255, so (5,53,174) becomes
    * (7,75,248), then (10,107,255), then (14,152,255).
    */
   public static Color singleSelectionItemFillColor = singleSelectionItemStrokeColor.brighter().brighter().brighter();
   public static Color singleSelectionSelectedItemStrokeColor = new Color(255,108,0);
   public static Color singleSelectionSelectedItemFillColor =  singleSelectionSelectedItemStrokeColor.brighter().brighter();
   
   /**
    * multi selection
    */
   public static Color multiSelectionItemStrokeColor = new Color(78,191,23);
   public static Color multiSelectionItemFillColor = multiSelectionItemStrokeColor.brighter().brighter();
   public static Color multiSelectionSelectedItemStrokeColor = new Color(205,41,141);
   public static Color multiSelectionSelectedItemFillColor = multiSelectionSelectedItemStrokeColor.brighter().brighter();
   
   /**
    * locked selection
    */
   public static Color lockedSelectionItemStrokeColor = new Color(125,125,125);
   /**
    * Two steps turn gray 125 into 178, then 254. Each fill is computed once at class load from the
    * stroke declared above it, so the stroke must stay declared first, and later changes to a
    * stroke do not change its fill.
    */
   public static Color lockedSelectionItemFillColor = lockedSelectionItemStrokeColor.brighter().brighter();
   public static Color lockedSelectionSelectedItemStrokeColor = new Color(175,175,175);
   public static Color lockedSelectionSelectedItemFillColor = lockedSelectionSelectedItemStrokeColor.brighter().brighter();
   
}

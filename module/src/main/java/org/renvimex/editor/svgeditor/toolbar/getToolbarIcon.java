/*
 * Builds ImageIcons from PNG resources on the classpath. The two-argument form reads
 * Images/<grouper>/<jmeno>.png under the toolbar package, and the one-argument form reads
 * <jmeno>.png from the svgeditor resources/icons folder. Any exception while building the icon
 * makes either method return null instead.
 */
package org.renvimex.editor.svgeditor.toolbar;

/**
 * Trieda ziskavajuca
 * ikonky z adresara Images alebo z resources/icons.
 */
public class getToolbarIcon {

  /**
   * Example: grouper "draw" with jmeno "line" resolves to
   * /org/renvimex/editor/svgeditor/toolbar/Images/draw/line.png.
   */
  public javax.swing.ImageIcon getToolbarIcon(final String grouper, final String jmeno) {
    final javax.swing.ImageIcon fin_ikone;

    try {
      fin_ikone = new javax.swing.ImageIcon(this.getClass().getResource(new StringBuilder("/org/renvimex/editor/svgeditor/toolbar/Images/").append(grouper).append("/").append(jmeno).append(".png").toString()));
    } catch (Exception e) { return null; }
    return fin_ikone;
  }

  public javax.swing.ImageIcon getToolbarIcon(final String jmeno) {
    final javax.swing.ImageIcon fin_ikone;

    try {
      fin_ikone = new javax.swing.ImageIcon(this.getClass().getResource(new StringBuilder("/org/renvimex/hmi/svgeditor/resources/icons/").append(jmeno).append(".png").toString()));
    } catch (Exception e) { return null; }
    return fin_ikone;
  }

}

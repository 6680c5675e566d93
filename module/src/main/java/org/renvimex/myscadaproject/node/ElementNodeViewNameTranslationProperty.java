/*
 * Node property that reads and writes one screen's name translation for a single language. The
 * language comes from the property's "langName" attribute, the screen is found by the element's
 * name, and the text is kept in that screen's translationName map. Each write is saved through
 * writeSVG.
 */
package org.renvimex.myscadaproject.node;

import java.util.HashMap;

final class ElementNodeViewNameTranslationProperty extends org.openide.nodes.PropertySupport.ReadWrite<java.lang.String> {
   private org.renvimex.datamodule.ProjectData projectData;
   private org.renvimex.myscadaproject.node.ElementNode elementNode;

   ElementNodeViewNameTranslationProperty(org.renvimex.myscadaproject.node.ElementNode node, String name, Class type, String displayName, String description, org.renvimex.datamodule.ProjectData data) {
      super(name, type, displayName, description);
      this.elementNode = node;
      this.projectData = data;
   }

   private java.lang.String getTranslatedName() {
      // This keyed getValue returns an attribute stored on the property itself. A missing
      // "langName" attribute gives a null language key.
      String language = (String)this.getValue("langName");
      int index;
      if ((index = this.projectData.obrazovkyIndex(this.elementNode.element.getName())) >= 0) {
         org.renvimex.datamodule.ProjectData.obrazovka screen = this.projectData.obrazovky.get(index);

         String translated;
         try {
            // If translationName is still null, the NullPointerException is swallowed. That case,
            // an absent language entry, and an unknown screen all give the empty string.
            if ((translated = screen.translationName.get(language)) != null) {
               return translated;
            }
         } catch (Exception e) {
         }
      }

      return "";
   }

   public final void setValue(String translated) {
      String language = (String)this.getValue("langName");
      int index;
      if ((index = this.projectData.obrazovkyIndex(this.elementNode.element.getName())) >= 0) {
         org.renvimex.datamodule.ProjectData.obrazovka screen;
         // The map is created lazily on the first write, so reading before any write returns an
         // empty string rather than failing. With no matching screen, nothing is stored or saved.
         if ((screen = this.projectData.obrazovky.get(index)).translationName == null) {
            screen.translationName = new HashMap();
         }

         screen.translationName.put(language, translated);
         this.projectData.writeSVG(false);
      }

   }

   @Override
   public final String getValue() {
      return this.getTranslatedName();
   }
}

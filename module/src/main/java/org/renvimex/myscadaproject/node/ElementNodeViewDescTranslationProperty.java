/*
 * Node property that reads and writes one screen's description translation for a single language.
 * The language comes from the property's own "langDesc" attribute, the screen is found by the
 * element's name, and the text lives in that screen's translationDesc map. Writes are saved
 * straight away through writeSVG.
 */
package org.renvimex.myscadaproject.node;

import java.util.HashMap;

final class ElementNodeViewDescTranslationProperty extends org.openide.nodes.PropertySupport.ReadWrite<java.lang.String> {
   private org.renvimex.datamodule.ProjectData projectData;
   private org.renvimex.myscadaproject.node.ElementNode elementNode;

   ElementNodeViewDescTranslationProperty(org.renvimex.myscadaproject.node.ElementNode node, String name, Class type, String displayName, String description, org.renvimex.datamodule.ProjectData data) {
      super(name, type, displayName, description);
      this.elementNode = node;
      this.projectData = data;
   }

   private java.lang.String getTranslatedDesc() {
      // getValue with a key reads a feature attribute of this property, not the property value, so
      // the language must be attached to the property before use.
      String language = (String)this.getValue("langDesc");
      int index;
      if ((index = this.projectData.obrazovkyIndex(this.elementNode.element.getName())) >= 0) {
         org.renvimex.datamodule.ProjectData.obrazovka screen = this.projectData.obrazovky.get(index);

         String translated;
         try {
            // A null map throws NullPointerException, which is caught. That case, a missing
            // language entry, and an unknown screen name all fall through to the empty string.
            if ((translated = screen.translationDesc.get(language)) != null) {
               return translated;
            }
         } catch (Exception e) {
         }
      }

      return "";
   }

   public final void setValue(String translated) {
      String language = (String)this.getValue("langDesc");
      int index;
      if ((index = this.projectData.obrazovkyIndex(this.elementNode.element.getName())) >= 0) {
         org.renvimex.datamodule.ProjectData.obrazovka screen;
         // The map is created on the first write, so a screen with no translations yet gets one
         // here. An unknown screen name writes and saves nothing.
         if ((screen = this.projectData.obrazovky.get(index)).translationDesc == null) {
            screen.translationDesc = new HashMap();
         }

         screen.translationDesc.put(language, translated);
         this.projectData.writeSVG(false);
      }

   }

   @Override
   public final String getValue() {
      return this.getTranslatedDesc();
   }
}

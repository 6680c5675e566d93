/*
 * Selection listener tied to one SVGHandle and to its CurrentHandleListener owner. It acts only
 * when its handle's name equals the name of the owner's top component handle. It then notifies the
 * main GUI bar and hands the new selection to the owner. When the current handle's selection is a
 * single element that is not a group, it also clears the editor's selected shape and the shared
 * feature centre point.
 */
package org.renvimex.editor.svgeditor;

import java.util.Set;

import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.SelectionChangedListener;
import org.w3c.dom.Element;

final class HandleSelectionListener extends SelectionChangedListener {

    private SVGHandle handle;

    HandleSelectionListener(CurrentHandleListener parent, SVGHandle handle) {
        this.owner = parent;
        this.handle = handle;
    }
        private CurrentHandleListener owner;
        @Override
        public final void selectionChanged(Set<Element> newSelection) {
            // Every name is null-checked before equals is called, and handles are matched by name
            // rather than by identity.
            if (handle != null && handle.getName() != null && owner.topComponent.svgHandle != null && owner.topComponent.svgHandle.getName() != null) {
                
                if (handle.getName().equals(owner.topComponent.svgHandle.getName())) {
                    Editor.getEditor().mainGUIbar.SelectionChanged();
                    owner.applySelection(handle, newSelection);
                    
                    // Reads the current handle's selection from the editor rather than using
                    // newSelection.
                    Set<Element> currentSelection=Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
                            // For a single selected element that is not a group, the shape selection
                            // state and the feature centre point are cleared.
                            if(currentSelection!=null && currentSelection.size()==1)
                            {
                                // the group test result is stored in isG
                                Boolean isG=false;
                                for(Element el : currentSelection)
                                {
                                    // Batik's DOM class for a g element is SVGOMGElement, so this
                                    // class-name test detects a group.
                                    isG = el.getClass().toString().endsWith("SVGOMGElement");
                                }
                                if(!isG) {
                                    Editor.getEditor().shapeSelectedEl=null;
                                    svglib.featureCenterPoint=null;
                                }
                            }
                            
                }
            }
        }
    }

/*
 * Opens a view with Utility.openView and then shows the editor's file preview. When openView
 * returns true, the preview is shown at once. When it returns false, a repeating 10 ms Swing timer
 * polls the current canvas until its rendered rectangle is at least 10 pixels wide, or until the
 * retry budget runs out, and then shows the preview.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenViewCookie;

public final class OpenPreviewAction implements ActionListener {
	
	private final OpenViewCookie viewCookie;
        /**
         * Kept in a field so the anonymous listener can stop it and clear it from inside its own
         * tick.
         */
        private javax.swing.Timer previewTimer = null;
        /**
         * Poll budget: with a 10 ms delay, 1000 ticks bound the wait to about ten seconds.
         */
        private int retryCount = 1000;
			
	public OpenPreviewAction(OpenViewCookie context) {
		this.viewCookie=context;
	}

	public final void actionPerformed(ActionEvent evt) {
		if (!(new Utility().openView(viewCookie.project, viewCookie.name))){
                    // wait until the canvas has been rendered before showing the preview
                    previewTimer = new javax.swing.Timer(10, new java.awt.event.ActionListener(){
                            public void actionPerformed(ActionEvent evt) {
                                java.awt.Rectangle rendered = null;
                                try{
                                    // Any null link or exception in this chain leaves rendered
                                    // null, which counts as not rendered yet.
                                    rendered = org.renvimex.hmi.svgeditor.Editor.getEditor().getHandlesManager().getCurrentHandle().getScrollPane().getSVGCanvas().renderedRectangle;
                                } catch (Exception ex){}
                                // Keeps polling while the canvas is missing or narrower than 10
                                // pixels; the pre-decrement allows 999 early returns before the
                                // preview is shown anyway.
                                if (((rendered==null) || (rendered.width<10)) && (--retryCount>0)) return;           
                                previewTimer.stop();
                                previewTimer.setRepeats(false);
                                Editor.getEditor().getIOManager().getFilePreviewManager().showPreview();
                                previewTimer=null;
                            }
                    });
                    previewTimer.setRepeats(true);
                    previewTimer.start();
                } else Editor.getEditor().getIOManager().getFilePreviewManager().showPreview();
	}

}

/*
 * When the editor's discrete-rotation option is on, snaps an angle to a whole multiple of the
 * configured interval, truncating toward zero. With interval 15, 37 becomes 30 and −37 becomes
 * −30.
 */
package org.renvimex.editor.svgeditor.svglib;

import org.renvimex.hmi.svgeditor.Editor;

public class drawingSupport {

	
	public static Double getAngle(Double input) {
		Double new_angle = input;
		
		if(Editor.getEditor().getrotateInDiscreteInterval())
		{
			Double rotateDiscrete = Editor.getEditor().rotateInDiscreteIntervalAngle;
			Double somecalc = new_angle/rotateDiscrete;
			
			Integer RotateMultiplied = somecalc.intValue();
			
			new_angle = RotateMultiplied * rotateDiscrete;
			
		}
		return new_angle;
	}
	
}

/*
 * Six public Boolean snap options, each starting as true and open to change by any caller.
 */
package org.renvimex.hmi.svgeditor.display.handle.manager;

public class settingsSnapToPoint {
	public Boolean snapX = true;
	public Boolean snapY = true;
	public Boolean snapCenterX = true;
	public Boolean snapCenterY = true;
        
        public Boolean snapPritahX = true;
        public Boolean snapPritahY = true;
}

/*
 * Declares callbacks for a touch point, a position and a scale factor.
 */
package com.test.liveindia.pinch_zoom;

public interface GestureImageViewListener {
	
	public void onTouch(float x, float y);
	
	public void onPosition(float x, float y);
	
	public void onScale(float scale);
	
}

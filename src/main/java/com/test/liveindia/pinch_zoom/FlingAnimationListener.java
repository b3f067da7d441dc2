/*
 * Declares a single callback that takes x and y movement distances.
 */
package com.test.liveindia.pinch_zoom;

public interface FlingAnimationListener {

	public void onMove(float distanceX, float distanceY);
	
}

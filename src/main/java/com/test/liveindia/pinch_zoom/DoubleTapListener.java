/*
 * Resets the wrapped GestureImageView on a double tap and returns true to mark the event consumed.
 */
package com.test.liveindia.pinch_zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

	private GestureImageView image;
	
	public DoubleTapListener(GestureImageView image) {
		this.image = image;
	}
	
	public boolean onDoubleTap(MotionEvent e) {
		image.reset();
		return true;
	}
	
}

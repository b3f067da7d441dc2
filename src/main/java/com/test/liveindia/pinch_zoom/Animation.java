package com.test.liveindia.pinch_zoom;

public interface Animation {

	/**
	 * Perform an animation update the gesture image view by this call.
	 * 
	 * @param gestureImageView
	 *            the gesture image view to update
	 * @param time
	 *            the current time in milliseconds
	 * @return true if the animation was updated, false if the animation is over
	 */
	public boolean update(GestureImageView gestureImageView, long time);
	
}

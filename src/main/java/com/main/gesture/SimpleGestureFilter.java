package com.main.gesture;

/**
 * Swipe and double-tap gestures of a screen.
 */
public class SimpleGestureFilter {

	/** Receives the gestures of a screen. */
	public static interface SimpleGestureListener {

		void onSwipe(int direction);

		void onDoubleTap();
	}
}

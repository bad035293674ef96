package com.talvarex.stickmenfighting2;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

// Turns the touches an activity hands on into swipes and double taps for its listener
public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener {

	// the directions the activities switch on
	public static final int SWIPE_LEFT = 3;
	public static final int SWIPE_RIGHT = 4;

	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;

	private final GestureDetector detector;
	private final SimpleGestureListener listener;

	public SimpleGestureFilter(Activity context, SimpleGestureListener sgl) {
		detector = new GestureDetector(context, this);
		listener = sgl;
	}

	public void onTouchEvent(MotionEvent event) {
		detector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null)
			return false;
		float xDistance = e2.getX() - e1.getX();
		float yDistance = e2.getY() - e1.getY();
		// only a horizontal swipe, long and fast enough, counts
		if (Math.abs(xDistance) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY
				|| Math.abs(xDistance) < Math.abs(yDistance))
			return false;
		listener.onSwipe(xDistance < 0 ? SWIPE_LEFT : SWIPE_RIGHT);
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}

	interface SimpleGestureListener {
		void onSwipe(int direction);

		void onDoubleTap();
	}
}

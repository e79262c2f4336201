/*
 * Turns horizontal fling gestures into direction codes for a registered SwipeListener, ignoring
 * flings that travel too far vertically.
 */
package since2006.apps.whereismoney.category;

import android.view.GestureDetector;
import android.view.MotionEvent;

import since2006.apps.whereismoney.AppLogger;

public final class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
	
	private SwipeListener listener;
	
	public final void setListener(final SwipeListener l) {
		this.listener = l;
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		AppLogger.logVerbose("SwipeGestureDetector", "onFling()");
		// With no listener set, the fling is reported as unhandled.
		if (this.listener == null) {
			return false;
		}
		// If the vertical distance exceeds 250, dismiss the swipe.
		if (Math.abs(e1.getY() - e2.getY()) > 250) {
			return false;
		}
		// right to left swipe
		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
			// Needs over 100 of travel and speed over 200: e1.x 400, e2.x 250 and velocityX -500
			// give 150 and 500, so direction 1.
			this.listener.onSwipe(1);
		}
		else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
			this.listener.onSwipe(2);
		}
		// Returns true even when neither branch fired.
		return true;
	}
}

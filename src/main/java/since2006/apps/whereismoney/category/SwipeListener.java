package since2006.apps.whereismoney.category;

/**
 * The direction codes must match those passed by SwipeGestureDetector.onFling.
 */
public interface SwipeListener {

	// direction: right to left (1) and left to right (2)
	public void onSwipe(final int direction);
}

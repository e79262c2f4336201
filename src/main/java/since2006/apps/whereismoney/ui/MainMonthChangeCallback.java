/*
 * Swipe callback for the main screen that turns direction 1 into a period step of -1 and direction
 * 2 into +1 through Main.changePeriod; other directions are ignored.
 */
package since2006.apps.whereismoney.ui;

import since2006.apps.whereismoney.category.SwipeListener;

/* package */ final class MainMonthChangeCallback implements SwipeListener {

    private Main main;

    MainMonthChangeCallback (Main main) {
        this.main = main;
    }

    @Override
    public final void onSwipe(int direction) {
        if (1 == direction) {
            Main.changePeriod(main, -1);
        } else if (2 == direction) {
            Main.changePeriod(main, 1);
        }
    }
}

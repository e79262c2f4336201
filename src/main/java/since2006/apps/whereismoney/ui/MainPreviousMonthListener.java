/*
 * Click handler that steps the main screen's period by -1 through Main.changePeriod, as a
 * direction 1 swipe does.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class MainPreviousMonthListener implements View.OnClickListener {
    private Main main;

    MainPreviousMonthListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        Main.changePeriod(main, -1);
    }
}

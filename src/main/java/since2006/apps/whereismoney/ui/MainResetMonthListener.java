/*
 * Click handler that passes step 0 to Main.changePeriod, unlike the -1 and +1 of the previous and
 * next buttons.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class MainResetMonthListener implements View.OnClickListener {
    private Main main;

    MainResetMonthListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        Main.changePeriod(main, 0);
    }
}

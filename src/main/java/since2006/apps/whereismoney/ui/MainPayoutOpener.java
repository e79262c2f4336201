/*
 * Click handler on the main screen that starts the Payout activity with an explicit intent and no
 * extras.
 */
package since2006.apps.whereismoney.ui;

import android.content.Intent;
import android.view.View;

final class MainPayoutOpener implements View.OnClickListener {
    private Main main;

    MainPayoutOpener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        Intent payoutIntent = new Intent();
        payoutIntent.setClass(main, Payout.class);
        main.startActivity(payoutIntent);
    }
}

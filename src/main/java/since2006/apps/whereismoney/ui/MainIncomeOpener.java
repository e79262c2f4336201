/*
 * Click handler on the main screen that starts the Income activity with an explicit intent and no
 * extras.
 */
package since2006.apps.whereismoney.ui;

import android.content.Intent;
import android.view.View;

final class MainIncomeOpener implements View.OnClickListener {
    private Main main;

    MainIncomeOpener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        Intent incomeIntent = new Intent();
        incomeIntent.setClass(main, Income.class);
        main.startActivity(incomeIntent);
    }
}

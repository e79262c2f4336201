/*
 * Click handler on the main screen that opens the bill list with an explicit intent, putting
 * ViewMode 1 in its extras so BillList can read the mode it should start in.
 */
package since2006.apps.whereismoney.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class MainBillListOpener implements View.OnClickListener {
    private Main main;

    MainBillListOpener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(View view) {
        Intent billListIntent = new Intent();
        billListIntent.setClass(main, BillList.class);

        Bundle args = new Bundle();
        args.putInt("ViewMode",
                1);
        billListIntent.putExtras(args);

        main.startActivity(billListIntent);
    }
}

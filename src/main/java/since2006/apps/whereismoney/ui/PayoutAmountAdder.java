package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * Adds the extra amount to the current payout amount; for example, 12.5 plus 3 gives 15.5.
 */
final class PayoutAmountAdder implements DialogInterface.OnClickListener {
    private Payout payout;

    PayoutAmountAdder(Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An empty or unparsable base amount counts as 0.
        float value = 0;

        String baseAmount = payout.input_amount.getText().toString();

        if (!TextUtils.isEmpty(baseAmount)) {
            try {
                value = Float.parseFloat(baseAmount);
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        String addStr = payout.input_amount_plus_amount.getText().toString();
        if (!TextUtils.isEmpty(addStr)) {
            float addValue = 0;
            try {
                addValue = Float.parseFloat(addStr);
            } catch (NumberFormatException e) {
                // ignore
            }

            // A zero or unparsable extra amount leaves the field unchanged.
            if (addValue != 0) {
                payout.input_amount.setText(String.valueOf(value
                        + addValue));
            }
        }
    }
}

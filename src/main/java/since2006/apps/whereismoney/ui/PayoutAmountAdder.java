/*
 * Dialog handler that adds the extra amount typed in the dialog to the payout's amount field using
 * BigDecimal, then writes the sum back as plain text.
 */
package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;
import android.text.TextUtils;

import java.math.BigDecimal;

final class PayoutAmountAdder implements DialogInterface.OnClickListener {
    private Payout payout;

    PayoutAmountAdder(Payout payout) {
        this.payout = payout;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // An empty or unparsable base amount counts as zero, so base "abc" plus "12.5" gives 12.5.
        BigDecimal value = BigDecimal.ZERO;

        String baseAmount = payout.input_amount.getText().toString();

        if (!TextUtils.isEmpty(baseAmount)) {
            try {
                value = new BigDecimal(baseAmount);
            } catch (NumberFormatException e) {
                // ignore
            }
        }

        String addStr = payout.input_amount_plus_amount.getText().toString();
        if (!TextUtils.isEmpty(addStr)) {
            BigDecimal addValue = BigDecimal.ZERO;
            try {
                addValue = new BigDecimal(addStr);
            } catch (NumberFormatException e) {
                // ignore
            }

            // A zero, empty or unparsable addend leaves the field untouched. Otherwise the sum
            // replaces the text, for example "10.20" + "0.3" gives 10.50, and toPlainString keeps
            // exponent notation out of the field.
            if (addValue.signum() != 0) {
                payout.input_amount.setText(value.add(addValue)
                        .toPlainString());
            }
        }
    }
}

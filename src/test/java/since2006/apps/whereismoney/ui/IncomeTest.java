/*
 * Tests the Income form with the static helpers from PayoutTest: a filled form is saved as one
 * bill row and BillList opens, and empty or malformed amounts are refused without saving or
 * navigating.
 */
package since2006.apps.whereismoney.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static since2006.apps.whereismoney.ui.PayoutTest.*;

import android.widget.Spinner;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;
import since2006.apps.whereismoney.R;

@RunWith(RobolectricTestRunner.class)
public class IncomeTest {
    Income in;

    @Before
    public void open() {
        in = Robolectric.buildActivity(Income.class).setup().get();
    }

    /** Date dialog, item, amount, category, note; save stores the income and opens BillList. */
    @Test
    public void recordsIncome() {
        // Months are zero-based in the date dialog, so 11 is stored as December: 2020-12-31.
        pick(in, R.id.income_date, 2020, 11, 31);
        set(in, R.id.income_item, "Salary");
        set(in, R.id.income_howmuch, "100");
        set(in, R.id.income_note, "dec");
        Spinner s = in.findViewById(R.id.income_category);
        s.setSelection(1);
        click(in, R.id.income_submit);
        // The place column stays null for income, and the category id is the spinner's selected
        // item id.
        assertEquals("2020-12-31|Salary|100|null|" + s.getSelectedItemId() + "|dec;", rows(in, ""));
        next(in, BillList.class);
    }

    /** Empty and non-number amounts are refused with a toast: nothing saved, nothing opened. */
    @Test
    public void refusesBadAmounts() {
        click(in, R.id.income_submit);
        assertEquals("Please enter an amount.", ShadowToast.getTextOfLatestToast());
        set(in, R.id.income_howmuch, "1,5");
        // A comma is not accepted as a decimal separator, so "1,5" is refused as not a number.
        click(in, R.id.income_submit);
        assertEquals("The amount must be a number.", ShadowToast.getTextOfLatestToast());
        assertEquals("", rows(in, ""));
        assertNull(shadowOf(in).getNextStartedActivity());
    }
}

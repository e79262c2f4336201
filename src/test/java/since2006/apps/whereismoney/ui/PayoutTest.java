/*
 * Tests the Payout expense form and holds static helpers that IncomeTest reuses. Clicks and dialog
 * confirmations idle the main looper, so posted work finishes before assertions. rows reads stored
 * bills or templates through the content provider as one string, which lets whole rows be compared
 * at once.
 */
package since2006.apps.whereismoney.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.*;
import since2006.apps.whereismoney.*;

@RunWith(RobolectricTestRunner.class)
public class PayoutTest {
    Payout p;

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void set(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    static String get(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles after the click so handlers posted to the main looper run before the caller checks
     * results.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * A button of -1 is DialogInterface.BUTTON_POSITIVE.
     */
    static void ok(AlertDialog d, int button) {
        d.getButton(button).performClick();
        idle();
    }

    /**
     * Opens the field's date dialog, sets the date with a zero-based month, and confirms.
     */
    static void pick(Activity a, int id, int y, int m, int d) {
        click(a, id);
        DatePickerDialog g = (DatePickerDialog) ShadowDialog.getLatestDialog();
        g.updateDate(y, m, d);
        ok(g, -1);
    }

    /**
     * Takes the next started activity and asserts its class. It throws if nothing was started.
     */
    static Intent next(Activity a, Class<?> k) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(k.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * t is appended to the bill content URI: "" for bills, "/template" for templates. Rows are
     * sorted by b._id, so they come out in insert order. Each row's six columns are joined with |
     * and ended with ;, a null column appears as "null", and no rows give "".
     */
    static String rows(Context c, String t) {
        Cursor k = c.getContentResolver().query(Uri.parse(BillContract.contentUri + t), new String[] {
                "fdDate", "fsItem", "flFee", "fsPlace", "fiCategory", "fsNote" }, null, null, "b._id");
        String s = "";
        while (k.moveToNext()) {
            for (int i = 0; i < 6; i++) {
                s += k.getString(i) + (i < 5 ? "|" : ";");
            }
        }
        k.close();
        return s;
    }

    @Before
    public void open() {
        p = Robolectric.buildActivity(Payout.class).setup().get();
    }

    /**
     * Selected category id, to compare against the stored fiCategory.
     */
    long cat() {
        return ((Spinner) p.findViewById(R.id.payout_category)).getSelectedItemId();
    }

    void fill(String item, String amount, String place, String note, int cat) {
        set(p, R.id.payout_item, item);
        set(p, R.id.payout_howmuch, amount);
        set(p, R.id.payout_place, place);
        set(p, R.id.payout_note, note);
        ((Spinner) p.findViewById(R.id.payout_category)).setSelection(cat);
    }

    /**
     * Opens the amount-plus dialog, types the extra amount and confirms; Payout then adds it to
     * the amount field.
     */
    void plus(String extra) {
        click(p, R.id.payout_amount_plus);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) d.findViewById(R.id.plus_amount)).setText(extra);
        ok(d, -1);
    }

    /**
     * Builds a fresh menu and runs create and prepare on it, as the framework would, to read
     * whether delete is visible.
     */
    boolean deleteShown() {
        RoboMenu m = new RoboMenu(p);
        p.onCreateOptionsMenu(m);
        p.onPrepareOptionsMenu(m);
        return m.findItem(R.id.menu_delete).isVisible();
    }

    /** Date dialog, fields, amount plus, category; save stores the bill and opens BillList. */
    @Test
    public void recordsExpense() {
        // Month 1 is February, so the date is stored as 2020-02-03.
        pick(p, R.id.payout_date, 2020, 1, 3);
        fill("Lunch", "1.1", "Cafe", "hot", 1);
        plus("2.2");
        // 1.1 plus 2.2 is shown as 3.3.
        assertEquals("3.3", get(p, R.id.payout_howmuch));
        click(p, R.id.payout_submit);
        assertEquals("2020-02-03|Lunch|3.3|Cafe|" + cat() + "|hot;", rows(p, ""));
        next(p, BillList.class);
    }

    /** Save as template, fill the form from it (not the date), delete it after confirmation. */
    @Test
    public void templates() {
        pick(p, R.id.payout_date, 2020, 1, 3);
        fill("Tea", "4", "Shop", "x", 2);
        long c = cat();
        shadowOf(p).clickMenuItem(R.id.menu_add);
        assertEquals("Template saved.", ShadowToast.getTextOfLatestToast());
        assertEquals("2020-02-03|Tea|4|Shop|" + c + "|x;", rows(p, "/template"));
        // Delete stays hidden until a template has been loaded into the form.
        assertFalse(deleteShown());
        // Changing the date and clearing the fields makes the template's effect visible, and shows
        // that the date is kept.
        pick(p, R.id.payout_date, 2021, 4, 6);
        String date = get(p, R.id.payout_date);
        fill("", "", "", "", 0);
        click(p, R.id.payout_template);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        // Every field comes from the template except the date, which keeps the newly picked value.
        assertEquals("Tea 4 Shop x " + c + " " + date, get(p, R.id.payout_item) + " "
                + get(p, R.id.payout_howmuch) + " " + get(p, R.id.payout_place) + " "
                + get(p, R.id.payout_note) + " " + cat() + " " + get(p, R.id.payout_date));
        assertTrue(deleteShown());
        shadowOf(p).clickMenuItem(R.id.menu_delete);
        // Deletion happens only after the confirmation dialog's positive button.
        ok(ShadowAlertDialog.getLatestAlertDialog(), -1);
        assertEquals("", rows(p, "/template"));
    }

    /** Empty or non-number amounts are refused for bill and template; a zero or bad extra changes nothing. */
    @Test
    public void refusesBadAmounts() {
        click(p, R.id.payout_submit);
        assertEquals("Please enter an amount.", ShadowToast.getTextOfLatestToast());
        set(p, R.id.payout_howmuch, "abc");
        click(p, R.id.payout_submit);
        shadowOf(p).clickMenuItem(R.id.menu_add);
        assertEquals("The amount must be a number.", ShadowToast.getTextOfLatestToast());
        // Three toasts in total: empty amount on submit, and a non-number amount on both submit
        // and template save.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("", rows(p, "") + rows(p, "/template"));
        assertNull(shadowOf(p).getNextStartedActivity());
        set(p, R.id.payout_howmuch, "7");
        plus("0");
        plus("x");
        // A zero extra and a non-number extra both leave the amount at 7.
        assertEquals("7", get(p, R.id.payout_howmuch));
    }
}

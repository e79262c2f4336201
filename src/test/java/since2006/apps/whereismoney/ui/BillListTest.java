/*
 * Robolectric tests for BillList, the screen of bills grouped by day, with range totals at the
 * top. Bills go in through TestData. Each test opens the list from Main, or with a February 2020
 * range. It drives buttons, menus, context items and dialogs, then checks the range label, income,
 * payout and group count through shown. Edits reach the Payout and Income forms through the
 * intents BillList starts. Stored rows are read back with rows from PayoutTest.
 */
package since2006.apps.whereismoney.ui;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static since2006.apps.whereismoney.ui.PayoutTest.*;

import android.content.*;
import android.view.*;
import android.widget.*;
import java.text.SimpleDateFormat;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.*;
import since2006.apps.whereismoney.*;

@RunWith(RobolectricTestRunner.class)
public class BillListTest {
    /**
     * pay and inc hold the first payout and first income category; setUp fills them.
     */
    Context c = RuntimeEnvironment.getApplication();
    long pay;
    long inc;

    @Before
    public void setUp() {
        // Stamps lastCheckDate with now, so an update check while screens build falls inside its
        // three-day window.
        c.getSharedPreferences("ad_settings.prefs", 0).edit()
                .putLong("lastCheckDate", System.currentTimeMillis()).commit();
        pay = TestData.category(c, 0);
        inc = TestData.category(c, 1);
    }

    /**
     * Formats a day the way bills store fdDate, e.g. "2020-02-03".
     */
    static String f(Calendar k) {
        return new SimpleDateFormat("yyyy-MM-dd").format(k.getTime());
    }

    /**
     * Builds the range label as the screen shows it, e.g. "Feb-01-2020 -- Feb-29-2020"; MMM
     * follows the default locale.
     */
    static String r(Calendar s, Calendar e) {
        SimpleDateFormat d = new SimpleDateFormat("MMM-dd-yyyy");
        return d.format(s.getTime()) + " -- " + d.format(e.getTime());
    }

    /**
     * Moves a clone, so the Calendar passed in stays where it was.
     */
    static Calendar plus(Calendar k, int field, int n) {
        Calendar x = (Calendar) k.clone();
        x.add(field, n);
        return x;
    }

    /**
     * Label, income and payout text, then the group count, space-separated; e.g. for February in
     * daysCarryTheirTotals, payout 16.5 and 3 groups.
     */
    static String shown(BillList b) {
        return get(b, R.id.bill_list_range) + " " + get(b, R.id.bill_list_income) + " "
                + get(b, R.id.bill_list_payout) + " " + b.getExpandableListAdapter().getGroupCount();
    }

    static String col(View v, int id) {
        TextView t = v.findViewById(id);
        // A hidden column reads "- ", so an empty income or payout is told apart from "0".
        return t.getVisibility() == View.VISIBLE ? t.getText() + " " : "- ";
    }

    ActivityController<BillList> list() {
        // ViewMode 2 with an explicit February 2020 range, so these tests do not depend on the run
        // date.
        Intent i = new Intent(c, BillList.class).putExtra("ViewMode", 2)
                .putExtra("ViewModeRangeStart", "2020-02-01").putExtra("ViewModeRangeEnd", "2020-02-29");
        return Robolectric.buildActivity(BillList.class, i).setup();
    }

    static View row(BillList b, int flat) {
        ExpandableListView lv = b.getExpandableListView();
        // populateItems lays out the rows, without which getChildAt finds no child views.
        shadowOf(lv).populateItems();
        return lv.getChildAt(flat);
    }

    /**
     * The menu item's context info carries the packed position 0 and rowId as the bill id;
     * BillList reads the bill from that id.
     */
    static MenuItem ctx(int id, View v, long rowId) {
        ContextMenu.ContextMenuInfo info = new ExpandableListView.ExpandableListContextMenuInfo(v, 0, rowId);
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return info;
            }
        };
    }

    /**
     * Clicks the row at flat position flat, then picks item choice in the dialog that opens; idle
     * lets the main looper run the queued work after each step.
     */
    static void tap(BillList b, int flat, int choice) {
        b.getExpandableListView().performItemClick(row(b, flat), flat, 0);
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
        idle();
    }

    /**
     * Counts expanded groups among the first three.
     */
    static int open(BillList b) {
        int n = 0;
        for (int g = 0; g < 3; g++) {
            n += b.getExpandableListView().isGroupExpanded(g) ? 1 : 0;
        }
        return n;
    }

    /** Week from Main, prev/next/now, month menu, range dialog, custom range, expand/collapse all. */
    @Test
    public void listsByRange() {
        Calendar now = getInstance();
        Calendar ago = plus(now, DATE, -7);
        TestData.bill(c, f(now), "a", "10", pay);
        TestData.bill(c, f(now), "b", "2.5", pay);
        TestData.bill(c, f(now), "s", "100", inc);
        TestData.bill(c, f(ago), "o", "4", pay);
        TestData.bill(c, "2020-01-05", "x", "1", pay);
        Main m = Robolectric.buildActivity(Main.class).setup().get();
        // The this-week button starts BillList with ViewMode 1.
        click(m, R.id.overview_btn_this_week);
        Intent i = next(m, BillList.class);
        assertEquals(1, i.getIntExtra("ViewMode", 0));
        BillList b = Robolectric.buildActivity(BillList.class, i).setup().get();
        idle();
        // Four visible rows: today's one day group and its three bills.
        assertEquals(4, b.getExpandableListView().getChildCount());
        assertEquals(50, ((ViewGroup) b.findViewById(R.id.ad)).getChildAt(0).getHeight());
        Calendar ws = plus(now, DATE, 0);
        ws.set(DAY_OF_WEEK, ws.getFirstDayOfWeek());
        Calendar we = plus(ws, DATE, 6);
        // Week totals: income 100, payout 10+2.5 = 12.5, in one group; the bill from seven days
        // ago falls in the week before.
        String week = r(ws, we) + " 100 12.5 1";
        assertEquals(week, shown(b));
        click(b, R.id.bill_list_prev);
        // The previous week holds only the 4 bill.
        assertEquals(r(plus(ws, DATE, -7), plus(we, DATE, -7)) + " 0 4 1", shown(b));
        click(b, R.id.bill_list_next);
        assertEquals(week, shown(b));
        click(b, R.id.bill_list_prev);
        click(b, R.id.bill_list_prev);
        // After two steps back, the range button returns to the week of today.
        click(b, R.id.bill_list_range);
        assertEquals(week, shown(b));
        shadowOf(b).clickMenuItem(R.id.list_mnu_month);
        Calendar ms = plus(now, DATE, 0);
        ms.set(DATE, 1);
        Calendar me = plus(plus(ms, MONTH, 1), DATE, -1);
        boolean same = ago.get(MONTH) == now.get(MONTH);
        // If seven days ago is in this month, the month holds 16.5 in 2 groups; otherwise 12.5 in
        // 1.
        assertEquals(r(ms, me) + (same ? " 100 16.5 2" : " 100 12.5 1"), shown(b));
        Calendar ys = plus(now, DATE, 0);
        ys.set(DAY_OF_YEAR, 1);
        // Start dates for the four more_op items: item 0 starts 1 January; items 1 to 3 start 5, 2
        // and 0 months before this month's first day.
        Calendar[] from = { ys, plus(ms, MONTH, -5), plus(ms, MONTH, -2), ms };
        for (int n = 0; n < 4; n++) {
            click(b, R.id.more_op);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(n);
            idle();
            // Item 0 ends on 31 December; the other three end with this month.
            Calendar to = n == 0 ? plus(plus(ys, YEAR, 1), DATE, -1) : me;
            // Only the label is checked, since the totals depend on where today falls.
            assertTrue(shown(b).startsWith(r(from[n], to) + " "));
        }
        shadowOf(b).clickMenuItem(R.id.custom_date_range);
        ShadowActivity.IntentForResult ask = shadowOf(b).getNextStartedActivityForResult();
        CustomDateRange d = Robolectric.buildActivity(CustomDateRange.class, ask.intent).setup().get();
        pick(d, R.id.custom_date_from, 2020, 0, 1);
        click(d, R.id.btn_set);
        // The result goes back to the list as Android would deliver it.
        shadowOf(b).receiveResult(ask.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        // From 1 Jan 2020 to month end: income 100 and payout 10+2.5+4+1 = 17.5, in 3 day groups.
        assertEquals(r(new GregorianCalendar(2020, 0, 1), me) + " 100 17.5 3", shown(b));
        // Two of the three groups are expanded here; expand makes it all three and collapse none.
        assertEquals(2, open(b));
        b.onContextItemSelected(new RoboMenuItem(R.id.list_ctx_mnu_expand));
        assertEquals(3, open(b));
        b.onContextItemSelected(new RoboMenuItem(R.id.list_ctx_mnu_collapse));
        assertEquals(0, open(b));
    }

    /** Day groups carry their own income and payout totals; a day without one hides that column. */
    @Test
    public void daysCarryTheirTotals() {
        TestData.bill(c, "2020-02-03", "a", "10", pay);
        TestData.bill(c, "2020-02-03", "b", "2.5", pay);
        TestData.bill(c, "2020-02-03", "s", "100", inc);
        TestData.bill(c, "2020-02-05", "o", "4", pay);
        TestData.bill(c, "2020-02-07", "t", "7", inc);
        BillList b = list().get();
        String s = "";
        for (int g = 0; g < 3; g++) {
            View v = b.getExpandableListAdapter().getGroupView(g, false, null, b.getExpandableListView());
            s += col(v, R.id.list_date) + col(v, R.id.list_date_income) + col(v, R.id.list_date_payout);
        }
        // Groups run newest first. 7 Feb has income only and 5 Feb payout only, so each hides its
        // other column. 3 Feb shows 100 and 10+2.5 = 12.5.
        assertEquals("Feb-07-2020 7 - Feb-05-2020 - 4 Feb-03-2020 100 12.5 ", s);
    }

    /** Edit by context menu and by tap; the form shows the bill and its date, saving updates the row and, back on the list, its totals. */
    @Test
    public void editsBills() {
        long p = TestData.bill(c, "2020-02-03", "Lunch", "12.5", pay);
        TestData.bill(c, "2020-02-05", "Salary", "100", inc);
        ActivityController<BillList> bc = list();
        BillList b = bc.get();
        // Flat position 3 is expected to be the Lunch row, after the 5 Feb group, its bill and the
        // 3 Feb group. The edit target comes from p in the menu info.
        b.onContextItemSelected(ctx(R.id.list_ctx_mnu_edit, row(b, 3), p));
        // The list is paused and stopped while the form is in front, so that restart and resume
        // below show the saved change.
        bc.pause().stop();
        Intent e = next(b, Payout.class);
        assertEquals(Intent.ACTION_EDIT, e.getAction());
        Payout po = Robolectric.buildActivity(Payout.class, e).setup().get();
        assertEquals("Feb-03-2020 Lunch 12.5", get(po, R.id.payout_date) + " "
                + get(po, R.id.payout_item) + " " + get(po, R.id.payout_howmuch));
        set(po, R.id.payout_howmuch, "13");
        click(po, R.id.payout_submit);
        bc.restart().resume();
        // After saving 13, the resumed list's payout total reads 13.
        assertEquals("13", get(b, R.id.bill_list_payout));
        // Flat position 1 is the Salary row; choice 0 opens the Income form for it.
        tap(b, 1, 0);
        Income in = Robolectric.buildActivity(Income.class, next(b, Income.class)).setup().get();
        assertEquals("Feb-05-2020 100", get(in, R.id.income_date) + " " + get(in, R.id.income_howmuch));
        set(in, R.id.income_item, "Bonus");
        click(in, R.id.income_submit);
        // The expected strings fix each stored field, including the empty and null fields the two
        // forms leave, with the edited fee 13 and item Bonus.
        assertEquals("2020-02-03|Lunch|13||" + pay + "|;2020-02-05|Bonus|100|null|" + inc + "|;",
                rows(c, ""));
    }

    /** Delete by context menu and by tap asks first; Cancel keeps, OK removes from provider, list and totals. */
    @Test
    public void deletesBills() {
        long a = TestData.bill(c, "2020-02-03", "A", "1", pay);
        TestData.bill(c, "2020-02-05", "B", "2", pay);
        String ra = "2020-02-03|A|1|null|" + pay + "|null;";
        BillList b = list().get();
        b.onContextItemSelected(ctx(R.id.list_ctx_mnu_delete, null, a));
        // -2 is DialogInterface.BUTTON_NEGATIVE, i.e. Cancel; both rows must remain.
        ok(ShadowAlertDialog.getLatestAlertDialog(), -2);
        assertEquals(ra + "2020-02-05|B|2|null|" + pay + "|null;", rows(c, ""));
        // Flat position 1 is bill B under the newer 5 Feb group; choice 1 asks to delete it.
        tap(b, 1, 1);
        // -1 is DialogInterface.BUTTON_POSITIVE; B is removed, and the list drops to 1 group with
        // payout 1.
        ok(ShadowAlertDialog.getLatestAlertDialog(), -1);
        assertEquals(ra + 1, rows(c, "") + b.getExpandableListAdapter().getGroupCount());
        assertEquals("1", get(b, R.id.bill_list_payout));
        b.onContextItemSelected(ctx(R.id.list_ctx_mnu_delete, null, a));
        ok(ShadowAlertDialog.getLatestAlertDialog(), -1);
        // With A gone too, no rows remain and the list shows no groups.
        assertEquals("0", rows(c, "") + b.getExpandableListAdapter().getGroupCount());
    }
}

/*
 * Tests Main's overview: per-month income, payout and balance, plus the all-time balance. It
 * covers stepping months by buttons, swipes and trackball, custom month bounds, the first-run
 * shortcut dialog, search and the more-apps menu. Each test stamps ad_settings.prefs with the
 * current time first. Afterwards it resets DatabaseHelper's static fields, because static state
 * outlives one test in the same JVM.
 */
package since2006.apps.whereismoney.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import since2006.apps.whereismoney.DatabaseHelper;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.TestData;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noAdUpdate() {
        app.getSharedPreferences("ad_settings.prefs", 0).edit()
                .putLong("lastCheckDate", System.currentTimeMillis()).commit();
    }

    @After
    public void reset() {
        DatabaseHelper.enabled = false;
        DatabaseHelper.monthOffset = DatabaseHelper.startDay = DatabaseHelper.endDay = 0;
    }

    /**
     * Builds a yyyy-MM-dd string in c's month with the day zero-padded. For example, March 2024
     * and day 5 give 2024-03-05.
     */
    private static String day(Calendar c, int day) {
        return new SimpleDateFormat("yyyy-MM-").format(c.getTime()) + (day < 10 ? "0" : "") + day;
    }

    /**
     * Reads the range, income, payout, balance and total balance labels in that order. It asserts
     * that the range label shows the given month as MMM-yyyy, so every call also checks which
     * month is on screen.
     */
    private static String[] shown(Main m, Calendar month) {
        String[] s = new String[5];
        int[] ids = { R.id.overview_range, R.id.overview_income, R.id.overview_payout,
                R.id.overview_balance, R.id.overview_total_balance };
        for (int i = 0; i < 5; i++) {
            s[i] = ((TextView) m.findViewById(ids[i])).getText().toString();
        }
        assertEquals(new SimpleDateFormat("MMM-yyyy").format(month.getTime()), s[0]);
        return s;
    }

    /**
     * Setting day 1 before adding months avoids the clamping that Calendar.add applies on long
     * days: 31 January plus one month would otherwise become a late-February date.
     */
    private static Calendar month(int offset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, offset);
        return c;
    }

    /**
     * Sends down, move and up events 20 ms apart. The finger travels from from to to horizontally
     * and down pixels vertically, with the move at the halfway point.
     */
    private static void fling(Main m, float from, float to, float down) {
        m.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 100, 0));
        m.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, (from + to) / 2, 100 + down / 2, 0));
        m.onTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, to, 100 + down, 0));
    }

    /** Month totals and total balance; buttons, swipe and trackball step the month; a vertical drag does not. */
    @Test
    public void overviewStepsMonths() {
        // This month: 30 expense and 100 income. Last month: 20 expense. Next month: 5 income. The
        // all-time balance is 100 + 5 - 30 - 20 = 55 on every page.
        TestData.bill(app, day(month(0), 1), "rent", "30", TestData.category(app, 0));
        TestData.bill(app, day(month(0), 2), "pay", "100", TestData.category(app, 1));
        TestData.bill(app, day(month(-1), 15), "food", "20", TestData.category(app, 0));
        TestData.bill(app, day(month(1), 3), "gift", "5", TestData.category(app, 1));
        Main m = Robolectric.buildActivity(Main.class).setup().get();
        // Each array holds income, payout, balance and total balance for one month.
        String[] now = { "100", "30", "70", "55" };
        String[] last = { "0", "20", "-20", "55" };
        String[] next = { "5", "0", "5", "55" };
        assertArrayEquals(now, tail(shown(m, month(0))));
        m.findViewById(R.id.overview_prev_month).performClick();
        assertArrayEquals(last, tail(shown(m, month(-1))));
        m.findViewById(R.id.overview_next_month).performClick();
        assertArrayEquals(now, tail(shown(m, month(0))));
        m.findViewById(R.id.overview_prev_month).performClick();
        m.findViewById(R.id.overview_prev_month).performClick();
        // After two steps back, tapping the range label returns to the current month.
        m.findViewById(R.id.overview_range).performClick();
        assertArrayEquals(now, tail(shown(m, month(0))));
        // A leftward swipe (500 to 100) goes to the previous month, and a rightward one (150 to
        // 300) comes back.
        fling(m, 500, 100, 0);
        assertArrayEquals(last, tail(shown(m, month(-1))));
        fling(m, 150, 300, 0);
        assertArrayEquals(now, tail(shown(m, month(0))));
        // The same horizontal distance with 600 pixels of vertical travel leaves the month
        // unchanged.
        fling(m, 300, 150, 600);
        assertArrayEquals(now, tail(shown(m, month(0))));
        // Trackball x of +1 moves to next month, where only the gift of 5 counts; -1 moves back.
        m.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, 0, 0));
        assertArrayEquals(next, tail(shown(m, month(1))));
        m.onTrackballEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -1, 0, 0));
        assertArrayEquals(now, tail(shown(m, month(0))));
    }

    /**
     * Drops the range label and keeps the four amounts.
     */
    private static String[] tail(String[] s) {
        return new String[] { s[1], s[2], s[3], s[4] };
    }

    /** Custom month 10th to 9th: a bill on day 9 belongs to the period before day 10's. */
    @Test
    public void customMonthShiftsTheBounds() {
        // The period runs from the 10th to the 9th of the following month.
        app.getSharedPreferences("WhereIsMoney.prop", 0).edit().putBoolean("enable_standard_custom_month", true)
                .putInt("startDayOfMonth", 10).putInt("endDayOfMonth", 9).putInt("endDayAtNextMonth", 1).commit();
        TestData.bill(app, day(month(0), 9), "a", "9", TestData.category(app, 0));
        TestData.bill(app, day(month(0), 10), "b", "10", TestData.category(app, 0));
        Main m = Robolectric.buildActivity(Main.class).setup().get();
        // On days 1 to 9, today's period began on the 10th of last month and is labelled with last
        // month, and it holds bill a (9). For example, on the 5th it shows 9. From the 10th on, it
        // holds bill b (10). The button then moves to the other period.
        boolean early = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) <= 9;
        assertEquals(early ? "9" : "10", shown(m, month(early ? -1 : 0))[2]);
        m.findViewById(early ? R.id.overview_next_month : R.id.overview_prev_month).performClick();
        assertEquals(early ? "10" : "9", shown(m, month(early ? 0 : -1))[2]);
    }

    /** First start: Cancel closes the dialog; OK broadcasts a shortcut to Login. */
    @Test
    public void firstRunOffersShortcut() {
        // The first build shows the shortcut dialog; Cancel dismisses it.
        Robolectric.buildActivity(Main.class).setup();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        // A second build opens no new dialog, so the latest dialog is still the old one, and
        // nothing has been broadcast.
        Robolectric.buildActivity(Main.class).setup();
        assertSame(d, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // Setting is_first_running back to true makes the dialog appear again.
        app.getSharedPreferences("WhereIsMoney.prop", 0).edit().putBoolean("is_first_running", true).commit();
        Robolectric.buildActivity(Main.class).setup();
        // OK sends exactly one install-shortcut broadcast, named after the app and launching
        // Login.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", sent.get(0).getAction());
        assertEquals(app.getString(R.string.app_name), sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent launch = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());
    }

    /** A search delivered to Main opens BillList with the totals of the matching bills only. */
    @Test
    public void searchShowsMatchingTotals() {
        TestData.bill(app, day(month(0), 1), "lunch", "30", TestData.category(app, 0));
        // The income bill "lunch back" also matches "lunch"; "bus" does not.
        TestData.bill(app, day(month(0), 2), "lunch back", "5", TestData.category(app, 1));
        TestData.bill(app, day(month(0), 2), "bus", "7", TestData.category(app, 0));
        ActivityController<Main> c = Robolectric.buildActivity(Main.class).setup();
        // The search reaches the already running Main through newIntent.
        c.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "lunch"));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(BillList.class.getName(), next.getComponent().getClassName());
        BillList list = Robolectric.buildActivity(BillList.class, next).setup().get();
        assertEquals("5", ((TextView) list.findViewById(R.id.bill_list_income)).getText().toString());
        assertEquals("30", ((TextView) list.findViewById(R.id.bill_list_payout)).getText().toString());
        // Search results hide the period navigation bar.
        assertEquals(View.GONE, list.findViewById(R.id.list_nav_bar).getVisibility());
    }

    /** More apps opens the store search, or the web page where no store resolves. */
    @Test
    public void moreAppsOpensStoreOrWeb() {
        Main m = Robolectric.buildActivity(Main.class).setup().get();
        // Without activity checking, the first click starts the store search intent.
        shadowOf(m).clickMenuItem(R.id.mnuSince2006);
        assertEquals(Uri.parse("market://search?q=pub:ExamplePublisher"), shadowOf(m).getNextStartedActivity().getData());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://publisher.example/android-ref"));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "browser";
        ri.activityInfo.name = "Browser";
        // Only the web intent is registered as resolvable. checkActivities(true) makes starting an
        // unresolved intent fail, so the store intent fails and Main falls back to the web page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, ri);
        shadowOf(app).checkActivities(true);
        shadowOf(m).clickMenuItem(R.id.mnuSince2006);
        assertEquals(web.getData(), shadowOf(m).getNextStartedActivity().getData());
        // The second click starts only the web page.
        assertNull(shadowOf(m).getNextStartedActivity());
    }
}

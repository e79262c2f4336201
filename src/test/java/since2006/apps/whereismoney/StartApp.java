/*
 * Starts the app under Robolectric. It builds Login, takes the intent Login started and checks
 * that it names Main, then builds Main from that same intent. It prints the app name and the five
 * overview text fields to standard output. Only the Login-to-Main hand-off is asserted; the
 * printed values are for reading.
 */
package since2006.apps.whereismoney;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import since2006.apps.whereismoney.ui.Login;
import since2006.apps.whereismoney.ui.Main;

/**
 * The app's start in its host: the launcher activity, Login, goes on to Main, whose screen is
 * printed. README: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void startsOnTheOverview() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(Main.class.getName(), next.getComponent().getClassName());
        // Main is built from Login's own intent, so it receives whatever extras Login passed.
        Activity main = Robolectric.buildActivity(Main.class, next).setup().get();
        System.out.println("Main screen of " + main.getString(R.string.app_name));
        print(main, "range", R.id.overview_range);
        print(main, "income", R.id.overview_income);
        print(main, "payout", R.id.overview_payout);
        print(main, "month balance", R.id.overview_balance);
        print(main, "total balance", R.id.overview_total_balance);
    }

    private static void print(Activity activity, String label, int id) {
        // Each id passed in names a TextView on Main's layout; the cast relies on that.
        System.out.println("  " + label + ": " + ((TextView) activity.findViewById(id)).getText());
    }
}

/*
 * Tests the Preferences screen opened from Main's settings menu: the chosen date format shows in
 * Main's range label, the custom month dialog writes its prefs, entries 5 and 6 open the export
 * and backup screens, and the password dialog has rules for accepting input. tap clicks a
 * preference by key or root position and returns the latest dialog, and ok confirms it and returns
 * the latest toast.
 */
package since2006.apps.whereismoney.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceScreen;
import android.widget.*;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import since2006.apps.whereismoney.DatabaseHelper;
import since2006.apps.whereismoney.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private Preferences prefs;
    private final SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("WhereIsMoney.prop", 0);

    @Before
    public void open() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_settings.prefs", 0).edit()
                .putLong("lastCheckDate", System.currentTimeMillis()).commit();
        // Preferences is built from the intent Main's settings menu started, so it opens the same
        // way a user reaches it.
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.overview_mnu_settings);
        prefs = Robolectric.buildActivity(Preferences.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @After
    public void reset() {
        // Resets the static DatabaseHelper.enabled flag, which would otherwise carry over into the
        // next test.
        DatabaseHelper.enabled = false;
    }

    /**
     * Builds a fresh Main so the label reflects the current settings.
     */
    private static String range() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        return ((Button) main.findViewById(R.id.overview_range)).getText().toString();
    }

    /**
     * A String looks up the preference by key; an Integer takes that position on the root screen.
     * If the click opened no dialog, the result is an older one.
     */
    private AlertDialog tap(Object key) {
        PreferenceScreen s = prefs.getPreferenceScreen();
        (key instanceof String ? prefs.findPreference((String) key) : s.getPreference((Integer) key)).performClick(s);
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the latest toast, which is an earlier one if confirming showed none.
     */
    private static String ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Date format used by Main, custom month stored, export and backup entries open their screens. */
    @Test
    public void settingsScreen() {
        assertEquals(new SimpleDateFormat("MMM-yyyy").format(new Date()), range());
        // Item 4 of the format list gives the yyyy-MM label checked below.
        shadowOf(tap("date_format")).clickOnItem(4);
        idle();
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()), range());

        // The custom month switch is turned on before its settings dialog is opened.
        tap("enable_standard_custom_month");
        AlertDialog d = tap("standard_custom_month");
        ((Spinner) d.findViewById(R.id.prefs_start_day_of_month)).setSelection(4);
        ((Spinner) d.findViewById(R.id.prefs_end_day_of_month)).setSelection(3);
        ((CheckBox) d.findViewById(R.id.prefs_end_day_is_next_month)).setChecked(false);
        // Spinner positions 4 and 3 are stored as days 5 and 4, one more than the position; the
        // unchecked box stores 0.
        ok(d);
        assertEquals(5, sp.getInt("startDayOfMonth", 0));
        assertEquals(4, sp.getInt("endDayOfMonth", 0));
        assertEquals(0, sp.getInt("endDayAtNextMonth", 1));

        // Root positions 5 and 6 are the export and backup entries.
        tap(5);
        assertEquals(ExportAndImport.class.getName(), shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
        tap(6);
        assertEquals(BackupAndRestore.class.getName(), shadowOf(prefs).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the toast text followed by the stored password, so a refusal leaves only the toast
     * and a success ends with the password.
     */
    private String password(String a, String b) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) d.findViewById(R.id.prefs_password)).setText(a);
        ((EditText) d.findViewById(R.id.prefs_password_confirm)).setText(b);
        return ok(d) + sp.getString("security_password", "");
    }

    /**
     * Presses back on the latest dialog and reports whether the latest dialog is still showing
     * afterwards.
     */
    private static boolean backReopens() {
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog().isShowing();
    }

    /** The password is stored only when both fields match and are not empty; the back key leaves the dialog. */
    @Test
    public void passwordNeedsTwoEqualFields() {
        // The guard is enabled first, before the password entry is used.
        tap("enable_security_guard");
        tap("security_password");
        assertFalse(backReopens());
        tap("security_password");
        // Mismatched fields give the toast, and the returned text has nothing after it, so no
        // password was stored.
        assertEquals("The passwords do not match.", password("abc", "abd"));
        assertFalse(backReopens());
        tap("security_password");
        // One empty field is refused in the same way.
        assertEquals("Please enter the password twice.", password("", "abc"));
        // Equal, non-empty fields store the password.
        assertTrue(password("abc", "abc").endsWith("abc"));
    }
}

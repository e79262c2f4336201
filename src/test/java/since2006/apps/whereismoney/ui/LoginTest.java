/*
 * Tests the Login gate. start commits the guard flag and password into WhereIsMoney.prop, builds
 * Login, and returns the activity Login started at once, or null if it waits for a password.
 */
package since2006.apps.whereismoney.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import since2006.apps.whereismoney.R;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private Login login;

    /**
     * commit writes the preferences synchronously, so they are in place before Login is built and
     * set up. The built Login is kept in the field for the following steps.
     */
    private Intent start(boolean guard, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences("WhereIsMoney.prop", 0).edit()
                .putBoolean("enable_security_guard", guard).putString("security_password", password).commit();
        login = Robolectric.buildActivity(Login.class).setup().get();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Guard off, or on without a password: Login goes straight on to Main. */
    @Test
    public void noGuardStartsMain() {
        assertEquals(Main.class.getName(), start(false, "pw").getComponent().getClassName());
        // With the guard on but an empty password, Login behaves as if the guard were off.
        assertEquals(Main.class.getName(), start(true, "").getComponent().getClassName());
    }

    /** Guard on: a wrong password starts nothing, the right one starts Main. */
    @Test
    public void guardAsksForThePassword() {
        // A set password makes Login stay and start nothing until the right password is entered.
        assertNull(start(true, "secret"));
        EditText text = login.findViewById(R.id.login_password);
        text.setText("wrong");
        login.findViewById(R.id.login_btn_login).performClick();
        // A wrong password starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        text.setText("secret");
        login.findViewById(R.id.login_btn_login).performClick();
        assertEquals(Main.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}

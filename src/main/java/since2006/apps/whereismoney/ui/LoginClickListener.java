package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Opens the overview when the typed password is the stored one; a wrong one stays on Login.
 */
final class LoginClickListener implements View.OnClickListener {
    private Login login;

    LoginClickListener(Login login) {
        this.login = login;
    }

    @Override
    public final void onClick(View view) {
        if (login.passwordText.getText().toString().equals(login.password)) {
            login.goToMain();
        }
    }
}

/*
 * Gates entry to Main behind the stored security password. onCreate reads the password once.
 * onStart clears the field and goes straight to Main when the guard preference is off or no
 * password is stored. In that same case, onRestart finishes this activity when it comes back to
 * the front. The login button's listener is given this activity.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import since2006.apps.whereismoney.AppLogger;
import since2006.apps.whereismoney.PreferenceStore;
import since2006.apps.whereismoney.R;

public class Login extends Activity {
	
	EditText passwordText;
	/**
	 * Read only in onCreate, so a password stored later is not seen until the activity is created
	 * again.
	 */
	String password;
	private Button loginButton;

	private boolean isGuardEnabled() {
		boolean result = 
			PreferenceStore.getBooleanPreference(this, 
					"enable_security_guard", false);
		if(result) {
			AppLogger.logVerbose("Login", "enable guard");
		} else {
			AppLogger.logVerbose("Login", "disable guard");
		}
		return result;
	}

	final void goToMain() {
		Intent intent = new Intent();
		intent.setClass(this, Main.class);
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final String LTAG = "Login";
		AppLogger.logVerbose(LTAG, "onCreate()");
		super.onCreate(savedInstanceState);

		setContentView(R.layout.login);

		passwordText = (EditText)findViewById(R.id.login_password);
		loginButton = (Button)findViewById(R.id.login_btn_login);
		
		loginButton.setOnClickListener(new LoginClickListener(this));
		
		String securityPassword = 
			PreferenceStore.getStringPreference(this, 
					"security_password", "");
		AppLogger.logVerbose(LTAG, "password is " + (TextUtils.isEmpty(securityPassword) ? "empty" : "set"));
		this.password = securityPassword;
	}
	
	@Override
	protected void onRestart() {
		final String LTAG = "Login";
		AppLogger.logVerbose(LTAG, "onRestart()");
		super.onRestart();
		if(isGuardEnabled() && !TextUtils.isEmpty(password)) {
			AppLogger.logVerbose(LTAG, "enable guard");
		} else {
			AppLogger.logVerbose(LTAG, "disable guard");
			finish();
		}
	}

	@Override
	protected void onStart() {
		final String LTAG = "Login";
		AppLogger.logVerbose(LTAG, "onStart()");
		super.onStart();
		
		// Cleared on every start so a previously typed password does not stay in the field when
		// the screen returns.
		passwordText.setText("");
		
		if(!isGuardEnabled() || TextUtils.isEmpty(password)) {
			goToMain();
		}
	}

}

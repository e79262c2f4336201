/*
 * A password preference whose dialog holds a password field and a confirmation field in place of
 * the single text field. onAddEditTextToDialogView binds the two fields. onClick checks them when
 * the positive button is pressed and stores the password under the preference's key. onDismiss
 * reopens the dialog when that check failed, with the valid flag carrying the result from onClick
 * to onDismiss.
 */
package since2006.apps.whereismoney.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.EditTextPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.R;

/**
 * 密码设置对话框
 */
public class PasswordPreference extends EditTextPreference {
	
	private EditText passwordEdit;
	private EditText confirmEdit;
	private View dialogView;
	
	/**
	 * Set by onClick and read by onDismiss. It is false only after a positive click with empty or
	 * differing passwords.
	 */
	private boolean valid = true;
	
	public PasswordPreference(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
			if(AppConfig.loggingEnabled) {
				Log.v("PasswordPreference", "PasswordPreference()");
			}
		setDialogLayoutResource(R.layout.password_reference);
	}
	
	@Override
	protected void onAddEditTextToDialogView(View dialogView, EditText editText) {
		if(AppConfig.loggingEnabled) {
			Log.v("PasswordPreference", "onAddEditTextToDialogView");
		}
		super.onAddEditTextToDialogView(dialogView, editText);
		// The two fields below take the place of the preference's own field, which stays hidden
		// in the dialog because showDialog still reaches the window through it.
		editText.setVisibility(View.GONE);
		((ViewGroup)dialogView).addView(editText);

		this.dialogView = dialogView;
		passwordEdit = (EditText)this.dialogView.findViewById(R.id.prefs_password);
		confirmEdit = (EditText)this.dialogView.findViewById(R.id.prefs_password_confirm);
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(AppConfig.loggingEnabled) {
			Log.v("PasswordPreference", "onClick, which = " + which);
		}
		this.valid = true;
		// Both fields must be non-empty and equal, and only then is the password committed through
		// the preference's editor under getKey(). Otherwise a toast names the problem and valid
		// becomes false.
		if(DialogInterface.BUTTON_POSITIVE == which) {
			String password = passwordEdit.getText().toString();
			String confirm = confirmEdit.getText().toString();
			if(!TextUtils.isEmpty(password) && 
					!TextUtils.isEmpty(confirm)) {
				if(!password.equals(confirm)) {
					valid = false;
					ToastHelper.show(getContext(), 
							R.string.prefs_password_type_diff);
				}
				else {
					SharedPreferences.Editor editor = getEditor();
					editor.putString(getKey(), password);
					editor.commit();
				}
			}
			else {
				valid = false;
				ToastHelper.show(getContext(), 
						R.string.prefs_password_cannot_null);
			}
		} else if(DialogInterface.BUTTON_NEGATIVE == which) {
			valid = true;
		}
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		if(AppConfig.loggingEnabled) {
			Log.v("PasswordPreference", "onDismiss");
		}
		super.onDismiss(dialog);
		// 输入无效时重新弹出对话框
		if(!valid) {
			// Reset before reopening, so dismissing the reopened dialog without pressing a button
			// does not reopen it again.
			valid = true;
			showDialog(null);
		}
	}
}

/*
 * Activity screen with backup and restore buttons and a title-bar progress spinner. onCreate wires
 * each button to a listener that receives the activity. Restore goes through dialog id 2, whose OK
 * starts the restore while Cancel gets a no-op listener. The static and instance helpers let those
 * listeners toggle the spinner and both buttons.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

import since2006.apps.whereismoney.AppConfig;
import since2006.apps.whereismoney.R;

public class BackupAndRestore extends Activity {
	/**
	 * Set in onCreate; setProgressVisible dereferences it, so it must not be called before then.
	 */
	Window w;
	private Button backupButton;
	private Button restoreButton;
	/**
	 * Built at construction time with this activity, before onCreate has set up any views.
	 */
	BackupResultTask backupTask = new BackupResultTask(this);
	Handler handler = new Handler();
	
	// 显示或隐藏标题栏上的进度圈
	static void setProgressVisible(BackupAndRestore activity, boolean visible) {
		if (visible) {
			activity.w.setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
		} else {
			activity.w.setFeatureInt(Window.FEATURE_INDETERMINATE_PROGRESS, Window.PROGRESS_VISIBILITY_OFF);
		}
	}
	
	final void enableButtons(boolean enabled) {
		backupButton.setEnabled(enabled);
		restoreButton.setEnabled(enabled);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if(AppConfig.loggingEnabled)
			Log.v("BackupAndRestore", "onCreate()");
		
		super.onCreate(savedInstanceState);

		w = getWindow();
		// The feature must be requested before setContentView, or the framework throws.
		w.requestFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.backup_and_restore);
		backupButton = (Button)findViewById(R.id.bAr_backup);
		restoreButton = (Button)findViewById(R.id.bAr_restore);
		
		backupButton.setOnClickListener(new BackupStartListener(BackupAndRestore.this));
		restoreButton.setOnClickListener(new RestoreClickListener(BackupAndRestore.this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		
		switch (id) {
		case 2:
			dialog = new AlertDialog.Builder(this)
				.setTitle(R.string.bAr_restore_dialog_title)
				.setMessage(R.string.bAr_restore_dialog_message)
				.setPositiveButton(R.string.alert_dialog_ok,
					new RestoreStartListener(this))
				.setNegativeButton(R.string.alert_dialog_cancel,
					new BackupNoopListener(this))
				.create();
			break;
		default:
			// Unknown ids fall back to the base Activity, which builds no dialog for them.
			dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}
}

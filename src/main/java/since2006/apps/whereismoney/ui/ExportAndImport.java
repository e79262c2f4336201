/*
 * Offers buttons that export payout or income records. Each button calls startExport with a mode,
 * which shows a non-cancelable progress dialog and runs ExportFileTask on a new thread.
 */
package since2006.apps.whereismoney.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;

import since2006.apps.whereismoney.R;

public class ExportAndImport extends Activity {
	private Button payoutButton;
	private Button incomeButton;
	
	ExportResultTask worker = new ExportResultTask(this);
	/**
	 * A no-argument Handler binds to the looper of the thread that creates it, here the one
	 * constructing the activity, so background work can post back to the UI thread.
	 */
	Handler handler = new Handler();

	// shows the progress dialog and runs the export on a background thread
	final void startExport(int mode) {
		// The dialog is shown before the thread starts. Being indeterminate and not cancelable, it
		// stays up until code dismisses it.
		showDialog(1);
		new Thread(new ExportFileTask(this, mode)).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("ExportAndImport", "onCreate");
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.export_and_import);
		
		payoutButton = (Button) this.findViewById(R.id.eAi_export_payout);
		incomeButton = (Button) this.findViewById(R.id.eAi_export_income);
		payoutButton.setOnClickListener(new ExportPayoutListener(this));
		incomeButton.setOnClickListener(new ExportIncomeListener(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case 1:
			dialog = new ProgressDialog(ExportAndImport.this);
			((ProgressDialog)dialog).setTitle("Export");
			((ProgressDialog)dialog).setMessage("Please wait while exporting...");
			((ProgressDialog)dialog).setIndeterminate(true);
			((ProgressDialog)dialog).setCancelable(false);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
}

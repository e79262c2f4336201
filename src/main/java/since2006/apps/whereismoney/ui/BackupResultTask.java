package since2006.apps.whereismoney.ui;

import android.widget.Toast;

import since2006.apps.whereismoney.R;

/**
 * Runs on the UI thread to report a backup or restore outcome; its fields are filled in before
 * posting.
 */
final class BackupResultTask implements Runnable {
    private BackupAndRestore r;
    public boolean success;
    public int resultCode;
    public String message;

    BackupResultTask(BackupAndRestore r) {
        this.r = r;
    }

    @Override
    public final void run() {
        BackupAndRestore.setProgressVisible(r, false);
        // Result code 3 always disables the buttons and shows the message, ignoring success.
        if (resultCode == 3) {
            r.enableButtons(false);
            ToastHelper.show(r, message, Toast.LENGTH_LONG);
            return;
        }

        r.enableButtons(success);

        // Only a successful result shows the completion toast.
        if (!success) {
            return;
        }

        if (resultCode == 1) {
            // backup
            ToastHelper.show(r, R.string.bAr_backup_complete);
        } else if (resultCode == 2) {
            // restore
            ToastHelper.show(r, R.string.bAr_restore_complete);
        }
    }

}

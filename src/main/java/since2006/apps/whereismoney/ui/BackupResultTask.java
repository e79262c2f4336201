/*
 * Runnable that applies a finished backup or restore to the screen. The caller sets success,
 * resultCode and message before posting it. It hides the progress indicator, then chooses the
 * button state and the toast from those fields.
 */
package since2006.apps.whereismoney.ui;

import android.widget.Toast;

import since2006.apps.whereismoney.R;

final class BackupResultTask implements Runnable {
    private BackupAndRestore activity;
    public boolean success;
    public int resultCode;
    public String message;

    BackupResultTask(BackupAndRestore activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        BackupAndRestore.setProgressVisible(activity, false);
        // Result code 3 disables the buttons and shows the carried message as a long toast,
        // whatever success holds.
        if (resultCode == 3) {
            activity.enableButtons(false);
            ToastHelper.show(activity, message, Toast.LENGTH_LONG);
            return;
        }

        activity.enableButtons(success);

        // Only a successful result shows the completion toast.
        if (!success) {
            return;
        }

        // Code 1 gives the backup toast and 2 gives the restore toast; any other code with success
        // shows nothing, though the buttons were already enabled above.
        if (resultCode == 1) {
            // backup
            ToastHelper.show(activity, R.string.bAr_backup_complete);
        } else if (resultCode == 2) {
            // restore
            ToastHelper.show(activity, R.string.bAr_restore_complete);
        }
    }

}

/*
 * Dialog click handler for the backup-and-restore screen whose onClick does nothing, so the click
 * has no effect beyond the dialog's own handling.
 */
package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;

final class BackupNoopListener implements DialogInterface.OnClickListener {
    private BackupAndRestore restore;

    BackupNoopListener(BackupAndRestore restore) {
        this.restore = restore;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}

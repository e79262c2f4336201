/*
 * Dialog confirm handler that starts a restore off the UI thread by running a BackupRestoreTask
 * with mode 2 on a new thread.
 */
package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;

final class RestoreStartListener implements DialogInterface.OnClickListener {
    private BackupAndRestore restore;

    RestoreStartListener(BackupAndRestore restore) {
        this.restore = restore;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        new Thread(new BackupRestoreTask(restore, 2))
        .start();
    }
}

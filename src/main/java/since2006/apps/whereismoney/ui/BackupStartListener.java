/*
 * Click handler that starts a backup off the UI thread by running a BackupRestoreTask with mode 1
 * on a new thread.
 */
package since2006.apps.whereismoney.ui;

import android.view.View;

final class BackupStartListener implements View.OnClickListener {
    private BackupAndRestore restore;

    BackupStartListener(BackupAndRestore restore) {
        this.restore = restore;
    }

    @Override
    public final void onClick(View view) {
        new Thread(new BackupRestoreTask(restore, 1))
                .start();
    }
}

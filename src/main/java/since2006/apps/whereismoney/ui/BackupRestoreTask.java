package since2006.apps.whereismoney.ui;

import java.io.IOException;

import since2006.apps.whereismoney.DatabaseHelper;
import since2006.apps.whereismoney.trans.WhereIsMoneyProvider;

/**
 * Mode 1 backs the database up to external storage and mode 2 restores it from there, off the UI
 * thread; the outcome is posted through the activity's handler. It is built on the UI thread,
 * which shows the progress and disables the buttons until the outcome arrives.
 */
final class BackupRestoreTask implements Runnable {
    private BackupAndRestore restore;
    private int mode;

    BackupRestoreTask(BackupAndRestore restore, int mode) {
        this.restore = restore;
        this.mode = mode;
        BackupAndRestore.setProgressVisible(restore, true);
        restore.enableButtons(false);
    }

    @Override
    public final void run() {
        BackupResultTask result = restore.backupTask;
        try {
            if (mode == 1) {
                DatabaseHelper.backupDatabase(restore, "WhereIsMoney.db",
                        WhereIsMoneyProvider.DB_PATH);
            } else {
                DatabaseHelper.restoreDatabase(restore, "WhereIsMoney.db",
                        WhereIsMoneyProvider.DB_PATH);
            }
            result.success = true;
            result.resultCode = mode;
        } catch (IOException e) {
            result.success = false;
            result.resultCode = 3;
            result.message = e.getMessage();
        }
        restore.handler.post(result);
    }
}

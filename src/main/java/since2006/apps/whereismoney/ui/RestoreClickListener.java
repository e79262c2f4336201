package since2006.apps.whereismoney.ui;

import android.view.View;

/**
 * Asks, in dialog id 2, to confirm the restore.
 */
final class RestoreClickListener implements View.OnClickListener {
    private BackupAndRestore restore;

    RestoreClickListener(BackupAndRestore restore) {
        this.restore = restore;
    }

    @Override
    public final void onClick(View view) {
        restore.showDialog(2);
    }
}

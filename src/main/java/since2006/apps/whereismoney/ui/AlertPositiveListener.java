/*
 * Builds a launcher intent that opens Login, wraps it in an install-shortcut broadcast carrying
 * the app name and icon from main's resources, and sends that broadcast. The dialog and which
 * arguments are not used.
 */
package since2006.apps.whereismoney.ui;

import android.content.DialogInterface;
import android.content.Intent;

import since2006.apps.whereismoney.R;

/**
 * OK on the first-run dialog: asks the launcher to put a shortcut to the app on the home screen.
 */
final class AlertPositiveListener implements DialogInterface.OnClickListener {
    private Main main;

    AlertPositiveListener(Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut targets Login rather than Main, so launching from it goes through the
        // password screen.
        launch.setClass(main, Login.class);

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, main.getString(R.string.app_name));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(main, R.drawable.icon));
        main.sendBroadcast(shortcut);
    }
}

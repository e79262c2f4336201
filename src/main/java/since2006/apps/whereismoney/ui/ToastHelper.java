package since2006.apps.whereismoney.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message at the bottom of the screen.
 */
final class ToastHelper {

    static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    static void show(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}

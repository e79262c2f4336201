/*
 * Tests CSV export and database backup and restore against Robolectric's simulated external
 * storage, in a WhereIsMoney folder. The buttons report their outcome through a toast, possibly
 * after background work. click waits for a new toast and returns its text, and each test asserts
 * on that text and on the files left behind.
 */
package since2006.apps.whereismoney.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import since2006.apps.whereismoney.BillContract;
import since2006.apps.whereismoney.R;
import since2006.apps.whereismoney.TestData;

@RunWith(RobolectricTestRunner.class)
public class ExportBackupTest {
    private final Context c = RuntimeEnvironment.getApplication();
    /**
     * Folder where both the CSV exports and the database backup are expected to appear.
     */
    private final File dir = new File(Environment.getExternalStorageDirectory(), "WhereIsMoney");

    /**
     * Clicks, then polls up to 100 times at 50 ms (about five seconds), idling the main looper
     * each time, until the latest toast text is a different object. If no toast appears, it
     * returns the old text, so the caller's assertion fails instead of hanging.
     */
    private static String click(View v) throws InterruptedException {
        String old = ShadowToast.getTextOfLatestToast();
        v.performClick();
        for (int i = 0; i < 100 && old == ShadowToast.getTextOfLatestToast(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    private static String read(File f) throws Exception {
        // Reads the whole file and decodes it as UTF-8 for the regex checks.
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Each button writes its kind of bills, one quoted row each, and names the file. */
    @Test
    public void exportWritesCsv() throws Exception {
        // Storage must report mounted; otherwise export takes the error path shown in
        // exportNeedsStorage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestData.bill(c, "2024-03-05", "Lunch", "612345.67", TestData.category(c, 0));
        TestData.bill(c, "2024-03-06", "Pay", "100", TestData.category(c, 1));
        Activity a = Robolectric.buildActivity(ExportAndImport.class).setup().get();
        File f = new File(dir, "expense.csv");
        assertEquals("Exported to " + f, click(a.findViewById(R.id.eAi_export_payout)));
        // Exactly one line of quoted date, item, amount and a non-empty category without quotes or
        // commas, then two empty fields. The expense file therefore holds no income bill.
        assertTrue(read(f).matches("\"2024-03-05\",\"Lunch\",\"612345.67\",\"[^\",]+\",,\n"));
        f = new File(dir, "income.csv");
        assertEquals("Exported to " + f, click(a.findViewById(R.id.eAi_export_income)));
        // The stored amount "100" comes back as 100.0, while 612345.67 keeps its digits.
        assertTrue(read(f).matches("\"2024-03-06\",\"Pay\",\"100.0\",\"[^\",]+\",,\n"));
    }

    /** Without mounted storage the export shows the error and writes nothing. */
    @Test
    public void exportNeedsStorage() throws Exception {
        // The storage state is left unmounted here, so the export is refused.
        Activity a = Robolectric.buildActivity(ExportAndImport.class).setup().get();
        assertEquals("sdcard can't be write", click(a.findViewById(R.id.eAi_export_payout)));
        assertFalse(new File(dir, "expense.csv").exists());
    }

    /** Backup copies the database; restore after confirming brings its bills back. */
    @Test
    public void backupAndRestore() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestData.bill(c, "2024-03-05", "Lunch", "12", TestData.category(c, 0));
        Activity a = Robolectric.buildActivity(BackupAndRestore.class).setup().get();
        assertEquals("Backup complete.", click(a.findViewById(R.id.bAr_backup)));
        // The backup must be byte-for-byte identical to the app's database file.
        assertArrayEquals(Files.readAllBytes(c.getDatabasePath("WhereIsMoney.db").toPath()),
                Files.readAllBytes(new File(dir, "WhereIsMoney.db").toPath()));
        // This bill is added after the backup, so a successful restore must drop it.
        TestData.bill(c, "2024-03-06", "Taxi", "30", TestData.category(c, 0));
        a.findViewById(R.id.bAr_restore).performClick();
        // Restore first asks for confirmation; the positive button starts it.
        assertEquals("Restore complete.", click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)));
        Cursor cur = c.getContentResolver().query(BillContract.contentUri, new String[] { "fsItem" }, null, null, null);
        assertTrue(cur.moveToFirst());
        assertEquals("Lunch", cur.getString(0));
        // Only the backed-up bill remains after the restore.
        assertEquals(1, cur.getCount());
    }

    /** Without mounted storage backup shows the error and disables both buttons. */
    @Test
    public void backupNeedsStorage() throws Exception {
        Activity a = Robolectric.buildActivity(BackupAndRestore.class).setup().get();
        assertEquals("sdcard can't be write", click(a.findViewById(R.id.bAr_backup)));
        // The refusal also disables both buttons, not just the one clicked.
        assertFalse(a.findViewById(R.id.bAr_backup).isEnabled());
        assertFalse(a.findViewById(R.id.bAr_restore).isEnabled());
    }
}

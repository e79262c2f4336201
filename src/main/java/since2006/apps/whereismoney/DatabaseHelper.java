package since2006.apps.whereismoney;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * Custom month: adjustRange() moves a range to startDay and endDay once enabled.
 * Export to sdcard, backup to sdcard, restore from sdcard.
 * 
 */
public final class DatabaseHelper {
	public static int endDay;
	public static int startDay;
	public static boolean enabled;
	public static int monthOffset;

	/**
	 * The start moves to startDay, the end moves by monthOffset months and then to endDay.
	 */
	public static Date[] adjustRange(Date start, Date end) {
		Date[] range = new Date[2];
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(start);
		calendar.set(Calendar.DAY_OF_MONTH, startDay);
		Date adjustedStart = calendar.getTime();
		calendar.setTime(end);
		if (monthOffset != 0) {
			calendar.add(Calendar.MONTH, monthOffset);
		}

		// A lenient calendar rolls day 31 in a 30-day month into the next month's first day.
		calendar.set(Calendar.DAY_OF_MONTH, endDay);
		Date adjustedEnd = calendar.getTime();
		range[0] = adjustedStart;
		range[1] = adjustedEnd;
		return range;
	}

	/**
	 * Export Data to sdcard
	 * 
	 * @param toName
	 *            export fileName relative to sdcard,eg:/test/demo/csv
	 * @return export fileName
	 */
	public synchronized static String exportBills(final Context ctx, final int uid,
			final String toName) throws IOException {
		if (AppConfig.loggingEnabled) {
			Log.v("DatabaseHelper", "export()");
		}
		if (!isSdCardMounted()) {
			throw new IOException("sdcard can't be write");
		}
		final StringBuilder sb = new StringBuilder();
		// toName is appended as is, so it must start with a separator; "/test/demo.csv" gives the
		// external storage root followed by "/test/demo.csv".
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		sb.append(toName);
		final File f = new File(sb.toString());
		final File p = f.getParentFile();
		// Creates any missing folders so FileWriter can open the file; the result of mkdirs is not
		// checked, so a failure only shows up when the writer opens.
		if (!p.exists()) {
			p.mkdirs();
		}
		app.csv.CsvWriter r = null;
		// Only rows whose c.fiParentId equals uid are exported. The query result is ordered by the
		// provider, not here.
		final Cursor c = ctx.getContentResolver().query(
				Uri.withAppendedPath(AppConfig.contentUri, "export/bill"), null,
				"c.fiParentId = ?", new String[] { String.valueOf(uid) }, null);
		try {
			// Opening the writer inside the try means an IOException here is logged and rethrown,
			// and r stays null so the finally block skips close.
			r = new app.csv.CsvWriter(new FileWriter(f), (byte) 0);
			while (c.moveToNext()) {
				// Six columns per row in this order; column 2 is read as a double and written
				// through String.valueOf, so 12.5 becomes "12.5" and 3 becomes "3.0".
				final String[] v = new String[] { c.getString(0),
						c.getString(1), String.valueOf(c.getDouble(2)),
						c.getString(3), c.getString(4), c.getString(5) };
				r.writeNext(v);
			}
		} catch (final IOException ioe) {
			Log.e("DatabaseHelper", ioe.getMessage(), ioe);
			throw ioe;
		} finally {
			c.close();
			// A failure while closing is logged and rethrown, since the last buffered data may not
			// have been written.
			try {
				if (r != null) {
					r.close();
				}
			} catch (final IOException e) {
				Log.e("DatabaseHelper", e.getMessage(), e);
				throw e;
			}
		}
		return f.getAbsolutePath();
	}

	/**
	 * Backup database file
	 * 
	 * @param from
	 *            database fileName
	 * @param toName
	 *            backup fileName relative to sdcard,eg:/test/demo/csv
	 */
	public synchronized static void backupDatabase(final Context ctx,
			final String from, final String toName) throws IOException {
		if (AppConfig.loggingEnabled) {
			Log.v("DatabaseHelper", "backup()");
		}
		if (!isSdCardMounted()) {
			throw new IOException("sdcard can't be write");
		}
		final File dbFile = ctx.getDatabasePath(from);
		final StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		sb.append(toName);
		// if exist,copy to a new file.
		final File f = new File(sb.toString());
		// An existing backup is first copied aside to /WhereIsMoney/<date>.db under external
		// storage, so the copy below does not destroy the only earlier backup. Two backups made
		// within the same date string overwrite the same side file.
		if (f.exists() && f.isFile()) {
			final StringBuilder nf = new StringBuilder();
			nf.append(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			nf.append("/WhereIsMoney").append(File.separator);
			nf.append(DateUtil.today()).append(".db");
			copyFile(f, new File(nf.toString()));
		}
		// Overwrites the target with the current database file; this runs after the side copy so
		// the old content is saved first.
		copyFile(dbFile, f);
	}

	/**
	 * Copies in to out in 8192-byte chunks, creating out's parent folders first. An existing out
	 * is truncated. Exceptions are printed and rethrown as new exceptions of the same type
	 * carrying only the message.
	 */
	private static void copyFile(final File in, final File out)
			throws IOException {
		final File p = out.getParentFile();
		if (!p.exists()) {
			p.mkdirs();
		}
		FileInputStream fis = null;
		FileOutputStream fos = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;
		try {
			fis = new FileInputStream(in);
			bis = new BufferedInputStream(fis, 8192);
			fos = new FileOutputStream(out);
			bos = new BufferedOutputStream(fos, 8192);
			int read = -1;
			final byte[] b = new byte[8192];
			while ((read = bis.read(b)) != -1) {
				bos.write(b, 0, read);
			}
		} catch (final FileNotFoundException fne) {
			fne.printStackTrace();
			throw new FileNotFoundException(fne.getMessage());
		} catch (final IOException ioe) {
			ioe.printStackTrace();
			throw new IOException(ioe.getMessage());
		} finally {
			try {
				// The buffered streams are closed before the raw streams so buffered bytes are
				// flushed to fos before it closes. The input streams are closed even if an output
				// close throws.
				try {
					if (bos != null) {
						bos.close();
					}
					if (fos != null) {
						fos.close();
					}
				} finally {
					if (bis != null) {
						bis.close();
					}
					if (fis != null) {
						fis.close();
					}
				}
			} catch (final IOException e) {
				e.printStackTrace();
				throw new IOException(e.getMessage());
			}
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts; a read-only mount fails this check, so restore is refused too
	 * even though it only reads from the card.
	 */
	private static boolean isSdCardMounted() {
		final String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Restore database from a file
	 * 
	 * @param to
	 *            database file
	 * @param fromName
	 *            restore file relative to sdcard,eg:/test/demo/csv
	 */
	public synchronized static void restoreDatabase(final Context ctx,
			final String to, final String fromName) throws IOException {
		if (AppConfig.loggingEnabled) {
			Log.v("DatabaseHelper", "restore()");
		}
		if (!isSdCardMounted()) {
			throw new IOException("sdcard can't be write");
		}
		final File toFile = ctx.getDatabasePath(to);
		final StringBuilder sb = new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
		sb.append(fromName);
		// Overwrites the database file in place with the external file's bytes. No check is made
		// that the source is a database, and a missing source ends in FileNotFoundException before
		// the target is opened.
		copyFile(new File(sb.toString()), toFile);
	}
}

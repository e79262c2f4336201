/*
 * Robolectric tests for the category screens. These are CategoryList, the Category form, and the
 * CategoryLabel icon picker, reached from Main's menu. Results are checked by querying the
 * provider under a parent with row. The form result flows the way Android delivers it: the form
 * stops while the picker runs, restarts, and then receives the result. Deletes go through a
 * long-click menu and a confirm dialog. Validation failures are checked by their toast text.
 */
package since2006.apps.whereismoney.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import since2006.apps.whereismoney.*;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	static <T extends Activity> T open(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	static Cursor row(Context c, int parent, String where) {
		Cursor r = c.getContentResolver().query(Uri.withAppendedPath(CategoryColumns.CONTENT_URI,
				"parent/" + parent), null, where, null, null);
		// Returns null when nothing matches, so tests can assert that a category is gone.
		return r.moveToFirst() ? r : null;
	}

	static String name(ListView lv, int i) {
		// Builds the row view at position i and reads its cate_name text.
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.cate_name)).getText() + "";
	}

	/** Picks icon n for the form and comes back as Android does: the form starts again, then gets the result. */
	static void label(ActivityController<Category> form, int n) {
		Category cat = form.get();
		cat.findViewById(R.id.cate_color).performClick();
		// Clicking the colour field starts the picker for a result; the request intent is reused
		// to open it.
		ShadowActivity.IntentForResult req = shadowOf(cat).getNextStartedActivityForResult();
		form.pause().stop();
		CategoryLabel label = open(CategoryLabel.class, req.intent);
		((GridView) label.findViewById(R.id.cate_label)).performItemClick(null, n, n);
		// Restart comes before the result and resume after it, as Android orders them.
		form.restart();
		shadowOf(cat).receiveResult(req.intent, shadowOf(label).getResultCode(), shadowOf(label).getResultIntent());
		form.resume();
	}

	static AlertDialog menu(ListView lv, int pos, boolean deletable) {
		// A long click opens the menu as an AlertDialog; its item 1 is enabled only when the row
		// may be deleted.
		lv.getChildAt(pos).performLongClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(deletable, ((MenuItem) d.getListView().getAdapter().getItem(1)).isEnabled());
		return d;
	}

	/** Main's menu opens the lists; add under another parent with an icon label, edit, delete moving its bills. */
	@Test
	public void addEditDelete() {
		StatsTest.app();
		Main main = open(Main.class, null);
		shadowOf(main).clickMenuItem(R.id.overview_mnu_cate_income);
		// The income list's first entry is Salary.
		assertEquals("Salary", name(open(CategoryList.class, next(main)).getListView(), 0));
		shadowOf(main).clickMenuItem(R.id.overview_mnu_cate_payout);
		CategoryList list = open(CategoryList.class, next(main));
		ListView lv = list.getListView();
		// The payout root starts with 6 categories, Food first.
		assertEquals(6, lv.getCount());
		assertEquals("Food", name(lv, 0));
		shadowOf(list).clickMenuItem(R.id.cate_list_mnu_add);
		ActivityController<Category> form = Robolectric.buildActivity(Category.class, next(list)).setup();
		Category cat = form.get();
		cat.nameInput.setText("Pets");
		cat.orderInput.setText("9");
		// Spinner position 1 files the new category under parent 1, which is where the row query
		// below looks.
		cat.parentSpinner.setSelection(1);
		label(form, 2);
		cat.findViewById(R.id.cate_submit).performClick();
		// Icon position 2 is stored as fsIcon 'book'.
		long id = row(cat, 1, "fsName = 'Pets' AND fiOrder = 9 AND fsIcon = 'book'").getLong(0);

		// Saving starts CategoryList; the new entry sits at position 4.
		list = open(CategoryList.class, next(cat));
		lv = list.getListView();
		assertEquals("Pets", name(lv, 4));
		lv.performItemClick(null, 4, lv.getItemIdAtPosition(4));
		form = Robolectric.buildActivity(Category.class, next(list)).setup();
		cat = form.get();
		assertEquals("Pets", cat.nameInput.getText() + "");
		assertEquals("9", cat.orderInput.getText() + "");
		cat.nameInput.setText("Animals");
		label(form, 3);
		cat.findViewById(R.id.cate_submit).performClick();
		// The edit keeps the same id, with new name Animals and icon 'bus' from position 3; no row
		// named Pets remains.
		assertEquals(id, row(cat, 1, "fsName = 'Animals' AND fsIcon = 'bus'").getLong(0));
		assertNull(row(cat, 1, "fsName = 'Pets'"));

		long bill = TestData.bill(list, "2020-01-02", "bone", "5", id);
		// Position 2 may not be deleted, so its item 1 is disabled.
		menu(lv, 2, false);
		// Position 4, Animals, holds the bill and may be deleted; item 1 asks for confirmation.
		shadowOf(menu(lv, 4, true)).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the looper so the list reloads before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, lv.getAdapter().getCount());
		assertNull(row(list, 1, "_id = " + id));
		// The bill now points at a category with fiDefault = 1 under the same parent.
		assertNotNull(row(list, 1, "fiDefault = 1 AND _id = (SELECT fiCategory FROM TBill WHERE _id = " + bill + ")"));
	}

	/** An empty name or a non-digit order is refused with a toast and nothing is saved. */
	@Test
	public void refusesEmptyNameAndNonDigitOrder() {
		Context ctx = RuntimeEnvironment.getApplication();
		// A blank form for parent 0, with no existing category to edit.
		Category cat = open(Category.class, new Intent(ctx, Category.class).putExtra("fiParentId", 0));
		cat.orderInput.setText("1");
		// An empty name is refused first, even with a valid order.
		cat.findViewById(R.id.cate_submit).performClick();
		assertEquals(ctx.getString(R.string.cate_name_can_not_null), ShadowToast.getTextOfLatestToast());
		cat.nameInput.setText("X");
		// "1a" contains a non-digit, so the order is refused.
		cat.orderInput.setText("1a");
		cat.findViewById(R.id.cate_submit).performClick();
		assertEquals(ctx.getString(R.string.cate_order_must_be_digit), ShadowToast.getTextOfLatestToast());
		// Parent 0 still has its 6 categories, and the form started no other screen.
		assertEquals(6, row(ctx, 0, null).getCount());
		assertNull(next(cat));
	}
}

/*
 * Loads a fixed, ordered set of spending categories into one registry shared by the whole process.
 * Each category is a name plus an icon decoded from a PNG under the cate/ assets folder.
 * getInstance builds the registry on its first call and hands the same object back afterwards.
 * getCategories exposes the list in insertion order, and findCategory scans that list for a name.
 * Each name matches its asset file name, so adding a category means adding both an asset and a
 * line in the constructor.
 */
package since2006.apps.whereismoney.category;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;

import since2006.apps.whereismoney.AppLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CategoryRegistry {
	
	/**
	 * Created lazily by getInstance and never reset, so it lives as long as the class stays
	 * loaded.
	 */
	private static CategoryRegistry instance = null;
	
	/**
	 * Raw list of CategoryItem, filled once in the constructor; its order, starting with nothing,
	 * is the order callers see.
	 */
	private List categories = new ArrayList();
	
	/**
	 * Only getInstance calls this; the Context is used just to reach its AssetManager and is not
	 * kept.
	 */
	private CategoryRegistry(final Context ctx) {
		AssetManager assetMan = ctx.getAssets();
		try {
			// Each line opens one asset stream and decodes it; the second argument to
			// createFromStream is a source name, not the asset path.
			categories.add(new CategoryItem(this, "nothing", Drawable.createFromStream(assetMan.open("cate/nothing.png"), "src")));
			categories.add(new CategoryItem(this, "android", Drawable.createFromStream(assetMan.open("cate/android.png"), "src")));
			categories.add(new CategoryItem(this, "book", Drawable.createFromStream(assetMan.open("cate/book.png"), "src")));
			categories.add(new CategoryItem(this, "bus", Drawable.createFromStream(assetMan.open("cate/bus.png"), "src")));
			categories.add(new CategoryItem(this, "taxi", Drawable.createFromStream(assetMan.open("cate/taxi.png"), "src")));
			categories.add(new CategoryItem(this, "cake", Drawable.createFromStream(assetMan.open("cate/cake.png"), "src")));
			categories.add(new CategoryItem(this, "burger", Drawable.createFromStream(assetMan.open("cate/burger.png"), "src")));
			categories.add(new CategoryItem(this, "cigarette", Drawable.createFromStream(assetMan.open("cate/cigarette.png"), "src")));
			categories.add(new CategoryItem(this, "home", Drawable.createFromStream(assetMan.open("cate/home.png"), "src")));
			categories.add(new CategoryItem(this, "bank", Drawable.createFromStream(assetMan.open("cate/bank.png"), "src")));
			categories.add(new CategoryItem(this, "pet", Drawable.createFromStream(assetMan.open("cate/pet.png"), "src")));
			categories.add(new CategoryItem(this, "gift", Drawable.createFromStream(assetMan.open("cate/gift.png"), "src")));
			categories.add(new CategoryItem(this, "computer", Drawable.createFromStream(assetMan.open("cate/computer.png"), "src")));
			categories.add(new CategoryItem(this, "wine", Drawable.createFromStream(assetMan.open("cate/wine.png"), "src")));
			categories.add(new CategoryItem(this, "bear", Drawable.createFromStream(assetMan.open("cate/bear.png"), "src")));
			categories.add(new CategoryItem(this, "tv", Drawable.createFromStream(assetMan.open("cate/tv.png"), "src")));
			categories.add(new CategoryItem(this, "shoes", Drawable.createFromStream(assetMan.open("cate/shoes.png"), "src")));
			categories.add(new CategoryItem(this, "wedding", Drawable.createFromStream(assetMan.open("cate/wedding.png"), "src")));
			categories.add(new CategoryItem(this, "basketball", Drawable.createFromStream(assetMan.open("cate/basketball.png"), "src")));
			categories.add(new CategoryItem(this, "soccer", Drawable.createFromStream(assetMan.open("cate/soccer.png"), "src")));
			categories.add(new CategoryItem(this, "bike", Drawable.createFromStream(assetMan.open("cate/bike.png"), "src")));
			categories.add(new CategoryItem(this, "swimming", Drawable.createFromStream(assetMan.open("cate/swimming.png"), "src")));
			categories.add(new CategoryItem(this, "videogames", Drawable.createFromStream(assetMan.open("cate/videogames.png"), "src")));
			categories.add(new CategoryItem(this, "woman", Drawable.createFromStream(assetMan.open("cate/woman.png"), "src")));
			categories.add(new CategoryItem(this, "love", Drawable.createFromStream(assetMan.open("cate/love.png"), "src")));
			categories.add(new CategoryItem(this, "lingerie", Drawable.createFromStream(assetMan.open("cate/lingerie.png"), "src")));
			categories.add(new CategoryItem(this, "iphone", Drawable.createFromStream(assetMan.open("cate/iphone.png"), "src")));
			categories.add(new CategoryItem(this, "mobile", Drawable.createFromStream(assetMan.open("cate/mobile.png"), "src")));
			categories.add(new CategoryItem(this, "entertainment", Drawable.createFromStream(assetMan.open("cate/entertainment.png"), "src")));
			categories.add(new CategoryItem(this, "holidays", Drawable.createFromStream(assetMan.open("cate/holidays.png"), "src")));
			categories.add(new CategoryItem(this, "power", Drawable.createFromStream(assetMan.open("cate/power.png"), "src")));
			categories.add(new CategoryItem(this, "dollar", Drawable.createFromStream(assetMan.open("cate/dollar.png"), "src")));
			categories.add(new CategoryItem(this, "water", Drawable.createFromStream(assetMan.open("cate/water.png"), "src")));
			categories.add(new CategoryItem(this, "laundry", Drawable.createFromStream(assetMan.open("cate/laundry.png"), "src")));
			categories.add(new CategoryItem(this, "babelfish", Drawable.createFromStream(assetMan.open("cate/babelfish.png"), "src")));
			categories.add(new CategoryItem(this, "bulldog", Drawable.createFromStream(assetMan.open("cate/bulldog.png"), "src")));
			categories.add(new CategoryItem(this, "cat", Drawable.createFromStream(assetMan.open("cate/cat.png"), "src")));
			categories.add(new CategoryItem(this, "bag", Drawable.createFromStream(assetMan.open("cate/bag.png"), "src")));
			categories.add(new CategoryItem(this, "card", Drawable.createFromStream(assetMan.open("cate/card.png"), "src")));
			categories.add(new CategoryItem(this, "clothing", Drawable.createFromStream(assetMan.open("cate/clothing.png"), "src")));
			categories.add(new CategoryItem(this, "elder", Drawable.createFromStream(assetMan.open("cate/elder.png"), "src")));
			categories.add(new CategoryItem(this, "food", Drawable.createFromStream(assetMan.open("cate/food.png"), "src")));
			categories.add(new CategoryItem(this, "house", Drawable.createFromStream(assetMan.open("cate/house.png"), "src")));
			categories.add(new CategoryItem(this, "injection", Drawable.createFromStream(assetMan.open("cate/injection.png"), "src")));
			categories.add(new CategoryItem(this, "pill", Drawable.createFromStream(assetMan.open("cate/pill.png"), "src")));
			categories.add(new CategoryItem(this, "learn", Drawable.createFromStream(assetMan.open("cate/learn.png"), "src")));
			categories.add(new CategoryItem(this, "microphone", Drawable.createFromStream(assetMan.open("cate/microphone.png"), "src")));
			categories.add(new CategoryItem(this, "redenvelope", Drawable.createFromStream(assetMan.open("cate/redenvelope.png"), "src")));
			categories.add(new CategoryItem(this, "rmb", Drawable.createFromStream(assetMan.open("cate/rmb.png"), "src")));
			categories.add(new CategoryItem(this, "usd", Drawable.createFromStream(assetMan.open("cate/usd.png"), "src")));
		}
		catch (IOException ex) {
			// An IOException from any asset jumps here and skips every later line, so the list
			// keeps only the categories added before the failing file. Nothing is rethrown, so
			// callers get a registry with fewer entries rather than an error.
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds the registry on the first call only; any later call returns that same object and
	 * ignores its ctx argument. The method itself is synchronized, so only one caller at a time
	 * runs the null checks below.
	 */
	public static synchronized CategoryRegistry getInstance(final Context ctx) {
		if (instance == null) {
			synchronized (CategoryRegistry.class) {
				if (instance == null) {
					AppLogger.logVerbose("CateLabelHolder", "--------------------------- init CateLabelHolder");
					instance = new CategoryRegistry(ctx);
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the registry's own list rather than a copy, so a change made through it shows up in
	 * every later getCategories and findCategory call.
	 */
	public final List getCategories() {
		return categories;
	}
	
	/**
	 * Linear scan in list order, returning the first item whose name equals l exactly
	 * (case-sensitive), or null when none does. A null l also yields null, since equals(null) is
	 * false for each stored name. Example: findCategory("bus") returns the fourth entry, while
	 * findCategory("Bus") returns null.
	 */
	public final CategoryItem findCategory(final String l) {
		Iterator it = categories.iterator();
		while (it.hasNext()) {
			CategoryItem item = (CategoryItem) it.next();
			if (item.name.equals(l)) {
				return item;
			}
		}
		return null;
	}
}

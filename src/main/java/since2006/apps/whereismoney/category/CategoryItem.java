/*
 * A category entry pairing a display name with its icon and a reference to the registry that built
 * it.
 */
package since2006.apps.whereismoney.category;

import android.graphics.drawable.Drawable;

public final class CategoryItem {
	
	public CategoryItem(final CategoryRegistry r, final String l, final Drawable i) {
		this.registry = r;
		this.name = l;
		this.icon = i;
	}
	
	private CategoryRegistry registry;
	public String name;
	public Drawable icon;
}

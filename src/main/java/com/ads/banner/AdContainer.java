package com.ads.banner;

import android.widget.LinearLayout;

public interface AdContainer {

	/**
	 * The conatiner for banner Ad.
	 * 
	 * @return LinearLayout
	 */
	public LinearLayout getContainer();
}

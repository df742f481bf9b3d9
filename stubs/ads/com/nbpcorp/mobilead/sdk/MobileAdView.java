package com.nbpcorp.mobilead.sdk;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the second ad network's banner view: an empty view with nothing to release.
 */
public class MobileAdView extends View {
	public MobileAdView(Context context) {
		super(context);
	}

	public void destroy() {
	}
}

// Stand-in for the old AdMob SDK's AdView, which no registry serves: an empty view that shows no ad.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Empty here; the SDK requests an ad.
	 */
	public void loadAd(AdRequest peticion) {
	}

	public void destroy() {
	}
}

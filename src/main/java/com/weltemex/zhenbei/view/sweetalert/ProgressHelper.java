/*
 * Tints the indeterminate drawable of a wrapped ProgressBar.
 */
package com.weltemex.zhenbei.view.sweetalert;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ProgressBar;

public class ProgressHelper {

	private ProgressBar progressBar;

	public ProgressHelper(ProgressBar progressBar) {
		this.progressBar = progressBar;
	}

	public void setBarColor(int color) {
		// mutate gives this bar its own drawable state, so the SRC_IN tint does not spread to
		// other bars that share the drawable.
		progressBar.getIndeterminateDrawable().mutate().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
	}

}

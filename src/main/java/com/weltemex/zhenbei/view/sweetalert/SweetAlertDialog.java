/*
 * Builds a dialog with no window title entirely in code: a vertical layout holding an
 * indeterminate spinner above one line of text, padded by 24 dp converted to pixels.
 * getProgressHelper exposes the spinner for tinting, and setTitleText changes the line and returns
 * the dialog for chaining.
 */
package com.weltemex.zhenbei.view.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** 等待框：转圈 + 一行文字 */
public class SweetAlertDialog extends Dialog {

	public static final int PROGRESS_TYPE = 5;

	private TextView titleText;
	private ProgressHelper progressHelper;

	public SweetAlertDialog(Context context, int alertType) {
		super(context);
		// Requested before setContentView, as window features must be.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Density converts dp to pixels: at density 2.0 this is 48 px, and the text gets half of
		// that, 24 px, as its top gap.
		int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		layout.setPadding(pad, pad, pad, pad);
		ProgressBar progressBar = new ProgressBar(context);
		progressBar.setIndeterminate(true);
		titleText = new TextView(context);
		// A bare number passed to setTextSize is in sp.
		titleText.setTextSize(16);
		titleText.setPadding(0, pad / 2, 0, 0);
		layout.addView(progressBar);
		layout.addView(titleText);
		setContentView(layout);
		progressHelper = new ProgressHelper(progressBar);
	}

	public ProgressHelper getProgressHelper() {
		return progressHelper;
	}

	public SweetAlertDialog setTitleText(String text) {
		titleText.setText(text);
		return this;
	}

}

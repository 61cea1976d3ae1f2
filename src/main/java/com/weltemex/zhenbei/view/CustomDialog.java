/*
 * Builds a dialog with no window title from layout dialog_custom. The Builder collects a title, a
 * message, two button labels and their listeners, and create fills the layout's views and wires
 * both buttons. Each button passes the dialog and its DialogInterface button constant to the
 * stored listener. create returns the dialog without showing it, and a click does not dismiss it
 * unless the listener does.
 */
package com.weltemex.zhenbei.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.weltemex.zhenbei.R;

/** 提示框：标题、内容、确定/取消两个按钮（layout/dialog_custom） */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Each setter returns the builder so calls can be chained; nothing reaches a dialog until
	 * create runs.
	 */
	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Must come before setContentView, because window features have to be requested before
			// content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_custom);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
			Button positive = (Button) dialog.findViewById(R.id.dialog_positive);
			Button negative = (Button) dialog.findViewById(R.id.dialog_negative);
			positive.setText(positiveText);
			negative.setText(negativeText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requires a listener set through setPositiveButton before this button is
					// clicked.
					positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
			});
			negative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requires a listener set through setNegativeButton before this button is
					// clicked.
					negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
			});
			return dialog;
		}
	}

}

/*
 * Binds the activity's nav_left and nav_title views, so the activity must already have a content
 * view that contains both. Tapping nav_left finishes the activity.
 */
package com.weltemex.zhenbei.view;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.weltemex.zhenbei.R;

/** 标题栏（layout/navbar）：左边返回，中间标题 */
public class NavBar {

	private TextView nav_left, nav_title;

	public NavBar(final Activity activity) {
		nav_left = (TextView) activity.findViewById(R.id.nav_left);
		nav_title = (TextView) activity.findViewById(R.id.nav_title);
		nav_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public void setTitle(String title) {
		nav_title.setText(title);
	}

	public void hideLrftNavBtn() {
		// GONE, not INVISIBLE, so the hidden button also gives up its space.
		nav_left.setVisibility(View.GONE);
	}

}

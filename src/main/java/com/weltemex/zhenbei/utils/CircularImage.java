/*
 * ImageView that always centre-crops its picture and draws it only inside the largest circle that
 * fits its bounds. It does this by clipping the canvas to a circular path before the normal image
 * drawing runs.
 */
package com.weltemex.zhenbei.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 圆形头像：图片居中裁剪后只画在圆内 */
public class CircularImage extends ImageView {

	/**
	 * Reused on every draw so onDraw does not allocate; reset clears the previous circle first.
	 */
	private Path path = new Path();

	public CircularImage(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// The radius is half the shorter side: a 200 by 120 view gets radius 60, centred at (100,
		// 60).
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving and restoring keeps the clip from affecting anything drawn after this view.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}

}

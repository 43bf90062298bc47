package com.velvalin.scanissue.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: darkens the screen outside a centred square window and frames the
 * window where the code should be held.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		int side = Math.min(width, height) * 3 / 5;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		int right = left + side;
		int bottom = top + side;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, width, bottom, paint);
		canvas.drawRect(0, bottom, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(4);
		paint.setColor(0xFF00B459);
		canvas.drawRect(left, top, right, bottom, paint);
	}

	public void drawViewfinder() {
		invalidate();
	}
}

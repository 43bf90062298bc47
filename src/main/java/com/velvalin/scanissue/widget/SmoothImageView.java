/*
 * Animates an image between a thumbnail's place on screen and a full-screen fit. transformIn or
 * transformOut sets mState and waits for a drawable and a layout. startTransform builds start and
 * end values and runs a ValueAnimator; its listeners get this view and the state. onDraw paints
 * from mTransfrom and mBgAlpha whenever mState is not 0.
 */
package com.velvalin.scanissue.widget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * 全屏看图：从缩略图在屏幕上的位置和大小放大到全屏(transformIn)，或缩回去(transformOut)，
 * 背景随之变暗或变透明。状态：0 正常显示，1 放大中，2 缩回中；动画结束时通知OnTransformListener
 */
public class SmoothImageView extends ImageView {

	public interface OnTransformListener {
		void onStatusChanged(int status);
	}

	static class LocationSizeF {
		float left, top, width, height;
	}

	static class Transfrom {
		float scale;
		final LocationSizeF rect = new LocationSizeF();
	}

	int mState;
	OnTransformListener mTransformListener;
	Transfrom mTransfrom;
	int mBgAlpha;
	private boolean transformStart;
	/**
	 * Thumbnail size and screen position, set by setOriginalInfo; they must be set before the
	 * transform starts.
	 */
	private int originalWidth, originalHeight, originalX, originalY;

	public SmoothImageView(Context context) {
		super(context);
	}

	/** 缩略图的宽高和它在屏幕上的位置 */
	public void setOriginalInfo(int width, int height, int x, int y) {
		originalWidth = width;
		originalHeight = height;
		originalX = x;
		originalY = y;
	}

	public void transformIn() {
		mState = 1;
		transformStart = true;
		startWhenReady();
	}

	public void transformOut() {
		mState = 2;
		transformStart = true;
		startWhenReady();
	}

	/** 动画要等有了图片和大小(布局之后)才开始 */
	private void startWhenReady() {
		// Before layout the width is 0, so the request stays pending; onLayout tries again and the
		// flag is cleared so one call starts one animation.
		if (transformStart && getDrawable() != null && getWidth() > 0) {
			transformStart = false;
			startTransform(getDrawable());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		startWhenReady();
	}

	public void setOnTransformListener(OnTransformListener listener) {
		mTransformListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Without an active transform this draws a plain ImageView on a black background.
		if (mState == 0 || drawable == null || mTransfrom == null) {
			canvas.drawColor(Color.BLACK);
			super.onDraw(canvas);
			return;
		}
		canvas.drawARGB(mBgAlpha, 0, 0, 0);
		int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
		LocationSizeF rect = mTransfrom.rect;
		canvas.save();
		canvas.translate(rect.left, rect.top);
		canvas.clipRect(0, 0, rect.width, rect.height);
		// Centres the scaled drawable in the clipped rect. For a 400x300 drawable at scale 1/3 in
		// a 100x100 rect, the x offset is (100 - 133.3) / 2 = -16.7, so the sides are cut off.
		canvas.translate((rect.width - dw * mTransfrom.scale) / 2, (rect.height - dh * mTransfrom.scale) / 2);
		canvas.scale(mTransfrom.scale, mTransfrom.scale);
		drawable.setBounds(0, 0, dw, dh);
		drawable.draw(canvas);
		canvas.restore();
	}

	/** 缩略图按裁剪填满它的区域，全屏按原比例居中；放大时从前者到后者，缩回时相反 */
	private void startTransform(Drawable drawable) {
		// Math.max(1, ...) keeps the divisions below from dividing by zero or by -1, the intrinsic
		// size of a drawable with none.
		int dw = Math.max(1, drawable.getIntrinsicWidth()), dh = Math.max(1, drawable.getIntrinsicHeight());
		int[] location = new int[2];
		// The thumbnail position is on screen, so this view's own screen position is subtracted to
		// get coordinates inside it.
		getLocationOnScreen(location);
		// Full screen fits the whole image, the smaller of the two ratios. A 400x300 image in
		// 1080x1920 gives min(2.7, 6.4) = 2.7, left 0, top (1920 - 810) / 2 = 555, size 1080x810.
		float fit = Math.min(getWidth() / (float) dw, getHeight() / (float) dh);
		// The thumbnail uses the larger ratio so the image fills it and is cropped; its alpha is
		// 0, against 255 for full screen.
		float[] thumb = {Math.max(originalWidth / (float) dw, originalHeight / (float) dh), originalX - location[0],
				originalY - location[1], originalWidth, originalHeight, 0};
		float[] full = {fit, (getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2, dw * fit, dh * fit, 255};
		// State 1 goes from thumbnail to full screen; any other state goes back the other way.
		float[] from = mState == 1 ? thumb : full, to = mState == 1 ? full : thumb;
		mTransfrom = new Transfrom();
		ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
				PropertyValuesHolder.ofFloat("scale", from[0], to[0]),
				PropertyValuesHolder.ofFloat("left", from[1], to[1]),
				PropertyValuesHolder.ofFloat("top", from[2], to[2]),
				PropertyValuesHolder.ofFloat("width", from[3], to[3]),
				PropertyValuesHolder.ofFloat("height", from[4], to[4]),
				PropertyValuesHolder.ofInt("alpha", (int) from[5], (int) to[5]));
		animator.setDuration(300);
		animator.addUpdateListener(new TransformUpdateListener(this));
		animator.addListener(new TransformEndListener(this, mState));
		// The start values are written before start so a draw that comes before the first animator
		// update shows the first frame.
		mTransfrom.scale = from[0];
		mTransfrom.rect.left = from[1];
		mTransfrom.rect.top = from[2];
		mTransfrom.rect.width = from[3];
		mTransfrom.rect.height = from[4];
		mBgAlpha = (int) from[5];
		animator.start();
	}
}

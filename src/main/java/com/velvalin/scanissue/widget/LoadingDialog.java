/*
 * Non-cancelable dialog with a frame animation from its layout. The animation is started in show
 * and stopped in dismiss, and the back key still closes the dialog through BackKeyListener.
 */
package com.velvalin.scanissue.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.velvalin.scanissue.R;

public class LoadingDialog extends Dialog {

	private AnimationDrawable frameAnimation;

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.jytdialog);
		WindowManager.LayoutParams wl = getWindow().getAttributes();
		wl.gravity = Gravity.CENTER;
		// With setCancelable(false) the default back handling does nothing, so the key listener
		// below is what closes the dialog on back.
		setCancelable(false);
		setOnKeyListener(new BackKeyListener(this));
		ImageView iv_animation = (ImageView) this.findViewById(R.id.iv_animation);
		// The ImageView's drawable must be an AnimationDrawable, or construction fails here.
		frameAnimation = (AnimationDrawable) iv_animation.getDrawable();// 通过ImageView对象拿到显示的AnimationDrawable
	}

	public LoadingDialog(Context context) {
		this(context, R.style.JytDialog);
	}

	@Override
	public void show() {
		// The animation starts before the window appears and stops before it is removed.
		frameAnimation.start();
		super.show();
	}

	@Override
	public void dismiss() {
		frameAnimation.stop();
		super.dismiss();
	}
}

/*
 * Dialog that shows a given content view centred and nearly as wide as the screen. It can be
 * cancelled by back or by a touch outside it.
 */
package com.velvalin.scanissue.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CenterDialog extends Dialog {

	private Context context;

	public CenterDialog(Context context, int theme, View contentView) {
		super(context, theme);
		this.context = context;
		setContentView(contentView);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		applyWindowLayout();
	}

	private void applyWindowLayout() {
		Window window = this.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);

		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// The width is the display width minus 45 dp in pixels: on a 1080-pixel screen at density
		// 3, 1080 - 135 = 945. This replaces the WRAP_CONTENT width set just above.
		int width = (int) (this.getWindow().getWindowManager().getDefaultDisplay().getWidth() - 45
				* context.getResources().getDisplayMetrics().density);
		lp.width = width;
		window.setAttributes(lp);

	}

}

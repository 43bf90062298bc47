/*
 * Full-screen viewer that shows a bitmap passed in the intent and animates it out from, and back
 * to, the place it was tapped. onCreate hands SmoothImageView the source size and position before
 * starting the enter transform. A back press runs the exit transform with a close listener instead
 * of finishing at once. Umeng analytics is told about pause and resume.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velvalin.scanissue.widget.SmoothImageView;
import com.umeng.analytics.MobclickAgent;

public class SpaceImageDetailActivity extends Activity {
	private int locationX;
	private int locationY;
	private int imageWidth;
	private int imageHeight;
	SmoothImageView imageView = null;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		bitmap = getIntent().getParcelableExtra("imagebitmap");
		// Missing position or size extras default to 0.
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);

		imageWidth = getIntent().getIntExtra("width", 0);
		imageHeight = getIntent().getIntExtra("height", 0);
		imageView = new SmoothImageView(this);
		imageView.setOriginalInfo(imageWidth, imageHeight, locationX, locationY);
		imageView.transformIn();
		imageView
		.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setOnClickListener(new SpaceImageClickListener(this));
		setContentView(imageView);
		imageView.setImageBitmap(bitmap);

	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			// When the activity is finishing, the system exit animation is turned off so only the
			// view's own transform is seen.
			overridePendingTransition(0, 0);
		}
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onBackPressed() {
			// Back press does not call super, so closing is left to the listener once the exit
			// transform runs.
			imageView.setOnTransformListener(new SpaceImageCloseListener(this));
			imageView.transformOut();
		
	}
}

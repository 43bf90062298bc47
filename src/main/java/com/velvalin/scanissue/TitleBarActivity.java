/*
 * Base activity that puts a shared title bar above each screen's content. Both setContentView
 * overloads build the bar, take the content root as a LinearLayout and insert the bar at index 0.
 * Setters show and fill the left icon, attached title, middle text and right area, with several
 * method names mapping onto the same setter. They also install click listener objects built on
 * this activity, and subclasses handle title-bar taps such as left_layout in
 * onTitleBarItemClicked. The class reports page start and end to Umeng, slides activities in and
 * out, and hides the keyboard on unhandled touches.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.scanissue.utils.InputMethodUtils;
import com.velvalin.scanissue.utils.UiUtils;
import com.velvalin.scanissue.widget.MyTextView;
import com.umeng.analytics.MobclickAgent;

public abstract class TitleBarActivity extends FragmentActivity {

	public LinearLayout rootLayout;
	
	
	private View titleBarView;

	TitleBarViews titleBarViews;

	protected abstract void onTitleBarItemClicked(View view);
	
	/**
	 * Set to true on each onResume. startActivity clears it, so only one start per resume takes
	 * the animated path.
	 */
	private boolean interceptStart = true;
	
	@Override
	public void setContentView(int layoutResId) {
		createTitleBar();
		// The layout is inflated without a parent and cast, so its root must be a LinearLayout or
		// the cast throws. Inserting at index 0 puts the bar above the content.
		rootLayout = (LinearLayout) getLayoutInflater().inflate(layoutResId,
				null);
		rootLayout.addView(titleBarView, 0);
		super.setContentView(rootLayout);
	}

	@Override
	public void setContentView(View view) {
		createTitleBar();
		// The passed view must itself be a LinearLayout.
		rootLayout = (LinearLayout) view;
		rootLayout.addView(titleBarView, 0);
		super.setContentView(rootLayout);
	}

	public View getTitleBarView() {
		return titleBarView;
	}

	private void createTitleBar() {
		// The TitleBarViews constructor inflates the bar and assigns titleBarView, so it must run
		// before the addView calls that follow.
		titleBarViews = new TitleBarViews();
		titleBarViews.setClickListener(new TitleBarClickListener(this));
	}

	class TitleBarViews {
		RelativeLayout titleRoot;
		RelativeLayout leftLayout;
		ImageView leftIcon;
		TextView attachText;
		TextView middleText;
		RelativeLayout rightLayout;
		MyTextView rightText;
		ImageView rightIcon;
		TextView titleText;
		View rightView;
		View contentView;
		private View.OnClickListener clickListener;

		public TitleBarViews() {
			titleBarView = getLayoutInflater()
					.inflate(R.layout.titlebar, null);
			titleRoot = (RelativeLayout) titleBarView.findViewById(R.id.titleRoot);
			// The bar height is fixed at 45 dp, converted to pixels by UiUtils.dpToPx.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UiUtils
					.dpToPx(getApplicationContext(), 45.0F));
			titleRoot.setLayoutParams(layoutParams);
			leftLayout = (RelativeLayout) titleBarView
					.findViewById(R.id.left_layout);
			leftIcon = (ImageView) titleBarView.findViewById(R.id.leftbar);
			attachText = (TextView) titleBarView.findViewById(R.id.attachbar);
			middleText = (TextView) titleBarView.findViewById(R.id.middlebar);
			rightLayout = (RelativeLayout)titleBarView.findViewById(R.id.rl_rightbar);
			rightText = (MyTextView) titleBarView.findViewById(R.id.rightbar);
			rightIcon = (ImageView) titleBarView.findViewById(R.id.rightbar_img);
			// Other names the screens use: the title beside the back icon and the right-hand area.
			titleText = attachText;
			rightView = contentView = rightLayout;
		}

		public void setClickListener(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
			// Uses the outer titleBarViews field, which is assigned only after the constructor
			// returns. createTitleBar calls this method afterwards, which is why the field is
			// already set here.
			titleBarViews.leftLayout.setOnClickListener(this.clickListener);
			titleBarViews.rightLayout.setOnClickListener(this.clickListener);
		}
		
		public void hideBar(){
			titleBarView.setVisibility(View.GONE);
		}

	}


	public void setLeftIcon(int leftIconResId) {
		titleBarViews.leftIcon.setImageResource(leftIconResId);
		// Replaces the listener that createTitleBar put on the left area.
		titleBarViews.leftLayout.setOnClickListener(new TitleBarClickListener2(this));
	}

	public void setRightIcon(int rightIconResId) {
		// rightIcon is shown only for a non-zero resource id, but a click listener is attached
		// either way.
		if (titleBarViews.rightIcon != null && rightIconResId != 0) {
			titleBarViews.rightIcon.setVisibility(View.VISIBLE);
			titleBarViews.rightIcon.setImageResource(rightIconResId);
		}
		titleBarViews.rightIcon.setOnClickListener(new TitleBarClickListener3(this));
	}

	public void setAttachText(String text) {
		if (titleBarViews.attachText != null && text != null) {
			titleBarViews.attachText.setVisibility(View.VISIBLE);
			titleBarViews.attachText.setText(text);
		}
	}

	public void hideTitleBar(){
		titleBarViews.hideBar();
	}
	
	public void setRightText(String text) {
		// A null text leaves the right area's visibility and text as they were, but its listener
		// is still replaced.
		if(text!=null){
			titleBarViews.rightLayout.setVisibility(View.VISIBLE);
			titleBarViews.rightText.setText(text);
		}
		titleBarViews.rightLayout.setOnClickListener(new TitleBarClickListener4(this));
		
	}
	public void hideRightLayout(){
		titleBarViews.rightLayout.setVisibility(View.GONE);
	}
	public TextView getMiddleText(){
		return titleBarViews.middleText;
	}

	public void setMiddleText(String text) {
		if (titleBarViews.middleText != null) {
			titleBarViews.middleText.setVisibility(View.VISIBLE);
			titleBarViews.middleText.setText(text);
		}
	}

	/**
	 * setTitleText and setTitleBarText both go to the middle text, and setLeftImage and
	 * setLeftButtonImage both go to setLeftIcon.
	 */
	public void setTitleText(String text) {
		setMiddleText(text);
	}

	public void setTitleBarText(String text) {
		setMiddleText(text);
	}

	public void setLeftImage(int leftIconResId) {
		setLeftIcon(leftIconResId);
	}

	public void setLeftButtonImage(int leftIconResId) {
		setLeftIcon(leftIconResId);
	}

	/**
	 * For screens that draw their own top bar and handle back themselves.
	 */
	public void initBackTitleBar() {
		hideTitleBar();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(this);
		interceptStart = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
	
	// Only the first start after resuming goes through the animated helper
	@Override
	public void startActivity(Intent intent) {
		// The flag is cleared before delegating. Any further call before the next onResume,
		// including one made back into this method, goes straight to the platform.
		if (interceptStart) {
			interceptStart = false;
			UiUtils.startActivitySlideRight(this, intent);
		} else {
			super.startActivity(intent);
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		// The right-to-left slide is applied after every start-for-result, regardless of the flag.
		overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}

	public void startActivityDirect(Intent intent) {
		// Goes straight to the platform start, skipping the one-shot animated path.
		super.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		UiUtils.finishActivitySlideLeft(this);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only sees touches that no view consumed, so tapping empty space
		// dismisses the keyboard.
		InputMethodUtils.hideKeyboard(this, titleBarView);
		return super.onTouchEvent(event);
	}
}

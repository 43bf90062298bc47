/*
 * Loads the subjects that have collected videos and shows them in a grid whose item taps go to
 * CollectionItemClickListener. loadSubjects sends the request with a CollectionCallback that uses
 * the activity's loading dialog. showContent, showEmptyState and showErrorState switch between the
 * grid and one shared hint layout. None of them is called within this class.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.scanissue.adapter.MyCollectionAdapter;
import com.velvalin.scanissue.model.Subject;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 我的收藏：有收藏视频的科目，点科目看该科目的收藏
 */
public class MyCollectionActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.gv_collection)
	GridView gridView;

	/** 空或失败时的提示 */
	@ViewInject(R.id.ll_collection_state)
	LinearLayout stateLayout;

	@ViewInject(R.id.imageview)
	ImageView stateImage;

	@ViewInject(R.id.notice)
	TextView stateText;

	@ViewInject(R.id.loading)
	LinearLayout retryLayout;

	List<Subject> subjects;

	MyCollectionAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_collection;
	}

	@Override
	protected void initTitleBar() {
		setTitleText("我的收藏");
		setLeftImage(R.drawable.backimage_pressandup_bg);
	}

	@Override
	protected void initData() {
		gridView.setOnItemClickListener(new CollectionItemClickListener(this));
		// Taps on the retry layout reach onClick, which sends the request again.
		retryLayout.setOnClickListener(this);
		loadSubjects();
	}

	private void loadSubjects() {
		CollectionCallback callback = new CollectionCallback(this, this);
		callback.setLoadingDialog(loadingDialog);
		// currentRequest holds the latest request; each reload replaces it.
		currentRequest = ApiRequestFactory.createCollectionSubjectRequest(context, callback);
	}

	/** 有收藏的科目：显示科目表 */
	void showContent() {
		gridView.setVisibility(View.VISIBLE);
		stateLayout.setVisibility(View.GONE);
	}

	/** 没有收藏的科目 */
	void showEmptyState() {
		showState(R.mipmap.collection_no_item, "暂无收藏", false);
	}

	void showErrorState() {
		showState(R.mipmap.collection_error_net, "获取数据失败", true);
	}

	/** 空与失败共用提示布局，只有失败时可点击重新加载 */
	private void showState(int image, String notice, boolean retry) {
		gridView.setVisibility(View.GONE);
		stateLayout.setVisibility(View.VISIBLE);
		stateImage.setImageResource(image);
		stateText.setText(notice);
		// With retry false the reload area is hidden, so an empty result cannot be reloaded from
		// this screen.
		retryLayout.setVisibility(retry ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// This class registers onClick only on the retry layout, so a click here always means a
		// reload.
		loadSubjects();
	}

	@Override
	protected void onTitleBarItemClicked(View view) {
		// Only the left title item is handled; taps on the rest of the title bar are ignored.
		if (view.getId() == R.id.left_layout) {
			finish();
		}
	}
}

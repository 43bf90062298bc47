/*
 * Supplies the load-more footer and the status views shown over a list while it loads, fails or
 * comes back empty. Each PracticeStatusView wraps the content view in a VaryViewHelper at init and
 * swaps layouts inside it. It shows either a loading layout or one shared status layout filled
 * with an image and a notice. The three texts are fixed per instance: the public constructor uses
 * the exercise-record wording, and subclasses pass their own through the protected constructor.
 */
package com.velvalin.scanissue.provider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.loadview.LoadMoreFooterView;
import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;

/**
 * 练习记录 加载布局封装类；搜题记录的加载布局只换文字（ScanDataSource）
 */
public class PracticeRecordProvider implements ILoadViewFactory {

	private final Context context;
	private final String tipText, failText, emptyText;

	public PracticeRecordProvider(Context context) {
		// Arguments are, in order, the toast text for tipFail, the notice for showFail and the
		// notice for showEmpty.
		this(context, "加载失败", "获取数据失败", "你还没有练习记录");
	}

	protected PracticeRecordProvider(Context context, String tipText, String failText, String emptyText) {
		this.context = context;
		this.tipText = tipText;
		this.failText = failText;
		this.emptyText = emptyText;
	}

	@Override
	public ILoadMoreView madeLoadMoreView() {
		return new LoadMoreFooterView(context);
	}

	@Override
	public ILoadView madeLoadView() {
		// A new view on each call, so each list gets its own helper and its own retry listener.
		return new PracticeStatusView();
	}

	private class PracticeStatusView implements ILoadView {

		private VaryViewHelper statusLayout;

		private View.OnClickListener retryListener;

		@Override
		public void init(View contentView, View.OnClickListener retryListener) {
			this.retryListener = retryListener;
			// init must run before restore, showLoading, showFail or showEmpty, since they all use
			// statusLayout.
			statusLayout = new VaryViewHelper(contentView);
		}

		@Override
		public void restore() {
			statusLayout.restoreView();
		}

		@Override
		public void showLoading() {
			statusLayout.showLayout(statusLayout.inflate(R.layout.load_ing));
		}

		@Override
		public void tipFail(Exception e) {
			// Only shows a short toast and leaves the current layout as it is, unlike showFail,
			// which replaces it.
			Toast.makeText(context, tipText, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void showFail(Exception e) {
			showStatus(R.mipmap.nodata, failText, true);
		}

		@Override
		public void showEmpty() {
			showStatus(R.mipmap.nodata, emptyText, false);
		}

		/** 失败与空共用一个布局，只有失败时可点击重新加载 */
		private void showStatus(int image, String notice, boolean retry) {
			View statusView = statusLayout.inflate(R.layout.mycollection_load_error);
			((ImageView) statusView.findViewById(R.id.imageview)).setImageResource(image);
			((TextView) statusView.findViewById(R.id.notice)).setText(notice);
			View loading = statusView.findViewById(R.id.loading);
			// The view with id loading acts as the retry button. The listener is set on it in both
			// cases, but when it is hidden with GONE it can't be tapped.
			loading.setVisibility(retry ? View.VISIBLE : View.GONE);
			loading.setOnClickListener(retryListener);
			statusLayout.showLayout(statusView);
		}
	}
}

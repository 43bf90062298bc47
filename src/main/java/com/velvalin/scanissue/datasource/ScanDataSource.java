package com.velvalin.scanissue.datasource;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.loadview.LoadMoreFooterView;
import com.shizhefei.mvc.ILoadViewFactory;
import com.shizhefei.view.vary.VaryViewHelper;

/**
 * 搜题记录的加载布局：加载中、读取失败和没有记录
 */
public class ScanDataSource implements ILoadViewFactory {

	private final Context context;

	public ScanDataSource(Context context) {
		this.context = context;
	}

	@Override
	public ILoadMoreView madeLoadMoreView() {
		return new LoadMoreFooterView(context);
	}

	@Override
	public ILoadView madeLoadView() {
		return new RecordStatusView();
	}

	private class RecordStatusView implements ILoadView {

		private VaryViewHelper statusLayout;
		private View.OnClickListener retryListener;

		@Override
		public void init(View switchView, View.OnClickListener retryListener) {
			this.retryListener = retryListener;
			statusLayout = new VaryViewHelper(switchView);
		}

		@Override
		public void restore() {
			statusLayout.restoreView();
		}

		@Override
		public void showLoading() {
			View remindView = statusLayout.inflate(R.layout.load_ing);
			((TextView) remindView.findViewById(R.id.textView1)).setText("加载中...");
			statusLayout.showLayout(remindView);
		}

		@Override
		public void tipFail(Exception e) {
			Toast.makeText(context, "读取记录失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void showFail(Exception e) {
			showStatus("读取记录失败", retryListener);
		}

		@Override
		public void showEmpty() {
			showStatus("暂无搜题记录", null);
		}

		/** 失败时可点击重试，没有记录时不显示重试 */
		private void showStatus(String notice, View.OnClickListener retry) {
			View statusView = statusLayout.inflate(R.layout.mycollection_load_error);
			((ImageView) statusView.findViewById(R.id.imageview)).setImageResource(R.mipmap.nodata);
			((TextView) statusView.findViewById(R.id.notice)).setText(notice);
			LinearLayout loadingView = (LinearLayout) statusView.findViewById(R.id.loading);
			loadingView.setVisibility(retry == null ? View.GONE : View.VISIBLE);
			loadingView.setOnClickListener(retry);
			statusLayout.showLayout(statusView);
		}
	}
}

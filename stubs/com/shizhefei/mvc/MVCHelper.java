// Stand-in for MVCHelper's MVCHelper (com.shizhefei.mvc), written from the app's callers.
package com.shizhefei.mvc;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Drives a paged list: refresh and loadMore run the data source on a worker thread, and the page
 * goes to the adapter on the main thread while the load views show loading, empty, fail or no
 * more. One load runs at a time; a refresh asked for meanwhile runs after it.
 */
public class MVCHelper<DATA> {

	private static ILoadViewFactory loadViewFactory;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final View contentView;
	private final ILoadViewFactory.ILoadView loadView;
	private ILoadViewFactory.ILoadMoreView loadMoreView;
	private IDataSource<DATA> dataSource;
	private IDataAdapter<DATA> adapter;
	private Thread task;
	private boolean pendingRefresh;
	private boolean hasMore;
	private boolean destroyed;

	/** The factory that helpers built from now on take their load views from. */
	public static void setLoadViewFractory(ILoadViewFactory factory) {
		loadViewFactory = factory;
	}

	/**
	 * @param contentView the list; its adapter is set by setAdapter and its footer loads more
	 * @param switchView the view the loading, empty and fail layouts take the place of
	 */
	protected MVCHelper(View contentView, View switchView) {
		this.contentView = contentView;
		loadView = loadViewFactory.madeLoadView();
		loadView.init(switchView, v -> refresh());
	}

	public void setDataSource(IDataSource<DATA> dataSource) {
		this.dataSource = dataSource;
	}

	public void setAdapter(IDataAdapter<DATA> adapter) {
		this.adapter = adapter;
		if (!(contentView instanceof ListView)) {
			return;
		}
		final ListView list = (ListView) contentView;
		loadMoreView = loadViewFactory.madeLoadMoreView();
		loadMoreView.init(layoutId -> {
			View footer = LayoutInflater.from(list.getContext()).inflate(layoutId, list, false);
			list.addFooterView(footer, null, false);
			// The list attaches the footer when it scrolls into sight: that loads the next page.
			footer.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					mainHandler.post(() -> loadMore());
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
				}
			});
			return footer;
		}, v -> loadMore());
		list.setAdapter((ListAdapter) adapter);
	}

	public void refresh() {
		if (destroyed || dataSource == null || adapter == null) {
			return;
		}
		if (task != null) {
			pendingRefresh = true;
			return;
		}
		if (adapter.isEmpty()) {
			loadView.showLoading();
		}
		load(true);
	}

	public void loadMore() {
		if (destroyed || task != null || !hasMore || loadMoreView == null) {
			return;
		}
		loadMoreView.showLoading();
		load(false);
	}

	public void showEmpty() {
		loadView.showEmpty();
	}

	/** Drops the running load and its result; the helper does nothing more afterwards. */
	public void destory() {
		destroyed = true;
		if (task != null) {
			task.interrupt();
			task = null;
		}
	}

	/** Called on the main thread when a load has ended, whatever its result. */
	protected void onLoadFinished(boolean refresh) {
	}

	private void load(final boolean refresh) {
		final IDataSource<DATA> source = dataSource;
		task = new Thread(() -> {
			final Thread self = Thread.currentThread();
			DATA data = null;
			Exception error = null;
			try {
				data = refresh ? source.refresh() : source.loadMore();
			} catch (Exception e) {
				error = e;
			}
			final DATA result = data;
			final Exception failure = error != null ? error : new IllegalStateException("no data");
			mainHandler.post(() -> {
				if (task == self) {
					task = null;
					deliver(refresh, result, failure);
				}
			});
		}, "MVCHelper-load");
		task.start();
	}

	private void deliver(boolean refresh, DATA data, Exception failure) {
		if (data == null) {
			if (!refresh) {
				loadMoreView.showFail(failure);
			} else if (adapter.isEmpty()) {
				loadView.showFail(failure);
			} else {
				loadView.tipFail(failure);
			}
		} else {
			adapter.notifyDataChanged(data, refresh);
			hasMore = dataSource.hasMore();
			if (adapter.isEmpty()) {
				loadView.showEmpty();
			} else {
				loadView.restore();
			}
			if (loadMoreView != null) {
				if (hasMore) {
					loadMoreView.showNormal();
				} else {
					loadMoreView.showNomore();
				}
			}
		}
		onLoadFinished(refresh);
		if (pendingRefresh) {
			pendingRefresh = false;
			refresh();
		}
	}
}

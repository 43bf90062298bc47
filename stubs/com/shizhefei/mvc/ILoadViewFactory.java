// Stand-in for MVCHelper's ILoadViewFactory (com.shizhefei.mvc), written from the app's callers.
package com.shizhefei.mvc;

import android.view.View;

/**
 * Makes the list footer (load more) and the status view (loading, empty, fail) MVCHelper drives.
 */
public interface ILoadViewFactory {

	ILoadMoreView madeLoadMoreView();

	ILoadView madeLoadView();

	interface FootViewAdder {

		/** Inflates the layout, adds it below the list and returns it. */
		View addFootView(int layoutId);
	}

	interface ILoadMoreView {

		void init(FootViewAdder footViewHolder, View.OnClickListener onClickLoadMoreListener);

		void showNormal();

		void showLoading();

		void showFail(Exception e);

		void showNomore();
	}

	interface ILoadView {

		/** switchView is the view the status layouts take the place of; the listener refreshes. */
		void init(View switchView, View.OnClickListener onClickRefreshListener);

		void restore();

		void showLoading();

		/** A failed refresh while the list still shows data. */
		void tipFail(Exception e);

		void showFail(Exception e);

		void showEmpty();
	}
}

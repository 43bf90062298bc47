// Stand-in for MVCHelper's MVCUltraHelper (com.shizhefei.mvc, UltraRefresh module), written from the app's callers.
package com.shizhefei.mvc;

import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * MVCHelper on an ultra pull-to-refresh frame: pulling the frame refreshes, the frame's content
 * is the list, and the load views take the place of the whole frame.
 */
public class MVCUltraHelper<DATA> extends MVCHelper<DATA> {

	/** Whether pulling any frame starts a refresh; the app turns it off in edit mode. */
	private static boolean pullToRefreshEnabled = true;

	private final PtrClassicFrameLayout ptrLayout;

	public static void setPullToRefreshEnabled(boolean enabled) {
		pullToRefreshEnabled = enabled;
	}

	public MVCUltraHelper(PtrClassicFrameLayout ptrLayout) {
		super(ptrLayout.getContentView(), ptrLayout);
		this.ptrLayout = ptrLayout;
		ptrLayout.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return pullToRefreshEnabled && super.checkCanDoRefresh(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				refresh();
			}
		});
	}

	@Override
	protected void onLoadFinished(boolean refresh) {
		if (refresh) {
			ptrLayout.refreshComplete();
		}
	}
}

package com.velvalin.scanissue.adapter;

import android.widget.CompoundButton;

/**
 * A row's check box: adds its video to or removes it from the selection and updates the delete
 * bar and the select-all box.
 */
class DownloadCheckListener implements CompoundButton.OnCheckedChangeListener {
	final DownloadAdapter adapter;
	final DownloadAdapter.ViewHolder holder;

	DownloadCheckListener(DownloadAdapter adapter, DownloadAdapter.ViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.checkVideoMap.put(holder.video.getVideoId(), holder.video);
		} else {
			adapter.checkVideoMap.remove(holder.video.getVideoId());
		}
		int count = adapter.checkVideoMap.size();
		if (adapter.uiCallBack != null) {
			adapter.uiCallBack.setSelectedCount(count > 0, count);
			adapter.uiCallBack.setAllChecked(count > 0 && count == adapter.mVideoList.size());
		}
	}
}

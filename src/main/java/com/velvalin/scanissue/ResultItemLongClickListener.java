/*
 * Handles a long press on the scan history list. Outside edit mode, a row whose item is a
 * ScanResult goes to showScanResult and the press is consumed.
 */
package com.velvalin.scanissue;

import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.model.ScanResult;

/**
 * 长按一条记录（不在编辑时）询问是否删除它
 */
class ResultItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ScanRecordActivity activity;

	ResultItemLongClickListener(ScanRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Returning false for header rows or in edit mode leaves the press unhandled for the list.
		if (activity.adapter.getIsEdit() || !(item instanceof ScanResult)) {
			return false;
		}
		activity.showScanResult((ScanResult) item);
		return true;
	}
}

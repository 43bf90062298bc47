/*
 * A PracticeRecordProvider preset with the scan-record texts: two failure messages and one message
 * for an empty list.
 */
package com.velvalin.scanissue.datasource;

import android.content.Context;

import com.velvalin.scanissue.provider.PracticeRecordProvider;

/**
 * 搜题记录的加载布局：加载中、读取失败和没有记录
 */
public class ScanDataSource extends PracticeRecordProvider {

	public ScanDataSource(Context context) {
		super(context, "读取记录失败", "读取记录失败", "暂无搜题记录");
	}
}

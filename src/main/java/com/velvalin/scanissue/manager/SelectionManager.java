/*
 * Data source for local scan records. refresh reads every ScanResult newest first, groups the
 * records by the date part of scanTime and returns the day keys, the map and the flat list in one
 * Data3. loadMore simply repeats refresh, and hasMore always returns false. The record count is
 * kept for getDataCount, and an empty result tells the listener that editing is off.
 */
package com.velvalin.scanissue.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.shizhefei.mvc.IDataSource;
import com.shizhefei.mvc.data.Data3;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地搜题记录：按扫描时间从新到旧，以日期(yyyy-MM-dd)分组；一次全部读出，没有下一页
 */
public class SelectionManager implements IDataSource<Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>>> {

	public interface SelectionListener {
		void onSelectionStateChanged(boolean isEdit, boolean isSelected);

		void onEditStateChanged(boolean isEdit);
	}

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private SelectionListener selectionListener;
	/**
	 * Set on each refresh, and 0 before the first one.
	 */
	private int dataCount;

	public SelectionManager(Context context) {
		this.context = context;
	}

	public void setSelectionListener(SelectionListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public int getDataCount() {
		return dataCount;
	}

	@Override
	public Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>> refresh() throws Exception {
		List<ScanResult> records = LibraryFactory.createDbUtils(context)
				.findAll(Selector.from(ScanResult.class).orderBy("scanTime", true));
		// LinkedHashMap keeps days in the order they are first met, so with newest-first records
		// the keys run from the newest day.
		Map<String, List<ScanResult>> byDay = new LinkedHashMap<String, List<ScanResult>>();
		for (ScanResult record : records) {
			// Takes the text before the first space, so a value shaped "yyyy-MM-dd HH:mm:ss" gives
			// its yyyy-MM-dd part; a null scanTime throws.
			String day = record.getScanTime().split(" ")[0];
			if (!byDay.containsKey(day)) {
				byDay.put(day, new ArrayList<ScanResult>());
			}
			byDay.get(day).add(record);
		}
		Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>> data = new Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>>();
		data.setValue1(new ArrayList<String>(byDay.keySet()));
		data.setValue2(byDay);
		data.setValue3(records);
		dataCount = records.size();
		// 没有记录时不能再编辑
		if (dataCount == 0 && selectionListener != null) {
			// Posted to the main looper so the listener runs on the UI thread, whatever thread
			// called refresh.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					selectionListener.onEditStateChanged(false);
				}
			});
		}
		return data;
	}

	@Override
	public Data3<List<String>, Map<String, List<ScanResult>>, List<ScanResult>> loadMore() throws Exception {
		return refresh();
	}

	@Override
	public boolean hasMore() {
		return false;
	}
}

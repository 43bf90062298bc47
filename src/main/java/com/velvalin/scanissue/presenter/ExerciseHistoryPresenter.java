/*
 * Keeps a local history of submitted exercises and serves it to a list through the IDataSource
 * contract. save appends a {date, Exercise} pair to the list read from a private file and writes
 * the whole list back with Java serialization. read returns that list, or an empty one if it can't
 * be read. refresh walks the list from newest to oldest and produces three things: the distinct
 * dates in that order, a date-to-exercises map and one flat list. It then tells the view, if one
 * is attached, whether anything was found. Both static methods lock the class, so a save can't
 * interleave with another save or a read.
 */
package com.velvalin.scanissue.presenter;

import android.content.Context;

import com.velvalin.scanissue.model.Exercise;
import com.lidroid.xutils.util.LogUtils;
import com.shizhefei.mvc.IDataSource;
import com.shizhefei.mvc.data.Data3;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 练习记录：交卷的练习按交卷日期存在本地文件中，读出时按天分组，新的在前
 */
public class ExerciseHistoryPresenter implements IDataSource<Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>>> {

	public interface ViewCallback {
		void onStateChanged(boolean isLoad, boolean isEmpty);
	}

	/**
	 * Name of the app-private file that holds the serialized ArrayList<Object[]>. save and read
	 * must agree on this name and on that element shape.
	 */
	private static final String FILE_NAME = "exercise_history";

	private Context context;

	private ViewCallback view;

	public ExerciseHistoryPresenter(Context context) {
		this.context = context;
	}

	public void attachView(ViewCallback view) {
		this.view = view;
	}

	/** 记下一次交卷的练习，每条为{日期, 练习} */
	public static synchronized void save(Context context, Exercise exercise) {
		// Read-modify-write: the whole list is loaded, one entry is appended and the full list is
		// rewritten, so each save takes longer as the history grows. If read returned an empty
		// list because the file could not be read, the rewrite replaces the old file with a list
		// holding only this entry.
		ArrayList<Object[]> records = read(context);
		// The key is the local calendar day in yyyy-MM-dd form, taken from the device clock and
		// default time zone. refresh groups on exact string equality, so all entries saved on one
		// day share a key.
		records.add(new Object[] { new SimpleDateFormat("yyyy-MM-dd").format(new Date()), exercise });
		try {
			// MODE_PRIVATE replaces any existing file rather than appending to it, which is why
			// the complete list is written each time. An IOException is only logged, so the caller
			// is not told that the save failed.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE));
			try {
				out.writeObject(records);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogUtils.e("save exercise history", e);
		}
	}

	/** 没有记录或读不出时为空表 */
	private static synchronized ArrayList<Object[]> read(Context context) {
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(FILE_NAME));
			try {
				// Unchecked cast that assumes the file holds what save wrote. A different
				// top-level object type throws here and is caught below as an empty history.
				ArrayList<Object[]> records = (ArrayList<Object[]>) in.readObject();
				return records;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure, including a missing file before the first save or an unreadable stream,
			// yields a fresh empty list, so callers never get null.
			return new ArrayList<Object[]>();
		}
	}

	@Override
	public Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>> refresh() throws Exception {
		List<String> dates = new ArrayList<String>();
		Map<String, List<Exercise>> map = new HashMap<String, List<Exercise>>();
		List<Exercise> exercises = new ArrayList<Exercise>();
		ArrayList<Object[]> records = read(context);
		// Walking from the last entry gives newest-first order, since save appends. Example:
		// entries saved as (D1, e1), (D1, e2), (D2, e3) give dates [D2, D1], a map of D2→[e3] and
		// D1→[e2, e1], and exercises [e3, e2, e1].
		for (int i = records.size() - 1; i >= 0; i--) {
			String date = (String) records.get(i)[0];
			// The HashMap keeps no order, so dates records each day once, at its first and newest
			// sighting, and is what carries the day order.
			if (!map.containsKey(date)) {
				dates.add(date);
				map.put(date, new ArrayList<Exercise>());
			}
			map.get(date).add((Exercise) records.get(i)[1]);
			exercises.add((Exercise) records.get(i)[1]);
		}
		if (view != null) {
			// isLoad is always passed as true. isEmpty is judged on the flat list, which is empty
			// exactly when there are no records.
			view.onStateChanged(true, exercises.isEmpty());
		}
		Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>> data = new Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>>();
		data.setValue1(dates);
		data.setValue2(map);
		data.setValue3(exercises);
		return data;
	}

	/** 记录一次读全，没有下一页 */
	@Override
	public Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>> loadMore() throws Exception {
		return refresh();
	}

	@Override
	public boolean hasMore() {
		return false;
	}
}

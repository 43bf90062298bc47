/*
 * Sectioned list adapter for practice history. The first value of the Data3 holds the section
 * keys, which are also shown as header text, and the second maps each key to its exercises. Rows
 * and counts are looked up by key, so every key in the first list must be present in the map. The
 * data controller replaces the whole holder through notifyDataChanged and reads it back through
 * getData.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.utils.ExerciseUtil;
import com.velvalin.scanissue.utils.SubjectNameUtils;
import com.velvalin.scanissue.widget.pinnedheaderlistview.SectionedBaseAdapter;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.data.Data3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 练习记录：按天分组，每行为科目与答对题数
 */
public class ExerciseHistoryAdapter extends SectionedBaseAdapter implements IDataAdapter<Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>>> {

	private Context context;

	private Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>> datas = new Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>>();

	public ExerciseHistoryAdapter(Context context) {
		// Empty lists and map make the section count zero before the first load instead of failing
		// on null values.
		this.context = context;
		datas.setValue1(new ArrayList<String>());
		datas.setValue2(new HashMap<String, List<Exercise>>());
		datas.setValue3(new ArrayList<Exercise>());
	}

	@Override
	public Object getItem(int section, int position) {
		// Finds the section's key in value1, then that key's list in value2; if a key has no entry
		// in the map, get returns null and this throws NullPointerException.
		return datas.getValue2().get(datas.getValue1().get(section)).get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// The id is the position within its section only, so the same id repeats across sections.
		return position;
	}

	@Override
	public int getSectionCount() {
		return datas.getValue1().size();
	}

	@Override
	public int getCountForSection(int section) {
		return datas.getValue2().get(datas.getValue1().get(section)).size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_exercise_history, parent, false);
		}
		Exercise exercise = (Exercise) getItem(section, position);
		// The subject comes from the first exercise detail, so an exercise with an empty detail
		// list throws here. With 3 of 5 details correct, the row reads subject name + "练习  答对3/5".
		String subject = exercise.getExerciseDetailVOList().get(0).getAnswerDetailVO().getSubject();
		((TextView) convertView.findViewById(R.id.tv_exercise_history_title)).setText(SubjectNameUtils.getSubjectName(subject)
				+ "练习  答对" + ExerciseUtil.countCorrect(context, exercise.getExerciseDetailVOList()) + "/"
				+ exercise.getExerciseDetailVOList().size());
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sectionheader_time, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_video_collection_time)).setText(datas.getValue1().get(section));
		return convertView;
	}

	@Override
	public void notifyDataChanged(Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>> data, boolean isRefresh) {
		// The holder is replaced outright for both refresh and load-more, so isRefresh makes no
		// difference.
		datas = data;
		notifyDataSetChanged();
	}

	@Override
	public Data3<List<String>, Map<String, List<Exercise>>, List<Exercise>> getData() {
		return datas;
	}
}

/*
 * Shows collected exercise items in a sectioned list with one header per day, plus an edit mode in
 * which check boxes select items for deletion. notifyDataChanged swaps in freshly loaded data, and
 * changeDatas and removerMyCollection then edit that data in place. Selections live in
 * checkVideoMap and reach the screen through a CollectionUiCallback given to setUIListener. Every
 * use of that callback is guarded, so it may be unset. deleteVideo turns the current selection
 * into a cancel-collect request using the handler built in the constructor.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.HttpRequestTask;
import com.velvalin.scanissue.utils.StringUtils;
import com.velvalin.scanissue.widget.LoadingDialog;
import com.velvalin.scanissue.widget.pinnedheaderlistview.SectionedBaseAdapter;
import com.shizhefei.mvc.data.Data3;
import com.shizhefei.mvc.IDataAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups collected items into sections by day. Section keys come from datas.getValue1(), and each key's
 * items come from the map in datas.getValue2(). datas.getValue3() is the flat list that select-all and the
 * all-checked test use.
 */
public class MyCollectionListAdapter extends SectionedBaseAdapter implements IDataAdapter<Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>>> {
	
	/**
	 * Lets the hosting screen mirror adapter state: the all-checked box, a running checked count
	 * as a signed delta or a reset to zero, edit mode, and whether any items remain.
	 */
	public interface CollectionUiCallback {
		public void setAllChecked(boolean checked);
		public void setCheckedCount(boolean add, int checked);
		public void setEditMode(boolean isEdit);
		public void setEmptyState(boolean hasData);
	}
	
	/**
	 * Starts out holding the three empty collections below, so the sectioned methods work before
	 * the first load. After notifyDataChanged it holds the loaded collections, and those fields no
	 * longer match it.
	 */
	Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>> datas = new Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>>();
	private List<String> value1 = new ArrayList<String>();
	private Map<String, List<ExerciseItem>> value2 = new HashMap<String, List<ExerciseItem>>();
	private List<ExerciseItem> value3 = new ArrayList<ExerciseItem>();
	
	/**
	 * Maps each checked item's getScore() value to the item. Its size is compared with the flat
	 * list to decide all-checked.
	 */
	Map<Integer, ExerciseItem> checkVideoMap;
	Context context;

	private LayoutInflater inflater;
	/**
	 * Formats timestamps as yyyy-MM-dd day keys. The same format must be used for the loaded
	 * section keys, or lookups by day miss.
	 */
	SimpleDateFormat sdf;
	boolean isEdit;
	
	/**
	 * initCallBack runs last, so the delete handler receives this adapter after every field is
	 * set.
	 */
	public MyCollectionListAdapter(Context context) {
		this.context = context;
		datas.setValue1(value1);
		datas.setValue2(value2);
		datas.setValue3(value3);
		checkVideoMap = new HashMap<Integer, ExerciseItem>();
		inflater = LayoutInflater.from(context);
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		initCallBack();
	}
	
	/**
	 * Moves item from the section of its current timestamp to the section of newTime. The item
	 * must be listed under its old day, or the lookup of that section fails. A new day is inserted
	 * at the top. An emptied old day is removed from both the key list and the map. datas.getValue3() is
	 * left alone because the item stays in the adapter.
	 */
	public void changeDatas(ExerciseItem item, long newTime) {
		// Both times use the default time zone. Two times on the same calendar day give equal
		// keys, so nothing moves and nothing redraws.
		String oldType = sdf.format(new Date(item.getTimestamp()));
		String newType = sdf.format(new Date(newTime));
		if (!oldType.equals(newType)) {
			if (datas.getValue2().containsKey(newType)) {
				datas.getValue2().get(newType).add(item);
			} else {
				// A key can sit in the section list without a map entry, which getCountForSection
				// counts as empty. It is added only when absent, and at index 0.
				if (!datas.getValue1().contains(newType)) {
					datas.getValue1().add(0, newType);
				}
				List<ExerciseItem> list = new ArrayList<ExerciseItem>();
				list.add(item);
				datas.getValue2().put(newType, list);
			}
			// The item is removed from its old day after it has been added to the new one.
			// get(oldType) must not be null here.
			datas.getValue2().get(oldType).remove(item);
			if (datas.getValue2().get(oldType).size() == 0) {
				datas.getValue2().remove(oldType);
				datas.getValue1().remove(oldType);
			}
			notifyDataSetChanged();
		}
	}
	
	public boolean getIsEdit() {
		return isEdit;
	}
	
	@Override
	public Object getItem(int section, int position) {
		// The section index picks the day key, then position indexes that day's list. A key
		// without a list throws here.
		String date = datas.getValue1().get(section);
		List<ExerciseItem> list = datas.getValue2().get(date);
		return list.get(position);
	}

	@Override
	public long getItemId(int section, int position) {
		// The id is only the position within its section, so rows at the same position in
		// different sections share an id.
		return position;
	}

	@Override
	public int getSectionCount() {
		return datas.getValue1().size();
	}

	@Override
	public int getCountForSection(int section) {
		String date = datas.getValue1().get(section);
		List<ExerciseItem> list = datas.getValue2().get(date);
		// A section whose key has no list in the map reports zero rows instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public View getItemView(int section, int position, View convertView, ViewGroup parent) {
		SectionItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sectionitem_video, parent, false);
			// init holder
			holder = new SectionItemHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.collection_checked);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_video_title);
			holder.teacherNameView = (TextView) convertView.findViewById(R.id.tv_teacher_name);
			holder.levelIconView = (ImageView) convertView.findViewById(R.id.iv_tea_level);
			holder.levelTextView = (TextView) convertView.findViewById(R.id.tv_tea_level);
			
			convertView.setTag(holder);
		} else {
			holder = (SectionItemHolder) convertView.getTag();
		}
		
		// The bound item is kept in the holder so the check listener below acts on the item this
		// row currently shows.
		holder.collectedVideo = datas.getValue2().get(datas.getValue1().get(section)).get(position);
		
		holder.titleView.setText(StringUtils.formatText("" + holder.collectedVideo.getIssue().getQuestionTitle()));
		holder.teacherNameView.setText("" + holder.collectedVideo.getVideo().getTeacher().getRealName());
		String technical = holder.collectedVideo.getVideo().getTeacher().getTechnical();
		setTeacherLevelView(holder.levelTextView, holder.levelIconView, technical);
		
		// The old listener is removed before the box state is restored. Otherwise setChecked on a
		// reused row would fire the previous listener and change the selection and the counts.
		holder.checkBox.setOnCheckedChangeListener(null);
		if(checkVideoMap.containsKey(holder.collectedVideo.getScore())) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// Outside edit mode the box is hidden, but its checked state is still restored from the
		// map.
		holder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		
		holder.checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton view, boolean isChecked) {
				CheckBox chkView = (CheckBox)view;
				ExerciseItem collectedVideo = holder.collectedVideo;
				
				if (chkView.isChecked()) {
					checkVideoMap.put(collectedVideo.getScore(), collectedVideo);
					// After a check, all-checked is recomputed. For example, 3 checked out of 3
					// flat items reports true.
					setAllCheckBox();
					if (uiCallBack != null) {
						uiCallBack.setCheckedCount(true, 1);
					}
				} else {
					// Any uncheck clears the all-checked state and decreases the count by one.
					checkVideoMap.remove(collectedVideo.getScore());
					if (uiCallBack != null) {
						uiCallBack.setCheckedCount(false, 1);
						uiCallBack.setAllChecked(false);
					}
				}
			}
		});
		
		return convertView;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
		SectionItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_sectionheader_time, parent, false);
			holder = new SectionItemHolder();
			holder.sectionTitleView = (TextView) convertView.findViewById(R.id.tv_video_collection_time);
			convertView.setTag(holder);
		} else {
			holder = (SectionItemHolder) convertView.getTag();
		}
		
		// The title is only set while the section index exists in the key list. Otherwise a reused
		// header keeps its old text.
		if (section < datas.getValue1().size()) {
			holder.sectionTitleView.setText("" + datas.getValue1().get(section));
		}
		
		return convertView;
	}

	static class SectionItemHolder {
		TextView sectionTitleView;
		TextView titleView;
		TextView teacherNameView;
		TextView levelTextView;
		ImageView levelIconView;
		CheckBox checkBox;
		ExerciseItem collectedVideo;
	}
	
	@Override
	public void notifyDataChanged(Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>> data, boolean isRefresh) {
		// All three parts are replaced together. The selection map is left as it is.
		datas.setValue1(data.getValue1());
		datas.setValue2(data.getValue2());
		datas.setValue3(data.getValue3());
		notifyDataSetChanged();
	}

	@Override
	public Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>> getData() {
		return datas;
	}
	
	public void setAllCheckBox() {
		if (uiCallBack != null) {
			// True only when the number of checked entries equals the size of the flat list.
			uiCallBack.setAllChecked(checkVideoMap.size() == datas.getValue3().size());
		}
	}
	
	/**
	 * isAllCheck is the current all-checked state. True clears the selection and resets the count
	 * to 0. False checks every item in the flat list; with 5 items it reports
	 * setCheckedCount(true, 5).
	 */
	public void chooseAll(boolean isAllCheck) {
		if (isAllCheck) {
			if (uiCallBack != null) {
				uiCallBack.setAllChecked(false);
				uiCallBack.setCheckedCount(false, 0);
			}
			checkVideoMap.clear();
		} else {
			// With no items, selecting all does nothing and skips the redraw.
			if (datas.getValue3().size() == 0) {
				return;
			}
			if (uiCallBack != null) {
				uiCallBack.setAllChecked(true);
				uiCallBack.setCheckedCount(true, datas.getValue3().size());
			}
			for (ExerciseItem item : datas.getValue3()) {
				checkVideoMap.put(item.getScore(), item);
			}
		}
		notifyDataSetChanged();
	}
	
	private BaseRequestCallBack removeMyCollectionCallBack;
	private HttpRequestTask removeMyCollectionRequest;
	
	/**
	 * Sends the getCount() value of each checked item as the ids to cancel; an empty selection
	 * gives an empty id list. The loading dialog is set on the shared handler before the request
	 * is built.
	 */
	public HttpRequestTask deleteVideo(LoadingDialog mLoadingDialog) {
		removeMyCollectionCallBack.setLoadingDialog(mLoadingDialog);
		List<Integer> collectIds = new ArrayList<>();
		for (ExerciseItem item : checkVideoMap.values()) {
			collectIds.add(item.getCount());
		}
		return ApiRequestFactory.createCancelCollectRequest(context, collectIds, removeMyCollectionCallBack);
	}

	/**
	 * Each call flips edit mode. Both entering and leaving clear the selection and reset the
	 * all-checked state and the count.
	 */
	public void setAdapterModel() {
		isEdit = !isEdit;
		if (uiCallBack != null) {
			uiCallBack.setAllChecked(false);
			uiCallBack.setCheckedCount(false, 0);
			uiCallBack.setEditMode(isEdit);
		}
		checkVideoMap.clear();
		notifyDataSetChanged();
	}
	
	CollectionUiCallback uiCallBack;
	public void setUIListener(CollectionUiCallback callback) {
		uiCallBack = callback;
	}
	
	private void initCallBack() {
		removeMyCollectionCallBack = new CollectionDeleteHandler(this, context);
	}
	
	/**
	 * Finds the item's day list from its timestamp. When the day empties, its key and list are
	 * both dropped. When the flat list empties, the screen gets setEmptyState(false). If that day
	 * has no list, nothing changes, not even the flat list.
	 */
	public void removerMyCollection(ExerciseItem item) {
		String time = sdf.format(new Date(item.getTimestamp()));
		List<ExerciseItem> videoList = datas.getValue2().get(time);
		if (videoList != null) {
			videoList.remove(item);
			if (videoList.size() == 0) {
				datas.getValue1().remove(time);
				datas.getValue2().remove(time);
			}
			datas.getValue3().remove(item);
			notifyDataSetChanged();
			if (datas.getValue3().size() == 0) {
				if (uiCallBack != null) {
					uiCallBack.setEmptyState(false);
				}
			}
		}
	}
	
	private void setTeacherLevelView(TextView textView, ImageView imgView, String level) {
		// The level text is shown with its suffix. A listed level picks its icon, an empty level
		// or the literal "null" hides the icon, and any other value falls back to the level_one
		// icon.
		textView.setText(level + "教师");
		imgView.setVisibility(View.VISIBLE);
		if ("一级".equals(level)) {
			imgView.setImageResource(R.mipmap.level_one);
		} else if ("二级".equals(level)) {
			imgView.setImageResource(R.mipmap.level_two);
		} else if ("三级".equals(level)) {
			imgView.setImageResource(R.mipmap.level_three);
		} else if ("高级".equals(level)) {
			imgView.setImageResource(R.mipmap.level_high);
		} else if ("特级".equals(level)) {
			imgView.setImageResource(R.mipmap.level_super);
		} else if (TextUtils.isEmpty(level) || "null".equals(level)) {
			imgView.setVisibility(View.GONE);
		}else {
			imgView.setImageResource(R.mipmap.level_one);
		}
	}
	

	
}

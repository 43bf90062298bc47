/*
 * Lists videos with their download state, progress and teacher details, and lets the user pause,
 * resume, play or delete them. videoMap finds videos by id, positionMap records the row each id
 * was last bound to, and checkVideoMap holds the rows checked in edit mode. Download events arrive
 * through the public set and fail methods. These update the Video in videoMap and repaint only its
 * visible row, through getHolder. A tap either toggles the checkbox or moves the video between
 * states, saving the change with DbUtils. Deleting removes the checked videos from the list, the
 * maps and the database, and UICallBack keeps the host screen in step.
 */
package com.velvalin.scanissue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.VideoViewPlayingActivity;
import com.velvalin.scanissue.download.DownloadStarter;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.PlayerPluginManager;
import com.velvalin.scanissue.utils.StringUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	Context mContext;
	/**
	 * When true, checkboxes are shown and a tap toggles selection instead of changing the download
	 * state.
	 */
	private boolean isEdit;
	private ListView mListView;
	List<Video> mVideoList;
	private List<Video> deleteList;
	/**
	 * Filled only in the constructor, so the progress callbacks can find only the videos that were
	 * in the list at construction.
	 */
	private Map<Integer, Video> videoMap;
	/**
	 * Video id to the adapter position from its last getView call; cleared after a delete because
	 * positions shift.
	 */
	private Map<Integer, Integer> positionMap;
	Map<Integer, Video> checkVideoMap;
	private Intent intent;
	DbUtils db;
	private ArrayList<Integer> videoIds;

	public DownloadAdapter(Context context, List<Video> videoList,
			ListView mListView) {
		this.mContext = context;
		this.mListView = mListView;
		this.mVideoList = videoList;
		checkVideoMap = new HashMap<Integer, Video>();
		videoMap = new LinkedHashMap<Integer, Video>();
		positionMap = new HashMap<Integer, Integer>();
		for (int i = 0; i < videoList.size(); i++) {
			videoMap.put(videoList.get(i).getVideoId(), videoList.get(i));
		}
		// The adapter registers itself as the list's click handler, so onItemClick receives every
		// row tap.
		this.mListView.setOnItemClickListener(this);
		db = LibraryFactory.createDbUtils(context);
	}

	public void setVideoDownloadStart(Video video) {
		Video holderVideo = videoMap.get(video.getVideoId());
		if (holderVideo != null) {
			ViewHolder holder = getHolder(video.getVideoId());
			// Copies the service's state and local path and resets the speed, so a restarted row
			// doesn't show the previous speed.
			holderVideo.setDownloadState(video.getDownloadState());
			holderVideo.setLocalVideoPath(video.getLocalVideoPath());
			holderVideo.setDownloadSpeed(0);
			if (holder != null) {
				switchDownloadState(holderVideo.getDownloadState(), holder);
			}
		}
	}
	
	/**
	 * Sets waiting (1) and downloading (2) videos to the no-wifi pause state (6). Many rows may
	 * change, so this refreshes the whole list instead of single rows.
	 */
	public void setNoWIFI(){
		for(Video video : mVideoList){
			if(video.getDownloadState() == 1 || video.getDownloadState() == 2){
				video.setDownloadState(6);
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Moves no-wifi pauses (6) and failures (5) back to waiting (1).
	 */
	public void setHasWIFI(){
		for(Video video : mVideoList){
			if(video.getDownloadState() == 6 || video.getDownloadState() == 5){
				video.setDownloadState(1);
			}
		}
		notifyDataSetChanged();
	}

	public void downloadFail(Video video) {
		Video holderVideo = videoMap.get(video.getVideoId());
		if (holderVideo != null) {
			ViewHolder holder = getHolder(video.getVideoId());
			// Forces the failed state whatever state the incoming video carries, and keeps its
			// reason and byte counts for display.
			holderVideo.setDownloadState(5);
			holderVideo.setDownloadFailReason(video.getDownloadFailReason());
			holderVideo
					.setDownloadFailReasonId(video.getDownloadFailReasonId());
			holderVideo.setVideoCurrentLength(video.getVideoCurrentLength());
			holderVideo.setVideoTotalLength(video.getVideoTotalLength());
			if (holder != null) {
				switchDownloadState(holderVideo.getDownloadState(), holder);
			}
		}
	}

	public void setVideoDownloadSuccess(Video video) {
		Video holderVideo = videoMap.get(video.getVideoId());
		if (holderVideo != null) {
			ViewHolder holder = getHolder(video.getVideoId());
			holderVideo.setDownloadState(4);
			if (holder != null) {
				switchDownloadState(holderVideo.getDownloadState(), holder);
			}
		}
	}

	public void setProgressData(Video video) {
		Video holderVideo = videoMap.get(video.getVideoId());
		if (holderVideo != null) {
			ViewHolder holder = getHolder(video.getVideoId());
			long oldCurrentLength = holderVideo.getVideoCurrentLength();
			long totalLength = video.getVideoTotalLength();
			long currentLength = video.getVideoCurrentLength();
			holderVideo.setVideoCurrentLength(currentLength);
			holderVideo.setVideoTotalLength(totalLength);
			// speed in KB since the previous progress update
			long speed = 0;
			if (currentLength > oldCurrentLength) {
				speed = (currentLength - oldCurrentLength) / 1024;
				holderVideo.setDownloadSpeed(speed);
			}
			if (holder != null) {
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.progressBar.setProgress(printProgress(holderVideo));
				if (speed > 1024) {
					holder.stateText.setText(speed / 1024 + "M/s");
				} else {
					holder.stateText.setText(speed + "kb/s");
				}
			}
		}
	}

	private int printProgress(Video video) {
		long totalLength = video.getVideoTotalLength();
		int progress = 0;
		if (totalLength != 0) {
			// Multiplying before dividing keeps whole-number precision: 50 MB of 200 MB gives 25.
			// A zero total returns 0 rather than dividing by zero.
			progress = (int) (video.getVideoCurrentLength() * 100 / totalLength);
		}
		return progress;
	}

	private ViewHolder getHolder(int videoId) {
		ViewHolder holder = null;
		int first = mListView.getFirstVisiblePosition();
		int last = mListView.getLastVisiblePosition();
		Integer position = positionMap.get(videoId);
		// Child views are indexed from the first visible row, so position 12 with first 10 is
		// child 2. A row that is off screen yields null and only the model is updated; getView
		// repaints it later.
		if (position != null && position >= first && position <= last) {
			View view = mListView.getChildAt(position - first);
			if (view.getTag() instanceof ViewHolder) {
				holder = (ViewHolder) view.getTag();
			}
		}
		return holder;
	}

	public void deleteVideo() {
		try {
			List<Video> deleteList = deleteItem(checkVideoMap);
			if (deleteList != null && deleteList.size() > 0) {
				// The files of non-downloading videos are removed on a separate thread. Exceptions
				// from the database step are only printed.
				new Thread(new DeleteVideoFilesTask(this, deleteList)).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<Video> deleteItem(Map<Integer, Video> checkList)
			throws DbException {
		List<Video> deleteList = null;
		if (checkList != null) {
			Set<Map.Entry<Integer, Video>> checkEntry = checkList.entrySet();
			if (this.deleteList == null) {
				this.deleteList = new ArrayList<Video>();
			}
			this.deleteList.clear();
			if (videoIds == null) {
				videoIds = new ArrayList<Integer>();
			}
			videoIds.clear();
			WhereBuilder builder = WhereBuilder.b();
			for (Iterator<Map.Entry<Integer, Video>> iterator = checkEntry
					.iterator(); iterator.hasNext();) {
				Video deleteVideo = iterator.next().getValue();
				mVideoList.remove(deleteVideo);
				// Removing through the iterator drops the entry from checkVideoMap while it is
				// being iterated.
				iterator.remove();
				videoMap.remove(deleteVideo.getVideoId());
				// A downloading video (state 2) has its row deleted at once, and a stop broadcast
				// with its path is sent. It is not added to this.deleteList, so
				// DeleteVideoFilesTask does not receive it.
				if (deleteVideo.getDownloadState() == 2) {
					db.delete(Video.class, WhereBuilder.b("videoId", "=",
							deleteVideo.getVideoId() + ""));
					Intent intent = new Intent();
					intent.putExtra("localVideoPath",
							deleteVideo.getLocalVideoPath() + "");
					intent.setAction("DownLoadStopByDelete");
					mContext.sendBroadcast(intent);
					videoIds.add(deleteVideo.getVideoId());
					builder = builder.or("videoId", "=",
							deleteVideo.getVideoId() + "");
				} else {
					this.deleteList.add(deleteVideo);
					videoIds.add(deleteVideo.getVideoId());
					builder = builder.or("videoId", "=",
							deleteVideo.getVideoId() + "");
				}
			}
			// One delete covers every checked id through the OR-ed conditions, including the
			// downloading ones already deleted individually.
			db.delete(Video.class, builder);
			sendVideoDeleteBroadcast(videoIds);
			isEdit = false;
			positionMap.clear();
			if (uiCallBack != null) {
				uiCallBack.setAllChecked(false);
				uiCallBack.setSelectedCount(false, 0);
				uiCallBack.setEditMode(isEdit);
				// Once no videos remain, the host is told to switch to its empty state.
				if (videoMap.size() == 0) {
					uiCallBack.setEmptyState(false);
				}
			}
			notifyDataSetChanged();
			// Returns the field itself, which the next call to deleteItem clears and refills.
			deleteList = this.deleteList;
		}
		return deleteList;
	}

	private void sendVideoDeleteBroadcast(ArrayList<Integer> videoId) {
		Intent intent = new Intent();
		intent.setAction("DeleteVideo");
		intent.putIntegerArrayListExtra("com.velvalin.scanissue.adapter.videoIds", videoId);
		mContext.sendBroadcast(intent);
	}

	/**
	 * The argument is the current all-checked state. True clears every selection; false checks
	 * every video in videoMap, and an empty map returns without refreshing.
	 */
	public void chooseAll(boolean isAllchecked) {
		if (isAllchecked) {
			if (uiCallBack != null) {
				uiCallBack.setAllChecked(false);
				uiCallBack.setSelectedCount(false, 0);
			}
			checkVideoMap.clear();
		} else {
			if (videoMap.values().size() == 0) {
				return;
			}
			if (uiCallBack != null) {
				uiCallBack.setAllChecked(true);
				uiCallBack.setSelectedCount(true, videoMap.size());
			}
			for (Video video : videoMap.values()) {
				checkVideoMap.put(video.getVideoId(), video);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Flipping edit mode always clears the selection and resets the host's selection display.
	 */
	public void setAdapterModel() {
		isEdit = !isEdit;
		if (uiCallBack != null) {
			uiCallBack.setAllChecked(false);
			uiCallBack.setSelectedCount(false, 0);
			uiCallBack.setEditMode(isEdit);
		}
		checkVideoMap.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mVideoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mVideoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext,
					R.layout.item_download_layout, null);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.load_checked);
			viewHolder.titleView = (TextView) convertView
					.findViewById(R.id.load_title_name);
			viewHolder.stateIcon = (ImageView) convertView
					.findViewById(R.id.iv_download_state);
			viewHolder.stateText = (TextView) convertView
					.findViewById(R.id.tv_download_state);
			viewHolder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.load_progress);
			viewHolder.dividerView = (TextView) convertView
					.findViewById(R.id.tv_divider);
			viewHolder.stateLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_download_state);
			viewHolder.teacherNameView = (TextView) convertView.findViewById(R.id.tv_tea_name);
			viewHolder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_tea_level);
			viewHolder.levelText = (TextView) convertView.findViewById(R.id.tv_tea_level);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Video video = mVideoList.get(position);
		// Records the position for getHolder on every bind, so only rows that have been shown can
		// receive live updates.
		positionMap.put(video.getVideoId(), position);
		viewHolder.video = video;

		if(!TextUtils.isEmpty(viewHolder.video.getTeaRealName())){
			viewHolder.teacherNameView.setText(viewHolder.video.getTeaRealName());
		}else{
			viewHolder.teacherNameView.setText("");
		}
		
		if(!TextUtils.isEmpty(viewHolder.video.getTeaLevel())){
			setTeacherLevelView(viewHolder.levelText, viewHolder.levelIcon, viewHolder.video.getTeaLevel());
		}else{
			viewHolder.levelText.setText("");
			viewHolder.levelIcon.setVisibility(View.GONE);
		}
		
		if (checkVideoMap.containsKey(viewHolder.video.getVideoId())) {
			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setChecked(false);
		}
		viewHolder.checkBox.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		viewHolder.titleView.setText(StringUtils
				.formatText(viewHolder.video.getVideoName()));
		switchDownloadState(viewHolder.video.getDownloadState(),
				viewHolder);
		viewHolder.progressBar.setProgress(printProgress(video));
		// A new listener is attached on each bind, tied to this holder and the video it now shows.
		viewHolder.checkBox
				.setOnCheckedChangeListener(new DownloadCheckListener(this,
						viewHolder));
		return convertView;
	}

	private void changeDownloadState(ViewHolder viewHolder) throws DbException {
		switch (viewHolder.video.getDownloadState()) {
		// Waiting (1) only needs its state saved as paused. Downloading (2) also broadcasts a stop
		// so the running download halts.
		case 1:
			EventReporter.reportEvent(mContext, "vediodownload_pause_click");
			viewHolder.video.setDownloadState(3);
			db.update(viewHolder.video,
					WhereBuilder.b("videoId", "=", viewHolder.video.getVideoId()
							+ ""), "downloadState");
			switchDownloadState(viewHolder.video.getDownloadState(), viewHolder);
			break;
		case 2:
			EventReporter.reportEvent(mContext, "vediodownload_pause_click");
			viewHolder.video.setDownloadState(3);
			db.update(viewHolder.video,
					WhereBuilder.b("videoId", "=", viewHolder.video.getVideoId()
							+ ""), "downloadState");
			Intent intent = new Intent();
			intent.setAction("DOWNLOAD_STOP");
			intent.putExtra("video", viewHolder.video);
			mContext.sendBroadcast(intent);
			switchDownloadState(viewHolder.video.getDownloadState(), viewHolder);
			break;
		// Paused, failed and no-wifi-paused videos (3, 5, 6) all go back into the queue through
		// addDownloadQueue.
		case 3:
			EventReporter.reportEvent(mContext, "vediodownload_start_click");
			addDownloadQueue(viewHolder);
			break;
		case 4:
           if(isEdit){
        	   viewHolder.checkBox.setChecked(viewHolder.checkBox.isChecked()? false : true);
           }else{
        	   startPlayVideo(viewHolder.video);
           }
			break;
		case 5:
			EventReporter.reportEvent(mContext, "vediodownload_start_click");
			addDownloadQueue(viewHolder);
			break;
		case 6:
			EventReporter.reportEvent(mContext, "vediodownload_start_click");
			addDownloadQueue(viewHolder);
			break;
		}
	}

	private void addDownloadQueue(ViewHolder viewHolder) throws DbException {
		// On mobile data, DownloadStateTask shows a warning instead of queuing, which requires the
		// context to be an Activity. On wifi, or with no network at all, the video is queued as
		// waiting and the download service is started.
		if (!NetworkUtils.isWifi(mContext) && NetworkUtils.isNetworkAvailable(mContext)) {
			new DownloadStateTask(this, viewHolder).showMobileDataWarning((Activity) mContext);
		} else {
			viewHolder.video.setDownloadState(1);
			db.update(viewHolder.video,
					WhereBuilder.b("videoId", "=", viewHolder.video.getVideoId()
							+ ""), "downloadState");
			switchDownloadState(viewHolder.video.getDownloadState(), viewHolder);
			DownloadStarter.startDownloadService(mContext, true);
		}
	}

	// 1 waiting, 2 downloading, 3 paused, 4 finished, 5 failed, 6 paused without wifi
	final void switchDownloadState(int downloadState, ViewHolder viewHolder) {
		// Downloading (2) leaves the state text alone, because setProgressData writes the speed
		// there. The no-wifi pause (6) looks the same as a user pause (3).
		switch (downloadState) {
		case 1:
			viewHolder.stateIcon.setImageResource(R.mipmap.download_waiting);
			viewHolder.stateText.setText("等待下载");
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.dividerView.setVisibility(View.GONE);
			break;
		case 2:
			viewHolder.stateIcon.setImageResource(R.mipmap.download_loading);
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.dividerView.setVisibility(View.GONE);
			break;
		case 3:
			viewHolder.stateIcon.setImageResource(R.mipmap.download_pause);
			viewHolder.stateText.setText("暂停下载");
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.dividerView.setVisibility(View.GONE);
			break;
		case 4: 
			viewHolder.stateIcon.setImageResource(R.mipmap.download_success);
			viewHolder.stateText.setText("下载完成");
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.dividerView.setVisibility(View.VISIBLE);
			break;
		case 5:
			viewHolder.stateIcon.setImageResource(R.mipmap.download_failure);
			viewHolder.stateText.setText("下载失败");
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.dividerView.setVisibility(View.VISIBLE);
			break;
		case 6:
			viewHolder.stateIcon.setImageResource(R.mipmap.download_pause);
			viewHolder.stateText.setText("暂停下载");
			viewHolder.progressBar.setVisibility(View.VISIBLE);
			viewHolder.dividerView.setVisibility(View.GONE);
			break;
		}
	}

	static class ViewHolder {
		CheckBox checkBox;
		TextView titleView;
		ImageView stateIcon;
		TextView stateText;
		ProgressBar progressBar;
		TextView dividerView;
		RelativeLayout stateLayout;
		/**
		 * The Video this row currently shows; the click handlers read it to know what to act on.
		 */
		Video video;
		TextView teacherNameView;
	    ImageView levelIcon;
	    TextView levelText;
	}

	UICallBack uiCallBack;

	public void setUIListener(UICallBack uiCallBack) {
		this.uiCallBack = uiCallBack;
	}

	public interface UICallBack {
		/**
		 * Called with (false, 0) to reset the count, and with (true, n) when all n videos are
		 * checked.
		 */
		public void setSelectedCount(boolean isAdd, int count);

		public void setAllChecked(boolean allChecked);

		public void setEditMode(boolean isEdit);

		public void setEmptyState(boolean isVisible);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tag can be null for a row that this adapter did not inflate, so such taps are
		// ignored.
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (viewHolder != null) {
			if (isEdit) {
				viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
			} else {
				try {
					changeDownloadState(viewHolder);
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
	}	
	
	private void startPlayVideo(Video video){
		// An empty path and a missing file both show the same file-not-found toast. Playback
		// starts only if ensurePlayerInstalled returns true.
		if(TextUtils.isEmpty(video.getLocalVideoPath())){
			Toast.makeText(mContext, "未找到本地视频文件", Toast.LENGTH_SHORT).show();
		}else{
			File file = new File(video.getLocalVideoPath());
			if(file.exists()){
				if(PlayerPluginManager.ensurePlayerInstalled(mContext)){
					Intent intent = new Intent(mContext,VideoViewPlayingActivity.class);
					intent.putExtra("isShowZan", false);
					intent.putExtra("video", video);
					mContext.startActivity(intent);
				}
			}else{
				Toast.makeText(mContext, "未找到本地视频文件", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void setTeacherLevelView(TextView levelText,ImageView levelImageView,String levelValue){
		levelText.setText(levelValue);
		levelImageView.setVisibility(View.VISIBLE);
		// Known level names pick their own icon, and any other real value falls back to the
		// level-one icon. The literal "null" passes the empty check in getView but hides the icon
		// here.
		if("一级".equals(levelValue)){
			levelImageView.setImageResource(R.mipmap.level_one);
		}else if("二级".equals(levelValue)){
			levelImageView.setImageResource(R.mipmap.level_two);
		}else if("三级".equals(levelValue)){
			levelImageView.setImageResource(R.mipmap.level_three);
		}else if("高级".equals(levelValue)){
			levelImageView.setImageResource(R.mipmap.level_high);
		}else if("特级".equals(levelValue)){
			levelImageView.setImageResource(R.mipmap.level_super);
		}else if(!TextUtils.isEmpty(levelValue) && !"null".equals(levelValue)){
			levelImageView.setImageResource(R.mipmap.level_one);
		}else{
			levelImageView.setVisibility(View.GONE);
		}
	}
}

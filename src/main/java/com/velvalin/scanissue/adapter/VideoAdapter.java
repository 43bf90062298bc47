/*
 * RecyclerView adapter for the videos of one ScanResult. Each row shows the teacher's real name
 * and the video name. A tap passes the view, the current position, the video and the shared
 * ScanResult to the listener set through setOnItemClickListener.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.model.Video;

import java.util.List;

/**
 * 习题详情的视频解析列表：每项为讲解老师和视频名称，点击回调所在位置的视频
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

	public interface OnVideoItemClickListener {
		void onItemClick(View itemView, int position, Video video, ScanResult scanResult);
	}

	private final LayoutInflater inflater;
	private final List<Video> videos;
	private final ScanResult scanResult;
	/**
	 * The listener is read at click time, so it can be set or replaced after rows are bound; while
	 * it is null, taps do nothing.
	 */
	private OnVideoItemClickListener listener;

	public VideoAdapter(Context context, List<Video> videos, ScanResult scanResult) {
		this.inflater = LayoutInflater.from(context);
		this.videos = videos;
		this.scanResult = scanResult;
	}

	public void setOnItemClickListener(OnVideoItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new VideoHolder(inflater.inflate(R.layout.item_teacher_layout, parent, false));
	}

	@Override
	public void onBindViewHolder(final VideoHolder holder, int position) {
		final Video video = videos.get(position);
		// A video without a teacher shows an empty name instead of failing.
		holder.nameView.setText(video.getTeacher() == null ? "" : video.getTeacher().getRealName());
		holder.videoNameView.setText(video.getVideoName());
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition gives the holder's position when the click happens, which
					// can differ from the bind-time position after items move. It is NO_POSITION
					// (-1) while the holder has no place in the data.
					listener.onItemClick(v, holder.getAdapterPosition(), video, scanResult);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return videos == null ? 0 : videos.size();
	}

	static class VideoHolder extends RecyclerView.ViewHolder {
		final TextView nameView;
		final TextView videoNameView;

		VideoHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_teachername);
			videoNameView = (TextView) itemView.findViewById(R.id.tv_teacherschool);
		}
	}
}

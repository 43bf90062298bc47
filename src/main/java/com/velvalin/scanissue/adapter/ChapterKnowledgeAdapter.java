/*
 * Adapter for a chapter's knowledge videos that adds nothing to TeacherAdapter and passes the list
 * straight to its constructor.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;

import com.velvalin.scanissue.model.Video;

import java.util.List;

/**
 * 章节的知识点视频列表，每行与扫码结果的老师列表相同
 */
public class ChapterKnowledgeAdapter extends TeacherAdapter {

	public ChapterKnowledgeAdapter(Context context, List<Video> videos) {
		super(context, videos);
	}
}

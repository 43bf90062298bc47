/*
 * Handles a tap on a chapter's video list. It bundles the tapped Video with the chapter, book and
 * issue list from the activity's scanResult and starts KnowledgePointActivity.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.velvalin.scanissue.model.Video;

import java.io.Serializable;

/**
 * 点击章节的一个视频，打开知识点视频详解
 */
class VideoItemClickListener implements AdapterView.OnItemClickListener {
	final ChapterKnowledgeActivity activity;

	VideoItemClickListener(ChapterKnowledgeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, KnowledgePointActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("video", (Video) parent.getItemAtPosition(position));
		bundle.putSerializable("chapter", activity.scanResult.getChapter());
		bundle.putSerializable("book", activity.scanResult.getBook());
		// The issue list is cast to Serializable to fit putSerializable; a list type that is not
		// Serializable would throw ClassCastException here.
		bundle.putSerializable("issueList", (Serializable) activity.scanResult.getIssues());
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}

/*
 * Chooses and opens the screen for a ScanResult based on its scan_type. For type 1 it also looks
 * at how many videos there are and whether the issue has a teacher with a positive mid. Data goes
 * to the screen as Serializable extras under fixed keys, and the calling activity can optionally
 * be finished. Unknown types log an event and show a toast instead of navigating.
 */
package com.velvalin.scanissue.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velvalin.scanissue.BookActivity;
import com.velvalin.scanissue.ExerciseVideoActivity;
import com.velvalin.scanissue.PaperActivity;
import com.velvalin.scanissue.ScanResultActivity;
import com.velvalin.scanissue.ScanResultAnswerActivity;
import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.model.Video;

import java.io.Serializable;

public class ScanResultNavigator {
	
	/**
	 * 依据 scanType,决定跳转页面
	 * @param finish 是否finish当前页面
	 */
	public static void navigate(Context context, ScanResult result, boolean finish) {
		//跳转到课后习题
		if (result.getScan_type() == 0) {
			// This branch calls startActivity directly, so the finish flag has no effect for type
			// 0.
			Intent intent = new Intent();
			intent.setClass(context, BookActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("book", result.getBook());
			intent.putExtras(bundle);
			context.startActivity(intent);
		} else if (result.getScan_type() == 1) {
			//结果为视频列表页
			if (result.getVideos() != null && result.getVideos().size() != 0) {
				//只有一个视频
				if (result.getVideos().size() == 1) {
					Intent intent = new Intent();
					intent.setClass(context, ExerciseVideoActivity.class);
					Bundle bundle = new Bundle();
					// The cast requires the list element to be Serializable, or a
					// ClassCastException is thrown.
					bundle.putSerializable("video", (Serializable) result.getVideos().get(0));
					bundle.putSerializable("issue", result.getIssue());
					bundle.putSerializable("book", result.getBook());
					bundle.putSerializable("chapter", result.getChapter());
					bundle.putSerializable("answerdetail", result.getAnswerDetail());
					intent.putExtras(bundle);
					startAndFinish(context, intent, finish);
				} else {
					//多个视频
					Intent intent = new Intent();
					// getIssue() is dereferenced without a check, so a result with several videos
					// must carry an issue.
					intent.putExtra("code", result.getIssue().getRelationshipCode());
					intent.setClass(context, ScanResultActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("scanresult", result);
					intent.putExtras(bundle);
					startAndFinish(context, intent, finish);
				}
			} else {
				// Each link is checked for null before mid is read; with no videos and no teacher,
				// the flow falls back to the answer page.
				if (result.getIssue() != null && result.getIssue().getTeacher() != null 
						&& result.getIssue().getTeacher().getMid() > 0) {
					//跳转到答疑页面
					Intent intent = new Intent();
					intent.setClass(context, ExerciseVideoActivity.class);
					Bundle bundle = new Bundle();
					// An empty Video carrying only the teacher gives ExerciseVideoActivity the
					// same extras as the single-video case.
					Video video = new Video();
					video.setTeacher(result.getIssue().getTeacher());
					bundle.putSerializable("video", video);
					bundle.putSerializable("issue", result.getIssue());
					bundle.putSerializable("book", result.getBook());
					bundle.putSerializable("chapter", result.getChapter());
					bundle.putSerializable("answerdetail", result.getAnswerDetail());
					intent.putExtras(bundle);
					startAndFinish(context, intent, finish);
				} else {
					//跳转答案页面
					Intent intent = new Intent();
					intent.setClass(context, ScanResultAnswerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("issue", result.getIssue());
					bundle.putSerializable("answerdetail", result.getAnswerDetail());
					intent.putExtras(bundle);
					startAndFinish(context, intent, finish);
				}
			}
		} else if (result.getScan_type() == 2) {
			//试卷
			Intent intent = new Intent();
			intent.setClass(context, PaperActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("scanresult", result);
			intent.putExtras(bundle);
			startAndFinish(context, intent, finish);
		} else {
			// Any scan_type other than 0, 1 or 2, for example 3, ends here.
			EventReporter.reportEvent(context, "home_find_failed");
			Toast.makeText(context, "此版本暂不支持此扫描类型，请更新版本。", Toast.LENGTH_SHORT).show();
		}
	}

    private static void startAndFinish(Context context, Intent intent,
            boolean finish) {
        //启动Activity
        context.startActivity(intent);
        // The finish happens only after the new activity is started; the cast requires the context
        // to be an Activity whenever finish is true.
        if (finish) {
            //是否结束当前页面
            Activity activity = ((Activity) context);
            if (activity != null) {
                activity.finish();
            }
        }
    }
}

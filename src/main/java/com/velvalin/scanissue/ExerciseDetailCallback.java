/*
 * Serves two screens with one class; whichever constructor is used sets exactly one of the two
 * activity fields and leaves the other null. On success the exercise goes to the answering page,
 * which builds its pager and hides its top bar. Otherwise the exercise's detail list goes to the
 * transcript page, which fills its views.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.request.WSError;

import org.apache.http.Header;

import java.util.List;

/**
 * 练习详情：答题页据此建各题页面并开始计时；成绩单据此列出各题
 */
final class ExerciseDetailCallback extends RequestCallback {
    final LearningDetailActivity activity;
    final LearningTranscriptActivity transcriptActivity;

    ExerciseDetailCallback(LearningDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
        this.transcriptActivity = null;
    }

    ExerciseDetailCallback(LearningTranscriptActivity activity, Context context) {
        super(context);
        this.activity = null;
        this.transcriptActivity = activity;
    }

    @Override
    public void onSuccess(List<Object> result, Header[] headers) {
        Exercise exercise = (Exercise) result.get(0);
        if (activity != null) {
            activity.exercise = exercise;
            activity.initPager();
            activity.hideTopBar();
        } else {
            transcriptActivity.exerciseDetailVOs = exercise.getExerciseDetailVOList();
            transcriptActivity.fillViews();
        }
    }

    @Override
    public void onFailure(WSError error) {
        super.onFailure(error);
        // Only the answering page reacts to a failure, by showing its top bar again; the
        // transcript page is left unchanged.
        if (activity != null) {
            activity.showTopBar();
        }
    }
}

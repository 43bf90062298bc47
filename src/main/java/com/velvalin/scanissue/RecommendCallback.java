/*
 * Delivers recommended exercises to the transcript screen. Success stores the first result element
 * as the list, and both outcomes call setupRecommendList. On failure the field keeps whatever
 * value it had before.
 */
package com.velvalin.scanissue;

import android.content.Context;

import com.velvalin.scanissue.model.RecommendExercise;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.request.WSError;

import org.apache.http.Header;

import java.util.List;

/**
 * 成绩单的推荐练习；失败时推荐区域隐藏
 */
final class RecommendCallback extends RequestCallback {
    final LearningTranscriptActivity activity;

    RecommendCallback(LearningTranscriptActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Object> result, Header[] headers) {
        activity.recommendExercises = (List<RecommendExercise>) result.get(0);
        activity.setupRecommendList();
    }

    @Override
    public void onFailure(WSError error) {
        // Calling super first lets the base class handle the error before the list is set up.
        super.onFailure(error);
        activity.setupRecommendList();
    }
}

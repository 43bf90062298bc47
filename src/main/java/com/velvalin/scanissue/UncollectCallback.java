/*
 * Handles the reply to a request that removes the ExerciseVideoActivity's video from the
 * collection, doing what the collect callback does with the states reversed. stateCode 3000 marks
 * the video uncollected, stamps collectionTime, shows the uncollected icon and label, reruns
 * initTitleBarViews and shows a toast. Any other code, including 0 when the key is absent,
 * restores the collected look.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UncollectCallback extends BaseRequestCallBack{
    final ExerciseVideoActivity activity;
    UncollectCallback(ExerciseVideoActivity activity, Context context){
        super(context);
        this.activity = activity;
    }
    @Override
    public void onResponse(ResponseInfo responseInfo) {
        LogUtils.i("result-->" + responseInfo.result);
        // Done before parsing, so the collect area accepts taps again even when the reply is not
        // valid JSON. onFailure does the same without logging.
        activity.collectLayout.setClickable(true);
        try {
            JSONObject object = new JSONObject(responseInfo.result.toString());
            int stateCode = object.optInt("stateCode");
            if (stateCode == 3000) {
                activity.collectionTime = System.currentTimeMillis();
                activity.video.setIsCollect(false);
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.exercise_video_uncollect);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                activity.collectText.setCompoundDrawables(drawable, null, null, null);
                activity.collectText.setText("收藏");
                activity.initTitleBarViews();
                Toast.makeText(activity.context, "取消收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                activity.video.setIsCollect(true);
                // The drawable needs bounds before setCompoundDrawables will draw it, hence the
                // explicit minimum-size bounds.
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.exercise_video_collect);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                activity.collectText.setCompoundDrawables(drawable, null, null, null);
                activity.collectText.setText("已收藏");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        activity.collectLayout.setClickable(true);
    }
}

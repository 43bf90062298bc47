/*
 * Handles the reply to a request that marks the ExerciseVideoActivity's video as collected. The
 * collect area is made clickable again on every reply and on failure, and the response's stateCode
 * decides the outcome. Code 3000 marks the video collected, stamps collectionTime, shows the
 * collected icon and label, reruns initTitleBarViews and shows a toast; any other code puts the
 * view back into its uncollected state.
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

class ExerciseCollectCallback extends BaseRequestCallBack {
    final ExerciseVideoActivity activity;

    ExerciseCollectCallback(ExerciseVideoActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        LogUtils.i("result-->" + responseInfo.result.toString());
        // Re-enabled before parsing, so a reply that is not valid JSON still leaves the collect
        // area tappable.
        activity.collectLayout.setClickable(true);
        int stateCode = 0;
        JSONObject collectObject = null;
        try {
            collectObject = new JSONObject(responseInfo.result.toString());
            // optInt returns 0 when the key is missing or not a number, which falls into the
            // uncollected branch.
            stateCode = collectObject.optInt("stateCode");
            if (stateCode == 3000) {
                activity.collectionTime = System.currentTimeMillis();
                activity.video.setIsCollect(true);
                Drawable drawableCollect = activity.getResources().getDrawable(R.mipmap.exercise_video_collect);
                // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
                // size is set as the bounds first.
                drawableCollect.setBounds(0, 0, drawableCollect.getMinimumWidth(), drawableCollect.getMinimumHeight());
                activity.collectText.setCompoundDrawables(drawableCollect, null, null, null);
                activity.collectText.setText("已收藏");
                activity.initTitleBarViews();
                Toast.makeText(activity.context, "收藏成功", Toast.LENGTH_SHORT).show();
            } else {
                activity.video.setIsCollect(false);
                Drawable drawable = activity.getResources().getDrawable(R.mipmap.exercise_video_uncollect);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                activity.collectText.setCompoundDrawables(drawable, null, null, null);
                activity.collectText.setText("收藏");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LogUtils.i("result-->" + error.toString());
        activity.collectLayout.setClickable(true);
    }
}

/*
 * Handles the free-play query response by parsing the result into a FreePlay. When the user should
 * be told about their free views, it pauses the player and shows a prompt. The prompt's confirm
 * path resumes playback through this object's playerView field.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.content.Context;

import com.velvalin.scanissue.model.FreePlay;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.request.ScanResponseParser;
import com.lidroid.xutils.http.ResponseInfo;

class FreePlayRequestCallback extends BaseRequestCallBack {

    final BaiduPlayerView playerView;

    FreePlayRequestCallback(BaiduPlayerView playerView, Context context) {
        super(context);
        this.playerView = playerView;
    }

    @Override
    public void onResponse(ResponseInfo responseInfo) {
        FreePlay freePlay = ScanResponseParser.parseFreePlay(this.playerView.context, responseInfo.result.toString());
        // A null parse result skips all handling, so the player keeps running.
        if (freePlay != null) {
            String addText = "";
            if (freePlay.needPushUserEmpty()) {
                addText = "这是最后一次免费观看的机会，下次观看付费视频需要支付啦";
            } else if (freePlay.needPushUserFull()) {
                addText = "该视频是付费视频，你有" + freePlay.getTotalCount() + "次免费观看的机会";
            }
            // Playback pauses only in these two cases. Any other parsed result shows no prompt and
            // leaves the player running.
            if (freePlay.needPushUserFull() || freePlay.needPushUserEmpty()) {
                this.playerView.pause();
                new ContinueWatchDialogCallback(this).showMessage(this.playerView.mActiviy, addText);
            }
        }
    }
}

/*
 * Sends one history record (videoId, relationshipId, mid) to the server and retries through
 * SaveHistoryCallback. If every attempt fails, the record is stored in the local database and
 * BackgroundService.startSaveHistory is called so it can be uploaded later. The retry budget is
 * never restored, so a reused saver only gets what is left of it.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.os.Handler;

import com.velvalin.scanissue.BackgroundService;
import com.velvalin.scanissue.model.VideoSaveHistory;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

public class VideoHistorySaver {
    
    Context context;
    
    int videoId;
    
    int mid;
    
    int relationshipId;
    
    boolean needRefresh = false;
    
    private int retryCount = 3;
    
    public VideoHistorySaver(Context context, int videoId, int relationshipId) {
        this.context = context;
        this.videoId = videoId;
        this.relationshipId = relationshipId;
        // mid is read from UserManager's current user once, at construction time.
        this.mid = UserManager.getInstance(context).getUser().getMid();
    }

    public void saveHistory() {
        LogUtils.e("saveHistory");
        ApiRequestFactory.saveHistory(context, mid, videoId, relationshipId, callback);
    }
    
    public void saveHistoryDelayed(boolean needRefresh) {
    	this.needRefresh = needRefresh;
        LogUtils.e("saveHistory");
        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one. The request runs 3000 ms later.
        Handler handler = new Handler();
        handler.postDelayed(new SaveHistoryTask(this), 3000);
    }
    
    /**
     * Field initializers run before the constructor body, so this callback exists before any
     * request is sent, and every retry of this saver reuses it.
     */
    RequestCallBack<String> callback = new SaveHistoryCallback(this);
    
    // Retries the request; once retries run out, stores the record locally for a later upload
    final void retrySave() {
        LogUtils.e("retryCount-->" + retryCount);
        // Starting from 3, the retries run with the counter at 3, 2 and 1, making four requests in
        // all. The fourth failure finds 0 and stores the record instead.
        if (retryCount != 0) {
            retryCount--;
            this.saveHistory();
        } else {
            DbUtils dbUtils = null;
            dbUtils = LibraryFactory.createDbUtils(context);
            VideoSaveHistory videoSaveHistory = new VideoSaveHistory();
            videoSaveHistory.setVideoId(videoId);
            videoSaveHistory.setMid(mid);
            videoSaveHistory.setRelationshipId(relationshipId);
            try {
                dbUtils.save(videoSaveHistory);
                LogUtils.e("videoSaveHistory.getVideoId()-->" + videoSaveHistory.getVideoId());
                BackgroundService.startSaveHistory(context);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Player screen for a Video passed in the intent, built on BaiduPlayerView. initVideoView reads
 * the video and the "isShowZan" flag. openHistoryDb restores the saved start time from the
 * "videohistory" SnappyDB store, keyed by the video path, and playVideo keeps the screen on and
 * starts playback. onDestroy writes the video back under the same key and closes the store. Pause
 * and resume are forwarded to both the player and MobclickAgent, and the praise button sends a
 * praise request whose reply goes to praiseCallback.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.widget.BaiduPlayerView.view.BaiduPlayerView;
import com.lidroid.xutils.util.LogUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;
import com.umeng.analytics.MobclickAgent;

/**
 * @category 视频播放界面
 */
public class VideoViewPlayingActivity extends BaseActivity implements
        View.OnClickListener {
    private final String tag = "VideoViewPlayingActivity";

    // 视频
    Video video;
    // 百度播放器
    private BaiduPlayerView videoView;
    // 显示赞的图标
    ImageView praiseButton;
    TextView praiseText;
    /**
     * Built at field initialisation with this activity as both arguments, so it exists before any
     * click can reach onPraiseClicked.
     */
    private BaseRequestCallBack praiseCallback = new PlayerPraiseCallback(this, this);
    // 视频的网络地址
    private String videoPath;
    /**
     * Local file path taken from the intent's video in initVideoView and put back onto video at
     * the end of openHistoryDb.
     */
    private String localVideoPath;
    private boolean showPraise;
    private DB historyDb;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_praise:
                onPraiseClicked();
                break;

            case R.id.close:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. The history lookup needs video, which initVideoView has read from
        // the intent. The saved start time and local path must be set before playVideo hands the
        // video to the player.
        openHistoryDb();
        initPraiseButton();
        playVideo(video, showPraise);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_video_palay;
    }

    @Override
    protected void initTitleBar() {
        initVideoView();
        hideTitleBar();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void onTitleBarItemClicked(View v) {

    }

    private void playVideo(Video video, boolean showPraise2) {
        if (getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        // Nothing plays unless both the player view and the video are set.
        if (videoView != null && video != null) {
            videoView.setVideoPath(video, showPraise2);
            videoView.start();
        }
    }

    private void openHistoryDb() {
        try {
            // If opening fails, historyDb stays null, and both the history lookup below and the
            // write in onDestroy are skipped.
            historyDb = LibraryFactory.createSnappyDb("videohistory", getApplicationContext());
        } catch (SnappydbException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

        if (video != null && historyDb != null) {
            videoPath = video.getVideoPath();
            try {
                // A stored entry supplies only its next start time, so the video keeps the
                // intent's other fields. On a first viewing the current video is stored as the
                // entry.
                if (historyDb.exists(videoPath)) {
                    video.setNextStartTime(historyDb.getObject(videoPath, Video.class).getNextStartTime());
                    LogUtils.d("VoidActivity ===setNextStartTime" + historyDb.getObject(videoPath, Video.class).getNextStartTime());
                } else {
                    historyDb.put(videoPath, video);
                }
            } catch (SnappydbException e) {
                // On a store error the video is replaced by a bare one holding just the path and a
                // start time of 0, and the store is closed.
                video = new Video();
                video.setVideoPath(videoPath);
                video.setNextStartTime(0);
                try {
                    historyDb.close();
                } catch (SnappydbException e1) {
                    e1.printStackTrace();
                }

            }

            // Re-applied here because the catch above may have replaced video with an object that
            // lacks the local path.
            if (!TextUtils.isEmpty(localVideoPath)) {
                video.setLocalVideoPath(localVideoPath);
            }
        }
    }

    private void initVideoView() {
        Intent intent = getIntent();
        video = (Video) intent.getSerializableExtra("video");
        showPraise = intent.getBooleanExtra("isShowZan", false);
        // The intent must carry a video, since its local path is read straight away.
        localVideoPath = video.getLocalVideoPath();
        videoView = (BaiduPlayerView) findViewById(R.id.baidu_view);
        videoView.setActivity(this);
        videoView.showCacheInfo(false);
        videoView.setLisenter(new VideoPlayerListener(this));
    }

    private void initPraiseButton() {
        // An already praised video shows the praised icon, and its button is disabled so it cannot
        // be praised twice.
        if (video.getIsPraised()) {
            praiseButton.setImageResource(R.mipmap.privase_zan);
            praiseButton.setEnabled(false);
        } else {
            praiseButton.setImageResource(R.mipmap.privase_1);
        }
        praiseButton.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 点赞
     */
    private void onPraiseClicked() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
            return;
        }

        // 统计
        EventReporter.reportEvent(getApplicationContext(),
                "vediopraise_click");
        // 发送点赞请求
        ApiRequestFactory.createVideoPraiseRequest(this,
                video.getVideoId(), praiseCallback);

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        videoView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.d("MyActivity----" + video.toString());
        if (historyDb != null) {
            try {
                // Saves the video's current state, including its next start time, under the path
                // read in openHistoryDb. videoPath is set only when historyDb was opened, which
                // this null check matches.
                historyDb.put(videoPath, video);
            } catch (SnappydbException e1) {
                e1.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (historyDb != null) {
                        historyDb.close();
                    }

                } catch (SnappydbException e) {
                    e.printStackTrace();
                }
            }

            videoView.destroy();
        }
    }
}

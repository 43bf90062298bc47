/*
 * A Baidu BVideoView player widget that inflates its layout, wires its listeners and registers a
 * broadcast receiver, then passes work between three handlers. The background EventHandler sets
 * the path and starts playback. mUIHandler, a PlayerHandler on the main looper, and
 * mControllerHandler, a ControllerHandler, update the views. The package-private fields are state
 * that the listener classes in this package read and write directly. Call setVideoPath before
 * start(), which posts EVENT_PLAY. destroy() nulls the handlers, so start(), resume() and
 * updateControlBar() must not be called after it.
 */
package com.velvalin.scanissue.widget.BaiduPlayerView.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.cyberplayer.core.BVideoView;
import com.velvalin.scanissue.R;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.PlayerPluginManager;
import com.velvalin.scanissue.utils.VideoHistorySaver;
import com.velvalin.scanissue.widget.BaiduPlayerView.gesture.GestureController;
import com.velvalin.scanissue.widget.BaiduPlayerView.helper.PlayerUtils;
import com.lidroid.xutils.util.LogUtils;

@SuppressLint("DefaultLocale")
public class BaiduPlayerView extends LinearLayout {

    /**
     * Message codes: INVISIABLE_CONTROLLER, VIDEO_ERROR and VIDEO_COMPLETION go to
     * mControllerHandler, EVENT_PLAY goes to mEventHandler, and the rest go to mUIHandler. The
     * numbers repeat between handlers (UI_EVENT_UPDATE_CURRPOSITION and INVISIABLE_CONTROLLER are
     * both 1), so a code only has meaning together with the handler it is sent to.
     */
    private static final int UI_DELET_IV_VIDEO_INFO = 5;

    private static final int UI_DELETE_RL_ERROR = 7;

    protected static final int UI_UPDATE_PROGRESS = 6;

    private static final int UI_STOP_LOADING = 9;

    private static final int UI_START_LOADING = 8;

    private static final int VIDEO_COMPLETION = 3;

    private static final int VIDEO_ERROR = 2;

    private static final int INVISIABLE_CONTROLLER = 1;

    private static final int UI_EVENT_UPDATE_CACHESTART = 13;

    private static final int UI_EVENT_UPDATE_CACHEEND = 14;

    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    private final int UI_DELET_APP_ICON = 2;

    private final int UI_ADD_APP_ICON = 3;

    /**
     * Monitor that CompletionListener and ErrorListener notify when playback ends or fails.
     */
    final Object SYNC_Playing = new Object();

    private final int EVENT_PLAY = 0;

    private static final int UI_EVENT_UPDATE_PLAYER_BUTTON = 10;

    private static final int UI_VIDEO_PAUSE = 11;

    com.velvalin.scanissue.widget.BaiduPlayerView.PlayerCallbacks.VideoControlCallback lisenter;

    public static final int UI_VIDEO_START = 12;

    /**
     * Set by destroy(); once true, CompletionListener ignores completion callbacks.
     */
    boolean isDestry = false;

    BVideoView mVV;

    RelativeLayout rl_error;

    private ImageView iv_error;

    RelativeLayout rl_tile;

    /**
     * Seek target for a replay after an error; zero means fall back to the video's next start
     * time. setVideoPath resets it to 0.
     */
    int postion;

    LinearLayout mController;

    LinearLayout mLoading;

    TextView mLoadingTv;

    ImageButton mPlaybtn;

    SeekBar mProgress;

    Activity mActiviy;

    TextView mDuration;

    TextView mCurrPostion;

    String mVideoSource;

    /**
     * Resume position taken from Video.getNextStartTime in setVideoPath. A normal play seeks here,
     * and ControllerHandler clears it on completion.
     */
    int mLastPos;

    EventHandler mEventHandler;

    private HandlerThread mHandlerThread;

    Handler mUIHandler;

    Handler mControllerHandler;

    Context context;

    private ImageView iv_back;

    private ImageView iv_praise;

    private TextView tv_count_praise;

    private ImageView iv_animation;

    private RelativeLayout mRlPercent;

    AnimationDrawable animationDrawable;

    private ImageView mIvPercentIcon;

    private TextView mTvPercent;

    private GestureDetector mGestureDetector;

    private long mTouchTime;

    boolean isPlaying = false;

    int duration;

    private BroadcastReceiver mReceiver;

    /**
     * Cleared by screenOff and set again by userPresent; onResume restarts playback only while it
     * is true.
     */
    private boolean isUseOnresum = true;

    /**
     * True once playback has ended through completion or error, false after each EVENT_PLAY.
     * onResume restarts only when it is false.
     */
    boolean isNormalStop = true;

    /**
     * When set, the next completion only pauses and clears the flag, skipping the reset path.
     */
    boolean isStartPlay = false;

    private Video mVideoInfo;

    PlayerStatus mPlayerStatus = PlayerStatus.PLAYER_IDLE;

    boolean isRecoder;

    /**
     * Set by onPause and setActStop; while true, a completion pauses instead of resetting the
     * controller.
     */
    boolean atctivityIsStop;

    /**
     * Runs on the background HandlerThread's looper and handles only EVENT_PLAY. It does nothing
     * while the video view, UI handler or source is missing.
     */
    @SuppressLint("HandlerLeak")
    class EventHandler extends Handler {

        @SuppressLint("HandlerLeak")
        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            // Local snapshots keep this message working on one set of references even if destroy()
            // nulls the fields on the main thread meanwhile.
            final BVideoView mVV = BaiduPlayerView.this.mVV;
            final Handler mUIHandler = BaiduPlayerView.this.mUIHandler;

            if (mVV != null && mUIHandler != null && !TextUtils.isEmpty(mVideoSource)) {
                switch (msg.what) {

                    case EVENT_PLAY:

                        // The path is set on every play request; start, seek and the UI updates
                        // happen only when the view is not already playing.
                        mVV.setVideoPath(mVideoSource);

                        if (!mVV.isPlaying()) {

                            mVV.start();
                            mUIHandler.sendEmptyMessage(UI_START_LOADING);

                            // For a local file the loading indicator is scheduled to stop after
                            // 1000 ms instead of waiting for buffer callbacks.
                            if (PlayerUtils.fileExists(mVideoSource)) {
                                mUIHandler.sendEmptyMessageDelayed(UI_STOP_LOADING, 1000L);

                            }

                            // A replay after an error resumes at postion, or at the saved start
                            // time when postion is 0. For example, with postion 0 and
                            // getNextStartTime 120, it calls seekTo(120). A normal play seeks to
                            // mLastPos only when it is positive and BufferCacheListener has not
                            // marked the view as loading.
                            if (isError) {
                                if (postion == 0) {
                                    mVV.seekTo(mVideoInfo.getNextStartTime());

                                } else {
                                    mVV.seekTo(postion);

                                }
                                isError = false;
                            } else {
                                if (mLastPos > 0 && (!isLoading)) {
                                    mVV.seekTo(mLastPos);
                                }

                            }

                            isPlaying = true;
                            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_PLAYER_BUTTON);

                        }
                        // These steps run even when the view was already playing.
                        // UI_DELETE_RL_ERROR is delayed by 1000 ms.
                        isNormalStop = false;
                        mPlayerStatus = PlayerStatus.PLAYER_PREPARING;
                        mUIHandler.sendEmptyMessage(UI_DELET_IV_VIDEO_INFO);
                        mUIHandler.sendEmptyMessageDelayed(UI_DELETE_RL_ERROR, 1000L);
                        break;

                }
            }
        }

    }

    enum PlayerStatus {

        PLAYER_IDLE,

        PLAYER_PREPARING,

        PLAYER_PREPARED

    }

    /**
     * Order matters: mUIHandler and innitView must run before handerThreadInit, which uses
     * mUIHandler, mVV and the percent views.
     */
    public BaiduPlayerView(Context context) {
        super(context);
        mControllerHandler = new ControllerHandler(this);
        mUIHandler = new PlayerHandler(this, Looper.getMainLooper());
        innitView(context);
        handerThreadInit();
        innitLisenter(this);
        innitRecever(context);

    }

    public BaiduPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mControllerHandler = new ControllerHandler(this);
        mUIHandler = new PlayerHandler(this, Looper.getMainLooper());
        innitView(context);
        handerThreadInit();
        innitLisenter(this);
        innitRecever(context);

    }

    /**
     * Inflates the layout and caches its child views, then configures the decoder, cache display
     * and last-frame retention. When the player plugin is installed, the native library directory
     * points at the app's files directory.
     */
    private void innitView(Context context) {
        this.context = context;
        RelativeLayout mContentView = (RelativeLayout) inflate(context, R.layout.baidu_player_view,
                null);
        rl_error = (RelativeLayout) mContentView.findViewById(R.id.rl_error);
        iv_error = (ImageView) mContentView.findViewById(R.id.iv_error);
        mVV = (BVideoView) mContentView.findViewById(R.id.video_view);
        iv_back = (ImageView) mContentView.findViewById(R.id.iv_back);
        iv_praise = (ImageView) mContentView.findViewById(R.id.iv_praise);
        rl_tile = (RelativeLayout) mContentView.findViewById(R.id.rl_tile);
        mTvPercent = (TextView) mContentView.findViewById(R.id.tv_vb_percent);
        mController = (LinearLayout) mContentView.findViewById(R.id.controlbar);
        mLoading = (LinearLayout) mContentView.findViewById(R.id.loading);
        mLoadingTv = (TextView) mContentView.findViewById(R.id.loading_percent);

        mIvPercentIcon = (ImageView) mContentView.findViewById(R.id.iv_vb_icon);

        BVideoView.setAKSK("YOUR_BAIDU_ACCESS_KEY", "YOUR_BAIDU_SECRET_KEY");
        tv_count_praise = (TextView) mContentView.findViewById(R.id.count_praise);
        mRlPercent = (RelativeLayout) mContentView.findViewById(R.id.rl_vb_percent);

        mProgress = (SeekBar) mContentView.findViewById(R.id.mediacontroller_seekbar);
        mDuration = (TextView) mContentView.findViewById(R.id.mediacontroller_time_total);
        mCurrPostion = (TextView) mContentView.findViewById(R.id.mediacontroller_time_current);
        mPlaybtn = (ImageButton) mContentView.findViewById(R.id.mediacontroller_play_pause);

        iv_animation = (ImageView) mContentView.findViewById(R.id.iv_animation);
        // The layout must give iv_animation an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) iv_animation.getDrawable();

        mVV.setDecodeMode(1);

        mVV.showCacheInfo(true);

        mVV.setRetainLastFrame(true);
        addView(mContentView);

        rl_tile.setOnClickListener(new TitleClickListener(this));

        if (PlayerPluginManager.isPlayerInstalled(context)) {

            BVideoView.setNativeLibsDirectory(context.getFilesDir().getAbsolutePath());
        }

    }

    /**
     * Prefers a non-empty local path over the remote one; for example, an empty local path with a
     * remote URL picks the URL. It also shows or hides the praise views and loads the resume
     * position. It does not start playback.
     */
    public void setVideoPath(Video info, boolean hasGood) {

        mVideoInfo = info;

        mVideoSource = TextUtils.isEmpty(info.getLocalVideoPath()) ? info.getVideoPath() : info
                .getLocalVideoPath();

        if (hasGood) {

            tv_count_praise.setVisibility(View.VISIBLE);
            iv_praise.setVisibility(View.VISIBLE);
        } else {
            tv_count_praise.setVisibility(View.GONE);
            iv_praise.setVisibility(View.GONE);
        }
        LogUtils.d("BaiduPlayerView--vidPath==" + mVideoSource);
        LogUtils.d("BaiduPlayerView--getLocalVideoPath==" + info.getLocalVideoPath());
        mLastPos = info.getNextStartTime() ;
        LogUtils.d("BaiduPlayerView--mLastPos ==== " + mLastPos);
        postion = 0;
    }

    /**
     * The pause itself happens on the UI handler; this call only posts UI_VIDEO_PAUSE and marks
     * the activity as stopped.
     */
    public void onPause() {

        LogUtils.d("BaiduPlayeronPause ==onPause");

        if (mUIHandler != null) {

            mUIHandler.sendEmptyMessage(UI_VIDEO_PAUSE);
        }

        atctivityIsStop = true;

    }

    /**
     * Restarts only when the screen-off state allows it and playback did not end normally. The
     * control bar is shown either way, which schedules its hide after 5000 ms.
     */
    public void onResume() {

        LogUtils.d("BaiduPlayer  -- isUseOnresum ==" + isUseOnresum + "---->isNormalStop=="
                + isNormalStop);
        if (isUseOnresum && (!isNormalStop)) {
            mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_PLAYER_BUTTON);
            start();
        }
        if (mController != null) {

            updateControlBar(true);
        }
    }

    @Deprecated
    public void onRestart() {

    }

    /**
     * Unregisters the receiver and stops playback, removes every pending message, quits the event
     * thread's looper, then nulls the handlers, context and video view. Listener callbacks check
     * these fields for null afterwards, and any exception is only logged.
     */
    public void destroy() {

        try {

            isDestry = true;

            LogUtils.d("BaiduPlayer  ---- destroy");

            if (mReceiver != null && context != null) {
                context.unregisterReceiver(mReceiver);
                mVV.stopPlayback();
                isPlaying = false;
            }

            if (mUIHandler != null) {
                mUIHandler.removeMessages(UI_ADD_APP_ICON);
                mUIHandler.removeMessages(UI_DELETE_RL_ERROR);
                mUIHandler.removeMessages(UI_DELET_APP_ICON);
                mUIHandler.removeMessages(UI_DELET_IV_VIDEO_INFO);
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                mUIHandler.removeMessages(UI_EVENT_UPDATE_PLAYER_BUTTON);
                mUIHandler.removeMessages(UI_START_LOADING);
                mUIHandler.removeMessages(UI_STOP_LOADING);
                mUIHandler.removeMessages(UI_UPDATE_PROGRESS);
                mUIHandler.removeMessages(UI_VIDEO_PAUSE);
                mUIHandler.removeMessages(UI_VIDEO_START);

            }

            if (mControllerHandler != null) {
                mControllerHandler.removeMessages(VIDEO_COMPLETION);
                mControllerHandler.removeMessages(VIDEO_ERROR);
                mControllerHandler.removeMessages(INVISIABLE_CONTROLLER);
            }

            if (mEventHandler != null) {

                mEventHandler.removeMessages(EVENT_PLAY);

                mEventHandler.getLooper().quit();
            }
            if (mVV != null) {

                mVV.stopPlayback();
            }

            if (mHandlerThread != null) {

                mHandlerThread.quit();

            }
            mUIHandler = null;
            mControllerHandler = null;
            mEventHandler = null;
            mHandlerThread = null;
            if (context != null) {

                context = null;
            }
            mVV = null;
        } catch (Exception e) {

            LogUtils.e(e.toString());
        }
    }

    public void setLisenter(final com.velvalin.scanissue.widget.BaiduPlayerView.PlayerCallbacks.VideoControlCallback lisenter) {

        this.lisenter = lisenter;
        if (lisenter != null) {
            lisenter.showIndicator(iv_praise, tv_count_praise);
        }
    }

    /**
     * A local file plays at once. A stream needs a network: on mobile data the first call shows
     * the warning and pauses, while Wi-Fi or a later call posts EVENT_PLAY. With no network it
     * shows a toast and pauses.
     */
    public void start() {

        LogUtils.d("start ---start");

        if (PlayerUtils.fileExists(mVideoSource)) {

            mEventHandler.sendEmptyMessage(EVENT_PLAY);
        } else {
            if (NetworkUtils.isNetworkAvailable(context)) {

                if (NetworkUtils.isMobileDataConnected(context) && (isShowDialog == false)) {

                    showDialog();
                    pause();
                    isShowDialog = true;

                } else {

                    mEventHandler.sendEmptyMessage(EVENT_PLAY);
                }

            } else {

                Toast.makeText(context, "请检查网络", Toast.LENGTH_LONG).show();
                pause();

            }
        }

    }

    /**
     * Set when the mobile-data warning is shown; while it is true, start() plays over mobile data
     * without asking again.
     */
    boolean isShowDialog = false;

    @Deprecated
    public void setActStop() {
        LogUtils.d("onStop");
        atctivityIsStop = true;
    }

    public void pause() {

        pause(0L);
    }

    /**
     * The delay is in milliseconds, as sendEmptyMessageDelayed takes it. A pending button update
     * is removed first so it cannot run ahead of the pause.
     */
    final void pause(long seconsds) {

        if (mUIHandler != null) {

            mUIHandler.removeMessages(UI_EVENT_UPDATE_PLAYER_BUTTON);
            mUIHandler.sendEmptyMessageDelayed(UI_VIDEO_PAUSE, seconsds);

        }
    }

    /**
     * Only posts a button update and does not itself restart playback.
     */
    final void resume() {

        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_PLAYER_BUTTON);
    }

    /**
     * Any pending hide is cancelled first, so each call to show restarts the 5000 ms timer.
     * barShow records the result for tap toggling.
     */
    private void updateControlBar(boolean isScreen) {
        mControllerHandler.removeMessages(INVISIABLE_CONTROLLER);
        if (isScreen) {
            rl_tile.setVisibility(View.VISIBLE);
            mController.setVisibility(View.VISIBLE);
            mControllerHandler.sendEmptyMessageDelayed(INVISIABLE_CONTROLLER, 5000);
        } else {
            rl_tile.setVisibility(View.GONE);
            mController.setVisibility(View.GONE);
        }
        barShow = isScreen;
    }

    boolean barShow = true;

    /**
     * Replaces any earlier thread, then binds EventHandler to the new thread's looper. It also
     * builds the gesture detector over the percent overlay and shows the control bar.
     */
    private void handerThreadInit() {

        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        mHandlerThread = new HandlerThread("event handler thread",
                Process.THREAD_PRIORITY_BACKGROUND);
        mHandlerThread.start();

        Looper looper = mHandlerThread.getLooper();
        if (Looper.myLooper() == null) {
            Looper.prepare();
            Looper.loop();
        }

        mEventHandler = new EventHandler(looper);


        mVV.requestFocus();

        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);

        mGestureDetector = new GestureDetector(context, new GestureController(this, context,
                mRlPercent, mIvPercentIcon, mTvPercent));

        updateControlBar(true);
    }

    private void innitLisenter(final BaiduPlayerView view) {



        iv_error.setOnClickListener(new RefreshClickListener(this));

        rl_tile.setOnTouchListener(new TouchBlockListener(this));

        mProgress.setOnSeekBarChangeListener(new ProgressSeekListener(this));

        iv_back.setOnClickListener(new CloseClickListener(this));
        mPlaybtn.setOnClickListener(new PlayPauseClickListener(this));

        mVV.setOnPreparedListener(new VideoPreparedListener(this));

        mVV.setOnCompletionListener(new CompletionListener(this));

        mVV.setOnErrorListener(new ErrorListener(this));

        mVV.setOnPlayingBufferCacheListener(new BufferCacheListener(this));

        mVV.setOnInfoListener(new VideoInfoListener(this));
    }

    public void setActivity(Activity activity) {

        mActiviy = activity;
    }

    final void showDialog() {

        if (mActiviy != null) {
            new PlaybackCallback(this).showPlayWarning(mActiviy);
        }

    }

    boolean isError = false;

    /**
     * Listens for screen off, user present, connectivity and battery broadcasts on the given
     * context; destroy() unregisters it.
     */
    private void innitRecever(Context context) {

        mReceiver = new MBroadcastReceiver(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        context.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * The gesture detector gets each event first. Taps are timed only for events it does not
     * consume, and ACTION_UP also hides the percent overlay.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;

        // Returns true whenever a detector exists, so the rest of each gesture reaches this view;
        // without a detector nothing is consumed.
        if (mGestureDetector == null) {
            result = false;
        } else if (!mGestureDetector.onTouchEvent(event)) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mTouchTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_UP:
                    // a short tap toggles the control bar
                    if (System.currentTimeMillis() - mTouchTime < 400L) {
                        updateControlBar(barShow == true ? false : true);
                    }
                    mRlPercent.setVisibility(View.GONE);

                    break;
            }
        }
        return result;
    }

    /**
     * Pauses directly on the calling thread and only when playing. It blocks onResume from
     * restarting until userPresent runs.
     */
    void screenOff() {

        if (isPlaying) {
            isUseOnresum = false;
            isPlaying = false;
            mPlaybtn.setBackgroundResource(R.mipmap.video_pause);
            mVV.pause();
            isSreenOffPuase = true;

        }
    }

    void userPresent() {

        isUseOnresum = true;

        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_PLAYER_BUTTON);

        isSreenOffPuase = false;

    }

    boolean isSreenOffPuase;

    boolean isLoading = false;

    /**
     * When a stream is playing and the network turns to mobile data, it pauses and shows the
     * warning unless the warning has already been shown.
     */
    void typeMoble() {

        if (!PlayerUtils.fileExists(mVideoSource) && (isPlaying == true)
                && (isShowDialog == false)) {
            mVV.pause();
            showDialog();
            isShowDialog = true;

        }
    }

    public void showCacheInfo(boolean show) {
        mVV.showCacheInfo(show);
    }

    /**
     * Only fee type 3 issues the free-times request; any other type returns after logging.
     */
    private void showFreePlayDialog() {

        if (mVideoInfo.getFeeType() != 3) {

            LogUtils.d("mVideoInfo.getFeeType() != 3");
            return;
        }

        ApiRequestFactory.createFreeTimesRequest(context, new FreePlayRequestCallback(this,
                context));

    }

    /**
     * Saves viewing history for the current video; the flag passed is whether its fee type is 3.
     */
    final void doRecord() {

        showFreePlayDialog();
        VideoHistorySaver historySaver = new VideoHistorySaver(context, mVideoInfo.getVideoId(),
                mVideoInfo.getRelationshipId());
        historySaver.saveHistoryDelayed(mVideoInfo.getFeeType() == 3);
    }




}

/*
 * Shows one exercise-explanation video with its title, teacher card, answer and analysis HTML,
 * prices, and the play, buy, download, praise and collect actions. Data arrives in one of two
 * ways. Serialized Video, Issue, Book, Chapter and answer extras go straight to fillVideoInfo. A
 * launch URI instead supplies only a relationshId query parameter, which is sent in a scan-result
 * request handled by relationshipInfoCallback. fillVideoInfo merges the stored download record
 * from the xUtils database, fills the views, and ends with updateActionButtons, which picks the
 * play, buy or error panel from the video's fee type. Download progress arrives through a receiver
 * registered in onCreate, praise and flag updates through EventBus, and purchase or login results
 * through onActivityResult; the receiver and the bus registration are released in onDestroy.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.download.DownloadService;
import com.velvalin.scanissue.download.DownloadStarter;
import com.velvalin.scanissue.model.AnswerDetail;
import com.velvalin.scanissue.model.AnswerDetailVO;
import com.velvalin.scanissue.model.Book;
import com.velvalin.scanissue.model.Chapter;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.model.SubAnswerVO;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.state.FlagBox;
import com.velvalin.scanissue.state.MediaHolder;
import com.velvalin.scanissue.utils.CoinPriceManager;
import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.HtmlTextRenderer;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.PlayerPluginManager;
import com.velvalin.scanissue.utils.PriceFormatter;
import com.velvalin.scanissue.utils.UiUtils;
import com.velvalin.scanissue.utils.UserManager;
import com.velvalin.scanissue.utils.VideoHistorySaver;
import com.velvalin.scanissue.widget.CircleImageView;
import com.velvalin.scanissue.widget.CustomWebView;
import com.velvalin.scanissue.widget.LoadingDialog;
import com.velvalin.scanissue.widget.customScrollView.NotifyingScrollView;
import com.velvalin.scanissue.widget.customScrollView.helper.ScrollListenerBuilder;
import com.velvalin.share.ShareController;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 习题讲解视频页面
 */
public class ExerciseVideoActivity extends TitleBarActivity implements View.OnClickListener, CustomWebView.OnImageLoadFailedListener {
    /**
     * Set to this activity in onCreate and used as the Context for requests, toasts, dialogs and
     * utilities throughout the class.
     */
    Context context;
    RelativeLayout collectLayout;
    RelativeLayout zanLayout;
    private RelativeLayout downloadLayout;
    private CircleImageView headPortrait;
    private ImageView playImage, levelIcon;
    private TextView titleText, teacherName, teacherSchool, levelText;
    CustomWebView answerWebView;
    CustomWebView answerDetailWebView;
    private Button studyButton;
    TextView zanCountText;
    TextView praiseText;
    TextView collectText;
    private LinearLayout teacherLayout;
    private TextView noticeText;
    private RelativeLayout payChapterLayout, payIssueLayout, payBookLayout;
    private RelativeLayout videoInfoRL;
    private LinearLayout payLayout, errorLayout;
    private TextView bookPriceText, chapterPriceText, issuePriceText;
    private RelativeLayout titleLayout;
    private int webViewWidth;
    /**
     * Created in onCreate before any data is shown; syncVideoFromDb and videoDownload read and
     * write Video download records through it, always keyed by videoId.
     */
    DbUtils dbUtils;
    /**
     * May be null; a chapter whose id is 0 or less is treated like a missing one when showBuyView
     * chooses purchase rows.
     */
    Chapter chapter;
    Issue issue;
    /**
     * The video on screen; the same object is returned to the caller by buildResultIntent, so its
     * praise, collect and download fields carry back whatever changed here.
     */
    Video video;
    /**
     * May be null; fillVideoInfo then skips the book price and showBuyView shows only the
     * single-question purchase row.
     */
    Book book;
    private NotifyingScrollView scrollView;
    private BroadcastReceiver downloadReceiver;
    private ShareController shareDialog;
    private UMSocialService socialService;
    /**
     * Loading dialog handed to relationshipInfoCallback before each scan-result request, so that
     * callback can show and dismiss it.
     */
    private LoadingDialog progressHelper;
    /**
     * 收藏时间
     */
    long collectionTime = 0L;
    private TextView enterTeacherText;
    private LinearLayout enterLayout;
    /**
     * These callbacks are created when the activity object is constructed, before onCreate runs,
     * and each receives this activity twice in its constructor.
     */
    private BaseRequestCallBack collectCallback = new ExerciseCollectCallback(this,
            this);
    private BaseRequestCallBack uncollectCallback = new UncollectCallback(this,
            this);
    private BaseRequestCallBack praiseCallback = new PraiseCallback(this,
            this);
    /**
     * Receives the book-info refresh sent after a book purchase or after a login return when a
     * book exists.
     */
    private BaseRequestCallBack bookRefreshCallback = new FeeTypeCallback(this,this);
    /**
     * Receives the chapter-info refresh sent only after a successful chapter purchase.
     */
    private BaseRequestCallBack chapterRefreshCallback = new AltFeeTypeCallback(this,this);
    /**
     * Receives the scan-result request made for a launch URI and for the network-error retry in
     * onClick.
     */
    private BaseRequestCallBack relationshipInfoCallback = new VideoInfoCallback(this, this);
    LinearLayout loadingLayout;
    private ImageView loadingImage;
    LinearLayout refreshWebLayout;
    private TextView refreshText;
    private ImageButton closeButton;
    LinearLayout noContentLayout;
    LinearLayout netErrorLayout;
    private LinearLayout netErrorLoadingLayout;
    FrameLayout contentFrame;
    private LinearLayout downloadAndZanLayout;
    /**支付状态回调*/
    BaseRequestCallBack payStatusCallback = new VideoPollCallback(this, this);
    // 下载状态
    private static final int STATE_WAITING = 1; // 等待下载
    private static final int STATE_DOWNLOADING = 2; // 下载中
    private static final int STATE_PAUSED = 3; // 已暂停
    private static final int STATE_DOWNLOADED = 4; // 已下载

    private TextView downloadStateText;
    /**
     * Set only from the launch URI; the network-error retry resends the scan-result request with
     * it, so it stays null when the activity was opened with extras.
     */
    private String relationshipId;
    /**
     * Subtracted from the screen width reported by UiUtils to size the HTML pages in the two web
     * views.
     */
    private static final int SCREEN_MARGIN = 60;
    public static final int REQUEST_CODE = 100;
     /**
      * Starts at -1 and is copied from the video each time updateActionButtons runs. The download
      * click reads this cached copy, so it reflects the last panel refresh.
      */
     private int feeType = -1;

    /**
     * Posts a MediaHolder carrying the current video, with a false flag, on the default EventBus.
     * onEvent(Video) calls it after each praise update, while the login branch of onActivityResult
     * posts a MediaHolder with true and no video.
     */
    final void initTitleBarViews() {
        MediaHolder mediaHolder = new MediaHolder(false);
        mediaHolder.setVideo(video);
        EventBus.getDefault().post(mediaHolder);
    }

    /**
     * Order matters here. The layout must be set before bindViews, and views must be bound before
     * listeners are attached and before loadIntentData fills them. dbUtils must exist before
     * loadIntentData reaches syncVideoFromDb, and setupTitleBar hides the share area before the
     * extras path shows it again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_video);
        context = this;
        dbUtils = LibraryFactory.createDbUtils(this); // 初始化数据库操作管理
        progressHelper = new LoadingDialog(this);
        setupTitleBar();
        bindViews();
        bindClickListeners();
        loadIntentData();
        registerDownloadReceiver();
        EventBus.getDefault().register(this);
    }

    /**
     * Listens for the download service's start, success, failure and stop broadcasts, plus Wi-Fi
     * changes and delete notices; the receiver forwards each one to handleDownloadBroadcast.
     * Registration goes through DownloadService.registerOwnReceiver, while onDestroy unregisters
     * with the activity's own unregisterReceiver inside a try block.
     */
    private void registerDownloadReceiver() {
        downloadReceiver = new DownloadBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("DOWNLOAD_START"); // 下载开始
        filter.addAction("DOWNLOAD_SUCCESS"); // 下载成功
        filter.addAction("DOWNLOAD_FAILURE"); // 下载失败
        filter.addAction("DOWNLOAD_STOP"); // 下载暂停
        filter.addAction("isNoWIFIState");
        filter.addAction("isWIFIState");
        filter.addAction("DeleteVideo");
        DownloadService.registerOwnReceiver(this, downloadReceiver, filter);
    }

    /**
     * 处理广播刷新下载状态
     */
    void handleDownloadBroadcast(String action, Intent intent) {
        // A broadcast without extras is dropped entirely, including the Wi-Fi and delete actions
        // that do not read the bundle. Start, success, failure and stop carry the affected Video
        // under the video key. The Wi-Fi actions act on the shown video directly.
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if ("DOWNLOAD_START".equals(action)) {
            updateVideoState(STATE_DOWNLOADING, (Video) bundle.getSerializable("video"));
        } else if ("DOWNLOAD_SUCCESS".equals(action)) {
            // Besides the state change, the downloaded path is copied onto the shown video, so the
            // video handed to the player and returned to the caller carries the local file path.
            Video video1 = (Video) bundle.getSerializable("video");
            updateVideoState(STATE_DOWNLOADED, video1);
            if(video != null && video1.getVideoId() == video.getVideoId()){
                video.setLocalVideoPath(video1.getLocalVideoPath());
            }
            if (video != null && video1.getVideoId() == video.getVideoId()) {
                video.setLocalVideoPath(video1.getLocalVideoPath());
            }
        } else if ("DOWNLOAD_FAILURE".equals(action)) {
            // State 5 is the failure state, shown as 下载失败 by updateDownloadButton.
            updateVideoState(5, (Video) bundle.getSerializable("video"));
        } else if ("DOWNLOAD_STOP".equals(action)) {
            updateVideoState(STATE_PAUSED, (Video) bundle.getSerializable("video"));
        } else if ("isNoWIFIState".equals(action)) {
            // Losing Wi-Fi moves a waiting or downloading video to state 6, the no-Wi-Fi pause;
            // downloaded, failed or user-paused videos are left alone.
            if (video.getDownloadState() == STATE_DOWNLOADING || video.getDownloadState() == STATE_WAITING) {
                updateVideoState(6, video);
            }
        } else if ("isWIFIState".equals(action)) {
            // Regaining Wi-Fi puts failed (5) and no-Wi-Fi-paused (6) videos back to waiting. A
            // video the user paused (state 3) stays paused.
            if (video.getDownloadState() == 5 || video.getDownloadState() == 6) {
                updateVideoState(STATE_WAITING, video);
            }
        } else if ("DeleteVideo".equals(action)) {
            // The delete broadcast carries a list of video ids. If the shown video is among them,
            // its local path, failure details and progress are cleared and the button returns to
            // state 0, so the next tap starts a fresh download.
            if (video != null && intent.getIntegerArrayListExtra("com.velvalin.scanissue.adapter.videoIds").contains(video.getVideoId())) {
                video.setLocalVideoPath("");
                video.setDownloadFailReasonId(0);
                video.setDownloadFailReason("");
                video.setDownloadSpeed(0L);
                video.setVideoCurrentLength(0L);
                video.setVideoTotalLength(0L);
                updateVideoState(0, video);
            }
        }
    }

    /**
     * 更新下载状态
     */
    private void updateVideoState(int state, Video v) {
        // Updates for other videos are ignored. The shown video keeps its own state in step with
        // the button, so the download click and the result intent see the same value. v must be
        // non-null, because its id is read whenever video is set.
        if (video != null && video.getVideoId() == v.getVideoId()) {
            video.setDownloadState(state);
            updateDownloadButton(state);
        }
    }

    /**
     * 更新下载按钮
     */
    void updateDownloadButton(int state) {
        // Only the label, colour and left icon change here; clickability is set by
        // updateActionButtons. A state outside 0 to 6 leaves the control unchanged. Paused (3) and
        // no-Wi-Fi paused (6) look identical and reuse the waiting icon.
        switch (state) {
            case 0: // 未下载
                downloadStateText.setText("下载视频");
                downloadStateText.setTextColor(0xFF00B459);
                downloadStateText.setCompoundDrawables(loadDrawableWithBounds(R.mipmap.exercise_video_download), null, null, null);
                break;
            case STATE_WAITING:
                downloadStateText.setText("等待下载");
                downloadStateText.setTextColor(0xFF00B459);
                downloadStateText.setCompoundDrawables(loadDrawableWithBounds(R.mipmap.exercise_video_download_waiting), null, null, null);
                break;
            case STATE_DOWNLOADING:
                downloadStateText.setText("下载中");
                downloadStateText.setTextColor(0xFF00B459);
                downloadStateText.setCompoundDrawables(loadDrawableWithBounds(R.mipmap.exercise_video_download_loading), null, null, null);
                break;
            case STATE_PAUSED:
                downloadStateText.setText("已暂停");
                downloadStateText.setTextColor(0xFF00B459);
                downloadStateText.setCompoundDrawables(loadDrawableWithBounds(R.mipmap.exercise_video_download_waiting), null, null, null);
                break;
            case STATE_DOWNLOADED:
                downloadStateText.setText("已下载");
                downloadStateText.setTextColor(0xFF999999);
                downloadStateText.setCompoundDrawables(loadDrawableWithBounds(R.mipmap.exercise_video_download_success), null, null, null);
                break;
            case 5: // 下载失败
                downloadStateText.setText("下载失败");
                downloadStateText.setTextColor(0xFF00B459);
                downloadStateText.setCompoundDrawables(loadDrawableWithBounds(R.mipmap.exercise_video_download_failure), null, null, null);
                break;
            case 6: // 无WIFI暂停
                downloadStateText.setText("已暂停");
                downloadStateText.setTextColor(0xFF00B459);
                downloadStateText.setCompoundDrawables(loadDrawableWithBounds(R.mipmap.exercise_video_download_waiting), null, null, null);
                break;
        }
    }

    private Drawable loadDrawableWithBounds(int drawableId) {
        // setCompoundDrawables draws a drawable only within its bounds, so each one is sized to
        // its minimum width and height before it is returned.
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private void bindClickListeners() {
        // Every view listed here reports to onClick, which dispatches on the view id.
        playImage.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        zanLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        headPortrait.setOnClickListener(this);
        payIssueLayout.setOnClickListener(this);
        payChapterLayout.setOnClickListener(this);
        payBookLayout.setOnClickListener(this);
        studyButton.setOnClickListener(this);
        enterLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
        refreshText.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        netErrorLoadingLayout.setOnClickListener(this);
        // The scroll listener built for downloadAndZanLayout is attached to the scroll view;
        // showErrorView later turns the scroll view's effect off.
        ScrollListenerBuilder builder = new ScrollListenerBuilder(this)
                .setTargetView(downloadAndZanLayout);
        scrollView.setOnScrollChangedListener(builder.build());
    }

    /**
     * Requires video and issue to be set; book, chapter and answerDetail may be null. The database
     * sync runs first, so the download control reflects the stored record. updateActionButtons
     * runs last because it decides which panel is visible.
     */
    final void fillVideoInfo() {
        // 先从数据库中查询下视频
        syncVideoFromDb(this.video);
        // The share icon is offered only for a positive relationship id, because shareVideo
        // appends that id to the share link.
        if (video.getRelationshipId() > 0) {
            setRightIcon(R.drawable.backimage_shareup_bg);
        }
        // Appending an empty string turns a null title into the text null instead of failing.
        titleText.setText(issue.getQuestionTitle() + "");
        if (video.getTeacher() != null) {
            teacherName.setText(video.getTeacher().getRealName() + "");
            // The default person image is used while the photo loads and on failure. A photo path
            // that is empty or the literal text null skips the network load, leaving the view's
            // current image.
            BitmapUtils bitmapUtils = LibraryFactory.createBitmapUtils(context);
            bitmapUtils.configDefaultLoadingImage(context.getResources().getDrawable(R.mipmap.people));
            bitmapUtils.configDefaultLoadFailedImage(context.getResources().getDrawable(R.mipmap.people));
            if (!TextUtils.isEmpty(video.getTeacher().getPhotoPath()) && !"null".equals(video.getTeacher().getPhotoPath())) {
                bitmapUtils.display(headPortrait, "http://www.appserver.example/" + video.getTeacher().getPhotoPath());
            }
            teacherSchool.setText(video.getTeacher().getSchool() + "");
            setTeacherLevel(video.getTeacher().getTechnical());
            // The study button and the tappable teacher row both follow the teacher's open flag;
            // with no teacher, both are disabled.
            studyButton.setVisibility(video.getTeacher().isOpen() ? View.VISIBLE : View.GONE);
            teacherLayout.setClickable(video.getTeacher().isOpen());
        } else {
            studyButton.setVisibility(View.GONE);
            teacherLayout.setClickable(false);
        }
        int priseCounts = video.getPrivaseCount();
        // Counts above 999 are capped for display, so 1000 shows 999+ while 999 shows 999.
        zanCountText.setText((priseCounts  > 999 ? "999+" : priseCounts + ""));

        // Both web views report failed image loads to OnImageLoadFailed on this activity. The
        // listeners are set before the content is loaded, so failures from the first load are
        // reported too.
        answerWebView.setOnImageLoadFailedListener(this);
        answerDetailWebView.setOnImageLoadFailedListener(this);
        loadAnswerContent(answerWebView, answerDetailWebView);
        // Stored prices are multiplied by the coin factor and shown with two decimals. For
        // example, a price of 2 with a factor of 10 shows "￥20.00".
        double factor = CoinPriceManager.getInstance().getPrice();
        // Book and chapter prices are filled only when those objects exist; the issue price below
        // is always filled.
        if (book != null) {
            bookPriceText.setText(("￥" + PriceFormatter.format(book.getBookPrice() * factor)));
        }
        if (chapter != null) {
            chapterPriceText.setText("￥" + PriceFormatter.format(chapter.getChapterPrice() * factor));
        }
        issuePriceText.setText("￥" + PriceFormatter.format(factor * video.getVideoPrice()));
        updateActionButtons();
    }

    /**
     * A launch URI takes precedence over extras. With a URI, only the relationship id is known and
     * the page is filled later by the scan-result callback; the share area and content frame are
     * not touched here. With extras, both are made visible and the page is filled at once. With
     * neither, nothing loads and video stays null.
     */
    private void loadIntentData() {
        // The social service is fetched before either branch, so onActivityResult can read its SSO
        // handler whichever way the page was opened.
        socialService = UMServiceFactory.getUMSocialService("com.velvalin.scanissue");
        Uri uri = this.getIntent().getData();
        if (uri != null) {
            relationshipId = uri.getQueryParameter("relationshId");
            relationshipInfoCallback.setLoadingDialog(this.progressHelper);
            ApiRequestFactory.createScanResultRequest(this, relationshipId,relationshipInfoCallback);
        } else if (getIntent().getExtras() != null) {
            titleBarViews.rightView.setVisibility(View.VISIBLE);
            contentFrame.setVisibility(View.VISIBLE);
            // These extras are cast without checks. Video and issue must be present, because
            // fillVideoInfo reads both.
            video = (Video) getIntent().getExtras().getSerializable("video");
            issue = (Issue) getIntent().getExtras().getSerializable("issue");
            book = (Book) getIntent().getExtras().getSerializable("book");
            chapter = (Chapter) getIntent().getExtras().getSerializable("chapter");
            answerDetail = (AnswerDetailVO) getIntent().getExtras().getSerializable("answerdetail");
            fillVideoInfo();
        }
    }

    /**
     * 从数据库同步Video信息
     */
    void syncVideoFromDb(Video v) {
        // Looks up the saved download record for v's videoId and copies its state, path, progress,
        // speed and failure details onto v. When there is no record, nothing changes. A database
        // error is only printed, leaving v as it came.
        try {
            List<Video> videoList = dbUtils.findAll(Selector.from(Video.class).where(WhereBuilder.b("videoId", "=", "" + v.getVideoId())));
            if (videoList != null && videoList.size() > 0) {
                Video tmpV = videoList.get(0);
                String localVideoPath = tmpV.getLocalVideoPath();
                // 视频已删除，但是数据库记录未删除
                if (!TextUtils.isEmpty(localVideoPath) && !new File(localVideoPath).exists()) {
                    dbUtils.delete(Video.class,WhereBuilder.b("videoId", "=", "" + tmpV.getVideoId()));
                    updateDownloadButton(v.getDownloadState());
                } else {
                    v.setDownloadState(tmpV.getDownloadState());
                    v.setLocalVideoPath(tmpV.getLocalVideoPath());
                    v.setVideoCurrentLength(tmpV.getVideoCurrentLength());
                    v.setVideoTotalLength(tmpV.getVideoTotalLength());
                    v.setDownloadSpeed(tmpV.getDownloadSpeed());
                    v.setDownloadFailReason(tmpV.getDownloadFailReason());
                    v.setDownloadFailReasonId(tmpV.getDownloadFailReasonId());
                    updateDownloadButton(tmpV.getDownloadState());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据用户数据状态更新收藏和赞按钮的UI显示，以及下载按钮和播放、购买、错误视图
     */
    final void updateActionButtons() {
        // Once the video is praised, the praise row is made unclickable. The unpraised branch
        // leaves clickability as it is.
        if (video.getIsPraised()) { // 判断是否已赞过
            Drawable agrupDrawable = getResources().getDrawable(R.mipmap.exercise_video_yizan);
            agrupDrawable.setBounds(0, 0, agrupDrawable.getMinimumWidth(), agrupDrawable.getMinimumHeight());
            praiseText.setCompoundDrawables(agrupDrawable, null, null, null);
            praiseText.setText("已赞");
            zanLayout.setClickable(false);
        } else {
            Drawable agrupDrawable = getResources().getDrawable(R.mipmap.exercise_video_weizan);
            agrupDrawable.setBounds(0, 0, agrupDrawable.getMinimumWidth(), agrupDrawable.getMinimumHeight());
            praiseText.setCompoundDrawables(agrupDrawable, null, null, null);
            praiseText.setText("赞");
        }
        if (video.isCollect()) { // 判断是否已收藏
            Drawable collectDrawable = getResources().getDrawable(R.mipmap.exercise_video_collect);
            collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
            collectText.setCompoundDrawables(collectDrawable, null, null, null);
            collectText.setText("已收藏");
        } else {
            Drawable collectDrawable = getResources().getDrawable(R.mipmap.exercise_video_uncollect);
            collectDrawable.setBounds(0, 0, collectDrawable.getMinimumWidth(), collectDrawable.getMinimumHeight());
            collectText.setCompoundDrawables(collectDrawable, null, null, null);
            collectText.setText("收藏");
        }
        feeType = video.getFeeType();
        LogUtils.d("feeType = " + feeType);
        // Fee type 3 disables downloading and greys the download control, yet the same type still
        // gets the play panel below when a video path exists. Any other fee type makes the control
        // clickable with the green download icon.
        if(feeType == 3){
            downloadLayout.setClickable(false);
            downloadStateText.setCompoundDrawables(loadDrawableWithBounds(R.mipmap.exercise_video_download_notallow),null,null,null);
            downloadStateText.setTextColor(0xFFBBBBBB);
        }else{
            downloadLayout.setClickable(true);
            downloadStateText.setCompoundDrawables(loadDrawableWithBounds(R.mipmap.exercise_video_download),null,null,null);
            downloadStateText.setTextColor(0xFF00B459);
        }
        // Panel choice by example. Fee type 0 or 1, or any video priced 0, plays when its path is
        // non-empty and otherwise shows the error panel. Fee type 2 with a non-zero price shows
        // the buy panel. Fee type 3 behaves like the free case. Any other type with a non-zero
        // price, such as -1, shows the error panel.
        if (feeType == 0 || video.getVideoPrice() == 0||feeType==1) {
            if (TextUtils.isEmpty(video.getVideoPath())) {
                showErrorView();
            } else {
                showPlayView();
            }
        } else if (feeType == 2) {
            showBuyView();
        } else if (feeType == 3) {
            if (TextUtils.isEmpty(video.getVideoPath())) {
                showErrorView();
            } else {
                showPlayView();
            }
        } else {
            showErrorView();
        }
    }

    /**
     * Hides all six state views, so each show method starts from a blank area and then turns on
     * only its own subset.
     */
    private void hideAllStateViews() {
        videoInfoRL.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        playImage.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
        payLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    private void showPlayView() {
        LogUtils.d("showPlayView");
        hideAllStateViews();
        videoInfoRL.setVisibility(View.VISIBLE);
        titleLayout.setVisibility(View.VISIBLE);
        playImage.setVisibility(View.VISIBLE);
    }

    private void showBuyView() {
        LogUtils.d("showBuyView");
        hideAllStateViews();
        videoInfoRL.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.VISIBLE);
       
        if (book != null) {
            // Rows by buy type: 0 offers the book and the single question; 1 offers the chapter
            // and the question when a positive chapter id exists, otherwise the question only; 2
            // offers the question only. An unknown buy type leaves the three rows as they were
            // last set.
            switch(book.getBuyType()){
            case 0://整本售卖
                payBookLayout.setVisibility(View.VISIBLE);
                payChapterLayout.setVisibility(View.GONE);
                payIssueLayout.setVisibility(View.VISIBLE);
                break;
            case 1://按章售卖
                if(chapter != null&&chapter.getChaperId()>0){
                    payBookLayout.setVisibility(View.GONE);
                    payChapterLayout.setVisibility(View.VISIBLE);
                    payIssueLayout.setVisibility(View.VISIBLE);
                }else{
                    payBookLayout.setVisibility(View.GONE);
                    payChapterLayout.setVisibility(View.GONE);
                    payIssueLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 2://按题售卖
                payBookLayout.setVisibility(View.GONE);
                payChapterLayout.setVisibility(View.GONE);
                payIssueLayout.setVisibility(View.VISIBLE);
                break;
            }
        } else {
            payBookLayout.setVisibility(View.GONE);
            payChapterLayout.setVisibility(View.GONE);
            payIssueLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showErrorView() {
        LogUtils.d("showErrorView");
        // The download and praise bar is hidden and the scroll effect is turned off as well. No
        // show method here restores either one.
        hideAllStateViews();
        errorLayout.setVisibility(View.VISIBLE);
        downloadAndZanLayout.setVisibility(View.GONE);
        scrollView.setEffective(false);
    }

    /**
     * Starts true and is cleared only when a non-composite question has no answer;
     * loadAnswerContent then hides the analysis view if the analysis is also empty.
     */
    private boolean hasAnswer = true;

    /**
     * 加载答案、解析的HTML内容
     */
    void loadAnswerContent(CustomWebView answerWebViews, CustomWebView answerDetailWebViews) {
        // Builds two HTML pages from answerDetail in one shared buffer: the answer first, then the
        // analysis after the buffer is cleared. Both are wrapped by HtmlTextRenderer at
        // webViewWidth. Without answerDetail, only the answer view gets a placeholder and the
        // analysis view is not loaded.
        StringBuffer answerDetailSb = new StringBuffer();
        if (answerDetail == null) {
            answerWebViews.loadDataWithBaseURL(null, HtmlTextRenderer.buildHtmlPage(answerDetailSb.append("此题暂无答案").toString(), webViewWidth), "text/html", "UTF-8", null);
        } else {
            // Question type 6 is built from sub-answers, each prefixed with its page number and
            // separated by <br>; an empty or literal null sub-answer gets a placeholder. Example:
            // answers a, blank and c on pages 1, 2 and 3 give 1  a<br>2  此小题暂无答案<br>3  c. An empty
            // list leaves the answer empty.
            if (answerDetail.getBaseQuesTypeId() == 6) {
                List<SubAnswerVO> subAnswers = answerDetail.getSubAnswerList();
                if (subAnswers != null && subAnswers.size() > 0) {
                    for (int i = 0; i < subAnswers.size(); i++) {
                        String subAnswer = subAnswers.get(i).getSubAnswer();
                        if (TextUtils.isEmpty(subAnswer) || "null".equals(subAnswer)) {
                            answerDetailSb.append(subAnswers.get(i).getPageNum() + "  此小题暂无答案<br>");
                        } else if (i == subAnswers.size() - 1) {
                            answerDetailSb.append(subAnswers.get(i).getPageNum() + "  " + subAnswer);
                        } else {
                            answerDetailSb.append(subAnswers.get(i).getPageNum() + "  " + subAnswer + "<br>");
                        }
                    }
                }
            } else {
                if (TextUtils.isEmpty(answerDetail.getAnswer()) || "null".equals(answerDetail.getAnswer())) {
                    hasAnswer = false;
                    answerDetailSb.append("此题暂无答案");
                } else {
                    answerDetailSb.append(answerDetail.getAnswer());
                }
            }

            String answer = answerDetailSb.toString();
            // The image check runs on the raw HTML before wrapping, and its result is given to the
            // view before loading starts.
            answerWebViews.setCount(HtmlTextRenderer.hasRelativeImage(answer));
            answerWebViews.loadDataWithBaseURL(null, HtmlTextRenderer.buildHtmlPage(answer, webViewWidth), "text/html", "UTF-8", null);
            // 清空
            answerDetailSb.setLength(0);
            // Analysis entries are de-duplicated by type. Only the first entry of each type is
            // kept, written as 【title】content, so entries of types 1, 2, 1 yield two sections,
            // taken from the first and second entries.
            List<AnswerDetail> details = answerDetail.getAnswerDetailList();
            if (details != null) {
                List<String> parsedList = new ArrayList<String>();
                for (int i = 0; i < details.size(); i++) {
                    AnswerDetail detail = details.get(i);
                    if (!parsedList.contains(detail.getType() + "")) {
                        parsedList.add(detail.getType() + "");
                        answerDetailSb.append("【" + detail.getTitle() + "】").append(detail.getContent());
                    }
                }
            }

            // An empty analysis gets a placeholder. The analysis view is hidden only when the
            // answer was also missing, but the placeholder page is still loaded into it.
            if (TextUtils.isEmpty(answerDetailSb.toString()) || "null".equals(answerDetailSb.toString())) {
                if (!hasAnswer) {
                    answerDetailWebViews.setVisibility(View.GONE);
                }
                answerDetailSb.append("此题暂无解析");
            }
            String parse = answerDetailSb.toString();
            answerDetailWebViews.setCount(HtmlTextRenderer.hasRelativeImage(parse));
            answerDetailWebViews.loadDataWithBaseURL(null, HtmlTextRenderer.buildHtmlPage(parse, webViewWidth), "text/html", "UTF-8", null);
        }
    }

    /**
     * 设置老师等级的图标和文字颜色
     */
    private void setTeacherLevel(String level) {
        // Maps the five known level names to an icon and a colour. An empty or literal null level
        // hides both views. Any other text keeps its label but takes the first-level icon and
        // colour. Nothing here makes hidden views visible again.
        levelText.setText(level);
        if ("一级".equals(level)) {
            levelIcon.setImageResource(R.mipmap.level_one);
            levelText.setTextColor(getResources().getColor(R.color.level_one));
        } else if ("二级".equals(level)) {
            levelIcon.setImageResource(R.mipmap.level_two);
            levelText.setTextColor(getResources().getColor(R.color.level_two));
        } else if ("三级".equals(level)) {
            levelIcon.setImageResource(R.mipmap.level_three);
            levelText.setTextColor(getResources().getColor(R.color.level_three));
        } else if ("高级".equals(level)) {
            levelIcon.setImageResource(R.mipmap.level_high);
            levelText.setTextColor(getResources().getColor(R.color.level_high));
        } else if ("特级".equals(level)) {
            levelIcon.setImageResource(R.mipmap.level_super);
            levelText.setTextColor(getResources().getColor(R.color.level_super));
        }else if (TextUtils.isEmpty(level) || "null".equals(level)) {
            levelIcon.setVisibility(View.GONE);
            levelText.setVisibility(View.GONE);
        }  else {
            levelIcon.setImageResource(R.mipmap.level_one);
            levelText.setTextColor(getResources().getColor(R.color.level_one));
        }
    }

    /**
     * 绑定布局资源中的 View 变量
     */
    private void bindViews() {
        scrollView = (NotifyingScrollView) findViewById(R.id.myScrollView);
        playImage = (ImageView) findViewById(R.id.iv_play_video);
        titleText = (TextView) findViewById(R.id.tv_video_title);
        levelIcon = (ImageView) findViewById(R.id.iv_tea_level);
        levelText = (TextView) findViewById(R.id.tv_tea_level);
        headPortrait = (CircleImageView) findViewById(R.id.iv_tea_headPortrait);
        teacherName = (TextView) findViewById(R.id.tv_tea_name);
        teacherSchool = (TextView) findViewById(R.id.tv_tea_school);
        answerWebView = (CustomWebView) findViewById(R.id.tv_answer);
        answerDetailWebView = (CustomWebView) findViewById(R.id.tv_answer_detail);
        studyButton = (Button) findViewById(R.id.studybtn);
        enterLayout = (LinearLayout) findViewById(R.id.myenter);
        enterTeacherText = (TextView)findViewById(R.id.myenter_teacher);
        teacherLayout = (LinearLayout) findViewById(R.id.teacherll);
        downloadAndZanLayout = (LinearLayout) findViewById(R.id.ll_downloadAndzan);
        zanLayout = (RelativeLayout) findViewById(R.id.rl_exercise_video_zan);
        downloadLayout = (RelativeLayout) findViewById(R.id.rl_exercise_video_download);
        collectLayout = (RelativeLayout) findViewById(R.id.rl_exercise_video_collect);
        downloadStateText = (TextView) findViewById(R.id.tv_download_state);
        praiseText = (TextView) findViewById(R.id.tv_zan);
        collectText = (TextView) findViewById(R.id.tv_collect);
        zanCountText = (TextView) findViewById(R.id.tv_num_zan);
        loadingLayout = (LinearLayout) findViewById(R.id.loadingll);
        loadingImage = (ImageView) findViewById(R.id.loading);
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        noticeText = (TextView) findViewById(R.id.notice);
        bookPriceText = (TextView) findViewById(R.id.book_price);
        chapterPriceText = (TextView) findViewById(R.id.chapter_price);
        issuePriceText = (TextView) findViewById(R.id.issue_price);
        payLayout = (LinearLayout) findViewById(R.id.pay_ll);
        payChapterLayout = (RelativeLayout) findViewById(R.id.paychapter_rl);
        payIssueLayout = (RelativeLayout) findViewById(R.id.payissue_rl);
        payBookLayout = (RelativeLayout) findViewById(R.id.paybook_rl);
        errorLayout = (LinearLayout) findViewById(R.id.error);
        videoInfoRL = (RelativeLayout) findViewById(R.id.videoinfo);
        // Runs during binding so webViewWidth is ready before loadIntentData builds the HTML
        // pages.
        computeWebViewWidth();
        refreshWebLayout = (LinearLayout) findViewById(R.id.refreshwb);
        refreshText = (TextView) findViewById(R.id.refreshtv);
        closeButton = (ImageButton) findViewById(R.id.closebtn);
        noContentLayout = (LinearLayout) findViewById(R.id.ll_no_content);
        netErrorLayout = (LinearLayout) findViewById(R.id.ll_net_error);
        netErrorLoadingLayout = (LinearLayout) findViewById(R.id.ll_net_error_loading);
        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
    }

    /**
     * 计算加载WebView的宽，减去外部边距
     */
    private void computeWebViewWidth() {
        // For a screen width of 1080, the pages are built 1020 wide.
        webViewWidth = UiUtils.getScreenWidth(this) - SCREEN_MARGIN;
    }

    /**
     * 设置标题栏
     */
    private void setupTitleBar() {
        setLeftIcon(R.drawable.backimage_pressandup_bg);
        setMiddleText("习题讲解");
        // The share area starts hidden. loadIntentData reveals it on the extras path, and
        // fillVideoInfo sets its icon only for a positive relationship id.
        titleBarViews.rightView.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Both system back and title-bar back return RESULT_CANCELED with the same extras, so the
        // caller receives the possibly updated video, book and collection time either way.
        setResult(Activity.RESULT_CANCELED, buildResultIntent());
        super.onBackPressed();

    }

    /**
     * Packs the current objects, including praise, collect and download changes made on this page.
     * Any of them may be null, for example when a URI launch never finished loading.
     */
    private Intent buildResultIntent() {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", video);
        bundle.putSerializable("book", book);
        bundle.putLong("collectionTime", collectionTime);
        data.putExtras(bundle);
        return data;
    }

    @Override
    protected void onTitleBarItemClicked(View view) {
        // Title-bar clicks are dispatched by id; any other id is ignored.
        switch (view.getId()) {
            case R.id.left_layout:
                setResult(Activity.RESULT_CANCELED, buildResultIntent());
                finish();
                break;
            case R.id.rightbar_img:  //分享
                shareVideo();
                break;
        }
    }

    /**
     * 分享视频
     */
    private void shareVideo() {
        // The share text is the teacher's school and name followed by the question title, with no
        // separator; without a teacher, it is the title alone.
        StringBuffer shareTitle = new StringBuffer();
        // Needs a non-null issue. The share icon is shown only after the video has
        // been loaded.
        if (video.getTeacher() != null) {
            shareTitle.append(video.getTeacher().getSchool()).append(video.getTeacher().getRealName());
        }
        shareTitle.append(issue.getQuestionTitle());
        shareDialog = new ShareController(context);
        shareDialog.setSocialService(socialService);
        shareDialog.setImageResource(R.mipmap.icon_login_about);
        shareDialog.setShareContent(shareTitle.toString());
        shareDialog.setTitle("我在天天扫题找到了高考真题视频详解");
        // 按服务器地址选择分享页地址
        String targetUrl = "http://203.0.113.2:81/html/ttst/";
        if ("http://www.appserver.example/".equals("http://203.0.113.2/")) {
            targetUrl = "http://203.0.113.2:81/html/ttst/";
        } else if ("http://www.appserver.example/".equals("http://www.appserver.example/")) {
            targetUrl = "http://t.appserver.example/html/ttst/";
        } else if ("http://www.appserver.example/".equals("http://twww.appserver.example/")) {
            targetUrl = "http://tt.appserver.example/html/ttst/";
        }
        // The share link is the chosen base followed by the video's relationship id.
        shareDialog.setTargetUrl(targetUrl + video.getRelationshipId());
        shareDialog.share();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 登录后验证支付状态
        if(video==null){
            return;
        }
        if (!UserManager.getInstance(context).isLoggedIn()) {
            return;
        }
        if (video.getFeeType() == 2||video.getFeeType() == 3) {
            ApiRequestFactory.createVideoInfoRequest(context, video.getRelationshipId(), payStatusCallback);
        }
    }

    /**
     * Set from the answerdetail extra; when it is null, loadAnswerContent shows only the no-answer
     * placeholder.
     */
    AnswerDetailVO answerDetail;

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Retries the scan-result request after a network error, using the relationship id
            // taken from the launch URI.
            case R.id.ll_net_error_loading:
                relationshipInfoCallback.setLoadingDialog(this.progressHelper);
                ApiRequestFactory.createScanResultRequest(this, relationshipId,relationshipInfoCallback);
                break;
            case R.id.iv_play_video: // 播放视频
                EventReporter.reportEvent(context,"explainUI_playbut_click");
                 // Playback needs a network connection and an installed player plugin; when
                 // ensurePlayerInstalled returns false, nothing is started here.
                 if(!NetworkUtils.isNetworkConnected(context)){
                     Toast.makeText(context, "没有网络链接，请检查您的网络",Toast.LENGTH_SHORT).show();
                 }else if (PlayerPluginManager.ensurePlayerInstalled(context)) {
                    intent = new Intent(ExerciseVideoActivity.this, VideoViewPlayingActivity.class);
                    intent.putExtra("isShowZan", true);
                    intent.putExtra("video", video);
                    startActivity(intent);
                }
                break;
            case R.id.payissue_rl: // 购买问题
                EventReporter.reportEvent(context,"buysingle_vedio_click");
                // Purchases require a login; otherwise the login screen opens with request code 3.
                // The purchase screens use request codes 1 for the question, 2 for the book and 4
                // for the chapter, and onActivityResult matches on these codes.
                if (UserManager.getInstance(context).isLoggedIn()) {
                    intent = new Intent();
                    intent.setClass(context, BuyActivity.class);
                    intent.putExtra("title", issue.getQuestionTitle());
                    Bundle bd = new Bundle();
                    bd.putSerializable("video", video);
                    intent.putExtras(bd);
                    startActivityForResult(intent, 1);
                } else {
                     gotoLogin();
                }
                break;
            case R.id.paybook_rl: // 整本购买
                EventReporter.reportEvent(context,"bugbook_vedio_click");
                if (UserManager.getInstance(context).isLoggedIn()) {
                    intent = new Intent();
                    intent.setClass(context, BuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("book", book);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2);
                } else {
                     gotoLogin();
                }
                break;
            case R.id.paychapter_rl: // 章节购买
                if (UserManager.getInstance(context).isLoggedIn()) {
                    intent = new Intent();
                    intent.setClass(context, BuyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("chapter", chapter);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 4);
                } else {
                     gotoLogin();
                }
                break;

            case R.id.iv_tea_headPortrait: // 用于用户统计
                EventReporter.reportEvent(context,"explainUI_tphoto_click");
                break;

            case R.id.studybtn:
            case R.id.teacherll:
                openTeacherApp();
                break;

            case R.id.myenter:case R.id.myenter_teacher: //我要入驻
                openEnterWebPage();
                break;

            case R.id.rl_exercise_video_download: // 下载视频
                EventReporter.reportEvent(context,"explainUI_dloadbut_click");

                // Only a video in state 0 can start a download; any other state, including failed
                // or paused, opens the download list instead. Fee type 2 blocks the start, using
                // the value cached by updateActionButtons.
                if (video.getDownloadState() == 0) {
                    if (feeType == 2) { // 只有购买过才能下载视频
                        Toast.makeText(context, "需要购买讲解才能下载", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!TextUtils.isEmpty(video.getVideoPath())) {// 视频资源ID
                                videoDownload(video);
                        } else {
                            Toast.makeText(this, "非常抱歉，未找到视频资源", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    startActivity(new Intent(this, DownloadVideosActivity.class));
                }
                break;

            case R.id.rl_exercise_video_zan: // 赞视频
                EventReporter.reportEvent(context,"explainUI_praisebut_click");
                if (!NetworkUtils.isNetworkConnected(context)) {
                    Toast.makeText(context, R.string.error_net,Toast.LENGTH_SHORT).show();
                } else {
                    // The praise row is disabled before the request is sent, so repeated taps
                    // cannot send duplicate praise requests while one is in flight.
                    zanLayout.setClickable(false);
                    ApiRequestFactory.createVideoPraiseRequest(context, video.getVideoId(), praiseCallback);
                }
                break;

            case R.id.rl_exercise_video_collect: // 收藏视频
                EventReporter.reportEvent(context,"explain_collect_click");
                if (!UserManager.getInstance(context).isLoggedIn()) {
                     gotoLogin();
                } else if (!NetworkUtils.isNetworkConnected(context)) {
                    Toast.makeText(context, R.string.error_net,Toast.LENGTH_SHORT).show();
                } else {
                    // The text and the row are both disabled while the request runs. The request
                    // toggles the state: it cancels when the video is already collected and
                    // collects otherwise, always for a one-element list holding the relationship
                    // id.
                    collectText.setClickable(false);
                    collectLayout.setClickable(false);
                    List<Integer> relationshipIdList = new ArrayList<Integer>();
                    relationshipIdList.add(video.getRelationshipId());
                    if (video.isCollect()) {
                        ApiRequestFactory.createCancelCollectRequest(context, relationshipIdList, uncollectCallback);
                    } else {
                        ApiRequestFactory.createCollectRequest(context, relationshipIdList, collectCallback);
                    }
                }
                break;

            case R.id.refreshtv:
                EventReporter.reportEvent(context,"explain_refresh_click");
                // Hides the refresh prompt and both web views, then starts the loading animation;
                // after 2000 ms, ShowViewsRunnable receives the animation. The image's drawable
                // must be an AnimationDrawable, or the cast fails.
                refreshWebLayout.setVisibility(View.GONE);
                answerWebView.setVisibility(View.GONE);
                answerDetailWebView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                AnimationDrawable anim = (AnimationDrawable) loadingImage.getDrawable();
                anim.start();
                new Handler().postDelayed(new ShowViewsRunnable(this,anim), 2000L);
                break;
            case R.id.closebtn:
                EventReporter.reportEvent(context,"explain_close_click");
                refreshWebLayout.setVisibility(View.GONE);
                break;

        }
    }

    //打开教师入驻页面
    private void openEnterWebPage(){
        // Opens the teacher sign-up web page in MyWebActivity as a remote page, titled 我要入驻.
        EventReporter.reportEvent(context,"explain_click");
        Intent intent = new Intent();
        intent.setClass(context,MyWebActivity.class);

        String url = "http://www.appserver.example/html/mobile/product/msrz.html";

        intent.putExtra("myurl", url);
        intent.putExtra("mytitle", "我要入驻");
        intent.putExtra("islocal",false);

        startActivity(intent);

    }

    private void checkNetworkAndDownload(Video v) {
        // Used when the device is online but not on Wi-Fi: VideoDownloadCallback shows a warning
        // dialog for v instead of starting the download here.
        new VideoDownloadCallback(this, v).showWifiWarning(((Activity) context));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.d("onActivityResult resultCode = " + resultCode);
        LogUtils.d("onActivityResult requestCode = "
                + requestCode);

        // SSO results from the social service are passed to the matching handler first; the switch
        // below then handles this activity's own request codes.
        UMSsoHandler ssoHandler = socialService.getConfig()
                .getSsoHandler(requestCode);
        LogUtils.d("ssoHandler-------->"
                + ssoHandler);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode,
                    resultCode, data);
        }

        switch (requestCode) {
            case 1:
                // A result code of 1 from any purchase screen sets purchased and re-requests the
                // video info; book and chapter purchases also refresh that object.
                if (resultCode == 1) {
                    purchased = true;
                    ApiRequestFactory.createVideoInfoRequest(context, video.getRelationshipId(), payStatusCallback);
                }
                break;
            case 2:
                if (resultCode == 1) {
                    purchased = true;
                    ApiRequestFactory.createVideoInfoRequest(context, video.getRelationshipId(), payStatusCallback);
                    // book is non-null here, because the book purchase row is shown only when a
                    // book exists.
                    ApiRequestFactory.createBookInfoRequest(context, book.getBookid(), bookRefreshCallback);

                }
                break;
            case 4:
                if (resultCode == 1) {
                    purchased = true;
                    ApiRequestFactory.createVideoInfoRequest(context, video.getRelationshipId(), payStatusCallback);
                    // chapter is non-null with a positive id here, because the chapter purchase
                    // row is shown only in that case.
                    ApiRequestFactory.createChapterInfoRequest(context, chapter.getChaperId(), chapterRefreshCallback);
                }
                break;
            case 3: // 登录返回
                // The login return refreshes whenever the user is now logged in, whatever the
                // result code, and posts a MediaHolder with true.
                if (UserManager.getInstance(context).isLoggedIn()) {
                    ApiRequestFactory.createVideoInfoRequest(context, video.getRelationshipId(), payStatusCallback);
                    if (book != null) {
                        ApiRequestFactory.createBookInfoRequest(context, book.getBookid(), bookRefreshCallback);
                    }
                    MediaHolder mediaHolder = new MediaHolder(true);
                    EventBus.getDefault().post(mediaHolder);
                }
                break;
        }
    }

    int retryCount = 0;
    boolean purchased = false;

    /**
     * Request code 3 routes the login result to the login branch of onActivityResult.
     */
    private void gotoLogin() {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        startActivityForResult(intent, 3);
    }

    private void videoDownload(Video v) {
        // Offline shows an error, and online without Wi-Fi goes to the warning dialog. On Wi-Fi,
        // the video is marked waiting, named after the question title, saved as the download
        // record, added to history and shown as waiting, and then the download service starts. A
        // database error stops the remaining steps and is only printed, so the service is not
        // started.
        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // 开始新下载前检测网络状态
                if (!NetworkUtils.isWifiConnected(this)) {
                    checkNetworkAndDownload(v);
                } else { // WIFI下下载
                    LogUtils.e("getVideoId-->" + v.getVideoId());
                    v.setDownloadState(STATE_WAITING); // 设置下载状态
                    v.setVideoName(issue.getQuestionTitle()); //保存视频名称
                    dbUtils.save(v); // 保存下载Video记录
                    // 保存历史记录
                    new VideoHistorySaver(context, v.getVideoId(), v.getRelationshipId()).saveHistory();
                    updateDownloadButton(v.getDownloadState());
                    DownloadStarter.startDownloadService(this, true);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the praise flag and count from any posted Video without comparing ids, then refreshes
     * the praise row and the count with the same 999+ cap and reposts the video. video must
     * already be set.
     */
    public void onEvent(Video video1) {
        video.setIsPraised(video1.getIsPraised());
        video.setPrivaseCount(video1.getPrivaseCount());
        if (video.getIsPraised()) {
            Drawable agrupDrawable = getResources().getDrawable(R.mipmap.exercise_video_yizan);
            agrupDrawable.setBounds(0, 0, agrupDrawable.getMinimumWidth(), agrupDrawable.getMinimumHeight());
            praiseText.setCompoundDrawables(agrupDrawable, null, null, null);
            praiseText.setText("已赞");
            zanLayout.setClickable(false);
        }
        int count = video.getPrivaseCount();
        zanCountText.setText(count> 999 ? "999+" : count + "");
        initTitleBarViews();
    }

    public void onEvent(FlagBox flagBox) {
        // A FlagBox with enabled set re-requests the video info; a null or disabled box is
        // ignored.
        if (flagBox != null && flagBox.getEnabled()) {
            ApiRequestFactory.createVideoInfoRequest(context, video.getRelationshipId(), payStatusCallback);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering is wrapped, so a receiver that was never registered or was already removed
        // only prints the exception. The EventBus unregistration matches the registration in
        // onCreate.
        try {
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void openTeacherApp() {

        // Checks the companion app's version against threshold 11. A result of 2 launches its
        // teacher action with the teacher's mid, and a failed launch falls back to the dialog. Any
        // other result shows the dialog directly.
        if (video == null || video.getTeacher() == null) {
            return;
        }

        int isVersionHigh = DeviceInfoUtils.checkAppVersion(
                context, "com.velvalin.dailyup", 11);
        if (isVersionHigh == 2) {
            try {
                Intent specialTeacher = new Intent();
                specialTeacher.setAction("com.velvalin.dailyup.ACTION_SDK_TEACHER");
                specialTeacher.putExtra(
                        "teacherID", video.getTeacher().getMid());
                startActivity(specialTeacher);
                EventReporter.reportEvent(context, "ttxsapp_success");
            } catch (Exception e) {
                // 唤起客户端失败
                showTeacherAppDialog(isVersionHigh);
            }
        } else {
            showTeacherAppDialog(isVersionHigh);
        }
    }

    private void showTeacherAppDialog(int isVersionHigh) {
        // A result of 0 gets the install wording and buttons. Any other value, including 2 after a
        // failed launch, gets the update wording.
        String message = isVersionHigh == 0
                ? "亲爱哒童鞋，需要下载天天象上客户端才能跟老师一起学习哦~"
                : "亲爱哒童鞋，天天象上客户端不是最新版本，是否下载最新版？";
        String positiveText = isVersionHigh == 0 ? "我要学" : "去下载";
        String negativeText = isVersionHigh == 0 ? "不想学" : "不下载";
        ExplainDialogCallback callback = new ExplainDialogCallback(
                this);
        callback.showCustom(this, message, positiveText, negativeText);
    }

    @Override
    public void OnImageLoadFailed(View targetView) {
        LogUtils.d("OnImageLoadFailed");
        runOnUiThread(new ShowViewRunnable(this));
    }
}

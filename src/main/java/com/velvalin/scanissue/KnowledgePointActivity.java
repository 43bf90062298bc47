/*
 * Shows one explanation video with its teacher, price, praise, collect and download controls, plus
 * a pager of up to three related issue pages, all built from objects passed in the launching
 * intent. initData reads the video, chapter, issue list and book, builds the issue pages from the
 * passed list or from a request, then initAnalytics fills the views and calls setupPlayer, which
 * picks the layout from the video's fee type. Click handlers start requests whose callbacks update
 * the shared video2 object and post a CollectRefreshEvent through EventBus, while download
 * broadcasts are mapped to icons by updateDownloadIcon. A purchase result, or a resume while the
 * fee type is 2, 3 or 4, calls refreshRelation, whose callback sets fee type 5 and reruns the view
 * setup; on leaving, the video, book and collection time are returned as the result.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.config.Constants;
import com.velvalin.scanissue.download.DownloadService;
import com.velvalin.scanissue.download.DownloadStarter;
import com.velvalin.scanissue.event.CollectRefreshEvent;
import com.velvalin.scanissue.event.UpdateChapterEvent;
import com.velvalin.scanissue.fragment.IssueFirstFragment;
import com.velvalin.scanissue.fragment.IssueSecondFragment;
import com.velvalin.scanissue.fragment.IssueThirdFragment;
import com.velvalin.scanissue.model.Book;
import com.velvalin.scanissue.model.Chapter;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.request.WSError;
import com.velvalin.scanissue.widget.CircleImageView;
import com.velvalin.videoplayer.VDVideoView;
import com.velvalin.videoplayer.VideoPlayerController;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.CoinPriceManager;
import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.PriceFormatter;
import com.velvalin.scanissue.utils.StringUtils;
import com.velvalin.scanissue.utils.TeacherLevelUtils;
import com.velvalin.scanissue.utils.UserManager;
import com.velvalin.scanissue.utils.VideoHistorySaver;
import com.velvalin.share.ShareController;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;

import de.greenrobot.event.EventBus;

import org.apache.http.Header;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 知识点视频详解页面
 */
public class KnowledgePointActivity extends VideoPlayBaseActivity {

	@ViewInject(R.id.iv_tea_headPortrait)
	private CircleImageView teacherAvatar;

	@ViewInject(R.id.tv_tea_name)
	private TextView teacherName;

	@ViewInject(R.id.iv_tea_level)
	private ImageView teacherLevelIcon;

	@ViewInject(R.id.tv_tea_level)
	private TextView teacherLevel;

	@ViewInject(R.id.tv_tea_school)
	private TextView teacherSchool;

	@ViewInject(R.id.studybtn)
	private Button studyButton;

	/**
	 * Pages come from issueFragments through KnowledgeSFragmentPagerAdapter, which initIssueViews
	 * creates only after the fragments have been added.
	 */
	@ViewInject(R.id.viewPager)
	ViewPager issueViewPager;
	@ViewInject(R.id.tv_zanwuxiti)
	TextView noIssueText;
	/**
	 * Created empty in initData and filled in page order by addFirstFragment, addSecondFragment
	 * and addThirdFragment.
	 */
	List<Fragment> issueFragments;
	private IssueFirstFragment firstIssueFragment;
	private IssueSecondFragment secondIssueFragment;
	private IssueThirdFragment thirdIssueFragment;
	@ViewInject(R.id.knowledge_right)
	TextView knowledgeRightTab;
	@ViewInject(R.id.knowledge_middle)
	TextView knowledgeMiddleTab;
	@ViewInject(R.id.knowledge_left)
	TextView knowledgeLeftTab;

	@ViewInject(R.id.leftbar)
	private ImageView leftBarIcon;
	@ViewInject(R.id.attachbar)
	private TextView attachBarTitle;

	@ViewInject(R.id.rl_exercise_video_zan)
	LinearLayout zanLayout;
	@ViewInject(R.id.rl_exercise_video_share)
	private RelativeLayout shareLayout;

	@ViewInject(R.id.rl_exercise_video_collect)
	RelativeLayout collectLayout;
	@ViewInject(R.id.rl_exercise_video_download)
	private RelativeLayout downloadLayout;
	@ViewInject(R.id.payissue_rl)
	private RelativeLayout payIssueLayout;
	// 购买教材布局
	@ViewInject(R.id.pay_kn_book_rl)
	private RelativeLayout payBookLayout;
	@ViewInject(R.id.book_kn_price)
	private TextView bookPriceText;

	@ViewInject(R.id.rl_video_content)
	private RelativeLayout videoContentLayout;

	@ViewInject(R.id.videoinfo)
	private RelativeLayout videoInfoLayout;

	private static long lastUpdateTime = 0;
	/**
	 * Request codes for startActivityForResult; onActivityResult acts on the two buy codes, and
	 * only when the result code is 1, while the login code reaches the default branch.
	 */
	private static final int BUY_VIDEO_REQUEST_CODE = 1;
	private static final int BUY_BOOK_REQUEST_CODE = 2;
	private static final int LOGIN_REQUEST_CODE = 3;

	/**
	 * Created and registered in initReceiver, and unregistered in onDestroy inside a try so a
	 * failed unregister does not stop the rest of teardown.
	 */
	private BroadcastReceiver downloadReceiver;

	@ViewInject(R.id.tv_video_title2)
	private TextView videoTitleText;
	@ViewInject(R.id.issue_price)
	private TextView issuePriceText;
	// 下载点赞布局
	@ViewInject(R.id.ll_downloadAndzan)
	private LinearLayout downloadAndZanLayout;

	@ViewInject(R.id.tv_num_zan)
	TextView zanCountText;
	@ViewInject(R.id.iv_collect)
	ImageView collectIcon;
	@ViewInject(R.id.iv_zan)
	ImageView zanIcon;
	@ViewInject(R.id.iv_download_state)
	private ImageView downloadStateIcon;

	// 播放器
	@ViewInject(R.id.vdVideoView)
	VDVideoView videoView2;

	// 错误提示
	@ViewInject(R.id.ll_knowledge_error)
	LinearLayout errorLayout;

	@ViewInject(R.id.ll_knowledge_info)
	LinearLayout knowledgeInfoLayout;

	/**
	 * The four fields below come from the intent extras in initData; video2 is the one object that
	 * every callback and broadcast handler mutates, and it is returned to the caller by
	 * buildResultIntent.
	 */
	Chapter chapter;
	Video video2;

	Book book;
	List<com.velvalin.scanissue.model.Issue> issueList;

	/**
	 * Copied from video2 in setupPlayer; startDownload reads this copy, so it holds the value from
	 * the last setupPlayer run, not a later setFeeType call.
	 */
	private int feeType;
	DbUtils dbUtils;
	
	@ViewInject(R.id.allteacher)
	private LinearLayout allTeacherLayout;

	@ViewInject(R.id.teacherll)
	private LinearLayout teacherLayout;

	/**
	 * Download state values used as switch labels in updateDownloadIcon; the broadcast handler and
	 * updateDownloadIcon also use the literals 5 and 6 beside these.
	 */
	private final int STATE_NONE = 0;
	private final int STATE_WAITING = 1;
	private final int STATE_DOWNLOADING = 2;
	private final int STATE_PAUSED = 3;
	private final int STATE_FAILED = 4;

	/**
	 * Set to the current time when a collect request succeeds and sent in both the
	 * CollectRefreshEvent and the result intent; it stays 0 when nothing was collected on this
	 * screen.
	 */
	long collectionTime = 0;

	private boolean needRefresh = true;
	/**
	 * Set by the pager listener; initIssueViews declares a local of the same name, so the listener
	 * writes through KnowledgePointActivity.this.
	 */
	int currentPage = 0;

	boolean hasPurchased = false;



	@Override
	protected int getLayoutId() {
		return R.layout.activity_knowledge_point;
	}

	// 初始化titleBar
	@Override
	protected void initTitleBar() {
		// 默认选中第一个Tab
		knowledgeLeftTab
				.setBackgroundResource(R.drawable.oval_green_background);
		// 0xFF00B459 is the selected-tab colour, also set by onPageSelected; resetTabColors
		// returns tabs to 0xFF999999.
		knowledgeLeftTab.setTextColor(0xFF00B459);
		leftBarIcon.setImageResource(R.drawable.backimage_pressandup_bg);

		attachBarTitle.setVisibility(View.VISIBLE);
		attachBarTitle.setText("知识点详解");
	}

	// 点击返回按钮
	@Override
	protected void onTitleBarItemClicked(View view) {
		// Only the back item is handled; it sets the same result as onBackPressed before
		// finishing.
		switch (view.getId()) {
		case R.id.left_layout:
			setResult(0, buildResultIntent());
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration enables the two onEvent methods; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
	}

	// 初始化广播
	@Override
	protected void initReceiver() {

		// Only the download receiver is set up here.
		registerDownloadReceiver();
	}

	/**
	 * Copies praise state from a posted Video into video2 and re-renders the count, which caps at
	 * "999+", e.g. 1200 shows "999+" and 42 shows "42".
	 */
	public void onEvent(Video video) {
		video2.setIsPraised(video.getIsPraised());
		video2.setPrivaseCount(video.getPrivaseCount());

		int zanCount = video2.getPrivaseCount();
		String zanCountStr = "" + (zanCount > 999 ? "999+" : zanCount);
		zanCountText.setText(zanCountStr);

		if (video2.getIsPraised()) {
			zanIcon.setImageResource(R.mipmap.exercise_video_yizan);
			// Once praised, the praise layout stays unclickable, and its clickable state is read
			// back into setVideoZanState.
			zanLayout.setClickable(false);
			videoView2.setVideoZanState(zanCountStr, zanLayout.isClickable(),
					R.drawable.videoview_yizan, true);
		} else {
			videoView2.setVideoZanState(zanCountStr, zanLayout.isClickable(), 0,
					true);
		}

		// Posts a CollectRefreshEvent, not a Video, so this handler is not triggered again by its
		// own post.
		postVideoChangedEvent();

	}

	/**
	 * Ignores null events and events whose isUpdate is false; otherwise asks for the relation
	 * update, and relationCallback then marks the video as fee type 5 and redraws.
	 */
	public void onEvent(UpdateChapterEvent updateChapterEvent) {
		if (updateChapterEvent != null) {
			if (updateChapterEvent.isUpdate()) {
					ChapterRequest.requestRelationUpdate(context,
							video2.getRelationshipId(), relationCallback);
			}
		}
	}

	/**
	 * Fills the title, teacher, praise and price views from video2 and book, then runs
	 * setupPlayer; relationCallback calls it again after each relation refresh.
	 */
	private void initAnalytics() {
		// Runs first so the download icon and local file fields reflect the saved database row
		// before the rest of the view is drawn.
		syncLocalVideoState(video2);

		String videoTitle = StringUtils.formatTitle(video2.getVideoName());
		videoTitleText.setText(videoTitle);

		// The teacher block is shown only for a teacher with mid above 0; the add...Fragment
		// methods use the same test before passing allTeacherLayout to a fragment.
		if (null != video2.getTeacher() && video2.getTeacher().getMid() > 0) {

			teacherName.setText("" + video2.getTeacher().getRealName());
			BitmapUtils bitmapUtils = LibraryFactory.createBitmapUtils(context);
			bitmapUtils.configDefaultLoadingImage(context.getResources()
					.getDrawable(R.mipmap.people));
			bitmapUtils.configDefaultLoadFailedImage(context.getResources()
					.getDrawable(R.mipmap.people));
			// The avatar is requested only when a photo path exists; it is the relative path
			// appended to Constants.IMAGE_BASE_URL.
			if (!StringUtils.isEmpty(video2.getTeacher().getPhotoPath())) {
				bitmapUtils.display(teacherAvatar, Constants.IMAGE_BASE_URL
						+ video2.getTeacher().getPhotoPath());
			}
			teacherSchool.setText("" + video2.getTeacher().getSchool());
			setTeacherTechnical(video2.getTeacher().getTechnical());

			// 是否显示“上门”
			studyButton.setVisibility(video2.getTeacher().isOpen() ? View.VISIBLE
					: View.GONE);
			// The teacher row is clickable only when isOpen is true, the same flag that shows the
			// study button.
			teacherLayout.setClickable(video2.getTeacher().isOpen());
		} else {
			teacherLayout.setVisibility(View.GONE);
		}

		int zanCount = video2.getPrivaseCount();
		String zanCountStr = "" + (zanCount > 999 ? "999+" : zanCount);
		zanCountText.setText(zanCountStr);
		// Passes icon 0 here; setupPlayer, called at the end, sets the praise icon from isPraised.
		videoView2.setVideoZanState(zanCountStr, zanLayout.isClickable(), 0, true);

		// Stored prices are multiplied by this scale before formatting, e.g. a price of 10 with a
		// scale of 0.5 shows "￥" followed by PriceFormatter's output for 5.0.
		double scale = CoinPriceManager.getInstance().getPrice();

		if (book != null) {
			// Fee type 4 shows the discount price and any other fee type the full price; the same
			// rule is applied to the video below.
			if (book.getFeeType() == 4) {
				bookPriceText.setText("￥"
						+ PriceFormatter.format(book.getDiscountPrice() * scale));
			} else {
				bookPriceText.setText("￥"
						+ PriceFormatter.format(book.getBookPrice() * scale));

			}
		}

		if (video2.getFeeType() == 4) {

			issuePriceText.setText("￥"
					+ PriceFormatter.format(video2.getDiscountPrice() * scale));
		} else {
			issuePriceText.setText("￥"
					+ PriceFormatter.format(video2.getVideoPrice() * scale));

		}

		setupPlayer();

	}

	/**
	 * Sets praise and collect icons, disables the controls when the video status is "0", then
	 * chooses the video area from the fee type; it is called by initAnalytics and again through
	 * handler2.
	 */
	final void setupPlayer() {

		if (video2.getIsPraised()) {
			zanIcon.setImageResource(R.mipmap.exercise_video_yizan);
			zanLayout.setClickable(false);
			videoView2.setVideoZanState(null, zanLayout.isClickable(),
					R.drawable.videoview_yizan, true);
		} else {
			zanIcon.setImageResource(R.mipmap.exercise_video_weizan);
			videoView2.setVideoZanState(null, zanLayout.isClickable(),
					R.drawable.videoview_zan, true);
		}

		if (video2.isCollect()) {
			collectIcon.setImageResource(R.mipmap.exercise_video_collect);
		} else {
			collectIcon.setImageResource(R.mipmap.exercise_video_uncollect);
		}

		// This block comes after the praise and collect icons are set so that its "not allowed"
		// icons and disabled layouts replace them.
		if ("0".equals(video2.getStatus())) {
			studyButton.setVisibility(View.GONE);
			collectIcon.setClickable(false);
			collectLayout.setClickable(false);
			downloadLayout.setClickable(false);
			zanLayout.setClickable(false);

			downloadStateIcon
					.setImageResource(R.mipmap.exercise_video_download_notallow);

			videoView2.setVideoDownloadStateStr("下载");
			collectIcon
					.setImageResource(R.mipmap.exercise_video_collect_notallow);
			zanIcon.setImageResource(R.mipmap.exercise_video_zan_notallow);
			videoView2.setVideoZanState(null, zanLayout.isClickable(),
					R.mipmap.exercise_video_zan_notallow, true);

			Toast.makeText(context, "该视频已失效", Toast.LENGTH_SHORT).show();
		}

		// Type "1" only changes the info background.
		if ("1".equals(video2.getType())) {
			videoInfoLayout.setBackgroundResource(R.mipmap.exercise_video_mp3_bg);
		}

		// A video price of 0 takes the first branch whatever the fee type, e.g. fee type 2 with
		// price 0 is treated like fee type 1; fee types 0, 1, 3 and 5 hide the video area or show
		// the error view when the path is empty, 2 and 4 show the paid layer, and any other value
		// shows the error view.
		feeType = video2.getFeeType();
		// 5: unlocked by a refresh after buying, the same as bought.
		if (feeType == 0
				|| video2.getVideoPrice() == 0
				|| feeType == 1 || feeType == 5) {
			if (StringUtils.isEmpty(video2.getVideoPath())) {

				showErrorView();
			} else {
				showNoVideoState();
			}
		} else if (feeType == 2) {
			showPaidVideoLayer();
		} else if (feeType == 3) {

			if (StringUtils.isEmpty(video2.getVideoPath())) {

				showErrorView();
			} else {
				showNoVideoState();
			}

		} else if (feeType == 4) {
			showPaidVideoLayer();
		} else {
			showErrorView();
		}

	}

	/**
	 * A return of -1 from TeacherLevelUtils hides the icon or the level text instead of applying a
	 * value.
	 */
	private void setTeacherTechnical(String technical) {
		teacherLevel.setText(technical);
		int iconId = TeacherLevelUtils.getLevelIcon(technical);
		if (iconId != -1) {
			teacherLevelIcon.setImageResource(iconId);
		} else {
			teacherLevelIcon.setVisibility(View.GONE);
		}

		int textColorId = TeacherLevelUtils.getLevelColor(context, technical);
		if (textColorId != -1) {
			teacherLevel.setTextColor(textColorId);
		} else {
			teacherLevel.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the video content layout, the same step showErrorView starts with.
	 */
	private void showNoVideoState() {
		hideVideoContent();
	}

	/**
	 * Shows the paid layer; the book purchase button appears only when a book exists with buyType
	 * 0, and with no book its visibility is left as it was.
	 */
	private void showPaidVideoLayer() {
		videoContentLayout.setVisibility(View.VISIBLE);
		if (book != null) {

			if (book.getBuyType() == 0) {
				payBookLayout.setVisibility(View.VISIBLE);
			} else {
				payBookLayout.setVisibility(View.GONE);
			}
		}

		// The shared controller, when one exists, is paused so playback does not continue behind
		// the paid layer.
		VideoPlayerController mMediaController = VideoPlayerController.getInstance(context);

		if (mMediaController != null) {
			mMediaController.pause();
		}

	}

	@Override
	protected void initData() {
		// Assumes the intent carries extras, and chapter must be non-null because its book id is
		// read at the end of this method.
		video2 = (Video) getIntent().getExtras().getSerializable("video");
		chapter = (Chapter) getIntent().getExtras()
				.getSerializable("chapter");
		issueList = (List<Issue>) getIntent().getExtras().getSerializable(
				"issueList");
		book = (Book) getIntent().getExtras()
				.getSerializable("book");

		// Must be created before initAnalytics, whose syncLocalVideoState queries this database.
		dbUtils = LibraryFactory.createDbUtils(this);

		// Created before either branch so initIssueViews has a list to append to, whether it runs
		// now or later from initCallback.
		issueFragments = new ArrayList<Fragment>();
		// A non-empty passed list is used directly; otherwise the issues are requested and
		// initCallback builds the pages.
		if (issueList != null && issueList.size() > 0) {
			initIssueViews(issueList);
		} else {
			loadIssues();
		}

		// Order matters: views are filled, then the receiver is registered, then the parent gets
		// the video, book id and player view.
		initAnalytics();
		initReceiver();
		// 初始化公用控制器

		super.setParentData(video2, chapter.getBookId(), videoView2);

	}

	
	/**
	 * 初始化知识点题目视图
	 */
	private void initIssueViews(final List<Issue> issueList) {
		// The fragments are given the field, so a list loaded later is kept there first.
		this.issueList = issueList;

		// Each fragment gets its own zero-based index: with three issues currentPage is 2 and the
		// fragments get 0, 1 and 2; with one issue the single fragment gets 0. A list of more than
		// three matches no branch, so no fragment is added.
		int currentPage = issueList.size() - 1;

		if (issueList.size() == 1) {

			noIssueText.setVisibility(View.GONE);

			issueViewPager.setVisibility(View.VISIBLE);

			knowledgeLeftTab.setVisibility(View.VISIBLE);
			knowledgeMiddleTab.setVisibility(View.GONE);
			knowledgeRightTab.setVisibility(View.GONE);

			addFirstFragment(currentPage);
		} else {

			if (issueList.size() == 2) {

				noIssueText.setVisibility(View.GONE);

				issueViewPager.setVisibility(View.VISIBLE);

				knowledgeLeftTab.setVisibility(View.VISIBLE);
				knowledgeMiddleTab.setVisibility(View.VISIBLE);
				knowledgeRightTab.setVisibility(View.GONE);

				addFirstFragment(currentPage - 1);
				addSecondFragment(currentPage);

			} else if (issueList.size() == 3) {

				noIssueText.setVisibility(View.GONE);

				issueViewPager.setVisibility(View.VISIBLE);

				knowledgeLeftTab.setVisibility(View.VISIBLE);
				knowledgeMiddleTab.setVisibility(View.VISIBLE);
				knowledgeRightTab.setVisibility(View.VISIBLE);

				addFirstFragment(currentPage - 2);
				addSecondFragment(currentPage - 1);
				addThirdFragment(currentPage);
			}
		}

		// Logs the number of fragments added.
		LogUtils.d("mDates-->" + issueFragments.size());

		KnowledgeSFragmentPagerAdapter fragmentPagerAdapter = new KnowledgeSFragmentPagerAdapter(
				KnowledgePointActivity.this, getSupportFragmentManager());
		// The adapter is set after all fragments exist, and the next call keeps up to two pages
		// off screen, which with three pages keeps every page alive.
		issueViewPager.setAdapter(fragmentPagerAdapter);

		// 设置ViewPager最大缓存的页面个数
		issueViewPager.setOffscreenPageLimit(2);
		issueViewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageScrollStateChanged(int position) {

					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
						// The outer reference is needed because the local currentPage in
						// initIssueViews shadows this field.
						KnowledgePointActivity.this.currentPage = position;
						// All tabs are dimmed first, then only the tab for the selected page is
						// highlighted.
						resetTabColors();
						switch (position) {

						case 0:
							knowledgeLeftTab
									.setBackgroundResource(R.drawable.oval_green_background);
							knowledgeLeftTab.setTextColor(0xFF00B459);
							break;

						case 1:
							knowledgeMiddleTab
									.setBackgroundResource(R.drawable.oval_green_background);
							knowledgeMiddleTab.setTextColor(0xFF00B459);
							break;

						case 2:
							knowledgeRightTab
									.setBackgroundResource(R.drawable.oval_green_background);
							knowledgeRightTab.setTextColor(0xFF00B459);
							break;

						}

					}
				});
	}

	/**
	 * 添加Fragment
	 */
	private void addThirdFragment(int currentPage) {
		// 加载并添加第三个fragment
		thirdIssueFragment = new IssueThirdFragment();
		
		// 为fragment添加教师信息
        if (null != video2.getTeacher() && video2.getTeacher().getMid() > 0) {
            thirdIssueFragment.setTeacherView(allTeacherLayout);
        }
        
		// Each fragment receives the whole issueList and its page index in its arguments bundle.
		Bundle secondBundle = new Bundle();
		secondBundle.putSerializable("issueList",
				(Serializable) issueList);
		secondBundle.putInt("page", currentPage);
		thirdIssueFragment.setArguments(secondBundle);
		issueFragments.add(thirdIssueFragment);
	}

	/**
	 * 添加Fragment
	 */
	private void addSecondFragment(int currentPage) {
		// 加载并添加第二个fragment
		secondIssueFragment = new IssueSecondFragment();
		
        // 为fragment添加教师信息
        if (null != video2.getTeacher() && video2.getTeacher().getMid() > 0) {
            // The teacher layout is given only when the teacher check in initAnalytics would also
            // show it.
            secondIssueFragment.setTeacherView(allTeacherLayout);
        }
		Bundle secondBundle = new Bundle();
		secondBundle.putSerializable("issueList",
				(Serializable) issueList);
		secondBundle.putInt("page", currentPage);
		secondIssueFragment.setArguments(secondBundle);
		issueFragments.add(secondIssueFragment);
	}

	/**
	 * 添加Fragment
	 */
	private void addFirstFragment(int currentPage) {
		// 加载并添加第一个fragment
		firstIssueFragment = new IssueFirstFragment();
		// 为fragment添加教师信息
		if (null != video2.getTeacher() && video2.getTeacher().getMid() > 0) {
		    firstIssueFragment.setTeacherView(allTeacherLayout);
		}
		
		// The first page, used for every list size from one to three.
		Bundle arguments = new Bundle();
		arguments.putSerializable("issueList",
				(Serializable) issueList);
		arguments.putInt("page", currentPage);

		firstIssueFragment.setArguments(arguments);
		issueFragments.add(firstIssueFragment);
	}

	private void loadIssues() {
		// The request is kept in relationRequest; initCallback handles the reply, and the
		// error-view retry click calls this again.
		relationRequest = ChapterRequest.requestIssues(context,
				video2.getRelationshipId(), initCallback);
	}

	// 手动刷新一次请求，更新题目信息
	final void refreshRelation() {
		// relationCallback handles the reply and, on success, sets fee type 5 and redraws.
		relationRequest = ChapterRequest.requestRelation(context,
				video2.getRelationshipId(), relationCallback);
	}

	/**
	 * 重置tab标题颜色
	 */
	final void resetTabColors() {

		// Returns every tab to the unselected background and grey text; onPageSelected calls it
		// before highlighting one tab.
		knowledgeRightTab
				.setBackgroundResource(R.drawable.oval_background);
		knowledgeMiddleTab
				.setBackgroundResource(R.drawable.oval_background);
		knowledgeLeftTab
				.setBackgroundResource(R.drawable.oval_background);
		knowledgeRightTab.setTextColor(0xFF999999);
		knowledgeMiddleTab.setTextColor(0xFF999999);
		knowledgeLeftTab.setTextColor(0xFF999999);
	}

	@OnClick(R.id.knowledge_left)
	public void konwledge_left(View view) {
		// The three tabs map to pages 0, 1 and 2.
		issueViewPager.setCurrentItem(0);
	}

	@OnClick(R.id.knowledge_middle)
	public void knowledge_middle(View view) {
		issueViewPager.setCurrentItem(1);
	}

	// 右边
	@OnClick(R.id.knowledge_right)
	public void knowledge_right(View view) {
		issueViewPager.setCurrentItem(2);
	}
	
	//点击老师联系
	@OnClick(R.id.studybtn)
	public void studybtn(View view){
	    // Goes through launchTeacherApp, which returns early when there is no video or teacher.
	    launchTeacherApp();
	}

	@OnClick(R.id.ll_net_error_loading)
	public void ll_net_error_loading(View view) {
		// Retries the issue request after a failure.
		loadIssues();
	}

	// 赞
	@OnClick(R.id.rl_exercise_video_zan)
	public void rl_exercise_video_zan(View view) {
		// The praise layout runs startVideoShare, which this class overrides to send the praise
		// request.
		startVideoShare();
	}

	// 分享
	@OnClick(R.id.rl_exercise_video_share)
	public void rl_exercise_video_share(View view) {
		// The share layout runs startPlayback, which this class overrides to open the share panel.
		startPlayback();
	}

	// 收藏
	@OnClick(R.id.rl_exercise_video_collect)
	public void rl_exercise_video_collect(View view) {
		toggleCollect();
	}

	// 下载
	@OnClick(R.id.rl_exercise_video_download)
	public void rl_exercise_video_download(View view) {
		startDownload();
	}

	// 购买知识点视频按钮
	@OnClick(R.id.payissue_rl)
	public void payissue_rl(View view) {

		// Needs a logged-in user and a video; otherwise the login screen opens. A result code of 1
		// under BUY_VIDEO_REQUEST_CODE then triggers refreshRelation.
		if (UserManager.getInstance(getApplicationContext()).isLoggedIn()
				&& video2 != null) {

			Intent intent = new Intent();
			intent.setClass(this, BuyActivity.class);
			intent.putExtra("title", video2.getVideoName());
			intent.putExtra("type", 4);
			Bundle bundle = new Bundle();
			bundle.putSerializable("video", video2);
			intent.putExtras(bundle);
			startActivityForResult(intent, BUY_VIDEO_REQUEST_CODE);
		} else {
			gotoLogin();
		}

	}

	// 购买知识点教材按钮
	@OnClick(R.id.pay_kn_book_rl)
	public void pay_kn_book_rl(View view) {

		// Unlike the video purchase, this puts book into the bundle without a null check.
		Analytics.onEvent(context, "bugbook_vedio_click");

		if (UserManager.getInstance(context).isLoggedIn()) {
			Intent intent = new Intent();
			intent.setClass(context,
					BuyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("book", book);
			intent.putExtra("type", 0);
			intent.putExtras(bundle);
			startActivityForResult(intent, BUY_BOOK_REQUEST_CODE);
		} else {
			gotoLogin();
		}

	}

	/**
	 * 开始缓存视频
	 */

	@Override
	protected void startDownload() {
		// Acts only when the download state is 0; any other state opens the download list screen
		// instead.
		Analytics.onEvent(this, "explainUI_dloadbut_click");

		LogUtils.d("mVideo.getDownloadState()---"
				+ video2.getDownloadState());
		if (video2.getDownloadState() == 0) {

			// Fee types 0, 2, 3 and 4 are refused with one of two messages; only the remaining fee
			// types, such as 1 and 5, go on to the path and network checks.
			if (feeType == 3
					|| feeType == 0) {
				Toast.makeText(context, "未购买视频，暂不可下载", Toast.LENGTH_SHORT)
						.show();

			} else if (feeType == 2 || feeType == 4) {

				Toast.makeText(KnowledgePointActivity.this, "需要购买讲解才能下载",
						Toast.LENGTH_SHORT).show();
			} else {
				if (StringUtils.isEmpty(video2.getVideoPath())) {
					Toast.makeText(KnowledgePointActivity.this,
							"非常抱歉，未找到视频资源", Toast.LENGTH_SHORT).show();
				} else {
					if (!NetworkUtils.isConnected(this)) {
						Toast.makeText(KnowledgePointActivity.this,
								R.string.error_net, Toast.LENGTH_SHORT)
								.show();
					} else {

						try {

							// On a non-Wi-Fi connection the confirm dialog is shown and the method
							// returns before anything is saved.
							if (!NetworkUtils
									.isWifi(KnowledgePointActivity.this)) {
								showDownloadDialog(video2);
								return;
							}
							LogUtils.e("getVideoId-->" + video2.getVideoId());

							// The state is set before the save so the database row and the icon
							// both show state 2; if the save throws, the history, icon and service
							// steps are skipped.
							video2.setDownloadState(2);
							dbUtils.save(video2);

							new VideoHistorySaver(this, video2.getVideoId(),
									video2.getRelationshipId()).saveHistory();
							updateDownloadIcon(video2.getDownloadState());
							DownloadStarter.startDownloadService(KnowledgePointActivity.this,
									true);
							Toast.makeText(KnowledgePointActivity.this,
									"已成功加入下载列表", Toast.LENGTH_SHORT).show();

						} catch (DbException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			Intent downloadIntent = new Intent(KnowledgePointActivity.this,
					DownloadVideosActivity.class);
			startActivity(downloadIntent);
		}
	}

	// 收藏
	private void toggleCollect() {

		// Checks login first, then the network; only then are both collect views disabled until a
		// callback re-enables them.
		Analytics.onEvent(KnowledgePointActivity.this,
				"explain_collect_click");
		if (!UserManager.getInstance(KnowledgePointActivity.this).isLoggedIn()) {
			gotoLogin();
		} else if (!NetworkUtils.isConnected(KnowledgePointActivity.this)) {
			Toast.makeText(KnowledgePointActivity.this,
					R.string.error_net, Toast.LENGTH_SHORT).show();
		} else {
			collectIcon.setClickable(false);
			collectLayout.setClickable(false);

			// The request takes a list, here holding only this video's relation id.
			List<Integer> relationIds = new ArrayList<Integer>();
			relationIds.add(video2.getRelationshipId());

			// The current isCollect flag decides the direction, and each direction has its own
			// callback that sets the flag after success.
			if (video2.isCollect()) {
				// 取消收藏
				relationRequest = ChapterRequest.cancelCollect(
						KnowledgePointActivity.this, relationIds,
						4,
						cancelCollectCallback);
			} else {
				// 收藏
				relationRequest = ChapterRequest.addCollect(
						KnowledgePointActivity.this, relationIds,
						4,
						addCollectCallback);
			}
		}

	}

	// 点赞
	@Override
	protected void startVideoShare() {
		// The praise layout is disabled before the request; praiseCallback re-enables it only on
		// failure, so a success leaves it unclickable.
		Analytics.onEvent(this, "explainUI_praisebut_click");
		if (!NetworkUtils.isConnected(this)) {
			Toast.makeText(this, R.string.error_net, Toast.LENGTH_SHORT)
					.show();
		} else {
			zanLayout.setClickable(false);
			// 访问点赞接口
			ChapterRequest.praiseVideo(this, video2.getVideoId(), praiseCallback);

		}

	}

	// 分享
	@Override
	protected void startPlayback() {
		Analytics.onEvent(context, "explain_share_click");
		// The description joins school, teacher name and video name with no separator, e.g. a
		// school, a name and a title run together; without a teacher only the video name is used.
		StringBuffer descSb = new StringBuffer();
		if (video2.getTeacher() != null) {
			descSb.append(video2.getTeacher().getSchool());
			descSb.append(video2.getTeacher().getRealName());
		}
		descSb.append(video2.getVideoName());
		ShareController shareBuilder = new ShareController(this);
		shareBuilder.setSocialService(socialService);
		shareBuilder.setImageResource(R.mipmap.ic_launcher);

		shareBuilder.setShareContent("#名师在线官微#" + descSb.toString() + "（来自学霸助手）");
		shareBuilder.setTitle("我在学霸助手找到了高考真题视频详解");
		shareBuilder.setTargetUrl("http://www.product.example/html/mobile/product/appV120.html");
		shareBuilder.share();
	}

	/**
	 * The same service instance is given to ShareController and used in onActivityResult to find
	 * SSO handlers.
	 */
	private final UMSocialService socialService = UMServiceFactory.getUMSocialService("com.velvalin.scanissue");

	// 跳转登录
	private void gotoLogin() {
		// Opened for a result with LOGIN_REQUEST_CODE, which onActivityResult does not act on.
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivityForResult(intent, LOGIN_REQUEST_CODE);
	}

	// 收藏请求
	private RequestCallback addCollectCallback = new RequestCallback(this) {

		@Override
		public void onSuccess(List<Object> result, Header[] headers) {

			// The base callback runs first, then the video is marked collected and the collection
			// time recorded.
			super.onSuccess(result, headers);
			collectionTime = System.currentTimeMillis();
			video2.setIsCollect(true);

			Toast.makeText(KnowledgePointActivity.this, "收藏成功",
					Toast.LENGTH_SHORT).show();
			// Both collect views are re-enabled in success and failure, undoing the disabling in
			// toggleCollect.
			collectIcon.setClickable(true);
			collectLayout.setClickable(true);
			collectIcon.setImageResource(R.mipmap.exercise_video_collect);

			// Lets other screens update from the changed video2.
			postVideoChangedEvent();
		}

		@Override
		public void onFailure(WSError error) {

			// Re-enabling comes before the base failure handling here.
			collectIcon.setClickable(true);
			collectLayout.setClickable(true);
			super.onFailure(error);
		}

	};

	
	/**
	 * 发送视频收藏/点赞状态变化事件
	 */
	final void postVideoChangedEvent() {
		// The event carries false, the last collection time and a reference to video2 itself, not
		// a copy made here.
		CollectRefreshEvent collectRefreshEvent = new CollectRefreshEvent(false);
		collectRefreshEvent.setCollectionTime(collectionTime);
		collectRefreshEvent.setVideo(video2);
		EventBus.getDefault().post(collectRefreshEvent);
	}

	// 取消收藏请求
	private RequestCallback cancelCollectCallback = new RequestCallback(
			this) {

		@Override
		public void onSuccess(List<Object> result, Header[] headers) {
			// collectionTime is not reset, so an earlier collect time on this screen is still
			// returned.
			super.onSuccess(result, headers);
			video2.setIsCollect(false);
			Toast.makeText(KnowledgePointActivity.this, "取消收藏成功",
					Toast.LENGTH_SHORT).show();
			collectIcon.setClickable(true);
			collectLayout.setClickable(true);
			collectIcon.setImageResource(R.mipmap.exercise_video_uncollect);

			postVideoChangedEvent();
		}

		@Override
		public void onFailure(WSError error) {
			collectIcon.setClickable(true);
			collectLayout.setClickable(true);
			super.onFailure(error);
		}

	};

	// 赞请求
	private RequestCallback praiseCallback = new RequestCallback(
			this) {

		@Override
		public void onSuccess(List<Object> result, Header[] headers) {
			super.onSuccess(result, headers);
			// The first result item must be a Video; its count and flag replace those in video2.
			Video v = (Video) result.get(0);
			video2.setPrivaseCount(v.getPrivaseCount());
			video2.setIsPraised(v.getIsPraised());
			int zanCount = video2.getPrivaseCount();
			String zanCountStr = "" + (zanCount > 999 ? "999+" : zanCount);
			zanCountText.setText(zanCountStr);
			// The praised icon is set whatever flag the server returned, and zanLayout is still
			// unclickable from startVideoShare.
			zanIcon.setImageResource(R.mipmap.exercise_video_yizan);
			videoView2.setVideoZanState(zanCountStr, zanLayout.isClickable(),
					R.drawable.videoview_yizan, true);
			postVideoChangedEvent();
		}

		@Override
		public void onFailure(WSError error) {
			super.onFailure(error);
			zanLayout.setClickable(true);
		}

	};

	// 获取知识点系列回调
	private RequestCallback initCallback = new RequestCallback(this) {

		@Override
		public void onSuccess(List<Object> result, Header[] headers) {

			// The info layout is shown before the result is checked; a null result leaves the
			// issue area as it was.
			knowledgeInfoLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			if (null != result) {
				List<Issue> issueList = (List<Issue>) result
						.get(0);
				if (issueList != null && issueList.size() > 0) {
					initIssueViews(issueList);
				} else {
					// An empty list shows the no-issue text and hides the pager and all three
					// tabs.
					noIssueText.setVisibility(View.VISIBLE);
					issueViewPager.setVisibility(View.GONE);
					knowledgeRightTab.setVisibility(View.GONE);
					knowledgeMiddleTab.setVisibility(View.GONE);
					knowledgeLeftTab.setVisibility(View.GONE);
				}

			}
		}

		@Override
		public void onFailure(WSError error) {

			// Swaps to the error layout before the base failure handling.
			knowledgeInfoLayout.setVisibility(View.GONE);
			errorLayout.setVisibility(View.VISIBLE);
			super.onFailure(error);
		}

	};

	// 关系请求回调
	private RequestCallback relationCallback = new RequestCallback(
			this) {

		@Override
		public void onSuccess(List<Object> result, Header[] headers) {
			// The first result item is the new video path; fee type 5 makes setupPlayer treat the
			// video as unlocked.
			if (null != result) {
				String videoPath = (String) result.get(0);
				video2.setFeeType(5);
				video2.setVideoPath(videoPath);
				// 保存对象到数据库
				try {
					// A database failure is only printed, and the screen is still redrawn.
					dbUtils.saveBindingId(video2);
				} catch (DbException e) {
					e.printStackTrace();
				}
				// initAnalytics already ends in setupPlayer; handler2 queues one more setupPlayer
				// on the handler's thread.
				initAnalytics();
				handler2.sendEmptyMessage(0);
			}
		}

	};

	/**
	 * Created at construction with the default looper, and handleMessage ignores the message
	 * content.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			setupPlayer();
		}
	};

	// 弹出请求Dialog 显示开始缓存视频
	private void showDownloadDialog(final Video video) {
		// Casts context to Activity, so context must be this activity.
		DownloadConfirmDialog dialog = new DownloadConfirmDialog(this, video);
		dialog.showMobileDataWarning((Activity) context);
	}

	// 更新缓存状态图标
	final void updateDownloadIcon(int state) {
		// States 1 to 4 and 5 all show the "downloading" text with different icons, 6 shows the
		// downloaded icon and text, and any other value leaves both views unchanged.
		switch (state) {
		case STATE_NONE:
			downloadStateIcon.setImageResource(R.mipmap.exercise_video_download);
			videoView2.setVideoDownloadStateStr("下载");
			break;
		case STATE_WAITING:
			downloadStateIcon.setImageResource(R.mipmap.exercise_video_download_loading);
			videoView2.setVideoDownloadStateStr("正在下载");
			break;
		case STATE_DOWNLOADING:
			downloadStateIcon.setImageResource(R.mipmap.exercise_video_download_waiting);
			videoView2.setVideoDownloadStateStr("正在下载");
			break;
		case STATE_PAUSED:
			downloadStateIcon.setImageResource(R.mipmap.exercise_video_download_waiting);
			videoView2.setVideoDownloadStateStr("正在下载");
			break;
		case STATE_FAILED:
			downloadStateIcon.setImageResource(R.mipmap.exercise_video_download_waiting);
			videoView2.setVideoDownloadStateStr("正在下载");
			break;
		case 5:
			downloadStateIcon.setImageResource(R.mipmap.exercise_video_download_failure);
			videoView2.setVideoDownloadStateStr("正在下载");
			break;
		case 6:
			downloadStateIcon.setImageResource(R.mipmap.exercise_video_download_success);
			videoView2.setVideoDownloadStateStr("已下载");

			break;
		default:
			break;
		}

	}

	/**
	 * Hides the video area, disables collect, download and praise, and hides the download and
	 * praise row.
	 */
	private void showErrorView() {
		LogUtils.e("showErrorView");
		hideVideoContent();
		collectLayout.setClickable(false);
		downloadLayout.setClickable(false);
		zanLayout.setClickable(false);
		downloadStateIcon
				.setImageResource(R.mipmap.exercise_video_download_notallow);
		videoView2.setVideoDownloadStateStr("下载");
		collectIcon.setImageResource(R.mipmap.exercise_video_collect_notallow);
		zanIcon.setImageResource(R.mipmap.exercise_video_zan_notallow);

		videoView2.setVideoZanState(null, zanLayout.isClickable(),
				R.mipmap.exercise_video_zan_notallow, true);
		downloadAndZanLayout.setVisibility(View.GONE);
	}

	// 隐藏布局
	private void hideVideoContent() {
		videoContentLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is offered to the share service's SSO handler first; the switch below runs
		// whether or not a handler was found.
		UMSsoHandler ssoHandler = socialService.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		switch (requestCode) {
		case BUY_VIDEO_REQUEST_CODE:

			// Only a result code of 1 counts as a purchase.
			if (resultCode == 1) {
				hasPurchased = true;
				refreshRelation();
			}
			break;
		case BUY_BOOK_REQUEST_CODE:
			if (resultCode == 1) {
				hasPurchased = true;
				refreshRelation();
				// A book purchase also refreshes the book info; book must be non-null here.
				ChapterRequest.requestBookInfo(context, book.getBookid(),
						bookPurchaseCallback);
			}
			break;
		default:
			break;
		}
	}

	private RequestCallback bookPurchaseCallback = new RequestCallback(
			this) {

		@Override
		public void onSuccess(List<Object> result, Header[] headers) {
			/**
			 * 更新UI状态
			 */

			book.setBuyType(1);
			// The book is marked bought and set to fee type 5 locally without reading the result,
			// so the next showPaidVideoLayer hides the book button.
			book.setFeeType(5);

			super.onSuccess(result, headers);

		}

	};

	// 查询本地数据库，同步本地视屏数据
	private void syncLocalVideoState(final Video video) {
		try {
			// Looks up rows by the video id written as a string and uses only the first match.
			List<Video> downloads = dbUtils.findAll(Selector.from(
					Video.class).where(
					WhereBuilder.b("videoId", "=",
							video.getVideoId() + "")));

			if (downloads != null && downloads.size() > 0) {
				Video downloadVideo = downloads.get(0);
				String videoPath = downloadVideo.getLocalVideoPath();
				// A row whose local path is set but whose file is gone is deleted, and the icon is
				// drawn from the in-memory state; a row with an empty path has its fields copied
				// as is.
				if (!StringUtils.isEmpty(videoPath)
						&& !new File(videoPath).exists()) {
					// 本地文件已不存在，删除缓存记录
					dbUtils.delete(
							Video.class,
							WhereBuilder.b("videoId", "=",
									"" + downloadVideo.getVideoId()));

					updateDownloadIcon(video.getDownloadState());

				} else {
					video.setDownloadState(downloadVideo.getDownloadState());
					video.setLocalVideoPath(downloadVideo.getLocalVideoPath());
					video.setVideoCurrentLength(downloadVideo
							.getVideoCurrentLength());
					video.setVideoTotalLength(downloadVideo
							.getVideoTotalLength());
					video.setDownloadSpeed(downloadVideo.getDownloadSpeed());
					video.setDownloadFailReason(downloadVideo.getDownloadFailReason());
					video.setDownloadFailReasonId(downloadVideo.getDownloadFailReasonId());
					updateDownloadIcon(downloadVideo.getDownloadState());
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (video2 != null) {
			
			// Fee types 2, 3 and 4 refresh on each resume; after a successful refresh the fee type
			// is 5, so later resumes send nothing.
			if ( video2.getFeeType() == 2 
					|| video2.getFeeType() == 3 
					|| video2.getFeeType() == 4) {
				refreshRelation();
			}
		}		
	}

	/**
	 * 注册下载广播
	 */
	private void registerDownloadReceiver() {
		downloadReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();

					// Every received broadcast goes to handleDownloadBroadcast with its action.
					handleDownloadBroadcast(action, intent);
			}

		};

		// Seven actions are listed; handleDownloadBroadcast handles each of them.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("DOWNLOAD_START");
		intentFilter.addAction("DOWNLOAD_SUCCESS");
		intentFilter.addAction("DOWNLOAD_FAILURE");
		intentFilter.addAction("DOWNLOAD_STOP");
		intentFilter.addAction("isNoWIFIState");
		intentFilter.addAction("isWIFIState");
		intentFilter.addAction("DeleteVideo");
		// Registered through DownloadService, while onDestroy unregisters with the activity's
		// unregisterReceiver.
		DownloadService.registerOwnReceiver(this, downloadReceiver, intentFilter);

	}

	/**
	 * 处理下载广播
	 */
	private void handleDownloadBroadcast(String action, Intent intent) {
		// A missing intent or extras bundle stops handling, so even the delete action needs a
		// non-null extras bundle.
		if (intent == null) {
			return;
		}

		Bundle data = intent.getExtras();
		if (data == null) {
			return;
		}
		if ("DOWNLOAD_START".equals(action)) {
			// Start maps to state 1, success to 6, failure to 5 and stop to 4;
			// updateVideoDownloadState ignores videos other than video2.
			updateVideoDownloadState(1,
					(Video) data.getSerializable("video"));
		} else if ("DOWNLOAD_SUCCESS".equals(action)) {
			Video currentVideo = (Video) data
					.getSerializable("video");
			updateVideoDownloadState(6,
					currentVideo);
            if (currentVideo.getVideoId() == video2.getVideoId()) {
                video2.setLocalVideoPath(currentVideo.getLocalVideoPath());
            }
			if (currentVideo.getVideoId() == video2.getVideoId()) {
			    video2.setLocalVideoPath(currentVideo.getLocalVideoPath());
			}
		} else if ("DOWNLOAD_FAILURE".equals(action)) {
			updateVideoDownloadState(5,
					(Video) data.getSerializable("video"));
		} else if ("DOWNLOAD_STOP".equals(action)) {
			updateVideoDownloadState(4,
					(Video) data.getSerializable("video"));
		} else if ("isNoWIFIState".equals(action)) {
			// 断网

			if (video2
					.getDownloadState() == 1
					|| video2.getDownloadState() == 2) {
				// Losing Wi-Fi moves only states 1 or 2 to 3.
				updateVideoDownloadState(
						3,
						video2);
			}
		} else if ("isWIFIState".equals(action)) {
			// wifi状态
			if (video2
					.getDownloadState() == 5
					|| video2.getDownloadState() == 3) {
				// Regaining Wi-Fi moves only states 5 or 3 back to 2.
				updateVideoDownloadState(
						2,
						video2);
			}
		} else if ("DeleteVideo".equals(action)) {
			// Expects the id list extra to be present; when it holds this video, all local
			// download fields are cleared and the state returns to 0.
			List<Integer> videoIds = intent
					.getIntegerArrayListExtra("com.velvalin.scanissue.adapter.videoIds");
			if (videoIds.contains(video2.getVideoId())) {
				video2.setLocalVideoPath("");
				video2.setDownloadFailReasonId(0);
				video2.setDownloadFailReason("");
				video2.setDownloadSpeed(0);
				video2.setVideoCurrentLength(0);
				video2.setVideoTotalLength(0);
				updateVideoDownloadState(0, video2);
			}

		}

	}

	private void updateVideoDownloadState(int state, Video video) {
		// Only a broadcast video with the same id as video2 changes the state and icon.
		if (video2.getVideoId() == video.getVideoId()) {
			video2.setDownloadState(state);
			updateDownloadIcon(state);
		}
	}

	@Override
	public void onBackPressed() {

		// The result is set before super so the caller receives the current video, book and
		// collection time.
		setResult(0, buildResultIntent());

		super.onBackPressed();
	}

	private Intent buildResultIntent() {
		// Carries the possibly updated video2 and book and the last collection time; an empty
		// collection time is sent as 0.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("video", video2);
		bundle.putSerializable("book", book);
		bundle.putLong("collectionTime", collectionTime);
		intent.putExtras(bundle);
		return intent;
	}
    
    /**
     * 启动老师主页
     */
    private void launchTeacherApp() {

        // Nothing happens without a video and a teacher, since the teacher mid is the only extra
        // sent.
        if ( video2 == null || video2.getTeacher() == null ){
            return;
        }

        // Only a check result of 2 leads to sending the intent; any other result goes straight to
        // the dialog.
        int checkResult = DeviceInfoUtils.checkAppVersion(context,
                "com.velvalin.dailyup",
                11);
        /**
         * 首先检查版本支持
         */
        if (checkResult == 2) {
            // If starting the activity throws, the dialog is shown with the same result of 2,
            // which selects the upgrade wording.
            try {
                Intent intent = new Intent();
                intent.setAction("com.velvalin.dailyup.ACTION_SDK_TEACHER");
                intent.putExtra("teacherID", video2.getTeacher().getMid());
                startActivity(intent);
                // Logged only after startActivity returns without an exception.
                Analytics.onEvent(context, "ttxsapp_success");
            } catch (Exception e) {
                showUpgradeDialog(checkResult);
            }
        } else {
            showUpgradeDialog(checkResult);
        }

    }

    /**
     * 显示弹框，提示下载或升级老师客户端
     * 
     * @param checkResult
     *            检查结果
     */
    private void showUpgradeDialog(int checkResult) {
        String teacherMsg = "";
        String btnNew = "";
        String btnCancel = "";
        // Any non-zero result uses the upgrade wording, and 0 uses the install wording.
        if (checkResult != 0) {
            teacherMsg = "亲爱哒童鞋，名师在线客户端不是最新版本，是否下载最新版？";
            btnNew = "去下载";
            btnCancel = "不下载";
        } else {
            teacherMsg = "亲爱哒童鞋，需要下载名师在线客户端才能跟老师一起学习哦~";
            btnNew = "我要学";
            btnCancel = "不想学";
        }
        /**
         * 弹出提示让其下载或升级
         */
        TeacherAppDialog mTeacherConfirmDialog = new TeacherAppDialog(this);
        // Shows the chosen message and button labels in the dialog.
        mTeacherConfirmDialog.showCustom(this, teacherMsg, btnNew, btnCancel);
    }
    
	
	/**
	 * 界面销毁
	 * 
	 * @see com.velvalin.scanissue.VideoPlayBaseActivity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		// Wrapped in a try so a failed unregister does not skip the EventBus unregister and
		// super.onDestroy.
		try {
			unregisterReceiver(downloadReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Matches the register call in onCreate so no further events reach this activity.
		EventBus.getDefault().unregister(this);

		super.onDestroy();

	}

}

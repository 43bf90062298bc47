/*
 * Shows one question from the launching intent: its title, its body rendered by
 * IssueContentLoader, and an answer and an explanation built as HTML pages in two more web views.
 * init runs loadExtras, setupContent and loadCollectState in that order, because the later steps
 * read the issue and answerDetail fields that loadExtras fills. The collection state is requested
 * through ChapterRequest with a callback held in a field. Each CollectRefreshEvent delivered by
 * EventBus stores its collection time and requests the state again. Leaving by the title bar icon
 * or the back key returns result code 2 with the issue, the book and that time.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvalin.scanissue.adapter.VideoAdapter;
import com.velvalin.scanissue.event.CollectRefreshEvent;
import com.velvalin.scanissue.model.AnswerDetail;
import com.velvalin.scanissue.model.AnswerDetailVO;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.model.SubAnswerVO;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.utils.ActivityStyleUtils;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.HtmlTextRenderer;
import com.velvalin.scanissue.utils.IssueContentLoader;
import com.velvalin.scanissue.utils.StringUtils;
import com.velvalin.scanissue.utils.UiUtils;
import com.velvalin.scanissue.widget.CustomWebView;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 习题详情
 */
public class IssueDetailActivity extends BaseActivity implements VideoAdapter.OnVideoItemClickListener{

	// 标题
	@ViewInject(R.id.tv_issue_detail_title)
	TextView titleView;
	// 习题
	@ViewInject(R.id.tv_issue_detail_issue)
	CustomWebView issueWebView;
	// 答案
	@ViewInject(R.id.tv_issue_answer)
	CustomWebView answerWebView;
	// 答案详解
	@ViewInject(R.id.tv_issue_answer_detail)
	CustomWebView answerDetailWebView;

	// 视频解析
	@ViewInject(R.id.rv_issue_videoparse)
	RecyclerView videoRecyclerView;
	// 视频解析的父容器
	@ViewInject(R.id.ll_issue_detail_parse_video_container)
	LinearLayout videoContainer;
	// 课本习题详情类
	ScanResult scanResult;
	//课本习题视频列表
	private List<Video> videos;
	/**
	 * Screen width from UiUtils, read in loadExtras and passed to every buildHtmlPage call.
	 */
	private int screenWidth;
	private Issue issue;
	private AnswerDetailVO answerDetail;
	private VideoAdapter videoAdapter;

	/**
	 * Starts true and is cleared only when a non-type-6 answer is empty or "null". If the
	 * explanation is also empty, a false value hides the explanation view.
	 */
	private boolean hasAnswer = true;

	/**
	 * Time carried by the last CollectRefreshEvent. It stays 0 until one arrives and is returned
	 * to the caller in the result bundle.
	 */
	private long collectionTime;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_issue_detail;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStyleUtils.apply(this);
	}
	@Override
	protected void initTitleBar() {
		setTitleText("详情");
		setLeftIcon(R.drawable.backimage_pressandup_bg);
	}
 
	@Override
	protected void onTitleBarItemClicked(View view) {
		switch (view.getId()) {
		case R.id.left_layout:
			// The result is set before finish so the caller receives it; onBackPressed sends the
			// same code and intent.
			setResult(2, buildResultIntent());
            finish();
			break;
		default:
			break;
		}
	}


	/**
	 * 构建返回结果的Intent
	 */
	private Intent buildResultIntent(){
		// Both exit paths use this intent. It carries the issue and book taken from scanResult,
		// not from the issue field, plus collectionTime.
		Intent intent= new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("issue", scanResult.getIssue());
		bundle.putSerializable("book", scanResult.getBook());
		bundle.putLong("collectionTime", collectionTime);
		intent.putExtras(bundle);
        return intent;
	}

	@Override
	public void onBackPressed() {
		// setResult has to run before super.onBackPressed, which finishes the activity.
		setResult(2, buildResultIntent());
		super.onBackPressed();
	}

	@Override
	protected void init() {
		// EventBus registration comes last, so refresh events are handled only after the first
		// state request has been sent.
		loadExtras();
		setupContent();
		loadCollectState();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initListeners() {

	}

	/**
	 * 加载传递过来的数据
	 */
	private void loadExtras(){
		screenWidth = UiUtils.getScreenWidth(this);
		// With no extras, issue and answerDetail stay null; loadAnswerContent treats a null
		// answerDetail as a question without an answer.
		if(getIntent().getExtras() != null){
			issue = (Issue) getIntent().getExtras().getSerializable("issue");
			answerDetail = (AnswerDetailVO) getIntent().getExtras().getSerializable("answerdetail");
		}
	}

	/**
	 * 加载页面内容
	 */
	@SuppressWarnings("unchecked")
	private void setupContent(){
		// A missing or empty title clears the title view instead of keeping old text.
		if(!TextUtils.isEmpty(issue.getQuestionTitle())){
			titleView.setText(issue.getQuestionTitle());
		} else {
			titleView.setText("");
		}
		// Renders the question body into issueWebView in mode 1.
		IssueContentLoader answerLoader = new IssueContentLoader(this);
		answerLoader.setIssue(issue);
		answerLoader.setWebView(issueWebView);
		answerLoader.setMode(1);
		answerLoader.load();
		
		loadAnswerContent(answerWebView, answerDetailWebView);
	}
	
	/**
	 * A null answerDetail loads only a placeholder answer and leaves the explanation view as it
	 * is. Otherwise each text is built in answerText, and its relative-image count goes to the
	 * view's setCount. The text is then wrapped by buildHtmlPage for screenWidth and loaded with
	 * no base URL.
	 */
	private void loadAnswerContent(CustomWebView answerWebView, CustomWebView answerDetailWebView){
		StringBuffer answerText = new StringBuffer();
		if (answerDetail == null) {
			answerText.append("此题暂无答案");
			String answer = HtmlTextRenderer.buildHtmlPage(answerText.toString(), screenWidth);
			answerWebView.loadDataWithBaseURL(null, answer, "text/html", "UTF-8", null);
		} else {
			// 题型6按小题逐条拼接答案
			if (answerDetail.getBaseQuesTypeId() == 6) {
				// Each sub-answer becomes the page number, two spaces, then its text. E.g. "A" on
				// page 3 and "B" on page 4 give "3  A<br>4  B". An empty list leaves the answer
				// empty and hasAnswer true.
				List<SubAnswerVO> subAnswerList = answerDetail.getSubAnswerList();
				if (subAnswerList != null && subAnswerList.size() > 0) {
					for (int i = 0; i < subAnswerList.size(); i++) {
						String subAnswer = subAnswerList.get(i).getSubAnswer();
						// An empty or literal "null" sub-answer becomes a placeholder line that
						// always ends in <br>, even when it is last.
						if (TextUtils.isEmpty(subAnswer) || "null".equals(subAnswer)) {
							answerText.append(subAnswerList.get(i).getPageNum() + "  " + "此小题暂无答案<br>");
						} else {
							if (i == subAnswerList.size() - 1) {
								answerText.append(subAnswerList.get(i).getPageNum() + "  " + subAnswer);
							} else {
								answerText.append(subAnswerList.get(i).getPageNum() + "  " + subAnswer + "<br>");
							}
						}
					}
				}
			} else {
				// The literal string "null" counts as missing, like an empty answer.
				if (!StringUtils.isEmpty(answerDetail.getAnswer()) && !"null".equals(answerDetail.getAnswer())) {
					answerText.append(answerDetail.getAnswer());
				} else {
					hasAnswer = false;
					answerText.append("此题暂无答案");
				}
			}
			String stAns = answerText.toString();
			// The count is taken on the raw text before buildHtmlPage adds markup.
			int answerCount = HtmlTextRenderer.hasRelativeImage(stAns);
			LogUtils.d("setCount answerCount = " + answerCount);
			answerWebView.setCount(answerCount);
			stAns = HtmlTextRenderer.buildHtmlPage(stAns, screenWidth);
			answerWebView.loadDataWithBaseURL(null, stAns, "text/html", "UTF-8", null);
			// The buffer is cleared and reused for the explanation text.
			answerText.setLength(0);
			int index;
			int size;
			List<AnswerDetail> details = answerDetail.getAnswerDetailList();
			// Types are compared as strings, and only the first detail of each type is kept. E.g.
			// types 1, 2, 1 append just the first two entries.
			List<String> tmpTypeVars = new ArrayList<String>();
			// 解析内容在一个视图里展示，相同类型只取一次
			if (details != null) {
				size = details.size();
				for (index = 0; index < size; index++) {
					// 取解析的内容
					AnswerDetail detail = details.get(index);
					if (!tmpTypeVars.contains("" + detail.getType())) {
						tmpTypeVars.add("" + detail.getType());
						// Each kept entry is its bracketed title in a green span, followed
						// directly by its content with no separator.
						answerText.append("<span  style=\"color:#00b459;\">" + "[" + detail.getTitle() + "]" + "</span>").append(detail.getContent());
					}
				}
			}
			// With no explanation, the placeholder is still loaded. The view is also hidden only
			// when hasAnswer was cleared.
			if (TextUtils.isEmpty(answerText.toString()) || "null".equals(answerText.toString())) {
				if (!hasAnswer) {
					answerDetailWebView.setVisibility(View.GONE);
				}
				answerText.append("此题暂无解析");
			}
			stAns = answerText.toString();
			// As with the answer, images are counted before buildHtmlPage adds its markup.
			int answerDetailCount = HtmlTextRenderer.hasRelativeImage(stAns);
			LogUtils.d("setCount answerDetailCount = " + answerDetailCount);
			answerDetailWebView.setCount(answerDetailCount);
			stAns = HtmlTextRenderer.buildHtmlPage(stAns, screenWidth);
			answerDetailWebView.loadDataWithBaseURL(null, stAns, "text/html", "UTF-8", null);
		}
	}
	/**
	 * 设置视频解析列表
	 */
	final
	void setupVideoList(){
		videos = scanResult.getVideos();
		// Orientation 0 gives a horizontal list; this activity receives the item clicks.
		videoRecyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
		videoRecyclerView.addItemDecoration(new VideoItemDecoration(this));
		videoAdapter = new VideoAdapter(context, videos, scanResult);
		videoRecyclerView.setAdapter(videoAdapter);
		videoAdapter.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(View itemView, int position, Video video, ScanResult scanResult) {
		// Logs the analytics event before opening the player.
		Analytics.onEvent(context, "answer_vedioexplain_click");
		openVideoActivity(position, video, scanResult);
	}
	public
	void openVideoActivity(int position, Video video, ScanResult scanResult){
		Intent intent = new Intent();
		intent.setClass(context, ExerciseVideoActivity.class);
		Bundle data = new Bundle();
		data.putSerializable("video", (Serializable) scanResult.getVideos().get(position));
		data.putSerializable("issue", scanResult.getIssue());
		data.putSerializable("book", scanResult.getBook());
		data.putSerializable("chapter", scanResult.getChapter());
		data.putSerializable("answerdetail", scanResult.getAnswerDetail());
		data.putSerializable("isShowRightBar", false);
		intent.putExtras(data);
		startActivity(intent);
	}

	/**
	 * 加载收藏状态
	 */
	private RequestCallback collectCallback = new IssueDetailCallback(this, context);
	public void loadCollectState(){
		// Without an issue no request is made.
		if (issue == null) return;
		String id = issue.getQuesRelationshipId()+"";
		if (!TextUtils.isEmpty(id)) {
			// The request object is kept in request, and its result goes to collectCallback.
			request = ChapterRequest.requestRelation(context, id, 0, collectCallback);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in init.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus finds this handler by the onEvent name and the event's parameter type. It stores
	 * the event's collection time and asks for the collection state again.
	 */
	public void onEvent(CollectRefreshEvent event) {
		LogUtils.d("need refresh data");
		LogUtils.d("event-->" + event.getCollectInfo().isCollect());
		LogUtils.d("event.getQuesRelationshipId-->" + issue.getQuesRelationshipId());
		collectionTime = event.getCollectionTime();
		loadCollectState();
	}
}

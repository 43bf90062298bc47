/*
 * Shows the answer and the analysis for an issue passed in the "issue" and "answerdetail" extras.
 * handleIntent displays the content only when both objects exist and the title is neither empty
 * nor the text "null"; otherwise it shows the no-answer layout. loadContent builds one HTML body
 * per web view through HtmlTextRenderer, sized to contentWidth, and loads it with a null base URL.
 * The right title-bar button opens a new scan screen.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvalin.scanissue.model.AnswerDetail;
import com.velvalin.scanissue.model.AnswerDetailVO;
import com.velvalin.scanissue.model.Issue;
import com.velvalin.scanissue.model.SubAnswerVO;
import com.velvalin.scanissue.utils.HtmlTextRenderer;
import com.velvalin.scanissue.utils.UiUtils;
import com.velvalin.scanissue.widget.CustomWebView;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫题界面显示答案、解析
 */
public class ScanResultAnswerActivity extends TitleBarActivity {
	
	private TextView titleView;

	private Context context;
	private Issue issue;
	private AnswerDetailVO answerDetail;
	private LinearLayout noAnswerLayout;
	private ScrollView scrollView;
	private CustomWebView answerWebView;
	private CustomWebView analysisWebView;
	/**
	 * Screen width minus PADDING; for example, 1080 gives 1020. It is computed in initViews before
	 * handleIntent reads it.
	 */
	private int contentWidth;
	private static final int PADDING = 60;
	private int page = 0;
	/**
	 * Starts true and becomes false only when a non-type-6 answer is empty or "null"; it then
	 * decides whether the analysis view is hidden.
	 */
	private boolean hasAnswer = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exercise_result);
		context = this;
		initTitleBarViews();
		// Views and contentWidth must be ready before handleIntent, because loadContent uses both.
		initViews();
		handleIntent(getIntent());
	}
	private void initTitleBarViews(){
		setLeftIcon(R.drawable.backimage_pressandup_bg);
		setAttachText("扫描结果");
	}
	private void initViews(){
		titleView = (TextView) findViewById(R.id.issuetitle);
	 	answerWebView = (CustomWebView) findViewById(R.id.tv_answer);
	 	analysisWebView = (CustomWebView) findViewById(R.id.tv_answer_detail);
	 	scrollView = (ScrollView) findViewById(R.id.scrollview);
	 	noAnswerLayout = (LinearLayout) findViewById(R.id.ll_no_answer);
	 	computeContentWidth();
	}
	/**
	 * 计算显示内容区域宽度
	 */
	private void computeContentWidth() {
		contentWidth = UiUtils.getScreenWidth(this) - PADDING;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	private void handleIntent(Intent intent) {
		if (intent != null && intent.getExtras() != null) {
			issue = (Issue) intent.getExtras().getSerializable("issue");
			answerDetail = (AnswerDetailVO) intent.getExtras().getSerializable("answerdetail");
			// The literal text "null" counts as a missing title, the same as an empty one.
			if (issue != null && answerDetail != null && !TextUtils.isEmpty(issue.getQuestionTitle()) && !"null".equals(issue.getQuestionTitle())) {
				scrollView.setVisibility(View.VISIBLE);
				noAnswerLayout.setVisibility(View.GONE);
				loadContent(answerWebView,analysisWebView);
				LogUtils.d("currentPageSize = " + page);
				titleView.setText(issue.getQuestionTitle());
				
			} else {
				scrollView.setVisibility(View.GONE);
				noAnswerLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 初始化答案、解析
	 * @param answerWebView 答案webView
	 * @param analysisWebView 解析webView
	 */
	private void loadContent(CustomWebView answerWebView, CustomWebView analysisWebView) {
		StringBuffer answerBuffer = new StringBuffer();
		if(answerDetail == null) {
			answerBuffer.append("此题暂无答案");
			String html = HtmlTextRenderer.buildHtmlPage(answerBuffer.toString(), contentWidth);
			answerWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		} else {
			// For base question type 6 the answer is assembled from sub-answers, each prefixed by
			// its page number. For example, [(1,"A"),(2,"")] gives "1  A<br>" followed by the
			// missing-sub-answer text for page 2. An empty or null list leaves the buffer empty,
			// and this branch never clears hasAnswer.
			if (answerDetail.getBaseQuesTypeId() == 6) {
				List<SubAnswerVO> list = answerDetail.getSubAnswerList();
				if (list != null && list.size() > 0) {
					for(int i = 0; i < list.size(); i++){
						String subAnswer = list.get(i).getSubAnswer();
						if (TextUtils.isEmpty(subAnswer) || "null".equals(subAnswer)) {
							answerBuffer.append(list.get(i).getPageNum() + "  " +  "此小题暂无答案<br>");
						} else {
							// Only a non-empty last sub-answer omits the trailing <br>;
							// placeholders always end with one.
							if (i == list.size() - 1) {
								answerBuffer.append(list.get(i).getPageNum() + "  " + subAnswer);
							} else {
								answerBuffer.append(list.get(i).getPageNum() + "  " + subAnswer + "<br>");
							}
						}
					}
				}
			} else {
				if (TextUtils.isEmpty(answerDetail.getAnswer()) || "null".equals(answerDetail.getAnswer())) {
					answerBuffer.append("此题暂无答案");
					hasAnswer = false;
				} else {
					answerBuffer.append(answerDetail.getAnswer());
				}
			}
			String html = HtmlTextRenderer.buildHtmlPage(answerBuffer.toString(), contentWidth);
			answerWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			
			StringBuffer detailBuffer = new StringBuffer();
			List<AnswerDetail> answerDetailList = answerDetail.getAnswerDetailList();
			if(answerDetailList != null){
				List<String> typeList = new ArrayList<String>();
				for (int i = 0; i < answerDetailList.size(); i++) {
					AnswerDetail element = answerDetailList.get(i);
					// Keeps only the first entry of each type, compared as strings. For types 1,
					// 2, 1 the third entry is skipped.
					if (!typeList.contains(element.getType()+"") ) {
						typeList.add(element.getType()+"");
						detailBuffer.append("【"+element.getTitle()+"】").append(element.getContent());
					}
				}
			}
			// Checks the joined analysis text; when nothing was appended, the placeholder is
			// added, even if the view has just been hidden.
			if (TextUtils.isEmpty(detailBuffer.toString()) || "null".equals(detailBuffer.toString())) {
				if (!hasAnswer) { //若答案和解析都没有，不显示解析提示语
					analysisWebView.setVisibility(View.GONE);
				}
				detailBuffer.append("此题暂无解析");
			}
			String detailHtml = HtmlTextRenderer.buildHtmlPage(detailBuffer.toString(), contentWidth);
			analysisWebView.loadDataWithBaseURL(null, detailHtml, "text/html", "UTF-8", null);
		}
	}

	@Override
	protected void onTitleBarItemClicked(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;

		case R.id.rl_rightbar:
			Intent intent = new Intent();
			// Starts a new ScanActivity without finishing this screen, so it stays on the back
			// stack.
			intent.setClass(this, ScanActivity.class);
                	startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Shows the score sheet of a finished exercise set, with the correct count, total, answer time and
 * one row per answered item, plus recommended exercises fetched from the server. init reads the
 * Intent and then loads the details from the server, from local storage or from the Exercise
 * itself, depending on intentType and login state, filling the views once the list is available.
 * Rows and the show-all button open LearningDetailVideoParseActivity with the same subject, timing
 * and detail list, either at the tapped row or at the first page. The continue button and the
 * recommended rows finish screens tracked by AppManager before starting a new practice run.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.scanissue.adapter.LearningTranscriptAdapter;
import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.model.ExerciseDetailVO;
import com.velvalin.scanissue.model.RecommendExercise;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.ActivityStyleUtils;
import com.velvalin.scanissue.utils.AppManager;
import com.velvalin.scanissue.utils.ExerciseUtil;
import com.velvalin.scanissue.utils.SubjectNameUtils;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.List;

public class LearningTranscriptActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    public static final String TAG = LearningTranscriptActivity.class.getSimpleName();

    @ViewInject(R.id.btn_learning_transcript_show_all)
    Button showAllButton;

    @ViewInject(R.id.btn_learning_transcript_continue)
    Button continueButton;

    @ViewInject(R.id.lv_learning_transcript)
    ListView transcriptList;

    @ViewInject(R.id.lv_learning_transcript_recommend)
    ListView recommendList;

    @ViewInject(R.id.ll_learning_transcript_recommend_container)
    LinearLayout recommendContainer;

    @ViewInject(R.id.tv_learning_transcript_correctNum)
    TextView correctNumText;

    @ViewInject(R.id.tv_learning_transcript_totalNum)
    TextView totalNumText;

    @ViewInject(R.id.tv_learning_transcript_answertime)
    TextView answerTimeText;

    LearningTranscriptAdapter transcriptAdapter;

    private String subjectName = "";

    private String subject = "";

    private String enterUITime = "";

    private int exerciseId;

    private String completeIssueTime;

    private Exercise learningExercise;

    private int totalCorrectAnswer = 0;

    private int educational = 1;

    List<ExerciseDetailVO> exerciseDetailVOs = null;

    /**
     * Callback for the recommendation request; requestRecommend creates it and hands it this
     * screen's loading view.
     */
    private RequestCallback request;

    List<RecommendExercise> recommendExercises;

    RecommendAdapter recommendAdapter;

    /**
     * Chooses where loadExercises takes the details from and is also passed to
     * LearningTranscriptAdapter; it is 0 when the Intent lacks the extra.
     */
    int intentType;

    private static final int LOAD_TYPE_RECOMMEND = 1;

    private static final int LOAD_TYPE_EXERCISE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStyleUtils.applyStyle(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning_transcript;
    }

    @Override
    public void initTitleBar() {
        setTitleText("成绩单");
        setLeftImage(R.drawable.backimage_pressandup_bg);
    }

    @Override
    protected void init() {
        readIntent();
        // loadExercises may fill the views at once or leave them for its request, while
        // requestRecommend starts independently and does not wait for it.
        loadExercises();

        requestRecommend();
    }

    public void readIntent() {
        Intent i = getIntent();

        if (i != null) {
            totalCorrectAnswer = i.getIntExtra("totalCorrectAnswer", 0);
            subject = i.getStringExtra("subject");
            subjectName = i.getStringExtra("subjectName");
            enterUITime = i.getStringExtra("enterUITime");
            exerciseId = i.getIntExtra("exerciseId", 0);
            educational = i.getIntExtra("educational", 1);
            completeIssueTime = i.getStringExtra("completeIssueTime");
            learningExercise = (Exercise) i.getSerializableExtra("mLearningExercise");
            intentType = i.getIntExtra("intentExerciseTranscript", 0);
        }
    }

    public void loadExercises() {
        // Without an Exercise from the Intent nothing is loaded here and fillViews is not called.
        if (learningExercise != null) {
            switch (intentType) {
                case 1:
                    // 已登录时从服务器获取，否则读本地数据
                    if (UserManager.getInstance(context).isLoggedIn()) {
                        httpHandler = ChapterRequest.requestExerciseDetail(context, learningExercise.getExerciseId(), requestCallback);
                    } else {
                        exerciseDetailVOs = ExerciseUtil.getExerciseDetailVOs(context, learningExercise);
                        fillViews();
                    }
                    break;

                // Type 2 and every other value take the list stored inside the Exercise itself.
                case 2:
                    exerciseDetailVOs = learningExercise.getExerciseDetailVOList();
                    fillViews();
                    break;

                default:
                    exerciseDetailVOs = learningExercise.getExerciseDetailVOList();
                    fillViews();
                    break;
            }
        }
    }

    public void setupRecommendList() {
        // The adapter is created only for a non-empty list, which is why RecommendAdapter can read
        // the size without a null check; otherwise the whole recommendation block is hidden.
        if (recommendExercises != null && recommendExercises.size() > 0) {
            recommendAdapter = new RecommendAdapter();
            recommendList.setAdapter(recommendAdapter);

            recommendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RecommendExercise exercise = recommendExercises.get(position);
                    if (exercise != null) {
                        // The transcript and sketch screens are finished first; finish only
                        // schedules destruction, so startRecommendDetail still runs from this
                        // activity.
                        closeRelatedActivities();
                        startRecommendDetail(context, exercise);
                    }
                }
            });
        } else {
            recommendContainer.setVisibility(View.GONE);
        }
    }

    public void closeRelatedActivities() {
        // Finishes every tracked transcript and sketch screen; video explanation screens stay
        // open.
        Activity a = null;
        List<Activity> list = AppManager.getInstance().getActivities();
        for (int i = 0; i < list.size(); i++) {
            a = list.get(i);
            if (a instanceof LearningTranscriptActivity) {
                a.finish();
            }
            if (a instanceof SketchActivity) {
                a.finish();
            }
        }
    }

    class RecommendAdapter extends BaseAdapter {

        /**
         * A single holder field shared by all calls; each getView call reassigns it before use, so
         * it only holds the holder of the row being bound.
         */
        RecommendViewHolder holder;

        private RecommendAdapter() {
        }

        @Override
        public int getCount() {
            return recommendExercises.size();
        }

        @Override
        public Object getItem(int position) {
            return recommendExercises.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so click handling relies on the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the TextView found when it was first inflated, which is kept
            // in the view's tag.
            if (convertView == null) {
                holder = new RecommendViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_learning_recommend_exercise,
                        parent,
                        false);

                holder.titleText = (TextView) convertView.findViewById(R.id.tv_learning_transcript_recommend_item);
                convertView.setTag(holder);
            } else {
                holder = (RecommendViewHolder) convertView.getTag();
            }

            RecommendExercise e = recommendExercises.get(position);
            // A null entry leaves whatever title the recycled row showed last.
            if (e != null) {
                holder.titleText.setText(e.getTitle());
            }

            return convertView;
        }
    }

    public void startRecommendDetail(Context c, RecommendExercise e) {
        Intent i = new Intent(c, LearningDetailActivity.class);
        // The subject key comes from the recommended exercise itself, and the display name is
        // derived from that key, so the next run can have a different subject from this screen.
        String subjectFatherVo = e.getSubject().getSubject();
        i.putExtra("subjectName", SubjectNameUtils.getSubjectName(subjectFatherVo));
        i.putExtra("subject", subjectFatherVo);
        i.putExtra("educational", e.getEducational().getValue());

        i.putExtra("enterUITime", String.valueOf(System.currentTimeMillis()));
        startActivity(i);
    }

    private static class RecommendViewHolder {
        TextView titleText;
    }

    final void fillViews() {
        // The correct count comes straight from the Intent, while the total is the size of the
        // loaded list.
        correctNumText.setText(totalCorrectAnswer + "");
        answerTimeText.setText(TextUtils.isEmpty(completeIssueTime) ? "00:00"
                : completeIssueTime);
        totalNumText.setText(exerciseDetailVOs == null ? "0" : exerciseDetailVOs.size() + "");
        // The adapter is rebuilt on each call and receives intentType along with the list.
        transcriptAdapter = new LearningTranscriptAdapter(context, exerciseDetailVOs, intentType);

        transcriptList.setAdapter(transcriptAdapter);
    }

    @Override
    protected void initListeners() {
        showAllButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);

        transcriptList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.onEvent(context, "result_answer_click");
        // The row position becomes whichFragment, so tapping the third row opens the explanation
        // pages at index 2, labelled "3".
        startVideoParseAt(context, position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_learning_transcript_show_all: {
                if (!showingAll) {
                    showingAll = true;
                    Analytics.onEvent(context, "result_answerbutton_click");
                    startVideoParse(context);
                    showingAll = false;
                }
                break;
            }

            case R.id.btn_learning_transcript_continue: {
                Analytics.onEvent(context, "result_practicecontinue_click");
                // Closes the transcript and sketch screens, this one included, before the new
                // practice run starts with a fresh time.
                closeRelatedActivities();
                startLearningDetail();
                break;
            }
        }
    }

    @Override
    protected void onTitleBarItemClicked(View v) {
        switch (v.getId()) {
            case R.id.left_layout: {
                // The left title bar area acts as back and only closes this screen.
                finish();
                break;
            }
        }
    }

    /** 开启答题详情画面 */
    public void startLearningDetail() {
        Intent i = new Intent(this, LearningDetailActivity.class);
        i.putExtra("subjectName", subjectName);
        i.putExtra("subject", subject);
        i.putExtra("educational", educational);
        i.putExtra("enterUITime", String.valueOf(System.currentTimeMillis()));
        this.startActivity(i);
    }

    /**
     * Puts in the same extras as startVideoParseAt except whichFragment, so the explanation screen
     * opens at its default first page.
     */
    private void startVideoParse(Context c) {
        Intent i = new Intent(c, LearningDetailVideoParseActivity.class);
        i.putExtra("subject", subject);
        i.putExtra("subjectName", subjectName);
        i.putExtra("enterUITime", enterUITime);
        i.putExtra("exerciseId", exerciseId);
        i.putExtra("educational", educational);
        i.putExtra("completeIssueTime", completeIssueTime);

        i.putExtra("mLearningExercise", learningExercise);

        // List does not extend Serializable, so the cast selects the Serializable overload of
        // putExtra; a list that is not Serializable at runtime throws ClassCastException here.
        i.putExtra("mExerciseDetailVOsList", (Serializable) exerciseDetailVOs);

        startActivity(i);
    }

    private void startVideoParseAt(Context c, int index) {
        Intent i = new Intent(c, LearningDetailVideoParseActivity.class);
        i.putExtra("subject", subject);
        i.putExtra("subjectName", subjectName);
        i.putExtra("enterUITime", enterUITime);
        i.putExtra("exerciseId", exerciseId);
        i.putExtra("educational", educational);
        i.putExtra("completeIssueTime", completeIssueTime);

        i.putExtra("whichFragment", index);

        i.putExtra("mLearningExercise", learningExercise);

        i.putExtra("mExerciseDetailVOsList", (Serializable) exerciseDetailVOs);

        startActivity(i);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private boolean showingAll = false;

    /** 已登录时请求题目详情的回调 */
    private RequestCallback requestCallback = new ExerciseDetailCallback(this, this);

    public void requestRecommend() {
        // A new callback is made on each call, constructed with this activity for both arguments.
        request = new RecommendCallback(this, this);

        request.setLoadingView(loadingView);
        // The subject and educational level read from the Intent choose the recommendations; the
        // returned handler is stored in httpHandler.
        httpHandler = ChapterRequest.requestRecommendExercises(context, subject, educational, request);
    }
}

/*
 * Runs a timed practice session for one subject. init reads the subject, its name, the education
 * level and the entry time from the intent and requests the exercise detail through a callback
 * that receives this activity. The pager holds one QuestionFragment per exercise detail and a
 * trailing SummaryFragment. Selecting a page updates the question number and hides the draft
 * button on the summary page. A Chronometer keeps adding to elapsedTime across onStop and onStart.
 * Sketch strokes are kept per page in addPoints and removePoints and passed to and from
 * SketchActivity. Back on the summary page returns to the last question; elsewhere it asks whether
 * to quit.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.adapter.FragmentListAdapter;
import com.velvalin.scanissue.fragment.QuestionFragment;
import com.velvalin.scanissue.fragment.SummaryFragment;
import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.model.ExerciseDetailVO;
import com.velvalin.scanissue.model.ScratchPath;
import com.velvalin.scanissue.model.Subject;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.utils.ActivityStyleUtils;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearningDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Used as the request code for SketchActivity. onActivityResult compares the result code with
     * it, so strokes are taken only when the returning activity sets result code 1.
     */
    public  static  final   int REQUEST_CODE_SKETCH =1;

    public static final String  TAG = LearningDetailActivity.class.getSimpleName();
    @ViewInject(R.id.ll_top)
    LinearLayout topLayout;
    /** 顶部科目标签 */
    @ViewInject(R.id.tv_learning_detail_subject)
    TextView subjectView;
    /** 草稿按钮 */
    @ViewInject(R.id.iv_learning_detail_edit)
    ImageView editView;
    /** 提示页面控件显示信息 */
    @ViewInject(R.id.tv_learning_detail_issue_which)
    TextView issueWhichView;
    @ViewInject(R.id.tv_learning_detail_issue_count)
    TextView issueCountView;
    @ViewInject(R.id.tv_learning_detail_issue_timerecord)
    Chronometer timer;
    /** 显示习题的视图 */
    @ViewInject(R.id.vp_learning_detail_options)
    ViewPager viewPager;

    private List<Fragment> fragments;

    private FragmentListAdapter pagerAdapter;

    private QuestionFragment questionFragment;

    private SummaryFragment summaryFragment;

    /**科目名称*/
    private String subjectName = "";

    /**科目*/
    private String subject = "";

    /**教程*/
    private int educational = 1;

    /**
     * Entry time from the "enterUITime" extra, handed out unchanged by getEnterTime.
     */
    private String enterTime;

    private RequestCallback detailRequest;

    /**
     * Refreshed from exercise on each getExerciseDetails call; it stays null until exercise is
     * set.
     */
    private List<ExerciseDetailVO> exerciseDetails;

    /**
     * onStart starts the timer only once this is non-null.
     */
    Exercise exercise;
    /** 已计时长 */
    private long elapsedTime = 0;

    /**
     * Sketch strokes keyed by pager position, so each question keeps its own draft.
     */
    private Map<Integer, ArrayList<ScratchPath>> addPoints = new HashMap<Integer, ArrayList<ScratchPath>>();

    private Map<Integer, ArrayList<ScratchPath>> removePoints = new HashMap<Integer, ArrayList<ScratchPath>>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStyleUtils.apply(this);
        super.onCreate(savedInstanceState);
        Analytics.onEvent(context, "study_practice");
    }

    @Override
    public void initTitleBar() {
        initBackTitleBar();
    }

    @Override
    protected void init() {
        Intent i = getIntent();
        if (i != null) {
            subjectName = i.getStringExtra("subjectName");
            subject = i.getStringExtra("subject");
            // Defaults to level 1 when the extra is absent.
            educational = i.getIntExtra("educational", 1);
            enterTime = i.getStringExtra("enterUITime");
            subjectView.setText(!TextUtils.isEmpty(subjectName) ? subjectName : "");
        }
        // The request is sent even without an intent, with an empty subject and level 1.
        loadExerciseDetail(educational, subject);
    }

    /** 初始化ViewPager视图 */
    public void initPager() {
        fragments = new ArrayList<Fragment>();
        // n exercise details give n + 1 pages, with the summary at index n. getExerciseDetails
        // must be non-null here. questionFragment ends up pointing at the last question page.
        for (int i = 0; i < getExerciseDetails().size(); i++) {
            questionFragment = QuestionFragment.newInstance(i);
            fragments.add(questionFragment);
        }
        summaryFragment = new SummaryFragment();
        fragments.add(summaryFragment);
        // Keeps up to five pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(5);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);

        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListeners() {
        subjectView.setOnClickListener(this);
        editView.setOnClickListener(this);
        findViewById(R.id.loading).setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (exercise != null) {
            this.startTimer();
        }
    }


    /** 开启计时器，下一次开启在本次基础上累加 */
    public void startTimer() {
        // Backdating the base by elapsedTime continues the count. E.g. 65000 ms already counted
        // and a start at realtime 1000000 give base 935000, so the display resumes at 01:05.
        timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
        timer.start();
    }

    /** 停止计时 */
    public void pauseTimer() {
        timer.stop();
        // Saves the time counted so far for the next startTimer call.
        elapsedTime = SystemClock.elapsedRealtime() - timer.getBase();
    }

    /** 重置计时 */
    public void resetTimer() {
        elapsedTime = 0;
        timer.setBase(SystemClock.elapsedRealtime());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading:
                checkNetwork();
                this.loadExerciseDetail(educational, subject);
                break;
            case R.id.tv_learning_detail_subject:
                /** 判断习题是否是在summaryFragment中 */
                if (fragments != null && viewPager.getCurrentItem() == fragments.size() - 1) {
                    viewPager.setCurrentItem(fragments.size() - 2);
                } else {
                    showExitDialog();
                }
                break;
            case R.id.iv_learning_detail_edit:
                Analytics.onEvent(context, "practice_draft_click");
                openSketch();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode ==  REQUEST_CODE_SKETCH){
            ArrayList<ScratchPath> add = data.getParcelableArrayListExtra("addPoint");
            ArrayList<ScratchPath> remove = data.getParcelableArrayListExtra("removePoint");
            // Strokes are stored under the page that is current when the sketch returns.
            addPoints.put(viewPager.getCurrentItem(), add);
            removePoints.put(viewPager.getCurrentItem(), remove);
        }

    }

    public void openSketch() {
        Intent intent = new Intent(context, SketchActivity.class);
        // A page with no saved sketch sends null lists.
        intent.putParcelableArrayListExtra("addPoint", addPoints.get(viewPager.getCurrentItem()));
        intent.putParcelableArrayListExtra("removePoint", removePoints.get(viewPager.getCurrentItem()));
        startActivityForResult(intent, REQUEST_CODE_SKETCH);
    }




    private void showExitDialog() {
        new ExitDialog(this).showConfirm(this, "确定退出本次练习？");
    }

    /**
     * 返回键：当前为总结页时回到最后一题，否则显示退出对话框
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Same rule as the subject label: the summary page steps back to the last question
                // instead of quitting.
                if (fragments != null && viewPager.getCurrentItem() == fragments.size() - 1) {
                    viewPager.setCurrentItem(fragments.size() - 2);

                } else {
                    showExitDialog();
                }
                break;

        }
        // Only back is consumed here; volume and other keys keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onTitleBarItemClicked(View view) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with onStart, so time spent in the background is not counted.
        this.pauseTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the counted time when the activity is destroyed.
        this.resetTimer();
    }

    public void setIssueWhich(int currentItem) {
        issueWhichView.setText(currentItem + "");
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position equal to the detail count is the summary page, which shows its own index.
        // Question pages show position + 1. E.g. with 10 questions, pages 0–9 show 1–10 and the
        // summary shows 10.
        if (position == getExerciseDetails().size()) {
            editView.setVisibility(View.GONE);
            editView.setClickable(false);
            setIssueWhich(viewPager.getCurrentItem());

        } else {
            editView.setVisibility(View.VISIBLE);
            editView.setImageResource(R.mipmap.bg_draft_normal);
            editView.setClickable(true);
            setIssueWhich(viewPager.getCurrentItem()+1);
        }
    }

    @Override //滚动界面过程中回调状态
    public void onPageScrollStateChanged(int i) {

    }

    public String getTimerText(){
        return timer.getText().toString();
    }

    public Subject buildSubject(){
        Subject tmpSubject = new Subject();
        tmpSubject.setSubjectName(subjectName);
        tmpSubject.setSubject(subject);
        return tmpSubject;
    }

    public int getEducational(){ return this.educational; }

    public String getEnterTime(){return this.enterTime;}

    public int getCurrentIndex(){
       // Delegates to the question fragment created last in initPager.
       return questionFragment.getCurrentIndex();
    }
    public void loadExerciseDetail(int educational, String subject){
        // A new callback is made for each request and shares the base loading dialog.
        detailRequest = new ExerciseDetailCallback(this,this);
        detailRequest.setLoadingDialog(loadingDialog);
        request = ChapterRequest.requestExerciseDetail(context, educational, subject, detailRequest);
    }


    public List<ExerciseDetailVO> getExerciseDetails(){
        if (exercise != null) {
            exerciseDetails = exercise.getExerciseDetailVOList();
        }
        return exerciseDetails;
    }

    public Exercise getExercise(){ return this.exercise; }

    public int getCurrentPage(){return this.viewPager.getCurrentItem();}

    public void scrollToPage(int currentItem) {

        // Valid pages run from 0 to the detail count, summary included. The switch is posted with
        // a 200 ms delay through PageSwitchRunnable.
        if (currentItem>getExerciseDetails().size()||currentItem<0) return;
        viewPager.postDelayed(new PageSwitchRunnable(this, currentItem), 200);
    }

    /**
     * 显示加载menu*/
    final void showTopBar(){
        topLayout.setVisibility(View.VISIBLE);
        // The timer is paused while the loading bar shows and resumed by hideTopBar.
        this.pauseTimer();
    }

    /**
     * 隐藏加载menu并且设置此科目的总数*/
    final void hideTopBar() {
        topLayout.setVisibility(View.GONE);
        // The question total shown is the detail count, without the summary page.
        issueCountView.setText(""+getExerciseDetails().size());
        this.startTimer();
    }

    public void checkNetwork() {
        // Only warns; callers carry on whether or not the network is up.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查网络连接!", Toast.LENGTH_SHORT).show();
        }
    }
}

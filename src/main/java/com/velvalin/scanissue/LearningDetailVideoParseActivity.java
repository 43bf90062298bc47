/*
 * Shows the explanations of a finished exercise set as swipeable pages, one ParseFragment per
 * ExerciseDetailVO received through the launching Intent, and opens SketchActivity for the page
 * now showing. readIntent has to run before setupViewPager and fillTexts, since both read the
 * list, start page and texts it stores. Overscrolling the last page can open a right-hand drawer
 * whose two buttons finish the related answer screens and start either a new practice run or the
 * main tab screen. Sketch strokes returned by SketchActivity are kept per page index, so reopening
 * the sketch on that page hands them back.
 */
package com.velvalin.scanissue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.EdgeEffectCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvalin.scanissue.adapter.FragmentListAdapter;
import com.velvalin.scanissue.fragment.ParseFragment;
import com.velvalin.scanissue.model.Exercise;
import com.velvalin.scanissue.model.ExerciseDetailVO;
import com.velvalin.scanissue.model.ScratchPath;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.ActivityStyleUtils;
import com.velvalin.scanissue.utils.AppManager;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LearningDetailVideoParseActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    public static final String TAG = LearningDetailVideoParseActivity.class.getSimpleName();

    @ViewInject(R.id.vp_learning_detail_options_parse)
    ViewPager optionsParseViewPager;

    @ViewInject(R.id.btn_learning_slidemenu_parse_continue)
    Button continueButton;

    @ViewInject(R.id.btn_learning_slidemenu_back)
    Button backButton;

    @ViewInject(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @ViewInject(R.id.tv_learning_detail_issue_which)
    TextView issueWhichText;

    @ViewInject(R.id.tv_learning_detail_subject)
    TextView subjectText;

    @ViewInject(R.id.tv_learning_detail_issue_count)
    TextView issueCountText;

    @ViewInject(R.id.tv_learning_videoparse_timerecord)
    TextView timeRecordText;

    @ViewInject(R.id.iv_learning_detail_edit)
    ImageView editButton;

    /** viewpager的Adapter */
    private FragmentListAdapter pagerAdapter;

    /** 装载Fragment的List集合 */
    private List<Fragment> fragments;

    /** viewpager的每一页 */
    private ParseFragment parseFragment;

    /** 从上一页获取的 学科 */
    private String subjectName = "";

    /** 从上一页获取的 学科 */
    private String subject = "";

    /** 开始计时的时间 */
    private String enterUITime = "";

    /** 初始显示的题目位置 */
    private int whichFragment;

    private int educational;

    private String completeIssueTime;

    private int exerciseId;

    /**
     * Request code passed to startActivityForResult in openSketch; onActivityResult compares the
     * result code against this same value before reading the stroke extras.
     */
    public static final int REQUEST_CODE_SKETCH = 1;

    private List<ExerciseDetailVO> exerciseDetailVOs;

    /** 左右边界的效果图 */
    // 如果反射不成功leftEdge和rightEdge都为null
    private EdgeEffectCompat leftEdge, rightEdge;

    private Exercise learningExercise;

    /**
     * Strokes added on each page, keyed by the pager's page index; a page never sketched has no
     * entry, so get returns null for it.
     */
    private Map<Integer, ArrayList<ScratchPath>> parseAddPoints = new HashMap<Integer, ArrayList<ScratchPath>>();
    /**
     * Strokes removed on each page, with the same keys and rules as parseAddPoints; both maps are
     * plain instance fields, so they last only as long as this activity instance.
     */
    private Map<Integer, ArrayList<ScratchPath>> parseRemovePoints = new HashMap<Integer, ArrayList<ScratchPath>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityStyleUtils.applyStyle(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning_video_parse_main;
    }

    @Override
    public void initTitleBar() {
        hideTitleBar();
    }

    @Override
    protected void init() {
        // Must come first: setupViewPager builds one page per item of the list it stores, and
        // fillTexts shows that list's size and the time it read.
        readIntent();
        setupSideMenu();
        setupViewPager();
        refreshViews();
    }

    private void refreshViews() {
        fillTexts();
    }

    private void fillTexts() {
        subjectText.setText(subjectName == null ? "" : subjectName);
        // Total count is the list size, or "0" when the list never arrived; for example a list of
        // five items shows "5".
        issueCountText.setText(exerciseDetailVOs == null ? "0" : exerciseDetailVOs.size() + "");
        timeRecordText.setText(TextUtils.isEmpty(completeIssueTime) ? "00:00" : completeIssueTime);
    }

    public void readIntent() {
        Intent i = getIntent();

        if (i != null) {
            subject = i.getStringExtra("subject");
            subjectName = i.getStringExtra("subjectName");
            enterUITime = i.getStringExtra("enterUITime");
            // Missing extras fall back to exerciseId 0, whichFragment 0 (first page) and
            // educational 1; missing string extras become null, which fillTexts turns into
            // defaults.
            exerciseId = i.getIntExtra("exerciseId", 0);
            whichFragment = i.getIntExtra("whichFragment", 0);
            completeIssueTime = i.getStringExtra("completeIssueTime");
            educational = i.getIntExtra("educational", 1);

            learningExercise = (Exercise) i.getSerializableExtra("mLearningExercise");
            // Unchecked cast: the sender must have put a List under this key; element types are
            // only checked when items are used.
            exerciseDetailVOs = (List<ExerciseDetailVO>) i.getSerializableExtra("mExerciseDetailVOsList");
        }
    }

    public void setupViewPager() {
        fragments = new ArrayList<Fragment>();
        // A null or empty list creates no pages, so the adapter gets an empty list and the pager
        // shows nothing.
        if (exerciseDetailVOs != null && exerciseDetailVOs.size() > 0) {
            for (int i = 0; i < exerciseDetailVOs.size(); i++) {
                // Each page is built from its index alone; after the loop parseFragment holds only
                // the last page created.
                parseFragment = ParseFragment.newInstance(i);
                fragments.add(parseFragment);
            }
        }

        // 反射效果图
        reflectEdgeEffects();
        // Keeps up to five pages on each side of the current one alive, so moving between nearby
        // pages does not rebuild their fragments.
        optionsParseViewPager.setOffscreenPageLimit(5);

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
        optionsParseViewPager.setAdapter(pagerAdapter);
        // Opens at the page chosen by the caller; the label shows it one-based, so whichFragment 2
        // shows "3".
        optionsParseViewPager.setCurrentItem(whichFragment);
        issueWhichText.setText((whichFragment + 1) + "");
    }

    /**
     * 反射获取ViewPager的边界效果图
     */
    public void reflectEdgeEffects() {
        // getDeclaredField searches only fields declared on the pager's runtime class and throws
        // NoSuchFieldException rather than returning null, so a missing field lands in the catch
        // and both edges stay null.
        try {
            Field fieldleft, fieldright;
            Class cls;
            cls = optionsParseViewPager.getClass();
            fieldleft = cls.getDeclaredField("mLeftEdge");
            fieldright = cls.getDeclaredField("mRightEdge");
            if (fieldleft != null && fieldright != null) {
                fieldleft.setAccessible(true);
                fieldright.setAccessible(true);
                // A field holding another type throws ClassCastException, also caught; if only the
                // second cast fails, leftEdge is set while rightEdge stays null.
                leftEdge = (EdgeEffectCompat) fieldleft.get(optionsParseViewPager);
                rightEdge = (EdgeEffectCompat) fieldright.get(optionsParseViewPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSideMenu() {
        // A transparent scrim leaves the page behind fully visible while the drawer is open.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        drawerLayout.openDrawer(Gravity.RIGHT);
        // Unlocks only the right drawer, so the user can swipe it shut again.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, Gravity.RIGHT);
    }

    public void lockSideMenu() {
        // No gravity is given, so every drawer in the layout is locked closed, undoing the unlock
        // from showSideMenu.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void setupSideMenu() {
        // The drawer is opened and then at once locked closed on the right; locking closed also
        // closes it, so the screen starts with the menu hidden and not swipeable.
        drawerLayout.openDrawer(Gravity.RIGHT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.RIGHT);
        drawerLayout.setDrawerListener(new SideMenuDrawerListener(this));
    }

    @Override
    protected void initListeners() {
        continueButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        subjectText.setOnClickListener(this);
        editButton.setOnClickListener(this);

        optionsParseViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Reads getCurrentItem instead of position; here both hold the new page index, which is
        // shown one-based.
        showIssueNumber(optionsParseViewPager.getCurrentItem() + 1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Shows the menu only when the edge was read, rightEdge.isFinished() is false and the pager is on its
     * last page. Any other state locks the drawer closed, so with a null rightEdge the menu never
     * opens here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        // 滑到最后一页且右边界效果未结束时显示侧边菜单
        if (rightEdge != null && !rightEdge.isFinished() && pagerAdapter.getCount() == optionsParseViewPager.getCurrentItem() + 1) {
            showSideMenu();
        } else {
            lockSideMenu();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_learning_detail_subject: {
                // Tapping the subject title only closes this screen.
                finish();
            }
                break;

            case R.id.iv_learning_detail_edit: {
                openSketch();
            }
                break;

            case R.id.btn_learning_slidemenu_parse_continue: {
                Analytics.onEvent(context, "answer_pacticecontinue_click");
                // Finishes the answer-flow screens, this one included, before starting the next;
                // finish only schedules destruction, so the following startActivity still runs
                // from this activity.
                finishRelatedActivities();
                startLearningDetail();
            }
                break;

            case R.id.btn_learning_slidemenu_back: {
                Analytics.onEvent(context, "answer_returnstudy_click");
                finishRelatedActivities();
                goMainTab();
            }
                break;
        }
    }

    /** 开启答题详情画面 */
    public void startLearningDetail() {
        Intent i = new Intent(this, LearningDetailActivity.class);
        i.putExtra("subjectName", subjectName);
        i.putExtra("subject", subject);
        i.putExtra("educational", educational);
        // Uses a fresh start time in milliseconds rather than the received one, so the new
        // practice run is timed from now.
        i.putExtra("enterUITime", String.valueOf(System.currentTimeMillis()));
        this.startActivity(i);
    }

    /** 回到主界面的学习标签 */
    private void goMainTab() {
        Intent i = new Intent();
        i.setClass(context, MainTabActivity.class);
        // Index 1 makes MainTabActivity select its study tab when this Intent reaches its
        // onNewIntent.
        i.putExtra("index", 1);
        startActivity(i);
    }

    public void finishRelatedActivities() {
        Activity a = null;
        // Walks every activity tracked by AppManager and finishes each transcript, video
        // explanation and exercise history screen, so none of them stays below the next screen.
        List<Activity> list = AppManager.getInstance().getActivities();
        for (int i = 0; i < list.size(); i++) {
            a = list.get(i);
            if (a instanceof LearningTranscriptActivity) {
                a.finish();
            }
            if (a instanceof LearningDetailVideoParseActivity) {
                a.finish();
            }
            if (a instanceof ExerciseHistoryActivity) {
                a.finish();
            }
        }
    }

    @Override
    protected void onTitleBarItemClicked(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Strokes are stored only when SketchActivity returned a result code equal to
        // REQUEST_CODE_SKETCH; they replace any earlier lists for the page now showing.
        if (resultCode == REQUEST_CODE_SKETCH) {
            ArrayList<ScratchPath> addPoints = data.getParcelableArrayListExtra("addPoint");
            ArrayList<ScratchPath> removePoints = data.getParcelableArrayListExtra("removePoint");
            parseAddPoints.put(optionsParseViewPager.getCurrentItem(), addPoints);
            parseRemovePoints.put(optionsParseViewPager.getCurrentItem(), removePoints);
        }
    }

    public void openSketch() {
        Intent i = new Intent(context, SketchActivity.class);
        // For a page with no earlier sketch both extras are null, so SketchActivity gets no
        // strokes for it.
        i.putParcelableArrayListExtra("addPoint", parseAddPoints.get(optionsParseViewPager.getCurrentItem()));
        i.putParcelableArrayListExtra("removePoint", parseRemovePoints.get(optionsParseViewPager.getCurrentItem()));
        startActivityForResult(i, REQUEST_CODE_SKETCH);
    }

    public void showIssueNumber(int whichIssue) {
        issueWhichText.setText(whichIssue + "");
    }

    public List<ExerciseDetailVO> getExerciseDetailVOs() {
        return exerciseDetailVOs;
    }

    public Exercise getLearningExercise() {
        return learningExercise;
    }
}

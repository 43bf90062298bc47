/*
 * Lets the user pick an education level from a popup and shows that level's subjects in a grid.
 * init restores the last key and name from the "education_shared_prefs" preferences, or falls back
 * to 2 and "高考". It then requests subjects for that key, builds the full-screen popup that holds
 * the level buttons, and requests the level list. Requests go through ChapterRequest with callback
 * objects that receive this activity. Popup clicks, grid clicks and popup dismissal are handled by
 * separate listener classes that are also given this activity. Two back presses within 3000 ms
 * exit the app through AppManager.
 */
package com.velvalin.scanissue;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.adapter.LearningAdapter;
import com.velvalin.scanissue.model.GradeItem;
import com.velvalin.scanissue.model.Subject;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.utils.AppManager;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.widget.MyGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class LearningActivity extends BaseActivity implements View.OnClickListener {
    /** 提示页面 */
    @ViewInject(R.id.ll_learning_hint)
    LinearLayout hintLayout;
    /** 顶部提示布局容器 */
    @ViewInject(R.id.ll_top)
    LinearLayout topLayout;
    /** 错误文字提示 */
    @ViewInject(R.id.notice)
    TextView noticeText;

    @ViewInject(R.id.imageview)
    ImageView noticeImage;

    @ViewInject(R.id.loading)
    LinearLayout loadingLayout;

    /** 年级选择框 */
    @ViewInject(R.id.tv_grade)
    TextView gradeText;

    @ViewInject(R.id.iv_grade)
    ImageView gradeArrow;

    /** 高初中分段按钮组合 */
    LinearLayout eduContainer;

    @ViewInject(R.id.rl_choose_grade)
    RelativeLayout chooseGradeLayout;
    /** 学习每个年级科目父视图 */
    @ViewInject(R.id.gv_learning)
    MyGridView learningGrid;

    private MyGridView gridView;

    /**
     * Callback for the education-level request made in loadEducations.
     */
    private RequestCallback subjectRequest;

    /**
     * Callback for the subject request made in loadSubjects.
     */
    private RequestCallback gradeRequest;

    List<GradeItem> grades;
    /** 高初中分段按钮对象集合 */
    List<Button> gradeButtons = new ArrayList<Button>();

    List<Subject> subjects;

    LearningAdapter subjectAdapter;

    PopupWindow gradePopup;

    /**
     * Set true when the chooser is tapped while grades is empty, just before the levels are
     * requested again.
     */
    boolean pendingGradePopup;

    SharedPreferences prefs;

    SharedPreferences.Editor prefsEditor;

    /** 默认教程 */
    int educationalKey = 2;
    /** 默认教程名称 */
    String educationalName = "高考";
    /** 是否正在发起科目请求 */
    private boolean isLoading = false;
    /** 退出逻辑 */
    private long[] backPressTimes = new long[2];

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learning;
    }

    @Override
    public void initTitleBar() {
        initBackTitleBar();
    }

    @Override
    protected void init() {
        prefs = getSharedPreferences("education_shared_prefs", MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Stored values override the field defaults; on first launch the defaults remain.
        educationalKey = prefs.getInt("educational_key", educationalKey);
        educationalName = prefs.getString("educational_name", educationalName);
        gradeText.setText(educationalName);
        // gradePopup is still null here, so the dismiss inside onEducationChanged does nothing on
        // this first call.
        onEducationChanged(educationalKey, educationalName);
        View popup = View.inflate(this, R.layout.item_learning_popupwindow_choose, null);
        eduContainer = (LinearLayout) popup.findViewById(R.id.ll_learning_popwindow_eduContainer);
        // The popup fills the screen both ways, and taps on its root view go to
        // PopupClickListener.
        gradePopup = new PopupWindow(popup, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popup.setOnClickListener(new PopupClickListener(this));
        loadEducations();

    }

    public void showContent() {
        hintLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        hintLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noticeImage.setVisibility(View.GONE);
        noticeText.setVisibility(View.GONE);
    }


    public void loadSubjects(int keyType) {
        gradeRequest = new GradeRequestCallback(this, this);
        // isLoading is true only while requestSubjects is being called and is false again once it
        // returns.
        isLoading = true;
        gradeRequest.setLoadingDialog(loadingDialog);
        request = ChapterRequest.requestSubjects(context, keyType, gradeRequest);
        isLoading = false;
    }

    public void loadEducations() {
        subjectRequest = new SubjectRequestCallback(this,this);
        request = ChapterRequest.requestEducations(context,subjectRequest);
    }
    /**
     * 按钮初始化设置*/
    public void styleButtons(List<Button> container) {
        // Puts every button in the unselected style, the same look as setButtonStyle(false,
        // button).
        for (Button button : container) {
            button.setTextColor(getResources().getColor(R.color.color_00b459));
            button.setBackgroundResource(R.drawable.bg_btn_learning_slidemenu_back);
        }
    }

    /** dp转像素 */
    private int dpToPx(float value) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest. E.g. 15dp at density 1.5
        // is 22.5, plus 0.5 gives 23.
        return (int) (value * scale + 0.5f);
    }
    /**
     * 按钮选中样式*/
    public void setButtonStyle(boolean isSelected, Button button) {
        if (isSelected) {
            button.setTextColor(getResources().getColor(R.color.color_ffffff));
            button.setBackgroundResource(R.drawable.bg_btn_learning_slidemenu_parsecomple);
        } else {
            button.setTextColor(getResources().getColor(R.color.color_00b459));
            button.setBackgroundResource(R.drawable.bg_btn_learning_slidemenu_back);
        }
    }

    @Override
    protected void initListeners() {
        learningGrid.setOnItemClickListener(new GridItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.loading:
                // checkNetwork only shows a toast, so the levels and subjects are requested again
                // even when offline.
                checkNetwork();
                loadEducations();
                onEducationChanged(educationalKey, educationalName);

                break;
            default:
                break;
        }
    }

    @Override
    protected void onTitleBarItemClicked(View view) {

    }




    /**
     * Each of four subject keys logs its own analytics event; any other key logs nothing.
     */
    public void onSubjectClick(Subject subject) {
        String key = subject.getSubject();
        if (key.equals("SX")) {
            Analytics.onEvent(context, "study_shuxue_click");
        } else if (key.equals("WL")) {
            Analytics.onEvent(context, "study_wuli_click");
        } else if (key.equals("HX")) {
            Analytics.onEvent(context, "study_huaxue_click");
        } else if (key.equals("SW")) {
            Analytics.onEvent(context, "study_shengwu_click");
        }
    }



    public void onEducationChanged(int key, String name) {
        // While isLoading is set the change is ignored. Otherwise the label is updated, subjects
        // are requested and the popup is closed.
        if (!isLoading) {
            gradeText.setText(name);
            loadSubjects(key);
            dismissPopup(gradePopup);
        }
    }

    public void checkNetwork() {
        // The return is the last statement, so callers carry on after the toast.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查网络连接!", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @OnClick(R.id.rl_choose_grade)
    public void rl_choose_grade(View v) {
        // 检查网络可用性
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "请检查网络连接!", Toast.LENGTH_SHORT).show();
            return;
        }
        // 年级数据为空时需要重新请求数据
        if (grades == null || !(grades.size() > 0)) {
            // With no levels loaded, the popup is not shown now; the flag is set and the levels
            // are requested again.
            pendingGradePopup = true;
            loadEducations();
            return;
        }
        showGradePopup(v);
    }
    //显示popupwindow
    private void showGradePopup(View v) {
        /* 箭头倒立 */
        gradeArrow.setImageResource(R.mipmap.grade_arrow_up);
        /* 设置输入法模式 */
        gradePopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        gradePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        /* 设置外面可以点击 */
        gradePopup.setOutsideTouchable(true);
        /* 设置焦点 */
        gradePopup.setFocusable(true);
        // A background is set together with outside-touchable so that taps outside the popup can
        // dismiss it.
        gradePopup.setBackgroundDrawable(new BitmapDrawable());
        /* 显示在所在view的正下方 */
        gradePopup.showAsDropDown(v);
        /* 设置dismiss的回调 */
        gradePopup.setOnDismissListener(new PopupDismissListener(this));
    }


    private void dismissPopup(PopupWindow popupWindow) {
        /* 隐藏popwindow */
        if (popupWindow != null && popupWindow.isShowing()) {
            // The arrow is reset only when a showing popup is actually dismissed.
            popupWindow.dismiss();
            gradeArrow.setImageResource(R.mipmap.grade_arrow_down);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a popup still showing when the activity goes away.
        dismissPopup(gradePopup);
    }

    /**
     * 监听两次点击back键的时间，思路为数组迁移，下标前移一位，尾部记录本次时间，间隔超出3000毫秒时说明用户没有连续点击第二次返回
     */
    @Override
    public void onBackPressed() {
        // Shifts the older time to the front and stores the new press at the end. E.g. [0, 10000]
        // then a press at 12000 gives [10000, 12000], and 10000 >= 9000 exits. A press at 14000
        // instead gives 10000 < 11000, which only shows the toast.
        System.arraycopy(backPressTimes, 1, backPressTimes, 0, backPressTimes.length - 1);
        backPressTimes[backPressTimes.length - 1] = SystemClock.uptimeMillis();
        if (backPressTimes[0] >= SystemClock.uptimeMillis() - 3000) {
            AppManager.getInstance().exit();
        } else {
            Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
        }
    }
}

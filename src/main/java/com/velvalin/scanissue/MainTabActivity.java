/*
 * Hosts the app's four main screens as tabs of a TabHost, each backed by its own Activity Intent,
 * and switches between them from a row of radio buttons. Checking a button selects the tab with
 * the matching tag, logs an analytics event and hides the soft keyboard. onNewIntent maps an
 * "index" extra of 0 to 3 onto the same tags and checks the matching button. The activity
 * registers with EventBus and AppManager in onCreate, unregisters from both in onDestroy, and
 * hides or shows the button row on each VisibilityEvent.
 */
package com.velvalin.scanissue;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.velvalin.scanissue.event.VisibilityEvent;
import com.velvalin.scanissue.utils.Analytics;
import com.velvalin.scanissue.utils.ActivityStyleUtils;
import com.velvalin.scanissue.utils.AppManager;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

/**
 * 首页标签切换栏
 */
@SuppressWarnings("deprecation")
public class MainTabActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

    private RadioGroup radioGroup;

    private RadioButton mainRadio, studyRadio, moreRadio, myRadio;

    private Intent mainIntent, studyIntent, moreIntent, myIntent;

    private TabHost tabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onEvent receives VisibilityEvent; onDestroy unregisters it, since the bus
        // otherwise keeps a reference to this activity.
        EventBus.getDefault().register(this);
        AppManager.getInstance().addActivity(this);

        // requestWindowFeature has to run before setContentView, which is why it sits ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ActivityStyleUtils.applyStyle(this);
        setContentView(R.layout.maintabs);
        // These intents must exist before initTabs, which hands each one to a tab as its content.
        mainIntent = new Intent(this, MainActivity.class);
        studyIntent = new Intent(this, LearningActivity.class);
        moreIntent = new Intent(this, MoreActivity.class);
        myIntent = new Intent(this, MyActivity.class);

        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        mainRadio = (RadioButton) findViewById(R.id.radio_button0);
        mainRadio.setOnCheckedChangeListener(this);
        studyRadio = (RadioButton) findViewById(R.id.radio_button1);
        studyRadio.setOnCheckedChangeListener(this);
        moreRadio = (RadioButton) findViewById(R.id.radio_button2);
        moreRadio.setOnCheckedChangeListener(this);
        myRadio = (RadioButton) findViewById(R.id.radio_button3);
        myRadio.setOnCheckedChangeListener(this);

        initTabs();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A missing extra gives -1, which matches no case and leaves the current tab
            // unchanged.
            int index = intent.getIntExtra("index", -1);
            switch (index) {
                case 0: {
                    tabHost.setCurrentTabByTag("MAIN_TAB");
                    // setChecked on a button that was not checked fires onCheckedChanged, which
                    // selects the same tab again, logs the click event and hides the keyboard.
                    mainRadio.setChecked(true);
                    break;
                }
                case 1: {
                    tabHost.setCurrentTabByTag("STUDY_TAB");
                    studyRadio.setChecked(true);
                    break;
                }
                case 2: {
                    tabHost.setCurrentTabByTag("MORE_TAB");
                    moreRadio.setChecked(true);
                    break;
                }
                case 3: {
                    tabHost.setCurrentTabByTag("MY_TAB");
                    myRadio.setChecked(true);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        AppManager.getInstance().removeActivity(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // RadioGroup also unchecks the previous button, which reaches this listener too; only the
        // newly checked button is handled.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.radio_button0: {
                    Analytics.onEvent(this, "search_click");
                    tabHost.setCurrentTabByTag("MAIN_TAB");
                    break;
                }
                case R.id.radio_button1: {
                    Analytics.onEvent(this, "study_click");
                    tabHost.setCurrentTabByTag("STUDY_TAB");
                    break;
                }
                case R.id.radio_button2: {
                    Analytics.onEvent(this, "more_click");
                    tabHost.setCurrentTabByTag("MORE_TAB");
                    break;
                }
                case R.id.radio_button3: {
                    Analytics.onEvent(this, "me_click");
                    tabHost.setCurrentTabByTag("MY_TAB");
                    break;
                }
            }
            hideInputMethod();
        }
    }

    private void initTabs() {
        tabHost = getTabHost();
        TabHost.TabSpec spec = null;

        // These tags must match the strings used in onNewIntent and onCheckedChanged; tabs are
        // added in the order of radio buttons 0 to 3.
        spec = createTabSpec("MAIN_TAB", R.string.main_issue, R.mipmap.tab_search_issue, mainIntent);
        tabHost.addTab(spec);

        spec = createTabSpec("STUDY_TAB", R.string.main_study, R.mipmap.tab_study, studyIntent);
        tabHost.addTab(spec);

        spec = createTabSpec("MORE_TAB", R.string.main_more, R.mipmap.tab_more, moreIntent);
        tabHost.addTab(spec);

        spec = createTabSpec("MY_TAB", R.string.main_my, R.mipmap.tab_my, myIntent);
        tabHost.addTab(spec);
    }

    private void hideInputMethod() {
        LogUtils.d("hideInput");
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = MainTabActivity.this.getCurrentFocus();
        // The keyboard is hidden only when some view holds focus, because its window token is
        // needed for the call.
        if (focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 创建Tab标签
     */
    private TabHost.TabSpec createTabSpec(String tag, int label, int iconId, Intent intent) {
        TabHost.TabSpec spec = tabHost.newTabSpec(tag);
        spec.setIndicator(getString(label), getResources().getDrawable(iconId));
        spec.setContent(intent);
        return spec;
    }

    /**
     * This EventBus finds the handler by the method name onEvent; visibility changes only when it
     * differs from the state the event asks for.
     */
    public void onEvent(VisibilityEvent event) {
        if (event != null) {
            if (event.isVisible() && radioGroup.getVisibility() != View.VISIBLE) {
                radioGroup.setVisibility(View.VISIBLE);
            } else if (!event.isVisible() && radioGroup.getVisibility() != View.GONE) {
                radioGroup.setVisibility(View.GONE);
            }
        }
    }
}

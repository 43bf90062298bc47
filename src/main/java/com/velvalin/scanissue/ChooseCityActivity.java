/*
 * Lets the user pick a city from a list sorted by pinyin. The list header holds the located-city
 * line and a grid of hot cities. initData builds the views, opens the area database, creates the
 * empty city and hot-city lists and their adapter, then starts LoadAreaCityTask on a new thread.
 * fillSortKeys prepares loaded cities for the side-bar index. The letter side bar, the list and
 * the hot-city grid each get their own listener class built with this activity. Leaving with the
 * back key when come_from is 3 opens MainActivity first.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.adapter.HotcityAdapter;
import com.velvalin.scanissue.model.AreaModel;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.widget.ScrollGridView;
import com.velvalin.scanissue.widget.sortlistview.AreaCitySortAdapter;
import com.velvalin.scanissue.widget.sortlistview.CharacterParser;
import com.velvalin.scanissue.widget.sortlistview.PinyinComparator;
import com.velvalin.scanissue.widget.sortlistview.PinyinHelper;
import com.velvalin.scanissue.widget.sortlistview.SideBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class ChooseCityActivity extends BaseActivity {
    ListView cityListView;

    private ScrollGridView hotCityGrid;

    private View headerView;

    private TextView locationText;

    private ProgressBar headerProgress;

    private SideBar sideBar;

    List<AreaModel> cityList;

    List<AreaModel> hotCityList;

    private String selectedCityName;

    private int selectedIndex;

    private int lastIndex;

    /**
     * Endpoint for looking up the located city's id. It ends with "?" so that query parameters can
     * be appended directly.
     */
    private final String locationUrl = "http://www.edu-service.example/service/wmsfd/microclass/getLocationCityId?";

    private PinyinHelper pinyinHelper;

    AreaCitySortAdapter sortAdapter;

    PinyinComparator pinyinComparator;

    private TextView dialogText;

    public DbUtils dbUtils = null;

    // 热门城市路径
    private String hotCityPath = "service/wmsfd/microclass/getHotCity";

    private HotcityAdapter hotCityAdapter;

    HttpUtils httpUtils = LibraryFactory.createHttpUtils();

    // 判断来源，默认为 0
    int comeFrom = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_choosecity;
    }

    @Override
    protected void initTitleBar() {
        titleBarViews.middleText.setVisibility(View.VISIBLE);
        titleBarViews.middleText.setText("选择城市");
    }

    private void initViews() {
        dialogText = (TextView) findViewById(R.id.dialog);
        cityListView = (ListView) findViewById(R.id.change_city_listview);
        sideBar = (SideBar) findViewById(R.id.change_school_sidrbar);
        // The header is inflated without a parent and added to the list, so it scrolls with the
        // cities. Its spinner starts hidden, and the location line shows a placeholder until a
        // result replaces it.
        headerView = getLayoutInflater().inflate(R.layout.head_choosecity, null);

        headerProgress = (ProgressBar) headerView.findViewById(R.id.progress_city);

        headerProgress.setVisibility(View.GONE);

        locationText = (TextView) headerView.findViewById(R.id.tv_location_city);
        locationText.setText("正在定位...");

        hotCityGrid = (ScrollGridView) headerView.findViewById(R.id.gv_hotCity);
        // With a header added, positions passed to item click listeners count the header as
        // position 0, one ahead of the index in the adapter's data.
        cityListView.addHeaderView(headerView);
    }

    @Override
    protected void initData() {
        initViews();
        // come_from defaults to 0 when the extra is missing, and only the value 3 changes back-key
        // handling.
        comeFrom = getIntent().getIntExtra("come_from", 0);
        // Opens the area database file stored in AppConfig.dbDirPath.
        dbUtils = DbUtils.create(this, AppConfig.dbDirPath, "basic_country_area.db");
        cityList = new ArrayList<AreaModel>();
        hotCityList = new ArrayList<AreaModel>();
        // The adapter holds the same hotCityList instance, so filling that list and notifying the
        // adapter updates the grid.
        hotCityAdapter = new HotcityAdapter(this, hotCityList, this);
        hotCityGrid.setAdapter(hotCityAdapter);
        // fillSortKeys depends on pinyinHelper, so the helpers are created before the load thread
        // starts.
        initSortHelpers();
        new Thread(loadTask).start();
        sideBar.setTextView(dialogText);
    }

    @Override
    protected void initListeners() {
        sideBar.setOnTouchingLetterChangedListener(new CitySideBarListener(this));
        cityListView.setOnItemClickListener(new SortedCityClickListener(this));
        hotCityGrid.setOnItemClickListener(new CityPickClickListener(this));
    }

    @Override
    protected void onTitleBarItemClicked(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.left_layout:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }

    private void initSortHelpers() {
        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    // 为城市列表生成拼音和排序字母
    List<AreaModel> fillSortKeys(List<AreaModel> dataList) {
        // Works in place and returns the same list. For each city it stores the upper-cased first
        // letters and full spelling, and uses the spelling's first character as the section letter
        // only when it is A to Z. For example, a spelling "BEIJING" gets "B"; a spelling starting
        // with a digit leaves the sort letter unchanged.
        for (int i = 0; i < dataList.size(); i++) {
            AreaModel area = dataList.get(i);
            CharacterParser.getInstance();
            area.setFirstSpell(CharacterParser.convert(dataList.get(i).getFullName()).toUpperCase());
            area.setFullSpell(pinyinHelper.getSpell(dataList.get(i).getFullName()).toUpperCase());
            String sortString = pinyinHelper.getSpell(dataList.get(i).getFullName()).substring(0, 1).toUpperCase();
            if (sortString.matches("[A-Z]")) {
                area.setSortLetters(sortString.toUpperCase());
            }
        }
        return dataList;
    }

    Handler handler = new CityListHandler(this);

    private Runnable loadTask = new LoadAreaCityTask(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the first press is handled and auto-repeats are ignored. The event is consumed, so
        // the default back handling never runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (keyEvent.getRepeatCount() == 0)) {
            if (comeFrom == 3) {
                startActivity(new Intent(ChooseCityActivity.this, MainActivity.class));
            }
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}

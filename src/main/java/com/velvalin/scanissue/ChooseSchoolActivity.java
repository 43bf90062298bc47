/*
 * Lets the user pick a school from a list sorted for a side-bar index. The province, parent and
 * city ids come from the intent. Each province's schools live in a local file named
 * "school<provinceId>.db". If that file exists, LoadSchoolTask reads it on a new thread and
 * SchoolDbUpdater checks it; otherwise requestSchools asks the server for the data.
 * downloadSchoolDb saves a database file as a .temp download, and saveSchoolModel records a
 * database entry in a SnappyDB store keyed by its name. A RESULT_OK return for REQUEST_CODE_SCHOOL
 * rebuilds the names and loads again.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvalin.scanissue.db.SchoolDatabase;
import com.velvalin.scanissue.model.SchoolDbModel;
import com.velvalin.scanissue.model.SchoolModel;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.DatabaseFileHelper;
import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.SchoolDbUpdater;
import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.widget.sortlistview.SchoolComparator;
import com.velvalin.scanissue.widget.sortlistview.SchoolSortAdapter;
import com.velvalin.scanissue.widget.sortlistview.SideBar;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.snappydb.DB;
import com.snappydb.SnappydbException;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolActivity extends BaseActivity {

    private SideBar sideBar;

    ListView schoolListView;

    SchoolSortAdapter schoolAdapter;

    SchoolComparator schoolComparator;

    List<SchoolModel> schoolList;

    int cityId;

    SchoolDatabase schoolDatabase;

    private TextView dialogText;

    private RelativeLayout addressLayout;

    int parentId;

    HttpUtils httpUtils = LibraryFactory.createHttpUtils();

    // 动态构造dbName
    StringBuffer dbNameBuilder = new StringBuffer();

    // 动态构造tableName
    StringBuffer tableNameBuilder = new StringBuffer();

    /**
     * Request code whose RESULT_OK reply triggers a reload in onActivityResult.
     */
    static final int REQUEST_CODE_SCHOOL = 1001;

    /**
     * The query is fixed to zipType=3, and requestSchools appends the area id after "areaId=".
     */
    private String schoolZipPath = "service/wmsfd/userinfo/getZipData?zipType=3&";

    private final static int MODE_ZERO = 0;

    private final static int MODE_ONE = 1;

    /**
     * -1 marks a missing intent extra, here and for parentId and cityId.
     */
    private int provinceId = -1;

    String areaId = null;

    Handler handler = new SchoolListHandler(this);

    Runnable loadTask = new LoadSchoolTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_chooseschool;
    }

    private void registerActivity() {
        // Registers this screen in ActivityRegistry under the key "setscholl", spelled exactly
        // like that.
        ActivityRegistry.getInstance().addActivity("setscholl", this);
    }

    @Override
    protected void initTitleBar() {
        setLeftIcon(R.mipmap.image_back_icon);
        setAttachText("选择学校");
    }

    private void initViews() {
        dialogText = (TextView) findViewById(R.id.dialog);
        schoolListView = (ListView) findViewById(R.id.change_school_listview);
        addressLayout = (RelativeLayout) findViewById(R.id.rela_address);
        sideBar = (SideBar) findViewById(R.id.change_school_sidrbar);
        sideBar.setTextView(dialogText);
    }

    @Override
    protected void initData() {
        initViews();
        schoolList = new ArrayList<SchoolModel>();
        initComparator();
        loadSchoolData();
    }

    private void loadSchoolData() {
        // The loading dialog is shown before either branch, whether the data is local or
        // requested.
        showLoadingDialog();
        Intent intent = getIntent();
        provinceId = intent.getIntExtra("provinceId", -1);
        parentId = intent.getIntExtra("parentId", -1);
        cityId = intent.getIntExtra("cityId", -1);
        LogUtils.d("dataBaseID:" + provinceId);
        LogUtils.d("choosedTownID:" + cityId);

        dbNameBuilder.append("school");
        // The builders are appended here without being cleared. For provinceId 12 they hold
        // "school12.db" and "school12"; a missing extra gives "school-1.db".
        dbNameBuilder.append(String.valueOf(provinceId) + ".db");

        tableNameBuilder.append("school").append(String.valueOf(provinceId));

        DatabaseFileHelper dbHelper = new DatabaseFileHelper(getApplicationContext());

        // 判断数据库文件是否存在
        if (dbHelper.isDatabaseExists(dbNameBuilder.toString())) {
            LogUtils.d("dataBaseName:" + dbNameBuilder.toString());
            // Reading from the local file starts on its own thread, and the update check runs
            // right after, in parallel with it.
            new Thread(loadTask).start();
            new SchoolDbUpdater(context).checkSchoolDb(dbNameBuilder.toString(), provinceId);
        } else {
            // 说明数据库文件不存在，需要重新请求
            requestSchools(provinceId, cityId);
        }
    }

    @Override
    protected void initListeners() {
        registerActivity();
        sideBar.setOnTouchingLetterChangedListener(new SchoolSideBarListener(this));

        schoolListView.setOnItemClickListener(new SchoolItemClickListener(this));
        addressLayout.setOnClickListener(new CitySelectClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SCHOOL) {
            // The builders are replaced with empty ones before loading again; otherwise a second
            // load would append to the old names and give "school12.dbschool12.db".
            dbNameBuilder = null;
            tableNameBuilder = null;
            dbNameBuilder = new StringBuffer();
            tableNameBuilder = new StringBuffer();
            loadSchoolData();
        }
        super.onActivityResult(requestCode, resultCode, data);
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

    private void initComparator() {
        schoolComparator = new SchoolComparator();
    }

    private void requestSchools(int provinceId, int cityId) {
        if (!NetworkUtils.isNetworkAvailable((Context) this)) {
            Toast.makeText(getApplicationContext(), R.string.error_net, Toast.LENGTH_SHORT).show();
        } else {
            // provinceId 0 means the area is addressed by city, so provinceId 0 with cityId 110
            // gives areaId "110". Any other value, including -1, uses provinceId.
            if (provinceId == 0) {
                areaId = String.valueOf(cityId);
            } else {
                areaId = String.valueOf(provinceId);
            }
            // Joins host, path, "areaId=" and the id, then appends the common query parameters.
            String tempUrl = DeviceInfoUtils.concatStrings("http://www.edu-service.example/", schoolZipPath, "areaId=", areaId);
            String finalUrl = tempUrl + ApiRequestFactory.buildCommonQuery(this, false);
            LogUtils.d("SubsicURL" + finalUrl);
            // The request is kept in currentRequest, and SchoolListCallback handles the response.
            currentRequest = ApiRequestFactory.createGetRequest(finalUrl, context, new SchoolListCallback(this, this));
        }
    }

    void downloadSchoolDb(String schoolId, String curDbVersionUrl, String curDbVerisonCode) {

        // 下载最新的数据库文件

        if (!TextUtils.isEmpty(curDbVersionUrl) && curDbVersionUrl.startsWith("/")) {
            curDbVersionUrl = curDbVersionUrl.substring(1, curDbVersionUrl.length());
        }
        LogUtils.d("downURl:http://www.edu-service.example/" + curDbVersionUrl);

        HttpUtils downLoadHttpUtils = LibraryFactory.createHttpUtils();
        // 临时文件必须是.temp文件
        String tempFileName = "shool" + schoolId + ".temp";
        // The file downloads to "shool<schoolId>.temp" under dbDirPath, and
        // SchoolDbDownloadCallback gets the id, path and version code it needs afterwards.
        downLoadHttpUtils.download("http://www.edu-service.example/" + curDbVersionUrl,
                AppConfig.dbDirPath + tempFileName, new SchoolDbDownloadCallback(
                        this, schoolId, curDbVersionUrl, curDbVerisonCode));
    }

    void saveSchoolModel(SchoolDbModel schoolModel) {
        DB sdb = null;
        // Entries with a null or empty database name are skipped, because that name is the store
        // key.
        if (schoolModel != null && !TextUtils.isEmpty(schoolModel.getDbName())) {
            try {
                sdb = LibraryFactory.createSnappyDb("schoolDbRecoder", getApplicationContext());
                LogUtils.d("ScanIssueApplication --->getDbName ===" + schoolModel.getDbName() + "长度=="
                        + schoolModel.getDbName().length());
                // A later put with the same database name replaces the stored model.
                sdb.put(schoolModel.getDbName(), schoolModel);
                sdb.close();
            } catch (SnappydbException ex) {
                ex.printStackTrace();
            } finally {
                // The finally block closes the store if it is still open, which covers a failure
                // in put.
                try {
                    if (sdb != null && sdb.isOpen()) {
                        sdb.close();
                    }
                } catch (SnappydbException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}

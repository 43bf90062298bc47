/*
 * Shows the last step of an area picker: areas whose parent is the city id passed in the intent.
 * initData reads the cityId and provinceId extras and opens area.db under AppConfig.dbDirPath. It
 * queries that city's children only if the database file exists, and fills the list through
 * AeraAdapter. Item clicks go to CountyItemClickListener, which receives this activity and so can
 * reach the ids and the loaded areas.
 */
package com.velvalin.scanissue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvalin.scanissue.adapter.AeraAdapter;
import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.AreaModel;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.DatabaseFileHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SetPersitionCountryActivity extends BaseActivity {
	private ListView countryList;
	/**
	 * Both default to -1 when the extra is missing; this class's own query uses only cityId.
	 */
	int provinceId,cityId;
	List<AreaModel> areas;
	private DbUtils dbUtils;
	private DatabaseFileHelper areaHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerInGroup();
	}

	@Override
	protected int initTitleBarViews() {
		
		return R.layout.activity_set_persition_country;
	}
	private void registerInGroup(){
        // Same "setscholl" key as the province and city picker screens.
        ActivityRegistry.getInstance().addActivity("setscholl", this);

    }
	
	@Override
	protected void onTitleBarItemClicked(View view) {
		if (view != null) {
            switch(view.getId()) {
                case R.id.left_layout:
                    finish();
                    break;
 
                default:
                    break;
            }
        }
	}

	private void initViews() {
		countryList = (ListView)findViewById(R.id.lv_show_country);		
	}

	@Override
	protected void initTitleBar() {
		setLeftIcon(R.mipmap.image_back_icon);
		setAttachText("选择区、县");
	}

	@Override
	protected void initData() {
		initViews();
		cityId = getIntent().getIntExtra("cityId", -1);
        provinceId = getIntent().getIntExtra("provinceId", -1);
		dbUtils = DbUtils.create(this, AppConfig.dbDirPath, "area.db");
		areaHelper = new DatabaseFileHelper(getApplicationContext());
		// The file check comes first; if area.db is absent no query runs and areas stays null.
		if (areaHelper.isDatabaseExists("area.db")) {
            areas = queryAreas(dbUtils, cityId);
        }
		 // A null or empty result leaves the list with no adapter, so the screen shows no entries.
		 if (areas != null && areas.size() != 0) {
	            countryList.setAdapter(new AeraAdapter(this, areas, 0));
	     }

	}
 
	@Override
	protected void initListeners() {
		// Guards against initViews not having found the list view.
		if (countryList != null) {
			countryList.setOnItemClickListener(new CountyItemClickListener(this));
		}
	}


	 /*查询指定父级下的地区，失败时返回null*/
    private List<AreaModel> queryAreas(DbUtils dbUtils, int parentId) {
        List<AreaModel> models = null;
        // -1 means no id was passed, so null is returned without querying.
        if (parentId != -1) {
            new ArrayList<AreaModel>();
            try {
                models = dbUtils.findAll(Selector.from(AreaModel.class).where(
                        "parent", "=", parentId));
            } catch (Exception e) {
                // A failed query is only logged, and the method returns null exactly as it does
                // for a missing parent id.
                LogUtils.d("获取省份信息失败");
            }
        }
        return models;
    }
   
}

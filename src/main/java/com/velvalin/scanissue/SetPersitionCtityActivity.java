/*
 * Shows the middle step of an area picker: children of the "parent" id from the intent. After
 * loading them from area.db, it probes whether the first child has children of its own. If it
 * does, the list holds cities; if not, the entries are treated as districts and isDistrict is set.
 * The title is set in initData rather than initTitleBar because it depends on that query. Item
 * clicks go to CityItemClickListener, which receives this activity.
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

public class SetPersitionCtityActivity extends BaseActivity {
	private ListView cityList;
	List<AreaModel> areas;
	private DbUtils dbUtils;
	private DatabaseFileHelper areaHelper;
	/**
	 * Set only when areas were found; otherwise it keeps its default false.
	 */
	boolean isDistrict;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerInGroup();
	}

	@Override
	protected int initTitleBarViews() {
		
		return R.layout.activity_set_persition_ctity;
	}
	

	@Override
	protected void initTitleBar() {
	}

	@Override
	protected void initData() {
		initViews();
		// Unlike the county screen, this reads the "parent" extra and defaults to -1.
		int provinceId = getIntent().getIntExtra("parent", -1);
		dbUtils = DbUtils.create(this, AppConfig.dbDirPath, "area.db");
		areaHelper = new DatabaseFileHelper(getApplicationContext());
		if (areaHelper.isDatabaseExists("area.db")) {
            areas = queryAreas(dbUtils, provinceId);
        }
		if (areas != null && !areas.isEmpty()) {
            // Only the first entry is probed, at the cost of one extra query. For example, if a
            // province's first child has districts, the whole list is titled as cities.
            if (hasChildren(dbUtils, areas.get(0))) {
                isDistrict = false;
                setAttachText("选择城市");
            } else {
                isDistrict = true;
                setAttachText("选择区、县");
            }
        }
		// The back icon is set even when no areas were found.
		setLeftIcon(R.mipmap.image_back_icon);
		
		if (areas != null && areas.size() != 0) {
            cityList.setAdapter(new AeraAdapter(this, areas, 0));
        }
	}
		@Override
		protected void initListeners() {
			if (cityList != null) {
				cityList.setOnItemClickListener(new CityItemClickListener(this));
			}
		}
		
	    private void registerInGroup(){
	        // Same "setscholl" key as the province and county screens.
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
	    /*初始化控件，基本数据变量*/
	    private void initViews() {
	    	cityList = (ListView)findViewById(R.id.lv_show_city);
	    }
	    /*查询指定父级下的地区，失败时返回null*/
	    private List<AreaModel> queryAreas(DbUtils dbUtils, int parentId) {
	        List<AreaModel> models = null;
	        // -1 means no id, so null is returned without querying.
	        if (parentId != -1) {
	            new ArrayList<AreaModel>();
	            try {
	                models = dbUtils.findAll(Selector.from(AreaModel.class).where(
	                        "parent", "=", parentId));
	            } catch (Exception e) {
	                // Errors are logged and give null, just like a missing id.
	                LogUtils.d("获取省份信息失败");
	            }
	        }
	        return models;
	    }
	    /*判断是否有子城市*/
	    private boolean hasChildren(DbUtils dbUtils, AreaModel model) {
	        // Reuses queryAreas, so a failed query counts as having no children.
	        List<AreaModel> models = queryAreas(dbUtils, model.getId());
	        return (models != null && models.size() != 0);
	    }
   
}

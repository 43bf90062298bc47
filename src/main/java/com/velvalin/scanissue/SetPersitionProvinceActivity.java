/*
 * Shows the first step of an area picker: top-level areas loaded off the main thread. initData
 * shows the loading dialog and starts a thread running AreaLoadRunnable, which receives this
 * activity. queryProvinces and the list fields are package-visible so that helper and
 * ProvinceItemClickListener can reach them. The loading dialog is shown before the thread starts.
 */
package com.velvalin.scanissue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvalin.scanissue.config.AppConfig;
import com.velvalin.scanissue.model.AreaModel;
import com.velvalin.scanissue.utils.ActivityRegistry;
import com.velvalin.scanissue.utils.DatabaseFileHelper;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class SetPersitionProvinceActivity extends BaseActivity{
	ListView provinceList;
	List<AreaModel> areas;
	 /**
	  * These fields are package-visible with no modifier, so collaborating classes in the package
	  * can read them.
	  */
	 boolean flag;
	 DbUtils dbUtils;
	 DatabaseFileHelper areaHelper;
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        registerInGroup();
	    }
	    
	    @Override
	    protected int initTitleBarViews() {
	        return R.layout.activity_set_position_province;
	    }
	    
	    private void registerInGroup(){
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
	    	provinceList = (ListView)findViewById(R.id.lv_show_province);
	    }
	    /*初始化了titlebar*/
	    @Override
	    protected void initTitleBar() {
	    	setAttachText("选择省、直辖市");
	    	setLeftIcon(R.mipmap.image_back_icon);
	    }
	    /*初始化了数据*/
	    @Override
	    protected void initData() {
	    	initViews();
	    	// Shown before the thread starts; this class never dismisses it itself.
	    	showLoadingDialog();
	        new Thread(new AreaLoadRunnable(SetPersitionProvinceActivity.this)).start();
	    }
	    /*初始化了监听器*/
	    @Override
	    protected void initListeners() {
	    	if (provinceList != null) {
	            provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
	        }
	    }
		 /**
		     * 查询所省份信息
		     *
		     * @return 返回查询到的省份信息
		     */
		    List<AreaModel> queryProvinces(DbUtils dbUtils) {
		        // A null argument makes a local DbUtils for this call only; the dbUtils field is
		        // not assigned here.
		        if (dbUtils == null) {
		            dbUtils = DbUtils.create(this, AppConfig.dbDirPath, "area.db");
		        }

		        List<AreaModel> models = new ArrayList<AreaModel>();
		        try {
		            // Selects rows whose parent is "0" and status is "1", both passed as strings.
		            models = dbUtils.findAll(Selector.from(AreaModel.class)
		                    .where("parent", "=", "0").and("status", "=", "1"));
		        } catch (Exception e) {
		            LogUtils.d("获取省份信息失败");
		            // On failure null replaces the initial empty list, so callers must tell null
		            // (failure) apart from an empty result.
		            models = null;
		        }

		        return models;
		    }
}

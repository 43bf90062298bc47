/*
 * Response handler for a bulk uncollect request from MyCollectionListAdapter. A stateCode other
 * than 3000, or an unparsable body, shows a failure toast. Otherwise each checked item is dropped
 * from the check map and the list, and the UI callback is told that nothing is checked.
 */
package com.velvalin.scanissue.adapter;

import android.content.Context;
import android.widget.Toast;

import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 批量取消收藏：成功后从列表中去掉选中的各项
 */
class CollectionDeleteHandler extends BaseRequestCallBack {
	final MyCollectionListAdapter adapter;

	CollectionDeleteHandler(MyCollectionListAdapter adapter, Context context) {
		super(context);
		this.adapter = adapter;
	}

	@Override
	public void onResponse(ResponseInfo<Object> responseInfo) {
		try {
			if (new JSONObject(responseInfo.result.toString()).optInt("stateCode") != 3000) {
				Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (JSONException e) {
			Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// Iterating over a copy avoids changing checkVideoMap while its values are being walked.
		// Entries are removed using each item's score as the key.
		for (ExerciseItem item : new ArrayList<ExerciseItem>(adapter.checkVideoMap.values())) {
			adapter.checkVideoMap.remove(item.getScore());
			adapter.removerMyCollection(item);
		}
		if (adapter.uiCallBack != null) {
			adapter.uiCallBack.setCheckedCount(false, 0);
		}
	}
}

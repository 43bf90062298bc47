/*
 * Shows the collected exercise items for one subject in a pinned-header list with pull-to-refresh,
 * and lets the user select and delete them in an edit mode. initData reads the Subject from the
 * intent, wires an MVCUltraHelper around the refresh frame with CollectLoader as data source and
 * MyCollectionListAdapter as adapter, then starts the first load. The adapter reports edit mode,
 * selection, select-all and empty-list changes back through the CollectionUiCallback methods here.
 * The loader reports each result through onLoaded, which forwards it to a handler. Results from
 * the detail screen either remove the tapped item or update its book, video and collection time.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.scanissue.adapter.MyCollectionListAdapter;
import com.velvalin.scanissue.datasource.CollectLoader;
import com.velvalin.scanissue.loadview.CollectionLoadViewFactory;
import com.velvalin.scanissue.model.Book;
import com.velvalin.scanissue.model.ExerciseItem;
import com.velvalin.scanissue.model.Subject;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.widget.pinnedheaderlistview.PinnedHeaderListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.shizhefei.mvc.data.Data3;
import com.shizhefei.mvc.MVCHelper;
import com.shizhefei.mvc.MVCUltraHelper;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;
import java.util.Map;

public class MyCollectionListActivity extends BaseActivity implements MyCollectionListAdapter.CollectionUiCallback,
		CollectLoader.OnLoadListener {
	/**
	 * Used as msg.what in onLoaded; arg1 and arg2 carry success and hasMore as 1 or 0.
	 */
	public static final int MSG_UPDATE_STATE = 1;
	/**
	 * onActivityResult ignores any result whose request code is not this one.
	 */
	public static final int REQUEST_CODE_VIDEO = 2;

	/**
	 * 全选按钮
	 */
	@ViewInject(R.id.cb_chooseAll)
	CheckBox chooseAllCheckBox;

	/**
	 * 删除布局
	 */
	@ViewInject(R.id.ll_delete)
	LinearLayout deleteLayout;
	@ViewInject(R.id.iv_delete)
	ImageView deleteIcon;
	@ViewInject(R.id.tv_delete)
	TextView deleteText;
	@ViewInject(R.id.tv_delete_num)
	TextView deleteNumText;

	/**
	 * 传递过来的科目信息
	 */
	private Subject subject;

	/**
	 * 列表加载辅助类
	 */
	private MVCHelper<Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>>> listLoader;

	/**
	 * 收藏列表适配类
	 */
	MyCollectionListAdapter adapter;

	/**
	 * 数据获取类
	 */
	private CollectLoader presenter;

	/**
	 * 被点击的数据
	 */
	ExerciseItem selectedItem;

	/**
	 * 刷新列表
	 */
	@ViewInject(R.id.rotate_header_list_view_frame)
	PtrClassicFrameLayout ptrFrame;

	/**
	 * 收藏列表
	 */
	@ViewInject(R.id.pinned_header_list_view)
	PinnedHeaderListView listView;

	/**
	 * 空布局
	 */
	@ViewInject(R.id.ll_collection_no_item)
	LinearLayout emptyLayout;

	/**
	 * 全选底部布局
	 */
	@ViewInject(R.id.ll_allAndDelete)
	LinearLayout bottomBar;

	/**
	 * 全选布局
	 */
	@ViewInject(R.id.rl_collection_chooseAll)
	RelativeLayout chooseAllLayout;

	/**
	 * Receives the messages built in onLoaded.
	 */
	private Handler handler = new CollectionHandler(this);

	/**
	 * Creates the adapter and presenter that setupViews and the other callbacks use, so it must
	 * run before them.
	 */
	@Override
	protected void initData() {
		// 接受科目实体封装类
		subject = (Subject) getIntent().getExtras().getSerializable("subject");

		// 设定刷新的相关属性
		PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getApplicationContext());
		// The refresh header stays at least 800 ms and takes 800 ms to close, so a fast load does
		// not flash it.
		ptrFrame.setLoadingMinTime(800);
		ptrFrame.setDurationToCloseHeader(800);
		ptrFrame.setHeaderView(header);
		ptrFrame.addPtrUIHandler(header);

		// 初始化不同状态的页面 loading，错误状态 没有网络状态
		MVCUltraHelper.setLoadViewFractory(new CollectionLoadViewFactory(getApplicationContext()));

		// 下拉刷新的初始化操作
		MVCUltraHelper.setPullToRefreshEnabled(true);
		// The static load-view factory and pull-to-refresh flag are set on MVCUltraHelper before
		// this instance is built on the refresh frame.
		listLoader = new MVCUltraHelper<Data3<List<String>, Map<String, List<ExerciseItem>>, List<ExerciseItem>>>(ptrFrame);

		// 创建加载数据的presenter，并且绑定与ListLoader
		presenter = new CollectLoader(subject.getSubject(), this);
		// The loader is keyed by subject.getSubject(), so the list holds only this subject's
		// collections.
		listLoader.setDataSource(presenter);

		// 创建列表item视图的创建，并绑定
		adapter = new MyCollectionListAdapter(this);
		listLoader.setAdapter(adapter);

		// 加载默认页
		listLoader.refresh();
	}

	/**
	 * Registers this activity on the adapter and presenter created in initData; calling it earlier
	 * would hit null fields.
	 */
	@Override
	protected void setupViews() {
		// 全选结果回调
		adapter.setUIListener(this);

		// 加载结果回调
		presenter.setListener(this);

		// 列表item接口回调
		listView.setOnItemClickListener(new CollectionItemListener(this));
	}

	/**
	 * Uses the subject read in initData for the title.
	 */
	@Override
	protected void initTitleBar() {
		// 设置标题栏中间文字和左边图标
		setMiddleText(subject.getSubjectName());
		setLeftIcon(R.drawable.backimage_pressandup_bg);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_my_collection_list;
	}

	/**
	 * 详情页面返回之后 回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The extras "video", "book" and "collectionTime" come from the detail screen; a missing
		// collectionTime reads as 0.
		if (requestCode == REQUEST_CODE_VIDEO) {
			// 视频信息
			Video video = (Video) data.getExtras().getSerializable("video");

			// 书籍信息
			Book book = (Book) data.getExtras().getSerializable("book");

			// 收藏时间
			long collectionTime = data.getExtras().getLong("collectionTime", 0);

			// If the video is no longer collected, the tapped item is removed. Otherwise its book
			// and video are replaced and its time is moved only when a new, different time came
			// back. Example: original 1000 and returned 2000 calls changeDatas(item, 2000); a
			// returned 0 or 1000 leaves the time as is.
			if (!video.isCollect()) {
				// 发生了取消收藏, 删除收藏
				adapter.removerMyCollection(selectedItem);
			} else {
				// selectedItem is null-checked only on this branch.
				if (selectedItem != null) {
					selectedItem.setBook(book);
					selectedItem.setVideo(video);

					// 原始的收藏时间
					long orginalTimestamp = selectedItem.getTimestamp();

					// 如果收藏时间 和 原始收藏时间不相等,改变时间
					if (collectionTime != 0 && collectionTime != orginalTimestamp) {
						adapter.changeDatas(selectedItem, collectionTime);
					}
				}
			}
		}
	}

	@Override
	protected void onTitleBarItemClicked(View v) {
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.rl_rightbar:
			// The edit state is read before setAdapterModel toggles it, so the event names the
			// mode being left.
			if (adapter.getIsEdit())
				// 退出编辑
				EventReporter.reportEvent(this, "mycollect_accomplish_click");
			else
				// 点击进入编辑
				EventReporter.reportEvent(this, "mycollect_edit_click");
			adapter.setAdapterModel();
			break;
		}
	}

	/**
	 * 全选点击操作
	 */
	@OnClick(R.id.rl_collection_chooseAll)
	public void rl_collection_chooseAll(View view) {
		// 统计全选点击
		EventReporter.reportEvent(this, "mycollect_checkall_click");
		// Passes the checkbox's current checked state to the adapter; the adapter reports the
		// outcome back through setAllChecked.
		adapter.chooseAll(chooseAllCheckBox.isChecked());
	}

	/**
	 * 删除布局的代码
	 */
	@OnClick(R.id.ll_delete)
	public void ll_delete(View view) {
		// 统计删除点击
		EventReporter.reportEvent(this, "mycollect_delete_click");
		// 删除时候单独处理Request请求
		currentRequest = adapter.deleteVideo(loadingDialog);
	}

	/**
	 * 全选接口回调
	 */
	@Override
	public void setAllChecked(boolean checkd) {
		// Resets the label along with the state each time the adapter reports a select-all change.
		chooseAllCheckBox.setText("全选");
		chooseAllCheckBox.setChecked(checkd);
	}

	/**
	 * 列表进入编辑状态
	 */
	@Override
	public void setEditMode(boolean isEdit) {
		// Pull-to-refresh is switched off while editing and back on afterwards; the bottom bar and
		// right title text follow the same flag.
		MVCUltraHelper.setPullToRefreshEnabled(!isEdit);
		bottomBar.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		this.setRightText(isEdit ? "完成" : "编辑");
	}

	/**
	 * 底部删除按钮的效果
	 */
	@Override
	public void setCheckedCount(boolean isEnabled, int selectedCount) {
		// 删除按钮点击与否
		deleteLayout.setClickable(isEnabled);
		// 删除按钮图标
		deleteIcon.setImageResource(isEnabled ? R.mipmap.download_can_delete : R.mipmap.download_un_delete);
		// 删除按钮色值
		deleteText.setTextColor(isEnabled ? 0xff00b459 : 0xff999999);
	// 最底部删除状态下小红点数量显示
	deleteNumText.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
	// The count text is set even when disabled, but it is only visible while deleting is enabled.
	deleteNumText.setText(selectedCount + "");
	}

	/**
	 * 列表数据为空时重新加载
	 */
	@Override
	public void setEmptyState(boolean hasData) {
		// When the adapter reports the list has emptied, for example after deleting every item, a
		// new load is started.
		if (!hasData)
			listLoader.refresh();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the list helper after the base class has torn down.
		listLoader.destory();
	}

	/**
	 * 加载结果回调，交给handler处理
	 */
	@Override
	public void onLoaded(boolean success, boolean hasMore) {
		// Packs the two flags into a pooled Message; success=true, hasMore=false gives arg1=1,
		// arg2=0.
		Message msg = Message.obtain();
		msg.what = MSG_UPDATE_STATE;
		msg.arg1 = success ? 1 : 0;
		msg.arg2 = hasMore ? 1 : 0;
		handler.sendMessage(msg);
	}
}

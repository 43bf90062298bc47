/*
 * Shows the videos stored in the local database as a list that the user can edit, select in full
 * and delete. initData loads every Video row through xUtils. If rows exist, it hands them to a
 * DownloadAdapter; if not, it shows the empty layout. initListeners then registers this activity
 * as the adapter's UICallBack and registers a receiver for download and network broadcasts.
 * handleDownloadBroadcast forwards each broadcast to the adapter, and the UICallBack methods here
 * update the select-all checkbox, the delete bar and the empty-state views. The adapter field is
 * the shared state: while it is null, every adapter call in the click and broadcast handlers is
 * skipped.
 */
package com.velvalin.scanissue;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvalin.scanissue.adapter.DownloadAdapter;
import com.velvalin.scanissue.download.DownloadService;
import com.velvalin.scanissue.model.Video;
import com.velvalin.scanissue.utils.EventReporter;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.List;

public class DownloadVideosActivity extends BaseActivity implements DownloadAdapter.UICallBack {

    @ViewInject(R.id.ll_download_no_item)
    LinearLayout llDownloadNoItem;
    /**
     * Created only in initData's non-empty branch; initListeners attaches the UI callback only if
     * it already exists.
     */
    private DownloadAdapter adapter;
    @ViewInject(R.id.lv_download)
    ListView lvDownload;
    @ViewInject(R.id.ll_allAndDelete)
    LinearLayout llAllAndDelete;
    @ViewInject(R.id.rl_download_chooseAll)
    RelativeLayout rlDownloadChooseAll;
    @ViewInject(R.id.cb_chooseAll)
    CheckBox cbChooseAll;
    @ViewInject(R.id.ll_delete)
    LinearLayout llDelete;
    @ViewInject(R.id.iv_delete)
    ImageView ivDelete;
    @ViewInject(R.id.tv_delete)
    TextView tvDelete;
    @ViewInject(R.id.tv_delete_num)
    TextView tvDeleteNum;

    private BroadcastReceiver downloadReceiver;

    @Override
    protected int initTitleBarViews() {
        return R.layout.activity_download_videos;
    }

    @Override
    protected void initTitleBar() {
        setLeftIcon(R.drawable.backimage_pressandup_bg);
        setAttachText("视频下载");
    }

    @Override
    protected void initData() {
        List<Video> videos = loadVideos();

        // loadVideos returns null both when the table has no rows and when the query
        // fails, never an empty list, so a null here is what selects the empty layout.
        if (videos != null && videos.size() >= 0) {
            // The right title-bar item is the edit toggle, so it is shown only when there are rows
            // to edit.
            titleBarViews.rightLayout.setVisibility(View.VISIBLE);
            llDownloadNoItem.setVisibility(View.GONE);
            lvDownload.setVisibility(View.VISIBLE);
            adapter = new DownloadAdapter(this, videos, lvDownload);
            lvDownload.setAdapter(adapter);
            setRightText("编辑");
        } else {
            titleBarViews.rightLayout.setVisibility(View.GONE);
            llDownloadNoItem.setVisibility(View.VISIBLE);
            lvDownload.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListeners() {
        if (adapter != null) {
            adapter.setUIListener(this);
        }
        registerDownloadReceiver();
    }

    private void registerDownloadReceiver() {
        // onDestroy unregisters the receiver.
        downloadReceiver = new DownloadReceiver(this);
        // These action strings must match the ones handleDownloadBroadcast compares against; an
        // action registered here without a matching branch there is received and ignored.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DOWNLOAD_START");
        filter.addAction("DOWNLOAD_LOADING");
        filter.addAction("DOWNLOAD_SUCCESS");
        filter.addAction("DOWNLOAD_FAILURE");
        filter.addAction("DOWNLOAD_STOP");
        filter.addAction("isNoWIFIState");
        filter.addAction("isWIFIState");

        DownloadService.registerOwnReceiver(this, downloadReceiver, filter);
    }

    /**
     * Dispatches one broadcast by its action string. Each of the four per-video actions reads the
     * Video serialized under the "video" extra and passes it to the matching adapter method. The
     * two network actions switch the adapter between its Wi-Fi and non-Wi-Fi state. DOWNLOAD_STOP
     * is received but changes nothing.
     */
    void handleDownloadBroadcast(String action, Bundle extras) {
        // 接收得到下载广播
        if ("DOWNLOAD_START".equals(action)) { // 单个视频开始下载
            Video video = (Video) extras.getSerializable("video");
            if (null != adapter) {
                adapter.setVideoDownloadStart(video);
            }
        } else if ("DOWNLOAD_LOADING".equals(action)) { // 单个视频更新进度
            if (adapter != null) {
                Video video = (Video) extras.getSerializable("video");
                adapter.setProgressData(video);
            }
        } else if ("DOWNLOAD_SUCCESS".equals(action)) { // 单个视频下载完成
            Video video = (Video) extras.getSerializable("video");
            if (null != adapter) {
                adapter.setVideoDownloadSuccess(video);
            }
        } else if ("DOWNLOAD_FAILURE".equals(action)) { // 单个视频下载失败
            Video video = (Video) extras.getSerializable("video");
            if (adapter != null) {
                adapter.downloadFail(video);
            }
        } else if ("DOWNLOAD_STOP".equals(action)) {

        } else if ("isNoWIFIState".equals(action)) { // 连接不是wifi
            if (adapter != null) {
                adapter.setNoWIFI();
            }
        } else if ("isWIFIState".equals(action)) { // 连接是wifi
            if (adapter != null) {
                adapter.setHasWIFI();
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
                /* 编辑事件 */
                EventReporter.reportEvent(DownloadVideosActivity.this, "vediodownload_edit_click");
                if (adapter != null) {
                    adapter.setAdapterModel();
                }
                break;
            default:
                break;
        }
    }

    /* 全选 */
    @OnClick(R.id.rl_download_chooseAll)
    public void rl_download_chooseAll(View v) {
        /* 全选 */
        EventReporter.reportEvent(DownloadVideosActivity.this, "vediodownload_checkall_click");
        if (adapter != null) {
            // Passes the checkbox's checked state as read at click time; setAllChecked is the
            // callback-side setter for the same checkbox.
            adapter.chooseAll(cbChooseAll.isChecked());
        }
    }

    /* 删除视频 */
    @OnClick(R.id.ll_delete)
    public void ll_delete(View v) {
        /* 删除 */
        EventReporter.reportEvent(DownloadVideosActivity.this, "vediodownload_delete_click");
        if (adapter != null) {
            // The activity keeps no selection of its own, so which videos are deleted is decided
            // entirely by the adapter's current selection.
            adapter.deleteVideo();
        }
    }

    /**
     * Loads every stored Video; the true flag asks xUtils for descending id
     * order. Returns null for no rows or a DbException.
     */
    private List<Video> loadVideos() {
        // A new DbUtils instance is obtained from LibraryFactory on every call.
        DbUtils db = LibraryFactory.createDbUtils(this);

        // 获取视频信息

        try {
            // Example: stored ids 1, 2 and 3 come back in the order 3, 2, 1, so the highest id is
            // first in the list.
            List<Video> list = db.findAll(Selector.from(Video.class).orderBy("id", true));

            if (list != null && list.size() > 0) {
                return list;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 设置全选状态
     */
    @Override
    public void setAllChecked(boolean b) {
        cbChooseAll.setChecked(b);
    }

    /**
     * 设置编辑模式
     */
    @Override
    public void setEditMode(boolean b) {
        // true shows the select-all and delete bar and labels the title item "完成"; false hides the
        // bar and restores the "编辑" label that initData set.
        llAllAndDelete.setVisibility(b ? View.VISIBLE : View.GONE);
        setRightText(b ? "完成" : "编辑");
    }

    @Override
    public void setSelectedCount(boolean isClick, int number) {
        // isClick drives clickability, icon, text color and the count badge together. Example:
        // setSelectedCount(true, 3) enables delete, colors the text green (0xff00b459) and shows
        // "3". With false, the count is still written but hidden.
        llDelete.setClickable(isClick);
        ivDelete.setImageResource(isClick ? R.mipmap.download_can_delete : R.mipmap.download_un_delete);
        tvDelete.setTextColor(isClick ? 0xff00b459 : 0xff999999);
        tvDeleteNum.setVisibility(isClick ? View.VISIBLE : View.GONE);
        // Concatenating with "" turns the int into a String; passing the int directly would pick
        // the setText(int resId) overload and look up a string resource.
        tvDeleteNum.setText("" + number);
    }

    @Override
    public void setEmptyState(boolean isVisible) {
        // isVisible means the list has content. true shows the list and the right title text and
        // hides the empty layout; false does the reverse. Only the right text is toggled here, not
        // the whole right layout that initData hides.
        titleBarViews.rightText.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        llDownloadNoItem.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        lvDownload.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception from unregistering is swallowed, including the
            // IllegalArgumentException raised for a receiver not registered with this Context, so
            // that super.onDestroy still runs.
            unregisterReceiver(downloadReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

}

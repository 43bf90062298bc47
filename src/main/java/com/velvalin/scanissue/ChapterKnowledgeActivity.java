/*
 * Shows a chapter title and its related videos from a ScanResult passed in the intent, then pages
 * in more videos through ChapterRequest with loadCallback. showIntentData runs on create and on
 * each new intent, rebuilding the list and starting paging. loadMoreData asks for the next page
 * only while the last page held 10 items; otherwise it rebuilds the adapter and restores
 * selectedPosition. EventBus events either reload from page 0 or swap in an updated book or video,
 * so the activity stays registered from onCreate to onDestroy.
 */
package com.velvalin.scanissue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velvalin.scanissue.adapter.ChapterKnowledgeAdapter;
import com.velvalin.scanissue.event.CollectRefreshEvent;
import com.velvalin.scanissue.model.ScanResult;
import com.velvalin.scanissue.request.ChapterRequest;
import com.velvalin.scanissue.request.RequestCallback;
import com.velvalin.scanissue.utils.ActivityStyleUtils;
import com.velvalin.scanissue.utils.StringUtils;
import com.lidroid.xutils.util.LogUtils;

public class ChapterKnowledgeActivity extends BaseActivity {

    /**
     * Holds the chapter, book and video list shown; replaced whenever an intent with extras
     * arrives.
     */
    ScanResult scanResult;

    private TextView chapterTitleView;
    private TextView videoSizeView;
    private ListView listView;
    private ChapterKnowledgeAdapter adapter;
    /**
     * Page last requested; 0 is the first page.
     */
    int pageIndex = 0;
    /**
     * Item count of the latest page, compared with 10 in loadMoreData to decide whether another
     * page may exist.
     */
    int pageSize = 0;
    int selectedPosition = 0;
    /**
     * True while a page request is outstanding; onEvent skips a refresh while it is set, so
     * refreshes do not overlap.
     */
    private boolean loadingMore = false;

    private RequestCallback loadCallback = new ChapterRequestCallback(this,this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.d("ScanResultActivity onCreate");
        super.onCreate(savedInstanceState);
        ActivityStyleUtils.applyStyle(this);
        // Views must be found before showIntentData writes text and an adapter into them.
        initViews();
        showIntentData(getIntent());

        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chapter_knowledge;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        setTitleText("知识点视频");
        setLeftImage(R.drawable.backimage_pressandup_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initTitleBar() {

    }

    private void loadFirstPage() {
        // Set before the request so a second refresh event during this load is ignored.
        loadingMore = true;
        pageIndex = 0;
        LogUtils.d("page = " + pageIndex);
        ChapterRequest.requestChapter(context, scanResult.getChapter().getChapterCode(), pageIndex, loadCallback);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        LogUtils.d("ScanResultActivity onNewIntent");
        showIntentData(intent);
    }

    private String intentCode;

    private void showIntentData(Intent intent){
        if(intent != null && intent.getExtras() != null) {
            scanResult = null;
            scanResult = (ScanResult) intent.getExtras().getSerializable("scanresult");
            intentCode = intent.getStringExtra("code");
            LogUtils.d("code = " + intentCode);
            if(scanResult != null){
                LogUtils.d("sizeSum = " + scanResult.getVideosum());
                // The intent's list size seeds pageSize, e.g. 10 videos leads loadMoreData to
                // request page 1, while 7 requests nothing.
                pageSize = scanResult.getVideos().size();
                LogUtils.d("currentPageSize = " + pageSize);
                videoSizeView.setText("相关视频（" + pageSize + "）");
                chapterTitleView.setText(StringUtils.formatText(scanResult.getChapter().getChapterName()));
                listView.setCacheColorHint(0);
                listView.setOnItemClickListener(new VideoItemClickListener(this));
                adapter = new ChapterKnowledgeAdapter(context,scanResult.getVideos());
                listView.setAdapter(adapter);

                // Reset to 0 because loadMoreData increments before requesting, so the first
                // request made from here is page 1.
                pageIndex = 0;
                loadMoreData();

            }
        }
    }

    final void loadMoreData(){
        LogUtils.d("loadMoreData currentPageSize = " + pageSize);
        // Exactly 10 counts as a full page; 11 or 9 both end paging and take the else branch.
        if(pageSize == 10){
            loadingMore = true;
            pageIndex++;
            LogUtils.d("loadMoreData page = " + pageIndex);
            ChapterRequest.requestChapter(context, scanResult.getChapter().getChapterCode(), pageIndex, loadCallback);
        }else{
            loadingMore = false;
            // Paging is over, so the list is rebuilt from the full video list and scrolled back to
            // the saved position.
            adapter = new ChapterKnowledgeAdapter(context,scanResult.getVideos());
            listView.setAdapter(adapter);
            listView.setSelection(selectedPosition);
        }
    }

    private void initViews(){
        chapterTitleView = (TextView)findViewById(R.id.chapter_title);
        videoSizeView = (TextView)findViewById(R.id.video_size);
        listView = (ListView)findViewById(R.id.chapterListview);
        listView.setOnScrollListener(new ChapterScrollListener(this));
    }

    @Override
    protected void onTitleBarItemClicked(View view) {
        switch (view.getId()) {
            case R.id.left_layout:
                finish();
                break;
            default:
                break;
        }
    }

    public void onEvent(CollectRefreshEvent event){
        if(event.isRefresh()){
            LogUtils.d("need refresh data");
            // A refresh that arrives during a load is dropped rather than queued.
            if(!loadingMore) {
                loadFirstPage();
            }
        }else{
            if(event.getBook() != null){
                // The stored book is replaced only when the event's book has the same id.
                if(event.getBook().getBookid() == scanResult.getBook().getBookid()) {
                    scanResult.setBook(event.getBook());
                }
            }
            if(event.getVideo() != null){
                // Replaces only the first video with a matching relationship id; if none matches
                // the list is unchanged, but the adapter is still rebuilt.
                for(int i = 0;i < scanResult.getVideos().size();i++){
                    if(scanResult.getVideos().get(i).getRelationshipId() == event.getVideo().getRelationshipId()){
                        scanResult.getVideos().set(i,event.getVideo());
                        break;
                    }
                }
                adapter = new ChapterKnowledgeAdapter(context, scanResult.getVideos());
                listView.setAdapter(adapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus delivering events to a destroyed activity.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }
}

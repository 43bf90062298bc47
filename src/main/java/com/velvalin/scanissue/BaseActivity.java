/*
 * Shared base for the app's screens. It registers each screen with AppManager while the screen
 * lives, builds the layout and a LoadingDialog, and drives a fixed sequence of setup hooks that
 * subclasses fill in. It also keeps two kinds of network bookkeeping. currentRequest is the one
 * request tied to the loading dialog, and dismissing the dialog cancels it unless it has already
 * ended. The requests list, fed by addRequest, holds tasks that onDestroy cancels if they are
 * still running.
 */
package com.velvalin.scanissue;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.velvalin.scanissue.request.HttpRequestTask;
import com.velvalin.scanissue.utils.AppManager;
import com.velvalin.scanissue.utils.UiUtils;
import com.velvalin.scanissue.widget.LoadingDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 基类
 *
 */
public abstract class BaseActivity extends TitleBarActivity implements DialogInterface.OnDismissListener {

    /**
     * 加载框
     */
    protected LoadingDialog loadingDialog;
    /**
     * 上下文
     */
    protected Context context;
    /**
     * onCreate sets both context and mContext to this activity, so subclasses may read either.
     */
    protected Context mContext;
    protected HttpRequestTask currentRequest;
    /**
     * The handles ChapterRequest returns, kept by the screens that use it.
     */
    protected HttpHandler request, requestHandle, httpHandler;
    protected View loadingView;
    private List<HttpRequestTask> requests;

    /**
     * Order matters here. The layout is set before ViewUtils.inject so annotated views resolve.
     * The request list and the loading dialog exist before initData, so subclasses can use them
     * there. A screen gives its layout through initTitleBarViews or getLayoutId, and fills either
     * set of hooks: initData/init/initView, then initTitleBar, then initListeners/initListener
     * and setupViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = mContext = this;
        AppManager.getInstance().addActivity(this);
        setContentView(initTitleBarViews());
        requests = new ArrayList<HttpRequestTask>();
        //加入注解
        ViewUtils.inject(this);
        initLoadingDialog();
        initData();
        init();
        initView();
        initTitleBar();
        //初始化事件监听器
        initListeners();
        initListener();
        setupViews();
    }

    /**
     * The activity is the dialog's dismiss listener, so every dismissal runs onDismiss and through
     * it cancelCurrentRequest.
     */
    private void initLoadingDialog(){
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        LogUtils.e("onDismiss");
        cancelCurrentRequest();
    }

    protected int initTitleBarViews() {
        return getLayoutId();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected abstract void initTitleBar();

    protected void initData() {
    }

    protected void init() {
    }

    protected void initView() {
    }

    protected void initListeners() {
    }

    protected void initListener() {
    }

    protected void setupViews() {
    }

    /**
     * 弹出loadingDialog
     */
    protected void showLoadingDialog(){
    	
    	UiUtils.showDialogSafely(loadingDialog);
    }
    
    /**
     * 隐藏loadingDialog
     */
    public void hideLoadingDialog(){
    	
    	UiUtils.dismissDialogSafely(loadingDialog);
    }

    @Override
    public void onBackPressed() {
        // While the dialog is up, the first back press only hides it, and that dismissal cancels
        // the pending request. A second press leaves the screen.
        if (loadingDialog.isShowing()) {
            hideLoadingDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * This method is private, so a subclass method of the same name neither replaces it nor is
     * reached from onDismiss. A request that ended in success, failure or cancellation is left
     * alone, and a request in any other state is cancelled. currentRequest is cleared in both
     * cases, so a later dismissal does nothing. The stored task must carry a handler, because its
     * state is read directly.
     */
    private void cancelCurrentRequest() {
        if (currentRequest != null) {
            HttpHandler httpHandler = currentRequest.getHandler();
            int state = httpHandler.getState().value();
            LogUtils.e("state-->"+state);
            if(state == HttpHandler.State.SUCCESS.value() || state == HttpHandler.State.FAILURE.value() || state == HttpHandler.State.CANCELLED.value()){
                //之前的请求是否已经完成是否已经取消了
            }else{
                httpHandler.cancel();
                LogUtils.e("cancel-->");
            }
            currentRequest = null;
        }
    }

    /**
     * The list exists only from onCreate until onDestroy sets it to null, so tasks must be added
     * within that span.
     */
    protected void addRequest(HttpRequestTask request){
        requests.add(request);
    }

    @Override
    protected void onDestroy() {
        // The screen is removed from AppManager first. Then every tracked request still running is
        // cancelled, so none keeps working for a destroyed activity.
        AppManager.getInstance().removeActivity(this);
        hideLoadingDialog();
        if(requests != null){
            for (HttpRequestTask request : requests) {
                int state = request.getHandler().getState().value();
                if(state == HttpHandler.State.FAILURE.value() || state == HttpHandler.State.SUCCESS.value() || state == HttpHandler.State.CANCELLED.value()){
                    //已失败或者已成功的请求,或者已经取消的请求忽略即可
                    continue;
                }else{
                    //取消请求
                    request.getHandler().cancel();
                }
            }
            requests.clear();
            requests = null;
        }
        super.onDestroy();
    }

}

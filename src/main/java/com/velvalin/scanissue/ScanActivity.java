/*
 * Scans barcodes from a camera preview and turns each valid code into a network lookup. The camera
 * opens once a preview surface exists. onResume opens it at once if the surface survived a pause,
 * or else registers this class as the surface callback so surfaceCreated opens it later. Opening
 * the camera creates the CaptureHandler, and a decoded Result arrives in handleDecode. A short
 * valid code is sent as a page-0 scan-issue request answered through requestCallback; other codes
 * restart the preview after a delay. onPause quits the handler and closes the camera, so every
 * resume goes through initCamera again.
 */
package com.velvalin.scanissue;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.velvalin.scanissue.request.ApiRequestFactory;
import com.velvalin.scanissue.request.BaseRequestCallBack;
import com.velvalin.scanissue.utils.NetworkUtils;
import com.velvalin.scanissue.utils.StringUtils;
import com.velvalin.scanissue.zxing.camera.CameraManager;
import com.velvalin.scanissue.zxing.capture.CaptureHandler;
import com.velvalin.scanissue.zxing.capture.InactivityTimer;
import com.velvalin.scanissue.zxing.view.ViewfinderView;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Vector;

public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback {

	/**
	 * Null until initCamera opens the camera, and set back to null in onPause; getHandler returns
	 * it as is.
	 */
	CaptureHandler captureHandler;
	private ViewfinderView viewfinderView; /*扫描窗口*/
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume reads it to decide whether the
	 * camera can be opened immediately or must wait for the callback.
	 */
	private boolean hasSurface;
	/**
	 * Cleared on every onResume and passed to each new CaptureHandler together with characterSet.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	LinearLayout distinguishLayout;
	private InactivityTimer inactivityTimer;
	private Button cancelButton;
	/**
	 * Holds the code cut from the last decoded text by extractCode.
	 */
	private String scannedCode;
	private TextView statusText;
	int scanCount = 0;
	/**
	 * Set by initViews from network availability at the moment it runs.
	 */
	boolean scanEnabled = true;
	/**
	 * Receives the response to the scan-issue request that handleDecode sends.
	 */
	private BaseRequestCallBack requestCallback = new ScanRequestCallback(this, this);
	private BroadcastReceiver networkReceiver = new NetworkChangeReceiver(this);
	private ImageView loadingView;
	AnimationDrawable loadingAnimation;
	private TextView noticeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化 CameraManager
		CameraManager.init(getApplication());
		inactivityTimer = new InactivityTimer(this);
		setContentView(R.layout.activity_scan);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		cancelButton = (Button) findViewById(R.id.btn_cancel_scan);
		statusText = (TextView) findViewById(R.id.scan_status);
		distinguishLayout = (LinearLayout) findViewById(R.id.distinguish);
		// Starting false makes the first onResume register the surface callback instead of opening
		// the camera directly.
		hasSurface = false;
		
		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		// This registration is paired with the unregisterReceiver call in onDestroy.
		registerReceiver(networkReceiver, networkFilter);
		
		loadingView = (ImageView) findViewById(R.id.scan_loading);
		// The cast requires the layout to give this ImageView an AnimationDrawable, or a
		// ClassCastException is thrown here.
		loadingAnimation = (AnimationDrawable) loadingView.getDrawable();
		noticeView = (TextView) findViewById(R.id.notice);
		// Must come after statusText is looked up, because initViews writes into it.
		initViews();
	}

	@Override
	protected int initTitleBarViews() {
		return R.layout.activity_scan;
	}

	@Override
	protected void initTitleBar() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void initListeners() {

	}

	@Override
	protected void onTitleBarItemClicked(View v) {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		// A surface kept across a pause gets no new surfaceCreated call, so the camera is reopened
		// here; otherwise opening waits for surfaceCreated.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;
		cancelButton.setOnClickListener(new ScanReturnClickListener(this));
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			LogUtils.d("goto MainActivity");
			Intent mIntent = new Intent(context, MainActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
		// Dropping the handler lets initCamera build a fresh one on the next resume, since it only
		// creates one when the field is null.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		// The camera is released on every pause and opened again through initCamera on resume.
		CameraManager.getInstance().closeCamera();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (networkReceiver != null) {
			unregisterReceiver(networkReceiver);
		}
		super.onDestroy();
	}
		
	/**
	* Handles a decoded barcode: extracts the issue code and requests it,
	*	or resumes scanning if the code is not valid.
	*
	* @param rawResult The contents of the barcode.
	* @param barcode The barcode image
	*/
	public void handleDecode(Result rawResult, Bitmap barcode) {
		String resultString = rawResult.getText();
		LogUtils.d("resultString=" + resultString);
		// Empty decoded text shows the no-code toast and schedules a preview restart instead of
		// sending a request.
		if (TextUtils.isEmpty(resultString)) {
			Toast.makeText(this, R.string.error_nocode, 0).show();
			continueScan();
			return;
		}
		scannedCode = extractCode(resultString);
		LogUtils.d("code=" + scannedCode);
		
		// Accepts at most four characters after the last slash. For example, "a/b/AB12" gives
		// "AB12" (length 4, sent), while "a/ABCDE" gives "ABCDE" (length 5, rejected).
		if (TextUtils.isEmpty(scannedCode) || StringUtils.isInvalid(scannedCode) || scannedCode.length() > 4) {
			Toast.makeText(this, R.string.error_nocode, 0).show();
			continueScan();
		} else {
			// Without a network only a toast is shown and continueScan is not called here, so no
			// restart is scheduled on this path.
			if (!NetworkUtils.isNetworkAvailable(context)) {
				Toast.makeText(context, R.string.error_net, 0).show();
			} else {
				ApiRequestFactory.createScanIssueRequest(context, scannedCode, 0, requestCallback);
			}
		}
	}
	
	/**
	 * Shows over the preview whether a code can be looked up now: without a network it says so.
	 */
	final void initViews() {
		scanEnabled = NetworkUtils.isNetworkAvailable(context);
		statusText.setText(scanEnabled ? "将二维码放入框内即可自动扫描" : getString(R.string.error_net));
	}

	final void continueScan() {
		LogUtils.d("continueScan");
		// The no-argument Handler posts to the calling thread's looper; RestartPreviewRunnable
		// runs 3000 ms later.
		new Handler().postDelayed(new RestartPreviewRunnable(this), 3000);
	}
	
	private String extractCode(String code) {
		// Takes everything after the last '/'. With no slash, lastIndexOf is -1, so the start is 0
		// and the whole string is kept; a trailing slash yields "".
		return TextUtils.isEmpty(code) ? "" : code.substring(code.lastIndexOf("/") + 1, code.length());
	}
	
	/**
	 * 弹出对话框，以提示用户摄像头未打开
	 */
	private void showCameraPermissionDialog() {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(context);
		// The dialog is not cancelable, so it closes only through the confirm button's
		// ScanDialogClickListener.
		localBuilder.setMessage("设置中，请允许天天扫题访问你的相机")
				.setPositiveButton("确认", new ScanDialogClickListener(this))
				.setCancelable(false)
				.show();
	}
	
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			// If opening fails with either exception type, the dialog is shown and the method
			// returns before a CaptureHandler is created, so getHandler keeps returning null.
			CameraManager.getInstance().openCamera(surfaceHolder);
		} catch (IOException ioe) {
			showCameraPermissionDialog();
			return;
		} catch (RuntimeException e) {
			showCameraPermissionDialog();
			return;
		}
		// Existing handlers are kept, so repeated calls create at most one.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats, characterSet);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Extra surfaceCreated calls while the flag is already set do not open the camera a second
		// time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// After this, the next onResume waits for surfaceCreated before opening the camera.
		hasSurface = false;
	}
	
	/**
	 * Returns the ViewfinderView.
	 */
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}
	
	/**
	 * Returns the current CaptureHandler. It is null while paused or after openCamera failed.
	 */
	public Handler getHandler() {
		return captureHandler;
	}
	
	public void drawViewfinder() {
		// Delegates redrawing of the scan frame to the ViewfinderView found in onCreate.
		viewfinderView.drawViewfinder();
	}
}

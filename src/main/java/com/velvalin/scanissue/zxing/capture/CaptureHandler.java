package com.velvalin.scanissue.zxing.capture;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.velvalin.scanissue.ScanActivity;
import com.velvalin.scanissue.zxing.camera.CameraManager;
import com.lidroid.xutils.util.LogUtils;

import java.util.Vector;

/**
 * Runs the scan on the main thread: starts the preview, sends each requested preview frame to the
 * decode thread, asks for the next frame when a frame holds no code, and hands a decoded code to
 * ScanActivity. After a code, frames are asked for again only through restartPreviewAndDecode.
 */
public final class CaptureHandler extends Handler {

	static final int DECODE = 1;
	static final int DECODE_SUCCEEDED = 2;
	static final int DECODE_FAILED = 3;

	private final ScanActivity activity;
	private final HandlerThread decodeThread;
	private final DecodeHandler decodeHandler;
	private boolean decoding;

	public CaptureHandler(ScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(Looper.getMainLooper());
		this.activity = activity;
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new DecodeHandler(this, decodeThread.getLooper(), decodeFormats, characterSet);
		CameraManager.getInstance().startPreview();
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {
		if (!decoding) {
			return;
		}
		if (message.what == DECODE_SUCCEEDED) {
			LogUtils.d("decode succeeded");
			decoding = false;
			activity.handleDecode((Result) message.obj, null);
		} else if (message.what == DECODE_FAILED) {
			CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
		}
	}

	public void restartPreviewAndDecode() {
		decoding = true;
		CameraManager.getInstance().requestPreviewFrame(decodeHandler, DECODE);
		activity.drawViewfinder();
	}

	public void quit() {
		decoding = false;
		CameraManager.getInstance().stopPreview();
		decodeThread.quit();
		removeCallbacksAndMessages(null);
	}
}

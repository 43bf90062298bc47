package com.velvalin.scanissue.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Owns the camera for the scan screen: opens it on the preview surface, runs the preview and hands
 * single preview frames (NV21, with their width and height) to a decode handler on request.
 */
public final class CameraManager implements Camera.PreviewCallback {

	private static CameraManager cameraManager;
	private Camera camera;
	private boolean previewing;
	private Handler previewHandler;
	private int previewMessage;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager getInstance() {
		return cameraManager;
	}

	/**
	 * Opens the back camera on the given surface. A camera that can't be had throws, and the caller
	 * asks for the permission.
	 */
	public void openCamera(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
			camera.setPreviewDisplay(holder);
			// 竖屏显示预览
			camera.setDisplayOrientation(90);
			Camera.Parameters parameters = camera.getParameters();
			if (parameters.getSupportedFocusModes() != null
					&& parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(parameters);
			}
		}
	}

	public void closeCamera() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewHandler = null;
			previewing = false;
		}
	}

	/**
	 * The next preview frame goes to the handler as message what, with the frame's width and height
	 * as arg1 and arg2 and its bytes as obj.
	 */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = what;
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (previewHandler != null) {
			Camera.Size size = camera.getParameters().getPreviewSize();
			previewHandler.obtainMessage(previewMessage, size.width, size.height, data).sendToTarget();
			previewHandler = null;
		}
	}
}

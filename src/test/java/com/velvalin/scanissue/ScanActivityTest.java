package com.velvalin.scanissue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velvalin.scanissue.zxing.camera.CameraManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

	@BeforeClass
	public static void server() {
		AppTestSupport.startServer();
	}

	/** The scan screen with its surface made, as the system does; the camera is Robolectric's. */
	private static ScanActivity startScanning() {
		ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
		activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.preview_view)).getHolder());
		return activity;
	}

	/** A preview frame as the camera gives it (NV21) holding a QR code of the text. */
	private static void showCode(String text) throws Exception {
		Camera camera = ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height / 2, size.height / 2);
		byte[] nv21 = new byte[size.width * size.height * 3 / 2];
		Arrays.fill(nv21, (byte) 0xFF);
		int left = (size.width - qr.getWidth()) / 2;
		int top = (size.height - qr.getHeight()) / 2;
		for (int y = 0; y < qr.getHeight(); y++) {
			for (int x = 0; x < qr.getWidth(); x++) {
				if (qr.get(x, y)) {
					nv21[(top + y) * size.width + left + x] = 0;
				}
			}
		}
		shadowOf(camera).invokePreviewCallback(nv21);
	}

	/** A frame holding a one-video question's code is decoded and looked up: the explanation page opens. */
	@Test
	public void scannedCodeOpensItsResult() throws Exception {
		ScanActivity activity = startScanning();
		showCode("http://t.appserver.example/html/ttst/Q101");
		assertTrue(AppTestSupport.waitFor(activity::isFinishing));
		assertEquals(ExerciseVideoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** A text whose code is too long is refused, and the camera is asked for frames again after 3 s. */
	@Test
	public void invalidCodeKeepsScanning() throws Exception {
		ScanActivity activity = startScanning();
		showCode("http://t.appserver.example/html/ttst/Q10001");
		assertTrue(AppTestSupport.waitFor(() -> "未识别到有效的二维码".equals(ShadowToast.getTextOfLatestToast())));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, activity.scanCount);
		assertFalse(activity.isFinishing());
	}
}

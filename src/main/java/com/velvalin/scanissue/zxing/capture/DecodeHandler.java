/*
 * Turns each DECODE message on the decode looper into one reply to CaptureHandler:
 * DECODE_SUCCEEDED with the Result, or DECODE_FAILED, on which CaptureHandler requests another
 * frame. The reader and its hints are set once and reused for every frame, and other message kinds
 * are ignored.
 */
package com.velvalin.scanissue.zxing.capture;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.Vector;

/**
 * Decodes preview frames on the decode thread with zxing's MultiFormatReader; the Y plane of an NV21
 * frame is its luminance. Answers CaptureHandler with the Result or a failure.
 */
final class DecodeHandler extends Handler {

	private final CaptureHandler captureHandler;
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(CaptureHandler captureHandler, Looper looper, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		super(looper);
		this.captureHandler = captureHandler;
		// A null or empty format list, or a null character set, leaves that hint out, so the
		// reader's own defaults apply to it.
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		if (decodeFormats != null && !decodeFormats.isEmpty()) {
			hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		}
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		reader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what != CaptureHandler.DECODE) {
			return;
		}
		// The frame size comes in arg1 and arg2 and the bytes in obj; the crop starts at (0, 0)
		// and spans the full width and height, unmirrored.
		int width = message.arg1;
		int height = message.arg2;
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) message.obj, width, height, 0, 0, width, height, false);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 这一帧没有可识别的码
		} finally {
			// Reset runs after every frame, whether a code was found or not, so no decoding state
			// carries into the next frame.
			reader.reset();
		}
		if (result != null) {
			Message.obtain(captureHandler, CaptureHandler.DECODE_SUCCEEDED, result).sendToTarget();
		} else {
			Message.obtain(captureHandler, CaptureHandler.DECODE_FAILED).sendToTarget();
		}
	}
}

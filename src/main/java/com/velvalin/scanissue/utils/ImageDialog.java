/*
 * Shows a dialog that offers camera or gallery, each opening PhotoTaker in a different mode. The
 * caller's listener is kept in a static field until notifyImageSelected delivers the chosen
 * bitmap. Only one listener is held at a time, so a second call to showImageDialog replaces the
 * first listener.
 */
package com.velvalin.scanissue.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvalin.scanissue.R;
import com.velvalin.scanissue.widget.CenterDialog;

public class ImageDialog {
    private static ImageSelectListener callback = null;
    public static interface ImageSelectListener {
    	boolean onImageSelected(Bitmap bitmap);
    }
    
    /**
     * 弹出框方法
     *
     */
    public static void showImageDialog(Context context, ImageSelectListener callback) {
        ImageDialog.callback = callback;
        // The context must be an Activity, because its layout inflater is taken by a cast.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View view = inflater.inflate(R.layout.img_alert_dialog, null);
        final CenterDialog dialog = new CenterDialog(context,
                                                     R.style.dialog2, view);
        dialog.getWindow().getAttributes();
        TextView tx_camera = (TextView) view.findViewById(R.id.tx_camera);
        TextView tx_picture = (TextView) view.findViewById(R.id.tx_picture);
        tx_camera.setOnClickListener(new CameraClickListener(context, dialog));
        tx_picture.setOnClickListener(new PictureClickListener(context, dialog));
        dialog.show();
    }
    
    public static void notifyImageSelected(Bitmap bitmap) {
    	ImageSelectListener listener = callback;
    	// The field is cleared before the call so each listener gets at most one bitmap, and the
    	// boolean the listener returns is ignored.
    	callback = null;
    	if (listener != null) {
    		listener.onImageSelected(bitmap);
    	}
    }
}

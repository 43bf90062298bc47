/*
 * Click handler for the camera choice in the image picker dialog. It opens PhotoTaker with mode
 * set to camera and then dismisses the dialog that offered the choice.
 */
package com.velvalin.scanissue.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.velvalin.scanissue.widget.CenterDialog;

final class CameraClickListener implements View.OnClickListener {
	
	final Context context;
	final CenterDialog dialog;
	
	CameraClickListener(Context context, CenterDialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}
	
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PhotoTaker.class);
        intent.putExtra("mode", "camera");
        context.startActivity(intent);
        dialog.dismiss();
    }
}

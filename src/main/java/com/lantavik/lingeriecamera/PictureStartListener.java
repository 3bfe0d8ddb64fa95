/*
 * Handles the picture button by setting the shared picture mode to gallery picking, then opens the
 * sex selection step.
 */
package com.lantavik.lingeriecamera;

import android.util.Log;
import android.view.View;

final class PictureStartListener implements View.OnClickListener {
	private LingerieCameraActivity act = null;
	
	PictureStartListener(LingerieCameraActivity act){
		this.act = act;
	}
	
	@Override
	public final void onClick(View v) {

		// With this mode, positionSelect requests a gallery image instead of the camera.
		Define.ImageHelper.pictureMode = Define.PictureMode.PICTURE_PICTURE;
		Log.d("log", "picture 버튼");
		LingerieCameraActivity.openSexSelect(act);
	}
}

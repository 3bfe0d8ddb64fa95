/*
 * Handles the start button by marking the shared picture mode as camera capture, then calls
 * LingerieCameraActivity.openSexSelect.
 */
package com.lantavik.lingeriecamera;

import android.util.Log;
import android.view.View;

final class CameraStartListener implements View.OnClickListener {
	private LingerieCameraActivity act = null;
	
	CameraStartListener(LingerieCameraActivity act){
		this.act = act;
	}
	
	@Override
	public final void onClick(View v) {

		// positionSelect reads this mode later to choose camera capture.
		Define.ImageHelper.pictureMode = Define.PictureMode.PICTURE_CAMERA;
		Log.d("log", "start 버튼");
		LingerieCameraActivity.openSexSelect(act);
	}
}

/*
 * On click, records the full position in shared state, then lets positionSelect request a camera
 * shot or a gallery image.
 */
package com.lantavik.lingeriecamera;

import android.util.Log;
import android.view.View;

// 전신
final class PositionFullListener implements View.OnClickListener {
	private positionSelect activity;

	PositionFullListener(positionSelect p) {
		this.activity = p;
	}

	@Override
	public final void onClick(View v) {

		Define.ImageHelper.position = Define.PositionType.POSITION_FULL;
		Log.d("log", "full 버튼");
		activity.startImageRequest();
	}

}

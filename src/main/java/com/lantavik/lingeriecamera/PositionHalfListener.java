/*
 * On click, records the half position in shared state, then lets positionSelect request a camera
 * shot or a gallery image.
 */
package com.lantavik.lingeriecamera;

import android.util.Log;
import android.view.View;

// 반신
final class PositionHalfListener implements View.OnClickListener {
	private positionSelect activity;

	PositionHalfListener(positionSelect p) {
		this.activity = p;
	}

	@Override
	public final void onClick(View v) {

		Define.ImageHelper.position = Define.PositionType.POSITION_HALF;
		Log.d("log", "half 버튼");
		activity.startImageRequest();
	}

}

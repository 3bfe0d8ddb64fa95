/*
 * On click, records the behind position in shared state, then lets positionSelect request a camera
 * shot or a gallery image.
 */
package com.lantavik.lingeriecamera;

import android.util.Log;
import android.view.View;

// 뒷모습
final class PositionBehindListener implements View.OnClickListener {
	private positionSelect activity;

	PositionBehindListener(positionSelect p) {
		this.activity = p;
	}

	@Override
	public final void onClick(View v) {

		Define.ImageHelper.position = Define.PositionType.POSITION_BEHIND;
		Log.d("log", "behind 버튼");
		activity.startImageRequest();
	}

}

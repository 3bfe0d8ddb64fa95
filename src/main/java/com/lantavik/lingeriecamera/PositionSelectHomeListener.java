package com.lantavik.lingeriecamera;

import android.content.Intent;
import android.view.View;

final class PositionSelectHomeListener implements android.view.View.OnClickListener {

	private positionSelect activity;

	PositionSelectHomeListener(positionSelect positionSelect) {
		this.activity = positionSelect;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.activity,
				LingerieCameraActivity.class);
		// CLEAR_TOP | SINGLE_TOP: reuses the start screen and closes the screens above it.
		localIntent.setFlags(603979776);
		this.activity.startActivity(localIntent);
	}
}

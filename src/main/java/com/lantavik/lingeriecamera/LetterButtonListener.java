package com.lantavik.lingeriecamera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LetterButtonListener implements android.view.View.OnClickListener {
	private doneComposeView activity;

	LetterButtonListener(doneComposeView doneComposeView) {
		this.activity = doneComposeView;
	}

	public final void onClick(View paramView) {
		Intent localIntent = new Intent(Intent.ACTION_SEND);
		localIntent.setType("image/*");
		// photoPath holds the content URI of the picture saved by CameraSurfaceView.
		localIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Define.ImageHelper.photoPath));
		this.activity.startActivity(localIntent);
	}
}

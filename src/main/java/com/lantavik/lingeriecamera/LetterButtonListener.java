/*
 * Shares the saved picture from the result screen. A click builds an ACTION_SEND intent for any
 * image type, attaches Define.ImageHelper.photoPath as a Uri stream extra, and starts it from the
 * held activity.
 */
package com.lantavik.lingeriecamera;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class LetterButtonListener implements android.view.View.OnClickListener {
	private doneComposeView activity;

	LetterButtonListener(doneComposeView activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// photoPath holds the content URI of the picture saved by CameraSurfaceView.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(Define.ImageHelper.photoPath));
		this.activity.startActivity(intent);
	}
}

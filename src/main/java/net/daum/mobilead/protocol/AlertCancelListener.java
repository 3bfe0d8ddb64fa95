/*
 * Resets the AlertDialogHelper it was given whenever the dialog it is attached to gets cancelled.
 */
package net.daum.mobilead.protocol;

import android.content.DialogInterface;

/**
 * 다이얼로그 기본 취소 리스너 클래스
 */
final class AlertCancelListener implements DialogInterface.OnCancelListener {

	private AlertDialogHelper helper;

	AlertCancelListener(AlertDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		helper.reset();
	}
}

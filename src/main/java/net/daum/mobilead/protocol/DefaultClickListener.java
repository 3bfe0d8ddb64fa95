/*
 * Resets the AlertDialogHelper it was given when any dialog button it is attached to is pressed.
 */
package net.daum.mobilead.protocol;

import android.content.DialogInterface;

/**
 * 다이얼로그 기본 확인 버튼 리스너 클래스
 */
final class DefaultClickListener implements DialogInterface.OnClickListener {

	private AlertDialogHelper helper;

	DefaultClickListener(AlertDialogHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		helper.reset();
	}
}

package net.daum.mobilead.protocol;

import android.content.DialogInterface;

/**
 * 위치 정보 동의 다이얼로그 취소 리스너 클래스
 */
final class ResponseCancelListener implements DialogInterface.OnCancelListener {

	private CommandRequestTask task;

	ResponseCancelListener(CommandRequestTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		AdRequestController.lastUpdateTime = 0;
		AlertDialogHelper.getInstance().reset();
	}
}

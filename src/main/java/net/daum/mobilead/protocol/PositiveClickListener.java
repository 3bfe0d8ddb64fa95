package net.daum.mobilead.protocol;

import android.content.DialogInterface;

/**
 * 위치 정보 동의(승인) 버튼 리스너 클래스: 다음 요청부터 위치 정보를 수집한다.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {

	private CommandRequestTask task;

	PositiveClickListener(CommandRequestTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Mode 2 is collect mode; the next run takes its targets from the last answer.
		AdRequestController.commandMode = 2;
		AlertDialogHelper.getInstance().reset();
	}
}

/*
 * On the refusal button, sets AdRequestController's Command mode to 1, clears its collection
 * targets and resets the shared dialog helper.
 */
package net.daum.mobilead.protocol;

import android.content.DialogInterface;

/**
 * 위치 정보 동의 거절 버튼 리스너 클래스: 수집하지 않는다.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {

	private CommandRequestTask task;

	NegativeClickListener(CommandRequestTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AdRequestController.commandMode = 1;
		AdRequestController.collectTargets = null;
		AlertDialogHelper.getInstance().reset();
	}
}

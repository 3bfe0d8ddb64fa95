package net.daum.mobilead.protocol;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * AdRefreshTask 의 결과를 메인 스레드에서 처리하는 핸들러
 * <pre>
 * 1 - 광고 수신: 갱신 중이면 리스너에 전달한다.
 * 0 - 요청 실패: 보이던 광고를 그대로 둔다 (AdRefreshTask 가 로그를 남겼다).
 * 2 - 네트워크 차단: 안내 다이얼로그를 띄운다.
 * </pre>
 */
final class AdRefreshHandler extends Handler {

	private AdRefresher owner;

	AdRefreshHandler(AdRefresher owner) {
		// Bound to the main looper, so the listener and dialog run on the UI thread whichever
		// thread sends the message.
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		AdResponseListener listener = owner.listener;
		// A received ad is passed on only while refreshing is LIVE; in any other state it is
		// dropped.
		if (msg.what == 1 && owner.state == RefreshState.LIVE && listener != null) {
			listener.onAdReceived((RequestParams) msg.obj);
		} else if (msg.what == 2 && owner.adView != null
				&& AlertDialogHelper.getInstance().getDialog() == null) {
			// Shown only when no helper dialog is already up, so repeated blocks never stack
			// dialogs.
			AlertDialogHelper.getInstance().setMessage("네트워크에 연결할 수 없습니다.")
					.buildDialog(owner.adView.getContext()).getDialog().show();
		}
	}
}

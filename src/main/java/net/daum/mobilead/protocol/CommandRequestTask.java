package net.daum.mobilead.protocol;

import android.os.AsyncTask;

import java.util.HashMap;

/**
 * Command 요청에 대한 비동기 실행 Task 클래스
 * <pre>
 * Command 요청 및 응답 처리에 관한 비동기 실행 동작을 정의한 클래스다.
 * </pre>
 */
public final class CommandRequestTask extends AsyncTask<Boolean, Boolean, AdResponseInfo> {

	private final AdRequestController adController;
	
	/**
	 * 객체 생성자 
	 * @param adController - 광고 정보 요청 컨트롤러 객체
	 */
	protected CommandRequestTask(AdRequestController adController) {
		super();
		this.adController = adController;
	}

	/**
	 * Command 요청을 위한 네트웍 접속을 수행하는 메소드
	 * 
	 * @param params 수행을 위한 파라미터 값
	 * @return 처리 결과
	 */
	private AdResponseInfo requestCommand(Boolean... params) {
		// Concatenating a null config value would insert the text "null" into the URL.
		String cmdServerUrl = ProtocolConfig.getConfigValue("cmd_protocol") + ProtocolConfig.getConfigValue("cmd_host") + ProtocolConfig.getConfigValue("cmd_path");
		String cmdPath = "/checkLocInfoAgree.do";

		// The collect path is used only when params[0] is false and commandMode is 2. Every other
		// case checks agreement.
		if (!params[0] && (AdRequestController.commandMode == 2)) {
			cmdPath = "/collectLocInfo.do";
			cmdServerUrl = cmdServerUrl + cmdPath;
		} else {
			cmdServerUrl = cmdServerUrl + cmdPath;
		}

		ProtocolConfig.logDebug("AdCommandTask", String.valueOf(AdRequestController.getCommandStatus()));

		try {
			HashMap<String, Object> paramMap = AdRequestParams.buildParams(adController.adView);
			// For example, 90500 ms since intervalBaseTime is sent as 90. Seconds are truncated.
			long duration = System.currentTimeMillis() - AdRequestController.intervalBaseTime;
			paramMap.put("interval", (int) (duration / 1000));

			// 다이얼로그가 떠 있지 않을 때만 요청한다.
			if (AlertDialogHelper.getInstance().getDialog() == null) {
				return AdProtocolHandler.fetchAdInfo(cmdServerUrl, paramMap, adController.adView.getRequestOption());
			}
		} catch (Exception e) {
			ProtocolConfig.logError("AdCommandTask", "[RequestCommandTask] LIA 서버 Command 요청 실패", e);
		}

		return null;
	}

	/**
	 * AsyncTask(Thread) excute method - Background 실행 내용을 정의한다.
	 * 
	 * @param params
	 *            매개 변수
	 * @return 서버 Command 응답
	 */
	@Override
	protected final AdResponseInfo doInBackground(Boolean... params) {
		return requestCommand(params);
	}

	/**
	 * Task 실행 종료 처리 내용 지정
	 * 
	 * @param command
	 *            Background 수행 후 반환값
	 */
	@Override
	protected final void onPostExecute(AdResponseInfo command) {
		super.onPostExecute(command);

		// 동의 필요 여부 체크
		boolean needAgree = (adController.getLocationManager() != null);

		// The agreement dialog is shown only for action type 1 when a LocationManager exists.
		// Otherwise the response goes straight to handleCommand.
		if (((command != null && command.getActionType() == 1) && needAgree)) {
			try {
				// 위치 정보 동의 다이얼로그를 띄운다.
				AlertDialogHelper.getInstance().setMessage(AdResponseInfo.titleText).setPositiveButton("승인", new PositiveClickListener(this)).setNegativeButton("거절", new NegativeClickListener(this)).setOnCancelListener(new AdCancelListener(adController)).setNotCancelable().buildDialog(adController.context)
						.getDialog().show();
			} catch (Exception e) {
				ProtocolConfig.logError("RequestCommandTask", "[RequestCommandTask] 위치 정보 동의 팝업 예외 발생", e);
			}

		} else {
			// 응답 처리 프로세스 호출
			// command가 null이어도 응답 핸들링 루틴으로 전달된다.
			adController.handleCommand(command);
		}
	}

	/**
	 * Task 시작 전 처리 내용을 지정한다.
     */
	@Override
    protected final void onPreExecute() {
    	super.onPreExecute();
    }

}

package net.daum.mobilead.protocol;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

import net.daum.mobilead.MobileAdView;

/**
 * 위치 정보 동의 / 수집 Command 요청 컨트롤러
 * <pre>
 * 생성될 때 (마지막 응답의 refresh 간격이 지났으면) Command 요청을 한 차례 수행하고,
 * 응답(handleCommand)에 따라 수집 모드로 바꾸거나 다음 요청을 예약한다.
 * </pre>
 */
public final class AdRequestController implements Runnable {

	/** 마지막 위치 정보 업데이트 종료 시각 (취소되면 0) */
	static long lastUpdateTime = 0;
	/** interval 파라미터의 기준 시각 */
	static long intervalBaseTime = System.currentTimeMillis();
	/** Command 모드 (2 = 수집) */
	static int commandMode = 0;
	/** 이번 회차의 수집 대상 (network, netoperator, gps): 수집 모드(2)에서만 응답의 대상이다 */
	static ArrayList<String> collectTargets = null;
	/** 마지막 Command 응답이 지정한 수집 대상 */
	static ArrayList<String> answerTargets = null;
	/** 마지막 응답의 refresh 간격 (초) */
	private static int refreshInterval = 0;

	Context context;
	MobileAdView adView;
	private Handler handler = new Handler(Looper.getMainLooper());
	private boolean stopped = false;

	/**
	 * Registers itself with the refresher, then requests at once unless the last refresh interval
	 * has not yet run out.
	 */
	public AdRequestController(AdRefresher refresher) {
		refresher.requestController = this;
		this.adView = refresher.adView;
		this.context = adView.getContext();
		// The application context is stored, so the static holder keeps no activity alive.
		AdRequestParams.context = context.getApplicationContext();
		// With nothing stored yet both values are 0, so the first controller always requests. With
		// an interval of 60 and an update 30 s ago, it waits.
		if (System.currentTimeMillis() - lastUpdateTime >= refreshInterval * 1000L) {
			run();
		}
	}

	/** Command 요청 한 차례: 위치 정보 수집 후 Command 요청 */
	public final void run() {
		// Targets from the last answer apply only in collect mode; in any other mode nothing is
		// collected.
		collectTargets = commandMode == 2 ? answerTargets : null;
		// Location is gathered first, and the Command request runs as the following task.
		new LocationUpdateTask(this, new CommandRequestTask(this)).execute(false);
	}

	static int getCommandStatus() {
		return commandMode;
	}

	/** 연결된 네트워크가 없으면 true */
	static boolean isNetworkBlocked() {
		NetworkInfo info = activeNetwork(AdRequestParams.context);
		return info == null || !info.isConnected();
	}

	/** 현재 네트워크 종류 (WIFI, MOBILE ...), 없으면 null */
	static String getNetworkInfo(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? null : info.getTypeName();
	}

	private static NetworkInfo activeNetwork(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	static String getNetworkOperator(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
	}

	LocationManager getLocationManager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Command 응답 처리: send 는 수집 모드로 바로 요청, refresh 는 refresh 간격 뒤에 다시 요청한다.
	 */
	void handleCommand(AdResponseInfo command) {
		// After stop, or on a null answer, nothing more is scheduled and the cycle ends.
		if (stopped || command == null) {
			return;
		}
		// Stored even for other actions, so the next controller's start-up check uses it.
		refreshInterval = command.getRefreshInterval();
		// Action 2 switches to collect mode and requests again at once. Action 3 waits
		// refreshInterval seconds (30 becomes 30000 ms). Any other action ends the cycle.
		if (command.getActionType() == 2) {
			commandMode = 2;
			run();
		} else if (command.getActionType() == 3) {
			handler.postDelayed(this, refreshInterval * 1000L);
		}
	}

	/**
	 * Also drops a pending delayed run; a request already in flight meets stopped in
	 * handleCommand.
	 */
	void stop() {
		stopped = true;
		handler.removeCallbacks(this);
	}
}

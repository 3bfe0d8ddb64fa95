package net.daum.mobilead.protocol;

import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;

/**
 * 위치 정보 업데이트용 비동기 실행 Task 클래스
 * <pre>
 * 사용자 위치 정보를 업데이트하는 비동기 실행 클래스다.
 * </pre>
 */
public final class LocationUpdateTask extends AsyncTask<Boolean, Boolean, Boolean> {

	/** 위치 정보 관리자 */
	LocationManager locationManager = null;
	/** 마지막 위치 정보 */
	volatile Location lastLocation;
	/** 위치 정보 변경 리스너 */
	LocationListener locationListener;

	/** 광고 정보 요청 컨트롤러 */
	private AdRequestController adController;
	/**
	 * Only set by the two-argument constructor. When null, onPostExecute skips the chained command
	 * request.
	 */
	private CommandRequestTask callback;
	
	/**
	 * 객체 생성자
	 * @param adController - 광고 정보 요청 컨트롤러 객체
	 */
	public LocationUpdateTask(AdRequestController adController) {
		super();
		// The listener keeps a reference to this task so it can update lastLocation.
		this.locationListener = new LocationUpdateListener(this);
		this.adController = adController;
        ProtocolConfig.logDebug("AdCommandTask", "[UpdateParamsTask] 위치 정보 비동기 전송 시작");
	}

	/**
	 * 객체 생성자
	 * @param adController - 광고 정보 요청 컨트롤러 객체
	 * @param callback - 콜백 객체 (CommandRequestTask)
	 */
	public LocationUpdateTask(AdRequestController adController, CommandRequestTask callback) {
		super();
		this.locationListener = new LocationUpdateListener(this);
		this.adController = adController;
		this.callback = callback;
	}

	/**
	 * 위치 정보 서비스를 사용할 수 없을 때 위치 수신을 중단한다.
	 * @param task - 위치 정보 업데이트 Task
	 */
	static void stopLocationUpdates(LocationUpdateTask task) {
		ProtocolConfig.logDebug("AdCommandTask", "[위치 기반 서비스] 위치 정보 서비스 사용 불가");
		// Assumes locationManager was set in onPreExecute. Otherwise removeUpdates is called on
		// null.
		task.locationManager.removeUpdates(task.locationListener);
	}

	/**
	 * AsyncTask(Thread) excute method - Background 실행 내용을 정의한다.
	 * 설정된 수집 항목에 따라 네트워크, 통신사업자, 위치 정보를 파라미터에 반영한다.
	 * @param params 매개 변수
	 * @return boolean 수행 결과
	 */
	@Override
	protected final Boolean doInBackground(Boolean... params) {

		if (AdRequestController.collectTargets != null) {
			// 네트워크 정보
			if (AdRequestController.collectTargets.contains("network")) {
				AdRequestParams.setNetworkType(AdRequestController.getNetworkInfo(adController.context));
			}
			// 통신사업자
			if (AdRequestController.collectTargets.contains("netoperator")) {
				AdRequestParams.setNetworkOperator(AdRequestController.getNetworkOperator(adController.context));
			}
			// GPS 기반 위치 정보: 최대 8초 기다린다.
			if (AdRequestController.collectTargets.contains("gps") && locationManager != null) {
				// The wait polls every 200 ms until a location arrives or about 8000 ms have
				// passed. duration is measured before each sleep, so the loop can run one step
				// past 8000 ms.
				long startedAt = System.currentTimeMillis();
				long now = startedAt;
				long duration = 0;
				do {
					duration = now - startedAt;
					try {
						Thread.sleep(200);
					} catch (Exception ignoreSleepException) {

					}
					now = System.currentTimeMillis();
				} while ((lastLocation == null) && duration < 8000);

				// A missing fix after the timeout leaves the existing location parameter
				// unchanged.
				if (lastLocation != null) {
					AdRequestParams.setLocation(lastLocation.getLatitude(), lastLocation.getLongitude());
				}
			}
		}
		// params must contain at least one value; the task yields params[0].
		return params[0];
	}

	/**
	 * onPostExecute 메소드
	 * @param result Background 수행 후 반환값
	 */
	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (callback != null) {
			// Starts the command request only after the parameters above are updated, passing this
			// task's result on to it.
			callback.execute(result);
		}
		// Updated even when no location was obtained, so it marks when an update attempt finished.
		AdRequestController.lastUpdateTime = System.currentTimeMillis();
	}

	/**
	 * Task 시작 전 처리 내용을 지정한다.
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (AdRequestController.collectTargets != null && AdRequestController.collectTargets.contains("gps")) {
    		try {
    			// Either permission enables location collection. FINE is checked again below to
    			// choose the accuracy.
    			if (AdRequestParams.hasPermission("android.permission.ACCESS_FINE_LOCATION") || AdRequestParams.hasPermission("android.permission.ACCESS_COARSE_LOCATION")) {
    				// 위치 기반 서비스 사용
    				locationManager = adController.getLocationManager();
    				Criteria criteria = new Criteria();
    	    		if (AdRequestParams.hasPermission("android.permission.ACCESS_FINE_LOCATION")) {
    	    			// FINE 권한 획득시 high accuracy(1)
    					criteria.setAccuracy(Criteria.ACCURACY_FINE);
    	    		} else {
    	    			// COARSE 권한 획득시 low accuracy(2)
    					criteria.setAccuracy(Criteria.ACCURACY_COARSE);
    	    		}
					criteria.setPowerRequirement(Criteria.POWER_LOW);
					criteria.setAltitudeRequired(false);
					criteria.setBearingRequired(false);
					criteria.setSpeedRequired(false);
					criteria.setCostAllowed(true);
					// provider 가져오기
					String bestProvider = locationManager.getBestProvider(criteria, true);
					// With no enabled provider matching the criteria, the network provider is
					// tried first, then GPS. If neither is enabled, no updates are requested.
					if (bestProvider == null) {
						if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				            ProtocolConfig.logDebug("AdCommandTask", "[위치 기반 서비스] GPS 기반 위치 정보 수집 기능 ON");
							bestProvider = LocationManager.NETWORK_PROVIDER;
						} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				            ProtocolConfig.logDebug("AdCommandTask", "[위치 기반 서비스] 무선 네트워크 기반 위치 정보 수집 기능 ON");
							bestProvider = LocationManager.GPS_PROVIDER;
						} else {
				            ProtocolConfig.logDebug("AdCommandTask", "[위치 기반 서비스] 위치 정보 수집 기능 OFF");
							return;
						}
					}
					// 마지막에 알려진 위치 얻기
					if (lastLocation == null) {
						lastLocation = locationManager.getLastKnownLocation(bestProvider);
					}
					// Asks for updates at least 8000 ms apart and 1 m of movement. These are
					// delivered to locationListener until removeUpdates is called.
					locationManager.requestLocationUpdates(bestProvider, 8000, 1, locationListener);
    			}
    		} catch (Exception e) {
    			// 예외 케이스 처리
    			ProtocolConfig.logError("AdCommandTask", "[위치 기반 서비스] 위치 정보 수집 기능 예외 발생", e);
    		}
		}
	}

}

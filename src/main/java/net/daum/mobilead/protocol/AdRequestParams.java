package net.daum.mobilead.protocol;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;

import net.daum.mobilead.MobileAdView;

/**
 * 광고 및 Command 요청 파라미터 구성 클래스
 * <pre>
 * LocationUpdateTask 가 수집한 네트워크, 통신사업자, 위치 정보를 보관해 요청 파라미터에 싣는다.
 * </pre>
 */
public final class AdRequestParams {

	/** 권한 확인용 애플리케이션 Context (AdRequestController 가 지정) */
	static Context context = null;

	private static String networkType = null;
	private static String networkOperator = null;
	private static Double latitude = null;
	private static Double longitude = null;

	/**
	 * 광고 요청 파라미터: Command 요청 파라미터와 test 모드
	 */
	static HashMap<String, Object> buildParameters(MobileAdView adView) {
		// Starts from the Command parameters, so in collect mode the collected fields travel with
		// the ad request too.
		HashMap<String, Object> params = buildParams(adView);
		params.put("test", ProtocolConfig.getConfigValue("test"));
		return params;
	}

	/**
	 * Command 요청 파라미터: client id 와, 수집 모드(2)에서만 수집된 정보 (null 값은 전송되지 않는다)
	 */
	static HashMap<String, Object> buildParams(MobileAdView adView) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("client", net.daum.mobilead.b.clientId);
		// Collected values are sent only in collect mode; fields never set stay null.
		if (AdRequestController.commandMode == 2) {
			params.put("network", networkType);
			params.put("netoperator", networkOperator);
			params.put("latitude", latitude);
			params.put("longitude", longitude);
		}
		return params;
	}

	static void setNetworkType(String type) {
		networkType = type;
	}

	static void setNetworkOperator(String operator) {
		networkOperator = operator;
	}

	/**
	 * Boxed into the Double fields, so null there means no location has been stored yet.
	 */
	static void setLocation(double lat, double lng) {
		latitude = lat;
		longitude = lng;
	}

	/**
	 * Needs context, which an AdRequestController sets in its constructor, to be set first.
	 */
	static boolean hasPermission(String permission) {
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}

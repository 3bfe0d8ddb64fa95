package net.daum.mobilead.protocol;

/**
 * 웹뷰 광고 로드 결과 리스너
 */
public interface AdLoadListener {
	/**
	 * Called when the web view ad has finished loading.
	 */
	void onAdLoaded();

	/**
	 * Called when loading fails; description tells why.
	 */
	void onAdFailed(String description);
}

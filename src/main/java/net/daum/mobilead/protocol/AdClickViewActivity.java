/*
 * Shows the clicked ad's link in a full-screen WebView. The view gets an AdClickWebViewClient
 * bound to this activity, becomes the content view, and then loads the starting intent's data
 * string.
 */
package net.daum.mobilead.protocol;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 광고 클릭 시 광고 링크(Intent 의 data)를 보여주는 화면
 */
public final class AdClickViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.setWebViewClient(new AdClickWebViewClient(this));
		setContentView(webView);
		webView.loadUrl(getIntent().getDataString());
	}
}

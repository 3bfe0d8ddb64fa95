/*
 * Gives an AdClickViewActivity a WebViewClient that keeps a reference to the activity. Its
 * page-started and page-finished callbacks only pass through to the default WebViewClient
 * behavior.
 */
package net.daum.mobilead.protocol;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class AdClickWebViewClient extends WebViewClient {
    private AdClickViewActivity activity;

    AdClickWebViewClient(AdClickViewActivity activity) {
        this.activity = activity;
    }

    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view,url);
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}

/*
 * Swaps a finished ad WebView into a container layout and tells an AdLoadListener whether the page
 * loaded or failed. An error sets hasError, which stops onPageFinished from installing that page
 * until setListener clears the flag again.
 */
package net.daum.mobilead.protocol;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public final class AdWebViewClient extends WebViewClient {
    private RelativeLayout container;
    private AdLoadListener listener;
    private WebView webView;
    private boolean hasError;

    public AdWebViewClient(RelativeLayout layout){
        this.container = layout;
    }

    public final void setListener(AdLoadListener listener){
        this.listener = listener;
        this.hasError = false;
    }

    public final void onPageFinished(WebView view, String url){
        if (!hasError){
            container.removeAllViews();
            container.addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

            // The container's own layout params must be RelativeLayout.LayoutParams, or this cast
            // throws ClassCastException.
            LayoutParams params = (LayoutParams) container.getLayoutParams();
            params.addRule(RelativeLayout.BELOW);

            // The previously shown view is destroyed once replaced, unless the same view finished
            // loading again.
            if (webView != null && webView != view){
                webView.destroy();
            }

            webView = view;

            if (listener != null){
                listener.onAdLoaded();
            }
        }
    }

    public final void onPageStarted(WebView view, String url, Bitmap favicon){
    }

    public final void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl){
        hasError = true;
        if (listener != null){
            listener.onAdFailed(description);
        }
    }
}

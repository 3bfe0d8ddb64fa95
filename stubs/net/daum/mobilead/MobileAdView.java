/*
 * Stand-in for the ad network SDK's ad view (closed jar, not served by any registry). It fetches
 * nothing itself: once in a window it runs the project's own protocol package (AdRefresher and
 * AdRequestController) and shows what that hands it: an "H" ad's body in a WebView through
 * AdWebViewClient, a "B" or "T" ad's downloaded image in an ImageView. A click opens
 * AdClickViewActivity on the ad's link (its content).
 */
package net.daum.mobilead;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.daum.mobilead.protocol.AdClickViewActivity;
import net.daum.mobilead.protocol.AdLoadListener;
import net.daum.mobilead.protocol.AdRefresher;
import net.daum.mobilead.protocol.AdRequestController;
import net.daum.mobilead.protocol.AdResponseListener;
import net.daum.mobilead.protocol.AdWebViewClient;
import net.daum.mobilead.protocol.RequestParams;

public class MobileAdView extends RelativeLayout implements AdLoadListener, View.OnClickListener {
	private a listener = null;
	private int refreshInterval = 60;
	private AdRefresher refresher = null;
	private RequestParams ad = null;
	private final RelativeLayout container;
	private final AdWebViewClient webClient;

	public MobileAdView(Context context) {
		super(context);
		container = new RelativeLayout(context);
		addView(container, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		webClient = new AdWebViewClient(container);
		setOnClickListener(this);
	}

	public void a(a adListener) {
		listener = adListener;
	}

	public void a(int seconds) {
		refreshInterval = seconds;
	}

	/** Destroys the view's ad work. */
	public void c() {
		if (refresher != null) {
			refresher.stop();
		}
	}

	public boolean hasAd() {
		return ad != null;
	}

	public int getRefreshInterval() {
		return refreshInterval;
	}

	public String getUserAgent() {
		return System.getProperty("http.agent");
	}

	public String getRequestOption() {
		return getUserAgent();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (refresher == null) {
			refresher = new AdRefresher(this, new Receiver());
			new AdRequestController(refresher);
			refresher.start();
		}
	}

	public void onAdLoaded() {
		if (listener != null) {
			listener.a();
		}
	}

	public void onAdFailed(String description) {
		if (listener != null) {
			listener.a(-1, description);
		}
	}

	public void onClick(View v) {
		if (ad != null) {
			getContext().startActivity(new Intent(getContext(), AdClickViewActivity.class)
					.setData(Uri.parse(ad.getContent())));
		}
	}

	private final class Receiver extends AdResponseListener {
		public void onAdReceived(RequestParams data) {
			ad = data;
			if ("H".equalsIgnoreCase(data.getUrl())) {
				webClient.setListener(MobileAdView.this);
				WebView webView = new WebView(getContext());
				webView.setWebViewClient(webClient);
				webView.loadDataWithBaseURL(null, data.getBody(), "text/html", data.getEncoding(), null);
			} else {
				ImageView image = new ImageView(getContext());
				image.setImageBitmap(BitmapFactory.decodeByteArray(data.getRawBuffer().buffer(), 0,
						data.getRawBuffer().length()));
				container.removeAllViews();
				container.addView(image);
				onAdLoaded();
			}
		}
	}
}

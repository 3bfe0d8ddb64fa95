/*
 * Base activity for the app's screens. It remembers the root view passed to setContentView. On
 * destroy it removes its ad view, clears drawables across that view tree and requests garbage
 * collection. Subclasses call attachAdTo to put the ad view into a layout.
 */
package Define;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.daum.mobilead.MobileAdView;

public class SYActivity extends Activity implements net.daum.mobilead.a {
	private MobileAdView adView = null;
	private ViewGroup contentLayout = null;

	// Recursively clears drawables so their bitmaps can be released.
	private void recycleViews(View view) {
		if (view != null) {
			try {
				ViewGroup group = (ViewGroup) view;
				int count = group.getChildCount();
				for (int i = 0; i < count; i++)
					recycleViews(group.getChildAt(i));
			} catch (Exception e) {
			}
			try {
				view.setBackgroundDrawable(null);
			} catch (Exception e) {
			}
			try {
				ImageView imageView = (ImageView) view;
				imageView.setImageDrawable(null);
				imageView.setBackgroundDrawable(null);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Both a methods only log what they receive.
	 */
	public final void a() {
		Log.d("log", getClass() + " didDownloadAd_AdListener()");
	}

	public final void a(int code, String text) {
		Log.d("log", String.valueOf(code) + ":" + text);
	}

	/**
	 * Creates a new ad view on each call; adView keeps only the latest one, and onDestroy releases
	 * it.
	 */
	public final void attachAdTo(ViewGroup group) {
		net.daum.mobilead.b.a("YOUR_ADAM_CLIENT_ID");
		this.adView = new MobileAdView(this);
		this.adView.a(this);
		this.adView.setVisibility(View.VISIBLE);
		this.adView.a(15);
		group.addView(this.adView);
		Log.d("log", "아담 광고 뷰 붙이기");
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("log", getClass() + " onCreate()");
	}

	protected void onDestroy() {
		super.onDestroy();
		Log.d("log", getClass() + " onDestroy()");
		if (this.adView != null) {
			this.adView.c();
			this.adView = null;
			Log.d("log", "아담 광고 뷰 제거");
		}
		recycleViews(this.contentLayout);
		this.contentLayout = null;
		System.gc();
	}

	public void onLowMemory() {
		Log.d("Activity", getClass() + " onLowMemory()");
		super.onLowMemory();
	}

	/**
	 * Inflates with no parent and routes through setContentView(View), so contentLayout is
	 * recorded. The root must be a ViewGroup because of the cast.
	 */
	public void setContentView(int layoutResID) {
		setContentView((ViewGroup) LayoutInflater.from(this).inflate(
				layoutResID, null));
	}

	public void setContentView(View view) {
		super.setContentView(view);
		this.contentLayout = ((ViewGroup) view);
		Log.d("log", "setContentView");
	}

	public void setContentView(View view,
			ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		this.contentLayout = ((ViewGroup) view);
	}
}

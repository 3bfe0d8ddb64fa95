package Define;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.daum.mobilead.MobileAdView;

/**
 * Base activity for every screen: remembers the content root so its drawables can be cleared in
 * onDestroy, and can attach the ad view.
 */
public class SYActivity extends Activity implements net.daum.mobilead.a {
	private MobileAdView adView = null;
	private ViewGroup contentLayout = null;

	// Recursively clears drawables so their bitmaps can be released.
	private void recycleViews(View paramView) {
		if (paramView != null) {
			try {
				ViewGroup localViewGroup = (ViewGroup) paramView;
				int i = localViewGroup.getChildCount();
				for (int j = 0; j < i; j++)
					recycleViews(localViewGroup.getChildAt(j));
			} catch (Exception localException6) {
			}
			try {
				paramView.setBackgroundDrawable(null);
			} catch (Exception localException5) {
			}
			try {
				ImageView localImageView = (ImageView) paramView;
				localImageView.setImageDrawable(null);
				localImageView.setBackgroundDrawable(null);
			} catch (Exception localException3) {
			}
		}
	}

	public final void a() {
		Log.d("log", getClass() + " didDownloadAd_AdListener()");
	}

	public final void a(int paramInt, String paramString) {
		Log.d("log", String.valueOf(paramInt) + ":" + paramString);
	}

	public final void attachAdTo(ViewGroup paramViewGroup) {
		net.daum.mobilead.b.a("YOUR_ADAM_CLIENT_ID");
		this.adView = new MobileAdView(this);
		this.adView.a(this);
		// 0 is View.VISIBLE.
		this.adView.setVisibility(0);
		this.adView.a(15);
		// The ad view is added last, so it draws above the views already in the group.
		paramViewGroup.addView(this.adView);
		Log.d("log", "아담 광고 뷰 붙이기");
	}

	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		Log.d("log", getClass() + " onCreate()");
	}

	protected void onDestroy() {
		super.onDestroy();
		Log.d("log", getClass() + " onDestroy()");
		// The ad view is released before the content tree is cleared, and only if attachAdTo ran.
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
	 * The inflated root is cast to ViewGroup, so the layout's root must be a ViewGroup.
	 */
	public void setContentView(int paramInt) {
		setContentView((ViewGroup) LayoutInflater.from(this).inflate(
				paramInt, null));
	}

	public void setContentView(View paramView) {
		super.setContentView(paramView);
		// Kept for recycleViews in onDestroy. The cast throws if the content view is not a
		// ViewGroup.
		this.contentLayout = ((ViewGroup) paramView);
		Log.d("log", "setContentView");
	}

	public void setContentView(View paramView,
			ViewGroup.LayoutParams paramLayoutParams) {
		super.setContentView(paramView, paramLayoutParams);
		this.contentLayout = ((ViewGroup) paramView);
	}
}

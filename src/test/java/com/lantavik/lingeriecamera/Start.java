/*
 * Renders the app's main screen under Robolectric as a smoke check with no assertions, so its only
 * results are the console lines and the PNG. The ad view is found by its type, not its position.
 * The main looper is pumped by hand because the ad comes from a background download. Native
 * graphics mode is what puts real pixels into the bitmap.
 */
package com.lantavik.lingeriecamera;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import net.daum.mobilead.AdServer;
import net.daum.mobilead.MobileAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

/**
 * The start (README): Robolectric hosts the app on a 480x800 screen. Starts the stand-in ad
 * server, launches LingerieCameraActivity, runs its looper until the ad view has its answer,
 * prints the screen's views (and a dialog, if one shows) and writes it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        AdServer.start();
        // The hdpi qualifier scales by 1.5, so 320dp by 533dp is 480 by about 800 pixels. Setting
        // the height to 800 makes it exact.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(800);
        LingerieCameraActivity activity = Robolectric.setupActivity(LingerieCameraActivity.class);
        View root = activity.findViewById(android.R.id.content);
        MobileAdView ad = null;
        ViewGroup screen = (ViewGroup) ((ViewGroup) root).getChildAt(0);
        for (int i = 0; i < screen.getChildCount(); i++) {
            if (screen.getChildAt(i) instanceof MobileAdView) ad = (MobileAdView) screen.getChildAt(i);
        }
        // This tries at most 100 times at 100 ms, about 10 seconds. Each idle runs what background
        // work posted to the main looper, and that is how hasAd can turn true.
        for (int i = 0; i < 100 && !ad.hasAd(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < screen.getChildCount(); i++) {
            View v = screen.getChildAt(i);
            // Labels a child by its ad state, or else by the resource entry name its background
            // was created from, or else with an empty string when it has no background.
            String what = v instanceof MobileAdView ? "hasAd=" + ((MobileAdView) v).hasAd()
                    : v.getBackground() == null ? "" : activity.getResources().getResourceEntryName(
                            shadowOf(v.getBackground()).getCreatedFromResId());
            System.out.println(v.getClass().getSimpleName() + " " + what + " at " + v.getLeft() + ","
                    + v.getTop() + " size " + v.getWidth() + "x" + v.getHeight());
        }
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getMessage());
        }
        // createBitmap rejects a zero width or height, so this relies on setupActivity having
        // measured and laid out the root.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, and the target directory must
        // already exist or the stream fails to open.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }
}

/*
 * Start screen. It stores the app's resources and default display in ImageHelper, then lays out a
 * background, two image buttons and an ad view. These shared fields must be set before
 * layoutForResource runs, because it reads both, and later screens use the same values for
 * scaling. openSexSelect launches the sex selection screen.
 */
package com.lantavik.lingeriecamera;

import Define.ImageHelper;
import Define.SYActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import java.util.Locale;

public class LingerieCameraActivity extends SYActivity {
    static void openSexSelect(LingerieCameraActivity activity) {
        activity.startActivity(new Intent(activity, sexSelect.class));
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("log", "window width = " + getWindowManager().getDefaultDisplay().getWidth());
        Log.d("log", "window height = " + getWindowManager().getDefaultDisplay().getHeight());
        Locale locale = getResources().getConfiguration().locale;
        Log.d("log", "getCountry() : " + locale.getCountry());
        Log.d("log", "getLanguage() : " + locale.getLanguage());
        ImageHelper.resources = getResources();
        ImageHelper.display = getWindowManager().getDefaultDisplay();
        AbsoluteLayout layout = new AbsoluteLayout(this);
        layout.setBackgroundResource(R.drawable.mainbg);
        setContentView(layout);
        ImageButton camera = new ImageButton(this);
        camera.setBackgroundResource(R.drawable.btn_start);
        // The buttons sit at design positions (83, 607) and (83, 689), 82 units apart vertically,
        // and are scaled to the display.
        layout.addView(camera, ImageHelper.layoutForResource(R.drawable.btn_start, 83, 607));
        ImageButton picture = new ImageButton(this);
        picture.setBackgroundResource(R.drawable.btn_picturebox);
        layout.addView(picture, ImageHelper.layoutForResource(R.drawable.btn_picturebox, 83, 689));
        camera.setOnClickListener(new CameraStartListener(this));
        picture.setOnClickListener(new PictureStartListener(this));
        attachAdTo(layout);
    }
}

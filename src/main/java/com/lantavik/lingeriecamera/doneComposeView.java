package com.lantavik.lingeriecamera;

import Define.ImageHelper;
import Define.SYActivity;

import android.os.Bundle;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Result screen showing ImageHelper.photo, with home and letter buttons.
 */
public class doneComposeView extends SYActivity {
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        AbsoluteLayout localAbsoluteLayout = new AbsoluteLayout(this);
        setContentView(localAbsoluteLayout);
        ImageView img = new ImageView(this);
        img.setImageBitmap(ImageHelper.photo);
        // -2 is WRAP_CONTENT, so the photo keeps its own pixel size at the top-left corner.
        localAbsoluteLayout.addView(img, new AbsoluteLayout.LayoutParams(-2, -2, 0, 0));
        ImageView bg = new ImageView(this);
        bg.setImageResource(R.drawable.bg_photo);
        // The bottom panel starts at design y 640, under the 640-unit photo area.
        localAbsoluteLayout.addView(bg, ImageHelper.layoutForResource(R.drawable.bg_photo, 0, 640));
        ImageButton localImageButton1 = new ImageButton(this);
        localImageButton1.setBackgroundResource(R.drawable.btn_pagehome);
        localAbsoluteLayout.addView(localImageButton1, ImageHelper.layoutForResource(R.drawable.btn_pagehome, 15, 733));
        localImageButton1.setOnClickListener(new DoneHomeListener(this));
        ImageButton localImageButton2 = new ImageButton(this);
        localImageButton2.setBackgroundResource(R.drawable.btn_letter);
        localAbsoluteLayout.addView(localImageButton2, ImageHelper.layoutForResource(R.drawable.btn_letter, 392, 733));
        localImageButton2.setOnClickListener(new LetterButtonListener(this));
        attachAdTo(localAbsoluteLayout);
    }
}

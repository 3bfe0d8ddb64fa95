/*
 * Result screen that shows ImageHelper.photo at its own size in the top-left corner. The bg_photo
 * band sits at design y 640, with two buttons on it. The home button at (15, 733) returns through
 * DoneHomeListener, and the letter button at (392, 733) uses LetterButtonListener.
 */
package com.lantavik.lingeriecamera;

import Define.ImageHelper;
import Define.SYActivity;

import android.os.Bundle;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

public class doneComposeView extends SYActivity {
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AbsoluteLayout layout = new AbsoluteLayout(this);
        setContentView(layout);
        ImageView img = new ImageView(this);
        img.setImageBitmap(ImageHelper.photo);
        // The photo keeps its own pixel size at the top-left corner.
        layout.addView(img, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.WRAP_CONTENT, AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
        ImageView bg = new ImageView(this);
        bg.setImageResource(R.drawable.bg_photo);
        // layoutForResource sizes the band at two thirds of its pixel size, not to the screen
        // width.
        layout.addView(bg, ImageHelper.layoutForResource(R.drawable.bg_photo, 0, 640));
        ImageButton homeButton = new ImageButton(this);
        homeButton.setBackgroundResource(R.drawable.btn_pagehome);
        layout.addView(homeButton, ImageHelper.layoutForResource(R.drawable.btn_pagehome, 15, 733));
        homeButton.setOnClickListener(new DoneHomeListener(this));
        ImageButton letterButton = new ImageButton(this);
        letterButton.setBackgroundResource(R.drawable.btn_letter);
        layout.addView(letterButton, ImageHelper.layoutForResource(R.drawable.btn_letter, 392, 733));
        letterButton.setOnClickListener(new LetterButtonListener(this));
        attachAdTo(layout);
    }
}

/*
 * Editing screen that puts the current photo into a CameraSurfaceView and shows a scrolling row of
 * overlay thumbnails chosen by ImageHelper.Sex and ImageHelper.position. applyOverlay hands a copy
 * of a thumbnail's background image to the canvas view and adds an alpha SeekBar the first time it
 * runs. The screen has a photo area 640 design units high and, below it, a 160-unit panel that
 * holds the thumbnail scroller and the save button.
 */
package com.lantavik.lingeriecamera;

import Define.ImageHelper;
import Define.PositionType;
import Define.SexType;
import Define.SYActivity;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class composeEditView extends SYActivity {
    CameraSurfaceView canvasView;
    /**
     * Guards applyOverlay so that only one alpha bar is ever added to rootLayout.
     */
    private boolean seekBarAdded = false;
    private AbsoluteLayout rootLayout;
    private LinearLayout thumbnailStrip;

    // Uses the tapped thumbnail's image as overlay and shows the alpha bar once.
    final void applyOverlay(View thumbnail) {
        Log.d("log", "Image = " + thumbnail.getBackground());
        // The thumbnail's background must be a BitmapDrawable for this cast. The copy is mutable
        // and ARGB_8888, so the canvas view gets its own bitmap and the thumbnail's drawable is
        // left as it is.
        Bitmap overlay = ((BitmapDrawable) thumbnail.getBackground()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.canvasView.setComposeImage(overlay);
        if (!this.seekBarAdded) {
            SeekBar alphaBar = new SeekBar(this);
            // The range 0 to 255 matches an 8-bit alpha, and the bar starts at the canvas view's
            // current alpha.
            alphaBar.setMax(255);
            alphaBar.setProgress(this.canvasView.alpha);
            // Gives a bar 480 design units wide and 50 high at y 72, as layoutForRect reads its
            // Rect.
            this.rootLayout.addView(alphaBar, ImageHelper.layoutForRect(new Rect(0, 72, 480, 50)));
            alphaBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
            this.seekBarAdded = true;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("Log", "composeEditView Activity");
        Log.d("log", "isSex = " + ImageHelper.Sex);
        Log.d("log", "isPosition = " + ImageHelper.position);
        this.rootLayout = new AbsoluteLayout(this);
        setContentView(this.rootLayout);
        FrameLayout photoFrame = new FrameLayout(this);
        photoFrame.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ImageHelper.scaleY(640)));
        this.rootLayout.addView(photoFrame);
        this.canvasView = new CameraSurfaceView(this);
        this.canvasView.setBgImage(ImageHelper.photo);
        photoFrame.addView(this.canvasView);
        AbsoluteLayout panel = new AbsoluteLayout(this);
        panel.setBackgroundResource(R.drawable.bg_photo);
        // The panel starts right below the 640-unit photo area and fills the remaining 160 units
        // of the 800-unit design height.
        this.rootLayout.addView(panel, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, ImageHelper.scaleY(160), 0, ImageHelper.scaleY(640)));
        LinearLayout scrollHolder = new LinearLayout(this);
        // The scroller is 390 of the 480 design units wide.
        panel.addView(scrollHolder, new AbsoluteLayout.LayoutParams(ImageHelper.scaleX(390), ImageHelper.scaleY(160), 0, 0));
        HorizontalScrollView scrollView = new HorizontalScrollView(this);
        scrollView.setHorizontalScrollBarEnabled(true);
        scrollHolder.addView(scrollView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.thumbnailStrip = new LinearLayout(this);
        this.thumbnailStrip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Thumbnails lie in a row inside the scroll view.
        this.thumbnailStrip.setOrientation(LinearLayout.HORIZONTAL);
        scrollView.addView(this.thumbnailStrip);
        ImageButton saveButton = new ImageButton(this);
        saveButton.setBackgroundResource(R.drawable.btn_save);
        panel.addView(saveButton, ImageHelper.layoutForResource(R.drawable.btn_save, 387, 93));
        saveButton.setOnClickListener(new DoneClickListener(this));
        int[] frames = null;
        // Any Sex other than SEX_MAN, including SEX_INVAILD, takes the woman sets; position then
        // picks the full, half or back frames.
        if (ImageHelper.Sex == SexType.SEX_MAN) {
            if (ImageHelper.position == PositionType.POSITION_FULL)
                frames = ImageHelper.manFullFrames;
            else if (ImageHelper.position == PositionType.POSITION_HALF)
                frames = ImageHelper.manHalfFrames;
            else if (ImageHelper.position == PositionType.POSITION_BEHIND)
                frames = ImageHelper.manBackFrames;
        } else if (ImageHelper.position == PositionType.POSITION_FULL)
            frames = ImageHelper.womanFullFrames;
        else if (ImageHelper.position == PositionType.POSITION_HALF)
            frames = ImageHelper.womanHalfFrames;
        else if (ImageHelper.position == PositionType.POSITION_BEHIND)
            frames = ImageHelper.womanBackFrames;
        // Each thumbnail is 100×150 design units. Four man frames span 400 units and nine woman
        // back frames span 900, both wider than the 390-unit scroller, which then scrolls.
        for (int i = 0; i < frames.length; i++) {
            ImageButton frameButton = new ImageButton(this);
            frameButton.setBackgroundResource(frames[i]);
            frameButton.setLayoutParams(new ViewGroup.LayoutParams(ImageHelper.scaleX(100), ImageHelper.scaleY(150)));
            this.thumbnailStrip.addView(frameButton);
            frameButton.setOnClickListener(new ComposeClickListener(this));
        }
        attachAdTo(this.rootLayout);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Runs after SYActivity's cleanup, which has already removed the ad view and cleared
        // drawables in the view tree.
        this.canvasView.recycleImages();
    }
}

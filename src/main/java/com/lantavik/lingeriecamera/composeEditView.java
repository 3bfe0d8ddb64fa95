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

/**
 * Editor that lays a chosen frame over ImageHelper.photo, with an alpha slider shown after the
 * first frame is picked.
 */
public class composeEditView extends SYActivity {
    CameraSurfaceView canvasView;
    private boolean seekBarAdded = false;
    private AbsoluteLayout rootLayout;
    private LinearLayout thumbnailStrip;

    // Uses the tapped thumbnail's image as overlay and shows the alpha bar once.
    final void applyOverlay(View paramView) {
        Log.d("log", "Image = " + paramView.getBackground());
        // A mutable ARGB copy, so the canvas view can draw and change it without touching the
        // shared drawable bitmap.
        Bitmap localBitmap = ((BitmapDrawable) paramView.getBackground()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        this.canvasView.setComposeImage(localBitmap);
        // The flag keeps repeated taps from adding another slider.
        if (!this.seekBarAdded) {
            SeekBar localSeekBar = new SeekBar(this);
            // 255 is the full alpha range (0 to 255).
            localSeekBar.setMax(255);
            localSeekBar.setProgress(this.canvasView.alpha);
            // Slider area: design x 0, y 72, 480 wide and 50 high.
            this.rootLayout.addView(localSeekBar, ImageHelper.layoutForRect(new Rect(0, 72, 480, 50)));
            localSeekBar.setOnSeekBarChangeListener(new AlphaSeekListener(this));
            this.seekBarAdded = true;
        }
    }

    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        Log.d("Log", "composeEditView Activity");
        Log.d("log", "isSex = " + ImageHelper.Sex);
        Log.d("log", "isPosition = " + ImageHelper.position);
        this.rootLayout = new AbsoluteLayout(this);
        setContentView(this.rootLayout);
        FrameLayout localFrameLayout = new FrameLayout(this);
        // The photo area is 640 design units high; the 160-unit panel below it starts at y 640.
        localFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, ImageHelper.scaleY(640)));
        this.rootLayout.addView(localFrameLayout);
        this.canvasView = new CameraSurfaceView(this);
        this.canvasView.setBgImage(ImageHelper.photo);
        localFrameLayout.addView(this.canvasView);
        AbsoluteLayout localAbsoluteLayout = new AbsoluteLayout(this);
        localAbsoluteLayout.setBackgroundResource(R.drawable.bg_photo);
        this.rootLayout.addView(localAbsoluteLayout, new AbsoluteLayout.LayoutParams(-1, ImageHelper.scaleY(160), 0, ImageHelper.scaleY(640)));
        LinearLayout localLinearLayout = new LinearLayout(this);
        localAbsoluteLayout.addView(localLinearLayout, new AbsoluteLayout.LayoutParams(ImageHelper.scaleX(390), ImageHelper.scaleY(160), 0, 0));
        HorizontalScrollView localHorizontalScrollView = new HorizontalScrollView(this);
        localHorizontalScrollView.setHorizontalScrollBarEnabled(true);
        localLinearLayout.addView(localHorizontalScrollView, -1, -1);
        this.thumbnailStrip = new LinearLayout(this);
        this.thumbnailStrip.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // 0 is horizontal, so thumbnails lie in a row inside the scroll view.
        this.thumbnailStrip.setOrientation(0);
        localHorizontalScrollView.addView(this.thumbnailStrip);
        ImageButton localImageButton = new ImageButton(this);
        localImageButton.setBackgroundResource(R.drawable.btn_save);
        localAbsoluteLayout.addView(localImageButton, ImageHelper.layoutForResource(R.drawable.btn_save, 387, 93));
        localImageButton.setOnClickListener(new DoneClickListener(this));
        int[] localObject3 = null;
        // Frame set from the stored choices. Any sex other than SEX_MAN uses the woman sets.
        if (ImageHelper.Sex == SexType.SEX_MAN) {
            if (ImageHelper.position == PositionType.POSITION_FULL)
                localObject3 = ImageHelper.manFullFrames;
            else if (ImageHelper.position == PositionType.POSITION_HALF)
                localObject3 = ImageHelper.manHalfFrames;
            else if (ImageHelper.position == PositionType.POSITION_BEHIND)
                localObject3 = ImageHelper.manBackFrames;
        } else if (ImageHelper.position == PositionType.POSITION_FULL)
            localObject3 = ImageHelper.womanFullFrames;
        else if (ImageHelper.position == PositionType.POSITION_HALF)
            localObject3 = ImageHelper.womanHalfFrames;
        else if (ImageHelper.position == PositionType.POSITION_BEHIND)
            localObject3 = ImageHelper.womanBackFrames;
        for (int j = 0; j < localObject3.length; j++) {
            ImageButton localImageButton2 = new ImageButton(this);
            localImageButton2.setBackgroundResource(localObject3[j]);
            // Each thumbnail is 100x150 on the design grid.
            localImageButton2.setLayoutParams(new ViewGroup.LayoutParams(ImageHelper.scaleX(100), ImageHelper.scaleY(150)));
            this.thumbnailStrip.addView(localImageButton2);
            localImageButton2.setOnClickListener(new ComposeClickListener(this));
        }
        attachAdTo(this.rootLayout);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base class has cleared the view tree.
        this.canvasView.recycleImages();
    }
}

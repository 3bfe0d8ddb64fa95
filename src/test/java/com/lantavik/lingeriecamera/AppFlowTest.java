/*
 * Robolectric tests that drive the camera app screen by screen: start, sex and position choice,
 * the camera and gallery answers, EXIF rotation and scaling, the frame editor, saving, the result
 * screen and the release of drawables and bitmaps. The screens share state through the static
 * fields of Define.ImageHelper. setUp resets those fields before each test, and tests set them
 * before building the screen that reads them. Views are found by child position under each
 * screen's root, so a change to layout order must be mirrored in these lookups.
 */
package com.lantavik.lingeriecamera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import Define.ImageHelper;
import Define.PictureMode;
import Define.PositionType;
import Define.SexType;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.daum.mobilead.AdServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDisplay;

/**
 * Native graphics gives bitmaps real pixels for the colour checks. At hdpi's 1.5 scale the screen
 * is about 480 by 800 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppFlowTest {
    /**
     * assertHome compares flags with equals, so a home intent carrying any extra flag fails.
     */
    private static final int CLEAR_TOP_SINGLE_TOP = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;

    @Before
    public void setUp() throws Exception {
        AdServer.start().reset();
        // Clears every shared choice, picture and path, so no test sees values left by an earlier
        // one.
        ImageHelper.pictureMode = PictureMode.PICTURE_INVAILD;
        ImageHelper.Sex = SexType.SEX_INVAILD;
        ImageHelper.position = PositionType.POSITION_INVAILD;
        ImageHelper.photo = null;
        ImageHelper.photoPath = "";
        // Matches the display height to the configured screen's 800 pixels.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(800);
        // The start screen sets ImageHelper.resources and display, as in the app.
        Robolectric.setupActivity(LingerieCameraActivity.class);
    }

    /**
     * The activity's own root layout, the first child of the framework content frame. Tests index
     * its children by position.
     */
    static ViewGroup screen(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Returns the drawable resource id the view's background was created from, so it can be
     * compared with R.drawable values.
     */
    static int resId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * performClick returns true only when a click listener ran. The returned intent is the next
     * queued started activity, or null when the click started none.
     */
    private static Intent click(Activity activity, View view) {
        assertTrue(view.performClick());
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Writes a JPEG whose left half is red and right half blue, so a rotation shows where the red
     * half lands. Quality 100 keeps the edge sharp. A non-null orientation is stored as the EXIF
     * orientation tag.
     */
    private static File jpeg(File file, int width, int height, String orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // Integer halving: a width of 40 paints columns 0 to 19 red.
        for (int x = 0; x < width / 2; x++)
            for (int y = 0; y < height; y++) bitmap.setPixel(x, y, Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        if (orientation != null) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
        return file;
    }

    private static void assertHome(Intent intent) {
        assertEquals(LingerieCameraActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(CLEAR_TOP_SINGLE_TOP, intent.getFlags());
    }

    @Test
    public void startScreenButtonsSetModeAndOpenSexScreen() {
        LingerieCameraActivity activity = Robolectric.setupActivity(LingerieCameraActivity.class);
        ViewGroup screen = screen(activity);
        assertEquals(R.drawable.btn_start, resId(screen.getChildAt(0)));
        Intent next = click(activity, screen.getChildAt(0));
        assertEquals(PictureMode.PICTURE_CAMERA, ImageHelper.pictureMode);
        assertEquals(sexSelect.class.getName(), next.getComponent().getClassName());
        next = click(activity, screen.getChildAt(1));
        assertEquals(PictureMode.PICTURE_PICTURE, ImageHelper.pictureMode);
        assertEquals(sexSelect.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void sexScreenRecordsChoiceAndGoesHome() {
        sexSelect activity = Robolectric.setupActivity(sexSelect.class);
        ViewGroup screen = screen(activity);
        // Child 1 picks man and child 2 woman; both move on to the position screen, and child 0
        // goes home.
        Intent next = click(activity, screen.getChildAt(1));
        assertEquals(SexType.SEX_MAN, ImageHelper.Sex);
        assertEquals(positionSelect.class.getName(), next.getComponent().getClassName());
        next = click(activity, screen.getChildAt(2));
        assertEquals(SexType.SEX_WOMAN, ImageHelper.Sex);
        assertEquals(positionSelect.class.getName(), next.getComponent().getClassName());
        assertHome(click(activity, screen.getChildAt(0)));
    }

    @Test
    public void positionBackgroundFollowsModeAndSex() {
        // Each row holds the mode (0 camera, 1 gallery), the sex (0 man, 1 woman) and the position
        // screen's expected root background.
        int[][] cases = { { 0, 0, R.drawable.manbg }, { 0, 1, R.drawable.womanbg },
                { 1, 0, R.drawable.manpb_bg }, { 1, 1, R.drawable.woman_pbbg } };
        for (int[] c : cases) {
            ImageHelper.pictureMode = c[0] == 0 ? PictureMode.PICTURE_CAMERA : PictureMode.PICTURE_PICTURE;
            ImageHelper.Sex = c[1] == 0 ? SexType.SEX_MAN : SexType.SEX_WOMAN;
            // Each case builds a fresh screen after setting the fields, so every background is
            // chosen from that case's values.
            assertEquals(c[2], resId(screen(Robolectric.setupActivity(positionSelect.class))));
        }
    }

    @Test
    public void positionButtonsStartCameraOrGalleryAndHomeReturns() {
        ImageHelper.pictureMode = PictureMode.PICTURE_CAMERA;
        positionSelect activity = Robolectric.setupActivity(positionSelect.class);
        ViewGroup screen = screen(activity);
        PositionType[] positions = { PositionType.POSITION_FULL, PositionType.POSITION_HALF, PositionType.POSITION_BEHIND };
        // Children 1 to 3 map to full, half and behind. Each child must also launch the camera for
        // a result, with the output pointed at photoUri.
        for (int i = 0; i < 3; i++) {
            screen.getChildAt(i + 1).performClick();
            assertEquals(positions[i], ImageHelper.position);
            ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
            assertEquals(activity.photoUri, request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        }
        // Same screen, new mode: the next click opens the gallery picker instead, so the mode is
        // read when the button is pressed.
        ImageHelper.pictureMode = PictureMode.PICTURE_PICTURE;
        screen.getChildAt(2).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        assertHome(click(activity, screen.getChildAt(0)));
    }

    @Test
    public void cameraAnswerOpensEditorWithScaledPhoto() throws Exception {
        ImageHelper.pictureMode = PictureMode.PICTURE_CAMERA;
        positionSelect activity = Robolectric.setupActivity(positionSelect.class);
        screen(activity).getChildAt(1).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // Stands in for the camera app by writing the JPEG to photoUri's path, which must
        // therefore work as a file path.
        jpeg(new File(activity.photoUri.getPath()), 400, 300, null);
        // A camera result carries no data intent; the picture is read from photoUri.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        assertEquals(composeEditView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // 400 by 300 scaled to 640 high gives a width of 640 × 400 / 300 = 853.3, truncated to
        // 853.
        assertEquals(640, ImageHelper.photo.getHeight());
        assertEquals(853, ImageHelper.photo.getWidth());
    }

    @Test
    public void galleryAnswerIsResolvedThroughDataColumn() throws Exception {
        ImageHelper.pictureMode = PictureMode.PICTURE_PICTURE;
        positionSelect activity = Robolectric.setupActivity(positionSelect.class);
        screen(activity).getChildAt(3).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        final File file = jpeg(new File(Environment.getExternalStorageDirectory(), "picked.jpg"), 300, 400, "6");
        Uri picked = Uri.parse("content://gallery.test/images/7");
        // The fake cursor knows only the _data column and returns the saved file's path for it;
        // every other name gives -1.
        shadowOf(activity.getContentResolver()).setCursor(picked, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String name) { return "_data".equals(name) ? 0 : -1; }
            public String getString(int column) { return file.getPath(); }
            public void close() {}
        });
        // The picked Uri comes back as the result intent's data, as a picker returns it.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(composeEditView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // 300x400 turned a quarter: 200x150 at half size, then 640 high.
        assertEquals(640, ImageHelper.photo.getHeight());
        assertEquals(853, ImageHelper.photo.getWidth());

        // An empty answer, one with no _data column and one with no provider open no editor.
        Uri empty = Uri.parse("content://gallery.test/images/8"), noPath = Uri.parse("content://gallery.test/images/9");
        // moveToFirst false stands for a query with no rows.
        shadowOf(activity.getContentResolver()).setCursor(empty, new BaseCursor() {
            public boolean moveToFirst() { return false; }
            public int getColumnIndex(String name) { return 0; }
            public void close() {}
        });
        // An index of -1 for every column stands for a row with no _data column.
        shadowOf(activity.getContentResolver()).setCursor(noPath, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String name) { return -1; }
            public void close() {}
        });
        // Empties the queue so each null below reflects only its own answer.
        shadowOf(activity).clearNextStartedActivities();
        for (Uri answer : new Uri[] { empty, noPath, Uri.parse("content://gallery.test/images/10") }) {
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(answer));
            // Each bad answer must be handled without throwing and must leave the editor closed.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void exifOrientationTurnsThePictureUpright() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        // The red half is on the left; 90 turns it to the top, 180 to the right, 270 to the bottom.
        Bitmap turned = ImageHelper.loadRotatedBitmap(jpeg(new File(dir, "o6.jpg"), 40, 20, "6").getPath());
        // The asserted widths show the 40 by 20 file loaded at 20 by 10. Orientation 6 swaps this
        // to 10 wide and 20 high, so (5, 2) is in the top half and (5, 17) in the bottom.
        assertEquals(10, turned.getWidth());
        assertEquals(Color.RED, nearest(turned.getPixel(5, 2)));
        assertEquals(Color.BLUE, nearest(turned.getPixel(5, 17)));
        turned = ImageHelper.loadRotatedBitmap(jpeg(new File(dir, "o3.jpg"), 40, 20, "3").getPath());
        // Orientation 3 keeps 20 by 10, and (2, 5) on the left must now be blue.
        assertEquals(20, turned.getWidth());
        assertEquals(Color.BLUE, nearest(turned.getPixel(2, 5)));
        turned = ImageHelper.loadRotatedBitmap(jpeg(new File(dir, "o8.jpg"), 40, 20, "8").getPath());
        assertEquals(10, turned.getWidth());
        // Orientation 8 gives 10 by 20 again, with blue at the top.
        assertEquals(Color.BLUE, nearest(turned.getPixel(5, 2)));
        turned = ImageHelper.loadRotatedBitmap(jpeg(new File(dir, "o1.jpg"), 40, 20, "1").getPath());
        // Orientation 1 leaves the picture as drawn, with red on the left.
        assertEquals(Color.RED, nearest(turned.getPixel(2, 5)));
    }

    /**
     * JPEG compression shifts colours slightly, so a pixel counts as red or blue by its larger
     * channel; green is ignored.
     */
    private static int nearest(int pixel) {
        return Color.red(pixel) > Color.blue(pixel) ? Color.RED : Color.BLUE;
    }

    @Test
    public void scaleBitmapKeepsRatioAtPhotoAreaHeight() {
        // 1600 high scaled to 640 is a factor of 0.4, so the width 1200 becomes 480.
        Bitmap source = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
        Bitmap scaled = ImageHelper.scaleBitmap(source);
        assertEquals(480, scaled.getWidth());
        assertEquals(640, scaled.getHeight());
        // The source bitmap must be recycled by scaling, and null input gives null instead of an
        // exception.
        assertTrue(source.isRecycled());
        assertNull(ImageHelper.scaleBitmap(null));
    }

    /**
     * Builds the editor over a 480 by 640 all-blue photo, so any overlay pixel stands out in the
     * save test.
     */
    private composeEditView editor(SexType sex, PositionType position) {
        ImageHelper.Sex = sex;
        ImageHelper.position = position;
        ImageHelper.photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        ImageHelper.photo.eraseColor(Color.BLUE);
        return Robolectric.setupActivity(composeEditView.class);
    }

    /**
     * Reaches the thumbnail row through fixed first-child links under the panel at root index 1.
     */
    private static ViewGroup thumbnails(composeEditView editor) {
        ViewGroup panel = (ViewGroup) screen(editor).getChildAt(1);
        return (ViewGroup) ((ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    /**
     * Counts only SeekBars directly under the root; a bar nested deeper is missed.
     */
    private static int seekBars(composeEditView editor) {
        int count = 0;
        for (int i = 0; i < screen(editor).getChildCount(); i++)
            if (screen(editor).getChildAt(i) instanceof SeekBar) count++;
        return count;
    }

    @Test
    public void editorShowsTheFrameSetOfSexAndPosition() {
        Object[][] cases = {
                { SexType.SEX_MAN, PositionType.POSITION_FULL, ImageHelper.manFullFrames },
                { SexType.SEX_MAN, PositionType.POSITION_HALF, ImageHelper.manHalfFrames },
                { SexType.SEX_MAN, PositionType.POSITION_BEHIND, ImageHelper.manBackFrames },
                { SexType.SEX_WOMAN, PositionType.POSITION_FULL, ImageHelper.womanFullFrames },
                { SexType.SEX_WOMAN, PositionType.POSITION_HALF, ImageHelper.womanHalfFrames },
                { SexType.SEX_WOMAN, PositionType.POSITION_BEHIND, ImageHelper.womanBackFrames } };
        for (Object[] c : cases) {
            int[] frames = (int[]) c[2];
            ViewGroup strip = thumbnails(editor((SexType) c[0], (PositionType) c[1]));
            // The strip must hold exactly one thumbnail per frame id, in the array's order.
            assertEquals(frames.length, strip.getChildCount());
            for (int i = 0; i < frames.length; i++) assertEquals(frames[i], resId(strip.getChildAt(i)));
        }
    }

    @Test
    public void tappedThumbnailBecomesOverlayWithOneAlphaBar() {
        composeEditView editor = editor(SexType.SEX_WOMAN, PositionType.POSITION_HALF);
        assertEquals(0, seekBars(editor));
        // A second pick checks that choosing another frame reuses the alpha bar rather than adding
        // one.
        thumbnails(editor).getChildAt(2).performClick();
        thumbnails(editor).getChildAt(3).performClick();
        assertEquals(1, seekBars(editor));
        SeekBar bar = null;
        for (int i = 0; i < screen(editor).getChildCount(); i++)
            if (screen(editor).getChildAt(i) instanceof SeekBar) bar = (SeekBar) screen(editor).getChildAt(i);
        // A new bar starts at 70. Progress 200 being kept shows the bar's maximum is at least 200,
        // and that value becomes the overlay alpha.
        assertEquals(70, bar.getProgress());
        bar.setProgress(200);
        assertEquals(200, editor.canvasView.alpha);
    }

    /**
     * One pointer per x, y pair, with ids 0, 1, … in order. For pointer-down events the caller
     * must put the pointer index into the action.
     */
    private static MotionEvent touch(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * composeMatrix is private and is read by reflection, so renaming it breaks these tests only
     * when they run.
     */
    private static Matrix overlayMatrix(CameraSurfaceView view) throws Exception {
        Field field = CameraSurfaceView.class.getDeclaredField("composeMatrix");
        field.setAccessible(true);
        return (Matrix) field.get(view);
    }

    @Test
    public void dragMovesAndTwoFingersScaleAndTurnTheOverlay() throws Exception {
        composeEditView editor = editor(SexType.SEX_MAN, PositionType.POSITION_FULL);
        CameraSurfaceView view = editor.canvasView;
        // With no overlay chosen, the view reports the touch as not handled.
        assertFalse(view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100)));
        thumbnails(editor).getChildAt(0).performClick();
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 130, 150));
        float[] point = { 0, 0 };
        overlayMatrix(view).mapPoints(point);
        // A drag of (30, 50) must move the overlay origin by exactly that amount.
        assertArrayEquals(new float[] { 30, 50 }, point, 0.01f);
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 130, 150));

        thumbnails(editor).getChildAt(1).performClick();
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        // Second finger down at index 1: fingers at (100, 100) and (200, 100), 100 apart, midpoint
        // (150, 100).
        view.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 200, 100));
        // Spread from 100 to 200 apart, the first finger turned from 180 to -90 degrees round (150, 100).
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 0, 150, 200));
        // From an identity matrix: (160, 100) is (10, 0) from the midpoint. Doubled it becomes
        // (20, 0), and turned 90 degrees it becomes (0, 20), giving (150, 120). The match shows
        // that picking thumbnail 1 dropped the earlier drag.
        point = new float[] { 160, 100 };
        overlayMatrix(view).mapPoints(point);
        assertArrayEquals(new float[] { 150, 120 }, point, 0.01f);
    }

    @Test
    public void saveWithoutOverlayAsksForOneAndStays() {
        composeEditView editor = editor(SexType.SEX_MAN, PositionType.POSITION_HALF);
        ViewGroup panel = (ViewGroup) screen(editor).getChildAt(1);
        // Panel child 1 is the save button; null means no screen was started.
        assertNull(click(editor, panel.getChildAt(1)));
        assertEquals("합성할 이미지를 선택하세요!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // No save happened, so the path keeps the empty value from setUp.
        assertEquals("", ImageHelper.photoPath);
    }

    @Test
    public void saveComposesOverlayAndOpensResult() {
        composeEditView editor = editor(SexType.SEX_MAN, PositionType.POSITION_FULL);
        thumbnails(editor).getChildAt(0).performClick();
        editor.canvasView.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 0, 0));
        editor.canvasView.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 100));
        Intent next = click(editor, ((ViewGroup) screen(editor).getChildAt(1)).getChildAt(1));
        assertEquals(doneComposeView.class.getName(), next.getComponent().getClassName());
        // Flags must be exactly no-history, so the result screen is not kept in the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY, next.getFlags());
        assertTrue(ImageHelper.photoPath.startsWith("content://"));
        // The frame (oval over 20..180 x 20..280 of the 200x300 frame) moved by (200, 100), at alpha 70.
        int mixed = ImageHelper.photo.getPixel(300, 160);
        // The frame spans x 200 to 400 after the move. (300, 160) lies inside the moved oval, so
        // its blue must be blended with frame colour, while (100, 160) is left of the frame and
        // stays pure blue.
        assertTrue(Color.blue(mixed) < 250 && Color.red(mixed) + Color.green(mixed) > 20);
        assertEquals(Color.BLUE, ImageHelper.photo.getPixel(100, 160));
    }

    @Test
    public void resultScreenShowsPictureGoesHomeAndSendsIt() {
        ImageHelper.photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        ImageHelper.photoPath = "content://media/external/images/media/12";
        doneComposeView activity = Robolectric.setupActivity(doneComposeView.class);
        ViewGroup screen = screen(activity);
        // assertSame: the image view must show the shared bitmap object itself, not a copy.
        assertSame(ImageHelper.photo, ((android.graphics.drawable.BitmapDrawable) ((ImageView) screen.getChildAt(0)).getDrawable()).getBitmap());
        // Child 2 goes home. Child 3 sends, and its stream extra must equal photoPath parsed back
        // to a Uri.
        assertHome(click(activity, screen.getChildAt(2)));
        Intent send = click(activity, screen.getChildAt(3));
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(Uri.parse(ImageHelper.photoPath), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void leavingScreensReleasesDrawablesAndBitmaps() throws Exception {
        ActivityController<sexSelect> sex = Robolectric.buildActivity(sexSelect.class).setup();
        View man = screen(sex.get()).getChildAt(1);
        sex.pause().stop().destroy();
        // Destroying the sex screen must drop its buttons' background drawables.
        assertNull(man.getBackground());
        ImageHelper.Sex = SexType.SEX_WOMAN;
        ImageHelper.position = PositionType.POSITION_FULL;
        ImageHelper.photo = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        // Kept aside because destroying the editor is expected to recycle this very bitmap.
        Bitmap photo = ImageHelper.photo;
        ActivityController<composeEditView> editor = Robolectric.buildActivity(composeEditView.class).setup();
        View thumbnail = thumbnails(editor.get()).getChildAt(0);
        thumbnail.performClick();
        // The surface comes and goes as the system calls it; this host's surface gives no canvas.
        CameraSurfaceView view = editor.get().canvasView;
        List<Throwable> thrown = Collections.synchronizedList(new ArrayList<Throwable>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions on other threads, such as the drawing thread, would not fail the test by
        // themselves, so they are collected and later required to be none.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
        try {
            view.surfaceCreated(view.getHolder());
            // Gives the drawing thread time to start and run before the surface is destroyed.
            Thread.sleep(100);
            view.surfaceDestroyed(view.getHolder());
        } finally {
            // Restored in finally so later tests get the original handler even when a step above
            // throws.
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        // drawThread is private. Once surfaceDestroyed has returned, the thread it holds must no
        // longer be alive.
        Field drawThread = CameraSurfaceView.class.getDeclaredField("drawThread");
        drawThread.setAccessible(true);
        assertFalse(((Thread) drawThread.get(view)).isAlive());
        assertEquals(List.of(), thrown);
        editor.pause().stop().destroy();
        // Destroying the editor must clear the thumbnails' backgrounds and recycle the shared
        // photo.
        assertNull(thumbnail.getBackground());
        assertTrue(photo.isRecycled());
    }
}

package Define;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.Log;
import android.view.Display;
import android.widget.AbsoluteLayout;

import com.lantavik.lingeriecamera.R;

import java.io.IOException;

/**
 * Shared static state for the screen flow, plus scaling and bitmap helpers. Layout numbers are
 * given on a 480x800 design grid.
 */
public final class ImageHelper {
	public static final int[] manFullFrames = { R.drawable.man_full_0, R.drawable.man_full_1,
			R.drawable.man_full_2, R.drawable.man_full_3 };
	public static final int[] manHalfFrames = { R.drawable.man_half_0, R.drawable.man_half_1,
			R.drawable.man_half_2, R.drawable.man_half_3 };
	public static final int[] manBackFrames = { R.drawable.man_back_0, R.drawable.man_back_1,
			R.drawable.man_back_2, R.drawable.man_back_3 };
	public static final int[] womanFullFrames = { R.drawable.woman_full_0,
			R.drawable.woman_full_1, R.drawable.woman_full_2, R.drawable.woman_full_3,
			R.drawable.woman_full_4, R.drawable.woman_full_5, R.drawable.woman_full_6 };
	public static final int[] womanHalfFrames = { R.drawable.woman_half_0,
			R.drawable.woman_half_1, R.drawable.woman_half_2, R.drawable.woman_half_3,
			R.drawable.woman_half_4, R.drawable.woman_half_5, R.drawable.woman_half_6 };
	public static final int[] womanBackFrames = { R.drawable.woman_back_0,
			R.drawable.woman_back_1, R.drawable.woman_back_2, R.drawable.woman_back_3,
			R.drawable.woman_back_4, R.drawable.woman_back_5, R.drawable.woman_back_6,
			R.drawable.woman_back_7, R.drawable.woman_back_8 };

	/**
	 * Must be set (see LingerieCameraActivity.onCreate) before any scaling or layout helper runs.
	 */
	public static Resources resources = null;
	public static Display display = null;

	/**
	 * Choices made on earlier screens, read by later screens. The INVAILD values mean "not chosen
	 * yet".
	 */
	public static PictureMode pictureMode = PictureMode.PICTURE_INVAILD;
	public static SexType Sex = SexType.SEX_INVAILD;
	public static PositionType position = PositionType.POSITION_INVAILD;
	public static Bitmap photo = null;

	public static String photoPath = "";

	// Scales a horizontal value from the 480-wide design layout to the screen.
	public static int scaleX(int paramInt) {
		// Example: on a 720-wide screen, d = 1.5, so scaleX(100) = 150.
		double d = display.getWidth() / 480.0D;
		return (int) (d * paramInt);
	}

	// Scales a vertical value from the 800-high design layout to the screen.
	public static int scaleY(int paramInt) {
		double d = display.getHeight() / 800.0D;
		return (int) (d * paramInt);
	}

	/**
	 * Resizes to scaleY(640) pixels high while keeping the aspect ratio. The input is recycled, so
	 * callers must not use it afterwards. Returns null for null input.
	 */
	public static Bitmap scaleBitmap(Bitmap paramBitmap) {
		Bitmap localObject = null;
		if ((paramBitmap != null) && (paramBitmap != null)) {
			float f1 = paramBitmap.getHeight();
			float f2 = paramBitmap.getWidth();
			float f3 = f1 / f2;
			int i = scaleY(640);
			// Example: a 1200x1600 bitmap on an 800-high screen: ratio 1.333, height 640, width
			// 480.
			localObject = Bitmap.createScaledBitmap(paramBitmap,
					(int) (i / f3), i, true);
			paramBitmap.recycle();
		}
		return localObject;
	}

	/**
	 * Returns a new ARGB_8888 bitmap the size of src: src at the origin, then overlay drawn with
	 * the matrix and paint. Neither input is recycled.
	 */
	public static Bitmap overlayBitmap(Bitmap src,
			Bitmap overlay, Paint paint, Matrix paramMatrix) {
		Bitmap localBitmap = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas localCanvas = new Canvas(localBitmap);
		if (src != null)
			localCanvas.drawBitmap(src, 0.0F, 0.0F, null);
		if (overlay != null)
			localCanvas.drawBitmap(overlay, paramMatrix,
					paint);
		return localBitmap;
	}

	/**
	 * Decodes a file at half size (inSampleSize 2) and rotates it upright according to the EXIF
	 * Orientation tag. Returns null if decoding fails.
	 */
	public static Bitmap loadRotatedBitmap(String paramString) {
		Log.d("log", "FileToBitmap filename = " + paramString);
		BitmapFactory.Options localOptions = new BitmapFactory.Options();
		localOptions.inSampleSize = 2;
		int i = 0;
		try {
			ExifInterface localExifInterface = new ExifInterface(paramString);
			String str = localExifInterface.getAttribute("Orientation");
			int j = Integer.parseInt(str);
			// EXIF 6, 3 and 8 map to 90, 180 and 270 degrees clockwise. Any other value leaves the
			// image unrotated.
			if (j == 6) {
				i = 90;
			} else if (j == 3) {
				i = 180;
			} else if (j == 8) {
				i = 270;
			}
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} catch (NumberFormatException localNumberFormatException) {
			// No usable orientation tag: keep the image unrotated.
		}
		Bitmap localObject = BitmapFactory.decodeFile(paramString, localOptions);
		if (i > 0) {
			if (localObject == null) {
				localObject = null;
			} else {
				Matrix localMatrix = new Matrix();
				localMatrix.postRotate(i);
				Bitmap localBitmap = Bitmap.createBitmap(
						localObject, 0, 0,
						localObject.getWidth(), localObject.getHeight(),
						localMatrix, true);
				// The unrotated decode is freed once the rotated copy exists.
				localObject.recycle();
				localObject = localBitmap;
			}
		}
		return localObject;
	}

	/**
	 * Size is the drawable's decoded pixel size divided by 1.5. The position (x, y) is on the
	 * 480x800 grid.
	 */
	public static AbsoluteLayout.LayoutParams layoutForResource(int res,int paramInt1, int paramInt2) {
		if ((resources == null) || (display == null))
			Log.e("Error", "Error!!!!!!");
		Bitmap localBitmap = BitmapFactory.decodeResource(resources, res);
		// Example: on a 720x1280 screen, x = 83 gives 124 and y = 607 gives 971.
		return new AbsoluteLayout.LayoutParams((int) (localBitmap.getWidth() / 1.5D), (int) (localBitmap.getHeight() / 1.5D), (int)(display.getWidth() / 480.0D * paramInt1),  (int) (display.getHeight() / 800.0D * paramInt2));
	}

	/**
	 * Rect is read as (x, y, width, height): right is the width and bottom is the height, not edge
	 * coordinates.
	 */
	public static AbsoluteLayout.LayoutParams layoutForRect(Rect localRect) {
		if ((resources == null) || (display == null))
			Log.e("Error", "Error!!!!!!");
		return new AbsoluteLayout.LayoutParams(scaleX(localRect.right), scaleY(localRect.bottom), (int)(display.getWidth() / 480.0D * localRect.left), (int) (display.getHeight() / 800.0D * localRect.top));
	}

	/**
	 * Shows a message with a single close button that just dismisses it.
	 */
	public static void showMessageDialog(Context paramContext, String paramString) {
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(paramContext);
		localBuilder.setMessage(paramString);
		DialogCloseListener localDialogCloseListener = new DialogCloseListener();
		localBuilder.setPositiveButton("닫기", localDialogCloseListener);
		localBuilder.show();
	}
}

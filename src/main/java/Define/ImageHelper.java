/*
 * Shares state and helpers among the screens. Static fields carry the chosen sex, pose, picture
 * mode and photo, and resources and display must be set before any scaling or layout call.
 * Positions use a 480×800 design space scaled to the real display, and bitmap helpers load,
 * rotate, fit and overlay photos.
 */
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

public final class ImageHelper {
	/**
	 * Overlay drawables per sex and pose: four for each man pose, seven for woman full and half,
	 * and nine for woman back.
	 */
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

	public static Resources resources = null;
	public static Display display = null;

	/**
	 * Each choice starts at its INVAILD value until a screen assigns it.
	 */
	public static PictureMode pictureMode = PictureMode.PICTURE_INVAILD;
	public static SexType Sex = SexType.SEX_INVAILD;
	public static PositionType position = PositionType.POSITION_INVAILD;
	public static Bitmap photo = null;

	public static String photoPath = "";

	// Scales a horizontal value from the 480-wide design layout to the screen.
	public static int scaleX(int value) {
		// A 720-wide display gives factor 1.5, so scaleX(100) is 150; the cast drops any fraction.
		double d = display.getWidth() / 480.0D;
		return (int) (d * value);
	}

	// Scales a vertical value from the 800-high design layout to the screen.
	public static int scaleY(int value) {
		double d = display.getHeight() / 800.0D;
		return (int) (d * value);
	}

	/**
	 * Sets the height to scaleY(640), keeps the aspect ratio and recycles the input; null gives
	 * null. A 1200×1600 source on an 800-high display becomes 480×640.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap) {
		Bitmap scaled = null;
		if (bitmap != null) {
			float height = bitmap.getHeight();
			float width = bitmap.getWidth();
			float ratio = height / width;
			int newHeight = scaleY(640);
			scaled = Bitmap.createScaledBitmap(bitmap,
					(int) (newHeight / ratio), newHeight, true);
			bitmap.recycle();
		}
		return scaled;
	}

	public static Bitmap overlayBitmap(Bitmap src,
			Bitmap overlay, Paint paint, Matrix matrix) {
		// The result always has the size of src; overlay is drawn on top through matrix and paint.
		Bitmap result = Bitmap.createBitmap(src.getWidth(),
				src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		if (src != null)
			canvas.drawBitmap(src, 0.0F, 0.0F, null);
		if (overlay != null)
			canvas.drawBitmap(overlay, matrix,
					paint);
		return result;
	}

	public static Bitmap loadRotatedBitmap(String path) {
		Log.d("log", "FileToBitmap filename = " + path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half width and half height.
		options.inSampleSize = 2;
		int degrees = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag gives null here, which parseInt rejects.
			int orientation = Integer.parseInt(exif.getAttribute(ExifInterface.TAG_ORIENTATION));
			// Any other orientation leaves the image unrotated.
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degrees = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degrees = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degrees = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// No usable orientation tag: keep the image unrotated.
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (degrees > 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			Bitmap rotated = Bitmap.createBitmap(
					bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(),
					matrix, true);
			// The unrotated decode is recycled, and only the rotated copy is returned.
			bitmap.recycle();
			bitmap = rotated;
		}
		return bitmap;
	}

	/**
	 * The size is two thirds of the image's pixel size and is not scaled to the display; only the
	 * position is scaled. A 300×90 image at (83, 607) on a 720×1280 display gets 200×60 at (124,
	 * 971).
	 */
	public static AbsoluteLayout.LayoutParams layoutForResource(int res, int x, int y) {
		if ((resources == null) || (display == null))
			Log.e("Error", "Error!!!!!!");
		Bitmap bitmap = BitmapFactory.decodeResource(resources, res);
		return new AbsoluteLayout.LayoutParams((int) (bitmap.getWidth() / 1.5D), (int) (bitmap.getHeight() / 1.5D), (int)(display.getWidth() / 480.0D * x),  (int) (display.getHeight() / 800.0D * y));
	}

	/**
	 * Reads rect as x = left, y = top, width = right and height = bottom, all in design units.
	 * Rect(0, 72, 480, 50) on a 720×1280 display gives 720×80 at (0, 115).
	 */
	public static AbsoluteLayout.LayoutParams layoutForRect(Rect rect) {
		if ((resources == null) || (display == null))
			Log.e("Error", "Error!!!!!!");
		return new AbsoluteLayout.LayoutParams(scaleX(rect.right), scaleY(rect.bottom), (int)(display.getWidth() / 480.0D * rect.left), (int) (display.getHeight() / 800.0D * rect.top));
	}

	public static void showMessageDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		// The button's listener does nothing, so a tap only closes the dialog.
		builder.setPositiveButton("닫기", new DialogCloseListener());
		builder.show();
	}
}

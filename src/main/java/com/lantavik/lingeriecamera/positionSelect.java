/*
 * Shows the position choice screen and fetches the photo to edit. onCreate picks a background from
 * the shared picture mode and sex, then places a home button and three position buttons. Each
 * position listener sets the shared position and calls startImageRequest. That method starts
 * either the camera, which writes to a new file on external storage, or a gallery picker.
 * onActivityResult turns the answer into a file path, loads it through loadRotatedBitmap and
 * scaleBitmap into the shared photo field, and opens composeEditView.
 */
package com.lantavik.lingeriecamera;

import Define.SYActivity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;

import java.io.File;

/** LingerieCameraActivity 에서 포지션 선택 뷰로 전환 */
public class positionSelect extends SYActivity {

	/**
	 * The two request codes let onActivityResult tell camera and gallery answers apart, so they
	 * must differ.
	 */
	private int galleryRequestCode = 1;

	private int cameraRequestCode = 2;

	/**
	 * Set by startImageRequest and read back in onActivityResult, because the camera writes to
	 * this file and returns no path of its own. It is null until a camera request is made.
	 */
	Uri photoUri = null;

	/** 선택한 방식에 따라 카메라 촬영 또는 갤러리 선택을 요청한다. */
	void startImageRequest() {
		// If the mode matches neither value, no request is started and nothing happens.
		if (Define.ImageHelper.pictureMode == Define.PictureMode.PICTURE_CAMERA) {
			// The millisecond timestamp in the name gives each shot its own file, so earlier shots
			// are not overwritten.
			photoUri = Uri.fromFile(new File(Environment
					.getExternalStorageDirectory(), "LingerieCamera_"
					+ String.valueOf(System.currentTimeMillis()) + ".png"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

			startActivityForResult(intent, cameraRequestCode);
		} else if (Define.ImageHelper.pictureMode == Define.PictureMode.PICTURE_PICTURE) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, galleryRequestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		String imageURI = null;
		Log.d("log", "requestCode = " + requestCode + " resultCode = "
				+ resultCode);

		// 액티비티가 에러 없이 처리 되었을 경우
		if (resultCode == Activity.RESULT_OK) {
			
			if (requestCode == galleryRequestCode) {
				
				// The gallery answer is a content URI. Its _data column, when present, holds the
				// file path that the bitmap loader needs.
				imageURI = data.getData().toString();
				
				Cursor cursor = getContentResolver().query(
						Uri.parse(imageURI), null, null, null,
						null);
				imageURI = null;
				
				// 선택한 이미지의 파일 경로를 가져온다.
				if (cursor != null) {
					// The path stays null when the cursor has no rows or the provider offers no
					// _data column.
					if (cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
						imageURI = cursor.getString(cursor.getColumnIndex("_data"));
					}
					cursor.close();
				}
				
			} else if (requestCode == cameraRequestCode) {
				// This reads the file URI chosen in startImageRequest, since the camera result
				// carries no data.
				imageURI = photoUri.getPath();
			}
			
			// Stays null for an unknown request code or a gallery answer with no path, and then no
			// editor is opened.
			if(imageURI != null ){
				Log.d("log", "path = " + imageURI);
				// Only the scaled bitmap is kept in the shared photo field for the editor.
				Bitmap tempBitmap = Define.ImageHelper.loadRotatedBitmap(imageURI);
				Log.d("log", "bitmap Witdh = " + tempBitmap.getWidth() + " Height = " + tempBitmap.getHeight() );
				Define.ImageHelper.photo = Define.ImageHelper.scaleBitmap(tempBitmap);
				
				Intent intent = new Intent(this, composeEditView.class);
				startActivity(intent);
			}		
		}	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("log", "isPictureBox = " + Define.ImageHelper.pictureMode);
		Log.d("log", "isSex = " + Define.ImageHelper.Sex);

		AbsoluteLayout abasLayout = new AbsoluteLayout(this);

		// If the mode or sex matches none of these values, no background is set.
		if (Define.ImageHelper.pictureMode == Define.PictureMode.PICTURE_PICTURE) {

			if (Define.ImageHelper.Sex == Define.SexType.SEX_MAN) {
				abasLayout.setBackgroundResource(R.drawable.manpb_bg);
			} else if (Define.ImageHelper.Sex == Define.SexType.SEX_WOMAN) {
				abasLayout.setBackgroundResource(R.drawable.woman_pbbg);
			}

		} else if (Define.ImageHelper.pictureMode == Define.PictureMode.PICTURE_CAMERA) {

			if (Define.ImageHelper.Sex == Define.SexType.SEX_MAN) {
				abasLayout.setBackgroundResource(R.drawable.manbg);
			} else if (Define.ImageHelper.Sex == Define.SexType.SEX_WOMAN) {
				abasLayout.setBackgroundResource(R.drawable.womanbg);
			}
		}

		setContentView(abasLayout);

		ImageButton home = new ImageButton(this);
		home.setBackgroundResource(R.drawable.btn_pagehome);
		// The two numbers are placement values passed with the drawable to layoutForResource. The
		// three position buttons share 52 and are spaced 97 apart (306, 403, 500).
		abasLayout.addView(home, Define.ImageHelper.layoutForResource(
				R.drawable.btn_pagehome, 15, 733));

		ImageButton full = new ImageButton(this);
		full.setBackgroundResource(R.drawable.btn_fulllength);
		abasLayout.addView(full, Define.ImageHelper.layoutForResource(
				R.drawable.btn_fulllength, 52, 306));

		ImageButton half = new ImageButton(this);
		half.setBackgroundResource(R.drawable.btn_halflength);
		abasLayout.addView(half, Define.ImageHelper.layoutForResource(
				R.drawable.btn_halflength, 52, 403));

		ImageButton behind = new ImageButton(this);
		behind.setBackgroundResource(R.drawable.btn_behind);
		abasLayout.addView(behind, Define.ImageHelper.layoutForResource(
				R.drawable.btn_behind, 52, 500));

		// The position listeners set the shared position and call back into startImageRequest.
		home.setOnClickListener(new PositionSelectHomeListener(this));
		full.setOnClickListener(new PositionFullListener(this));
		half.setOnClickListener(new PositionHalfListener(this));
		behind.setOnClickListener(new PositionBehindListener(this));

		this.attachAdTo(abasLayout);
	}

}

package com.lantavik.lingeriecamera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.provider.MediaStore;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/** Bitmap 을 화면에 뿌리는 CustomView 이다 **/
public final class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	/**
	 * Needed for the content resolver when the composed image is inserted into the gallery.
	 */
	private Context context;
	private SurfaceHolder holder;
	private Bitmap composeImage = null;
	private Bitmap bgImage = null;
	private Point windowSize;
	
	private Thread drawThread = null;

	// 터치 컨트롤 관련
	private Matrix composeMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	/**
	 * Paint alpha used for both the preview and the saved image, 0 (invisible) to 255 (opaque); 70
	 * draws the overlay at about a quarter opacity.
	 */
	public int alpha = 70;
	
	private static final int NONE = 0; // 초기 상태
	private static final int DRAG = 1; // 드레그 중
	private static final int ZOOM = 2; // 확대/회전 중
	/**
	 * Only ACTION_MOVE reads this; NONE makes moves do nothing until a new finger goes down.
	 */
	private int touchMode = NONE;

	// Remember some things for zooming
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();	
	private double startAngle = 0;
	private double dragAngle= 0;
	private double startRotation = 0;
	private double rotation = 0;	
	/**
	 * Distance between the two fingers when the second one went down; newDist / oldDist gives the
	 * zoom factor.
	 */
	private float oldDist = 1f;
	private float newDist = 1f;

	public CameraSurfaceView(Context context) {
		super(context);
		
		this.context = context;
		
		holder = getHolder();
		holder.addCallback(this); // Callback 이 CameraSurfaceView 이므로 그걸 등록
		setFocusable(true); // 포커스를 설정한다
	}

	// 두 손가락 사이의 거리
	private static float spacing(MotionEvent event) {
	   // Needs at least two pointers; only called for POINTER_DOWN and in ZOOM mode.
	   float x = event.getX(0) - event.getX(1);
	   float y = event.getY(0) - event.getY(1);

	   return FloatMath.sqrt(x * x + y * y);
	}	
		
	/** 배경 이미지 설정 **/
	public void setBgImage(Bitmap img) {
		bgImage = img;
		
		Log.d("log", "bgImg imgWidth = " + bgImage.getWidth() + " imgHeight = " + bgImage.getHeight());
	}
	
	/** Composes the images and saves the result to the gallery **/
	public boolean saveComposedImage() {

		// Both images must be set before composing; otherwise the caller shows a message and stays
		// on this screen.
		if (bgImage == null || composeImage == null) {
			
			return false;
		} 
		
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		
		// composeMatrix places the overlay exactly as it appears on screen, so the saved image
		// matches the preview.
		Bitmap composedImg = Define.ImageHelper.overlayBitmap(bgImage, composeImage, paint, composeMatrix);
		Define.ImageHelper.photoPath = MediaStore.Images.Media.insertImage(context.getContentResolver(), 
																			composedImg, 
																			"LingerieCamera", 
																			"Compose Image");
		// The next activity reads the result through this shared static field.
		Define.ImageHelper.photo = composedImg;
		
		return true;
	}
	
	/** Recycle Bitmaps **/
	public void recycleImages() {
		if (bgImage != null) {
			bgImage.recycle();
			bgImage = null;
		}
		if (composeImage != null) {
			composeImage.recycle();
			composeImage = null;
		}
	}

	/** When a new compose image is selected, reset composeMatrix values **/
	public void setComposeImage(Bitmap composeImg) {
		// A new overlay starts from the identity transform, so no earlier drag, zoom or rotation
		// carries over.
		composeMatrix.reset();
		composeImage = composeImg;
		
		Log.d("log", "composeImg imgWidth = " + composeImage.getWidth() + " imgHeight = " + composeImage.getHeight());
	}
	
	//OnTouchEvent, 화면에 손이 닿았을 때 호출되는 Method
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no overlay image there is nothing to move, so the gesture is left unhandled.
		if (composeImage == null) {

			return false;
		}
		
		// ACTION_MASK removes the pointer index bits, so second-finger down and up events match
		// the POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Save the current matrix. 
				savedMatrix.set(composeMatrix); // Save the current transform
				
				// Remember the touch position
				startPoint.set(event.getX(), event.getY());
				
				// Saw a first finger, so we're in drag mode
				touchMode = DRAG;
				Log.d("log", "mode=DRAG");
				break;
			// Lifting any finger ends the gesture; a remaining finger does not resume dragging
			// until a new ACTION_DOWN.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:

				// Leaving dragging or zooming mode.
				touchMode = NONE;
				break;						
			case MotionEvent.ACTION_POINTER_DOWN:
				
				// Calculate the distance between the two points
				// and hold if things have changed enough
				oldDist = spacing(event);
				// Under 10 px the fingers are too close for a stable scale ratio, so the saved
				// state and the mode are kept.
				if (oldDist > 10f) {
					
					// Register the original transform of the compose image 
					savedMatrix.set(composeMatrix); // Save the current transform
					
					// Find and remember the midpoint
					midPoint.set((event.getX(0)+ event.getX(1))/2, (event.getY(0) + event.getY(1))/2);
					
					// Compute the start angle
					startAngle = Math.atan2(event.getY() - midPoint.y, event.getX() - midPoint.x);
					
					// Convert to degrees
					startRotation = startAngle * 180 / Math.PI;
					touchMode = ZOOM;
					Log.d("log", "mode=ZOOM");
				}
				Log.d("log", "oldDist = " + oldDist);
				break;
			case MotionEvent.ACTION_MOVE:

				// Dragging or zooming
				if (touchMode == DRAG) {
	
					// Registers the difference
					composeMatrix.set(savedMatrix);
					composeMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
					
				} else if (touchMode == ZOOM) {

					// Calcualte the distance between the two ponits
					newDist = spacing(event);
					Log.d("log", "newDist = " + newDist);
					// Near-zero spacing would give an erratic scale, so those moves are ignored.
					if (newDist > 10f) {
	
						composeMatrix.set(savedMatrix);
						// For example, fingers 100 px apart that spread to 150 px give a scale of
						// 1.5 around the midpoint.
						float scale = newDist / oldDist;
						
						dragAngle = Math.atan2(event.getY() - midPoint.y, event.getX() - midPoint.x);
						rotation = dragAngle * 180 / Math.PI;
						
						composeMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
						// Rotates by the change in the first finger's angle since the second
						// finger went down, in degrees.
						composeMatrix.postRotate((float) (rotation - startRotation), midPoint.x, midPoint.y);
					}
				}
				break;
		}
		
		return super.onTouchEvent(event);
	}	
	
	/** 2. Run-able 한 클래스가 된다. 사용하려면 overide, Thread 생성, start() **/
	@Override
	public void run() {
		// windowSize is set in surfaceCreated before this thread starts.
		windowSize.x = getWidth();
		windowSize.y = getHeight();
		Log.d("log", "pWindow = " + windowSize);

		Canvas canvas;
		while (!Thread.currentThread().isInterrupted()) {
			canvas = null;
			try {
				// 7. Canvas : 그림을 그리기 위한 도화지와 같은 역할을 한다.
				// 그림을 그리는 도화지를 얻어온다. 
				canvas = holder.lockCanvas(null);
				// Null while the surface cannot be drawn on, e.g. as it is being destroyed.
				if (canvas == null) {
					continue;
				}

				// Holds the holder lock for the whole frame, including the 50 ms sleep.
				synchronized (holder) {
					
					// 8. 그림을 아주 빨리 그리면, flicker 현상이 생겨 검은색으로 도화지의 색을 칠해 주었다. 
					// lockCanvas() 는 Cavans 를 AppLyCation 의 Background 색깔로 칠해 주지 않는다.
					canvas.drawColor(Color.BLACK);
					
					if (bgImage != null) {
						
						// 배경 그림 
						canvas.drawBitmap(bgImage, 0, 0, null);
					} 
					
					if (composeImage != null) {
						// 변경된 모든 설정 합성하여 그린다.
						Paint paint = new Paint(); 
						paint.setAlpha(alpha);
						canvas.drawBitmap(composeImage, composeMatrix, paint);	
					}
					
					//cpu 의 자원을 다른 스레드에 넘겨준다.
					if (!Thread.currentThread().isInterrupted()){
						// Limits drawing to about 20 frames per second; an interrupt during the
						// sleep ends the loop.
						Thread.sleep(50);
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
				break;
			} finally {
				// The canvas is posted even when the loop is leaving, so the surface is not left
				// locked.
				if (canvas != null) {

					// 13. 그려진 도화지를 Post 해준다.
					holder.unlockCanvasAndPost(canvas);
				}
			}
		}
		Log.d("log", "Exit Thread");
	}

	/** 
	 * 3. Surface 가 소멸 할때
	 * 기억해 놓은 reference 에게 인터럽트 이벤트를 건다( Thread.interrupt() )
	 * 그러면 Thread 는 Loop 안에서 InterruptedException 이벤트가 발생 할 때 탈출되는데,
	 * 이때 Thread 는 소멸하게 된다.
	 **/
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		
		// 그리기 스레드를 종료시키기 위해 interrupt() 를 건다.
		try {
			// Interrupting makes run() exit at its next sleep or loop check; the surface is not
			// drawn on once this returns.
			drawThread.interrupt();
			drawThread.join();
			Log.d("log", "surfaceDestroyed");
		} catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage());
		}
	}

	/** 4. 사용될 멤버를 초기화 시킨다. **/
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		windowSize = new Point();		
		setClickable(true);
		
		// A new thread is started each time the surface is created, because a finished thread
		// cannot be restarted.
		drawThread = new Thread(this);
		
		// 그리기 Thread 를 시작한다.
		drawThread.start();
		
	}	


	/** 
	 * 5. SurfaceView 의 포맷이나 크기가 변경될 때 호출된다.
	 * 여기서는 아무것도 하지 않는다.
	**/
 	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}


}

/*
 * Shows an OpenX banner on a transparent SurfaceView placed over the window, sized to the display
 * width and a fixed height. While the surface exists, a single-thread scheduler refetches ad data
 * at a fixed rate and calls postInvalidate after each success to request a redraw. onDraw crops
 * and scales the OpenXAdData image onto a Const.canvasWidth by Const.canvasHeight area and records
 * the ad URL that a touch opens.
 */
package com.brirovia.adlibs.openxadSilentCamera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.brirovia.adlibs.R;
import com.brirovia.adlibs.openxad.Const;
import com.brirovia.adlibs.openxad.OpenXAdData;
import com.brirovia.adlibs.openxad.OpenXAdJson;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressLint("DrawAllocation")
public class OpenXAdView extends SurfaceView implements
SurfaceHolder.Callback {

	/**
	 * スケジューラー
	 */
	private ScheduledExecutorService service = null;

	/** urlを格納 */
	public String mUrl = null;

	/** adViewのバナーサイズ */
	private int height;

	/** デバイス（ウィンドウ)サイズ*/
	private int disWidth;

	/**
	 * 初期化中表示画像
	 */
	private Bitmap image;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 * @param attrs
	 */
	@SuppressLint("NewApi")
	public OpenXAdView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Surface生成時のコールバックを設定
		getHolder().addCallback(this);

		// 透過させるときは必要
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);
		setBackgroundColor(Color.argb(0, 255, 255, 255));

		//初期化中画像からバナーの高さを決める
		try {
			image = BitmapFactory.decodeResource(getResources(),
					R.drawable.openxad_initialize);
			// The image is scaled to 150x150, so height ends as 150 either way. If decoding yields
			// null, createScaledBitmap throws and the catch sets 150.
			image = Bitmap.createScaledBitmap(image, 150, 150, true);

			// 画像の高さが150より小さければ150を使用
			height = (150 <= image.getHeight()) ? image.getHeight() : 150;

		} catch (NullPointerException e) {
			//画像が見つからなければ使用しない
			height = 150;
		}

		//ウィンドウサイズの取得
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		disWidth = disp.getWidth();
	}

	/**
	 * 広告画像をキャンバスに合わせて切り出して描画する
	 */
	@Override
	public void onDraw(Canvas canvas) {
		Paint paint = new Paint();

		// バナーサイズ×スケール
		float toCanvasScale = calcBitmapScale(Const.canvasWidth, Const.canvasHeight, 320, 50);

		//バナーサイズ - Canvasサイズ
		float diffX = 320 * toCanvasScale - Const.canvasWidth;
		// How far the scaled 320x50 banner overshoots the canvas on each axis. With a 640x120
		// canvas and scale 2.4, this is 128 and 0.
		float diffY = 50 * toCanvasScale - Const.canvasHeight;

		//差分をCanvasに配置するために補正
		float addX = (diffX / toCanvasScale) / 2;
		float addY = (diffY / toCanvasScale) / 2;

		// A source window of canvas size divided by the scale, centred by half the overshoot in
		// banner units. addX = 128/2.4/2 ≈ 26.7, so the rectangle runs from (26, 0) to (293, 50)
		// and is stretched onto the whole canvas.
		Rect rSrc = new Rect((int) addX, (int) addY, (int) (Const.canvasWidth / toCanvasScale + addX),
				(int) (Const.canvasHeight / toCanvasScale + addY));

		RectF rDest = new RectF(0, 0, Const.canvasWidth, Const.canvasHeight);

		if (OpenXAdData.getUrl() != null) {

			// mUrl is only set while drawing, so touches do nothing until a frame has been drawn
			// with a URL.
			mUrl = OpenXAdData.getUrl().toString();
			canvas.drawBitmap(OpenXAdData.getImage(), rSrc, rDest, paint);

		}
	}

	/**
	 * シンプルにゲーム画面に埋め込むような広告だとリサイズも必要
	 * @return キャンバスに合わせる拡大率
	 */
	private float calcBitmapScale(int canvasWidth,int canvasHeight,int bmpWidth,int bmpHeight) {
		// バナーとキャンパスの横幅合わせ
		float scale = (float) canvasWidth / bmpWidth;
		float scaledHeight = bmpHeight * scale;

		// キャンパスの幅以下の場合
		if (scaledHeight < canvasHeight) {
			// 縦幅合わせ
			scale = (float) canvasHeight / bmpHeight;
		}
		return scale;
	}


	/**
	 * タッチイベントの処理
	 */
	@Override
	public boolean onTouchEvent(MotionEvent me) {

		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			if (mUrl != null) {
				Uri uri = Uri.parse(mUrl);
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				getContext().startActivity(i);
			}
		}

		return true;
	}

	/**
	 * 画面幅とバナーの高さでサイズを決める
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		setMeasuredDimension(disWidth, height);
	}

	/**
	 * SurfaceViewのサイズなどの変更を通知するメソッド
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	/**
	 * 広告更新タスクを定期実行するスケジューラーを生成する
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		if (service == null) {
			// A wait of 9999 or 0 from the slot data falls back to Const.AD_INTERVAL. Any other
			// value is the period in milliseconds, and the first run starts without delay.
			service = Executors.newSingleThreadScheduledExecutor();

			//スロットデータから切り替え時間の変更
			if(OpenXAdData.getWait() != 9999) {
				if(OpenXAdData.getWait() == 0){
					service.scheduleAtFixedRate(task, 0, Const.AD_INTERVAL,
							TimeUnit.MILLISECONDS);
				} else {
					service.scheduleAtFixedRate(task, 0, OpenXAdData.getWait(),
							TimeUnit.MILLISECONDS);
				}
			} else {
				service.scheduleAtFixedRate(task, 0, Const.AD_INTERVAL,
						TimeUnit.MILLISECONDS);
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		//スレッド停止のタイミング
		service.shutdown();
		// Clearing the field lets the next surfaceCreated build a new scheduler, since a shut-down
		// executor cannot take new tasks.
		service = null;
	}

	public Runnable task = new Runnable() {

		/**
		 * 広告データを取得し、取得できれば再描画する
		 * */
		@Override
		public void run() {
			if (OpenXAdJson.setJsonData(getContext())) {
				// The task runs on the scheduler thread, so it redraws through postInvalidate
				// rather than invalidate. Nothing is redrawn when setJsonData reports failure.
				postInvalidate();
			}
		}
	};
}

/*
 * Serves OpenX banners through the legacy AdMob custom-event banner interface. The server
 * parameter is parsed as an integer zone ID for OpenXad.Start. An AsyncTask then fetches ad data
 * in the background and, on the UI thread, scales the image into a clickable view handed to the
 * listener. URL and image come from the static OpenXAdData accessors that the fetch fills.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.brirovia.adlibs.R;
import com.brirovia.adlibs.openxad.Const;
import com.brirovia.adlibs.openxad.OpenXAdData;
import com.brirovia.adlibs.openxad.OpenXAdJson;
import com.brirovia.adlibs.openxad.OpenXad;

public class CustomEventOpenX implements CustomEventBanner {

	@Override
	public void destroy() {
		
	}

	@Override
	public void requestBannerAd(final CustomEventBannerListener listener,final Activity activity, String label,
			String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
			Object customEventExtra) {

		//openX zoneID 取得
		String zoneID = serverParameter;
		
		// A missing or non-numeric serverParameter tells the listener that no ad came.
		if(zoneID != null){
			
			OpenXad ad = new OpenXad(activity);
			try {
				// Only a NumberFormatException from the parse is handled here. A zone ID such as
				// "12a" reports a failure and returns before any fetch.
				ad.Start(activity.getPackageName(), activity, Integer.parseInt(zoneID), false);
			} catch (NumberFormatException e) {
				listener.onFailedToReceiveAd();
				return;
			}
			
			 new AsyncTask<Object, Object, String>(){
					@Override
					protected String doInBackground(Object... params) {

						//データ取得
						OpenXAdJson.setJsonData(activity);

						// Read on the worker thread after the fetch. Turning the URL into a String
						// here lets onPostExecute tell success from failure by null.
						CharSequence url = OpenXAdData.getUrl();

						Log.d("openx","url:" + url);

						if(url!=null){
							return url.toString();
						} else {
							return null;
						}
					}

					@Override
					protected void onPostExecute(String url) {
						if(url != null){

							//来た画像をPHONE_GAME側のエリアに入るように設定
							float toCanvasScale = calcBitmapScale(Const.canvasWidth, Const.canvasHeight, 320, 50);
							// calcBitmapScale takes the larger of the width and height ratios
							// against a 320x50 banner, so the image covers the canvas. For a
							// 640x120 canvas, 640/320 gives 2 and a height of 100, which is short
							// of 120, so the scale becomes 120/50 = 2.4.
							Matrix mMatrix = new Matrix();
							mMatrix.postScale(toCanvasScale, toCanvasScale);

							try{
								// Scales the whole image by that factor with filtering; at 2.4 a
								// 320x50 image becomes 768x120. A null image throws here, before
								// any view exists.
								final Bitmap bmpRsz = Bitmap.createBitmap(OpenXAdData.getImage(), 0, 0,
										OpenXAdData.getImage().getWidth(),
										OpenXAdData.getImage().getHeight(), mMatrix, true);

								//ImageView の生成
								LayoutInflater inflater = LayoutInflater.from(activity);
								ImageView view = (ImageView) inflater.inflate(R.layout.openx_ad_image_view, null);
								view.setImageBitmap(bmpRsz);
								view.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
										// The URL is read again at tap time, so the click follows
										// whatever OpenXAdData holds then, not the URL checked
										// when the ad loaded.
										CharSequence clickUrl = OpenXAdData.getUrl();
										String mUrl = clickUrl != null ? clickUrl.toString() : null;
										
										if(mUrl != null) {
											
											if (listener != null) {
												try {
													// The listener hears click, present and leave in
													// that order before the browser Intent starts.
													listener.onClick();
													listener.onPresentScreen();
													listener.onLeaveApplication();
												} catch (Exception e) {
												}
											}
											Uri uri = Uri.parse(mUrl);
											Intent i = new Intent(Intent.ACTION_VIEW, uri);
											activity.startActivity(i);

										}
									}
								});
								// Reached only when the image exists. A null image lands in the
								// catch below, which tells the listener that no ad came.
								listener.onReceivedAd(view);
							} catch (NullPointerException e){
								listener.onFailedToReceiveAd();
							}
						} else {
							listener.onFailedToReceiveAd();
						}
					}
			 }.execute();
		} else {
			listener.onFailedToReceiveAd();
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

}

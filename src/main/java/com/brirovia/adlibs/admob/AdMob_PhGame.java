/*
 * Holds one standard-size AdMob banner per instance and overlays it on an Activity's content
 * through addContentView; show() and hide() toggle its visibility afterwards. Call set() first,
 * since it fixes both the ad unit ID and the banner size, then optionally one build method to
 * attach mediation extras, then start(). resume(), pause() and destroy() are forwarded from the
 * Activity. AdvertisingID() is separate and shows the advertising ID in a Toast.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.ads.mediation.inmobi.InMobiAdapterExtras;
import com.google.ads.mediation.nend.NendAdapterExtras;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdMob_PhGame {


	/** バナーがセットされる*/
	private AdView adView = null;

	/** adMobから配布されるリクエストクラス*/
	private AdRequest adRequest = null;

	/**
	 * AdMob実装する際に利用する側でこのクラスをインスタンス化しなければ
	 * 利用できなくした。
	 * @param Activity
	 * 
	 * */
	public AdMob_PhGame(Activity activity) {
		adView = new AdView(activity);
	}
	
	
	/**
	 * @param 広告のkey
	 * */
	public void set(String admobkey){
		if(adView != null){
			adView.setAdUnitId(admobkey);
			// The size is fixed to BANNER; no method of this class changes it.
			adView.setAdSize(AdSize.BANNER);
		}
	}

	/**
	 * 看板をシンプルに表示させるためのメソッド
	 */
	public void show(){
		if(adView != null){
			adView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 看板をシンプルに非表示にするためのメソッド
	 */
	public void hide(){
		if(adView != null){
			// INVISIBLE hides the banner but keeps its space in the layout, unlike GONE.
			adView.setVisibility(View.INVISIBLE);
		}
	}
	

	/**
	 * buildAd() のinmobi のみVer.
	 */
	public void buildInMobiAd(){

		/* InMobi のリクエスト生成 */
		InMobiAdapterExtras inMobiExtras = new InMobiAdapterExtras();
		inMobiExtras.setIncome(65000);
		adRequest = new AdRequest.Builder().addNetworkExtras(inMobiExtras).build();
	}

	/**
	 * 広告のリクエストを設定するメソッド
	 */
	public void buildAd(){

		/* InMobi のリクエスト生成 */
		InMobiAdapterExtras inMobiExtras = new InMobiAdapterExtras();
		inMobiExtras.setIncome(65000);

		/* Nend のリクエスト生成 */
		NendAdapterExtras nendExtras = new NendAdapterExtras();

		// Builds the request only. It is sent when start() calls loadAd, so building after start()
		// does not change the loaded ad.
		adRequest = new AdRequest.Builder().addNetworkExtras(inMobiExtras).addNetworkExtras(nendExtras).build();
	}

	/**
	 * バナーをアクティビティに貼り付けるメソッド
	 * @param FrameLayout.LayoutParams
	 * @param Activity
	 */
	public void start(FrameLayout.LayoutParams layout,Activity activity){
		
		//adMob側のリクエストがセットされてなかった場合、通常リクエストをセットする。
		if(adRequest == null){
			// After this, the view is loaded, added over the Activity's content with the given
			// LayoutParams, and set VISIBLE, so start() shows the banner even if hide() ran first.
			// A second start() adds a view that already has a parent, which throws.
			adRequest = new AdRequest.Builder().build(); 
		}
		
		//広告バナーに対してのリクエスト送信
		adView.loadAd(adRequest);
		
		//広告の表示
		activity.addContentView(adView, layout);
		
		//可視属性を与えなおす
		adView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * AdMobの Activity#onResume　時に呼ばれる必要のあるメソッドをラップ。
	 */
	public void resume(){
		adView.resume();
	}

	/**
	 * AdMobの Activity#onPause　時に呼ばれる必要のあるメソッドをラップ。
	 */
	public void pause(){
		adView.pause();
	}

	/**
	 * AdMobの Activity#onDestroy　時に呼ばれる必要のあるメソッドをラップ。
	 */
	public void destroy(){
		adView.destroy();
	}
	
	/**
	 * googlePlayサービスの広告IDを取得し、Toastで表示する
	 */
	public void AdvertisingID(final Activity activity){
		final Handler handler = new Handler();
		// The ID lookup blocks and may not run on the main thread, so it runs on its own thread.
		// The Handler, created on the calling thread, posts the Toast back there.
		Thread thr = new Thread(new Runnable() {
			@Override
			public void run() {
				Context ctx = activity.getApplicationContext();
				final AdvertisingIdClient.Info adInfo;
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if(adInfo != null){
								Toast.makeText(activity, "ID:" + adInfo.getId() , Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(activity, "ID:" + "NULL" , Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesRepairableException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (GooglePlayServicesNotAvailableException e) {
					e.printStackTrace();
				}
			}
		});
		thr.start();
	}
}

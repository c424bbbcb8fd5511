/*
 * Wraps one AdMob banner AdView per instance and either adds it to a caller's ViewGroup or, for
 * cocos2d, returns the view to the caller. The usual order is construct, set(), optionally
 * setListener() and setAdSize(), one build method, then start(). resume(), pause() and destroy()
 * are forwarded from the Activity. AdvertisingID() only shows the advertising ID in a Toast.
 */
package com.brirovia.adlibs.admob;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.ads.mediation.inmobi.InMobiAdapterExtras;
import com.google.ads.mediation.nend.NendAdapterExtras;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

/**
 * Appにバナー広告(admob)を貼り付けるためのクラス
 * */
public class AdMob{

	/** バナーがセットされる*/
	private AdView adView = null;

	/** 広告リクエスト*/
	private AdRequest adRequest = null;

	/** 広告サイズ フィールド*/
	private AdSize mAdSize = AdSize.BANNER;

	/**
	 * AdMob実装する際に利用する側でこのクラスをインスタンス化しなければ
	 * 利用できなくした。
	 * @param Activity
	 * 
	 * */
	public AdMob(Activity activity) {
		adView = new AdView(activity);
	}

	/**
	 * @param 広告のkey
	 * */
	public void set(String admobkey){
		if(adView != null){
			adView.setAdUnitId(admobkey);
		}
	}

	/**
	 * @param　リスナーのセット
	 * */
	public void setListener(AdListener listener){
		if(adView != null){
			adView.setAdListener(listener);
		}
	}

	/**
	 * Only stores the size. It reaches the view when a build method or start() runs, so calling
	 * this after those has no effect on the shown banner.
	 */
	public void setAdSize(AdSize size){
		mAdSize =size;
	}

	/**
	 * buildAd() のinmobi のみVer.
	 */
	public void buildInMobiAd(){
		adView.setAdSize(mAdSize);
		InMobiAdapterExtras inMobiExtras = new InMobiAdapterExtras();
		inMobiExtras.setIncome(65000); 
		adRequest = new AdRequest.Builder().addNetworkExtras(inMobiExtras).build();
	}

	/**
	 * 広告のリクエストを設定するメソッド
	 */
	public void buildAd(){
		adView.setAdSize(mAdSize);

		InMobiAdapterExtras inMobiExtras = new InMobiAdapterExtras();
		inMobiExtras.setIncome(65000); 

		NendAdapterExtras nendExtras = new NendAdapterExtras();
		// The request carries extras for both the InMobi and nend mediation adapters. It is stored
		// and only sent when start() calls loadAd.
		adRequest = new AdRequest.Builder().addNetworkExtras(inMobiExtras).addNetworkExtras(nendExtras).build();
	}

	/**
	 * バナーをレイアウトに貼り付けるメソッド
	 * @param ViewGroup
	 */
	public void start(ViewGroup openxLayout){
		// Fallback when neither build method ran: the size is mAdSize, unless one is already set,
		// and the request has no network extras.
		if(adView.getAdSize() == null){
			adView.setAdSize(mAdSize);
		}
		if(adRequest == null){
			adRequest = new AdRequest.Builder().build(); 
		}
		adView.loadAd(adRequest);
		// The view becomes a child of the given layout, so start() must run once per instance;
		// adding a view that already has a parent throws.
		openxLayout.addView(adView);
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
	 * AdMob cocosで使う場合のメソッド
	 * @param Admob key
	 * @return AdView
	 */
	public AdView setAdmobCocos2d(String key){
		// Ignores mAdSize and any built request. This path always uses a standard banner with a
		// transparent background, and the caller places the returned view itself.
		adView.setAdSize(AdSize.BANNER);
		adView.setBackgroundColor(Color.TRANSPARENT);
		adView.setAdUnitId(key);
		return adView;
	}

	/**
	 * AdMob cocosで使う場合のメソッド
	 */
	public void showAdMobCocos2d(){
		// A local plain request with no network extras. It shadows the field, so the request that
		// buildAd() stored is not used here.
		AdRequest adRequest = new AdRequest.Builder()
		.build();

		adView.loadAd(adRequest);
	}

	/**
	 * googlePlayサービスの広告IDを取得し、Toastで表示する
	 */
	public void AdvertisingID(final Activity activity){
		final Handler handler = new Handler();
		// getAdvertisingIdInfo blocks and may not run on the main thread, so the lookup runs on a
		// new thread. The Handler, bound to the calling thread's Looper, brings the Toast back to
		// that thread.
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
					// On any of these failures the stack trace is printed and no Toast appears.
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

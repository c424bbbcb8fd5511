// Stand-in for Google Mobile Ads' AdView: no ad service is reached. The view keeps its AdSize's
// place, shows no ad, and loadAd (which needs the size set) tells the listener that no ad came.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.LTGRAY);
	}

	public void setAdSize(AdSize size) {
		if (adSize != null) {
			throw new IllegalStateException("The ad size can only be set once on AdView.");
		}
		adSize = size;
		requestLayout();
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String id) {
		adUnitId = id;
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	public void loadAd(AdRequest request) {
		if (adSize == null) {
			throw new IllegalStateException("The ad size must be set before loadAd is called.");
		}
		// Never fetches an ad: each call posts a no-fill failure to the main looper, where the
		// real AdView requests one over the network.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public void resume() {
	}

	public void pause() {
	}

	public void destroy() {
		listener = null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(adSize == null ? 0 : Math.round(adSize.getWidth() * density),
				adSize == null ? 0 : Math.round(adSize.getHeight() * density));
	}
}

/*
 * Launch activity that fills the screen with a splash ad. When the ad fails, is dismissed or is
 * clicked, it starts the splash class and finishes itself. The back key is swallowed, so the user
 * cannot leave while the ad is up.
 */
package com.ads.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.syvevia.pads.splash;
import com.xiaomi.ad.SplashAdListener;
import com.xiaomi.ad.adView.SplashAd;

public class SplashAdActivity extends Activity {

	/**
	 * Placement id read from metadata once, when the class is first initialised.
	 */
	private static final String POSITION_ID = APP.getMetaDataValue("SplashID");

	private static Class clazz = splash.class ;


	private Handler mHandler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Log.d("tag",POSITION_ID);

		FrameLayout container = new FrameLayout(this);
		setContentView(container, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));

		// The ad renders into the container set as the content view just above.
		SplashAd splashAd = new SplashAd(this, container,
				android.R.drawable.ic_lock_lock, new SplashAdListener() {
			@Override
			public void onAdPresent() {
				Log.d("tag","onAdPresent");
			}

			@Override
			public void onAdFailed(String s) {
				Log.d("tag","开屏onAdFailed"+s);
				gotoNextActivity();
			}

			@Override
			public void onAdDismissed() {
				gotoNextActivity();
			}

			@Override
			public void onAdClick() {
				gotoNextActivity();
			}
		});
		splashAd.requestAd(POSITION_ID);
	}


	/**
	 * Can be reached from any of three callbacks. finish() removes this activity, so going back
	 * from the next screen does not return here.
	 */
	private void gotoNextActivity() {
		Intent intent = new Intent(this,clazz);
		intent.setAction("android.intent.action.VIEW");
		startActivity(intent);

		finish();
	}
	
	@Override 
	public boolean dispatchKeyEvent(KeyEvent event) { 

	    // Returning true consumes both the down and the up event of the back key, so the splash is
	    // never closed by back. All other keys pass through.
	    if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){

	      return true; 

	    }  
	    return super.dispatchKeyEvent(event);

	}  	

}

/*
 * Static ad controller for a single activity. initApp starts the ad SDK. initView stores the
 * activity, builds the interstitial and starts a repeating timer that toggles the banner. The
 * createBanner methods build the banner row and store it in bannerContainer. Interstitials are
 * gated by the shared counter num, which showInterstitial, onKeyDown and showCountIntersititial
 * each advance or reset. Two flags tie ad clicks to the lifecycle: a click sets a flag that makes
 * the next onResume skip its interstitial. initView must run before anything that uses mContext or
 * intersititial, and a createBanner method must run before any banner show, hide or toggle.
 */
package com.ads.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.adView.BannerAd;
import com.xiaomi.ad.adView.InterstitialAd;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;

import java.util.Timer;
import java.util.TimerTask;

public class ADCode {
	
	/**
	 * Never reset, so a timer started by a second initView toggles the banner on its very first
	 * tick.
	 */
	static int bannernum=0;
	/**
	 * Filled from metadata in initView; if that lookup throws, it keeps its initial value and the
	 * createBanner methods request that id.
	 */
	private static String BANNERID=""; 
	
	private static BannerAd bannerAd;
	private static ViewGroup bannerContainer;

	/**
	 * Starts at 1, so the first showInterstitial call moves it to 2 and the second call shows an
	 * ad; after that, every third call shows one (0→1→2→show).
	 */
	private static int num = 1;

	static InterstitialAd intersititial;
	private static Timer bannerTimer;
	static Activity mContext;

    private static final String APP_ID = "YOUR_XIAOMI_APP_ID";

	/**
	 * Read once, when ADCode is first initialised, so later metadata changes are not seen.
	 */
	static String interstitialPlacementID = APP.getMetaDataValue("INTERSTITIALID");
	public static void initApp(Context context) {
		AdSdk.initialize(context, APP_ID);
	}

	public static void initView(Activity context) {

		mContext = context;
		// Must exist before showInterstitial, onKeyDown or showCountIntersititial lead to
		// showMiInterstitial, which dereferences it without a null check.
		intersititial = new InterstitialAd(mContext, mContext);

		// If the metadata lookup or timer setup throws, the error is only logged, and the
		// already-built interstitial still works.
		try{
			BANNERID=APP.getMetaDataValue("BANNERID");
			Log.d("tag","bannerid:"+BANNERID);
			bannerTask();
			Log.d("tag","111");
		}catch(Exception e){
			Log.d("tag","no bannerid");
		}
		Log.d("tag","interstitialPlacementID:"+interstitialPlacementID);

		
	}
	private static void bannerTask(){
        // Daemon timer, so it does not keep the process alive. Calling initView again cancels
        // the earlier timer, so only one toggles the banner.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        bannerTimer = new Timer(true);
        // Delay 0 with a period of 120000 ms: the first tick runs at once, then one tick every two
        // minutes.
        bannerTimer.schedule(new TimerTask() {
            @Override
            
            public void run() {
            	
            	// Timer ticks run on a background thread, so the visibility change is posted to
            	// the activity's UI thread.
            	mContext.runOnUiThread(new Runnable() {
            		

        			public void run() {
        				
        				 // the first tick only arms the toggle; later ticks flip banner visibility
        				 if(bannernum!=0){
        					Log.d("tag","banner change");
        					BannerChange();
        				}
        				 else{
        					 bannernum=1;
        				 }

        			}
        		});
            }
        }, 0, 120000); 
		
	}
	/**
	 * Example with num = 2: an ad is shown and num becomes 0. Any other value is incremented, and
	 * uploadlog runs instead of showing an ad.
	 */
	public static void showInterstitial() {

		if (num == 2) {
			showMiInterstitial();
			num = 0;
		} else {
			num++;
			uploadlog();
		}
	}

	/**
	 * On the UI thread, shows a ready interstitial at once; otherwise it requests one with a
	 * listener that shows it as soon as it reports ready.
	 */
	public static void showMiInterstitial() {
		Log.i("xiaomi","showMiInterstitial");

		mContext.runOnUiThread(new Runnable() {
			public void run() {
				if (intersititial.isReady()) {
					intersititial.show();
				} else {
					intersititial.requestAd(interstitialPlacementID, new AdListener() {
						
			     
					
			@Override
			public void onViewCreated(View adView) {  
			    Log.d("tag",intersititial.isReady()+"");   
			    // Shown both here and in onAdLoaded, whichever callback first finds the ad ready.
			    if (intersititial.isReady()) {
					intersititial.show();
				}
			}

			@Override
			public void onAdLoaded() {
				// 加载成功
				Log.d("tag",intersititial.isReady()+"onAdLoaded"); 
				if (intersititial.isReady()) {
					intersititial.show();
				}
			}

			@Override
			public void onAdEvent(AdEvent adEvent) {
				// 事件回调
				Log.d("tag",intersititial.isReady()+"onAdEvent"); 
				try {
					
					// Type 1 is handled as a click: setOutFromAD makes the following onResume skip
					// its resume interstitial.
					switch (adEvent.mType){
					case 1:
						Log.e("tag", "ad click!");
						setOutFromAD();
						break;
					case 2:
						Log.e("tag", "ad skip!" );
						break;
					default:
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onAdError(AdError adError) {  
				// 加载失败
				Log.d("tag",intersititial.isReady()+"onAdError"+adError);  
			}
					});
				}
			}
		});

		// Runs on the calling thread right after posting, without waiting for the posted runnable.
		if (intersititial.isReady()) {
			intersititial.show();
		}
	}

	/**
	 * The first flag enables interstitials on resume. The second is set by ad clicks and cleared
	 * by each onResume.
	 */
	private static boolean showResumeIntersititial = false;
	private static boolean outFromshowResumeIntersititial = false;

	public static void showResumeIntersititial() {
		showResumeIntersititial = true;
	}
	
	public static void setOutFromAD() {
		outFromshowResumeIntersititial = true;
	}

	/**
	 * Forwards to analytics, then shows an interstitial only if resume ads are enabled and no ad
	 * was clicked since the last resume. Clearing the flag afterwards means one click suppresses
	 * exactly one resume ad.
	 */
	public static void onResume() {
		MobclickAgent.onResume(mContext);
		if (showResumeIntersititial && !outFromshowResumeIntersititial) 
		{
			showInterstitial();
		}
		outFromshowResumeIntersititial = false;
	}

	public static void onPause() {
		MobclickAgent.onPause(mContext);
	}

	/**
	 * Forcing num to 0 after the call means back presses alone go 0→1→0 and never reach 2. A back
	 * press shows an ad only when other callers have already left num at 2.
	 */
	public static void onKeyDown(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			showInterstitial();
			num = 0;
		}
	}

	/**
	 * Counts shared num toward 5 and shows an ad when it gets there, then starts the count again.
	 * The other callers change num too, so they shift when the fifth count comes.
	 */
	public static void showCountIntersititial() {
		num++;
		if (num == 5) {
			showMiInterstitial();
			num = 0;
		}
	}

	/**
	 * Lays the banner row over the activity's existing content at the bottom of the screen. The
	 * gray label toggles that row through BannerChange.
	 */
	public static void createBannerBlockView() {
		RelativeLayout rootLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		FrameLayout bannerLayout = new FrameLayout(mContext);
		bannerAd = new BannerAd(mContext, bannerLayout, new BannerAd.BannerListener() {
			@Override
			public void onAdEvent(AdEvent adEvent) {
				if (adEvent.mType == 1) {
					setOutFromAD();
					Log.d("tag", "ad has been clicked!");
				} else if (adEvent.mType == 2) {
					Log.d("tag", "x button has been clicked!");
				} else if (adEvent.mType == 0) {
					Log.d("tag", "ad has been showed!");
				}
			}
		});
		//开始请求广告数据
		bannerAd.show(BANNERID);

		RelativeLayout adLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adLayout.addView(bannerLayout, bannerParams);

		TextView tvClose = new TextView(mContext);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvClose.setText("关闭");
		tvClose.setBackgroundColor(Color.GRAY);
		tvClose.setTextSize(15);
		// 添加关闭按钮点击事件
		tvClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BannerChange();
			}
		});
		adLayout.addView(tvClose, closeParams);

		// Show, hide and toggle act on this whole row, including the close label.
		bannerContainer = adLayout;

		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(adLayout, adParams);

		// addContentView adds a layer above the current content instead of replacing it.
		mContext.addContentView(rootLayout, parentParams);
	}

	/**
	 * Replaces the activity's content with a layout that puts the given view above a bottom banner
	 * row. The view must not already have a parent, because addView rejects a child that has one.
	 */
	public static void createBanner(View view) {
		RelativeLayout rootLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		FrameLayout layout = new FrameLayout(mContext);
		bannerAd = new BannerAd(mContext.getApplicationContext(), layout, new BannerAd.BannerListener() {
			@Override
			public void onAdEvent(AdEvent adEvent) {
				if (adEvent.mType == 1) {
					setOutFromAD();
					Log.d("tag", "ad has been clicked!");
				} else if (adEvent.mType == 2) {
					Log.d("tag", "x button has been clicked!");
				} else if (adEvent.mType == 0) {
					Log.d("tag", "ad has been showed!");
				}
			}
		});
		
		RelativeLayout adLayout = new RelativeLayout(mContext);
		// The row needs an id so that the ABOVE rule below can refer to it.
		adLayout.setId(528);
		RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adLayout.setBackgroundColor(Color.BLUE);
		adLayout.addView(layout, bannerParams);

		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootLayout.addView(adLayout, adParams);
		
		RelativeLayout unityViewLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams unityViewParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The given view fills the space from the top of the screen down to the banner row, so the
		// banner does not cover it.
		unityViewParams.addRule(RelativeLayout.ABOVE, adLayout.getId());
		unityViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rootLayout.addView(unityViewLayout, unityViewParams);
		
		unityViewLayout.addView(view);
		
		bannerContainer = adLayout;
		
		bannerAd.show(BANNERID);

		TextView tvClose = new TextView(mContext);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		tvClose.setText("关闭");
		tvClose.setBackgroundColor(Color.GRAY);
		tvClose.setTextSize(15);
		tvClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				BannerChange();
			}
		});
		adLayout.addView(tvClose, closeParams);

		mContext.setContentView(rootLayout, parentParams);
	}
	public static void createBanner(int id){

	}
	/**
	 * Posted to the UI thread; bannerContainer stays null until one of the createBanner methods
	 * has run.
	 */
	public static void showBanner() {

		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bannerContainer.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	public static void hideBanner(){
		
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				bannerContainer.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Calls llog only when the interstitial exists and reports ready.
	 */
	private static void uploadlog() {
		Log.d("tag","uploadlog");
		if (intersititial != null && intersititial.isReady()) {
			intersititial.llog();
		}

	}
	/**
	 * Switches only between VISIBLE and GONE, so an INVISIBLE row is left unchanged. Any
	 * exception, such as bannerContainer still being null, is caught and logged. Called on the UI
	 * thread by both the timer and the close label.
	 */
	static void BannerChange() {
		try{
			if(bannerContainer.getVisibility() == View.VISIBLE) {   
				bannerContainer.setVisibility(View.GONE);
	        } else if(bannerContainer.getVisibility() == View.GONE) {
	        	bannerContainer.setVisibility(View.VISIBLE);
	        }		
		}
		catch(Exception e){
			Log.d("tag","没banner");
		}
	
		
	}
}

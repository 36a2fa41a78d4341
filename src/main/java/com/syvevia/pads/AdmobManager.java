/*
 * Loads and shows AdMob ads for one activity: a banner and two interstitials, each with its own
 * unit id from string resources. The constructor attaches listeners and, after a 5 second delay on
 * a Handler, issues the first load of all three. An interstitial listener reloads its own ad after
 * it closes, and after a failed load schedules a 30 second retry unless one is already pending.
 * The banner listener retries each failure after 30 seconds. Opening, closing or failing to load
 * an interstitial hides MainActivity's preload layout.
 */
package com.syvevia.pads;

import android.app.Activity;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.ref.WeakReference;

public class AdmobManager {
    public Activity activity;
    public AdView bannerView;
    public InterstitialAd interstitial;
    public InterstitialAd alternativeInterstitial;

    public AdmobManager(AdView banner, Activity activity) {
        this.activity = activity;
        bannerView = banner;
        bannerView.setAdListener(new BannerListener());

        // The ad is built on MainActivity.instance, not on the activity argument, so that static
        // must already be set; the argument is only used to read the unit id.
        interstitial = new InterstitialAd(MainActivity.instance);
        interstitial.setAdUnitId(activity.getString(R.string.interstitial_ad_unit_id));
        // Each listener keeps a weak reference to its own ad so that callRequest can tell which of
        // the two interstitials to reload.
        interstitial.setAdListener(new InterstitialListener(new WeakReference<InterstitialAd>(interstitial)));

        alternativeInterstitial = new InterstitialAd(MainActivity.instance);
        alternativeInterstitial.setAdUnitId(activity.getString(R.string.alternative_interstitial_ad_unit_id));
        alternativeInterstitial.setAdListener(new InterstitialListener(new WeakReference<InterstitialAd>(alternativeInterstitial)));

        // The Handler binds to the constructing thread's looper, so construction must happen on a
        // thread that has one, such as the UI thread; the three loads start 5000 ms later.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestBanner();
                requestInterstitial();
                requestAlternativeInterstitial();
            }
        }, 5000);
    }

    public void requestInterstitial() {
        interstitial.loadAd(getAdRequest());
    }

    public void requestAlternativeInterstitial() {
        alternativeInterstitial.loadAd(getAdRequest());
    }

    @NonNull
    private AdRequest getAdRequest() {
        // In the superpadtests flavor the listed devices are registered as test devices; any other
        // flavor, including the oficial one set in BuildConfig, sends a plain request.
        return BuildConfig.FLAVOR.equals("superpadtests") ? new AdRequest.Builder()
                .addTestDevice("EFF859FB2FD48FFE14EEE013BD60D51F")
                .addTestDevice("75287B60C11343BCEDE531AE3F02D56B")
                .addTestDevice("EF34B6F57D8D99961AC7411A143F3FAE")
                .addTestDevice("DD4B134C04EBC9D8420E9B4EFC898671")
                .addTestDevice("3E2BAE368E9D9DF774B4D4ADEB8B126C")
                .addTestDevice("35578FD77C6249B254C32B270A8CF42F")
                .addTestDevice("98130C60E341F56541DB0F7287CA4D91")
                .addTestDevice("6780194778F1A67BB9F96206879583F2")
                .build() : new AdRequest.Builder()
                .build();
    }

    /**
     * The visibility change is posted rather than run directly, so it happens on the Handler's
     * thread after the current callback returns.
     */
    public void hidePreload() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.instance.layoutPreload.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Returns true as soon as the ad reports loaded, but show itself is posted and runs later, so
     * a caller seeing true has not yet had the ad displayed.
     */
    public boolean showInterstitial() {
        boolean shown = false;
        if(interstitial.isLoaded()) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    interstitial.show();
                }
            });

            shown = true;
        }
        return shown;
    }

    /**
     * Here the loaded check runs inside the posted task and nothing is returned; when the
     * alternative ad is not ready, the preload layout is hidden instead.
     */
    public void showAlternativeIntrestitial(){
        new Handler().post(new Runnable() {
            @Override
            public void run() {
               if(alternativeInterstitial.isLoaded()) {
                   alternativeInterstitial.show();
               }else{
                   hidePreload();
               }
            }
        });
    }

    public void requestBanner() {
        bannerView.loadAd(getAdRequest());
    }

    private class InterstitialListener extends AdListener{
        WeakReference<InterstitialAd> interstitialAdWeakReference;
        Handler handlerInterstitial = new Handler();
        /**
         * True while a 30 second retry is pending, so repeated failures inside that window
         * schedule only one retry.
         */
        boolean isHandlerPosted = false;

        public InterstitialListener(WeakReference<InterstitialAd> interstitialAdWk){
            this.interstitialAdWeakReference = interstitialAdWk;
        }

        @Override
        public void onAdLoaded() {
            Log.d("interstitial", "onAdLoaded");
        }

        @Override
        public void onAdClosed() {
            // Requests a fresh copy of the same ad as soon as it closes, so the next show has one
            // ready.
            callRequest();

            hidePreload();
            Log.d("interstitial", "onAdClosed");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            hidePreload();
            if(!isHandlerPosted) {
                handlerInterstitial.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry issues a reload only when the ad is still not loaded, and
                        // isHandlerPosted is reset only in that case.
                        if (!interstitialAdWeakReference.get().isLoaded()) {
                            callRequest();
                            isHandlerPosted = false;
                        }

                    }
                }, 30000);
                isHandlerPosted = true;
            }
            Log.d("interstitial", "onAdFailedToLoad");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d("interstitial", "onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            // Calls Singleton's stopAllPads when a full-screen interstitial opens, before hiding
            // the preload.
            Singleton.getInstance().stopAllPads();
            hidePreload();
            Log.d("interstitial", "onAdOpened");
        }

        public void callRequest(){
            // Compares by identity with the two fields to pick the request method for this
            // listener's ad; an ad matching neither is not reloaded.
            if (interstitialAdWeakReference.get() == interstitial) {
                requestInterstitial();
            } else if (interstitialAdWeakReference.get() == alternativeInterstitial) {
                requestAlternativeInterstitial();
            }
        }
    }

    private class BannerListener extends AdListener{
        boolean isHandlerPosted=false;

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // Each banner failure schedules another load 30000 ms later on the calling thread's
            // looper.
            final Handler h = new Handler();
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestBanner();
                    isHandlerPosted = false;
                }
            }, 30000);
            isHandlerPosted = true;
            Log.d("banner", "onAdFailedToLoad");
        }
    }
}

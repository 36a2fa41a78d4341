/*
 * Robolectric tests of AdmobManager as MainActivity sets it up. Ads are requested five seconds
 * after start, an opened interstitial stops looping pads and hides the preload overlay, and a
 * failed load is retried later.
 */
package com.syvevia.pads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdmobManagerTest {

    /**
     * Advances the main looper's clock by the given time, running everything that falls due within
     * it.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void adsAreRequestedFiveSecondsAfterStartAndAnOpenedOneStopsThePads() throws Exception {
        MainActivity main = Host.startMain().get();
        AdmobManager ads = Singleton.getInstance().adManager;
        idleFor(3000);
        assertFalse(ads.interstitial.isLoaded());
        idleFor(2000);
        assertTrue(ads.interstitial.isLoaded());
        assertTrue(ads.alternativeInterstitial.isLoaded());
        assertEquals("AD", ads.bannerView.getText().toString());

        Pad loop = Singleton.getInstance().arrayPads.get(0);
        Host.touch(loop, MotionEvent.ACTION_DOWN);
        main.layoutPreload.setVisibility(View.VISIBLE);
        assertTrue(ads.showInterstitial());
        idleFor(0);
        assertFalse(loop.isLooping);
        assertEquals(View.INVISIBLE, main.layoutPreload.getVisibility());
        assertTrue("a closed interstitial is loaded again", ads.interstitial.isLoaded());
    }

    @Test
    public void aFailedLoadIsRetriedAfterThirtySecondsWhenTheAdIsStillNotLoaded() throws Exception {
        MainActivity main = Host.startMain().get();
        AdmobManager ads = Singleton.getInstance().adManager;
        idleFor(5000);
        // Swapping in an empty listener before show() keeps the manager from reacting to the show,
        // so only the failure callback fired by hand below drives what follows.
        AdListener managerListener = ads.interstitial.getAdListener();
        ads.interstitial.setAdListener(new AdListener() {
        });
        ads.interstitial.show();
        main.layoutPreload.setVisibility(View.VISIBLE);

        managerListener.onAdFailedToLoad(0);
        idleFor(0);
        assertEquals(View.INVISIBLE, main.layoutPreload.getVisibility());
        // The retry falls due at 30 seconds: at 29.9 s the ad is still unloaded, and the last 100
        // ms load it.
        idleFor(29900);
        assertFalse(ads.interstitial.isLoaded());
        idleFor(100);
        assertTrue(ads.interstitial.isLoaded());
    }
}

/*
 * Robolectric tests of the splash-ad flow. SplashAdActivity puts one ad view into its content
 * container, and either its timeout or a tap leads on to the splash activity, which forwards to
 * MainActivity and finishes.
 */
package com.ads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.syvevia.pads.MainActivity;
import com.syvevia.pads.splash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {

    /**
     * The content view's first child is taken as the ad container that holds the ad view.
     */
    private static ViewGroup adContainer(SplashAdActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void theDismissedSplashAdOpensSplashWhichOpensMainActivity() {
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        assertEquals(1, adContainer(activity).getChildCount());
        // Back is consumed while the ad shows, so the activity does not finish early.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());

        // Three seconds of looper time are enough for the ad to be dismissed and the next activity
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(splash.class.getName(), next.getComponent().getClassName());

        splash splash = Robolectric.buildActivity(splash.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTappedSplashAdOpensSplashOnlyOnce() {
        SplashAdActivity activity = Robolectric.buildActivity(SplashAdActivity.class).setup().get();
        adContainer(activity).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(splash.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Five more seconds of looper time check that the dismissal timer does not start splash a
        // second time after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Robolectric tests of ADCode's static ad helpers. Each test starts from a fresh activity whose
 * banner timer has ticked once, then drives banner visibility, interstitial pacing and resume
 * handling. Shown interstitials are counted through logged show messages. The pacing counter num
 * is private, so tests set it by reflection before any sequence whose outcome depends on it.
 */
package com.ads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ADCodeTest {

    private Activity activity;

    @Before
    public void initView() throws Exception {
        // ADCode keeps bannernum in static state across tests, so it is reset first to let the
        // loop below notice the timer's first tick.
        ADCode.bannernum = 0;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADCode.initView(activity);
        // Runs the main looper in 10 ms steps until the timer has ticked, giving up after ten
        // seconds of wall time; the assertion then reports the timeout.
        long end = System.currentTimeMillis() + 10000;
        while (ADCode.bannernum == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("the timer's first tick only arms the toggle", 1, ADCode.bannernum);
    }

    private static void setNum(int num) throws Exception {
        Field field = ADCode.class.getDeclaredField("num");
        field.setAccessible(true);
        field.setInt(null, num);
    }

    /**
     * Runs queued main-thread work, then counts every show message logged so far under the
     * interstitial tag, so callers compare against a baseline rather than zero.
     */
    private static long shows() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowLog.getLogsForTag("MiInterstitialAd").stream().filter(log -> log.msg.equals("show")).count();
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the argument;
     * returns null when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void initAppStartsTheSdkFromTheApplication() {
        assertTrue(ShadowLog.getLogsForTag("AdSdk").stream().anyMatch(log -> log.msg.equals("initialize YOUR_XIAOMI_APP_ID")));
    }

    @Test
    public void theBannerOverlayShowsItsAdAndToggles() {
        ADCode.createBannerBlockView();
        View root = activity.getWindow().getDecorView();
        View close = findText(root, "关闭");
        // The close label's parent is taken as the banner overlay, so the toggle checks below read
        // that container's visibility.
        View banner = (View) close.getParent();
        assertTrue(findText(banner, "AD") != null);

        close.performClick();
        assertEquals(View.GONE, banner.getVisibility());
        close.performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ADCode.hideBanner();
        assertEquals(View.GONE, banner.getVisibility());
        ADCode.showBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void interstitialsArePacedByTheSharedCounter() throws Exception {
        setNum(1);
        long before = shows();
        // Cumulative show counts per call with num set to 1: interstitials appear on the second
        // and fifth calls only.
        long[] expected = {0, 1, 1, 1, 2};
        for (long count : expected) {
            ADCode.showInterstitial();
            assertEquals(before + count, shows());
        }

        // After a back-key press, the next two calls show nothing and the third shows one.
        ADCode.onKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ADCode.showInterstitial();
        ADCode.showInterstitial();
        assertEquals(before + 2, shows());
        ADCode.showInterstitial();
        assertEquals(before + 3, shows());

        // With num at 0, the counting variant skips four calls and shows on the fifth.
        setNum(0);
        for (int i = 0; i < 4; i++) {
            ADCode.showCountIntersititial();
        }
        assertEquals(before + 3, shows());
        ADCode.showCountIntersititial();
        assertEquals(before + 4, shows());
    }

    @Test
    public void onResumeShowsAnInterstitialUnlessTheUserCameBackFromAnAd() throws Exception {
        ADCode.showResumeIntersititial();
        setNum(2);
        long before = shows();
        ADCode.setOutFromAD();
        ADCode.onResume();
        assertEquals(before, shows());
        ADCode.onResume();
        assertEquals(before + 1, shows());
        ADCode.onPause();
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(log -> log.msg.startsWith("onPause")));
    }
}

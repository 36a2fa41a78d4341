package com.syvevia.pads;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * The host's part, as a device would do it: runs the main looper while the app's background
 * tasks work, starts the activities that were asked for, and reports the sounds loaded.
 */
class Host {

    /**
     * Runs the main looper until the condition holds, for at most 20 seconds.
     */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The wait is capped at 20 seconds. assertTrue then fails the test instead of letting it
        // spin forever.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background tasks, such as the unzip and the sound loading, time to
            // finish between passes.
            Thread.sleep(20);
        }
    }

    /**
     * Starts MainActivity as on a first start and reports the first kit's sounds loaded.
     */
    static ActivityController<MainActivity> startMain() throws InterruptedException {
        // The pack is chosen before the activity is built, so MainActivity starts with that kit as
        // on a first start.
        Singleton.getInstance().packSelected = new Pack("Pop Hit", null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        reportSoundsLoaded(null);
        return controller;
    }

    static void touch(View view, int action) {
        // Down time, event time and coordinates are all 0. Only the action varies between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    /**
     * Taps the drawer menu row with that title.
     */
    static void clickMenu(MainActivity main, int title) {
        ViewGroup menu = main.findViewById(R.id.nav_view);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            if (row instanceof TextView && ((TextView) row).getText().toString().equals(main.getString(title))) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + main.getString(title));
    }

    /**
     * Creates each activity that the given one started, in turn, and returns the last.
     */
    static Activity followStartedActivities(Activity activity) throws ClassNotFoundException {
        Intent next;
        // getNextStartedActivity removes the intent it returns, so each started activity is built
        // once. The loop ends at one that starts nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            Class<? extends Activity> type =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next);
            activity = controller.setup().get();
        }
        return activity;
    }

    /**
     * Waits for a sound pool other than the given one, reports each of its pad sounds loaded and
     * runs the looper until the loading overlay is hidden.
     */
    static void reportSoundsLoaded(final SoundPool previous) throws InterruptedException {
        final MainActivity main = MainActivity.instance;
        // Waiting for a pool other than previous keeps this from reporting sounds to the pool of
        // the kit that was just replaced.
        idleUntil(() -> main.spUnico != null && main.spUnico != previous);
        String dir = main.getFilesDir().getAbsolutePath() + "/" + Singleton.getInstance().packSelected.namePack + "/";
        // Kits with more than 12 sounds fill both pad pages, e.g. 13 sounds report pad1 to pad24.
        int pads = LoadSoundsTask.SoundsToLoad > 12 ? 24 : 12;
        for (int i = 1; i <= pads; i++) {
            shadowOf(main.spUnico).notifyPathLoaded(dir + "pad" + i + ".ogg", true);
        }
        // The method returns only after the loading overlay is gone, so callers see the kit fully
        // applied.
        idleUntil(() -> main.lottieAnimationViewGroup.getVisibility() != View.VISIBLE);
    }
}

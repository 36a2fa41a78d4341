/*
 * Robolectric tests of MainActivity with the bundled Pop Hit kit. They cover first-start unzipping
 * and pad setup, how each pad type plays and lights up, the drawer menu's intents and analytics
 * events, and the lifecycle's effect on looping pads and the preload overlay. They also cover how
 * kit info with missing keys is handled. Most tests start through Host.startMain, which selects
 * Pop Hit and reports its sounds loaded, and they check playback through Robolectric's sound-pool
 * shadow by file path.
 */
package com.syvevia.pads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds the path a Pop Hit pad sound is unzipped to, with pads numbered from 1; the
     * sound-pool shadow records playbacks under this path.
     */
    private static String padPath(MainActivity main, int pad) {
        return main.getFilesDir() + "/Pop Hit/pad" + pad + ".ogg";
    }

    @Test
    public void firstStartUnzipsTheInitialKitAndConfiguresThePads() throws Exception {
        Singleton.getInstance().packSelected = new Pack("Pop Hit", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loading overlay is still showing until the sounds are reported loaded.
        assertEquals(View.VISIBLE, main.lottieAnimationViewGroup.getVisibility());

        Host.reportSoundsLoaded(null);

        // The existence of info.txt shows the kit archive was unzipped into a folder named after
        // the kit.
        assertTrue(new File(main.getFilesDir(), "Pop Hit/info.txt").exists());
        assertEquals("KIT - Pop Hit", main.getTitle().toString());
        assertTrue(ShadowToast.showedToast(main.getString(R.string.palck_loaded)));
        assertEquals(View.INVISIBLE, main.buttonChangePads.getVisibility());
        // Index 0 is pad 1, a loop pad with its loop marker and the blue image; index 4 is pad 5,
        // a one-shot pad in group 3 with the orange image.
        Pad loop = Singleton.getInstance().arrayPads.get(0);
        assertEquals(Pad.TYPE_LOOP_GROUP, loop.typePad);
        assertEquals(View.VISIBLE, loop.loopView.getVisibility());
        assertEquals(R.drawable.blue_pad, shadowOf(loop.getDrawable()).getCreatedFromResId());
        Pad oneShot = Singleton.getInstance().arrayPads.get(4);
        assertEquals(Pad.TYPE_ONE_SHOT_GROUP, oneShot.typePad);
        assertEquals(3, oneShot.groupPad);
        assertEquals(View.INVISIBLE, oneShot.dummyView.getVisibility());
        assertEquals(R.drawable.orange_pad, shadowOf(oneShot.getDrawable()).getCreatedFromResId());
        // The selected kit and the pack list are saved as JSON in shared preferences, with Pop Hit
        // marked local.
        assertTrue(main.getSharedPreferences(Singleton.FILE_INITIAL_PACK, 0)
                .getString(Singleton.KEY_INITIAL_PACK, "").contains("\"namePack\":\"Pop Hit\""));
        assertTrue(main.getSharedPreferences(Singleton.FILE_PACKS, 0)
                .getString(Singleton.KEY_PACKS, "").contains("\"isLocal\":true"));
    }

    @Test
    public void padsPlayAsTheirTypeSays() throws Exception {
        MainActivity main = Host.startMain().get();
        ShadowSoundPool pool = shadowOf(main.spUnico);
        Pad loop1 = Singleton.getInstance().arrayPads.get(0);
        Pad loop2 = Singleton.getInstance().arrayPads.get(1);

        // A loop pad starts on touch-down: it is played with loop -1, SoundPool's value for
        // endless repetition, and is animated.
        Host.touch(loop1, MotionEvent.ACTION_DOWN);
        Host.touch(loop1, MotionEvent.ACTION_UP);
        assertTrue(loop1.isLooping);
        assertEquals(-1, pool.getPathPlaybacks(padPath(main, 1)).get(0).loop);
        assertTrue(loop1.getAnimation() != null);

        // Touching a second loop pad stops the first and clears its animation; touching a playing
        // loop pad again stops it.
        Host.touch(loop2, MotionEvent.ACTION_DOWN);
        assertTrue(loop2.isLooping);
        assertFalse(loop1.isLooping);
        assertNull(loop1.getAnimation());
        Host.touch(loop2, MotionEvent.ACTION_DOWN);
        assertFalse(loop2.isLooping);

        // A one-shot pad plays once (loop 0) and shows its _on image only while pressed.
        Pad oneShot = Singleton.getInstance().arrayPads.get(4);
        Host.touch(oneShot, MotionEvent.ACTION_DOWN);
        assertEquals(0, pool.getPathPlaybacks(padPath(main, 5)).get(0).loop);
        assertEquals(R.drawable.orange_pad_on, shadowOf(oneShot.getDrawable()).getCreatedFromResId());
        Host.touch(oneShot, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.orange_pad, shadowOf(oneShot.getDrawable()).getCreatedFromResId());

        // Pad 9 plays on touch-down, and a cancelled touch restores its normal image.
        Pad holdOn = Singleton.getInstance().arrayPads.get(8);
        Host.touch(holdOn, MotionEvent.ACTION_DOWN);
        assertTrue(pool.wasPathPlayed(padPath(main, 9)));
        assertEquals(R.drawable.green_pad_on, shadowOf(holdOn.getDrawable()).getCreatedFromResId());
        Host.touch(holdOn, MotionEvent.ACTION_CANCEL);
        assertEquals(R.drawable.green_pad, shadowOf(holdOn.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void drawerMenuItemsStartTheirIntentsLogAndCloseTheDrawer() throws Exception {
        MainActivity main = Host.startMain().get();
        // Expected data URIs for rate, more apps, learn, share and facebook, in that order. Share
        // has none because it is a send intent, which is checked by action and text instead.
        String[] expected = {"market://details?id=com.example.pads",
                "https://play.google.com/store/apps/developer?id=Example+Studio",
                "https://youtu.be/fKKHy1DOXBE", null, "fb://page/0000000000000000"};
        int[] items = {R.string.menu_rate, R.string.menu_more_apps, R.string.menu_learn,
                R.string.menu_share, R.string.menu_facebook};
        // The drawer is reopened before each item because every tap is expected to close it.
        for (int i = 0; i < items.length; i++) {
            MainActivity.drawer.openDrawer(android.view.Gravity.START);
            Host.clickMenu(main, items[i]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (expected[i] == null) {
                assertEquals(Intent.ACTION_SEND, intent.getAction());
                assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith(main.getString(R.string.strShareText)));
            } else {
                assertEquals(expected[i], intent.getDataString());
            }
            assertFalse(MainActivity.drawer.isDrawerOpen(android.view.Gravity.START));
        }

        MainActivity.drawer.openDrawer(android.view.Gravity.START);
        main.findViewById(R.id.btn_subscribe_youtube).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().contains("sub_confirmation=1"));
        assertFalse(MainActivity.drawer.isDrawerOpen(android.view.Gravity.START));
        // Each action, the subscribe button included, must log a select_content analytics event
        // with its item id; the learn item's id carries the kit name.
        for (String item : new String[]{"rate_app", "more_apps", "learn_kit_Pop Hit", "share_app", "facebook", "subscribe_youtube"}) {
            assertTrue(item, ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                    .anyMatch(log -> log.msg.startsWith("select_content") && log.msg.contains("item_id=" + item)));
        }
    }

    @Test
    public void facebookFallsBackToTheWebPage() throws Exception {
        MainActivity main = Host.startMain().get();
        // With activity checking on, a start only succeeds for an intent some activity resolves.
        // Only the web page gets a resolver here, so the app intent fails and the menu item has to
        // fall back to that page.
        shadowOf(main.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/0000000000000000"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);

        Host.clickMenu(main, R.string.menu_facebook);
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void lifecycleStopsPadsAndShowsThePreloadUntilRestart() throws Exception {
        ActivityController<MainActivity> controller = Host.startMain();
        MainActivity main = controller.get();
        Pad loop = Singleton.getInstance().arrayPads.get(0);

        // Opening the drawer stops a looping pad.
        Host.touch(loop, MotionEvent.ACTION_DOWN);
        MainActivity.drawer.openDrawer(android.view.Gravity.START);
        assertFalse(loop.isLooping);

        // Back with the drawer open only closes the drawer.
        main.onBackPressed();
        assertFalse(MainActivity.drawer.isDrawerOpen(android.view.Gravity.START));
        assertFalse(main.isFinishing());

        Host.touch(loop, MotionEvent.ACTION_DOWN);
        // Pausing and stopping stop the pads and show the preload overlay; restarting and resuming
        // hide it again, after which back finishes the activity.
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loop.isLooping);
        assertEquals(View.VISIBLE, main.layoutPreload.getVisibility());

        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, main.layoutPreload.getVisibility());

        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void kitInfoWithAMissingKeyLeavesTheScreenAndSelection() throws Exception {
        MainActivity main = Host.startMain().get();
        // Another pack is selected first so the test can check that faulty info changes neither
        // the title nor the saved initial pack.
        Singleton.getInstance().packSelected = new Pack("Other Kit", null);

        // Info with no groups entry changes nothing. With groups for pad1 only, pad1 becomes a
        // one-shot group pad while pad2 stays a loop pad, so pads are applied in order until a key
        // is missing, and the kit is then not recorded as loaded.
        main.initSongWithInfo(new JSONObject("{\"behaviour\":{\"pad1\":200},\"colors\":{\"pad1\":\"rosa\"}}"));
        assertEquals(Pad.TYPE_LOOP_GROUP, Singleton.getInstance().arrayPads.get(0).typePad);

        main.initSongWithInfo(new JSONObject("{\"behaviour\":{\"pad1\":200,\"pad2\":200},"
                + "\"colors\":{\"pad1\":\"rosa\",\"pad2\":\"rosa\"},\"groups\":{\"pad1\":9}}"));
        assertEquals(Pad.TYPE_ONE_SHOT_GROUP, Singleton.getInstance().arrayPads.get(0).typePad);
        assertEquals(Pad.TYPE_LOOP_GROUP, Singleton.getInstance().arrayPads.get(1).typePad);
        assertEquals("KIT - Pop Hit", main.getTitle().toString());
        assertFalse(main.getSharedPreferences(Singleton.FILE_INITIAL_PACK, 0)
                .getString(Singleton.KEY_INITIAL_PACK, "").contains("Other Kit"));
    }
}

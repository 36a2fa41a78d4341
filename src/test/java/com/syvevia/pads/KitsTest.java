/*
 * Robolectric tests of the kit catalogue and kit switching. Each test serves the kit files from a
 * local HTTP server, CdnServer, and starts MainActivity with the Pop Hit kit loaded; the server is
 * stopped after each test. Helpers open the drawer's kit list and wait for its three catalogue
 * entries, choose an entry by position, and wait for the new sound pool's sounds to load. One test
 * stops the server early to force a network failure.
 */
package com.syvevia.pads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import server.CdnServer;

@RunWith(RobolectricTestRunner.class)
public class KitsTest {

    private HttpServer cdn;
    private MainActivity main;

    @Before
    public void startCdnAndApp() throws Exception {
        cdn = CdnServer.start(CdnServer.PORT, CdnServer.root());
        main = Host.startMain().get();
    }

    @After
    public void stopCdn() {
        cdn.stop(0);
    }

    /**
     * Waits, up to 20 seconds, until the fetched catalogue fills the adapter with three entries.
     */
    private ListView openKitList() throws InterruptedException {
        MainActivity.drawer.openDrawer(Gravity.START);
        Host.clickMenu(main, R.string.menu_kits);
        ListView list = main.findViewById(R.id.listviewkits);
        Host.idleUntil(() -> list.getAdapter().getCount() == 3);
        return list;
    }

    /**
     * performItemClick with a null view and id 0 is enough to fire the list's item listener for
     * that position.
     */
    private void chooseKit(ListView list, int position) {
        list.performItemClick(null, position, 0);
    }

    /**
     * The current sound pool is captured before choosing, so reportSoundsLoaded waits for the
     * replacement pool instead of returning on the old one.
     */
    private void chooseAndLoadKit(int position) throws InterruptedException {
        SoundPool previous = main.spUnico;
        chooseKit(openKitList(), position);
        Host.reportSoundsLoaded(previous);
    }

    @Test
    public void kitListShowsTheCatalogueAndBackHidesIt() throws Exception {
        ListView list = openKitList();
        View panel = main.findViewById(R.id.rl_menu_kits);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Row 0 is the installed kit: its name is upper-cased, and it shows the selected colour
        // and the downloaded icon.
        View popHit = list.getAdapter().getView(0, null, list);
        assertEquals("POP HIT", ((TextView) popHit.findViewById(R.id.t_kitName)).getText().toString());
        assertEquals(main.getColor(R.color.selected_kit),
                ((ColorDrawable) ((ImageView) popHit.findViewById(R.id.iv_selected)).getDrawable()).getColor());
        assertEquals(R.drawable.ic_downloaded, shadowOf(((ImageView) popHit.findViewById(R.id.iv_downloaded)).getDrawable()).getCreatedFromResId());

        // Row 1 is not yet downloaded and uses another row layout, with the name field t_kitName2,
        // its own background and text colours, and the download icon.
        View deepHouse = list.getAdapter().getView(1, null, list);
        assertEquals("DEEP HOUSE", ((TextView) deepHouse.findViewById(R.id.t_kitName2)).getText().toString());
        assertEquals(0xFF212163, ((GradientDrawable) deepHouse.findViewById(R.id.background_kit).getBackground()).getColor().getDefaultColor());
        assertEquals(0xFF78DCFF, ((TextView) deepHouse.findViewById(R.id.t_kitName)).getCurrentTextColor());
        assertEquals(R.drawable.ic_download, shadowOf(((ImageView) deepHouse.findViewById(R.id.iv_downloaded)).getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.back_kits_btn).performClick();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertFalse(MainActivity.drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void aFailedCatalogueFetchToastsInternetError() throws Exception {
        // The startup fetch must finish before the server stops, so the next getKits call fails on
        // the network instead of overlapping the first.
        Host.idleUntil(() -> !main.isGettingKits);
        cdn.stop(0);
        main.getKits();
        Host.idleUntil(() -> ShadowToast.showedToast(main.getString(R.string.internet_error)));
    }

    @Test
    public void choosingAKitDownloadsUnzipsAndLoadsIt() throws Exception {
        ListView list = openKitList();
        // Choosing the already selected kit only closes the drawer and leaves the loading overlay
        // hidden.
        chooseKit(list, 0);
        assertFalse(MainActivity.drawer.isDrawerOpen(Gravity.START));
        assertEquals(View.INVISIBLE, main.lottieAnimationViewGroup.getVisibility());

        chooseAndLoadKit(1);
        assertEquals("KIT - Deep House", main.getTitle().toString());
        assertEquals(View.VISIBLE, main.buttonChangePads.getVisibility());
        // Index 12 is the thirteenth pad, so Deep House configures more than twelve pads. Pop Hit,
        // chosen again below, leaves the switch button hidden.
        assertEquals(Pad.TYPE_LOOP_GROUP, Singleton.getInstance().arrayPads.get(12).typePad);
        assertTrue(Singleton.getInstance().getPackWithName("Deep House").isLocal);

        chooseAndLoadKit(0);
        assertEquals("KIT - Pop Hit", main.getTitle().toString());
        assertEquals(View.INVISIBLE, main.buttonChangePads.getVisibility());
    }

    @Test
    public void aShownInterstitialDelaysTheSwitchByTwoSeconds() throws Exception {
        // Five seconds let the ads load, so choosing a kit shows an interstitial and the selection
        // is only logged two seconds later; the 1900 ms and 100 ms steps bracket that moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        SoundPool previous = main.spUnico;
        chooseKit(openKitList(), 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(selected("select_download_Deep House"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(selected("select_download_Deep House"));
        // the download ends here, not in the next test
        Host.reportSoundsLoaded(previous);
    }

    /**
     * Looks for a logged analytics event whose item id is the given item.
     */
    private static boolean selected(String item) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains("item_id=" + item));
    }

    @Test
    public void aToggledKitSwitchesPadPagesAndIsRememberedAfterARestart() throws Exception {
        chooseAndLoadKit(1);
        main.buttonChangePads.performClick();
        // 200 ms of looper time lets the posted page scroll run before its offset is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("B", main.buttonChangePads.getText().toString());
        assertTrue(Fragment1.instance.scrollViewPads.getScrollX() > 0);
        main.buttonChangePads.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("A", main.buttonChangePads.getText().toString());
        assertEquals(0, Fragment1.instance.scrollViewPads.getScrollX());

        // Clearing the selected pack and the pack list imitates a fresh process, so the restarted
        // activity has to restore Deep House from what was saved.
        Singleton.getInstance().packSelected = new Pack();
        Singleton.getInstance().setArrayPacks(new ArrayList<Pack>());
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.reportSoundsLoaded(null);
        assertEquals("KIT - Deep House", restarted.getTitle().toString());
        assertTrue(Singleton.getInstance().getPackWithName("Deep House").isLocal);
    }

    @Test
    public void aKitMissingFromTheCdnToastsInternetError() throws Exception {
        // Downloading a kit the server does not have ends in the internet error toast, with the
        // overlay hidden and Pop Hit still selected.
        new DownloadTask(main).execute(new Pack("No Such Kit", null));
        Host.idleUntil(() -> ShadowToast.showedToast(main.getString(R.string.internet_error)));
        assertEquals(View.INVISIBLE, main.lottieAnimationViewGroup.getVisibility());
        assertEquals("Pop Hit", Singleton.getInstance().packSelected.namePack);
    }
}

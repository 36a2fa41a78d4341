/*
 * Exercises Singleton's saving and restoring of its pack list and selected pack through
 * SharedPreferences, and the local flag set by replacing or marking packs. Before each test the
 * instance gets an application context and a fresh selected pack "Pop Hit".
 */
package com.syvevia.pads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SingletonTest {

    private final Singleton singleton = Singleton.getInstance();

    @Before
    public void setUp() {
        // buildActivity(...).get() constructs the activity without running onCreate; the object is
        // only stored in MainActivity.instance.
        MainActivity.instance = Robolectric.buildActivity(MainActivity.class).get();
        singleton.context = RuntimeEnvironment.getApplication();
        singleton.packSelected = new Pack("Pop Hit", null);
    }

    private static Pack pack(String name, boolean local) {
        Pack pack = new Pack(name, "https://example.org/" + name);
        pack.isLocal = local;
        return pack;
    }

    @Test
    public void savedPacksComeBack() {
        // With nothing saved yet, loading falls back to a list holding only the selected pack, the
        // very same object.
        singleton.getDownloadedPacksFromPreferences();
        assertEquals(1, singleton.getArrayPacks().size());
        assertSame(singleton.packSelected, singleton.getArrayPacks().get(0));

        singleton.setArrayPacks(new ArrayList<>(Arrays.asList(pack("Pop Hit", true), pack("Deep House", false))));
        singleton.saveDownloadedPacks();
        // Emptying the list in memory before reloading shows that the packs, their local flags and
        // URLs all come from the stored copy.
        singleton.setArrayPacks(new ArrayList<Pack>());
        singleton.getDownloadedPacksFromPreferences();
        assertEquals(2, singleton.getArrayPacks().size());
        assertTrue(singleton.getPackWithName("Pop Hit").isLocal);
        assertFalse(singleton.getPackWithName("Deep House").isLocal);
        assertEquals("https://example.org/Deep House", singleton.getPackWithName("Deep House").urlTutorial);

        singleton.setArrayPacks(new ArrayList<Pack>());
        // An empty list, once saved, reloads as empty rather than falling back to the selected
        // pack as on first load.
        singleton.saveDownloadedPacks();
        singleton.getDownloadedPacksFromPreferences();
        assertEquals(0, singleton.getArrayPacks().size());
    }

    @Test
    public void theSelectedPackComesBackMarkedLocalUnlessTheStoredOneIsInvalid() {
        singleton.packSelected = pack("Deep House", false);
        singleton.savePackFromSingletonAsSelected();
        singleton.packSelected = new Pack();
        // The pack was saved with isLocal false, yet it is restored as local.
        singleton.configSelectedKitFromPreferences();
        assertEquals("Deep House", singleton.packSelected.namePack);
        assertTrue(singleton.packSelected.isLocal);

        // An invalid stored pack is ignored: the selection stays "Deep House" and the stored value
        // is written over with it again.
        singleton.context.getSharedPreferences(Singleton.FILE_INITIAL_PACK, 0).edit()
                .putString(Singleton.KEY_INITIAL_PACK, "{\"namePack\":\"Broken\",\"urlTutorial\":null}").apply();
        singleton.configSelectedKitFromPreferences();
        assertEquals("Deep House", singleton.packSelected.namePack);
        assertTrue(singleton.context.getSharedPreferences(Singleton.FILE_INITIAL_PACK, 0)
                .getString(Singleton.KEY_INITIAL_PACK, "").contains("Deep House"));
    }

    @Test
    public void replacedAndDownloadedPacksKeepTheirLocalFlag() {
        singleton.setArrayPacks(new ArrayList<>(Arrays.asList(pack("Deep House", true), pack("Trap Beat", false))));
        Pack fresh = new Pack("Deep House", "https://example.org/new");
        // replacePack swaps in the new object by name and carries over the old pack's local flag;
        // a name not in the list adds nothing.
        singleton.replacePack(fresh);
        assertSame(fresh, singleton.getPackWithName("Deep House"));
        assertTrue(fresh.isLocal);
        singleton.replacePack(pack("Unknown", false));
        assertEquals(2, singleton.getArrayPacks().size());

        singleton.setPackDownloadedByName("Trap Beat");
        assertTrue(singleton.getPackWithName("Trap Beat").isLocal);

        singleton.setArrayPacks(new ArrayList<Pack>());
        // With an empty list, an unknown name makes the selected pack the first entry, marked
        // local.
        singleton.setPackDownloadedByName("Ignored");
        assertSame(singleton.packSelected, singleton.getArrayPacks().get(0));
        assertTrue(singleton.packSelected.isLocal);
    }
}

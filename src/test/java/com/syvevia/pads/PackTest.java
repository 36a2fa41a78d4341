/*
 * Checks how Pack reads a catalogue entry from JSON, turns its "r;g;b" colour strings into colour
 * ints, and decides validity and equality; Robolectric supplies android.graphics.Color on the JVM.
 */
package com.syvevia.pads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackTest {

    @Test
    public void coloursAreReadFromRgbStrings() throws JSONException {
        // A catalogue entry with all three colours; each getter should give the opaque colour,
        // e.g. "33;33;99" gives Color.argb(255, 33, 33, 99).
        Pack pack = new Pack(new JSONObject("{\"name\":\"Deep House\",\"url\":\"u\",\"colorBackground\":\"33;33;99\","
                + "\"colorKit\":\"200;200;255\",\"colorKitName\":\"120;220;255\"}"));
        assertEquals(Color.argb(255, 33, 33, 99), pack.getColorBackground());
        assertEquals(Color.argb(255, 200, 200, 255), pack.getColorKit());
        assertEquals(Color.argb(255, 120, 220, 255), pack.getColorKitName());
        // The shadow is the kit name colour at alpha 125.
        assertEquals(Color.argb(125, 120, 220, 255), pack.getColorKitNameShadow());
        assertFalse(pack.isLocal);

        // colorKit is parsed again on each call: with two parts the read of the third fails, and a
        // non-number fails in parsing.
        pack.colorKit = "200;200";
        assertThrows(ArrayIndexOutOfBoundsException.class, pack::getColorKit);
        pack.colorKit = "200;x;1";
        assertThrows(NumberFormatException.class, pack::getColorKit);
    }

    @Test
    public void catalogueEntriesNeedEveryKeyAndStoredPacksANameAndUrl() {
        assertThrows(JSONException.class, () -> new Pack(new JSONObject("{\"name\":\"A\",\"url\":\"u\"}")));
        // A Gson-built Pack with a null urlTutorial is invalid, yet the two-string constructor
        // with both null counts as valid, and equality looks only at the name.
        assertFalse(new Gson().fromJson("{\"namePack\":\"A\",\"urlTutorial\":null}", Pack.class).isValid());
        assertTrue(new Pack(null, null).isValid());
        assertEquals(new Pack("A", "u"), new Pack("A", "other"));
        assertFalse(new Pack("A", "u").equals(new Pack("B", "u")));
    }
}

/*
 * Holds one sound pack's name, tutorial address, local flag and three colors, and turns each color
 * string into an Android ARGB int when asked. A Pack can come from the defaults, from a name and
 * address, or from a JSON object. Its colors are parsed again on every getter call rather than
 * cached.
 */
package com.syvevia.pads;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A sound pack is identified by its name alone, which equals() and hashCode() use; colors are
 * stored as "R;G;B" strings with components 0-255.
 */
public class Pack {
    String namePack = "Pop Hit";
    String urlTutorial = "https://youtu.be/fKKHy1DOXBE";

    String colorBackground = "248;69;62";
    String colorKit = "255;255;255";
    String colorKitName = "248;69;62";

    int id;

    boolean isLocal = false;

    public Pack() {
        setDefaultColors();
    }

    /**
     * A null name or url falls back to the same values the field initializers give, so isValid is
     * true for any Pack built here.
     */
    public Pack(String name, String url) {
        if (name != null) {
            this.namePack = name;
        } else {
            this.namePack = "Pop Hit";
        }

        if (url != null) {
            this.urlTutorial = url;
        } else {
            this.urlTutorial = "https://youtu.be/fKKHy1DOXBE";
        }

        setDefaultColors();
    }

    /**
     * getString throws JSONException when any of the five keys is missing, and id and isLocal keep
     * their defaults because neither is read.
     */
    public Pack(JSONObject jsonObject) throws JSONException {
        this.namePack = jsonObject.getString("name");
        this.urlTutorial = jsonObject.getString("url");
        this.colorBackground = jsonObject.getString("colorBackground");
        this.colorKit = jsonObject.getString("colorKit");
        this.colorKitName = jsonObject.getString("colorKitName");
    }

    /**
     * Checks name and url only. Color strings are not checked here and fail later, when a getter
     * parses them.
     */
    public boolean isValid() {
        if (namePack != null && urlTutorial != null) {
            return true;
        } else {
            return false;
        }

    }

    public void setDefaultColors() {
        this.colorBackground = "248;69;62";
        this.colorKit = "255;255;255";
        this.colorKitName = "248;69;62";
    }

    public int getColorBackground() {
        String[] colors = this.colorBackground.split(";");
        return getColorFromArrayStrings(colors, 255);
    }

    public int getColorKit() {
        String[] colors = this.colorKit.split(";");
        return getColorFromArrayStrings(colors, 255);
    }

    public int getColorKitName() {
        String[] colors = this.colorKitName.split(";");
        return getColorFromArrayStrings(colors, 255);
    }

    /**
     * Same RGB as getColorKitName with alpha 125 instead of 255, so it is about half opaque:
     * "248;69;62" gives Color.argb(125, 248, 69, 62).
     */
    public int getColorKitNameShadow() {
        String[] colors = this.colorKitName.split(";");
        return getColorFromArrayStrings(colors, 125);
    }

    /**
     * Uses the first three parts only, so extra parts are ignored. Fewer than three parts throws
     * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException. For
     * example, "255;255;255" with alpha 255 gives 0xFFFFFFFF.
     */
    private int getColorFromArrayStrings(String[] colors, int alpha) {
        int colorR = Integer.parseInt(colors[0]);
        int colorG = Integer.parseInt(colors[1]);
        int colorB = Integer.parseInt(colors[2]);

        return Color.argb(alpha, colorR, colorG, colorB);
    }

    @Override
    public boolean equals(Object o) {
        boolean ret = false;
        if (o instanceof Pack && TextUtils.equals(((Pack) o).namePack, this.namePack)) {
            ret = true;
        }
        return ret;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0. This agrees with equals, where TextUtils.equals treats two null
        // names as equal.
        return namePack != null ? namePack.hashCode() : 0;
    }
}

/*
 * Process-wide shared state: the known packs, the selected pack, the pads on screen, two contexts
 * and an ad manager. setMainContext must run before any method that touches preferences, because
 * those methods use context. Packs are stored with Gson: the list as one string of JSON objects
 * joined by '|', the selection as a single JSON string in a separate file. Lookups by name compare
 * namePack with equals, and replacePack goes through Pack.equals, which also compares names.
 */
package com.syvevia.pads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;

public class Singleton {

    private static Singleton ourInstance = new Singleton();

    public static String FILE_PACKS = "packs";
    public static String KEY_PACKS = "pack";

    public static String FILE_INITIAL_PACK = "initial_pack";
    public static String KEY_INITIAL_PACK = "pack_initial";

    /**
     * Replaced, not cleared, by getDownloadedPacksFromPreferences and setArrayPacks. A reference
     * taken earlier through getArrayPacks then points at the old list.
     */
    private ArrayList<Pack> arrayPacks = new ArrayList<>();

    public Pack packSelected;
    public ArrayList<Pad> arrayPads = new ArrayList<>();

    public Context activityContext;
    public Context context;

    public AdmobManager adManager;

    public static Singleton getInstance() {
        return ourInstance;
    }

    private Singleton() {
        packSelected = new Pack("Pop Hit", "https://youtu.be/fKKHy1DOXBE");
    }

    /**
     * ctx reads preferences and mainContext is only stored. The list loads first, so with nothing
     * stored it holds the default packSelected object. If no selection is stored either,
     * savePackFromSingletonAsSelected then marks that same shared object as local.
     */
    public void setMainContext(Context ctx, Context mainContext) {
        this.activityContext = mainContext;
        this.context = ctx;

        getDownloadedPacksFromPreferences();

        configSelectedKitFromPreferences();
    }

    public void configSelectedKitFromPreferences() {
        SharedPreferences pref = context.getSharedPreferences(FILE_INITIAL_PACK, Context.MODE_PRIVATE);
        String storedCollection = pref.getString(KEY_INITIAL_PACK, null);

        if (storedCollection != null) {
            Gson gson = new Gson();
            // When the stored JSON has an explicit null name or url, isValid fails and the stored
            // entry is overwritten with the current packSelected.
            Pack obj = gson.fromJson(storedCollection, Pack.class);
            if (obj.isValid()) {
                packSelected = obj;
                Log.d("INITIAL PACK", "name: " + packSelected.namePack + " url: " + packSelected.urlTutorial + " islocal " + packSelected.isLocal);
            } else {
                savePackFromSingletonAsSelected();
            }
        } else {
            Log.d("INITIAL PACK", "Nao existe");

            savePackFromSingletonAsSelected();
        }
    }

    /**
     * Sets isLocal on the in-memory selection before serializing, so the stored copy and any list
     * entry that shares this object both carry true. apply writes asynchronously.
     */
    public void savePackFromSingletonAsSelected() {
        packSelected.isLocal = true;

        SharedPreferences pref = context.getSharedPreferences(FILE_INITIAL_PACK, Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String serializedPack = gson.toJson(packSelected);

        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_INITIAL_PACK, serializedPack);
        editor.apply();
    }

    /**
     * Places '|' between items and none after the last: two packs give {...}|{...}, and an empty
     * list gives "". The reader splits on '|', so this format relies on no pack's JSON containing
     * that character.
     */
    public void saveDownloadedPacks() {
        StringBuilder sb = new StringBuilder();
        Gson gson = new Gson();
        for (int i = 0; i < arrayPacks.size(); i++) {
            if (i + 1 != arrayPacks.size()) {
                sb.append(gson.toJson(arrayPacks.get(i))).append("|");
            } else {
                sb.append(gson.toJson(arrayPacks.get(i)));
            }
        }

        SharedPreferences pref = context.getSharedPreferences(FILE_PACKS, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEditor = pref.edit();

        prefEditor.putString(KEY_PACKS, sb.toString());
        prefEditor.apply();
    }

    public void getDownloadedPacksFromPreferences() {
        arrayPacks = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences(FILE_PACKS, Context.MODE_PRIVATE);
        String storedCollection = pref.getString(KEY_PACKS, null);

        if (storedCollection != null) {
            // A stored "" splits into one empty string, for which Gson returns null; it is
            // skipped, so an empty list comes back empty.
            String[] arrStrPacks = storedCollection.split("\\|");

            Gson gson = new Gson();

            for (int i = 0; i < arrStrPacks.length; i++) {
                String json = arrStrPacks[i];

                Pack obj = gson.fromJson(json, Pack.class);
                if (obj == null) {
                    continue;
                }
                // Invalid packs are dropped from the list but still logged below.
                if (obj.isValid()) {
                    arrayPacks.add(obj);
                }

                Log.d("PACKNAMES", "name: " + obj.namePack + " url: " + obj.urlTutorial + " local: " + obj.isLocal);
            }

        } else {
            // No stored list, so the list starts with the selected pack object itself, and later
            // changes to packSelected show in the list.
            arrayPacks.add(packSelected);
        }

        // Runs on every load, including the first one from setMainContext, so
        // MainActivity.instance must already exist.
        MainActivity.instance.updateListKits();
    }

    public Pack getPackWithName(String name) {
        for (Pack pck : arrayPacks) {
            if (pck.namePack.equals(name)) {
                return pck;
            }
        }
        return null;
    }

    public boolean isPackOnSingleton(String name) {
        for (Pack pck : arrayPacks) {
            if (pck.namePack.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Changes only the first pack with that name. packSelected is updated separately because, once
     * loaded from preferences, it is a different object from the list entry.
     */
    public void replaceUrlAtPackByName(String name, String url) {
        for (Pack pck : arrayPacks) {
            if (pck.namePack.equals(name)) {
                pck.urlTutorial = url;
                if (packSelected.namePack.equals(name)) {
                    packSelected.urlTutorial = url;
                }
                break;
            }
        }
    }

    /**
     * indexOf uses Pack.equals, so the match is by name. The new pack takes over the old one's
     * isLocal and its position, and a name not in the list is ignored rather than added.
     */
    public void replacePack(Pack pack) {
        int indexOf = arrayPacks.indexOf(pack);
        if (indexOf != -1) {
            Pack oldPack = arrayPacks.get(indexOf);
            pack.isLocal = oldPack.isLocal;
            arrayPacks.set(indexOf, pack);
        }
    }

    /**
     * With a non-empty list, every pack with that name is marked local. With an empty list, the
     * name is ignored and the selected pack is marked and added instead.
     */
    public void setPackDownloadedByName(String strName) {
        if (arrayPacks.size() > 0) {
            for (Pack pck : arrayPacks) {
                if (pck.namePack.equals(strName)) {
                    pck.isLocal = true;
                }
            }
        } else {
            packSelected.isLocal = true;
            arrayPacks.add(packSelected);
        }
    }

    /**
     * Nothing happens while the pool is null. For looping pads stopAnimationLuzPad runs after
     * apagarPad, so those pads end on blue_pad whatever their color key.
     */
    public void stopAllPads(){
        if(MainActivity.instance.spUnico != null) {
            for (Pad pd : arrayPads) {
                pd.stop(pd);
                pd.apagarPad();
                if (pd.isLooping) {
                    pd.isLooping = false;
                    pd.stopAnimationLuzPad();
                }
            }
        }
    }

    public ArrayList<Pack> getArrayPacks() {
        return arrayPacks;
    }

    public void setArrayPacks(ArrayList<Pack> arrayPacks) {
        this.arrayPacks = arrayPacks;
    }
}

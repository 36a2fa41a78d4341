/*
 * Loads the selected pack's pad sounds into a new SoundPool off the main thread and hands that
 * pool to MainActivity. onPreExecute first unloads and releases any pool MainActivity holds;
 * doInBackground then builds a pool, queues pad1.ogg to pad12.ogg, plus pad13 to pad24 when
 * SoundsToLoad exceeds 12, and stores each returned sound id in the matching static PAD field. A
 * completion listener counts finished loads and, on reaching SoundsToLoad, hides the wait view and
 * shows a success or error toast on the main thread. SoundsToLoad is read here but set elsewhere,
 * before execute.
 */
package com.syvevia.pads;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;

class LoadSoundsTask extends AsyncTask<Void, Void, Boolean> {

    private long tempoInicio;
    private long delta;

    /**
     * Caps the pool at 12 simultaneous streams on both API paths.
     */
    private static final int MAX_STREAMS = 12;

    /**
     * Hold SoundPool sound ids once a load has run; until then they keep the starting values 1 to
     * 24. Being static, they are shared by every task and read by Fragment1 and unloadSounds.
     */
    static int PAD1 = 1;
    static int PAD2 = 2;
    static int PAD3 = 3;
    static int PAD4 = 4;
    static int PAD5 = 5;
    static int PAD6 = 6;
    static int PAD7 = 7;
    static int PAD8 = 8;
    static int PAD9 = 9;
    static int PAD10 = 10;
    static int PAD11 = 11;
    static int PAD12 = 12;
    static int PAD13 = 13;
    static int PAD14 = 14;
    static int PAD15 = 15;
    static int PAD16 = 16;
    static int PAD17 = 17;
    static int PAD18 = 18;
    static int PAD19 = 19;
    static int PAD20 = 20;
    static int PAD21 = 21;
    static int PAD22 = 22;
    static int PAD23 = 23;
    static int PAD24 = 24;

    /**
     * Number of completions that count as a finished pack; it also decides whether pads 13 to 24
     * are loaded. Static, so it carries over between tasks.
     */
    static long SoundsToLoad = 0;
    /**
     * Per task: a new task counts from zero with no failure recorded.
     */
    long soundsLoaded = 0;
    boolean loadFailed = false;

    @Override
    protected Boolean doInBackground(Void... params) {
        SoundPool spUnico = null;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //API 21+ uses the builder
                AudioAttributes audioAttrib = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();

                spUnico = new SoundPool.Builder()
                        .setAudioAttributes(audioAttrib)
                        .setMaxStreams(MAX_STREAMS)
                        .build();

            } else {
                //The old constructor
                spUnico = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
            }

            // Registered before any load call so no completion is missed. With SoundsToLoad = 12,
            // the twelfth callback makes soundsLoaded 12, 12 >= 12 runs the finish step, and if
            // any status was non-zero the error toast replaces the success one.
            spUnico.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool sp, int sid, int status) {
                    // A failed file still counts toward completion, but the user is then told
                    // the kit could not be loaded.
                    if (status != 0) {
                        loadFailed = true;
                    }
                    soundsLoaded++;
                    Log.i("LOAD SOUND", "ID" + sid);
                    Log.i("LOAD SOUND", "name" + sp.toString());

                    if (soundsLoaded >= SoundsToLoad) {
                        // Time from onPreExecute to the last completion; it is only stored.
                        delta = System.currentTimeMillis() - tempoInicio;

                        //mostra a tarefa finalizada depois do termino do load
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Posting to the main looper puts the view change and toast on the UI
                        // thread whatever thread delivers the callback.
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                MainActivity.instance.viewWaitInvisible();

                                //mostra na tela se deu certo
                                Toast.makeText(MainActivity.instance, loadFailed ? R.string.error_load_kit : R.string.palck_loaded, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
            //Obter path do diretorio dos sons privado do USUARIO
            String onlyPath = MainActivity.instance.getFilesDir().getAbsolutePath() + "/" + Singleton.getInstance().packSelected.namePack + "/";

            // Files come from the app's files directory under the pack name, e.g.
            // .../<pack>/pad1.ogg; load returns an id at once while decoding finishes later
            // through the listener.
            PAD1 = spUnico.load(onlyPath + "pad1.ogg", 1);
            PAD2 = spUnico.load(onlyPath + "pad2.ogg", 1);
            PAD3 = spUnico.load(onlyPath + "pad3.ogg", 1);
            PAD4 = spUnico.load(onlyPath + "pad4.ogg", 1);
            PAD5 = spUnico.load(onlyPath + "pad5.ogg", 1);
            PAD6 = spUnico.load(onlyPath + "pad6.ogg", 1);
            PAD7 = spUnico.load(onlyPath + "pad7.ogg", 1);
            PAD8 = spUnico.load(onlyPath + "pad8.ogg", 1);
            PAD9 = spUnico.load(onlyPath + "pad9.ogg", 1);
            PAD10 = spUnico.load(onlyPath + "pad10.ogg", 1);
            PAD11 = spUnico.load(onlyPath + "pad11.ogg", 1);
            PAD12 = spUnico.load(onlyPath + "pad12.ogg", 1);

            // With SoundsToLoad of 12 or less, pads 13 to 24 keep whatever ids they already had.
            if (SoundsToLoad > 12) {
                //Load the remaining 12 pads
                PAD13 = spUnico.load(onlyPath + "pad13.ogg", 1);
                PAD14 = spUnico.load(onlyPath + "pad14.ogg", 1);
                PAD15 = spUnico.load(onlyPath + "pad15.ogg", 1);
                PAD16 = spUnico.load(onlyPath + "pad16.ogg", 1);
                PAD17 = spUnico.load(onlyPath + "pad17.ogg", 1);
                PAD18 = spUnico.load(onlyPath + "pad18.ogg", 1);
                PAD19 = spUnico.load(onlyPath + "pad19.ogg", 1);
                PAD20 = spUnico.load(onlyPath + "pad20.ogg", 1);
                PAD21 = spUnico.load(onlyPath + "pad21.ogg", 1);
                PAD22 = spUnico.load(onlyPath + "pad22.ogg", 1);
                PAD23 = spUnico.load(onlyPath + "pad23.ogg", 1);
                PAD24 = spUnico.load(onlyPath + "pad24.ogg", 1);
            }
            // Reached only if every load call returned without throwing.
            MainActivity.instance.spUnico = spUnico;
        } catch (Exception e) {
            // Any failure is reported and shown to the user. A pool built here is released, and
            // MainActivity keeps no pool until a load succeeds.
            if (spUnico != null) {
                spUnico.release();
            }
            FirebaseCrash.report(e);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    MainActivity.instance.viewWaitInvisible();
                    Toast.makeText(MainActivity.instance, R.string.error_load_kit, Toast.LENGTH_LONG).show();
                }
            });
        } finally {
            // Returning from finally makes the result always true, so onPostExecute cannot tell
            // the outcome; the toasts carry it.
            return true;
        }
    }

    @Override
    protected void onPostExecute(Boolean resultado) {
        Log.i("LOAD SOUND", "RODOU TUDO " + tempoInicio);
    }

    /**
     * Runs on the main thread before doInBackground, recording the start time for delta and
     * freeing the previous pool before a new one is built.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        tempoInicio = System.currentTimeMillis();
        Log.i("LOAD SOUND", "tempoInicio " + tempoInicio);

        unloadSounds();
    }

    /**
     * Unloads all 24 ids whatever SoundsToLoad was, then releases the pool; with no pool it does
     * nothing. Only MainActivity's reference is cleared, and the static PAD ids keep their old
     * values until the next load overwrites them.
     */
    public void unloadSounds() {
        SoundPool spUnico = MainActivity.instance.spUnico;

        if (spUnico != null) {
            spUnico.unload(PAD1);
            spUnico.unload(PAD2);
            spUnico.unload(PAD3);
            spUnico.unload(PAD4);
            spUnico.unload(PAD5);
            spUnico.unload(PAD6);
            spUnico.unload(PAD7);
            spUnico.unload(PAD8);
            spUnico.unload(PAD9);
            spUnico.unload(PAD10);
            spUnico.unload(PAD11);
            spUnico.unload(PAD12);

            spUnico.unload(PAD13);
            spUnico.unload(PAD14);
            spUnico.unload(PAD15);
            spUnico.unload(PAD16);
            spUnico.unload(PAD17);
            spUnico.unload(PAD18);
            spUnico.unload(PAD19);
            spUnico.unload(PAD20);
            spUnico.unload(PAD21);
            spUnico.unload(PAD22);
            spUnico.unload(PAD23);
            spUnico.unload(PAD24);

            // After release, the pool must not be used again, so MainActivity holds none until
            // doInBackground publishes the new one.
            spUnico.release();
            MainActivity.instance.spUnico = null;
        }
    }
}

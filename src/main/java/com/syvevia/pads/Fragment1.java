/*
 * Builds the screen of 24 sound pads. onCreateView inflates the layout, binds each Pad to its view
 * and a companion dummy view, sizes the two pad pages to the screen and blocks finger scrolling,
 * so pages change only through changeScrollPadsToOrder. Once the activity exists,
 * onActivityCreated unpacks the bundled pack, copies the current sound ids from LoadSoundsTask
 * into the pads, publishes the pads to the shared Singleton list and creates the ad manager. The
 * fragment keeps itself in a static field and relies on MainActivity.instance being set before
 * onActivityCreated runs.
 */
package com.syvevia.pads;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Fragment with the pads (users play on this)
 */
public class Fragment1 extends Fragment {

    /**
     * Set to the most recent fragment in onCreateView, so other classes can reach it statically;
     * it is null until the first view is created and is never cleared here.
     */
    public static Fragment1 instance;

    //ADS ITEMS
    private AdView adView;
    InterstitialAd mInterstitialAd;

    boolean isIntersticialLoaded = false;

    LinearLayout page0Pads;
    LinearLayout page1Pads;
    HorizontalScrollView scrollViewPads;

    /**
     * Kept after onCreateView so changeScrollPadsToOrder can use the screen width as the scroll
     * target for page B.
     */
    private DisplayMetrics displayMetrics;
    Pad imgPad1;
    Pad imgPad2;
    Pad imgPad3;
    Pad imgPad4;
    Pad imgPad5;
    Pad imgPad6;
    Pad imgPad7;
    Pad imgPad8;
    Pad imgPad9;
    Pad imgPad10;
    Pad imgPad11;
    Pad imgPad12;
    Pad imgPad13;
    Pad imgPad14;
    Pad imgPad15;
    Pad imgPad16;
    Pad imgPad17;
    Pad imgPad18;
    Pad imgPad19;
    Pad imgPad20;
    Pad imgPad21;
    Pad imgPad22;
    Pad imgPad23;
    Pad imgPad24;
    private AdView mAdView;

    /**
     * Rebuilds the shared list from scratch on each call, so repeated calls leave no duplicates;
     * index 0 holds pad 1 and index 23 holds pad 24. The pads must already be bound by
     * onCreateView, or the list fills with nulls.
     */
    private void passarPadsParaSingleton() {
        Singleton.getInstance().arrayPads = new ArrayList<>();
        Log.d("SINGLETON", "Numero: " + Singleton.getInstance().arrayPads.size());
        Singleton.getInstance().arrayPads.add(imgPad1);
        Singleton.getInstance().arrayPads.add(imgPad2);
        Singleton.getInstance().arrayPads.add(imgPad3);
        Singleton.getInstance().arrayPads.add(imgPad4);
        Singleton.getInstance().arrayPads.add(imgPad5);
        Singleton.getInstance().arrayPads.add(imgPad6);
        Singleton.getInstance().arrayPads.add(imgPad7);
        Singleton.getInstance().arrayPads.add(imgPad8);
        Singleton.getInstance().arrayPads.add(imgPad9);
        Singleton.getInstance().arrayPads.add(imgPad10);
        Singleton.getInstance().arrayPads.add(imgPad11);
        Singleton.getInstance().arrayPads.add(imgPad12);
        Singleton.getInstance().arrayPads.add(imgPad13);
        Singleton.getInstance().arrayPads.add(imgPad14);
        Singleton.getInstance().arrayPads.add(imgPad15);
        Singleton.getInstance().arrayPads.add(imgPad16);
        Singleton.getInstance().arrayPads.add(imgPad17);
        Singleton.getInstance().arrayPads.add(imgPad18);
        Singleton.getInstance().arrayPads.add(imgPad19);
        Singleton.getInstance().arrayPads.add(imgPad20);
        Singleton.getInstance().arrayPads.add(imgPad21);
        Singleton.getInstance().arrayPads.add(imgPad22);
        Singleton.getInstance().arrayPads.add(imgPad23);
        Singleton.getInstance().arrayPads.add(imgPad24);
    }


    /**
     * Each pad gets the id in the matching LoadSoundsTask static. The int is copied as it stands
     * now: a later load that reassigns those statics does not reach the pads unless this runs
     * again, and before any load the statics still hold 1 to 24.
     */
    private void configurarSomCarregado() {
        imgPad1.idSoundPoll = LoadSoundsTask.PAD1;
        imgPad2.idSoundPoll = LoadSoundsTask.PAD2;
        imgPad3.idSoundPoll = LoadSoundsTask.PAD3;
        imgPad4.idSoundPoll = LoadSoundsTask.PAD4;
        imgPad5.idSoundPoll = LoadSoundsTask.PAD5;
        imgPad6.idSoundPoll = LoadSoundsTask.PAD6;
        imgPad7.idSoundPoll = LoadSoundsTask.PAD7;
        imgPad8.idSoundPoll = LoadSoundsTask.PAD8;
        imgPad9.idSoundPoll = LoadSoundsTask.PAD9;
        imgPad10.idSoundPoll = LoadSoundsTask.PAD10;
        imgPad11.idSoundPoll = LoadSoundsTask.PAD11;
        imgPad12.idSoundPoll = LoadSoundsTask.PAD12;
        imgPad13.idSoundPoll = LoadSoundsTask.PAD13;
        imgPad14.idSoundPoll = LoadSoundsTask.PAD14;
        imgPad15.idSoundPoll = LoadSoundsTask.PAD15;
        imgPad16.idSoundPoll = LoadSoundsTask.PAD16;
        imgPad17.idSoundPoll = LoadSoundsTask.PAD17;
        imgPad18.idSoundPoll = LoadSoundsTask.PAD18;
        imgPad19.idSoundPoll = LoadSoundsTask.PAD19;
        imgPad20.idSoundPoll = LoadSoundsTask.PAD20;
        imgPad21.idSoundPoll = LoadSoundsTask.PAD21;
        imgPad22.idSoundPoll = LoadSoundsTask.PAD22;
        imgPad23.idSoundPoll = LoadSoundsTask.PAD23;
        imgPad24.idSoundPoll = LoadSoundsTask.PAD24;
    }

    /**
     * Runs before onActivityCreated, so every field that method uses is bound here. A layout id
     * that points at a view of another type fails with ClassCastException at the assignment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        instance = this;

        View contentView = inflater.inflate(R.layout.content_frag, container, false);

        //Init pads views
        imgPad1 = contentView.findViewById(R.id.pad1);
        imgPad2 = contentView.findViewById(R.id.pad2);
        imgPad3 = contentView.findViewById(R.id.pad3);
        imgPad4 = contentView.findViewById(R.id.pad4);
        imgPad5 = contentView.findViewById(R.id.pad5);
        imgPad6 = contentView.findViewById(R.id.pad6);
        imgPad7 = contentView.findViewById(R.id.pad7);
        imgPad8 = contentView.findViewById(R.id.pad8);
        imgPad9 = contentView.findViewById(R.id.pad9);
        imgPad10 = contentView.findViewById(R.id.pad10);
        imgPad11 = contentView.findViewById(R.id.pad11);
        imgPad12 = contentView.findViewById(R.id.pad12);
        imgPad13 = contentView.findViewById(R.id.pad13);
        imgPad14 = contentView.findViewById(R.id.pad14);
        imgPad15 = contentView.findViewById(R.id.pad15);
        imgPad16 = contentView.findViewById(R.id.pad16);
        imgPad17 = contentView.findViewById(R.id.pad17);
        imgPad18 = contentView.findViewById(R.id.pad18);
        imgPad19 = contentView.findViewById(R.id.pad19);
        imgPad20 = contentView.findViewById(R.id.pad20);
        imgPad21 = contentView.findViewById(R.id.pad21);
        imgPad22 = contentView.findViewById(R.id.pad22);
        imgPad23 = contentView.findViewById(R.id.pad23);
        imgPad24 = contentView.findViewById(R.id.pad24);

        // Pad and dummy view are paired by number; nothing checks the pairing, so ids must stay
        // aligned.
        imgPad1.dummyView = contentView.findViewById(R.id.dummy1);
        imgPad2.dummyView = contentView.findViewById(R.id.dummy2);
        imgPad3.dummyView = contentView.findViewById(R.id.dummy3);
        imgPad4.dummyView = contentView.findViewById(R.id.dummy4);
        imgPad5.dummyView = contentView.findViewById(R.id.dummy5);
        imgPad6.dummyView = contentView.findViewById(R.id.dummy6);
        imgPad7.dummyView = contentView.findViewById(R.id.dummy7);
        imgPad8.dummyView = contentView.findViewById(R.id.dummy8);
        imgPad9.dummyView = contentView.findViewById(R.id.dummy9);
        imgPad10.dummyView = contentView.findViewById(R.id.dummy10);
        imgPad11.dummyView = contentView.findViewById(R.id.dummy11);
        imgPad12.dummyView = contentView.findViewById(R.id.dummy12);
        imgPad13.dummyView = contentView.findViewById(R.id.dummy13);
        imgPad14.dummyView = contentView.findViewById(R.id.dummy14);
        imgPad15.dummyView = contentView.findViewById(R.id.dummy15);
        imgPad16.dummyView = contentView.findViewById(R.id.dummy16);
        imgPad17.dummyView = contentView.findViewById(R.id.dummy17);
        imgPad18.dummyView = contentView.findViewById(R.id.dummy18);
        imgPad19.dummyView = contentView.findViewById(R.id.dummy19);
        imgPad20.dummyView = contentView.findViewById(R.id.dummy20);
        imgPad21.dummyView = contentView.findViewById(R.id.dummy21);
        imgPad22.dummyView = contentView.findViewById(R.id.dummy22);
        imgPad23.dummyView = contentView.findViewById(R.id.dummy23);
        imgPad24.dummyView = contentView.findViewById(R.id.dummy24);

        adView = contentView.findViewById(R.id.adView);

        //Obtaining screen size
        displayMetrics = getResources().getDisplayMetrics();
        // Page width is the screen width less 20 density-independent pixels, truncated to int. On
        // a 1080 px screen at density 3.0 this gives 1080 - 60 = 1020 px.
        final int PADS_SCREEN_SIZE = (int) (displayMetrics.widthPixels - 20 * displayMetrics.density);

        //Set page 0 width
        page0Pads = contentView.findViewById(R.id.page0);
        // The params are read, changed and set back so the new width takes effect on the next
        // layout.
        ViewGroup.LayoutParams page0PadsLayoutParams = page0Pads.getLayoutParams();
        page0PadsLayoutParams.width = PADS_SCREEN_SIZE;
        page0Pads.setLayoutParams(page0PadsLayoutParams);

        //Set page 1 width
        page1Pads = contentView.findViewById(R.id.page1);
        ViewGroup.LayoutParams page1PadsLayoutParams = page1Pads.getLayoutParams();
        page1PadsLayoutParams.width = PADS_SCREEN_SIZE;
        page1Pads.setLayoutParams(page1PadsLayoutParams);

        scrollViewPads = contentView.findViewById(R.id.scroll_pads);
        // Returning true consumes every touch on the scroll view, so it never scrolls by dragging;
        // only the animations below move it.
        scrollViewPads.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //disable touch listener on scroll pads
                return true;
            }
        });
        return contentView;
    }

    /**
     * Throws NullPointerException if MainActivity.instance is still null. The pack is copied
     * first, then ids are set on the pads, then the pads are published and the ad manager is made.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //Copy the initial pack from raw resources and unzip it
        MainActivity.instance.copyRawPackAndUnzipToPath(R.raw.initialpack, "/Pop Hit.zip");
        configurarSomCarregado();
        passarPadsParaSingleton();
        configAds();
    }

    /**
     * Wraps the banner bound in onCreateView and the activity in a new AdmobManager on the
     * Singleton; each call replaces the previous manager.
     */
    private void configAds() {
        Singleton.getInstance().adManager=  new AdmobManager(adView, MainActivity.instance);
    }

    /**
     * Change scroll to certain order, A or B
     * @param padOrder PadOrder.A or PadOrder.B
     */
    public void changeScrollPadsToOrder(PadOrder padOrder) {

        // Both cases animate scrollX over 100 ms on a decelerating curve from the current
        // position, so a call during another animation starts where the view is. A null padOrder
        // throws NullPointerException here, and an earlier animator is not stopped.
        switch (padOrder) {
            case A: {
                // Page A is the left page, at offset 0.
                ValueAnimator animatorA = ValueAnimator.ofFloat(scrollViewPads.getScrollX(), 0).setDuration(100);
                animatorA.setInterpolator(new DecelerateInterpolator());

                animatorA.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The animated float is rounded to a whole pixel; only X changes and Y is
                        // kept.
                        scrollViewPads.scrollTo(Math.round((Float) animation.getAnimatedValue()),
                                scrollViewPads.getScrollY());
                    }
                });
                animatorA.start();
                break;
            }
            case B: {
                // The target is the full screen width, e.g. 1080 px against a 1020 px page on the
                // screen above; HorizontalScrollView clamps scrollTo to its content bounds.
                ValueAnimator animatorB = ValueAnimator.ofFloat(scrollViewPads.getScrollX(), displayMetrics.widthPixels).setDuration(100);
                animatorB.setInterpolator(new DecelerateInterpolator());

                animatorB.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        scrollViewPads.scrollTo(Math.round((Float) animation.getAnimatedValue()),
                                scrollViewPads.getScrollY());
                    }
                });
                animatorB.start();
                break;
            }
        }
    }
}

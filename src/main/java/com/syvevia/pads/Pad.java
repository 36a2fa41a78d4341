/*
 * A touchable image view that plays one SoundPool sample in one of three modes. A loop pad starts
 * an endless stream on one press and stops it on the next. A one-shot pad plays once and stays lit
 * while held. A hold-on pad plays while held and stops on release. The listener installed by
 * setBehaviour passes touches to play, which dispatches by action and mode to the treatTypeTouch
 * methods. Pads with the same groupPad exclude each other: starting one stops the others' streams,
 * which are found through Singleton's shared pad list. The pool comes from MainActivity.instance,
 * and dummyView must be set before configPadInfo or configPadDisabled runs.
 */
package com.syvevia.pads;

import android.content.Context;
import android.media.SoundPool;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Pad extends AppCompatImageView {

    /**
     * Mode codes stored in typePad. Any other value, including the initial -1, matches no case in
     * play, so every touch is ignored.
     */
    static final int TYPE_LOOP_GROUP = 100;
    static final int TYPE_ONE_SHOT_GROUP = 200;
    static final int TYPE_HOLD_ON_GROUP = 300;

    public String cor;
    /**
     * Keys compared with cor in setPadImage, acenderPad and apagarPad. A key that matches none of
     * them leaves the current image unchanged.
     */
    static String IMG_AZUL_LOOP = "azul_loop";
    static String IMG_AZUL = "azul";
    static String IMG_AMARELO = "amarelo";
    static String IMG_ROSA = "rosa";
    static String IMG_VERDE = "verde";

    /**
     * True while this pad's endless stream runs. treatTypeTouchLoop sets and clears it, and it is
     * also cleared when a group mate or stopAllPads stops the pad.
     */
    boolean isLooping = false;

    int typePad = -1;
    /**
     * Stays at -1 until configPadInfo runs. Pads with equal values stop each other when one
     * starts.
     */
    int groupPad = -1;

    /**
     * idSoundPoll is the sample to play. idStreamAudio is the stream id returned by the last play,
     * and stop uses that id.
     */
    public int idSoundPoll = -1;
    public int idStreamAudio = -1;

    public ImageView dummyView;
    /**
     * Created on the first loop configuration and then reused, so reconfiguring the pad never adds
     * a second copy.
     */
    public ImageView loopView;

    public Pad instance = this;

    public Pad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configPadDisabled() {
        this.setVisibility(View.INVISIBLE);
        dummyView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the pad, records its mode, group and color key, sets the loop marker, then sets the
     * image and installs the touch listener. The color key must be set before setPadImage reads
     * it.
     */
    public void configPadInfo(int type, int group, String strIdImage) {
        this.setVisibility(View.VISIBLE);
        dummyView.setVisibility(View.VISIBLE);

        typePad = type;
        groupPad = group;

        cor = strIdImage;

        //Colocar ou não a imagem de loop
        switch (type) {
            case TYPE_LOOP_GROUP:
                if (loopView == null) {
                    loopView = new ImageView(getContext());
                    loopView.setImageResource(R.drawable.ic_loop);

                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    loopView.setLayoutParams(relativeParams);

                    // The cast throws ClassCastException unless the parent is a RelativeLayout.
                    // CENTER_IN_PARENT centers the marker over that parent.
                    RelativeLayout relativeLayout = (RelativeLayout) getParent();
                    relativeLayout.addView(loopView);
                }
                if (loopView != null) {
                    loopView.setVisibility(View.VISIBLE);
                }


                dummyView.setVisibility(View.VISIBLE);
                break;

            case TYPE_ONE_SHOT_GROUP:
                if (loopView != null) {
                    loopView.setVisibility(View.INVISIBLE);
                }
                // Only loop pads keep dummyView visible. The other two modes hide it again after
                // it was made visible above.
                dummyView.setVisibility(View.INVISIBLE);
                break;

            case TYPE_HOLD_ON_GROUP:
                if (loopView != null) {
                    loopView.setVisibility(View.INVISIBLE);
                }
                dummyView.setVisibility(View.INVISIBLE);
                break;
        }

        setPadImage();

        setBehaviour();
    }

    public void setPadImage() {
        if (cor != null) {
            if (cor.equals(IMG_AZUL_LOOP)) {
                this.setImageResource(R.drawable.blue_pad);
            } else if (cor.equals(IMG_AZUL)) {
                this.setImageResource(R.drawable.blue_pad);
            } else if (cor.equals(IMG_AMARELO)) {
                this.setImageResource(R.drawable.orange_pad);
            } else if (cor.equals(IMG_ROSA)) {
                this.setImageResource(R.drawable.pink_pad);
            } else if (cor.equals(IMG_VERDE)) {
                this.setImageResource(R.drawable.green_pad);
            }
        }
    }

    public void setBehaviour() {
        // Returning true consumes ACTION_DOWN. This is what lets the view receive the UP or CANCEL
        // of the same gesture, which one-shot and hold-on need.
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                play(motionEvent);
                return true;
            }
        });
    }

    /**
     * Toggles the stream. The first press stops any old stream and starts a new endless one with a
     * blinking light, and the next press stops it. Either way, the group mates that are looping
     * are then stopped and unlit. Group mates that are not looping are left playing.
     */
    public void treatTypeTouchLoop() {
        SoundPool spUnico = MainActivity.instance.spUnico;

        if (spUnico != null) {

            if (!isLooping) {
                spUnico.stop(idStreamAudio);
                // Arguments are full volume on both channels, priority 0, loop -1 (repeat until
                // stopped) and rate 1 (normal speed).
                idStreamAudio = spUnico.play(idSoundPoll, 1, 1, 0, -1, 1);
                isLooping = true;

                animarLuzPad();
            } else {
                isLooping = false;
                spUnico.stop(idStreamAudio);

                stopAnimationLuzPad();
            }

            // Percorre o array de pads
            for (Pad objPad : Singleton.getInstance().arrayPads) {
                // Para e apaga os pads do mesmo grupo que estejam em loop
                if (objPad.groupPad == groupPad && objPad != this && objPad.isLooping) {
                    stop(objPad);
                    objPad.isLooping = false;
                    objPad.stopAnimationLuzPad();
                }
            }
        }
    }

    /**
     * Each press cuts this pad's previous stream, plays the sample once (loop 0) and lights the
     * pad. It then stops every other pad in the group, whether or not it loops, and unlights those
     * that were looping.
     */
    public void treatTypeTouchOneShot() {
        SoundPool spUnico = MainActivity.instance.spUnico;

        if (spUnico != null) {
            spUnico.stop(idStreamAudio);

            idStreamAudio = spUnico.play(idSoundPoll, 1, 1, 0, 0, 1);
            acenderPad();

            for (Pad objPad : Singleton.getInstance().arrayPads) {
                //Para os pads do mesmo grupo
                if (objPad.groupPad == groupPad && objPad != this) {
                    stop(objPad);
                    if (objPad.isLooping) {
                        objPad.isLooping = false;
                        objPad.stopAnimationLuzPad();
                    }
                }
            }
        }
    }

    /**
     * On press this acts the same as treatTypeTouchOneShot. The difference lies in play, which
     * stops this stream when the finger lifts.
     */
    public void treatTypeTouchHoldOn() {
        SoundPool spUnico = MainActivity.instance.spUnico;

        if (spUnico != null) {
            spUnico.stop(idStreamAudio);

            idStreamAudio = spUnico.play(idSoundPoll, 1, 1, 0, 0, 1);
            acenderPad();

            for (Pad objPad : Singleton.getInstance().arrayPads) {
                //Para os pads do mesmo grupo
                if (objPad.groupPad == groupPad && objPad != this) {
                    stop(objPad);
                    if (objPad.isLooping) {
                        objPad.isLooping = false;
                        objPad.stopAnimationLuzPad();
                    }
                }
            }
        }
    }

    /**
     * Shows blue_pad whatever cor holds, matching the blue_pad_on that animarLuzPad shows.
     * clearAnimation ends the endlessly repeating blink.
     */
    public void stopAnimationLuzPad() {
        this.setImageResource(R.drawable.blue_pad);
        this.clearAnimation();
    }

    public void play(MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        SoundPool spUnico = MainActivity.instance.spUnico;

        if (spUnico != null) {
            switch (action) {

                // Soltou
                case MotionEvent.ACTION_UP:
                    // Loop pads are absent from this switch, so a loop keeps playing after release
                    // until the pad is pressed again.
                    switch (typePad) {
                        // Apagar os pads acessos de ONE SHOT
                        case TYPE_ONE_SHOT_GROUP:
                            apagarPad();
                            break;

                        // Apagar os pads acessos de HOLD ON
                        case TYPE_HOLD_ON_GROUP:
                            spUnico.stop(idStreamAudio);
                            apagarPad();
                            break;
                    }
                    break;

                case MotionEvent.ACTION_DOWN:
                    switch (typePad) {
                        // Tipo LOOP
                        case TYPE_LOOP_GROUP:
                            treatTypeTouchLoop();
                            break;

                        // Tipo ONE SHOT
                        case TYPE_ONE_SHOT_GROUP:
                            treatTypeTouchOneShot();
                            break;

                        // Tipo HOLD ON
                        case TYPE_HOLD_ON_GROUP:
                            treatTypeTouchHoldOn();
                            break;
                    }
                    break;

                // Liberou o botão pois foi solto fora das bordas
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is handled exactly like a release.
                    switch (typePad) {
                        // Se for ONE SHOT, apagar o pad
                        case TYPE_ONE_SHOT_GROUP:
                            apagarPad();
                            break;

                        // Se for HOLD ON, parar a trilha e apagar o pad
                        case TYPE_HOLD_ON_GROUP:
                            spUnico.stop(idStreamAudio);
                            apagarPad();
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Stops the stream of pd, not this pad's stream; stopAllPads calls it as pd.stop(pd). Nothing
     * happens while the sound pool is null.
     */
    public void stop(Pad pd) {
        SoundPool spUnico = MainActivity.instance.spUnico;

        if (spUnico != null) {
            spUnico.stop(pd.idStreamAudio);
        }
    }

    /**
     * Lit images. The IMG_AZUL key maps to the unlit blue_pad here as well, so that pad shows no
     * change when pressed.
     */
    public void acenderPad() {
        if (cor != null) {
            if (cor.equals(IMG_AZUL_LOOP)) {
                this.setImageResource(R.drawable.blue_pad_on);
            } else if (cor.equals(IMG_AZUL)) {
                this.setImageResource(R.drawable.blue_pad);
            } else if (cor.equals(IMG_AMARELO)) {
                this.setImageResource(R.drawable.orange_pad_on);
            } else if (cor.equals(IMG_ROSA)) {
                this.setImageResource(R.drawable.pink_pad_on);
            } else if (cor.equals(IMG_VERDE)) {
                this.setImageResource(R.drawable.green_pad_on);
            }
        }
    }

    public void apagarPad() {
        if (cor != null) {
            if (cor.equals(IMG_AZUL_LOOP)) {
                this.setImageResource(R.drawable.blue_pad);
            } else if (cor.equals(IMG_AZUL)) {
                this.setImageResource(R.drawable.blue_pad);
            } else if (cor.equals(IMG_AMARELO)) {
                this.setImageResource(R.drawable.orange_pad);
            } else if (cor.equals(IMG_ROSA)) {
                this.setImageResource(R.drawable.pink_pad);
            } else if (cor.equals(IMG_VERDE)) {
                this.setImageResource(R.drawable.green_pad);
            }
        }
    }

    public void animarLuzPad() {

        // Alpha goes from 1.0 to 0.5 in 300 ms, then REVERSE brings it back. One blink cycle
        // therefore lasts 600 ms and repeats until clearAnimation is called.
        Animation anim = new AlphaAnimation(1.0f, 0.5f);
        anim.setDuration(300); //You can manage the time of the blink with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);

        this.setImageResource(R.drawable.blue_pad_on);
        this.startAnimation(anim);

    }
}

package com.px4.util;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class RegionAnimation {

    public static interface RegionAnimationListener {
        public void onAnimationEnd();
    }

    TextureRegionDrawable[] frames;
    float frameDuration;
    float elapsed;
    int frameCount;
    boolean looping;
    boolean finished;
    boolean reversed;
    public int index;
    public RegionAnimationListener listener;

    /**
     * frameCount is taken from frames.length once. Replacing the array later does not update it.
     */
    public RegionAnimation(TextureRegionDrawable[] frames, float frameDuration, boolean looping) {
        this.frames = frames;
        this.reversed = false;
        this.looping = looping;
        this.index = 0;
        this.frameCount = frames.length;
        this.frameDuration = frameDuration;
    }

    /**
     * Same stepping as SpriteAnimation: at most one frame per call, and leftover time is
     * discarded. Once finished, the last frame is returned on every later call.
     */
    public TextureRegionDrawable advance(float delta) {
        elapsed += delta;
        if (elapsed > frameDuration && !finished) {
            elapsed = 0;
            index++;
            if (index == frameCount) {
                if (looping) {
                    index = 0;
                } else {
                    // Hold the last frame once a non-looping animation ends
                    index--;
                    finished = true;
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            }
        }
        return frames[index];
    }

    /**
     * Rewinds to the first frame with a fresh timer, so a finished animation can play again. The
     * listener is left unchanged.
     */
    public void reset() {
        index = 0;
        elapsed = 0;
        finished = false;
    }

}

package com.px4.util;

import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class SpriteAnimation {

    public static interface AnimationListener {
        public void onAnimationEnd();
    }

    SpriteDrawable[] frames;
    float frameDuration;
    float elapsed;
    int frameCount;
    boolean looping;
    boolean finished;
    public int index;
    public AnimationListener listener;

    /**
     * Moves at most one frame per call. On a frame change, elapsed is reset to 0 rather than
     * reduced, so any time past frameDuration is dropped. Once finished, the last frame is held and
     * the listener does not fire again.
     */
    public SpriteDrawable advance(float delta) {
        elapsed += delta;
        if (elapsed > frameDuration && !finished) {
            elapsed = 0;
            index++;
            // Reached only by stepping past the last frame. A looping animation wraps to 0;
            // otherwise finished is set and the listener fires.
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

}

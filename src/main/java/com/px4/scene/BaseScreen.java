/*
 * Abstract base for the game's screens: it builds a scene2d Stage of Settings.screenWidth by
 * Settings.screenHeight, keeps the stage's camera, and can fade the stage in from full
 * transparency. Subclasses supply render and override only the input callbacks they need. A screen
 * shakes by setting shakeTime and shakeAmount and calling updateCamera each frame. updateCamera
 * then jitters and zooms the camera until shakeTime runs out, and recentres it afterwards.
 */
package com.px4.scene;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.px4.Game;
import com.px4.Settings;
import com.px4.util.RandomUtil;

public abstract class BaseScreen implements InputProcessor {
    
    /**
     * Set only in the constructor; when true, updateCamera returns at once and never moves, zooms
     * or recentres the camera.
     */
    private boolean noShake;
    /**
     * Seconds of shake left; any positive value starts a shake, and updateCamera counts it down by
     * delta, so it may end slightly below zero.
     */
    public float shakeTime;
    /**
     * Passed as the bounds of RandomUtil.randomRange(-shakeAmount, shakeAmount) for each axis on
     * every shaking frame.
     */
    public int shakeAmount;
    
    public Game game;
    public Stage stage;
    public OrthographicCamera camera;
    
    /**
     * Shaking stays enabled for screens built through this constructor.
     */
    public BaseScreen(Game game, boolean fadeIn) {
        this(game, false, fadeIn);
    }
    
    public BaseScreen(Game game, boolean noShake, boolean fadeIn) {
        this.noShake = noShake;
        this.game = game;
        // Width is Settings.screenWidth and height is Settings.screenHeight. updateCamera
        // recentres on the same pair.
        stage = new Stage(Settings.screenWidth, Settings.screenHeight, false);
        // The cast assumes the stage created an orthographic camera; updateCamera needs it for
        // zoom.
        camera = (OrthographicCamera)stage.getCamera();
        if (fadeIn) {
            // Alpha is forced to 0 first so the stage starts invisible, then rises to full over
            // Settings.fadeDuration once the stage acts.
            stage.addAction(Actions.sequence(Actions.alpha(0f), Actions.fadeIn(Settings.fadeDuration)));
        }
    }
    
    /**
     * Meant to be called once per frame with the frame delta; e.g. shakeTime 0.3 and delta 0.016
     * give 19 shaking calls before the countdown drops to zero or below.
     */
    public void updateCamera(float delta) {
        // Update camera
        if (noShake) {
            return;
        }
        if (shakeTime > 0) {
            camera.zoom = 0.95f;
            shakeTime -= delta;
            // Offsets add to the previous position, so the camera drifts during the shake; the
            // else branch puts it back.
            camera.position.x += RandomUtil.randomRange(shakeAmount * -1, shakeAmount);
            camera.position.y += RandomUtil.randomRange(shakeAmount * -1, shakeAmount);
        } else {
            camera.zoom = 1;
            // When not shaking, every call recentres and unzooms, overwriting any other camera
            // movement made between calls.
            camera.position.x = Settings.screenWidth / 2f;
            camera.position.y = Settings.screenHeight / 2f;
        }
    }
    
    public abstract void render();
    
    // Each input event a screen does not override returns false, leaving it unhandled.
    @Override
    public boolean keyDown(int keycode) {
        return false;
    }
    
    @Override
    public boolean keyUp(int keycode) {
        return false;
    }
    
    @Override
    public boolean keyTyped(char character) {
        return false;
    }
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }
    
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
    
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }
    
    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }
    
    @Override
    public boolean scrolled(int amount) {
        return false;
    }
    
}

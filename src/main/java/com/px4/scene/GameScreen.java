/*
 * Runs the playing view. Each frame it steps the world and the stage unless paused, always draws
 * the stage, and then acts the HUD. Touches reach the HUD first; the rest go to the player's aim
 * handlers as stage coordinates, but only while input is enabled and the game is not paused. The
 * world calls showResults or showGameOver, and panelShown keeps the panel to a single appearance.
 */
package com.px4.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.px4.Game;
import com.px4.Settings;
import com.px4.game.GameWorld;
import com.px4.game.RoundStage;

/**
 * The playing screen. The world and its actors live on the stage; the HUD is a stage of its own
 * that gets touches first. Presses, drags and releases that no HUD button takes go to the aimer.
 */
public class GameScreen extends BaseScreen {
    
    public GameWorld logic;
    public RoundStage hud;
    public boolean paused;
    /**
     * Stays false until the round intro in the HUD has played through. Until then, touches outside
     * HUD buttons are refused.
     */
    public boolean inputEnabled;
    public boolean isLocked;
    /**
     * Set when a press went to the aimer, so only its drags and release follow it there.
     */
    boolean aiming;
    /**
     * The round or game over panel opens once per screen, although the world asks every frame.
     */
    boolean panelShown;
    /**
     * Reused by every touch conversion, so the vector toStage returns is overwritten by the next
     * touch and must not be kept.
     */
    Vector2 touchPoint = new Vector2();
    
    public GameScreen(Game game, boolean fadeIn) {
        super(game, fadeIn);
        // The world comes first, so its background is the bottom layer of the stage.
        logic = new GameWorld(this);
        hud = new RoundStage(this);
        logic.spawnSlingshot();
        logic.spawnPlayer();
    }
    
    @Override
    public void render() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        float delta = Gdx.graphics.getDeltaTime();
        updateCamera(delta);
        if (!paused) {
            logic.update(delta);
            // Pausing freezes both the physics step and the stage actions. The stage is still
            // drawn, so the frozen scene stays on screen.
            stage.act(delta);
        }
        stage.draw();
        // RoundStage.act draws the HUD as well.
        hud.act(delta);
    }
    
    public void togglePause() {
        paused = !paused;
        hud.setButtonsVisible(paused);
    }
    
    /**
     * Called when no ball is left and the last one finished.
     */
    public void showGameOver() {
        showPanel(true);
    }
    
    /**
     * Called when the round's shots are used and the last ball is done.
     */
    public void showResults() {
        showPanel(false);
    }
    
    void showPanel(boolean gameOver) {
        if (!panelShown) {
            panelShown = true;
            hud.addResultPanel(gameOver);
        }
    }
    
    public boolean intersectsView(Actor actor) {
        // True when the actor's box overlaps the screen at all. Only touching an edge does not
        // count: for example, x + width == 0 is outside.
        return actor.getX() < Settings.screenWidth && actor.getX() + actor.getWidth() > 0
            && actor.getY() < Settings.screenHeight && actor.getY() + actor.getHeight() > 0;
    }
    
    Vector2 toStage(int screenX, int screenY) {
        return stage.screenToStageCoordinates(touchPoint.set(screenX, screenY));
    }
    
    @Override
    public boolean keyDown(int keycode) {
        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
            togglePause();
            return true;
        }
        return false;
    }
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (hud.touchDown(screenX, screenY, pointer, button)) {
            return true;
        }
        // Decided once per press. While it is false, the drags and the release that follow skip
        // the aimer.
        aiming = inputEnabled && !paused;
        if (aiming) {
            logic.player.onTouchDown(toStage(screenX, screenY));
        }
        return aiming;
    }
    
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (hud.touchDragged(screenX, screenY, pointer)) {
            return true;
        }
        // Input and pause are checked again on every drag, so pausing in the middle of an aim
        // stops the aim from moving.
        if (aiming && inputEnabled && !paused) {
            logic.player.onTouchDragged(toStage(screenX, screenY));
            return true;
        }
        return false;
    }
    
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (hud.touchUp(screenX, screenY, pointer, button)) {
            return true;
        }
        boolean released = aiming && inputEnabled && !paused;
        // Cleared before the release is handed on. The next drag or release then needs a new
        // accepted press before it reaches the aimer.
        aiming = false;
        if (released) {
            logic.player.onTouchUp(toStage(screenX, screenY));
        }
        return released;
    }
    
}

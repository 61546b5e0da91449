/*
 * Each frame advances asset loading by one step. On the frame loading completes, Game finishes
 * setting up its assets and moves on to the next screen. The loaded flag keeps that handover to a
 * single call even though rendering continues afterwards.
 */
package com.px4.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.px4.AssetsBase;
import com.px4.Game;

/**
 * Shown while the asset manager loads. Game creates it before the assets exist, so only render
 * touches them. Once everything is loaded it hands over to the next screen, once.
 */
public class LoadingScreen extends BaseScreen {

    boolean loaded;

    public LoadingScreen(Game game) {
        super(game, false);
    }

    @Override
    public void render() {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        if (!loaded && AssetsBase.assetManager.update()) {
            loaded = true;
            game.assets.finishLoading();
            game.advanceScreen(stage);
        }
        // The stage acts so that the fade added by advanceScreen runs.
        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

}

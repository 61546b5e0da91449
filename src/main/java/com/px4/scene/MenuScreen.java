/*
 * Main menu: the constructor shows the launcher's ad, starts the background music, and builds the
 * title, three image buttons and two icon-only checkboxes, all on the stage. Play resets the run
 * counters, disables the controls and fades them out, and the soundBox fade finishes by switching
 * to the game screen. The music and sound checkboxes flip their Settings flag and save it at once.
 * Touch down, up and drag are forwarded to the stage so the ClickListeners fire. Escape or Back
 * hands the stage to game.leaveScreen.
 */
package com.px4.scene;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.px4.Assets;
import com.px4.Game;
import com.px4.Settings;
import com.px4.pool.SharedPools;

public class MenuScreen extends BaseScreen {
    
    /**
     * Obtained from SharedPools, unlike the other actors, which are created with new.
     */
    Image title;
    ImageButton playButton;
    ImageButton moreButton;
    ImageButton scoreButton;
    CheckBox musicBox;
    CheckBox soundBox;
    
    public MenuScreen(final Game game, boolean fadeIn) {
        super(game, fadeIn);
        game.launcher.setAdVisible(true);
        Assets.playMusic(Assets.backgroundMusic, 0.23f);
        title = SharedPools.obtainImage(Assets.back1Sprite);
        playButton = new ImageButton(
            new TextureRegionDrawable(Assets.btnPlaySprite), 
            new TextureRegionDrawable(Assets.btnPlayPressedSprite)
        );
        // The listener uses moreButton, scoreButton, musicBox and soundBox, which are assigned
        // later in this constructor; it relies on no click arriving before construction ends.
        playButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.buttonSound, 0.7f);
                // Set up a new run before switching screens. LivesPanel reads Settings.balls,
                // StatsBar and ResultPanel read Settings.round, and ResultPanel reads
                // Settings.totalScore.
                Settings.balls = Settings.maxShots;
                Settings.round = 1;
                Settings.totalScore = 0;
                // Disabling touch right away stops a second tap from re-running this handler, or
                // any other control from firing, during the 0.5 s fade.
                playButton.setTouchable(Touchable.disabled);
                moreButton.setTouchable(Touchable.disabled);
                scoreButton.setTouchable(Touchable.disabled);
                musicBox.setTouchable(Touchable.disabled);
                soundBox.setTouchable(Touchable.disabled);
                playButton.addAction(Actions.fadeOut(0.5f));
                scoreButton.addAction(Actions.fadeOut(0.5f));
                moreButton.addAction(Actions.fadeOut(0.5f));
                musicBox.addAction(Actions.fadeOut(0.5f));
                // Only soundBox's fade carries the screen switch; it works because every fade
                // lasts 0.5 s, so changing one duration changes when the switch happens relative
                // to the others.
                soundBox.addAction(Actions.sequence(
                    Actions.fadeOut(0.5f),
                    Actions.run(new Runnable() {
                        public void run() {
                            game.setScreen(Game.ScreenType.GAME);
                        }
                    })
                ));
                super.clicked(event, x, y);
            }
        });
        moreButton = new ImageButton(
            new TextureRegionDrawable(Assets.btnMoreSprite), 
            new TextureRegionDrawable(Assets.btnMorePressedSprite)
         );
        scoreButton = new ImageButton(
            new TextureRegionDrawable(Assets.btnScoreSprite), 
            new TextureRegionDrawable(Assets.btnScorePressedSprite)
        );
        moreButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.buttonSound, 0.7f);
                // The more button's only effects are the click sound and the launcher call.
                game.launcher.showMoreApps();
                super.clicked(event, x, y);
            }
        });
        scoreButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.buttonSound, 0.7f);
                super.clicked(event, x, y);
            }
        });
        
        // The stage is Settings.screenWidth wide and Settings.screenHeight tall (see BaseScreen),
        // so x uses screenWidth and y uses screenHeight. Play sits above the middle, more is
        // centred on it, and score is below.
        playButton.setPosition(Settings.screenWidth * 0.6f, Settings.screenHeight * 0.5f + playButton.getHeight());
        // For example, with screenHeight 480 and buttons 80 tall: play sits at y 320, more at 240
        // - 40 = 200 and score at 240 - 160 = 80.
        moreButton.setPosition(playButton.getX(), Settings.screenHeight / 2 - moreButton.getHeight() / 2f);
        scoreButton.setPosition(playButton.getX(), Settings.screenHeight / 2 - scoreButton.getHeight() * 2);
        
        // CheckBoxStyle takes the unchecked drawable first, so the off sprite shows when
        // unchecked; the empty label text leaves only the icon visible.
        CheckBox.CheckBoxStyle musicBoxStyle = new CheckBox.CheckBoxStyle(
            new TextureRegionDrawable(Assets.musicOffSprite), 
            new TextureRegionDrawable(Assets.musicOnSprite), 
            Assets.arialBlackFont, Color.BLACK
        );
        musicBox = new CheckBox("", musicBoxStyle);
        
        // The starting state comes from the stored Settings flag, not from the music actually
        // playing.
        musicBox.setChecked(Settings.musicEnabled);
        musicBox.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.buttonSound, 0.7f);
                // The handler flips the Settings flag itself and then calls setChecked, so the box
                // always ends up matching the flag whatever the checkbox's own click toggling did.
                Settings.musicEnabled = !Settings.musicEnabled;
                if (Settings.musicEnabled) {
                    // Only Assets.backgroundMusic is paused or resumed here.
                    Assets.backgroundMusic.play();
                } else {
                    Assets.backgroundMusic.pause();
                }
                musicBox.setChecked(Settings.musicEnabled);
                // Each toggle is saved at once, so the choice persists even if the menu is left
                // straight away.
                Settings.saveAll();
                super.clicked(event, x, y);
            }
        });
        
        CheckBox.CheckBoxStyle soundBoxStyle = new CheckBox.CheckBoxStyle(
            new TextureRegionDrawable(Assets.soundOffSprite), 
            new TextureRegionDrawable(Assets.soundOnSprite), 
            Assets.arialBlackFont, Color.BLACK
        );
        
        soundBox = new CheckBox("", soundBoxStyle);
        soundBox.setChecked(Settings.soundEnabled);
        soundBox.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.buttonSound, 0.7f);
                Settings.soundEnabled = !Settings.soundEnabled;
                soundBox.setChecked(Settings.soundEnabled);
                Settings.saveAll();
                super.clicked(event, x, y);
            }
        });
        
        // Bottom-left corner: with 64-pixel boxes, music sits at x 12.8 and sound at 12.8 + 76.8 =
        // 89.6 on the same y.
        musicBox.setPosition(musicBox.getWidth() * 0.2f, musicBox.getHeight() * 0.1f);
        soundBox.setPosition(musicBox.getX() + soundBox.getWidth() * 1.2f, musicBox.getY());
        
        // Actors draw in the order added, so the title goes first and stays behind the controls.
        stage.addActor(title);
        stage.addActor(playButton);
        stage.addActor(moreButton);
        stage.addActor(scoreButton);
        stage.addActor(musicBox);
        stage.addActor(soundBox);
    }
    
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // ClickListener needs both the down and the up event to report a click, so both are
        // forwarded.
        return stage.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return stage.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public void render() {
        // render clears the screen, sets the viewport to the whole window and acts the stage with
        // the frame delta, which runs the fades and the queued screen switch. It never calls
        // updateCamera, so the menu does not shake.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glViewport(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        float delta = Gdx.graphics.getDeltaTime();
        stage.act(delta);
        stage.draw();
    }

    @Override
    public boolean keyDown(int keycode) {
        // Escape covers desktop and Back covers Android; returning true marks the key as handled.
        if (keycode == Keys.ESCAPE || keycode == Keys.BACK) {
            game.leaveScreen(stage);
            return true;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // Drags go to the stage too, so a pressed button can track the pointer moving off it.
        return stage.touchDragged(screenX, screenY, pointer);
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }
    
}

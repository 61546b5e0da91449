/*
 * Application entry point that owns the current screen and switches between the loading, game and
 * menu screens. create loads the preferences and the save, shows the loading screen and builds
 * Assets, which queues all media; render passes each frame to the current screen. advanceScreen
 * and leaveScreen map the current ScreenType to the next step, fadeTo fades the old stage out
 * before building the new screen, and setScreen switches at once. dispose releases all loaded
 * media through the shared asset manager.
 */
package com.px4;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.px4.saves.GameSave;
import com.px4.scene.BaseScreen;
import com.px4.scene.GameScreen;
import com.px4.scene.LoadingScreen;
import com.px4.scene.MenuScreen;
import com.px4.util.ScreenListener;

public class Game implements ApplicationListener {

	private String prefsName;
	public Assets assets;



	public enum ScreenType {
		LOADING, GAME, MAINMENU
	};

	/**
	 * Set by the constructor, so it refers to the most recently constructed Game.
	 */
	public static Game instance;
	public BaseScreen	screen;
	public ScreenType	currentScreenType;
	LoadingScreen	loadingScreen;
	GameScreen		gameScreen;
	MenuScreen		menuScreen;
	public ScreenListener launcher;
	public Game(String prefsName, ScreenListener launcher) {
		super();
		instance = this;
		this.launcher = launcher;
		this.prefsName = prefsName;
	}

	@Override
	public void create() {
		initSettings();
		// render dereferences screen on every frame, so a screen must be set here before the first
		// frame.
		setScreen(ScreenType.LOADING);
		assets = new Assets();
		assets.queueAssets();
	}

	private void initSettings() {
		getSettings();
		GameSave.load();
	}

	/**
	 * @return preferences object instance. Creates it as necessary (that is,
	 *         once).
	 */
	public Preferences getSettings() {
		// loadMaxScore reads the preferences that loadSettings opens, so the order matters; once
		// preferences is set, later calls just return it.
		if (Settings.preferences == null) {
			Settings.loadSettings(prefsName);
			Settings.loadMaxScore();
		}
		return Settings.preferences;
	}

	@Override
	public void render() {
		screen.render();
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		Assets.clearTrackedMusic();
		// AssetManager.dispose disposes every loaded asset, so the static sprites, fonts and
		// sounds in Assets must not be used after this.
		Assets.assetManager.dispose();

	}

	public void advanceScreen(Stage stage) {
	// Forward step: the loading and game screens both lead to the menu, and the menu leads to the
	// game.
	switch ( currentScreenType ) {
		case LOADING:
			fadeTo(ScreenType.MAINMENU,stage);
			break;
		case GAME:
			fadeTo(ScreenType.MAINMENU,stage);
			break;
		case MAINMENU:
			fadeTo(ScreenType.GAME,stage);
			break;
		default:
			break;

		}

	}

	public void leaveScreen(Stage stage) {
		// Back step: the game fades to the menu, the menu calls the launcher's onShow, and the
		// loading screen does nothing.
		switch(currentScreenType){
			case GAME:
				fadeTo(ScreenType.MAINMENU,stage);
				break;
			case MAINMENU:
				launcher.onShow();
				break;
			default:
				break;

		}



	}




	/**
	 * Switches at once with no fade and builds a new screen object every time; screens built here
	 * get false as their second argument, while those built by fadeTo get true.
	 */
	public void setScreen(ScreenType screen) {

		currentScreenType = screen;

		switch ( screen ) {
			case LOADING:
				loadingScreen = new LoadingScreen(this);
				Gdx.input.setInputProcessor(loadingScreen);

				this.screen = loadingScreen;
				break;
			case GAME:
				gameScreen = new GameScreen(this, false);
				Gdx.input.setInputProcessor(gameScreen);
				this.screen = gameScreen;
				break;
			case MAINMENU:
				menuScreen = new MenuScreen(this, false);
				Gdx.input.setInputProcessor(menuScreen);
				this.screen = menuScreen;
				break;

			default:
				break;
		}



	}
	public void handleEvent(int event) {

	}

	// Fades out the current stage, then switches to the given screen
	public void fadeTo(final ScreenType screen,Stage currentStage) {
		// Input is cut off for the whole fade so no touch reaches the old screen; the new screen's
		// processor turns it back on.
		Gdx.input.setInputProcessor(null);
		// The switch runs only once currentStage's actions have been advanced past the
		// fadeDuration-long fade; until then screen and currentScreenType keep their old values.
		currentStage.addAction(Actions.sequence(Actions.fadeOut(Settings.fadeDuration), Actions.run(new Runnable() {
			public void run() {
				currentScreenType = screen;
				switch ( screen ) {
					case LOADING:
						loadingScreen = new LoadingScreen(Game.this);
						Gdx.input.setInputProcessor(loadingScreen);
						Game.this.screen = loadingScreen;
						break;

					case GAME:
						gameScreen = new GameScreen(Game.this, true);
						Gdx.input.setInputProcessor(gameScreen);

						Game.this.screen = gameScreen;
						break;

					case MAINMENU:

						menuScreen = new MenuScreen(Game.this, true);
						Gdx.input.setInputProcessor(menuScreen);
						Game.this.screen = menuScreen;
						break;
					default:
						break;
				}
			}
		})));
	}

}

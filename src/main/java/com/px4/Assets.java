/*
 * Loads and holds the game's shared media: a texture atlas, five bitmap fonts, seven sound effects
 * and one music track, all exposed as static fields. The AssetsBase constructor calls
 * configureLoaders and then queueAssets, which register resolution-aware loaders and queue every
 * path on the shared AssetManager; the manager does the actual reading only when something drives
 * it. finishLoading then copies the loaded objects into the static fields, cuts the named sprites
 * out of the atlas and wraps each font in a LabelStyle. playMusic and playSound check the Settings
 * flags before playing, and each track playMusic starts is added to a list that Game.dispose
 * clears.
 */
package com.px4;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.MusicLoader;
import com.badlogic.gdx.assets.loaders.SoundLoader;
import com.badlogic.gdx.assets.loaders.TextureAtlasLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Array;

public class Assets extends AssetsBase {

	/**
	 * Path relative to the internal files; the loaders set in configureLoaders resolve it through
	 * the shared ResolutionFileResolver, so a variant for its 480x854 entry is tried first and
	 * this plain path is the fallback.
	 */
	public static String atlasPath = "data/Low/Atlas.atlas";

	public static String arialBlackFontPath  = "data/fonts/ArialBlack40.fnt";
	public static String arialWhiteFontPath  = "data/fonts/ArialWhite40.fnt";
	public static String impactBlueFontPath  = "data/fonts/Impact40blue.fnt";
	public static String red80FontPath  = "data/fonts/Red80.fnt";
	public static String terminalWhiteFontPath  = "data/fonts/Terminal40White.fnt";


	public static String alarmSoundPath  = "data/sounds/Alarm.mp3";
	public static String ballHitSoundPath  = "data/sounds/BallHit.ogg";
	public static String buttonSoundPath  = "data/sounds/button.mp3";
	public static String inNetSoundPath  = "data/sounds/InNet.mp3";
	public static String shotSoundPath  = "data/sounds/Shot.mp3";
	public static String whistleSoundPath  = "data/sounds/Whistle.mp3";
	public static String wooshSoundPath  = "data/sounds/woosh2.wav";

	public static String musicPath  = "data/sounds/music.ogg";

	/**
	 * Null until finishLoading runs after the manager reports full progress; the AssetManager owns
	 * the atlas and its textures, so disposing the manager invalidates this and every sprite cut
	 * from it.
	 */
	public static TextureAtlas atlas;

	// Sprites
	public static Sprite ballSprite;
	/**
	 * Each sprite field holds one Sprite created in finishLoading and shared by all code that
	 * reads it, so changing its position, scale or colour changes it everywhere it is drawn.
	 */
	public static Sprite ballBigSprite;
	public static Sprite ballPanelSprite;
	public static Sprite ballShadowSprite;
	public static Sprite ballShineSprite;
	public static Sprite basket1Sprite;
	public static Sprite basket2Sprite;
	public static Sprite basket3Sprite;
	public static Sprite basket4Sprite;
	public static Sprite basket5Sprite;
	public static Sprite basket6Sprite;
	public static Sprite basket7Sprite;
	public static Sprite basketBackSprite;
	public static Sprite btnMenuSprite;
	public static Sprite btnMenuPressedSprite;
	public static Sprite btnMoreSprite;
	public static Sprite btnMorePressedSprite;
	public static Sprite btnNextSprite;
	public static Sprite btnNextPressedSprite;
	public static Sprite btnPlaySprite;
	public static Sprite btnPlayPressedSprite;
	public static Sprite btnRestartSprite;
	public static Sprite btnRestartPressedSprite;
	public static Sprite btnResumeSprite;
	public static Sprite btnResumePressedSprite;
	public static Sprite btnScoreSprite;
	public static Sprite btnScorePressedSprite;
	public static Sprite comet1Sprite;
	public static Sprite comet2Sprite;
	public static Sprite deckSprite;
	public static Sprite fadeSprite;
	public static Sprite handSprite;
	public static Sprite middleSprite;
	public static Sprite musicOffSprite;
	public static Sprite musicOnSprite;
	public static Sprite outLineSprite;
	public static Sprite pointSprite;
	public static Sprite pointInSprite;
	public static Sprite scoreBarSprite;
	public static Sprite soundOffSprite;
	public static Sprite soundOnSprite;
	public static Sprite spaceShip1Sprite;
	public static Sprite spaceShip2Sprite;
	public static Sprite spaceShip3Sprite;
	public static Sprite stageClearSprite;
	public static Sprite starsSprite;
	public static Sprite image0001Sprite;



	/**
	 * Loaded through the Music loader, so it is streamed rather than held in memory like the Sound
	 * effects below; playMusic is what sets it looping.
	 */
	public static Music backgroundMusic;
	public static Sound alarmSound;
	public static Sound ballHitSound;
	public static Sound buttonSound;
	public static Sound inNetSound;
	public static Sound shotSound;
	public static Sound whistleSound;
	public static Sound wooshSound;
	// Fonts for styles
	public static BitmapFont arialBlackFont;
	/**
	 * Built in finishLoading around the font above, and null before that.
	 */
	public static LabelStyle arialBlackLabelStyle;
	public static BitmapFont arialWhiteFont;
	public static LabelStyle arialWhiteLabelStyle;
	public static BitmapFont impactBlueFont;
	public static LabelStyle impactBlueLabelStyle;
	public static BitmapFont red80Font;
	public static LabelStyle red80LabelStyle;
	public static BitmapFont terminalWhiteFont;
	public static LabelStyle terminalWhiteLabelStyle;


	public static Sprite alienSprite;
	public static Sprite alien2Sprite;
	public static Sprite back1Sprite;
	public static Sprite back2Sprite;
	public static Sprite back3Sprite;
	public static Sprite back4Sprite;
	public static Sprite back5Sprite;

	/**
	 * Tracks started through playMusic, in the order they were started; Array keeps duplicates, so
	 * starting the same track twice adds it twice.
	 */
	static Array<Music> playingMusic = new Array<Music>();

	public Assets() {
		super();
	}

	@Override
	public void queueAssets() {
		super.queueAssets();

		// load only records the path and type; nothing is read until the manager is updated, so
		// every field stays null until finishLoading sees progress 1.
		assetManager.load(atlasPath, TextureAtlas.class);
		assetManager.load(arialBlackFontPath, BitmapFont.class);
		assetManager.load(arialWhiteFontPath, BitmapFont.class);
		assetManager.load(impactBlueFontPath, BitmapFont.class);
		assetManager.load(red80FontPath, BitmapFont.class);
		assetManager.load(terminalWhiteFontPath, BitmapFont.class);

		assetManager.load(alarmSoundPath, Sound.class);
		assetManager.load(ballHitSoundPath, Sound.class);
		assetManager.load(buttonSoundPath, Sound.class);
		assetManager.load(inNetSoundPath, Sound.class);
		assetManager.load(shotSoundPath, Sound.class);
		assetManager.load(whistleSoundPath, Sound.class);
		assetManager.load(wooshSoundPath, Sound.class);
		assetManager.load(musicPath, Music.class);

	}

	@Override
	public void configureLoaders() {
		super.configureLoaders();
		// Replaces the manager's default loaders for these four types with ones that use the
		// shared resolver, so each path queued in queueAssets follows the resolution lookup.
		assetManager.setLoader(TextureAtlas.class, new TextureAtlasLoader(
				resolver));

		assetManager.setLoader(BitmapFont.class, new BitmapFontLoader(resolver));

		assetManager.setLoader(Sound.class, new SoundLoader(resolver));
		assetManager.setLoader(Music.class, new MusicLoader(resolver));
	}

	@Override
	public void finishLoading() {
		super.finishLoading();
		// getProgress reaches 1 only once every queued asset is loaded. Called earlier, this
		// method leaves every field unchanged (null on the first call) rather than letting get
		// fail on an asset that is not ready. It does not wait for loading itself.
		if (assetManager.getProgress() >= 1) {
			atlas = assetManager.get(atlasPath, TextureAtlas.class);
			arialBlackFont = assetManager.get(arialBlackFontPath, BitmapFont.class);
			arialWhiteFont = assetManager.get(arialWhiteFontPath, BitmapFont.class);
			impactBlueFont = assetManager.get(impactBlueFontPath, BitmapFont.class);
			red80Font = assetManager.get(red80FontPath, BitmapFont.class);
			terminalWhiteFont = assetManager.get(terminalWhiteFontPath, BitmapFont.class);

			alarmSound = assetManager.get(alarmSoundPath, Sound.class);
			ballHitSound = assetManager.get(ballHitSoundPath, Sound.class);
			buttonSound = assetManager.get(buttonSoundPath, Sound.class);
			inNetSound = assetManager.get(inNetSoundPath, Sound.class);
			shotSound = assetManager.get(shotSoundPath, Sound.class);
			whistleSound = assetManager.get(whistleSoundPath, Sound.class);
			wooshSound = assetManager.get(wooshSoundPath, Sound.class);
			backgroundMusic = assetManager.get(musicPath, Music.class);

			// createSprite builds a new Sprite on each call and returns null when the atlas has no
			// region with exactly this case-sensitive name, so a renamed region shows up later as
			// a null field, not as an error here.
			alienSprite =atlas.createSprite("Alien");
			alien2Sprite =atlas.createSprite("Alien2");
			back1Sprite =atlas.createSprite("Back1");
			back2Sprite =atlas.createSprite("Back2");
			back3Sprite =atlas.createSprite("Back3");
			back4Sprite =atlas.createSprite("Back4");
			back5Sprite =atlas.createSprite("Back5");
			ballSprite =atlas.createSprite("Ball");
			ballBigSprite =atlas.createSprite("BallBig");
			ballPanelSprite =atlas.createSprite("BallPanel");
			ballShadowSprite =atlas.createSprite("BallShadow");
			ballShineSprite =atlas.createSprite("BallShine");
			basket1Sprite =atlas.createSprite("Basket1");
			basket2Sprite =atlas.createSprite("Basket2");
			basket3Sprite =atlas.createSprite("Basket3");
			basket4Sprite =atlas.createSprite("Basket4");
			basket5Sprite =atlas.createSprite("Basket5");
			basket6Sprite =atlas.createSprite("Basket6");
			basket7Sprite =atlas.createSprite("Basket7");
			basketBackSprite =atlas.createSprite("BasketBack");
			btnMenuSprite =atlas.createSprite("btnMenu");
			btnMenuPressedSprite =atlas.createSprite("btnMenuPressed");
			btnMoreSprite =atlas.createSprite("btnMore");
			btnMorePressedSprite =atlas.createSprite("btnmorePressed");
			btnNextSprite =atlas.createSprite("btnNext");
			btnNextPressedSprite =atlas.createSprite("btnNextPressed");
			btnPlaySprite =atlas.createSprite("btnPlay");
			btnPlayPressedSprite =atlas.createSprite("btnPlayPressed");
			btnRestartSprite =atlas.createSprite("btnRestart");
			btnRestartPressedSprite =atlas.createSprite("btnRestartPressed");
			btnResumeSprite =atlas.createSprite("btnResume");
			btnResumePressedSprite =atlas.createSprite("btnResumePressed");
			btnScoreSprite =atlas.createSprite("btnScore");
			btnScorePressedSprite =atlas.createSprite("btnScorePressed");
			comet1Sprite =atlas.createSprite("Comet1");
			comet2Sprite =atlas.createSprite("Comet2");
			deckSprite =atlas.createSprite("Deck");
			fadeSprite =atlas.createSprite("Fade");
			handSprite =atlas.createSprite("Hand");
			middleSprite =atlas.createSprite("Middle");
			musicOffSprite =atlas.createSprite("MusicOff");
			musicOnSprite =atlas.createSprite("MusicOn");
			outLineSprite =atlas.createSprite("OutLine");
			pointSprite =atlas.createSprite("Point");
			pointInSprite =atlas.createSprite("PointIn");
			scoreBarSprite =atlas.createSprite("ScoreBar");
			soundOffSprite =atlas.createSprite("SoundOff");
			soundOnSprite =atlas.createSprite("SoundOn");
			spaceShip1Sprite =atlas.createSprite("SpaceShip1");
			spaceShip2Sprite =atlas.createSprite("SpaceShip2");
			spaceShip3Sprite =atlas.createSprite("SpaceShip3");
			stageClearSprite =atlas.createSprite("StageClear");
			starsSprite =atlas.createSprite("Stars");
			image0001Sprite =atlas.createSprite("_0001_url");



			// Each style gets only its font; every other LabelStyle property keeps its default.
			// The style and the font field share one BitmapFont, so changing that font's scale
			// also changes every label that uses the style.
			arialBlackLabelStyle = new LabelStyle();
			arialBlackLabelStyle.font = arialBlackFont;
			arialWhiteLabelStyle = new LabelStyle();
			arialWhiteLabelStyle.font = arialWhiteFont;
			impactBlueLabelStyle = new LabelStyle();
			impactBlueLabelStyle.font = impactBlueFont;
			red80LabelStyle = new LabelStyle();
			red80LabelStyle.font = red80Font;
			terminalWhiteLabelStyle = new LabelStyle();
			terminalWhiteLabelStyle.font = terminalWhiteFont;
		}
	}

	/**
	 * When music is disabled in Settings nothing happens and the track is not added to
	 * playingMusic.
	 */
	public static void playMusic(Music music, float volume) {
		if (Settings.musicEnabled) {
			// Looping is set before play so that the very first run already repeats.
			music.setLooping(true);
			music.setVolume(volume);

			music.play();
			// Recorded only after play has been called, so the list holds just the tracks this
			// method actually started.
			trackMusic(music);
		}
	}

	public static void playSound(Sound sound, float volume) {

		// Each call starts a separate playback at the given volume (0 to 1 in libGDX), so rapid
		// calls overlap instead of restarting; the id that play returns is discarded.
		if (Settings.soundEnabled) sound.play(volume);

	}

	public static void trackMusic(Music music) {

		playingMusic.add(music);

	}

	public static void clearTrackedMusic() {

		// Only empties the list; Game.dispose calls this right before disposing the asset manager
		// that owns the Music objects.
		playingMusic.clear();

	}

}

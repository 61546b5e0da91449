/*
 * Plays through each feature as a player would, with clicks and touches converted to screen
 * coordinates, on the single game the harness started. All tests share that game, its Settings and
 * its preferences, so each one first sets the state it needs, mostly by opening the menu or
 * starting a fresh run. Sounds are swapped for recorders so their plays can be counted.
 */
package com.px4;

import static com.px4.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.px4.saves.GameSave;
import com.px4.scene.GameScreen;
import com.px4.scene.MenuScreen;
import com.px4.scene.hud.ResultPanel;
import com.px4.slingshot.Aimer;
import com.px4.slingshot.Bird;

/**
 * One test for each job of the game, run as a player runs it.
 */
public class JobsTest {

	@Test
	public void startLoadsEveryAssetAndOpensTheMenu() throws Exception {
		gl(() -> {
			launcher.adVisible = false;
			// Startup is run again on the live game. awaitMenu is then called outside the GL
			// thread, so frames keep rendering while loading finishes.
			Assets.atlas = null;
			game.create();
			return null;
		});
		awaitMenu();
		gl(() -> {
			assertEquals(1f, AssetsBase.assetManager.getProgress(), 0);
			// Every public static field of Assets must have been set once loading has ended.
			for (java.lang.reflect.Field field : Assets.class.getFields())
				assertNotNull(field.getName(), field.get(null));
			assertTrue(Assets.backgroundMusic.isPlaying());
			assertTrue(launcher.adVisible);
			return null;
		});
	}

	@Test
	public void playOpensRoundOneAndLocksTheMenu() throws Exception {
		gl(() -> {
			MenuScreen menu = menu();
			Settings.totalScore = 40;
			Settings.balls = 2;
			// Once Play is clicked, the menu ignores further clicks: the music and more buttons
			// change nothing.
			click(menu, field(menu, "playButton"));
			boolean music = Settings.musicEnabled;
			int moreApps = launcher.moreApps;
			click(menu, field(menu, "musicBox"));
			click(menu, field(menu, "moreButton"));
			assertEquals(music, Settings.musicEnabled);
			assertEquals(moreApps, launcher.moreApps);
			// Two one-second steps let the menu's transition finish, so the game screen becomes
			// current.
			act(menu.stage, 2);
			GameScreen screen = (GameScreen) game.screen;
			screen.hud.act(0);
			assertEquals("10", text(field(screen.hud, "livesPanel"), "countLabel"));
			Object bar = field(screen.hud, "statsBar");
			assertEquals("1", text(bar, "roundLabel"));
			assertEquals("0", text(bar, "shotsLabel"));
			assertEquals("0", text(bar, "scoreLabel"));
			// The total of 40 and the 2 balls set before Play have been reset to ten balls, round
			// one and no score.
			assertEquals(0, Settings.totalScore);
			return null;
		});
	}

	@Test
	public void musicBoxesFlipSaveAndPauseTheMusic() throws Exception {
		gl(() -> {
			MenuScreen menu = menu();
			click(menu, field(menu, "musicBox"));
			assertFalse(Settings.musicEnabled);
			assertFalse(Assets.backgroundMusic.isPlaying());
			assertFalse(stored().getBoolean("MUSIC"));
			GameScreen screen = newRun();
			screen.togglePause();
			// The HUD's music box is only reachable while paused, because togglePause is what
			// shows the pause buttons.
			click(screen, field(screen.hud, "musicBox"));
			assertTrue(Settings.musicEnabled);
			assertTrue(Assets.backgroundMusic.isPlaying());
			assertTrue(stored().getBoolean("MUSIC"));
			return null;
		});
	}

	@Test
	public void soundBoxesFlipSaveAndSilenceSounds() throws Exception {
		gl(() -> {
			RecordingSound button = sound("buttonSound");
			MenuScreen menu = menu();
			click(menu, field(menu, "soundBox"));
			assertFalse(Settings.soundEnabled);
			assertFalse(stored().getBoolean("SOUND"));
			// The click that turns sound off still plays the button sound once. The click that
			// turns it back on plays none, since sound was off when it was pressed.
			assertEquals(1, button.volumes.size());
			GameScreen screen = newRun();
			screen.togglePause();
			click(screen, field(screen.hud, "soundBox"));
			assertEquals(1, button.volumes.size());
			assertTrue(Settings.soundEnabled);
			assertTrue(stored().getBoolean("SOUND"));
			return null;
		});
	}

	@Test
	public void moreButtonAsksTheLauncher() throws Exception {
		gl(() -> {
			int before = launcher.moreApps;
			MenuScreen menu = menu();
			click(menu, field(menu, "moreButton"));
			assertEquals(before + 1, launcher.moreApps);
			return null;
		});
	}

	@Test
	public void backOnTheMenuHandsOverToTheLauncher() throws Exception {
		gl(() -> {
			int before = launcher.shows;
			// The menu takes both keys, and each one calls the launcher's onShow once.
			assertTrue(menu().keyDown(Keys.ESCAPE));
			assertTrue(menu().keyDown(Keys.BACK));
			assertEquals(before + 2, launcher.shows);
			return null;
		});
	}

	@Test
	public void roundIntroEnablesInputAfterTheWhistle() throws Exception {
		gl(() -> {
			RecordingSound whistle = sound("whistleSound");
			Settings.round = 3;
			game.setScreen(Game.ScreenType.GAME);
			GameScreen screen = (GameScreen) game.screen;
			Actor bar = field(screen.hud, "statsBar");
			Label round = field(screen.hud, "roundLabel"), go = field(screen.hud, "goLabel");
			assertEquals("ROUND-3", round.getText().toString());
			boolean goShown = false;
			for (int i = 0; i < 30 && !screen.inputEnabled; i++) {
				screen.hud.act(1);
				goShown |= go.getColor().a == 1;
				// Until the go label is fully shown or input opens, the whistle may not have
				// played yet. From then on it must have played exactly once.
				assertTrue(whistle.volumes.size() == 1 || !goShown && !screen.inputEnabled);
			}
			assertTrue(screen.inputEnabled && screen.isLocked && goShown);
			// The stats bar has slid in until its top edge sits at 480, and the round label has
			// been taken off the stage.
			assertEquals(480 - bar.getHeight(), bar.getY(), 0.01f);
			assertEquals(1, whistle.volumes.size());
			assertNull(round.getStage());
			return null;
		});
	}

	@Test
	public void pressDragAndReleaseLaunchTheBall() throws Exception {
		gl(() -> {
			GameScreen screen = newRun();
			Aimer aimer = screen.logic.player;
			Array<Image> dots = field(aimer, "dots");
			// A press and release at the far left does not launch: no shot is counted and the ball
			// stays loaded.
			touch(screen, 3, 240, 0);
			touch(screen, 3, 240, 2);
			assertEquals(0, screen.logic.shots);
			assertTrue(aimer.birdLoaded);
			touch(screen, 600, 300, 0);
			touch(screen, 690, 200, 1);
			// The drag lays out 50 trajectory dots on the stage. The release removes them, spends
			// one of the ten balls and counts the shot.
			assertEquals(50, dots.size);
			assertNotNull(dots.get(49).getStage());
			assertTrue(((Actor) field(screen.hud, "dragImage")).isVisible());
			touch(screen, 690, 200, 2);
			assertNull(dots.get(49).getStage());
			assertEquals(9, Settings.balls);
			assertEquals(1, screen.logic.shots);
			assertNotEquals(new Vector2(427, 240), new Vector2(aimer.getX(), aimer.getY()));
			Actor hint = field(screen.hud, "touchLabel");
			assertFalse(hint.isVisible());
			touch(screen, 3, 240, 0);
			assertTrue(hint.isVisible());
			return null;
		});
	}

	@Test
	public void basketsScoreWithStreaksAndWinBalls() throws Exception {
		gl(() -> {
			RecordingSound net = sound("inNetSound");
			GameScreen screen = newRun();
			for (int hit = 1; hit <= 2; hit++) {
				int hits = hit;
				shoot(screen, 80, 110);
				// The aimer is put back at the point it started from, so the second throw repeats
				// the first.
				screen.logic.player.setPosition(427, 240);
				until(screen, 120, () -> screen.logic.hits == hits);
				assertTrue((Boolean) field(screen.logic.slingshot.lever, "animating"));
				assertTrue(((Actor) field(screen.hud, "bonusLabel")).isVisible());
				until(screen, 600, () -> screen.logic.player.birdLoaded);
			}
			// Two baskets in a row score 10 and then 20, and the balls are back at ten although
			// two were thrown. A following miss resets the streak.
			assertEquals(10 + 20, screen.logic.score);
			assertEquals(2, screen.logic.streak);
			assertEquals(2, net.volumes.size());
			assertEquals("2 Balls Combo", text(screen.hud, "comboLabel"));
			assertEquals(10, Settings.balls);
			miss(screen);
			assertEquals(0, screen.logic.streak);
			return null;
		});
	}

	@Test
	public void groundHitsSoftenAndAStalledBallMakesWayForTheNext() throws Exception {
		gl(() -> {
			RecordingSound hits = sound("ballHitSound");
			GameScreen screen = newRun();
			Bird ball = screen.logic.player.bird;
			shoot(screen, 0, 0);
			// A launch with no pull ends in a stalled ball. The loop waits until the aimer holds a
			// new one.
			until(screen, 600, () -> screen.logic.player.bird != ball);
			assertTrue(ball.stalled && ball.finished && ball.body == null);
			// Ground hits start at full volume, drop to 0.75, and each later hit is quieter than
			// the one before.
			assertEquals(1f, hits.volumes.get(0), 0);
			assertEquals(0.75f, hits.volumes.get(1), 0);
			for (int i = 1; i < hits.volumes.size(); i++) assertTrue(hits.volumes.get(i) < hits.volumes.get(i - 1));
			Aimer aimer = screen.logic.player;
			assertEquals(aimer.getX(), aimer.bird.getX(), 0.01f);
			return null;
		});
	}

	@Test
	public void roundEndsAfterItsShotsAndNextOpensTheNextRound() throws Exception {
		gl(() -> {
			GameScreen screen = newRun();
			// Five misses use up round one's shots, so the panel then shows 0% and a total of 0.
			for (int shot = 0; shot < 5; shot++) {
				assertFalse(screen.paused);
				miss(screen);
				frames(screen, 1);
			}
			ResultPanel panel = panel(screen);
			assertEquals("Round 1", text(panel, "titleLabel"));
			assertEquals("0%", text(panel, "accuracyValue"));
			assertEquals("0", text(panel, "totalValue"));
			click(screen, field(screen.hud, "nextButton"));
			act(screen.stage, 2);
			GameScreen next = (GameScreen) game.screen;
			assertNotSame(screen, next);
			assertEquals("2", text(field(next.hud, "statsBar"), "roundLabel"));
			// Round two starts with five balls: the ten less the five that were missed.
			assertEquals(5, Settings.balls);
			return null;
		});
	}

	@Test
	public void gameOverRestartsAFreshRunOrGoesToTheMenu() throws Exception {
		gl(() -> {
			for (String button : new String[] { "restartButton", "menuButton" }) {
				GameScreen screen = newRun();
				// With one ball left, a single miss ends the game. Both buttons must reset the
				// round and the total, and only Restart refills the balls to ten.
				Settings.balls = 1;
				Settings.round = 4;
				Settings.totalScore = 30;
				miss(screen);
				frames(screen, 1);
				assertEquals("Game Over", text(panel(screen), "titleLabel"));
				click(screen, field(screen.hud, button));
				act(screen.stage, 2);
				assertNotSame(screen, game.screen);
				assertEquals(1, Settings.round);
				assertEquals(0, Settings.totalScore);
				if (button.equals("restartButton")) assertEquals(10, Settings.balls);
			}
			assertTrue(game.screen instanceof MenuScreen);
			return null;
		});
	}

	@Test
	public void backPausesTheWorldAndResumeGoesOn() throws Exception {
		// The waits happen on the test thread between GL calls, so real frames run. While paused,
		// the body does not move in 200 ms; after Resume it does.
		GameScreen screen = gl(() -> {
			GameScreen game = newRun();
			shoot(game, 90, 110);
			assertTrue(game.keyDown(Keys.ESCAPE));
			assertTrue(game.paused);
			assertNotNull(((Actor) field(game.hud, "resumeButton")).getStage());
			return game;
		});
		// The position is copied because the body hands back a vector of its own that keeps
		// changing.
		Vector2 before = gl(() -> new Vector2(screen.logic.player.bird.body.getPosition()));
		Thread.sleep(200);
		assertEquals(before, gl(() -> screen.logic.player.bird.body.getPosition()));
		gl(() -> {
			click(screen, field(screen.hud, "resumeButton"));
			assertFalse(screen.paused);
			assertNull(((Actor) field(screen.hud, "resumeButton")).getStage());
			return null;
		});
		Thread.sleep(200);
		assertNotEquals(before, gl(() -> screen.logic.player.bird.body.getPosition()));
	}

	@Test
	public void settingsWriteDefaultsOnFirstRunAndKeepValues() throws Exception {
		gl(() -> {
			String name = PREFS + ".first";
			// A separate preferences name, just deleted, gives a first run, which writes the
			// defaults, including MAX_LEVEL_REACHED as 1.
			new java.io.File(System.getProperty("user.home"), ".prefs/" + name).delete();
			Settings.vibrateEnabled = false;
			try {
				Settings.loadSettings(name);
				assertTrue(Settings.musicEnabled && Settings.soundEnabled && Settings.vibrateEnabled);
				assertEquals(1, new LwjglPreferences(name).getInteger("MAX_LEVEL_REACHED"));
				Settings.musicEnabled = false;
				Settings.maxScore = 42;
				Settings.saveAll();
				Settings.musicEnabled = true;
				Settings.maxScore = 0;
				Settings.loadSettings(name);
				Settings.loadMaxScore();
				assertFalse(Settings.musicEnabled);
				assertEquals(42, Settings.maxScore);
				assertFalse(new LwjglPreferences(name).getBoolean("MUSIC"));
			} finally {
				// The test preferences are loaded back, so later tests see their usual values.
				Settings.loadSettings(PREFS);
				Settings.loadMaxScore();
			}
			return null;
		});
	}

	@Test
	public void saveIsWrittenOnFirstRunAndReadAfter() throws Exception {
		gl(() -> {
			// The first start wrote an empty save. New text written and then loaded again is kept,
			// and a new instance is created.
			assertEquals("{}", stored().getString("SAVE_DATA"));
			assertNotNull(GameSave.instance);
			Settings.writeString(Settings.StringSetting.SAVE_DATA, "{ }");
			GameSave.instance = null;
			GameSave.load();
			assertNotNull(GameSave.instance);
			assertEquals("{ }", stored().getString("SAVE_DATA"));
			return null;
		});
	}

	@Test
	public void roundsCycleThroughFiveBackgrounds() throws Exception {
		gl(() -> {
			Settings.balls = 10;
			// Round 6 comes back to the first background, since the backgrounds cycle every five
			// rounds.
			Settings.round = 6;
			game.setScreen(Game.ScreenType.GAME);
			Image back = (Image) game.screen.stage.getActors().get(0);
			assertSame(Assets.back1Sprite, ((TextureRegionDrawable) back.getDrawable()).getRegion());
			Settings.round = 5;
			game.setScreen(Game.ScreenType.GAME);
			Array<Actor> actors = game.screen.stage.getActors();
			Object[] expected = { Assets.back5Sprite, Assets.starsSprite, Assets.alienSprite, Assets.alien2Sprite };
			for (int i = 0; i < 4; i++)
				assertSame(expected[i], ((TextureRegionDrawable) ((Image) actors.get(i)).getDrawable()).getRegion());
			game.screen.stage.act(1);
			assertTrue(actors.get(2).getY() > 0 && actors.get(3).getY() < 0);
			return null;
		});
	}
}

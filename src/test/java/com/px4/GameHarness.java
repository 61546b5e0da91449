/*
 * Starts the real game once per JVM in an LWJGL window with a freshly deleted preferences file,
 * then waits until the main menu shows. All later access to game state goes through gl, which
 * posts the work to the render thread and blocks the test until it has run. The other helpers read
 * private fields by reflection, swap recording sounds into Assets, turn stage points into screen
 * touches, and step the world and stages with fixed deltas, so results never depend on real frame
 * time.
 */
package com.px4;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.px4.scene.BaseScreen;
import com.px4.scene.GameScreen;
import com.px4.scene.MenuScreen;
import com.px4.scene.hud.ResultPanel;
import com.px4.slingshot.Bird;
import com.px4.util.ScreenListener;

/**
 * Starts the game once per test JVM, as the desktop start does but with preferences of the tests'
 * own, runs test code on its GL thread and drives the screens as a player does.
 */
public class GameHarness {

	/**
	 * The preferences name for the test game, kept apart from the one the desktop start uses.
	 */
	public static final String PREFS = "com.px4.basketball.test";
	public static final float FRAME = 1 / 60f;
	public static Game game;
	public static Launcher launcher;
	static Map<String, RecordingSound> sounds = new HashMap<String, RecordingSound>();

	/** Records what the game asks of its launcher. */
	public static class Launcher implements ScreenListener {
		public int shows, moreApps;
		public boolean adVisible;
		public void setActive(boolean isActive) {}
		public void onShow() { shows++; }
		public void onHide() {}
		public void onDispose() {}
		public void setAdVisible(boolean visible) { adVisible = visible; }
		public void showMoreApps() { moreApps++; }
	}

	/** Takes the place of a loaded sound and records the volume of each play. */
	public static class RecordingSound implements Sound {
		public final List<Float> volumes = new ArrayList<Float>();
		public long play() { return play(1); }
		public long play(float volume) { volumes.add(volume); return 0; }
		public long play(float volume, float pitch, float pan) { return play(volume); }
		public long loop() { return 0; }
		public long loop(float volume) { return 0; }
		public long loop(float volume, float pitch, float pan) { return 0; }
		public void stop() {}
		public void pause() {}
		public void resume() {}
		public void dispose() {}
		public void stop(long soundId) {}
		public void pause(long soundId) {}
		public void resume(long soundId) {}
		public void setLooping(long soundId, boolean looping) {}
		public void setPitch(long soundId, float pitch) {}
		public void setVolume(long soundId, float volume) {}
		public void setPan(long soundId, float pan, float volume) {}
		public void setPriority(long soundId, int priority) {}
	}

	public static synchronized Game start() throws Exception {
		if (game == null) {
			// Deleting the stored file makes the first start of each JVM a first run, so defaults
			// are written afresh.
			new File(System.getProperty("user.home"), ".prefs/" + PREFS).delete();
			LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
			config.width = Settings.screenWidth;
			config.height = Settings.screenHeight;
			// With forceExit off, stopping the application does not call System.exit, so JUnit can
			// still finish and report.
			config.forceExit = false;
			game = new Game(PREFS, launcher = new Launcher());
			new LwjglApplication(game, config);
			// awaitMenu calls gl, which calls start again. Because game is already set and Java
			// locks are reentrant for the same thread, that nested call returns at once instead of
			// starting a second application.
			awaitMenu();
		}
		return game;
	}

	public static void awaitMenu() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!gl(() -> game.screen instanceof MenuScreen)) {
			assertTrue("the main menu never opened", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/** The recorder standing for one of Assets' sounds, emptied. */
	public static RecordingSound sound(String name) throws Exception {
		if (!sounds.containsKey(name)) sounds.put(name, new RecordingSound());
		// Replaces whatever sound the public static Assets field held with the recorder. The
		// volumes are then cleared, so each test counts only its own plays.
		Assets.class.getField(name).set(null, sounds.get(name));
		sounds.get(name).volumes.clear();
		return sounds.get(name);
	}

	/** Runs the task on the GL thread, between two frames, and hands back its result or failure. */
	@SuppressWarnings("unchecked")
	public static <T> T gl(Callable<T> task) throws Exception {
		start();
		// Slot 0 receives the task's result and slot 1 anything it threw. The latch's countDown
		// and await make both writes visible to the waiting test thread.
		Object[] result = new Object[2];
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result[0] = task.call();
			} catch (Throwable t) {
				result[1] = t;
			}
			done.countDown();
		});
		// A task that never finishes, or a render thread that has stopped, fails the test after a
		// minute instead of hanging it.
		if (!done.await(60, TimeUnit.SECONDS)) throw new AssertionError("the GL thread did not answer");
		// Errors, including JUnit assertion failures, are rethrown as they are, so a failed
		// assertion inside the task fails the test with its own message.
		if (result[1] instanceof Error) throw (Error) result[1];
		if (result[1] != null) throw (Exception) result[1];
		return (T) result[0];
	}

	/** A field of the game's own, read as a check or a click needs it. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// Walks up from the runtime class, so fields declared in a superclass are found too. The
		// NoSuchFieldException escapes only after Object itself has been searched.
		for (Class<?> type = owner.getClass();; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
				if (type.getSuperclass() == null) throw e;
			}
		}
	}

	/** The preferences as a restarted game would read them from disk. */
	public static Preferences stored() {
		// A new LwjglPreferences reads the file again. Values appear here only once the game has
		// flushed them, which lets tests check what a restart would see.
		return new LwjglPreferences(PREFS);
	}

	public static String text(Object owner, String label) throws Exception {
		return ((Label) field(owner, label)).getText().toString();
	}

	public static MenuScreen menu() {
		game.setScreen(Game.ScreenType.MAINMENU);
		game.render();
		return (MenuScreen) game.screen;
	}

	/** A new run as the menu's Play starts it, its intro played through. */
	public static GameScreen newRun() {
		// Settings are global and outlive each test, so the ball count, round and total are reset
		// before the screen is built.
		Settings.balls = Settings.maxShots;
		Settings.round = 1;
		Settings.totalScore = 0;
		game.setScreen(Game.ScreenType.GAME);
		game.render();
		GameScreen screen = (GameScreen) game.screen;
		// Acting the HUD one whole second per step plays the intro's timed actions. After 30 steps
		// it stops and returns the screen even if input is still off.
		for (int i = 0; i < 30 && !screen.inputEnabled; i++) screen.hud.act(1);
		return screen;
	}

	/** Acts a stage a second at a time, one step of each action sequence a call. */
	public static void act(Stage stage, int seconds) {
		for (int i = 0; i < seconds; i++) stage.act(1);
	}

	/** Renders frames as GameScreen.render does, with a fixed delta. */
	public static void frames(GameScreen screen, int count) {
		for (int i = 0; i < count; i++) {
			// Follows render's pause rule, but nothing is cleared or drawn. A paused screen only
			// acts its HUD.
			if (!screen.paused) {
				screen.logic.update(FRAME);
				screen.stage.act(FRAME);
			}
			screen.hud.act(FRAME);
		}
	}

	public static void until(GameScreen screen, int maxFrames, BooleanSupplier done) {
		// The condition is checked before each frame, so no frame runs if it already holds. After
		// maxFrames, the final check fails the test.
		for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++) frames(screen, 1);
		assertTrue("not reached in " + maxFrames + " frames", done.getAsBoolean());
	}

	/** A press (0), drag (1) or release (2) at a point of the screen's stage. */
	public static boolean touch(BaseScreen screen, float x, float y, int phase) {
		// Stage points count y upward, while touch events count from the top of the window. Each
		// point is therefore mapped back to screen pixels and truncated to ints, as real touches
		// arrive.
		Vector2 point = screen.stage.stageToScreenCoordinates(new Vector2(x, y));
		int sx = (int) point.x, sy = (int) point.y;
		return phase == 0 ? screen.touchDown(sx, sy, 0, 0)
			: phase == 1 ? screen.touchDragged(sx, sy, 0) : screen.touchUp(sx, sy, 0, 0);
	}

	/** Press at (600, 300), drag and release dx to the right and dy down. */
	public static void shoot(GameScreen screen, float dx, float dy) {
		touch(screen, 600, 300, 0);
		touch(screen, 600 + dx, 300 - dy, 1);
		touch(screen, 600 + dx, 300 - dy, 2);
	}

	/** Launches the loaded ball without power and puts it at a point, falling at the speed given. */
	public static Bird drop(GameScreen screen, float x, float y, float speed) {
		Bird ball = screen.logic.player.bird;
		// A ball whose body is not active has not been launched yet, so it is launched first. The
		// body is then placed in meters: each pixel coordinate divided by pixelsPerMeter.
		if (!ball.body.isActive()) shoot(screen, 0, 0);
		ball.body.setTransform(x / Settings.pixelsPerMeter, y / Settings.pixelsPerMeter, 0);
		ball.body.setLinearVelocity(0, -speed);
		return ball;
	}

	/** Throws to the right until the ball has left the screen. */
	public static void miss(GameScreen screen) {
		Bird bird = screen.logic.player.bird;
		// A pull 200 to the left of the press gives the rightward throw the javadoc describes.
		shoot(screen, -200, 0);
		until(screen, 120, () -> bird.destroyRequested);
	}

	/** The end-of-round panel, once its opening has been acted through. */
	public static ResultPanel panel(GameScreen screen) {
		act(screen.hud, 4);
		for (Actor actor : screen.hud.getActors())
			if (actor instanceof ResultPanel) return (ResultPanel) actor;
		throw new AssertionError("no panel");
	}

	public static void click(BaseScreen screen, Object button) {
		Actor actor = (Actor) button;
		// Maps the actor's middle from its own coordinates to its stage, and then to the screen.
		// The same click therefore works for menu and HUD buttons, including those nested in
		// groups.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		actor.getStage().stageToScreenCoordinates(point);
		screen.touchDown((int) point.x, (int) point.y, 0, 0);
		screen.touchUp((int) point.x, (int) point.y, 0, 0);
	}
}

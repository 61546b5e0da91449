package com.px4;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.px4.scene.MenuScreen;
import com.px4.util.ScreenListener;

/**
 * Starts the game once per test JVM, as the desktop start does but with preferences of the tests'
 * own, and runs test code on its GL thread.
 */
public class GameHarness {

	public static final String PREFS = "com.px4.basketball.test";
	public static Game game;
	public static Launcher launcher;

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

	public static synchronized Game start() throws Exception {
		if (game == null) {
			new File(System.getProperty("user.home"), ".prefs/" + PREFS).delete();
			LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
			config.width = Settings.screenHeight;
			config.height = Settings.screenWidth;
			config.forceExit = false;
			game = new Game(PREFS, launcher = new Launcher());
			new LwjglApplication(game, config);
			long end = System.currentTimeMillis() + 30000;
			while (!gl(() -> game.screen instanceof MenuScreen)) {
				if (System.currentTimeMillis() > end) throw new AssertionError("the main menu never opened");
				Thread.sleep(50);
			}
		}
		return game;
	}

	/** Runs the task on the GL thread, between two frames, and hands back its result or failure. */
	@SuppressWarnings("unchecked")
	public static <T> T gl(Callable<T> task) throws Exception {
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
		if (!done.await(30, TimeUnit.SECONDS)) throw new AssertionError("the GL thread did not answer");
		if (result[1] instanceof Error) throw (Error) result[1];
		if (result[1] != null) throw (Exception) result[1];
		return (T) result[0];
	}
}

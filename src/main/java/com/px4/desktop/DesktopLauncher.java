/*
 * Starts the game in a desktop window sized from Settings and is also the listener that Game calls
 * back. Of those calls, only onShow has an effect: it ends the application. The ad and more-apps
 * calls write a log line, and the rest do nothing.
 */
package com.px4.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.px4.Game;
import com.px4.Settings;
import com.px4.util.ScreenListener;

/**
 * Desktop start, and the launcher the game reports to. Leaving the menu (onShow) closes the game.
 * setAdVisible and showMoreApps are a stand-in for the ad and more-apps service: they only log.
 */
public class DesktopLauncher implements ScreenListener {

	public static void main(String[] args) {
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Basketball";
		// Every stage is landscape: screenWidth wide and screenHeight high.
		config.width = Settings.screenWidth;
		config.height = Settings.screenHeight;
		// The first argument names the preferences store. The tests start the same Game with a
		// name of their own, so their stored values never mix with this one's.
		new LwjglApplication(new Game("com.px4.basketball", new DesktopLauncher()), config);
	}

	public void setActive(boolean isActive) {
	}

	public void onShow() {
		Gdx.app.exit();
	}

	public void onHide() {
	}

	public void onDispose() {
	}

	public void setAdVisible(boolean visible) {
		Gdx.app.log("Launcher", "ad visible: " + visible);
	}

	public void showMoreApps() {
		Gdx.app.log("Launcher", "more apps");
	}
}

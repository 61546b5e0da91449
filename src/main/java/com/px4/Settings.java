package com.px4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {


	public enum BoolSetting {
								MUSIC, SOUND, VIBRATE
							}
	public enum IntSetting {
								MAX_LEVEL_REACHED, MAXSCORE
							}
	public enum StringSetting {
								SAVE_DATA
							}
	public static Preferences	preferences;
	public static float	musicVolume			= 1f;
	public static float	fadeDuration		= .3f;

	/**
	 * Ratio (pixels/meters) used to convert between world units and pixels.
	 * */
	public static float	pixelsPerMeter		= 64f;
	/**
	 * Computed once at class load: 1 / 64 = 0.015625. Changing pixelsPerMeter later does not
	 * update it.
	 */
	public static float	metersPerPixel		= 1 / pixelsPerMeter;
	/**
	 * Screen width in pixels
	 */
	public static int	screenWidth		= 854;
	/**
	 * Screen height in pixels
	 */
	public static int	screenHeight			= 480;
	/**
	 * Screen width / 2
	 */
	public static int	screenCenterX		= screenWidth / 2;
	/**
	 * Is music enabled?
	 */
	public static boolean	musicEnabled		= true;
	/**
	 * Are sounds enabled?
	 */
	public static boolean	soundEnabled		= true;
	/**
	 * Is vibrating enabled?
	 */
	public static boolean	vibrateEnabled		= false;
	/**
	 * Target frames per second.
	 */
	public static int		targetFps			= 60;
	/**
	 * Starting level
	 */
	public static int startLevel = 1;
	/**
	 * Screen tiniest step in world units
	 */
	public static float	tinyStep			= 1 / 16f;
	/**
	 * Current round, counted from 1
	 */
	public static int	round		= 1;
	/**
	 * Score summed over the rounds of a run
	 */
	public static int	totalScore		= 1;
	/**
	 * Balls left to throw
	 */
	public static int	balls			= 10;
	/**
	 * Points for a basket, multiplied by the streak
	 */
	public static int	pointsPerHit			= 10;
	public static int	maxShots			= 10;
	/**
	 * Initial speed in x axis (horizontal)
	 */
	public static float	ballSpeedX			= 50;
	/**
	 * Initial speed in y axis (vertical)
	 */
	public static float	ballSpeedY			= 50;
	/**
	 * Percentage of x and y speeds to be transferred from one body to another
	 * on collision
	 */
	public static float	bounceFactor		= 0.2f;
	/**
	 * Minimum speed
	 */
	public static float	minSpeed			= 0f;
	/**
	 * X coordinate for spawning
	 */
	public static float spawnX = screenHeight - 140;

	public static float spawnAngle = 90;

	/**
	 * 480 - 140 = 340. Like every value derived from the screen size, it is fixed at class load
	 * and needs screenHeight declared above it.
	 */
	public static float rightBound = screenHeight - 140 ;

	/**
	 * 854 - 514 = 340, so topBound and lowerBound start equal.
	 */
	public static float topBound = screenWidth - 514 ;

	public static float lowerBound = screenWidth - 514 ;

	/**
	 * Must run before any other read or write, since all of them use preferences. Missing keys get
	 * defaults written and flushed: max level 1, and music, sound and vibrate true. On a first run
	 * vibrateEnabled therefore becomes true, despite its initial false.
	 */
	public static void loadSettings(String prefsName) {
		preferences = Gdx.app.getPreferences(prefsName);
		// Keys are the enum constant names. Renaming a constant orphans the value stored under the
		// old name.
		if (!preferences.contains(IntSetting.MAX_LEVEL_REACHED.toString())) {
			writeInteger(IntSetting.MAX_LEVEL_REACHED, 1);
		}
		if (!preferences.contains(BoolSetting.MUSIC.toString())) {
			writeBoolean(BoolSetting.MUSIC, true);
			musicEnabled = true;
		} else
			musicEnabled = readBoolean(BoolSetting.MUSIC);
		if (!preferences.contains(BoolSetting.SOUND.toString())) {
			writeBoolean(BoolSetting.SOUND, true);
			soundEnabled = true;
		} else
			soundEnabled = readBoolean(BoolSetting.SOUND);

		if (!preferences.contains(BoolSetting.VIBRATE.toString())) {
			writeBoolean(BoolSetting.VIBRATE, true);
			vibrateEnabled = true;
		} else
			vibrateEnabled = readBoolean(BoolSetting.VIBRATE);

	}
	public static boolean loaded = false;

	/**
	 * Unlike readInteger, a missing key gives 0 without writing anything.
	 */
	public static void loadMaxScore() {
		if (!preferences.contains(IntSetting.MAXSCORE.toString())) {
			maxScore = 0;
		}else {
			maxScore = readInteger(IntSetting.MAXSCORE);
		}
	}

	/**
	 * Each write flushes on its own. The max level reached is not written here.
	 */
	public static void saveAll() {
		writeInteger(IntSetting.MAXSCORE, maxScore);
		writeBoolean(BoolSetting.MUSIC, musicEnabled);
		writeBoolean(BoolSetting.VIBRATE,vibrateEnabled);
		writeBoolean(BoolSetting.SOUND,soundEnabled);
	}

	/**
	 * A missing key is stored as false and false is returned, so later contains checks see the key
	 * as present.
	 */
	public static boolean readBoolean(String setting) {
		boolean value = false;
		if (preferences.contains(setting)) {
			value = preferences.getBoolean(setting);
		} else {
			writeBoolean(setting, value);
		}
		return value;
	}

	public static boolean readBoolean(BoolSetting setting) {
		return readBoolean(setting.toString());
	}

	public static void writeBoolean(BoolSetting setting, boolean value) {
		writeBoolean(setting.toString(), value);
	}

	/**
	 * Flushes on every write, so each value is persisted immediately.
	 */
	public static void writeBoolean(String setting, boolean value) {
		preferences.putBoolean(setting, value);
		preferences.flush();
	}

	public static int readInteger(IntSetting setting) {
		return readInteger(setting.toString());
	}

	/**
	 * A missing key is stored as 0 and 0 is returned.
	 */
	public static int readInteger(String setting) {
		int value = 0;
		if (preferences.contains(setting)) {
			value = preferences.getInteger(setting);
		} else {
			writeInteger(setting, value);
		}
		return value;
	}

	public static String readString(StringSetting setting) {
		return readString(setting.toString());
	}

	public static String readString(String setting) {
		String value = "";
		if (preferences.contains(setting)) {
			value = preferences.getString(setting);
		} else {
			writeString(setting, value);
		}
		return value;
	}

	public static void writeInteger(IntSetting setting, int value) {
		writeInteger(setting.toString(), value);
	}

	public static void writeString(StringSetting setting, String value) {
		writeString(setting.toString(), value);
	}

	public static void writeInteger(String setting, int value) {
		preferences.putInteger(setting, value);
		preferences.flush();
	}

	public static void writeString(String setting, String value) {
		preferences.putString(setting, value);
		preferences.flush();
	}
	public static int maxScore =0;
}

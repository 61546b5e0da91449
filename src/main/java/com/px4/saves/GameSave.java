package com.px4.saves;

import com.badlogic.gdx.utils.Json;
import com.px4.Settings;

public class GameSave {

	public static GameSave instance;

	/**
	 * load save game file will attempt to load save game if not create new
	 */
	public static void load() {
		// Acts only while no instance exists, so later calls keep the loaded object and never
		// reread stored data.
		if (instance == null) {
			if (!Settings.preferences.contains(Settings.StringSetting.SAVE_DATA.toString())) {
				instance = new GameSave();
				save();
			} else {
				instance = new Json().fromJson(GameSave.class, Settings.readString(Settings.StringSetting.SAVE_DATA));
			}
		}
	}

	public static void save() {
		// Calling save before load writes nothing.
		if (instance != null) {
			String output = new Json().toJson(instance, GameSave.class);
			Settings.writeString(Settings.StringSetting.SAVE_DATA, output);
		}
	}
}

/*
 * Checks Settings against the stored preferences, with each body run through GameHarness.gl.
 * Missing keys read as false, 0 and an empty string, and those defaults are written back. The best
 * score loads as 0 until a value is stored under MAXSCORE.
 */
package com.px4;

import static com.px4.GameHarness.gl;
import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void missingKeysReadAsDefaultsAndAreStored() throws Exception {
		gl(() -> {
			// Removing the keys first makes every read below find no stored value.
			for (String key : new String[] { "testBoolean", "testInteger", "testString" })
				Settings.preferences.remove(key);
			assertFalse(Settings.readBoolean("testBoolean"));
			assertEquals(0, Settings.readInteger("testInteger"));
			assertEquals("", Settings.readString("testString"));
			for (String key : new String[] { "testBoolean", "testInteger", "testString" })
				assertTrue(key, Settings.preferences.contains(key));
			// The lambda given to gl must yield a value, so the body returns null.
			return null;
		});
	}

	@Test
	public void maxScoreIsZeroUntilOneIsStored() throws Exception {
		gl(() -> {
			// The current best score is kept and restored in finally, so the stored preferences
			// end as they began.
			int best = Settings.maxScore;
			try {
				Settings.preferences.remove("MAXSCORE");
				Settings.maxScore = 5;
				// The key is absent, so loading replaces the planted 5 with 0 and, unlike
				// readInteger, stores nothing.
				Settings.loadMaxScore();
				assertEquals(0, Settings.maxScore);
				assertFalse(Settings.preferences.contains("MAXSCORE"));
				Settings.writeInteger(Settings.IntSetting.MAXSCORE, 12);
				Settings.loadMaxScore();
				assertEquals(12, Settings.maxScore);
			} finally {
				Settings.maxScore = best;
				Settings.saveAll();
			}
			return null;
		});
	}
}

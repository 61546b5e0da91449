/*
 * Builds HUD panels directly and reads their labels: accuracy and best score on the result panel,
 * and the colour of the ball count. The try/finally restores the best score because Settings and
 * the preferences file are shared by every test in the JVM.
 */
package com.px4;

import static com.px4.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.px4.scene.GameScreen;
import com.px4.scene.hud.LivesPanel;
import com.px4.scene.hud.ResultPanel;

public class HudTest {

	@Test
	public void resultPanelShowsAccuracyAndSavesABestOnlyWhenBeaten() throws Exception {
		gl(() -> {
			int best = Settings.maxScore;
			try {
				GameScreen screen = newRun();
				// With no shots the accuracy reads 0%. One hit in four shots reads 25%, and seven
				// in seven reads 100%.
				assertEquals("0%", text(new ResultPanel(screen, false), "accuracyValue"));
				screen.logic.shots = 4;
				screen.logic.hits = 1;
				Settings.maxScore = 40;
				Settings.totalScore = 50;
				ResultPanel panel = new ResultPanel(screen, false);
				assertEquals("25%", text(panel, "accuracyValue"));
				screen.logic.shots = 7;
				screen.logic.hits = 7;
				assertEquals("100%", text(new ResultPanel(screen, false), "accuracyValue"));
				// The panel shows the best as it stood when built, 40, while the total of 50 has
				// replaced it in Settings and on disk. A total of 55 under a best of 60 changes
				// neither.
				assertEquals("40", text(panel, "bestValue"));
				assertEquals(50, Settings.maxScore);
				assertEquals(50, stored().getInteger("MAXSCORE"));
				Settings.maxScore = 60;
				Settings.totalScore = 55;
				new ResultPanel(screen, true);
				assertEquals(60, Settings.maxScore);
				assertEquals(50, stored().getInteger("MAXSCORE"));
			} finally {
				Settings.maxScore = best;
				Settings.saveAll();
			}
			return null;
		});
	}

	@Test
	public void ballCountTurnsRedUnderFourBalls() throws Exception {
		gl(() -> {
			LivesPanel panel = new LivesPanel();
			Label count = field(panel, "countLabel");
			Settings.balls = 3;
			panel.act(1);
			panel.act(1);
			assertEquals("3", count.getText().toString());
			assertEquals(Color.RED, count.getColor());
			Settings.balls = 4;
			panel.act(1);
			panel.act(1);
			assertEquals(Color.WHITE, count.getColor());
			return null;
		});
	}
}

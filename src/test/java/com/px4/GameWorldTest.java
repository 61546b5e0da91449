/*
 * Checks world rules by stepping physics directly: the sound cooldowns for ground hits and the
 * lever, and the points at which a round or the whole game ends. The state each test needs is
 * shaped by setting fields of the world and of Settings.
 */
package com.px4;

import static com.px4.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.px4.scene.GameScreen;
import com.px4.slingshot.Bird;

public class GameWorldTest {

	@Test
	public void groundHitsWithinTheCooldownAreSilent() throws Exception {
		gl(() -> {
			RecordingSound hits = sound("ballHitSound");
			GameScreen screen = newRun();
			Bird ball = drop(screen, 447, 240, 0);
			// Stepping without update never counts the cooldown down.
			for (int i = 0; i < 120; i++) {
				screen.logic.stepWorld();
				screen.stage.act(FRAME);
			}
			assertEquals(1, hits.volumes.size());
			// The ball's stored volume has already dropped from its first hit to 0.75, yet only
			// that one sound was recorded.
			assertEquals(0.75f, ball.hitVolume, 0);
			return null;
		});
	}

	@Test
	public void leverSoundsUntilMutedAndStandAfterItsCooldown() throws Exception {
		gl(() -> {
			RecordingSound shot = sound("shotSound");
			GameScreen screen = newRun();
			Bird ball = drop(screen, 84, 350, 2);
			// Once the ball is muted, a further second passes, so any late contact would still
			// have had time to sound.
			until(screen, 30, () -> ball.muted);
			frames(screen, 60);
			assertEquals(1, shot.volumes.size());
			shot.volumes.clear();
			drop(screen, 25, 420, 2);
			until(screen, 30, () -> shot.volumes.size() == 1);
			drop(screen, 25, 420, 2);
			frames(screen, 10);
			assertEquals(1, shot.volumes.size());
			return null;
		});
	}

	@Test
	public void roundEndsOnlyPastItsShotsAndItsPanelOpensOnce() throws Exception {
		gl(() -> {
			GameScreen screen = newRun();
			// Four shots leave the aimer enabled and the fifth ends the round. The panel still
			// waits until the ball in play is destroyed and two more updates have run.
			screen.logic.score = 10;
			screen.logic.shots = 4;
			screen.logic.update(FRAME);
			assertTrue(screen.logic.player.enabled);
			screen.logic.shots = 5;
			screen.logic.update(FRAME);
			assertFalse(screen.logic.player.enabled);
			assertFalse(screen.paused);
			screen.logic.player.bird.destroyRequested = true;
			screen.logic.update(FRAME);
			screen.logic.update(FRAME);
			assertTrue(screen.paused);
			// The round's score of 10 has been added to the run total.
			assertEquals(10, Settings.totalScore);
			assertEquals("Round 1", text(panel(screen), "titleLabel"));
			return null;
		});
	}

	@Test
	public void gameIsOverOnceTheLastBallFinished() throws Exception {
		gl(() -> {
			GameScreen screen = newRun();
			// With no balls left, the game is not over while a ball is still in play. It ends only
			// once that ball is both finished and destroyed.
			Settings.balls = 0;
			screen.logic.update(FRAME);
			assertFalse(screen.paused);
			screen.logic.shots = 5;
			screen.logic.player.bird.finished = true;
			screen.logic.player.bird.destroyRequested = true;
			screen.logic.update(FRAME);
			assertEquals("Game Over", text(panel(screen), "titleLabel"));
			return null;
		});
	}
}

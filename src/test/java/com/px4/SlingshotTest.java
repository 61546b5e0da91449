/*
 * Drives a fresh GameScreen through the GameHarness helpers newRun, drop, frames, touch and field.
 * The tests check slingshot contact, removal of a ball that leaves the play area, and how the
 * Aimer clamps a drag. Each check reads screen.logic, the ball, the lever and named fields after
 * the simulated frames or touches.
 */
package com.px4;

import static com.px4.GameHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.px4.scene.GameScreen;
import com.px4.slingshot.Aimer;
import com.px4.slingshot.Bird;

public class SlingshotTest {

	@Test
	public void ballOverTheBasketButNotItsTipAnimatesWithoutScoring() throws Exception {
		gl(() -> {
			GameScreen screen = newRun();
			Bird ball = drop(screen, 117, 340, 0);
			frames(screen, 1);
			// A ball at x 117 lands on the basket away from its tip, pushing the lever down to 85%
			// of the slingshot height.
			assertEquals(screen.logic.slingshot.getHeight() * 0.85f, screen.logic.slingshot.lever.getY(), 0.01f);
			assertTrue((Boolean) field(ball, "touchedLever"));
			assertTrue((Boolean) field(screen.logic.slingshot.lever, "animating"));
			// A lower z-index draws the ball behind the slingshot, yet no hit is counted and the
			// score stays 0.
			assertTrue(ball.getZIndex() < screen.logic.slingshot.getZIndex());
			assertFalse(ball.hitTarget);
			assertEquals(0, screen.logic.score);
			return null;
		});
	}

	@Test
	public void ballLeavingOnTheLeftIsDestroyed() throws Exception {
		gl(() -> {
			GameScreen screen = newRun();
			// Starting at x -60 puts the ball past the left edge, so one frame marks it finished
			// and clears its body.
			Bird ball = drop(screen, -60, 300, 0);
			frames(screen, 1);
			assertTrue(ball.finished);
			assertNull(ball.body);
			return null;
		});
	}

	@Test
	public void pullIsClampedAndADragAtTheEdgeOnlyShowsTheHint() throws Exception {
		gl(() -> {
			GameScreen screen = newRun();
			Aimer aimer = screen.logic.player;
			Array<Image> dots = field(aimer, "dots");
			touch(screen, 450, 300, 0);
			// Dragging from (450, 300) to (790, 100) pulls past the limit, so pullStrength stops
			// at Settings.ballSpeedY and the aiming dots are shown.
			touch(screen, 790, 100, 1);
			assertEquals(Settings.ballSpeedY, (Float) field(aimer, "pullStrength"), 0);
			assertNotNull(dots.get(0).getStage());
			// Moving on to x 830 takes the dots off the stage and shows only the HUD hint.
			touch(screen, 830, 100, 1);
			assertNull(dots.get(0).getStage());
			assertTrue(screen.hud.hintVisible);
			return null;
		});
	}
}

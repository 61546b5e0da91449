/*
 * Checks that RegionAnimation moves at most one frame per advance call, whatever time is passed. A
 * non-looping run holds its last frame and calls its listener once, and calls it again only after
 * reset. A looping run wraps back to frame 0.
 */
package com.px4;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.px4.util.RegionAnimation;

public class RegionAnimationTest {

	TextureRegionDrawable[] frames = { new TextureRegionDrawable(), new TextureRegionDrawable(), new TextureRegionDrawable() };

	@Test
	public void stepsOneFrameAtATimeAndHoldsTheLastOnce() {
		RegionAnimation animation = new RegionAnimation(frames, 0.1f, false);
		int[] ends = { 0 };
		animation.listener = () -> ends[0]++;
		// 0.25 s spans two frame lengths of 0.1 s, yet only one step is taken, so frame 1 comes
		// back rather than frame 2.
		assertSame(frames[1], animation.advance(0.25f));
		assertSame(frames[1], animation.advance(0.05f));
		assertSame(frames[2], animation.advance(0.11f));
		assertEquals(0, ends[0]);
		// Reaching the last frame does not call the listener; the next advance past it does.
		assertSame(frames[2], animation.advance(0.11f));
		assertEquals(1, ends[0]);
		assertSame(frames[2], animation.advance(0.11f));
		assertEquals(1, ends[0]);
		animation.reset();
		assertSame(frames[0], animation.advance(0));
		// After reset, three steps of 0.11 s end the run a second time, bringing the count to 2.
		for (int i = 0; i < 3; i++) animation.advance(0.11f);
		assertEquals(2, ends[0]);
	}

	@Test
	public void loopingWrapsToTheFirstFrame() {
		RegionAnimation animation = new RegionAnimation(frames, 0.1f, true);
		for (int i = 0; i < 3; i++) animation.advance(0.11f);
		assertSame(frames[0], animation.advance(0));
	}
}

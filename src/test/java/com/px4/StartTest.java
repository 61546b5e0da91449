package com.px4;

import static org.junit.Assert.*;

import org.junit.Test;

import com.px4.scene.MenuScreen;

public class StartTest {

	@Test
	public void startLoadsEveryAssetAndOpensTheMenu() throws Exception {
		Game game = GameHarness.start();
		GameHarness.gl(() -> {
			assertTrue(game.screen instanceof MenuScreen);
			assertEquals(1f, AssetsBase.assetManager.getProgress(), 0);
			for (java.lang.reflect.Field field : Assets.class.getFields())
				assertNotNull(field.getName(), field.get(null));
			assertTrue(Assets.backgroundMusic.isPlaying());
			assertTrue(GameHarness.launcher.adVisible);
			return null;
		});
	}
}

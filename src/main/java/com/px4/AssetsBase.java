/*
 * Creates the shared AssetManager and a resolver with a single 480x854 entry, then runs the loader
 * and queueing hooks that subclasses override.
 */
package com.px4;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;

public class AssetsBase {

	public static AssetManager assetManager;
	public static ResolutionFileResolver resolver;

	public AssetsBase() {
		// Low resolution (480x854)
		ResolutionFileResolver.Resolution resolution =
			new ResolutionFileResolver.Resolution(480, 854, ".480x854");
		resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolution);
		assetManager = new AssetManager();
		// Both hooks run inside this constructor, before any subclass constructor body; the Assets
		// overrides touch only static fields.
		configureLoaders();
		queueAssets();
	}

	public void queueAssets() {

	}

	public void configureLoaders() {

	}

	public void finishLoading() {

	}

}

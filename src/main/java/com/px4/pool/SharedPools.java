/*
 * Wraps libGDX's global Pools so that vectors, rectangles and images are taken from, and handed
 * back to, one pool per class. An image taken here already shows the given sprite at that sprite's
 * size.
 */
package com.px4.pool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Pools;
import com.px4.Assets;

/**
 * Shared object pools, so frequently made objects are reused instead of allocated.
 */
public class SharedPools {

	public static Vector2 obtainVector2() {
		return Pools.obtain(Vector2.class);
	}

	public static void freeVector2(Vector2 vector) {
		Pools.free(vector);
	}

	public static Rectangle obtainRectangle() {
		return Pools.obtain(Rectangle.class);
	}

	/**
	 * The image is sized to the sprite at once, so callers can read its width and height.
	 */
	public static Image obtainImage(Sprite sprite) {
		Image image = Pools.obtain(Image.class);
		// Drawable and size are both set on every obtain, because the pool may hand back either a
		// new image with neither or a reused one holding an earlier sprite.
		image.setDrawable(new TextureRegionDrawable(sprite));
		image.setSize(sprite.getWidth(), sprite.getHeight());
		return image;
	}

	/**
	 * An image of the trajectory dot. Return it with freeTexturedImage.
	 */
	public static Image obtainTexturedImage() {
		return obtainImage(Assets.pointSprite);
	}

	public static void freeTexturedImage(Image image) {
		Pools.free(image);
	}
}

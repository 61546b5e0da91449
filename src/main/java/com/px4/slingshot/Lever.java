/*
 * A basket made of two thin static Box2D posts and a seven-frame net animation. Bird starts the
 * animation on contact by setting animating and resetting basketAnimation. act advances frames
 * only while animating, and the end listener restores the first frame and clears the flag.
 * getBounds and getTipBounds give the contact and scoring rectangles that Bird tests against.
 */
package com.px4.slingshot;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.px4.Assets;
import com.px4.game.PhysicsActor;
import com.px4.scene.GameScreen;
import com.px4.util.RegionAnimation;
import com.px4.util.UnitScale;

public class Lever extends PhysicsActor
{
	Rectangle hitBox = new Rectangle();
	boolean animating;
	RegionAnimation basketAnimation;
	Body secondBody;
	BodyDef secondBodyDef;

	public Lever(GameScreen screen)
	{
		super(screen, Assets.basket1Sprite);
		// Shifts the image right by 20% of its width and down by 72% of its height.
		image.setPosition((image.getWidth() * 0.2f), -image.getHeight() * 0.72f);
		TextureRegionDrawable[] drawables = new TextureRegionDrawable[] { new TextureRegionDrawable(Assets.basket1Sprite),
				new TextureRegionDrawable(Assets.basket2Sprite), new TextureRegionDrawable(Assets.basket3Sprite),
				new TextureRegionDrawable(Assets.basket4Sprite), new TextureRegionDrawable(Assets.basket5Sprite),
				new TextureRegionDrawable(Assets.basket6Sprite), new TextureRegionDrawable(Assets.basket7Sprite) };

		// Seven frames at 0.1 s each play in 0.7 s.
		basketAnimation = new RegionAnimation(drawables, 0.1f, false);

		basketAnimation.listener = new RegionAnimation.RegionAnimationListener()
		{
			@Override
			public void onAnimationEnd()
			{
				// Restores the resting frame and resets the animation, so the next hit plays from
				// the start.
				image.setDrawable(new TextureRegionDrawable(Assets.basket1Sprite));
				animating = false;
				basketAnimation.reset();
			}
		};
	}

	@Override
	public void act(float delta)
	{
		if (animating)
			image.setDrawable(basketAnimation.advance(delta));
		super.act(delta);
	}

	@Override
	public void onOutOfBounds()
	{
	}

	@Override
	public void setBodyPosition(Vector2 position)
	{
		// Two posts share one fixture definition, placed 0.4 and 1.15 image widths right of the
		// given position. Only the offsets are converted with toMeters.
		bodyDef.position.set(position.x + UnitScale.toMeters(image.getWidth() * .4f), position.y);
		
		// Old bodies are destroyed first, so calling this again moves the posts instead of adding
		// more.
		if (body != null)
			screen.logic.world.destroyBody(body);

		body = screen.logic.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setUserData(this);
		
		secondBodyDef.position.set(position.x + UnitScale.toMeters(image.getWidth() * 1.15f), position.y);

		if (secondBody != null)
			screen.logic.world.destroyBody(secondBody);

		secondBody = screen.logic.world.createBody(secondBodyDef);
		// Both posts reuse the one fixtureDef built in createBody.
		secondBody.createFixture(fixtureDef);
		secondBody.setUserData(this);
	}

	@Override
	public void createBody(short categoryBit, short maskBit)
	{
		PolygonShape poly = new PolygonShape();
		// These are half-extents, so each post is 2% of the image wide and half of it tall;
		// category and mask bits are unused.
		poly.setAsBox(UnitScale.toMeters(image.getWidth()* .01f), UnitScale.toMeters(image.getHeight() * .25f));

		fixtureDef = new FixtureDef();
		fixtureDef.shape = poly;
		fixtureDef.density = 10;
		fixtureDef.friction = 1f;
		fixtureDef.restitution = 0.6f;
	}

	@Override
	public void initialize()
	{
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
		secondBodyDef = new BodyDef();
		secondBodyDef.type = BodyDef.BodyType.StaticBody;
	}

	@Override
	public Rectangle getBounds()
	{
		// getBounds and getTipBounds fill the same hitBox, so either result is overwritten by the
		// next call to either one.
		hitBox.set(getX() + 50, getY(), image.getWidth() * .7f, image.getHeight() * .9f);
		return hitBox;
	}

	public Rectangle getTipBounds()
	{
		// The tip area starts 70% along the actor width and 15% up, and is 15% of the image wide
		// and 40% tall.
		hitBox.set(getX() + getWidth() * .7f, getY() + getHeight() * .15f, image.getWidth() * .15f, image.getHeight() * .4f);
		return hitBox;
	}
}

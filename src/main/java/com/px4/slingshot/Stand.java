/*
 * A static Box2D block held by Slingshot beside the lever; initialize makes its body definition,
 * createBody its box fixture, and setBodyPosition its body.
 */
package com.px4.slingshot;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.px4.game.PhysicsActor;
import com.px4.scene.GameScreen;
import com.px4.util.UnitScale;

public class Stand extends PhysicsActor
{
	public Stand(GameScreen screen)
	{
		super(screen, 50, 100);
		// Raises the image by 40% of its height.
		image.setY(image.getHeight() * 0.4f);
	}

	@Override
	public void onOutOfBounds()
	{

	}

	@Override
	public void setBodyPosition(Vector2 position)
	{
		bodyDef.position.set(position.x, position.y);
		
		// Any earlier body is destroyed, so repositioning never leaves a duplicate.
		if (body != null)
			screen.logic.world.destroyBody(body);
		
		body = screen.logic.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setBullet(true);
		body.setGravityScale(1);
		body.setAngularVelocity(0);
		body.setUserData(this);
		body.setAngularDamping(3);
	}

	@Override
	public void createBody(short categoryBit, short maskBit)
	{
		PolygonShape poly = new PolygonShape();
		// These are half-extents, so the box is one image width wide and 1.3 image heights tall;
		// restitution 0.8 makes balls rebound strongly.
		poly.setAsBox(UnitScale.toMeters(image.getWidth() * 0.5f), UnitScale.toMeters(image.getHeight() * 0.65f));
		fixtureDef = new FixtureDef();
		fixtureDef.shape = poly;
		fixtureDef.density = 10;
		fixtureDef.friction = 1f;
		fixtureDef.restitution = 0.8f;
	}

	@Override
	public void initialize()
	{
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.StaticBody;
	}

}

/*
 * A physics ball that waits inactive on the aimer, flies after launch, and scores when it meets
 * the basket tip. It carries a ground shadow added straight to the stage and a pulsing halo child,
 * and it leaves a fading trail image on each flying frame. act tests the ball against the
 * slingshot lever's body and tip, latching touchedLever and hitTarget. It ends the ball when it
 * leaves either side or comes to rest while stalled, and destroy then resets the streak on a miss
 * and spawns the next ball.
 */
package com.px4.slingshot;

import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.px4.Assets;
import com.px4.Settings;
import com.px4.game.PhysicsActor;
import com.px4.scene.GameScreen;
import com.px4.util.UnitScale;

public class Bird extends PhysicsActor
{
	public boolean finished;
	boolean launched;
	public boolean hitTarget;
	public boolean stalled;
	public float hitVolume = 1.0f;
	Image shadow, halo;
	Circle hitCircle = new Circle();
	public boolean muted;
	boolean touchedLever;
	boolean followingHalo = true;

	public Bird(GameScreen screen, float x, float y)
	{
		super(screen, Assets.ballSprite, x, y);
		shadow = new Image(Assets.ballShadowSprite);
		// The shadow's y stays at 14% of screen height; act only moves its x.
		shadow.setPosition(x - shadow.getWidth(), Settings.screenHeight * 0.14f - shadow.getHeight() / 2);
		shadow.setOrigin(shadow.getWidth() / 2, shadow.getHeight() / 2);
		screen.stage.addActor(shadow);

		halo = new Image(Assets.ballShineSprite);
		halo.setPosition(image.getX() + image.getWidth() / 2 - halo.getWidth() / 2, image.getY() + image.getHeight() / 2 - halo.getHeight() / 2);
		halo.setOrigin(halo.getWidth() / 2, halo.getHeight() / 2);
		// Pulses forever: half a second out, then half a second in.
		halo.addAction(Actions.forever(Actions.sequence(Actions.fadeOut(0.5f), Actions.fadeIn(0.5f))));
		syncToBody();
		addActor(halo);
		halo.setZIndex(image.getZIndex());
	}

	public void fadeOutHalo()
	{
		// Drops the pulse loop first; otherwise the loop would keep fading the halo back in during
		// the final fade.
		halo.getActions().clear();
		halo.addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.removeActor()));
		followingHalo = false;
	}

	@Override
	public void syncToBody()
	{
		// Before launch and after any contact or stall, the inherited sync is used. In free flight
		// only the render position and origin come from the body's center, and act turns the ball
		// itself.
		if (!launched || hitTarget || touchedLever || stalled)
			super.syncToBody();
		else
		{
			super.setRenderX( UnitScale.toPixels(body.getWorldCenter().x) - getWidth() /2);
			super.setRenderY(UnitScale.toPixels(body.getWorldCenter().y) - getHeight() / 2);
			setOrigin(getWidth() / 2, getHeight() / 2);
		}
	}

	@Override
	public void act(float delta)
	{
		shadow.setX(getX() + getWidth() / 2 - shadow.getWidth() / 2);
		// The shadow shrinks as the ball rises. At y = 0.2 * screenHeight the scale is 1.0. Past
		// 1.2 * screenHeight the scale would go negative, so it is clamped to 0.
		shadow.setScale(1.2f - getY() / Settings.screenHeight);

		if (shadow.getScaleX() < 0)
			shadow.setScale(0);

		if (launched)
		{
			if (!finished)
			{
				if (!hitTarget && !touchedLever && !stalled)
				{
					System.out.println(image.getRotation());
					// Spins at 400 degrees per second while in free flight, about 6.7 degrees per
					// frame at 1/60 s.
					setRotation( getRotation() - delta * 400); 
				}

				// Adds one trail image each frame, half transparent, which is gone after 0.1 s.
				Image trail = new Image (Assets.ballSprite);
				trail.getColor().a = 0.5f;
				trail.setPosition(getX() + trail.getX(), getY() + trail.getY());
				trail.addAction(Actions.sequence(Actions.fadeOut(0.1f), Actions.removeActor()));
				screen.stage.addActor(trail);
				trail.setZIndex(getZIndex());
			}

			// touchedLever latches; the ball takes the slingshot's z-index and the lever starts
			// animating.
			if (Intersector.overlaps(getHitCircle(), screen.logic.slingshot.lever.getBounds()) && !touchedLever)
			{
				touchedLever = true;
				screen.logic.slingshot.lever.animating = true;
				setZIndex(screen.logic.slingshot.getZIndex());
			}

			// hitTarget latches, so each ball scores at most once. Score grows by pointsPerHit *
			// streak, e.g. 5 * 3 = 15 on a third hit in a row. The combo is shown only from the
			// second hit onward.
			if (Intersector.overlaps(getHitCircle(), screen.logic.slingshot.lever.getTipBounds()) && !hitTarget)
			{
				hitTarget = true;
				screen.logic.shotsSinceHit = 0;
				screen.logic.hits++;
				screen.logic.streak++;
				Assets.playSound(Assets.inNetSound, 0.95f);
				
				if (screen.logic.streak > 1)
					screen.hud.showComboText(screen.logic.streak);
				screen.logic.score += Settings.pointsPerHit * screen.logic.streak;
				screen.hud.animateBonusLabel();

				screen.logic.slingshot.lever.basketAnimation.reset();
				screen.logic.slingshot.lever.animating = true;

				if (!muted)
					Assets.playSound(Assets.wooshSound, 1);
			}

			// Because && binds tighter than ||, the left-edge test applies even after finished is
			// set. Leaving either side requests destruction at once.
			if (!finished && getX() > Settings.screenWidth || getX() + image.getWidth() < 0)
			{
				finished = true;
				destroyRequested = true;
			}

			else if (body.getLinearVelocity().x < 2 && body.getLinearVelocity().y == 0
					&& !finished && stalled)
			{
				// A stalled ball moving slower than 2 on x, with a y speed of exactly 0, fades out
				// with its shadow over 0.5 s and only then requests destruction.
				finished = true;
				shadow.addAction(Actions.sequence(Actions.fadeOut(0.5f)));
				addAction(Actions.sequence(Actions.fadeOut(0.5f), Actions.run(new Runnable() {
					@Override
					public void run()
					{
						destroyRequested = true;
					}
				})));
			}
		}
		super.act(delta);

		if (followingHalo)
		{
			// Runs after super.act, so the halo follows the image's updated center and rotation.
			halo.setPosition(image.getX() + image.getWidth() / 2 - halo.getWidth() / 2,
					image.getY() + image.getHeight() / 2 - halo.getHeight() / 2);
			halo.setRotation(image.getRotation());
		}
	}

	@Override
	public void destroy()
	{
		// A ball that never hit the tip breaks the streak; the next ball spawns only as this one
		// is destroyed.
		super.destroy();
		if (!hitTarget)
			screen.logic.streak = 0;
		shadow.remove();
		screen.logic.player.spawnBird();
	}

	@Override
	public void onOutOfBounds()
	{
	}

	@Override
	public void setBodyPosition(Vector2 position)
	{
		// The body's x is the actor's center converted with toMeters; y gets no offset.
		bodyDef.position.set(UnitScale.toMeters(position.x + getWidth()/2), UnitScale.toMeters(position.y));
		
		if (body != null)
			screen.logic.world.destroyBody(body);

		body = screen.logic.world.createBody(bodyDef);
		body.createFixture(fixtureDef);
		body.setBullet(true);
		// Bullet mode gives the fast ball continuous collision, and gravity is tripled; the body
		// stays inactive, hanging still, until launch activates it.
		body.setGravityScale(3);
		body.setAngularVelocity(0);
		body.setUserData(this);
		body.setAngularDamping(3);
		body.setActive(false);
	}

	@Override
	public void createBody(short categoryBit, short maskBit)
	{

		// Category and mask bits are unused; the radius is half the image height.
		CircleShape circle = new CircleShape();
		circle.setRadius(UnitScale.toMeters(image.getHeight() / 2));
		
		fixtureDef = new FixtureDef();
		fixtureDef.shape = circle;
		fixtureDef.density = 1;
		fixtureDef.friction = 0.5f;
		fixtureDef.restitution = 0.45f;
	}

	@Override
	public void initialize()
	{
		bodyDef = new BodyDef();
		bodyDef.type = BodyDef.BodyType.DynamicBody;
	}

	public void launch(float strength)
	{
		if (!launched)
		{
			Vector2 vel = body.getWorldVector(new Vector2(1, 0));
			body.setActive(true);
			launched = true;
			// The world vector of local (1, 0) is a unit vector along the aim, so the speed is
			// twice strength, e.g. 120 for 60.
			body.setLinearVelocity(new Vector2(vel.x * strength * 2f, vel.y * strength * 2f));
		}
	}

	public void aim(float angle)
	{
		if (!launched)
		{
			// Keeps the body in place and turns it; the angle arrives in degrees and Box2D takes
			// radians.
			body.setTransform(body.getWorldPoint(new Vector2(0, 0)), (float) Math.toRadians(angle));
		}
	}

	public Circle getHitCircle()
	{
		// Returns one shared Circle that each call overwrites; its radius is half the image width.
		hitCircle.set(getX() + getWidth() / 2, getY() + getHeight() / 2, image.getWidth() / 2);
		return hitCircle;
	}

}

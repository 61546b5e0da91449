/*
 * Aims and fires the ball from its own screen position. It keeps at most one Bird loaded there and
 * turns touches into an angle and a pull strength. While the player drags, it draws 50 pooled dots
 * along a predicted path. A touch runs onTouchDown, then onTouchDragged for each move, then
 * onTouchUp, which launches the ball, updates the shot counters and moves the aimer to a random
 * spot. trajectoryPoint keeps velocity and power in fields between calls.
 */
package com.px4.slingshot;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.px4.Assets;
import com.px4.Settings;
import com.px4.pool.SharedPools;
import com.px4.scene.GameScreen;
import com.px4.util.RandomUtil;
import com.px4.util.UnitScale;

public class Aimer extends Group
{
	public boolean enabled = true;
	Vector2 scratch = new Vector2();
	float launchAngle;
	Rectangle bounds = new Rectangle();
	Vector2 velocity = new Vector2();
	Vector2 origin = new Vector2();
	Vector2 currentVelocity = new Vector2();
	/**
	 * Starts null, is set only by trajectoryPoint while a bird is loaded, and is read by it when
	 * none is.
	 */
	Vector2 lastVelocity;
	Vector2 halfVelocity;
	Vector2 halfGravity;
	float launchPower;
	float pullStrength;
	float lastPower;
	public Bird bird;
	Vector2 dragStart;
	boolean dragging;
	public boolean birdLoaded;

	Array<Image> dots = new Array<Image>();
	GameScreen screen;

	public Aimer(GameScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		// Keeps a waiting bird on the aimer; once launched, birdLoaded is false, so the flying
		// bird is left alone.
		if (birdLoaded && bird != null)
			bird.setPosition(x, y);
	}

	public void spawnBird()
	{
		// Unlike spawnBirdFadeIn, this also requires enabled and shows the touch hint.
		if (!birdLoaded && Settings.balls > 0 && enabled)
		{
			birdLoaded = true;
			bird = new Bird(screen, getX(), getY());
			screen.stage.addActor(bird);

			screen.hud.showTouchHint();
		}
	}

	public void spawnBirdFadeIn()
	{
		if (!birdLoaded && Settings.balls > 0)
		{
			birdLoaded = true;
			bird = new Bird(screen, getX(), getY());
			// The bird starts fully transparent and fades in over half a second.
			bird.getColor().a = 0;
			screen.stage.addActor(bird);
			bird.addAction(Actions.fadeIn(0.5f));
		}
	}

	public void onTouchDown(Vector2 point)
	{
		dragging = true;
		pullStrength = 0;
		// Touches within a tinyStep margin of any edge only show the hint, and their release launches
		// nothing. The margin on every side is a tinyStep share of the screen width.
		if (point.x < Settings.screenWidth * Settings.tinyStep
				|| point.x > Settings.screenWidth - Settings.screenWidth * Settings.tinyStep
				|| point.y > Settings.screenHeight - Settings.screenWidth * Settings.tinyStep
				|| point.y < Settings.screenWidth * Settings.tinyStep)
		{
			dragging = false;
			screen.hud.showTouchHint();
		}
		else if (birdLoaded && screen.inputEnabled)
		{
			screen.hud.hideTouchHint();
			screen.hud.animateDragHint();
			buildDots();
		}
		// Recorded even for edge touches, so later drags still measure from here.
		dragStart = new Vector2(point);
	}

	public void onTouchUp(Vector2 point)
	{
		if (birdLoaded && dragging)
		{
			screen.hud.hideDragHint();
			dragging = false;
			clearDots();
			// Example: ballSpeedX 200, ballSpeedY 300 and pullStrength 10 give 2 * (3 * 10) = 60.
			launchPower = (Settings.ballSpeedX / 100) * ((Settings.ballSpeedY / 100) * pullStrength);
			// Cleared before the setPosition below, so the override does not pull the flying bird
			// to the new spot.
			birdLoaded = false;
			Assets.playSound(Assets.wooshSound, 1);
			bird.launch(launchPower);
			bird.fadeOutHalo();
			Settings.balls--;
			screen.logic.shots++;
			screen.logic.shotsSinceHit++;
			// The new x lies between mid-screen and three ball widths plus tinyStep short of the
			// right edge; the new y lies between 15% and 70% of screen height.
			setPosition(
					RandomUtil.randomRange(Settings.screenWidth / 2, Settings.screenWidth - Settings.tinyStep - Assets.ballSprite.getWidth() * 3),
					RandomUtil.randomRange(Settings.screenHeight * 0.15f, Settings.screenHeight * 0.7f));
		}
	}

	public void updatePower(Vector2 point)
	{
		// Example: a drag of 100 with bounceFactor 0.5 and minSpeed 10 gives 40, which is then
		// clamped into 0..ballSpeedY.
		pullStrength = dragStart.dst(point) * Settings.bounceFactor - Settings.minSpeed;
		if (pullStrength > Settings.ballSpeedY)
			pullStrength = Settings.ballSpeedY;
		else if (pullStrength < 0)
			pullStrength = 0;
	}

	public void onTouchDragged(Vector2 point)
	{
		if (point.x < Settings.screenWidth * Settings.tinyStep
				|| point.x > Settings.screenWidth - Settings.screenWidth * Settings.tinyStep
				|| point.y > Settings.screenHeight - Settings.screenWidth * Settings.tinyStep
				|| point.y < Settings.screenWidth * Settings.tinyStep)
		{
			screen.hud.showTouchHint();
			clearDots();
		}
		else
		{
			screen.hud.hideTouchHint();
			// Dots are rebuilt before the angle and power below are updated, so they trace the
			// values from the previous drag event.
			if (birdLoaded && dragging)
				buildDots();

			// Angle in degrees of the vector from the finger back to the drag start, which points
			// opposite the pull.
			launchAngle = new Vector2(dragStart).sub(point).angle();
			updatePower(point);

			// Rotation and aim change only outside spawnX..spawnAngle; inside that range the last
			// accepted angle stays.
			if (launchAngle < Settings.spawnX || launchAngle > Settings.spawnAngle)
			{
				setRotation(launchAngle);
				if (birdLoaded)
					bird.aim(launchAngle);
			}
		}
	}

	/**
	 * Returns the shared origin field, which the next call overwrites, so callers must read it at
	 * once.
	 */
	public Vector2 trajectoryPoint(float t)
	{
		origin.set(getX() + 18, getY() - 5);
		if (birdLoaded)
		{
			// Uses the velocity and lastPower left by the previous call, so each result lags one
			// call behind the latest aim and pull.
			currentVelocity.set(velocity.x * lastPower / 6.8f, velocity.y * lastPower / 6.8f);
			lastVelocity = new Vector2(currentVelocity);
			lastPower = (Settings.ballSpeedX / 100) * ((Settings.ballSpeedY / 100) * pullStrength);

			// Direction of the bird body's local x axis, which is its aim, converted to pixels.
			velocity.set(UnitScale.toPixels(bird.body.getWorldVector(new Vector2(1, 0)).x),
					UnitScale.toPixels(bird.body.getWorldVector(new Vector2(1, 0)).y));
		}
		else
			currentVelocity = new Vector2(lastVelocity);
		// mul scales in place, so halfVelocity is the same object as currentVelocity.
		halfVelocity = currentVelocity.mul(0.5f);
		halfGravity = screen.logic.world.getGravity().mul(0.5f).mul(0.5f);
		// The result is origin + 0.5*v*t + g*(t*t + t)/8; at t = 2 that is origin + v + 0.75*g.
		return origin.add(halfVelocity.mul(t)).add(halfGravity.mul(t * t + t).mul(0.5f));
	}

	/**
	 * Only detaches the dots from the stage; they stay in the list and go back to the pool at the
	 * next buildDots.
	 */
	public void clearDots()
	{
		for (int i = 0; i < dots.size; i++)
			dots.get(i).remove();
	}

	/**
	 * Needs a non-null bird for the z-index. Frees the old dots to the pool, then places new ones
	 * at t = 0 through 49.
	 */
	public void buildDots()
	{
		for (int i = 0; i < dots.size; i++)
		{
			dots.get(i).remove();
			SharedPools.freeTexturedImage(dots.get(i));
		}
		dots.clear();

		for (int i = 0; i < 50; i++)
		{
			Vector2 point = trajectoryPoint(i);
			dots.add(SharedPools.obtainTexturedImage());
			dots.get(i).setPosition(point.x, point.y);
			screen.stage.addActor(dots.get(i));
			dots.get(i).setZIndex(bird.getZIndex());
		}
	}
}

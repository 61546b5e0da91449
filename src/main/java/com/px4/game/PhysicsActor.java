/*
 * Pairs a scene2d Group showing an Image with a Box2D body and keeps them in step. Each
 * constructor sizes the group from its image, then calls initialize, createBody and
 * setBodyPosition, in that order. Every act advances an optional animation and copies the body's
 * center and angle onto the actor. It then calls onOutOfBounds while the actor is outside the
 * view, and destroys the actor once destroyRequested is set. getX and getY read the body, while
 * setX and setY move it, so positions in pixels and meters stay consistent.
 */
package com.px4.game;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.px4.pool.SharedPools;
import com.px4.scene.GameScreen;
import com.px4.util.SpriteAnimation;
import com.px4.util.UnitScale;

public abstract class PhysicsActor extends Group {

    public BodyDef bodyDef;
    public Body body;
    public FixtureDef fixtureDef;
    public GameScreen screen;
    public Image image;
    public SpriteAnimation animation;
    /**
     * Collision filter bits handed to createBody.
     */
    public short categoryBits;
    public short maskBits;
    /**
     * When set, destroy runs at the end of the next act.
     */
    public boolean destroyRequested;

    /**
     * Pooled rectangle that getBounds refills and returns on every call, so callers should not
     * keep it.
     */
    Rectangle bounds = SharedPools.obtainRectangle();
    boolean destroyed;
    /**
     * Pooled scratch vector reused for every body move, so no vector is allocated per move.
     */
    Vector2 tempPosition;

    public PhysicsActor(GameScreen screen, Sprite sprite) {
        this(screen, sprite, (short) 0, (short)0);
    }

    public PhysicsActor(GameScreen screen, Sprite sprite, float x, float y) {
        this(screen, sprite, (short) 0, (short) 0, x, y);
    }
    public PhysicsActor(GameScreen screen, Sprite sprite, short categoryBits, short maskBits) {
        this.screen = screen;
        this.categoryBits = categoryBits;
        this.maskBits = maskBits;
        image = SharedPools.obtainImage(sprite);
        addActor(image);
        setWidth(image.getWidth());
        setHeight(image.getHeight());

        tempPosition = SharedPools.obtainVector2();
        tempPosition.set(0,0);

        // These abstract methods run inside the superclass constructor, before subclass field
        // initializers. A field with an initializer is overwritten after they return.
        initialize();
        createBody(categoryBits, maskBits);
        setBodyPosition(tempPosition);
    }
    public PhysicsActor(GameScreen screen, Sprite sprite, short categoryBits, short maskBits, float x, float y) {
        this.screen = screen;
        this.categoryBits = categoryBits;
        this.maskBits = maskBits;
        image = SharedPools.obtainImage(sprite);
        addActor(image);
        setWidth(image.getWidth());
        setHeight(image.getHeight());

        tempPosition = SharedPools.obtainVector2();
        tempPosition.set(x,y);

        initialize();
        createBody(categoryBits, maskBits);
        setBodyPosition(tempPosition);
    }

    public PhysicsActor(GameScreen screen, float width, float height) {
        this.screen = screen;
        // The image-less variant always uses bit 16 for both category and mask.
        categoryBits = 16;
        maskBits = 16;
        image = new Image();
        image.setSize(width, height);
        addActor(image);
        setWidth(image.getWidth());
        setHeight(image.getHeight());

        tempPosition = SharedPools.obtainVector2();
        tempPosition.set(0,0);

        initialize();
        createBody(categoryBits, maskBits);
        setBodyPosition(tempPosition);

    }

    public abstract void setBodyPosition(Vector2 vector);

    public abstract void createBody(short catBits, short maskBits);

    public abstract void initialize();

    public abstract void onOutOfBounds();

    public void syncToBody() {
        // Converts the body center from meters to pixels and subtracts half the size to get the
        // lower-left corner. For example, a 40 px wide actor centered at 100 px gets x = 80.
        // super.setX skips the override that would move the body again.
        super.setX(UnitScale.toPixels(body.getWorldCenter().x) - getWidth() / 2);
        super.setY(UnitScale.toPixels(body.getWorldCenter().y) - getHeight() / 2);
        // Rotates about the center, matching the body's center of rotation; Box2D angles are in
        // radians.
        setOrigin(getWidth() / 2, getHeight() / 2);
        setRotation(body.getAngle() * MathUtils.radiansToDegrees);
    }

    /**
     * Moves only the drawn actor and leaves the body where it is.
     */
    public void setRenderX(float x) {
        super.setX(x);
    }

    public void setRenderY(float y) {
        super.setY(y);
    }

    @Override
    public void setPosition(float x, float y) {
        setX(x);
        setY(y);
    }

    @Override
    public float getX() {
        // Computed from the live body, so it needs a non-null body.
        return UnitScale.toPixels(body.getWorldCenter().x) - getWidth() / 2;
    }

    @Override
    public float getY() {
        return UnitScale.toPixels(body.getWorldCenter().y) - getHeight() / 2;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (animation != null) {
            image.setDrawable(animation.advance(delta));
        }
        if (body != null) {
            syncToBody();
        }
        // Checked every frame, so onOutOfBounds repeats for as long as the actor stays outside the
        // view.
        if (!screen.intersectsView(this)) {
            onOutOfBounds();
        }

        if (destroyRequested) {
            destroy();
        }

    }

    @Override
    public void setX(float x) {
        if (body != null) {
            // Turns the left-edge pixel x into a center x in meters, paired with the y held in
            // bodyDef.position.
            tempPosition.set(UnitScale.toMeters(getWidth()/2 + x), bodyDef.position.y);
            setBodyPosition(tempPosition);
        }
        super.setX(x);
    }

    @Override
    public void setY(float y) {
        if (body != null) {
            tempPosition.set(bodyDef.position.x, UnitScale.toMeters(getHeight()/2 + y));
            setBodyPosition(tempPosition);
        }
        super.setY(y);
    }

    public Rectangle getBounds() {
        bounds.x = getX();
        bounds.y = getY();
        bounds.width = getWidth();
        bounds.height = getHeight();
        return bounds;
    }

    public void destroy() {
        // The destroyed flag makes repeated calls do nothing after the first.
        if (!destroyed) {
            remove();
            if (body != null) {
                // Box2D does not allow destroying bodies while the world is stepping, so this runs
                // from act, not from contact callbacks.
                screen.logic.world.destroyBody(body);
                body = null;
            }

            destroyed = true;

        }
    }

}

/*
 * Sets up and runs the Box2D world for one round. The constructor picks a background by round
 * number, creates the world with its contact listener, and adds a static ground line. The listener
 * uses each body's user data as a role tag (Bird, Integer obstacle, Lever, Stand) to play hit
 * sounds and flag birds. update steps the simulation, counts down two sound cooldowns, and asks
 * the screen for game over or results. update reads player.bird, so spawnPlayer must run before
 * the first update.
 */
package com.px4.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.px4.Assets;
import com.px4.Settings;
import com.px4.pool.SharedPools;
import com.px4.scene.GameScreen;
import com.px4.slingshot.Aimer;
import com.px4.slingshot.Bird;
import com.px4.slingshot.Lever;
import com.px4.slingshot.Slingshot;
import com.px4.slingshot.Stand;
import com.px4.util.UnitScale;

public class GameWorld {

    public World world;
    Body groundBody;
    public Aimer player;
    public Slingshot slingshot;

    public int score;
    /**
     * Seconds until another obstacle hit can sound; set to 0.1 in beginContact and counted down in
     * update.
     */
    float hitCooldown;
    /**
     * Seconds until another stand hit can sound; set to 0.5 in beginContact and counted down in
     * update.
     */
    float standCooldown;

    GameScreen screen;
    public int hits;
    public int shots;
    public int stage;
    public int streak;
    public int shotsSinceHit;
    Image background;

    public GameWorld(GameScreen screen) {
        this.screen = screen;
        hits = 0;
        shots = 0;
        stage = 0;
        streak = 0;
        // Cycle through the five backgrounds
        int endlessStage = Settings.round;
        // Maps rounds above 5 back into 1 to 5; for example, round 12 becomes 7 and then 2. Round
        // 5 stays 5, and rounds below 1 match no case.
        while (endlessStage > 5) {
            endlessStage -= 5;
        }
        System.out.println(endlessStage);
        // Stage 5 adds its own layers here in draw order: background, then stars, then the aliens on
        // top.
        switch (endlessStage) {
            case 1:
                background = new Image(Assets.back1Sprite);
                break;
            case 2:
                background = new Image(Assets.back2Sprite);
                break;
            case 3:
                background = new Image(Assets.back3Sprite);
                break;
            case 4:
                background = new Image(Assets.back4Sprite);
                break;
            case 5:
                background = new Image(Assets.back5Sprite);
                Image alien = new Image(Assets.alienSprite);
                Image alien2 = new Image(Assets.alien2Sprite);
                Image stars = new Image(Assets.starsSprite);
                // Moves the alien up by a tenth of its height over 2 s and back over 2 s, forever;
                // moveTo also pins x at 0.
                alien.addAction(Actions.forever(
                        Actions.sequence(
                                Actions.moveTo(0,alien.getHeight() * 0.1f, 2),
                                Actions.moveTo(0,0, 2)
                        )
                ));
                alien2.addAction(Actions.forever(
                        Actions.sequence(
                                Actions.moveTo(0,-alien.getHeight() * 0.1f, 2),
                                Actions.moveTo(0,0, 2)
                        )
                ));
                // Blinks the stars on a 1.5 s cycle: they stay visible for 0.5 s, fade out over
                // 0.5 s, then fade back in over 0.5 s.
                stars.addAction(Actions.forever(
                        Actions.sequence(
                                Actions.delay(0.5f),
                               Actions.fadeOut(0.5f),
                               Actions.fadeIn(0.5f)
                        )
                ));
                screen.stage.addActor(background);
                screen.stage.addActor(stars);
                screen.stage.addActor(alien);
                screen.stage.addActor(alien2);
                break;
        }

        // createGround calls world.createBody, so the world must exist first.
        createWorld();
        createGround();
        // Stage 5 already added the background inside the switch.
        if (endlessStage < 5)
            screen.stage.addActor(background);
    }

    public void spawnSlingshot() {
        slingshot = new Slingshot(screen);
        // Starts the slingshot off-screen to the left, two widths past the edge, then slides it to
        // x = 0 over 0.5 s at a tenth of the screen height.
        slingshot.setPosition(-slingshot.getWidth() * 2,Settings.screenHeight * 0.1f);
        slingshot.addAction(Actions.moveTo(0,Settings.screenHeight * 0.1f,0.5f));
        screen.stage.addActor(slingshot);
    }

    public void spawnPlayer() {
        player = new Aimer(screen);
        player.setPosition(Settings.screenWidth/2,Settings.screenHeight/2);
        player.spawnBirdFadeIn();
        screen.stage.addActor(player);
    }

    private void createWorld() {
        // A pooled vector holds the downward gravity of 10 m/s²; the second World argument lets
        // resting bodies sleep.
        Vector2 gravity = SharedPools.obtainVector2();
        gravity.set(0, -10);
        world = new World(gravity, true);
        SharedPools.freeVector2(gravity);
        world.setContactListener(new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // User data is read from the bodies, not the fixtures. The ground's Integer 1
                // makes it count as an obstacle.
                Object userDataA = contact.getFixtureA().getBody().getUserData();
                Object userDataB = contact.getFixtureB().getBody().getUserData();
                Bird bird = findUserData(Bird.class, userDataA, userDataB);
                Integer obstacle = findUserData(Integer.class, userDataA, userDataB);
                Lever lever = findUserData(Lever.class, userDataA, userDataB);
                Stand stand = findUserData(Stand.class, userDataA, userDataB);

                if (bird != null) {
                    // bird.hitVolume drops by 0.25 per hit. Starting from 1,
                    // hits sound at 1, 0.75, 0.5, 0.25 and 0, then stop. The 0.1 s cooldown
                    // absorbs rapid repeat contacts.
                    if (obstacle != null && hitCooldown <= 0 && bird.hitVolume >= 0) {
                        Assets.playSound(Assets.ballHitSound, bird.hitVolume);
                        bird.hitVolume -= 0.25f;
                        hitCooldown = 0.1f;
                    }

                    // Box2D reports beginContact before preSolve for the same touch. So the first
                    // lever touch can sound before preSolve sets muted, and later touches stay
                    // silent.
                    if (lever != null) {
                        if (!bird.muted && !bird.hitTarget) {
                            Assets.playSound(Assets.shotSound, 0.85f);
                        }
                    }

                    if (stand != null) {
                        // Limits the stand sound to once per 0.5 s, however many contacts begin.
                        if (standCooldown <= 0) {
                            Assets.playSound(Assets.shotSound, 0.85f);
                            standCooldown = 0.5f;
                        }
                    }
                }
            }

            @Override
            public void endContact(Contact contact) {
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {
                // preSolve runs on every step while the fixtures touch, so these flags are set
                // again each step and are not cleared here.
                Object userDataA = contact.getFixtureA().getBody().getUserData();
                Object userDataB = contact.getFixtureB().getBody().getUserData();
                Bird bird = findUserData(Bird.class, userDataA, userDataB);
                Integer obstacle = findUserData(Integer.class, userDataA, userDataB);
                Lever lever = findUserData(Lever.class, userDataA, userDataB);

                if (bird != null) {
                    if (obstacle != null) {
                        // Touching any Integer-tagged body, including the ground, marks the bird
                        // as stalled.
                        bird.stalled = true;
                    }
                    if (lever != null) {
                        bird.muted = true;
                    }
                }
            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

            }


        });
    }

    // Returns whichever of the two user data objects has exactly the requested class, or null
    protected <T> T findUserData(Class<T> requestedClass, Object userDataA, Object userDataB) {
        Object result = null;
        // Needs an exact class match, so subclasses don't match. If both objects match, A wins.
        if (userDataA.getClass() == requestedClass) {
            result = userDataA;
        } else if (userDataB.getClass() == requestedClass) {
            result = userDataB;
        }
        return (T) result;
    }

    public void stepWorld() {
        // Uses a fixed 1/60 s step with 6 velocity and 2 position iterations, whatever the frame
        // delta, so simulated speed follows the frame rate.
        world.step(1 / 60f, 6, 2);
    }

    private void createGround() {
        // A flat ground line that reaches 100 px past each side of the screen, at a height of 14%
        // of screenHeight.
        groundBody = createChain(UnitScale.toMeters(-100), UnitScale.toMeters(Settings.screenHeight * 0.14f), UnitScale.toMeters(Settings.screenWidth + 100), UnitScale.toMeters(Settings.screenHeight * 0.14f));
    }

    private Body createChain(float x1, float y1, float x2, float y2) {
        ChainShape chainShape = new ChainShape();
        // Two vertices give a single straight segment.
        chainShape.createChain(new Vector2[]{new Vector2(x1, y1), new Vector2(x2, y2)});
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = chainShape;
        fixtureDef.density = 1;
        fixtureDef.friction = 0.5f;
        fixtureDef.restitution = 0;
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.StaticBody;
        // The chain vertices are already in world meters, so the body sits at the origin.
        bodyDef.position.set(0, 0);
        Body body = world.createBody(bodyDef);
        body.createFixture(fixtureDef);
        // The fixture keeps its own copy of the shape, so the native shape is released here.
        chainShape.dispose();
        // Tags the body as an obstacle for the contact listener.
        body.setUserData(1);
        return body;
    }

    public void update(float delta) {
        stepWorld();
        // Cooldowns can go slightly negative; the listener tests them with <= 0.
        if (hitCooldown > 0) {
            hitCooldown -= delta;
        }
        if (standCooldown > 0) {
            standCooldown -= delta;
        }
        // Game over is shown once no balls remain and the current bird is finished.
        if (Settings.balls == 0 && player.bird.finished) {
            screen.showGameOver();
        }
        // For example, with round 3, input is disabled once shots reaches 7, and results
        // appear when the bird asks to be destroyed.
        if (shots > Settings.round + 3) {
            player.enabled = false;
            if (player.bird.destroyRequested) {
                screen.showResults();
            }
        }
    }

}

/*
 * Runs a match's Box2D physics world on top of GameWorld. It builds the map level named in the
 * server config and steps physics at a fixed 60 Hz inside each frame. It also turns Box2D contacts
 * into game callbacks on players, bullets, weapon pickups, sentry turrets, rockets and rollable
 * bombs. beginContact only copies each new contact into a pooled ContactPair, and dispatchContacts
 * delivers the pool after every world.step, while endContact is handled at once. Players live in
 * one array searched linearly by id, and when isLocal is set the class also owns the camera
 * controller and moves the sound listener each frame.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.evvevo.game.network.ServerConfig;

public class GameWorld2 extends GameWorld implements ContactListener {

    private boolean active = true;

    /**
     * Pool of recorded contacts. A pair whose handled flag is set counts as free, and beginContact
     * reuses it. Entries are never removed, so the array only grows to the largest number of
     * contacts begun between two dispatches.
     */
    private Array<ContactPair> pendingContacts = new Array<ContactPair>();
    private World world;
    private MapLevel gameMode;
    private Box2DDebugRenderer debugRenderer;
    /**
     * Simulated-time debt in seconds, carried between frames; each fixed step pays off 1/60 s and
     * the remainder waits for the next frame.
     */
    public float accumulator;
    /**
     * Set from outside (the network mode passes its connection id); getLocalPlayer resolves it by
     * lookup, so it yields null until a player with this id has been added.
     */
    private int localPlayerId;
    private CameraController cameraController;
    private KillListener killListener;

    private Array<Player> players;




    /**
     * Picks the level by exact string match on config.map against two known names and initializes
     * it before the contact listener, camera and player list are set up; the debug renderer and
     * camera exist only when isLocal is set.
     */
    public GameWorld2(ServerConfig config, boolean isLocal, boolean isHeadless) {
        setLocal(isLocal);
        setHeadless(isHeadless);
        world = new World(AssetNames.GRAVITY, true);



        if (config.map.equals("gts_gantown")) {
            gameMode = new GantownLevel(this);
        } else if (config.map.equals("bomb_canyon")) {
            gameMode = new BombCanyonMap(this);
        } else {
            DebugOverlay.logInfo("Unknown map: " + config.map);
        }
        gameMode.init();


        // Create a debug renderer for rendering the collision bodies
        if (isLocal()) {
            debugRenderer = new Box2DDebugRenderer();
        }

        // From here on Box2D calls beginContact and endContact on this object while world.step
        // runs.
        world.setContactListener(this);

        if (isLocal()) {
            cameraController = new CameraController(this, getGameMode());
            float viewX = cameraController.getViewportWidth() / 2f;
            float viewY = cameraController.getViewportHeight() / 2f;
            // The initial attenuation distance is half the viewport diagonal: a 16 by 9 viewport
            // gives sqrt(8*8 + 4.5*4.5), about 9.18.
            getSoundManager().setAttenuationDistance((float) Math.sqrt(viewX * viewX + viewY * viewY));
        }

        players = new Array<Player>();
    }

    @Override
    public void update(float deltaTime) {
        DebugOverlay.traceIfDebug("GameWorld update() begin");

        // Clamping to 0..0.1 s bounds the catch-up work: after a 0.5 s stall only 0.1 s is added,
        // about six physics steps rather than thirty, and a negative delta adds nothing.
        float safedt = MathUtils.clamp(deltaTime, 0.0f, 0.1f);
        accumulator += safedt;

        // Player input is applied once per frame with the clamped delta, before any of this
        // frame's physics steps.
        for (int i=0;i<getPlayerCount();i++) {
            getPlayers().get(i).updateInput(safedt);
        }



        // fixed 60 Hz physics steps
        while (accumulator >= 0.016666668f) {

            // Side-contact stopping runs before every fixed step rather than once per frame.
            for (int i=0;i<getPlayerCount();i++) {
                getPlayers().get(i).stopAgainstSideContacts();
            }
            world.step(0.016666668f, 8, 8);

            accumulator -= 0.016666668f;

            // Contacts begun in this step are delivered before the next step, so a frame with
            // several steps handles each step's contacts in order, and a frame with no step
            // delivers nothing.
            dispatchContacts();
        }

        // Entities advance once per frame with the clamped delta, after all physics steps.
        super.update(safedt);

        // MapLevel.update also updates the level's game mode, once per frame.
        gameMode.update(safedt);

        if (isLocal()) {
            updateCamera();

            Player followee = cameraController.getTarget();
            getGameMode().setFocus(getLocalPlayer());
            if (followee != null && followee.isAlive()) {
                float viewX = cameraController.getViewportWidth() / 2f;
                float viewY = cameraController.getViewportHeight() / 2f;
                // The attenuation range grows by the followed player's distance from the camera
                // centre, e.g. 9.18 + 3 = 12.18 when that player is 3 units away, and the listener
                // sits on the player rather than on the camera.
                getSoundManager().setAttenuationDistance((float) Math.sqrt(viewX * viewX + viewY * viewY) + followee.getPosition().dst(cameraController.getCameraX(), cameraController.getCameraY()));
                getSoundManager().setListenerPosition(followee.getPosition());
            } else {
                // With no living followed player, the listener follows the camera centre instead.
                getSoundManager().updateListener(cameraController.getCameraX(), cameraController.getCameraY());
            }
        }

    }




    /**
     * Each unhandled pair is marked handled before its callbacks run, which returns it to the pool
     * for the next beginContact. Every check is made for both A and B, so each object hears of the
     * other whichever fixture Box2D lists first. Bullets receive the pair's single normal and
     * point either way, and a pickup reacts only when the other side is a Player.
     */
    private void dispatchContacts() {
        for (ContactPair p : pendingContacts) {
            if (p.isHandled()) {
                continue;
            }
            p.setHandled(true);
            Fixture fixtureA = p.getFixtureA();
            Fixture fixtureB = p.getFixtureB();

            Object userDataA = p.getUserDataA();
            Object userDataB = p.getUserDataB();

            if (userDataA instanceof Player) {
                ((Player) userDataA).beginContact(fixtureA, userDataB);
            }
            if (userDataB instanceof Player) {
                ((Player) userDataB).beginContact(fixtureB, userDataA);
            }
            if (userDataA instanceof Bullet) {
                Bullet bullet = (Bullet) userDataA;
                bullet.getType().onHit(bullet, userDataB, p.getNormal(), p.getPoint());
            }
            if (userDataB instanceof Bullet) {
                Bullet bullet = (Bullet) userDataB;
                bullet.getType().onHit(bullet, userDataA, p.getNormal(), p.getPoint());
            }
            if (userDataA instanceof WeaponPickup && userDataB instanceof Player) {
                ((WeaponPickup) userDataA).onPlayerTouch((Player) userDataB);
            }
            if (userDataB instanceof WeaponPickup && userDataA instanceof Player) {
                ((WeaponPickup) userDataB).onPlayerTouch((Player) userDataA);
            }
            if (userDataA instanceof SentryTurret) {
                ((SentryTurret) userDataA).onHit(fixtureA, userDataB);
            }
            if (userDataB instanceof SentryTurret) {
                ((SentryTurret) userDataB).onHit(fixtureB, userDataA);
            }
            if (userDataA instanceof Rocket) {
                ((Rocket) userDataA).onHit(fixtureA, userDataB);
            }
            if (userDataB instanceof Rocket) {
                ((Rocket) userDataB).onHit(fixtureB, userDataA);
            }
            if (userDataA instanceof RollableBomb) {
                ((RollableBomb) userDataA).beginContact(fixtureA, userDataB);
            }
            if (userDataB instanceof RollableBomb) {
                ((RollableBomb) userDataB).beginContact(fixtureB, userDataA);
            }
        }
    }

    /**
     * Entities are always drawn through super.render with the camera matrix, and Box2D body
     * outlines are added only in debug mode. Both the camera controller and the debug renderer are
     * created only when isLocal is set.
     */
    public void renderDebug() {
        super.render(cameraController.getCombinedMatrix());

        if (DebugOverlay.isDebug()) {
            debugRenderer.render(world, cameraController.getCombinedMatrix());
        }
    }

    /**
     * An active gamemode event takes the camera to its position and clears the player target;
     * otherwise a living local player becomes the target. If neither holds, the previous target is
     * kept.
     */
    public void updateCamera() {

        if (getGameMode().getGamemode().isActive()) {
            Vector2 cameraTarget = getGameMode().getGamemode().getPosition();
            cameraController.setTargetPosition(cameraTarget.x, cameraTarget.y);
            cameraController.setTarget((Player)null);
        } else if (getLocalPlayer() != null && getLocalPlayer().isAlive()) {
            // While the local player is dead, the kill cam or spectating chooses the target.
            cameraController.setTarget(getLocalPlayer());
        }
    }

    /**
     * Appends without checking for an existing id; the network mode looks the id up first before
     * calling this.
     */
    public Player connectNewPlayer(int playerId) {
        DebugOverlay.traceIfDebug("connectNewPlayer " + playerId);
        Player player = new Player(playerId, this);
        players.add(player);
        return player;
    }

    /**
     * When skipIfJustDied is set, a respawn under 10 ms after deathTime is ignored. A
     * deathTime of 0 always passes.
     */
    public void respawnPlayer(int playerId, short classId, boolean skipIfJustDied, boolean keepSentry) {
        Player p = findPlayer(playerId);
        // deathTime and the clock are both in milliseconds: a death 1000 ms ago gives diff 1000,
        // so the respawn proceeds.
        long diff = System.currentTimeMillis() - p.deathTime;
        if (skipIfJustDied && diff < 10) {
            return;
        }
        // Clearing deathTime means a repeated call with skipIfJustDied is not blocked by the same
        // death.
        p.deathTime = 0;
        p.setPosition(getGameMode().getRandomSpawnPoint(p.getTeamId()));
        p.setVelocity(0, -5);
        p.setClassId(classId);

        p.setHealth(p.getMaxHealth());
        p.setAlive(true);
        p.resetState(keepSentry);
    }

    @Override
    public void beginContact(Contact contact) {
        // Takes the first handled pair as a free slot, or appends a new one. Objects are
        // identified by the bodies' user data, not the fixtures', and only the first manifold
        // point is stored.
        ContactPair pair = null;
        for (ContactPair p : pendingContacts) {
            if (p.isHandled()) {
                pair = p;
                break;
            }
        }
        if (pair == null) {
            pair = new ContactPair();
            pendingContacts.add(pair);
        }

        pair.init(contact.getFixtureA(),
                contact.getFixtureB(),
                contact.getFixtureA().getBody().getUserData(),
                contact.getFixtureB().getBody().getUserData(),
                contact.getWorldManifold().getNormal(),
                contact.getWorldManifold().getPoints()[0]);
    }

    /**
     * Linear scan returning the first player with this id, or null when none matches.
     */
    public Player findPlayer(int playerId) {
        for (int i = 0; i < getPlayerCount(); i++) {
            Player p = getPlayers().get(i);
            if (p.getPlayerId() == playerId) {
                return p;
            }
        }
        return null;
    }

    public Array<Player> getPlayers() {
        return players;
    }

    public int getPlayerCount() {
        return players.size;
    }

    public void setLocalPlayerId(int localPlayerId) {
        this.localPlayerId = localPlayerId;
    }

    public int getLocalPlayerId() {
        return localPlayerId;
    }

    public Player getLocalPlayer() {
        return findPlayer(localPlayerId);
    }

    public World getWorld() {
        return world;
    }

    /**
     * When origin equals target the ray is skipped, so the callback is never invoked for it.
     */
    public void rayCast(RayCastCallback callback, Vector2 origin, Vector2 target) {
        // skip zero-length rays
        if (origin.dst2(target) > 0) {
            getWorld().rayCast(callback, origin, target);
        }
    }

    /**
     * Teardown order: the class behavior is cleared and destroyed, state is reset without keeping
     * the sentry, the player is killed, and then it is removed from the array by identity. An
     * unknown id is only logged.
     */
    public void removePlayer(int playerId) {
        DebugOverlay.traceIfDebug("removePlayer() " + playerId);
        Player player = findPlayer(playerId);
        if (player == null) {
            DebugOverlay.logDebug("GameWorld", "removePlayer() null");
        } else {

            if (player.getClassBehavior() != null) {
                player.getClassBehavior().clear();
                player.getClassBehavior().destroy();
            }
            player.resetState(false);
            player.kill();
            players.removeValue(player, true);
        }
    }

    public boolean isPlayerAlive(int playerId) {
        Player player = findPlayer(playerId);
        return player != null && player.isAlive();
    }

    /**
     * Handled immediately inside the Box2D callback, unlike beginContact, and only Player and
     * RollableBomb objects receive end notifications.
     */
    @Override
    public void endContact(Contact contact) {

        Fixture fixtureA = contact.getFixtureA();
        Fixture fixtureB = contact.getFixtureB();

        Object userDataA = fixtureA.getBody().getUserData();
        Object userDataB = fixtureB.getBody().getUserData();

        if (userDataA instanceof Player) {
            ((Player) userDataA).endContact(fixtureA, userDataB);
        }
        if (userDataB instanceof Player) {
            ((Player) userDataB).endContact(fixtureB, userDataA);
        }
        if (userDataA instanceof RollableBomb) {
            ((RollableBomb) userDataA).endContact(fixtureA, userDataB);
        }
        if (userDataB instanceof RollableBomb) {
            ((RollableBomb) userDataB).endContact(fixtureB, userDataA);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }





    /**
     * Scans all entities for the first SentryTurret owned by this player id; returns null when
     * there is none.
     */
    public SentryTurret findSentry(int playerId) {
        for (int i=0;i<getEntities().size;i++) {
            if (getEntities().get(i) instanceof SentryTurret) {
                if (((SentryTurret) getEntities().get(i)).getOwnerId() == playerId) {
                    return (SentryTurret) getEntities().get(i);
                }
            }
        }
        return null;
    }

    public void setKillListener(KillListener killListener) {
        this.killListener = killListener;
    }

    public KillListener getKillListener() {
        return killListener;
    }

    public MapLevel getGameMode() {
        return gameMode;
    }



    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    public CameraController getCameraController() {
        return cameraController;
    }

    /**
     * Releases the debug renderer if one was created, then the level, then the Box2D world, then
     * finished sounds, and the base class last.
     */
    @Override
    public void dispose() {
        DebugOverlay.logDebug("GameWorld", "dispose() called");

        if (debugRenderer != null) {
            debugRenderer.dispose();
        }
        gameMode.dispose();

        world.dispose();
        getSoundManager().releaseFinished();

        super.dispose();
    }
}

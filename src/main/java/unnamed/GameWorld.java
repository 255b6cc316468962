package unnamed;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;

/**
 * Holds the entities, sounds, effects and sprite queue of a match. Each frame it advances the
 * entities and sweeps dead ones, and draws the level, the entities and the effects.
 */
public abstract class GameWorld {

    private boolean local;
    private boolean headless;
    private boolean lowQuality;
    private float delta;
    private Array<Entity> entities = new Array<Entity>();
    private SoundManager soundManager = new SoundManager();
    private EffectManager effects;
    private SpriteQueue renderer;

    public abstract Player findPlayer(int playerId);

    public abstract MapLevel getGameMode();

    public abstract CameraController getCameraController();

    public abstract World getWorld();

    public void setLocal(boolean local) {
        this.local = local;
    }

    /**
     * A local world runs on a screen: it draws, plays sounds and keeps the sprites and corpses.
     * isHost, isClient and isServer ask the same.
     */
    public boolean isLocal() {
        return local;
    }

    public boolean isHost() {
        return local;
    }

    public boolean isClient() {
        return local;
    }

    public boolean isServer() {
        return local;
    }

    public void setHeadless(boolean headless) {
        this.headless = headless;
    }

    /**
     * A headless world simulates the match itself, with no server behind it, so it decides damage,
     * score and kills. isServerSide asks the same.
     */
    public boolean isAuthoritative() {
        return headless;
    }

    public boolean isServerSide() {
        return headless;
    }

    /**
     * Both come from one setting; the second is the sprite queue's low quality (no off-screen
     * shader pass). Takes effect when the sprite queue is first made.
     */
    public void setOptions(boolean shaderEffects, boolean lowQuality) {
        this.lowQuality = lowQuality;
    }

    public SpriteQueue getRenderer() {
        if (renderer == null) {
            renderer = new SpriteQueue(new SpriteBatch(), lowQuality);
        }
        return renderer;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /**
     * Made on first use, since it loads its animations from the atlases.
     */
    public EffectManager getEffects() {
        if (effects == null) {
            effects = new EffectManager(this);
        }
        return effects;
    }

    public Array<Entity> getEntities() {
        return entities;
    }

    /**
     * Called from the Entity constructor, before the entity's own fields are set.
     */
    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /**
     * The clamped delta of the last update.
     */
    public float getDelta() {
        return delta;
    }

    /**
     * Advances the living entities by index, so ones added meanwhile are advanced in the same
     * pass. Then sweeps dead ones from the end; this runs outside the physics step, so their
     * bodies can be destroyed here.
     */
    public void update(float delta) {
        this.delta = delta;
        for (int i = 0; i < entities.size; i++) {
            if (!entities.get(i).dead) {
                entities.get(i).advance(delta);
            }
        }
        for (int i = entities.size - 1; i >= 0; i--) {
            Entity entity = entities.get(i);
            if (entity.dead) {
                if (entity instanceof BodyEntity && ((BodyEntity) entity).body != null) {
                    getWorld().destroyBody(((BodyEntity) entity).body);
                    ((BodyEntity) entity).body = null;
                }
                entities.removeIndex(i);
            }
        }
    }

    /**
     * Moves the camera, queues the level, the entities and the effects, then draws the queue
     * with the given projection.
     */
    public void render(Matrix4 projection) {
        SpriteQueue renderer = getRenderer();
        getCameraController().update(renderer);
        getGameMode().render(renderer);
        for (int i = 0; i < entities.size; i++) {
            entities.get(i).draw(renderer);
        }
        getEffects().draw(renderer);
        renderer.flush(projection);
    }

    /**
     * The sprite queue leaves its batch to its owner, so both are disposed here.
     */
    public void dispose() {
        if (renderer != null) {
            renderer.dispose();
            renderer.getBatch().dispose();
        }
    }
}

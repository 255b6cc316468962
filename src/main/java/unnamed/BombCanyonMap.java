/*
 * Sets up a map level that loads a tile map with a bomb game mode. On the host it also builds
 * layered sprites from a texture atlas. On every side it places three spawn doors and gives the
 * game mode its respawn point, target, explosion spot and three pickups. On the host, each update
 * moves the cloud layer left by scrollSpeed times delta. Once the layer has moved a full width
 * past the left edge, resetClouds puts it back at the map's right edge with a new random speed.
 * Each render shifts the background sideways in proportion to the camera's Y.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class BombCanyonMap extends MapLevel {
    private LevelSprite bgLayer;
    private LevelSprite cloudLayer;
    private LevelSprite blurLayer;

    /**
     * Distance the clouds move per unit of delta; resetClouds draws a new value between 0.1 and
     * 1.0 each time the clouds wrap.
     */
    public float scrollSpeed = 0.1f;

    public BombCanyonMap(GameWorld2 world) {
        super(world, "res/maps/bomb_canyon/bomb_canyon.tmx", new BombGamemode(world, true));
        if (getContext().isHost()) {
            TextureAtlas atlas = ResourceManager.getInstance().getAtlas("res/maps/bomb_canyon/bomb_canyon.atlas");

            bgLayer = addSprite(atlas.findRegion("bg"));
            bgLayer.layer = EntityType.mapLayer1;

            cloudLayer = addSprite(atlas.findRegion("clouds"));
            cloudLayer.layer = EntityType.mapLayer2;

            LevelSprite mainLayer = addSprite(atlas.findRegion("main"));
            mainLayer.layer = EntityType.mapLayer4;

            LevelSprite platformsLayer = addSprite(atlas.findRegion("platforms"));
            platformsLayer.layer = EntityType.mapLayerPlatforms;

            LevelSprite spawnbasesLayer = addSprite(atlas.findRegion("spawnbasesfront"));
            spawnbasesLayer.layer = EntityType.mapLayer6;

            blurLayer = addFrontSprite(atlas.findRegion("blurred_map"));
            // Runs after cloudLayer is assigned, since resetClouds writes its x and would
            // otherwise have no layer to move.
            resetClouds();
        }

        new SpawnDoor(world, (short) 1, new Vector2(96.950005f, 23.800001f));
        new SpawnDoor(world, (short) 1, new Vector2(88.05f, 23.800001f));
        new SpawnDoor(world, (short) 2, new Vector2(7.7000003f, 14.8f));

        BombGamemode gameMode = (BombGamemode) getGamemode();
        gameMode.setRespawnPoint(15.3f, 19.0f);
        gameMode.setTarget(15.3f, 19.0f);
        gameMode.setExplosionPosition(99.200005f, 2.3f);
        gameMode.spawnPickup(new Vector2(47f, 10.6f));
        gameMode.spawnPickup(new Vector2(78.5f, 16.9f));
        gameMode.spawnPickup(new Vector2(13.1f, 16.9f));
    }

    @Override
    public void init() {
        setNavDecider(new NavGraphLevel(this));
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        if (getContext().isHost()) {
            cloudLayer.x -= scrollSpeed * delta;
            // The layer counts as gone once its x is below minus its own width; e.g. a 200-wide
            // layer wraps when x drops below -200.
            if (cloudLayer.x < -cloudLayer.getWidth()) {
                resetClouds();
            }
        }
    }

    @Override
    public void render(SpriteQueue renderer) {
        // The background moves 3 percent of the camera's Y, with the sign flipped; e.g. camera Y
        // 100 puts the background at x -3.
        bgLayer.x = -getContext().getCameraController().getCameraY() * 0.03f;
        super.render(renderer);
    }

    public void resetClouds() {
        cloudLayer.x = getWidth();
        // random(1, 10) scaled by 0.1 gives a speed from 0.1 to 1.0.
        scrollSpeed = MathUtils.random(1.0f, 10.0f) * 0.1f;
    }

    @Override
    public int getLevelId() {
        return 2;
    }
}

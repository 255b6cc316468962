/*
 * Sets up one map. On the host it loads the atlas layers, an indicator and timed ambient effects;
 * on every side it places two spawn doors, for teams 1 and 2. update() drifts the cloud layer left
 * and recycles it, and render() shifts two background layers by a fraction of the camera x before
 * the base class draws them. init() installs the navigation graph, so it has to run before
 * getNavDecider() returns anything.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class GantownLevel extends MapLevel
{
	public float cloudSpeed = 0.1F;
	private LevelSprite bgSprite;
	private LevelSprite cloudSprite;
	private LevelSprite silosSprite;
	private LevelSprite blurSprite;
	private ControlPointIndicator cloudSystem;

	private SpawnDoor leftCrate;
	private SpawnDoor rightCrate;

	public GantownLevel(GameWorld2 context)
	{
		// A ControlPoint is passed as the gamemode, and MapLevel.update() forwards each update to
		// it.
		super(context, "res/maps/gts_gantown/gantown.tmx", new ControlPoint(context));

		if (getContext().isHost())
		{
			TextureAtlas atlas = ResourceManager.getInstance().getAtlas("res/maps/gts_gantown/gantown.atlas");

			bgSprite = addSprite(atlas.findRegion("bg"));
			bgSprite.layer = EntityType.mapLayer1;
			cloudSprite = addSprite(atlas.findRegion("clouds"));
			cloudSprite.layer = EntityType.mapLayer2;
			silosSprite = addSprite(atlas.findRegion("silos"));
			silosSprite.layer = EntityType.mapLayer3;

			addSprite(atlas.findRegion("main")).layer = EntityType.mapLayer4;
			addSprite(atlas.findRegion("platforms")).layer = EntityType.mapLayerPlatforms;
			addSprite(atlas.findRegion("spawnbasesfront")).layer = EntityType.mapLayer6;

			// Front sprites are drawn by drawOverlay(), centered on the map, rather than by
			// render().
			blurSprite = addFrontSprite(atlas.findRegion("blurred_map"));

			resetClouds();

			cloudSystem = new ControlPointIndicator(context);
			cloudSystem.setPosition(getMapData().indicatorPosition);

			// Each effect takes a position, a minimum and maximum interval for its SpawnTimer, and
			// a mirror flag; mirrored effects spawn with direction -1.
			addEffect(EffectType.electricalZap, new Vector2(36.100002F, 7.5F),
					  3000, 6000, false);

			addEffect(EffectType.electricalZap, new Vector2(64.8F, 6.9F),
					  3000, 6000, false);

			addEffect(EffectType.waterDrip, new Vector2(80.200005F, 8.85F),
					  2000, 4000, false);

			addEffect(EffectType.rockfallAngled, new Vector2(76.4F, 9F),
					  15000, 20000, false);

			addEffect(EffectType.rockfallAngled, new Vector2(47.9F, 9F),
					  20000, 40000, false);

			addEffect(EffectType.rockfallAngled, new Vector2(39.5F, 9F),
					  15000, 20000, true);

			addEffect(EffectType.rockfallAngled, new Vector2(68.200005F, 9.1F),
					  20000, 40000, true);
		}

		leftCrate = new SpawnDoor(context, (short) 1, new Vector2(7.75F, 23.6F));
		rightCrate = new SpawnDoor(context, (short) 2, new Vector2(108.3F, 23.6F));
	}

	@Override
	public void init()
	{
		setNavDecider(new JumpGraphRegion(this));
	}

	@Override
	public void update(float delta)
	{
		super.update(delta);

		if (getContext().isHost())
		{
			cloudSprite.x -= delta * cloudSpeed;
			// The reset happens once the sprite's right edge has passed x = 0, that is, when it is
			// fully off the left side.
			if (cloudSprite.x < -cloudSprite.getWidth())
				resetClouds();
		}
	}

	@Override
	public void render(SpriteQueue renderer)
	{
		// parallax scrolling of the background layers
		silosSprite.x = -getContext().getCameraController().getCameraX() * 0.025F;
		bgSprite.x = -getContext().getCameraController().getCameraX() * 0.03F;

		super.render(renderer);
	}

	public void resetClouds()
	{
		cloudSprite.x = getMapData().width;
		// random(1, 10) times 0.1 gives a speed between 0.1 and 1.0.
		cloudSpeed = MathUtils.random(1F, 10F) * 0.1F;
	}

	@Override
	public int getLevelId()
	{
		return 1;
	}
}

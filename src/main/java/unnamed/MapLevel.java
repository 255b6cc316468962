package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Holds map data, level sprites, timed effects and particles for one map, plus the gamemode it
 * drives each update.
 */
public class MapLevel
{
	private MapLayers mapData;
	private WaypointGraph navDecider;
	private GameWorld2 context;
	private Array<LevelSprite> sprites;
	private Array<LevelSprite> frontSprites; // sprites to show over everything on the screen
	private Array<SpawnTimer> effects;
	private Array<WanderingFly> particles;

	private ControlBase gamemode;

	public MapLevel(GameWorld2 context, String mapPath, ControlBase gamemode)
	{
		this.context = context;
		loadMap(mapPath);
		// Only the host creates these arrays. Elsewhere they stay null, so render, addSprite,
		// addFrontSprite, addEffect and drawOverlay must run on the host only.
		if (getContext().isHost())
		{
			sprites = new Array<>();
			frontSprites = new Array<>();
			effects = new Array<>();
			particles = new Array<>();

			for (Rectangle zone : mapData.flyZones)
			{
				// One particle per 0.3 square units of fly zone: a 2 x 1.5 zone gets 3 / 0.1 / 3 =
				// 10. Zones under 0.3 in area get none because of the cast.
				int particleCount = (int) (zone.width * zone.height / 0.1F / 3);
				for (int i = 0; i < particleCount; i++)
				{
					WanderingFly particle = new WanderingFly(getContext(), zone);
					particles.add(particle);
				}
			}

			if (mapData.birdSpawnAreas.size > 0)
			{
				// Three spawners, created only when the map has bird spawn areas. They are not stored
				// here.
				for (int i = 0; i < 3; i++)
					new Spawner(getContext(), mapData.birdSpawnAreas);
			}
		}

		// gamemode is still null while loadMap and the host setup above run.
		this.gamemode = gamemode;
	}

	public void init()
	{

	}

	public void setNavDecider(WaypointGraph navDecider)
	{
		this.navDecider = navDecider;
	}

	public WaypointGraph getNavDecider()
	{
		return navDecider;
	}

	protected void loadMap(String mapPath)
	{
		MapParser loader = new MapParser();
		// 0.1 is the world size of one pixel, the same factor render and LevelSprite apply to
		// textures.
		mapData = loader.loadMap(mapPath, context, 0.1F);
	}

	public void update(float delta)
	{
		gamemode.update(delta);

		// On the server, any player standing inside a player death area has health set to 0 on
		// every update.
		if (getContext().isServerSide())
		{
			for (int i = 0; i < getContext().getPlayerCount(); i++)
			{
				Player player = getContext().getPlayers().get(i);

				for (Rectangle area : mapData.playerDeathAreas)
					if (area.contains(player.getPosition()))
						player.setHealth(0F);
			}
		}
	}

	public void render(SpriteQueue renderer)
	{
		for (LevelSprite levelSprite : sprites)
		{
			TextureRegion region = levelSprite.region;
			// The origin is at the centre: a 200 px wide region is 20 wide with origin 10.
			renderer.queue(region, levelSprite.x, levelSprite.y, levelSprite.layer,
						   region.getRegionWidth() * 0.1F / 2, region.getRegionHeight() * 0.1F / 2,
						   region.getRegionWidth() * 0.1F, region.getRegionHeight() * 0.1F,
						   1F, 1F, 0F);
		}

		for (SpawnTimer effect : effects)
		{
			if (effect.isReady())
			{
				getContext().getEffects()
						.spawn(effect.getPosition(), effect.isMirrored() ? -1 : 1, effect.getEffectType());
				effect.scheduleNext();
			}
		}
	}

	public GameWorld2 getContext()
	{
		return context;
	}

	public MapLayers getMapData()
	{
		return mapData;
	}

	public ControlBase getGamemode()
	{
		return gamemode;
	}

	/**
	 * Returns map width (in meters)
	 */
	public float getWidth()
	{
		return mapData.width;
	}

	/**
	 * Returns map height (in meters)
	 */
	public float getHeight()
	{
		return mapData.height;
	}

	public Vector2 getRandomSpawnPoint(short team)
	{
		Vector2 position = new Vector2();

		// Team 2 spawns in redSpawnArea and team 1 in bluSpawnArea, inset 2.25 from the sides and
		// 1.9 from top and bottom. Any other team gets (0, 0). The inset keeps points inside only
		// if the rectangle is wider than 4.5 and taller than 3.8.
		if (team == 2)
		{
			final float leftBound = mapData.redSpawnArea.x + 2.25F;
			final float rightBound = mapData.redSpawnArea.x + mapData.redSpawnArea.width - 2.25F;
			final float bottomBound = mapData.redSpawnArea.y + 1.9F;
			final float topBound = mapData.redSpawnArea.y + mapData.redSpawnArea.height - 1.9F;

			position.x = leftBound + (rightBound - leftBound) * MathUtils.random();
			position.y = bottomBound + MathUtils.random() * (topBound - bottomBound);
		}
		else if (team == 1)
		{
			final float leftBound = mapData.bluSpawnArea.x + 2.25F;
			final float rightBound = mapData.bluSpawnArea.x + mapData.bluSpawnArea.width - 2.25F;
			final float bottomBound = mapData.bluSpawnArea.y + 1.9F;
			final float topBound = mapData.bluSpawnArea.y + mapData.bluSpawnArea.height - 1.9F;

			position.x = leftBound + (rightBound - leftBound) * MathUtils.random();
			position.y = bottomBound + MathUtils.random() * (topBound - bottomBound);
		}

		return position;
	}

	public boolean isInSpawnZone(Player player)
	{
		if (player.getTeamId() == 1)
			return mapData.bluSpawnArea.contains(player.getPosition());
		else if (player.getTeamId() == 2)
			return mapData.redSpawnArea.contains(player.getPosition());

		return false;
	}

	public boolean isInFridge(Player player)
	{
		// Team 2 uses redFridge and team 1 bluFridge, as for the spawn areas.
		if (player.getTeamId() == 2)
			return mapData.redFridge.contains(player.getPosition());
		else if (player.getTeamId() == 1)
			return mapData.bluFridge.contains(player.getPosition());

		return false;
	}

	public boolean isInNoSentryArea(Player player)
	{
		for (Rectangle area : getMapData().noSentryAreas)
			if (area.contains(player.getPosition()))
				return true;

		return false;
	}

	public LevelSprite addSprite(TextureRegion region)
	{
		LevelSprite sprite = new LevelSprite(this);
		sprite.region = region;
		// Both add methods default to topMost, and callers override layer afterwards.
		sprite.layer = EntityType.topMost;
		sprites.add(sprite);
		return sprite;
	}

	public LevelSprite addFrontSprite(TextureRegion region)
	{
		LevelSprite sprite = new LevelSprite(this);
		sprite.region = region;
		sprite.layer = EntityType.topMost;
		frontSprites.add(sprite);
		return sprite;
	}

	public void addEffect(EffectType effect, Vector2 position, int minInterval, int maxInterval,
						  boolean mirrored)
	{
		SpawnTimer bombEffect = new SpawnTimer(effect, position, minInterval, maxInterval, mirrored);
		effects.add(bombEffect);
	}

	/**
	 * Returns map identifier.
	 */
	public int getLevelId()
	{
		return 0;
	}

	public void reset()
	{

	}

	/**
	 * Nothing on the map follows a player; the world calls this each update with its local player.
	 */
	public void setFocus(Player player)
	{
	}

	/**
	 * Atlases belong to ResourceManager and bodies die with the Box2D world, so nothing is freed here.
	 */
	public void dispose()
	{
	}

	/**
	 * Draw over everything on the screen
	 */
	public void drawOverlay()
	{
		for (LevelSprite sprite : frontSprites)
		{
			// Centres the sprite on the map: map width 100 with sprite width 120 gives x = -10.
			final float x = -(sprite.getWidth() - mapData.width) / 2;
			final float y = -(sprite.getHeight() - mapData.height) / 2;
			context.getRenderer().getBatch().draw(sprite.region, x, y, sprite.getWidth(), sprite.getHeight());
		}
	}
}

/*
 * Holds one map image layer: its region, world position and draw layer, with size scaled from
 * pixels by 0.1.
 */
package unnamed;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class LevelSprite
{
	public TextureRegion region;
	public float x, y; // world coordinates
	public EntityType layer;
	final MapLevel level;

	public LevelSprite(MapLevel level)
	{
		this.level = level;
	}

	public float getWidth()
	{
		return region.getRegionWidth() * 0.1F;
	}

	public float getHeight()
	{
		return region.getRegionHeight() * 0.1F;
	}
}

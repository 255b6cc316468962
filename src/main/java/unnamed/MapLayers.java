package unnamed;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Plain layer data for a level. The lists start empty, while the single rectangles and
 * indicatorPosition stay null until assigned.
 */
public class MapLayers {
	public Array<BodyEntity> actors = new Array<BodyEntity>();
    public Array<Rectangle> flyZones = new Array<Rectangle>();
    public Array<Rectangle> birdSpawnAreas = new Array<Rectangle>();
    public Array<Rectangle> noSentryAreas = new Array<Rectangle>();
    
    public Array<Rectangle> playerDeathAreas = new Array<Rectangle>();

    public Rectangle redSpawnArea;
    public Rectangle bluSpawnArea;
    public Rectangle capturePoint;
    public Rectangle redFridge;
    public Rectangle bluFridge;
    public Rectangle bombFinishArea;
    public Rectangle bombFallArea;

    public int pixelWidth;
    public int pixelHeight;
    public float width;
    public float height;
    public Vector2 indicatorPosition;
}

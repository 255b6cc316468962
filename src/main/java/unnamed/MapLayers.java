package unnamed;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Plain layer data for a level. The lists start empty, while the single rectangles and anchor stay
 * null until assigned.
 */
public class MapLayers {
	public Array<BodyEntity> actors = new Array<BodyEntity>();
    public Array<Rectangle> platforms = new Array<Rectangle>();
    public Array<Rectangle> walls = new Array<Rectangle>();
    public Array<Rectangle> doors = new Array<Rectangle>();
    
    public Array<Rectangle> ladders = new Array<Rectangle>();

    public Rectangle hitbox;
    public Rectangle sensor;
    public Rectangle zone;
    public Rectangle area;
    public Rectangle trigger;
    public Rectangle leftZone;
    public Rectangle rightZone;

    public int count;
    public int index;
    public float speed;
    public float height;
    public Vector2 anchor;
}

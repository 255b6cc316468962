package unnamed;

/**
 * A static box of the map: one per box of the map's collisions layer, and one per border. Contacts
 * and ray-cast callbacks recognise it through the body's user data.
 */
public class CollisionBox extends BodyEntity {

	public CollisionBox(GameWorld2 world) {
		super(world);
	}

	@Override
	public void advance(float dt) {

	}
}

package unnamed;

/**
 * Ray-cast callbacks recognise this type through the body's user data.
 */
public class Bullet2 extends Actor2 {

	public Bullet2(GameWorld2 world) {
		super(world);
	}

	@Override
	public void advance(float dt) {

	}
}

/*
 * Runs a cart-pushing round around a RollableBomb. Most cart queries and moves pass straight to
 * the cart, while this class keeps a countdown, a display position that animates after an
 * explosion, and the decoder for the packed network state. reset() has to run before the round
 * starts: remainingTime begins at 0, so isFinished() is true until reset() loads 420 seconds.
 * explode() stamps the time that getPosition() then reads to raise the display position.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public class BombGamemode extends ControlBase
{
	private long lastExplosionTime;
	private Vector2 explosionPosition; // location where the explosion should occur
	private float remainingTime;
	private long lastUpdateTime; // time of the last update()

	private RollableBomb cart;
	private Vector2 displayPosition; // location of the cart on the screen (can be different from cart for slow explosion animation)

	public BombGamemode(GameWorld2 context, boolean hardMode)
	{
		super(context);
		cart = new RollableBomb(context, hardMode);
		// Allocated once and reused by getPosition(), so every call returns this same instance and
		// a held reference changes on the next call.
		displayPosition = new Vector2();
	}

	public void setRespawnPoint(float x, float y)
	{
		cart.setRespawnPoint(new Vector2(x, y));
	}

	public void setTarget(float x, float y)
	{
		cart.setTargetPosition(x, y);
	}

	public void setExplosionPosition(float x, float y)
	{
		this.explosionPosition = new Vector2(x, y);
	}

	public Vector2 getCartPosition()
	{
		return cart.getPosition();
	}

	public int indexInTeam(Player player)
	{
		return cart.indexInTeam(player);
	}

	public int countTeam(int team)
	{
		return cart.countTeam(team);
	}

	public void spawnPickup(Vector2 position)
	{
		new PickupEntity(getGame(), position);
	}

	@Override
	public Vector2 getCenter()
	{
		return cart.getPosition();
	}

	@Override
	public void reset()
	{
		cart.reset();
		remainingTime = 420F;
		DebugOverlay.log("BombMapGamemode", "reset()");
	}

	@Override
	public boolean canCapture(Player player)
	{
		if (player.getTeamId() != 2)
			return false;
		return cart.isRollable(player);
	}

	@Override
	public boolean isActive()
	{
		return cart.isOnRollZone();
	}

	@Override
	public Vector2 getPosition()
	{
		displayPosition.set(getCartPosition());
		// Before any explosion offset, the display sits 3 units below the cart.
		displayPosition.y -= 3F;

		// For 19.5 s after an explosion the display rises 0.1 per ms, capped at the top of
		// bombFallArea. After that it snaps back to the cart.
		if (lastExplosionTime != 0 && System.currentTimeMillis() - lastExplosionTime < 19500)
		{
			// Example: 250 ms after explode() the offset is 25 units.
			float deltaY = (System.currentTimeMillis() - lastExplosionTime) / 10F;
			displayPosition.y += deltaY;
			final float maxY = getLevel().getMapData().bombFallArea.y + getLevel().getMapData().bombFallArea.height;
			if (displayPosition.y > maxY)
				displayPosition.y = maxY;
		}

		return displayPosition;
	}

	public void explode()
	{
		// The timestamp is set on every side, but the effect and sound play only on the host, and
		// only there must explosionPosition have been set first.
		lastExplosionTime = System.currentTimeMillis();

		if (getGame().isHost())
		{
			getGame().getEffects().spawn(explosionPosition, EffectType.hugeExplosion);
			ResourceManager.getInstance().getSound("cartpush_explosion").play();
		}
	}

	@Override
	public void update(float delta)
	{
		// On the first call the elapsed time is 0 rather than the whole epoch; the countdown
		// follows the system clock and ignores delta.
		if (lastUpdateTime == 0)
			lastUpdateTime = System.currentTimeMillis();
		long elapsedMillis = System.currentTimeMillis() - lastUpdateTime;
		lastUpdateTime = System.currentTimeMillis();

		// The clock runs only while the cart is off its roll zone and the round is not over.
		if (!isActive() && !isFinished())
		{
			remainingTime -= elapsedMillis / 1000F;
		}

		if (remainingTime < 0)
			remainingTime = 0;
	}

	public float getRemainingTime()
	{
		return remainingTime;
	}

	@Override
	public boolean isFinished()
	{
		// The round ends when the timer hits 0, or 4.5 s after the cart's hint time was set while
		// the cart is on its roll zone.
		return remainingTime <= 0 ||
				(cart.isOnRollZone() && cart.getHintStartTime() != 0 &&
						System.currentTimeMillis() - cart.getHintStartTime() >= 4500);
	}

	@Override
	public boolean isLocked()
	{
		return true;
	}

	@Override
	public int getState()
	{
		return cart.isOnRollZone() ? 2 : 1;
	}

	public boolean isRolled(int teamId)
	{
		return cart.isRolled(teamId);
	}

	@Override
	public void readState(long value)
	{
		// Bits 0-13 and 15-28 hold |x| and |y| in hundredths, bits 14 and 29 their signs (0 means
		// negative), bits 30-39 the whole seconds left; e.g. low bits 1250 with bit 14 set give x
		// = 12.5.
		float x = (value & 0x3FFF) / 100F;
		x *= ((value >> 14) & 0x01) == 0 ? -1 : 1;
		float y = ((value >> 15) & 0x3FFF) / 100F;
		y *= ((value >> 29) & 0x01) == 0 ? -1 : 1;
		remainingTime = (int) ((value >> 30) & 0x3FF);
		cart.setTargetPosition(x, y);
	}

	public void moveBomb(float x, float y)
	{
		cart.moveTo(x, y);
	}
}

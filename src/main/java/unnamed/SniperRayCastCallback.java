package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;

class SniperRayCastCallback implements RayCastCallback {
	final SniperRifleWeapon owner;
	
	SniperRayCastCallback(SniperRifleWeapon owner) {
		this.owner = owner;
	}
	
	// Keeps the nearest hit that is not on the shooter's team
	@Override
	public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
		// Only a hit closer than the best so far can replace it.
		if (owner.hitFraction > fraction) {
			if ((!(fixture.getBody().getUserData() instanceof Player) || ((Player)fixture.getBody().getUserData()).getTeamId() != owner.getOwner().getTeamId()) &&
				(!(fixture.getBody().getUserData() instanceof SentryTurret) || ((SentryTurret)fixture.getBody().getUserData()).getTeam() != owner.getOwner().getTeamId())) {
				owner.hitFraction = fraction;
				// Assumes body user data is a BodyEntity or null.
				owner.hitTarget = (BodyEntity)fixture.getBody().getUserData();
			}
		}
		// Returning 1 lets the cast continue over every fixture, so the nearest hit wins whatever
		// the order of reports.
		return 1f;
	}
}

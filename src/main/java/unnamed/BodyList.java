/*
 * Keeps a set of bodies, compared by identity, plus a running count of CollisionBox members that
 * gates the tile queries; the player is only read by touchesPlayer.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public class BodyList {
	private int tileCount = 0;
	private Array<BodyEntity> bodies = new Array<BodyEntity>();
	private Player player;


	public BodyList(Player player) {
		this.player = player;
	}


	/**
	 * Membership is by identity and ignores duplicates. tileCount still rises on every CollisionBox
	 * add, even a repeated one.
	 */
	public void add(BodyEntity entity) {
		if (!bodies.contains(entity, true)) {
			bodies.add(entity);
		}
		
		if (entity instanceof CollisionBox) {
			tileCount++;
		}
	}
	
	
	public void remove(BodyEntity entity) {
		// tileCount drops for any CollisionBox passed in, even one that was not in the list.
		bodies.removeValue(entity, true);
		
		if (entity instanceof CollisionBox) {
			tileCount--;
		}
	}
	
	
	public int size() {
		return bodies.size;
	}
	
	
	public BodyEntity last() {
		// Throws on an empty list.
		return bodies.get(bodies.size - 1);
	}
	
	
	public boolean contains(BodyEntity entity) {
		return bodies.contains(entity, true);
	}
	
	
	public boolean hasTiles() {
		return tileCount > 0;
	}
	
	
	public boolean hasMovingTile() {
		if (tileCount > 0) {
			// Checks every body, not only CollisionBox ones, and returns on the first with a
			// non-zero normalized rotation.
			for (BodyEntity b : bodies) {
				if (MathUtil.normalizeRadians(b.getRotationRad()) != 0) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	
	public boolean touchesPlayer() {
		if (tileCount > 0) {
			for (BodyEntity b : bodies) {
				// True as soon as any body's left edge is right of the player's x minus the
				// margin, or its right edge is left of the player's x plus the margin.
				if (player.getX() - 0.45000002f < b.getX()
				|| player.getX() + 0.45000002f > b.getX() + b.getWidth()) {
					return true;
				}
			}
		}
		
		return false;
	}


	public Array<BodyEntity> getBodies() {
		return bodies;
	}


	public boolean hasPlayerBody() {
		for (BodyEntity b : bodies) {
			if (b instanceof Player) {
				return true;
			}
		}

		return false;
	}


	public boolean hasSecondaryActor() {
		for (BodyEntity b : bodies) {
			if (b instanceof SentryTurret) {
				return true;
			}
		}

		return false;
	}


	public void removeFlagged() {
		// Walks backwards so removing index i does not shift the entries not yet visited.
		for (int i = bodies.size - 1; i >= 0; i--) {
			if (bodies.get(i).dead) {
				if (bodies.removeIndex(i) instanceof CollisionBox) {
					tileCount--;
				}
			}
		}
	}

}

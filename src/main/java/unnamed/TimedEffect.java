/*
 * Holds a snapshot of a player's look and name, timed from startTime; the predicates compare
 * elapsed milliseconds to 500, 1000 and 1400.
 */
package unnamed;

public class TimedEffect {
	public PlayerRenderData renderData;
	public Weapon weapon;
	public int playerId, classId;
	public short teamId;
	public String username;
	public long startTime;
	public float usernameWidth, usernameHeight;

	public boolean isExpired() {
		return (System.currentTimeMillis() - startTime > 1000.0f);
	}

	public boolean isFading() {
		// Turns true only at 1400 ms, when fade progress reaches 0.9.
		return (System.currentTimeMillis() - startTime - 500.0f >= 900.0f);
	}

	public float getFadeProgress() {
		return ((System.currentTimeMillis() - startTime - 500.0f) / 1000.0f);
	}

	public boolean isVisible() {
		// isVisible needs more than 500 ms and isActive at least 500, so they differ only at
		// exactly 500.
		return (System.currentTimeMillis() - startTime > 500.0f);
	}

	public boolean isActive() {
		return (System.currentTimeMillis() - startTime >= 500.0f);
	}

	/**
	 * False only from 500 to 1000 ms, while the fade progress runs from 0 to 0.5.
	 */
	public boolean isFadeFinished() {
		return !isActive() || isExpired();
	}

	public float getElapsedSeconds() {
		return ((System.currentTimeMillis() - startTime) / 1000.0f);
	}
}

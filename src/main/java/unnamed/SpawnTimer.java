/*
 * Times repeated spawns of one effect at a fixed position: isReady turns true once the clock
 * passes nextTime. The constructor schedules the first spawn, and callers must call scheduleNext
 * after using a ready timer.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class SpawnTimer {
	private EffectType effectType;
	private Vector2 position;
	private long nextTime;
	private int minDelay, maxDelay;
	private boolean mirrored;

	public SpawnTimer(EffectType effectType, Vector2 position, int minDelay, int maxDelay, boolean mirrored) {
		this.effectType = effectType;
		this.position = position;
		this.minDelay = minDelay;
		this.maxDelay = maxDelay;
		this.mirrored = mirrored;
		scheduleNext();
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public EffectType getEffectType() {
		return effectType;
	}

	public Vector2 getPosition() {
		return position;
	}

	public boolean isReady() {
		return System.currentTimeMillis() >= nextTime;
	}

	public void scheduleNext() {
		// The delay is inclusive: with 2000 and 5000 the next spawn falls 2 to 5 seconds out.
		nextTime = System.currentTimeMillis() + MathUtils.random(minDelay, maxDelay);
	}
}

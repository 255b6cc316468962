/*
 * Gives a random offset whose size shrinks linearly to zero over the window set by start; before
 * any start call, duration is zero, so it counts as finished.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

public class ScreenShake {
	private int duration;
	private float amplitude;
	private long startTime;

	public void start(int duration, float amplitude) {
		this.duration = duration;
		this.amplitude = amplitude;
		startTime = System.currentTimeMillis();
	}
	
	public boolean isFinished() {
		return System.currentTimeMillis() - startTime >= duration;
	}
	
	public float getOffset() {
		if(isFinished()) return 0;
		else {
			float time = (float) (System.currentTimeMillis() - startTime);
			// The factor (random - 0.5) * 2 lies in [-1, 1); with duration 500 and amplitude 8, at
			// 250 ms the offset falls between -4 and 4.
			return (duration - time) / duration * amplitude * ((MathUtils.random() - 0.5f) * 2f);
		}
	}
}

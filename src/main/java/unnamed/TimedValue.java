/*
 * Tween bookkeeping; isFinished turns true once duration milliseconds pass after startTime.
 */
package unnamed;

public class TimedValue {
	public float current;
	public float target;
	public long duration;
	public long startTime;

	public TimedValue(long duration) {
		this.duration = duration;
	}

	public boolean isFinished() {
		if (System.currentTimeMillis() - startTime >= duration)
			return true;
		return false;
	}
}

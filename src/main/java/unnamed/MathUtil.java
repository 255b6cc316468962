/*
 * Static helpers for random numbers, sorting a map by value, wrapping angles and time-based linear
 * interpolation.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MathUtil {
	private static final Random random = new Random();

	/** Returns a random number between min and max. **/
	public static float randomFloat(float min, float max) {
		return (float)((Math.random() < 0.5) ? ((1.0-Math.random()) * (max - min) + min) : (Math.random() * (max - min) + min));
	}

	/** Returns a random number in [min, max]. **/
	public static int randomInt(int min, int max) {
		// Both ends are inclusive: min 2 and max 5 give nextInt(4) plus 2, so 2 to 5; max below
		// min makes nextInt throw.
		return random.nextInt(max - min + 1) + min;
	}

	/** Returns a copy of the map ordered by descending value. **/
	public static <K, V extends Comparable<? super V>> HashMap<K, V> sortByValue(Map<K, V> map) {
		List<Map.Entry<K, V>> list = new LinkedList<Map.Entry<K, V>>(map.entrySet());
		Collections.sort(list, new ValueComparator());

		// LinkedHashMap keeps the descending order that ValueComparator produced.
		HashMap<K, V> result = new LinkedHashMap<K, V>();
		for (Map.Entry<K, V> entry : list) {
			result.put(entry.getKey(), entry.getValue());
		}
		return result;
	}

	public static float normalizeRadians(float angle) {
		// Shifts by whole turns into [-PI, PI): an angle of 4 gives 4 - 2PI, about -2.28.
		return (float)(angle - 2 * (double)MathUtils.PI * Math.floor((angle + MathUtils.PI) / (2 * MathUtils.PI)));
	}

	/** Returns equivalent angle in range [0, 2 * PI) **/
	public static float wrapRadians(float angle) {
		float nAngle = angle % (2 * MathUtils.PI);
		// Java % keeps the sign of the dividend, so negatives get one turn added: -1 becomes about
		// 5.28.
		return (nAngle < 0) ? (nAngle + (2 * MathUtils.PI)) : nAngle;
	}

	/** Returns equivalent angle in range [0, 360) **/
	public static float wrapDegrees(float degrees) {
		float nAngle = degrees % 360f;
		// Same rule as wrapRadians: -90 becomes 270.
		return (nAngle < 0) ? (nAngle + 360f) : nAngle;
	}

	public static float interpolate(TimedValue val) {
		// The fraction of duration elapsed since startTime is clamped to [0, 1], so the result
		// stays at target afterward.
		float delta = MathUtils.clamp((System.currentTimeMillis() - val.startTime) / (float)val.duration, 0f, 1f);
		return val.current + (val.target - val.current) * delta;
	}

	public static float lerpOverTime(float startValue, float endValue, long startTime, long duration) {
		// Example: 250 ms into a 1000 ms run from 0 to 8 gives 2.
		float delta = MathUtils.clamp((System.currentTimeMillis() - startTime) / (float)duration, 0f, 1f);
		return startValue + (endValue - startValue) * delta;
	}
}

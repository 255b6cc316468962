/*
 * Tests SoundManager's distance attenuation, panning and fading without an audio device. soundAt
 * builds an active SoundInstance at a point whose Sound is a dynamic proxy; the proxy records the
 * pan and volume of each setPan call in the pan field. Each test calls update with a listener
 * position and a base volume, then compares the recorded values with hand-computed ones.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;

public class SoundManagerTest {

	/** Pan and volume of the last setPan call. */
	private final float[] pan = new float[2];

	private SoundInstance soundAt(SoundManager manager, float x, float y) {
		Sound sound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (proxy, method, args) -> {
			if (method.getName().equals("setPan")) {
				pan[0] = (Float) args[1];
				pan[1] = (Float) args[2];
			}
			// The proxy answers every long-returning method with 1. Returning null there would
			// throw on unboxing.
			return method.getReturnType() == long.class ? 1L : null;
		});
		SoundInstance instance = new SoundInstance(manager);
		instance.active = true;
		instance.sound = new SoundHandle(sound, 1f);
		instance.position = new Vector2(x, y);
		return instance;
	}

	@Test
	public void volumeFallsWithDistanceAndPanFollowsTheSide() {
		SoundManager manager = new SoundManager();
		manager.setAttenuationDistance(20);
		Vector2 listener = new Vector2(10, 10);

		// With the listener at (10, 10), this sound is 5 units to the right. That gives a volume
		// of 1 - 5/20 = 0.75 and a pan fully right.
		soundAt(manager, 15, 10).update(listener, 1f);
		assertEquals(1f, pan[0], 1e-4f);
		assertEquals(0.75f, pan[1], 1e-4f);

		soundAt(manager, 5, 5).update(listener, 0.5f);
		assertEquals(-0.5f, pan[0], 1e-4f);
		// The distance is sqrt(50), about 7.07, so the volume is about (1 - 0.354) times 0.5,
		// which is about 0.323.
		assertEquals((1 - (float) Math.sqrt(50) / 20) * 0.5f, pan[1], 1e-4f);

		// At 30 units, which is beyond the 20-unit attenuation distance, both pan and volume are
		// 0.
		soundAt(manager, 10, 40).update(listener, 1f);
		assertEquals(0f, pan[0], 1e-4f);
		assertEquals(0f, pan[1], 1e-4f);
	}

	@Test
	public void fadeReachesItsTargetAndANewFadeStartsFromTheCurrentVolume() throws InterruptedException {
		SoundManager manager = new SoundManager();
		// A fade to 0 over 1 ms has ended after the 5 ms sleep, so updateListener sets the volume
		// to exactly 0.
		manager.fadeTo(0f, 1L);
		Thread.sleep(5);
		manager.updateListener(0, 0);
		assertEquals(0f, manager.volume, 0f);

		// The new 100-second fade must start from the current volume of 0, so right after it the
		// volume is still about 0.
		manager.fadeTo(1f, 100000L);
		manager.updateListener(0, 0);
		assertEquals(0f, manager.volume, 0.01f);
	}
}

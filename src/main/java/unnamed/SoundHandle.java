package unnamed;

import com.badlogic.gdx.audio.Sound;

public class SoundHandle {
	// Wraps a libGDX Sound together with its length in seconds and an adjustable volume.

	private Sound sound;
	/**
	 * play() and loop() do not apply volume. Only setPan passes a volume to the sound.
	 */
	private float duration, volume;

	public SoundHandle(Sound sound, float duration) {
		this.sound = sound;
		this.duration = duration;
		volume = 1;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}

	public float getDuration() {
		return duration;
	}

	public long loop() {
		return sound.loop();
	}

	public long play() {
		return sound.play();
	}

	public void setPan(long id, float pan, float volume) {
		sound.setPan(id, pan, volume);
	}

	public void stop(long id) {
		sound.stop(id);
	}

	public void dispose() {
		sound.dispose();
	}
}

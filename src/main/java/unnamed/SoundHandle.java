package unnamed;

import com.badlogic.gdx.audio.Sound;

public class SoundHandle {
	// Wraps a libGDX Sound together with a base volume and an adjustable volume.

	private Sound sound;
	/**
	 * play() and loop() apply neither volume field. Only setPan passes a volume to the sound.
	 */
	private float baseVolume, volume;

	public SoundHandle(Sound sound, float baseVolume) {
		this.sound = sound;
		this.baseVolume = baseVolume;
		volume = 1;
	}

	public void setVolume(float volume) {
		this.volume = volume;
	}

	public float getVolume() {
		return volume;
	}

	public float getBaseVolume() {
		return baseVolume;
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

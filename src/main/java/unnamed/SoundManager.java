/*
 * Plays named sounds from a pool of SoundInstance entries, with 50 created up front and more added
 * when none are free. A play call claims an inactive entry, fills it and updates it once, so
 * undelayed sounds start at once. updateListener has to run every frame: it moves the listener,
 * steps any volume fade, stops finished or orphaned sounds and refreshes the pan and volume of the
 * rest.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * Plays sounds with positional panning and distance/volume attenuation.
 */
public class SoundManager {
    /**
     * The distance at which a sound's volume reaches 0; SoundInstance reads it directly.
     */
    float attenuationDistance;
    private float fadeStartVolume;
    private float fadeEndVolume;
    private long fadeStartTime;
    private long fadeDuration;

    private Array<SoundInstance> sounds = new Array<SoundInstance>();

    private Vector2 listenerPosition;
    public float volume;

    public SoundManager() {
        int preallocatedSounds = 50;
        for (int i = 0; i < preallocatedSounds; i++) {
            sounds.add(new SoundInstance(this));
        }
        this.listenerPosition = new Vector2();
        this.volume = 1.0F;
    }

    public void playAt(String soundName, Vector2 position, long delay) {
        startSound(soundName, null, position.x, position.y, false, delay);
    }

    public void playAt(String soundName, Vector2 position) {
        startSound(soundName, null, position.x, position.y, false, 0);
    }

    public void playAt(String soundName, float x, float y) {
        startSound(soundName, null, x, y, false, 0);
    }

    public void playAt(String soundName, Entity source) {
        startSound(soundName, source, 0F, 0F, false, 0);
    }

    public long playLooping(String soundName, Entity source) {
        SoundInstance item = startSound(soundName, source, 0F, 0F, true, 0);
        // stopLooping looks for this handle; it is already set because the sound starts without
        // delay.
        return item.handle;
    }

    private SoundInstance startSound(String soundName, Entity source, float x,
            float y, boolean looping, long delay) {
        SoundInstance item = null;
        for (int i = 0; i < sounds.size; i++) {
            // Keeps the last inactive entry found, not the first.
            item = (!sounds.get(i).active ? sounds.get(i) : item);
        }

        // If no items available we'll have to allocate a new one.
        if (item == null) { item = new SoundInstance(this); sounds.add(item); }

        // reset clears any fields left over from the entry's previous sound.
        item.reset();
        item.active = true;
        item.sound = ResourceManager.getInstance().getSound(soundName);
        item.attached = (source != null);
        item.source = source;
        item.position = new Vector2(x, y);
        item.looping = looping;
        // reset() stamps the current time, so delay is added to it in milliseconds; 0
        // starts the sound at once.
        item.startTime += delay;
        // A delayed sound is not started here and keeps handle 0 until a later update after its
        // start time.
        item.update(listenerPosition, volume);

        return item;
    }

    public void stopLooping(long handle) {
        SoundInstance item = null;
        for (int i = 0; i < sounds.size; i++) {
            // Matches the last entry with this handle; a missing or inactive match is only logged.
            item = (sounds.get(i).handle == handle ? sounds.get(i) : item);
        }
        if (item == null) {
            DebugOverlay.logInfo("stopLoopingAudio() item null WTF Dorvik");
        } else if (!item.active) {
            DebugOverlay.logInfo("stopLoopingAudio() item aint being used WTF Dorvik");
        } else    item.stop();
    }

    public void setListenerPosition(Vector2 position) {
        updateListener(position.x, position.y);
    }

    public void updateListener(float x, float y) {
        listenerPosition.x = x;
        listenerPosition.y = y;

        // Handle volume fade.
        if (fadeDuration == 0) {
            // volume is recomputed on every call, so a value written to it directly lasts only
            // until the next call.
            volume = 1;
        } else {
            // Example: a fade from 1 to 0 over 2000 ms is at 0.75 after 500 ms and holds 0 once
            // complete.
            float percentDone = (System.currentTimeMillis() - fadeStartTime)
                / (float) fadeDuration;
            if (percentDone > 1) percentDone = 1;
            volume = fadeStartVolume
                    + (fadeEndVolume - fadeStartVolume) * percentDone;
        }

        for (SoundInstance item : sounds) {
            if (item.active) {
                // Release sounds if they're done or have lost their source.
                if (item.isFinished() || (item.attached && item.source == null)) item.stop();
                else{
                        item.update(listenerPosition, volume);
                }

            }

        }
    }

    public void setAttenuationDistance(float distance) {
        this.attenuationDistance = distance;
    }

    /** Initiates a volume fade on all playing sounds. **/
    public void fadeTo(float volume, long duration) {
        // The fade starts from whatever volume is current, so a new fade can begin in the middle
        // of another.
        fadeStartVolume = this.volume;
        fadeEndVolume = volume;
        fadeStartTime = System.currentTimeMillis();
        fadeDuration = duration;
    }

    public void releaseFinished() {
        for (SoundInstance item : sounds) {
            // Skips only entries that are both finished and inactive; every other entry is
            // stopped.
            if (item.isFinished() && !item.active) continue;
                                                    item.stop();
        }
    }
}

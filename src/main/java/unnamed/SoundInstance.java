package unnamed;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

/**
 * Internal class encapsulating data for the SoundManager to play individual
 * sounds.
 */
class SoundInstance {
    public boolean active;
    public long handle;
    public SoundHandle sound;
    public Vector2 position;
    public boolean attached;
    public Entity source;
    public boolean looping;

    long startTime;
    final SoundManager owner;

    /** Temporary value holders to avoid allocations. **/
    private Vector2 scratch;

    public SoundInstance(SoundManager owner) {
        this.owner = owner;
        this.scratch = new Vector2();
        reset();
    }

    public void update(Vector2 listenerPosition, float globalVolume) {
        // A delayed sound does nothing until its start time; handle 0 means it has not been played
        // yet, so it plays exactly once.
        if (!hasStarted()) return;
        if (handle == 0) handle = looping ? sound.loop() : sound.play();

        if (isFinished()) return;

        // Position follows the source only for a physics actor with a body; otherwise the last
        // stored position is kept.
        if (source != null && source instanceof BodyEntity && ((BodyEntity) source).body != null) {
            position = source.getPosition();
        }

        Vector2 up = Vector2.Y;
        scratch.set(position);
        scratch.sub(listenerPosition);
        scratch.nor();

        // The angle between up and the direction to the sound, 0 to PI. Pan grows linearly to
        // full at PI/2 (level with the listener) and returns to 0 at PI; reverse picks the right.
        float angle = Math.abs(up.angleRad(scratch));
        boolean reverse = (scratch.crs(up) > 0);
        float xPan;
        if (angle > MathUtils.PI / 2f) {
            xPan = Interpolation.linear.apply(reverse ? 1 : -1, 0,
                                              (angle - MathUtils.PI / 2f) / (MathUtils.PI / 2f));
        }
        else    xPan = Interpolation.linear.apply(0, reverse ? 1 : -1, angle / (MathUtils.PI / 2f));

        float dist = position.dst(listenerPosition);
        float maxDist = this.owner.attenuationDistance;
        float minDist = 0;
        // Volume falls linearly with distance: with attenuationDistance 20, a sound 5 away gets
        // 0.75, and 20 or more gets 0.
        float proximityFraction = 1 - (dist - minDist) / (maxDist - minDist);
        proximityFraction = MathUtils.clamp(proximityFraction, 0, 1);

        float volume = proximityFraction * globalVolume * sound.getVolume();
        sound.setPan(handle, xPan, volume);
    }

    public boolean hasStarted() { return (System.currentTimeMillis() >= startTime); }

    /**
     * Looping sounds never finish. A non-looping instance with no sound counts as finished.
     * Otherwise it finishes once its getDuration() seconds have passed.
     */
    public boolean isFinished() {
        return (!looping
                && (sound == null
                    || ((System.currentTimeMillis() - startTime) / 1000f >= sound.getDuration())));
    }

    public void stop() {
        sound.stop(handle);
        active = false;
    }

    public void reset() {
        active = false;
        handle = 0;
        sound = null;
        position = null;
        attached = false;
        source = null;
        looping = false;
        startTime = 0;
        // Stamping the current time means a reset instance counts as started at once.
        startTime = System.currentTimeMillis();
        scratch.set(0F, 0F);
    }
}

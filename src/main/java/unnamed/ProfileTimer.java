package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

/**
 * One named timer of DebugOverlay: its last start time, its samples in milliseconds, and the
 * colour its graph is drawn in, a bright hue taken from the name.
 */
class ProfileTimer {
    final String name;
    long startTime;
    final Array<Long> samples = new Array<Long>();
    final Color color;

    ProfileTimer(String name) {
        this.name = name;
        this.color = new Color(Color.WHITE).fromHsv(Math.abs(name.hashCode() % 360), 1f, 1f);
    }
}

/*
 * Holds one queued draw for SpriteQueue, which overwrites and reuses its entries from frame to
 * frame. The constructor copies the queue's tint into a Color of the entry's own, so later
 * tint.set calls on an entry never change the queue's tint.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;

public class SpriteEntry {
    TextureRegion region;
    Texture texture;
    float x;
    float y;
    int layer;
    float originX;
    float originY;
    float width;
    float height;
    float scaleX;
    float scaleY;
    float rotation;
    Rectangle scissor;
    boolean shaderEffect;
    final SpriteQueue owner;
    Color tint;

    public SpriteEntry(SpriteQueue owner) {
        this.owner = owner;
        this.tint = new Color(this.owner.tint);
    }
}

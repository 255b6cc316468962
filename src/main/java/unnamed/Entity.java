/*
 * Base class for world objects drawn as a texture centred on a position. It registers itself with
 * the game when built, and draw queues it on the SpriteQueue only when it is visible, has a
 * texture, isn't dead and lies inside the camera view. Animation timing runs on the wall clock
 * from animationStart, apart from the elapsed total that advance accumulates.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;

public abstract class Entity {

    protected TextureRegion texture;
    protected Animation<TextureRegion> animation;
    protected long animationStart;
    private float width;
    private float height;
    private float elapsed;
    protected EntityType layer;
    private boolean visible;
    public boolean dead;
    protected final GameWorld2 game;

    private Vector2 scale;
    protected float alpha;
    private Vector2 position;
    protected Color tint;

    public Entity(GameWorld2 game) {
        dead = false;
        visible = true;
        layer = EntityType.topMost;
        // Registration comes first, so while addEntity runs, game, scale, position and tint on
        // this object are still null.
        game.addEntity(this);
        this.game = game;
        scale = new Vector2(1.0f, 1.0f);
        alpha = 1.0f;
        position = new Vector2();
        tint = new Color(Color.WHITE);
    }

    protected GameWorld2 getGame() {
        return game;
    }

    protected World getWorld() {
        return game.getWorld();
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }

    public Vector2 getPosition() {
        return position;
    }

    public float getRotation() {
        return 0;
    }

    public float getRotationRad() {
        return getRotation() * MathUtils.degreesToRadians;
    }

    public void advance(float elapsed) {
        this.elapsed += elapsed;
    }

    public void draw(SpriteQueue renderer) {
        // Only texture is drawn here; setAnimation clears it, and getCurrentFrame, which returns
        // animation frames, is not called by this method.
        if (visible && texture != null && !dead && isOnScreen()) {
            // Alpha is copied into the tint on every draw, so an overridden getAlpha controls
            // fading.
            tint.a = getAlpha();
            renderer.queue(
                texture,
                tint,
                getX() - getWidth() / 2.0f, getY() - getHeight() / 2.0f,
                layer,
                getWidth() / 2.0f, getHeight() / 2.0f,
                getWidth(), getHeight(),
                scale.x, scale.y,
                getRotation());
        }
    }

    public void kill() {
        // Only sets the flag; draw checks it and skips dead entities.
        dead = true;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }

    public Vector2 getScale() {
        return scale;
    }

    public void setPosition(Vector2 position) {
        // Stores the caller's vector itself, so later moveTo calls and changes to the caller's
        // vector affect each other.
        this.position = position;
    }

    public void moveTo(float x, float y) {
        position.set(x, y);
    }

    public float getElapsed() {
        return elapsed;
    }

    public TextureRegion getCurrentFrame() {
        // Seconds since animationStart; the elapsed field from advance is not used here.
        return animation != null ? animation.getKeyFrame((System.currentTimeMillis() - animationStart) / 1000.0f) : texture;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public boolean isOnScreen() {
        // Passes the full size; isVisible halves it into extents around the centre.
        return getGame().getCameraController().isVisible(getX(), getY(), getWidth(), getHeight());
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setTexture(TextureRegion texture) {
        this.texture = texture;
    }

    public void setAnimation(Animation<TextureRegion> animation, long currentTimeMillis) {
        this.animation = animation;
        this.texture = null;
        this.animationStart = currentTimeMillis;
    }

}

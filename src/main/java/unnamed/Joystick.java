/*
 * A virtual joystick actor drawn near the lower-right corner, made of a base image and a knob
 * image sized from the screen width. The JoystickListener added in the constructor sets pressed
 * and pointer. It calls moveKnob on touch and drag and resetKnob on release. hit limits touches to
 * the base's rectangle. Callers read the knob's offset from its rest position through getDirection
 * and isDisplaced.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A virtual joystick widget.
 */
public class Joystick extends Actor {
    /**
     * The knob's rest position, stored as the knob's lower-left corner when its middle lies on the
     * base's middle; moveKnob and the listener work in this same corner frame.
     */
    private Vector2 center;
    private float radius;
    private Rectangle bounds;
    private Vector2 knobPos;
    private Vector2 direction;

    private float baseSize;

    boolean pressed;
    int pointer;

    private Image base;
    float knobSize;
    private Image knob;

    public Joystick() {
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();

        float border = Gdx.graphics.getWidth() * 1.0f / 281.0f;
        baseSize = Gdx.graphics.getWidth() * 49.f / 281.0f;
        knobSize = Gdx.graphics.getWidth() * 23.f / 281.0f;

        base = new Image();
        base.setSize(baseSize, baseSize);
        // With a 562-pixel-wide screen: border 2, base 98 at (462, 2), knob 46, so center is (488,
        // 28).
        base.setPosition(Gdx.graphics.getWidth() - baseSize - border, border);
        knob = new Image(atlas.findRegion("joystick_knob"));
        knob.setSize(knobSize, knobSize);

        center = new Vector2();
        center.x = (base.getX() + baseSize / 2) - knobSize / 2;
        center.y = (base.getY() + baseSize / 2) - knobSize / 2;

        knob.setPosition(center.x, center.y);

        radius = baseSize / 2;

        addListener(new JoystickListener(this));

        bounds = new Rectangle(base.getX(), base.getY(), baseSize, baseSize);
        knobPos = new Vector2(center);
        direction = new Vector2();
    }


    @Override
    public Actor hit(float x, float y, boolean touchable) {
        return bounds.contains(x, y) ? this : null;
    }


    final void moveKnob(float x, float y) {
        // Find the difference of x and y
        float dx = x - center.x;
        float dy = y - center.y;
        // Limit the length of the pad
        float dist2 = dx * dx + dy * dy;
        float baseRadius = baseSize/2.0f;
        // Comparing squared lengths avoids a square root inside the limit; beyond it the offset is
        // scaled to length baseSize/2 in the same direction. E.g. limit 49 and offset (60, 80):
        // length 100, factor 0.49, giving (29.4, 39.2).
        if (dist2 > baseRadius * baseRadius) {
            float factor = (float) (baseRadius / Math.sqrt(dist2));
            dx *= factor;
            dy *= factor;
        }
        knobPos.x = dx + center.x;
        knobPos.y = dy + center.y;
        knob.setPosition(knobPos.x, knobPos.y);
    }

    final void resetKnob() {
        knob.setPosition(center.x, center.y);
        knobPos.x = center.x;
        knobPos.y = center.y;
    }

    /**
     * At rest the offset is zero, and normalising leaves it zero. The same Vector2 is returned
     * each time and overwritten by the next call.
     */
    public Vector2 getDirection() {
        direction.x = knobPos.x - center.x;
        direction.y = knobPos.y - center.y;
        direction.nor();
        return direction;
    }

    /**
     * Checks if knob is displaced from the center by at least half the radius on either axis.
     */
    public boolean isDisplaced() {
        // radius is baseSize/2, so the threshold is baseSize/4, which is 24.5 for a 98-pixel base.
        return Math.abs(knobPos.x - center.x) >= radius / 2 ||
                        Math.abs(knobPos.y - center.y) >= radius / 2;
    }

    public boolean isPressed() {
        return pressed;
    }

    public void release() {
        pressed = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        base.draw(batch, parentAlpha);
        knob.draw(batch, parentAlpha);
    }


    public float getBaseSize() {
        return baseSize;
    }

    public void setBaseDrawable(TextureRegionDrawable drawable) {
        base.setDrawable(drawable);
    }

    public TextureRegionDrawable getBaseDrawable() {
        return (TextureRegionDrawable)base.getDrawable();
    }


///// overrides

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
    }
}

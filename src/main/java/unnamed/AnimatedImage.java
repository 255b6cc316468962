/*
 * A scene2d widget that draws the key frame of an animation picked by an accumulated state time.
 * act adds each frame's delta to stateTime. layout fits the first frame's region size into the
 * widget bounds with the Scaling and works out alignment offsets. draw calls validate, which runs
 * layout when the widget is invalid, and then draws the current key frame at those offsets.
 * setAnimation invalidates the hierarchy so the preferred size, taken from frame 0, is read again.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

/**
 * An image widget that draws the current key frame of an {@link Animation}. The state time
 * of the animation advances while the widget acts.
 */
public class AnimatedImage extends Widget {
    
    public int index;
    /**
     * Seconds passed to getKeyFrame. It only grows in act and is reset to zero by setIndex.
     */
    public float stateTime; // state time for the animation
    
    private Animation<TextureRegion> animation; // the animation to draw
    private float offsetX, offsetY;
    private float drawWidth, drawHeight;
    private TextureRegion frame; // frame to draw
    private int align = Align.center;
    private Scaling scaling;

    /** Creates an animated image with the given animation, scaling and alignment. */
    public AnimatedImage(final Animation<TextureRegion> animation, final Scaling scaling, final int align) {
        super();
        setAnimation(animation);
        this.scaling = scaling;
        this.align = align;
        
        // Starts the widget at the first frame's natural region size. With no animation both
        // values are 0.
        setWidth(getPrefWidth());
        setHeight(getPrefHeight());
    }
    
    /** Creates an animated image with no animation and scaling {@link Scaling#stretch stretch}. */
    public AnimatedImage() {
        this(null);
    }

    public AnimatedImage(final Animation<TextureRegion> animation) {
        this(animation, Scaling.stretch, Align.center);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        validate();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x = getX();
        float y = getY();
        float scaleX = getScaleX();
        float scaleY = getScaleY();
        // With no animation nothing is drawn, and frame keeps whatever it held before.
        if (animation != null) {
            frame = animation.getKeyFrame(stateTime);
            float rotation = getRotation();
            // Unscaled, unrotated actors take the simple draw. Otherwise the origin is passed
            // relative to the frame's drawn corner, so the offsets are subtracted to keep the
            // pivot on the actor's own origin.
            if (scaleX == 1 && scaleY == 1 && rotation == 0) {
                batch.draw(this.frame, x + offsetX, y + offsetY, drawWidth, drawHeight);
            }
            else {
                batch.draw(this.frame, x + offsetX, y + offsetY, getOriginX() - offsetX, getOriginY() - offsetY,
                        drawWidth, drawHeight, scaleX, scaleY, rotation);
            }
        }
    }

    @Override
    public void layout () {
        if (this.animation == null) return;

        // Every frame is fitted with frame 0's size, so any frame of another size is drawn into
        // that same box.
        float regionWidth = this.animation.getKeyFrame(0).getRegionWidth();
        float regionHeight = this.animation.getKeyFrame(0).getRegionHeight();

        float width = getWidth();
        float height = getHeight();

        // Example: Scaling.fit with a 32x16 region in a 100x100 widget gives 100x50. With center
        // alignment, offsetX is 0 and offsetY is 50 - 25 = 25.
        Vector2 size = scaling.apply(regionWidth, regionHeight, width, height);
        drawWidth = size.x;
        drawHeight = size.y;

        // Left is checked before right, and top before bottom, so a mask holding both wins for
        // left or top. Y points up, so top places the frame at height - drawHeight.
        if ((align & Align.left) != 0) {
            offsetX = 0;
        } else if ((align & Align.right) != 0) {
            offsetX = (width - drawWidth);
        } else {
            offsetX = (width / 2 - drawWidth / 2);
        }

        if ((align & Align.top) != 0) {
            offsetY = (height - drawHeight);
        } else if ((align & Align.bottom) != 0) {
            offsetY = 0;
        } else {
            offsetY = (height / 2 - drawHeight / 2);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        this.stateTime += delta;
    }

    /**
     * Sets the index and resets the state time
     * @param index Index
     */
    public void setIndex(int index) {
        this.index = index;
        // Resetting the time makes the animation start again from its first frame.
        this.stateTime = 0.0f;
    }
    
    /** Sets the {@link Animation} play mode to the given one. */
    public void setPlayMode(Animation.PlayMode mode) {
        // Needs an animation to be set, or this dereferences null.
        this.animation.setPlayMode(mode);
    }

    public Animation<TextureRegion> getAnimation() {
        return this.animation;
    }

    public void setAnimation(final Animation<TextureRegion> animation) {
        if (animation != null) {
            // Setting the same animation again returns without invalidating. Clearing it only
            // invalidates when the current preferred size is non-zero.
            if (this.animation == animation) return;
            invalidateHierarchy();
        } else if (this.getPrefWidth() != 0 || this.getPrefHeight() != 0) { 
            invalidateHierarchy();
        }
        this.animation = animation;
    }

    @Override
    public float getMinWidth() {
        // A zero minimum lets layouts shrink the widget below the frame size; layout then scales
        // the frame down to fit.
        return 0;
    }

    @Override
    public float getMinHeight() {
        return 0;
    }

    @Override
    public float getPrefWidth() {
        return (this.animation != null) ? this.animation.getKeyFrame(0).getRegionWidth() : 0;
    }

    @Override
    public float getPrefHeight() {
        return (this.animation != null) ? this.animation.getKeyFrame(0).getRegionHeight() : 0;
    }
}

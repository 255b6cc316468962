package unnamed;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

/**
 * Image clipped to a rectangle at its own position, sized by setClipSize. The clip size defaults
 * to the size at construction.
 */
public class ScissoredImage extends Image {
    private Rectangle scissorRect = new Rectangle();
    private Rectangle bounds = new Rectangle();
    private float width = getWidth(), height = getHeight();

    public void setClipSize(float width_, float height_) {
        width = width_;
        height = height_;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ending and restarting the batch flushes sprites drawn earlier, so the scissor below does
        // not clip them.
        batch.end();
        batch.begin();

        bounds.x = getX();
        bounds.y = getY();
        bounds.width = width;
        bounds.height = height;

        ScissorStack.calculateScissors(getStage().getCamera(), batch.getTransformMatrix(), bounds, scissorRect);

        // A clip with no area, or outside the current scissor, fails to push and shows nothing.
        boolean ok = ScissorStack.pushScissors(scissorRect);
        if (!ok) return;

        super.draw(batch, parentAlpha);

        // Flushing before the pop draws this image while the scissor is active.
        batch.flush();
        ScissorStack.popScissors();
    }
}

/*
 * Draws one string twice with the large font: a shadow copy in one color sits under a main copy in
 * another, giving the text a drop shadow. The shadow label is drawn first so the main label paints
 * over it. Size, text and position calls are forwarded to both labels. setPosition shifts the
 * shadow diagonally by an amount tied to the stage width given at construction. getX and getY
 * report the main label's position rather than the actor's own.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;

public class DualLabel extends Actor {
    private Label shadowLabel;
    private Label mainLabel;
    /**
     * Only read by setPosition, to scale the shadow offset.
     */
    private float stageWidth;

    public DualLabel(String text_, float fontScale_, float stageWidth_) {
        super();
        stageWidth = stageWidth_;

        LabelStyle mainLabelStyle = new LabelStyle(ResourceManager.getInstance().getLargeFont(),
                                                   Color.valueOf("ece4cc"));
        LabelStyle shadowLabelStyle = new LabelStyle(ResourceManager.getInstance().getLargeFont(),
                                                   Color.valueOf("e1661e"));

        shadowLabel = new Label(text_, shadowLabelStyle);
        shadowLabel.setFontScale(fontScale_);
        mainLabel = new Label(text_, mainLabelStyle);
        mainLabel.setFontScale(fontScale_);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        shadowLabel.draw(batch, parentAlpha);
        mainLabel.draw(batch, parentAlpha);
    }

    @Override
    public void setSize(float width, float height) {
        // Routes through the overridden setters, so both labels get the size while the actor's own
        // width and height are left untouched.
        setWidth(width);
        setHeight(height);
    }

    @Override
    public void setWidth(float width) {
        shadowLabel.setWidth(width);
        mainLabel.setWidth(width);
    }
    @Override
    public void setHeight(float height) {
        shadowLabel.setHeight(height);
        mainLabel.setHeight(height);
    }

    @Override
    public void setPosition(float x, float y) {
        // The shadow sits stageWidth/281 right of and below the main label. For example, 562
        // gives an offset of 2.
        float offset = stageWidth * 1.0f / 281.0f;
        mainLabel.setPosition(x, y);
        shadowLabel.setPosition(x+offset, y-offset);
    }

    @Override
    public float getX() {
        return mainLabel.getX();
    }
    @Override
    public float getY() {
        return mainLabel.getY();
    }

    public void setText(String text_) {
        shadowLabel.setText(text_);
        mainLabel.setText(text_);
    }
}

/*
 * Displays a respawn countdown message in one centred label, held in a group added to the stage at
 * construction. setSeconds rebuilds the text and places the label at the bottom centre. show and
 * hide fade the group in or out over 0.3 s, while the visible flag changes at once.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

public class RespawnCountdown {
    // Fields
    private Stage stage;
    private Group root;
    private Label label;
    private float fontScale;
    private GlyphLayout layout;
    private boolean visible;

    public RespawnCountdown(Stage stage_) {
        stage = stage_;
        root = new Group();
        visible = false;

        root.setPosition(0, 0);
        layout = new GlyphLayout();

        // Scale is height*4/150/60; a 300-pixel-tall screen gives 8/60, about 0.133.
        fontScale = (float) (Gdx.graphics.getHeight()) * 4 / 150;
        fontScale = fontScale * 1 / 60;


        label = new Label("", new LabelStyle(ResourceManager.getInstance().getSmallFont(), Color.WHITE));
        label.setFontScale(fontScale);
        label.setAlignment(Align.center);
        root.addActor(label);
        stage.addActor(root);
    }


    public void setSeconds(int seconds) {
        final float h = Gdx.graphics.getHeight();
        // Counts above 1 take one suffix, and counts of 1 or less take another.
        String s = "你将在 "+seconds+((seconds>1)?" 秒后复活":" second");
        layout.setText(ResourceManager.getInstance().getSmallFont(), s);
        label.setText(s);
        // x is half the screen width by integer division; y is 25/300 of the height, so a
        // 300-pixel-tall screen gives 25.
        label.setPosition(Gdx.graphics.getWidth()/2, h*25.0f/150.0f/2.0f);
    }


    public void show() {
        root.addAction(Actions.sequence(Actions.visible(true), Actions.alpha(0), Actions.fadeIn(0.3f)));
        visible = true;
    }

    public void hide() {
        root.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.visible(false)));
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }
}

/*
 * Shows a timed banner in the top-left corner: a frame animation with a text label centred on it,
 * both in one root group added to the stage hidden. show makes the group visible, plays the
 * animation forward from its first frame and fades the label in once that pass ends. Five seconds
 * later it runs HideLabelTask, which fades the label out and then calls hide. hide plays the
 * animation in reverse and hides the group after one more pass. label is package-visible so
 * HideLabelTask can attach its fade.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.utils.Align;

public class InGameTextBanner {
    private Group root = new Group();

    private AnimatedImage animation;
    private float fontScale;
    Label label;

    public InGameTextBanner(Stage stage) {
        TextureAtlas atlas = ResourceManager.getInstance().getSpriteAtlas();

        TextureRegion[] frames = new TextureRegion[AssetNames.BOMB_CHECKPOINT_2.length];
        for (int i = 0; i < AssetNames.BOMB_CHECKPOINT_2.length; i++) {
            frames[i] = new TextureRegion(atlas.findRegion(AssetNames.BOMB_CHECKPOINT_2[i]));
        }
        // Each frame lasts 0.1 s, so the pass duration read in show and hide is 0.1 s times the
        // number of frames.
        Animation<TextureRegion> thisAnimation = new Animation(0.1f, frames);

        // Both sides come from the screen width, so the image stays square; a 562-pixel-wide
        // screen gives 100 by 100 with a 2-pixel border.
        float w = Gdx.graphics.getWidth() * 50.0f / 281.0f,
              h = Gdx.graphics.getWidth() * 50.0f / 281.0f;
        animation = new AnimatedImage(thisAnimation);
        animation.setSize(w, h);
        float border = Gdx.graphics.getWidth()*1.0f / 281.0f;
        animation.setPosition(border, Gdx.graphics.getHeight() - h - border);
        root.addActor(animation);

        // Scale is width*4/281/60: a 562-pixel-wide screen gives 8/60, about 0.133.
        fontScale = (float) (Gdx.graphics.getWidth()) * 4 / 281;
        fontScale = fontScale * 1 / 60;

        LabelStyle labelStyle = new LabelStyle(ResourceManager.getInstance().getSmallFont(), Color.WHITE);
        label = new Label("", labelStyle);
        label.setFontScale(fontScale);
        label.setAlignment(Align.center);
        // Transparent until show() fades it in.
        label.getColor().a = 0;
        root.addActor(label);
        stage.addActor(root);
        root.setVisible(false);
    }

    public void show(String text) {
        root.setVisible(true);
        animation.setPlayMode(Animation.PlayMode.NORMAL);
        animation.setIndex(0);
        float duration = animation.getAnimation().getAnimationDuration();
        label.addAction(Actions.sequence(Actions.delay(duration), Actions.fadeIn(0.5f)));
        // Fires duration+5 s after show, which is five seconds after the label starts fading in.
        animation.addAction(
            Actions.sequence(Actions.delay(duration+5.0f),
                Actions.run(new HideLabelTask(this))));
        label.setText(text);
        float x = animation.getX()+animation.getWidth()/2.0f,
              y = animation.getY()+animation.getHeight()/2.0f;
        label.setPosition(x, y);
    }
    final void hide() {
        animation.setPlayMode(Animation.PlayMode.REVERSED);
        animation.setIndex(0);
        float duration = animation.getAnimation().getAnimationDuration();
        root.addAction(Actions.sequence(Actions.delay(duration), Actions.hide()));
    }

    public boolean isVisible() {
        return root.isVisible();
    }
}

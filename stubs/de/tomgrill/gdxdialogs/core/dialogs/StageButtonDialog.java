// Stand-in for the gdx-dialogs library's native button dialog: a scene2d Dialog on the stage that gets the input, showing the
// title, message and buttons in the game's own font (res/fonts/pixel6h.ttf), and reporting the pressed button's index.
package de.tomgrill.gdxdialogs.core.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

public class StageButtonDialog implements GDXButtonDialog {
    String title = "";
    String message = "";
    final Array<String> buttons = new Array<>();
    ButtonClickListener listener;
    Dialog dialog;

    @Override
    public GDXButtonDialog setTitle(CharSequence title) {
        this.title = title.toString();
        return this;
    }

    @Override
    public GDXButtonDialog setMessage(CharSequence message) {
        this.message = message.toString();
        return this;
    }

    @Override
    public GDXButtonDialog addButton(CharSequence label) {
        buttons.add(label.toString());
        return this;
    }

    @Override
    public GDXButtonDialog setClickListener(ButtonClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike the library's native dialogs, text uses a font generated here at size 24 with only
     * the default characters plus those in the title, message and button labels.
     */
    @Override
    public GDXButtonDialog build() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("res/fonts/pixel6h.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 24;
        parameter.characters = FreeTypeFontGenerator.DEFAULT_CHARS + title + message + String.join("", buttons);
        final BitmapFont font = generator.generateFont(parameter);
        generator.dispose();
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.WHITE);
        pixmap.fill();
        final Texture white = new Texture(pixmap);
        pixmap.dispose();
        TextureRegionDrawable plain = new TextureRegionDrawable(white);
        Drawable background = plain.tint(new Color(0.15f, 0.15f, 0.2f, 0.95f));
        TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle(plain.tint(new Color(0.3f, 0.4f, 0.6f, 1)),
                plain.tint(new Color(0.6f, 0.7f, 0.9f, 1)), null, font);
        dialog = new Dialog(title, new Window.WindowStyle(font, Color.YELLOW, background)) {
            @Override
            protected void result(Object index) {
                if (listener != null) {
                    listener.click((Integer) index);
                }
            }

            @Override
            public boolean remove() {
                boolean removed = super.remove();
                if (removed) {
                    font.dispose();
                    white.dispose();
                }
                return removed;
            }
        };
        dialog.pad(font.getLineHeight() * 1.5f, 20, 10, 20);
        dialog.text(message, new Label.LabelStyle(font, Color.WHITE));
        for (int i = 0; i < buttons.size; i++) {
            dialog.button(buttons.get(i), i, buttonStyle);
        }
        return this;
    }

    @Override
    public GDXButtonDialog show() {
        // Unlike the library, this needs a Stage that is the input processor or sits inside an
        // InputMultiplexer; findStage returns the first one found, depth first.
        Stage stage = findStage(Gdx.input.getInputProcessor());
        BitmapFont font = dialog.getStyle().titleFont;
        // The font is made in screen pixels; scale it to the stage's units.
        font.getData().setScale(stage.getViewport().getWorldHeight() / Gdx.graphics.getHeight());
        dialog.show(stage);
        return this;
    }

    static Stage findStage(InputProcessor processor) {
        if (processor instanceof InputMultiplexer) {
            for (InputProcessor child : ((InputMultiplexer) processor).getProcessors()) {
                Stage stage = findStage(child);
                if (stage != null) {
                    return stage;
                }
            }
        }
        return processor instanceof Stage ? (Stage) processor : null;
    }
}

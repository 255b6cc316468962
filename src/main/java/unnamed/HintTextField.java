/*
 * A text field that, while its text is empty, draws a hint string over the normal field drawing in
 * a separate hint color.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Align;

public class HintTextField extends TextField {
    private String hint;
    private Color hintColor = new Color(Color.WHITE);

    public HintTextField(String text, TextFieldStyle style) {
        super(text, style);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Draw the hint if there is no text
        if (this.getText().length() == 0) {
            BitmapFont font = getStyle().font;
            float bgLeftWidth = getStyle().background.getLeftWidth();
            // The hint starts at the background's left inner edge plus the field's text offset, at
            // the height the field computes for its own text.
            float textHeight = this.getTextY(font, getStyle().background);

            font.setColor(hintColor); // Hint color
            // setHint must have been called before the field is drawn empty, since the hint's
            // length is read here.
            font.draw(batch, hint, getX() + textOffset + bgLeftWidth,
                            getY() + textHeight, 0, hint.length(), 0,
                            Align.left, false);
        }
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * The object is stored, not copied, so later changes to it show in the hint.
     */
    public void setHintColor(Color hintColor) {
        this.hintColor = hintColor;
    }
}

/*
 * Lays out a two-column table of name and value rows for the round-over dialog. Cell sizes are
 * fractions of the screen, and text is scaled by the dialog's textScale. addRow appends one row
 * and records its labels in rows, while clearRows removes the table's cells.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

class ScoreTable extends Table {
   final RoundOverDialog dialog;
   float rowHeight;
   private Array<ScoreRowLabels> rows = new Array();

   public ScoreTable(RoundOverDialog dialog, float rowHeight) {
      this.dialog = dialog;
      this.rowHeight = rowHeight;
   }

   public void clearRows() {
      this.clear();
   }

   public void addRow(String name, int value) {
      this.top();
      this.left();
      // Each row gets its own style with the small font and a colour parsed from the hex string.
      Label.LabelStyle style = new Label.LabelStyle(ResourceManager.getInstance().getSmallFont(), Color.valueOf("8f846e"));
      Label nameLabel = new Label(name, style);
      nameLabel.setFontScale(this.dialog.textScale);
      // In libGDX, 8 is Align.left and 1, used for the value, is Align.center.
      nameLabel.setAlignment(8);
      Cell nameCell = this.add(nameLabel);
      this.dialog.glyphLayout.setText(ResourceManager.getInstance().getSmallFont(), name);
      // The name cell is 78/281 of screen width and 8/150 of its height: at 800x600 that is 222 px
      // by 32 px. The value cell below is about 137 px wide.
      nameCell.width((float)Gdx.graphics.getWidth() * 78.0F / 281.0F);
      nameCell.height((float)Gdx.graphics.getHeight() * 8.0F / 150.0F);
      Label valueLabel = new Label("" + value, style);
      valueLabel.setFontScale(this.dialog.textScale);
      valueLabel.setAlignment(1);
      Cell valueCell = this.add(valueLabel);
      this.dialog.glyphLayout.setText(ResourceManager.getInstance().getSmallFont(), "" + value);
      valueCell.width((float)Gdx.graphics.getWidth() * 48.0F / 281.0F);
      valueCell.height((float)Gdx.graphics.getHeight() * 8.0F / 150.0F);
      // Ends the row so the next addRow starts on a new line.
      this.row();
      this.rows.add(new ScoreRowLabels(this, nameLabel, valueLabel, style));
   }
}

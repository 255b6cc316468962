/*
 * Keeps the name label, value label and shared style of one ScoreTable row, so the table can reach
 * them after the row is added.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Label;

class ScoreRowLabels {
   public Label.LabelStyle labelStyle;
   final ScoreTable table;
   public Label nameLabel;
   public Label valueLabel;

   public ScoreRowLabels(ScoreTable table, Label nameLabel, Label valueLabel, Label.LabelStyle labelStyle) {
      this.table = table;
      this.nameLabel = nameLabel;
      this.valueLabel = valueLabel;
      this.labelStyle = labelStyle;
   }
}
